/*
 * Submits a leave request for one arranging record. The arranging and student ids come from the
 * launch intent. On confirm, the screen posts them together with the typed reason and the stored
 * shop id. The Retrofit callback sends every outcome to one of two local lambdas: onNext toasts
 * success and closes the screen, and onError toasts a message. Transport failures and non-success
 * response codes both end in onError, so the screen stays open for another attempt.
 */
package com.alterio.android.aiparent.child

import android.text.TextUtils

import com.alterio.android.aiparent.BasePActivity
import com.alterio.android.aiparent.PAccountManage
import com.alterio.android.aiparent.R
import com.alterio.android.common.bean.CommonResult
import com.alterio.android.common.bean.LocalResult
import com.alterio.android.common.common.ExpandClass
import com.alterio.android.common.http.HttpManager
import com.alterio.android.common.http.PHttpProtocol
import com.alterio.android.common.http.RequestBodyBuilder

import kotlinx.android.synthetic.main.p_create_leave_activity.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CreateLeaveActivity : BasePActivity() {

    /**
     * Read on first access, which happens inside the confirm click once the intent is in place; an
     * absent extra gives 0.
     */
    private val mArrangingId by lazy { intent.getLongExtra("mArrangingId", 0L) }
    private val mStudentId by lazy { intent.getStringExtra("mStudentId") }

    override fun getLayoutId() = R.layout.p_create_leave_activity

    override fun initView() {
        custom_toolbar.setBack { finish() }
        custom_toolbar.showCenterTitle("请假")
    }

    override fun initData() {

    }

    override fun initListen() {
        tv_confirm.setOnClickListener {
            val content = et_content.text.toString().trim()
            // Trimming makes a reason of only whitespace count as empty, and in that case no
            // request is sent.
            if (TextUtils.isEmpty(content)) {
                ExpandClass.toast(this, "请输入请假理由")
                return@setOnClickListener
            }
            // Both arguments are ignored, because only reaching the success path matters here.
            val onNext = { _: LocalResult, _: String ->
                ExpandClass.toast(this, "请假成功")
                finish()
            }
            val onError = { e: Throwable -> ExpandClass.toast(this, e.localizedMessage) }
            // The token and shop id are read from the shared account store at click time, so each
            // tap sends the current values.
            HttpManager.getStore(PHttpProtocol::class.java).leave_created(PAccountManage.sp.token,
                    RequestBodyBuilder.Builder()
                            .putAny("arrangingId", mArrangingId)
                            .putAny("leaveReason", content)
                            .putAny("shopId", PAccountManage.sp.shopId)
                            .putAny("studentId", mStudentId)
                            .build()
                            .requestBody)
                    .enqueue(object : Callback<CommonResult> {
                        override fun onFailure(call: Call<CommonResult>, t: Throwable) {
                            val message = t.message
                            // Replace transport failures with user-facing messages
                            val error = if (TextUtils.isEmpty(message)) {
                                Throwable("未知错误")
                            } else if (message!!.contains("Unable to resolve host")) {
                                Throwable("网络错误")
                            } else {
                                t
                            }
                            onError(error)
                        }

                        override fun onResponse(call: Call<CommonResult>, response: Response<CommonResult>) {
                            val data = response.body()
                            val local = LocalResult(data?.code ?: 0L, data?.msg ?: "")
                            // Only code 1 counts as success, and the payload text is forwarded
                            // even though onNext ignores it; a null body gives local code 0 with
                            // an empty msg.
                            if (data != null && data.code == 1L) {
                                val payload = data.payload
                                if (payload != null) {
                                    onNext(local, payload.toString())
                                } else {
                                    onNext(local, "")
                                }
                            } else if (data == null) {
                                onError(Throwable("数据为空"))
                            } else {
                                // Any other code shows the server's msg in the toast.
                                onError(Throwable(data.msg))
                            }
                        }
                    })
        }
    }
}
