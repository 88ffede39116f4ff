/*
 * Shows a paged list of chart ringtones from the network, falling back to a local cache when
 * offline. setupList stores the current chart id, and both network loaders use it to pick the
 * general chart request (id 0) or the chart-specific one. Every page that has data is saved to the
 * activity's cache under the key -4L and the device country code. loadFromCache and loadLocalPage
 * read back from that same key. Clicks and actions in the list are passed on to the activity.
 */
package pelretia.popularfreeringtones.go.fragment;

import android.view.View;

import pelretia.popularfreeringtones.go.R;
import pelretia.popularfreeringtones.go.adapter.RingtoneGosAdapter;

import java.util.ArrayList;

import unnamed.AppUtils;
import unnamed.BaseItemAdapter;
import unnamed.ChartRequests;
import unnamed.NetworkUtils;
import unnamed.Page;
import unnamed.Ringtone;

public class FragmentTopChart extends RingtoneGosListFragment<Ringtone> {
    /**
     * Makes sure super.loadFromCache is asked only on the first call; every later call goes
     * straight to the activity's cache.
     */
    private boolean loadedOnce;
    /**
     * A value of 0 selects requestChart; any other value selects requestChartWithId.
     */
    private long chartId;

    @Override
    public void setupList() {
        // The chart id is read only here, so a change in the activity is seen only after setupList
        // runs again.
        this.chartId = activity.getCurrentChartId();
        activity.setupVerticalList(mRecyclerView, null);
    }

    @Override
    public BaseItemAdapter createAdapter(final ArrayList<Ringtone> itemModels) {
        RingtoneGosAdapter adapter = new RingtoneGosAdapter(activity, itemModels);
        adapter.setOnItemClickListener(ringtone -> {
            // Uses the fragment's items when it has any, and otherwise the list the adapter was
            // built with.
            if (items != null && items.size() > 0) {
                activity.openRingtone(items, ringtone);
            } else {
                activity.openRingtone(itemModels, ringtone);
            }
        });
        adapter.setListener(new RingtoneGosAdapter.RingtoneActionListener() {
            @Override
            public void onPlayClicked(Ringtone ringtone) {
                if (items != null && items.size() > 0) {
                    activity.playRingtone(items, ringtone, true, false, true);
                } else {
                    activity.playRingtone(itemModels, ringtone, true, false, true);
                }
            }

            @Override
            public void onFavoriteToggled(Ringtone ringtone, boolean isFavorite) {
                activity.toggleFavorite(ringtone, isFavorite);
            }

            @Override
            public void onMenuClicked(View view, Ringtone ringtone) {
                activity.showRingtoneMenu(view, ringtone);
            }
        });
        // The filter action is shown only when the first list has items; nothing here hides it
        // again.
        if (itemModels != null && itemModels.size() > 0) {
            activity.showActionItem(R.id.action_filter);
        }
        return adapter;
    }

    @Override
    public ArrayList<Ringtone> loadFromCache() {
        ArrayList<Ringtone> result = null;
        // On later calls result stays null, so control drops through to the activity cache lookup.
        if (!loadedOnce) {
            loadedOnce = true;
            result = super.loadFromCache();
        }

        if (result != null && result.size() > 0) {
            return result;
        } else {
            String countryCode = AppUtils.getCountryCode(activity);
            // The cache key -4L and the country code must match the ones used by
            // saveRingtonesToCache, or this finds nothing.
            ArrayList<Ringtone> localList = activity.getCachedRingtones(-4L, countryCode, false, 0, pageSize);
            if (localList != null && localList.size() > 0) {
                return localList;
            }
        }

        // Gives null, not an empty list, when neither cache has any items.
        return null;
    }

    @Override
    public Page<Ringtone> loadFirstPage() {
        if (NetworkUtils.isOnline(activity)) {
            String countryCode = AppUtils.getCountryCode(activity);
            Page<Ringtone> page;
            if (chartId == 0) {
                page = ChartRequests.requestChart(activity, 0, pageSize, countryCode);
            } else {
                page = ChartRequests.requestChartWithId(activity, 0, pageSize, chartId, 0, countryCode);
            }

            // A null page or a page without data is still returned but is not cached, so an
            // earlier cached copy stays.
            if (page != null && page.hasData()) {
                activity.saveRingtonesToCache(page.getData(), 0, -4L, countryCode);
            }
            return page;
        }

        // When offline this returns null and does not read the cache.
        return null;
    }

    @Override
    public Page<Ringtone> loadPage(int offset, int count) {
        if (NetworkUtils.isOnline(activity)) {
            String countryCode = AppUtils.getCountryCode(activity);
            Page<Ringtone> page;
            if (chartId == 0) {
                page = ChartRequests.requestChart(activity, offset, count, countryCode);
            } else {
                page = ChartRequests.requestChartWithId(activity, offset, count, chartId, 0, countryCode);
            }

            if (page != null && page.hasData()) {
                // The request offset is passed along, the same offset loadLocalPage later passes
                // to getCachedRingtones.
                activity.saveRingtonesToCache(page.getData(), offset, -4L, countryCode);
            }
            return page;
        }

        return null;
    }

    @Override
    public ArrayList<Ringtone> loadLocalPage(int offset, int count) {
        String countryCode = AppUtils.getCountryCode(activity);
        // Reads only from the cache and skips the online check, so it works with no network.
        return activity.getCachedRingtones(-4L, countryCode, false, offset, count);
    }
}
