/*
 * Splash screen that asks for storage, camera and phone-state permissions as soon as its view is
 * set up. The MPermission library sends the system's answer back to whichever annotated handler
 * matches the request code. On a grant, the handler waits about a second, then routes to login or
 * main depending on whether a token is stored, and closes. On a denial, it shows a toast and
 * closes.
 */
package com.alterio.android.aiparent.login

import android.Manifest
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.android.tool_library.tools.permission.MPermission
import com.android.tool_library.tools.permission.annotation.OnMPermissionDenied
import com.android.tool_library.tools.permission.annotation.OnMPermissionGranted
import com.android.tool_library.tools.permission.annotation.OnMPermissionNeverAskAgain
import com.alterio.android.aiparent.BasePActivity
import com.alterio.android.aiparent.PAccountManage
import com.alterio.android.aiparent.R
import com.alterio.android.common.common.ExpandClass
import java.util.Timer
import java.util.TimerTask

class LauncherActivity : BasePActivity() {
    /**
     * Passed as varargs to MPermission, so all four are requested together under one request code.
     */
    private val BASIC_PERMISSIONS = arrayOf<String>(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA,
        Manifest.permission.READ_PHONE_STATE)

    override fun getLayoutId(): Int = R.layout.p_launcher_activity
    override fun initView() {
        requestBasicPermission()
    }
    override fun initListen() {

    }
    override fun initData() {
    }

    /**
     * The request code set here is what MPermission uses to pick the annotated handler below, so
     * it must equal the annotation arguments.
     */
    private fun requestBasicPermission() = MPermission.with(this)
        .setRequestCode(Common.BASIC_PERMISSION_REQUEST_CODE)
        .permissions(*BASIC_PERMISSIONS)
        .request()

    /**
     * Forwarding the system result is what makes MPermission call the annotated methods; without
     * it neither handler would ever run.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>, grantResults: IntArray
    ) = MPermission.onRequestPermissionsResult(
        this, requestCode, permissions, grantResults
    )

    @OnMPermissionGranted(Common.BASIC_PERMISSION_REQUEST_CODE)
    fun onBasicPermissionSuccess() {
        // The task runs at 0 ms and again every 1000 ms. The first run takes time from 2 to 1, and
        // the second takes it to 0, so navigation happens about one second after the grant.
        var time = 2
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                time--
                if (time==0){
                    // Cancelling the timer stops further runs and its thread, so navigation and
                    // finish happen only once.
                    timer.cancel()
                    // TextUtils.isEmpty treats both a null token and "" as not logged in, which
                    // sends the user to login.
                    if (TextUtils.isEmpty(PAccountManage.sp.token)) {
                        ARouter.getInstance().build("/airparent/login").navigation()
                    } else {
                        ARouter.getInstance().build("/airparent/main").navigation()
                    }
                    finish()
                }
            }
        }, 0, 1000)


    }

    /**
     * A plain denial and a never-ask-again denial end the same way.
     */
    @OnMPermissionDenied(Common.BASIC_PERMISSION_REQUEST_CODE)
    @OnMPermissionNeverAskAgain(Common.BASIC_PERMISSION_REQUEST_CODE)
    fun onBasicPermissionFailed() {
        ExpandClass.toast(this,"授权失败")
        finish()
    }
    object Common {
        /**
         * Must be a compile-time const so it can be used as an annotation argument.
         */
        const val BASIC_PERMISSION_REQUEST_CODE = 110
    }
}
