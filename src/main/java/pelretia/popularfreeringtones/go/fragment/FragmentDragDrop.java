/*
 * Drives an expanded player panel. It shows one ringtone's title, like state and cut button, and
 * mirrors playback state pushed in from outside through setLoadingState, updatePlayButton,
 * updateProgress and resetPlayerUi. Button and seek-bar input become playback actions sent through
 * the host activity. Playback state itself lives in the PlaybackService singleton; the fragment
 * keeps only its own ringtone list, the id of the ringtone on screen and the ad view. setupViews
 * must run after the views are bound, because it sets the activity field that almost every other
 * method dereferences. An offline check gates play, and an MREC ad shares a slot with a play
 * image, one hiding the other.
 */
package pelretia.popularfreeringtones.go.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import eu.gsottbauer.equalizerview.EqualizerView;

import pelretia.popularfreeringtones.go.R;
import pelretia.popularfreeringtones.go.RingtoneGosMainActivity;
import pelretia.popularfreeringtones.go.libs.fragment.RGFragment;
import pelretia.popularfreeringtones.go.libs.view.CircularProgressBar;

import java.util.ArrayList;

import unnamed.BaseItem;
import unnamed.Ringtone;
import unnamed.PlaybackService;
import unnamed.AppUtils;
import unnamed.ContentFragment;
import unnamed.NetworkUtils;

public class FragmentDragDrop extends RGFragment implements ContentFragment, View.OnClickListener {
    @BindView(R.id.big_equalizer)
    EqualizerView mEqualizer;
    @BindView(R.id.layout_drag_drop_bg)
    RelativeLayout mLayoutDragDropBg;
    @BindView(R.id.fb_play)
    FloatingActionButton mBtnPlay;
    @BindView(R.id.drag_drop_progressBar1)
    CircularProgressBar mProgressBar;
    @BindView(R.id.tv_current_time)
    TextView mTvCurrentTime;
    @BindView(R.id.tv_duration)
    TextView mTvDuration;
    @BindView(R.id.tv_now_playing)
    TextView mTvNowPlaying;
    @BindView(R.id.seekBar1)
    IndicatorSeekBar mSeekbar;
    @BindView(R.id.btn_favorite)
    LikeButton mBtnLike;
    @BindView(R.id.cb_repeat)
    ImageView mCbRepeat;
    @BindView(R.id.btn_cut)
    ImageView mBtnCut;
    @BindView(R.id.layout_content)
    LinearLayout mLayoutContent;
    @BindView(R.id.layout_medium_ads)
    RelativeLayout mLayoutMediumAds;
    @BindView(R.id.layout_image_play)
    View mLayoutImagePlay;
    /**
     * Set only in setupViews; before that it is null, and most methods dereference it without a
     * check.
     */
    private RingtoneGosMainActivity activity;
    /**
     * The list given to setPlaylist, held by reference rather than copied; togglePlayback hands
     * the service a clone of it.
     */
    private ArrayList<Ringtone> ringtones;
    private final Handler handler = new Handler();
    /**
     * Id of the ringtone last shown by showRingtone; togglePlayback uses it to pick which entry to
     * start when the service has nothing prepared.
     */
    private long ringtoneId;
    private Ringtone currentRingtone;
    /**
     * Last ad view created by loadAd, kept so onDestroy can destroy it.
     */
    private MaxAdView adView;

    /**
     * Maps the stored repeat mode to the icon: 0 gives the plain repeat icon in the theme icon
     * color, 1 the repeat-one icon in the accent color, and 2 the plain repeat icon in the accent
     * color; any other value leaves the icon as it was.
     */
    private void updateRepeatIcon() {
        if (mCbRepeat != null) {
            int repeatMode = AppUtils.getRepeatMode(activity);
            if (repeatMode == 0) {
                activity.tintViewDrawable(mCbRepeat, activity.iconColor, R.drawable.ic_repeat_white_36dp, false);
            } else if (repeatMode == 1) {
                activity.tintViewDrawable(mCbRepeat, activity.getResources().getColor(R.color.colorAccent), R.drawable.ic_repeat_one_white_36dp, false);
            } else if (repeatMode == 2) {
                activity.tintViewDrawable(mCbRepeat, activity.getResources().getColor(R.color.colorAccent), R.drawable.ic_repeat_white_36dp, false);
            }
        }
    }

