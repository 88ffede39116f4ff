/*
 * Row mapper that holds a map; applying it casts the input to a Cursor and hands both to
 * RowMapping.putRows.
 */
package unnamed;

import android.database.Cursor;

import java.util.Map;

final class CursorMapper implements RowMapping.RowMapper {
    private final Map map;

    private CursorMapper(Map map) {
        this.map = map;
    }

    public static RowMapping.RowMapper of(Map map) {
        return new CursorMapper(map);
    }

    @Override
    public Object apply(Object cursor) {
        return RowMapping.putRows(map, (Cursor) cursor);
    }
}
