/*
 * Gson model of the checker reply, holding feature flags, a tracking domain, an integration
 * version and per-source media mappings, plus an organic block that falls back to a default when
 * the reply has none.
 */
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
    /**
     * Stays null when the JSON has no organic key, so it is kept private behind the getter below.
     */
    @SerializedName("organic")
    private var organicJson: Organic? = null
    /**
     * Callers never see null here: a missing block becomes Organic(false), which carries the none
     * defaults.
     */
    val organic: Organic get() {
        return organicJson ?: Organic(false)
    }
}
