// Stand-in for the Facebook Audience Network SDK (not served by any registry here): no ad to serve, every request answers no fill.
package com.facebook.ads;

import android.content.Context;

public class NativeAdViewAttributes {
    public NativeAdViewAttributes(Context context) {}

    /**
     * Colors are ignored; the SDK applies them.
     */
    public NativeAdViewAttributes setBackgroundColor(int color) { return this; }

    public NativeAdViewAttributes setTitleTextColor(int color) { return this; }

    public NativeAdViewAttributes setDescriptionTextColor(int color) { return this; }

    public NativeAdViewAttributes setButtonColor(int color) { return this; }

    public NativeAdViewAttributes setButtonTextColor(int color) { return this; }
}
