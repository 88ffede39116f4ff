// Stand-in for ChipsLayoutManager's IScrollingController.
package com.beloo.widget.chipslayoutmanager;

public interface IScrollingController {
}
