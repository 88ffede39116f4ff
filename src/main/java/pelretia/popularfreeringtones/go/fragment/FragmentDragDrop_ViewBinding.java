/*
 * Connects FragmentDragDrop to its inflated layout. The constructor stores fourteen views in the
 * fragment's fields. It also gives twelve views, three of them also stored, a listener that
 * forwards the click to the fragment's onClick. unbind reverses this by clearing the fragment's
 * fields and detaching every listener, after which the fragment's null checks on its view fields
 * make its methods return early. Each binding may be unbound only once.
 */
package pelretia.popularfreeringtones.go.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.like.LikeButton;
import com.warkiz.widget.IndicatorSeekBar;

import eu.gsottbauer.equalizerview.EqualizerView;

import pelretia.popularfreeringtones.go.R;
import pelretia.popularfreeringtones.go.libs.view.CircularProgressBar;

import unnamed.ClickAction;
import unnamed.ViewFinder;

public class FragmentDragDrop_ViewBinding implements Unbinder {
    /**
     * Null after unbind; that null doubles as the marker that this binding is already cleared.
     */
    private FragmentDragDrop target;

    /**
     * The clickable views are kept here because unbind clears the fragment's fields before
     * detaching listeners, and nine of the clickable views have no fragment field at all.
     */
    private View viewPlay;

    private View viewRepeat;

    private View viewCut;

    private View viewClose;

    private View viewShare;

    private View viewNext;

    private View viewPrev;

    private View viewAlarmSound;

    private View viewContactRingtone;

    private View viewNotification;

    private View viewRingtone;

