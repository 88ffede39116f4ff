/*
 * Builds requests to the app's server and turns the replies into Page objects; a few helpers read
 * the device's music from MediaStore instead. The base URL comes from shared preferences with a
 * string resource as default, url appends the path, get adds the query, and read parses the JSON
 * reply. Any failure on the way gives a Page marked unsuccessful with no items.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.Response;
import pelretia.popularfreeringtones.go.R;

// Blocking requests to the app's server; callers run them off the UI thread. Paging is by item offset.
public class ChartRequests {

    /**
     * A URL saved by setServerUrl wins over the resource.
     */
    public static String getServerUrl(Context context) {
        return context.getSharedPreferences("server", Context.MODE_PRIVATE)
                .getString("server_url", context.getString(R.string.server_url));
    }

    public static void setServerUrl(Context context, String url) {
        // apply writes in the background, while getServerUrl sees the new value at once.
        context.getSharedPreferences("server", Context.MODE_PRIVATE).edit().putString("server_url", url).apply();
    }

    public static Page<Ringtone> requestChart(Context context, int offset, int limit, String country) {
        return requestChartWithId(context, offset, limit, 0, 0, country);
    }

    public static Page<Ringtone> requestChartWithId(Context context, int offset, int limit, long chartId,
                                                    int isTop, String country) {
        // The id goes into the query as "category"; a null country is left out.
        return get(context, "api/chart", Ringtone.class,
                "category", chartId, "country", country, "offset", offset, "limit", limit);
    }

    public static Page<Ringtone> getRingtones(Context context, int offset, int limit, long categoryId,
                                              int isTop, String sort) {
        // A null sort is left out of the query.
        return get(context, "api/ringtones", Ringtone.class,
                "category", categoryId, "sort", sort, "offset", offset, "limit", limit);
    }

    public static Page<Ringtone> searchRingtones(Context context, String keyword, int offset, int limit) {
        // HttpUrl encodes the keyword when it is added as a query parameter.
        return get(context, "api/search", Ringtone.class, "q", keyword, "offset", offset, "limit", limit);
    }

    public static Page<CategoryItem> getCategories(Context context) {
        return get(context, "api/categories", CategoryItem.class);
    }

    public static Page<BannerItem> getSearchKeywords(Context context) {
        return get(context, "api/keywords", BannerItem.class);
    }

    public static Page<AdSlot> fetchApps(Context context) {
        return get(context, "api/apps", AdSlot.class);
    }

    public static Page<Object> sendRingtoneRequest(Context context, String email, String track, String author,
                                                   String description) {
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        body.addProperty("track", track);
        body.addProperty("author", author);
        body.addProperty("description", description);
        try {
            // Posts the form as a JSON object; with no item type only the success flag of the
            // reply matters, and the items stay null.
            return read(HttpClientHelper.postJson(context, url(context, "api/requests").build().toString(), body.toString()), null);
        } catch (Exception e) {
            e.printStackTrace();
            return new Page<>(false, null);
        }
    }

    public static int getMusicCount(Context context) {
        // Counts only rows MediaStore flags as music; a null cursor or any error gives 0.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID}, MediaStore.Audio.Media.IS_MUSIC + " != 0", null, null)) {
            return cursor != null ? cursor.getCount() : 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    // The device's music (list 18) from MediaStore, as ringtones with their file path.
    public static Page<Ringtone> getRecentRingtones(Context context, String ids) {
        ArrayList<Ringtone> list = new ArrayList<>();
        // Reads id, title, artist and file path of each music row, sorted by title.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
                        MediaStore.Audio.Media.DATA}, MediaStore.Audio.Media.IS_MUSIC + " != 0", null,
                MediaStore.Audio.Media.TITLE)) {
            while (cursor != null && cursor.moveToNext()) {
                // Column indexes follow the projection order: 0 id, 1 title, 2 artist, 3 path.
                Ringtone ringtone = new Ringtone(cursor.getLong(0), cursor.getString(1));
                // The artist goes into the ringtone's tag.
                ringtone.setTag(cursor.getString(2));
                ringtone.setPath(cursor.getString(3));
                list.add(ringtone);
            }
            return new Page<>(true, list);
        } catch (Exception e) {
            e.printStackTrace();
            return new Page<>(false, null);
        }
    }

    /**
     * Country code of the device's default locale.
     */
    public static String getRegionCode() {
        return Locale.getDefault().getCountry();
    }

    static HttpUrl.Builder url(Context context, String path) {
        // addPathSegments splits "api/chart" on the slash into two segments; a stored URL that
        // cannot be parsed throws here, and the callers turn that into a failed page.
        return HttpUrl.get(getServerUrl(context)).newBuilder().addPathSegments(path);
    }

    // query holds name/value pairs; null values are left out.
    private static <T> Page<T> get(Context context, String path, Class<T> type, Object... query) {
        try {
            HttpUrl.Builder url = url(context, path);
            // Pairs are read two at a time: "q", "rock", "offset", 0 gives ?q=rock&offset=0, with
            // numbers passed through String.valueOf.
            for (int i = 0; i < query.length; i += 2) {
                if (query[i + 1] != null) url.addQueryParameter((String) query[i], String.valueOf(query[i + 1]));
            }
            // A null response from HttpClientHelper is handled in read.
            return read(HttpClientHelper.get(url.build().toString()), type);
        } catch (Exception e) {
            e.printStackTrace();
            return new Page<>(false, null);
        }
    }

    // Success needs an HTTP 2xx answer whose JSON says "success": true; "data" holds the items.
    private static <T> Page<T> read(Response response, Class<T> type) throws Exception {
        if (response == null) return new Page<>(false, null);
        // try-with-resources closes the response, and its body with it, on every path.
        try (Response r = response) {
            // The body is parsed even on a non-2xx status; a reply that is not a JSON object
            // throws, and the caller returns a failed page.
            JsonObject json = JsonParser.parseString(r.body().string()).getAsJsonObject();
            boolean ok = r.isSuccessful() && json.has("success") && json.get("success").getAsBoolean();
            ArrayList<T> data = null;
            if (ok && type != null && json.has("data")) {
                // TypeToken builds ArrayList of the given class, since a raw ArrayList type would
                // leave Gson with untyped maps.
                data = JsonField.GSON.fromJson(json.get("data"), TypeToken.getParameterized(ArrayList.class, type).getType());
            }
            return new Page<>(ok, data);
        }
    }
}
