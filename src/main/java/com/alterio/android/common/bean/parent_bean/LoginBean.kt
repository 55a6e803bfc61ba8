/*
 * Immutable data value grouping account, role, shop, contact and permission fields from one login;
 * only shopName may be null, and permissions are looked up by string key.
 */
package com.alterio.android.common.bean.parent_bean

import com.alterio.android.common.bean.Permission

data class LoginBean(
    val roleCode: Long,
    val token: String,
    val roleName: String,
    val accountName: String,
    val shopId: Long,
    val permissions: HashMap<String, Permission>,
    val avatar: String,
    val accountId: Long,
    val shopName: String?,
    val mobile: String,
    val weChatOpenId: String
)
