/*
 * Holds a code, name and count as one immutable value.
 */
package com.alterio.android.common.bean

data class ControlBean(
    val code: Int,
    val name: String,
    val count: Int
)
