/*
 * Installs downloaded APKs by listening for ApkDownloadEvent on the event bus. Events are received
 * on the main thread. Any event that is not an error and has a URL is installed, with the install
 * moved to an IO thread.
 */
package com.android.tool_library.download

import android.text.TextUtils
import com.android.tool_library.base.BaseApp
import com.android.tool_library.event.EventBus
import com.android.tool_library.tools.APKUtils
import com.android.tool_library.tools.ThreadUtils
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * apk下载事件处理器
 *
 */
class DownloadEventHandler {
    fun initEvent() {
        //监听下载apk事件
        EventBus.getFlowable(ApkDownloadEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event ->
                    if (event != null && !event.isError && !TextUtils.isEmpty(event.downloadUrl)) {
                        // The path comes from the same uid and URL call that DownloadPresenterImpl
                        // uses when saving, so both point at one file.
                        val apkSaveFile = DownloadController.generateDownloadApKSaveFile(event.uid,event.downloadUrl)
                        ThreadUtils.runOnIOThread { APKUtils.installApk(apkSaveFile, BaseApp.getApp()) }
                    }
                }

    }
}
