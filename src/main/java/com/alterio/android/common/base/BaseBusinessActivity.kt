/*
 * Runs a fixed activity startup: a non-positive getLayoutId or a false checkFields finishes the
 * page; otherwise the layout is set, then initView, initListen and initData run in that order, and
 * the status bar is styled last.
 */
package com.alterio.android.common.base

import android.os.Bundle
import com.android.tool_library.base.BaseActivity
import com.android.tool_library.tools.StatusBarUtil

/**
 * Activity基类
 *
 */
abstract class BaseBusinessActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (getLayoutId() <= 0 || !checkFields()) {
            finish()
            // Returning here keeps the init hooks from running on a page that has no content.
            return
        }
        setContentView(getLayoutId())
        initView()
        initListen()
        initData()

        StatusBarUtil.justMDarkMode(this)
        StatusBarUtil.immersive(this)
    }

    /**
     * 布局ID
     */
    abstract fun getLayoutId(): Int

    /**
     * 控件初始化
     */
    abstract fun initView()

    /**
     * 监听事件
     */
    abstract fun initListen()

    /**
     * 业务数据
     */
    abstract fun initData()


    /**
     *  校验页面所需数据，返回false时关闭页面
     */
    open fun checkFields():Boolean{
        return true
    }
}
