/*
 * Keeps the logged-in account's fields in preference storage under the name "parent" and defines
 * the code values for permissions and roles. saveAccountInfo writes each field through the shared
 * sp instance, and clearAccountInf overwrites them with empty strings or 0.
 */
package com.alterio.android.aiparent

import com.android.tool_library.storage.sp.SharePreferencesStorage
import com.alterio.android.common.bean.PAccountInfoPref

object PAccountManage {
    /**
     * Created once, when the object is first accessed, and shared by both methods.
     */
    val sp: PAccountInfoPref = SharePreferencesStorage.createStorageInstance(PAccountInfoPref::class.java, "parent")

    fun saveAccountInfo(token: String, accountName: String, shopId: Long, roleCode: Long, avatar: String, accountId: Long, shopName: String?, mobile: String, weChatOpenId: String) {
        sp.putToken(token)
        sp.putUserName(accountName)
        sp.putShopId(shopId)
        sp.putRoleCode(roleCode)
        sp.putAvatar(avatar)
        sp.putAccountId(accountId)
        sp.putShopName(shopName)
        sp.putMobile(mobile)
        sp.putWeChatOpenId(weChatOpenId)
    }

    /**
     * Resets every field except the WeChat open id, which keeps its stored value.
     */
    fun clearAccountInf() {
        sp.putToken("")
        sp.putUserName("")
        sp.putShopId(0)
        sp.putRoleCode(0)
        sp.putAvatar("")
        sp.putAccountId(0)
        sp.putShopName("")
        sp.putMobile("")
    }

    /**
     * These codes are strings, while Role codes are Long values, like the roleCode that
     * saveAccountInfo stores.
     */
    enum class PermissionEnum(val code: String) {
        PARENT("75004"),//家长
        SALE("75003"),//销售
        TEACHER("75002"),//教师
        STUDUENT("75001"),//学生
        CREATE("74003"),//已创建
        ALLOCATED("74002"),//已分配
        UNALLOCATED("74001")//未分配
    }

    /**
     * 用户角色类型
     */
    enum class Role(val code: Long) {
        ADMIN(11000),
        TEACHER(11001),
        PRINCIPAL(11002),
        VISITOR(11003),
        CUSTOMER(11004)
    }
}
