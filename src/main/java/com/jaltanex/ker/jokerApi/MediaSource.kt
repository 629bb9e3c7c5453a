/*
 * Gson model of one media source: its source and media source names, and a separate
 * MediaSourceData mapping for the stream id and each of the three sub ids.
 */
package com.jaltanex.ker.jokerApi

import com.google.gson.annotations.SerializedName

data class MediaSource(
    @SerializedName("source")
    var source: String,
    @SerializedName("media_source")
    val mediaSource: String,
    @SerializedName("stream_id")
    val streamId: MediaSourceData,
    @SerializedName("sub_id_1")
    val sub1: MediaSourceData,
    @SerializedName("sub_id_2")
    val sub2: MediaSourceData,
    @SerializedName("sub_id_3")
    val sub3: MediaSourceData
)
