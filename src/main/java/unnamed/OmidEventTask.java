/*
 * Background task that turns its JSON data into a string off the main thread, then passes that
 * string as an event to the matching OMID ad sessions before the base finish runs. doInBackground
 * calls describe, its result arrives in onPostExecute, and finish notifies the sessions first. If
 * SessionManager.getInstance returns null, no session is notified but the base finish still runs.
 */
package unnamed;

import com.iab.omid.library.adcolony.adsession.g;

import java.util.HashSet;

import org.json.JSONObject;

public class OmidEventTask extends BaseTask {

    public OmidEventTask(OmidTask.Listener listener, HashSet<String> sessionIds, JSONObject data, long timestamp) {

        super(listener, sessionIds, data, timestamp);
    }

    private void notifySessions(String event) {
        SessionManager sessionManager = SessionManager.getInstance();
        if (sessionManager != null) {
            for (g session : sessionManager.getAdSessions()) {
                if (adSessionIds.contains(session.d())) {
                    session.u().o(event, timestamp);
                }
            }
        }
    }

    @Override
    protected void finish(String event) {
        notifySessions(event);
        super.finish(event);
    }

    /**
     * Ignores its parameters, so the event is the whole JSON data as text.
     */
    protected String describe(Object ... params) {
        return data.toString();
    }

    @Override
    protected void onPostExecute(Object result) {
        finish((String) result);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return describe(params);
    }
}
