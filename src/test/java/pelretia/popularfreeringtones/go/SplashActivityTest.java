/*
 * Exercises the splash screen against the local RingtoneServer: the terms dialog, the move to the
 * main screen, remote config and chart preloading, the 8-second slow-network fallback, update and
 * ban prompts, and the ringtone-picker case. State lives in static places shared by the tests: the
 * running server, the "server.data" property and the app's stored terms and update-check time. For
 * that reason tearDown stops the server and clears the property. Helpers wait for dialogs and
 * started intents, idle advances the main looper's clock, and logged reads the "DCM" tag to see
 * which ad path ran.
 */
package pelretia.popularfreeringtones.go;

import static com.afollestad.materialdialogs.DialogAction.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Looper;
import android.view.KeyEvent;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import server.RingtoneServer;
import unnamed.AppExecutors;
import unnamed.AppUtils;
import unnamed.ChartRequests;
import unnamed.ContentFragment;
import unnamed.NetworkUtils;
import unnamed.Ringtone;
import unnamed.RingtoneCacheManager;
import unnamed.RingtoneDatabase;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        RingtoneServer.stop();
        System.clearProperty("server.data");
    }

    @Test
    public void start() throws Exception {
        AppHost.startServer();
        // Denied on purpose: the main screen must still start although hasPermissions keeps
        // reporting false.
        shadowOf(app).denyPermissions(ContentFragment.PERMISSIONS);
        Activity splash = splash(null);
        MaterialDialog terms = dialogAfter(null);
        assertEquals("Terms of Service", terms.getTitleView().getText().toString());
        // Back must leave the terms dialog showing; only the positive button accepts and goes on.
        back(terms);
        terms.getActionButton(POSITIVE).performClick();
        assertTrue(AppUtils.isTermAccepted(app));
        // storage permission missing: scoped storage (SDK 35) counts as granted
        Activity[] main = {null};
        // The lambda stores the started activity in the array because captured locals cannot be
        // reassigned; after a 10 s timeout it stays null and the instanceof check fails.
        AppHost.waitFor(() -> (main[0] = AppHost.startNext(splash)) != null, 10000);
        assertFalse(NetworkUtils.hasPermissions(app, ContentFragment.PERMISSIONS));
        assertTrue(main[0] instanceof RingtoneGosMainActivity);
        assertTrue(main[0].getIntent().getBooleanExtra("already_loaded", false));
        assertTrue(splash.isFinishing());
        // config values from the server
        assertEquals(2, AppConfig.getAdsFrequency());
        assertEquals(3, AppConfig.getAdsRangeStart());
        assertEquals(10, AppConfig.getAdsRangeEnd());
        // top chart preloaded into the database
        RingtoneDatabase db = new RingtoneDatabase(app);
        String country = AppUtils.getCountryCode(app);
        db.openDatabase(RingtoneCacheManager.getInstance(app).getTempDir(app), "ringtones_go");
        // Genre -4 with offset 0 and limit 20 reads the stored chart; its ids must match the
        // server's chart in the same order.
        List<Ringtone> stored = db.getRingtones(-4, country, false, 0, 20);
        db.close();
        List<Ringtone> chart = ChartRequests.requestChart(app, 0, 20, country).getData();
        assertEquals(chart.size(), stored.size());
        for (int i = 0; i < chart.size(); i++) assertEquals(chart.get(i).getId(), stored.get(i).getId());
        // Also waits for the background executor to go idle so no job from this test runs on into
        // the next.
        assertTrue(AppHost.waitFor(() -> AppHost.describe(main[0]).contains("row 0: " + chart.get(0).getName())
                && ((ThreadPoolExecutor) AppExecutors.getInstance().backgroundExecutor()).getActiveCount() == 0, 5000));
        // the ad was asked for, never filled: the app went on once
        assertTrue(logged("showInterstitialAd=true") && logged("onAdLoadFailed"));
        // Six more looper seconds start nothing, so a late ad callback or timer must not open the
        // main screen a second time.
        idle(6);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void declineTermsExits() throws Exception {
        Activity splash = splash(null);
        dialogAfter(null).getActionButton(NEGATIVE).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(AppUtils.isTermAccepted(app));
        // After declining, nine idle seconds, past the 8-second fallback, still start nothing.
        idle(9);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void slowNetworkFallsBackAfter8Seconds() throws Exception {
        // Connections queue in the backlog of 5 but are never accepted or answered, so requests
        // hang instead of failing.
        try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            ChartRequests.setServerUrl(app, "http://localhost:" + silent.getLocalPort() + "/");
            AppUtils.setTermAccepted(app, true);
            Activity splash = splash(null);
            // Seven idle seconds start nothing; the eighth brings the low-connection toast and the
            // main screen with default config: ads frequency 1, range start -1 and no
            // interstitial.
            idle(7);
            assertNull(shadowOf(splash).getNextStartedActivity());
            idle(1);
            assertEquals(app.getString(R.string.info_connection_low), ShadowToast.getTextOfLatestToast());
            assertMain(started(splash));
            assertEquals(1, AppConfig.getAdsFrequency());
            assertEquals(-1, AppConfig.getAdsRangeStart());
            assertTrue(logged("showInterstitialAd=false"));
            int toasts = ShadowToast.shownToastCount();
            // Closing the socket makes the pending fetch fail now; that gives one more toast but
            // no second start.
            silent.close();
            // the late fetch failure changes nothing
            assertTrue(AppHost.waitFor(() -> ShadowToast.shownToastCount() > toasts, 5000));
            assertNull(shadowOf(splash).getNextStartedActivity());
        }
    }

    @Test
    public void upgradeCheck() throws Exception {
        // A version_code above the app's makes the splash offer an update; serve also accepts the
        // terms, so no terms dialog comes first.
        serve("version_code", "2");
        Activity splash = splash(null);
        MaterialDialog prompt = dialogAfter(null);
        assertEquals("Update", prompt.getActionButton(POSITIVE).getText().toString());
        prompt.getActionButton(NEGATIVE).performClick();
        assertMain(started(splash));
        // 47 hours since the last check goes straight to main with no new dialog, while 49 hours
        // shows the prompt again, so the check interval lies between the two.
        AppUtils.setLastUpdateCheck(app, System.currentTimeMillis() - 47 * 3600000L);
        assertMain(started(splash(null)));
        assertSame(prompt, ShadowDialog.getLatestDialog());
        AppUtils.setLastUpdateCheck(app, System.currentTimeMillis() - 49 * 3600000L);
        splash = splash(null);
        prompt = dialogAfter(prompt);
        prompt.getActionButton(POSITIVE).performClick();
        Intent store = started(splash);
        // The positive button opens the store page for this package and finishes the splash.
        assertTrue(store.getAction().equals(Intent.ACTION_VIEW) && store.getDataString().endsWith("details?id=" + app.getPackageName()));
        assertTrue(splash.isFinishing());
        // a banned build: back does not dismiss the dialog, both buttons exit
        RingtoneServer.stop();
        serve("isBanned", "true", "link_update", "https://example.com/update");
        splash = splash(null);
        prompt = dialogAfter(prompt);
        back(prompt);
        prompt.getActionButton(NEGATIVE).performClick();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        splash = splash(null);
        dialogAfter(prompt).getActionButton(POSITIVE).performClick();
        assertEquals("https://example.com/update", started(splash).getDataString());
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void ringtonePickerShowsNoAds() throws Exception {
        AppHost.startServer();
        AppUtils.setTermAccepted(app, true);
        assertMain(started(splash(new Intent(RingtoneManager.ACTION_RINGTONE_PICKER))));
        assertTrue(logged("showInterstitialAd=false"));
    }

    /**
     * Takes key/value pairs and, in a copy of the default data, replaces the first quoted string
     * value of each key in config.json, e.g. "version_code": "…" becomes "version_code": "2";
     * values that are not quoted strings are not matched. It then points the server at the copy
     * through "server.data" and starts it.
     */
    private void serve(String... kv) throws Exception {
        File dir = tmp.newFolder();
        for (File f : new File("stubs/server/data").listFiles()) {
            if (f.isFile()) Files.copy(f.toPath(), new File(dir, f.getName()).toPath());
        }
        File config = new File(dir, "config.json");
        String text = Files.readString(config.toPath());
        for (int i = 0; i < kv.length; i += 2) {
            text = text.replaceFirst("(\"" + kv[i] + "\": \")[^\"]*", "$1" + kv[i + 1]);
        }
        Files.writeString(config.toPath(), text);
        System.setProperty("server.data", dir.getPath());
        AppHost.startServer();
        AppUtils.setTermAccepted(app, true);
    }

    private Activity splash(Intent intent) {
        return Robolectric.buildActivity(RingtoneGosSplashActivity.class, intent).setup().get();
    }

    private static MaterialDialog dialogAfter(MaterialDialog old) throws InterruptedException {
        // getLatestDialog keeps returning the last dialog shown, so the caller passes the previous
        // one and the wait lasts until a different MaterialDialog appears, up to 10 s.
        assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog d && d != old, 10000));
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static void idle(long seconds) {
        // Advances the main looper's fake clock, running the delayed posts that fall due in that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static void back(MaterialDialog dialog) {
        // Sends a full down/up pair as a real back press would, then requires the dialog to stay
        // open; every caller expects a dialog that back cannot close.
        for (int a : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) dialog.dispatchKeyEvent(new KeyEvent(a, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
    }

    private static Intent started(Activity activity) throws InterruptedException {
        Intent[] next = {null};
        // getNextStartedActivity removes the intent it returns, so each call sees only starts not
        // yet read; after 10 s the result is null.
        AppHost.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, 10000);
        return next[0];
    }

    private static void assertMain(Intent intent) {
        assertEquals(RingtoneGosMainActivity.class.getName(), intent.getComponent().getClassName());
    }

    private static boolean logged(String text) {
        // Matches substrings of messages under the "DCM" tag only.
        return ShadowLog.getLogsForTag("DCM").stream().anyMatch(l -> l.msg.contains(text));
    }
}
