/*
 * Plays ringtones one at a time through MediaPlayer as a foreground service, driven by
 * package-prefixed actions that arrive in onStartCommand. Songs come from the PlaybackService
 * singleton. requestPrepare resolves the song's path on a background executor, then on the main
 * thread creates a player and calls prepareAsync, and the prepared listener starts playback. The
 * playerState codes, the busy flag and the audioFocus value are shared by the player listeners,
 * the audio-focus callbacks and the commands. Every state change is announced as an
 * ACTION_BROADCAST_PLAYER broadcast. Stopping releases the player, leaves the foreground, stops
 * the service and clears the PlaybackService state.
 */
package pelretia.popularfreeringtones.go.playservice.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import pelretia.popularfreeringtones.go.R;
import pelretia.popularfreeringtones.go.RingtoneGosMainActivity;

import unnamed.AppExecutors;
import unnamed.AudioFocusHelper;
import unnamed.AudioFocusListener;
import unnamed.FileUtils;
import unnamed.PlaybackService;
import unnamed.Ringtone;

public class RingGoMusicService extends Service implements AudioFocusListener {

    private NotificationManager notificationManager;

    // 1 preparing, 2 playing, 3 paused, 4 idle, 5 nothing playable
    private int playerState = 4;

    private Ringtone song;

    private AudioFocusHelper audioFocusHelper = null;

    private MediaPlayer mediaPlayer = null;

    /**
     * Set while a path is being resolved, and cleared by the main-thread callback or by
     * stopPlayback. While it is set, requestPrepare does nothing, and a song change made during
     * loading is caught instead by the loading != song check.
     */
    private boolean busy;

    private enum AudioFocus {
        NO_FOCUS_NO_DUCK,
        NO_FOCUS_CAN_DUCK,
        FOCUSED;

    }

    /**
     * It starts out unfocused, so the first requestPrepare asks the helper for focus.
     */
    private AudioFocus audioFocus = AudioFocus.NO_FOCUS_NO_DUCK;

    /**
     * The Handler is bound to the looper of the thread that builds the service. It carries only
     * the progress ticks, so removeCallbacksAndMessages(null) cancels all of them.
     */
    private Handler handler = new Handler();

    /**
     * This is synchronized with fetchAndPrepare, and it requests audio focus even when a load is
     * already under way. With no song, state 5 makes stopPlayback broadcast STOP with the value 1.
     */
    private synchronized void requestPrepare() {
        updateAudioFocus();
        if (!busy) {
            playerState = 4;
            busy = true;
            if (song == null) {
                playerState = 5;
                stopPlayback();
                return;
            }
            if (PlaybackService.getInstance().isPlaying()) {
                releasePlayer();
            }
            fetchAndPrepare();
        }
    }

    private synchronized void fetchAndPrepare() {
        if (song != null) {
            // Cancels the previous song's progress ticks before its player is released.
            handler.removeCallbacksAndMessages(null);
            releasePlayer();

            broadcastAction(".action.LOADING");

            PlaybackService.getInstance().setLoading(true);
            updateNotification();

            // Resolve the path in the background, then play it on the main thread
            Ringtone loading = song;
            // The song is captured in loading so the callback can tell whether song was replaced
            // during the background resolve.
            AppExecutors.getInstance().backgroundExecutor().execute(() -> {
                String path = loading.resolvePath(this, true);
                AppExecutors.getInstance().mainThread().execute(() -> {
                    busy = false;
                    if (loading != song) {
                        // Next or previous came while loading: that song is prepared instead.
                        requestPrepare();
                    } else if (!TextUtils.isEmpty(path)) {
                        playUrl(path);
                    } else {
                        // When no path could be resolved, the player moves on to the next song if
                        // there is one. Otherwise state 5 makes the STOP broadcast carry the value
                        // 1.
                        PlaybackService.getInstance().setLoading(false);
                        if (PlaybackService.getInstance().hasNext(this)) {
                            playerState = 4;
                            playNext(true);
                            broadcastAction(".action.NEXT");
                        } else {
                            playerState = 5;
                            broadcastAction(".action.DIMISS_LOADING");
                            stopPlayback();
                        }
                    }
                });
            });

        }
    }

