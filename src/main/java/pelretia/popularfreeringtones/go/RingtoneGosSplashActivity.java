/*
 * Runs the app's startup sequence on a splash screen. It shows a terms dialog, fetches remote
 * config with an 8-second fallback, and then, on a background thread, loads a 20-item chart list
 * into a local database and the shared cache. Back on the UI thread it runs an upgrade or ban
 * check, may show an interstitial, and then opens the main or permission-grant screen. Each step
 * hands off to the next through a callback, starting from startSplashFlow. remoteConfig and
 * settings are created in onCreate and are used by every later step.
 */
package pelretia.popularfreeringtones.go;

import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.wang.avi.AVLoadingIndicatorView;

import pelretia.popularfreeringtones.go.libs.activity.RGSplashActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

import unnamed.AppExecutors;
import unnamed.AppUtils;
import unnamed.ActionCallback;
import unnamed.BrowserUtils;
import unnamed.ChartRequests;
import unnamed.ContentFragment;
import unnamed.DebugLog;
import unnamed.FileUtils;
import unnamed.NetworkUtils;
import unnamed.Page;
import unnamed.RemoteConfigHelper;
import unnamed.RingtoneCacheManager;
import unnamed.RingtoneDatabase;
import unnamed.Ringtone;

public class RingtoneGosSplashActivity extends RGSplashActivity implements ContentFragment {
    /**
     * Holds only the 8-second config fallback posted in startSplashFlow; its callbacks are cleared
     * when the fetch succeeds and in onDestroy.
     */
    private final Handler handler = new Handler();
    private final Random random = new Random();
    @BindView(R.id.progressBar_splash)
    AVLoadingIndicatorView mProgressBar;
    @BindView(R.id.layout_bg)
    RelativeLayout mLayoutBg;
    /**
     * Makes applyRemoteConfig act once, whichever of fetch success, fetch failure or the timeout
     * reaches it first.
     */
    private boolean configFetched;
    private RemoteConfigHelper remoteConfig;
    private RingtoneCacheManager settings;
    /**
     * True when the launching intent was a ringtone-picker request; it turns off the splash
     * interstitial.
     */
    private boolean isRingtonePicker;
    private RingtoneDatabase database;
    /**
     * Result of the cache load, passed to the next screen as the "already_loaded" extra.
     */
    private boolean alreadyLoaded;

