/*
 * Keeps string config values in one map. The constructor loads key and value pairs from an XML
 * resource, fetch later merges in the server's JSON object on the main thread, and the getters
 * read the map, turning a missing or unparsable value into a default.
 */
package unnamed;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Response;

// Remote config values: the defaults from a defaultsMap XML, replaced by the server's values once fetched.
public class RemoteConfigHelper {

    private final Context context;
    private final Map<String, String> values = new HashMap<>();

    public RemoteConfigHelper(Context context, int minFetchInterval, int defaultsXml) {
        this.context = context.getApplicationContext();
        try (XmlResourceParser xml = context.getResources().getXml(defaultsXml)) {
            String key = null;
            // Each key tag's text is held until the next value tag stores the pair, so keys and
            // values must alternate; a value before any key lands under a null key.
            for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                if (event != XmlPullParser.START_TAG) continue;
                if ("key".equals(xml.getName())) key = xml.nextText();
                else if ("value".equals(xml.getName())) values.put(key, xml.nextText());
            }
        } catch (Exception e) {
            // A parse failure keeps the pairs read before it; the rest stay missing and read as
            // defaults.
            e.printStackTrace();
        }
    }

    // Reads the server's values on the background executor; either callback runs on the main thread.
    public void fetch(Runnable onSuccess, Runnable onFailure) {
        AppExecutors.getInstance().backgroundExecutor().execute(() -> {
            Map<String, String> fetched = null;
            Response response = HttpClientHelper.get(ChartRequests.url(context, "api/config").build().toString());
            // A null response skips parsing and ends in onFailure.
            if (response != null) {
                try (Response r = response) {
                    JsonObject json = JsonParser.parseString(r.body().string()).getAsJsonObject();
                    // Both the HTTP status and the body's success flag must hold; a body without
                    // success throws here and is caught as a failure.
                    if (r.isSuccessful() && json.get("success").getAsBoolean()) {
                        fetched = new HashMap<>();
                        for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("data").entrySet()) {
                            // Every value must be a primitive that Gson can turn into a string; an
                            // object value throws and fails the whole fetch.
                            fetched.put(e.getKey(), e.getValue().getAsString());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    fetched = null;
                }
            }
            // An effectively final copy is needed for the main-thread lambda.
            Map<String, String> result = fetched;
            AppExecutors.getInstance().mainThread().execute(() -> {
                if (result == null) {
                    onFailure.run();
                } else {
                    // Server keys replace the defaults; keys the server didn't send keep their XML
                    // values.
                    values.putAll(result);
                    onSuccess.run();
                }
            });
        });
    }

    public String getString(String key) {
        String value = values.get(key);
        return value != null ? value : "";
    }

    public long getLong(String key) {
        return getLong(key, 0);
    }

    public long getLong(String key, long defaultValue) {
        try {
            // Example: " 42 " gives 42; a missing key reads as "" and gives defaultValue.
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        // Example: "TRUE" and "1" are true; "yes" or a missing key gives defaultValue.
        String value = getString(key).trim().toLowerCase(Locale.ROOT);
        if (value.equals("true") || value.equals("1")) return true;
        if (value.equals("false") || value.equals("0")) return false;
        return defaultValue;
    }
}
