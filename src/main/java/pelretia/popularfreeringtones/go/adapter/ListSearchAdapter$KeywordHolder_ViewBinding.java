/*
 * Connects a ListSearchAdapter.KeywordHolder to one inflated keyword row: the keyword text, the
 * close icon and the root, which is looked up as a RelativeLayout. ButterKnife.bind in the
 * holder's constructor finds this class by name, and unbind() clears the three fields.
 */
package pelretia.popularfreeringtones.go.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import pelretia.popularfreeringtones.go.R;
import pelretia.popularfreeringtones.go.libs.view.MaterialIconView;

import unnamed.ViewFinder;

public class ListSearchAdapter$KeywordHolder_ViewBinding implements Unbinder {
  private ListSearchAdapter.KeywordHolder target;

  @UiThread
  public ListSearchAdapter$KeywordHolder_ViewBinding(ListSearchAdapter.KeywordHolder target,
      View source) {
    this.target = target;

    target.mTvKeywordName = ViewFinder.findRequiredViewAsType(source, R.id.tv_keyword_name, "field 'mTvKeywordName'", TextView.class);
    target.mImgClose = ViewFinder.findRequiredViewAsType(source, R.id.icon_close, "field 'mImgClose'", MaterialIconView.class);
    target.mLayoutRoot = ViewFinder.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListSearchAdapter.KeywordHolder target = this.target;
    // Unbinding twice throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvKeywordName = null;
    target.mImgClose = null;
    target.mLayoutRoot = null;
  }
}
