/*
 * Detects the end of the list in onScrolled and asks its OnLoadMoreListener for the next page. Two
 * flags gate the request: allowAddPage, set by reset or setAllowAddPage, and startAddingPage,
 * which is set here and cleared by the listener. The listener's showFooter, loadNextPage and
 * hideFooter calls mark the start and end of each page load.
 */
package pelretia.popularfreeringtones.go.libs.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that asks its listener for the next page when the last row shows. Paging
 * must be allowed, and no page may be loading: the listener clears the loading state with
 * setStartAddingPage(false) when its page has arrived.
 */
public class RGRecyclerView extends RecyclerView {

    public interface OnLoadMoreListener {
        void showFooter();

        void loadNextPage();

        void hideFooter();
    }

    private OnLoadMoreListener listener;
    /**
     * False until reset or setAllowAddPage turns it on, so a new view never pages on its own.
     */
    private boolean allowAddPage;
    /**
     * True from a page request until the listener clears it, which blocks duplicate requests.
     */
    private boolean startAddingPage;

    public RGRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    public void setAllowAddPage(boolean allowAddPage) {
        this.allowAddPage = allowAddPage;
    }

    public void setStartAddingPage(boolean startAddingPage) {
        this.startAddingPage = startAddingPage;
    }

    /**
     * Ends any page load in progress, hides the footer and sets whether paging is allowed.
     */
    public void reset(boolean allowAddPage) {
        this.allowAddPage = allowAddPage;
        this.startAddingPage = false;
        if (listener != null) {
            listener.hideFooter();
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // dy is 0 after a layout that changed the visible rows, e.g. a first page that fits.
        if (dy >= 0 && allowAddPage && !startAddingPage && listener != null
                && getLayoutManager() instanceof LinearLayoutManager && getAdapter() != null && getAdapter().getItemCount() > 0) {
            int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
            // E.g. with 20 items, last visible position 19 triggers a request and 18 does not.
            if (last >= getAdapter().getItemCount() - 1) {
                // Set before calling out so that a scroll event raised during loadNextPage cannot
                // start a second request.
                startAddingPage = true;
                listener.showFooter();
                listener.loadNextPage();
            }
        }
    }
}
