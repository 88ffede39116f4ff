/*
 * Installs multidex support when the base context is attached. In onCreate it logs the call and
 * notifies DexBridge, then reaches the framework onCreate through the static runOnCreate and the
 * private superOnCreate.
 */
package pelretia.popularfreeringtones.go;

import android.content.Context;
import androidx.multidex.MultiDex;

import androidx.multidex.MultiDexApplication;

import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import unnamed.ContentFragment;

public class RingtoneGosApplication extends MultiDexApplication implements ContentFragment {

    public static void runOnCreate(RingtoneGosApplication application) {
        application.superOnCreate();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lfreeringtones/popularfreeringtones/go/RingtoneGosApplication;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        runOnCreate(this);
    }

    /**
     * This wrapper exists because the static runOnCreate cannot call super.onCreate itself; it
     * gives that method a path to the superclass implementation.
     */
    private void superOnCreate() {
        super.onCreate();
    }

}
