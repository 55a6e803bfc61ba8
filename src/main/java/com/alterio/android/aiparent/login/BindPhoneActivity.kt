/*
 * Binds a phone number to a WeChat account and signs the user in. The WeChat open id and token
 * come in as intent extras. The send-code button checks the number and requests an SMS code, and
 * it starts its countdown only when that request succeeds. The login button checks the number and
 * the code, then posts them with the WeChat credentials. On success it saves the returned account,
 * tells the app about the login, opens the main screen and closes this one, while any failure is
 * shown as a toast.
 */
package com.alterio.android.aiparent.login

import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.android.tool_library.base.BaseApp
import com.alterio.android.aiparent.BasePActivity
import com.alterio.android.aiparent.PAccountManage
import com.alterio.android.aiparent.R
import com.alterio.android.aiparent.weiget.PCountdownButton
import com.alterio.android.aiparent.weiget.PCustomToolbar
import com.alterio.android.common.bean.parent_bean.LoginBean
import com.alterio.android.common.common.ExpandClass
import com.alterio.android.common.http.HttpManager
import com.alterio.android.common.http.PHttpProtocol
import com.alterio.android.common.http.RequestBodyBuilder
import com.alterio.android.common.common.ExpandClass.getResult
import com.alterio.android.common.utils.UserInfoCheckUtil

class BindPhoneActivity : BasePActivity() {
    private val mWXCode by lazy { intent.getStringExtra("CODE") }
    /**
     * This is lazy, so it is read from the intent on first use when binding, and it is null if the
     * extra is missing.
     */
    val mWeChatOpenId by lazy { intent.getStringExtra("weChatOpenId") }
    val mWeChatToken by lazy { intent.getStringExtra("weChatToken") }

    override fun getLayoutId(): Int {
        return R.layout.p_activity_bind_phone
    }

    override fun initView() {
        findViewById<PCustomToolbar>(R.id.custom_toolbar).setBack { finish() }
        findViewById<PCustomToolbar>(R.id.custom_toolbar).showCenterTitle("绑定手机")
    }

    override fun initData() {

    }

    override fun initListen() {
        findViewById<PCountdownButton>(R.id.tv_cb).setOnClickListener {
            // The number is trimmed so spaces around it do not fail the mobile check.
            val mobile = findViewById<EditText>(R.id.et_phone).text.trim().toString()
            //检测手机号码
            if (!UserInfoCheckUtil.checkMobile(this, mobile)) {
                return@setOnClickListener
            }
            // The loading shown here is dismissed in both the success and the failure callback of
            // the request below.
            showLoading()
            val requestBody = RequestBodyBuilder.Builder()
                    .putString("mobile", mobile)
                    .build()
                    .requestBody
            HttpManager.getStore(PHttpProtocol::class.java)
                    .verificationCode(requestBody)
                    .getResult<String>({ _, _ ->
                        dismissLoading()
                        // The countdown starts only after the server accepts the request, so a
                        // failed send leaves the button ready to press again.
                        findViewById<PCountdownButton>(R.id.tv_cb).sendVerifyCode()
                    }, {
                        ExpandClass.toast(this@BindPhoneActivity, it.message.toString())
                        dismissLoading()
                    })

        }
        findViewById<TextView>(R.id.tv_login).setOnClickListener {
            val phone = findViewById<EditText>(R.id.et_phone).text.trim().toString()
            //检测手机号码
            if (!UserInfoCheckUtil.checkMobile(this, phone)) {
                return@setOnClickListener
            }
            val code = findViewById<EditText>(R.id.et_code).text.toString().trim()
            if (!UserInfoCheckUtil.checkSmsCode(this, code)) {
                return@setOnClickListener
            }
            // The phone and SMS code are sent together with the WeChat credentials from the intent
            // so the server can link them.
            val requestBody = RequestBodyBuilder.Builder()
                    .putAny("mobile", phone)
                    .putAny("weChatOpenId", mWeChatOpenId)
                    .putAny("weChatToken", mWeChatToken)
                    .putAny("code", code)
                    .build()
                    .requestBody

            HttpManager.getStore(PHttpProtocol::class.java)
                    .weChat_bindingMobile(requestBody)
                    .getResult<LoginBean>({ localResult, result ->
                        result.apply {
                            // Null text fields are saved as empty strings, while shopId, roleCode
                            // and accountId are passed as they are.
                            PAccountManage.saveAccountInfo(
                                    token ?: "",
                                    accountName ?: "",
                                    shopId,
                                    roleCode,
                                    avatar ?: "",
                                    accountId,
                                    shopName ?: "",
                                    mobile ?: "",
                                    weChatOpenId ?: ""
                            )
                        }
                        // This runs after the account is saved, so the stored account info is
                        // already in place when the app is told of the login.
                        BaseApp.getApp().onUserLogin()
                        //启动主界面
                        ARouter.getInstance().build("/airparent/main").navigation()
                        // Finishing removes this screen, so pressing back from the main screen
                        // does not return here.
                        finish()
                    }, {
                        // No loading was shown for this request, so only the error message is
                        // shown.
                        ExpandClass.toast(this@BindPhoneActivity, it.localizedMessage)
                    })

        }
    }

}
