/*
 * Immutable value record carrying its group's id.
 */
package com.prilaren.whatsappbeautycam.entity

data class ShapeItem @JvmOverloads constructor(
    val id: Int,
    val picResId: Int,
    val nameResId: Int,
    val innerName: String,
    val groupId: Int,
    val sort: Int,
    val bidirection: Boolean = true,    // true: 双向调节项  false: 单向调节项
)
