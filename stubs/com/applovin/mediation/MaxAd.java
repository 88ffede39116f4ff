// Stand-in for AppLovin MAX's MaxAd (a loaded ad; this stand-in service never fills, so none exists).
package com.applovin.mediation;

/**
 * Declares nothing, unlike AppLovin's MaxAd, which exposes the ad unit id and format.
 */
public interface MaxAd {
}
