/*
 * Shows the bundled legal statement PDF in a vertically scrolling viewer, under a toolbar titled
 * 法律声明 whose back action closes the screen.
 */
package com.alterio.android.aiparent.login

import com.alterio.android.aiparent.BasePActivity
import com.alterio.android.aiparent.R
import com.alterio.android.aiparent.weiget.PCustomToolbar
import com.github.barteksc.pdfviewer.PDFView

class LawActivity:BasePActivity() {
    override fun getLayoutId(): Int =R.layout.p_activity_law
    override fun initView() {
        // Both toolbar calls look up the same view by id, so they set up one toolbar.
        findViewById<PCustomToolbar>(R.id.custom_toolbar).setBack {
            this.finish()
        }
        findViewById<PCustomToolbar>(R.id.custom_toolbar).showCenterTitle("法律声明")
    }
    override fun initListen() {

    }
    override fun initData() {
        // The builder only configures the viewer; nothing is read from the falv.pdf asset until
        // load() is called at the end of the chain.
        findViewById<PDFView>(R.id.pdf_v)
            .fromAsset("falv.pdf") //设置pdf文件地址
            .enableSwipe(true) // 是否允许翻页
            .swipeHorizontal(false) //设置手势滑动方向
            .enableDoubletap(true) //设置是否允许通过双击放大视图
            .defaultPage(0) //设置默认显示第1页
            .enableAnnotationRendering(false)
            .password(null)
            .scrollHandle(null)
            .enableAntialiasing(true) // 改善低分辨率屏幕上的渲染
            .spacing(0) // PDF页面之间的间距
            .load()
    }
}