    /**
     * Every 1000 ms this broadcasts UPDATE_POS with the player's position, and it re-posts itself
     * while the position is below the song's timestamp, which onPrepared sets to the duration. For
     * example, with a 30000 ms song, ticks stop after one reports 30000 or more. A released player
     * (null) also ends the chain.
     */
    private void scheduleProgressUpdate() {
        handler.postDelayed(() -> {
            // The field is read into a local once, so the checks and the call use the same player.
            MediaPlayer player = mediaPlayer;
            if (player != null && song != null) {
                try {
                    int currentPosition = player.getCurrentPosition();
                    broadcastState(".action.UPDATE_POS", currentPosition);
                    if (currentPosition < song.getTimestamp()) {
                        scheduleProgressUpdate();
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
            }
        }, 1000);
    }

    private void updateAudioFocus() {
        try {
            // Focus is requested only when it is not already held. A refused request leaves the
            // state as it was.
            if (audioFocus != null && audioFocus != AudioFocus.FOCUSED) {
                if (audioFocusHelper != null && audioFocusHelper.requestFocus()) {
                    audioFocus = AudioFocus.FOCUSED;
                }
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * This acts only in state 2 or 3. Losing focus pauses the player without changing playerState,
     * so a later focus gain can start it again. Ducking drops the volume to 0.1 and full focus
     * restores 1.0. In state 3 with focus, a stopped player is also started.
     */
    private void updatePlayback() {
        try {
            if (mediaPlayer != null && (playerState == 2 || playerState == 3)) {
                if (audioFocus == AudioFocus.NO_FOCUS_NO_DUCK) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        handler.removeCallbacksAndMessages(null);
                        broadcastAction(".action.PAUSE");
                    }
                } else {
                    if (audioFocus == AudioFocus.NO_FOCUS_CAN_DUCK) {
                        mediaPlayer.setVolume(.1f, .1f);
                    } else {
                        mediaPlayer.setVolume(1.0f, 1.0f);
                    }
                    if (!mediaPlayer.isPlaying()) {
                        mediaPlayer.start();
                        scheduleProgressUpdate();
                        broadcastAction(".action.PLAY");
                    }
                }
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }


    /**
     * Create media player
     */
    private void createPlayer() {
        try {
            // Each song gets a new player, because releasePlayer has already released and nulled
            // the old one.
            mediaPlayer = new MediaPlayer();
            // A partial wake lock keeps the CPU running while the screen is off during playback.
            mediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);

            mediaPlayer.setOnPreparedListener(mp -> {

                broadcastAction(".action.DIMISS_LOADING");

                PlaybackService.getInstance().setLoading(false);

                playerState = 2;

                // The duration is stored as the timestamp, and scheduleProgressUpdate uses it as
                // its stop point.
                if (song != null)
                    song.setTimestamp(mp.getDuration());

                updatePlayback();
                updateNotification();

            });
            mediaPlayer.setOnCompletionListener(mp -> {
                // The value -100 tells listeners that the track ended. After that the player
                // advances with fromUser set to true.
                broadcastState(".action.UPDATE_POS", -100);

                playerState = 4;
                playNext(true);
                broadcastAction(".action.NEXT");

            });
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {

                try {
                    PlaybackService.getInstance().setLoading(false);
                    if (PlaybackService.getInstance().hasNext(this)) {
                        playerState = 4;
                        playNext(true);
                        broadcastAction(".action.NEXT");
                    } else {
                        playerState = 5;
                        broadcastAction(".action.DIMISS_LOADING");
                        stopPlayback();
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                }

                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener and advance a second time.
                return true;
            });
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            // The player is shared with PlaybackService, and releasePlayer clears it again.
            PlaybackService.getInstance().setMediaPlayer(mediaPlayer);
        } catch (Exception exp) {
            exp.printStackTrace();
            playerState = 5;
            stopPlayback();
        }
    }

    private void playNext(boolean fromUser) {
        fetchNextSong(fromUser, false);
    }

    /**
     * clicked reaches PlaybackService.nextSong unchanged. When there is no next song, state 4
     * makes the STOP broadcast omit its value, unlike playPrevious, which uses 5.
     */
    private void fetchNextSong(boolean fromUser, boolean clicked) {
        try {
            song = PlaybackService.getInstance().nextSong(this, fromUser, clicked);
            if (song != null) {
                requestPrepare();
            } else {
                playerState = 4;
                stopPlayback();
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    private void playCurrent() {
        resumePlayback(true);
    }


    private void playPrevious(boolean fromUser) {
        try {
            song = PlaybackService.getInstance().previousSong(this, fromUser);
            if (song != null) {
                requestPrepare();
            } else {
                playerState = 5;
                stopPlayback();
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    private void stopPlayback() {
        busy = false;
        try {
            // Only state 5 (nothing playable) is reported as the value 1. The -1 otherwise is
            // dropped by broadcastState, so the STOP broadcast then has no value.
            int state = playerState == 5 ? 1 : -1;
            releaseService();
            broadcastState(".action.STOP", state);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    private void togglePlayback() {
        try {
            // A paused or idle player resumes, without forcing a reload. Any other state goes to
            // pausePlayback, which changes something only in state 2.
            if (playerState == 3 || playerState == 4) {
                resumePlayback(false);
            } else {
                pausePlayback();
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    private void pausePlayback() {
        if (song != null && mediaPlayer != null) {
            try {
                if (playerState == 2) {
                    playerState = 3;
                    mediaPlayer.pause();
                    updateNotification();
                    broadcastAction(".action.PAUSE");
                }
            } catch (Exception exp) {
                exp.printStackTrace();
                // If pausing throws, the service moves on to the next song rather than keep a
                // player in an unknown state.
                playNext(false);
            }
        } else {
            playerState = 5;
            stopPlayback();
        }
    }

    /**
     * The current ringtone is re-read from PlaybackService. In state 4 or 2, or when forced, the
     * song is prepared again from the start and NEXT is broadcast. Only state 3 resumes in place.
     * For example, a PLAY command always passes forced = true, so a paused song restarts from the
     * beginning.
     */
    private void resumePlayback(boolean forced) {
        if (PlaybackService.getInstance().getPlaylist() == null) {
            playerState = 5;
            stopPlayback();
            return;
        }
        song = PlaybackService.getInstance().getCurrentRingtone();
        if (song == null) {
            playerState = 5;
            stopPlayback();
            return;
        }
        if (playerState == 4 || playerState == 2 || forced) {
            requestPrepare();
            broadcastAction(".action.NEXT");
        } else if (playerState == 3) {
            playerState = 2;
            updatePlayback();
            updateNotification();
        }
    }

    private void seekPosition(int position) {
        try {
            // Both 0 and the missing-extra default of -1 are ignored, and seeking happens only
            // once a song is prepared (state 2 or 3).
            if ((playerState == 2 || playerState == 3) && position > 0 && mediaPlayer != null) {
                mediaPlayer.seekTo(position);
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * This tears down both the player and the service, and it ends by clearing the PlaybackService
     * state, so it is the last step of every stop.
     */
    private void releaseService() {
        handler.removeCallbacksAndMessages(null);
        releasePlayer();
        try {
            stopForeground(true);
            stopSelf();
            PlaybackService.getInstance().clearState();
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    private void releasePlayer() {
        try {
            if (mediaPlayer != null) {
                // reset comes before release. playerState returns to 4 whether or not a player
                // existed.
                mediaPlayer.reset();
                mediaPlayer.release();
                PlaybackService.getInstance().setMediaPlayer(null);
                mediaPlayer = null;
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        playerState = 4;
    }

    private void broadcastAction(String action) {
        broadcastState(action, -1);
    }

    /**
     * A new player is created for each URL. State 1 is set only after setDataSource succeeds, and
     * prepareAsync later triggers the prepared or error listener.
     */
    private void playUrl(String url) {
        createPlayer();
        try {
            if (mediaPlayer != null) {
                mediaPlayer.setDataSource(url);
                playerState = 1;
                mediaPlayer.prepareAsync();
            }
        } catch (Exception exp) {
            exp.printStackTrace();
            stopPlayback();
        }
    }

    /**
     * The whole notification is rebuilt on each call and passed to startForeground under id 12,
     * which replaces the previous one. Its buttons send broadcasts to RingGoMusicIntentReceiver,
     * which then decides whether to forward them here. The play button's icon follows
     * PlaybackService.isPlaying.
     */
    private void updateNotification() {
        try {
            String name = getPackageName();
            Intent intent = new Intent(getApplicationContext(),
                    RingtoneGosMainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 12, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            String channelId = getPackageName() + ".N2";
            if (FileUtils.isOreoOrAbove()) {
                try {
                    // The channel is created on every update, and creating a channel whose id
                    // already exists leaves it in place.
                    NotificationChannel channel = new NotificationChannel(channelId, "FreeRingtoneGoNewChannel", NotificationManager.IMPORTANCE_LOW);
                    channel.enableLights(true);
                    channel.setLightColor(Color.RED);
                    channel.setShowBadge(true);
                    channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                    notificationManager.createNotificationChannel(channel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            builder.setSmallIcon(R.drawable.ic_ringtone_white_36dp);
            builder.setColor(getResources().getColor(R.color.colorPrimaryDark));
            builder.setShowWhen(false);

            Intent next = new Intent(this, RingGoMusicIntentReceiver.class);
            next.setAction(name + ".action.NEXT");
            // NEXT, STOP and TOGGLE share request code 100, and they stay separate PendingIntents
            // because their actions differ.
            PendingIntent pnext = PendingIntent.getBroadcast(this, 100, next, 0);

            Intent stop = new Intent(this, RingGoMusicIntentReceiver.class);
            stop.setAction(name + ".action.STOP");
            PendingIntent pstop = PendingIntent.getBroadcast(this, 100, stop, 0);

            Intent toggle = new Intent(this, RingGoMusicIntentReceiver.class);
            toggle.setAction(name + ".action.TOGGLE_PLAYBACK");
            PendingIntent ptoggle = PendingIntent.getBroadcast(this, 100, toggle, 0);


            RemoteViews views = new RemoteViews(getPackageName(), R.layout.item_small_notification_music);
            views.setOnClickPendingIntent(R.id.btn_stop, pstop);
            views.setOnClickPendingIntent(R.id.btn_next, pnext);
            views.setOnClickPendingIntent(R.id.btn_play, ptoggle);
            views.setTextViewText(R.id.tv_song, song != null ? song.getTitle() : getString(R.string.info_loading));

            if (PlaybackService.getInstance().isPlaying()) {
                views.setImageViewResource(R.id.btn_play, R.drawable.ic_pause_white_36dp);
            } else {
                views.setImageViewResource(R.id.btn_play, R.drawable.ic_play_arrow_white_36dp);
            }
            builder.setCustomContentView(views);
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
            Notification notification = builder.build();
            notification.contentIntent = pendingIntent;
            // With FLAG_NO_CLEAR, the user cannot swipe away the notification while the service
            // runs.
            notification.flags |= Notification.FLAG_NO_CLEAR;
            startForeground(12, notification);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Focus is given up and marked NO_FOCUS_NO_DUCK, and a playing player is toggled into state 3.
     * The next requestPrepare or focus gain asks for focus again.
     */
    @Override
    public void onAudioFocusLost() {
        try {
            if (audioFocusHelper != null)
                audioFocusHelper.abandonFocus();
            audioFocus = AudioFocus.NO_FOCUS_NO_DUCK;
            if (mediaPlayer != null && mediaPlayer.isPlaying())
                togglePlayback();
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    @Override
    public void onAudioFocusGained() {
        try {
            updateAudioFocus();
            // A paused player (state 3) is restarted; a playing one gets its full volume back.
            if (playerState == 3) {
                // Moving to state 2 before updatePlayback is what lets it act and start the
                // player.
                playerState = 2;
                updatePlayback();
                updateNotification();
            } else if (playerState == 2) {
                updatePlayback();
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    @Override
    public void onAudioDuckChanged(boolean duck) {
        try {
            // Ducking lowers the volume to 0.1. Ending a duck without regaining focus sets
            // NO_FOCUS_NO_DUCK, which makes updatePlayback pause the player.
            audioFocus = duck ? AudioFocus.NO_FOCUS_CAN_DUCK : AudioFocus.NO_FOCUS_NO_DUCK;
            if (mediaPlayer != null && mediaPlayer.isPlaying())
                updatePlayback();
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        audioFocusHelper = new AudioFocusHelper(getApplicationContext(), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After the release the player is null, so onAudioFocusLost only abandons focus here.
        releaseService();
        onAudioFocusLost();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String name = getPackageName();
        // value defaults to -1 when no extra was sent, and the receiver sends 1 for a notification
        // NEXT.
        String action = intent.getAction();
        if (!TextUtils.isEmpty(action)) {
            int value = intent.getIntExtra("value", -1);
            if (action.equals(name + ".action.TOGGLE_PLAYBACK")) {
                togglePlayback();
            } else if (action.equals(name + ".action.PLAY")) {
                // These commands call startForeground through updateNotification straight away, as
                // a service started with startForegroundService must do.
                updateNotification();
                playCurrent();
            } else if (action.equals(name + ".action.NEXT")) {
                updateNotification();
                fetchNextSong(false, value == 1);
            } else if (action.equals(name + ".action.STOP")) {
                updateNotification();
                stopPlayback();
            } else if (action.equals(name + ".action.PREVIOUS")) {
                updateNotification();
                playPrevious(value == 1);
            } else if (action.equals(name + ".action.ACTION_SEEK")) {
                seekPosition(value);
            }
        }
        // If the system kills the service, it is not restarted.
        return START_NOT_STICKY;
    }

    /**
     * All states go out under a single package-prefixed action. The specific event is carried in
     * the "action" extra, and "value" is added only when it is not -1. For example,
     * broadcastState(".action.UPDATE_POS", 5000) sends the package name plus ".action.UPDATE_POS"
     * with the value 5000.
     */
    public void broadcastState(String action, int value) {
        try {
            Intent intent = new Intent(getPackageName() + ".action.ACTION_BROADCAST_PLAYER");

            if (value != -1)
                intent.putExtra("value", value);

            intent.putExtra("action", getPackageName() + action);

            sendBroadcast(intent);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

}
