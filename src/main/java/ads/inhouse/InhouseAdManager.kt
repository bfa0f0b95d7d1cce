package ads.inhouse

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.telephony.TelephonyManager
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import ads.listener.AdListener
import ads.model.InhouseAd
import ads.wrapper.AdManager
import androidx.preference.PreferenceManager
import app.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.StringRequest
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Serves *house ads* that point to other apps.
 *
 * The catalogue is read as JSON from the default shared preferences and
 * filtered by:
 *  - the ad's exit value, matched against a string resource,
 *  - the ad's country, matched against the network's ISO country code,
 *  - whether the target package is *not* already installed.
 *
 * Clicks open the store page and are reported with a Volley POST.
 */
object InhouseAdManager {

    /**
     * This is the country of the current mobile network, not the device locale. It can be empty
     * with no SIM or network, and then no ad's country matches.
     */
    private fun getCountryIso(ctx: Context): String =
        (ctx.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).networkCountryIso

    /**
     * The day comes before the month, so the 5th of March is formatted as 05-03-yyyy in the
     * default locale.
     */
    private fun getCurrentDate(): String =
        SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(Calendar.getInstance().time)

    private fun pickRandomIndex(items: List<InhouseAd>): Int =
        items.indices.random()

    /** Receives the loaded ad image, or a null view when loading failed. */
    interface ImageCallback {
        fun onImageReady(view: ImageView?, inhouseAd: InhouseAd, code: Int)
    }

    /** Forwards an [ImageCallback] result to an [AdListener]. */
    private class BannerListenerAdapter(private val listener: AdListener) : ImageCallback {
        override fun onImageReady(view: ImageView?, inhouseAd: InhouseAd, code: Int) {
            listener.onBannerResult(view, code)
        }
    }

    private class LargerBannerListenerAdapter(private val listener: AdListener) : ImageCallback {
        override fun onImageReady(view: ImageView?, inhouseAd: InhouseAd, code: Int) {
            listener.onBannerResult(view, code)
        }
    }

    /** Loads the image at [url] into a new view that opens the ad's store page when tapped. */
    private fun loadImageAd(
        context: Context,
        url: String,
        ad: InhouseAd,
        callback: ImageCallback,
    ) {
        // A failure here is logged and reported to the callback as a failed load.
        try {
            val view = ImageView(context).apply { adjustViewBounds = true }
            Glide.with(context)
                .asBitmap()
                .load(url)
                .into(BannerTarget(view, callback, ad))
            // The click listener is attached right after the load is started. The view reaches the
            // caller only through the callback, so any tap comes after the image is ready.
            view.setOnClickListener { openMarketPage(ad, context, it) }
        } catch (e: Exception) {
            e.printStackTrace()
            callback.onImageReady(null, ad, 3)
        }
    }

