/*
 * Creates DiskStorage instances bound to BaseApp.app under a given name; every overload funnels
 * into the named variant and constructs a new instance each call.
 */
package com.android.tool_library.storage.file

import com.android.tool_library.base.BaseApp
import com.android.tool_library.storage.file.core.DiskStorage

/**
 * 提供存储实例的创建
 */
object FileStorage {

    /**
     * 以default名称创建存储
     */
    fun createStorageInstance(): DiskStorage {
        // The no-argument form always uses the name "default".
        return createStorageInstance("default")
    }

    /**
     * 以uuid名称创建存储
     */
    fun createStorageInstancebyUuid(uuid: String): DiskStorage {
        return createStorageInstance(uuid)
    }

    /**
     * 以指定名称创建存储
     */
    fun createStorageInstance(stroageName: String) =
        DiskStorage(BaseApp.app, stroageName)
        

}
