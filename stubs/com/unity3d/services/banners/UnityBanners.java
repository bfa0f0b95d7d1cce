// Stand-in for the Unity Ads SDK (not served by any registry here): no ad to serve, every request answers no fill.
package com.unity3d.services.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import com.unity3d.services.banners.view.BannerPosition;

public final class UnityBanners {
    private static IUnityBannerListener bannerListener;

    private UnityBanners() {}

    public static void setBannerListener(IUnityBannerListener listener) {
        bannerListener = listener;
    }

    /**
     * Position ignored here; the SDK places banners by it.
     */
    public static void setBannerPosition(BannerPosition position) {}

    /** Posts onUnityBannerError(placementId) to the listener set when the post runs (it may be set after loadBanner). */
    public static void loadBanner(Activity activity, String placementId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            IUnityBannerListener listener = bannerListener;
            if (listener != null) {
                listener.onUnityBannerError(placementId);
            }
        });
    }
}
