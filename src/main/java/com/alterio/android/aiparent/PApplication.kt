package com.alterio.android.aiparent

import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.alterio.android.common.common.ExpandClass
import com.android.tool_library.base.BaseApp
import com.android.tool_library.download.DownloadEventHandler
import com.android.tool_library.tools.ActivitiesHelper
import com.facebook.drawee.backends.pipeline.Fresco
import com.liulishuo.filedownloader.FileDownloader

/**
 * The parents' app.
 */
class PApplication : BaseApp() {

    override fun onCreate() {
        super.onCreate()
        DEBUG = BuildConfig.DEBUG
        if (DEBUG) {
            ARouter.openLog()
            ARouter.openDebug()
        }
        registerRoutes()
        ARouter.init(this)
        Fresco.initialize(this)
        FileDownloader.setup(this)
        DownloadEventHandler().initEvent()
    }

    /**
     * Hands ARouter the committed route tables, as ARouter's Gradle plugin does at build time, so
     * it need not scan the dex files for them.
     */
    private fun registerRoutes() {
        val register = LogisticsCenter::class.java.getDeclaredMethod("register", String::class.java)
        register.isAccessible = true
        for (name in arrayOf("Root\$\$arouterapi", "Providers\$\$arouterapi", "Root\$\$aiparent", "Providers\$\$aiparent")) {
            register.invoke(null, "com.alibaba.android.arouter.routes.ARouter\$\$$name")
        }
    }

    /**
     * Clears the stored account, closes every screen and opens the login screen.
     */
    override fun onUserLogout(reason: String) {
        PAccountManage.clearAccountInf()
        ActivitiesHelper.getInstance().closeAll()
        ARouter.getInstance().build("/airparent/login").navigation()
        if (reason.isNotEmpty()) ExpandClass.toast(this, reason)
    }
}
