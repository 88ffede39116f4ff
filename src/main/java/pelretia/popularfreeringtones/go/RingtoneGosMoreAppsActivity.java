/*
 * Shows a list of other apps in a RecyclerView and opens a link when one is tapped. The list is
 * read from a local AppCache database or fetched over the network. onCreate sets up the toolbar
 * and list, opens the cache, and calls loadApps, which works on a background executor. It uses the
 * cache unless the device is online and the cache has expired; otherwise it fetches, caches the
 * result, and falls back to the cache on failure. It then optionally merges native ads and hands
 * the result to showApps on the UI thread. The activity finishes itself when it starts offline,
 * when no apps are found, and on caught errors.
 */
package pelretia.popularfreeringtones.go;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.safedk.android.utils.Logger;

import pelretia.popularfreeringtones.go.adapter.AppAdapter;
import pelretia.popularfreeringtones.go.libs.view.CircularProgressBar;

import java.io.File;
import java.util.ArrayList;

import unnamed.AdSlot;
import unnamed.AppExecutors;
import unnamed.AppCache;
import unnamed.BaseItemAdapter;
import unnamed.ChartRequests;
import unnamed.LinkOpener;
import unnamed.NetworkUtils;
import unnamed.Page;
import unnamed.RingtoneCacheManager;

public class RingtoneGosMoreAppsActivity extends RingtoneGosFragmentActivity implements View.OnClickListener {

    /**
     * Set by showApps and read by onDestroy, which destroys the items and clears the list.
     */
    private ArrayList<AdSlot> appList;

