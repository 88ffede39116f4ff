/*
 * Callbacks through which AudioFocusHelper reports focus gain, focus loss and ducking.
 */
package unnamed;

public interface AudioFocusListener {
    void onAudioFocusGained();

    void onAudioFocusLost();

    void onAudioDuckChanged(boolean canDuck);
}
