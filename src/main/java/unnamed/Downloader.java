/*
 * Fetches a URL through HttpClientHelper and streams the body into a file.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;

public class Downloader {

    // Blocking; returns the file's path, or null when the download fails (no partial file is left).
    public static String download(String url, String dir, String fileName) {
        File file = new File(dir, fileName);
        Response response = HttpClientHelper.get(url);
        // No response means no file was created.
        if (response == null) return null;
        try (Response r = response) {
            // A non-2xx status returns before any file is made.
            if (!r.isSuccessful()) return null;
            // Creates missing folders so FileOutputStream can open the file.
            file.getParentFile().mkdirs();
            try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // Copies 8 KB at a time until read returns -1 at the end of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
            return null;
        }
    }
}
