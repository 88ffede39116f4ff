/*
 * Starts the in-app web page activity with the URL in its "url" extra; the current activity stays
 * on the back stack.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import pelretia.popularfreeringtones.go.RingtoneGosShowUrlActivity;

/**
 * Shows a page inside the app, on the web page screen.
 */
public class LinkOpener {

    public static void open(Activity activity, String url) {
        activity.startActivity(new Intent(activity, RingtoneGosShowUrlActivity.class).putExtra("url", url));
    }
}