    /** Bitmap target used by Glide to deliver the loaded image. */
    private class BannerTarget(
        private val view: ImageView,
        private val callback: ImageCallback,
        private val ad: InhouseAd,
    ) : SimpleTarget<Bitmap>() {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            view.setImageBitmap(resource)
            // Success and failure both report code 3; they differ only in whether the view is
            // null.
            callback.onImageReady(view, ad, 3)
            println("Alex onResourceReady ")
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            callback.onImageReady(null, ad, 3)
            println("Alex onLoadFailed ")
        }
    }

    private fun openMarketPage(inhouseAd: InhouseAd, ctx: Context, view: View) {
        try {
            val i = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id=${inhouseAd.packageName}")
            )
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Assigning flags replaces everything set above, so the result is exactly
            // FLAG_ACTIVITY_NEW_TASK. That flag is needed when ctx is not an Activity.
            i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            ctx.startActivity(i)
            // The click is reported only after startActivity returns. If no activity handles the
            // market URI, the exception skips the report and shows its message instead.
            reportClick(ctx, inhouseAd)
        } catch (e: Exception) {
            Toast.makeText(ctx, e.message, Toast.LENGTH_SHORT).show()
        }
    }

    /** Posts the source package, target package and date of a click as a JSON body. */
    private fun reportClick(context: Context, ad: InhouseAd) {
        try {
            // Only JSONException is caught here, so any other failure while building or queueing
            // the request reaches the caller, which is openMarketPage and its Toast.
            val queue: RequestQueue = AdManager.sharedRequestQueue(context)
            val obj = JSONObject().apply {
                put("frompkg", context.packageName)
                put("topkg", ad.packageName)
                put("date", getCurrentDate())
            }
            val body = obj.toString()

            // The body and content type come from the overrides below, not from form parameters.
            val request = object : StringRequest(
                Request.Method.POST,
                context.getString(R.string.inhouse_click_url),
                Response.Listener { s -> logResponse(s) },
                Response.ErrorListener { e -> logError(e) },
            ) {
                override fun getBodyContentType(): String = "application/json; charset=utf-8"

                override fun getBody(): ByteArray = body.toByteArray(Charset.forName("utf-8"))

                // This decodes the response bytes as UTF-8 rather than a charset taken from the
                // headers, and passes the cache entry built from the response.
                override fun parseNetworkResponse(response: NetworkResponse): Response<String> =
                    Response.success(String(response.data, Charset.forName("utf-8")), HttpHeaderParser.parseCacheHeaders(response))
            }
            queue.add(request)
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }
    }

    private fun logResponse(s: String) {
        println("Alex response $s")
        Log.i("VOLLEY", s)
    }

    private fun logError(error: VolleyError) {
        println("Alex error ${error.message}")
        Log.e("VOLLEY", error.toString())
    }

    /** True if [packageName] is installed on this device. */
    fun isPackageInstalled(ctx: Context, packageName: String) =
        try {
            // NameNotFoundException means the package is not installed. Other exceptions are not
            // caught and propagate to the caller.
            ctx.packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
            true
        } catch (ex: PackageManager.NameNotFoundException) {
            false
        }

    /**
     * Returns the stored house-ad catalogue, filtered to:
     *  - entries whose exit value matches the configured string resource,
     *  - the device's network country,
     *  - entries that refer to packages **not** installed locally.
     */
    fun getInHouseAds(context: Context): List<InhouseAd> {
        val allList: MutableList<InhouseAd> = ArrayList()

        try {
            val jsonString =
                PreferenceManager.getDefaultSharedPreferences(context).getString("inhouse", null)
            if (jsonString != null) {
                val root = JSONObject(jsonString)
                val adArray: JSONArray = root.getJSONArray("inhousead")

                for (i in 0 until adArray.length()) try {
                    val loopObj = adArray.getJSONObject(i)
                    val targetPackage = loopObj.getString("pkg")
                    // Skip targets that are already installed.
                    if (isPackageInstalled(context, targetPackage)) continue

                    val ad = InhouseAd(
                        appName = loopObj.getString("app_name"),
                        banner = loopObj.getString("banner"),
                        full = loopObj.getString("full"),
                        largerBanner = loopObj.getString("larger_banner"),
                        mrect = loopObj.getString("mrect"),
                        native = loopObj.getString("native"),
                        nativebanner = loopObj.getString("nativebanner"),
                        packageName = loopObj.getString("pkg"),
                        exit = loopObj.getString("exit"),
                        country = loopObj.getString("country"),
                        smid = loopObj.getString("smid"),
                    )
                    allList.add(ad)
                } catch (e: JSONException) {
                    println("Exception in getInHouseAds ${e.localizedMessage}")
                }
            }
        } catch (e: JSONException) {
            println("Exception in getInHouseAds ${e.localizedMessage}")
        }

        // Install filtering happens while parsing; exit and country filtering happen here, after
        // the whole catalogue is built. An entry missing a field is skipped and the loop goes on
        // to the next. A missing or unparsable catalogue yields an empty list.
        return allList.filter { ad ->
            ad.exit.equals(context.getString(R.string.inhouse_exit), ignoreCase = true) &&
                ad.country.equals(getCountryIso(context), ignoreCase = true)
        }
    }

    fun loadBannerAd(ctx: Context, listener: AdListener) {
        val inhouseAds = getInHouseAds(ctx)
        if (inhouseAds.isNotEmpty()) {
            // The list is non-empty in this branch, so random() over its indices cannot throw.
            val index = pickRandomIndex(inhouseAds)
            val ad = inhouseAds[index]
            loadImageAd(ctx, ad.banner, ad, BannerListenerAdapter(listener))
        } else {
            // An empty catalogue is reported with the same null view and code 3 as a failed image
            // load.
            listener.onBannerResult(null, 3)
        }
    }

    fun loadLargerBannerAd(ctx: Context, listener: AdListener) {
        val inhouseAds = getInHouseAds(ctx)
        if (inhouseAds.isNotEmpty()) {
            val index = pickRandomIndex(inhouseAds)
            val ad = inhouseAds[index]
            loadImageAd(ctx, ad.largerBanner, ad, LargerBannerListenerAdapter(listener))
        } else {
            listener.onBannerResult(null, 3)
        }
    }
}
