/*
 * Retrofit call that fetches a CloResponse from the checker endpoint, sending the app package as
 * the bundle query unless another value is given.
 */
package com.jaltanex.ker.jokerApi

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface MainService {
    @GET("apps_v3/checker")
    fun getStatus(
        @Query("bundle") token: String = "com.jaltanex.ker",
    ): Call<CloResponse>
}
