/*
 * Retrofit call that posts a raw string body to the push data endpoint and reads the reply as a
 * string.
 */
package com.jaltanex.ker.jokerApi

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface PushService {
    @POST("apps_v3/data/push_data.php")
    fun addPush(
        @Body body: String,
    ): Call<String>
}
