// Stand-in for ChipsLayoutManager's anchor factory type (c).
package com.beloo.widget.chipslayoutmanager.anchor;

public interface c {
}
