/*
 * Assigns FragmentSearchRingtone's annotated view fields from an inflated layout, looking each one
 * up by id under source, and sets them all back to null on unbind. The loading footer is fetched
 * with findOptionalView rather than a required lookup, so mFooterView can be null, which is why
 * the fragment checks it before use.
 */
package pelretia.popularfreeringtones.go.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import pelretia.popularfreeringtones.go.R;
import pelretia.popularfreeringtones.go.libs.view.CircularProgressBar;
import pelretia.popularfreeringtones.go.libs.view.RGRecyclerView;

import unnamed.ViewFinder;

public class FragmentSearchRingtone_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as released.
   */
  private FragmentSearchRingtone target;

  @UiThread
  public FragmentSearchRingtone_ViewBinding(FragmentSearchRingtone target, View source) {
    this.target = target;

    target.mListViewTrack = ViewFinder.findRequiredViewAsType(source, R.id.list_datas, "field 'mListViewTrack'", RGRecyclerView.class);
    target.mListHistoryView = ViewFinder.findRequiredViewAsType(source, R.id.list_history, "field 'mListHistoryView'", RecyclerView.class);
    target.mProgressBar = ViewFinder.findRequiredViewAsType(source, R.id.progressBar_search, "field 'mProgressBar'", CircularProgressBar.class);
    target.mFooterView = ViewFinder.findOptionalView(source, R.id.loading_footer, "field 'mFooterView'");
    target.mTvResult = ViewFinder.findRequiredViewAsType(source, R.id.tv_no_result, "field 'mTvResult'", TextView.class);
    target.mTvNoKeywordResult = ViewFinder.findRequiredViewAsType(source, R.id.tv_no_keyword, "field 'mTvNoKeywordResult'", TextView.class);
    target.mLayoutSearchInfo = ViewFinder.findRequiredViewAsType(source, R.id.layout_search_info, "field 'mLayoutSearchInfo'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentSearchRingtone target = this.target;
    // A second unbind throws instead of clearing twice, so each binding object can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListViewTrack = null;
    target.mListHistoryView = null;
    target.mProgressBar = null;
    target.mFooterView = null;
    target.mTvResult = null;
    target.mTvNoKeywordResult = null;
    target.mLayoutSearchInfo = null;
  }
}
