/*
 * Loads and delivers Audience Network ads through one shared object. Banner and native requests
 * build a new ad on each call and hand the resulting view, or null on error, to the caller's
 * AdListener. Interstitials keep one ad in the object's state, together with the listener of the
 * current show. showInterstitial either shows a loaded ad or reports failure, and in both cases
 * then calls requestInterstitial to prepare the next one. Dismissal callbacks report completion
 * and start another load, so the cycle continues without the caller requesting again.
 */
package ads.inhouse

import android.content.Context
import android.graphics.Color
import android.view.View
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.facebook.ads.AudienceNetworkAds
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdListener
import com.facebook.ads.NativeAdView
import com.facebook.ads.NativeAdViewAttributes
import ads.listener.AdListener
import ads.listener.FullAdResultListener
import ads.listener.LoadCallback
import ads.base.R

object NativeAdService {
    /**
     * The single interstitial kept between calls. It is null until first requested and is reset to
     * null when a show finds it not loaded, which sends the next request down the first-load path.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * Listener of the show in progress. showInterstitial sets it, and it is cleared after it
     * receives one result, so each show is reported at most once.
     */
    private var interstitialListener: FullAdResultListener? = null
    /**
     * Both interstitial listeners send the load outcome here when it is non-null, and dismissal
     * resets it to null.
     */
    private var completeCallback: LoadCallback? = null

    /**
     * The same fixed colour scheme is applied to every rendered native ad view.
     */
    private fun buildNativeAttributes(context: Context): NativeAdViewAttributes =
        NativeAdViewAttributes(context)
            .setBackgroundColor(Color.LTGRAY)
            .setTitleTextColor(Color.BLUE)
            .setDescriptionTextColor(Color.DKGRAY)
            .setButtonColor(Color.DKGRAY)
            .setButtonTextColor(Color.WHITE)


    //------------------------------------Banner----------------------------------------------
    fun requestBanner(ctx: Context, listener: AdListener) {
        println("Tobin fb banner requesting ")
        // Banners use the fixed 50-high banner size and the unit id from resources.
        loadBannerAd(ctx, ctx.getString(R.string.fb_banner_ads_id), AdSize.BANNER_HEIGHT_50, listener)
    }

    /**
     * Holds the AdView so a successful load can hand that same view to the caller; on error the
     * caller gets null instead.
     */
    class BannerAdListener(private val listener: AdListener, private val view: AdView) :
        com.facebook.ads.AdListener {

        override fun onAdClicked(ad: Ad?) {
        }

        override fun onError(ad: Ad?, error: AdError?) {
            listener.onBannerResult(null, 2)
            println("Tobin fb banner onError ${error?.errorMessage}")
        }

        override fun onAdLoaded(ad: Ad?) {
            listener.onBannerResult(view, 2)
            println("Tobin fb banner onAdLoaded ")
        }

        override fun onLoggingImpression(ad: Ad?) {
        }
    }


    //------------------------------------Native----------------------------------------------
    fun requestNative(ctx: Context, listener: AdListener) {
        // A new NativeAd is made for each call, and the listener keeps a reference to it because
        // rendering needs the loaded ad object.
        val nativeAd: NativeAd = NativeAd(ctx, ctx.getString(R.string.fb_native_ads_id))
        println("Tobin fb native requesting ")
        nativeAd.loadAd(
            nativeAd.buildLoadAdConfig()
                .withAdListener(NativeLoadListener(listener, ctx, nativeAd)).build()
        )
    }

    class NativeLoadListener(
        private val listener: AdListener,
        private val context: Context,
        private val nativeAd: NativeAd
    ) : NativeAdListener {
        override fun onAdClicked(ad: Ad?) {
        }

        override fun onError(ad: Ad?, error: AdError?) {
            listener.onBannerResult(null, 1)
            println("Tobin fb native onError ${error?.errorMessage}")
        }

        override fun onAdLoaded(ad: Ad?) {
            // Renders the loaded ad into a ready-made view with the shared colour attributes, then
            // passes that view to the caller.
            val subview: View = NativeAdView.render(
                context, nativeAd, buildNativeAttributes(context)
            )
            listener.onBannerResult(subview, 2)
            println("Tobin fb native onAdLoaded ")
        }

        override fun onLoggingImpression(ad: Ad?) {
        }

        override fun onMediaDownloaded(ad: Ad?) {
        }

    }

    //------------------------------------Full_Ads----------------------------------------------
    fun requestInterstitial(ctx: Context) {
        println("Tobin fb mInterstitialAd requestInterstitialAd ")
        // There are three cases. With no ad yet, a load starts with FirstInterstitialListener. An
        // ad that is already loaded is kept so it can be shown. Otherwise a new ad object replaces
        // the unloaded one and loads with ReloadingInterstitialListener.
        if (interstitialAd == null) {
            interstitialAd = InterstitialAd(ctx, ctx.getString(R.string.fb_interstitial_ads_id))
            interstitialAd!!.loadAd(
                interstitialAd!!.buildLoadAdConfig()
                    .withAdListener(FirstInterstitialListener(ctx)).build()
            )
            println("Tobin fb full requesting")
        } else if (interstitialAd!!.isAdLoaded) {
            println("Tobin fb mInterstitialAd already loaded")
        } else {
            println("Tobin fb mInterstitialAd requesting")
            interstitialAd = InterstitialAd(ctx, ctx.getString(R.string.fb_interstitial_ads_id))
            interstitialAd!!.loadAd(
                interstitialAd!!.buildLoadAdConfig()
                    .withAdListener(ReloadingInterstitialListener(ctx)).build()
            )
        }
    }

