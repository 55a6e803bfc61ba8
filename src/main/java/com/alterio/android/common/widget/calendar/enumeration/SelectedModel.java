package com.alterio.android.common.widget.calendar.enumeration;

import java.io.Serializable;

/**
 * Description: 选择的模式\n
 */
@SuppressWarnings("unused")
public enum SelectedModel implements Serializable {

    /**单选状态*/
    SINGLE_SELECTED,
    /**单选未选中*/
    SINGLE_UNSELECTED,
    /**多选*/
    MULTIPLE
}