    /**
     * Runs on the background thread and returns true only when a non-empty list was stored in
     * settings slot 5. Any exception is printed and yields false.
     */
    private boolean loadRingtones(long cateId, boolean slowNetwork) {
        boolean hasRingtones = false;
        try {
            // If the temp dir is null, the database object is created but openDatabase is not
            // called.
            if (database == null) {
                database = new RingtoneDatabase(this);
                File cacheDir = settings.getTempDir(getApplicationContext());
                if (cacheDir != null) {
                    database.openDatabase(cacheDir, "ringtones_go");
                }
            }
            String countryCode = AppUtils.getCountryCode(this);
            ArrayList<Ringtone> ringtoneList = null;
            // Cache key pairing the chart genre id -4 with the country, for example "-4_US";
            // isExpired and markUpdated track it.
            String key = "-4_" + countryCode;
            // The cache is read when offline, whatever its age, or when online and the key has not
            // expired; online with an expired key goes to the network instead.
            if (!NetworkUtils.isOnline(this) || !database.isExpired(key)) {
                ringtoneList = database.getRingtones(-4, countryCode, false, 0, 20);
                settings.refreshItems(this, ringtoneList);
            }
            // The network is only a fallback for an empty cache, and slowNetwork skips it so a
            // timed-out config fetch does not also wait on a request.
            if ((ringtoneList == null || ringtoneList.size() == 0)
                    && NetworkUtils.isOnline(this)
                    && !slowNetwork) {
                Page<Ringtone> page;
                // cateId 0 selects the general chart; loadInBackground turns any non-positive
                // category into 0.
                if (cateId == 0) {
                    page = ChartRequests.requestChart(this, 0, 20, countryCode);
                } else {
                    page = ChartRequests.requestChartWithId(this, 0, 20, cateId, 0, countryCode);
                }
                if (page != null && page.isSuccess()) {
                    ringtoneList = page.getData();
                    if (ringtoneList != null && ringtoneList.size() > 0) {
                        // Old rows for this country are replaced only after a non-empty response,
                        // so a failed or empty fetch keeps the previous cache.
                        database.deleteRingtones(-4, countryCode);
                        database.markUpdated(key);
                        int index = 0;
                        for (Ringtone ringtone : ringtoneList) {
                            ringtone.setGenreId(-4L);
                            ringtone.setKindRate(countryCode);
                            // Positions are 1-based in response order: the first ringtone gets 1,
                            // the twentieth gets 20.
                            ringtone.setTopIndex(++index);
                            database.insertRingtone(ringtone);
                        }
                    }
                }
            }
            if (ringtoneList != null && ringtoneList.size() > 0) {
                settings.setList(5, ringtoneList);
                hasRingtones = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Closes the database on every path, including after an exception.
            if (database != null) {
                database.close();
            }
        }
        return hasRingtones;
    }

    /**
     * Has three outcomes. If banned, a non-cancelable dialog exits on either button (positive
     * opens link_update first), and the callback never runs. If the remote version is newer and 48
     * hours have passed since the last prompt, a dialog offers the store page or cancel, and
     * cancel continues the flow. Otherwise the callback runs at once, which is also what happens
     * when remoteConfig is null.
     */
    private void checkUpgrade(final ActionCallback callback) {
        if (remoteConfig != null) {
            long versionRemote = remoteConfig.getLong("version_code");
            final boolean isBanned = remoteConfig.getBoolean("isBanned");
            final String messageForceUpdate = remoteConfig.getString("update_message");
            final String linkUpdate = remoteConfig.getString("link_update");
            long version = NetworkUtils.getVersionCode(this);
            if (isBanned) {
                final MaterialDialog.Builder builder = createDialogBuilder(R.string.title_info, R.string.title_upgrade, R.string.title_exit);
                builder.cancelable(false);
                builder.content(messageForceUpdate);
                builder.onPositive((dialog, which) -> {
                    BrowserUtils.openLink(RingtoneGosSplashActivity.this, linkUpdate);
                    onExitApp();
                    finish();
                });
                builder.onNegative((dialog, which) -> {
                    onExitApp();
                    finish();
                });
                // Returning true for Back consumes it, so the dialog can only be left through a
                // button.
                builder.keyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
                builder.show();
            } else if (versionRemote > version && (System.currentTimeMillis() - AppUtils.getLastUpdateCheck(this)) >= 172800000L) {
                // The time is stored before the dialog shows, so the interval counts from the
                // prompt whatever the user picks.
                AppUtils.setLastUpdateCheck(this, System.currentTimeMillis());
                final MaterialDialog.Builder builder = createDialogBuilder(R.string.title_info, R.string.title_upgrade, R.string.title_cancel);
                builder.content(messageForceUpdate);
                builder.onPositive((dialog, which) -> {
                    String link = String.format("https://play.google.com/store/apps/details?id=%1$s", getPackageName());
                    BrowserUtils.openLink(RingtoneGosSplashActivity.this, link);
                    onExitApp();
                    finish();
                });
                builder.onNegative((dialog, which) -> {
                    if (callback != null) callback.onAction();
                });
                builder.show();
            } else {
                if (callback != null) callback.onAction();
            }
        } else {
            if (callback != null) callback.onAction();
        }
    }

    /**
     * Goes to the main screen when permissions are held; otherwise goes to the grant screen, which
     * also receives slow_network. The splash is then finished so Back does not return to it.
     */
    private void openNextActivity(boolean slowNetwork) {
        try {
            if (mProgressBar != null) mProgressBar.setVisibility(View.INVISIBLE);
            Intent intent;
            if (hasRequiredPermissions()) {
                intent = new Intent(this, RingtoneGosMainActivity.class);
                intent.putExtra("already_loaded", alreadyLoaded);
            } else {
                intent = new Intent(this, RingtoneGosGrantActivity.class);
                intent.putExtra("already_loaded", alreadyLoaded);
                intent.putExtra("slow_network", slowNetwork);
            }
            startActivity(intent);
            finish();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private boolean hasRequiredPermissions() {
        // Scoped storage needs no runtime permission here; getPermissions returns null in that
        // case as well.
        return FileUtils.isScopedStorage() || NetworkUtils.hasPermissions(this, getPermissions());
    }

    /**
     * Defaults are declared first, so if a read throws partway, keys read earlier keep their
     * remote values and later ones keep the defaults. Everything is then pushed into settings and
     * AppConfig, and loading starts.
     */
    private void applyRemoteConfig(boolean slowNetwork) {
        try {
            if (!configFetched) {
                configFetched = true;
                boolean isAdsEnable = true;
                boolean isNativeAds = true;
                boolean isRingtoneAds = true;
                boolean isAllowCountListen = true;
                long categoryFeature = 0L;
                long categorySearch = 70L;
                long sensitiveAdsDays = 0L;
                long clickCategoryAds = 0, clickRingtoneAds = 0, clickCollectionAds = 0, clickOtherAds = 0;
                long newUserAdsFreq = 1L;
                long adsRangeStart = -1L, adsRangeEnd = -1L;
                try {
                    isAdsEnable = remoteConfig.getBoolean("splash_ads", true);
                    isNativeAds = remoteConfig.getBoolean("native_ads", true);
                    isRingtoneAds = remoteConfig.getBoolean("set_ringtone_ads", true);
                    isAllowCountListen = remoteConfig.getBoolean("allowCountListen", true);
                    categoryFeature = remoteConfig.getLong("cat_id_feature");
                    categorySearch = remoteConfig.getLong("search_cat_trending", 70);
                    clickCategoryAds = remoteConfig.getLong("click_cat_ads", 0);
                    clickRingtoneAds = remoteConfig.getLong("click_ring_ads", 0);
                    clickCollectionAds = remoteConfig.getLong("click_collection_ads", 0);
                    clickOtherAds = remoteConfig.getLong("click_other_ads", 0);
                    sensitiveAdsDays = remoteConfig.getLong("sensitive_ads_day", 0);
                    newUserAdsFreq = remoteConfig.getLong("new_user_ads_freq", 1);
                    String rangeString = remoteConfig.getString("new_user_ads_range");
                    // A range such as "3-10" gives start 3 and end 10, and "3--10" gives the same
                    // because the split collapses repeated dashes. Any other form leaves both at
                    // -1.
                    if (!TextUtils.isEmpty(rangeString) && rangeString.contains("-")) {
                        String[] parts = rangeString.split("-+");
                        if (parts.length == 2 && TextUtils.isDigitsOnly(parts[0])
                                && TextUtils.isDigitsOnly(parts[1])) {
                            adsRangeStart = Long.parseLong(parts[0]);
                            adsRangeEnd = Long.parseLong(parts[1]);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                settings.setNativeAds(isNativeAds);
                settings.setAllowCountListen(isAllowCountListen);
                settings.setRingtoneAds(isRingtoneAds);
                settings.setFeatureCategoryId(categoryFeature);
                settings.setTrendingCategoryId(categorySearch);
                settings.setSensitiveAdsDays(sensitiveAdsDays);
                AppConfig.setAdsFrequency(newUserAdsFreq);
                AppConfig.setAdsRangeEnd(adsRangeEnd);
                AppConfig.setAdsRangeStart(adsRangeStart);
                settings.setClickCollectionAds(clickCollectionAds);
                settings.setClickOtherAds(clickOtherAds);
                settings.setClickCategoryAds(clickCategoryAds);
                settings.setClickRingtoneAds(clickRingtoneAds);
                // Loading starts only here, inside the once-only block.
                loadInBackground(isAdsEnable, categoryFeature, slowNetwork);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Without permissions the short-circuit skips loadRingtones, so hasCacheData is false. The
     * upgrade check must run on the UI thread, and its continuation shows the interstitial, with
     * ads off in picker mode.
     */
    private void loadInBackground(final boolean isAdEnable, long category, final boolean slowNetwork) {
        AppExecutors.getInstance().backgroundExecutor().execute(() -> {
            preloadData();
            final long finalCate = category > 0 ? category : 0L;
            boolean hasCacheData = hasRequiredPermissions() && loadRingtones(finalCate, slowNetwork);
            runOnUiThread(() -> checkUpgrade(
                    () -> showInterstitial(isAdEnable && !isRingtonePicker, hasCacheData, slowNetwork)));

        });
    }

    @Override
    public File getStorageDir() {
        return settings.getBaseDir(getApplicationContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added to the window, so these
        // lines stay ahead of super.onCreate.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setToolbarVisible(false);
        Intent intent = getIntent();
        if (intent != null) {
            String action = intent.getAction();
            // Either the platform picker action or the vendor-specific one, compared
            // case-insensitively, switches on picker mode.
            if (!TextUtils.isEmpty(action) && (action.equalsIgnoreCase(RingtoneManager.ACTION_RINGTONE_PICKER)
                    || action.equalsIgnoreCase("android.intent.action.HTC_RINGTONE_PICKER"))) {
                isRingtonePicker = true;
            }
        }
        DebugLog.setEnabled(false);
        // init Remote Config
        remoteConfig = new RemoteConfigHelper(this, 0, R.xml.remote_config_defaults);
        settings = RingtoneCacheManager.getInstance(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending 8-second fallback from running applyRemoteConfig after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public String[] getPermissions() {
        return FileUtils.isScopedStorage() ? null : ContentFragment.PERMISSIONS;
    }

    /**
     * Shows progress and asks for terms first. Fetch success cancels the timer, while failure and
     * timeout continue in slow-network mode. Without remote config, loading runs with ads off,
     * category 1 and slow-network mode.
     */
    @Override
    public void startSplashFlow() {
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressBar.show();
        showTermsDialog(() -> {
            if (remoteConfig != null) {
                remoteConfig.fetch(() -> {
                    handler.removeCallbacksAndMessages(null);
                    applyRemoteConfig(false);
                }, () -> {
                    showToastRes(R.string.info_connection_low);
                    applyRemoteConfig(true);
                });
                // If neither fetch callback arrives within 8000 ms, the flow continues in
                // slow-network mode using only cached data.
                handler.postDelayed(() -> {
                    showToastRes(R.string.info_connection_low);
                    applyRemoteConfig(true);
                }, 8000);
            } else {
                loadInBackground(false, 1, true);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    /*
    Check show interstitial
     */
    public void showInterstitial(final boolean isAdEnable, boolean hasCacheData, final boolean slowNetwork) {
        int countCall = AppUtils.getSplashCount(this);
        boolean isAllowCall = countCall % 2 == 0;
        AppUtils.setSplashCount(this, countCall + 1);
        alreadyLoaded = hasCacheData;
        boolean hasPermission = hasRequiredPermissions();
        // Picks one of INTERSTITIAL_IDS at random on each call.
        String interstitialId = INTERSTITIAL_IDS[random.nextInt(INTERSTITIAL_IDS.length)];
        Log.e("DCM", "=====>checkShowInterstitial=" + interstitialId + "==>isTimeOk=" + isAllowCall);
        showInterstitialAd(isAllowCall && isAdEnable && !slowNetwork && hasPermission, interstitialId,
                () -> openNextActivity(slowNetwork));
    }

    /**
     * A stored acceptance continues immediately. Otherwise, Agree records acceptance and
     * continues, and No exits. If building the dialog throws, acceptance is recorded and the flow
     * continues rather than stalling.
     */
    public void showTermsDialog(final ActionCallback callback) {
        final boolean termsAccepted = AppUtils.isTermAccepted(this);
        if (!termsAccepted) {
            try {
                View termView = LayoutInflater.from(this).inflate(R.layout.dialog_term_of_condition, null);
                TextView tvTermInfo = termView.findViewById(R.id.tv_term_info);
                String html = String.format(getString(R.string.format_term_and_conditional),
                        getString(R.string.app_name), "https://company.example/tos.html", "https://company.example/privacypolicy.html");
                // The flags overload of Html.fromHtml exists from API 24; older devices use the
                // one-argument form.
                tvTermInfo.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
                        : Html.fromHtml(html));
                // Makes the terms and privacy links in the text clickable.
                tvTermInfo.setMovementMethod(LinkMovementMethod.getInstance());
                final MaterialDialog.Builder mBuilder = createDialogBuilder(R.string.title_term_service, R.string.title_agree, R.string.title_no);
                mBuilder.cancelable(false);
                mBuilder.titleGravity(GravityEnum.CENTER);
                mBuilder.customView(termView, true);
                mBuilder.onPositive((dialog, which) -> {
                    AppUtils.setTermAccepted(this, true);
                    if (callback != null) callback.onAction();
                });
                mBuilder.onNegative((dialog, which) -> {
                    onExitApp();
                    finish();
                });
                mBuilder.keyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
                mBuilder.show();
            } catch (Exception ex) {
                ex.printStackTrace();
                AppUtils.setTermAccepted(this, true);
                if (callback != null) callback.onAction();
            }
        } else {
            if (callback != null) callback.onAction();
        }
    }
}
