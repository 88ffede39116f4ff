/*
 * Shared data of the app's list items: the JSON-mapped id, name, image and ad flag, plus view-side
 * state that is never serialized. Identity rests on class, id and ad flag.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class BaseItem {

    @JsonField("id")
    protected long id;

    @JsonField("name")
    protected String name;

    @JsonField("img")
    protected String image;

    @JsonField("ad")
    protected boolean ad;

    /**
     * transient keeps Gson from reading or writing this view and the drawable below.
     */
    private transient View adView;

    private transient GradientDrawable backgroundDrawable;

    public BaseItem(long id, String name, String image) {
        this.id = id;
        this.name = name;
        this.image = image;
    }

    /**
     * Leaves id at 0 and name and image null.
     */
    public BaseItem(boolean isAd) {
        this.ad = isAd;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return getName();
    }

    public void setTitle(String title) {
        this.name = title;
    }

    public String getImage() {
        return image;
    }

    public boolean isDeleted() {
        return ad;
    }

    public boolean isAd() {
        return ad;
    }

    public View getAdView() {
        return adView;
    }

    public void setAdView(View adView) {
        this.adView = adView;
    }

    public GradientDrawable getBackgroundDrawable() {
        return backgroundDrawable;
    }

    public void setBackgroundDrawable(GradientDrawable drawable) {
        this.backgroundDrawable = drawable;
    }

    /**
     * Lower-case simple class name plus the id, so a BannerItem with id 7 gives "banneritem-7".
     */
    public String getCacheKey(Context context) {
        return getClass().getSimpleName().toLowerCase() + "-" + id;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> mapped = new HashMap<>();
        // The id goes in as a string, so 7 becomes "7".
        mapped.put("id", String.valueOf(id));
        mapped.put("name", name);
        mapped.put("img", image);
        return mapped;
    }

    @Override
    public boolean equals(Object o) {
        // Equal items need the same runtime class, id and ad flag; hashCode uses only the id,
        // which equal items always share.
        return o != null && o.getClass() == getClass() && ((BaseItem) o).id == id && ((BaseItem) o).ad == ad;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }
}
