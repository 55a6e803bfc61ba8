package com.alterio.android.common.widget.calendar.enumeration;

import java.io.Serializable;

/**
 * Description: 日历创造星系
 * <p>
 *
 */
@SuppressWarnings("unused")
public enum CalendarBuild implements Serializable {

    /**绘制模式*/
    DRAW,
    /**适配器模式(列表点击，更新使用)*/
    ADAPTER

}
