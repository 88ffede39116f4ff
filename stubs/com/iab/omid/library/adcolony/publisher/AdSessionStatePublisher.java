// Stand-in for the OMID SDK's ad session state publisher: o(event, timestamp) publishes an event.
package com.iab.omid.library.adcolony.publisher;

public interface AdSessionStatePublisher {
    void o(String event, long timestamp);
}
