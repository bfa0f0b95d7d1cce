/*
 * Declares two Retrofit endpoints whose response bodies arrive as nullable strings; getDetails
 * posts a raw body with caller-supplied headers.
 */
package app.net.api

import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST

interface VehicleApi {

    @GET("check-vehicle-rc-status-online")
    fun checkVehicleRcStatus(): Call<String?>

    @POST("getdetails.php")
    fun getDetails(@HeaderMap headers: HashMap<String, String>, @Body body: RequestBody): Call<String?>
}
