// Stand-in for the Facebook Audience Network SDK (not served by any registry here): no ad to serve, every request answers no fill.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public LoadAdConfig.Builder buildLoadAdConfig() {
        return new LoadAdConfig.Builder();
    }

    /** Posts onError(this, AdError.NO_FILL) to the config's listener. */
    public void loadAd(LoadAdConfig config) {
        LoadAdConfig.answerNoFill(this, config);
    }
}
