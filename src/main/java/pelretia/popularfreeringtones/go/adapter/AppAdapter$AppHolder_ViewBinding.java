/*
 * Wires an AppAdapter.AppHolder to the views of one inflated app row and later releases them.
 * ButterKnife.bind in the holder's constructor finds this class by its name and calls the
 * constructor, which looks up each view by id in source and stores it in the matching public
 * holder field; unbind() nulls the same fields.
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

public class AppAdapter$AppHolder_ViewBinding implements Unbinder {
  private AppAdapter.AppHolder target;

  @UiThread
  public AppAdapter$AppHolder_ViewBinding(AppAdapter.AppHolder target, View source) {
    this.target = target;

    target.mTvName = ViewFinder.findRequiredViewAsType(source, R.id.tv_app_name, "field 'mTvName'", TextView.class);
    target.mTvDes = ViewFinder.findRequiredViewAsType(source, R.id.tv_des, "field 'mTvDes'", TextView.class);
    target.mTvInstall = ViewFinder.findRequiredViewAsType(source, R.id.btn_install_now, "field 'mTvInstall'", TextView.class);
    target.mIconApps = ViewFinder.findRequiredViewAsType(source, R.id.img_apps, "field 'mIconApps'", ImageView.class);
    target.mLayoutRoot = ViewFinder.findRequiredView(source, R.id.layout_root, "field 'mLayoutRoot'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AppAdapter.AppHolder target = this.target;
    // A second unbind() fails here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
    target.mTvDes = null;
    target.mTvInstall = null;
    target.mIconApps = null;
    target.mLayoutRoot = null;
  }
}
