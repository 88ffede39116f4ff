package unnamed;

import static org.junit.Assert.*;

import android.content.Context;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import pelretia.popularfreeringtones.go.AppHost;
import pelretia.popularfreeringtones.go.R;
import server.RingtoneServer;

@RunWith(RobolectricTestRunner.class)
public class ChartRequestsTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private String base;

    @Before
    public void startServer() throws Exception {
        base = "http://localhost:" + AppHost.startServer() + "/";
    }

    @After
    public void stopServer() {
        RingtoneServer.stop();
    }

    private static List<Long> ids(Page<? extends BaseItem> page) {
        assertTrue(page.isSuccess());
        List<Long> ids = new ArrayList<>();
        for (BaseItem item : page.getData()) ids.add(item.getId());
        return ids;
    }

    private void pointAtClosedPort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            ChartRequests.setServerUrl(ctx, "http://localhost:" + socket.getLocalPort() + "/");
        }
    }

    @Test
    public void pagingFilteringAndLookups() {
        List<Long> all = ids(ChartRequests.getRingtones(ctx, 0, 100, 70, 1, "rating"));
        List<Long> pages = ids(ChartRequests.getRingtones(ctx, 0, 4, 70, 1, "rating"));
        pages.addAll(ids(ChartRequests.getRingtones(ctx, 4, 4, 70, 1, "rating")));
        assertEquals(all.subList(0, 8), pages);
        assertTrue(all.size() > 8 && all.size() < 36);

        List<Long> chart = ids(ChartRequests.requestChart(ctx, 0, 20, "GB"));
        assertTrue(chart.size() > 2 && chart.size() < 20);
        assertEquals(chart.subList(1, chart.size()), ids(ChartRequests.requestChart(ctx, 1, 20, "GB")));
        for (long id : ids(ChartRequests.requestChartWithId(ctx, 0, 50, 3, 0, "GB"))) {
            assertTrue(id >= 112 && id <= 116);
        }

        Page<CategoryItem> categories = ChartRequests.getCategories(ctx);
        assertTrue(categories.hasData());
        assertTrue(categories.getData().stream().anyMatch(c -> c.getIsTop() > 0 && c.getName().equals("Trending")));
        assertTrue(ChartRequests.getSearchKeywords(ctx).getData().get(0).getName().length() > 0);
        assertNotNull(ChartRequests.fetchApps(ctx).getData().get(0).getPackageName());
    }

    @Test
    public void searchFindsByKeywordAndNothingForAMiss() {
        Page<Ringtone> found = ChartRequests.searchRingtones(ctx, "Piano", 0, 20);
        assertTrue(found.hasData());
        for (Ringtone r : found.getData()) assertTrue((r.getName() + r.getTag()).toLowerCase().contains("piano"));
        Page<Ringtone> miss = ChartRequests.searchRingtones(ctx, "no such tune", 0, 20);
        assertTrue(miss.isSuccess());
        assertTrue(miss.getData().isEmpty());
    }

    @Test
    public void refusedRequestAndDeadServerGiveUnsuccessfulPages() throws Exception {
        int stored = RingtoneServer.REQUESTS.size();
        assertFalse(ChartRequests.sendRingtoneRequest(ctx, "a@b.co", "Song", "", "").isSuccess());
        assertEquals(stored, RingtoneServer.REQUESTS.size());
        assertTrue(ChartRequests.sendRingtoneRequest(ctx, "a@b.co", "Song", "Band", "").isSuccess());
        assertEquals(stored + 1, RingtoneServer.REQUESTS.size());

        pointAtClosedPort();
        Page<Ringtone> down = ChartRequests.requestChart(ctx, 0, 20, "US");
        assertFalse(down.isSuccess());
        assertFalse(down.hasData());
        assertFalse(ChartRequests.getCategories(ctx).isSuccess());
    }

    private static boolean fetch(RemoteConfigHelper config) throws Exception {
        Boolean[] result = new Boolean[1];
        config.fetch(() -> result[0] = true, () -> result[0] = false);
        for (int i = 0; i < 500 && result[0] == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return result[0];
    }

    @Test
    public void remoteConfigUsesServerValuesOrFallsBackToXmlDefaults() throws Exception {
        RemoteConfigHelper config = new RemoteConfigHelper(ctx, 0, R.xml.remote_config_defaults);
        assertTrue(fetch(config));
        assertEquals(3, config.getLong("click_cat_ads", 0));
        assertEquals("3-10", config.getString("new_user_ads_range"));

        pointAtClosedPort();
        config = new RemoteConfigHelper(ctx, 0, R.xml.remote_config_defaults);
        assertFalse(fetch(config));
        assertEquals(70, config.getLong("search_cat_trending", 1));
        assertEquals(0, config.getLong("click_cat_ads", 9));
        assertTrue(config.getBoolean("splash_ads", false));
        assertFalse(config.getBoolean("isBanned"));
        assertEquals("", config.getString("new_user_ads_range"));
        assertEquals(5, config.getLong("missing_key", 5));
    }

    @Test
    public void downloaderWritesTheToneFromTheConfiguredServer() {
        Ringtone tone = new Ringtone(1, "x");
        tone.setUrl("tone1.wav");
        assertEquals(base + "tones/tone1.wav", tone.resolvePath(ctx, false));

        File dir = new File(ctx.getCacheDir(), "dl");
        String path = Downloader.download(base + "tones/tone1.wav", dir.getPath(), "a.frtgo");
        assertEquals(new File(dir, "a.frtgo").getAbsolutePath(), path);
        assertEquals(new File("stubs/server/data/tones/tone1.wav").length(), new File(path).length());
        assertNull(Downloader.download(base + "tones/none.wav", dir.getPath(), "b.frtgo"));
        assertFalse(new File(dir, "b.frtgo").exists());
    }
}
