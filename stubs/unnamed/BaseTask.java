// Stand-in for the OMID SDK's session event task: holds the target sessions, the event data and its time.
package unnamed;

import java.util.HashSet;

import org.json.JSONObject;

abstract class BaseTask extends OmidTask {
    private final OmidTask.Listener listener;
    protected final HashSet<String> adSessionIds;
    protected final JSONObject data;
    protected final long timestamp;

    BaseTask(OmidTask.Listener listener, HashSet<String> adSessionIds, JSONObject data, long timestamp) {
        this.listener = listener;
        this.adSessionIds = adSessionIds;
        this.data = data;
        this.timestamp = timestamp;
    }

    protected void finish(String event) {
        if (listener != null) {
            listener.onTaskFinished(this);
        }
    }
}
