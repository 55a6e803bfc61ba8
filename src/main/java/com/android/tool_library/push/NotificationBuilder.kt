/*
 * Builds and posts a single auto-cancelling notification on the channel id held by ChannelBuilder.
 * showNotification gets a version-specific builder from getNotificationConfig, adds the icon,
 * title and tap intent, then posts it under notifyId.
 */
package com.android.tool_library.push

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build

import androidx.core.app.NotificationCompat

import com.android.tool_library.base.BaseApp

object NotificationBuilder {


    /**
     * 创建通知栏
     */
    fun showNotification(
        context: BaseApp,
        title: String,
        drawable: Int,
        notifyId: Int,
        intent: PendingIntent,
    ) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val builder = getNotificationConfig(context, manager)
        builder.setSmallIcon(drawable)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setOngoing(false)
            .setAutoCancel(true)
        builder.setContentIntent(intent)
        builder.setContentTitle(title)
        // Posting again with the same notifyId replaces the shown notification instead of adding
        // another.
        manager.notify(notifyId, builder.build());
    }


    /**
     * 通知栏样式
     */
    private fun getNotificationConfig(
        context: BaseApp,
        manager: NotificationManager
    ): NotificationCompat.Builder {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationCompat.Builder(context, ChannelBuilder.channelId)
        } else {
            // Below Android 8 the channel id is ignored, so lights, vibration and sound come from
            // these defaults rather than from the channel.
            val builder = NotificationCompat.Builder(context, ChannelBuilder.channelId)
            val defaults =
                Notification.DEFAULT_LIGHTS or Notification.DEFAULT_VIBRATE or Notification.DEFAULT_SOUND
            builder.setDefaults(defaults)

        }
    }

}
