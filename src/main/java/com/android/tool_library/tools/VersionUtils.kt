/*
 * Converts a dotted version string to an integer by joining its parts.
 */
package com.android.tool_library.tools

object VersionUtils {

    fun getVersionName(versionName: String): Int {
        try {
            val p = "."
            var version = ""
            if (versionName.contains(p)) {
                val arr = versionName.split(p)
                if (arr.size >= 3) {
                    for (it in arr) {
                        version += it
                    }
                }
            }
            // "1.2.3" gives 123; fewer than three parts leaves version empty, so toInt throws and
            // 0 is returned.
            return version.toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            return 0
        }
    }
}
