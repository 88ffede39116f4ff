/*
 * Fills the list fragment's view fields from an inflated layout by resource id, and clears them
 * again when unbound. The constructor does all lookups at once, so the layout must contain every
 * id. Calling unbind a second time throws.
 */
package pelretia.popularfreeringtones.go.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import pelretia.popularfreeringtones.go.R;
import pelretia.popularfreeringtones.go.libs.view.CircularProgressBar;
import pelretia.popularfreeringtones.go.libs.view.RGRecyclerView;

import unnamed.ViewFinder;

public class RingtoneGosListFragment_ViewBinding implements Unbinder {
    /**
     * Not null from construction until unbind; setting it to null marks the binding as cleared.
     */
    private RingtoneGosListFragment target;

    @UiThread
    public RingtoneGosListFragment_ViewBinding(RingtoneGosListFragment target, View source) {
        this.target = target;
        // Each lookup gives a layout id, a text naming the target field, and the expected view
        // class.
        target.mRecyclerView = ViewFinder.findRequiredViewAsType(source, R.id.list_datas, "field 'mRecyclerView'", RGRecyclerView.class);
        target.mProgressBar = ViewFinder.findRequiredViewAsType(source, R.id.progressBar1, "field 'mProgressBar'", CircularProgressBar.class);
        target.mTvNoResult = ViewFinder.findRequiredViewAsType(source, R.id.tv_no_result, "field 'mTvNoResult'", TextView.class);
        target.mImgResult = ViewFinder.findRequiredViewAsType(source, R.id.img_result, "field 'mImgResult'", ImageView.class);
        target.mLayoutResult = ViewFinder.findRequiredViewAsType(source, R.id.layout_no_result, "field 'mLayoutResult'", LinearLayout.class);
        target.mRefreshLayout = ViewFinder.findRequiredViewAsType(source, R.id.swiperefresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        // Uses the untyped lookup because mFooterView is used as a plain View.
        target.mFooterView = ViewFinder.findRequiredView(source, R.id.loading_footer, "field 'mFooterView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        RingtoneGosListFragment target = this.target;
        // This guard makes unbind work only once; a second call fails instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the fragment drop its view references after its views are torn
        // down.
        target.mRecyclerView = null;
        target.mProgressBar = null;
        target.mTvNoResult = null;
        target.mImgResult = null;
        target.mLayoutResult = null;
        target.mRefreshLayout = null;
        target.mFooterView = null;
    }
}
