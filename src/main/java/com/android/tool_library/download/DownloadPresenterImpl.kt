/*
 * Downloads the APK for one URL and reports to a DownloadContract.View. download() starts the
 * DownloadController when the save file is missing. When the file exists and no task is running,
 * it checks FileDownloader's recorded byte counts, then either reports completion and publishes
 * ApkDownloadEvent or downloads again. The listener then filters controller callbacks by URL and
 * forwards progress, completion and errors to the view. onDestroy pauses this URL and unregisters
 * the listener.
 */
package com.android.tool_library.download

import com.android.tool_library.event.EventBus
import com.android.tool_library.tools.FileUtils
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.util.FileDownloadUtils

/**
 * 通过URL下载APK
 *
 */
class DownloadPresenterImpl(val mUrl: String, val mView: DownloadContract.View) : DownloadContract.Presenter {
    /*控制APK下载*/
    override fun download(uid: String) {
        val apkSaveFile = DownloadController.generateDownloadApKSaveFile(uid, mUrl)
        if (!FileUtils.checkFile(apkSaveFile)) {
            DownloadController.getInstance().download(mUrl, apkSaveFile, ApkDownloadEvent(mUrl, uid))
        } else {
            // If a task for this URL is already running, nothing new is started; only the listener
            // is attached below.
            val task = DownloadController.getInstance().getRunningDownloadTask(mUrl)
            if (task == null) {
                //如果不存在下载任务
                val downloadId = FileDownloadUtils.generateId(mUrl, apkSaveFile.absolutePath)
                val soFarBytes = FileDownloader.getImpl().getSoFar(downloadId)
                //下载的文件长度
                val totalBytes = FileDownloader.getImpl().getTotal(downloadId)
                //文件已经存在且已经下载完毕了，不执行下载步骤
                if (totalBytes > 0 && soFarBytes == totalBytes) {
                    mView.downloadSucess("任务已经下载完毕")
                    // Publishing the event lets DownloadEventHandler install the APK that was
                    // already fully downloaded.
                    EventBus.publishEvent(ApkDownloadEvent(mUrl, uid))
                } else {
                    DownloadController.getInstance().download(mUrl, apkSaveFile, ApkDownloadEvent(mUrl, uid))
                }
            }
        }
        // The listener is added on every path, including when nothing new was started, so a task
        // that is already running still reports to this view.
        DownloadController.getInstance().addListener(mListener)
    }

    override fun onDestroy() {
        DownloadController.getInstance().pauseDownload(mUrl)
        DownloadController.getInstance().removeListener(mListener)
    }

    /**
     * One listener instance serves both addListener and removeListener, so removal in onDestroy
     * matches what was added.
     */
    private val mListener: DownloadController.DownloadListener = object : DownloadController.DownloadListener {
        override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {}
        override fun connected(task: BaseDownloadTask?, etag: String?, isContinue: Boolean, soFarBytes: Int, totalBytes: Int) {}
        override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
            // The controller tells this listener of every task; only this presenter's URL counts.
            if (task?.url != mUrl) return
            if (totalBytes != 0) {
                // Widened to Long before multiplying, so soFarBytes * 100 cannot overflow Int. For
                // example, 52,428,800 of 104,857,600 bytes gives 50, and integer division drops
                // any fraction.
                val process = soFarBytes.toLong() * 100 / totalBytes
                mView?.setDownloadProgress(process.toFloat())

            }

        }

        override fun blockComplete(task: BaseDownloadTask?) {}
        override fun completed(task: BaseDownloadTask?) {
            if (task?.url != mUrl) return
            mView?.downloadSucess("任务已经下载完毕")
        }

        override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {}
        override fun error(task: BaseDownloadTask?, e: Throwable?) {
            if (task?.url != mUrl) return
            mView?.downloadError(e?.message.toString())
        }

        override fun warn(task: BaseDownloadTask?) {}
        override fun retry(task: BaseDownloadTask?, ex: Throwable?, retryingTimes: Int, soFarBytes: Int) {}
    }

}
