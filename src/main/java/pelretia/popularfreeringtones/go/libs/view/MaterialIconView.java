/*
 * AppCompatImageView subclass with only the attribute constructor, for use in layouts.
 */
package pelretia.popularfreeringtones.go.libs.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Icon button of the list rows.
 */
public class MaterialIconView extends AppCompatImageView {
    public MaterialIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
