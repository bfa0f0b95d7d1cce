/*
 * Shows a splash screen that races an interstitial ad against a 7-second timer before moving to
 * the next screen. When ad initialization completes, it loads the interstitial and preloads other
 * ads. If the interstitial loads while the timer is still pending, the timer is cancelled and the
 * ad is shown, and dismissing the ad navigates on. If the timer fires first, the interstitial can
 * no longer show, and AdManager's full-screen ad takes over; its result leads to navigation.
 * setNextActivity must be called before navigation, or nothing opens.
 */
package app.ads.ui

import ads.listener.FullAdResultListener
import ads.listener.InitCallback
import ads.wrapper.AdManager
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubInterstitial
import app.main.R

open class SplashActivity : AppCompatActivity() {

    /**
     * Non-null only while the timeout is still pending; the interstitial listener reads it as
     * permission to show.
     */
    private var timeoutHandler: Handler? = null
    private var nextActivity: Class<*>? = null

    private var interstitialAd: MoPubInterstitial? = null

    /**
     * Set once navigation starts, so later calls to openNextActivity do nothing.
     */
    private var activityOpened = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AdManager.initAds(applicationContext, object : InitCallback {
            override fun onComplete(success: Boolean) {
                loadInterstitial()
                AdManager.preloadAds(this@SplashActivity)
            }
        })
        timeoutHandler = Handler(mainLooper)
        timeoutHandler?.postDelayed({
            // Cleared before the handoff, so an interstitial that loads late sees null and stays
            // hidden.
            timeoutHandler = null
            onSplashTimeout(this@SplashActivity)
        }, 7000)
    }

    override fun onDestroy() {
        interstitialAd?.destroy()
        // Drops the pending timeout so it cannot fire after the activity is destroyed.
        timeoutHandler?.removeCallbacksAndMessages(null)
        timeoutHandler = null
        super.onDestroy()
    }

    fun setNextActivity(cls: Class<*>) {
        nextActivity = cls
    }

    private fun onSplashTimeout(activity: SplashActivity) {
        AdManager.loadFullAd(activity, object : FullAdResultListener {
            override fun onInterstitialResult(success: Boolean, resultCode: Int) {
                // Navigates whatever success or resultCode is reported.
                activity.openNextActivity()
            }
        })
    }

    private fun loadInterstitial() {
        interstitialAd = MoPubInterstitial(this, getString(R.string.interstitial_ad_unit_id))
        interstitialAd!!.setInterstitialAdListener(object : MoPubInterstitial.InterstitialAdListener {
            override fun onInterstitialLoaded(moPubInterstitial: MoPubInterstitial) {
                log("onInterstitialLoaded")
                // Skip showing once navigation has already happened or the timeout has fired and
                // taken its own path, so the ad never appears over the next screen.
                if (interstitialAd!!.isReady && !activityOpened && timeoutHandler != null) {
                    timeoutHandler!!.removeCallbacksAndMessages(null)
                    interstitialAd!!.show()
                }
            }

            override fun onInterstitialFailed(moPubInterstitial: MoPubInterstitial, moPubErrorCode: MoPubErrorCode) {
                log("onInterstitialFailed " + moPubErrorCode.intCode)
            }

            override fun onInterstitialShown(moPubInterstitial: MoPubInterstitial) {
                log("onInterstitialShown")
            }

            override fun onInterstitialClicked(moPubInterstitial: MoPubInterstitial) {
                log("onInterstitialClicked")
            }

            override fun onInterstitialDismissed(moPubInterstitial: MoPubInterstitial) {
                log("onInterstitialDismissed")
                openNextActivity()
            }
        })
        log("request ad")
        interstitialAd!!.load()
    }

    fun log(message: String) {
        println("Sam Splash " + message)
    }

    fun openNextActivity() {
        // If nextActivity is still null, the flag is set anyway, so no later call can navigate.
        if (!activityOpened) {
            log("openActivity")
            activityOpened = true
            nextActivity?.let {
                startActivity(Intent(this, it))
                finish()
            }
        }
    }
}
