/*
 * Runs a ringtone search screen. On setup, trending keywords and stored search history are loaded
 * off the UI thread and shown as a history list whose header holds keyword chips; tapping a row or
 * chip calls performSearch. A search fetches the first 20 results on a background executor, and if
 * the keyword finds nothing it falls back to a trending category. When ads are enabled it may
 * insert ads into a display list, keep the unfiltered list as a backup, and pass both to
 * showSearchResults on the UI thread. loadNextPage appends later pages to both lists, using the
 * backup list's size as the offset when one exists.
 */
package pelretia.popularfreeringtones.go.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration;

import pelretia.popularfreeringtones.go.R;
import pelretia.popularfreeringtones.go.RingtoneGosMainActivity;
import pelretia.popularfreeringtones.go.adapter.ChipSearchAdapter;
import pelretia.popularfreeringtones.go.adapter.ListSearchAdapter;
import pelretia.popularfreeringtones.go.adapter.RingtoneGosAdapter;
import pelretia.popularfreeringtones.go.libs.fragment.RGFragment;
import pelretia.popularfreeringtones.go.libs.view.CircularProgressBar;
import pelretia.popularfreeringtones.go.libs.view.RGRecyclerView;

import java.util.ArrayList;

import unnamed.AppExecutors;
import unnamed.BannerItem;
import unnamed.ChartRequests;
import unnamed.ContentFragment;
import unnamed.DebugLog;
import unnamed.NetworkUtils;
import unnamed.Page;
import unnamed.Ringtone;

/**
 * The load-more listener registered in setupViews is this fragment, so the result list drives
 * paging through showFooter, loadNextPage and hideFooter.
 */
public class FragmentSearchRingtone extends RGFragment implements ContentFragment, RGRecyclerView.OnLoadMoreListener {
  @BindView(R.id.list_datas) RGRecyclerView mListViewTrack;
  @BindView(R.id.list_history) RecyclerView mListHistoryView;
  @BindView(R.id.progressBar_search) CircularProgressBar mProgressBar;
  @BindView(R.id.loading_footer) View mFooterView;
  @BindView(R.id.tv_no_result) TextView mTvResult;
  @BindView(R.id.tv_no_keyword) TextView mTvNoKeywordResult;
  @BindView(R.id.layout_search_info) RelativeLayout mLayoutSearchInfo;

  /**
   * Holds the list backing ringtoneAdapter, which may contain ad items inserted by filterResults;
   * adapter positions and indexOfId positions refer to this list.
   */
  private ArrayList<Ringtone> resultList;
  private RingtoneGosAdapter ringtoneAdapter;
  private ArrayList<BannerItem> trendingKeywords;
  private ListSearchAdapter listSearchAdapter;
  private ChipSearchAdapter chipSearchAdapter;
  /**
   * Inflated once in inflateHeaderView; it is given to the history adapter only when trending
   * keywords exist.
   */
  private View headerView;
  private View dividerHistoryView;
  private RecyclerView chipsRecyclerView;
  private View historyTitleView;
  private RingtoneGosMainActivity activity;
  private String keyword;
  /**
   * Set true by every online fetchSearchResults call and set false once a page of fewer than 20
   * items shows that no more pages exist.
   */
  private boolean isFirstSearch;
  /**
   * Set first in onDestroy so that UI-thread callbacks from background work still in progress
   * return without touching views or lists.
   */
  private boolean isDestroyed;
  /**
   * True only when the keyword search came back empty and the trending fallback returned items; it
   * makes fetchSearchPage page through the trending category instead of the keyword.
   */
  private boolean isTrendingSearch;
  private ArrayList<BannerItem> historyItems;
  /**
   * Holds the unfiltered results, set only when ads were inserted into resultList; when it is
   * non-empty, play and open actions and the paging offset use it instead of resultList.
   */
  private ArrayList<Ringtone> secondaryResultList;

