/*
 * Holds one notification channel's id, name and description and, on Android 8 and later, registers
 * that channel with the system NotificationManager. initChannel must run before notifications are
 * posted, because NotificationBuilder and gotoChannelSetting read channelId from here; until then
 * they use the built-in default id. printChannels logs the app's channels for debugging, and
 * gotoChannelSetting opens the system settings screen for the stored channel.
 */
package com.android.tool_library.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.provider.Settings
import android.util.Log

import com.android.tool_library.base.BaseApp

/**
 * Notification版本兼容处理
 */
object ChannelBuilder {
    /**
     * Public and mutable so other push code reads the current id; stays "Notification" until
     * initChannel overwrites it.
     */
    var channelId = "Notification"
    private var channelName = "channelName"
    private var channelDescription = "channelDescription"


    fun initChannel(
        channelId: String,
        channelName: String,
        channelDescription: String
    ) {

        // Stored before the version check, so even below Android 8 the id is kept for the
        // NotificationCompat builders.
        ChannelBuilder.channelId = channelId
        ChannelBuilder.channelName = channelName
        ChannelBuilder.channelDescription = channelDescription
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            val notificationManager: NotificationManager =
                BaseApp.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // High importance lets the channel show heads-up notifications; the system keeps a
            // channel's importance once it is created, so changing it later needs a new id.
            val channel = NotificationChannel(
                channelId,
                this.channelName,
                NotificationManager.IMPORTANCE_HIGH
            )

            channel.description = this.channelDescription
            channel.enableLights(true)
            channel.lightColor = Color.RED
            channel.enableVibration(false)
            //设置为空 就无声音
            channel.setSound(null, null)
            notificationManager.createNotificationChannel(channel)
        }

    }

    /**
     * 打印所有通道信息
     */
    fun printChannels() {
        // Channels exist from Android 8 on only.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val notificationManager: NotificationManager =
            BaseApp.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notificationChannels = notificationManager.notificationChannels
        for (channel in notificationChannels) {
            Log.i("pushdebug","" +
                    " id "+channel.id +
                    "  vibration "+channel.shouldVibrate() +
                    "  sound "+channel.sound)
        }
    }

    /**
     * 跳转设置 通道设置
     */
    fun gotoChannelSetting(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val intent = Intent()
            intent.action = "android.settings.CHANNEL_NOTIFICATION_SETTINGS"
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, channelId)
            context.startActivity(intent)
        }

    }

}
