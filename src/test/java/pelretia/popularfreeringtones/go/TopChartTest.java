/*
 * Tests the main screen's top chart with MainScreenTest's helpers. It covers paging online, the
 * same rows read back offline, the empty and preloaded offline cases, and the Filter menu's chart
 * choice. The chart follows the default locale's country, so tests call Locale.setDefault, and
 * tearDown restores the saved locale, stops the server and calls reset.
 */
package pelretia.popularfreeringtones.go;

import static org.junit.Assert.*;
import static pelretia.popularfreeringtones.go.MainScreenTest.*;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import pelretia.popularfreeringtones.go.fragment.FragmentTopChart;
import server.RingtoneServer;
import unnamed.ChartRequests;
import unnamed.RingtoneCacheManager;

@RunWith(RobolectricTestRunner.class)
public class TopChartTest {
    /**
     * Captured when the test object is built, before any test changes the JVM-wide default.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void setUp() {
        reset();
    }

    @After
    public void tearDown() {
        RingtoneServer.stop();
        reset();
        Locale.setDefault(locale);
    }

    private static RecyclerView chart(RingtoneGosMainActivity main) {
        FragmentTopChart f = find(main, FragmentTopChart.class);
        // Null while the fragment is absent or has no view yet.
        return f != null && f.getView() != null ? list(f) : null;
    }

    @Test
    public void topChart() throws Exception {
        Locale.setDefault(Locale.FRANCE); // no FR chart: the chart holds every tone
        AppHost.startServer();
        RecyclerView rv = chart(start());
        // One page holds 20 rows; scrolling to the end must reach 45 distinct names.
        assertTrue(AppHost.waitFor(() -> count(rv) == 20, 5000));
        assertEquals("String Quartet", names(rv, R.id.tv_name).get(0));
        scrollToEnd(rv);
        List<String> online = names(rv, R.id.tv_name);
        assertEquals(45, new HashSet<>(online).size());

        offline();
        RecyclerView cached = chart(start());
        assertTrue(AppHost.waitFor(() -> count(cached) == 20, 5000));
        scrollToEnd(cached);
        // Offline, the list must come back in exactly the order seen online.
        assertEquals(online, names(cached, R.id.tv_name));

        Locale.setDefault(Locale.JAPAN); // nothing stored for this country
        RingtoneGosMainActivity main = start();
        TextView none = find(main, FragmentTopChart.class).getView().findViewById(R.id.tv_no_result);
        assertTrue(AppHost.waitFor(() -> none.isShown(), 5000));
        assertEquals(main.getString(R.string.info_no_data_offline), none.getText().toString());
        // With nothing to show, the Filter item is hidden.
        assertFalse(item(main, "Filter").isVisible());

        // Offline with no rows stored: the splash's preload (list 5) is shown.
        RingtoneCacheManager.getInstance(main).setList(5, ChartRequests.requestChart(main, 0, 20, "JP").getData());
        RecyclerView preloaded = chart(start());
        // The JP chart stored in list 5 yields 14 rows, led by "Echo 1".
        assertTrue(AppHost.waitFor(() -> count(preloaded) == 14, 5000));
        assertEquals("Echo 1", names(preloaded, R.id.tv_name).get(0));
    }

    @Test
    public void filter() throws Exception {
        AppHost.startServer();
        RingtoneGosMainActivity main = start();
        // Both rows and cached categories are awaited before Filter is checked as visible.
        assertTrue(AppHost.waitFor(() -> count(chart(main)) > 0 && main.getCachedCategories() != null, 5000));
        assertTrue(item(main, "Filter").isVisible());
        click(main, "Filter");
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(List.of("Top Chart", "Trending", "Most Downloaded"), dialog.getItems().stream().map(CharSequence::toString).toList());
        // The dialog's list binds its rows later, so the holder for position 1 is polled before it
        // is clicked.
        assertTrue(AppHost.waitFor(() -> dialog.getRecyclerView().findViewHolderForAdapterPosition(1) != null, 3000));
        dialog.getRecyclerView().findViewHolderForAdapterPosition(1).itemView.performClick();
        // Choosing "Trending" replaces the chart with six tones in the listed order.
        assertTrue(AppHost.waitFor(() -> count(chart(main)) == 6, 5000));
        assertEquals(List.of("Silly Whistle", "Moonlight Sonata", "Retro Arcade", "Flow Master", "Baby Laugh", "Golden Hour"),
                names(chart(main), R.id.tv_name));
    }
}
