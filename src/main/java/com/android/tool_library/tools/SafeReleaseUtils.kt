/*
 * Releases database helpers, streams and bitmaps without letting failures escape: each helper does
 * nothing for null, and the close helpers print any Throwable instead of rethrowing it.
 */
package com.android.tool_library.tools

import android.database.sqlite.SQLiteOpenHelper
import android.graphics.Bitmap

import java.io.Closeable
import java.io.Flushable

/**
 * 安全释放资源
 */
class SafeReleaseUtils {

    companion object {

        fun close(s: SQLiteOpenHelper?) {
            if (s != null)
                try {
                    s.close()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }

        }

        fun close(c: Closeable?) {
            if (c != null)
                try {
                    // Flushes buffered output before closing. If flush throws, close still runs.
                    try {
                        if (c is Flushable) {
                            c.flush()
                        }
                    } finally {
                        c.close()
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }

        }

        fun recycle(bitmap: Bitmap?) {
            // Skipping bitmaps that are already recycled makes repeated calls harmless.
            if (null != bitmap && !bitmap.isRecycled) {
                bitmap.recycle()
            }
        }

    }

}
