package lib.ads.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import ads.wrapper.AdManager;

/**
 * Screen-side shortcuts to AdManager.
 */
public class AdBanners {

    /**
     * Shows a standard banner in container.
     */
    public static void attachBanner(Activity activity, ViewGroup container) {
        AdManager.instance.showBannerAd(activity, container);
    }

    /**
     * Shows a large native banner in container.
     */
    public static void loadBanner(ViewGroup container) {
        // This takes no activity, unlike attachBanner.
        AdManager.instance.showNativeBanner(container);
    }

    /**
     * Runs the full-screen ad step, then starts intent whatever the ad's result.
     */
    public static void launchWithAd(Activity activity, Intent intent) {
        // The listener ignores success and status, so the next screen opens even when no ad shows
        // or the ad fails.
        AdManager.instance.showFullAd(activity, (success, status) -> activity.startActivity(intent));
    }
}
