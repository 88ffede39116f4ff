/*
 * Drives the main activity's search screen against the local test server. setUp opens the search
 * view and waits for the keyword history. The tests submit queries through the SearchView and read
 * the result and history lists by walking their visible text views. The ringtone cache singleton
 * is released before and after each test, so each test starts as a fresh app would. Results arrive
 * asynchronously, so every check polls with a timeout.
 */
package pelretia.popularfreeringtones.go;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.RingtoneServer;
import unnamed.RingtoneCacheManager;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private RingtoneGosMainActivity main;
    private SearchView searchView;

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        RingtoneCacheManager.getInstance(RuntimeEnvironment.getApplication()).release(); // a fresh app process
        main = Robolectric.buildActivity(RingtoneGosMainActivity.class).setup().get();
        Toolbar toolbar = main.findViewById(R.id.my_toolbar);
        // The SearchView is the action view of the toolbar's search item; clicking its search
        // button opens the history screen that setUp waits for.
        searchView = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        searchView.findViewById(R.id.search_button).performClick();
        // Any visible text counts here (id 0); "funny" appears once the history has loaded.
        assertTrue(AppHost.waitFor(() -> texts(view(R.id.list_history), 0).contains("funny"), 5000));
    }

    @After
    public void tearDown() {
        RingtoneServer.stop();
        // Released again so state left by this test does not reach the next one.
        RingtoneCacheManager.getInstance(main).release();
    }

    @Test
    public void search() throws Exception {
        // Remote config turned ad rows on (set_ringtone_ads): lists show them among the results.
        RingtoneCacheManager.getInstance(main).setRingtoneAds(true);
        RecyclerView history = view(R.id.list_history);
        RecyclerView chips = history.findViewById(R.id.list_chips);
        assertEquals(8, chips.getAdapter().getItemCount());

        searchView.setQuery("a", true);
        RecyclerView results = view(R.id.list_datas);
        assertTrue(AppHost.waitFor(() -> count(results) == 22, 5000)); // first 20 of 28 hits, 2 ad rows
        assertEquals("String Quartet", texts(results, 0).get(0));
        // Scrolling to the last row, index 21, makes the list load the next page; 22 + 8 = 30, so
        // the later page adds no ad row.
        results.scrollToPosition(21);
        assertTrue(AppHost.waitFor(() -> count(results) == 30, 5000)); // the other 8 hits, none skipped

        back();
        assertEquals(List.of("a"), texts(history, R.id.tv_keyword_name));
        click(chips, "funny");
        assertTrue(AppHost.waitFor(() -> texts(results, 0).contains("Crazy Duck"), 5000));
        assertEquals(6, count(results)); // 5 hits, 1 ad row
        back();
        // Newest first: "funny", searched last, comes before "a".
        assertEquals(List.of("funny", "a"), texts(history, R.id.tv_keyword_name));

        for (int i = 0; i < history.getChildCount(); i++) {
            View row = history.getChildAt(i);
            TextView name = row.findViewById(R.id.tv_keyword_name);
            // Rows without a keyword name, such as the one holding the chips, fail the null check;
            // only the row for "a" has its close icon clicked.
            if (name != null && name.getText().toString().equals("a")) row.findViewById(R.id.icon_close).performClick();
        }
        assertTrue(AppHost.waitFor(() -> texts(history, R.id.tv_keyword_name).equals(List.of("funny")), 5000));
    }

    @Test
    public void trendingFallbackAndOffline() throws Exception {
        searchView.setQuery("zzz", true);
        RecyclerView results = view(R.id.list_datas);
        // "zzz" has no hit, yet the list still fills, with trending items, and a toast says so.
        assertTrue(AppHost.waitFor(() -> count(results) > 0, 5000));
        assertEquals(main.getString(R.string.info_showing_top_trending), ShadowToast.getTextOfLatestToast());
        assertEquals("Moonlight Sonata", texts(results, 0).get(0)); // top rated of the trending category

        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        searchView.findViewById(R.id.search_button).performClick();
        searchView.setQuery("love", true);
        TextView noResult = view(R.id.tv_no_result);
        assertTrue(AppHost.waitFor(() -> noResult.getVisibility() == View.VISIBLE, 5000));
        assertEquals(main.getString(R.string.info_no_data_offline), noResult.getText().toString());
        assertFalse(results.isShown());
    }

    private <V extends View> V view(int id) {
        return main.getSupportFragmentManager().findFragmentByTag("search").getView().findViewById(id);
    }

    private static int count(RecyclerView list) {
        // Returns -1 while no adapter is set, so waits on an exact count or on "> 0" cannot pass
        // before the list is bound.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private void back() throws InterruptedException {
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The condition never holds, so the call serves only as a wait of up to 100 ms while the
        // back press is handled.
        AppHost.waitFor(() -> false, 100);
    }

    private static void click(ViewGroup list, String text) {
        // Only direct children are checked, so a match must itself be a TextView in the list;
        // every match is clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child instanceof TextView && ((TextView) child).getText().toString().equals(text)) child.performClick();
        }
    }

    // Visible texts under v, in order; only those of views with the given id unless id is 0.
    private static List<String> texts(View v, int id) {
        List<String> out = new ArrayList<>();
        collect(v, id, out);
        return out;
    }

    private static void collect(View v, int id, List<String> out) {
        // An invisible view hides its whole subtree, since this return comes before the children
        // are visited.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && (id == 0 || v.getId() == id) && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            // Children are visited in order, depth first, so texts come out in layout order.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
        }
    }
}
