/*
 * Reserves space after every item through getItemOffsets, then draws the divider into that space
 * in onDraw. The orientation chosen at construction picks bottom edges for vertical lists and
 * right edges for horizontal ones.
 */
package pelretia.popularfreeringtones.go.libs.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the divider after each row (vertical lists) or after each column (horizontal lists).
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final Drawable divider;

    public DividerItemDecoration(Context context, int orientation, Drawable divider) {
        this.orientation = orientation;
        this.divider = divider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // A drawable without intrinsic size reports -1, which is clamped to 0, so no space is
            // reserved.
            outRect.set(0, 0, 0, Math.max(0, divider.getIntrinsicHeight()));
        } else {
            outRect.set(0, 0, Math.max(0, divider.getIntrinsicWidth()), 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Only attached children are walked, and the last row also gets a divider.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The bounds match the gap from getItemOffsets: from the child's bottom down by
                // the divider height, across the child's width.
                divider.setBounds(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + Math.max(0, divider.getIntrinsicHeight()));
            } else {
                divider.setBounds(child.getRight(), child.getTop(), child.getRight() + Math.max(0, divider.getIntrinsicWidth()), child.getBottom());
            }
            divider.draw(canvas);
        }
    }
}
