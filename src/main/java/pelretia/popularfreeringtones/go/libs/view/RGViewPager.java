/*
 * ViewPager subclass with only the attribute constructor, for use in layouts.
 */
package pelretia.popularfreeringtones.go.libs.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class RGViewPager extends ViewPager {
    public RGViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
