package pelretia.popularfreeringtones.go;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.safedk.android.utils.Logger;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import eu.gsottbauer.equalizerview.EqualizerView;

import pelretia.popularfreeringtones.go.libs.view.CircularProgressBar;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;

import unnamed.NumberCodec;
import unnamed.Ringtone;
import unnamed.AppExecutors;
import unnamed.PlaybackService;
import unnamed.ContentFragment;
import unnamed.ActionCallback;
import unnamed.NetworkUtils;
import unnamed.FileUtils;
import unnamed.DebugLog;

/**
 * The activity is itself the click, prepared, error and completion listener, so one instance is
 * both registered on each MediaPlayer and bound to the screen's buttons.
 */
public class RingtoneGosPlayLocalActivity extends RingtoneGosFragmentActivity
        implements View.OnClickListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {

    @BindView(R.id.seekBar1)
    IndicatorSeekBar mSeekbar;

    @BindView(R.id.layout_content)
    LinearLayout mLayoutContent;

    @BindView(R.id.btn_cut)
    ImageView mBtnCut;

    @BindView(R.id.img_logo)
    ImageView mImgLogo;

    @BindView(R.id.tv_current_time)
    TextView mTvCurrentTime;

    @BindView(R.id.tv_duration)
    TextView mTvDuration;

    @BindView(R.id.tv_file_name)
    TextView mTvSongs;

    @BindView(R.id.layout_medium_ads)
    RelativeLayout mLayoutMediumAds;

    @BindView(R.id.big_equalizer)
    EqualizerView mEqualizer;

    @BindView(R.id.fb_play)
    FloatingActionButton mBtnPlay;

    @BindView(R.id.deep_link_progressBar1)
    CircularProgressBar mProgressBar;

    /**
     * Built while the activity is constructed, so posted progress updates run on that same thread
     * and may touch views; releasePlayer clears every pending callback on it.
     */
    private Handler mHandler = new Handler();

    /**
     * mPath is the current source: first the intent data string, then decoded and stripped of file
     * prefixes, and later possibly replaced by a MediaStore DATA path or a cached copy. mTempPath
     * is set only by cacheSong and names the file onDestroy may delete.
     */
    private String mPath, mTempPath;
    private Uri mUri;
    /**
     * Null whenever no player exists: startPlayback creates it and releasePlayer nulls it, and the
     * play button uses that null check to choose between toggling and a fresh start.
     */
    private MediaPlayer mPlayer;

    private Ringtone mRingtone;

    /**
     * Set by loadSongTitle from NumberCodec.extractName; an all-digit key is looked up as a
     * MediaStore id, and cacheSong needs it non-empty to name the temp file.
     */
    private String mSongKey;
    /**
     * True once a set-as action reports success, or when cacheSong finds an existing copy; while
     * true, onDestroy keeps mTempPath on disk.
     */
    private boolean mRingtoneSet;
    private MaxAdView mAdView;

    @Override
    public int getLayoutId() {
        mHasToolbar = false;
        return R.layout.activity_play_local;
    }

    @Override
    protected void setupWindow() {
        super.setupWindow();
        // Android requires requestFeature before the window's content is set, and a later call
        // throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void initContent() {
        // Reached either straight from onCreate or from onRequestPermissionsResult after the
        // storage permissions are granted.
        refreshAds();

        // Load Ads
        loadMediumAd();
        onContentShown();

        if (!NetworkUtils.isOnline(this)) {
            // When offline at start, the ad is retried once the network returns; loadMediumAd's
            // child-count check stops a second ad view from being added.
            registerConnectivityListener(isConnected -> {
                if (isConnected) {
                    refreshAds();
                    loadMediumAd();
                }
            });
        }

        // The title lookup runs before playback because queryTitleById may swap mPath for the
        // row's file path, and startPlayback then reads that path instead of the URI.
        loadSongTitle();
        startPlayback();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent == null) {
            closeScreen();
            return;
        }

        String action = intent.getAction();
        String type = intent.getType();

        if (action != null && action.equals(Intent.ACTION_VIEW)) {
            if (type != null && type.startsWith("audio/")) {
                mPath = intent.getDataString();
                mUri = intent.getData();
                Log.e("DCM", "=====>mStringPath=" + mPath);
                if (TextUtils.isEmpty(mPath)) {
                    closeScreen();
                    return;
                }
            } else {
                closeScreen();
                return;
            }
        }

        // Placeholders until updateDurationText writes the real duration once the player is
        // prepared.
        mTvCurrentTime.setText("00:00");
        mTvDuration.setText("00:00");
        mScreenName = "DeepLinkScreen";

        // The bars start stopped and only animate while audio is playing.
        mEqualizer.stopBars();
        mBtnPlay.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        mBtnPlay.setRippleColor(getResources().getColor(R.color.main_color_secondary_text));
        mBtnPlay.setSize(FloatingActionButton.SIZE_NORMAL);
        mBtnPlay.setCompatElevation(0);

        mSeekbar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onSeeking(SeekParams seekParams) {
                // Only drags by the user seek, so the setProgress calls from updateProgress do not
                // feed back into seekTo.
                if (seekParams.fromUser) {
                    if (mPlayer != null) {
                        // The bar runs from 0 to 100 percent: with a 30000 ms duration and
                        // progress 40 this gives seekTo(12000).
                        int newPosition = (int) (mPlayer.getDuration() * seekParams.progress / 100f);
                        mPlayer.seekTo(newPosition);
                    }
                }
            }
        });

        try {
            mPath = NumberCodec.decode(mPath);
            if (mPath.startsWith("/file:") ||
                    mPath.startsWith("file://")) {
                mPath = mPath.replace("/file:", "");
                mPath = mPath.replace("file://", "");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The current time serves as the Ringtone id; loadSongTitle replaces the placeholder title
        // when it finds a name.
        mRingtone = new Ringtone(System.currentTimeMillis(), "<unknown>");
        mRingtone.setPath(mPath);

        // requestStoragePermission returns true only when it showed a request, in which case
        // initContent waits for the result callback.
        if (!requestStoragePermission()) {
            initContent();
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown order: the ad view is destroyed, then the player released, and last the temp
        // copy deleted if no ringtone was set from it.
        if (mAdView != null) {
            mAdView.destroy();
        }
        releasePlayer();
        DebugLog.log("DCM", "======>isSetRingtone=" + mRingtoneSet + "==>mTempStringPath=" + mTempPath);
        // A failed delete is ignored; the temp file simply stays behind.
        if (!mRingtoneSet && !TextUtils.isEmpty(mTempPath)) {
            try {
                File file = new File(mTempPath);
                //noinspection ResultOfMethodCallIgnored
                file.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean closeScreen() {
        finish();
        return true;
    }

    public void loadMediumAd() {
        // Returns early when offline, when there is no container, or when the container already
        // holds a view; only an empty container is hidden, showing the logo in its place.
        if (!NetworkUtils.isOnline(this) ||
                mLayoutMediumAds == null || mLayoutMediumAds.getChildCount() > 0) {
            if (mLayoutMediumAds != null && mLayoutMediumAds.getChildCount() == 0) {
                hideAdView();
            }
            return;
        }
        mAdView = new MaxAdView("YOUR_MAX_MREC_AD_UNIT_ID", MaxAdFormat.MREC, this);
        mAdView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {

            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }

            @Override
            public void onAdHidden(MaxAd ad) {

            }

            @Override
            public void onAdClicked(MaxAd ad) {

            }

            @Override
            public void onAdLoadFailed(String adUnitId, int errorCode) {
                Log.e("DCM", "=====>onAdLoadFailed errorCode=" + errorCode);
                // Banner failed to load
                hideAdView();
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, int errorCode) {
                Log.e("DCM", "=====>onAdDisplayFailed errorCode=" + errorCode);
                // Ad view failed to render ad
                hideAdView();
            }

            @Override
            public void onAdExpanded(MaxAd ad) {

            }

            @Override
            public void onAdCollapsed(MaxAd ad) {

            }
        });

        // 300 by 250 dp is the MREC size, converted to pixels for the current density and centered
        // in the container.
        int width = AppLovinSdkUtils.dpToPx(this, 300);
        int height = AppLovinSdkUtils.dpToPx(this, 250);

        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(width, height);
        relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mAdView.setLayoutParams(relativeParams);
        mLayoutMediumAds.addView(mAdView);

        // The container is shown before the load starts; the two failure callbacks hide it again
        // and bring back the logo.
        showAdView();
        mAdView.loadAd();
    }

    /**
     * showAdView and hideAdView always swap the ad container and the logo, so exactly one of them
     * is visible.
     */
    public void showAdView() {
        if (mLayoutMediumAds != null) {
            mLayoutMediumAds.setVisibility(View.VISIBLE);
            mImgLogo.setVisibility(View.GONE);
        }
    }

    public void hideAdView() {
        if (mLayoutMediumAds != null) {
            mLayoutMediumAds.setVisibility(View.GONE);
            mImgLogo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up the MediaStore audio row whose _ID equals idSong and returns its TITLE. As a side
     * effect it replaces mPath and the Ringtone's path with the row's DATA column. It returns null
     * for a null id, no matching row or any query error, and the cursor is closed in every case.
     */
    public String queryTitleById(String idSong) {
        Cursor cursor = null;
        try {
            if (idSong != null) {
                String title = null;
                String path = null;
                String[] projection = new String[]{
                        MediaStore.MediaColumns.TITLE,
                        MediaStore.Audio.AudioColumns.DATA
                };
                String selection = MediaStore.Audio.AudioColumns._ID + " = ?";
                String[] selectionArgs = new String[]{idSong};

                cursor = getContentResolver().query(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        projection, selection,
                        selectionArgs, null);

                if (cursor != null && cursor.moveToFirst()) {
                    int titleCol = cursor.getColumnIndex(projection[0]);
                    int pathCol = cursor.getColumnIndex(projection[1]);
                    title = cursor.getString(titleCol);
                    path = cursor.getString(pathCol);
                    if (mRingtone != null) {
                        mPath = path;
                        mRingtone.setPath(path);
                    }
                }
                return title;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    @Override
    @OnClick
    public void onClick(View v) {
        // Each set-as action first pauses playback, then cacheSong makes sure a file path exists
        // before setAsRingtone runs; the success callback sets mRingtoneSet so the cached file
        // survives onDestroy.
        switch (v.getId()) {
            case R.id.btn_notification:
                if (mRingtone != null) {
                    pausePlayback();
                    cacheSong(() -> setAsRingtone(mRingtone, RingtoneManager.TYPE_NOTIFICATION, true, () -> mRingtoneSet = true));
                }
                break;
            case R.id.btn_alarm_sound:
                if (mRingtone != null) {
                    pausePlayback();
                    cacheSong(() -> setAsRingtone(mRingtone, RingtoneManager.TYPE_ALARM, true, () -> mRingtoneSet = true));
                }
                break;
            case R.id.btn_contact_ringtone:
                if (mRingtone != null) {
                    pausePlayback();
                    cacheSong(() -> setAsRingtone(mRingtone, 12, true, () -> mRingtoneSet = true));
                }
                break;
            case R.id.btn_ringtone:
                if (mRingtone != null) {
                    pausePlayback();
                    cacheSong(() -> setAsRingtone(mRingtone, RingtoneManager.TYPE_RINGTONE, true, () -> mRingtoneSet = true));
                }
                break;

            // The cutter also receives the cached file path when the source was a content URI.
            case R.id.btn_cut:
                if (mRingtone != null) {
                    pausePlayback();
                    cacheSong(() -> openCutter(mRingtone));

                }
                break;

            case R.id.fb_play:
                // With no player, for example after completion released it, a press rebuilds
                // playback from the start; otherwise it toggles between pause and resume and
                // updates the icon and bars.
                if (mPlayer != null) {
                    if (mPlayer.isPlaying()) {
                        mPlayer.pause();
                        mEqualizer.stopBars();
                        mBtnPlay.setImageResource(R.drawable.ic_play_arrow_white_36dp);
                    } else {
                        mBtnPlay.setImageResource(R.drawable.ic_pause_white_36dp);
                        mEqualizer.animateBars();
                        mPlayer.start();
                    }
                } else {
                    startPlayback();
                }
                break;
            case R.id.btn_open_app:
                // The splash screen is started first and this screen is then finished.
                startActivitySafely(this, new Intent(this, RingtoneGosSplashActivity.class));
                closeScreen();
                break;
            case R.id.btn_close:
                closeScreen();
                break;
        }
    }

    // For audio playing -start

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The bar is forced to 100 because the last poll can lag up to a second behind the end.
        // Releasing the player makes the next play press call startPlayback.
        mBtnPlay.setImageResource(R.drawable.ic_play_arrow_white_36dp);
        mSeekbar.setProgress(100);
        mEqualizer.stopBars();
        releasePlayer();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Swaps the spinner for the content, starts audio and fills in the duration, then starts
        // the once-a-second poller.
        showLoading(false);
        mEqualizer.animateBars();
        mPlayer.start();
        mBtnPlay.setImageResource(R.drawable.ic_pause_white_36dp);
        updateDurationText();
        scheduleProgressUpdate();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Any playback error shows a message, frees the player and closes the screen.
        showToastRes(R.string.info_play_song_error);
        releasePlayer();
        closeScreen();
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            closeScreen();
        }
        return super.onOptionsItemSelected(item);
    }

    private void releasePlayer() {
        // Pending progress callbacks are removed first so none of them reads a released player.
        mHandler.removeCallbacksAndMessages(null);

        try {
            if (mPlayer != null) {
                try {
                    mPlayer.stop();
                } catch (IllegalStateException e) {
                    // stop throws in the error and idle states; the player is released all the same.
                    e.printStackTrace();
                }
                mPlayer.release();
                mPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadSongTitle() {
        // An all-digit key is treated as a MediaStore id and its title is queried; any other key
        // is decoded by NumberCodec and shown directly. A found title is logged and stored in the
        // Ringtone, and any failure shows the unknown title.
        if (TextUtils.isEmpty(mPath)) {
            mTvSongs.setText(R.string.title_unknown);
            return;
        }

        try {
            mSongKey = NumberCodec.extractName(mPath);
            if (!TextUtils.isEmpty(mSongKey)) {
                if (TextUtils.isDigitsOnly(mSongKey)) {
                    String title = queryTitleById(mSongKey);
                    if (!TextUtils.isEmpty(title)) {
                        mTvSongs.setText(title);
                        logEvent("DeepLinkSong", title);
                        mRingtone.setTitle(title);
                    } else {
                        mTvSongs.setText(R.string.title_unknown);
                    }
                } else {
                    String title = NumberCodec.decode(mSongKey);
                    mTvSongs.setText(title);
                    logEvent("DeepLinkSong", title);
                    mRingtone.setTitle(title);
                }
            } else {
                mTvSongs.setText(R.string.title_unknown);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mTvSongs.setText(R.string.title_unknown);
        }
    }

    private void pausePlayback() {
        try {
            // Pauses only while playing; the player and the poller are kept, so a later play press
            // resumes from the same spot.
            if (mPlayer != null && mPlayer.isPlaying()) {
                mPlayer.pause();
                mEqualizer.stopBars();
                mBtnPlay.setImageResource(R.drawable.ic_play_arrow_white_36dp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateDurationText() {
        try {
            // The total length in milliseconds is stored as the Ringtone's timestamp before it is
            // formatted.
            long totalDurationMs = mPlayer.getDuration();
            if (mRingtone != null) {
                mRingtone.setTimestamp(totalDurationMs);
            }
            // 360000 ms is six minutes; longer files hide the cut button.
            mBtnCut.setVisibility(totalDurationMs <= 360000L ? View.VISIBLE : View.GONE);

            // For example, 185000 ms becomes 185 s, then 3 min 5 s, shown as 03:05; lengths of 100
            // minutes or more show three minute digits.
            totalDurationMs /= 1000;
            int minutes = (int) (totalDurationMs / 60);
            int seconds = (int) (totalDurationMs % 60);
            String sMinutes = String.valueOf(minutes);
            String sSeconds = String.valueOf(seconds);

            if (sMinutes.length() < 2) {
                sMinutes = "0" + sMinutes;
            }
            if (sSeconds.length() < 2) {
                sSeconds = "0" + sSeconds;
            }

            mTvDuration.setText(sMinutes + ":" + sSeconds);
            mTvCurrentTime.setText("00:00");

        } catch (Exception e) {
            // A failure here, such as reading the duration of a missing player, closes the screen.
            e.printStackTrace();
            closeScreen();
        }
    }

    /**
     * Shows the current position. A position of 0 leaves the display unchanged.
     */
    private void updateProgress(int positionMs) {
        if (positionMs > 0) {
            try {
                // For example, 65400 ms gives 65 s and shows 01:05.
                int totalSeconds = positionMs / 1000;
                int minutes = totalSeconds / 60;
                int seconds = totalSeconds % 60;
                String sMinutes = String.valueOf(minutes);
                String sSeconds = String.valueOf(seconds);

                if (sMinutes.length() < 2) {
                    sMinutes = "0" + sMinutes;
                }
                if (sSeconds.length() < 2) {
                    sSeconds = "0" + sSeconds;
                }

                mTvCurrentTime.setText(sMinutes + ":" + sSeconds);
                // The float cast keeps the division from truncating to 0: 65400 of 130800 ms gives
                // 50.
                int progress = (int) ((positionMs / (float) mPlayer.getDuration()) * 100);
                mSeekbar.setProgress(progress);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showLoading(boolean loading) {
        // The spinner and the content are never visible at the same time.
        mProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        mLayoutContent.setVisibility(loading ? View.GONE : View.VISIBLE);
    }

    private void startPlayback() {
        // Stops the app's PlaybackService first so its audio does not play over this screen.
        if (PlaybackService.getInstance().isPlaying()) {
            sendPlaybackAction(".action.STOP");
        }

        try {
            showLoading(true);
            mPlayer = new MediaPlayer();
            // A partial wake lock keeps the CPU running while audio plays with the screen off.
            mPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
            mPlayer.setOnPreparedListener(this);
            mPlayer.setOnCompletionListener(this);
            mPlayer.setOnErrorListener(this);
            if (mPath.startsWith("content://")) {
                mPlayer.setDataSource(this, mUri);
            } else {
                mPlayer.setDataSource(mPath);
            }
            // This prepare() call blocks the calling thread until the source is ready; any failure
            // in this block shows an error and closes the screen.
            mPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            showToastRes(R.string.info_play_song_error);
            closeScreen();
        }
    }

    private void scheduleProgressUpdate() {
        // Polls every 1000 ms and posts the next poll only while a player exists and its position
        // is short of the duration; any exception ends the chain.
        mHandler.postDelayed(() -> {
            try {
                if (mPlayer != null) {
                    int positionMs = mPlayer.getCurrentPosition();
                    if (positionMs < mPlayer.getDuration()) {
                        updateProgress(positionMs);
                        scheduleProgressUpdate();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 1000);
    }
    // For audio playing -end

    // Copies a content:// song into the temp folder before running the callback
    private void cacheSong(ActionCallback callback) {
        if (mPath != null && mPath.startsWith("content://")) {
            final File cacheDir = mStorageManager.getTempDir(this);
            if (cacheDir != null && !TextUtils.isEmpty(mSongKey)) {
                showLoadingMessageRes(R.string.info_loading);

                // Run thread
                AppExecutors.getInstance().backgroundExecutor().execute(() -> {
                    String path = null;
                    try {
                        if (mUri != null) {
                            // The name joins the key's absolute hash code and the key itself, such
                            // as ring_<hash>_42 for key 42, so the same item maps to the same
                            // file.
                            File fileRing = new File(cacheDir, "ring_" + Math.abs(mSongKey.hashCode()) + "_" + mSongKey);
                            // An existing copy is reused and counted as set, so onDestroy will not
                            // delete it.
                            if (fileRing.exists() && fileRing.isFile()) {
                                path = fileRing.getAbsolutePath();
                                mRingtoneSet = true;
                                DebugLog.log("DCM", "======>file exist=" + path);
                            } else {
                                // Copies the source bytes through a read-only descriptor obtained
                                // from the content resolver.
                                // The descriptor is closed once the copy ends or fails.
                                try (ParcelFileDescriptor descriptor = getContentResolver().openFileDescriptor(mUri, "r")) {
                                    if (descriptor != null) {
                                        FileDescriptor fd = descriptor.getFileDescriptor();
                                        FileInputStream fileInputStream = new FileInputStream(fd);
                                        path = FileUtils.copyToFile(fileInputStream, fileRing);
                                        DebugLog.log("DCM", "======>file New=" + path);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The result is copied into an effectively final local so the lambda can
                    // capture it.
                    String finalPath = path;
                    // Back on the UI thread, an empty path closes the screen; otherwise mPath,
                    // mTempPath and the Ringtone all point at the copy before the callback runs.
                    runOnUiThread(() -> {
                        dismissProgressDialog();
                        if (TextUtils.isEmpty(finalPath)) {
                            closeScreen();
                            return;
                        }

                        mPath = finalPath;
                        mTempPath = finalPath;
                        if (mRingtone != null) {
                            mRingtone.setPath(finalPath);
                        }
                        if (callback != null) {
                            callback.onAction();
                        }
                    });
                });
            }
        } else {
            if (callback != null) {
                callback.onAction();
            }
        }
    }

    private boolean requestStoragePermission() {
        try {
            // Returns true only when a request dialog was issued; an exception counts as no
            // request, so content loads straight away.
            if (FileUtils.needsRuntimePermission() && !hasStoragePermission()) {
                ActivityCompat.requestPermissions(this, ContentFragment.PERMISSIONS, 1001);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 1001 matches the request code passed to requestPermissions above; a denial or any error
        // shows a message and closes the screen.
        if (requestCode == 1001) {
            try {
                if (NetworkUtils.allGranted(grantResults)) {
                    initContent();
                } else {
                    showToastRes(R.string.info_permission_denied);
                    closeScreen();
                }
            } catch (Exception e) {
                e.printStackTrace();
                showToastRes(R.string.info_permission_denied);
                closeScreen();
            }
        }
    }

    private boolean hasStoragePermission() {
        // Under scoped storage the permission counts as held, and no request is made.
        if (FileUtils.isScopedStorage()) {
            return true;
        }
        return NetworkUtils.hasPermissions(this, ContentFragment.PERMISSIONS);
    }

    /**
     * A null intent is ignored; otherwise the call is logged and the activity started.
     */
    public static void startActivitySafely(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }

        activity.startActivity(intent);
    }
}
