/*
 * Empty type with no members; an instance carries meaning only through its type.
 */
package com.alterio.android.common.bean.parent_bean.event;

public class UserInfoChange {
}