    fun showInterstitial(ctx: Context, listener: FullAdResultListener?) {
        println("Tobin fb mInterstitialAd showInterstitialAd ")
        interstitialListener = listener
        // The null-aware check sends a missing ad down the same path as an unloaded one.
        if (interstitialAd?.isAdLoaded == true) {
            interstitialAd!!.show()
            println("Tobin fb mInterstitialAd show fb ad ")
        } else {
            println("Tobin fb mInterstitialAd no fb ad loaded callback ")
            // Reports failure at once and clears both the listener and the ad, so the request
            // below starts from the first-load branch.
            interstitialListener?.onInterstitialResult(false, 2)
            interstitialListener = null
            interstitialAd = null
        }
        // Initialises the SDK if needed before the follow-up request. For example, after a failed
        // show the ad is null, so requestInterstitial creates and loads a new one.
        if (!AudienceNetworkAds.isInitialized(ctx)) {
            AudienceNetworkAds.initialize(ctx)
        }
        requestInterstitial(ctx)
    }

    /**
     * Handles loads that replace an existing unloaded ad. Its callbacks match
     * FirstInterstitialListener apart from log output.
     */
    class ReloadingInterstitialListener(private val context: Context) : InterstitialAdListener {
        override fun onAdClicked(ad: Ad?) {

        }

        override fun onError(ad: Ad?, error: AdError?) {
            if (completeCallback != null) {
                completeCallback!!.onComplete(false)
            }
            println("Tobin onError fb mInterstitialAd ${error!!.errorMessage}")
        }

        override fun onAdLoaded(ad: Ad?) {
            if (completeCallback != null) {
                completeCallback!!.onComplete(true)
            }
            println("Tobin fb mInterstitialAd onAdLoaded")
        }

        /**
         * Reports completion to the current show's listener once and drops the load callback. It
         * then calls requestInterstitial so a further ad is prepared for the next show.
         */
        override fun onInterstitialDismissed(ad: Ad?) {
            if (interstitialListener != null) {
                interstitialListener!!.onInterstitialResult(true, 2)
                interstitialListener = null
            }
            completeCallback = null
            println("Tobin fb mInterstitialAd onAdClosed")
            requestInterstitial(context)
        }

        override fun onInterstitialDisplayed(ad: Ad?) {
            println("Tobin fb mInterstitialAd onInterstitialDisplayed")
        }

        override fun onLoggingImpression(ad: Ad?) {
            println("Tobin fb mInterstitialAd onLoggingImpression")

        }

    }

    /**
     * Listener for the interstitial requested when no ad object exists yet
     */
    class FirstInterstitialListener(private val context: Context) : InterstitialAdListener {
        override fun onAdClicked(ad: Ad?) {

        }

        override fun onError(ad: Ad?, error: AdError?) {
            if (completeCallback != null) {
                completeCallback!!.onComplete(false)
            }
            println("Tobin onError fb mInterstitialAd ${error!!.errorMessage}")
        }

        override fun onAdLoaded(ad: Ad?) {
            if (completeCallback != null) {
                completeCallback!!.onComplete(true)
            }
            println("Tobin onError fb mInterstitialAd onAdLoaded ")
        }

        /**
         * Handles dismissal the same way as ReloadingInterstitialListener: one completion report,
         * the callback cleared, and the next load requested.
         */
        override fun onInterstitialDismissed(ad: Ad?) {
            if (interstitialListener != null) {
                interstitialListener!!.onInterstitialResult(true, 2)
                interstitialListener = null
            }
            completeCallback = null
            requestInterstitial(context)
        }

        override fun onInterstitialDisplayed(ad: Ad?) {
            println("Tobin fb mInterstitialAd onInterstitialDisplayed")

        }

        override fun onLoggingImpression(ad: Ad?) {
            println("Tobin fb mInterstitialAd onLoggingImpression")
        }

    }

    /**
     * Shared by banner requests. It creates the AdView for the given unit and size, attaches
     * BannerAdListener and starts the load; the result arrives only through that listener.
     */
    private fun loadBannerAd(
        context: Context,
        adUnitId: String,
        size: AdSize,
        listener: AdListener
    ) {
        val adView = AdView(context, adUnitId, size)
        val loadAdConfig =
            adView.buildLoadAdConfig().withAdListener(BannerAdListener(listener, adView)).build()
        adView.loadAd(loadAdConfig)
    }

}
