/*
 * Connects a CategoryAdapter.CategoryHolder to the image, name and root views of one inflated grid
 * cell. ButterKnife.bind in the holder's constructor looks this class up by name, and unbind()
 * releases the same three fields.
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

public class CategoryAdapter$CategoryHolder_ViewBinding implements Unbinder {
  private CategoryAdapter.CategoryHolder target;

  @UiThread
  public CategoryAdapter$CategoryHolder_ViewBinding(CategoryAdapter.CategoryHolder target,
      View source) {
    this.target = target;

    target.mImgGenre = ViewFinder.findRequiredViewAsType(source, R.id.img_genre, "field 'mImgGenre'", ImageView.class);
    target.mTvGenreName = ViewFinder.findRequiredViewAsType(source, R.id.tv_genre_name, "field 'mTvGenreName'", TextView.class);
    target.mLayoutRoot = ViewFinder.findRequiredView(source, R.id.layout_root, "field 'mLayoutRoot'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryAdapter.CategoryHolder target = this.target;
    // Calling unbind() twice fails here, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgGenre = null;
    target.mTvGenreName = null;
    target.mLayoutRoot = null;
  }
}
