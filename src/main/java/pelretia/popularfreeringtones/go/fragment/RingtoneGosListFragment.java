/*
 * Paged list base: setupViews hooks the recycler and pull to refresh, then starts startLoadData.
 * On one background thread, that method reads the cache, posts it, then fetches the first network
 * page and posts that. Every UI change goes through runOnViews. showItems builds a new adapter and
 * sets pageIndex and the paging flag. RGRecyclerView calls back into loadNextPage, which appends
 * to items (and mFilteredItems) and re-arms paging. items, mFilteredItems, pageIndex and mAdapter
 * are shared state, touched only on the UI thread. The hook chains are
 * loadFromNetwork→loadFirstPage→createPresenter and loadRange→loadLocalPage.
 */
package pelretia.popularfreeringtones.go.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import pelretia.popularfreeringtones.go.R;
import pelretia.popularfreeringtones.go.RingtoneGosMainActivity;
import pelretia.popularfreeringtones.go.libs.fragment.RGFragment;
import pelretia.popularfreeringtones.go.libs.view.CircularProgressBar;
import pelretia.popularfreeringtones.go.libs.view.RGRecyclerView;

import java.util.ArrayList;

import unnamed.AppExecutors;
import unnamed.BaseItemAdapter;
import unnamed.NetworkUtils;
import unnamed.Page;
import unnamed.RingtoneCacheManager;

/**
 * Paged list screen: shows the cached items first, then the first page from the network; more
 * pages load when the list is scrolled to its end (from the network, else from the cache). The
 * page index is an item offset, header included. Pull to refresh reloads. Subclasses override one
 * name of each hook pair.
 */
public abstract class RingtoneGosListFragment<T> extends RGFragment implements RGRecyclerView.OnLoadMoreListener {
    /**
     * Argument: the content type, which is also the key of the stored list getItems reads.
     */
    public static final String ARG_CONTENT_TYPE = "content_type";

    RGRecyclerView mRecyclerView;
    CircularProgressBar mProgressBar;
    TextView mTvNoResult;
    ImageView mImgResult;
    LinearLayout mLayoutResult;
    SwipeRefreshLayout mRefreshLayout;
    View mFooterView;

    /**
     * Both names hold the same activity, set in setupViews; while it is null, runOnViews drops
     * every update.
     */
    protected RingtoneGosMainActivity mActivity, activity;
    protected BaseItemAdapter mAdapter;
    /**
     * The rows shown. When filterList gave a list, mFilteredItems holds the unfiltered one, which
     * is the play queue.
     */
    protected ArrayList<T> items, mFilteredItems;
    protected int mContentType;
    /**
     * A first list of at least this many rows turns paging on, and a later page shorter than this
     * turns it off. E.g. 20 rows shown: paging on; next page of 12 rows: paging off.
     */
    protected int pageSize = 20;
    /**
     * Offset of the next page, equal to the size of the unfiltered list loaded so far.
     */
    private int pageIndex;

