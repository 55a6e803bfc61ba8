package com.android.tool_library.tools

import java.security.MessageDigest

object MD5 {

    /**
     * MD5 of the UTF-8 bytes of [s], as 32 lowercase hex digits.
     */
    @JvmStatic
    fun md5(s: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(s.toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { "%02x".format(it) }
    }
}
