// Stand-in for AppLovin MAX's MaxAdView: an ad view that never fills; every load ends in onAdLoadFailed.
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {
    private String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public MaxAdView(String adUnitId, MaxAdFormat format, Context context) {
        // The format is ignored here, while AppLovin's view uses it to size the ad.
        this(adUnitId, context);
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    /**
     * Never requests an ad: it always posts onAdLoadFailed with NO_FILL to the main looper, unlike
     * AppLovin's view, which loads from its network.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdLoadFailed(adUnitId, MaxInterstitialAd.NO_FILL);
            }
        });
    }

    /**
     * Does nothing in this stub; AppLovin's view resumes automatic refreshing.
     */
    public void startAutoRefresh() {
    }

    public void destroy() {
        // A failure already posted then finds no listener and is skipped.
        listener = null;
    }
}
