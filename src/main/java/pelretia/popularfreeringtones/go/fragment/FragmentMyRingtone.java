/*
 * Shows the user's ringtones under a header that links to other lists (recently added, favorite,
 * collections, music, recorder) and shows a count label for each. initHeader sizes two header
 * tiles from a three-column width, caches the count views, and fills the favorite, history and
 * collection counts from repository lists. The music count comes from musicCount instead, which
 * getItems refreshes and createAdapter displays. Each count updater does nothing until initHeader
 * has cached its view or while the fragment is detached. Each one posts setText through
 * runOnUiThread.
 */
package pelretia.popularfreeringtones.go.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import pelretia.popularfreeringtones.go.R;
import pelretia.popularfreeringtones.go.adapter.RingtoneGosAdapter;

import java.util.ArrayList;

import unnamed.BaseItemAdapter;
import unnamed.ChartRequests;
import unnamed.Page;
import unnamed.Ringtone;

public class FragmentMyRingtone extends RingtoneGosListFragment<Ringtone> implements View.OnClickListener {
    private View headerView;
    private TextView musicCountView, favoriteCountView, historyCountView, collectionCountView;
    private int musicCount;

    private void initHeader() {
        headerView = LayoutInflater.from(activity).inflate(R.layout.item_header_my_ringtone, null);

        int space = activity.getResources().getDimensionPixelOffset(R.dimen.tiny_margin);
        int margin = activity.getResources().getDimensionPixelOffset(R.dimen.dialog_margin);
        // This is the width of one of three equal columns: screen width minus three gaps and two
        // outer margins, divided by three. For example, a 1080 screen with space 8 and margin 24
        // gives (1080 - 24 - 48) / 3 = 336. Integer division drops any remainder.
        int width = (activity.getScreenWidth() - 3 * space - 2 * margin) / 3;

        LinearLayout ringtoneLayout = headerView.findViewById(R.id.layout_header_my_ringtone);
        LinearLayout musicLayout = headerView.findViewById(R.id.layout_header_my_music);

        LinearLayout.LayoutParams rtParams = (LinearLayout.LayoutParams) ringtoneLayout.getLayoutParams();
        // The ringtone and music tiles both get a height equal to one column width.
        rtParams.height = width;
        ringtoneLayout.setLayoutParams(rtParams);

        LinearLayout.LayoutParams msParams = (LinearLayout.LayoutParams) musicLayout.getLayoutParams();
        msParams.height = width;
        musicLayout.setLayoutParams(msParams);

        favoriteCountView = headerView.findViewById(R.id.tv_number_favorite);
        historyCountView = headerView.findViewById(R.id.tv_number_history);
        collectionCountView = headerView.findViewById(R.id.tv_number_collection);
        musicCountView = headerView.findViewById(R.id.tv_number_music);

        headerView.findViewById(R.id.btn_recent_added).setOnClickListener(this);
        headerView.findViewById(R.id.btn_favorite).setOnClickListener(this);
        headerView.findViewById(R.id.btn_my_collection).setOnClickListener(this);
        headerView.findViewById(R.id.btn_my_music).setOnClickListener(this);
        headerView.findViewById(R.id.btn_my_recorder).setOnClickListener(this);

        // The music label is not filled here, because it depends on musicCount, which getItems
        // sets and createAdapter shows.
        updateFavoriteCount();
        updateHistoryCount();
        updateCollectionCount();
    }

    private void updateMusicCount() {
        if (musicCountView != null && activity != null) {
            // The plural format is used only when the count is above 1, so both 0 and 1 use the
            // singular format.
            String info = musicCount > 1 ? String.format(activity.getString(R.string.format_number_musics), String.valueOf(musicCount)) : String.format(activity.getString(R.string.format_number_music), String.valueOf(musicCount));
            activity.runOnUiThread(() -> musicCountView.setText(info));
        }
    }

    @Override
    public void setupList() {
        initHeader();
        activity.setupVerticalList(mRecyclerView, null);
    }

    public void updateCollectionCount() {
        if (collectionCountView != null && activity != null) {
            ArrayList collectionList = activity.repository.getList(13);
            // A null list counts as zero, so the label still shows a number.
            final int size = collectionList != null ? collectionList.size() : 0;
            final String info = size > 1 ? String.format(activity.getString(R.string.format_number_collections), String.valueOf(size)) : String.format(activity.getString(R.string.format_number_collection), String.valueOf(size));
            activity.runOnUiThread(() -> collectionCountView.setText(info));
        }
    }

    public void updateFavoriteCount() {
        if (favoriteCountView != null && activity != null) {
            ArrayList ringtones = activity.repository.getList(7);
            final int size = ringtones != null ? ringtones.size() : 0;
            final String info = size > 1 ? String.format(activity.getString(R.string.format_number_ringtones), String.valueOf(size)) : String.format(activity.getString(R.string.format_number_ringtone), String.valueOf(size));
            activity.runOnUiThread(() -> favoriteCountView.setText(info));
        }
    }

    public void updateHistoryCount() {
        if (historyCountView != null && activity != null) {
            ArrayList ringtones = activity.repository.getList(8);
            final int size = ringtones != null ? ringtones.size() : 0;
            final String info = size > 1 ? String.format(activity.getString(R.string.format_number_ringtones), String.valueOf(size)) : String.format(activity.getString(R.string.format_number_ringtone), String.valueOf(size));
            activity.runOnUiThread(() -> historyCountView.setText(info));
        }
    }

    @Override
    public void setPageIndex(int next) {
        // Same shift as the collection list: the stored index is one more than requested.
        super.setPageIndex(next + 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_recent_added:
                // Each header button needs an attached activity. Three of them open a list by
                // numeric id, and the other two call dedicated openers.
                if (activity != null) {
                    activity.openRingtoneList(8);
                }
                break;

            case R.id.btn_favorite:
                if (activity != null) {
                    activity.openRingtoneList(7);
                }
                break;

            case R.id.btn_my_collection:
                if (activity != null) {
                    activity.openMyCollection();
                }
                break;

            case R.id.btn_my_music:
                if (activity != null) {
                    activity.openRingtoneList(18);
                }
                break;

            case R.id.btn_my_recorder:
                if (activity != null) {
                    activity.openMyRecorder();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public ArrayList<Ringtone> getItems() {
        // musicCount is refreshed on every load, before the base items are fetched.
        // createAdapter's updateMusicCount shows whatever value was last stored here.
        musicCount = ChartRequests.getMusicCount(activity);
        return super.getItems();
    }

    @Override
    public Page<Ringtone> createPresenter() {
        return null;
    }

    @Override
    public BaseItemAdapter createAdapter(final ArrayList<Ringtone> items) {
        RingtoneGosAdapter adapter = new RingtoneGosAdapter(activity, items, headerView);
        // The handlers below capture the full items list, so opening or playing a ringtone keeps
        // it within this list.
        adapter.setOnItemClickListener(ringtone -> activity.openRingtone(items, ringtone));
        adapter.setListener(new RingtoneGosAdapter.RingtoneActionListener() {
            @Override
            public void onPlayClicked(Ringtone ringtone) {
                activity.playRingtone(items, ringtone, true, false, false);
            }

            @Override
            public void onFavoriteToggled(Ringtone ringtone, boolean add) {
                activity.toggleFavorite(ringtone, add);
            }

            @Override
            public void onMenuClicked(View view, Ringtone ringtone) {
                activity.showRingtoneMenu(view, ringtone, null, false);
            }
        });
        // The music label is refreshed every time a new adapter is built.
        updateMusicCount();
        return adapter;
    }
}
