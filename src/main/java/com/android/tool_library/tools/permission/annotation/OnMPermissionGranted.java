/*
 * Method annotation kept at runtime so reflection can read it, marking a method for the
 * granted-permission case; its required int value identifies which request it applies to.
 */
package com.android.tool_library.tools.permission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Presented a request for granted permissions.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnMPermissionGranted {
    int value();
}
