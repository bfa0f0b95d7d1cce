/*
 * Wraps the Unity Ads SDK to show interstitial ads and load banners, turning SDK callbacks into
 * calls on the caller's FullAdResultListener or AdListener. initialize starts the SDK once, using
 * the game id from resources and the current testMode. loadBanner and showFullAds first check
 * whether the SDK is initialized. If it is not, they report a failed result right away and start
 * initialization, so only a later call can succeed. testMode is read only when initialization
 * actually starts, so setTestMode must come before the first initialize, including the one that
 * loadBanner or showFullAds may trigger.
 */
package ads.inhouse

import android.app.Activity
import android.content.Context
import android.view.View
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds
import com.unity3d.services.banners.IUnityBannerListener
import com.unity3d.services.banners.UnityBanners
import com.unity3d.services.banners.view.BannerPosition
import ads.listener.AdListener
import ads.listener.FullAdResultListener
import ads.resources.R

object FullScreenService {
    private var testMode = false
    /**
     * Reports (false, 3) on show failure and (true, 3) on completion, without checking the
     * completion state, so a skipped ad also reports true; start and click events are ignored.
     */
    class UnityShowListener(private val listener: FullAdResultListener) : IUnityAdsShowListener {

        override fun onUnityAdsShowFailure(
            placementId: String,
            error: UnityAds.UnityAdsShowError,
            message: String
        ) {
            listener.onInterstitialResult(false, 3)
            log("onUnityAdsShowFailure ${error.name}")
        }

        override fun onUnityAdsShowStart(placementId: String) {

        }

        override fun onUnityAdsShowClick(placementId: String) {
        }

        override fun onUnityAdsShowComplete(
            placementId: String,
            state: UnityAds.UnityAdsShowCompletionState
        ) {
            log("onUnityAdsShowComplete $placementId")
            listener.onInterstitialResult(true, 3)
        }


    }

    /**
     * Every message goes to standard output through println with a fixed prefix.
     */
    private fun log(message: String) {
        println("Alex SMUnity $message")
    }

    /**
     * Only logs the outcome: no caller is told when initialization finishes or fails, so callers
     * find out only by calling isInitialized on a later request.
     */
    class UnityInitListener : IUnityAdsInitializationListener {
        override fun onInitializationComplete() {
            log("onInitializationComplete")
        }

        override fun onInitializationFailed(
            error: UnityAds.UnityAdsInitializationError,
            message: String
        ) {
            log("onInitializationFailed ${error.name}")
        }
    }


    /**
     * The guard skips UnityAds.initialize when the SDK is already up, so a later testMode change
     * or game id is not applied to the running SDK.
     */
    fun initialize(context: Context) {
        if (!UnityAds.isInitialized()) {
            log("initUnityAd")
            UnityAds.initialize(
                context,
                context.getString(R.string.unity_game_id),
                testMode,
                UnityInitListener()
            )
        } else {
            log("already init")
        }
    }

    fun setTestMode(testMode: Boolean) {
        this.testMode = testMode
    }

    /**
     * A load error reports (null, 2) and a successful load reports the banner view with 2; unload,
     * show, click and hide events are only logged.
     */
    class UnityBannerListener(private val adViewListener: AdListener) : IUnityBannerListener {

        override fun onUnityBannerError(placementId: String) {
            log("onUnityBannerError $placementId")
            adViewListener.onBannerResult(null, 2)
        }

        override fun onUnityBannerUnloaded(placementId: String) {
            log("onUnityBannerUnloaded")
        }

        override fun onUnityBannerShow(placementId: String) {
            log("onUnityBannerShow")

        }

        override fun onUnityBannerClick(placementId: String) {
            log("onUnityBannerClick")
        }

        override fun onUnityBannerHide(placementId: String) {
            log("onUnityBannerHide")
        }

        override fun onUnityBannerLoaded(placementId: String?, view: View) {
            log("onUnityBannerLoaded")
            adViewListener.onBannerResult(view, 2)

        }
    }

    fun loadBanner(activity: Activity, adViewListener: AdListener) {
        if (UnityAds.isInitialized()) {
            log("already initialized")
            log("showBannerAd")
            UnityBanners.setBannerPosition(BannerPosition.BOTTOM_CENTER)

            UnityBanners.loadBanner(activity, activity.getString(R.string.unity_banner_ads_id))
            UnityBanners.setBannerListener(UnityBannerListener(adViewListener))

        } else {
            // When not initialized, the caller gets an immediate null result, and initialization
            // starts with the test mode set so far. A later call can succeed once it finishes.
            adViewListener.onBannerResult(null, 2)
            log("UnityAds.initialize")
            initialize(activity.applicationContext)
        }
    }

    /**
     * On success the result arrives later through UnityShowListener with code 3. When the SDK is
     * not initialized, the caller gets (false, 2) at once and initialization starts on the
     * application context.
     */
    fun showFullAds(activity: Activity, listener: FullAdResultListener) {
        if (UnityAds.isInitialized()) {
            log("already initialized")
            log("showFullAds")
            UnityAds.show(
                activity,
                activity.getString(R.string.unity_interstitial_ads_id),
                UnityShowListener(listener)
            )
        } else {
            listener.onInterstitialResult(false, 2)
            log("UnityAds.initialize")
            initialize(activity.applicationContext)
        }
    }
}
