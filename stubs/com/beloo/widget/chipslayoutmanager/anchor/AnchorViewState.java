// Stand-in for ChipsLayoutManager's AnchorViewState.
package com.beloo.widget.chipslayoutmanager.anchor;

import android.graphics.Rect;

public interface AnchorViewState {
    Rect getAnchorViewRect();
}
