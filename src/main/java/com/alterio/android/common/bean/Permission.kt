/*
 * Pairs a permission name with its icon, both kept as strings.
 */
package com.alterio.android.common.bean

data class Permission(val name: String, val icon: String)
