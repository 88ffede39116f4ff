/*
 * Bitmap cache keyed by URL.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Bitmaps by URL, at most maxEntries of them.
 */
public class LruBitmapCache extends LruCache<String, Bitmap> {
    public LruBitmapCache(int maxEntries) {
        // The default sizeOf counts each entry as 1, so the limit is a number of entries, not
        // bytes.
        super(maxEntries);
    }
}
