/*
 * A picker option whose displayed text is its name, with an integer code carried alongside.
 */
package com.alterio.android.common.bean

import com.contrarywind.interfaces.IPickerViewData

data class OptionsData(val name: String, val code: Int) : IPickerViewData {
    override fun getPickerViewText(): String {
        return name
    }
}
