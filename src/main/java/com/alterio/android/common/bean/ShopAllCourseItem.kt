/*
 * Immutable course record that a picker can list through IPickerViewData.
 */
package com.alterio.android.common.bean

import com.contrarywind.interfaces.IPickerViewData

data class ShopAllCourseItem(
    val id: String,
    val lecturerId: String,
    val name: String,
    val quittingTime: String,
    val schoolTime: String,
    val shopId: String
) : IPickerViewData {
    /**
     * The picker shows only the name, so courses sharing a name look alike.
     */
    override fun getPickerViewText(): String {
        return name
    }
}
