/*
 * Gson model of one field mapping, made of a name, a split flag, a delimiter and a position.
 */
package com.jaltanex.ker.jokerApi

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor and keys missing from the
 * JSON keep empty, false, colon and zero.
 */
data class MediaSourceData(
    @SerializedName("name")
    val name: String = "",
    @SerializedName("split")
    val split: Boolean = false,
    @SerializedName("delimiter")
    val delimiter: String = ":",
    @SerializedName("position")
    val position: Int = 0
)
