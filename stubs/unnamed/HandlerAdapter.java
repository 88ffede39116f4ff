// Stand-in for the component ComponentFactory builds.
package unnamed;

import android.content.Context;
import android.os.Handler;

public class HandlerAdapter {
    HandlerAdapter(Handler handler, Context context, Settings settings, Callbacks callbacks) {
    }
}