    /**
     * Annotated to run on the main thread, since it reads views and sets their listeners.
     */
    @UiThread
    public FragmentDragDrop_ViewBinding(final FragmentDragDrop target, View source) {
        this.target = target;

        // Views needed only as fields are found and cast in one call, with the field's name passed
        // as a description string.
        target.mEqualizer = ViewFinder.findRequiredViewAsType(source, R.id.big_equalizer, "field 'mEqualizer'", EqualizerView.class);
        target.mLayoutDragDropBg = ViewFinder.findRequiredViewAsType(source, R.id.layout_drag_drop_bg, "field 'mLayoutDragDropBg'", RelativeLayout.class);
        // view is reused for each clickable lookup. It is found as a plain View, cast into the
        // fragment field where there is one, saved for unbind, and then given its listener.
        View view;
        view = ViewFinder.findRequiredView(source, R.id.fb_play, "field 'mBtnPlay' and method 'onClick'");
        target.mBtnPlay = ViewFinder.castView(view, R.id.fb_play, "field 'mBtnPlay'", FloatingActionButton.class);
        viewPlay = view;
        // Each ClickAction's doClick passes the clicked view on to target.onClick, which chooses
        // the action by the view's id, so all twelve listeners share one dispatch.
        view.setOnClickListener(new ClickAction() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mProgressBar = ViewFinder.findRequiredViewAsType(source, R.id.drag_drop_progressBar1, "field 'mProgressBar'", CircularProgressBar.class);
        target.mTvCurrentTime = ViewFinder.findRequiredViewAsType(source, R.id.tv_current_time, "field 'mTvCurrentTime'", TextView.class);
        target.mTvDuration = ViewFinder.findRequiredViewAsType(source, R.id.tv_duration, "field 'mTvDuration'", TextView.class);
        target.mTvNowPlaying = ViewFinder.findRequiredViewAsType(source, R.id.tv_now_playing, "field 'mTvNowPlaying'", TextView.class);
        target.mSeekbar = ViewFinder.findRequiredViewAsType(source, R.id.seekBar1, "field 'mSeekbar'", IndicatorSeekBar.class);
        target.mBtnLike = ViewFinder.findRequiredViewAsType(source, R.id.btn_favorite, "field 'mBtnLike'", LikeButton.class);
        view = ViewFinder.findRequiredView(source, R.id.cb_repeat, "field 'mCbRepeat' and method 'onClick'");
        target.mCbRepeat = ViewFinder.castView(view, R.id.cb_repeat, "field 'mCbRepeat'", ImageView.class);
        viewRepeat = view;
        view.setOnClickListener(new ClickAction() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = ViewFinder.findRequiredView(source, R.id.btn_cut, "field 'mBtnCut' and method 'onClick'");
        target.mBtnCut = ViewFinder.castView(view, R.id.btn_cut, "field 'mBtnCut'", ImageView.class);
        viewCut = view;
        view.setOnClickListener(new ClickAction() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mLayoutContent = ViewFinder.findRequiredViewAsType(source, R.id.layout_content, "field 'mLayoutContent'", LinearLayout.class);
        target.mLayoutMediumAds = ViewFinder.findRequiredViewAsType(source, R.id.layout_medium_ads, "field 'mLayoutMediumAds'", RelativeLayout.class);
        target.mLayoutImagePlay = ViewFinder.findRequiredView(source, R.id.layout_image_play, "field 'mLayoutImagePlay'");
        // From here on, views are looked up only for their clicks; the descriptions name just the
        // method, since there is no field to fill.
        view = ViewFinder.findRequiredView(source, R.id.btn_close, "method 'onClick'");
        viewClose = view;
        view.setOnClickListener(new ClickAction() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = ViewFinder.findRequiredView(source, R.id.btn_share, "method 'onClick'");
        viewShare = view;
        view.setOnClickListener(new ClickAction() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = ViewFinder.findRequiredView(source, R.id.btn_next, "method 'onClick'");
        viewNext = view;
        view.setOnClickListener(new ClickAction() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = ViewFinder.findRequiredView(source, R.id.btn_prev, "method 'onClick'");
        viewPrev = view;
        view.setOnClickListener(new ClickAction() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = ViewFinder.findRequiredView(source, R.id.btn_alarm_sound, "method 'onClick'");
        viewAlarmSound = view;
        view.setOnClickListener(new ClickAction() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = ViewFinder.findRequiredView(source, R.id.btn_contact_ringtone, "method 'onClick'");
        viewContactRingtone = view;
        view.setOnClickListener(new ClickAction() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = ViewFinder.findRequiredView(source, R.id.btn_notification, "method 'onClick'");
        viewNotification = view;
        view.setOnClickListener(new ClickAction() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = ViewFinder.findRequiredView(source, R.id.btn_ringtone, "method 'onClick'");
        viewRingtone = view;
        view.setOnClickListener(new ClickAction() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = ViewFinder.findRequiredView(source, R.id.btn_add_to_collection, "method 'onClick'");
        viewAddToCollection = view;
        view.setOnClickListener(new ClickAction() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Declared after the constructor, but assigned there like the other saved views and cleared in
     * unbind.
     */
    private View viewAddToCollection;

    @Override
    @CallSuper
    public void unbind() {
        FragmentDragDrop target = this.target;
        // A second unbind finds target already null and throws instead of running the teardown
        // again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Setting target to null first is what makes the check above fail on any later call.
        this.target = null;

        // After these assignments the fragment's methods see null views and take their early
        // returns, for example updatePlayButton on mBtnPlay and setLoadingState on mLayoutContent.
        target.mEqualizer = null;
        target.mLayoutDragDropBg = null;
        target.mBtnPlay = null;
        target.mProgressBar = null;
        target.mTvCurrentTime = null;
        target.mTvDuration = null;
        target.mTvNowPlaying = null;
        target.mSeekbar = null;
        target.mBtnLike = null;
        target.mCbRepeat = null;
        target.mBtnCut = null;
        target.mLayoutContent = null;
        target.mLayoutMediumAds = null;
        target.mLayoutImagePlay = null;

        // Listeners are removed so the views no longer call into the fragment, and the saved
        // references are dropped so the binding holds no views.
        viewPlay.setOnClickListener(null);
        viewPlay = null;
        viewRepeat.setOnClickListener(null);
        viewRepeat = null;
        viewCut.setOnClickListener(null);
        viewCut = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
        viewShare.setOnClickListener(null);
        viewShare = null;
        viewNext.setOnClickListener(null);
        viewNext = null;
        viewPrev.setOnClickListener(null);
        viewPrev = null;
        viewAlarmSound.setOnClickListener(null);
        viewAlarmSound = null;
        viewContactRingtone.setOnClickListener(null);
        viewContactRingtone = null;
        viewNotification.setOnClickListener(null);
        viewNotification = null;
        viewRingtone.setOnClickListener(null);
        viewRingtone = null;
        viewAddToCollection.setOnClickListener(null);
        viewAddToCollection = null;
    }
}
