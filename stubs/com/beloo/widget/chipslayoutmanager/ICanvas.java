// Stand-in for ChipsLayoutManager's ICanvas: j() = leftmost laid-out view, f() = rightmost.
package com.beloo.widget.chipslayoutmanager;

import android.view.View;

public interface ICanvas {
    View j();

    View f();
}
