/*
 * Shows the user's collections in a vertical list under a header with an add button, and offers
 * per-collection actions (play all, rename, delete) through a bottom-sheet menu. createAdapter
 * routes item clicks to the activity and menu clicks to showPlaylistsOptions, which builds the
 * sheet and keeps it in optionsDialog so a cancel or onDestroy can dismiss it. Adding, renaming
 * and deleting all end in reloadList, which also notifies the activity that collections changed.
 * The adapter receives headerView, which only initHeader sets, and initHeader runs from setupList.
 */
package pelretia.popularfreeringtones.go.fragment;

import android.view.LayoutInflater;
import android.view.View;

import pelretia.popularfreeringtones.go.R;
import pelretia.popularfreeringtones.go.adapter.CollectionAdapter;

import com.github.rubensousa.bottomsheetbuilder.BottomSheetBuilder;
import com.github.rubensousa.bottomsheetbuilder.BottomSheetMenuDialog;

import java.util.ArrayList;

import unnamed.AppExecutors;
import unnamed.BaseItemAdapter;
import unnamed.CollectionItem;
import unnamed.Page;
import unnamed.Ringtone;

public class FragmentMyCollection extends RingtoneGosListFragment<CollectionItem> implements View.OnClickListener {
    private View headerView;
    private BottomSheetMenuDialog optionsDialog;

    /**
     * The null check makes repeated calls harmless, for example a cancel followed by onDestroy.
     * Any exception thrown while dismissing is printed and swallowed, so teardown carries on.
     */
    private void dismissOptionsDialog() {
        try {
            if (optionsDialog != null) {
                optionsDialog.dismiss();
                optionsDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initHeader() {
        // The header is inflated without a parent, and its add button routes to onClick on this
        // fragment.
        headerView = LayoutInflater.from(activity).inflate(R.layout.item_header_my_collection, null);
        headerView.findViewById(R.id.btn_add_collection).setOnClickListener(this);
    }

    private void confirmDeleteCollection(final CollectionItem collection) {
        // Does nothing while the fragment is detached from its activity.
        if (activity != null) {
            // The delete runs on the background executor; the list reloads on the UI thread only
            // when removeItem returns true.
            activity.showConfirmDialog(R.string.title_confirm, getString(R.string.info_delete_collection), R.string.title_ok, R.string.title_cancel, () -> AppExecutors.getInstance().backgroundExecutor().execute(() -> {
                if (activity.repository.removeItem(13, collection)) {
                    activity.runOnUiThread(FragmentMyCollection.this::reloadList);
                }
            }));
        }
    }

    private void showPlaylistsOptions(View anchorView, final CollectionItem selected) {
        if (activity != null) {
            BottomSheetBuilder itemBuilder = new BottomSheetBuilder(activity, R.style.AppTheme_BottomSheetDialog);
            itemBuilder.setMode(BottomSheetBuilder.MODE_LIST);
            itemBuilder.expandOnStart(true);
            itemBuilder.setTitleTextColor(getResources().getColor(R.color.colorAccent));
            // Every action first checks selected for null and otherwise does nothing. Play all
            // passes the whole list and starts at index 0, so a three-ringtone collection starts
            // at its first entry. A null or empty list shows a toast instead.
            itemBuilder.setItemClickListener(item -> {
                switch (item.getItemId()) {
                    case R.id.action_play_all:
                        if (selected != null) {
                            ArrayList<Ringtone> ringtones = selected.getRingtones();
                            if (ringtones != null && ringtones.size() > 0) {
                                Ringtone ringtone = ringtones.get(0);
                                activity.playRingtone(ringtones, ringtone, true, false, false);
                            } else {
                                activity.showToastRes(R.string.info_no_ringtone_collection);
                            }
                        }
                        break;
                    case R.id.action_rename_playlist:
                        if (selected != null) {
                            // Passes true and the selected collection to the shared collection
                            // dialog, with reloadList as the callback.
                            activity.showCollectionDialog(true, selected, null, FragmentMyCollection.this::reloadList);
                        }
                        break;
                    case R.id.action_delete_playlist:
                        if (selected != null) {
                            confirmDeleteCollection(selected);
                        }
                        break;
                    default:
                        break;
                }
            });
            itemBuilder.addTitleItem(R.string.title_options);
            itemBuilder.addDividerItem();
            itemBuilder.addItem(R.id.action_play_all, R.string.title_play_collection, activity.loadVectorDrawable(R.drawable.ic_play_circle_outline_24dp));
            itemBuilder.addItem(R.id.action_rename_playlist, R.string.title_rename_collection, activity.loadVectorDrawable(R.drawable.ic_edit_24dp));
            itemBuilder.addItem(R.id.action_delete_playlist, R.string.title_delete_collection, activity.loadVectorDrawable(R.drawable.ic_delete_24dp));
            // The reference lets dismissOptionsDialog close the sheet later. Opening another sheet
            // replaces the stored reference.
            optionsDialog = itemBuilder.createDialog();
            optionsDialog.setOnCancelListener(dialog -> dismissOptionsDialog());
            optionsDialog.show();
        }
    }

    @Override
    public void setupList() {
        initHeader();
        activity.setupVerticalList(mRecyclerView, null);
    }

    @Override
    public void reloadList() {
        // The activity is notified after every reload, including reloads triggered by add, rename
        // and delete.
        super.reloadList();
        if (activity != null) {
            activity.onCollectionsChanged();
        }
    }

    @Override
    public void setPageIndex(int next) {
        // Stores one more than the requested index, so a request for 0 stores 1.
        super.setPageIndex(next + 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_collection:
                // Passes false and no collection, which is the path used to create a collection,
                // with reloadList as the callback.
                activity.showCollectionDialog(false, null, null, FragmentMyCollection.this::reloadList);
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any sheet still showing when the fragment is destroyed.
        dismissOptionsDialog();
    }

    @Override
    public Page<CollectionItem> createPresenter() {
        return null;
    }

    @Override
    public BaseItemAdapter createAdapter(ArrayList<CollectionItem> items) {
        // headerView is still null if setupList has not run before this.
        CollectionAdapter adapter = new CollectionAdapter(activity, items, headerView);
        adapter.setOnItemClickListener(collection -> activity.openCollection(collection));
        adapter.setMenuClickListener((view, collection) -> showPlaylistsOptions(view, collection));
        return adapter;
    }
}
