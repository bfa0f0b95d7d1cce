// Stand-in for the Facebook Audience Network SDK (not served by any registry here): no ad to serve, every request answers no fill.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public final class NativeAdView {
    private NativeAdView() {}

    /** Returns a plain empty View: there is no ad content to render. */
    public static View render(Context context, NativeAd nativeAd, NativeAdViewAttributes attributes) {
        // An empty view, unlike the SDK's rendered ad.
        return new View(context);
    }
}
