package pelretia.popularfreeringtones.go;

import android.content.Context;

import java.io.File;

import unnamed.RingtoneCacheManager;

// New-user ad values from the remote config: written by the splash, read by the permission screen.
public class AppConfig {

    private static long adsFrequency = 1L, adsRangeStart = -1L, adsRangeEnd = -1L;

    public static File getDataDir(Context context) {
        return RingtoneCacheManager.getInstance(context).getBaseDir(context);
    }

    public static long getAdsFrequency() {
        return adsFrequency;
    }

    public static void setAdsFrequency(long frequency) {
        adsFrequency = frequency;
    }

    public static long getAdsRangeStart() {
        return adsRangeStart;
    }

    public static void setAdsRangeStart(long start) {
        adsRangeStart = start;
    }

    public static long getAdsRangeEnd() {
        return adsRangeEnd;
    }

    public static void setAdsRangeEnd(long end) {
        adsRangeEnd = end;
    }
}
