/*
 * Holds a name and id together with a mutable list of DataByShopIdBean entries.
 */
package com.alterio.android.common.bean

data class ListPersonalData(val name: String, val id: Long,val dataCenter: MutableList<DataByShopIdBean>)
