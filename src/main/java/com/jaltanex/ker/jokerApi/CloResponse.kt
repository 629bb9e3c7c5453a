package com.jaltanex.ker.jokerApi

import com.google.gson.annotations.SerializedName

data class CloResponse(
    @SerializedName("user")
    var user: Boolean,
    @SerializedName("naming")
    var naming: Boolean,
    @SerializedName("deeplink")
    var deeplink: Boolean,
    @SerializedName("log")
    var logEnabled: Boolean,
    @SerializedName("track_domain")
    var domain: String?,
    @SerializedName("integration_version")
    var version: String,
    @SerializedName("media_sources")
    val mediaSources: List<MediaSource>,
) {
    @SerializedName("organic")
    private var organic: Organic? = null
    fun getOrganic(): Organic {
        return organic ?: Organic(false)
    }
}