    /**
     * Returns true, after stopping any active playback and showing a toast, when the device is
     * offline and the current ringtone would have to stream, meaning its resolved path is empty or
     * starts with http. A null ringtone counts as empty and is blocked too, while a resolved path
     * not starting with http passes. A null activity skips the check entirely.
     */
    private boolean blockIfOffline() {
        Ringtone ringtone = PlaybackService.getInstance().getCurrentRingtone();
        String media = null;
        if (ringtone != null) {
            media = ringtone.resolvePath(activity, false);
        }
        if (activity != null && !NetworkUtils.isOnline(activity)
                && (TextUtils.isEmpty(media) || media.startsWith("http"))) {
            if (PlaybackService.getInstance().isActive()) {
                activity.sendPlaybackAction(".action.STOP");
            }
            activity.showToastRes(R.string.info_connect_to_play);
            return true;
        }

        return false;
    }

    private void showPlayImage() {
        if (mLayoutMediumAds != null) {
            mLayoutMediumAds.setVisibility(View.GONE);
        }
        if (mLayoutImagePlay != null) {
            mLayoutImagePlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * If the service already has a non-empty, prepared playlist, this only toggles play/pause on
     * it. Otherwise it loads this fragment's list into the service and starts the entry whose id
     * equals ringtoneId, or the first entry if none matches. For example, ids 5, 9 and 12 with
     * ringtoneId 9 start 9; with ringtoneId 7 they start 5. Any exception is printed and
     * swallowed.
     */
    private void togglePlayback() {
        try {
            if (blockIfOffline()) return;
            ArrayList<Ringtone> playing = PlaybackService.getInstance().getPlaylist();
            int playingSize = playing != null ? playing.size() : 0;
            if (playingSize > 0 && PlaybackService.getInstance().isPrepared()) {
                activity.sendPlaybackAction(".action.TOGGLE_PLAYBACK");
                BaseItem itemNow = PlaybackService.getInstance().getCurrentRingtone();
                activity.trackEvent("MusicControl", "PlayInDetail", itemNow.getTitle());
            } else {
                if (ringtones != null && ringtones.size() > 0) {
                    // A shallow clone, so the service's list keeps its own size and order even
                    // after this fragment's list is cleared in onDestroy; the Ringtone objects
                    // themselves are shared.
                    PlaybackService.getInstance().setPlaylist((ArrayList<Ringtone>) ringtones.clone());
                    for (Ringtone ringtone : ringtones) {
                        if (ringtone.getId() == ringtoneId) {
                            PlaybackService.getInstance().setCurrentRingtone(ringtone);
                            activity.sendPlaybackAction(".action.PLAY");
                            activity.trackRingtoneEvent("PlayRingToneInDetail", ringtone.getId(), ringtone.getTitle());
                            return;
                        }
                    }
                    // No entry matched ringtoneId, so fall back to the first one.
                    PlaybackService.getInstance().setCurrentRingtone(ringtones.get(0));
                    activity.sendPlaybackAction(".action.PLAY");
                    activity.trackRingtoneEvent("PlayRingToneInDetail", ringtones.get(0).getId(), ringtones.get(0).getTitle());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void applyDragDropBackground() {
        // Does nothing when the views are unbound or setupViews has not run; failures inside the
        // activity are printed rather than thrown.
        if (mLayoutDragDropBg != null && activity != null) {
            try {
                activity.setGradientBackground(mLayoutDragDropBg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Set playlist and current song.
     *
     * @param ringtones ringtones
     * @param pos       current song
     */
    public void setPlaylist(ArrayList<Ringtone> ringtones, int pos) {
        try {
            // Stores the caller's list itself, so later changes by the caller show up here, and
            // clearing it in onDestroy empties the caller's list too.
            this.ringtones = ringtones;
            // An out-of-range pos throws into the catch after the list is already stored, so
            // nothing is shown and the removeCallbacksAndMessages below is skipped.
            showRingtone(ringtones.get(pos));
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Load ad.
     */
    public void loadAd() {
        try {
            // With no activity, no ad container or no network, the play image is shown in place of
            // an ad and no ad view is created.
            if (activity == null || mLayoutMediumAds == null || !NetworkUtils.isOnline(activity)) {
                showPlayImage();
                return;
            }
            // MREC is the 300 by 250 dp medium rectangle format, which is why the layout
            // parameters below use those sizes converted to pixels.
            adView = new MaxAdView("YOUR_AD_UNIT_ID", MaxAdFormat.MREC, activity);
            int width = AppLovinSdkUtils.dpToPx(activity, 300);
            int height = AppLovinSdkUtils.dpToPx(activity, 250);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            adView.setLayoutParams(layoutParams);

            mLayoutMediumAds.addView(adView);
            adView.setListener(new MaxAdViewAdListener() {
                @Override
                public void onAdLoaded(MaxAd maxAd) {
                }

                @Override
                public void onAdDisplayed(MaxAd maxAd) {
                    Log.e("DCM", "=====>onAdDisplayed");
                    // The play image is hidden only once an ad is actually displayed, not when it
                    // merely loads.
                    if (mLayoutImagePlay != null) {
                        mLayoutImagePlay.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAdHidden(MaxAd maxAd) {
                }

                @Override
                public void onAdClicked(MaxAd maxAd) {
                }

                @Override
                public void onAdLoadFailed(String s, int errorCode) {
                    Log.e("DCM", "=======>onAdLoadFailed=" + errorCode);
                    // Both failure callbacks fall back to the play image, which also hides the ad
                    // container.
                    showPlayImage();
                }

                @Override
                public void onAdDisplayFailed(MaxAd maxAd, int errorCode) {
                    Log.e("DCM", "=======>errorCode=" + errorCode);
                    showPlayImage();
                }

                @Override
                public void onAdExpanded(MaxAd maxAd) {
                }

                @Override
                public void onAdCollapsed(MaxAd maxAd) {
                }
            });
            // The listener is attached before loading starts so no callback can arrive unhandled.
            adView.loadAd();

        } catch (Exception ex) {

            ex.printStackTrace();
        }

    }

    /**
     * While loading, this hides the content (INVISIBLE, so it keeps its space) and shows the
     * spinner; otherwise it does the reverse. The bars stop in both cases, and updatePlayButton
     * restarts them when playback runs. Only mLayoutContent is null-checked, relying on the
     * binding setting and clearing all views together.
     */
    public void setLoadingState(boolean isLoading) {
        if (mLayoutContent != null) {
            mLayoutContent.setVisibility(isLoading ? View.INVISIBLE : View.VISIBLE);
            mProgressBar.setVisibility(isLoading ? CircularProgressBar.VISIBLE : CircularProgressBar.GONE);
            mEqualizer.stopBars();

            // When loading begins, the panel switches to the service's current ringtone if it
            // appears in this list, so the title matches what the service is loading; if it is
            // absent, the shown ringtone stays.
            if (isLoading) {
                BaseItem item = PlaybackService.getInstance().getCurrentRingtone();
                if (item == null) {
                    return;
                }

                long id = item.getId();
                if (ringtones == null || ringtones.size() <= 0) {
                    return;
                }

                for (Ringtone ringtone : ringtones) {
                    if (ringtone.getId() == id) {
                        showRingtone(ringtone);
                        return;
                    }
                }
            }
        }
    }

    public void setFavoriteInList(long ringtoneId, boolean isLiked) {
        try {
            // This updates the favorite mark inside the list through the activity's helper, but
            // leaves the like button and currentRingtone alone; setFavoriteAndRefresh also updates
            // those.
            if (mBtnLike == null || activity == null) {
                return;
            }
            activity.favoriteHelper.setItemChecked(ringtones, ringtoneId, isLiked);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setFavoriteAndRefresh(final long ringtoneId, final boolean isLiked) {
        try {
            if (mBtnLike == null || activity == null) {
                return;
            }
            activity.favoriteHelper.setItemChecked(ringtones, ringtoneId, isLiked);
            // Only the ringtone on screen needs its button changed. Its downloaded flag is what
            // showRingtone reads into the like button, so it is updated too and stays consistent
            // on redisplay.
            if (currentRingtone != null && currentRingtone.getId() == ringtoneId) {
                currentRingtone.setDownloaded(isLiked);
                // Posted to the UI thread so the call can come from any thread.
                activity.runOnUiThread(() -> mBtnLike.setLiked(isLiked));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Show the ringtone at the given playlist position.
     *
     * @param position position in the playlist
     */
    public void showRingtoneAt(int position) {
        try {
            // A null list or a position outside 0 to size-1 is ignored instead of thrown; for a
            // list of 3, positions 0 to 2 are shown and 3 does nothing.
            int count = ringtones != null ? ringtones.size() : 0;
            if (position >= 0 && position < count) {
                showRingtone(ringtones.get(position));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Show ringtone in UI.
     *
     * @param ringtone ringtone
     */
    public void showRingtone(Ringtone ringtone) {
        // Returns with no change when unbound or given null; ringtoneId and currentRingtone are
        // only updated once the views exist.
        if (mBtnLike == null) {
            return;
        }
        if (mTvNowPlaying == null) {
            return;
        }
        if (ringtone == null) {
            return;
        }

        ringtoneId = ringtone.getId();
        currentRingtone = ringtone;
        mTvNowPlaying.setText(ringtone.getTitle());
        String localUri = ringtone.getPath();
        boolean isSongGo = false;
        // The cut button appears when the path is empty, when it contains free_ringtone_go, or
        // when the timestamp is at most 360000. For example, a path without that text hides the
        // button at a timestamp of 400000 and shows it at 300000.
        if (TextUtils.isEmpty(localUri) || localUri.contains("free_ringtone_go")) {
            isSongGo = true;
        }
        if (isSongGo || ringtone.getTimestamp() <= 360000) {
            mBtnCut.setVisibility(View.VISIBLE);
        } else {
            mBtnCut.setVisibility(View.GONE);
        }
        mBtnLike.setLiked(ringtone.isDownloaded());
    }

    /**
     * Click action for player controls.
     *
     * @param view view
     */
    @Override
    @OnClick({R.id.fb_play, R.id.btn_close, R.id.btn_share, R.id.btn_next, R.id.btn_prev, R.id.btn_alarm_sound, R.id.btn_contact_ringtone, R.id.btn_notification, R.id.btn_ringtone, R.id.btn_add_to_collection, R.id.btn_cut, R.id.cb_repeat})
    public void onClick(View view) {
        // The ringtone comes from the service rather than from currentRingtone, so the actions
        // apply to what the player has loaded; it may be null, and the action cases pass it on as
        // is.
        Ringtone ringtone = PlaybackService.getInstance().getCurrentRingtone();
        switch (view.getId()) {
            case R.id.fb_play:
                togglePlayback();
                break;
            case R.id.btn_close:
                activity.closeDragDrop();
                break;
            case R.id.btn_next:
                if (ringtone != null) {
                    activity.trackEvent("MusicControl", "NextInDetail", ringtone.getTitle());
                }
                activity.sendPlaybackAction(".action.NEXT", 1);
                break;
            case R.id.btn_prev:
                if (ringtone != null) {
                    activity.trackEvent("MusicControl", "PreInDetail", ringtone.getTitle());
                }
                activity.sendPlaybackAction(".action.PREVIOUS", 1);
                break;
            case R.id.btn_share:
                activity.shareRingtone(ringtone);
                break;
            case R.id.btn_alarm_sound:
                activity.handleRingtoneAction(ringtone, R.id.action_set_alarm);
                break;
            case R.id.btn_contact_ringtone:
                activity.handleRingtoneAction(ringtone, R.id.action_set_contact);
                break;
            case R.id.btn_notification:
                activity.handleRingtoneAction(ringtone, R.id.action_set_notification);
                break;
            case R.id.btn_add_to_collection:
                activity.handleRingtoneAction(ringtone, R.id.action_to_collection);
                break;
            case R.id.btn_ringtone:
                activity.handleRingtoneAction(ringtone, R.id.action_set_ringtone);
                break;
            case R.id.btn_cut:
                activity.handleRingtoneAction(ringtone, R.id.action_cut_ringtone);
                break;
            case R.id.cb_repeat:
                // Cycles 0, 1, 2, 0. From 2 the sum is 3, which wraps to 0 without tracking;
                // reaching 1 logs "one" and reaching 2 logs "all".
                int repeatMode = AppUtils.getRepeatMode(activity) + 1; // cycle repeat mode
                if (repeatMode > 2) {
                    repeatMode = 0;
                } else {
                    if (ringtone != null) {
                        activity.trackRingtoneEvent("PressRepeatSong", ringtone.getId(), ringtone.getTitle());
                    }
                    activity.logEvent("RepeatType", repeatMode == 1 ? "one" : "all");
                }
                AppUtils.setRepeatMode(activity, repeatMode);
                // The icon is redrawn from the stored value, so it shows what was actually saved.
                updateRepeatIcon();
                break;
        }
    }

    /**
     * Set up views and their listeners.
     */
    @Override
    public void setupViews() {
        // Must come first: every later step, including loadAd and updateRepeatIcon, goes through
        // this field.
        activity = (RingtoneGosMainActivity) getActivity();

        // setup views
        mBtnPlay.setBackgroundColor(activity.getResources().getColor(R.color.colorAccent));
        mBtnPlay.setRippleColor(activity.getResources().getColor(R.color.main_color_secondary_text));
        mBtnPlay.setSize(FloatingActionButton.SIZE_NORMAL);
        mBtnPlay.setCompatElevation(0);
        mBtnLike.setOnLikeListener(new OnLikeListener() {
            @Override
            public void unLiked(LikeButton likeButton) {
                Ringtone ringtone = PlaybackService.getInstance().getCurrentRingtone();
                if (ringtone != null) {
                    activity.toggleFavorite(ringtone, false);
                }
            }

            @Override
            public void liked(LikeButton likeButton) {
                Ringtone ringtone = PlaybackService.getInstance().getCurrentRingtone();
                if (ringtone != null) {
                    activity.toggleFavorite(ringtone, true);
                }
            }
        });
        // The spinner starts visible; setLoadingState at the end hides it again if the service is
        // not loading.
        mProgressBar.setVisibility(View.VISIBLE);
        loadAd();
        mSeekbar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onSeeking(SeekParams seekParams) {
                // The fromUser check keeps progress set by updateProgress from being sent back as
                // a seek, and the service must be prepared before it can take a position.
                if (seekParams.fromUser && PlaybackService.getInstance().isPrepared()) {
                    Ringtone ringtone = PlaybackService.getInstance().getCurrentRingtone();
                    if (ringtone != null) {
                        // progress is a percentage of the timestamp: 25 on a timestamp of 40000
                        // gives 25 * 40000 / 100 = 10000.
                        int seekPos = (int) (seekParams.progress * ringtone.getTimestamp() / 100.0f);
                        activity.seekTo(seekPos);
                    }
                }
            }
        });
        // These closing calls bring the fresh views in line with the service's present repeat,
        // loading and playing state.
        mEqualizer.stopBars();
        updateRepeatIcon();
        setLoadingState(PlaybackService.getInstance().isLoading());
        updatePlayButton(PlaybackService.getInstance().isPlaying());
        applyDragDropBackground();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container, as a fragment's view must be.
        return inflater.inflate(R.layout.fragment_drag_drop, container, false);
    }

    /**
     * Reset player UI.
     */
    public void resetPlayerUi() {
        // Returns the controls to a stopped state: play icon, seek bar and activity progress at 0,
        // both times formatted from 0, and bars stopped. Only mBtnPlay is checked, because the
        // other views are bound and cleared with it.
        if (mBtnPlay != null) {
            mBtnPlay.setImageResource(R.drawable.ic_play_arrow_white_36dp);
            mSeekbar.setProgress(0);
            activity.updatePlaybackProgress(0);
            mTvCurrentTime.setText(activity.formatDuration(0));
            mTvDuration.setText(activity.formatDuration(0));
            mEqualizer.stopBars();
        }
    }

    /**
     * Update play/pause button.
     */
    public void updatePlayButton(boolean isPlaying) {
        if (mBtnPlay != null) {
            // Besides the icon, this refreshes the duration label from the service's current
            // ringtone and starts or stops the equalizer bars to match isPlaying.
            mBtnPlay.setImageResource(isPlaying ? R.drawable.ic_pause_white_36dp : R.drawable.ic_play_arrow_white_36dp);

            Ringtone ringtone = PlaybackService.getInstance().getCurrentRingtone();
            if (ringtone != null) {
                mTvDuration.setText(activity.formatDuration(ringtone.getTimestamp()));
            }

            if (isPlaying) {
                mEqualizer.animateBars();
            } else {
                mEqualizer.stopBars();
            }
        }
    }

    /**
     * Update progress bar.
     */
    public void updateProgress(long currentPosition) {
        // Only a positive position or exactly -100 changes the display; 0 and other negatives
        // leave it untouched. Nothing happens when the service has no current ringtone.
        Ringtone ringtone = PlaybackService.getInstance().getCurrentRingtone();
        if (ringtone == null) {
            return;
        }

        if (mTvCurrentTime != null) {
            if (currentPosition > 0) {
                mTvCurrentTime.setText(activity.formatDuration(currentPosition));
                mTvDuration.setText(activity.formatDuration(ringtone.getTimestamp()));
                // The percent keeps its fraction: 1500 of 4000 gives 37.5, and the activity
                // receives 3750.
                float percent = (float) currentPosition / ringtone.getTimestamp() * 100;
                mSeekbar.setProgress(percent);
                activity.updatePlaybackProgress((int) (percent * 100));
            } else if (currentPosition == -100) {
                mTvCurrentTime.setText(activity.formatDuration(ringtone.getTimestamp()));
                mTvDuration.setText(activity.formatDuration(ringtone.getTimestamp()));
                mSeekbar.setProgress(100);
            }
        }
    }

    /**
     * Destroy and free resources.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);

        // ringtones is the list passed to setPlaylist, so clear() also empties it for the caller;
        // the service keeps the separate clone made in togglePlayback.
        if (ringtones != null) {
            ringtones.clear();
            ringtones = null;
        }
    }
}
