/*
 * Drives the more-apps screen under Robolectric. The first test reaches it by confirming the main
 * screen's exit prompt, expects three apps from the local ringtone server, opens a store page in
 * the app's URL viewer, and checks that the fetched apps are written to the AppCache database. It
 * then goes back to the main screen and favourites a chart row. The second test fills that
 * database directly, turns native ads on, and checks that an ad row is added after the cached
 * apps. It then checks that the screen finishes during setup when there is no active network.
 */
package pelretia.popularfreeringtones.go;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import pelretia.popularfreeringtones.go.fragment.FragmentTopChart;

import server.RingtoneServer;
import unnamed.AdSlot;
import unnamed.AppCache;
import unnamed.JsonField;
import unnamed.RingtoneCacheManager;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Releases the cache manager before each test, so the lists and counts checked below start
        // from what this test stores.
        RingtoneCacheManager.getInstance(app).release();
    }

    @After
    public void tearDown() {
        // Runs after every test, even a failed one, so the server started by moreApps does not
        // stay up for the next test.
        RingtoneServer.stop();
    }

    @Test
    public void moreApps() throws Exception {
        AppHost.startServer();
        // The more-apps screen is reached only through the main screen's exit prompt; exit
        // confirms that prompt and returns the screen it starts.
        Activity screen = exit(MainScreenTest.start());
        RecyclerView list = screen.findViewById(R.id.list_apps);
        // The list fills asynchronously from the server, so the test polls for up to 5000 ms for
        // three rows; by then the progress view must be hidden.
        assertTrue(AppHost.waitFor(() -> list.getChildCount() == 3, 5000));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.more_app_progress).getVisibility());
        assertEquals("Alarm Clock", ((TextView) list.getChildAt(0).findViewById(R.id.tv_app_name)).getText().toString());
        list.getChildAt(0).findViewById(R.id.btn_install_now).performClick();
        // Install now does not start the store directly: it opens RingtoneGosShowUrlActivity and
        // passes the store page in the "url" extra.
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(RingtoneGosShowUrlActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.alarmclock", page.getStringExtra("url"));
        // One row is stored per fetched app, in the same database that cache() opens.
        assertEquals(3, cache().getAll().size());

        // Back: the main screen again, its favourites still saved.
        screen.findViewById(R.id.btn_back).performClick();
        // Back finishes the more-apps screen; AppHost.startNext then builds the main activity that
        // it started.
        assertTrue(screen.isFinishing());
        RingtoneGosMainActivity main = (RingtoneGosMainActivity) AppHost.startNext(screen);
        RecyclerView chart = MainScreenTest.list(MainScreenTest.find(main, FragmentTopChart.class));
        assertTrue(AppHost.waitFor(() -> chart.findViewHolderForAdapterPosition(0) != null, 5000));
        chart.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_favourite).performClick();
        // The favourite must land in list 7 of the data manager, which shows that stored lists
        // still work after the round trip through the exit prompt.
        assertTrue(AppHost.waitFor(() -> main.dataManager.getList(7) != null && main.dataManager.getList(7).size() == 1, 3000));

        Activity again = exit(main);
        again.findViewById(R.id.btn_quit).performClick();
        assertTrue(again.isFinishing());
    }

    /** Confirms the exit prompt of the main screen; returns the screen it opens. */
    private static Activity exit(RingtoneGosMainActivity main) {
        MainScreenTest.back(main);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(main.isFinishing());
        Activity screen = AppHost.startNext(main);
        assertTrue(screen instanceof RingtoneGosMoreAppsActivity);
        return screen;
    }

    @Test
    public void cachedAppsWithAdRowsAndOffline() throws Exception {
        AppCache cache = cache();
        // No server is started in this test, so any rows shown can only come from the four apps
        // seeded here.
        cache.markUpdated("app-timestamp");
        for (int i = 1; i <= 4; i++) {
            cache.add(JsonField.GSON.fromJson("{\"name\":\"Cached " + i + "\",\"package\":\"c" + i + "\"}", AdSlot.class));
        }
        // The cache is closed before the screen opens the same database.
        cache.close();
        RingtoneCacheManager.getInstance(app).setNativeAds(true);
        Activity screen = Robolectric.buildActivity(RingtoneGosMoreAppsActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.list_apps);
        // With native ads on, four cached apps give five adapter items: the four apps, then one ad
        // row at position 4.
        assertTrue(AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5, 5000));
        assertEquals("Cached 1", ((TextView) list.getChildAt(0).findViewById(R.id.tv_app_name)).getText().toString());
        list.scrollToPosition(4);
        assertTrue(AppHost.waitFor(() -> list.findViewHolderForAdapterPosition(4) != null, 2000));
        ViewGroup adRow = list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.layout_ad_root);
        assertNotNull(adRow);
        // The ad row's first child turns GONE while the row's root stays VISIBLE.
        assertTrue(AppHost.waitFor(() -> adRow.getChildAt(0).getVisibility() == View.GONE, 2000));
        assertEquals(View.VISIBLE, adRow.getVisibility());
        screen.findViewById(R.id.btn_quit).performClick();
        assertTrue(screen.isFinishing());

        // With no active network the next screen finishes during setup, even though the cache
        // still holds the four apps.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertTrue(Robolectric.buildActivity(RingtoneGosMoreAppsActivity.class).setup().get().isFinishing());
    }

    private AppCache cache() {
        // Opens the "ringtones_go" database in FileUtils' cache folder, the same one the more-apps
        // screen reads.
        AppCache cache = new AppCache(app);
        cache.openDatabase(FileUtils.getCacheFolder(app), "ringtones_go");
        return cache;
    }
}
