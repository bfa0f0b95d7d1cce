/*
 * Runs a full-screen ad through three sources in a fixed order: InterstitialService first,
 * NativeAdService if that fails, and FullScreenService last. Each listener stage either records
 * the success time in AdManager and forwards the result, or starts the next source with a new
 * listener that carries the caller's listener and activity along. Only the final stage forwards a
 * failure, so the caller hears false only after all three sources failed.
 */
package ads.wrapper

import android.app.Activity
import ads.inhouse.FullScreenService
import ads.inhouse.InterstitialService
import ads.inhouse.NativeAdService
import ads.listener.FullAdResultListener

object FullAdLoader {

    fun preloadAll(activity: Activity) {
        InterstitialService.requestInterstitial(activity)
        NativeAdService.requestInterstitial(activity)
    }

    fun loadFullAdWithFallback(activity: Activity, listener: FullAdResultListener) {
        InterstitialService.showInterstitial(activity, FullAdLoadListener(listener, activity))
    }

    class FullAdLoadListener(
        private val listener: FullAdResultListener,
        private val activity: Activity
    ) : FullAdResultListener {
        override fun onInterstitialResult(result: Boolean, format: Int) {
            if (result) {
                AdManager.setLastShownTime(System.currentTimeMillis())
                listener.onInterstitialResult(result, format)
            } else {
                NativeAdService.showInterstitial(activity, FullAdRetryListener(listener, activity))
            }
        }

        class FullAdRetryListener(
            private val listener: FullAdResultListener,
            private val activity: Activity
        ) : FullAdResultListener {
            override fun onInterstitialResult(result: Boolean, format: Int) {
                if (result) {
                    AdManager.setLastShownTime(System.currentTimeMillis())
                    listener.onInterstitialResult(result, format)
                } else {
                    FullScreenService.showFullAds(activity, FullAdResultForwarder(listener))
                }
            }

            class FullAdResultForwarder(
                private val listener: FullAdResultListener
            ) : FullAdResultListener {
                /**
                 * Last stage: the result is forwarded whether true or false, and the time is
                 * recorded only on success, so a failure leaves the cooldown untouched.
                 */
                override fun onInterstitialResult(result: Boolean, format: Int) {
                    if (result) {
                        AdManager.setLastShownTime(System.currentTimeMillis())
                    }
                    listener.onInterstitialResult(result, format)
                }
            }
        }
    }

}
