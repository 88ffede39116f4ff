/*
 * One process-wide instance, made lazily by getInstance, holds the playlist, the current ringtone,
 * the player and a loading flag that the screens query and set. nextSong and previousSong turn the
 * repeat mode into a step and a wrap rule for move. move walks the playlist from the current
 * ringtone's index, skips ad rows and makes the ringtone it lands on current.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.ArrayList;

/**
 * Playback state shared by the music service and the screens: the playlist, the current ringtone,
 * the player and the loading flag. Next and previous follow the repeat mode (0 off, 1 one, 2 all).
 */
public class PlaybackService {
    private static PlaybackService instance;

    private ArrayList<Ringtone> playlist;
    private Ringtone currentRingtone;
    private MediaPlayer mediaPlayer;
    private boolean loading;

    public static synchronized PlaybackService getInstance() {
        if (instance == null) {
            instance = new PlaybackService();
        }
        return instance;
    }

    public boolean isPlaying() {
        try {
            return mediaPlayer != null && mediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isPrepared() {
        // Prepared means a player is held and loading has been cleared; isActive is true in either
        // case.
        return mediaPlayer != null && !loading;
    }

    /**
     * True while the service holds a player or is preparing one.
     */
    public boolean isActive() {
        return mediaPlayer != null || loading;
    }

    public boolean isCurrentSong(long id) {
        return currentRingtone != null && currentRingtone.getId() == id;
    }

    public Ringtone getCurrentRingtone() {
        return currentRingtone;
    }

    public void setCurrentRingtone(Ringtone ringtone) {
        this.currentRingtone = ringtone;
    }

    public ArrayList<Ringtone> getPlaylist() {
        return playlist;
    }

    public void setPlaylist(ArrayList<Ringtone> playlist) {
        this.playlist = playlist;
    }

    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    /**
     * A tone that ends replays under repeat one; a click always moves on. Past the end the list
     * wraps under repeat all or on a click, otherwise null. Ad rows are skipped.
     */
    public Ringtone nextSong(Context context, boolean fromUser, boolean clicked) {
        int mode = AppUtils.getRepeatMode(context);
        // Under repeat one, a tone that ends on its own returns the same ringtone; with no current
        // ringtone it falls through to move.
        if (!clicked && mode == 1 && currentRingtone != null) {
            return currentRingtone;
        }
        return move(1, mode == 2 || clicked);
    }

    public Ringtone previousSong(Context context, boolean fromUser) {
        // Wraps under repeat all or when fromUser is true; otherwise stepping back from the first
        // row gives null.
        return move(-1, AppUtils.getRepeatMode(context) == 2 || fromUser);
    }

    /**
     * Whether a failed tone can be skipped to a later one; repeat one and the end of the list stop.
     */
    public boolean hasNext(Context context) {
        // The playlist null check comes first because indexOfCurrent reads it; with no current
        // match the index is -1, so any non-empty list has a next.
        return AppUtils.getRepeatMode(context) != 1 && playlist != null && indexOfCurrent() + 1 < playlist.size();
    }

    public void clearState() {
        // Only the reference is dropped; the playlist and current ringtone stay.
        loading = false;
        mediaPlayer = null;
    }

    private int indexOfCurrent() {
        if (currentRingtone != null) {
            // Matches by id and returns the first match; -1 when nothing matches or there's no
            // current ringtone.
            for (int i = 0; i < playlist.size(); i++) {
                if (playlist.get(i).getId() == currentRingtone.getId()) {
                    return i;
                }
            }
        }
        return -1;
    }

    private Ringtone move(int step, boolean wrap) {
        if (playlist == null || playlist.isEmpty()) {
            return null;
        }
        int size = playlist.size();
        int index = indexOfCurrent();
        // With no current ringtone a backward step starts past the end, so its first step lands on
        // the last row; a forward step starts from -1 and lands on row 0.
        if (index < 0 && step < 0) {
            index = size;
        }
        // At most size steps, so a list of only ad rows ends in null instead of looping.
        for (int n = 0; n < size; n++) {
            index += step;
            if (index < 0 || index >= size) {
                if (!wrap) {
                    return null;
                }
                // Example with size 5: index 5 becomes 0 and -1 becomes 4.
                index = (index + size) % size;
            }
            Ringtone ringtone = playlist.get(index);
            if (!ringtone.isAd()) {
                currentRingtone = ringtone;
                return ringtone;
            }
        }
        return null;
    }
}
