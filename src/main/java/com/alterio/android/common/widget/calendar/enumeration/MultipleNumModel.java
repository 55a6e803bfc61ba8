/*
 * Two-value enum whose constants, per their own comments, choose between clearing all and removing
 * the first.
 */
package com.alterio.android.common.widget.calendar.enumeration;

import java.io.Serializable;

public enum MultipleNumModel implements Serializable {
    //完全清除
    FULL_CLEAR,
    //移除第一个
    FULL_REMOVE_FIRST
}
