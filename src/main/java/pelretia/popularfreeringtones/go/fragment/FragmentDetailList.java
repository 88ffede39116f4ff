/*
 * Ringtone list whose loading depends on mContentType. For type 10 it pages a category's ringtones
 * from the server, caches each page under the category and sort, and reads cached ranges back. For
 * type 18 it fetches ringtones by stored recent ids. Types 8 and 15 refresh items taken from the
 * base cache or from the current collection. The sort comes from AppUtils unless mIsTop is
 * positive, in which case it is "rating". Clicks and plays use mFilteredItems, built by filterList
 * with ads inserted, for types 10 and 18 when it is non-empty.
 */
package pelretia.popularfreeringtones.go.fragment;

import android.os.Bundle;
import android.view.View;

import pelretia.popularfreeringtones.go.adapter.RingtoneGosAdapter;

import java.util.ArrayList;

import unnamed.AppUtils;
import unnamed.CollectionItem;
import unnamed.NetworkUtils;
import unnamed.ChartRequests;
import unnamed.BaseItemAdapter;
import unnamed.Page;
import unnamed.Ringtone;

/**
 * Detai ringtones page
 * <p>
 * FUNC:<br>
 * - Load from cache<br>
 * - Load list ringtones from server.
 * - Show ringtones in according.
 */

public class FragmentDetailList extends RingtoneGosListFragment<Ringtone> {
    /**
     * Read from the "&cat_id=" argument; it stays 0 when the argument is missing or readArguments
     * has not run.
     */
    private long mCategoryId;
    /**
     * A positive value forces the "rating" sort and is also passed through to
     * ChartRequests.getRingtones.
     */
    private int mIsTop;

    @Override
    public void setupRecycler() {
        mActivity.setupVerticalList(mRecyclerView, null);
    }

