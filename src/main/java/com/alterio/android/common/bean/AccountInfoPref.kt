/*
 * Declares typed get and put accessors for account and shop details stored under a named
 * preferences group, with one getter and putter pair per @Key string.
 */
package com.alterio.android.common.bean

import com.android.tool_library.storage.sp.core.Default
import com.android.tool_library.storage.sp.core.Key
import com.android.tool_library.storage.sp.core.SpName

@SpName("bus_common_preferences")
interface AccountInfoPref {
    /**
     * 令牌
     */
    @Key("token")
    fun getToken(): String

    /**
     * Each put must use the same key string as its getter, or values written here would not be
     * read back.
     */
    @Key("token")
    fun putToken(value: String)

    /**
     * 用户ID
     */
    @Key("accountId")
    fun getAccountId(): Long

    @Key("accountId")
    fun putAccountId(value: Long)

    /**
     * 用户名
     */
    @Key("userName")
    fun getUserName(): String

    @Key("userName")
    fun putUserName(value: String)

    /**
     * 手机号
     */
    @Key("mobile")
    fun getMobile(@Default defaultValue: String = ""): String

    @Key("mobile")
    fun putMobile(value: String)

    /**
     * 角色ID
     */
    @Key("roleCode")
    fun getRoleCode(): Long

    @Key("roleCode")
    fun putRoleCode(value: Long)

    /**
     * 头像
     */
    @Key("avatar")
    fun getAvatar(): String

    @Key("avatar")
    fun putAvatar(value: String)

    /**
     * 公司id
     */
    @Key("shopId")
    fun getShopId(): Long

    @Key("shopId")
    fun putShopId(value: Long)

    /**
     * 公司名
     */
    @Key("shopName")
    fun getShopName(): String

    @Key("shopName")
    fun putShopName(value: String)


    /**
     * 权限
     */
    @Key("permissions")
    fun getPermissions(): String

    /**
     * Permissions are kept as a single String value, not as a list.
     */
    @Key("permissions")
    fun putPermissions(value: String)
}
