/*
 * Retrofit call that registers a device with the user-create endpoint, sending advertising,
 * AppsFlyer, bundle and OneSignal ids as query parameters.
 */
package com.jaltanex.ker.jokerApi

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface SavingUserService {
    @GET("apps_v3/data/user_create.php")
    fun savePushUser(
        @Query("advertising_id") advertisingID: String = "none",
        @Query("appsflyer_device_id") appsflyerID: String = "none",
        @Query("bundle_id") bundle: String = "com.jaltanex.ker",
        @Query("onesignal_id") onesignalId: String = "",
        @Query("onesignal_id_old") onesignalIdOld: String = "",
    ): Call<SavingPushUserResponse>
}
