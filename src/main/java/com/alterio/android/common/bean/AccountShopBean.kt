/*
 * Plain value holder for a shop record with its company ID and telephone.
 */
package com.alterio.android.common.bean

data class AccountShopBean(val companyId: Long, val id: Long, val name: String, val telephone: String)
