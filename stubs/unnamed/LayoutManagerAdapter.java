// Stand-in for the chips row creator over a ChipsLayoutManager.
package unnamed;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;

class LayoutManagerAdapter {
    LayoutManagerAdapter(ChipsLayoutManager layoutManager) {
    }
}
