// Stand-in for the chips default finishing criteria factory.
package unnamed;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;

class DefaultCanvasStrategy implements CanvasStrategy {
    DefaultCanvasStrategy(ChipsLayoutManager layoutManager) {
    }
}
