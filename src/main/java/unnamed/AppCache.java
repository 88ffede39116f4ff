/*
 * Keeps each promoted app as one JSON row in the "apps" table.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

// Promoted apps, kept in the same database as the ringtones.
public class AppCache extends RingtoneDatabase {

    public AppCache(Context context) {
        super(context);
    }

    public void clear() {
        // Every method is a no-op, or returns an empty list, when db is null.
        if (db != null) {
            db.delete("apps", null, null);
        }
    }

    public void add(AdSlot app) {
        if (db != null) {
            ContentValues values = new ContentValues();
            // The whole object is serialized with the shared Gson, so getAll restores every field
            // it wrote.
            values.put("data", JsonField.GSON.toJson(app));
            db.insert("apps", null, values);
        }
    }

    public ArrayList<AdSlot> getAll() {
        ArrayList<AdSlot> apps = new ArrayList<>();
        if (db != null) {
            // Ordering by rowid returns the apps in insertion order, unless rowids are reused
            // after deletes.
            try (Cursor c = db.rawQuery("SELECT data FROM apps ORDER BY rowid", null)) {
                while (c.moveToNext()) {
                    apps.add(JsonField.GSON.fromJson(c.getString(0), AdSlot.class));
                }
            }
        }
        return apps;
    }
}
