/*
 * Assigns a RingtoneHolder's nine view fields from views looked up by id inside a given row view,
 * and later clears them. The constructor fills every field at once. unbind nulls them and drops
 * its own holder reference, so calling unbind a second time throws IllegalStateException.
 */
package pelretia.popularfreeringtones.go.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.like.LikeButton;

import eu.gsottbauer.equalizerview.EqualizerView;

import pelretia.popularfreeringtones.go.R;
import pelretia.popularfreeringtones.go.libs.view.MaterialIconView;

import unnamed.ViewFinder;

public class RingtoneGosAdapter$RingtoneHolder_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the holder's fields. It is null after unbind, which is how a
   * repeated unbind is detected.
   */
  private RingtoneGosAdapter.RingtoneHolder holder;

  @UiThread
  public RingtoneGosAdapter$RingtoneHolder_ViewBinding(RingtoneGosAdapter.RingtoneHolder holder,
      View source) {
    this.holder = holder;
    // Each lookup passes the field's name as text describing that field. layout_root and
    // layout_img further down are assigned as plain View, with no target type.
    holder.mTvName = ViewFinder.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    holder.mTvFileSize = ViewFinder.findRequiredViewAsType(source, R.id.tv_file_size, "field 'mTvFileSize'", TextView.class);
    holder.mTvTag = ViewFinder.findRequiredViewAsType(source, R.id.tv_tag, "field 'mTvTag'", TextView.class);
    holder.mLayoutRoot = ViewFinder.findRequiredView(source, R.id.layout_root, "field 'mLayoutRoot'");
    holder.mLayoutImg = ViewFinder.findRequiredView(source, R.id.layout_img, "field 'mLayoutImg'");
    holder.mBtnFavorite = ViewFinder.findRequiredViewAsType(source, R.id.btn_favourite, "field 'mBtnFavorite'", LikeButton.class);
    holder.mIconMenu = ViewFinder.findRequiredViewAsType(source, R.id.icon_menu, "field 'mIconMenu'", MaterialIconView.class);
    holder.mIconPlay = ViewFinder.findRequiredViewAsType(source, R.id.icon_play, "field 'mIconPlay'", ImageView.class);
    holder.mEqualizerView = ViewFinder.findRequiredViewAsType(source, R.id.song_equalizer, "field 'mEqualizerView'", EqualizerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The reference is copied to a local so the field can be cleared before the holder's own
    // fields are nulled.
    RingtoneGosAdapter.RingtoneHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing this first means any later unbind stops at the null check above instead of running
    // again.
    this.holder = null;

    holder.mTvName = null;
    holder.mTvFileSize = null;
    holder.mTvTag = null;
    holder.mLayoutRoot = null;
    holder.mLayoutImg = null;
    holder.mBtnFavorite = null;
    holder.mIconMenu = null;
    holder.mIconPlay = null;
    holder.mEqualizerView = null;
  }
}
