/*
 * Builds a storage instance of the requested type through IdeasPreference, passing BaseApp.app and
 * a name that defaults to "default".
 */
package com.android.tool_library.storage.sp

import com.android.tool_library.base.BaseApp
import com.android.tool_library.storage.sp.core.IdeasPreference

object SharePreferencesStorage { fun <T> createStorageInstance(clazz: Class<T>): T {
    return createStorageInstance(clazz, "default")
}

    fun <T> createStorageInstance(clazz: Class<T>, uuid: String): T {
        return IdeasPreference().create(BaseApp.app, clazz, uuid)
    }


}
