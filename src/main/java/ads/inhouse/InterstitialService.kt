/*
 * Wraps the MoPub SDK for banner, native and interstitial ads, keeping the interstitial state in
 * fields of this singleton. initialize must finish before banners or native ads can load. Before
 * that, requestBanner reports (null, -1), while requestNative does nothing and never calls its
 * listener. For interstitials, requestInterstitial creates and loads the single MoPubInterstitial,
 * and showInterstitial stores the caller's listener and shows the ad if it is ready. When the ad
 * is dismissed, the listener receives (true, 2), the time is recorded through AdManager and
 * another interstitial is requested. Load failures are passed only to loadCallback when it is
 * non-null, so a caller waiting on a show hears nothing from a failed load.
 */
package ads.inhouse

import android.app.Activity
import android.content.Context
import android.view.View
import com.mopub.common.MoPub
import com.mopub.common.SdkConfiguration
import com.mopub.common.logging.MoPubLog
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubInterstitial
import com.mopub.mobileads.MoPubView
import com.mopub.nativeads.AdapterHelper
import com.mopub.nativeads.FacebookAdRenderer
import com.mopub.nativeads.MoPubNative
import com.mopub.nativeads.MoPubStaticNativeAdRenderer
import com.mopub.nativeads.NativeAd
import com.mopub.nativeads.NativeErrorCode
import com.mopub.nativeads.RequestParameters
import com.mopub.nativeads.ViewBinder
import ads.listener.AdListener
import ads.listener.FullAdResultListener
import ads.listener.InitCallback
import ads.listener.LoadCallback
import ads.resources.R
import ads.wrapper.AdManager
import java.util.EnumSet

object InterstitialService {
    /**
     * The one interstitial this object manages: requestInterstitial replaces it when it is not
     * ready, and showInterstitial sets it to null when there is nothing ready to show.
     */
    private var interstitialAd: MoPubInterstitial? = null
    /**
     * Set by showInterstitial and cleared after its result is delivered, so each show reports to
     * its listener at most once.
     */
    private var fullScreenListener: FullAdResultListener? = null
    private var loadCallback: LoadCallback? = null
    /**
     * One flag shared by all banners: a load arms it, and the first onBannerFailed from any banner
     * reports and disarms it, so later failures are dropped until the next load.
     */
    private var reportBannerFailure = false

    /**
     * Keeps the MoPubView created in loadBanner so that the loaded result hands back that view and
     * not the nullable callback argument.
     */
    class BannerAdListener(private val listener: AdListener, private val view: MoPubView) : MoPubView.BannerAdListener {
        override fun onBannerFailed(banner: MoPubView?, errorCode: MoPubErrorCode?) {
            if (reportBannerFailure) {
                reportBannerFailure = false
                listener.onBannerResult(null, -1)
            }
        }

        override fun onBannerLoaded(banner: MoPubView) {
            listener.onBannerResult(view, 2)
        }

        override fun onBannerClicked(banner: MoPubView?) {
        }

        override fun onBannerCollapsed(banner: MoPubView?) {
        }

        override fun onBannerExpanded(banner: MoPubView?) {
        }


    }

    /**
     * Builds a new MoPubView on every call. If the SDK is not initialized, it reports (null, -1)
     * at once and does not start initialization.
     */
    private fun loadBanner(
        context: Context,
        adUnitId: String,
        adSize: MoPubView.MoPubAdSize,
        listener: AdListener
    ) {
        if (MoPub.isSdkInitialized()) {
            val adView = MoPubView(context)
            adView.adUnitId = adUnitId
            adView.adSize = adSize
            // The flag and listener must be set before loadAd, which may fail at once; otherwise
            // that failure is dropped by onBannerFailed or reaches no listener.
            reportBannerFailure = true
            adView.bannerAdListener = BannerAdListener(listener, adView)
            adView.loadAd(adSize)
        } else {
            listener.onBannerResult(null, -1)
        }
    }

    /**
     * Reached only from the SDK's completion callback in initialize, and it always reports true.
     */
    private fun notifySdkInitialized(onInitComplete: InitCallback) {
        onInitComplete.onComplete(true)
        println("Alex Mopub initializeSdked")
    }

    fun requestBanner(ctx: Context, listener: AdListener) {
        println("Alexander Mopub banner requesting ")

        val bannerID = ctx.getString(R.string.mopub_banner_ads_id)
        loadBanner(ctx, bannerID, MoPubView.MoPubAdSize.HEIGHT_50, listener)
    }

