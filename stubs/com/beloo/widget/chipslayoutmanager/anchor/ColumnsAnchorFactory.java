// Stand-in for ChipsLayoutManager's ColumnsAnchorFactory.
package com.beloo.widget.chipslayoutmanager.anchor;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.beloo.widget.chipslayoutmanager.ICanvas;

public class ColumnsAnchorFactory implements IAnchorFactory {
    /**
     * Both arguments are ignored in this stub, unlike ChipsLayoutManager's factory, which keeps
     * them to find the anchor view.
     */
    public ColumnsAnchorFactory(ChipsLayoutManager layoutManager, ICanvas canvas) {
    }
}
