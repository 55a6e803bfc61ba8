/*
 * Lets the user change their nickname. The field is prefilled from the stored user name. The
 * toolbar's 完成 action validates the trimmed input, then sends accountId and name with the stored
 * token through account_setName. On success it stores the new name, publishes UserInfoChange and
 * closes. Network and server failures are turned into a Throwable whose message is shown as a
 * toast.
 */
package com.alterio.android.aiparent.me

import android.text.TextUtils
import android.widget.EditText
import com.android.tool_library.event.EventBus
import com.alterio.android.aiparent.BasePActivity
import com.alterio.android.aiparent.PAccountManage
import com.alterio.android.aiparent.R
import com.alterio.android.aiparent.weiget.PCustomToolbar
import com.alterio.android.common.bean.CommonResult
import com.alterio.android.common.bean.LocalResult
import com.alterio.android.common.bean.parent_bean.event.UserInfoChange
import com.alterio.android.common.common.ExpandClass
import com.alterio.android.common.http.HttpManager
import com.alterio.android.common.http.PHttpProtocol
import com.alterio.android.common.http.RequestBodyBuilder
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 昵称修改
 */
class ChangeNickNameActivity : BasePActivity() {
    override fun getLayoutId(): Int = R.layout.p_activity_change_nick_name

    override fun initView() {
        findViewById<PCustomToolbar>(R.id.custom_toolbar).setBack {
            goBack()
        }
        findViewById<PCustomToolbar>(R.id.custom_toolbar).showCenterTitle("修改昵称")
        // The text is read when the button is tapped, not when the screen is set up. For example,
        // "  abc  " is trimmed to "abc" (length 3) and sent. Blank input is rejected, and so is
        // anything longer than 20 characters after trimming.
        findViewById<PCustomToolbar>(R.id.custom_toolbar).showRightTextView("完成", {
            val name = findViewById<EditText>(R.id.et).text.toString().trim()
            if (name.isEmpty()) {
                ExpandClass.toast(this, "请输入昵称")
            } else {
                if (name.length > 20) {
                    ExpandClass.toast(this, "昵称过长")
                } else {
                    // Both callback arguments are ignored. The name is stored before the event is
                    // published, so anything reading the stored name on UserInfoChange sees the
                    // new value.
                    val onNext: (LocalResult, String) -> Unit = { _, _ ->
                        ExpandClass.toast(this, "修改成功")
                        PAccountManage.sp.putUserName(name)
                        EventBus.publishEvent(UserInfoChange())
                        finish()
                    }
                    // Every failure path, both transport errors and bad responses, ends here as a
                    // toast, and the screen stays open for another try.
                    val onError: (Throwable) -> Unit = { ExpandClass.toast(this, it.localizedMessage) }
                    //发请求
                    HttpManager.getStore(PHttpProtocol::class.java)
                        .account_setName(
                            PAccountManage.sp.token,
                            RequestBodyBuilder.Builder()
                                .putAny("accountId", PAccountManage.sp.accountId.toString())
                                .putAny("name", name)
                                .build()
                                .requestBody
                        )
                        .enqueue(object : Callback<CommonResult> {
                            // A null or empty message becomes 未知错误; any other message not about
                            // host resolution is passed through unchanged.
                            override fun onFailure(call: Call<CommonResult>, t: Throwable) {
                                // 主机解析失败按网络错误提示
                                val e = when {
                                    TextUtils.isEmpty(t.message) -> Throwable("未知错误")
                                    // The branch above already catches a null message, so the
                                    // non-null assertion cannot throw here.
                                    t.message!!.contains("Unable to resolve host") -> Throwable("网络错误")
                                    else -> t
                                }
                                onError(e)
                            }

                            override fun onResponse(call: Call<CommonResult>, response: Response<CommonResult>) {
                                val data = response.body()
                                // Falls back to 0 and "" when the body is null; the result only
                                // reaches onNext, which does not read it.
                                val local = LocalResult(data?.code ?: 0L, data?.msg ?: "")
                                // code 为 1 表示成功
                                if (data != null && data.code == 1L) {
                                    // A missing payload is passed as "" rather than the string
                                    // "null".
                                    if (response.body()?.payload != null) {
                                        onNext(local, response.body()?.payload.toString())
                                    } else {
                                        onNext(local, "")
                                    }
                                } else if (data == null) {
                                    // Retrofit gives a null body for non-2xx responses, so HTTP
                                    // errors end up here as 数据为空.
                                    onError(Throwable("数据为空"))
                                } else {
                                    // A body with any code other than 1 shows the server's own msg
                                    // as the error.
                                    onError(Throwable(data.msg))
                                }
                            }
                        })
                }
            }
        })
        // Prefills the field with the current stored name, so an unchanged tap of 完成 sends that
        // same name.
        findViewById<EditText>(R.id.et).setText(PAccountManage.sp.userName)
    }

    /**
     * Hardware back and toolbar back both go through goBack, which closes without saving the
     * edit.
     */
    override fun onBackPressed() {
        goBack()
    }

    /**
     * Single exit used by both back paths; it leaves without sending anything.
     */
    private fun goBack() {
        finish()
    }

    override fun initListen() {
    }

    override fun initData() {
    }
}
