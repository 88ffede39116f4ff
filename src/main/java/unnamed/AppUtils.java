/*
 * Static accessors over the private "app_settings" preferences. Setters use apply, so their writes
 * are asynchronous, while an immediate read in the same process already sees the new value.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class AppUtils {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    public static String getCountryCode(Context context) {
        String country = Locale.getDefault().getCountry();
        // An empty locale country falls back to "US"; any other country is returned upper-cased.
        return TextUtils.isEmpty(country) ? "US" : country.toUpperCase(Locale.US);
    }

    public static String getSortType(Context context) {
        return prefs(context).getString("sort_type", "rating");
    }

    public static long getLastUpdateCheck(Context context) {
        return prefs(context).getLong("last_update_check", 0L);
    }

    public static void setLastUpdateCheck(Context context, long time) {
        prefs(context).edit().putLong("last_update_check", time).apply();
    }

    public static int getSplashCount(Context context) {
        return prefs(context).getInt("splash_count", 0);
    }

    public static void setSplashCount(Context context, int count) {
        prefs(context).edit().putInt("splash_count", count).apply();
    }

    public static boolean isTermAccepted(Context context) {
        return prefs(context).getBoolean("term_accepted", false);
    }

    public static void setTermAccepted(Context context, boolean accepted) {
        prefs(context).edit().putBoolean("term_accepted", accepted).apply();
    }

    // 0 off, 1 repeat one, 2 repeat all.
    public static int getRepeatMode(Context context) {
        return prefs(context).getInt("repeat_mode", 0);
    }

    public static void setRepeatMode(Context context, int mode) {
        prefs(context).edit().putInt("repeat_mode", mode).apply();
    }

    // Comma-joined ringtone ids, newest first.
    public static String getRecentIds(Context context) {
        return prefs(context).getString("recent_ids", "");
    }

    public static void removeRecent(Context context, int index) {
        // An empty stored string splits into an empty list, so any index is out of range.
        ArrayList<String> ids = new ArrayList<>(Arrays.asList(TextUtils.split(getRecentIds(context), ",")));
        // An out-of-range index changes nothing and writes nothing.
        if (index >= 0 && index < ids.size()) {
            ids.remove(index);
            // Re-joins the remaining ids with commas, keeping their newest-first order.
            prefs(context).edit().putString("recent_ids", TextUtils.join(",", ids)).apply();
        }
    }
}
