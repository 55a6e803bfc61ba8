package com.android.tool_library.storage.sp.core

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * This annotation marks a preference interface.
 * Its value, joined with the uuid of the instance, names the sharePreferences file.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class SpName(val value: String)
