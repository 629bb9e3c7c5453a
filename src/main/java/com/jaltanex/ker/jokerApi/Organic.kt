/*
 * Gson model of the organic block: a status flag plus stream, source and sub ids that default to
 * none.
 */
package com.jaltanex.ker.jokerApi

import com.google.gson.annotations.SerializedName

/**
 * Status has no default, so there is no no-arg constructor, and Gson may leave missing nullable
 * fields null instead of none.
 */
data class Organic(
    @SerializedName("status")
    var status: Boolean,
    @SerializedName("stream_id")
    val streamId: String? = "none",
    @SerializedName("source")
    val source: String? = "none",
    @SerializedName("sub_ids")
    val subIDs: SubIDs? = SubIDs("none", "none", "none")
)
