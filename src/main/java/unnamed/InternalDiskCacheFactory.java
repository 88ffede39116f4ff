package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Creates disk caches in the application's internal cache directory.
 */
public final class InternalDiskCacheFactory extends DiskCacheBase {

    public InternalDiskCacheFactory(final Context context) {
        // Defaults to a subfolder of 262144000 bytes (250 × 1024 × 1024) under the app's internal
        // cache directory.
        this(context, "image_manager_disk_cache", 262144000L);
    }

    public InternalDiskCacheFactory(final Context context, final String diskCacheName, long diskCacheSize) {
        super(
                new DiskCacheBase.CacheDirectoryFactory() {
                    @Override
                    public File getCacheDirectory() {
                        // Resolved when the base class asks for it. Returns null when there is no
                        // cache directory, and uses the cache directory itself when the name is
                        // null.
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
