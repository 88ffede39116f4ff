/*
 * Tests music playback from the main screen. Tapping play on a top chart row starts
 * RingGoMusicService, whose state the tests read through PlaybackService, the main activity's
 * small bar and the drag-drop panel. Robolectric does not run started services, so until()
 * delivers each intent the app starts to a service it creates on demand, destroys the service once
 * it stops itself, and runs the main looper before checking its condition. Every data source plays
 * as a TONE_MS tone, so a test ends a tone by advancing the looper clock. setUp and tearDown clear
 * the shared playback state, and tearDown also stops the server.
 */
package pelretia.popularfreeringtones.go;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import pelretia.popularfreeringtones.go.fragment.FragmentDragDrop;
import pelretia.popularfreeringtones.go.fragment.FragmentTopChart;
import pelretia.popularfreeringtones.go.playservice.service.RingGoMusicService;
import unnamed.PlaybackService;
import unnamed.Ringtone;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    /**
     * finishTone advances 2100 ms, past the end of the tone. A seek to 90 % leaves 200 ms, which
     * the 500 ms idle in playback covers.
     */
    private static final int TONE_MS = 2000;
    private Application app;
    private RingtoneGosMainActivity main;
    private View panel;
    private ServiceController<RingGoMusicService> service;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppHost.startServer();
        // Host's part: every data source plays as a TONE_MS tone.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(TONE_MS, 0));
        resetPlayback();
        main = Robolectric.buildActivity(RingtoneGosMainActivity.class).setup().get();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // panel is the root view of the FragmentDragDrop, found among the activity's
            // fragments.
            if (f instanceof FragmentDragDrop) panel = f.getView();
        }
    }

    @After
    public void tearDown() {
        // The service is destroyed before the playback state is reset.
        if (service != null) service.destroy();
        resetPlayback();
        server.RingtoneServer.stop();
    }

    private static void resetPlayback() {
        PlaybackService state = PlaybackService.getInstance();
        state.setPlaylist(null);
        state.setCurrentRingtone(null);
        state.clearState();
    }

    @Test
    public void playback() throws Exception {
        playRow(0);
        // peekNextStartedService leaves the intent queued, so the next until() still delivers it
        // to the service.
        assertEquals(app.getPackageName() + ".action.PLAY", shadowOf(app).peekNextStartedService().getAction());
        ArrayList<Ringtone> list = PlaybackService.getInstance().getPlaylist();
        String first = list.get(0).getTitle();
        assertTrue(until(PlaybackTest::isPlaying));
        // resolvePath(app, false) must point to a file that already exists once playback has
        // started.
        assertTrue(new File(list.get(0).resolvePath(app, false)).isFile());
        assertEquals(first, main.mTvSmallSong.getText().toString());
        assertEquals(first, ((TextView) panel.findViewById(R.id.tv_now_playing)).getText().toString());
        assertEquals(R.drawable.ic_pause_white_36dp, icon(main.mBtnSmallPlay));

        // Panel: pause, play, next, previous.
        tap(main.mLayoutSmallControl);
        click(R.id.fb_play);
        assertTrue(until(() -> !isPlaying()));
        assertEquals(R.drawable.ic_play_arrow_white_36dp, icon(panel.findViewById(R.id.fb_play)));
        click(R.id.fb_play);
        assertTrue(until(PlaybackTest::isPlaying));
        click(R.id.btn_next);
        assertTrue(until(() -> playing(list.get(1))));
        click(R.id.btn_prev);
        assertTrue(until(() -> playing(list.get(0))));

        // Small bar: next and previous.
        tap(main.mBtnSmallNext);
        assertTrue(until(() -> playing(list.get(1))));
        tap(main.mBtnSmallPrev);
        assertTrue(until(() -> playing(list.get(0))));

        // Seek to 90 %: the tone soon ends; repeat off plays the next.
        View seek = panel.findViewById(R.id.seekBar1);
        touch(seek, MotionEvent.ACTION_DOWN);
        touch(seek, MotionEvent.ACTION_UP);
        // A condition that is always true delivers pending intents and runs the looper once, so
        // the seek reaches the service.
        until(() -> true);
        // 2000 ms at 90 % is 1800 ms, so 500 ms more runs past the end. With repeat left off, the
        // next tone starts.
        ShadowLooper.idleMainLooper(TONE_MS / 4, TimeUnit.MILLISECONDS);
        assertTrue(until(() -> playing(list.get(1))));
        tap(main.mBtnSmallPlay);
        assertTrue(until(() -> !isPlaying()));

        // Favourite and share from the panel.
        click(R.id.btn_favorite);
        assertTrue(until(() -> main.mDataManager.getList(7) != null && main.mDataManager.getList(7).contains(list.get(1))));
        click(R.id.btn_share);
        Intent[] share = {null};
        // The share chooser is started asynchronously, so the test polls for it and keeps it in
        // the one-element array.
        assertTrue(until(() -> (share[0] = shadowOf(main).getNextStartedActivity()) != null));
        assertEquals(Intent.ACTION_CHOOSER, share[0].getAction());
    }

    @Test
    public void nextWhileLoadingPlaysTheNext() throws Exception {
        playRow(1);
        // The service is built by hand here instead of in until(), so the main looper does not run
        // while the first tone is fetched.
        Intent play = shadowOf(app).getNextStartedService();
        service = Robolectric.buildService(RingGoMusicService.class, play).create();
        service.get().onStartCommand(play, 0, 1);
        ArrayList<Ringtone> list = PlaybackService.getInstance().getPlaylist();
        // The first tone is fetched; the main looper, which would make its player, does not run meanwhile.
        File first = new File(app.getCacheDir(), "none");
        // Polls up to 250 × 20 ms, that is 5 s, for the tone's file. The loop starts from a path
        // that is not a file.
        for (int i = 0; i < 250 && !first.isFile(); i++) {
            Thread.sleep(20);
            first = new File(list.get(1).resolvePath(app, false));
        }
        // NEXT is sent before the first tone's player exists. The service's player must end up
        // with list 2's path, not list 1's.
        service.get().onStartCommand(new Intent(app.getPackageName() + ".action.NEXT").putExtra("value", 1), 0, 2);
        assertTrue(until(() -> playing(list.get(2))));
        MediaPlayer player = ReflectionHelpers.getField(service.get(), "mediaPlayer");
        assertEquals(DataSource.toDataSource(list.get(2).resolvePath(app, false)), shadowOf(player).getDataSource());
    }

    @Test
    public void endOfToneFollowsRepeatMode() throws Exception {
        playRow(0);
        ArrayList<Ringtone> list = PlaybackService.getInstance().getPlaylist();
        Ringtone first = list.get(0), last = list.get(list.size() - 1);
        assertTrue(until(() -> playing(first)));
        // Each click on cb_repeat steps the repeat mode; the messages below name the order: one,
        // all, off.
        click(R.id.cb_repeat);
        finishTone();
        assertTrue("one: the same tone", until(() -> playing(first)));
        click(R.id.cb_repeat);
        // Previous from the first tone wraps to the last one.
        tap(main.mBtnSmallPrev);
        assertTrue("previous wraps to the last", until(() -> playing(last)));
        finishTone();
        assertTrue("all: wraps to the first", until(() -> playing(first)));
        click(R.id.cb_repeat);
        tap(main.mBtnSmallPrev);
        assertTrue(until(() -> playing(last)));
        finishTone();
        // With repeat off, the end of the last tone stops the service, and until() then destroys
        // it and sets service to null.
        assertTrue("off: the end stops", until(() -> service == null && !isPlaying()));
        assertEquals(R.drawable.ic_play_arrow_white_36dp, icon(main.mBtnSmallPlay));
    }

    @Test
    public void notificationHeadphonesAndFocus() throws Exception {
        playRow(0);
        ArrayList<Ringtone> list = PlaybackService.getInstance().getPlaylist();
        assertTrue(until(() -> playing(list.get(0))));
        // Notification buttons (RingGoMusicIntentReceiver).
        assertEquals(list.get(0).getTitle(), ((TextView) notification(R.id.tv_song)).getText().toString());
        notification(R.id.btn_play).performClick();
        assertTrue(until(() -> !isPlaying()));
        notification(R.id.btn_play).performClick();
        assertTrue(until(PlaybackTest::isPlaying));
        notification(R.id.btn_next).performClick();
        assertTrue(until(() -> playing(list.get(1))));

        // An ACTION_AUDIO_BECOMING_NOISY broadcast is expected to pause playback.
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        assertTrue("unplugged pauses", until(() -> !isPlaying()));
        tap(main.mBtnSmallPlay);
        assertTrue(until(PlaybackTest::isPlaying));

        AudioManager.OnAudioFocusChangeListener focus =
                shadowOf(app.getSystemService(AudioManager.class)).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertTrue("focus loss pauses", until(() -> !isPlaying()));
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue("focus gain resumes", until(PlaybackTest::isPlaying));
        assertEquals(R.drawable.ic_pause_white_36dp, icon(main.mBtnSmallPlay));
        tap(main.mBtnSmallPlay);
        assertTrue("a tap pauses after the focus came back", until(() -> !isPlaying()));
        tap(main.mBtnSmallPlay);
        assertTrue(until(PlaybackTest::isPlaying));
        ShadowMediaPlayer player = shadowOf((MediaPlayer) ReflectionHelpers.getField(service.get(), "mediaPlayer"));
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        // A transient loss that may duck sets the left volume to exactly 0.1.
        assertEquals(0.1f, player.getLeftVolume(), 0f);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals("full volume once the ducking ends", 1f, player.getLeftVolume(), 0f);

        // Stop from the notification makes the service stop itself, so until() destroys it and
        // sets service to null.
        notification(R.id.btn_stop).performClick();
        assertTrue(until(() -> service == null));
        assertEquals(R.drawable.ic_play_arrow_white_36dp, icon(main.mBtnSmallPlay));
    }

    @Test
    public void offlinePlaysOnlyTonesOnTheDevice() throws Exception {
        playRow(0);
        ArrayList<Ringtone> list = PlaybackService.getInstance().getPlaylist();
        assertTrue(until(() -> playing(list.get(0))));
        playRow(1);
        assertTrue(until(() -> playing(list.get(1))));
        // Rows 0 and 1 have already been played online. With no network, row 2 starts no service
        // and shows a toast, while row 0 still plays.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        playRow(2);
        assertEquals(app.getString(R.string.info_connect_to_play), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
        playRow(0);
        assertTrue(until(() -> playing(list.get(0))));
    }

    // Runs the looper and hands the service (created on the first, destroyed once stopped) each intent the app
    // starts it with, until the condition holds.
    private boolean until(BooleanSupplier condition) throws Exception {
        return AppHost.waitFor(() -> {
            Intent intent;
            // Drains every queued intent before checking whether the service stopped itself.
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                if (service == null) service = Robolectric.buildService(RingGoMusicService.class, intent).create();
                service.get().onStartCommand(intent, 0, 1);
            }
            // Once stopped, the service is destroyed and dropped, so the next queued intent
            // creates a new service.
            if (service != null && shadowOf(service.get()).isStoppedBySelf()) {
                service.destroy();
                service = null;
            }
            ShadowLooper.idleMainLooper();
            return condition.getAsBoolean();
        }, 10000);
    }

    // Taps play on a top chart row (filled from the server stand-in).
    private void playRow(int index) throws Exception {
        List<View> icons = new ArrayList<>();
        // Rows are laid out asynchronously, so play icons are collected from every top chart
        // fragment until the index exists; index counts across all visible rows.
        assertTrue(until(() -> {
            icons.clear();
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof FragmentTopChart && f.getView() != null) {
                    RecyclerView list = f.getView().findViewById(R.id.list_datas);
                    for (int i = 0; i < list.getChildCount(); i++) {
                        View icon = list.getChildAt(i).findViewById(R.id.icon_play);
                        if (icon != null) icons.add(icon);
                    }
                }
            }
            return icons.size() > index;
        }));
        icons.get(index).performClick();
    }

    private static boolean isPlaying() {
        return PlaybackService.getInstance().isPlaying();
    }

    private boolean playing(Ringtone ringtone) {
        // Service state, current id and the small bar's title must all agree before a tone counts
        // as playing.
        return isPlaying() && PlaybackService.getInstance().isCurrentSong(ringtone.getId())
                && ringtone.getTitle().contentEquals(main.mTvSmallSong.getText());
    }

    private void finishTone() {
        ShadowLooper.idleMainLooper(TONE_MS + 100, TimeUnit.MILLISECONDS);
    }

    private View notification(int id) {
        Notification note = shadowOf(service.get()).getLastForegroundNotification();
        // Inflates the last foreground notification's RemoteViews into real views, so its buttons
        // can be found and clicked.
        return note.contentView.apply(app, null).findViewById(id);
    }

    private void click(int id) {
        tap(panel.findViewById(id));
    }

    // Bound clicks are debounced until the looper runs.
    private static void tap(View view) {
        // Runs the looper first, so a debounced listener is enabled again before the click.
        ShadowLooper.idleMainLooper();
        view.performClick();
    }

    private static int icon(View view) {
        // Reads the resource id the image's drawable was created from, which is compared with the
        // play and pause icons.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Touches at 90 % of the view's width, 1 px down.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, view.getWidth() * 0.9f, 1, 0));
    }
}
