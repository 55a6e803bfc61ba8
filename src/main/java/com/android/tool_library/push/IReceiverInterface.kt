/*
 * Callback contract taking a notification's title, summary and extras string; ReceiverManager
 * implements it.
 */
package com.android.tool_library.push

import android.content.Context

interface IReceiverInterface {
    fun onNotificationOpened(
        context: Context,
        title:String,
        summary: String,
        extraMap: String
    )
}
