package com.android.tool_library.tools

import android.app.Activity

/**
 * Keeps the open activities (BaseActivity adds itself in onCreate and removes itself in
 * onDestroy), so that all of them can be finished at once. Main thread only.
 */
class ActivitiesHelper private constructor() {

    private val mActivities = ArrayList<Activity>()

    fun add(activity: Activity) {
        if (!mActivities.contains(activity)) mActivities.add(activity)
    }

    fun remove(activity: Activity) {
        mActivities.remove(activity)
    }

    /**
     * Finishes every open activity, newest first.
     */
    fun closeAll() {
        val activities = mActivities.reversed()
        mActivities.clear()
        for (activity in activities) {
            if (!activity.isFinishing) activity.finish()
        }
    }

    companion object {
        private val INSTANCE = ActivitiesHelper()

        @JvmStatic
        fun getInstance(): ActivitiesHelper = INSTANCE
    }
}
