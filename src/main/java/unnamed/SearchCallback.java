/*
 * Four callbacks for a search UI: a submitted query, a changed query, and the search opening and
 * closing.
 */
package unnamed;

public interface SearchCallback {

    void onQuerySubmitted(String query);

    void onQueryChanged(String query);

    void onSearchOpened();

    void onSearchClosed();
}
