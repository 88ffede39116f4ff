package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void pageAndStringHelpersEdgeCases() {
        Page<Ringtone> failed = new Page<>(false, null);
        assertFalse(failed.hasData());
        failed.getData().add(new Ringtone(1, "a"));
        assertFalse(new Page<>(true, new java.util.ArrayList<Ringtone>()).hasData());
        assertTrue(new Page<>(true, failed.getData()).hasData());

        assertEquals("0007", NumberCodec.format(7, 4));
        assertEquals("12345", NumberCodec.format(12345, 4));
        assertEquals("42", NumberCodec.extractName("content://media/external/audio/media/42"));
        assertEquals("/sdcard/My Song+1.mp3", NumberCodec.decode("/sdcard/My%20Song+1.mp3"));
    }
}
