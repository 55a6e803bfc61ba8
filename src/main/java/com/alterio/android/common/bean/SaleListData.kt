/*
 * Immutable sale list row with a last communication time; unlike SaleData, it does not implement
 * Serializable.
 */
package com.alterio.android.common.bean

data class SaleListData(
    val id: String,
    val createdAt: String,
    val mobile: String,
    val name: String,
    val customerState: String,
    val customerStateCode: Int,
    val counselorTeacherId: String,
    val shopId: Long,
    val lastCommunicationTime: String
)
