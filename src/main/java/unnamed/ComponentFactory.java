/*
 * Builds a HandlerAdapter by passing the handler, context, settings and callbacks straight to its
 * constructor.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

public class ComponentFactory {

    public HandlerAdapter create(
            Handler handler, Context context,
            Settings settings, Callbacks callback) {
        return new HandlerAdapter(
                handler,
                context,
                settings, callback);

    }
}
