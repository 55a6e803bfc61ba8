package com.alterio.android.common.utils

import com.google.gson.Gson

/**
 * The one Gson that parses every server payload; callers read it as defaultGson or getDefaultGson().
 */
object GsonInstanceCreater {
    @JvmField
    val defaultGson: Gson = Gson()

    fun getDefaultGson(): Gson = defaultGson
}