    /**
     * adUnit is the key for SdkConfiguration. If the SDK is already initialized, the callback runs
     * at once with true; otherwise it runs from MoPub's completion listener. Neither path reports
     * false.
     */
    fun initialize(ctx: Context, adUnit: String, onInitComplete: InitCallback) {
        if (!MoPub.isSdkInitialized()) {
            val sdkConfiguration =
                SdkConfiguration.Builder(adUnit).withLogLevel(MoPubLog.LogLevel.INFO).build()

            MoPub.initializeSdk(ctx, sdkConfiguration) {
                notifySdkInitialized(onInitComplete)
            }

        } else {
            onInitComplete.onComplete(true)
        }
    }


    /**
     * The result arrives through NativeAdListener as (view, 1) or (null, 1). When the SDK is not
     * initialized, nothing is requested and the listener is never called.
     */
    fun requestNative(ctx: Context, listener: AdListener) {
        if (MoPub.isSdkInitialized()) {
            val moPubNative = MoPubNative(
                ctx, ctx.getString(R.string.mopub_native_ads_id),
                NativeAdListener(ctx, listener)
            )


            // Lists the assets asked of the ad network, matching the views bound in the two
            // binders below.
            val desiredAssets: EnumSet<RequestParameters.NativeAdAsset> = EnumSet.of(
                RequestParameters.NativeAdAsset.TITLE,
                RequestParameters.NativeAdAsset.TEXT,
                RequestParameters.NativeAdAsset.ICON_IMAGE,
                RequestParameters.NativeAdAsset.MAIN_IMAGE,
                RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT,
                RequestParameters.NativeAdAsset.SPONSORED
            )
            val viewBinder = ViewBinder.Builder(R.layout.native_ad_layout)
                .titleId(R.id.native_title)
                .textId(R.id.native_text)
                .mainImageId(R.id.native_main_image)
                .iconImageId(R.id.native_icon_image)
                .callToActionId(R.id.native_cta)
                .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                .sponsoredTextId(R.id.native_sponsored_text_view)
                .build()

            val facebookViewBinder = FacebookAdRenderer.FacebookViewBinder.Builder(R.layout.native_ad_facebook_layout)
                .titleId(R.id.native_title)
                .textId(R.id.native_text)
                .mediaViewId(R.id.native_media_view)
                .adIconViewId(R.id.native_ad_icon_view)
                .callToActionId(R.id.native_cta)
                .adChoicesRelativeLayoutId(R.id.native_ad_choices_relative_layout)
                .build()

            // Both renderers are registered so that Facebook-backed ads and static MoPub ads each
            // have a layout to render into.
            moPubNative.registerAdRenderer(FacebookAdRenderer(facebookViewBinder))
            moPubNative.registerAdRenderer(MoPubStaticNativeAdRenderer(viewBinder))
            val requestParameters: RequestParameters =
                RequestParameters.Builder().desiredAssets(desiredAssets).build()

            moPubNative.makeRequest(requestParameters)
        }
    }


    class NativeAdListener(
        private val context: Context,
        private val listener: AdListener
    ) :
        MoPubNative.MoPubNativeNetworkListener {

        /**
         * Builds the ad view through AdapterHelper and reports it with code 1 after attaching an
         * event listener that only logs impressions.
         */
        override fun onNativeLoad(nativeAd: NativeAd?) {
            val adapterHelper = AdapterHelper(context, 0, 3)
            val binder = ViewBinder.Builder(0).build()
            val adView: View = adapterHelper.getAdView(null, null, nativeAd, binder)
            nativeAd!!.setMoPubNativeEventListener(NativeEventListener())
            listener.onBannerResult(adView, 1)
        }

        override fun onNativeFail(errorCode: NativeErrorCode?) {
            listener.onBannerResult(null, 1)
        }

        class NativeEventListener : NativeAd.MoPubNativeEventListener {
            override fun onImpression(view: View?) {
                println("onImpression$view")
            }

            override fun onClick(view: View?) {
            }
        }

    }


    /**
     * Attached when requestInterstitial replaces an existing ad that is not ready. Its behavior
     * matches FullscreenInterstitialListener except for the log text.
     */
    class InterstitialListener(private val activity: Activity) : MoPubInterstitial.InterstitialAdListener {
        override fun onInterstitialDismissed(interstitial: MoPubInterstitial?) {
            println("Alexander Mopub mInterstitialAd OnAdClosed")
            AdManager.setLastShownTime(System.currentTimeMillis())
            // The null check followed by clearing means a dismissal reports to a given listener
            // only once, even if more callbacks follow.
            if (fullScreenListener != null) {
                fullScreenListener?.onInterstitialResult(true, 2)
                fullScreenListener = null
            }
            loadCallback = null
            // Loads the next ad right after dismissal so a later showInterstitial can find one
            // ready.
            requestInterstitial(activity)
        }

