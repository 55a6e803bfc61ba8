package com.android.tool_library.storage.file

import android.content.Context
import java.io.File

/**
 * App directories; each getter creates its directory.
 */
object DirManager {

    /**
     * Downloaded APKs of [businessName]. On external cache when there is one, so the package
     * installer can read the file.
     */
    fun getApkFileDir(context: Context, businessName: String): File {
        return createDir(File(context.externalCacheDir ?: context.cacheDir, "apk/$businessName"))
    }

    /**
     * Cached images of the account [uid].
     */
    fun getImageCacheDir(context: Context, uid: String): File {
        return createDir(File(context.cacheDir, "image/$uid"))
    }

    private fun createDir(dir: File): File {
        dir.mkdirs()
        return dir
    }
}