    /**
     * Created in onCreate and later closed and nulled in onDestroy. Every later use runs under the
     * activity's monitor, either in a synchronized method or a synchronized block.
     */
    private AppCache appStore;
    @BindView(R.id.list_apps)
    RecyclerView mListViewApps;
    @BindView(R.id.more_app_progress)
    CircularProgressBar mProgressBar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_more_apps;
    }

    /**
     * Binds a non-empty list to the RecyclerView and returns. A null or empty list, or an
     * exception, falls through to quitActivity. Once the activity is destroyed, it returns without
     * doing anything.
     */
    private void showApps(ArrayList<AdSlot> appList) {
        try {
            if (destroyed) {
                return;
            }
            this.appList = appList;
            if (appList != null && appList.size() > 0) {
                BaseItemAdapter<AdSlot> adapter = new AppAdapter(this, appList);
                adapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener<AdSlot>() {
                    @Override
                    public void onItemClick(AdSlot app) {
                        try {
                            logEvent("ClickMoreApps", app.getName());
                            String url = app.getUrl();
                            if (TextUtils.isEmpty(url)) {
                                url = String.format("https://play.google.com/store/apps/details?id=%1$s", app.getPackageName());
                            }
                            if (!TextUtils.isEmpty(url)) {
                                LinkOpener.open(RingtoneGosMoreAppsActivity.this, url);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
                mListViewApps.setAdapter(adapter);
                return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        quitActivity();
    }

    private void loadApps() {
        try {
            // Being offline at start ends the screen at once, even if the cache holds apps.
            if (!NetworkUtils.isOnline(this)) {
                quitActivity();
                return;
            }
            mProgressBar.setVisibility(View.VISIBLE);
            AppExecutors.getInstance().backgroundExecutor().execute(() -> {
                ArrayList<AdSlot> apps = null;
                synchronized (this) {
                    // The cache is read unless the device is online and the app-timestamp entry
                    // has expired. A device that is offline always uses the cache, however old it
                    // is.
                    if (appStore != null && !(NetworkUtils.isOnline(this) && appStore.isExpired("app-timestamp"))) {
                        apps = loadCachedApps();
                    }
                }
                boolean nativeAdsEnabled = RingtoneCacheManager.getInstance(this).isNativeAds();
                // The network is used only when the cache gave nothing and the device is online. A
                // null or unsuccessful page falls back to loadCachedApps, which repeats the
                // freshness check.
                if ((apps == null || apps.size() == 0) && NetworkUtils.isOnline(this)) {
                    Page<AdSlot> page = ChartRequests.fetchApps(this);
                    if (page != null && page.isSuccess()) {
                        apps = page.getData();
                        // A successful fetch replaces every cached entry through cacheApps.
                        cacheApps(page.getData());
                    } else {
                        apps = loadCachedApps();
                    }
                }
                // Ads are merged in only when native ads are enabled.
                if (nativeAdsEnabled) {
                    apps = RingtoneCacheManager.getInstance(this).insertAds(this, apps);
                }
                // Copied into a final local so the UI-thread lambda can capture it.
                final ArrayList<AdSlot> cachedApps = apps;
                runOnUiThread(() -> {
                    // The activity may have been destroyed while the background work ran; in that
                    // case the result is dropped.
                    if (destroyed) {
                        return;
                    }
                    try {
                        mProgressBar.setVisibility(View.INVISIBLE);
                        if (cachedApps == null || cachedApps.size() == 0) {
                            quitActivity();
                        } else {
                            showApps(cachedApps);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        quitActivity();
                    }
                });
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            quitActivity();
        }
    }

    /**
     * Releases the shared cache manager, then finishes. This runs on every failure path of loading
     * and when the quit button is pressed.
     */
    @Override
    public boolean quitActivity() {
        // release adsnative
        RingtoneCacheManager.getInstance(this).release();
        finish();
        return true;
    }

    @Override
    protected void configureWindow() {
        // The base window setup runs first; then the title bar is removed and fullscreen is set.
        super.configureWindow();
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Replaces the whole cache: it marks the timestamp, clears the store and re-adds each app. A
     * null or empty list leaves the old entries and the timestamp untouched. It is synchronized
     * with onDestroy, so it does nothing once the store is closed.
     */
    public synchronized void cacheApps(ArrayList<AdSlot> apps) {
        try {
            if (appStore != null && apps != null && apps.size() > 0) {
                appStore.markUpdated("app-timestamp");
                appStore.clear();
                for (AdSlot app : apps) {
                    appStore.add(app);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns every cached app when the store is open and the device is either offline or the
     * cache has not expired. Otherwise, and on any exception, it returns null.
     */
    public synchronized ArrayList<AdSlot> loadCachedApps() {
        try {
            if (appStore != null && !(NetworkUtils.isOnline(this) && appStore.isExpired("app-timestamp"))) {
                return appStore.getAll();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    @Override
    @OnClick
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_back) {
            // Back opens RingtoneGosMainActivity and finishes this screen. Quit finishes through
            // quitActivity, which also releases the cache manager.
            Intent intent = new Intent(this, RingtoneGosMainActivity.class);
            startActivitySafely(this, intent);
            finish();
        } else if (id == R.id.btn_quit) {
            quitActivity();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mau toolbar
        setupToolbarWithHomeUp(getResources().getColor(R.color.colorPrimary), true);
        setTitleRes(R.string.title_more_apps);
        setupVerticalList(mListViewApps, getResources().getDrawable(R.drawable.alpha_divider_verti));
        // The store is created in every case, but its database is opened only when a cache folder
        // exists.
        this.appStore = new AppCache(this);
        File cacheDir = FileUtils.getCacheFolder(this);
        if (cacheDir != null) {
            appStore.openDatabase(cacheDir, "ringtones_go");
        }
        // Called last, after the list view and the store are ready.
        loadApps();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Closed and nulled under the lock that the background load holds while it uses the
            // store, so that cacheApps and loadCachedApps do nothing afterwards.
            synchronized (this) {
                if (appStore != null) {
                    appStore.close();
                    appStore = null;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Destroys items in order until one returns true from destroy, then stops. The list is
        // cleared and dropped either way.
        try {
            if (appList != null) {
                for (AdSlot app : this.appList) {
                    if (app.destroy()) {
                        break;
                    }
                }
                this.appList.clear();
                this.appList = null;

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    // logs the call and ignores a null intent
    public static void startActivitySafely(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
