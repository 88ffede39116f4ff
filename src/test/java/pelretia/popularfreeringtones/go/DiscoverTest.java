/*
 * Robolectric test of the Discover tab against the local server. It checks the genre grid and its
 * nested top list, opens a genre and a top list, and pages through them with MainScreenTest's
 * helpers. Singletons are reset before and after, and the server is stopped after each run.
 */
package pelretia.popularfreeringtones.go;

import static org.junit.Assert.*;
import static pelretia.popularfreeringtones.go.MainScreenTest.*;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.List;

import pelretia.popularfreeringtones.go.fragment.FragmentDetailList;
import pelretia.popularfreeringtones.go.fragment.FragmentDiscover;
import server.RingtoneServer;

@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {

    @Before
    public void setUp() {
        reset();
    }

    @After
    public void tearDown() {
        RingtoneServer.stop();
        reset();
    }

    private static void tap(RecyclerView rv, int position) throws Exception {
        // A row off screen has no view holder, so the list is scrolled and the looper pumped until
        // one is bound before clicking.
        rv.scrollToPosition(position);
        assertTrue(AppHost.waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null, 3000));
        rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.layout_root).performClick();
    }

    @Test
    public void discover() throws Exception {
        AppHost.startServer();
        RingtoneGosMainActivity main = start();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).view.performClick();
        // Tab 1 is Discover; its grid is the fragment's list.
        RecyclerView grid = list(find(main, FragmentDiscover.class));
        // Seven adapter items: a header row at position 0, which names skips, and six genres.
        assertTrue(AppHost.waitFor(() -> count(grid) == 7, 5000));
        assertEquals(List.of("Pop", "Hip Hop", "Classical", "Funny", "Notification", "Electronic"), names(grid, R.id.tv_genre_name));
        assertTrue(AppHost.waitFor(() -> grid.findViewHolderForAdapterPosition(0) != null, 3000));
        // Position 0 holds a nested list of top lists.
        RecyclerView top = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.list_top_datas);
        assertEquals(List.of("Trending", "Most Downloaded"), names(top, R.id.tv_genre_name));

        // Position 1 is the first genre, Pop.
        tap(grid, 1);
        RecyclerView pop = list(find(main, FragmentDetailList.class));
        assertEquals("Pop", main.getSupportActionBar().getTitle().toString());
        assertTrue(AppHost.waitFor(() -> names(pop, R.id.tv_name).size() == 6, 5000));
        assertEquals(List.of("Pop Star", "Summer Love", "Dance Tonight", "Golden Hour", "Sweet Melody", "Heartbeat"), names(pop, R.id.tv_name));
        // Six rows are less than a page, so scrolling to the end loads nothing more.
        scrollToEnd(pop);
        assertEquals(6, names(pop, R.id.tv_name).size());
        back(main);

        // Position 1 of the nested list is Most Downloaded.
        tap(top, 1);
        RecyclerView most = list(find(main, FragmentDetailList.class));
        assertTrue(AppHost.waitFor(() -> names(most, R.id.tv_name).size() == 20, 5000));
        assertEquals("Moonlight Sonata", names(most, R.id.tv_name).get(0));
        scrollToEnd(most);
        List<String> all = names(most, R.id.tv_name);
        // 21 distinct names with Echo 14 at index 20, so paging went past the first 20 rows.
        assertEquals(21, new HashSet<>(all).size());
        assertEquals("Echo 14", all.get(20));
    }
}