    /**
     * Called on every showItems with the list to show; the returned adapter replaces the previous
     * one.
     */
    public abstract BaseItemAdapter createAdapter(ArrayList<T> list);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    public void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            // Keeps the current value when the argument is absent.
            mContentType = args.getInt(ARG_CONTENT_TYPE, mContentType);
        }
    }

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list, container, false);
    }

    @Override
    public void setupViews() {
        mActivity = activity = (RingtoneGosMainActivity) getActivity();
        setupRecycler();
        mRecyclerView.setOnLoadMoreListener(this);
        // A refresh calls resetData(false), so the old rows stay visible and the refresh spinner
        // stands in for the progress bar.
        mRefreshLayout.setOnRefreshListener(this::reloadList);
        startLoadData();
    }

    public void setupRecycler() {
        setupList();
    }

    public void setupList() {
    }

    /**
     * Hook: a null or empty result means the list is shown unfiltered.
     */
    public ArrayList<T> filterList(ArrayList<T> list) {
        return null;
    }

    public ArrayList<T> loadFromCache() {
        return getItems();
    }

    /**
     * A copy of the stored list of this content type, or null.
     */
    @SuppressWarnings("unchecked")
    public ArrayList<T> getItems() {
        ArrayList<?> list = RingtoneCacheManager.getInstance(activity).getList(mContentType);
        // The copy keeps later addAll calls on items from changing the stored list.
        return list != null ? new ArrayList<>((ArrayList<T>) list) : null;
    }

    public Page<T> loadFromNetwork() {
        return loadFirstPage();
    }

    public Page<T> loadFirstPage() {
        return createPresenter();
    }

    public Page<T> createPresenter() {
        return null;
    }

    /**
     * Hook: a null or unsuccessful page makes loadNextPage fall back to loadRange at the same
     * offset.
     */
    public Page<T> loadPage(int offset, int count) {
        return null;
    }

    public ArrayList<T> loadRange(int offset, int count) {
        return loadLocalPage(offset, count);
    }

    public ArrayList<T> loadLocalPage(int offset, int count) {
        return null;
    }

    public void setPageIndex(int next) {
        pageIndex = next;
    }

    /**
     * With clearList false the adapter stays, so the current rows remain on screen until the new
     * list replaces them.
     */
    public void resetData(boolean clearList) {
        items = null;
        mFilteredItems = null;
        pageIndex = 0;
        if (clearList && mRecyclerView != null) {
            mAdapter = null;
            mRecyclerView.setAdapter(null);
        }
    }

    @Override
    public void notifyData() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void reloadList() {
        resetData(false);
        startLoadData();
    }

    public void startLoadData() {
        // Views not bound yet: nothing is loaded.
        if (mRecyclerView == null) {
            return;
        }
        mLayoutResult.setVisibility(View.GONE);
        // The progress bar shows only when no list is on screen and the refresh spinner is not
        // already running.
        if (mAdapter == null && !mRefreshLayout.isRefreshing()) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
        AppExecutors.getInstance().backgroundExecutor().execute(() -> {
            // The cache and the network are read in turn on this thread, so a cached list is shown
            // first and a non-empty network list then replaces it.
            ArrayList<T> cached = loadFromCache();
            if (cached != null && cached.size() > 0) {
                runOnViews(() -> showItems(cached));
            }
            Page<T> page = loadFromNetwork();
            ArrayList<T> fresh = page != null && page.isSuccess() ? page.getData() : null;
            runOnViews(() -> {
                if (fresh != null && fresh.size() > 0) {
                    showItems(fresh);
                } else if (cached == null || cached.size() == 0) {
                    showItems(new ArrayList<>());
                }
                mRefreshLayout.setRefreshing(false);
                boolean empty = mAdapter.getItemCount() == 0;
                mLayoutResult.setVisibility(empty ? View.VISIBLE : View.GONE);
                // The message is chosen from connectivity at the moment the load ends.
                mTvNoResult.setText(NetworkUtils.isOnline(activity) ? R.string.info_no_data_online : R.string.info_no_data_offline);
            });
        });
    }

    private void showItems(ArrayList<T> list) {
        ArrayList<T> shown = filterList(list);
        if (shown != null && shown.size() > 0) {
            // Filtered rows are shown, and the full list is kept in mFilteredItems as the play
            // queue.
            mFilteredItems = list;
        } else {
            shown = list;
            mFilteredItems = null;
        }
        items = shown;
        mAdapter = createAdapter(shown);
        mRecyclerView.setAdapter(mAdapter);
        mProgressBar.setVisibility(View.GONE);
        // The index comes from the unfiltered size: 20 rows loaded, 15 kept by the filter, so the
        // next offset is 20.
        setPageIndex(list.size());
        // Also clears RGRecyclerView's loading flag and hides the footer.
        mRecyclerView.reset(list.size() >= pageSize);
    }

    /**
     * Posts to the UI thread and skips the work if the views are gone by then.
     */
    private void runOnViews(Runnable runnable) {
        if (activity != null) {
            activity.runOnUiThread(() -> {
                if (mRecyclerView != null) {
                    runnable.run();
                }
            });
        }
    }

    @Override
    public void showFooter() {
        if (mFooterView != null) {
            mFooterView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideFooter() {
        if (mFooterView != null) {
            mFooterView.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadNextPage() {
        // The offset is captured before the thread starts, so a page index changed meanwhile does
        // not shift this request.
        final int offset = pageIndex;
        AppExecutors.getInstance().backgroundExecutor().execute(() -> {
            Page<T> page = loadPage(offset, pageSize);
            ArrayList<T> next = page != null && page.isSuccess() ? page.getData() : loadRange(offset, pageSize);
            runOnViews(() -> {
                hideFooter();
                int count = next != null ? next.size() : 0;
                // With no list shown (items null, e.g. right after resetData) the page is dropped.
                if (count > 0 && items != null) {
                    items.addAll(next);
                    if (mFilteredItems != null) {
                        mFilteredItems.addAll(next);
                    }
                    mAdapter.notifyDataSetChanged();
                    setPageIndex(mFilteredItems != null ? mFilteredItems.size() : items.size());
                }
                // An empty or short page stops paging. setStartAddingPage(false) releases the
                // recycler's lock so that the next scroll to the end can ask again.
                mRecyclerView.setAllowAddPage(count >= pageSize);
                mRecyclerView.setStartAddingPage(false);
            });
        });
    }
}
