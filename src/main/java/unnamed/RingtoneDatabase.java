/*
 * A SQLite store of ringtone lists, each keyed by category and country and ordered by position,
 * plus one timestamp per named list. openDatabase must run first. Until then, and after close,
 * every method falls back: isExpired says true, getRingtones returns an empty list and the writes
 * do nothing. Rows hold each ringtone as JSON and are turned back into Ringtone objects, with
 * category, country and position restored from the columns.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

// Local copy of server lists: ringtones by category and country in their order, plus update stamps.
public class RingtoneDatabase {

    // A stamp older than this is expired.
    static final long EXPIRY_MS = 24 * 60 * 60 * 1000L;

    protected final Context context;
    protected SQLiteDatabase db;

    public RingtoneDatabase(Context context) {
        this.context = context;
    }

    public void openDatabase(File dir, String name) {
        db = SQLiteDatabase.openOrCreateDatabase(new File(dir, name), null);
        // cache_key is the primary key, so inserting an item with the same key replaces its row.
        db.execSQL("CREATE TABLE IF NOT EXISTS ringtones (cache_key TEXT PRIMARY KEY, category INTEGER,"
                + " country TEXT, position INTEGER, data TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS stamps (name TEXT PRIMARY KEY, time INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS apps (data TEXT)");
    }

    public boolean isExpired(String key) {
        if (db == null) {
            return true;
        }
        try (Cursor c = db.rawQuery("SELECT time FROM stamps WHERE name = ?", new String[]{key})) {
            // No stamp counts as expired; a stamp 25 hours old is past the 24-hour limit and is
            // expired too.
            return !c.moveToFirst() || System.currentTimeMillis() - c.getLong(0) > EXPIRY_MS;
        }
    }

    public void markUpdated(String key) {
        if (db != null) {
            ContentValues values = new ContentValues();
            values.put("name", key);
            values.put("time", System.currentTimeMillis());
            db.insertWithOnConflict("stamps", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public ArrayList<Ringtone> getRingtones(long category, String country, boolean descending, int offset, int limit) {
        ArrayList<Ringtone> items = new ArrayList<>();
        if (db == null) {
            return items;
        }
        // Example: offset 20 and limit 20 give the 21st to 40th rows in position order, or in
        // reverse when descending.
        String sql = "SELECT data, position FROM ringtones WHERE category = ? AND country = ? ORDER BY position "
                + (descending ? "DESC" : "ASC") + " LIMIT ? OFFSET ?";
        try (Cursor c = db.rawQuery(sql, new String[]{String.valueOf(category), country,
                String.valueOf(limit), String.valueOf(offset)})) {
            while (c.moveToNext()) {
                Ringtone item = JsonField.GSON.fromJson(c.getString(0), Ringtone.class);
                // After the JSON is parsed, category, country and position are set from the row's
                // query values.
                item.setGenreId(category);
                item.setKindRate(country);
                item.setTopIndex(c.getInt(1));
                items.add(item);
            }
        }
        return items;
    }

    public void deleteRingtones(long category, String country) {
        if (db != null) {
            db.delete("ringtones", "category = ? AND country = ?", new String[]{String.valueOf(category), country});
        }
    }

    // Category, country and order come from the item's genre, kind and rank (see Ringtone.toMap).
    public void insertRingtone(Ringtone item) {
        Map<String, Object> map = item.toMap();
        // toMap runs before the db check; a null map stores nothing.
        if (db == null || map == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("cache_key", item.getCacheKey(context));
        values.put("category", number(map.get("genre_id")));
        // The cast means kind_rate must be a string or null.
        values.put("country", (String) map.get("kind_rate"));
        values.put("position", number(map.get("top_index")));
        values.put("data", JsonField.GSON.toJson(map));
        db.insertWithOnConflict("ringtones", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private static long number(Object value) {
        // Null or empty gives 0; "12" gives 12; text that isn't a whole number throws
        // NumberFormatException.
        return value == null || TextUtils.isEmpty(value.toString()) ? 0L : Long.parseLong(value.toString());
    }

    public void close() {
        if (db != null) {
            db.close();
            // Setting db to null sends later calls down the fallback paths and lets openDatabase
            // open it again.
            db = null;
        }
    }
}