  /**
   * Runs on the UI thread after history changes, either a removed entry or a newly saved search.
   * The no-keyword text is toggled only when no chip adapter exists, meaning no trending keywords
   * were loaded, and the history list is showing.
   */
  private void refreshSearchViews() {
    try {
      if (listSearchAdapter != null) {
        listSearchAdapter.notifyDataSetChanged();
      }
      if (mTvNoKeywordResult != null && chipSearchAdapter == null && mListHistoryView != null && mListHistoryView.getVisibility() == View.VISIBLE) {
        boolean visible = historyItems != null && historyItems.size() > 0;
        mTvNoKeywordResult.setVisibility(visible ? View.GONE : View.VISIBLE);
      }
      updateHistoryVisibility();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Stops at RINGTONE_AD_POSITIONS.length ad items or at 20, whichever comes first. Items after the
   * stop are never visited.
   */
  private void countAdItems() {
    try {
      if (resultList != null) {
        int adCount = 0;
        for (Ringtone bean : resultList) {
          if (bean.isAd()) {
            adCount++;
          }
          if (adCount == ContentFragment.RINGTONE_AD_POSITIONS.length || adCount >= 20) {
            break;
          }
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Lays chips out in rows of at most 6, each aligned to the start, with the small_margin
   * dimension as both horizontal and vertical spacing.
   */
  private void setupChipsLayout() {
    ChipsLayoutManager chipsLayoutManager = ChipsLayoutManager.newBuilder(activity)
                                                              .setChildGravity(Gravity.TOP)
                                                              //whether RecyclerView can scroll
                                                              .setScrollingEnabled(true)
                                                              //set maximum views count in a particular row
                                                              .setMaxViewsInRow(6)
                                                              .setGravityResolver(position -> Gravity.START)
                                                              .setOrientation(1)
                                                              .setRowStrategy(2)
                                                              .withLastRow(true).build();
    chipsRecyclerView.setLayoutManager(chipsLayoutManager);

    int spacing = activity.getResources().getDimensionPixelOffset(R.dimen.small_margin);
    SpacingItemDecoration itemDecoration = new SpacingItemDecoration(spacing, spacing);
    chipsRecyclerView.addItemDecoration(itemDecoration);
  }

  /**
   * Must run before showSearchHistory, which sets the chip adapter on chipsRecyclerView;
   * setupViews calls it before loadData. The header is inflated without a parent so the history
   * adapter can attach it.
   */
  private void inflateHeaderView() {
    headerView = LayoutInflater.from(activity).inflate(R.layout.item_header_search, null);
    dividerHistoryView = headerView.findViewById(R.id.divider_history);
    chipsRecyclerView = headerView.findViewById(R.id.list_chips);
    historyTitleView = headerView.findViewById(R.id.tv_history);
    setupChipsLayout();
  }

  // Update search result list
  private void showSearchResults(ArrayList<Ringtone> list, final ArrayList<Ringtone> backupList) {
    try {
      // The view check returns early for a call that arrives after onDestroy or after the views
      // are unbound.
      if (isDestroyed || mListViewTrack == null) {
        return;
      }
      // The adapter is detached before the old lists are cleared and nulled, so the adapter is not
      // left showing a list that has just been emptied.
      mListViewTrack.setAdapter(null);
      if (resultList != null) {
        countAdItems();
        resultList.clear();
        resultList = null;
      }
      if (secondaryResultList != null) {
        secondaryResultList.clear();
        secondaryResultList = null;
      }
      resultList = list;
      this.secondaryResultList = backupList;

      mLayoutSearchInfo.setVisibility(View.VISIBLE);

      // An empty or null list skips the adapter setup, and updateResultText then shows the no-data
      // text and hides the result list.
      if (list != null && list.size() > 0) {
        if (isTrendingSearch) {
          activity.showToastRes(R.string.info_showing_top_trending);
        }
        ringtoneAdapter = new RingtoneGosAdapter(activity, list);
        mListViewTrack.setAdapter(ringtoneAdapter);
        ringtoneAdapter.setOnItemClickListener(ringtone -> {
          // Playback and opening use the backup list when it has items, so the player receives the
          // results without inserted ads.
          if (backupList != null && backupList.size() > 0) {
            activity.openRingtone(backupList, ringtone);
          }
          else {
            activity.openRingtone(list, ringtone);
          }
        });

        ringtoneAdapter.setListener(new RingtoneGosAdapter.RingtoneActionListener() {
          @Override
          public void onPlayClicked(Ringtone bean) {
            if (backupList != null && backupList.size() > 0) {
              activity.playRingtone(backupList, bean, true, false, true);
            }
            else {
              activity.playRingtone(list, bean, true, false, true);
            }
          }

          @Override
          public void onFavoriteToggled(Ringtone bean, boolean isAdd) {
            activity.toggleFavorite(bean, isAdd);
          }

          @Override
          public void onMenuClicked(View v, Ringtone track) {
            activity.showRingtoneMenu(v, track);
          }
        });

        // A first page below the page size of 20 ends paging. For example, 12 results turn off
        // further pages, while 20 results allow loadNextPage to run.
        if (isFirstSearch) {
          if (list.size() < 20) {
            isFirstSearch = false;
            mListViewTrack.setAllowAddPage(false);
          }
          else {
            mListViewTrack.setAllowAddPage(true);
          }
        }
      }
      updateResultText();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  // Update search history
  private void showSearchHistory(ArrayList<BannerItem> history, ArrayList<BannerItem> keywords) {
    // history is the stored history and keywords are the trending keywords. Only trending keywords
    // cause the header with chips to be attached.
    if (isDestroyed) {
      return;
    }
    try {
      mProgressBar.setVisibility(View.GONE);
      trendingKeywords = keywords;
      historyItems = history;

      // When trending keywords exist, the header view with the chips is passed to the history
      // adapter; otherwise the adapter is built without a header.
      final boolean hasTrendingKeywords = keywords != null && keywords.size() > 0;
      if (history != null) {
        if (hasTrendingKeywords) {
          listSearchAdapter = new ListSearchAdapter(activity, history, headerView);
        }
        else {
          listSearchAdapter = new ListSearchAdapter(activity, history);
        }
        mListHistoryView.setVisibility(View.VISIBLE);
        mListHistoryView.setAdapter(listSearchAdapter);
        // The stored entry is removed on a background thread, then the list and visibility flags
        // are refreshed on the UI thread.
        listSearchAdapter.setCloseListener(item -> AppExecutors.getInstance().backgroundExecutor().execute(() -> {
          activity.dataManager.removeItem(17, item);
          activity.runOnUiThread(this::refreshSearchViews);
        }));

        // A history tap searches without saving, since the word is already stored; a chip tap
        // below passes true, so the keyword is added to history.
        listSearchAdapter.setOnItemClickListener(item -> performSearch(item.getName(), false));
      }
      // The no-keyword text appears only when there are neither trending keywords nor history
      // entries.
      if (!hasTrendingKeywords && (keywords == null || keywords.size() == 0) && (history == null || history.size() == 0)) {
        mTvNoKeywordResult.setVisibility(View.VISIBLE);
      }
      else {
        if (hasTrendingKeywords) {
          chipSearchAdapter = new ChipSearchAdapter(activity, keywords);
          chipsRecyclerView.setAdapter(chipSearchAdapter);
          chipSearchAdapter.setOnItemClickListener(item -> performSearch(item.getName(), true));
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    // This runs even when the block above threw an exception, so the history title and divider
    // still follow historyItems.
    updateHistoryVisibility();
  }

  /**
   * Hides the history, info layout and no-keyword text, resets the result list and shows the
   * spinner; while the spinner is visible, onBackPressed consumes the back press.
   */
  private void showLoading() {
    mTvNoKeywordResult.setVisibility(View.GONE);
    mListHistoryView.setVisibility(View.GONE);
    mLayoutSearchInfo.setVisibility(View.GONE);
    mListViewTrack.reset(true);
    mProgressBar.setVisibility(View.VISIBLE);

    showLoadingPanel(true);
  }

  /**
   * Shows the no-data text only when resultList is null or empty. The text is chosen by
   * connectivity at display time, so the same empty result reads differently online and offline.
   */
  private void updateResultText() {
    try {
      if (mTvResult == null || activity == null) {
        return;
      }
      int resultSize = resultList != null ? resultList.size() : 0;
      mTvResult.setVisibility(resultSize > 0 ? View.GONE : View.VISIBLE);
      int resourceId = !NetworkUtils.isOnline(activity) ? R.string.info_no_data_offline : R.string.info_no_data_online;
      mTvResult.setText(resourceId);
      mListViewTrack.setVisibility(resultSize == 0 ? View.GONE : View.VISIBLE);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * historyTitleView is null until inflateHeaderView runs, and the divider is set at the same
   * time, so checking one covers both.
   */
  private void updateHistoryVisibility() {
    if (historyTitleView != null) {
      boolean hasHistory = historyItems != null && historyItems.size() > 0;
      historyTitleView.setVisibility(hasHistory ? View.VISIBLE : View.GONE);
      dividerHistoryView.setVisibility(hasHistory ? View.VISIBLE : View.GONE);
    }
  }

  /**
   * Returns null when inserting ads throws an exception; performSearch then keeps showing the
   * unfiltered list with no backup.
   */
  private ArrayList<Ringtone> filterResults(ArrayList<Ringtone> beans) {
    ArrayList<Ringtone> newList = null;
    try {
      newList = activity.dataManager.insertAdsWithFlag(activity, beans, 1);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return newList;
  }

  /**
   * Runs on a background thread and returns null when offline or when the page request fails. If
   * the keyword page succeeds with 0 items, the miss is logged and the first 20 ringtones of the
   * trending category, ordered by rating, are requested instead. If that request fails, the empty
   * keyword result is returned and isTrendingSearch stays false.
   */
  private ArrayList<Ringtone> fetchSearchResults() {
    ArrayList<Ringtone> beans = null;
    if (NetworkUtils.isOnline(activity)) {
      try {
        isFirstSearch = true;
        Page<Ringtone> page = ChartRequests.searchRingtones(activity, keyword, 0, 20);
        if (page != null && page.isSuccess()) {
          beans = page.getData();
          int resultSize = beans != null ? beans.size() : 0;
          if (resultSize == 0) {
            activity.logEvent("KeyWordNoResult", keyword + "_" + ChartRequests.getRegionCode());
            // if search key does not return result, auto search trending tracks
            long trendingCategoryId = activity.dataManager.getTrendingCategoryId();
            Page<Ringtone> searchTrendingPage = ChartRequests.getRingtones(activity, 0, 20, trendingCategoryId, 1, "rating");
            if (searchTrendingPage != null && searchTrendingPage.isSuccess()) {
              beans = searchTrendingPage.getData();
              isTrendingSearch = beans != null && beans.size() > 0;
            }
            DebugLog.log("DCM", "===========>search trending isTrendingSearch=" + isTrendingSearch);
          }
        }
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
    return beans;
  }

  /**
   * Uses the same source as the first page, chosen by isTrendingSearch, with a page size of 20,
   * and returns null on failure or exception.
   */
  private ArrayList<Ringtone> fetchSearchPage(int offset) {
    ArrayList<Ringtone> pageResult = null;
    try {
      Page<Ringtone> ringtonePage;
      if (isTrendingSearch) {
        long trendingCategoryId = activity.dataManager.getTrendingCategoryId();
        ringtonePage = ChartRequests.getRingtones(activity, offset, 20, trendingCategoryId, 1, "rating");
      }
      else {
        ringtonePage = ChartRequests.searchRingtones(activity, keyword, offset, 20);
      }
      if (ringtonePage != null && ringtonePage.isSuccess()) {
        pageResult = ringtonePage.getData();
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return pageResult;
  }

  /**
   * A downloaded item refreshes the whole list; otherwise only the matching row is redrawn, and
   * nothing happens when the id is not found.
   */
  public void onItemStateChanged(long audioId, boolean isDownloaded) {
    if (activity == null || resultList == null || resultList.size() <= 0) {
      return;
    }
    if (isDownloaded) {
      notifyData();
      return;
    }
    int position = activity.dataManager.indexOfId(resultList, audioId);
    if (position >= 0) {
      notifyItem(position);
    }
  }

  /**
   * Both lists are updated so the displayed list and the backup used for playback agree on the
   * item's state.
   */
  public void updateItemStateInLists(long audioId, boolean isDownloaded) {
    if (activity != null) {
      activity.dataManager.setItemSelected(resultList, audioId, isDownloaded);
      activity.dataManager.setItemSelected(secondaryResultList, audioId, isDownloaded);
    }
  }

  /**
   * The row refresh is posted with runOnUiThread, so this may be called from a thread other than
   * the UI thread.
   */
  public void onItemUpdated(long audioId, boolean isDownloaded) {
    if (activity == null || resultList == null || resultList.size() <= 0) {
      return;
    }
    int position = activity.dataManager.setItemChecked(resultList, audioId, isDownloaded);
    if (position >= 0) {
      activity.runOnUiThread(() -> notifyItem(position));
    }
  }

  public void performSearch(String searchWord, boolean saveToHistory) {
    // Empty words are ignored, as are calls made before setupViews has set activity and the views
    // are bound.
    if (!TextUtils.isEmpty(searchWord) && activity != null && mListViewTrack != null) {
      keyword = searchWord;
      // Cleared before fetching, so a previous trending fallback does not steer paging for the new
      // keyword.
      isTrendingSearch = false;

      showLoading();
      AppExecutors.getInstance().backgroundExecutor().execute(() -> {
        if (saveToHistory) {
          BannerItem historyBean = new BannerItem(System.currentTimeMillis(), searchWord, "");
          activity.dataManager.putItem(17, historyBean);
        }

        ArrayList<Ringtone> beans = fetchSearchResults();
        activity.dataManager.refreshItems(activity, beans);
        ArrayList<Ringtone> backupList = null;
        // The ad-filtered list replaces the results only if it is non-empty, and then the
        // originals become the backup. For example, 20 results with ads inserted are displayed
        // with the ads, while the backup keeps the original 20.
        if (NetworkUtils.isOnline(activity) && activity.dataManager.isRingtoneAds()) {
          ArrayList<Ringtone> filterList = filterResults(beans);
          if (filterList != null && filterList.size() > 0) {
            backupList = beans;
            beans = filterList;
          }
        }

        ArrayList<Ringtone> finalBeans = beans;
        ArrayList<Ringtone> finalBackupList = backupList;
        activity.runOnUiThread(() -> {
          updateHistoryVisibility();
          if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
          }
          showSearchResults(finalBeans, finalBackupList);
          // Only a search that added a history entry needs the history list and its visibility
          // flags refreshed.
          if (saveToHistory) {
            refreshSearchViews();
          }
        });
      });
    }
  }

  @Override public void showFooter() {
    if (mFooterView != null) {
      mFooterView.setVisibility(View.VISIBLE);
    }
  }

  @Override public void loadNextPage() {
    // Offline, paging is switched off and the footer hidden, so no further loads are attempted
    // until paging is allowed again.
    if (!NetworkUtils.isOnline(activity)) {
      activity.showToastRes(R.string.info_lose_internet);
      hideFooter();
      mListViewTrack.setAllowAddPage(false);
      return;
    }
    // The offset is read here, on the UI thread that replaces and clears the lists.
    int offset = secondaryResultList != null ? secondaryResultList.size() : resultList.size();
    AppExecutors.getInstance().backgroundExecutor().execute(() -> {
      ArrayList<Ringtone> listNextPage = fetchSearchPage(offset);
      activity.dataManager.refreshItems(activity, listNextPage);
      // Add to both resultList and secondaryList
      int pageSize = listNextPage != null ? listNextPage.size() : 0;

      activity.runOnUiThread(() -> {
        try {
          hideFooter();
          // The backup list is extended on the UI thread, and only if one exists, so it keeps
          // every fetched item. New pages are appended unfiltered to both lists.
          if (!isDestroyed && pageSize > 0 && secondaryResultList != null && secondaryResultList.size() > 0) {
            secondaryResultList.addAll(listNextPage);
          }
          // Paging ends when the fragment is gone, the page is empty, or the result list has been
          // released.
          if (isDestroyed || pageSize <= 0 || resultList == null) {
            isFirstSearch = false;
            mListViewTrack.setAllowAddPage(false);
          }
          else {
            resultList.addAll(listNextPage);
            // A page of 20 items keeps paging on; a page of 7 turns it off, since the server has
            // run out of results.
            if (pageSize < 20) {
              isFirstSearch = false;
              mListViewTrack.setAllowAddPage(false);
            }
            else {
              mListViewTrack.setAllowAddPage(true);
            }
          }
          notifyData();
          // Called after every page attempt, whether or not it succeeded, so the result list's
          // in-progress paging state is cleared.
          mListViewTrack.setStartAddingPage(false);
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      });
    });
  }

  @Override public void hideFooter() {
    if (mFooterView != null) {
      mFooterView.setVisibility(View.GONE);
    }
  }

  @Override public void setupViews() {
    // The header must be inflated before loadData, because showSearchHistory on the UI thread sets
    // the chip adapter on the header's chip list.
    activity = (RingtoneGosMainActivity) getActivity();
    if (activity != null) {
      activity.setupVerticalList(mListViewTrack, null);
      activity.setupVerticalList(mListHistoryView, null);
    }

    mListViewTrack.setOnLoadMoreListener(this);
    activity.setupVerticalList(mListViewTrack, null);
    inflateHeaderView();
    loadData();
  }

  /**
   * @return true if the back press was handled here
   * return false : handle back press at below
   */
  @Override public boolean onBackPressed() {
    // While a search or initial load is showing the spinner, back is swallowed.
    if (mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE) {
      return true;
    }
    // When results are showing and history is hidden, back returns to the history list instead of
    // leaving the screen.
    if (mListHistoryView != null && mListHistoryView.getVisibility() != View.VISIBLE) {
      mListHistoryView.setVisibility(View.VISIBLE);
      mLayoutSearchInfo.setVisibility(View.GONE);
      return true;
    }
    return false;
  }

  @Override public void notifyData() {
    super.notifyData();
    if (ringtoneAdapter != null) {
      ringtoneAdapter.notifyDataSetChanged();
    }
  }

  @Override public void notifyItem(int index) {
    if (ringtoneAdapter != null) {
      ringtoneAdapter.notifyItemChanged(index);
    }
  }

  @Override public View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_search_datas, container, false);
  }

  @Override public void onDestroy() {
    // Setting the flag before clearing lists makes pending showSearchResults, showSearchHistory
    // and loadNextPage callbacks bail out.
    isDestroyed = true;
    try {
      mListViewTrack.setAdapter(null);
      if (resultList != null) {
        countAdItems();
        resultList.clear();
        resultList = null;
      }
      if (trendingKeywords != null) {
        trendingKeywords.clear();
        trendingKeywords = null;
      }
      if (secondaryResultList != null) {
        secondaryResultList.clear();
        secondaryResultList = null;
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    super.onDestroy();
  }

  @Override public void loadData() {
    // isDataLoaded comes from the base class; when it is true, the history and keywords already
    // shown are kept and no reload occurs.
    if (activity == null || mListViewTrack == null || isDataLoaded()) {
      return;
    }
    showLoading();
    // Load trending keywords and search history
    AppExecutors.getInstance().backgroundExecutor().execute(() -> {
      ArrayList<BannerItem> keywords = null;
      try {
        // Keywords are fetched only when online, so offline the screen shows history alone, or the
        // no-keyword text when history is empty.
        if (NetworkUtils.isOnline(activity)) {
          Page<BannerItem> searchPage = ChartRequests.getSearchKeywords(activity);
          if (searchPage != null && searchPage.isSuccess()) {
            keywords = searchPage.getData();
          }
        }

        ArrayList<BannerItem> historyBeans = (ArrayList<BannerItem>) activity.dataManager.getList(17);
        // A null list means the stored history for key 17 has not been read yet; onCategoryChanged
        // loads it before the second read.
        if (historyBeans == null) {
          // Load search history if it is not loaded yet
          activity.dataManager.onCategoryChanged(activity, 17);
          historyBeans = (ArrayList<BannerItem>) activity.dataManager.getList(17);
        }
        ArrayList<BannerItem> finalHistoryBeans = historyBeans;
        ArrayList<BannerItem> finalKeywords = keywords;
        activity.runOnUiThread(() -> showSearchHistory(finalHistoryBeans, finalKeywords));
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    });
  }
}
