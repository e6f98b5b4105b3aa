/*
 * Immutable value record holding resource IDs, an inner name, and integer sort and restriction
 * fields.
 */
package com.prilaren.whatsappbeautycam.entity

data class BeautyItem(
    val id: Int,
    val nameResId: Int,
    val picResId: Int,
    val innerName: String,
    val sort: Int,
    val deviceRestrict: Int,
    val ramRestrict: Int,
    val bidirection: Boolean,
)
