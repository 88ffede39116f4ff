package unnamed;

import android.content.res.AssetManager;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.data.AssetPathFetcher;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens input streams for asset paths.
 */
public class AssetStreamFetcher extends AssetPathFetcher<InputStream> {

    public AssetStreamFetcher(AssetManager assetManager, String assetPath) {
        super(assetManager, assetPath);
    }

    @Override
    @NonNull
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    protected void close(InputStream data) throws IOException {
        // Closes the stream returned by loadResource; the base class decides when this is called.
        data.close();
    }

    @Override
    protected InputStream loadResource(AssetManager assetManager, String assetPath)
            throws IOException {
        // assetPath is relative to the assets folder. A missing asset throws an IOException.
        return assetManager.open(assetPath);
    }
}
