package com.android.tool_library.tools

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import java.io.File

object APKUtils {

    /**
     * Opens the system installer for [file]; a missing file is ignored. From Android 7 the file
     * is shared through the FileProvider with authority "<package name>.fileprovider", which the
     * manifest must declare with a path covering the APK directory.
     */
    fun installApk(file: File?, context: Context) {
        if (file == null || !file.exists()) return
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
        } else {
            Uri.fromFile(file)
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        context.startActivity(intent)
    }
}
