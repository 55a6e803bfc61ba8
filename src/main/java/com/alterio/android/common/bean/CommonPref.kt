/*
 * Interface whose annotations name a preference file and one integer key, check_versions_time. The
 * getter and putter share that key, so a stored value is read back by the getter.
 */
package com.alterio.android.common.bean

import com.android.tool_library.storage.sp.core.Default
import com.android.tool_library.storage.sp.core.Key
import com.android.tool_library.storage.sp.core.SpName

@SpName("bus_common_preferences")
interface CommonPref {
    /**
     * Callers that pass no default get -1.
     */
    @Key("check_versions_time")
    fun getCheckVersionsTime(@Default defaultValue: Int = -1): Int

    @Key("check_versions_time")
    fun putCheckVersionsTime(value: Int)
}
