/*
 * Declares the account fields kept in the p_common_preferences store, each read paired with a
 * write through a shared Key string. Reads appear either as properties or as getter functions.
 * Only the mobile and weChatOpenId getters take a default argument, marked with Default, which
 * callers may omit.
 */
package com.alterio.android.common.bean

import com.android.tool_library.storage.sp.core.Default
import com.android.tool_library.storage.sp.core.Key
import com.android.tool_library.storage.sp.core.SpName

/**
 * 本地存储
 *
 * */
@SpName("p_common_preferences")
interface PAccountInfoPref {
    /**
     * The accountId getter and putAccountId below must use the same key, or a write would not be
     * seen by this read.
     */
    @get:Key("accountId")
    val accountId: Long

    @Key("accountId")
    fun putAccountId(value: Long)

    //用户token
    @get:Key("token")
    val token: String

    //用户token
    @Key("token")
    fun putToken(value: String)

    //手机号
    @Key("mobile")
    fun getMobile(@Default defaultValue: String = ""): String

    //手机号
    @Key("mobile")
    fun putMobile(value: String)

    //角色
    @Key("roleCode")
    fun getRoleCode(): Long

    //角色
    @Key("roleCode")
    fun putRoleCode(value: Long)


    //用户名
    @get:Key("userName")
    val userName: String

    //用户名
    @Key("userName")
    fun putUserName(value: String)

    //头像
    @get:Key("avatar")
    val avatar: String

    //头像
    @Key("avatar")
    fun putAvatar(value: String)

    //微信openId
    @Key("weChatOpenId")
    fun getWeChatOpenId( @Default defaultValue: String = ""): String

    //微信openId
    @Key("weChatOpenId")
    fun putWeChatOpenId(value: String)

    //场馆名称
    @Key("shopName")
    fun getShopName(): String

    //场馆名称
    @Key("shopName")
    fun putShopName(value: String?)

    //场馆id
    @get:Key("shopId")
    val shopId: Long

    //场馆id
    @Key("shopId")
    fun putShopId(value: Long)
}
