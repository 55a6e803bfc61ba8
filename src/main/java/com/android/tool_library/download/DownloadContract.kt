/*
 * Defines a view that shows download progress and outcome, and a presenter that starts and stops
 * the download.
 */
package com.android.tool_library.download

interface DownloadContract {

    interface View {

        fun setDownloadProgress(progress: Float)

        fun downloadSucess(msg: String?)

        fun downloadError(msg: String?)

    }

    interface Presenter {
        fun download(uid: String)

        fun onDestroy()
    }
}
