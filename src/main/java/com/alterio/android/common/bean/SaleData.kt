/*
 * Immutable sale record whose generated equals compares every field; implementing Serializable
 * lets it pass through Java serialization.
 */
package com.alterio.android.common.bean

import java.io.Serializable

data class SaleData(
    val createdAt: String,
    val name: String,
    val mobile:String,
    val customerState:String,
    val state:String,
    val customerStateCode:Int,
    val shopId:Long,
    val id:String,
    val counselorTeacherName:String
) :Serializable
