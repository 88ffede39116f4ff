/*
 * Keeps one process-wide instance that owns a category-keyed cache store of ringtone, collection
 * and banner lists, together with ad and category settings. Cached Ringtone objects are updated in
 * place: refreshItems sets their downloaded flag from the category 7 list and their hidden flag
 * from whether a local file exists. reload and onCategoryChanged run that pass after the store is
 * invalidated or a key is reset. Directory helpers pick a storage root and create hidden
 * subfolders under it, and two methods splice ad placeholders into lists at positions taken from
 * ContentFragment. After release, list reads return null and writes are skipped until getInstance
 * builds a new instance.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.text.TextUtils;

import pelretia.popularfreeringtones.go.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class RingtoneCacheManager implements ContentFragment {

    /**
     * Created lazily by getInstance and cleared by release. The store's directory supplier keeps
     * the context passed by the first caller.
     */
    private static RingtoneCacheManager instance;

    private boolean ringtoneAds, nativeAds;
    private GradientFactory gradient;
    private long clickOtherAds, trendingCategoryId, clickCollectionAds, clickRingtoneAds;
    private CacheStore cacheStore;

    private RingtoneCacheManager(Context context) {

        // The supplier calls getTempDir with the constructor's context, so the store is given the
        // hidden temp folder under whichever base directory getBaseDir picks at the time it is
        // called.
        cacheStore = new CacheStore(
                () -> getTempDir(context)
        );
        // Numbers are the category keys of the lists kept by the cache store.
        cacheStore.keepInMemory(5);
        cacheStore.keepInMemory(2);
        cacheStore.register(4, new TypeCapture<ArrayList<Ringtone>>() {
        }.getType());
        cacheStore.register(13, new TypeCapture<ArrayList<CollectionItem>>() {
        }.getType());
        cacheStore.register(7, new TypeCapture<ArrayList<Ringtone>>() {
        }.getType());

        cacheStore.registerWithLimit(
                8,
                new TypeCapture<ArrayList<Ringtone>>() {
                }.getType(),
                100
        );
        cacheStore.register(14, new TypeCapture<ArrayList<Ringtone>>() {
        }.getType());
        cacheStore.registerWithLimit(
                17,
                new TypeCapture<ArrayList<BannerItem>>() {
                }.getType(),
                50
        );
    }

    /**
     * Linear scan by id. A null or empty list gives false, and any exception while iterating is
     * printed and also gives false.
     */
    private boolean containsId(ArrayList<Ringtone> items, long id) {
        boolean contains = false;
        try {
            if (items != null && items.size() > 0) {
                for (Ringtone item : items) {
                    if (item.getId() == id) {
                        contains = true;
                        break;
                    }
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return contains;
    }

    /**
     * Runs only when the collections list (category 13) is non-empty. The category 14 list is
     * refreshed first, then each collection marks its matching items in it.
     */
    private void restoreSelection(Context ctx) {
        ArrayList<?> data = getList(13);
        if (data != null && data.size() > 0) {
            ArrayList<?> cached = getList(14);
            refreshItems(ctx, (ArrayList<Ringtone>) cached);
            for (CollectionItem collection : (ArrayList<CollectionItem>) data) {
                markSelected((ArrayList<Ringtone>) cached, collection);
            }
        }
    }

    /**
     * For each id held by the collection, only the first item with that id is passed to select
     * with false; ids with no match are skipped.
     */
    private void markSelected(ArrayList<Ringtone> items, CollectionItem collection) {
        if (items != null && items.size() > 0) {
            ArrayList<Long> ringtoneIds = collection.getRingtoneIds();
            if (ringtoneIds != null && ringtoneIds.size() > 0) {
                for (Long id : ringtoneIds) {
                    for (Ringtone item : items) {
                        if (item.getId() == id) {
                            collection.select(item, false);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Creates the instance on the first call and returns the same one until release clears it;
     * later context arguments are ignored.
     */
    public static RingtoneCacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new RingtoneCacheManager(context);
        }
        return instance;
    }

    public long getClickOtherAds() {
        return clickOtherAds;
    }

    /**
     * Zero means unset and reads as 70, so setTrendingCategoryId(0) gives 70 again on the next read.
     */
    public long getTrendingCategoryId() {
        if (trendingCategoryId == 0) {
            trendingCategoryId = 70L;
        }
        return trendingCategoryId;
    }

    public long getClickCollectionAds() {
        return clickCollectionAds;
    }

    /**
     * Case-sensitive exact match against the names of category 13 collections. A null or empty
     * name gives false without reading the store.
     */
    public boolean hasCollectionNamed(String name) {
        boolean hasName = false;
        try {
            if (!TextUtils.isEmpty(name)) {
                ArrayList<?> collections = getList(13);
                if (collections != null && collections.size() > 0) {
                    for (CollectionItem collection : (ArrayList<CollectionItem>) collections) {
                        if (collection.getName().equals(name)) {
                            hasName = true;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return hasName;
    }

    /**
     * True only when both lists are non-empty, equal in size and equal element by element via
     * equals; two empty or null lists give false. For lists [a, b] and [a, c], the loop sets true
     * at index 0, then false at index 1, and stops.
     */
    public boolean sameLists(ArrayList<Ringtone> listOne, ArrayList<Ringtone> listTwo) {
        boolean isSame = false;
        try {
            int oneCount = 0;
            if (listOne != null) {
                oneCount = listOne.size();
            }
            int twoCount = 0;
            if (listTwo != null) {
                twoCount = listTwo.size();
            }
            if (twoCount > 0 && oneCount == twoCount) {
                for (int i = 0; i < oneCount; i++) {
                    if (listOne.get(i).equals(listTwo.get(i))) {
                        isSame = true;
                    } else {
                        isSame = false;
                        break;
                    }
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return isSame;
    }

    public boolean isNativeAds() {
        return nativeAds;
    }

    public boolean isRingtoneAds() {
        return ringtoneAds;
    }

    /**
     * Destroys and drops the store, then clears the singleton so the next getInstance builds a new
     * store. Callers still holding this object see null lists afterwards.
     */
    public void release() {
        if (cacheStore != null) {
            cacheStore.destroy();
            cacheStore = null;
        }
        instance = null;
    }

    public void refresh(Context ctx) {
        reload(ctx, false);
    }

    /**
     * A fresh session refreshes only category 4. Otherwise the gradient is built if needed,
     * categories 18, 8, 5 and 4 are refreshed, every category 7 item is flagged downloaded, and
     * collection selections are restored. Nothing happens after release.
     */
    public void reload(Context context, boolean freshSession) {
        if (cacheStore != null) {
            cacheStore.invalidateAll();
            if (!freshSession) {
                initGradient(context);
                ArrayList<?> externalItems = getList(18);
                refreshItems(context, (ArrayList<Ringtone>) externalItems);
                ArrayList<?> downloads = getList(8);
                refreshItems(context, (ArrayList<Ringtone>) downloads);
                ArrayList<?> otherItems = getList(5);
                refreshItems(context, (ArrayList<Ringtone>) otherItems);
                ArrayList<?> recents = getList(4);
                refreshItems(context, (ArrayList<Ringtone>) recents);
                ArrayList<?> favorites = getList(7);
                if (favorites != null && favorites.size() > 0) {
                    // Category 7 is the list that refreshItems checks ids against, so its items
                    // are marked downloaded directly instead of being refreshed.
                    for (Ringtone item : (ArrayList<Ringtone>) favorites) {
                        item.setDownloaded(true);
                    }
                }
                restoreSelection(context);
            } else {
                ArrayList<?> recents = getList(4);
                refreshItems(context, (ArrayList<Ringtone>) recents);
            }
        }
    }

    /**
     * Resets the key for the category, then re-derives flags only for 4 and 8 (full refresh) and
     * for 7 (all downloaded); any other category is just reset. Does nothing after release.
     */
    public void onCategoryChanged(Context ctx, int category) {
        if (cacheStore != null) {
            cacheStore.resetKey(category);
            switch (category) {
                case 4:
                case 8:
                    ArrayList<?> items = getList(category);
                    refreshItems(ctx, (ArrayList<Ringtone>) items);
                    break;
                case 7:
                    ArrayList<?> favorites = getList(category);
                    if (favorites != null && favorites.size() > 0) {
                        for (Ringtone favorite : (ArrayList<Ringtone>) favorites) {
                            favorite.setDownloaded(true);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * False once the store is released; otherwise whatever the store's remove returns.
     */
    public boolean removeItem(int category, Object obj) {
        // The field is read once: release may null it on another thread.
        CacheStore cacheStore = this.cacheStore;
        if (cacheStore != null) {
            return cacheStore.remove(category, obj);
        }
        return false;
    }

    /**
     * Returns at once, because the work runs on the shared background executor. The callback, if
     * any, is invoked on that background thread, not the caller's. A null item or collection means
     * no work and no callback.
     */
    public void onRemovedFromCollection(
            Ringtone item,
            CollectionItem currentCollection,
            ActionCallback callback) {
        if (item != null && currentCollection != null) {
            AppExecutors.getInstance().backgroundExecutor().execute(() -> {
                // When the current collection still finds the item, category 13 is cleared before
                // the scan below reads it.
                if (currentCollection.findRingtone(item) != null) {
                    clearCategory(13);
                }
                boolean inCollection = false;
                ArrayList<?> collections = getList(13);
                if (collections != null && collections.size() > 0) {
                    for (CollectionItem collection : (ArrayList<CollectionItem>) collections) {
                        if (collection.containsRingtone(item.getId())) {
                            inCollection = true;
                            break;
                        }
                    }
                }
                // The item is dropped from category 14 once no collection in 13 contains its id.
                if (!inCollection) {
                    removeItem(14, item);
                }
                if (callback != null) {
                    callback.onComplete();
                }
            });
        }
    }

    public void clearCategory(int category) {
        if (cacheStore != null) {
            cacheStore.clearKey(category);
        }
    }

    public void setAllowCountListen(boolean enabled) {

    }

    public void setIdStart(long id) {
        idStart = id;
    }

    public void setIdEnd(long id) {
        idEnd = id;
    }
    private long idStart, idEnd, sensitiveAdsDays, clickCategoryAds, featureCategoryId, lastUpdated;
    public void setSensitiveAdsDays(long sensitiveAdsDays) {
        this.sensitiveAdsDays = sensitiveAdsDays;
    }
    public void setClickCategoryAds(long clickCategoryAds) {
        this.clickCategoryAds = clickCategoryAds;
    }
    public void setFeatureCategoryId(long featureCategoryId) {
        this.featureCategoryId = featureCategoryId;
    }
    public void setCurrentCollection(CollectionItem collection) {
        this.currentCollection = collection;
    }
    public void setList(int categoryId, ArrayList<? extends Object> items) {
        if (cacheStore != null) {
            cacheStore.set(categoryId, items);
        }
    }
    /**
     * When get returns null, the key is reset before put. The object is put at index 0.
     */
    public void putItem(int categoryId, Object obj) {
        CacheStore cacheStore = this.cacheStore;
        if (cacheStore != null) {
            if (cacheStore.get(categoryId) == null) {
                cacheStore.resetKey(categoryId);
            }
            cacheStore.put(categoryId, 0, obj);
        }
    }
    public void setNativeAds(boolean nativeAds) {
        this.nativeAds = nativeAds;
    }

    /**
     * Runs only when FileSizeUtils.isWithinSize reports that the hidden cache folder is not within
     * 52428800 bytes (50 × 1024 × 1024). Sorting the Arrays.asList view sorts the files array
     * itself, oldest lastModified first, so the loop deletes up to 20 of the oldest regular files.
     * Directories are skipped and do not count.
     */
    public void cleanOldFiles(Context ctx) {
        try {
            File cacheDir = getCacheDir(ctx);
            if (cacheDir != null) {
                String path = cacheDir.getAbsolutePath();
                if (!FileSizeUtils.isWithinSize(path, 52428800L)) {
                    File[] files = cacheDir.listFiles();
                    if (files != null && files.length > 0) {
                        int limit = 20, deleted = 0;
                        Collections.sort(Arrays.asList(files), (first, second) -> {
                            long diff = first.lastModified() - second.lastModified();
                            if (diff > 0) {
                                return 1;
                            } else if (diff < 0) {
                                return -1;
                            }
                            return 0;
                        });
                        for (File file : files) {
                            if (file.exists() && file.isFile()) {
                                if (deleted >= limit) {
                                    break;
                                }
                                try {
                                    file.delete();
                                    // The count rises after each delete call whether or not delete
                                    // returned true, so at most 20 deletions are attempted per
                                    // run.
                                    deleted++;
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
    public void setLastUpdated(long time) {
        lastUpdated = time;
    }
    private CollectionItem currentCollection;
    /**
     * Built once from the start and end color arrays, and later calls keep the first gradient.
     * getGradientFor returns null until this has run.
     */
    public void initGradient(Context ctx) {
        if (gradient == null) {
            int[] startColors = ctx.getResources().getIntArray(R.array.start_colors);
            int[] endColors = ctx.getResources().getIntArray(R.array.end_colors);
            gradient = new GradientFactory(startColors, endColors, GradientDrawable.Orientation.LEFT_RIGHT);
        }
    }
    public void setClickRingtoneAds(long clicks) {
        clickRingtoneAds = clicks;
    }
    /**
     * Acts only when the item's path names an existing regular file and deleting it succeeds. The
     * item is then removed from categories 7, 8 and 4, and also from 18 unless its path contains
     * the folder name getBaseDir uses on external storage. After that, the callback runs. A failed
     * delete leaves the cache untouched and skips the callback.
     */
    public void deleteRingtone(Ringtone item, ActionCallback callback) {
        try {
            File file = null;
            String path = item.getPath();
            if (!TextUtils.isEmpty(path)) {
                file = new File(path);
            }
            if (file != null && file.exists() && file.isFile()) {
                try {
                    if (file.delete()) {
                        if (!path.contains("free_ringtone_go")) {
                            removeItem(18, item);
                        }
                        removeItem(7, item);
                        removeItem(8, item);
                        removeItem(4, item);

                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
    public void setClickOtherAds(long clicks) {
        clickOtherAds = clicks;
    }
    public void setRingtoneAds(boolean ringtoneAds) {
        this.ringtoneAds = ringtoneAds;
    }
    public void setTrendingCategoryId(long categoryId) {
        trendingCategoryId = categoryId;
    }
    /**
     * Inserts into the given list itself and returns it; null comes back for a null or empty list
     * or when the device is offline. For each position p, the slot goes in at index p + 1 provided
     * the original size is at least p + 1. The size is not re-read, and each insert shifts later
     * items, so later positions count the slots already added.
     */
    public ArrayList<AdSlot> insertAds(Context ctx, ArrayList<AdSlot> items) {
        if (items != null && items.size() > 0) {
            int sizeNow = items.size();
            boolean allowed = NetworkUtils.isOnline(ctx);
            if (allowed) {
                for (int position : ContentFragment.AD_SLOT_POSITIONS) {
                    if (sizeNow >= (position + 1)) {
                        AdSlot slot = new AdSlot(true);
                        try {
                            items.add((position + 1), slot);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
                return items;
            }
        }
        return null;
    }
    public void setClickCollectionAds(long clickCollectionAds) {
        this.clickCollectionAds = clickCollectionAds;
    }

    /**
     * Works on a shallow clone, leaving the caller's list unchanged. Returns null unless the list
     * is non-empty, direction is 1 and the device is online. Each ad placeholder goes in at index
     * position, not position + 1 as in insertAds, when the original size is at least position + 1.
     */
    public ArrayList<Ringtone> insertAdsWithFlag(
            Context ctx,
            ArrayList<Ringtone> items,
            int direction) {
        if (items != null && items.size() > 0) {
            boolean isDownward = direction == 1;
            int sizeNow = items.size();
            boolean allowed = (isDownward && NetworkUtils.isOnline(ctx));
            if (allowed) {
                ArrayList<Ringtone> withAds = (ArrayList<Ringtone>) items.clone();
                for (int position : ContentFragment.RINGTONE_AD_POSITIONS) {
                    if (sizeNow >= (position + 1)) {
                        Ringtone ad = new Ringtone(true);
                        try {
                            withAds.add(position, ad);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
                return withAds;
            }
        }
        return null;
    }
    /**
     * Only the first item with the id is changed: its hidden flag takes the chosen value, and
     * clearing the flag also clears the path.
     */
    public void setItemSelected(ArrayList<Ringtone> items, long id, boolean chosen) {

        if (items != null && items.size() > 0) {
            for (Ringtone item : items) {
                if (item.getId() == id) {
                    item.setHidden(chosen);
                    if (!chosen) {
                        item.setPath(null);
                    }
                    break;
                }
            }
        }
    }
    public long getIdStart() {
        return idStart;
    }
    /**
     * Sets the downloaded flag on the first item with the id and returns its index from indexOf.
     * Returns -1 when the id is absent or the list is null or empty.
     */
    public int setItemChecked(ArrayList<Ringtone> items, long id, boolean chosen) {

        int index = -1;
        if (items != null && items.size() > 0) {
            for (Ringtone item : items) {
                if (item.getId() == id) {
                    item.setDownloaded(chosen);
                    index = items.indexOf(item);
                    break;
                }
            }
        }
        return index;
    }
    public long getIdEnd() {
        return idEnd;
    }
    /**
     * Favorites (category 7) are read once, before the loop. Each item is flagged downloaded when
     * its id is in that list. It is flagged hidden when it has a path or, failing that, when a
     * regular file named by its URL exists in the base directory. A path found that way is only
     * tested, not stored on the item.
     */
    public void refreshItems(Context ctx, ArrayList<Ringtone> items) {
        ArrayList<?> favorites = getList(7);
        if (items != null && items.size() > 0) {
            for (Ringtone item : items) {
                item.setDownloaded(containsId((ArrayList<Ringtone>) favorites, item.getId()));
                String path = item.getPath();
                if (TextUtils.isEmpty(path)) {
                    String fileName = item.getUrl();
                    path = getBaseFilePath(ctx, fileName);
                }
                item.setHidden(!TextUtils.isEmpty(path));
            }
        }
    }
    public long getSensitiveAdsDays() {
        return sensitiveAdsDays;
    }
    public long getClickCategoryAds() {
        return clickCategoryAds;
    }
    public long getFeatureCategoryId() {
        return featureCategoryId;
    }
    public CollectionItem getCurrentCollection() {
        return currentCollection;
    }
    public GradientColors getGradientFor(Object obj) {
        GradientColors colors = null;
        if (gradient != null) {
            colors = gradient.getColors(obj);
        }
        return colors;
    }
    /**
     * Returns the index of the first item with the id via indexOf, which goes by equals. Returns
     * -1 when none matches or the list is null or empty.
     */
    public int indexOfId(ArrayList<Ringtone> items, long id) {
        if (items != null && items.size() > 0) {
            for (Ringtone item : items) {
                if (item.getId() == id) {
                    return items.indexOf(item);
                }
            }
        }
        return -1;
    }
    /**
     * Hidden cache subfolder under the temp directory, created if missing; the mkdirs result is
     * not checked. Null comes back when no base directory is available.
     */
    public File getCacheDir(Context ctx) {
        File cacheBase = getTempDir(ctx);
        if (cacheBase != null) {
            File cache = new File(cacheBase, ".cachergo");
            if (!cache.exists()) {
                cache.mkdirs();
            }
            return cache;
        }
        return null;
    }
    /**
     * Picks the public external folder only on non-scoped storage with the card mounted and the
     * storage permission granted, creating it if needed. Otherwise it uses the external cache
     * directory, or the internal cache directory if that is null. Any exception gives null.
     */
    public File getBaseDir(Context ctx) {
        File mediaStorageDir = null;
        try {
            boolean allowed = !FileUtils.isScopedStorage() && NetworkUtils.isSdCardMounted() && NetworkUtils.hasPermission(ctx, ContentFragment.STORAGE_PERMISSION);
            if (allowed) {
                mediaStorageDir = new File(Environment.getExternalStorageDirectory(), "free_ringtone_go");
                if (!mediaStorageDir.exists()) {
                    mediaStorageDir.mkdirs();
                }
            } else {
                mediaStorageDir = ctx.getExternalCacheDir();
                if (mediaStorageDir == null) {
                    mediaStorageDir = ctx.getCacheDir();
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            mediaStorageDir = null;
        }
        return mediaStorageDir;
    }
    /**
     * Hidden record subfolder of the base directory, created if missing; null when no base
     * directory is available.
     */
    public File getRecordDir(Context ctx) {
        File baseDir = getBaseDir(ctx);
        if (baseDir != null) {
            File recordBase = new File(baseDir, ".record");
            if (!recordBase.exists()) {
                recordBase.mkdirs();
            }
            return recordBase;
        }
        return null;
    }
    /**
     * The store's directory comes from here, so it follows whichever base directory getBaseDir
     * picks on each call.
     */
    public File getTempDir(Context ctx) {
        File baseDir = getBaseDir(ctx);
        if (baseDir != null) {
            File tempBase = new File(baseDir, ".temp");
            if (!tempBase.exists()) {
                tempBase.mkdirs();
            }
            return tempBase;
        }
        return null;
    }
    /**
     * Resolves a name relative to the hidden cache folder and returns its absolute path only when
     * it is an existing regular file; otherwise returns null.
     */
    public String getCachedFilePath(Context ctx, String filePath) {
        String localPath = null;
        try {
            File cacheDir = getCacheDir(ctx);
            if (!TextUtils.isEmpty(filePath) && cacheDir != null) {
                File targetFile = new File(cacheDir, filePath);
                if (targetFile.isFile()) {
                    localPath = targetFile.getAbsolutePath();
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return localPath;
    }
    /**
     * Same lookup as getCachedFilePath but relative to the base directory. refreshItems uses it to
     * test by URL for a downloaded file.
     */
    public String getBaseFilePath(Context ctx, String fileName) {
        String fullPath = null;
        try {
            File baseDir = getBaseDir(ctx);
            if (!TextUtils.isEmpty(fileName) && baseDir != null) {
                File file = new File(baseDir, fileName);
                if (file.isFile()) {
                    fullPath = file.getAbsolutePath();
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return fullPath;
    }
    /**
     * Null after release; otherwise whatever the store holds for the key.
     */
    public ArrayList<?> getList(int categoryId) {
        CacheStore cacheStore = this.cacheStore;
        if (cacheStore != null) {
            return cacheStore.get(categoryId);
        }
        return null;
    }
    public long getLastUpdated() {
        return lastUpdated;
    }
    public long getClickRingtoneAds() {
        return clickRingtoneAds;
    }
}
