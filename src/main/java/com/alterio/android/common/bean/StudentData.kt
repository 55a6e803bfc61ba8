/*
 * Holds one student's record for a multi-type list adapter; only registrationDate can change after
 * construction.
 */
package com.alterio.android.common.bean

import com.alterio.android.common.BASEConstant
import com.chad.library.adapter.base.entity.MultiItemEntity

data class StudentData(
    val id: String,
    val name: String,
    val age: Int,
    val residueClass: Float,
    val sex: Int,
    val courseName: String,
    var registrationDate: String) : MultiItemEntity {

    /**
     * Every instance reports the same student item type constant.
     */
    override fun getItemType(): Int = BASEConstant.MultiItem.MULTIITEM_STUDENT
}
