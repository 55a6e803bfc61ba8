/*
 * Holds one Logger for the app, built lazily on first access. It writes only ERROR and WTF entries
 * to size-capped disk storage, and console output follows BaseApp.DEBUG.
 */
package com.android.tool_library.log

import com.android.tool_library.base.BaseApp
import com.android.tool_library.log.core.Logger
import com.android.tool_library.log.core.storage.DiskConfigs
import com.android.tool_library.log.core.storage.DiskStorage

object AppLogcat {
    var LOG_DIR_NAME = "app"
    val logger by lazy {
        val errorLevel: MutableList<String> = ArrayList()
        errorLevel.add("ERROR")
        errorLevel.add("WTF")
        val diskConfigs = DiskConfigs.Builder.newBuilder()
                .setCapacity(5 * 1024 * 1024 * 4)
                .build()
        val builder = Logger.Builder.newBuilder(BaseApp.getApp(), "default")
                .setDebug(BaseApp.DEBUG) // log控制台显示的总开关 "是否开启日志",
                .setWriteToFile(true)  // 启用日志写到本地
                .setLogLevelsForFile(errorLevel) // 需要保存到文件的log等级
                .setLogDir(LOG_DIR_NAME) // Log文件保存的目录
                .setLogSegment(1) // logFile的分段方式
                .setZoneOffset((1000 * 60 * 60 * 8).toLong()) // Log文件夹分段用的时区差
                .setTimeFormat("yyyy-MM-dd HH:mm:ss") // log 的时间输出格式
                .setPackagedLevel(0) // log 打印栈深
                .setStorage(DiskStorage(diskConfigs))
        builder.build()
    }

    /**
     * 初始化日志模块
     * logDirName 日志目录名
     */
    fun initLog(logDirName: String){
        // This only takes effect before logger is first read, because the lazy block reads
        // LOG_DIR_NAME once when it builds.
        LOG_DIR_NAME = logDirName
    }
}
