/*
 * Empty type with no fields or methods, so an instance carries only its type.
 */
package com.alterio.android.common.bean.parent_bean;

public class BuyCourseSuccessfulBean {
}
