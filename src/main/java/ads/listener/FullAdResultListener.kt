package ads.listener

interface FullAdResultListener {
    /**
     * ad_completed is true only after a shown interstitial is dismissed.
     */
    fun onInterstitialResult(ad_completed: Boolean, ad_type: Int)
}
