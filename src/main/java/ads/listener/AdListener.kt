/*
 * Receives a loaded ad view, or null on failure, with a numeric type code.
 */
package ads.listener

import android.view.View

interface AdListener {
    fun onBannerResult(baseAd: View?, adType: Int)
}
