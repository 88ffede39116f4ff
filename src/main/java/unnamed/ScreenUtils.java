/*
 * Returns the display's width and height in pixels, width first, from the activity's display
 * metrics.
 */
package unnamed;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenUtils {

    public static int[] getScreenSize(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
