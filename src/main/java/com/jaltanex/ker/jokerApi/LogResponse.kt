/*
 * Reply body of the logger endpoint, holding one answer string.
 */
package com.jaltanex.ker.jokerApi

data class LogResponse(
    val answer: String,
)
