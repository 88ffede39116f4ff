/*
 * Builds a settings screen as a column of rows inflated into mLayoutSettings: clear history, clear
 * favourites, clear cache (showing its size) and clear app defaults. onInitialize shows the
 * version and calls loadCacheSize. That method measures the cache directory on a background
 * executor, then dismisses the progress dialog and builds the rows on the UI thread. Each clear
 * action logs an event, shows loading, does its work in the background and reports back on the UI
 * thread. Clearing the cache calls loadCacheSize again, so the rows are rebuilt with the new size.
 */
package pelretia.popularfreeringtones.go;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.safedk.android.utils.Logger;

import java.io.File;
import java.util.ArrayList;

import unnamed.ActionCallback;
import unnamed.AppExecutors;
import unnamed.FileSizeUtils;
import unnamed.FileUtils;
import unnamed.NetworkUtils;

public class RingtoneGosSettingsActivity extends RingtoneGosFragmentActivity {
    @BindView(R.id.layout_settings)
    LinearLayout mLayoutSettings;
    @BindView(R.id.tv_version)
    TextView mTvVersion;

    /**
     * Clears the default-app choices that point at this package. If the call throws, the stack
     * trace is printed and no toast is shown.
     */
    private void clearAppDefaults() {
        logEvent("SettingClick", "ClearAppDefaults");
        try {
            getPackageManager().clearPackagePreferredActivities(getPackageName());
            showToastRes(R.string.info_delete_success);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * cacheSize is the formatted text and byteSize the raw count. If one row throws, the rows
     * after it are not added.
     */
    private void showSettingItems(final String cacheSize, final long byteSize) {
        try {
            addSettingItem(getString(R.string.title_clear_history_setting), getString(R.string.info_clear_history_setting), this::clearHistory);
            addSettingItem(getString(R.string.title_clear_favorite_setting), getString(R.string.info_clear_favorite_setting), this::clearFavorites);
            // A null or empty cacheSize leaves cacheInfo null, so addSettingItem hides the cache
            // row's info line.
            String cacheInfo = null;
            if (!TextUtils.isEmpty(cacheSize)) {
                cacheInfo = String.format(getString(R.string.format_cache_size), cacheSize);
            }
            // When byteSize is 0 the cache row only shows a cache-empty toast. This covers an
            // empty cache and also the case where getSize threw in loadCacheSize and byteSize kept
            // its default.
            if (byteSize > 0) {
                addSettingItem(getString(R.string.title_clear_cache_setting), cacheInfo, this::clearCache);
            } else {
                addSettingItem(getString(R.string.title_clear_cache_setting), cacheInfo, () -> {
                    showToastRes(R.string.info_cache_empty);
                });
            }
            // app_name is inserted into both the title format and the info format.
            addSettingItem(String.format(getString(R.string.format_title_clear_phone_setting), getString(R.string.app_name)), String.format(getString(R.string.format_info_clear_phone_setting), getString(R.string.app_name)), this::clearAppDefaults);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Removing the old rows first stops a reload after clearCache from adding a second set of
     * rows.
     */
    private void loadCacheSize() {
        if (this.mLayoutSettings != null) {
            this.mLayoutSettings.removeAllViews();
        }
        showLoading();
        AppExecutors.getInstance().backgroundExecutor().execute(() -> {
            // If getSize throws, both defaults survive (0 and null). If only formatSize throws,
            // byteSize keeps its measured value and the text stays null.
            long byteSize = 0;
            String fileSizeText = null;
            try {
                byteSize = FileSizeUtils.getSize(this.dataManager.getCacheDir(this).getPath());
                fileSizeText = FileSizeUtils.formatSize(byteSize);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // These copies are effectively final, which the Java rule for capturing locals in a
            // lambda requires.
            long finalByteSize = byteSize;
            String finalFileSizeText = fileSizeText;
            // Rows are built on the UI thread because they touch views.
            runOnUiThread(() -> {
                dismissProgressDialog();
                showSettingItems(finalFileSizeText, finalByteSize);
            });
        });
    }

    /**
     * The row is inflated with a null parent, so its XML layout parameters are dropped, and
     * explicit full-width, wrap-height parameters are supplied when it is added.
     */
    private void addSettingItem(String name, String info, final ActionCallback callback) {
        try {
            View view = LayoutInflater.from(this).inflate(R.layout.item_setting, null);
            TextView tvName = view.findViewById(R.id.tv_setting_name);
            TextView tvInfo = view.findViewById(R.id.tv_setting_info);
            tvName.setText(name);
            // GONE hides the info line and also takes away its space in the row.
            if (!TextUtils.isEmpty(info)) {
                tvInfo.setText(info);
            } else {
                tvInfo.setVisibility(View.GONE);
            }
            // The listener goes on layout_root inside the row. A null callback leaves the row
            // without one.
            if (callback != null) {
                view.findViewById(R.id.layout_root).setOnClickListener(v -> callback.onAction());
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            this.mLayoutSettings.addView(view, layoutParams);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void clearCache() {
        logEvent("SettingClick", "ClearCache");
        showLoading();
        AppExecutors.getInstance().backgroundExecutor().execute(() -> {
            // isSuccess becomes true once cacheDir is non-null and deleteFile returns without
            // throwing. Otherwise only the progress dialog is dismissed.
            boolean isSuccess = false;
            try {
                File cacheDir = this.dataManager.getCacheDir(this);
                if (cacheDir != null) {
                    FileUtils.deleteFile(cacheDir.getAbsoluteFile());
                    isSuccess = true;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            boolean finalIsSuccess = isSuccess;
            runOnUiThread(() -> {
                dismissProgressDialog();
                // The success toast and the reload follow only a cleared cache.
                if (finalIsSuccess) {
                    showToastRes(R.string.info_delete_success);
                    loadCacheSize();
                }
            });
        });
    }

    private void clearFavorites() {
        logEvent("SettingClick", "ClearFavorite");
        showLoading();
        AppExecutors.getInstance().backgroundExecutor().execute(() -> {
            try {
                // List 7 is emptied before lists 8 and 4 are passed to refreshItems. If any step
                // throws, the remaining steps are skipped.
                this.dataManager.setList(7, new ArrayList());
                this.dataManager.refreshItems(this, (ArrayList) this.dataManager.getList(8));
                this.dataManager.refreshItems(this, (ArrayList) this.dataManager.getList(4));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The toast is shown whether or not the background steps threw.
            runOnUiThread(() -> {
                dismissProgressDialog();
                showToastRes(R.string.info_delete_success);
            });
        });
    }

    /**
     * Empties lists 8 and 17 in the data manager. If the first setList throws, list 17 is left as
     * it was.
     */
    private void clearHistory() {
        logEvent("SettingClick", "ClearHistory");
        showLoading();
        AppExecutors.getInstance().backgroundExecutor().execute(() -> {
            try {
                this.dataManager.setList(8, new ArrayList());
                this.dataManager.setList(17, new ArrayList());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            runOnUiThread(() -> {
                dismissProgressDialog();
                showToastRes(R.string.info_delete_success);
            });
        });
    }

    @Override
    public boolean handleNavigateUp() {
        startActivitySafely(this, new Intent(this, RingtoneGosMainActivity.class));
        finish();
        return true;
    }

    @Override
    protected void configureWindow() {
        // Window.requestFeature takes effect only before the content view is set, so this relies
        // on configureWindow running before that.
        super.configureWindow();
        // no title bar, fullscreen
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onInitialize() {
        setupToolbarWithHomeUp(0, true);
        super.onInitialize();
        this.screenName = "SettingsScreen";
        setTitleRes(R.string.title_settings);
        this.mTvVersion.setText(String.format(getString(R.string.format_version), NetworkUtils.getVersionName(this)));
        loadCacheSize();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }

    /**
     * Logs a fixed message on every call, even when the intent is null. A null intent then returns
     * without starting anything.
     */
    public static void startActivitySafely(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
