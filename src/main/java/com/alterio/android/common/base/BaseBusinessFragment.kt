/*
 * Inflates the subclass layout into mRoot, then runs initView and initListen on each view creation
 * and loads data through initData, either right away or, when isLazyLoad is overridden to true,
 * only while the fragment is visible. onViewCreated and setUserVisibleHint share the mIsLoadData
 * flag, so the visibility path skips initData once it has run. Loading dialogs reuse one
 * QMUIDialog created on first use.
 */
package com.alterio.android.common.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.android.tool_library.base.BaseFragment
import com.alterio.android.common.R
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

/**
 * Fragment 基类
 */
abstract class BaseBusinessFragment : BaseFragment() {

    protected var mRoot: View? = null
    private var mIsLoadData = false
    private var mDialog: QMUIDialog? = null

    fun showLoading() {
        if (mDialog == null) {
            // The dialog is created from the loading layout on the first call, and later calls
            // re-show this same instance.
            mDialog = QMUIDialog.CustomDialogBuilder(activity).setLayout(R.layout.common_dialog_loading).show()
        } else if (!mDialog!!.isShowing) {
            mDialog!!.show()
        }
    }

    fun dismissLoading() {
        if (mDialog != null && mDialog!!.isShowing) {
            mDialog!!.dismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRoot = inflater.inflate(getLayoutId(), container, false)
        return mRoot
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initListen()

        // 懒加载时仅在可见时加载数据
        if (isLazyLoad && userVisibleHint) {
            initData()
            mIsLoadData = true
        } else if (!isLazyLoad) {
            initData()
        }
    }

    /**
     * Defaults to eager loading, and subclasses return true to defer initData until the fragment
     * is visible.
     */
    protected open val isLazyLoad: Boolean
        get() = false

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // mIsLoadData keeps initData to a single lazy call, however often visibility toggles. Before
        // the view exists onViewCreated makes that call, after initView.
        if (isLazyLoad && !mIsLoadData && isVisibleToUser && view != null) {
            mIsLoadData = true
            initData()
        }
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
}
