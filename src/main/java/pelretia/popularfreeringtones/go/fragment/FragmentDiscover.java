/*
 * Shows categories loaded from cache or server, split in two. Entries whose getIsTop() is positive
 * are moved into mListTopCharts and shown in a horizontal list inside a header view. The rest fill
 * a two-column grid. createAdapter reads mListTopCharts, which only the load methods fill, so the
 * header appears only after a load has found top entries. mColumnWidth is computed in
 * setupRecycler and passed to CategoryAdapter.
 */
package pelretia.popularfreeringtones.go.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import pelretia.popularfreeringtones.go.R;
import pelretia.popularfreeringtones.go.adapter.CategoryAdapter;
import pelretia.popularfreeringtones.go.adapter.TopCategoryAdapter;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.BaseItemAdapter;
import unnamed.CategoryItem;
import unnamed.ChartRequests;
import unnamed.NetworkUtils;
import unnamed.Page;

/**
 * Discover screen
 * <p>
 * FUNCS:<br>
 * - Load categories from cache<br>
 * - Load categories from network<br>
 * - Show top charts and categories
 */

public class FragmentDiscover extends RingtoneGosListFragment<CategoryItem> {

    /**
     * Replaced on each load that returns a non-empty list; otherwise it keeps its previous value.
     */
    private ArrayList<CategoryItem> mListTopCharts;
    private int mColumnWidth;

    @Override
    public void setupRecycler() {
        int padding = mActivity.getResources().getDimensionPixelOffset(R.dimen.small_margin);
        // Grid cell width. For a 1080 px screen and an 8 px margin: (1080 - 48) / 2 = 516 px.
        mColumnWidth = (mActivity.getScreenWidth() - (padding * 6)) / 2;

        Drawable dividerDrawable = null;
        try {
            // If the divider fails to load it stays null, and the grid is still set up without it.
            dividerDrawable = mActivity.getResources().getDrawable(R.drawable.alpha_divider_verti);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        mActivity.setupGridList(mRecyclerView, 2, dividerDrawable, null);
        // Padding on the left, right and bottom only; the top edge stays flush.
        mRecyclerView.setPadding(padding, 0, padding, padding);
        mRecyclerView.setBackgroundColor(Color.WHITE);

        GridLayoutManager manager = (GridLayoutManager) mRecyclerView.getLayoutManager();
        if (manager != null) {
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // A view type of -1 takes both grid columns; every other position takes one.
                    int viewType = mAdapter.getItemViewType(position);
                    // The header spans the whole row
                    if (viewType == -1) {
                        return 2;
                    }
                    return 1;
                }
            });
        }
    }

    @Override
    public BaseItemAdapter createAdapter(final ArrayList<CategoryItem> items) {
        View  headerCategories = null;

        /**** All categories Layout ****/

        if (mListTopCharts != null && mListTopCharts.size() > 0) {
            // The header is only inflated when there are top charts; otherwise CategoryAdapter
            // receives a null header.
            headerCategories = LayoutInflater.from(mActivity).inflate(R.layout.item_header_category, null);
            RecyclerView topList = headerCategories.findViewById(R.id.list_top_datas);
            Drawable dividerDrawable = null;
            try {
                dividerDrawable = mActivity.getResources().getDrawable(R.drawable.alpha_divider_hori);

            } catch (Exception e) {
                e.printStackTrace();
            }
            mActivity.setupHorizontalList(topList, dividerDrawable);

            int padding = mActivity.getResources().getDimensionPixelOffset(R.dimen.small_margin);
            // Cell width for three columns: for a 1080 px screen and an 8 px margin, (1080 - 80) /
            // 3 = 333 px.
            int columnWidth = (mActivity.getScreenWidth() - (padding * 10)) / 3;

            BaseItemAdapter topAdapter = new TopCategoryAdapter(mActivity, mListTopCharts, columnWidth);
            topAdapter.setOnItemClickListener(item -> {
                mActivity.openCategory((CategoryItem) item);
            });
            topList.setAdapter(topAdapter);
        }

        CategoryAdapter adapter = new CategoryAdapter(mActivity, items, mColumnWidth, headerCategories);
        adapter.setOnItemClickListener(item -> {
            mActivity.openCategory(item);
        });

        return adapter;
    }

    @Override
    public ArrayList<CategoryItem> loadFromCache() {
        ArrayList<CategoryItem> list = null;

        try {
            list = mActivity.getCachedCategories();
            if (list != null && list.size() > 0) {
                mListTopCharts = new ArrayList<>();
                // Iterator.remove lets entries be removed mid-loop without a
                // ConcurrentModificationException. For example, 12 cached categories with 3 top
                // entries leave 3 in mListTopCharts and 9 in the returned list.
                Iterator<CategoryItem> iterator = list.iterator();
                while (iterator.hasNext()) {
                    CategoryItem item = iterator.next();
                    if (item.getIsTop() > 0) {
                        mListTopCharts.add(item);
                        iterator.remove();
                    }
                }

                Log.e("DCM", "=======>from cache mListTopCharts=" + mListTopCharts.size());
            }

        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the screen gets null instead of a partly split list.
            list = null;
        }

        return list;
    }

    @Override
    public Page<CategoryItem> loadFromNetwork() {
        Page<CategoryItem> page = null;

        try {
            if (NetworkUtils.isOnline(mActivity)) {
                page = ChartRequests.getCategories(mActivity);
                if (page != null && page.isSuccess()) {
                    mActivity.saveCategoriesToCache(page.getData());

                    // The split runs after saving and removes top entries from the list that
                    // page.getData() returns.
                    ArrayList<CategoryItem> list = page.getData();
                    if (list != null && list.size() > 0) {
                        mListTopCharts = new ArrayList<>();
                        Iterator<CategoryItem> iterator = list.iterator();
                        while (iterator.hasNext()) {
                            CategoryItem item = iterator.next();
                            if (item.getIsTop() > 0) {
                                mListTopCharts.add(item);
                                iterator.remove();
                            }
                        }

                        Log.e("DCM", "=======>mListTopCharts=" + mListTopCharts.size());
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            // Any failure, even after a successful request, returns a null page.
            page = null;
        }

        return page;
    }

}
