package pelretia.popularfreeringtones.go;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import pelretia.popularfreeringtones.go.fragment.FragmentDetailList;
import pelretia.popularfreeringtones.go.fragment.FragmentDiscover;
import pelretia.popularfreeringtones.go.fragment.FragmentDragDrop;
import pelretia.popularfreeringtones.go.fragment.FragmentMyCollection;
import pelretia.popularfreeringtones.go.fragment.FragmentMyRingtone;
import pelretia.popularfreeringtones.go.fragment.FragmentSearchRingtone;
import pelretia.popularfreeringtones.go.fragment.FragmentSendRequest;
import pelretia.popularfreeringtones.go.fragment.FragmentTopChart;
import pelretia.popularfreeringtones.go.fragment.RingtoneGosListFragment;
import pelretia.popularfreeringtones.go.libs.fragment.RGFragment;
import pelretia.popularfreeringtones.go.libs.view.CircularProgressBar;
import pelretia.popularfreeringtones.go.libs.view.RGViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import unnamed.ActionCallback;
import unnamed.AppExecutors;
import unnamed.CategoryItem;
import unnamed.CollectionItem;
import unnamed.NetworkUtils;
import unnamed.PlaybackService;
import unnamed.Ringtone;
import unnamed.RingtoneCacheManager;
import unnamed.RingtoneDatabase;
import unnamed.SearchCallback;

/**
 * Main screen: the three tabs, the toolbar search and menu, the stack of pushed fragments in the
 * container, and the small player bar with the now-playing panel, both driven by the music
 * service's broadcasts.
 */
public class RingtoneGosMainActivity extends RingtoneGosFragmentActivity implements SearchCallback {
    private static final int[] RINGTONE_ACTIONS = {R.id.action_set_ringtone, R.id.action_set_notification,
            R.id.action_set_alarm, R.id.action_set_contact, R.id.action_to_collection, R.id.action_cut_ringtone};

    TabLayout mTabLayout;
    AppBarLayout mAppBarLayout;
    RGViewPager mViewpager;
    FrameLayout mLayoutContainer;
    ImageView mBtnSmallPlay;
    ImageView mBtnSmallNext;
    ImageView mBtnSmallPrev;
    View mLayoutTotalDragDrop;
    TextView mTvSmallSong;
    TextView mTvTag;
    View mSmallSeekBar;
    CircularProgressBar mProgressLoadingMusic;
    LinearLayout mLayoutSmallControl;
    FrameLayout mLayoutDragDropContainer;

    public RingtoneCacheManager mDataManager, repository, favoriteHelper;
    private FragmentDragDrop dragDrop;
    private ArrayList<CategoryItem> categories;
    private long chartId;
    private int shownItemId;
    private Menu menu;

    private final BroadcastReceiver playerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getStringExtra("action");
            if (action != null) {
                onPlayerAction(action.substring(getPackageName().length()), intent.getIntExtra("value", -1));
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void onInitialize() {
        super.onInitialize();
        mDataManager = repository = favoriteHelper = dataManager;
        resetFragments();
        mViewpager.setOffscreenPageLimit(2);
        mViewpager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    // List 5 holds the chart the splash preloaded.
                    Fragment chart = new FragmentTopChart();
                    chart.setArguments(listArgs(5));
                    return chart;
                }
                return position == 1 ? new FragmentDiscover() : new FragmentMyRingtone();
            }

            @Override
            public int getCount() {
                return getResources().getStringArray(R.array.tab_titles).length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getResources().getStringArray(R.array.tab_titles)[position];
            }

