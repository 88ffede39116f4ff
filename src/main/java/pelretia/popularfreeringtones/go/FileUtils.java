package pelretia.popularfreeringtones.go;

import android.content.Context;

import java.io.File;

import unnamed.RingtoneCacheManager;

public class FileUtils {

    // The folder of the app's own database (the cache manager's temp folder).
    public static File getCacheFolder(Context context) {
        return RingtoneCacheManager.getInstance(context).getTempDir(context);
    }
}
