/*
 * Reports whether an ad load succeeded; the interstitial listeners in NativeAdService call it.
 */
package ads.listener

interface LoadCallback {
    fun onComplete(success: Boolean)
}