        override fun onInterstitialLoaded(interstitial: MoPubInterstitial?) {
            println("Alexander Mopub mInterstitialAd loaded")
        }

        override fun onInterstitialFailed(
            interstitial: MoPubInterstitial?,
            errorCode: MoPubErrorCode?
        ) {
            println("Alexander Mopub mInterstitialAd OnAdError 1 ${errorCode!!.name} ${errorCode.intCode}")
            // A failed load notifies only loadCallback. interstitialAd stays set but not ready, so
            // the next requestInterstitial replaces it.
            loadCallback?.onComplete(false)

        }

        override fun onInterstitialShown(interstitial: MoPubInterstitial?) {
        }

        override fun onInterstitialClicked(interstitial: MoPubInterstitial?) {
        }

    }


    /**
     * Attached when requestInterstitial creates an ad while none existed, as on the first request
     * or after showInterstitial has cleared interstitialAd.
     */
    class FullscreenInterstitialListener(private val activity: Activity) : MoPubInterstitial.InterstitialAdListener {
        override fun onInterstitialDismissed(interstitial: MoPubInterstitial?) {
            println("Alexander Mopub mInterstitialAd OnAdClosed")
            AdManager.setLastShownTime(System.currentTimeMillis())
            if (fullScreenListener != null) {

                fullScreenListener?.onInterstitialResult(true, 2)
                fullScreenListener = null
            }
            loadCallback = null
            requestInterstitial(activity)
        }

        override fun onInterstitialLoaded(interstitial: MoPubInterstitial?) {
            println("Alexander Mopub mInterstitialAd loaded")
        }

        override fun onInterstitialFailed(
            interstitial: MoPubInterstitial?,
            errorCode: MoPubErrorCode?
        ) {
            println("Alexander Mopub mInterstitialAd OnAdError 2 ${errorCode!!.name} ${errorCode.intCode}")
            loadCallback?.onComplete(false)
        }

        override fun onInterstitialShown(interstitial: MoPubInterstitial?) {
        }

        override fun onInterstitialClicked(interstitial: MoPubInterstitial?) {
        }
    }

    /**
     * Covers three cases: an existing ready ad is kept as it is; an existing ad that is not ready
     * is replaced and loaded with InterstitialListener; when there is none, a new one is created
     * and loaded with FullscreenInterstitialListener.
     */
    fun requestInterstitial(activity: Activity) {

        if (interstitialAd != null) {
            if (interstitialAd?.isReady == true) {
                println("Alexander Mopub mInterstitialAd already loaded")
            } else {
                println("Alexander Mopub mInterstitialAd requesting")
                interstitialAd = MoPubInterstitial(
                    activity,
                    activity.getString(R.string.mopub_interstitial_ads_id)
                )

                interstitialAd!!.interstitialAdListener = InterstitialListener(activity)
                interstitialAd!!.load()
            }
        } else {
            println("Alexander Mopub mInterstitialAd requesting")
            interstitialAd = MoPubInterstitial(
                activity,
                activity.getString(R.string.mopub_interstitial_ads_id)
            )

            interstitialAd!!.interstitialAdListener = FullscreenInterstitialListener(activity)
            interstitialAd!!.load()
            println("Alexander Mopub full requesting")
        }

    }

    /**
     * The listener is stored before showing so the dismissal callback can reach it. For example,
     * on a first call with interstitialAd null, isReady is not true, so the caller gets (false,
     * 2), both fields are cleared and requestInterstitial takes its null branch to load a fresh
     * ad.
     */
    fun showInterstitial(activity: Activity, listener: FullAdResultListener?) {
        this.fullScreenListener = listener
        println("EntryFull showAd showInterstitialAd Mopub")
        if (interstitialAd?.isReady == true) {
            interstitialAd?.show()
            println("EntryFull showAd showInterstitialAd Mopub show")
            // Requests again right after show; which branch of requestInterstitial runs depends on
            // isReady at that moment.
            requestInterstitial(activity)
        } else {
            fullScreenListener?.onInterstitialResult(false, 2)
            interstitialAd = null
            fullScreenListener = null
            requestInterstitial(activity)
        }
    }


}
