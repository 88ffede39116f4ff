/*
 * Sums the bytes under a path and prints sizes in binary units.
 */
package unnamed;

import java.io.File;
import java.util.Locale;

public class FileSizeUtils {

    public static long getSize(String path) {
        return sizeOf(new File(path));
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        // listFiles gives null for a plain file or for a path that does not exist; the latter
        // counts as 0.
        if (children == null) {
            return file.isFile() ? file.length() : 0L;
        }
        long total = 0L;
        for (File child : children) {
            total += sizeOf(child);
        }
        return total;
    }

    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double size = bytes;
        // Starting at -1 makes the first division land on KB; 1536 bytes gives "1.5 KB", and
        // anything past TB stays in TB.
        int unit = -1;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", size, units[unit]);
    }

    public static boolean isWithinSize(String path, long limit) {
        return getSize(path) <= limit;
    }
}
