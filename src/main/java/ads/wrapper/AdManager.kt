/*
 * Acts as the single entry point of the ad layer. Callers set up the review and interstitial
 * services once, then ask for banners, native banners and full-screen ads, and each request goes
 * to a loader object that tries several ad sources in turn. The banner calls size the given
 * container and insert a placeholder view, and a listener then replaces it with the delivered ad
 * or an in-house one. The shared state is the review manager and info, one Volley queue, and the
 * time of the last full ad, which blocks showFullAd until 15 seconds have passed.
 */
package ads.wrapper

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.preference.PreferenceManager
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import ads.base.R
import ads.listener.AdListener
import ads.listener.FullAdResultListener
import ads.listener.InitCallback
import ads.inhouse.FullScreenService
import ads.inhouse.InhouseAdManager
import ads.inhouse.InterstitialService

object AdManager {

    @JvmField
    val instance = this

    /**
     * Epoch milliseconds of the last full-screen ad that reported success. The start value of 0
     * means none yet, so the first cooldown check always passes.
     */
    private var lastShownTime = 0L
    private var reviewManager: ReviewManager? = null
    private var reviewInfo: ReviewInfo? = null
    /**
     * Created lazily by sharedRequestQueue and reused for every later request.
     */
    private var requestQueue: RequestQueue? = null

    interface ReviewCallback {
        fun onComplete(success: Boolean)
    }

    fun enableTestMode() {
        FullScreenService.setTestMode(true)
    }

    /**
     * initListener is handed only to InterstitialService.initialize. The review flow request
     * completes on its own, and its outcome never reaches that listener.
     */
    fun initAds(ctx: Context, initListener: InitCallback) {
        reviewManager = ReviewManagerFactory.create(ctx)
        reviewManager!!.requestReviewFlow().addOnCompleteListener { task ->
            if (task.isSuccessful) reviewInfo = task.result
        }
        InterstitialService.initialize(ctx, ctx.getString(R.string.mopub_entry_full_ads_id), initListener)
    }

    /**
     * Stores the response text unchanged under the key "inhouse" in the default shared
     * preferences. A failed request leaves any earlier stored value in place. The optional
     * listener hears true or false, and Volley delivers both callbacks on the main thread.
     */
    fun fetchInhouseAd(ctx: Context, initListener: InitCallback?) {
        sharedRequestQueue(ctx)
            .add(StringRequest(Request.Method.GET, ctx.getString(R.string.ad_server_url), { response ->
                println("Robin inhouse response $response")
                PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("inhouse", response).apply()
                initListener?.onComplete(true)
            }, { error ->
                initListener?.onComplete(false)
                println("Robin response error")
            }))
    }

    /** The one Volley queue of the ad layer, made from the application context on first use. */
    internal fun sharedRequestQueue(ctx: Context): RequestQueue =
        requestQueue ?: Volley.newRequestQueue(ctx.applicationContext).also { requestQueue = it }

    fun launchReviewPopup(activity: Activity, reviewCallBack: ReviewCallback) {

        // initAds creates reviewManager and keeps reviewInfo once the flow request succeeds. While
        // either is null the call does nothing, and reviewCallBack is never invoked.
        if (reviewManager != null && reviewInfo != null) {
            println("Robin launch Popup request")
            val flow = reviewManager!!.launchReviewFlow(activity, reviewInfo!!)
            flow.addOnCompleteListener { task ->
                println("Robin launchReviewPopup ${task.isSuccessful}")
                reviewCallBack.onComplete(task.isSuccessful)
            }
        }
    }

    /**
     * Asks only InterstitialService and NativeAdService to request ahead of time.
     * FullScreenService, the last fallback of showFullAd, is not asked here.
     */
    fun preloadAds(activity: Activity) {
        FullAdLoader.preloadAll(activity)
    }

    /**
     * FullAdLoader's listeners call this whenever a full ad reports success, and the value feeds
     * canShowFullAd.
     */
    fun setLastShownTime(currentTimeMillis: Long) {
        lastShownTime = currentTimeMillis
    }

    /**
     * The placeholder stays in the container until BannerListener receives a result and clears it.
     */
    fun showBannerAd(activity: Activity, container: ViewGroup) {
        sizeContainer(container, R.dimen.ad_banner_width, R.dimen.ad_banner_height)
        container.addView(inflateAdView(container.context))
        showNativeAd(activity, BannerListener(container))
    }

    fun showNativeAd(activity: Activity, adViewListener: AdListener) {
        NativeAdLoader.loadAdView(activity, adViewListener)
    }

