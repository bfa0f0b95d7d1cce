/*
 * Loads a native ad view from InterstitialService. When that returns null, it asks NativeAdService
 * with the caller's own listener, so the second answer reaches the caller unfiltered, null or not,
 * and no third source is tried.
 */
package ads.wrapper

import android.content.Context
import android.view.View
import ads.inhouse.InterstitialService
import ads.inhouse.NativeAdService
import ads.listener.AdListener

object NativeAdViewLoader {
    fun loadNativeAdView(ctx: Context, listener: AdListener) {
        InterstitialService.requestNative(ctx, NativeAdViewListener(ctx, listener))
    }

    class NativeAdViewListener(
        private val ctx: Context,
        private val listener: AdListener
    ) : AdListener {
        override fun onBannerResult(adView: View?, format: Int) {
            if (adView == null) {
                NativeAdService.requestNative(ctx, listener)
            } else {
                listener.onBannerResult(adView, format)
            }
        }
    }
}
