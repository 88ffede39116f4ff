/*
 * Static string helpers: percent-decoding that passes null through, the text after the last slash
 * of a path, and zero-padded numbers.
 */
package unnamed;

import android.net.Uri;

public class NumberCodec {

    // Percent-decoding ("%20" to a space); a '+' stays as it is, as in file names.
    public static String decode(String value) {
        return value == null ? null : Uri.decode(value);
    }

    // The last path segment, e.g. "42" for "content://media/external/audio/media/42".
    public static String extractName(String path) {
        // Without a slash lastIndexOf gives -1, so the whole path comes back.
        return path == null ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    // Zero-padded to width, e.g. format(7, 4) is "0007".
    public static String format(int value, int width) {
        // Longer numbers aren't cut: format(12345, 4) is "12345".
        return String.format("%0" + width + "d", value);
    }
}
