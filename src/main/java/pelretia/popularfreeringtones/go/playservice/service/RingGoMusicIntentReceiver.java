/*
 * Forwards headset-unplug and notification-button broadcasts to RingGoMusicService as start
 * commands that use the same package-prefixed action names. It decides from PlaybackService's
 * current flags whether each action is worth forwarding, so that stale or redundant taps are
 * dropped. On Oreo and above the service is started as a foreground service.
 */
package pelretia.popularfreeringtones.go.playservice.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.text.TextUtils;

import unnamed.PlaybackService;
import unnamed.FileUtils;

public class RingGoMusicIntentReceiver extends BroadcastReceiver {

    private void sendAction(Context context, String action) {
        sendActionWithValue(context, action, 0);
    }

    /**
     * A value of 0 means no extra is put, and the service then reads "value" as its default of -1.
     * For example, a forwarded NEXT carries 1, which the service turns into fetchNextSong(false,
     * true).
     */
    private void sendActionWithValue(Context context, String action, int value) {
        try {
            Intent intent = new Intent(context, RingGoMusicService.class);
            intent.setAction(context.getPackageName() + action);
            if (value != 0) {
                intent.putExtra("value", value);
            }
            if (FileUtils.isOreoOrAbove()) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // A null intent or an empty action is ignored. Every exception is printed rather than
            // thrown out of onReceive.
            if (!(intent == null || TextUtils.isEmpty(intent.getAction()))) {
                String action = intent.getAction();
                String packageName = context.getPackageName();
                // The audio is about to become noisy, such as when headphones are unplugged.
                // Playback is toggled to a pause only if something is playing, so a paused player
                // is never restarted here.
                if (action.equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
                    if (PlaybackService.getInstance().isPlaying())
                        sendAction(context, ".action.TOGGLE_PLAYBACK");
                } else if (action.equals(packageName + ".action.NEXT")) {
                    // Skipping is refused while a song is still loading, so repeated taps do not
                    // queue up several NEXT commands.
                    if (!PlaybackService.getInstance().isLoading())
                        sendActionWithValue(context, ".action.NEXT", 1);
                } else if (action.equals(packageName + ".action.TOGGLE_PLAYBACK")) {
                    if (PlaybackService.getInstance().isActive())
                        sendAction(context, ".action.TOGGLE_PLAYBACK");
                } else if (action.equals(packageName + ".action.STOP")) {
                    sendAction(context, ".action.STOP");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
