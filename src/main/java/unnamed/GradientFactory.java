/*
 * Picks a start and end color pair from two arrays by the hash of a key.
 */
package unnamed;

import android.graphics.drawable.GradientDrawable;

public class GradientFactory {

    private final int[] startColors, endColors;

    public GradientFactory(int[] startColors, int[] endColors, GradientDrawable.Orientation orientation) {
        this.startColors = startColors;
        this.endColors = endColors;
    }

    // The same key always gets the same pair.
    public GradientColors getColors(Object key) {
        // Only the shared length is used; an empty array gives null.
        int count = Math.min(startColors.length, endColors.length);
        if (count == 0) {
            return null;
        }
        // floorMod keeps the index in range for negative hashes: hash -7 with 3 pairs gives index
        // 2.
        int index = Math.floorMod(key == null ? 0 : key.hashCode(), count);
        return new GradientColors(startColors[index], 0, endColors[index]);
    }
}
