// Stand-in for ChipsLayoutManager's IRowBreaker.
package com.beloo.widget.chipslayoutmanager;

/**
 * Empty in this stub; the library's interface declares isItemBreakRow(position).
 */
public interface IRowBreaker {
}
