/*
 * Binds RingtoneGosMoreAppsActivity on top of the base fragment-activity binding. After the
 * superclass binds mLayoutBg, this class binds the app list and progress bar and routes the back
 * and quit views to the activity's onClick. unbind nulls both fields, detaches the two listeners
 * through the saved views, then calls super.unbind. A repeated call throws.
 */
package pelretia.popularfreeringtones.go;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import pelretia.popularfreeringtones.go.libs.view.CircularProgressBar;

import unnamed.ClickAction;
import unnamed.ViewFinder;

public class RingtoneGosMoreAppsActivity_ViewBinding extends RingtoneGosFragmentActivity_ViewBinding {

    /**
     * Kept separately from the superclass's target; each is cleared by its own unbind.
     */
    private RingtoneGosMoreAppsActivity target;

    private View backView;
    private View quitView;

    @UiThread
    public RingtoneGosMoreAppsActivity_ViewBinding(final RingtoneGosMoreAppsActivity target, View source) {
        super(target, source);
        this.target = target;

        target.mListViewApps = ViewFinder.findRequiredViewAsType(source, R.id.list_apps, "field 'mListViewApps'", RecyclerView.class);
        target.mProgressBar = ViewFinder.findRequiredViewAsType(source, R.id.more_app_progress, "field 'mProgressBar'", CircularProgressBar.class);
        backView = ViewFinder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
        backView.setOnClickListener(new ClickAction() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        quitView = ViewFinder.findRequiredView(source, R.id.btn_quit, "method 'onClick'");
        quitView.setOnClickListener(new ClickAction() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        RingtoneGosMoreAppsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListViewApps = null;
        target.mProgressBar = null;

        // The listeners are removed through the saved views, so the anonymous ClickActions, which
        // capture the activity, no longer keep it reachable through these views.
        backView.setOnClickListener(null);
        backView = null;
        quitView.setOnClickListener(null);
        quitView = null;

        super.unbind();
    }
}