    /**
     * Update list Recent screen
     *
     * @param index index
     */
    public void removeItem(int index) {
        try {
            // Returns without action when the adapter or activity is missing or nothing is loaded,
            // so an index is never applied to an empty list.
            if (mAdapter == null || mActivity == null || items == null || items.size() == 0) {
                return;
            }

            // Only type 18 reacts. It drops the stored entry at index, then resets and reloads so
            // the list is rebuilt from storage rather than edited in place.
            if (mContentType == 18) {
                AppUtils.removeRecent(mActivity, index);
                resetData(false);
                startLoadData();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Read arguments.
     */
    @Override
    public void readArguments() {
        super.readArguments();

        Bundle bundle = getArguments();
        if (bundle != null) {
            mCategoryId = bundle.getLong("&cat_id=", 0);
            mIsTop = bundle.getInt("isTop", 0);
        }
    }

    @Override
    public BaseItemAdapter createAdapter(final ArrayList<Ringtone> items) {
        RingtoneGosAdapter adapter = new RingtoneGosAdapter(mActivity, items);
        adapter.setOnItemClickListener(item -> {
            // For types 10 and 18 the ringtone opens within the filtered list from filterList when
            // that list has items; otherwise it opens within the adapter's own items.
            if (mFilteredItems != null && mFilteredItems.size() > 0 &&
                    (mContentType == 10
                            || mContentType == 18)) {
                mActivity.openRingtone(mFilteredItems, item);
            } else {
                mActivity.openRingtone(items, item);
            }
        });

        adapter.setListener(new RingtoneGosAdapter.RingtoneActionListener() {
            @Override
            public void onPlayClicked(Ringtone item) {
                if (mFilteredItems != null && mFilteredItems.size() > 0 &&
                        (mContentType == 10
                                || mContentType == 18)) {
                    // The last argument is true only for type 10.
                    mActivity.playRingtone(mFilteredItems, item, true, false, mContentType == 10);
                } else {
                    mActivity.playRingtone(items, item, true, false, mContentType == 10);
                }
            }

            @Override
            public void onFavoriteToggled(Ringtone item, boolean fav) {
                mActivity.toggleFavorite(item, fav);
            }

            @Override
            public void onMenuClicked(View view, Ringtone item) {
                // Type 15 passes the current collection to the menu. Other types pass null, plus a
                // flag that is true only for type 8.
                if (mContentType != 15) {
                    mActivity.showRingtoneMenu(view, item, null, mContentType == 8);
                } else {
                    mActivity.showRingtoneMenu(view, item, mActivity.mDataManager.getCurrentCollection());
                }

            }
        });
        return adapter;
    }

    @Override
    public ArrayList<Ringtone> filterList(ArrayList<Ringtone> list) {
        try {
            // Types 10 and 18 get ads inserted with flag 1. Other types, and any failure, return
            // null.
            if (mContentType == 10
                    || mContentType == 18) {
                return mActivity.mDataManager.insertAdsWithFlag(mActivity, list, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public ArrayList<Ringtone> loadFromCache() {
        ArrayList<Ringtone> list = null;

        try {
            // Type 10 skips the base cache and reads the first page straight from the category
            // cache, under the same sort that loadFromNetwork saves with.
            if (mContentType == 10) {
                String sort = AppUtils.getSortType(mActivity);
                if (mIsTop > 0) {
                    sort = "rating";
                }

                // Reads only the first page: offset 0 and pageSize items.
                return mActivity.getCachedRingtones(mCategoryId, sort, false, 0, pageSize);
            } else {
                // Type 8 refreshes the base cache's items. Type 15 replaces them with the current
                // collection's ringtones only when a collection is set; otherwise the base list is
                // returned unrefreshed.
                list = super.loadFromCache();
                if (mContentType == 8) {
                    mActivity.mDataManager.refreshItems(mActivity, list);
                } else if (mContentType == 15) {
                    CollectionItem item = mActivity.mDataManager.getCurrentCollection();
                    if (item != null) {
                        list = item.getRingtones();
                        mActivity.mDataManager.refreshItems(mActivity, list);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    @Override
    public Page<Ringtone> loadFromNetwork() {
        Page<Ringtone> page = null;

        try {
            if (mContentType == 10) {
                // Offline, type 10 returns a null page. A successful page is cached at offset 0
                // under the chosen sort; for example, mIsTop = 1 stores it under "rating", where
                // loadFromCache and loadRange look it up.
                if (NetworkUtils.isOnline(mActivity)) {
                    String sort = AppUtils.getSortType(mActivity);
                    if (mIsTop > 0) {
                        sort = "rating";
                    }

                    page = ChartRequests.getRingtones(mActivity, 0, pageSize, mCategoryId, mIsTop, sort);
                    if (page != null && page.isSuccess()) {
                        mActivity.saveRingtonesToCache(page.getData(), 0, mCategoryId, sort);
                    }
                }
            } else if (mContentType == 18) {
                // There is no online check here. A null page still reaches refreshItems,
                // as null data.
                page = ChartRequests.getRecentRingtones(mActivity, AppUtils.getRecentIds(mActivity));
                mActivity.mDataManager.refreshItems(mActivity, page != null ? page.getData() : null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return page;
    }

    @Override
    public Page<Ringtone> loadPage(int offset, int count) {
        try {
            // Only type 10 pages from the network. Offline or other types return null. For offset
            // 20 and count 20, the next 20 ringtones are fetched and cached starting at offset 20.
            if (!NetworkUtils.isOnline(mActivity) || mContentType != 10) {
                return null;
            }

            String sort = AppUtils.getSortType(mActivity);
            if (mIsTop > 0) {
                sort = "rating";
            }

            Page<Ringtone> ringtonePage = ChartRequests.getRingtones(mActivity, offset, count, mCategoryId, mIsTop, sort);
            if (ringtonePage != null && ringtonePage.isSuccess()) {
                mActivity.saveRingtonesToCache(ringtonePage.getData(), offset, mCategoryId, sort);
            }

            return ringtonePage;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public ArrayList<Ringtone> loadRange(int offset, int count) {
        try {
            // Reads count cached ringtones from offset for type 10, under the same sort rule as
            // the network loads; other types return null.
            if (mContentType == 10) {
                String sort = AppUtils.getSortType(mActivity);
                if (mIsTop > 0) {
                    sort = "rating";
                }
                return mActivity.getCachedRingtones(mCategoryId, sort, false, offset, count);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
