/*
 * Binds the settings activity's row container and version text from the source view, after the
 * base binding has run. unbind nulls both fields, then calls the base unbind.
 */
package pelretia.popularfreeringtones.go;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import unnamed.ViewFinder;

public class RingtoneGosSettingsActivity_ViewBinding extends RingtoneGosFragmentActivity_ViewBinding {
    private RingtoneGosSettingsActivity target;

    @UiThread
    public RingtoneGosSettingsActivity_ViewBinding(RingtoneGosSettingsActivity target, View source) {
        super(target, source);
        this.target = target;
        target.mLayoutSettings = ViewFinder.findRequiredViewAsType(source, R.id.layout_settings, "field 'mLayoutSettings'", LinearLayout.class);
        target.mTvVersion = ViewFinder.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", TextView.class);
    }

    @Override
    public void unbind() {
        RingtoneGosSettingsActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mLayoutSettings = null;
        target.mTvVersion = null;
        super.unbind();
    }
}
