package com.alterio.android.aiparent

import android.os.Bundle
import com.android.tool_library.base.BaseActivity
import com.android.tool_library.tools.StatusBarUtil
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

/**
 * Subclasses supply the layout and three setup steps; onCreate calls them in a fixed order.
 */
abstract class BasePActivity : BaseActivity() {
    private var mDialog: QMUIDialog? = null

    /**
     * The dialog is built once and reused. Creating, showing and dismissing it, and the checks
     * before, go through runOnUiThread so callers need not be on the main thread.
     */
    fun showLoading() {
        runOnUiThread {
            if (mDialog == null) {
                mDialog = QMUIDialog.CustomDialogBuilder(this)
                        .setLayout(R.layout.common_dialog_loading)
                        .show()
            } else if (!mDialog?.isShowing!!) {
                mDialog?.show()
            }
        }
    }

    fun dismissLoading() {
        runOnUiThread {
            if (null != mDialog && mDialog?.isShowing!!) mDialog?.dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A layout id of 0 or less skips setContentView.
        if (getLayoutId() > 0) setContentView(getLayoutId())
        initView()
        initListen()
        initData()
        // Runs after the content view and setup steps are done.
        StatusBarUtil.immersive(this)
    }
    /**
     * 获取Layout id
     */
    abstract fun getLayoutId(): Int

    /**
     * 初始化View控件
     */
    abstract fun initView()

    /**
     * 初始化View的各种点击监听事件
     */
    abstract fun initListen()

    /**
     * 初始化数据
     */
    abstract fun initData()
}
