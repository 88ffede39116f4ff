/*
 * Supplies a base activity that the app's screens extend for shared UI setup, dialogs, ads,
 * ringtone registration and fragment tracking. onCreate prepares the window, the progress dialog,
 * the ad SDK and the icon colors, and later helpers read that state. Fragments added through
 * addFragmentHidingOthers are also recorded in the fragments list, and back handling asks them in
 * list order whether they consume the press before exiting. The interstitial and banner helpers
 * share one Handler and the ad fields, and onDestroy tears these down along with the connectivity
 * receiver. Ringtone insertion writes to MediaStore by relative path or by absolute data path,
 * depending on FileUtils.supportsRelativePath.
 */
package pelretia.popularfreeringtones.go.libs.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinMediationProvider;
import com.applovin.sdk.AppLovinSdk;
import com.safedk.android.utils.Logger;

import pelretia.popularfreeringtones.go.R;
import pelretia.popularfreeringtones.go.libs.fragment.RGFragment;
import pelretia.popularfreeringtones.go.libs.view.DividerItemDecoration;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import unnamed.GradientColors;
import unnamed.BlurredBackgroundTask;
import unnamed.SearchCallback;
import unnamed.ActionCallback;
import unnamed.NetworkUtils;
import unnamed.FileUtils;
import unnamed.ScreenUtils;

/**
 * Subclasses call resetFragments before adding fragments if they want back handling, popping and
 * tag saving to see them.
 */
public class RGFragmentActivity extends AppCompatActivity {

    /**
     * Null until resetFragments runs, so addFragmentToStack drops fragments until then; order is
     * insertion order, popFragment removes from the end and isFragmentConsumingBack asks from the
     * front.
     */
    public ArrayList<Fragment> fragments;

    /**
     * Used only by refreshDrawableState to move a drawable into a state different from its current
     * one.
     */
    public static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    public static final int[] EMPTY_STATE_SET = {};
    /**
     * Stays 0 unless ScreenUtils returns a two-element array in onCreate.
     */
    private int screenWidth;
    public SearchView searchView;

    /**
     * Read from resources in onCreate; setupSearchView, setupToolbar and the up indicator tint
     * with it, so those must run after onCreate.
     */
    public int actionBarIconColor;

    public int iconColor;
    /**
     * Chosen in onCreate by layout direction: a forward arrow for right-to-left locales, a back
     * arrow otherwise, already tinted.
     */
    public Drawable upIndicator;
    /**
     * Remembered by loadBannerAd even when no ad is loaded, so showAdContainer and hideAdContainer
     * act on the last container passed in.
     */
    public ViewGroup adContainer;
    private ConnectivityReceiver connectivityReceiver;
    private ConnectivityListener connectivityListener;
    /**
     * Built once in onCreate and reused; showLoadingMessage and dismissProgressDialog do nothing
     * while it is null.
     */
    private Dialog progressDialog;
    /**
     * Replaced on each showInterstitialAd call and set to null by the load timeout or onDestroy.
     */
    private MaxInterstitialAd interstitialAd;

    /**
     * Holds only the interstitial timeout; every removeCallbacksAndMessages(null) on it cancels
     * that timeout.
     */
    private final Handler handler = new Handler();
    private MaxAdView bannerAd;
    /**
     * When false the back key opens an exit confirmation dialog; when true a second press within
     * two seconds exits.
     */
    private boolean doubleBackExit;
    /**
     * Together with lastBackPressTime, counts presses for handleDoubleBackExit.
     */
    private int backPressCount;
    private long lastBackPressTime;


    /**
     * Returns true when any tracked RGFragment handled back; onKeyDown and the home button both
     * route through here.
     */
    public boolean consumeBackInFragments() {
        return isFragmentConsumingBack();
    }

    public void setDoubleBackExit(boolean doubleBackExit) {
        this.doubleBackExit = doubleBackExit;
    }

