package com.android.tool_library.storage.sp.core

import java.lang.annotation.Inherited
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * This annotation marks method.
 * The content of this annotation will be used as preference key.
 */
@Inherited
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER)
@Retention(AnnotationRetention.RUNTIME)
annotation class Key(
    /**
     * Description: Gets  key
     */
    val value: String,
)
