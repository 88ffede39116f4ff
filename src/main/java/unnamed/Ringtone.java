/*
 * Ringtone item built on BaseItem that adds JSON-annotated fields, fields set from code, cache
 * keys, copying, local-file resolution and map export. getCacheKey and toMap read topIndex,
 * genreId and kindRate. resolvePath reads path and url and uses RingtoneCacheManager, Downloader
 * and ChartRequests to find or fetch the file. An item whose ad flag is set reports itself deleted
 * and yields null from copy, resolvePath and toMap.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unused")
public class Ringtone extends BaseItem implements ContentFragment {

    @JsonField("size")
    private String size;

    @JsonField("url")
    private String url;

    @JsonField("path")
    private String path;

    @JsonField("user")
    private String user;

    @JsonField("tag")
    private String tag;

    @JsonField("download")
    private long download;

    @JsonField("rated")
    private int rated;

    @JsonField("rates")
    private int rates;

    private transient long timestamp;

    private transient boolean downloaded;

    /**
     * When non-empty, replaces the sort type or country code in getCacheKey.
     */
    private transient String kindRate;

    /**
     * Positive values select a ranking cache key and are exported as top_index.
     */
    private transient int topIndex;

    /**
     * A non-zero value picks the category form of the ranking key.
     */
    private transient long genreId;

    private transient Date createdAt;

    private void setCreatedAt(Date date) {
        this.createdAt = date;
    }

    public void setDownload(long download) {
        this.download = download;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public void setKindRate(String kind) {
        this.kindRate = kind;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setRated(int rated) {
        this.rated = rated;
    }

    public void setRates(int rates) {
        this.rates = rates;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTopIndex(int index) {
        this.topIndex = index;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public Ringtone(long id, String title) {
        super(id, title, null);

    }

    public Ringtone(long id, String title, String img) {
        super(id, title, img);

    }

    public Ringtone(boolean isAd) {
        super(isAd);
    }

    @Override
    public boolean isDeleted() {
        return this.ad;
    }

    /**
     * With topIndex 7, genreId 12 and kindRate hot, the key is ringofcategory-12-hot_ followed by
     * NumberCodec.format(7, 4); a topIndex of 0 or below uses the base key.
     */
    @Override
    public String getCacheKey(Context context) {
        if (this.topIndex > 0) {
            String paddedIndex = NumberCodec.format(this.topIndex, 4);
            if (this.genreId != 0) {
                // An empty kindRate falls back to AppUtils.getSortType.
                String kind = !TextUtils.isEmpty(this.kindRate) ? this.kindRate : AppUtils.getSortType(context);
                return "ringofcategory" + "-" + this.genreId + "-" + kind + "_" + paddedIndex;
            } else {
                // Without a genre, kindRate new and topIndex 3 give ringtone-new_ plus the
                // formatted index; an empty kindRate uses the country code instead.
                String kind = !TextUtils.isEmpty(this.kindRate) ? this.kindRate : AppUtils.getCountryCode(context);
                return "ringtone" + "-" + kind + "_" + paddedIndex;
            }
        }

        return super.getCacheKey(context);
    }

    /**
     * Carries over the JSON fields, the timestamp, the downloaded flag and the same Date instance,
     * but not kindRate, topIndex or genreId, so the copy gets the base cache key.
     */
    public Ringtone copy() {
        // An ad row yields null instead of a copy.
        if (this.ad) return null;

        Ringtone item = new Ringtone(this.id, this.name, this.image);
        item.setTag(tag);
        item.setRated(rated);
        item.setRates(rates);
        item.setPath(path);
        item.setUrl(url);
        item.setUser(user);
        item.setSize(size);
        item.setTimestamp(timestamp);
        item.setDownloaded(downloaded);
        item.setDownload(download);

        if (this.createdAt != null) {
            item.setCreatedAt(this.createdAt);
        }

        return item;
    }

    public long getTimestamp() {
        return timestamp;
    }


    public boolean isDownloaded() {
        return downloaded;
    }

    /**
     * Tries these in order: an existing local file, RingtoneCacheManager's base file, its cached
     * file named from the url, then a download or the remote url. Any exception is printed and
     * control goes on to the final return.
     */
    @SuppressWarnings("WeakerAccess")
    public String resolvePath(Context context, boolean downloadIfMissing) {
        if (this.ad) {
            return null;
        }

        try {
            if (!TextUtils.isEmpty(this.path)) {
                File file = new File(this.path);
                // A missing path or a directory falls through to the url lookups.
                if (file.exists() && file.isFile()) {
                    return this.path;
                }
            }

            if (!TextUtils.isEmpty(this.url)) {
                String base = RingtoneCacheManager.getInstance(context).getBaseFilePath(context, this.url);

                if (!TextUtils.isEmpty(base)) {
                    return base;
                }

                // The name is the url's String hashCode plus .frtgo; a negative hash gives the
                // name a leading minus sign.
                String filename = this.url.hashCode() + ".frtgo";

                String cache = RingtoneCacheManager.getInstance(context).getCachedFilePath(context, filename);

                if (!TextUtils.isEmpty(cache)) {
                    return cache;
                }

                if (downloadIfMissing) {
                    // No slash is inserted, so server S/ and url a.mp3 give S/tones/a.mp3.
                    String remoteUrl = String.format("%1$stones/%2$s", ChartRequests.getServerUrl(context), this.url);

                    File dir = RingtoneCacheManager.getInstance(context).getCacheDir(context);


                    // Downloads only when a cache dir exists and NetworkUtils reports online,
                    // returning Downloader's result as it is; otherwise returns the remote url.
                    if (dir != null && NetworkUtils.isOnline(context)) {
                        return Downloader.download(remoteUrl, dir.getAbsolutePath(), filename);
                    }

                    return remoteUrl;
                }

            }
        } catch (Exception err) {
            err.printStackTrace();
        }

        // Reached when downloadIfMissing is false or no local copy exists; without a url the result
        // is null.
        return !TextUtils.isEmpty(this.url) ? String.format("%1$stones/%2$s", ChartRequests.getServerUrl(context), this.url) : null;
    }

    public String getPath() {
        return this.path;
    }

    public String getSize() {
        return this.size;
    }

    /**
     * A null or empty tag comes back as an empty string.
     */
    public String getTag() {
        return TextUtils.isEmpty(this.tag) ? "" : this.tag;
    }

    public String getUrl() {
        return this.url;
    }

    public boolean hasPath() {
        return !TextUtils.isEmpty(this.path);
    }


    /**
     * t is always -1; id and download go in as strings while rates and rated stay ints. img, tag,
     * kind_rate, top_index, genre_id and path appear only when set, while user, size and url are
     * put even when null.
     */
    @Override
    public Map<String, Object> toMap() {
        // Ad rows map to null.
        if (this.ad) return null;


        Map<String, Object> mapped = new HashMap<>();
        mapped.put("t", -1);

        mapped.put("id", String.valueOf(id));
        mapped.put("name", getName());

        if (!TextUtils.isEmpty(getImage())) {
            mapped.put("img", getImage());
        }

        mapped.put("download", String.valueOf(download));

        if (!TextUtils.isEmpty(tag)) {
            mapped.put("tag", tag);
        }

        if (!TextUtils.isEmpty(kindRate)) {
            mapped.put("kind_rate", kindRate);
        }

        if (topIndex > 0) {
            mapped.put("top_index", String.valueOf(topIndex));
        }

        if (genreId != 0) {
            mapped.put("genre_id", String.valueOf(genreId));
        }
        mapped.put("user", user);
        mapped.put("size", size);
        mapped.put("rates", rates);
        mapped.put("rated", rated);

        mapped.put("url", url);


        if (!TextUtils.isEmpty(this.path)) {
            mapped.put("path", this.path);
        }
        return mapped;
    }

    //设置 genread id
    public void setGenreId(long genreId) {
        this.genreId = genreId;
    }

    /**
     * Ignores the flag.
     */
    public void setHidden(boolean isHidden) {

    }

    /**
     * Ignores the flag.
     */
    public void setCached(boolean isCache) {

    }
}