    /**
     * While the cooldown is still running, the listener is told false with format 0 at once, and
     * no ad source is asked.
     */
    fun showFullAd(activity: Activity, fullAdListener: FullAdResultListener) {
        if (canShowFullAd()) {
            FullAdLoader.loadFullAdWithFallback(activity, fullAdListener)
        } else {
            fullAdListener.onInterstitialResult(false, 0)
        }
    }

    fun loadNativeAd(ctx: Context, adViewListener: AdListener) {
        NativeAdViewLoader.loadNativeAdView(ctx, adViewListener)
    }

    /**
     * Follows the same steps as showBannerAd, but uses the large banner size and goes through
     * NativeAdViewLoader, with NativeBannerListener as the final receiver.
     */
    fun showNativeBanner(container: ViewGroup) {
        sizeContainer(container, R.dimen.ad_large_banner_width, R.dimen.ad_large_banner_height)
        container.addView(inflateAdView(container.context))
        loadNativeAd(container.context, NativeBannerListener(container))
    }

    /**
     * Goes straight to FullScreenService. Unlike showFullAd, it skips the cooldown check and never
     * updates lastShownTime.
     */
    fun loadFullAd(activity: Activity, fullAdListener: FullAdResultListener) {
        FullScreenService.showFullAds(activity, fullAdListener)
    }

    // adView listeners

    class BannerListener(private val container: ViewGroup) : AdListener {
        override fun onBannerResult(adView: View?, format: Int) {
            // Removes the placeholder that showBannerAd inserted, before either the ad or the
            // in-house fallback is added.
            container.removeAllViews()
            if (adView != null) {
                container.addView(adView)
            } else {
                // The in-house banner is requested only when the last source in NativeAdLoader's
                // chain also returned a null view.
                InhouseAdManager.loadBannerAd(container.context, BannerViewListener(container))
            }
        }

        /**
         * Second stage: the container is already empty, so it only adds the view. With no ad, the
         * container keeps its size and padding but shows a transparent background.
         */
        class BannerViewListener(private val container: ViewGroup) : AdListener {
            override fun onBannerResult(adView: View?, format: Int) {
                if (adView != null) {
                    container.addView(adView)
                } else {
                    container.setBackgroundResource(android.R.color.transparent)
                }
            }
        }
    }

    /**
     * Works like BannerListener for showNativeBanner, but falls back to the larger in-house
     * banner.
     */
    class NativeBannerListener(private val container: ViewGroup) : AdListener {
        override fun onBannerResult(adView: View?, format: Int) {
            container.removeAllViews()
            if (adView != null) {
                container.addView(adView)
            } else {
                InhouseAdManager.loadLargerBannerAd(
                    container.context,
                    NativeBannerViewListener(container)
                )
            }
        }

        class NativeBannerViewListener(private val container: ViewGroup) : AdListener {
            override fun onBannerResult(adView: View?, format: Int) {
                if (adView != null) {
                    container.addView(adView)
                } else {
                    container.setBackgroundResource(android.R.color.transparent)
                }
            }
        }
    }

    /**
     * Padding is set on all four sides, so both sides' padding is added to each dimension. With a
     * width of 320 px and padding of 8 px, params.width is 336 px and the inner width is 320 px.
     * The container must already have layoutParams, otherwise params is null.
     */
    private fun sizeContainer(container: ViewGroup, widthRes: Int, heightRes: Int) {
        container.removeAllViews()
        // The same banner padding dimension is used for both sizes, including the large banner.
        val padding = dimenToPx(container.context, R.dimen.ad_banner_padding)
        container.setPadding(padding, padding, padding, padding)

        val params = container.layoutParams
        params.width = dimenToPx(container.context, widthRes) + 2 * padding
        params.height = dimenToPx(container.context, heightRes) + 2 * padding
        container.layoutParams = params
    }

    @SuppressLint("InflateParams")
    private fun inflateAdView(context: Context): View {
        // Inflated with a null parent, so the root's layout params from the XML are not applied
        // and must be set explicitly below.
        val adView = LayoutInflater.from(context).inflate(R.layout.native_ad_layout, null)
        // The placeholder fills the sized container.
        adView.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT
        )
        return adView
    }

    private fun dimenToPx(context: Context, dimenRes: Int): Int {
        // getDimension already converts to pixels for the current density, and toInt truncates, so
        // 50.75 px becomes 50.
        return context.resources.getDimension(dimenRes).toInt()
    }

    private fun canShowFullAd(): Boolean {
        // Integer division drops the fraction: 14999 ms gives 14 and blocks the ad, while 15000 ms
        // gives 15 and allows it.
        return (System.currentTimeMillis() - lastShownTime) / 1000 >= 15
    }
}
