// Stand-in for the Unity Ads SDK (not served by any registry here): no ad to serve, every request answers no fill.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UnityAds {
    private static boolean initialized;

    private UnityAds() {}

    public static boolean isInitialized() {
        return initialized;
    }

    /** Completes at once: marks the SDK initialized, then calls the listener directly. */
    public static void initialize(Context context, String gameId, boolean testMode,
            IUnityAdsInitializationListener listener) {
        // gameId and testMode are ignored; the SDK uses them to initialize.
        initialized = true;
        if (listener != null) {
            listener.onInitializationComplete();
        }
    }

    /** Posts onUnityAdsShowFailure(placementId, NOT_READY, ...): there is never an ad to show. */
    public static void show(Activity activity, String placementId, IUnityAdsShowListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "No fill: no ad to show");
            }
        });
    }

    public enum UnityAdsShowError { NOT_READY }

    public enum UnityAdsShowCompletionState { SKIPPED, COMPLETED }

    public enum UnityAdsInitializationError { INTERNAL_ERROR }
}
