// Stand-in for the cursor-mapping helper CursorMapper calls: copies each row's first two columns into the map.
package unnamed;

import android.database.Cursor;

import java.util.Map;

final class RowMapping {
    interface RowMapper {
        Object apply(Object input);
    }

    @SuppressWarnings("unchecked")
    static Object putRows(Map map, Cursor cursor) {
        while (cursor.moveToNext()) {
            map.put(cursor.getString(0), cursor.getString(1));
        }
        return map;
    }
}
