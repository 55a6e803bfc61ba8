package com.android.tool_library.base

import android.os.Bundle
import com.android.tool_library.tools.ActivitiesHelper
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

/**
 * Activity base class. It is a LifecycleProvider<ActivityEvent>, so streams can be bound to it,
 * and it stays registered with [ActivitiesHelper] from onCreate to onDestroy.
 */
open class BaseActivity : RxAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivitiesHelper.getInstance().add(this)
    }

    override fun onDestroy() {
        ActivitiesHelper.getInstance().remove(this)
        super.onDestroy()
    }
}
