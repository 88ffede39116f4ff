/*
 * Tests the My Ringtones tab of the main screen. This covers its header counts for history,
 * favourites, collections and device songs, the lists each header button opens on top of the tabs,
 * and the row and bottom-sheet menus that change those lists. Media is a ContentProvider over an
 * in-memory SQLite table, registered under the MediaStore authority so the app's music queries
 * read songs the test inserts. Helpers find rows and views by their text. The tests wait for lines
 * such as "row 0: Pop Star" in the text that AppHost.describe builds from the screen.
 */
package pelretia.popularfreeringtones.go;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.util.ArrayList;

import org.robolectric.util.ReflectionHelpers;

import unnamed.AppUtils;
import unnamed.PlaybackService;

import unnamed.RingtoneCacheManager;

@RunWith(RobolectricTestRunner.class)
public class MyRingtonesTest {
    private RingtoneGosMainActivity main;

    /** The host's part: the device's MediaStore audio table. */
    public static class Media extends ContentProvider {
        /**
         * SQLiteDatabase.create(null) gives an in-memory database, so the table exists only as
         * long as this provider instance.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // The columns match what addSong inserts. is_music lets the app's selection separate
            // songs from other audio, as the Voice Memo row checks.
            db.execSQL("CREATE TABLE audio(_id INTEGER PRIMARY KEY, title TEXT, artist TEXT, _data TEXT, is_music INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The Uri is ignored: every query reads the one audio table, passing the caller's
            // projection, selection and order through unchanged.
            return db.query("audio", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returns the given uri with the new row id appended; delete and update below change
            // nothing and report 0 rows.
            return ContentUris.withAppendedId(uri, db.insert("audio", null, values));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Each test starts and ends with no server, stored lists or current ringtone left over. */
    @Before
    @After
    public void reset() {
        server.RingtoneServer.stop();
        RingtoneCacheManager.getInstance(RuntimeEnvironment.getApplication()).release();
        // The current ringtone is reached through PlaybackService.getInstance, so it is cleared
        // here to keep one test's played tone from counting as current in the next.
        PlaybackService.getInstance().setCurrentRingtone(null);
    }

    private void addSong(String title, int isMusic) {
        ContentValues v = new ContentValues();
        v.put("title", title);
        v.put("artist", "Me");
        // Points _data at a file in the cache dir. The file itself is created only when a test
        // needs it, as the delete step does for Beach Song.
        v.put("_data", new File(RuntimeEnvironment.getApplication().getCacheDir(), title + ".mp3").getPath());
        v.put("is_music", isMusic);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v);
    }

    private void startMain() throws Exception {
        // main is null only on the first call in a test, so the server is started once; later
        // calls rebuild the activity against the running server.
        if (main == null) AppHost.startServer();
        main = Robolectric.buildActivity(RingtoneGosMainActivity.class).setup().get();
        // "Pop Star" appearing means the top chart has loaded from the server before the test goes
        // on.
        assertTrue(waitText("Pop Star"));
    }

    private boolean waitText(String text) throws Exception {
        return AppHost.waitFor(() -> AppHost.describe(main).contains(text), 5000);
    }

    private View header() {
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(2);
        return (View) main.findViewById(R.id.layout_header_my_ringtone).getParent();
    }

    private String count(int id) {
        return ((TextView) header().findViewById(id)).getText().toString();
    }

