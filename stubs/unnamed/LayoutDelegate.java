// Stand-in for the chips layout state factory that ChipsLayoutDelegate implements.
package unnamed;

import android.view.View;

import com.beloo.widget.chipslayoutmanager.IScrollingController;
import com.beloo.widget.chipslayoutmanager.anchor.AnchorViewState;
import com.beloo.widget.chipslayoutmanager.anchor.IAnchorFactory;

interface LayoutDelegate {
    IAnchorFactory createAnchor();

    int getCanvasLeftEdge();

    int getCanvasRightEdge();

    int getWidth();

    int getAvailableWidth();

    int getPaddingLeft();

    int getRightEdge();

    int getAnchorLeft(AnchorViewState anchorViewState);

    CanvasStrategy createCanvasStrategy();

    RowBuilder createRowBuilder();

    int getDecoratedLeft(View view);

    int getDecoratedRight(View view);

    IScrollingController getHorizontalScrollingController();

    int getWidthMode();

    ChildLayouter createLayouter(LayouterState layouterState, LayouterConfig configProvider);
}
