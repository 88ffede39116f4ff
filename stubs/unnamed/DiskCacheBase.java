// Stand-in base for InternalDiskCacheFactory, built on Glide's DiskLruCacheFactory.
package unnamed;

import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;

class DiskCacheBase extends DiskLruCacheFactory {
    interface CacheDirectoryFactory extends DiskLruCacheFactory.CacheDirectoryGetter {
    }

    DiskCacheBase(CacheDirectoryFactory cacheDirectoryFactory, long diskCacheSize) {
        super(cacheDirectoryFactory, diskCacheSize);
    }
}
