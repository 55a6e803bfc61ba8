/*
 * Immutable record holding one account's name, mobile, date and customer state code and name.
 */
package com.alterio.android.common.bean

data class PersonageDataBean(
    val accountId: Long,
    val name:String,
    val mobile:String,
    val date:String,
    val customerStateCode:Int,
    val customerStateName:String
)
