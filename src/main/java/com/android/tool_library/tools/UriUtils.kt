package com.android.tool_library.tools

import android.net.Uri
import java.io.File

object UriUtils {

    /**
     * Parses a URI string; an absolute path such as "/sdcard/a.apk" becomes a file URI.
     */
    @JvmStatic
    fun parseUri(s: String): Uri {
        return if (s.startsWith("/")) Uri.fromFile(File(s)) else Uri.parse(s)
    }
}
