/*
 * Gathers a parent's children and talk lists with contact, address, source and customer state.
 */
package com.alterio.android.common.bean

data class ParentDetailData(
    val children: MutableList<ChildrenData>,
    val talks: MutableList<TalkData>,
    val customerState: String,
    val homeAddress: String,
    val mobile: String,
    val name: String,
    val source: String
)
