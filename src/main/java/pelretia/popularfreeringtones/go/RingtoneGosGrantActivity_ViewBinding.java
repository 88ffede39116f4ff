/*
 * Binds the info text of RingtoneGosGrantActivity and wires the policy, terms and allow views to
 * its onClick. It keeps those three views so that unbind can detach their listeners and null every
 * reference. All four lookups use the required-view calls. Calling unbind a second time throws,
 * because target is already null.
 */
package pelretia.popularfreeringtones.go;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import unnamed.ClickAction;
import unnamed.ViewFinder;

public class RingtoneGosGrantActivity_ViewBinding implements Unbinder {

    private RingtoneGosGrantActivity target;

    /**
     * These view fields are held only so that unbind can remove the listeners later.
     */
    private View policyView;
    private View tosView;
    private View allowView;

    @UiThread
    public RingtoneGosGrantActivity_ViewBinding(final RingtoneGosGrantActivity target, View source) {
        this.target = target;

        target.mTvInfo = ViewFinder.findRequiredViewAsType(source, R.id.tv_info, "field 'mTvInfo'", TextView.class);
        // All three listeners forward to the same onClick, which tells the views apart by id.
        policyView = ViewFinder.findRequiredView(source, R.id.tv_policy, "method 'onClick'");
        policyView.setOnClickListener(new ClickAction() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        tosView = ViewFinder.findRequiredView(source, R.id.tv_tos, "method 'onClick'");
        tosView.setOnClickListener(new ClickAction() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        allowView = ViewFinder.findRequiredView(source, R.id.btn_allow, "method 'onClick'");
        allowView.setOnClickListener(new ClickAction() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RingtoneGosGrantActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvInfo = null;

        // Detaching the listeners stops the anonymous ClickActions, which capture the final
        // target, from keeping the activity reachable through these views.
        policyView.setOnClickListener(null);
        policyView = null;
        tosView.setOnClickListener(null);
        tosView = null;
        allowView.setOnClickListener(null);
        allowView = null;
    }
}
