/*
 * Covers two failure cases for the network code. Remote config fetched from a port with nothing
 * listening must report failure and answer from the XML defaults. A download of a missing tone
 * must return null and leave no file. setUp starts the local server for each test.
 */
package unnamed;

import static org.junit.Assert.*;

import android.content.Context;

import java.io.File;
import java.net.ServerSocket;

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

/** The network client's failure paths that no job test reaches. */
@RunWith(RobolectricTestRunner.class)
public class ChartRequestsTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private String base;

    @Before
    public void startServer() throws Exception {
        // startServer returns the port the local server listens on.
        base = "http://localhost:" + AppHost.startServer() + "/";
    }

    @After
    public void stopServer() {
        RingtoneServer.stop();
    }

    @Test
    public void remoteConfigFallsBackToXmlDefaults() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            // The port is bound only inside the try and closed at its end, so the fetch below
            // reaches nothing.
            ChartRequests.setServerUrl(ctx, "http://localhost:" + socket.getLocalPort() + "/");
        }
        RemoteConfigHelper config = new RemoteConfigHelper(ctx, 0, R.xml.remote_config_defaults);
        Boolean[] result = new Boolean[1];
        config.fetch(() -> result[0] = true, () -> result[0] = false);
        // Polls for up to 500 × 10 ms = 5 s, idling the main looper each turn so callbacks posted
        // to it can run.
        for (int i = 0; i < 500 && result[0] == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(result[0]);
        // Keys in the XML file win over the passed default (70, not 1; 0, not 9); only a key
        // absent from it returns the default, as with 5.
        assertEquals(70, config.getLong("search_cat_trending", 1));
        assertEquals(0, config.getLong("click_cat_ads", 9));
        assertTrue(config.getBoolean("splash_ads", false));
        assertFalse(config.getBoolean("isBanned"));
        assertEquals("", config.getString("new_user_ads_range"));
        assertEquals(5, config.getLong("missing_key", 5));
    }

    @Test
    public void downloaderLeavesNoFileForAMissingTone() {
        File dir = new File(ctx.getCacheDir(), "dl");
        assertNull(Downloader.download(base + "tones/none.wav", dir.getPath(), "b.frtgo"));
        assertFalse(new File(dir, "b.frtgo").exists());
    }
}
