package unnamed;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener of the bindings: debounced, subclasses implement doClick.
 */
public abstract class ClickAction extends DebouncingOnClickListener {
}
