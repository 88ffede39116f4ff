// Stand-in for ChipsLayoutManager's columns anchor factory (b).
package com.beloo.widget.chipslayoutmanager.anchor;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.beloo.widget.chipslayoutmanager.ICanvas;

public class b implements c {
    public b(ChipsLayoutManager layoutManager, ICanvas canvas) {
    }
}
