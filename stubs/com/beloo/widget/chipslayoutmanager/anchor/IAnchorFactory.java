// Stand-in for ChipsLayoutManager's IAnchorFactory.
package com.beloo.widget.chipslayoutmanager.anchor;

public interface IAnchorFactory {
}
