/*
 * Hands out one process-wide AppCache, created on the first request from the application context,
 * or from the given context when that is null.
 */
package unnamed;

import android.content.Context;

public class CacheHolder {

    private static CacheHolder instance = new CacheHolder();

    public static AppCache getCache(Context context) {
        return instance.lazyCache(context);
    }

    private AppCache cache = null;
    /**
     * Synchronized so concurrent first calls build only one AppCache; later calls ignore the
     * context passed in.
     */
    private final synchronized AppCache lazyCache(Context context) {
        if (cache == null) {
            Context applicationContext = context.getApplicationContext() != null
                    ? context.getApplicationContext() : context;

            cache = new AppCache(applicationContext);
        }

        return cache;
    }
}
