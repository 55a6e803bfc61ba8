package com.android.tool_library.tools

import android.net.Uri

object ResourceUtils {

    /**
     * True for http and https URIs.
     */
    @JvmStatic
    fun isHttpScheme(uri: Uri): Boolean {
        val scheme = uri.scheme
        return "http".equals(scheme, true) || "https".equals(scheme, true)
    }

    /**
     * True for file URIs.
     */
    @JvmStatic
    fun isFileScheme(uri: Uri): Boolean {
        return "file".equals(uri.scheme, true)
    }
}
