// Stand-in for the chips layout direction check: right-to-left when the default locale is.
package unnamed;

import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

final class LayoutDirectionHelper {
    static boolean isRtl(LayoutDelegate delegate) {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }
}
