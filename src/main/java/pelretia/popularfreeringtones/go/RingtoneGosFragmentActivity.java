package pelretia.popularfreeringtones.go;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;

import pelretia.popularfreeringtones.go.libs.activity.RGFragmentActivity;
import pelretia.popularfreeringtones.go.playservice.service.RingGoMusicService;

import java.io.File;

import unnamed.ActionCallback;
import unnamed.AppExecutors;
import unnamed.FileUtils;
import unnamed.Ringtone;
import unnamed.RingtoneCacheManager;

/**
 * Base of the app's screens: window hook, layout, view binding, toolbar, the data manager, the
 * back/up hook (one hook under three names), analytics, playback commands to the music service,
 * and setting, sharing or cutting a ringtone file.
 */
public abstract class RingtoneGosFragmentActivity extends RGFragmentActivity {
    private static final int REQUEST_CONTACT = 1003;

    RelativeLayout mLayoutBg;
    protected boolean destroyed;
    public RingtoneCacheManager dataManager;
    protected RingtoneCacheManager mStorageManager;
    /**
     * Read after getLayoutId, which may clear it.
     */
    protected boolean mHasToolbar = true;
    protected String screenName, mScreenName;
    private Uri contactRingtoneUri;
    private ActionCallback contactCallback;

    private interface PathAction {
        void run(String path);
    }

    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configureWindow();
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        if (mHasToolbar) {
            setupToolbarColor(-1);
        }
        setGradientBackground(mLayoutBg);
        dataManager = mStorageManager = RingtoneCacheManager.getInstance(getApplicationContext());
        dataManager.initGradient(this);
        onInitialize();
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    /**
     * Runs before the content view is set, so window features may be requested here.
     */
    protected void configureWindow() {
        setupWindow();
    }

    protected void setupWindow() {
    }

    public void onInitialize() {
    }

    /**
     * Subclasses call it once their content may start.
     */
    public void initContent() {
    }

    /**
     * Back and up: true when handled. Subclasses override one of the three names.
     */
    public boolean quitActivity() {
        return handleNavigateUp();
    }

    public boolean handleNavigateUp() {
        return closeScreen();
    }

    public boolean closeScreen() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && quitActivity()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && quitActivity()) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void logEvent(String event, String content) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, content);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, content);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, event);
        FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    public void onContentShown() {
        logEvent("ScreenView", mScreenName != null ? mScreenName : screenName);
    }

    /**
     * Reloads the banner of the container given earlier to loadBannerAd, if any.
     */
    public void refreshAds() {
        loadBannerAd(adContainer, true, "YOUR_MAX_BANNER_AD_UNIT_ID");
    }

    public void sendPlaybackAction(String action) {
        sendPlaybackAction(action, 0);
    }

    /**
     * Starts the music service with the package-prefixed action; value goes in "value" when not 0.
     */
    public void sendPlaybackAction(String action, int value) {
        Intent intent = new Intent(this, RingGoMusicService.class);
        intent.setAction(getPackageName() + action);
        if (value != 0) {
            intent.putExtra("value", value);
        }
        if (FileUtils.isOreoOrAbove()) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    /**
     * The gradient picked for the name, or null.
     */
    public GradientDrawable createGradientDrawable(String name) {
        return getGradientDrawable(dataManager.getGradientFor(name));
    }

    /**
     * Fetches the file, writes its MediaStore row and makes it the default of type (a
     * RingtoneManager type), or for type 12 the ringtone of a contact the user picks, once the
     * contacts permission is granted. The callback runs once it is set.
     */
    public void setAsRingtone(Ringtone ringtone, int type, boolean isMusic, ActionCallback callback) {
        withLocalFile(ringtone, path -> {
            Uri uri = insertRingtone(type == 12 ? RingtoneManager.TYPE_RINGTONE : type, ringtone.getTitle(), path, isMusic);
            if (uri == null) {
                showToastRes(R.string.info_file_error);
            } else if (type == 12) {
                contactRingtoneUri = uri;
                contactCallback = callback;
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    pickContact();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_CONTACTS}, REQUEST_CONTACT);
                }
            } else {
                try {
                    RingtoneManager.setActualDefaultRingtoneUri(this, type, uri);
                    if (callback != null) {
                        callback.onAction();
                    }
                } catch (SecurityException e) {
                    // The user has to let the app change system settings first.
                    startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName())));
                }
            }
        });
    }

    private void pickContact() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), REQUEST_CONTACT);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CONTACT) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickContact();
            } else {
                showToastRes(R.string.info_permission_denied);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CONTACT && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                ContentValues values = new ContentValues();
                values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, contactRingtoneUri.toString());
                getContentResolver().update(data.getData(), values, null, null);
                if (contactCallback != null) {
                    contactCallback.onAction();
                }
            } catch (Exception e) {
                e.printStackTrace();
                showToastRes(R.string.info_permission_denied);
            }
        }
    }

    public void shareRingtone(Ringtone ringtone) {
        withLocalFile(ringtone, this::shareFile);
    }

    /**
     * Offers the file to an audio editor.
     */
    public void openCutter(Ringtone ringtone) {
        withLocalFile(ringtone, path -> {
            try {
                File file = new File(path);
                Uri uri = FileUtils.needsFileProvider() ? FileProvider.getUriForFile(this, getPackageName() + ".provider", file) : Uri.fromFile(file);
                Intent intent = new Intent(Intent.ACTION_EDIT);
                intent.setDataAndType(uri, "audio/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivity(intent);
            } catch (ActivityNotFoundException | IllegalArgumentException e) {
                showToastRes(R.string.info_file_error);
            }
        });
    }

    /**
     * Resolves the ringtone to a local file off the UI thread (downloading it if needed), then
     * runs the action with its path on the UI thread.
     */
    private void withLocalFile(Ringtone ringtone, PathAction action) {
        if (ringtone == null) {
            return;
        }
        showLoading();
        AppExecutors.getInstance().backgroundExecutor().execute(() -> {
            String path = ringtone.resolvePath(this, true);
            runOnUiThread(() -> {
                dismissProgressDialog();
                if (destroyed) {
                    return;
                }
                if (path != null && new File(path).isFile()) {
                    action.run(path);
                } else {
                    showToastRes(R.string.info_file_error);
                }
            });
        });
    }
}
