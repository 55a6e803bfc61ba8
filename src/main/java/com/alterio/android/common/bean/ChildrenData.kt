/*
 * Immutable summary of one child: age is an integer, all other fields are text.
 */
package com.alterio.android.common.bean

data class ChildrenData( val age: Int,
                         val  name: String,
                         val  sexName: String,
                         val  schoolName: String)
