// Stand-in for the OMID SDK's registry of live ad sessions.
package unnamed;

import com.iab.omid.library.adcolony.adsession.g;

import java.util.ArrayList;

final class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();
    private final ArrayList<g> adSessions = new ArrayList<>();

    static SessionManager getInstance() {
        return INSTANCE;
    }

    /**
     * Always empty, since this stub never registers a session, unlike the OMID SDK's registry,
     * which holds the sessions that have started.
     */
    Iterable<g> getAdSessions() {
        return adSessions;
    }
}