    private void back() {
        // Sends the back key straight to onKeyDown; the tests use it to pop the list pushed on top
        // of the tabs.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** The row at the position in the top chart list. */
    private View chartRow(int position) {
        // findViewByPosition returns null for a position that is not laid out, and the caller's
        // next findViewById would then throw.
        return ((RecyclerView) main.findViewById(R.id.view_pager).findViewById(R.id.list_datas)).getLayoutManager().findViewByPosition(position);
    }

    /** The row at the position in the list pushed last on top of the tabs. */
    private View row(int position) {
        ViewGroup container = main.findViewById(R.id.container);
        // The container's last child is the list pushed most recently, so after pushes and backs
        // this reads the one on top.
        View top = container.getChildAt(container.getChildCount() - 1);
        return ((RecyclerView) top.findViewById(R.id.list_datas)).getLayoutManager().findViewByPosition(position);
    }

    /** Picks the action in the bottom sheet of the first collection's menu. */
    private void sheet(String action) {
        // Row 1 is used because row 0 of the collections list is always the New collection entry
        // in these tests.
        row(1).findViewById(R.id.icon_menu).performClick();
        // The bottom sheet is the latest dialog; its decor view is searched for the action's text.
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), action));
    }

    /** Clicks the view showing the text in root, or the first ancestor that takes clicks. */
    private static boolean click(View root, String text) {
        View v = find(root, text);
        while (v != null && !v.hasOnClickListeners()) v = (View) v.getParent();
        return v != null && v.performClick();
    }

    private static View find(View v, String text) {
        // Depth-first in child order, returning the first match. contentEquals compares the
        // CharSequence, so styled text matches as well.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private View panel() {
        return main.findViewById(R.id.drag_drop_container);
    }

    private ArrayList<?> stored(int list) {
        // Reads a list kept by the cache manager; these tests check lists 7 and 14.
        return RingtoneCacheManager.getInstance(main).getList(list);
    }

    @Test
    public void myRingtones() throws Exception {
        // Registering Media before startMain makes the app's queries on EXTERNAL_CONTENT_URI reach
        // the in-memory table.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        addSong("Beach Song", 1);
        addSong("Rain Song", 1);
        // Voice Memo has is_music 0, so three rows give a music count of "2 songs".
        addSong("Voice Memo", 0);
        startMain();
        // Playing the first chart row puts it in history, giving "1 ringtone". The expected texts
        // keep the singular noun for zero, as in "0 ringtone".
        chartRow(0).findViewById(R.id.icon_play).performClick();
        View header = header();
        assertTrue(AppHost.waitFor(() -> count(R.id.tv_number_history).equals("1 ringtone"), 3000));
        assertEquals("0 ringtone", count(R.id.tv_number_favorite));
        assertEquals("0 collection", count(R.id.tv_number_collection));
        assertEquals("2 songs", count(R.id.tv_number_music));

        header.findViewById(R.id.btn_recent_added).performClick();
        assertTrue(waitText("row 0: Pop Star"));
        back();
        header.findViewById(R.id.btn_favorite).performClick();
        assertTrue(waitText("No results found"));
        back();
        header.findViewById(R.id.btn_my_music).performClick();
        // The music list is expected to show Beach Song at row 0 and Rain Song at row 1, with
        // Voice Memo left out.
        assertTrue(waitText("row 1: Rain Song"));
        assertTrue(AppHost.describe(main).contains("row 0: Beach Song"));
        assertFalse(AppHost.describe(main).contains("Voice Memo"));
        // Playing Beach Song here adds it to history, which is why history later shows it at row
        // 0, above Pop Star.
        row(0).findViewById(R.id.icon_play).performClick();
        back();
        header.findViewById(R.id.btn_my_collection).performClick();
        assertTrue(waitText("row 0: New collection"));
        back();
        header.findViewById(R.id.btn_my_recorder).performClick();
        // My recorder opens no list; it starts the record-sound action.
        assertEquals(MediaStore.Audio.Media.RECORD_SOUND_ACTION, shadowOf(main).getNextStartedActivity().getAction());

        // Delete, in the history's row menu: the device song's file goes, and its row.
        File beach = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Beach Song.mp3");
        // The file is created only now, at the path stored in Beach Song's _data column, so its
        // deletion can be observed.
        assertTrue(beach.createNewFile());
        header.findViewById(R.id.btn_recent_added).performClick();
        assertTrue(waitText("row 1: Pop Star"));
        assertTrue(AppHost.describe(main).contains("row 0: Beach Song"));
        row(0).findViewById(R.id.icon_menu).performClick();
        SetRingtoneTest.pick(main, R.id.action_delete_ringtone);
        // After the delete, history keeps one row: Pop Star moves up to row 0, and the song's file
        // is removed as well.
        assertTrue(AppHost.waitFor(() -> !AppHost.describe(main).contains("row 1:"), 3000));
        assertTrue(AppHost.describe(main).contains("row 0: Pop Star"));
        assertFalse(beach.exists());
        back();
        assertEquals("1 ringtone", count(R.id.tv_number_history));
    }

    @Test
    public void favourites() throws Exception {
        startMain();
        // Favouriting chart row 0 raises the favourite count to "1 ringtone".
        chartRow(0).findViewById(R.id.btn_favourite).performClick();
        assertTrue(AppHost.waitFor(() -> count(R.id.tv_number_favorite).equals("1 ringtone"), 3000));
        // A new start online, with no chart stored: the fetched chart shows the heart on.
        main.saveRingtonesToCache(new ArrayList<>(), 0, -4L, AppUtils.getCountryCode(main));
        RingtoneCacheManager.getInstance(main).release();
        RingtoneCacheManager.getInstance(main).reload(main, false);
        startMain();
        // liked is read by reflection from the favourite button; it shows that the freshly fetched
        // row matched the stored favourite.
        assertTrue((Boolean) ReflectionHelpers.getField(chartRow(0).findViewById(R.id.btn_favourite), "liked"));
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(0);
        chartRow(1).findViewById(R.id.icon_play).performClick();
        // The drag-drop panel's heart acts on the tone now playing, which is chart row 1.
        View heart = panel().findViewById(R.id.btn_favorite);
        heart.performClick();
        assertTrue(AppHost.waitFor(() -> count(R.id.tv_number_favorite).equals("2 ringtones"), 3000));
        header().findViewById(R.id.btn_favorite).performClick();
        // The favourites list shows Silly Whistle at row 0, above Pop Star.
        assertTrue(waitText("row 1: Pop Star"));
        assertTrue(AppHost.describe(main).contains("row 0: Silly Whistle"));
        // Unliking Pop Star from its row, then Silly Whistle through the panel heart, counts down
        // 2, 1, 0 and leaves list 7 empty.
        row(1).findViewById(R.id.btn_favourite).performClick();
        assertTrue(AppHost.waitFor(() -> count(R.id.tv_number_favorite).equals("1 ringtone"), 3000));
        heart.performClick();
        assertTrue(AppHost.waitFor(() -> count(R.id.tv_number_favorite).equals("0 ringtone"), 3000));
        assertTrue(stored(7).isEmpty());
    }

    @Test
    public void collections() throws Exception {
        startMain();
        header().findViewById(R.id.btn_my_collection).performClick();
        assertTrue(waitText("row 0: New collection"));
        // Three rounds: create Party, try an empty name, then try Party again. After every round,
        // Party must still be at row 1.
        for (String text : new String[]{"Party", "", "Party"}) {
            assertTrue(click(main.findViewById(R.id.container), "New collection"));
            MaterialDialog name = (MaterialDialog) ShadowDialog.getLatestDialog();
            name.getInputEditText().setText(text);
            // An empty name leaves OK disabled; a name in use is ignored.
            assertEquals(!text.isEmpty(), name.getActionButton(DialogAction.POSITIVE).isEnabled());
            name.getActionButton(DialogAction.POSITIVE).performClick();
            assertTrue(waitText("row 1: Party"));
        }
        // No row 2 means the repeated name added no second collection.
        assertFalse(AppHost.describe(main).contains("row 2:"));
        assertEquals("1 collection", count(R.id.tv_number_collection));
        // Play all on a collection with no tones plays nothing and only shows a toast.
        sheet("Play all");
        assertEquals("This collection has no ringtones", ShadowToast.getTextOfLatestToast());
        back();

        chartRow(1).findViewById(R.id.icon_play).performClick();
        panel().findViewById(R.id.btn_add_to_collection).performClick();
        MaterialDialog pick = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The picker's list fills asynchronously, so the click is retried until a row showing
        // Party is found.
        assertTrue(AppHost.waitFor(() -> click(pick.getRecyclerView(), "Party"), 3000));
        chartRow(0).findViewById(R.id.icon_play).performClick();
        panel().findViewById(R.id.btn_add_to_collection).performClick();
        MaterialDialog pick2 = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppHost.waitFor(() -> click(pick2.getRecyclerView(), "Party"), 3000));
        main.closeDragDrop();
        header().findViewById(R.id.btn_my_collection).performClick();
        // Waits for "2 ringtones", the collection's count after the two adds above.
        assertTrue(waitText("2 ringtones"));
        sheet("Rename collection");
        MaterialDialog name = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The rename dialog is prefilled with the collection's current name.
        assertEquals("Party", name.getInputEditText().getText().toString());
        name.getInputEditText().setText("Gym");
        name.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(waitText("row 1: Gym"));

        // Remove from collection, in a collection's row menu.
        assertTrue(click(main.findViewById(R.id.container), "Gym"));
        // Opening Gym lists its tones; Pop Star, at row 1, is the one removed.
        assertTrue(waitText("row 1: Pop Star"));
        row(1).findViewById(R.id.icon_menu).performClick();
        SetRingtoneTest.pick(main, R.id.action_remove_from_collection);
        assertTrue(AppHost.waitFor(() -> !AppHost.describe(main).contains("row 1:"), 3000));
        back();
        assertTrue(waitText("1 ringtone"));
        // After the removal the collection shows "1 ringtone", and list 14 holds one entry.
        assertEquals(1, stored(14).size());

        // A new start: the splash reloads the stored lists, the collection gets its ringtones back.
        RingtoneCacheManager.getInstance(main).release();
        RingtoneCacheManager.getInstance(main).reload(main, false);
        startMain();
        header().findViewById(R.id.btn_my_collection).performClick();
        assertTrue(waitText("row 1: Gym"));
        assertTrue(click(main.findViewById(R.id.container), "Gym"));
        // After the reload, Silly Whistle is the collection's only tone.
        assertTrue(waitText("row 0: Silly Whistle"));
        assertFalse(AppHost.describe(main).contains("row 1:"));
        back();
        // Going back from the pushed list puts the app name back as the action bar title.
        assertEquals(main.getString(R.string.app_name), main.getSupportActionBar().getTitle().toString());
        sheet("Play all");
        // Play all makes the collection's first tone the current ringtone.
        assertEquals("Silly Whistle", PlaybackService.getInstance().getCurrentRingtone().getName());

        sheet("Delete collection");
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        sheet("Delete collection");
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(AppHost.waitFor(() -> !AppHost.describe(main).contains("row 1: Gym"), 3000));
        assertEquals("0 collection", count(R.id.tv_number_collection));
    }
}
