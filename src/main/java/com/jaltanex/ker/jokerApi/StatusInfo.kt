/*
 * Immutable value carrying one allowed flag, with equality from the data class.
 */
package com.jaltanex.ker.jokerApi

data class StatusInfo (
    val allowed: Boolean
)
