/*
 * Delivers a vehicle info JSON object together with its matching OwnerInfo.
 */
package app.net.callback

import app.net.model.OwnerInfo
import org.json.JSONObject

interface VehicleInfoCallback {
    fun onResponse(infoObj: JSONObject, ownerInfo: OwnerInfo)
}
