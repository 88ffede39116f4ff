// Stand-in for AppLovin MAX's MaxAdFormat.
package com.applovin.mediation;

public enum MaxAdFormat {
    /**
     * Only MREC here; AppLovin's MaxAdFormat also has banner, interstitial and rewarded formats.
     */
    MREC
}
