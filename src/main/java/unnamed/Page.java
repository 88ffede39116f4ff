/*
 * A success flag paired with a list that is never null; a page has data only when it succeeded and
 * the list isn't empty.
 */
package unnamed;

import java.util.ArrayList;

public class Page<T> {

    private final boolean success;
    private final ArrayList<T> data;

    public Page(boolean success, ArrayList<T> data) {
        this.success = success;
        // A null list becomes an empty one, so getData and hasData never see null.
        this.data = data != null ? data : new ArrayList<>();
    }

    public boolean isSuccess() {
        return success;
    }

    public ArrayList<T> getData() {
        return data;
    }

    public boolean hasData() {
        return success && !data.isEmpty();
    }
}
