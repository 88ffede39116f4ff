/*
 * A splash-style screen that asks for the app's permissions and then moves on to
 * RingtoneGosMainActivity. onCreate reads the already_loaded and slow_network extras;
 * already_loaded is forwarded to the main activity and slow_network suppresses the ad. The Allow
 * button calls the inherited requestAppPermissions. The onPermissionsGranted override starts
 * prepareAdsInBackground, which runs preloadData off the UI thread. It then runs
 * showInterstitialIfDue on the UI thread, which passes startMainActivity to showInterstitialAd as
 * its callback.
 */
package pelretia.popularfreeringtones.go;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.safedk.android.utils.Logger;

import pelretia.popularfreeringtones.go.libs.activity.RGSplashActivity;

import java.io.File;
import java.util.Random;

import unnamed.AppExecutors;
import unnamed.ContentFragment;
import unnamed.LinkOpener;

public class RingtoneGosGrantActivity extends RGSplashActivity implements ContentFragment, View.OnClickListener {

    /**
     * Read from the launching intent's already_loaded extra and passed on unchanged in the intent
     * to the main activity.
     */
    private boolean alreadyLoaded;
    /**
     * When true, showInterstitialIfDue passes false for showing the ad, whatever the draw
     * produced.
     */
    private boolean slowNetwork; // mạng chậm quá ko hỗ trợ quảng cáo
    @BindView(R.id.tv_info)
    TextView mTvInfo;
    private FirebaseAnalytics analytics;
    /**
     * Shared by the frequency draw and by the pick of an interstitial id.
     */
    private final Random random = new Random();

    /**
     * Any exception is only printed. If starting the activity throws, finish is skipped and this
     * screen stays open.
     */
    private void startMainActivity() {
        try {
            onLeaveSplash();
            Intent intent = new Intent(this, RingtoneGosMainActivity.class);
            intent.putExtra("already_loaded", alreadyLoaded);
            startActivitySafely(this, intent);
            finish();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_grant_permission;
    }

    private void prepareAdsInBackground() {
        // preloadData runs on the background executor. The ad step is posted to the UI thread
        // afterwards, so it starts only once preloading has returned.
        AppExecutors.getInstance().backgroundExecutor().execute(() -> {
            preloadData();
            runOnUiThread(this::showInterstitialIfDue);
        });
    }

    @Override
    public File getStorageDir() {
        return AppConfig.getDataDir(this);
    }

    @Override
    public String[] getRequiredPermissions() {
        return ContentFragment.PERMISSIONS;
    }

    @Override
    public void onPermissionsGranted() {
        prepareAdsInBackground();
    }

    public void showInterstitialIfDue() {
        boolean show = false;
        long freqAds = AppConfig.getAdsFrequency();
        long startAds = AppConfig.getAdsRangeStart();
        long endAds = AppConfig.getAdsRangeEnd();
        long draw = 0;
        // Needs a non-empty range and a positive frequency, otherwise no ad and draw stays 0 for
        // the log. Example: start 0, end 10, freq 3 picks 0..9 and shows on 0, 3, 6, 9, which is 4
        // of 10.
        if (startAds >= 0 && endAds > 0 && endAds > startAds && freqAds > 0) {
            draw = startAds + this.random.nextInt((int)(endAds - startAds));
            show = (draw % freqAds == 0);
        }
        logContentEvent("NewUserShowAds", "freqAds=" + freqAds + "==>random=" + draw);
        // prepareInterstitial is called whether or not the draw chose to show an ad.
        prepareInterstitial();
        // Picks one id uniformly from INTERSTITIAL_IDS; an empty array would make nextInt throw.
        final String interstitialId = ContentFragment.INTERSTITIAL_IDS[this.random.nextInt(ContentFragment.INTERSTITIAL_IDS.length)];
        Log.e("DCM", "=====>checkShowInterstitial=" + interstitialId);
        boolean showAds = show && !slowNetwork;
        showInterstitialAd(showAds, interstitialId, this::startMainActivity);
    }

    /**
     * Sends a SELECT_CONTENT event with contentName as both item id and item name, and eventName
     * as the content type. It is skipped when analytics is still null or contentName is empty, and
     * any exception is only printed.
     */
    public void logContentEvent(String eventName, String contentName) {
        try {
            if (analytics != null && !TextUtils.isEmpty(contentName)) {
                Bundle eventBundle = new Bundle();
                eventBundle.putString(FirebaseAnalytics.Param.ITEM_ID, contentName);
                eventBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, contentName);
                eventBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, eventName);
                analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, eventBundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @OnClick
    public void onClick(View view) {
        final int id = view.getId();
        // These are the three views wired in the generated binding; only btn_allow starts the
        // permission request.
        if (id == R.id.tv_policy) {
            LinkOpener.open(this, "https://app.example/privacypolicy.html");
        } else if (id == R.id.tv_tos) {
            LinkOpener.open(this, "https://app.example/tos.html");
        } else if (id == R.id.btn_allow) {
            requestAppPermissions();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        final Intent intent = getIntent();
        if (intent != null) {
            alreadyLoaded = intent.getBooleanExtra("already_loaded", false);
            slowNetwork = intent.getBooleanExtra("slow_network", false);
        }
        // add analytics
        analytics = FirebaseAnalytics.getInstance(this);
        // Cleared before super.onCreate, so the base class already sees false during its own
        // setup.
        showSplash = false;
        super.onCreate(savedInstanceState);
        // insert the app name into the permission message
        final String text = String.format(getString(R.string.format_request_permission), getString(R.string.app_name));
        // format_request_permission receives app_name as its first argument, and the result is
        // rendered as HTML markup.
        mTvInfo.setText(Html.fromHtml(text));
    }

    @Override
    public void onSetupFinished() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed to exitScreen instead of the default handling; other keys go
        // to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitScreen();
            return true;
        }
        return super.onKeyDown(keyCode, event);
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
