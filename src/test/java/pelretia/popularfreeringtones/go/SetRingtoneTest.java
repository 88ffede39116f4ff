/*
 * Checks setting a listed ringtone as the phone's ringtone, notification sound and contact
 * ringtone, and sharing and editing it, against a fake MediaStore provider. The app stores the
 * sound through the provider's insert and the output streams it registers. The test then reads the
 * system defaults, the provider's in-memory rows and the activities the app starts, taking the
 * started intents one at a time from the shadow activity. The offline case checks that a failed
 * download leaves no row.
 */
package pelretia.popularfreeringtones.go;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.Settings;
import android.view.View;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class SetRingtoneTest {
    /**
     * Authority that the app's FileProvider URIs must carry when a file is handed to other apps.
     */
    private static final String FILES = "pelretia.popularfreeringtones.go.provider";
    private Activity main;

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        // "media" is the MediaStore authority, so the app's MediaStore calls reach Media; the
        // setup calls onCreate, which empties the static rows and files.
        Robolectric.setupContentProvider(Media.class, "media");
        // FileProvider keeps the roots of an earlier test's app.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @After
    public void tearDown() {
        server.RingtoneServer.stop();
    }

    @Test
    public void setRingtone() throws Exception {
        View row = firstRow();
        row.findViewById(R.id.icon_menu).performClick();
        pick(R.id.action_set_ringtone);
        Uri uri = awaitDefault(main, RingtoneManager.TYPE_RINGTONE);
        try (Cursor c = main.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            // Column 1 of Media's cursor is the title, which must equal the name shown in the row.
            assertEquals(((TextView) row.findViewById(R.id.tv_name)).getText().toString(), c.getString(1));
        }
        row.findViewById(R.id.layout_root).performClick();
        // The default is cleared so the next wait can only pass once the panel's button sets it
        // again.
        Settings.System.putString(main.getContentResolver(), Settings.System.RINGTONE, null);
        panel(R.id.btn_ringtone);
        assertEquals(uri, awaitDefault(main, RingtoneManager.TYPE_RINGTONE));
        // The same URI and still one row mean the second set reused the stored row instead of
        // inserting another.
        assertEquals(1, Media.rows.size());
        // More than 1000 bytes reached the first row's stream, so the sound itself was written,
        // not an empty file.
        assertTrue(Media.files.get(0).size() > 1000);
        panel(R.id.btn_notification);
        // Media ids start at 1, so the notification default's id minus 1 is its row index.
        assertEquals("Notifications", Media.rows.get((int) ContentUris.parseId(awaitDefault(main, RingtoneManager.TYPE_NOTIFICATION)) - 1).get("relative_path"));
        // The contacts permission is asked first: refused, no contact is written.
        panel(R.id.btn_contact_ringtone);
        answerContactsPermission(PackageManager.PERMISSION_DENIED);
        assertEquals(main.getString(R.string.info_permission_denied), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        // No update statement carries custom_ringtone, so no contact was written.
        assertTrue(shadowOf(main.getContentResolver()).getUpdateStatements().stream().noneMatch(u -> u.getContentValues().containsKey("custom_ringtone")));
        panel(R.id.btn_contact_ringtone);
        answerContactsPermission(PackageManager.PERMISSION_GRANTED);
        Intent pick = awaitStarted();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri contact = Uri.parse("content://com.android.contacts/contacts/5");
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contact));
        var updates = shadowOf(main.getContentResolver()).getUpdateStatements();
        var update = updates.get(updates.size() - 1);
        assertEquals(contact, update.getUri());
        assertEquals(uri.toString(), update.getContentValues().getAsString("custom_ringtone"));
        panel(R.id.btn_share);
        // The started intent is a chooser; the ACTION_SEND it wraps sits in its EXTRA_INTENT.
        Intent send = awaitStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(FILES, ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        panel(R.id.btn_cut);
        Intent cut = awaitStarted();
        assertEquals(Intent.ACTION_EDIT, cut.getAction());
        assertEquals(FILES, cut.getData().getAuthority());
    }

    @Test
    public void setRingtoneOffline() throws Exception {
        View row = firstRow();
        // The network is cut only after the list has loaded, so only the sound's download can
        // fail.
        shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        row.findViewById(R.id.icon_menu).performClick();
        pick(R.id.action_set_notification);
        assertTrue(AppHost.waitFor(() -> main.getString(R.string.info_file_error).equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(Media.rows.isEmpty());
    }

    private View firstRow() throws Exception {
        main = Robolectric.buildActivity(RingtoneGosMainActivity.class).setup().get();
        View[] row = {null};
        // A match is a list row: a direct child of a RecyclerView that holds a menu icon. The
        // one-element array carries the found view out of the lambda.
        assertTrue(AppHost.waitFor(() -> (row[0] = find(main.getWindow().getDecorView(), v -> v.getParent() instanceof RecyclerView && v.findViewById(R.id.icon_menu) != null)) != null, 10000));
        return row[0];
    }

    private void pick(int id) {
        pick(main, id);
    }

    /** Picks the item with the id in the popup menu shown. */
    static void pick(Activity main, int id) {
        // Popup menus live in their own windows, so every root view the shadow window manager
        // holds is searched for its first ListView.
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(main.getWindowManager())).getViews()) {
            ListView list = (ListView) find(root, v -> v instanceof ListView);
            for (int i = 0; list != null && i < list.getCount(); i++) {
                if (((MenuItem) list.getItemAtPosition(i)).getItemId() == id) list.performItemClick(null, i, i);
            }
        }
    }

    static View find(View v, Predicate<View> p) {
        // Searches depth first, parent before children; the first match wins, and null means none
        // in the tree.
        if (p.test(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View r = find(((ViewGroup) v).getChildAt(i), p);
            if (r != null) return r;
        }
        return null;
    }

    private void panel(int id) {
        main.findViewById(R.id.drag_drop_container).findViewById(id).performClick();
    }

    static Uri awaitDefault(Context context, int type) throws Exception {
        Uri[] uri = {null};
        AppHost.waitFor(() -> (uri[0] = RingtoneManager.getActualDefaultRingtoneUri(context, type)) != null, 10000);
        // On timeout the latest toast becomes the failure message, showing what the app reported
        // instead.
        assertNotNull(ShadowToast.getTextOfLatestToast(), uri[0]);
        return uri[0];
    }

    /** The system's permission dialog: waits for the request, then answers it. */
    private void answerContactsPermission(int result) throws Exception {
        Intent dialog = awaitStarted();
        String[] asked = {Manifest.permission.WRITE_CONTACTS};
        assertArrayEquals(asked, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        // The permission is granted before the result arrives, so a later permission check by the
        // app sees it held.
        if (result == PackageManager.PERMISSION_GRANTED) shadowOf(main.getApplication()).grantPermissions(asked);
        shadowOf(main).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
    }

    private Intent awaitStarted() throws Exception {
        Intent[] next = {null};
        // getNextStartedActivity removes the intent it returns, so each call yields the next one
        // started.
        assertTrue(AppHost.waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null, 10000));
        return next[0];
    }

    /** The host's MediaStore (rows in memory) and another app's files. */
    public static class Media extends ContentProvider {
        /**
         * The row with id n is at index n-1; files holds the bytes written to the row at the same
         * index.
         */
        static final List<ContentValues> rows = new ArrayList<>();
        static final List<ByteArrayOutputStream> files = new ArrayList<>();

        public boolean onCreate() {
            rows.clear();
            files.clear();
            return true;
        }

        public Uri insert(Uri uri, ContentValues values) {
            rows.add(new ContentValues(values));
            files.add(new ByteArrayOutputStream());
            Uri row = ContentUris.withAppendedId(uri, rows.size());
            // Registering the stream makes the app's openOutputStream on the new row write into
            // files.
            shadowOf(getContext().getContentResolver()).registerOutputStream(row, files.get(rows.size() - 1));
            return row;
        }

        public int update(Uri uri, ContentValues values, String s, String[] args) {
            // The target row comes from the first selection argument when there is one, otherwise
            // from the URI's id. Either way the id is 1-based, and one changed row is always
            // reported.
            rows.get((args != null ? Integer.parseInt(args[0]) : (int) ContentUris.parseId(uri)) - 1).putAll(values);
            return 1;
        }

        public Cursor query(Uri uri, String[] p, String s, String[] args, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "title"});
            for (int i = 0; i < rows.size(); i++) {
                ContentValues v = rows.get(i);
                // && binds tighter than ||: a row matches by its id as the URI's last segment, or,
                // with args, by relative_path in args[0] and title in args[1].
                if (uri.getLastPathSegment().equals("" + (i + 1)) || args != null && args[0].equals(v.get("relative_path")) && args[1].equals(v.get("title"))) {
                    c.addRow(new Object[]{i + 1, v.get("title")});
                }
            }
            return c;
        }

        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens, read-only, a file in the app's cache directory named by the URI's last
            // segment.
            return ParcelFileDescriptor.open(new File(getContext().getCacheDir(), uri.getLastPathSegment()), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        public String getType(Uri uri) {
            return "audio/mp3";
        }

        public int delete(Uri uri, String s, String[] args) {
            return 0;
        }
    }
}
