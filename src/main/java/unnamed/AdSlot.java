/*
 * List item carrying the description, url and package read from JSON. destroy releases its ad view
 * by destroying a MaxAdView, detaching the view from its parent and clearing the reference.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.ads.MaxAdView;

public class AdSlot extends BaseItem {

    @JsonField("description")
    private String description;

    @JsonField("url")
    private String url;

    @JsonField("package")
    private String packageName;

    public AdSlot(boolean isAd) {
        super(isAd);
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public String getPackageName() {
        return packageName;
    }

    // Detaches and drops the ad view; true when there was one.
    public boolean destroy() {
        View view = getAdView();
        if (view == null) {
            return false;
        }
        // A MaxAdView is destroyed before it is detached; other views are only detached.
        if (view instanceof MaxAdView) {
            ((MaxAdView) view).destroy();
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        setAdView(null);
        return true;
    }
}
