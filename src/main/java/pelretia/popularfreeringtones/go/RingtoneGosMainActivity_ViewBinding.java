/*
 * Binds RingtoneGosMainActivity on top of the base fragment-activity binding. The superclass
 * constructor binds mLayoutBg first. This class then binds the tab layout, app bar, pager,
 * container and the small player controls, and wires the play, next and previous buttons to the
 * activity's onClick. unbind reverses this: it nulls every field, detaches the three listeners,
 * and finally calls super.unbind. Each class keeps its own target field and guards against a
 * repeated unbind separately.
 */
package pelretia.popularfreeringtones.go;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import pelretia.popularfreeringtones.go.libs.view.CircularProgressBar;
import pelretia.popularfreeringtones.go.libs.view.RGViewPager;

import unnamed.ClickAction;
import unnamed.ViewFinder;

public class RingtoneGosMainActivity_ViewBinding extends RingtoneGosFragmentActivity_ViewBinding {

    /**
     * Hides the superclass's private target with the more specific type. Both are set during
     * construction and each is cleared by its own unbind.
     */
    private RingtoneGosMainActivity target;

    private View smallPlayView;
    private View smallNextView;
    private View smallPrevView;

    @UiThread
    public RingtoneGosMainActivity_ViewBinding(final RingtoneGosMainActivity target, View source) {
        // Java requires this call first. It binds mLayoutBg and sets the superclass's own target
        // before any subclass field is bound.
        super(target, source);

        this.target = target;

        target.mTabLayout = ViewFinder.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
        target.mAppBarLayout = ViewFinder.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBarLayout'", AppBarLayout.class);
        target.mViewpager = ViewFinder.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewpager'", RGViewPager.class);
        target.mLayoutContainer = ViewFinder.findRequiredViewAsType(source, R.id.container, "field 'mLayoutContainer'", FrameLayout.class);
        // The button is looked up once as a plain View and cast to ImageView for the activity
        // field. It is also saved in smallPlayView, so unbind can still remove the listener after
        // the field has been nulled.
        View mBtnSmallPlayView = ViewFinder.findRequiredView(source, R.id.btn_small_play, "field 'mBtnSmallPlay' and method 'onClick'");
        target.mBtnSmallPlay = ViewFinder.castView(mBtnSmallPlayView, R.id.btn_small_play, "field 'mBtnSmallPlay'", ImageView.class);
        smallPlayView = mBtnSmallPlayView;
        mBtnSmallPlayView.setOnClickListener(new ClickAction() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Same pattern as the play button: one lookup, a typed cast for the field, and a saved
        // view for unbind.
        View mBtnSmallNextView = ViewFinder.findRequiredView(source, R.id.btn_small_next, "field 'mBtnSmallNext' and method 'onClick'");
        target.mBtnSmallNext = ViewFinder.castView(mBtnSmallNextView, R.id.btn_small_next, "field 'mBtnSmallNext'", ImageView.class);
        smallNextView = mBtnSmallNextView;
        mBtnSmallNextView.setOnClickListener(new ClickAction() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Same pattern again for the previous button, saved in smallPrevView.
        View mBtnSmallPrevView = ViewFinder.findRequiredView(source, R.id.btn_small_prev, "field 'mBtnSmallPrev' and method 'onClick'");
        target.mBtnSmallPrev = ViewFinder.castView(mBtnSmallPrevView, R.id.btn_small_prev, "field 'mBtnSmallPrev'", ImageView.class);
        smallPrevView = mBtnSmallPrevView;
        mBtnSmallPrevView.setOnClickListener(new ClickAction() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Bound as a plain View with no type cast, unlike the typed lookups around it;
        // mSmallSeekBar below is bound the same way.
        target.mLayoutTotalDragDrop = ViewFinder.findRequiredView(source, R.id.layout_total_drag_drop, "field 'mLayoutTotalDragDrop'");
        target.mTvSmallSong = ViewFinder.findRequiredViewAsType(source, R.id.tv_song, "field 'mTvSmallSong'", TextView.class);
        target.mTvTag = ViewFinder.findRequiredViewAsType(source, R.id.tv_tag, "field 'mTvTag'", TextView.class);
        target.mSmallSeekBar = ViewFinder.findRequiredView(source, R.id.small_seekbar, "field 'mSmallSeekBar'");
        target.mProgressLoadingMusic = ViewFinder.findRequiredViewAsType(source, R.id.img_status_loading, "field 'mProgressLoadingMusic'", CircularProgressBar.class);
        target.mLayoutSmallControl = ViewFinder.findRequiredViewAsType(source, R.id.layout_small_control, "field 'mLayoutSmallControl'", LinearLayout.class);
        target.mLayoutDragDropContainer = ViewFinder.findRequiredViewAsType(source, R.id.drag_drop_container, "field 'mLayoutDragDropContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        RingtoneGosMainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabLayout = null;
        target.mAppBarLayout = null;
        target.mViewpager = null;
        target.mLayoutContainer = null;
        target.mBtnSmallPlay = null;
        target.mBtnSmallNext = null;
        target.mBtnSmallPrev = null;
        target.mLayoutTotalDragDrop = null;
        target.mTvSmallSong = null;
        target.mTvTag = null;
        target.mSmallSeekBar = null;
        target.mProgressLoadingMusic = null;
        target.mLayoutSmallControl = null;
        target.mLayoutDragDropContainer = null;

        // The listeners are removed through the saved views because the target's button fields
        // were already nulled above.
        smallPlayView.setOnClickListener(null);
        smallPlayView = null;
        smallNextView.setOnClickListener(null);
        smallNextView = null;
        smallPrevView.setOnClickListener(null);
        smallPrevView = null;

        // Runs last: it clears mLayoutBg and throws if the base binding had already been cleared.
        super.unbind();
    }
}