            @Override
            public int getItemPosition(Object object) {
                // A new chart replaces the top chart page; the other pages stay.
                return object instanceof FragmentTopChart ? POSITION_NONE : POSITION_UNCHANGED;
            }
        });
        mTabLayout.setupWithViewPager(mViewpager);
        ((ProgressBar) mSmallSeekBar).setMax(10000);
        mLayoutSmallControl.setOnClickListener(v -> openDragDrop());

        dragDrop = find(FragmentDragDrop.class);
        if (dragDrop == null) {
            dragDrop = new FragmentDragDrop();
            getSupportFragmentManager().beginTransaction().add(R.id.drag_drop_container, dragDrop).commitAllowingStateLoss();
        }
        mLayoutDragDropContainer.setVisibility(View.GONE);

        IntentFilter filter = new IntentFilter(getPackageName() + ".action.ACTION_BROADCAST_PLAYER");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(playerReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(playerReceiver, filter);
        }
        updateSmallPlayer();
        updateStack();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(playerReceiver);
        super.onDestroy();
    }

    /**
     * Leaving the main screen opens More apps, the exit screen.
     */
    @Override
    public void onExitApp() {
        startActivity(new Intent(this, RingtoneGosMoreAppsActivity.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem shown = menu.findItem(shownItemId);
        if (shown != null) {
            shown.setVisible(true);
        }
        setupSearchView(menu, R.id.action_search, this);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            startActivity(new Intent(this, RingtoneGosSettingsActivity.class));
        } else if (id == R.id.action_request) {
            pushFragment("request", FragmentSendRequest.class, null, item.getTitle());
        } else if (id == R.id.action_filter) {
            showChartFilter();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Shows a hidden toolbar action now, or when the menu is created.
     */
    public void showActionItem(int itemId) {
        shownItemId = itemId;
        MenuItem item = menu != null ? menu.findItem(itemId) : null;
        if (item != null) {
            item.setVisible(true);
        }
    }

    public void setActionEnabled(boolean enabled) {
        if (menu != null) {
            menu.setGroupEnabled(Menu.NONE, enabled);
        }
    }

    public long getCurrentChartId() {
        return chartId;
    }

    /**
     * Lists the general chart and every top category; picking one rebuilds the top chart page.
     */
    private void showChartFilter() {
        ArrayList<CategoryItem> charts = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        names.add(getResources().getStringArray(R.array.tab_titles)[0]);
        if (categories != null) {
            for (CategoryItem item : categories) {
                if (item.getIsTop() > 0) {
                    charts.add(item);
                    names.add(item.getName());
                }
            }
        }
        createDialogBuilder(0, 0, R.string.title_cancel).items(names).itemsCallback((dialog, view, which, text) -> {
            chartId = which == 0 ? 0 : charts.get(which - 1).getId();
            mViewpager.getAdapter().notifyDataSetChanged();
        }).show();
    }

    @Override
    public void onQuerySubmitted(String query) {
        pushFragment("search", FragmentSearchRingtone.class, null, null);
        FragmentSearchRingtone search = find(FragmentSearchRingtone.class);
        if (search != null) {
            search.performSearch(query, true);
        }
    }

    @Override
    public void onQueryChanged(String query) {
    }

    @Override
    public void onSearchOpened() {
        pushFragment("search", FragmentSearchRingtone.class, null, getString(R.string.title_search));
    }

    @Override
    public void onSearchClosed() {
        searchView.onActionViewCollapsed();
    }

    private <T> T find(Class<T> type) {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    private void pushFragment(String tag, Class<? extends Fragment> type, Bundle args, CharSequence title) {
        closeDragDrop();
        String topTag = fragments.isEmpty() ? null : fragments.get(fragments.size() - 1).getTag();
        Bundle arguments = args != null ? args : new Bundle();
        // Each pushed screen keeps its title, so going back shows the title of the screen below again.
        arguments.putCharSequence("title", title != null ? title : getSupportActionBar().getTitle());
        addFragmentHidingTag(tag, R.id.container, type.getName(), topTag, arguments);
        getSupportFragmentManager().executePendingTransactions();
        updateStack();
    }

    private void updateStack() {
        boolean pushed = fragments.size() > 0;
        mLayoutContainer.setVisibility(pushed ? View.VISIBLE : View.GONE);
        mViewpager.setVisibility(pushed ? View.INVISIBLE : View.VISIBLE);
        mTabLayout.setVisibility(pushed ? View.GONE : View.VISIBLE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(pushed);
        }
        if (!pushed) {
            setTitleRes(R.string.app_name);
        } else {
            setTitle(String.valueOf(fragments.get(fragments.size() - 1).getArguments().getCharSequence("title")));
        }
    }

    /**
     * Back and up close the panel first, then let the top fragment handle it, else pop it. False
     * only on the tabs, where the exit prompt follows.
     */
    @Override
    public boolean consumeBackInFragments() {
        if (mLayoutDragDropContainer.getVisibility() == View.VISIBLE) {
            closeDragDrop();
            return true;
        }
        if (fragments.isEmpty()) {
            return false;
        }
        Fragment top = fragments.get(fragments.size() - 1);
        if (!(top instanceof RGFragment && ((RGFragment) top).handleBackPressed())) {
            popFragment();
            getSupportFragmentManager().executePendingTransactions();
            updateStack();
        }
        return true;
    }

    private Bundle listArgs(int contentType) {
        Bundle args = new Bundle();
        args.putInt(RingtoneGosListFragment.ARG_CONTENT_TYPE, contentType);
        return args;
    }

    public void openCategory(CategoryItem category) {
        Bundle args = listArgs(10);
        args.putLong("&cat_id=", category.getId());
        args.putInt("isTop", category.getIsTop());
        pushFragment("category_" + category.getId(), FragmentDetailList.class, args, category.getName());
    }

    public void openRingtoneList(int type) {
        pushFragment("list_" + type, FragmentDetailList.class, listArgs(type), null);
    }

    public void openMyCollection() {
        pushFragment("collections", FragmentMyCollection.class, listArgs(13), null);
    }

    public void openCollection(CollectionItem collection) {
        dataManager.setCurrentCollection(collection);
        pushFragment("collection_" + collection.getId(), FragmentDetailList.class, listArgs(15), collection.getName());
    }

    public void openMyRecorder() {
        try {
            startActivity(new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION));
        } catch (Exception e) {
            showToastRes(R.string.info_file_error);
        }
    }

    public ArrayList<CategoryItem> getCachedCategories() {
        return categories != null ? new ArrayList<>(categories) : null;
    }

    public void saveCategoriesToCache(ArrayList<CategoryItem> list) {
        categories = new ArrayList<>(list);
    }

    private RingtoneDatabase openDatabase() {
        RingtoneDatabase database = new RingtoneDatabase(this);
        File dir = dataManager.getTempDir(getApplicationContext());
        if (dir != null) {
            database.openDatabase(dir, "ringtones_go");
        }
        return database;
    }

    public synchronized ArrayList<Ringtone> getCachedRingtones(long categoryId, String key, boolean descending, int offset, int count) {
        RingtoneDatabase database = openDatabase();
        ArrayList<Ringtone> list = database.getRingtones(categoryId, key, descending, offset, count);
        database.close();
        dataManager.refreshItems(this, list);
        return list;
    }

    /**
     * The first page replaces what is stored under the category and key; later pages are added
     * after it, ordered by their offset. The fetched rows get their favourite flags.
     */
    public synchronized void saveRingtonesToCache(ArrayList<Ringtone> list, int offset, long categoryId, String key) {
        RingtoneDatabase database = openDatabase();
        if (offset == 0) {
            database.deleteRingtones(categoryId, key);
            database.markUpdated(categoryId + "_" + key);
        }
        int order = offset;
        for (Ringtone ringtone : list) {
            ringtone.setGenreId(categoryId);
            ringtone.setKindRate(key);
            ringtone.setTopIndex(++order);
            database.insertRingtone(ringtone);
        }
        database.close();
        dataManager.refreshItems(this, list);
    }

    public void openRingtone(ArrayList<Ringtone> list, Ringtone ringtone) {
        playRingtone(list, ringtone, true, true, true);
    }

    /**
     * Hands the list to the service and plays the ringtone; network lists need a connection unless
     * the ringtone is stored on the device. Played ringtones go to the history (list 8).
     */
    public void playRingtone(ArrayList<Ringtone> list, Ringtone ringtone, boolean play, boolean showPanel, boolean needsNetwork) {
        if (list == null || ringtone == null) {
            return;
        }
        if (needsNetwork && !NetworkUtils.isOnline(this)) {
            String media = ringtone.resolvePath(this, false);
            if (media == null || media.startsWith("http")) {
                showToastRes(R.string.info_connect_to_play);
                return;
            }
        }
        PlaybackService.getInstance().setPlaylist(new ArrayList<>(list));
        PlaybackService.getInstance().setCurrentRingtone(ringtone);
        if (play) {
            sendPlaybackAction(".action.PLAY");
        }
        dragDrop.setPlaylist(new ArrayList<>(list), list.indexOf(ringtone));
        if (showPanel) {
            openDragDrop();
        }
        updateSmallPlayer();
        AppExecutors.getInstance().backgroundExecutor().execute(() -> {
            dataManager.putItem(8, ringtone);
            runOnUiThread(this::onCollectionsChanged);
        });
    }

    public void seekTo(int position) {
        sendPlaybackAction(".action.ACTION_SEEK", position);
    }

    public void updatePlaybackProgress(int progress) {
        ((ProgressBar) mSmallSeekBar).setProgress(progress);
    }

    public String formatDuration(long millis) {
        return String.format(Locale.US, "%02d:%02d", millis / 60000, millis / 1000 % 60);
    }

    private void openDragDrop() {
        mLayoutDragDropContainer.setVisibility(View.VISIBLE);
    }

    public void closeDragDrop() {
        mLayoutDragDropContainer.setVisibility(View.GONE);
    }

    private void updateSmallPlayer() {
        Ringtone ringtone = PlaybackService.getInstance().getCurrentRingtone();
        mLayoutTotalDragDrop.setVisibility(ringtone == null ? View.GONE : View.VISIBLE);
        if (ringtone != null) {
            mTvSmallSong.setText(ringtone.getTitle());
            mTvTag.setText(ringtone.getTag());
        }
        mProgressLoadingMusic.setVisibility(PlaybackService.getInstance().isLoading() ? View.VISIBLE : View.GONE);
        mBtnSmallPlay.setImageResource(PlaybackService.getInstance().isPlaying() ? R.drawable.ic_pause_white_36dp : R.drawable.ic_play_arrow_white_36dp);
    }

    private void onPlayerAction(String action, int value) {
        if (action.equals(".action.UPDATE_POS")) {
            dragDrop.updateProgress(value);
            return;
        }
        if (action.equals(".action.NEXT") || action.equals(".action.STOP")) {
            dragDrop.resetPlayerUi();
        }
        dragDrop.showRingtone(PlaybackService.getInstance().getCurrentRingtone());
        dragDrop.setLoadingState(PlaybackService.getInstance().isLoading());
        dragDrop.updatePlayButton(PlaybackService.getInstance().isPlaying());
        if (action.equals(".action.STOP") && value == 1) {
            showToastRes(R.string.info_play_song_error);
        }
        updateSmallPlayer();
        refreshLists();
    }

    private void refreshLists() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RGFragment) {
                ((RGFragment) fragment).notifyData();
            }
        }
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_small_play) {
            sendPlaybackAction(PlaybackService.getInstance().isPrepared() ? ".action.TOGGLE_PLAYBACK" : ".action.PLAY");
        } else if (id == R.id.btn_small_next) {
            sendPlaybackAction(".action.NEXT", 1);
        } else if (id == R.id.btn_small_prev) {
            sendPlaybackAction(".action.PREVIOUS", 1);
        }
    }

    /**
     * Adds the ringtone to the favourites (list 7) or removes it, then updates the panel, the
     * search results and the counts.
     */
    public void toggleFavorite(Ringtone ringtone, boolean add) {
        ringtone.setDownloaded(add);
        AppExecutors.getInstance().backgroundExecutor().execute(() -> {
            if (add) {
                dataManager.putItem(7, ringtone);
            } else {
                dataManager.removeItem(7, ringtone);
            }
            runOnUiThread(() -> {
                dragDrop.setFavoriteAndRefresh(ringtone.getId(), add);
                FragmentSearchRingtone search = find(FragmentSearchRingtone.class);
                if (search != null) {
                    search.onItemUpdated(ringtone.getId(), add);
                }
                onCollectionsChanged();
                refreshLists();
            });
        });
    }

    public void showRingtoneMenu(View anchor, Ringtone ringtone) {
        showRingtoneMenu(anchor, ringtone, null, false);
    }

    public void showRingtoneMenu(View anchor, Ringtone ringtone, CollectionItem collection) {
        showRingtoneMenu(anchor, ringtone, collection, false);
    }

    public void showRingtoneMenu(View anchor, Ringtone ringtone, CollectionItem collection, boolean history) {
        PopupMenu popup = new PopupMenu(this, anchor);
        for (int i = 0; i < RINGTONE_ACTIONS.length; i++) {
            popup.getMenu().add(Menu.NONE, RINGTONE_ACTIONS[i], i, getResources().getStringArray(R.array.ringtone_actions)[i]);
        }
        if (history) {
            popup.getMenu().add(Menu.NONE, R.id.action_delete_ringtone, RINGTONE_ACTIONS.length, R.string.title_delete);
        }
        if (collection != null) {
            popup.getMenu().add(Menu.NONE, R.id.action_remove_from_collection, RINGTONE_ACTIONS.length, R.string.title_remove_from_collection);
        }
        popup.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.action_delete_ringtone) {
                AppExecutors.getInstance().backgroundExecutor().execute(() -> dataManager.deleteRingtone(ringtone, () -> runOnUiThread(this::reloadTopList)));
            } else if (item.getItemId() == R.id.action_remove_from_collection) {
                removeFromCollection(collection, ringtone);
            } else {
                handleRingtoneAction(ringtone, item.getItemId());
            }
            return true;
        });
        popup.show();
    }

    /**
     * The ringtone leaves the collection (saved with list 13); list 14 drops it when no
     * collection holds it any more.
     */
    private void removeFromCollection(CollectionItem collection, Ringtone ringtone) {
        collection.getRingtones().remove(ringtone);
        collection.getRingtoneIds().remove(Long.valueOf(ringtone.getId()));
        AppExecutors.getInstance().backgroundExecutor().execute(() -> {
            dataManager.setList(13, dataManager.getList(13));
            dataManager.onRemovedFromCollection(ringtone, collection, () -> runOnUiThread(this::reloadTopList));
        });
    }

    /**
     * Reloads the list pushed on top, then the counts and the other lists.
     */
    private void reloadTopList() {
        Fragment top = fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
        if (top instanceof RingtoneGosListFragment) {
            ((RingtoneGosListFragment<?>) top).reloadList();
        }
        onCollectionsChanged();
        refreshLists();
    }

    public void handleRingtoneAction(Ringtone ringtone, int actionId) {
        if (ringtone == null) {
            return;
        }
        if (actionId == R.id.action_set_ringtone) {
            setAsRingtone(ringtone, RingtoneManager.TYPE_RINGTONE, true, null);
        } else if (actionId == R.id.action_set_notification) {
            setAsRingtone(ringtone, RingtoneManager.TYPE_NOTIFICATION, true, null);
        } else if (actionId == R.id.action_set_alarm) {
            setAsRingtone(ringtone, RingtoneManager.TYPE_ALARM, true, null);
        } else if (actionId == R.id.action_set_contact) {
            setAsRingtone(ringtone, 12, true, null);
        } else if (actionId == R.id.action_to_collection) {
            showCollectionDialog(false, null, ringtone, null);
        } else if (actionId == R.id.action_cut_ringtone) {
            openCutter(ringtone);
        }
    }

    public void trackEvent(String category, String action, String label) {
        logEvent(category + "_" + action, label);
    }

    public void trackRingtoneEvent(String event, long id, String title) {
        logEvent(event, id + "_" + title);
    }

    /**
     * Renames a collection, creates one, or adds the ringtone to a collection: with a ringtone
     * and existing collections the user picks one first (or a new one).
     */
    public void showCollectionDialog(boolean rename, CollectionItem collection, Ringtone ringtone, ActionCallback callback) {
        ArrayList<?> collections = dataManager.getList(13);
        if (ringtone == null || collections == null || collections.isEmpty()) {
            showCollectionNameDialog(rename ? collection : null, ringtone, callback);
            return;
        }
        ArrayList<String> names = new ArrayList<>();
        names.add(getString(R.string.title_new_collection));
        for (Object item : collections) {
            names.add(((CollectionItem) item).getName());
        }
        createDialogBuilder(R.string.title_options, 0, R.string.title_cancel).items(names).itemsCallback((dialog, view, which, text) -> {
            if (which == 0) {
                showCollectionNameDialog(null, ringtone, callback);
            } else {
                saveCollection((CollectionItem) collections.get(which - 1), null, ringtone, callback);
            }
        }).show();
    }

    private void showCollectionNameDialog(CollectionItem collection, Ringtone ringtone, ActionCallback callback) {
        createDialogBuilder(0, R.string.title_ok, R.string.title_cancel)
                .title(collection != null ? getString(R.string.title_rename_collection) : getString(R.string.title_new_collection))
                .input(getString(R.string.hint_collection_name), collection != null ? collection.getName() : "", false,
                        (dialog, input) -> saveCollection(collection, input.toString().trim(), ringtone, callback))
                .show();
    }

    /**
     * Runs on the background executor: a null collection creates a new one named name, a non-null
     * name renames; the ringtone, if any, is added. A name already in use is ignored.
     */
    private void saveCollection(CollectionItem collection, String name, Ringtone ringtone, ActionCallback callback) {
        AppExecutors.getInstance().backgroundExecutor().execute(() -> {
            if (name != null && (name.isEmpty() || dataManager.hasCollectionNamed(name))) {
                return;
            }
            CollectionItem item = collection != null ? collection : new CollectionItem(System.currentTimeMillis(), name);
            if (collection != null && name != null) {
                item.setTitle(name);
            }
            if (ringtone != null) {
                item.select(ringtone, true);
                ArrayList<?> saved = dataManager.getList(14);
                if (saved == null || !saved.contains(ringtone)) {
                    dataManager.putItem(14, ringtone);
                }
            }
            if (collection == null) {
                dataManager.putItem(13, item);
            } else {
                dataManager.setList(13, dataManager.getList(13));
            }
            runOnUiThread(callback != null ? callback::onAction : this::onCollectionsChanged);
        });
    }

    /**
     * Refreshes the counts in the My Ringtones header (favourites, history and collections).
     */
    public void onCollectionsChanged() {
        FragmentMyRingtone myRingtone = find(FragmentMyRingtone.class);
        if (myRingtone != null) {
            myRingtone.updateFavoriteCount();
            myRingtone.updateHistoryCount();
            myRingtone.updateCollectionCount();
        }
    }
}
