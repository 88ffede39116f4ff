// Stand-in for the chips row breaker factory.
package unnamed;

import com.beloo.widget.chipslayoutmanager.IRowBreaker;
import com.beloo.widget.chipslayoutmanager.cache.IViewCacheStorage;

class RowLayoutCalculator {
    RowLayoutCalculator(IViewCacheStorage viewPositionsStorage, IRowBreaker rowBreaker, int maxViewsInRow, ViewCollector collector) {
    }
}
