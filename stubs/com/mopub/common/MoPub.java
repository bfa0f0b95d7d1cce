// Stand-in for the MoPub SDK (not served by any registry here): no ad to serve, every request answers no fill.
package com.mopub.common;

import android.content.Context;

public final class MoPub {
    private static boolean sdkInitialized;

    private MoPub() {}

    public static boolean isSdkInitialized() {
        return sdkInitialized;
    }

    /** Completes at once: marks the SDK initialized, then calls the listener directly. */
    public static void initializeSdk(Context context, SdkConfiguration configuration,
            SdkInitializationListener listener) {
        sdkInitialized = true;
        if (listener != null) {
            listener.onInitializationFinished();
        }
    }
}
