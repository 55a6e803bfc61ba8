/*
 * Finds the name of the process this code runs in by matching its pid against ActivityManager's
 * running processes, and compares that name with the package name or a caller-given name.
 */
package com.android.tool_library.tools

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import android.text.TextUtils

object ProcessUtil {

    fun isMainProcess(context: Context): Boolean {
        return TextUtils.equals(context.packageName, getCurrentProcessName(context))
    }

    fun getCurrentProcessName(context: Context): String {
        // Falls back to the package name if no entry matches the pid.
        var processName = context.packageName
        val manager: ActivityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (process in manager.runningAppProcesses) {
            if (process.pid == Process.myPid()) {
                processName = process.processName
            }
        }
        return processName
    }

    fun isTargetProcess(context: Context, processName: String): Boolean {
        return TextUtils.equals(processName, getCurrentProcessName(context))
    }

}
