/*
 * Debug logging that can be switched off at run time; it starts switched on.
 */
package unnamed;

import android.util.Log;

public class DebugLog {

    private static boolean enabled = true;

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void log(String tag, String message) {
        if (enabled) {
            Log.d(tag, message);
        }
    }
}
