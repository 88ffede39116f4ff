// Stand-in for the chips layouter that ChipsLayoutDelegate builds.
package unnamed;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;

class ChildLayouter {
    ChildLayouter(ChipsLayoutManager layoutManager, LayoutManagerAdapter adapter, RowLayoutCalculator calculator,
                  LayouterState state, LayouterConfig config, MeasureHelper measureHelper, RowStrategy rowStrategy) {
    }
}
