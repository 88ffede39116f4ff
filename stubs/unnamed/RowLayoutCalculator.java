// Stand-in for the chips row breaker factory.
package unnamed;

import com.beloo.widget.chipslayoutmanager.IRowBreaker;
import com.beloo.widget.chipslayoutmanager.cache.a;

class RowLayoutCalculator {
    RowLayoutCalculator(a viewPositionsStorage, IRowBreaker rowBreaker, int maxViewsInRow, ViewCollector collector) {
    }
}
