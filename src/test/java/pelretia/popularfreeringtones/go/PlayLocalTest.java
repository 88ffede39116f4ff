/*
 * Tests the activity that plays an audio file opened from outside the app through an ACTION_VIEW
 * intent, for both file and content URIs. setUp registers SetRingtoneTest.Media under the "media"
 * and "host.files" authorities. It also makes every ShadowMediaPlayer report a 5000 ms track and
 * keeps the last created player in player. open builds and sets up the activity for a URI, waits
 * for playback, and stores the controller so a test can destroy the activity later. The second
 * test checks that a content URI's copy in the temp dir outlives the activity only when it was set
 * as a ringtone.
 */
package pelretia.popularfreeringtones.go;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.ContentFragment;
import unnamed.RingtoneCacheManager;

@RunWith(RobolectricTestRunner.class)
public class PlayLocalTest {
    private MediaPlayer player;
    private ActivityController<RingtoneGosPlayLocalActivity> controller;

    @Before
    public void setUp() throws Exception {
        // A bound view's debounced click left by an earlier test must not block this test's clicks.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        Robolectric.setupContentProvider(SetRingtoneTest.Media.class, "media");
        Robolectric.setupContentProvider(SetRingtoneTest.Media.class, "host.files");
        // MediaInfo(5000, 0) gives every source a 5000 ms duration with no preparation delay,
        // which the screen shows as "00:05".
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        // Keeps the most recently created player so the tests can check its state and position.
        ShadowMediaPlayer.setCreateListener((p, shadow) -> player = p);
    }

    @Test
    public void playLocal() throws Exception {
        RingtoneGosPlayLocalActivity a = open(Uri.fromFile(song("Night Song.mp3")));
        // A file URI in the app's cache dir leads to no permission request.
        assertNull(shadowOf(a).getLastRequestedPermission());
        assertEquals("Night Song.mp3", ((TextView) a.findViewById(R.id.tv_file_name)).getText().toString());
        assertEquals("00:05", ((TextView) a.findViewById(R.id.tv_duration)).getText().toString());
        assertTrue(player.isPlaying());
        View bar = a.findViewById(R.id.seekBar1);
        // Touching at half the bar width seeks to half of 5000 ms, which is 2500 ms.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, 1, 0));
        // The condition is never true, so this only lets 100 ms pass for the seek to take effect.
        AppHost.waitFor(() -> false, 100);
        assertEquals(2500, player.getCurrentPosition());
        // Setting the ringtone stops playback, inserts a media row titled with the file name, and
        // sets the default ringtone.
        a.findViewById(R.id.btn_ringtone).performClick();
        assertFalse(player.isPlaying());
        assertNotNull(SetRingtoneTest.awaitDefault(a, RingtoneManager.TYPE_RINGTONE));
        assertEquals("Night Song.mp3", SetRingtoneTest.Media.rows.get(0).get("title"));
        // Open app starts the splash screen and finishes this activity.
        a.findViewById(R.id.btn_open_app).performClick();
        assertEquals(RingtoneGosSplashActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void contentUriCopyKeptOnlyWhenSetAndExits() throws Exception {
        // Both files are written before the content URIs naming them are opened.
        song("Tone A.mp3");
        song("Tone B.mp3");
        RingtoneGosPlayLocalActivity a = open(Uri.parse("content://host.files/Tone%20A.mp3"));
        a.findViewById(R.id.btn_ringtone).performClick();
        assertNotNull(SetRingtoneTest.awaitDefault(a, RingtoneManager.TYPE_RINGTONE));
        controller.destroy();
        File temp = RingtoneCacheManager.getInstance(a).getTempDir(a);
        // After destroy only Tone A's copy remains in the temp dir, because it was set as the
        // ringtone.
        assertEquals(1, temp.list().length);
        a = open(Uri.parse("content://host.files/Tone%20B.mp3"));
        a.findViewById(R.id.btn_contact_ringtone).performClick();
        Intent[] pick = {null};
        // The contact picker is started asynchronously; the one-element array lets the lambda hand
        // the intent out.
        assertTrue(AppHost.waitFor(() -> (pick[0] = shadowOf(controller.get()).getNextStartedActivity()) != null, 10000));
        shadowOf(a).receiveResult(pick[0], Activity.RESULT_CANCELED, null);
        // After the pick is cancelled, Tone B's copy sits beside Tone A's while the activity
        // lives, giving 2 files.
        assertEquals(2, temp.list().length);
        controller.destroy();
        // Tone B was never set, so destroying the activity removes its copy, leaving 1 file.
        assertEquals(1, temp.list().length);
        a = open(Uri.parse("content://host.files/Tone%20B.mp3"));
        a.findViewById(R.id.btn_close).performClick();
        assertTrue(a.isFinishing());
        a = open(Uri.parse("content://host.files/Tone%20B.mp3"));
        // Denying the requested permissions shows the denied message and finishes the activity.
        a.onRequestPermissionsResult(1001, ContentFragment.PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(a.getString(R.string.info_permission_denied), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    private RingtoneGosPlayLocalActivity open(Uri uri) throws Exception {
        controller = Robolectric.buildActivity(RingtoneGosPlayLocalActivity.class, new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "audio/mpeg")).setup();
        AppHost.waitFor(() -> player != null && player.isPlaying(), 5000);
        return controller.get();
    }

    private static File song(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The content is 2048 zero bytes; the duration the player reports comes from the
            // provider set in setUp.
            out.write(new byte[2048]);
        }
        return file;
    }
}
