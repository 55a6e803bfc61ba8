/*
 * Static about screen built from its layout; its only behavior is the toolbar back action, set in
 * initListen, which closes it.
 */
package com.alterio.android.aiparent.me

import com.alterio.android.aiparent.BasePActivity
import com.alterio.android.aiparent.R
import com.alterio.android.aiparent.weiget.PCustomToolbar

class AboutActivity :BasePActivity(){
    override fun getLayoutId(): Int = R.layout.p_about_activity
    override fun initView() {
    }
    override fun initListen() {
        findViewById<PCustomToolbar>(R.id.custom_toolbar).setBack {
            this.finish()
        }
    }
    override fun initData() {
    }
}
