/*
 * Shows the bundled user agreement as a PDF that scrolls vertically, under a toolbar whose back
 * button closes the screen.
 */
package com.alterio.android.aiparent.login

import com.alterio.android.aiparent.BasePActivity
import com.alterio.android.aiparent.R
import com.alterio.android.aiparent.weiget.PCustomToolbar
import com.github.barteksc.pdfviewer.PDFView

class ArgeeActivity : BasePActivity() {
    override fun getLayoutId(): Int {
        return R.layout.p_activity_argee
    }

    override fun initView() {
        // Back just finishes the activity, and no result is set for the caller.
        findViewById<PCustomToolbar>(R.id.custom_toolbar).setBack {
            finish()
        }
        findViewById<PCustomToolbar>(R.id.custom_toolbar).showCenterTitle(
            "用户协议"
        )
    }

    override fun initListen() {
    }

    override fun initData() {
        // Nothing renders until load() ends the chain. fromAsset reads argee.pdf from the app's
        // assets, so the file must ship there under that exact name.
        findViewById<PDFView>(R.id.pdf_v).fromAsset("argee.pdf") //设置pdf文件地址
            .enableSwipe(true)  // 是否允许翻页
            .swipeHorizontal(false) //设置pdf文档是否水平翻页
            .enableDoubletap(true) // 是否开启双击缩放
            .defaultPage(0)  // 设置默认显示第1页
            .enableAnnotationRendering(false) // 是否渲染注释
            .password(null) // 如果pdf文件有密码的话，就在此设置
            .scrollHandle(null) //你所看到右侧那个小滚动条
            .enableAntialiasing(true)//   提升PDF在屏幕的呈现
            .spacing(0) // 每一页之间的空隙
            .load()
    }

}
