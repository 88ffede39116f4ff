/*
 * Assigns a TopCategoryHolder's image, name and root views by id lookup inside a row view, and
 * clears them in unbind. A second unbind throws IllegalStateException because the first one nulls
 * the holder reference.
 */
package pelretia.popularfreeringtones.go.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import pelretia.popularfreeringtones.go.R;

import unnamed.ViewFinder;

public class TopCategoryAdapter$TopCategoryHolder_ViewBinding implements Unbinder {
  private TopCategoryAdapter.TopCategoryHolder holder;

  @UiThread
  public TopCategoryAdapter$TopCategoryHolder_ViewBinding(TopCategoryAdapter.TopCategoryHolder holder,
      View source) {
    this.holder = holder;
    holder.mImgGenre = ViewFinder.findRequiredViewAsType(source, R.id.img_genre, "field 'mImgGenre'", ImageView.class);
    holder.mTvGenreName = ViewFinder.findRequiredViewAsType(source, R.id.tv_genre_name, "field 'mTvGenreName'", TextView.class);
    holder.mLayoutRoot = ViewFinder.findRequiredView(source, R.id.layout_root, "field 'mLayoutRoot'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TopCategoryAdapter.TopCategoryHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling this first makes any later unbind stop at the null check above.
    this.holder = null;

    holder.mImgGenre = null;
    holder.mTvGenreName = null;
    holder.mLayoutRoot = null;
  }
}
