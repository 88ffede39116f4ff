// Stand-in for the OMID SDK's ad session (g): d() = session id, u() = its state publisher.
package com.iab.omid.library.adcolony.adsession;

import com.iab.omid.library.adcolony.publisher.AdSessionStatePublisher;

public interface g {
    String d();

    AdSessionStatePublisher u();
}
