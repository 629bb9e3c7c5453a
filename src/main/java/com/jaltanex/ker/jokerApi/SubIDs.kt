/*
 * Holds the JSON keys sub_id_1 to sub_id_3 as nullable strings, each defaulting to "none" when the
 * key is absent.
 */
package com.jaltanex.ker.jokerApi

import com.google.gson.annotations.SerializedName

data class SubIDs (
    @SerializedName("sub_id_1")
    val sub1: String? = "none",
    @SerializedName("sub_id_2")
    val sub2: String? = "none",
    @SerializedName("sub_id_3")
    val sub3: String? = "none",

)
