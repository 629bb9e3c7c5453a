/*
 * Gson mapping of tracklink JSON that pairs stream_id and media_source with three sub IDs.
 */
package com.jaltanex.ker.jokerApi

import com.google.gson.annotations.SerializedName

data class TracklinkDataParsed(
    @SerializedName("stream_id")
    val streamId: String,
    @SerializedName("sub_id_1")
    val sub1: String = "",
    @SerializedName("sub_id_2")
    val sub2: String = "",
    @SerializedName("sub_id_3")
    val sub3: String = "",
    @SerializedName("media_source")
    val source: String
)
