/*
 * Static lookups of views by id for binding code. The required, typed and cast variants pass their
 * arguments straight to butterknife's Utils, while findOptionalView calls findViewById itself.
 */
package unnamed;

import android.view.View;

import butterknife.internal.Utils;

/**
 * View lookups for the hand-written bindings, on top of butterknife's Utils.
 */
public final class ViewFinder {

    /**
     * No instances; every member is static.
     */
    private ViewFinder() {
    }

    public static View findRequiredView(View source, int id, String who) {
        return Utils.findRequiredView(source, id, who);
    }

    public static <T> T findRequiredViewAsType(View source, int id, String who, Class<T> cls) {
        return Utils.findRequiredViewAsType(source, id, who, cls);
    }

    public static <T> T findOptionalViewAsType(View source, int id, String who, Class<T> cls) {
        return Utils.findOptionalViewAsType(source, id, who, cls);
    }

    /**
     * Null when the layout has no view with this id.
     */
    public static View findOptionalView(View source, int id, String who) {
        return source.findViewById(id);
    }

    public static <T> T castView(View view, int id, String who, Class<T> cls) {
        return Utils.castView(view, id, who, cls);
    }
}
