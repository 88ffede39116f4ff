/*
 * Single-action callback; onComplete defaults to running onAction.
 */
package unnamed;

public interface ActionCallback {

    void onAction();

    default void onComplete() {
        onAction();
    }
}
