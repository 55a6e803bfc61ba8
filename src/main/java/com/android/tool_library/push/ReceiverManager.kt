/*
 * Forwards notification-opened events to one registered implementation; if none has been set, the
 * event is silently dropped.
 */
package com.android.tool_library.push

import android.content.Context

object ReceiverManager :IReceiverInterface{

    private var mReceiver: IReceiverInterface? = null

    /**
     * Replaces any earlier receiver.
     */
    fun setReceiverImp(imp: IReceiverInterface) {
        mReceiver = imp
    }

    override fun onNotificationOpened(
        context: Context,
        title: String,
        summary: String,
        extraMap: String
    ) {

        mReceiver?.onNotificationOpened(context,title,summary,extraMap)

    }


}
