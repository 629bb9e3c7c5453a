/*
 * Retrofit interface that sends a log entry to the logger path, turning every map entry into a GET
 * query parameter.
 */
package com.jaltanex.ker.jokerApi

import java.util.HashMap

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface LoggerService {
    @GET("apps_v3/logger/")
    fun sendLog(@QueryMap params: HashMap<String, String>): Call<LogResponse>
}
