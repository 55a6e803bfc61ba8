/*
 * Signs a user in either with a phone number and SMS code or through WeChat authorization, then
 * saves the returned account fields, notifies the app of the login and routes to the main screen.
 * Phone login runs from click listeners set in initListen: one button requests the SMS, the other
 * checks agreement, phone and code before calling the token endpoint. WeChat login sends an auth
 * request, and the result is expected back as a new intent with a "CODE" extra, which checkWXLogin
 * exchanges for account data or forwards to the bind-phone route. The isAgree flag gates only the
 * phone path.
 */
package com.alterio.android.aiparent.login

import android.content.Intent
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.android.tool_library.base.BaseApp
import com.alterio.android.aiparent.BasePActivity
import com.alterio.android.aiparent.PAccountManage
import com.alterio.android.aiparent.R
import com.alterio.android.common.bean.parent_bean.LoginBean
import com.alterio.android.common.bean.parent_bean.LoginBeanX
import com.alterio.android.common.common.ExpandClass
import com.alterio.android.common.common.ExpandClass.getResult
import com.alterio.android.common.http.HttpManager
import com.alterio.android.common.http.PHttpProtocol
import com.alterio.android.common.http.RequestBodyBuilder
import com.alterio.android.common.utils.UserInfoCheckUtil
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.p_login_activity.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginActivity : BasePActivity() {
    /**
     * Built on first use rather than at construction, so the Activity is already attached when it
     * is passed in; the first use is registerApp in initView.
     */
    private val mIWAPI: IWXAPI by lazy {
        WXAPIFactory.createWXAPI(this@LoginActivity, "YOUR_WECHAT_APP_ID", true)
    }

    override fun getLayoutId(): Int {
        return R.layout.p_login_activity
    }

    override fun initData() {
    }

    override fun initView() {
        // Registration runs before the WeChat click listener is set, so it precedes any sendReq.
        mIWAPI.registerApp("YOUR_WECHAT_APP_ID")
        // Draws the checkbox image for the initial isAgree value of false.
        updateAgree()
        iv_wechat.setOnClickListener {
            loginByWeChat()
        }

        tv_user_argee.setOnClickListener {
            ARouter.getInstance().build("/airparent/protocol").navigation()
        }
    }

    override fun initListen() {
        tv_cb.setOnClickListener {
            val phone = et_phone.text.trim().toString()
            // A failed check returns before showLoading, so there is no loading to dismiss.
            if (!UserInfoCheckUtil.checkMobile(this, phone)) {
                return@setOnClickListener
            }

            // Both onNext and onError dismiss the loading; the countdown via sendVerifyCode starts
            // only on success.
            showLoading()
            HttpManager.getStore(PHttpProtocol::class.java).verificationCode(RequestBodyBuilder.Builder().putString("mobile", phone).build().getRequestBody())
                    .getResult<String>(onNext = { _, _ ->
                        dismissLoading()
                        tv_cb.sendVerifyCode()
                    }, onError = {
                        ExpandClass.toast(this, it.message.toString())
                        dismissLoading()
                    })
        }

        ll_agree.setOnClickListener {
            // Flips the flag first, then redraws the image from it.
            isAgree = !isAgree
            updateAgree()
        }

        tv_login.setOnClickListener {
            // Checks run in order: agreement, phone, code, and the first failure returns before
            // any network call. Unlike the SMS request, this path shows no loading.
            if (!isAgree) {
                ExpandClass.toast(this, "请同意用户协议")
                return@setOnClickListener
            }

            val phone = et_phone.text.trim().toString()
            if (!UserInfoCheckUtil.checkMobile(this, phone)) {
                return@setOnClickListener
            }

            val code = et_code.text.toString().trim()
            if (!UserInfoCheckUtil.checkSmsCode(this, code)) {
                return@setOnClickListener
            }

            // Null strings in LoginBean are saved as empty strings, while shopId, roleCode and
            // accountId pass through unchanged. finish after navigating removes this screen from
            // the back stack; errors only show a toast.
            HttpManager.getStore(PHttpProtocol::class.java).getToke(RequestBodyBuilder.Builder().putString("mobile", phone).putString("authCode", code).build().getRequestBody())
                    .getResult<LoginBean>(onNext = { _, login ->
                        PAccountManage.saveAccountInfo(login.token ?: "",
                                login.accountName ?: "",
                                login.shopId,
                                login.roleCode,
                                login.avatar ?: "",
                                login.accountId,
                                login.shopName ?: "",
                                login.mobile ?: "",
                                login.weChatOpenId ?: "")

                        BaseApp.getApp().onUserLogin()
                        ARouter.getInstance().build("/airparent/main").navigation()
                        finish()
                    }, onError = {
                        ExpandClass.toast(this, it.message.toString())
                    })
        }
    }

    /**
     * 是否已同意用户协议
     */
    var isAgree = false

    private fun updateAgree() {
        if (isAgree) {
            iv_gou.setImageResource(R.mipmap.dagou)
        } else {
            iv_gou.setImageResource(R.mipmap.budagou)
        }
    }

    /**
     * The loading shown here is not cleared in this method; checkWXLogin dismisses it when the
     * result intent arrives, whether or not it carries a code.
     */
    private fun loginByWeChat() {
        showLoading()
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "LoginActivity"
        mIWAPI.sendReq(req)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * The WeChat result arrives here when an intent is delivered to this existing instance;
     * onResume adds nothing.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        checkWXLogin(intent)
    }

    private fun checkWXLogin(intent: Intent?) {
        // A null intent yields a null code, which isEmpty treats as empty, so the else branch
        // clears the loading.
        val code = intent?.getStringExtra("CODE")
        if (!TextUtils.isEmpty(code)) {
            showLoading()
            val store = HttpManager.getStore(PHttpProtocol::class.java)
            store.weChat_weChatLogin(code!!).enqueue(object : Callback<LoginBeanX> {
                override fun onFailure(call: Call<LoginBeanX>, t: Throwable) {
                    dismissLoading()
                    ExpandClass.toast(this@LoginActivity, t.localizedMessage)
                }

                override fun onResponse(call: Call<LoginBeanX>, response: Response<LoginBeanX>) {
                    dismissLoading()
                    val bean = response.body()
                    // This raw Retrofit callback checks the response code itself: "1" follows the
                    // same save and navigate steps as phone login. A missing payload returns
                    // silently, with the loading already dismissed.
                    if (bean != null && bean.code == "1") {
                        val data = bean.payload ?: return
                        PAccountManage.saveAccountInfo(data.token ?: "",
                                data.accountName ?: "",
                                data.shopId,
                                data.roleCode,
                                data.avatar ?: "",
                                data.accountId,
                                data.shopName ?: "",
                                data.mobile ?: "",
                                data.weChatOpenId ?: "")

                        BaseApp.getApp().onUserLogin()
                        ARouter.getInstance().build("/airparent/main").navigation()
                        finish()
                    } else if (bean != null && bean.code == "30000001") {
                        // WeChat account not yet bound to a phone number
                        val data = bean.payload ?: return
                        // Forwards the original code together with openId and accessToken from the
                        // payload; this activity stays open.
                        ARouter.getInstance().build("/airparent/login/bind_phone").withString("CODE", code).withString("weChatOpenId", data.openId).withString("weChatToken", data.accessToken).navigation()
                    } else {
                        // Covers a null body, such as an unsuccessful HTTP response, and any other
                        // code.
                        ExpandClass.toast(this@LoginActivity, "微信登录失败")
                    }
                }
            })
        } else {
            // Clears the loading that loginByWeChat started when the intent carries no code.
            dismissLoading()
        }
    }
}
