/*
 * Robolectric tests of the permission screen. One test denies and then grants the requested
 * permissions, then follows the move to the main screen and checks that the ad path was logged.
 * The other taps the policy and terms links and presses back. grant builds the screen with fixed
 * extras, allow answers the permission request the way the system would, and tap pumps the main
 * looper after each click.
 */
package pelretia.popularfreeringtones.go;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import unnamed.ContentFragment;

@RunWith(RobolectricTestRunner.class)
public class GrantActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void permissionScreen() throws Exception {
        // the new-user draw from 0..0 always shows the ad
        AppConfig.setAdsFrequency(1);
        AppConfig.setAdsRangeStart(0);
        AppConfig.setAdsRangeEnd(1);
        // Starting with the permissions denied keeps the screen waiting on the Allow button.
        shadowOf(app).denyPermissions(ContentFragment.PERMISSIONS);
        RingtoneGosGrantActivity grant = grant();
        TextView info = grant.findViewById(R.id.tv_info);
        // The info text includes the app's name.
        assertTrue(info.getText().toString().contains(app.getString(R.string.app_name)));
        allow(grant, PERMISSION_DENIED);
        assertEquals(app.getString(R.string.info_permission_denied), ShadowToast.getTextOfLatestToast());
        // A denial shows a toast and starts nothing.
        assertNull(shadowOf(grant).getNextStartedActivity());
        allow(grant, PERMISSION_GRANTED);
        Intent[] next = {null};
        // The one-slot array lets the polled lambda keep the intent it took off the queue; the
        // wait allows up to 10 s.
        AppHost.waitFor(() -> (next[0] = shadowOf(grant).getNextStartedActivity()) != null, 10000);
        assertEquals(RingtoneGosMainActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(next[0].getBooleanExtra("already_loaded", false));
        assertTrue(grant.isFinishing());
        // These log lines show that the new-user ad path ran and an interstitial was asked for.
        assertTrue(logged("FirebaseAnalytics", "NewUserShowAds"));
        assertTrue(logged("DCM", "showInterstitialAd=true"));
        // no fill: main opens once
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(grant).getNextStartedActivity());
    }

    @Test
    public void linksAndBack() {
        RingtoneGosGrantActivity grant = grant();
        tap(grant, R.id.tv_policy);
        Intent policy = shadowOf(grant).getNextStartedActivity();
        assertEquals(RingtoneGosShowUrlActivity.class.getName(), policy.getComponent().getClassName());
        // Each link opens the URL screen with its address in the url extra.
        assertEquals("https://app.example/privacypolicy.html", policy.getStringExtra("url"));
        tap(grant, R.id.tv_tos);
        assertEquals("https://app.example/tos.html", shadowOf(grant).getNextStartedActivity().getStringExtra("url"));
        // Back finishes the screen without starting anything.
        grant.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(grant.isFinishing());
        assertNull(shadowOf(grant).getNextStartedActivity());
    }

    private RingtoneGosGrantActivity grant() {
        // already_loaded is true here, and the main screen's intent must carry it on.
        Intent intent = new Intent(app, RingtoneGosGrantActivity.class)
                .putExtra("already_loaded", true).putExtra("slow_network", false);
        return Robolectric.buildActivity(RingtoneGosGrantActivity.class, intent).setup().get();
    }

    // Allow, then the system's answer
    private static void allow(RingtoneGosGrantActivity grant, int result) {
        tap(grant, R.id.btn_allow);
        // The request must name exactly ContentFragment.PERMISSIONS.
        assertArrayEquals(ContentFragment.PERMISSIONS, shadowOf(grant).getLastRequestedPermission().requestedPermissions);
        // Under Robolectric the request goes out as a started activity; its intent is taken so a
        // result can be delivered to it.
        Intent dialog = shadowOf(grant).getNextStartedActivity();
        // Granting before the result arrives means a later permission check agrees with the
        // answer.
        if (result == PERMISSION_GRANTED) shadowOf(grant.getApplication()).grantPermissions(ContentFragment.PERMISSIONS);
        // The result carries the names and answers in the extras the platform's permission dialog
        // returns.
        shadowOf(grant).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", ContentFragment.PERMISSIONS)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result, result}));
    }

    // clicks are debounced until the looper runs
    private static void tap(RingtoneGosGrantActivity grant, int id) {
        grant.findViewById(id).performClick();
        // idle runs all posted work, including what the click posted, before the test asserts or
        // taps again.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean logged(String tag, String text) {
        // True when any message logged under the tag contains the text.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }
}
