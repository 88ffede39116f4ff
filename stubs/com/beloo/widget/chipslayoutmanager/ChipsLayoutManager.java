// Stand-in for ChipsLayoutManager: a vertical flow layout (chips left to right, wrapping to new rows,
// at most maxViewsInRow per row) with vertical scrolling.
package com.beloo.widget.chipslayoutmanager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.beloo.widget.chipslayoutmanager.cache.IViewCacheStorage;

public class ChipsLayoutManager extends RecyclerView.LayoutManager implements ICanvas {
    private int maxViewsInRow = Integer.MAX_VALUE;
    private int rowStrategy;
    private boolean scrollingEnabled = true;
    private int scrollOffset;
    private int contentHeight;

    public interface IChildGravityResolver {
        int getItemGravity(int position);
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int right = getWidth() - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int rowHeight = 0;
        int inRow = 0;
        // Every item is bound and placed on each pass, on screen or not, whereas the library, like
        // other recycling layout managers, adds only views near the visible area.
        for (int i = 0; i < state.getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            int w = getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;
            if (inRow > 0 && (left + w > right || inRow >= maxViewsInRow)) {
                left = getPaddingLeft();
                top += rowHeight;
                rowHeight = 0;
                inRow = 0;
            }
            layoutDecoratedWithMargins(view, left, top - scrollOffset, left + w, top + h - scrollOffset);
            left += w;
            rowHeight = Math.max(rowHeight, h);
            inRow++;
        }
        contentHeight = top + rowHeight + getPaddingBottom();
        scrollVerticallyBy(0, recycler, state);
    }

    @Override
    public boolean canScrollVertically() {
        return scrollingEnabled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int offset = Math.max(0, Math.min(contentHeight - getHeight(), scrollOffset + dy));
        int consumed = offset - scrollOffset;
        scrollOffset = offset;
        offsetChildrenVertical(-consumed);
        return consumed;
    }

    public IRowBreaker getRowBreaker() {
        // No row breaker is set through the builder.
        return null;
    }

    public int getMaxViewsInRow() {
        return maxViewsInRow;
    }

    public int getRowStrategyType() {
        return rowStrategy;
    }

    public ICanvas getCanvas() {
        return this;
    }

    public IViewCacheStorage getViewPositionsStorage() {
        // Rows are laid out again on every pass; no positions are cached.
        return null;
    }

    public IScrollingController horizontalScrollingController() {
        // The layout scrolls vertically only.
        return null;
    }

    @Override
    public View getLeftView() {
        return edgeView(true);
    }

    @Override
    public View getRightView() {
        return edgeView(false);
    }

    private View edgeView(boolean leftmost) {
        View edge = null;
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (edge == null || (leftmost ? getDecoratedLeft(view) < getDecoratedLeft(edge)
                    : getDecoratedRight(view) > getDecoratedRight(edge))) {
                edge = view;
            }
        }
        return edge;
    }

    public static class Builder {
        private final ChipsLayoutManager layoutManager = new ChipsLayoutManager();

        public Builder setChildGravity(int gravity) {
            // Children sit at the top of their row.
            return this;
        }

        public Builder setScrollingEnabled(boolean enabled) {
            layoutManager.scrollingEnabled = enabled;
            return this;
        }

        public Builder setMaxViewsInRow(int max) {
            layoutManager.maxViewsInRow = max;
            return this;
        }

        public Builder setGravityResolver(IChildGravityResolver resolver) {
            // Rows start at the start edge.
            return this;
        }

        public Builder setOrientation(int orientation) {
            // Vertical only.
            return this;
        }

        public Builder setRowStrategy(int strategy) {
            // The strategy is only stored for getRowStrategyType in this stub, and rows stay
            // packed from the left; the library uses it to spread or centre chips across a row.
            layoutManager.rowStrategy = strategy;
            return this;
        }

        public Builder withLastRow(boolean withLastRow) {
            // Ignored in this stub; in the library it makes the row strategy apply to the last row
            // as well.
            return this;
        }

        public ChipsLayoutManager build() {
            return layoutManager;
        }
    }
}
