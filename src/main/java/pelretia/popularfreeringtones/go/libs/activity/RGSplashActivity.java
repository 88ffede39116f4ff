/*
 * Splash base: onCreate sets and binds the layout, and onPostCreate then chooses between
 * startSplashFlow and onSetupFinished. Subclasses drive the rest: requestAppPermissions either
 * calls onPermissionsGranted at once or asks the system, with the answer arriving in
 * onRequestPermissionsResult. preloadData is blocking work meant for a background thread.
 */
package pelretia.popularfreeringtones.go.libs.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;

import butterknife.ButterKnife;

import pelretia.popularfreeringtones.go.R;

import java.io.File;

import unnamed.ContentFragment;
import unnamed.NetworkUtils;
import unnamed.RingtoneCacheManager;

/**
 * Base of the splash and permission screens: sets the layout and binds it; once the subclass's
 * onCreate has run, starts the splash flow (showSplash) or reports the setup as finished.
 */
public abstract class RGSplashActivity extends RGFragmentActivity {
    /**
     * Request code that ties the system's answer back to requestAppPermissions.
     */
    private static final int PERMISSION_REQUEST = 1002;

    /**
     * A subclass must set this before onPostCreate, for example in onCreate, to skip the splash
     * flow.
     */
    protected boolean showSplash = true;

    public abstract int getLayoutId();

    public abstract File getStorageDir();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (showSplash) {
            startSplashFlow();
        } else {
            onSetupFinished();
        }
    }

    public void startSplashFlow() {
    }

    public void onSetupFinished() {
    }

    public String[] getPermissions() {
        return getRequiredPermissions();
    }

    public String[] getRequiredPermissions() {
        return ContentFragment.PERMISSIONS;
    }

    public void onPermissionsGranted() {
    }

    public void onLeaveSplash() {
    }

    public void prepareInterstitial() {
    }

    public void requestAppPermissions() {
        String[] permissions = getPermissions();
        // Already granted: no system dialog, and onPermissionsGranted runs synchronously.
        if (NetworkUtils.hasPermissions(this, permissions)) {
            onPermissionsGranted();
        } else {
            ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Answers to other request codes are left to the superclass.
        if (requestCode == PERMISSION_REQUEST) {
            if (NetworkUtils.allGranted(grantResults)) {
                onPermissionsGranted();
            } else {
                // On refusal only a toast is shown, and onPermissionsGranted is never called.
                showToastRes(R.string.info_permission_denied);
            }
        }
    }

    /**
     * Blocking work for a background thread: creates the storage folder, loads the stored lists
     * and trims the file cache.
     */
    public void preloadData() {
        File dir = getStorageDir();
        // A null directory skips creation, and the result of mkdirs is not checked.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        RingtoneCacheManager manager = RingtoneCacheManager.getInstance(getApplicationContext());
        manager.reload(getApplicationContext(), false);
        manager.cleanOldFiles(getApplicationContext());
    }

    public void setToolbarVisible(boolean visible) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (visible) {
                actionBar.show();
            } else {
                actionBar.hide();
            }
        }
    }

    /**
     * onExitApp runs before finish so that its work happens while the activity is still alive.
     */
    public void exitScreen() {
        onExitApp();
        finish();
    }
}
