// Stand-in for the Facebook Audience Network SDK (not served by any registry here): no ad to serve, every request answers no fill.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {}

    public LoadAdConfig.Builder buildLoadAdConfig() {
        return new LoadAdConfig.Builder();
    }

    /** Posts onError(this, AdError.NO_FILL) to the config's listener. */
    public void loadAd(LoadAdConfig config) {
        LoadAdConfig.answerNoFill(this, config);
    }

    public boolean isAdLoaded() {
        // Always false, unlike the SDK after a load.
        return false;
    }

    public void show() {}
}
