/*
 * Menu screen for the three agreement documents. Each text row opens its document screen by
 * ARouter path, and the toolbar's back action closes the menu.
 */
package com.alterio.android.aiparent.login

import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.alterio.android.aiparent.BasePActivity
import com.alterio.android.aiparent.R
import com.alterio.android.aiparent.weiget.PCustomToolbar

/**
 * 协议
 */
class ProtocolActivity :BasePActivity(){

    override fun getLayoutId(): Int =R.layout.p_activity_protocol
    override fun initView() {
        findViewById<PCustomToolbar>(R.id.custom_toolbar).setBack {
            this.finish()
        }
        findViewById<PCustomToolbar>(R.id.custom_toolbar).showCenterTitle("协议")
        // Each path string must match a route registered for its target screen; ARouter finds
        // nothing for a path that does not match.
        findViewById<TextView>(R.id.tv_1).setOnClickListener {
            //使用协议
            ARouter.getInstance().build("/airparent/argee").navigation()
        }
        findViewById<TextView>(R.id.tv_2).setOnClickListener {
            //隐私政策
            ARouter.getInstance().build("/airparent/privacy").navigation()
        }
        findViewById<TextView>(R.id.tv_3).setOnClickListener {
            //法律声明
            ARouter.getInstance().build("/airparent/law").navigation()
        }
    }
    override fun initListen() {
    }
    override fun initData() {
    }
}
