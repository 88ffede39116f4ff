// Stand-in for ChipsLayoutManager's IViewCacheStorage (the view positions cache).
package com.beloo.widget.chipslayoutmanager.cache;

public interface IViewCacheStorage {
}
