// Stand-in for AppLovin MAX's MaxInterstitialAd: never fills; every load ends in onAdLoadFailed.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd {
    static final int NO_FILL = 204;
    private final String adUnitId;
    private MaxAdListener listener;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdLoadFailed(adUnitId, NO_FILL);
            }
        });
    }

    public boolean isReady() {
        return false;
    }

    /**
     * Empty in this stub; in AppLovin MAX it shows a loaded ad.
     */
    public void showAd() {
    }
}
