/*
 * Asks Android's AudioManager for lasting music focus and turns the focus changes the system
 * reports into calls on an AudioFocusListener. The same helper instance is passed when requesting
 * and when abandoning, so the system pairs the two calls to one request.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;

/**
 * Requests and abandons music audio focus and reports focus changes to the listener.
 */
public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {
    private final AudioManager audioManager;
    private final AudioFocusListener listener;

    public AudioFocusHelper(Context context, AudioFocusListener listener) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.listener = listener;
    }

    public boolean requestFocus() {
        // Any answer other than AUDIOFOCUS_REQUEST_GRANTED gives false.
        return audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public void abandonFocus() {
        audioManager.abandonAudioFocus(this);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Focus coming back is reported only as onAudioFocusGained; values this chain does not
        // test, such as transient gains, are ignored.
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            listener.onAudioFocusGained();
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            listener.onAudioDuckChanged(true);
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            listener.onAudioFocusLost();
        }
    }
}
