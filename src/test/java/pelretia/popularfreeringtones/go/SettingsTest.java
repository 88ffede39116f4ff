/*
 * Drives the settings screen under Robolectric. The test seeds RingtoneCacheManager lists 7, 8 and
 * 17, a 2048-byte file in its cache folder and a preferred ACTION_VIEW handler, then opens the
 * screen through the main screen's "Settings" menu item. It clicks each of the four rows and
 * checks the toast and what that row emptied. setUp releases the shared cache manager, and
 * tearDown stops the local server that openFromMenu starts.
 */
package pelretia.popularfreeringtones.go;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.view.Menu;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import server.RingtoneServer;
import unnamed.BannerItem;
import unnamed.Ringtone;
import unnamed.RingtoneCacheManager;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() {
        // Every test gets this manager through getInstance and fills its lists, so whatever an
        // earlier test left is released first.
        RingtoneCacheManager.getInstance(RuntimeEnvironment.getApplication()).release();
    }

    @After
    public void tearDown() {
        RingtoneServer.stop();
    }

    /** Opens the screen from the main screen's menu item with the given title. */
    static Activity openFromMenu(String title) throws Exception {
        AppHost.startServer();
        Activity main = Robolectric.buildActivity(RingtoneGosMainActivity.class).setup().get();
        Menu menu = ((Toolbar) main.findViewById(R.id.my_toolbar)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            // getTitle returns a CharSequence, hence contentEquals; every item with that title is
            // performed, and none if nothing matches.
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
            }
        }
        return AppHost.startNext(main);
    }

    @Test
    public void settings() throws Exception {
        RingtoneCacheManager data = RingtoneCacheManager.getInstance(RuntimeEnvironment.getApplication());
        Ringtone played = new Ringtone(5, "Sweet Melody");
        played.setDownloaded(true);
        // List 7 gets a fresh copy of tone 5 while list 8 holds the copy flagged downloaded; row 1
        // must empty list 7 and clear that flag in list 8.
        data.setList(7, new ArrayList<>(Arrays.asList(new Ringtone(5, "Sweet Melody"))));
        data.setList(8, new ArrayList<>(Arrays.asList(played)));
        data.setList(17, new ArrayList<>(Arrays.asList(new BannerItem(1, "pop", null))));
        File cached = new File(data.getCacheDir(RuntimeEnvironment.getApplication()), "tone.mp3");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 2048 zero bytes are shown as 2048 / 1024 = "2.0 KB" on row 2.
            out.write(new byte[2048]);
        }
        ComponentName player = new ComponentName(RuntimeEnvironment.getApplication(), RingtoneGosPlayLocalActivity.class);
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Gives row 3 a preference to clear; the last check expects none left for the app's
        // package.
        pm.addPreferredActivity(new IntentFilter(Intent.ACTION_VIEW), IntentFilter.MATCH_CATEGORY_TYPE, null, player);

        Activity settings = openFromMenu("Settings");
        LinearLayout rows = settings.findViewById(R.id.layout_settings);
        // The rows appear only after setup, so the test polls up to 5 s for all four.
        assertTrue(AppHost.waitFor(() -> rows.getChildCount() == 4, 5000));
        assertEquals("Version 1.0", ((TextView) settings.findViewById(R.id.tv_version)).getText().toString());
        assertEquals("Cache size: 2.0 KB", info(rows, 2));

        assertEquals("Deleted", click(rows, 1));
        assertEquals(0, data.getList(7).size());
        assertFalse(((Ringtone) data.getList(8).get(0)).isDownloaded());

        assertEquals("Deleted", click(rows, 0));
        assertEquals(0, data.getList(8).size());
        assertEquals(0, data.getList(17).size());

        assertEquals("Deleted", click(rows, 2));
        // The size label is refreshed asynchronously after the delete, so both the row count and
        // the "0 B" text are awaited.
        assertTrue(AppHost.waitFor(() -> rows.getChildCount() == 4 && "Cache size: 0 B".equals(info(rows, 2)), 5000));
        assertFalse(cached.exists());
        assertEquals("The cache is already empty", click(rows, 2));

        assertEquals("Deleted", click(rows, 3));
        assertEquals(0, pm.getPreferredActivities(new ArrayList<>(), new ArrayList<>(), settings.getPackageName()));
    }

    private static String info(LinearLayout rows, int row) {
        return ((TextView) rows.getChildAt(row).findViewById(R.id.tv_setting_info)).getText().toString();
    }

    private static String click(LinearLayout rows, int row) throws Exception {
        // Counting toasts before the click makes a repeated "Deleted" detectable; the wait fails
        // the test after 5 s without a new toast.
        int shown = ShadowToast.shownToastCount();
        rows.getChildAt(row).performClick();
        assertTrue(AppHost.waitFor(() -> ShadowToast.shownToastCount() > shown, 5000));
        return ShadowToast.getTextOfLatestToast();
    }
}
