/*
 * Links a parent's account, mobile and name to a student by id.
 */
package com.alterio.android.common.bean

data class Parent1Data(val accountId : String, val mobile: String, val parentName :String,val relation:String, val studentId :Int)
