/*
 * Checks CacheStore persistence by opening a second store on the same folder. Key 5 is kept in
 * memory only, key 7 is written to disk, and key 17 is written and capped at 2 entries with the
 * newest first.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CacheStoreTest {

    private CacheStore open(File dir) {
        CacheStore store = new CacheStore(() -> dir);
        store.keepInMemory(5);
        store.register(7, new TypeCapture<ArrayList<Ringtone>>() {}.getType());
        store.registerWithLimit(17, new TypeCapture<ArrayList<BannerItem>>() {}.getType(), 2);
        return store;
    }

    @Test
    public void listsPersistCappedNewestFirst() throws Exception {
        File dir = Files.createTempDirectory("store").toFile();
        CacheStore store = open(dir);
        assertNull(store.get(17));
        store.resetKey(17);
        for (int i = 1; i <= 3; i++) {
            store.put(17, 0, new BannerItem(i, "k" + i, ""));
        }
        // Trace: k1 gives [k1], k2 [k2, k1], k3 [k3, k2] with k1 dropped by the cap, then k2 again
        // [k2, k3], so a repeated item moves to the front instead of being doubled.
        store.put(17, 0, new BannerItem(2, "k2", ""));
        Ringtone fav = new Ringtone(9, "Song", "img.png");
        fav.setUrl("song.mp3");
        fav.setDownloaded(true);
        ArrayList<Ringtone> favs = new ArrayList<>();
        favs.add(fav);
        favs.add(new Ringtone(10, "Other"));
        store.set(7, favs);
        store.set(5, favs);

        CacheStore again = open(dir);
        ArrayList<?> keys = again.get(17);
        assertEquals(2, keys.size());
        assertEquals("k2", ((BannerItem) keys.get(0)).getName());
        assertEquals("k3", ((BannerItem) keys.get(1)).getName());
        Ringtone loaded = (Ringtone) again.get(7).get(0);
        assertEquals("song.mp3", loaded.getUrl());
        assertEquals("img.png", loaded.getImage());
        // URL and image survive the reload but the downloaded flag does not.
        assertFalse(loaded.isDownloaded());
        assertNull(again.get(5));

        // Returns true only while a matching tone is present; the second call finds none.
        assertTrue(again.remove(7, new Ringtone(9, "Song")));
        assertFalse(again.remove(7, new Ringtone(9, "Song")));
        assertEquals(1, open(dir).get(7).size());

        // The first store still held two tones in list 7; after invalidateAll it rereads the one
        // left on disk, while memory-only key 5 keeps its two.
        store.invalidateAll();
        assertEquals(2, store.get(5).size());
        assertEquals(1, store.get(7).size());
    }
}
