/*
 * Fills the splash activity's progress indicator and background layout fields from a source view
 * when constructed, and clears both fields on unbind.
 */
package pelretia.popularfreeringtones.go;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.wang.avi.AVLoadingIndicatorView;

import unnamed.ViewFinder;

public class RingtoneGosSplashActivity_ViewBinding implements Unbinder {
    private RingtoneGosSplashActivity target;

    @UiThread
    public RingtoneGosSplashActivity_ViewBinding(RingtoneGosSplashActivity target, View source) {
        this.target = target;
        target.mProgressBar = ViewFinder.findRequiredViewAsType(source, R.id.progressBar_splash, "field 'mProgressBar'", AVLoadingIndicatorView.class);
        target.mLayoutBg = ViewFinder.findRequiredViewAsType(source, R.id.layout_bg, "field 'mLayoutBg'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RingtoneGosSplashActivity target = this.target;
        // A second unbind throws, because the first one sets target to null before clearing the
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mProgressBar = null;
        target.mLayoutBg = null;
    }
}