    /**
     * Decoration is added before the layout manager; calling this twice on one RecyclerView adds a
     * second divider decoration.
     */
    public void setupHorizontalList(RecyclerView recyclerView, Drawable dividerDrawable) {
        if (dividerDrawable != null) {
            recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.HORIZONTAL, dividerDrawable));
        }

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Replaces the list rather than clearing it, so callers holding the old list keep their
     * references.
     */
    public void resetFragments() {
        fragments = new ArrayList<>();
    }

    public void setupVerticalList(RecyclerView recyclerView, Drawable dividerDrawable) {
        if (dividerDrawable != null) {
            recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, dividerDrawable));
        }

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * A 0 id leaves out the title, positive or negative button; colors come from the dialog color
     * resources and the dialog closes itself on any button.
     */
    public MaterialDialog.Builder createDialogBuilder(int titleId, int positiveTextId, int negativeTextId) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.backgroundColor(getResources().getColor(R.color.dialog_bg_color));

        if (titleId != 0) {
            builder.title(titleId);
        }

        builder.titleColor(getResources().getColor(R.color.dialog_color_title));
        builder.contentColor(getResources().getColor(R.color.dialog_color_text));
        builder.positiveColor(getResources().getColor(R.color.dialog_color_accent));
        if (positiveTextId != 0) {
            builder.positiveText(positiveTextId);
        }

        if (negativeTextId != 0) {
            builder.negativeText(negativeTextId);
        }

        builder.negativeColor(getResources().getColor(R.color.dialog_color_secondary_text));

        builder.autoDismiss(true);

        return builder;
    }

    /**
     * An empty path does nothing at all, while a path that is not an existing regular file shows
     * the file error toast instead of sharing.
     */
    protected void shareFile(@NonNull String filePath) {
        try {
            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                Uri fileUri = null;
                if (file.exists() && file.isFile()) {
                    // Where FileUtils says a FileProvider is needed, the authority package name +
                    // ".provider" must match a provider declared in the manifest or getUriForFile
                    // throws, which the catch only logs.
                    if (!FileUtils.needsFileProvider()) {
                        fileUri = Uri.fromFile(file);
                    } else {
                        fileUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
                    }
                }

                if (fileUri != null) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("*/*");
                    // The read grant lets the receiving app open the content URI without storage
                    // permission of its own.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, fileUri);

                    startActivitySafely(this, Intent.createChooser(intent, getString(R.string.title_share)));
                } else {
                    showToastRes(R.string.info_file_error);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passing -1 as icon leaves the dialog without an icon; either callback may be null, in which
     * case that button only closes the dialog.
     */
    public MaterialDialog createConfirmDialog(int icon, int title, int positiveId, int negativeId, String message, ActionCallback yesActionCallback, ActionCallback noActionCallback) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(title);
        if (icon != -1) {
            builder.iconRes(icon);
        }

        builder.content(message);

        builder.backgroundColor(getResources().getColor(R.color.dialog_bg_color));
        builder.titleColor(getResources().getColor(R.color.dialog_color_title));
        builder.contentColor(getResources().getColor(R.color.dialog_color_text));
        builder.positiveColor(getResources().getColor(R.color.dialog_color_accent));
        builder.negativeColor(getResources().getColor(R.color.dialog_color_secondary_text));

        builder.negativeText(negativeId);
        builder.positiveText(positiveId);

        builder.autoDismiss(true);

        builder.onPositive((dialog, which) -> {
            if (yesActionCallback != null) {
                yesActionCallback.onAction();
            }
        });
        builder.onNegative((dialog, which) -> {
            if (noActionCallback != null) {
                noActionCallback.onAction();
            }
        });

        return builder.build();
    }

    public void showAdContainer() {
        if (adContainer != null) {
            adContainer.setVisibility(View.VISIBLE);
        }
    }

    public void enableHomeAsUp() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            if (upIndicator != null) {
                getSupportActionBar().setHomeAsUpIndicator(upIndicator);
            }
        }
    }

    /**
     * The key listener returns true for the back key, so together with setCancelable(false) the
     * user cannot dismiss the loader; only dismissProgressDialog closes it.
     */
    private void createProgressDialog() {
        progressDialog = new Dialog(this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.item_progress_bar);

        progressDialog.setCancelable(false);
        progressDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
    }

    /**
     * Exceptions from dismissing, such as after the window is gone, are logged and ignored.
     */
    public void dismissProgressDialog() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a dialog without an icon and with no negative action, so the negative button only
     * closes it.
     */
    public void showConfirmDialog(int titleId, String message, int positiveId, int negativeId, ActionCallback yesActionCallback) {
        MaterialDialog materialDialog = createConfirmDialog(-1, titleId, positiveId, negativeId, message, yesActionCallback, null);
        materialDialog.show();
    }

    /**
     * Moves the drawable into a different state set and then back to the original one; the two
     * setState calls with different arrays make it treat the state as changed and invalidate. For
     * example an empty state goes to checked and back to empty.
     */
    private void refreshDrawableState(Drawable drawable) {
        try {
            int[] cStates = drawable.getState();
            if (cStates.length == 0) {
                drawable.setState(CHECKED_STATE_SET);
            } else {
                drawable.setState(EMPTY_STATE_SET);
            }
            drawable.setState(cStates);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls callback right away when offline or when mustHaveInternetForAds is false, so both must
     * hold to try an ad. Otherwise the ad is loaded and shown as soon as it loads, and the
     * callback runs when the ad is hidden, fails to load or fails to display.
     */
    public void showInterstitialAd(boolean mustHaveInternetForAds, String adUnitId, ActionCallback callback) {
        try {
            Log.e("DCM", "========>showInterstitialAd=" + mustHaveInternetForAds);
            if (NetworkUtils.isOnline(this) && mustHaveInternetForAds) {
                interstitialAd = new MaxInterstitialAd(adUnitId, this);
                interstitialAd.setListener(new MaxAdListener() {
                    @Override
                    public void onAdLoaded(MaxAd ad) {
                        // Loading in time cancels the five-second timeout, so from here the
                        // callback comes from onAdHidden or onAdDisplayFailed instead.
                        handler.removeCallbacksAndMessages(null);
                        try {
                            if (interstitialAd != null) {
                                if (interstitialAd.isReady()) {
                                    interstitialAd.showAd();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAdDisplayed(final MaxAd maxAd) {

                    }

                    @Override
                    public void onAdHidden(final MaxAd maxAd) {
                        if (callback != null) {
                            callback.onAction();
                        }
                    }

                    @Override
                    public void onAdClicked(final MaxAd maxAd) {

                    }

                    @Override
                    public void onAdLoadFailed(String s, int errorCode) {
                        Log.e("DCM", "========>onAdLoadFailed=" + errorCode);
                        // Cancels the timeout before calling back so the timeout does not run the
                        // callback a second time.
                        handler.removeCallbacksAndMessages(null);
                        try {
                            if (callback != null) {
                                callback.onAction();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAdDisplayFailed(MaxAd ad, int errorCode) {
                        Log.e("DCM", "========>onAdDisplayFailed=" + errorCode);

                        try {
                            if (callback != null) {
                                callback.onAction();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
                // The timeout below is posted after loadAd; if it fires first it detaches the
                // listener, so a later load no longer shows the ad or calls back, and the flow
                // continues through callback.
                interstitialAd.loadAd();

                // Give up on the ad if it has not loaded in time
                handler.postDelayed(() -> {
                    if (interstitialAd != null) {
                        interstitialAd.setListener(null);
                        interstitialAd = null;
                    }
                    if (callback != null) {
                        callback.onAction();
                    }
                }, 5000L);
            } else {
                if (callback != null) {
                    callback.onAction();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the MediaStore row whose DATA column equals the absolute path and returns its _ID
     * as a string, or null when no row matches or the query fails; only the first match is used.
     */
    private String queryAudioIdByPath(@NonNull String filePath) {
        try {
            String[] projection = {MediaStore.Audio.Media._ID};
            String[] selectionArgs = {filePath};


            Cursor cursor = getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    MediaStore.Audio.Media.DATA + " = ?",
                    selectionArgs,
                    null);

            if (cursor != null && cursor.moveToFirst()) {
                int idColumn = cursor.getColumnIndex(projection[0]);

                filePath = cursor.getString(idColumn);
                cursor.close();
                return filePath;
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Matches on both RELATIVE_PATH and TITLE, so the same title in another folder, or another
     * title in the same folder, counts as no match and leads to a fresh insert.
     */
    private String queryAudioIdByPathAndTitle(@NonNull String folderPath, @NonNull String title) {
        try {
            String[] projection = {MediaStore.Audio.Media._ID};
            String[] selectionArgs = {folderPath, title};

            Cursor cursor = getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    MediaStore.Audio.Media.RELATIVE_PATH + " = ? and " + MediaStore.Audio.Media.TITLE + " = ?",
                    selectionArgs,
                    null);

            if (cursor != null && cursor.moveToFirst()) {
                int idColumn = cursor.getColumnIndex(projection[0]);

                folderPath = cursor.getString(idColumn);
                cursor.close();
                return folderPath;
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reports the tag of the first tracked fragment, and only when it is an RGFragment; otherwise
     * null.
     */
    public String getCurrentFragmentTag() {
        if (fragments != null && fragments.size() > 0) {
            Fragment fragment = fragments.get(0);
            if (fragment instanceof RGFragment) {
                return fragment.getTag();
            }
        }

        return null;
    }

    public void showLoading() {
        showLoadingMessageRes(R.string.info_loading);
    }

    /**
     * Always a top-left to bottom-right gradient; a middleColor of 0 gives two stops instead of
     * three.
     */
    public GradientDrawable createGradientDrawable(int startColor, int middleColor, int endColor) {
        return createOrientedGradientDrawable(startColor, middleColor, endColor, GradientDrawable.Orientation.TL_BR);
    }

    public void showLoadingMessageRes(int resId) {
        showLoadingMessage(getString(resId));
    }

    public GradientDrawable createOrientedGradientDrawable(int startColor, int middleColor,
                                                           int endColor, GradientDrawable.Orientation orientation) {
        // 0 is treated as "no middle color", so a fully transparent black middle stop cannot be
        // asked for.
        if (middleColor == 0) {
            return new GradientDrawable(orientation, new int[]{startColor, endColor});
        } else {
            return new GradientDrawable(orientation, new int[]{startColor, middleColor, endColor});
        }
    }

    /**
     * The progress layout must contain tv_message; the text is updated even when the dialog is
     * already showing, so repeated calls just change the message.
     */
    public void showLoadingMessage(String msg) {
        try {
            if (progressDialog != null) {
                TextView textView = progressDialog.findViewById(R.id.tv_message);
                textView.setText(msg);

                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for null colors, so callers must check before setting it as a background.
     */
    public GradientDrawable getGradientDrawable(GradientColors colors) {
        if (colors != null) {
            return createGradientDrawable(colors.getStartColor(), colors.getMiddleColor(), colors.getEndColor());
        } else {
            return null;
        }
    }

    /**
     * Stops at the first RGFragment whose handleBackPressed returns true, so fragments after it in
     * the list are not asked for that press.
     */
    public boolean isFragmentConsumingBack() {
        boolean consumed = false;
        if (fragments != null && fragments.size() > 0) {
            Iterator<Fragment> iterator = fragments.iterator();
            while (iterator.hasNext()) {
                Fragment baseFragment = iterator.next();
                if (baseFragment instanceof RGFragment && ((RGFragment) baseFragment).handleBackPressed()) {
                    consumed = true;
                    break;
                }
            }
        }

        return consumed;
    }

    /**
     * Uses the default locale's direction, not the layout direction of any view; if the lookup
     * throws it reports right-to-left.
     */
    public boolean isRtlLayout() {
        try {
            return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Yes runs onExitApp before finish so subclasses can clean up; no just closes the dialog.
     */
    public void confirmExit() {
        MaterialDialog materialDialog = createConfirmDialog(R.mipmap.ic_launcher, R.string.title_confirm, R.string.title_yes, R.string.title_no, getString(R.string.info_close_app), () -> {
            onExitApp();
            finish();
        }, null);
        materialDialog.show();
    }

    public void showToastRes(int resId) {
        showToast(getString(resId));
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showLongToastRes(int resId) {
        showLongToast(getString(resId));
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void showLongToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Returns null for a 0 id or when loading fails, so callers must handle a missing drawable.
     */
    public Drawable loadVectorDrawable(int resId) {
        if (resId != 0) {
            try {
                Drawable drawable = AppCompatResources.getDrawable(this, resId);
                if (drawable != null) {
                    // On API 21, toggle the state of vector drawables once so they redraw
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP && "android.graphics.drawable.VectorDrawable".equals(drawable.getClass().getName())) {
                        refreshDrawableState(drawable);
                    }
                    return drawable;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Registers an existing audio file as ringtone, notification and alarm in MediaStore and
     * returns its content URI, or null when the path is empty, the file is missing, or the insert
     * fails. An existing row found for the same file, or for the same folder and title, is updated
     * in place instead of inserted again.
     */
    protected Uri insertRingtone(int type, @NonNull String title, @NonNull String filePath, boolean isMusic) {
        Uri uri = null;

        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);

            if (file.exists() && file.isFile()) {
                String folderPath = getFolderName(type);

                ContentValues values = new ContentValues();

                // With relative paths the row is placed under the type's folder, for example
                // TYPE_ALARM gives "Alarms"; without them the row points at the file's own path
                // through DATA.
                if (FileUtils.supportsRelativePath()) {
                    values.put(MediaStore.Audio.Media.RELATIVE_PATH, folderPath);
                } else {
                    values.put(MediaStore.Audio.Media.DATA, filePath);
                }

                values.put(MediaStore.Audio.Media.TITLE, title);
                if (isMusic) {
                    values.put(MediaStore.Audio.Media.IS_MUSIC, true);
                }
                // The type is chosen by substring: "/sd/tone.m4a" gives audio/m4a, while any path
                // without ".m4a", such as "/sd/tone.ogg", is labelled audio/mp3.
                values.put(MediaStore.Audio.Media.MIME_TYPE, filePath.contains(".m4a") ? "audio/m4a" : "audio/mp3");

                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                values.put(MediaStore.Audio.Media.IS_ALARM, true);

                String audioId;
                if (FileUtils.supportsRelativePath()) {
                    audioId = queryAudioIdByPathAndTitle(folderPath, title);

                } else {
                    audioId = queryAudioIdByPath(file.getAbsolutePath());
                }

                // No existing row means insert; a found id means update.
                if (TextUtils.isEmpty(audioId)) {
                    if (FileUtils.supportsRelativePath()) {
                        try {
                            // The row is inserted as pending so other apps do not see it until the
                            // bytes are copied and IS_PENDING is set back to 0 below.
                            values.put(MediaStore.Audio.Media.IS_PENDING, 1);

                            Uri collection = MediaStore.Audio.Media.getContentUri(
                                    MediaStore.VOLUME_EXTERNAL);

                            Uri insertedUri = getContentResolver().insert(collection, values);
                            if (insertedUri != null) {

                                File pendingFile = new File(filePath);
                                if (pendingFile.exists() && pendingFile.isFile()) {
                                    OutputStream out = getContentResolver().openOutputStream(insertedUri);
                                    if (out != null) {
                                        InputStream in = new FileInputStream(pendingFile);
                                        // Copies in 1024-byte chunks until read returns 0 or -1.
                                        byte[] buf = new byte[1024];
                                        int len;
                                        while ((len = in.read(buf)) > 0) {
                                            out.write(buf, 0, len);
                                        }
                                        in.close();
                                        out.close();


                                        // values is cleared so the follow-up update changes only
                                        // IS_PENDING and does not rewrite the other columns.
                                        values.clear();
                                        values.put(MediaStore.Audio.Media.IS_PENDING, 0);
                                        getContentResolver().update(insertedUri, values, null, null);

                                        Log.e("DCM", "=====>write file success=" + insertedUri);
                                    }
                                }
                            }
                            uri = insertedUri;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // On older storage the row is inserted into the collection for the file's
                        // path, with DATA pointing at the file.
                        uri = getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath()), values);
                    }
                } else {
                    String[] selectionArgs = {audioId};

                    getContentResolver().update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                            values,
                            MediaStore.Audio.Media._ID + " = ?",
                            selectionArgs);
                    uri = Uri.parse(String.format("content://media/external/audio/media/%1$s", audioId));
                }
            }
        }

        return uri;
    }

    /**
     * Any type other than alarm or notification, including TYPE_RINGTONE, maps to "Ringtones".
     */
    private String getFolderName(int type) {
        String folderName;
        if (type == RingtoneManager.TYPE_ALARM) {
            folderName = "Alarms";
        } else if (type == RingtoneManager.TYPE_NOTIFICATION) {
            folderName = "Notifications";
        } else {
            folderName = "Ringtones";
        }
        return folderName;
    }


    /**
     * Hides only by container id; no tag is used for hiding.
     */
    public void addFragmentHidingOthers(String tag, int containerId, String fragmentClassName, int idFragmentToHide, Bundle bundle) {
        addFragmentHidingOthers(tag, containerId, fragmentClassName, idFragmentToHide, null, bundle);
    }

    public void addFragmentHidingOthers(String tag, int containerId, String fragmentClassName, int idFragmentToHide, String fragmentToHideTag, Bundle bundle) {
        try {

            // A non-empty tag already present in the fragment manager makes this a no-op, so
            // tapping twice does not add the screen twice; an empty tag skips this check.
            if (!TextUtils.isEmpty(tag)) {
                if (getSupportFragmentManager().findFragmentByTag(tag) != null) {
                    return;
                }
            }
            FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                    .beginTransaction();
            if (bundle != null) {
                // The hidden fragment's id and tag go into the new fragment's arguments under
                // "id_fragment" and "name_fragment"; with a null bundle nothing is passed.
                if (idFragmentToHide != 0) {
                    bundle.putInt("id_fragment", idFragmentToHide);
                }

                if (!TextUtils.isEmpty(fragmentToHideTag)) {
                    bundle.putString("name_fragment", fragmentToHideTag);
                }
            }

            // The fragment is created by class name through the FragmentFactory, so the name must
            // be a fully qualified Fragment class.
            Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(this.getClassLoader(), fragmentClassName);
            fragment.setArguments(bundle);
            // Recorded in the fragments list before the transaction commits, so back handling sees
            // it even while the commit is still pending.
            addFragmentToStack(fragment);

            fragmentTransaction.add(containerId, fragment, tag);

            if (idFragmentToHide != 0) {
                Fragment fragmentToHide = getSupportFragmentManager().findFragmentById(idFragmentToHide);
                if (fragmentToHide != null) {
                    fragmentTransaction.hide(fragmentToHide);
                }
            }

            if (!TextUtils.isEmpty(fragmentToHideTag)) {
                Fragment fragmentToHide = getSupportFragmentManager().findFragmentByTag(fragmentToHideTag);
                if (fragmentToHide != null) {
                    fragmentTransaction.hide(fragmentToHide);
                }
            }

            // Allowing state loss lets this run after onSaveInstanceState without throwing, at the
            // cost of the change not being in the saved state.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides by tag only; an id of 0 disables hiding by id.
     */
    public void addFragmentHidingTag(String tag, int containerId, String fragmentClassName, String fragmentToHideTag, Bundle bundle) {
        addFragmentHidingOthers(tag, containerId, fragmentClassName, 0, fragmentToHideTag, bundle);
    }


    /**
     * Only acts while the search view is expanded; the query is cleared before iconifying so a
     * reopened search starts empty.
     */
    public void collapseSearch() {
        if ((searchView != null) && !searchView.isIconified()) {
            searchView.setQuery("", false);
            searchView.setIconified(true);
            searchView.onActionViewCollapsed();

            NetworkUtils.hideKeyboard(this, searchView);
        }
    }

    public void hideAdContainer() {
        if (adContainer != null) {
            adContainer.setVisibility(View.GONE);
        }
    }

    public void initAppLovin() {
        AppLovinSdk.getInstance(this).setMediationProvider(AppLovinMediationProvider.MAX);
        AppLovinSdk.initializeSdk(this, configuration -> {
            Log.e("DCM", "======>init AppLovinSdk=" + configuration);
        });
    }

    /**
     * The menu item must exist and have an appcompat SearchView as its action view; the ids used
     * are the SearchView's own child views.
     */
    public void setupSearchView(Menu menu, int menuId, SearchCallback searchCallback) {


        MenuItem item = menu.findItem(menuId);
        searchView = (SearchView) item.getActionView();

        ImageView imageView = searchView.findViewById(R.id.search_button);
        // The search and close icons are replaced with tinted app drawables in actionBarIconColor,
        // so onCreate must have run.
        tintViewDrawable(imageView, actionBarIconColor, R.drawable.ic_search_white_24dp, false);

        imageView = searchView.findViewById(R.id.search_close_btn);
        tintViewDrawable(imageView, actionBarIconColor, R.drawable.ic_close_white_24dp, false);

        EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(actionBarIconColor);
        searchEditText.setHintTextColor(actionBarIconColor);


        try {
            imageView = searchView.findViewById(R.id.search_go_btn);
            if (imageView != null) {
                imageView.setColorFilter(actionBarIconColor, PorterDuff.Mode.SRC_ATOP);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(final String query) {
                // Search collapses before the callback runs, so the callback sees a closed search
                // view.
                collapseSearch();
                if (searchCallback != null) {
                    searchCallback.onQuerySubmitted(query);
                }

                return true;
            }

            @Override
            public boolean onQueryTextChange(final String query) {
                if (searchCallback != null) {
                    searchCallback.onQueryChanged(query);
                }

                return true;
            }
        });

        searchView.setOnSearchClickListener(view -> {
            searchView.onActionViewExpanded();

            if (searchCallback != null) {
                searchCallback.onSearchOpened();
            }
        });

        searchView.setOnCloseListener(() -> {
            if (searchCallback != null) {
                searchCallback.onSearchClosed();
            }
            // Returning true replaces the SearchView's default close handling of clearing the text
            // and iconifying.
            return true;
        });

        searchView.setQueryHint(RGFragmentActivity.this.getString(R.string.title_search));
        searchView.setSubmitButtonEnabled(true);
    }

    /**
     * A second call while a receiver is registered returns early and keeps the first listener;
     * onDestroy unregisters the receiver.
     */
    public void registerConnectivityListener(ConnectivityListener connectivityListener) {

        if (connectivityReceiver != null) {
            return;
        }

        connectivityReceiver = new ConnectivityReceiver();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, intentFilter);

        this.connectivityListener = connectivityListener;
    }

    public void removeActionBarElevation() {
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setElevation(0);
        }
    }

    public void setTitleRes(int res) {
        setTitle(getResources().getString(res));
    }

    public void setTitle(String title) {
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    public void setActionBarBackground(int color) {
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(color));
        }
    }

    /**
     * Collapses an open search view instead of leaving the screen; otherwise the default back
     * behaviour runs.
     */
    @Override
    public void onBackPressed() {

        if (searchView != null && !searchView.isIconified()) {
            collapseSearch();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // finally change the color
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        // createProgressDialog runs before any subclass code after super.onCreate, so loading
        // helpers work from there on.
        getWindow().setFormat(PixelFormat.RGBA_8888);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        createProgressDialog();
        initAppLovin();

        // These colors and the up indicator are read here so later toolbar and search setup can
        // tint with them.
        actionBarIconColor = getResources().getColor(R.color.icon_action_bar_color);
        iconColor = getResources().getColor(R.color.icon_color);
        upIndicator = getResources().getDrawable(isRtlLayout() ? R.drawable.ic_arrow_next_white_24dp : R.drawable.ic_arrow_back_white_24dp);
        upIndicator.setColorFilter(actionBarIconColor, PorterDuff.Mode.SRC_ATOP);

        int[] dimens = ScreenUtils.getScreenSize(this);
        if (dimens != null && dimens.length == 2) {
            screenWidth = dimens[0];
        }
    }

    /**
     * Destroys the banner, detaches the interstitial listener and clears the handler so a pending
     * timeout cannot call back into a finished activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (bannerAd != null) {
            bannerAd.destroy();
        }

        try {
            if (interstitialAd != null) {
                interstitialAd.setListener(null);
            }
            interstitialAd = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This also cancels the pending interstitial timeout, so its callback never runs after
        // destroy.
        handler.removeCallbacksAndMessages(null);

        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }
    }

    /**
     * Back is checked in a fixed order: open search first, then tracked fragments, then the exit
     * confirmation or double-press exit. Every back-key path returns true, so the system never
     * handles back here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (searchView != null && !searchView.isIconified()) {
                collapseSearch();
                return true;
            } else if (consumeBackInFragments()) {
                return true;
            } else if (!doubleBackExit) {
                confirmExit();
            } else {
                handleDoubleBackExit();
            }

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button is treated like back for fragments; when none consumes it, this returns
        // false and the menu item is left unhandled.
        if (item.getItemId() == android.R.id.home) {
            return consumeBackInFragments();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Saves tags in list order under "key_fragment_tags"; a fragment added with an empty tag
     * contributes a null entry.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        if (fragments != null && fragments.size() > 0) {
            ArrayList<String> fragmentTags = new ArrayList<>();
            Iterator<Fragment> iterator = fragments.iterator();

            Fragment baseFragment;
            while (iterator.hasNext()) {
                baseFragment = iterator.next();
                fragmentTags.add(baseFragment.getTag());
            }

            outState.putStringArrayList("key_fragment_tags", fragmentTags);
        }
    }

    /**
     * Has an effect only where FileUtils reports translucent status support.
     */
    public void setTranslucentStatus(boolean translucent) {
        if (FileUtils.supportsTranslucentStatus()) {
            if (translucent) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    /**
     * A banner is created only when the container is empty, so repeated calls do not stack
     * banners. When ads are off or offline, an empty container is hidden while one with a banner
     * keeps its state.
     */
    public void loadBannerAd(ViewGroup adContainer, boolean mustLoadAds, String bannerAdUnitId) {
        this.adContainer = adContainer;

        if (mustLoadAds && NetworkUtils.isOnline(this)) {
            if (adContainer != null && adContainer.getChildCount() == 0) {
                bannerAd = new MaxAdView(bannerAdUnitId, this);
                // The ad view gets the full width and the banner_height dimension; the container
                // is shown before loadAd so the banner has room, and a load or display failure
                // hides it again.
                int bannerHeight = getResources().getDimensionPixelSize(R.dimen.banner_height);

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight);
                adContainer.addView(bannerAd, layoutParams);
                bannerAd.setListener(new MaxAdViewAdListener() {
                    @Override
                    public void onAdExpanded(MaxAd ad) {

                    }

                    @Override
                    public void onAdCollapsed(MaxAd ad) {

                    }

                    @Override
                    public void onAdLoaded(final MaxAd maxAd) {

                    }

                    @Override
                    public void onAdLoadFailed(String s, final int errorCode) {
                        Log.e("DCM", "=====>onAdLoadFailed errorCode=" + errorCode);

                        hideAdContainer();
                    }

                    @Override
                    public void onAdDisplayed(final MaxAd maxAd) {

                    }

                    @Override
                    public void onAdHidden(MaxAd ad) {

                    }

                    @Override
                    public void onAdClicked(final MaxAd maxAd) {

                    }

                    @Override
                    public void onAdDisplayFailed(MaxAd ad, int errorCode) {
                        Log.e("DCM", "=====>onAdDisplayFailed errorCode=" + errorCode);

                        hideAdContainer();
                    }
                });
                showAdContainer();
                bannerAd.loadAd();
            }
        } else {
            if (adContainer != null && adContainer.getChildCount() == 0) {
                hideAdContainer();
            }
        }
    }

    /**
     * Uses the resource gradient colors, with no middle stop.
     */
    public void setGradientBackground(RelativeLayout relativeLayout) {
        setGradientBackgroundColors(relativeLayout, getResources().getColor(R.color.grad_start_color), getResources().getColor(R.color.grad_end_color));
    }

    public void setGradientBackgroundColors(RelativeLayout relativeLayout, int startColor, int endColor) {
        if (relativeLayout != null) {
            try {
                new BlurredBackgroundTask(this, relativeLayout) {
                    @Override
                    protected void onBitmapReady(Bitmap bitmap) {
                        super.onBitmapReady(bitmap);
                    }
                };

                // When both colors are 0 the current background is kept.
                if (startColor != 0 || endColor != 0) {
                    relativeLayout.setBackground(createGradientDrawable(startColor, 0, endColor));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The view found by id must be a ViewGroup, as loadBannerAd expects.
     */
    public void loadBannerAdById(int containerId, boolean mustLoadAds, String adUnitId) {
        loadBannerAd(this.findViewById(containerId), mustLoadAds, adUnitId);
    }

    /**
     * Passes -1 so the current background stays and the icon color falls back to
     * actionBarIconColor, without home-as-up.
     */
    public void setupToolbarColor(int toolbarColor) {
        setupToolbar(toolbarColor, -1, false);
    }

    /**
     * Needs a Toolbar with id my_toolbar in the layout; without one the action bar is left unset
     * and nothing else happens.
     */
    public void setupToolbar(int toolbarColor, int toolbarIconColor, boolean enableHomeAsUp) {

        Toolbar toolbar = this.findViewById(R.id.my_toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // -1 from the overloads means keep the current background; any other color is applied.
            if (toolbarColor != -1) {
                setActionBarBackground(toolbarColor);
            }

            Drawable overflowIcon = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_more_vert_white_24dp);
            int tintColor = toolbarIconColor;
            // Negative icon colors, such as the -1 passed by the overloads, fall back to
            // actionBarIconColor.
            if (toolbarIconColor < 0) {
                tintColor = this.actionBarIconColor;
            }
            toolbar.setTitleTextColor(tintColor);

            if (overflowIcon != null) {
                overflowIcon.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
                toolbar.setOverflowIcon(overflowIcon);
            }
            if (enableHomeAsUp) {
                enableHomeAsUp();
            }
        }
    }

    public void setupToolbarWithHomeUp(int toolbarColor, boolean enableHomeAsUp) {
        setupToolbar(toolbarColor, -1, enableHomeAsUp);
    }

    /**
     * Ignores null fragments and, before resetFragments, drops every fragment.
     */
    public void addFragmentToStack(Fragment fragment) {
        if (fragment != null && fragments != null) {
            fragments.add(fragment);
        }
    }

    /**
     * With remove true any filter is cleared and color is ignored; Buttons get the drawable as
     * background, ImageViews as image, and other views are left as they are.
     */
    public void tintViewDrawable(View view, int color, int res, boolean remove) {
        Drawable drawableTint = this.getResources().getDrawable(res);
        if (remove) {
            drawableTint.clearColorFilter();
        } else {
            drawableTint.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }

        if (view instanceof Button) {
            ((Button) view).setBackgroundDrawable(drawableTint);
        } else if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawableTint);
        }
    }

    /**
     * Always removes the last tracked fragment, but returns true only when it was an RGFragment,
     * after calling its onPopped; an empty or null list returns false.
     */
    public boolean popFragment() {
        if (fragments != null && fragments.size() > 0) {
            int size = fragments.size();

            Fragment fragment = fragments.remove(size - 1);
            if (fragment != null) {
                if (fragment instanceof RGFragment) {
                    ((RGFragment) fragment).onPopped(this);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Fixed size is off for grids, unlike the linear lists; each non-null divider adds its own
     * decoration.
     */
    public void setupGridList(RecyclerView recyclerView, int spanCount,
                              Drawable horizontalDivider, Drawable verticalDivider) {
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new GridLayoutManager(this, spanCount));

        if (horizontalDivider != null) {
            recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, horizontalDivider));
        }

        if (verticalDivider != null) {
            recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.HORIZONTAL, verticalDivider));
        }
    }

    /**
     * Empty hook run just before finish on both exit paths.
     */
    public void onExitApp() {

    }

    /**
     * First press at t=1000 ms stores the time, shows the toast and sets the count to 1; a second
     * press at t=2500 is within 2000 ms and exits. A press at t=3500 instead resets the count and
     * starts over with a new toast.
     */
    private void handleDoubleBackExit() {

        if (backPressCount >= 1) {
            if (System.currentTimeMillis() - lastBackPressTime <= 2000L) {
                onExitApp();
                finish();

                return;
            } else {
                backPressCount = 0;
            }
        }

        lastBackPressTime = System.currentTimeMillis();
        showToastRes(R.string.info_press_again_to_exit);
        backPressCount++;
    }

    /**
     * A null intent is ignored; the log line is written before the null check, so it appears even
     * when nothing starts.
     */
    public static void startActivitySafely(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    /**
     * Receives true or false from NetworkUtils.isOnline on each connectivity broadcast.
     */
    public interface ConnectivityListener {
        void onConnectivityChanged(boolean isConnected);
    }

    /**
     * Rechecks connectivity itself instead of reading the broadcast extras, and does nothing while
     * no listener is set.
     */
    private class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (connectivityListener != null) {
                connectivityListener.onConnectivityChanged(NetworkUtils.isOnline(RGFragmentActivity.this));
            }
        }
    }


}
