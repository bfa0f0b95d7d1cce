// Stand-in for the MoPub SDK (not served by any registry here): no ad to serve, every request answers no fill.
package com.mopub.nativeads;

import android.view.View;

/** Never created here: MoPubNative answers every request with no fill. */
public class NativeAd {
    public void setMoPubNativeEventListener(MoPubNativeEventListener listener) {}

    public interface MoPubNativeEventListener {
        void onImpression(View view);

        void onClick(View view);
    }
}
