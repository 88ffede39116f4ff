/*
 * Tests RingtoneDatabase chart storage. Rows written for genre -4 and a country come back in chart
 * order after a reopen, and the stamp for each "genre_country" key decides expiry. Calls made
 * before openDatabase answer expired and empty.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RingtoneDatabaseTest {

    private static Ringtone tone(long id, String country, int order) {
        Ringtone r = new Ringtone(id, "T" + id);
        r.setUrl(id + ".mp3");
        // Each row gets genre -4, its country through setKindRate and its chart place through
        // setTopIndex.
        r.setGenreId(-4);
        r.setKindRate(country);
        r.setTopIndex(order);
        return r;
    }

    @Test
    public void chartRoundTripByCountryOrderAndExpiry() throws Exception {
        File dir = Files.createTempDirectory("db").toFile();
        RingtoneDatabase db = new RingtoneDatabase(RuntimeEnvironment.getApplication());
        assertTrue(db.isExpired("-4_US"));
        assertTrue(db.getRingtones(-4, "US", false, 0, 20).isEmpty());
        db.openDatabase(dir, "ringtones_go");
        assertTrue(db.isExpired("-4_US"));
        db.insertRingtone(tone(1, "US", 2));
        db.insertRingtone(tone(2, "US", 1));
        db.insertRingtone(tone(3, "US", 3));
        db.insertRingtone(tone(4, "VN", 1));
        db.markUpdated("-4_US");
        db.close();

        db.openDatabase(dir, "ringtones_go");
        assertFalse(db.isExpired("-4_US"));
        assertTrue(db.isExpired("-4_VN"));
        ArrayList<Ringtone> list = db.getRingtones(-4, "US", false, 0, 20);
        assertEquals(3, list.size());
        // Rows come back by rising chart place, so ids 2, 1, 3; offset 2 gives id 3, and the true
        // flag puts id 3 first.
        assertEquals(2, list.get(0).getId());
        assertEquals(1, list.get(1).getId());
        assertEquals("1.mp3", list.get(1).getUrl());
        assertEquals("T1", list.get(1).getName());
        assertEquals(3, db.getRingtones(-4, "US", false, 2, 5).get(0).getId());
        assertEquals(3, db.getRingtones(-4, "US", true, 0, 1).get(0).getId());

        // Backdating every stamp to one millisecond past EXPIRY_MS makes the key expired again;
        // the test reaches the db field directly from the same package.
        db.db.execSQL("UPDATE stamps SET time = ?", new Object[]{System.currentTimeMillis() - RingtoneDatabase.EXPIRY_MS - 1});
        assertTrue(db.isExpired("-4_US"));
        db.deleteRingtones(-4, "US");
        // Deleting the US rows leaves VN's single row.
        assertTrue(db.getRingtones(-4, "US", false, 0, 20).isEmpty());
        assertEquals(1, db.getRingtones(-4, "VN", false, 0, 20).size());
        db.close();
    }
}
