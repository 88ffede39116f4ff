// Stand-in for ChipsLayoutManager's view positions cache type (a).
package com.beloo.widget.chipslayoutmanager.cache;

public interface a {
}
