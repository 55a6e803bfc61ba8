/*
 * Staff member record that can be offered as a picker option.
 */
package com.alterio.android.common.bean

import com.contrarywind.interfaces.IPickerViewData

/**
 * 负责员工搜索
 */
data class TeacherData(
    val id: String,//id
    val createdAt: String,//添加时间
    val name: String,//名字
    val mobile: String,//电话
    val avatar: String,//头像
    val role: Int,//角色
    val roleName: String,
) : IPickerViewData {

    /**
     * The picker shows only name, so staff sharing a name look identical.
     */
    override fun getPickerViewText(): String {
        return name
    }

}
