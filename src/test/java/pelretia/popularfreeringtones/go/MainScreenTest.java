/*
 * Robolectric test of the main screen, plus static helpers that DiscoverTest imports. mainScreen
 * starts the local server and the main activity, then walks the tabs, search, the toolbar menu and
 * the player panel in one sequence, so each step starts from the state the previous one left. The
 * helpers find fragments and lists, press back, read row texts by binding each adapter position,
 * and page a list to its end. reset clears the two singletons that would carry state between
 * tests.
 */
package pelretia.popularfreeringtones.go;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import pelretia.popularfreeringtones.go.fragment.FragmentDiscover;
import pelretia.popularfreeringtones.go.fragment.FragmentDragDrop;
import pelretia.popularfreeringtones.go.fragment.FragmentMyRingtone;
import pelretia.popularfreeringtones.go.fragment.FragmentSearchRingtone;
import pelretia.popularfreeringtones.go.fragment.FragmentSendRequest;
import pelretia.popularfreeringtones.go.fragment.FragmentTopChart;
import server.RingtoneServer;
import unnamed.PlaybackService;
import unnamed.RingtoneCacheManager;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() {
        reset();
    }

    @After
    public void tearDown() {
        RingtoneServer.stop();
        reset();
    }

    /** Drops what earlier tests left in the app's singletons. */
    static void reset() {
        RingtoneCacheManager.getInstance(RuntimeEnvironment.getApplication()).release();
        // Clearing the current ringtone keeps isCurrentSong false for every id until a row is
        // played.
        PlaybackService.getInstance().setCurrentRingtone(null);
    }

    @Test
    public void mainScreen() throws Exception {
        AppHost.startServer();
        RingtoneGosMainActivity main = start();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals("Top Chart", tabs.getTabAt(0).getText().toString());
        tabs.getTabAt(1).view.performClick();
        assertTrue(AppHost.waitFor(() -> shown(main) instanceof FragmentDiscover, 3000));
        tabs.getTabAt(2).view.performClick();
        assertTrue(AppHost.waitFor(() -> shown(main) instanceof FragmentMyRingtone, 3000));
        // The player panel starts hidden, though its fragment already exists.
        assertEquals(View.GONE, main.findViewById(R.id.layout_total_drag_drop).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.drag_drop_container).getVisibility());
        assertNotNull(find(main, FragmentDragDrop.class));

        main.findViewById(R.id.search_button).performClick();
        View search = find(main, FragmentSearchRingtone.class).getView();
        // The search page shows its history list and hides the tabs.
        assertTrue(AppHost.waitFor(() -> search.findViewById(R.id.list_history).isShown(), 5000));
        assertEquals(View.GONE, tabs.getVisibility());
        back(main);
        // Two back presses are needed before the tabs come back.
        back(main);
        assertEquals(View.VISIBLE, tabs.getVisibility());

        // The settings item starts the settings activity; the request item instead shows a
        // fragment in place and retitles the bar.
        click(main, main.getString(R.string.title_settings));
        assertEquals(RingtoneGosSettingsActivity.class.getName(), next(main));
        click(main, "Request a ringtone");
        assertTrue(find(main, FragmentSendRequest.class).isVisible());
        assertEquals("Request a ringtone", main.getSupportActionBar().getTitle().toString());
        back(main);

        tabs.getTabAt(0).view.performClick();
        RecyclerView chart = list(find(main, FragmentTopChart.class));
        assertTrue(AppHost.waitFor(() -> chart.findViewHolderForAdapterPosition(0) != null, 5000));
        // Tapping the first chart row opens the player panel.
        chart.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_root).performClick();
        View panel = main.findViewById(R.id.drag_drop_container);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Back closes the panel, and the small player bar then shows the tapped row's name;
        // tapping the bar reopens the panel.
        back(main);
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(names(chart, R.id.tv_name).get(0), ((TextView) main.findViewById(R.id.tv_song)).getText().toString());
        main.findViewById(R.id.layout_small_control).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
    }

    private static String next(Activity a) {
        // Takes the started intent off the queue, so each call sees a newer one.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    static void back(Activity a) {
        // Calls onKeyDown directly, so the activity's own back handling runs.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    static RingtoneGosMainActivity start() {
        // setup takes the activity to resumed, so its fragments and views exist.
        return Robolectric.buildActivity(RingtoneGosMainActivity.class).setup().get();
    }

    /** The tab page shown: the pager resumes only the current one. */
    private static Fragment shown(RingtoneGosMainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // The pager keeps neighbouring pages created, so a page counts only if it is resumed
            // and its view sits directly in the pager.
            if (f.isResumed() && f.getView() != null && f.getView().getParent() == main.findViewById(R.id.view_pager)) return f;
        }
        return null;
    }

    static <T> T find(FragmentActivity a, Class<T> type) {
        // Top-level fragments only; the first of the type wins, and null means none.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    static MenuItem item(Activity a, String title) {
        Menu m = ((Toolbar) a.findViewById(R.id.my_toolbar)).getMenu();
        // Null when no item has the title; click then fails on it.
        for (int i = 0; i < m.size(); i++) if (title.contentEquals(m.getItem(i).getTitle())) return m.getItem(i);
        return null;
    }

    static void click(Activity a, String title) {
        ((Toolbar) a.findViewById(R.id.my_toolbar)).getMenu().performIdentifierAction(item(a, title).getItemId(), 0);
    }

    static RecyclerView list(Fragment f) {
        // Reads the view with id list_datas; null if the fragment's layout lacks one.
        return f.getView().findViewById(R.id.list_datas);
    }

    /** The names the rows show, each row bound in turn; the header and ad rows left out. */
    static List<String> names(RecyclerView rv, int textId) {
        List<String> out = new ArrayList<>();
        RecyclerView.Adapter a = rv.getAdapter();
        for (int i = 0; a != null && i < a.getItemCount(); i++) {
            if (a.getItemViewType(i) == -1) continue;
            // A fresh holder is bound for every position, so rows off screen are read too and the
            // result doesn't depend on scrolling.
            RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            TextView t = h.itemView.findViewById(textId);
            // Rows without the text view add nothing.
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }

    static int count(RecyclerView rv) {
        // -1 when there's no list or adapter yet.
        return rv == null || rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    /** Scrolls to the last row until a page comes back shorter than a full one (20). */
    static void scrollToEnd(RecyclerView rv) throws InterruptedException {
        int before;
        // Example: 20 rows grow to 40, a full page, so it scrolls again; 40 to 41 adds one and
        // stops; a 6-row list that doesn't grow adds 0 and stops after the 3 s wait.
        do {
            // n and before both hold the count before this scroll.
            int n = before = count(rv);
            // Showing the last row lets the list ask for more; the wait below allows 3 s for new
            // rows to appear.
            rv.scrollToPosition(n - 1);
            AppHost.waitFor(() -> count(rv) > n, 3000);
        } while (count(rv) - before >= 20);
    }

    static void offline() {
        // Clears the active network, so the app sees no connection.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }
}
