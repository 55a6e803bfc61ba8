/*
 * A parent profile holding a numeric role with its display name and avatar.
 */
package com.alterio.android.common.bean

data class ParentData(
    val id: String,
    val createdAt: String,
    val name: String,
    val mobile: String,
    val role: Int,
    val roleName: String,
    val avatar: String
)
