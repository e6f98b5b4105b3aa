/*
 * Holds four mutable Float values, each defaulting to zero.
 */
package com.pelvetix.floatingx.assist

data class BorderMargin(
    var t: Float = 0f,
    var l: Float = 0f,
    var b: Float = 0f,
    var r: Float = 0f,
)
