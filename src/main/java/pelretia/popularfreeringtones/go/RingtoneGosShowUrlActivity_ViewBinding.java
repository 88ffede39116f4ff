/*
 * Binds a progress bar and a WebView from the source view into the activity's fields, after the
 * base binding has run. unbind clears both fields, then calls the base unbind.
 */
package pelretia.popularfreeringtones.go;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;

import unnamed.ViewFinder;

public class RingtoneGosShowUrlActivity_ViewBinding extends RingtoneGosFragmentActivity_ViewBinding {
    private RingtoneGosShowUrlActivity target;

    @UiThread
    public RingtoneGosShowUrlActivity_ViewBinding(RingtoneGosShowUrlActivity target, View source) {
        super(target, source);
        this.target = target;
        target.mProgressBar = ViewFinder.findRequiredViewAsType(source, R.id.progressBar1, "field 'mProgressBar'", ProgressBar.class);
        target.mWebViewShowPage = ViewFinder.findRequiredViewAsType(source, R.id.webview, "field 'mWebViewShowPage'", WebView.class);
    }

    @Override
    public void unbind() {
        RingtoneGosShowUrlActivity target = this.target;
        // Since target is nulled right after this check, calling unbind twice throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mProgressBar = null;
        target.mWebViewShowPage = null;
        super.unbind();
    }
}
