/*
 * Connects a ChipSearchAdapter.ChipHolder to the keyword text view of one inflated chip, and
 * unbind() clears that field again. ButterKnife.bind in the holder's constructor finds this class
 * by name.
 */
package pelretia.popularfreeringtones.go.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import pelretia.popularfreeringtones.go.R;

import unnamed.ViewFinder;

public class ChipSearchAdapter$ChipHolder_ViewBinding implements Unbinder {
  private ChipSearchAdapter.ChipHolder target;

  @UiThread
  public ChipSearchAdapter$ChipHolder_ViewBinding(ChipSearchAdapter.ChipHolder target,
      View source) {
    this.target = target;

    target.mTvKeywordName = ViewFinder.findRequiredViewAsType(source, R.id.tv_keyword, "field 'mTvKeywordName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChipSearchAdapter.ChipHolder target = this.target;
    // A second unbind() throws here because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvKeywordName = null;
  }
}
