/*
 * Adapts a ChipsLayoutManager to the LayoutDelegate interface for horizontal geometry. Edges,
 * widths and padding are read straight from the manager, and canvas edges come from the decorated
 * bounds of the canvas's outermost views. Factory methods build the anchor factory, canvas
 * strategy, row builder and child layouter. Every object these factories create shares the same
 * manager, so each one sees its current size, padding and settings when it is called.
 */
package unnamed;

import android.view.View;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.beloo.widget.chipslayoutmanager.IScrollingController;
import com.beloo.widget.chipslayoutmanager.anchor.AnchorViewState;
import com.beloo.widget.chipslayoutmanager.anchor.ColumnsAnchorFactory;
import com.beloo.widget.chipslayoutmanager.anchor.IAnchorFactory;
import com.beloo.widget.chipslayoutmanager.cache.IViewCacheStorage;

public class ChipsLayoutDelegate implements LayoutDelegate {

    /**
     * Built once in the constructor. Each layouter picks a row strategy from it by the manager's
     * current strategy type, so a type change takes effect on the next createLayouter.
     */
    private RowStrategy rowStrategy;
    private ChipsLayoutManager layoutManager;

    public ChipsLayoutDelegate(ChipsLayoutManager chipsLayoutManager) {
        this.layoutManager = chipsLayoutManager;
        rowStrategy = new DefaultRowStrategy();
    }

    /**
     * Wires a fresh ChildLayouter whose rows are measured by a RowLayoutCalculator. The calculator
     * is bounded by the manager's row breaker and per-row view limit, and it uses cached positions
     * from the given storage.
     */
    private ChildLayouter buildLayouter(LayouterState layouterState,
                                        LayouterConfig configProvider,
                                        IViewCacheStorage viewPositionsStorage) {

        return new ChildLayouter(
                layoutManager,
                new LayoutManagerAdapter(layoutManager),
                new RowLayoutCalculator(
                        viewPositionsStorage,
                        layoutManager.getRowBreaker(),
                        layoutManager.getMaxViewsInRow(),
                        new ViewCollector()
                ),
                layouterState,
                configProvider,
                new MeasureHelper(),
                rowStrategy.select(layoutManager.getRowStrategyType()));
    }

    @Override
    public IAnchorFactory createAnchor() {
        return new ColumnsAnchorFactory(layoutManager, layoutManager.getCanvas());
    }

    @Override
    public int getCanvasLeftEdge() {
        View view = layoutManager.getCanvas().getLeftView();
        return getDecoratedLeft(view);
    }

    @Override
    public int getWidth() {
        return layoutManager.getWidth();
    }

    @Override
    public int getAvailableWidth() {
        // Inner width between the paddings; for example, width 1080 with paddings 16 and 24 gives
        // 1040.
        return layoutManager.getWidth()
                - layoutManager.getPaddingLeft() - layoutManager.getPaddingRight();
    }

    @Override
    public int getPaddingLeft() {
        return layoutManager.getPaddingLeft();
    }

    @Override
    public int getAnchorLeft(AnchorViewState anchorViewState) {
        return anchorViewState.getAnchorViewRect().left;
    }

    @Override
    public CanvasStrategy createCanvasStrategy() {
        return new DefaultCanvasStrategy(layoutManager);
    }

    @Override
    public RowBuilder createRowBuilder() {
        // Direction is checked on every call, so the builder follows the current layout direction.
        if (LayoutDirectionHelper.isRtl(this))
            return new RtlRowBuilder();
        else
            return new LtrRowBuilder();
    }

    @Override
    public int getDecoratedLeft(android.view.View view) {
        return layoutManager.getDecoratedLeft(view);
    }

    @Override
    public IScrollingController getHorizontalScrollingController() {
        return layoutManager.horizontalScrollingController();
    }

    @Override
    public int getWidthMode() {
        return layoutManager.getWidthMode();
    }

    @Override
    public int getRightEdge() {
        // Right content edge as an x coordinate, unlike getAvailableWidth, which is a length.
        return layoutManager.getWidth() - layoutManager.getPaddingRight();
    }

    @Override
    public int getCanvasRightEdge() {
        android.view.View view = layoutManager.getCanvas().getRightView();
        return getDecoratedRight(view);
    }

    @Override
    public ChildLayouter createLayouter(LayouterState layouterState,
                                        LayouterConfig configProvider) {
        return buildLayouter(layouterState,
                configProvider,
                layoutManager.getViewPositionsStorage());
    }

    @Override
    public int getDecoratedRight(android.view.View view) {
        return layoutManager.getDecoratedRight(view);
    }
}
