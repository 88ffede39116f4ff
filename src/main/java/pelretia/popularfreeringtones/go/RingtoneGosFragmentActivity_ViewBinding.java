/*
 * Binds the background layout of a RingtoneGosFragmentActivity and clears it again on unbind. The
 * bindings for the main and more-apps screens extend this class, bind their own views, and call
 * super.unbind last.
 */
package pelretia.popularfreeringtones.go;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import unnamed.ViewFinder;

public class RingtoneGosFragmentActivity_ViewBinding implements Unbinder {

    private RingtoneGosFragmentActivity target;

    @UiThread
    public RingtoneGosFragmentActivity_ViewBinding(RingtoneGosFragmentActivity target, View source) {
        this.target = target;

        target.mLayoutBg = ViewFinder.findOptionalViewAsType(source, R.id.layout_bg, "field 'mLayoutBg'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RingtoneGosFragmentActivity target = this.target;
        // The first unbind nulls target, so any second call on the same binding throws here
        // instead of touching the activity again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLayoutBg = null;
    }
}
