/*
 * Test-side helpers shared by the screen tests and LaunchApp. startServer brings up RingtoneServer
 * and prepares the app to talk to it, and waitFor pumps the main looper while polling a condition.
 * startNext follows an activity's last start under Robolectric, and describe walks the view tree
 * into readable text. All are static and keep no state of their own.
 */
package pelretia.popularfreeringtones.go;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import server.RingtoneServer;
import unnamed.ChartRequests;

/** The host's part for tests and the launcher: the server stand-in on a free local port, looper pumping, screen text. */
public final class AppHost {
    private AppHost() {
    }

    /** Starts the server stand-in on a free port and points the app's server setting at it. */
    public static int startServer() throws Exception {
        // Port 0 lets the server choose; the port it returns is the one the URL is built from.
        int port = RingtoneServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        ChartRequests.setServerUrl(app, "http://localhost:" + port + "/");
        // An installed app is signed: give the package a signing certificate (fixed test bytes).
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{0x30, 0x01, 0x02, 0x03})};
        // A bound view's debounced click left by an earlier test must not block this test's clicks.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        return port;
    }

    /** Runs the main looper (and lets background threads work) until the condition holds or the time is up. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        // The deadline is wall-clock time. After each idle the condition is checked, then a 20 ms
        // sleep gives background threads time, so a 3000 ms limit allows at most about 150 polls.
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        // False only when time ran out; LaunchApp's waitFor(() -> false, 3000) uses this to pump
        // the looper for a fixed three seconds.
        return false;
    }

    /** Starts, under Robolectric, the activity that the given one started last; null when it started none. */
    public static Activity startNext(Activity from) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each started
        // activity is followed once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // An intent with no component, such as an implicit one, gives null.
        if (intent == null || intent.getComponent() == null) return null;
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup drives the activity through create, start and resume so its views exist.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A class name that can't be loaded becomes an unchecked failure.
            throw new IllegalStateException(e);
        }
    }

    /** The texts the user sees, one line per text view; list rows are prefixed with "row N:". */
    public static String describe(Activity activity) {
        StringBuilder sb = new StringBuilder(activity.getClass().getSimpleName()).append('\n');
        collect(activity.getWindow().getDecorView(), sb, null);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb, String row) {
        // Views that aren't VISIBLE are skipped along with everything under them.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(row == null ? "  " : "  " + row + ": ").append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                // A RecyclerView's children are labelled "row i" by child index, not adapter
                // position, and views deeper in a row keep that label, e.g. "  row 2: Pop".
                collect(g.getChildAt(i), sb, v instanceof RecyclerView ? "row " + i : row);
            }
        }
    }
}
