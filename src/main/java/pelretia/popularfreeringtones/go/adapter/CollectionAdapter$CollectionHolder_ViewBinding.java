/*
 * Connects a CollectionAdapter.CollectionHolder to the views of one inflated collection row: the
 * name and count texts, the root and image containers, and the menu icon. ButterKnife.bind in the
 * holder's constructor finds this class by name. unbind() nulls those five fields so the holder no
 * longer points at the row's views.
 */
package pelretia.popularfreeringtones.go.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import pelretia.popularfreeringtones.go.R;
import pelretia.popularfreeringtones.go.libs.view.MaterialIconView;

import unnamed.ViewFinder;

public class CollectionAdapter$CollectionHolder_ViewBinding implements Unbinder {
  private CollectionAdapter.CollectionHolder target;

  @UiThread
  public CollectionAdapter$CollectionHolder_ViewBinding(CollectionAdapter.CollectionHolder target,
      View source) {
    this.target = target;

    target.mTvName = ViewFinder.findRequiredViewAsType(source, R.id.tv_collection_name, "field 'mTvName'", TextView.class);
    target.mTvNumberMusic = ViewFinder.findRequiredViewAsType(source, R.id.tv_number_music, "field 'mTvNumberMusic'", TextView.class);
    target.mLayoutRoot = ViewFinder.findRequiredView(source, R.id.layout_root, "field 'mLayoutRoot'");
    target.mLayoutImg = ViewFinder.findRequiredView(source, R.id.layout_img, "field 'mLayoutImg'");
    target.mIconMenu = ViewFinder.findRequiredViewAsType(source, R.id.icon_menu, "field 'mIconMenu'", MaterialIconView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectionAdapter.CollectionHolder target = this.target;
    // unbind() may run only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
    target.mTvNumberMusic = null;
    target.mLayoutRoot = null;
    target.mLayoutImg = null;
    target.mIconMenu = null;
  }
}
