// Stand-in for SafeDK's DexBridge: the hook before Application.onCreate does nothing, so onCreate goes on.
package com.safedk.android.internal;

import android.app.Application;

public class DexBridge {
    public static void appClassOnCreateBefore(Application application) {
    }
}
