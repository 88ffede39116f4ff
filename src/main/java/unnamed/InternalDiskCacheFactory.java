/*
 * Supplies Glide's LRU disk cache factory with a directory inside the app's internal cache
 * directory, optionally under a named subfolder, together with a maximum size in bytes.
 */
package unnamed;

import android.content.Context;

import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;

import java.io.File;

/**
 * Creates disk caches in the application's internal cache directory.
 */
public final class InternalDiskCacheFactory extends DiskLruCacheFactory {

    public InternalDiskCacheFactory(final Context context) {
        // Defaults to Glide's default subfolder and size under the app's internal cache directory.
        this(context, DiskCache.Factory.DEFAULT_DISK_CACHE_DIR, DiskCache.Factory.DEFAULT_DISK_CACHE_SIZE);
    }

    public InternalDiskCacheFactory(final Context context, final String diskCacheName, long diskCacheSize) {
        super(
                new DiskLruCacheFactory.CacheDirectoryGetter() {
                    @Override
                    public File getCacheDirectory() {
                        // Resolved when the base factory asks for the directory, not at
                        // construction. No cache directory means null, and a null name puts the
                        // cache directly in the cache directory.
                        File cacheDirectory = context.getCacheDir();
                        if (cacheDirectory == null) {
                            return null;
                        }
                        if (diskCacheName != null) {
                            return new File(cacheDirectory, diskCacheName);
                        }
                        return cacheDirectory;
                    }
                },
                diskCacheSize
        );
    }
}
