/*
 * Runs ad setup once when the application process starts, before any activity is created.
 */
package app.ads.app

import android.app.Application
import ads.inhouse.FullScreenService
import ads.wrapper.AdManager
import com.facebook.ads.AudienceNetworkAds

open class MainApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        //init ads
        AdManager.fetchInhouseAd(this, null)
        FullScreenService.initialize(applicationContext)
        AudienceNetworkAds.initialize(applicationContext)

    }
}
