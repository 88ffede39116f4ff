/*
 * ProgressBar subclass with only the attribute constructor, so it can be created from layouts.
 */
package pelretia.popularfreeringtones.go.libs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Indeterminate circular progress indicator.
 */
public class CircularProgressBar extends ProgressBar {
    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
