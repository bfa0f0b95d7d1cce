// Stand-in for the Facebook Audience Network SDK (not served by any registry here): no ad to serve, every request answers no fill.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/** What loadAd takes: the listener that hears the answer. */
public final class LoadAdConfig {
    private final AdListener listener;

    private LoadAdConfig(AdListener listener) {
        this.listener = listener;
    }

    /** Posts onError(ad, AdError.NO_FILL) to the config's listener. */
    static void answerNoFill(Ad ad, LoadAdConfig config) {
        // Always no fill, unlike the SDK, which requests an ad.
        new Handler(Looper.getMainLooper()).post(() -> config.listener.onError(ad, AdError.NO_FILL));
    }

    public static final class Builder {
        private AdListener listener;

        public Builder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadAdConfig build() {
            return new LoadAdConfig(listener);
        }
    }
}
