package ads.listener

interface FullAdResultListener {
    /**
     * adCompleted is true only after a shown interstitial is dismissed.
     */
    fun onInterstitialResult(adCompleted: Boolean, adType: Int)
}
