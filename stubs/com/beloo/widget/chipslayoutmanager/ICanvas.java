// Stand-in for ChipsLayoutManager's ICanvas: the leftmost and rightmost laid-out views.
package com.beloo.widget.chipslayoutmanager;

import android.view.View;

public interface ICanvas {
    View getLeftView();

    View getRightView();
}
