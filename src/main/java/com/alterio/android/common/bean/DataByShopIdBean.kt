/*
 * Pairs a name with an integer value as one immutable entry.
 */
package com.alterio.android.common.bean

data class DataByShopIdBean(
    val name: String,
    val value: Int
)
