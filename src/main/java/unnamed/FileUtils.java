/*
 * Android version checks used to choose storage and permission paths, plus a stream-to-file copy
 * and a recursive delete.
 */
package unnamed;

import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    public static boolean isOreoOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    // From Android 10 apps see shared storage through MediaStore only; no storage permission is asked.
    public static boolean isScopedStorage() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean supportsRelativePath() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean needsFileProvider() {
        // From Android 7 a file URI shared with another app throws, so a content URI is needed.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean needsRuntimePermission() {
        // Android 6 brought permissions granted at run time.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean supportsTranslucentStatus() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    // Copies the stream into file; the absolute path, or null when the copy fails.
    public static String copyToFile(InputStream in, File file) {
        // Only the output is closed here; the caller still owns and closes the input stream.
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
            return null;
        }
    }

    public static void deleteFile(File file) {
        // Children go first because File.delete fails on a folder that is not empty; null means a
        // plain file.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
