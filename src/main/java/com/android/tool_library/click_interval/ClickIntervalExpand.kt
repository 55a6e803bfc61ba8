package com.android.tool_library.click_interval

import android.os.SystemClock
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * Click debouncing: a second click on the same target within [INTERVAL] ms is dropped.
 */
object ClickIntervalExpand {

    private const val INTERVAL = 500L

    /**
     * Sets [listener] as the click listener of [view], dropping repeated clicks.
     */
    fun setClickIntervalListten(view: View, listener: () -> Unit) {
        val gate = Gate()
        view.setOnClickListener { if (gate.pass(it)) listener() }
    }

    /**
     * Wraps an adapter item listener, dropping repeated clicks on the same position.
     */
    internal fun intervalItemClick(listener: BaseQuickAdapter.OnItemClickListener): BaseQuickAdapter.OnItemClickListener {
        val gate = Gate()
        return BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            if (gate.pass(position)) listener.onItemClick(adapter, view, position)
        }
    }

    /**
     * Remembers the last target and when it was clicked.
     */
    private class Gate {
        private var lastTarget: Any? = null
        private var lastTime = 0L

        fun pass(target: Any?): Boolean {
            val now = SystemClock.elapsedRealtime()
            if (target == lastTarget && now - lastTime < INTERVAL) return false
            lastTarget = target
            lastTime = now
            return true
        }
    }
}
