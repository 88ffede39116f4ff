// Stand-in base for AssetStreamFetcher, built on Glide's AssetPathFetcher (openData = its loadResource).
package unnamed;

import android.content.res.AssetManager;

import com.bumptech.glide.load.data.AssetPathFetcher;

import java.io.IOException;

abstract class AssetFetcherBase<T> extends AssetPathFetcher<T> {
    AssetFetcherBase(AssetManager assetManager, String assetPath) {
        super(assetManager, assetPath);
    }

    protected abstract T openData(AssetManager assetManager, String assetPath) throws IOException;

    @Override
    protected T loadResource(AssetManager assetManager, String assetPath) throws IOException {
        return openData(assetManager, assetPath);
    }
}
