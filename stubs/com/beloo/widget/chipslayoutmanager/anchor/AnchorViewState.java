// Stand-in for ChipsLayoutManager's AnchorViewState: a() = the anchor view's rect.
package com.beloo.widget.chipslayoutmanager.anchor;

import android.graphics.Rect;

public interface AnchorViewState {
    Rect a();
}
