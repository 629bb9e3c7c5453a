/*
 * Gson model of the user-creation reply, with a status flag and user, app and users_apps strings.
 */
package com.jaltanex.ker.jokerApi

import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so missing keys stay false or empty.
 */
data class SavingPushUserResponse(
    @SerializedName("status")
    var status: Boolean = false,
    @SerializedName("user")
    var user: String? = "",
    @SerializedName("app")
    val app: String? = "",
    @SerializedName("users_apps")
    val usersApps: String? = ""
)
