/*
 * Sets a bitmap, once it is ready, as the background of the given layout, using the activity's
 * resources.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.RelativeLayout;

/**
 * Puts a background bitmap on a layout once it is ready.
 */
public class BlurredBackgroundTask {
    private final Activity activity;
    private final RelativeLayout layout;

    public BlurredBackgroundTask(Activity activity, RelativeLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    protected void onBitmapReady(Bitmap bitmap) {
        // A null bitmap leaves the current background in place.
        if (bitmap != null) {
            // Passing resources lets the drawable take the screen density.
            layout.setBackground(new BitmapDrawable(activity.getResources(), bitmap));
        }
    }
}
