/*
 * Immutable value record; equality and hashing cover all five fields.
 */
package com.prilaren.whatsappbeautycam.entity

data class ShapeGroupItem(
    val id: Int,
    val nameResId: Int,
    val innerName: String,
    val sort: Int,
    val deviceRestrict: Int,
)
