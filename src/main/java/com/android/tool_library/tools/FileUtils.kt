package com.android.tool_library.tools

import java.io.File

object FileUtils {

    /**
     * True when [file] exists and is a regular file.
     */
    fun checkFile(file: File?): Boolean {
        return file != null && file.isFile
    }
}
