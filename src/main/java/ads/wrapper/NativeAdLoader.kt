/*
 * Looks for a banner view in three sources: InterstitialService first, then NativeAdService when
 * the first yields a null view, then FullScreenService. A non-null view at any stage goes straight
 * to the caller's listener along with its format.
 */
package ads.wrapper

import android.app.Activity
import android.view.View
import ads.inhouse.FullScreenService
import ads.inhouse.InterstitialService
import ads.inhouse.NativeAdService
import ads.listener.AdListener

object NativeAdLoader {

    fun loadAdView(activity: Activity, listener: AdListener) {
        InterstitialService.requestBanner(activity, NativeAdLoadListener(activity, listener))
    }

    class NativeAdLoadListener(
        private val activity: Activity,
        private val listener: AdListener
    ) : AdListener {
        override fun onBannerResult(adView: View?, format: Int) {
            if (adView == null) {
                // first source returned no view, try the next one
                NativeAdService.requestBanner(activity, NativeAdRetryListener(activity, listener))
            } else {
                listener.onBannerResult(adView, format)
            }
        }

        class NativeAdRetryListener(
            private val activity: Activity,
            private val listener: AdListener
        ) : AdListener {
            override fun onBannerResult(adView: View?, format: Int) {
                if (adView == null) {
                    // The caller's listener is passed on unwrapped, so FullScreenService's answer
                    // reaches it directly even when null. With BannerListener, that null triggers
                    // the in-house banner.
                    FullScreenService.loadBanner(activity, listener)
                } else {
                    listener.onBannerResult(adView, format)
                }
            }
        }
    }

}
