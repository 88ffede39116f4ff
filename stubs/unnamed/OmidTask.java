// Stand-in for the OMID SDK's async task base and its completion listener.
package unnamed;

import android.os.AsyncTask;

abstract class OmidTask extends AsyncTask<Object, Void, Object> {
    interface Listener {
        void onTaskFinished(OmidTask task);
    }
}
