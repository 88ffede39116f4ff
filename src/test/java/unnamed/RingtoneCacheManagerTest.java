/*
 * Tests two RingtoneCacheManager jobs. The first flags shown tones that also sit in list 7 and
 * inserts ad rows into a copy of the list. The second trims the cache folder by file age once it
 * grows large. tearDown releases the shared instance.
 */
package unnamed;

import static org.junit.Assert.*;

import android.content.Context;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RingtoneCacheManagerTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private final RingtoneCacheManager rcm = RingtoneCacheManager.getInstance(ctx);

    @After
    public void tearDown() {
        rcm.release();
    }

    private static ArrayList<Ringtone> tones(int count) {
        ArrayList<Ringtone> list = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            list.add(new Ringtone(i, "T" + i));
        }
        return list;
    }

    @Test
    public void favouritesFlagRowsAndAdRowsAreAddedToACopy() {
        rcm.setList(7, tones(2));
        ArrayList<Ringtone> shown = tones(12);
        rcm.refreshItems(ctx, shown);
        // Tones 1 and 2 are in list 7, so index 1 (id 2) is flagged and index 2 (id 3) is not.
        assertTrue(shown.get(1).isDownloaded());
        assertFalse(shown.get(2).isDownloaded());
        // The test expects 1, the position of tone id 2, and that tone's flag cleared.
        assertEquals(1, rcm.setItemChecked(shown, 2, false));
        assertFalse(shown.get(1).isDownloaded());

        ArrayList<Ringtone> rows = rcm.insertAdsWithFlag(ctx, shown, 1);
        // The input keeps its 12 tones; the returned copy has an ad row at each
        // RINGTONE_AD_POSITIONS index, and flag 0 gives null.
        assertEquals(12, shown.size());
        assertEquals(12 + ContentFragment.RINGTONE_AD_POSITIONS.length, rows.size());
        for (int p : ContentFragment.RINGTONE_AD_POSITIONS) {
            assertTrue(rows.get(p).isAd());
        }
        assertNull(rcm.insertAdsWithFlag(ctx, shown, 0));
    }

    @Test
    public void cleanOldFilesDropsTheOldestTwentyPastFiftyMiB() throws Exception {
        File dir = rcm.getCacheDir(ctx);
        for (int i = 0; i < 25; i++) {
            File f = new File(dir, i + ".frtgo");
            try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
                // 3L << 20 is 3 MiB, so the 25 files hold 75 MiB.
                raf.setLength(3L << 20);
            }
            f.setLastModified(1_000_000L * (i + 1));
        }
        rcm.cleanOldFiles(ctx);
        // Modification times grow with i, so files 0 to 19 are the oldest twenty and only 20 to 24
        // remain.
        assertEquals(5, dir.listFiles().length);
        assertTrue(new File(dir, "24.frtgo").exists());
        assertFalse(new File(dir, "19.frtgo").exists());
    }
}
