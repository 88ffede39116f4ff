/*
 * Binds a play-screen activity's views from a source view into the activity's fields and routes
 * clicks from eight buttons to the activity's single onClick method. The constructor first lets
 * the base binding do its work, then looks up each view by id. Two of the clickable buttons also
 * fill a field on the activity; the other six are bound for clicks only. The view references this
 * object keeps exist so that unbind can detach every listener it attached. unbind then clears the
 * activity's fields, drops those references and hands off to the base class, and it may run only
 * once.
 */
package pelretia.popularfreeringtones.go;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.warkiz.widget.IndicatorSeekBar;

import eu.gsottbauer.equalizerview.EqualizerView;

import pelretia.popularfreeringtones.go.libs.view.CircularProgressBar;

import unnamed.ClickAction;
import unnamed.ViewFinder;

/**
 * Pairs with one activity instance for its whole life, from the constructor until unbind sets
 * target back to null.
 */
public class RingtoneGosPlayLocalActivity_ViewBinding extends RingtoneGosFragmentActivity_ViewBinding {
    private RingtoneGosPlayLocalActivity target;
    /**
     * Each of these eight views has a listener set in the constructor, and they are held only so
     * unbind can remove those listeners.
     */
    private View viewPlay;
    private View viewCut;
    private View viewClose;
    private View viewAlarmSound;
    private View viewContactRingtone;
    private View viewNotification;
    private View viewRingtone;
    private View viewOpenApp;

    @UiThread
    public RingtoneGosPlayLocalActivity_ViewBinding(final RingtoneGosPlayLocalActivity target, View source) {
        super(target, source);
        this.target = target;
        target.mTvDuration = ViewFinder.findRequiredViewAsType(source, R.id.tv_duration, "field 'mTvDuration'", TextView.class);
        target.mTvCurrentTime = ViewFinder.findRequiredViewAsType(source, R.id.tv_current_time, "field 'mTvCurrentTime'", TextView.class);
        target.mTvSongs = ViewFinder.findRequiredViewAsType(source, R.id.tv_file_name, "field 'mTvSongs'", TextView.class);
        // The play button is found once as a plain View, and that one reference is cast for the
        // field, stored in viewPlay and given the listener.
        View view = ViewFinder.findRequiredView(source, R.id.fb_play, "field 'mBtnPlay' and method 'onClick'");
        target.mBtnPlay = ViewFinder.castView(view, R.id.fb_play, "field 'mBtnPlay'", FloatingActionButton.class);
        this.viewPlay = view;
        // Every listener in this constructor forwards to the same target.onClick, so the activity
        // must tell buttons apart from the clicked view it receives.
        view.setOnClickListener(new ClickAction() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mSeekbar = ViewFinder.findRequiredViewAsType(source, R.id.seekBar1, "field 'mSeekbar'", IndicatorSeekBar.class);
        // The cut button follows the same pattern as play: one lookup serves the ImageView field,
        // the stored reference and the click listener.
        View view2 = ViewFinder.findRequiredView(source, R.id.btn_cut, "field 'mBtnCut' and method 'onClick'");
        target.mBtnCut = ViewFinder.castView(view2, R.id.btn_cut, "field 'mBtnCut'", ImageView.class);
        this.viewCut = view2;
        view2.setOnClickListener(new ClickAction() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mImgLogo = ViewFinder.findRequiredViewAsType(source, R.id.img_logo, "field 'mImgLogo'", ImageView.class);
        target.mProgressBar = ViewFinder.findRequiredViewAsType(source, R.id.deep_link_progressBar1, "field 'mProgressBar'", CircularProgressBar.class);
        target.mLayoutContent = ViewFinder.findRequiredViewAsType(source, R.id.layout_content, "field 'mLayoutContent'", LinearLayout.class);
        target.mEqualizer = ViewFinder.findRequiredViewAsType(source, R.id.big_equalizer, "field 'mEqualizer'", EqualizerView.class);
        target.mLayoutMediumAds = ViewFinder.findRequiredViewAsType(source, R.id.layout_medium_ads, "field 'mLayoutMediumAds'", RelativeLayout.class);
        // btn_close and the five buttons after it have no field on the activity, so this object's
        // view fields are their only handle for unbinding.
        View view3 = ViewFinder.findRequiredView(source, R.id.btn_close, "method 'onClick'");
        this.viewClose = view3;
        view3.setOnClickListener(new ClickAction() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View view4 = ViewFinder.findRequiredView(source, R.id.btn_alarm_sound, "method 'onClick'");
        this.viewAlarmSound = view4;
        view4.setOnClickListener(new ClickAction() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View view5 = ViewFinder.findRequiredView(source, R.id.btn_contact_ringtone, "method 'onClick'");
        this.viewContactRingtone = view5;
        view5.setOnClickListener(new ClickAction() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View view6 = ViewFinder.findRequiredView(source, R.id.btn_notification, "method 'onClick'");
        this.viewNotification = view6;
        view6.setOnClickListener(new ClickAction() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View view7 = ViewFinder.findRequiredView(source, R.id.btn_ringtone, "method 'onClick'");
        this.viewRingtone = view7;
        view7.setOnClickListener(new ClickAction() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View view8 = ViewFinder.findRequiredView(source, R.id.btn_open_app, "method 'onClick'");
        this.viewOpenApp = view8;
        view8.setOnClickListener(new ClickAction() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        RingtoneGosPlayLocalActivity target = this.target;
        // Because target is cleared before anything else, a second unbind finds null here and
        // throws instead of touching views already released.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Nulling the activity's fields keeps it from holding views after unbind, so any code in
        // the activity that reads them later must allow for null.
        target.mTvDuration = null;
        target.mTvCurrentTime = null;
        target.mTvSongs = null;
        target.mBtnPlay = null;
        target.mSeekbar = null;
        target.mBtnCut = null;
        target.mImgLogo = null;
        target.mProgressBar = null;
        target.mLayoutContent = null;
        target.mEqualizer = null;
        target.mLayoutMediumAds = null;
        // Removing the listeners means a click that arrives after unbind no longer reaches
        // target.onClick while its view fields are null.
        this.viewPlay.setOnClickListener(null);
        this.viewPlay = null;
        this.viewCut.setOnClickListener(null);
        this.viewCut = null;
        this.viewClose.setOnClickListener(null);
        this.viewClose = null;
        this.viewAlarmSound.setOnClickListener(null);
        this.viewAlarmSound = null;
        this.viewContactRingtone.setOnClickListener(null);
        this.viewContactRingtone = null;
        this.viewNotification.setOnClickListener(null);
        this.viewNotification = null;
        this.viewRingtone.setOnClickListener(null);
        this.viewRingtone = null;
        this.viewOpenApp.setOnClickListener(null);
        this.viewOpenApp = null;
        // The base class is unbound last, after this class has released everything it set.
        super.unbind();
    }
}
