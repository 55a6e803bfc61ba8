/*
 * Lets the user submit one piece of feedback text. The confirm button trims the input and shows a
 * toast instead of sending when the text is empty or longer than 200 characters. Otherwise it
 * posts the stored account id, the text and the stored shop id, together with the stored token. On
 * success it shows a toast and closes the screen; on failure it shows the error's message.
 */
package com.alterio.android.aiparent.me

import android.text.TextUtils
import com.alterio.android.aiparent.BasePActivity
import com.alterio.android.aiparent.PAccountManage
import com.alterio.android.aiparent.R
import com.alterio.android.common.common.ExpandClass.toast
import com.alterio.android.common.common.ExpandClass.getResult
import com.alterio.android.common.http.HttpManager
import com.alterio.android.common.http.PHttpProtocol
import com.alterio.android.common.http.RequestBodyBuilder
import kotlinx.android.synthetic.main.p_create_feedback_activity.*

class CreateFeedbackActivity : BasePActivity() {
    override fun getLayoutId(): Int = R.layout.p_create_feedback_activity

    override fun initView() {
        custom_toolbar.setBack { finish() }
        custom_toolbar.showCenterTitle("新建意见反馈")
    }

    override fun initData() {
    }

    override fun initListen() {
        tv_confirm.setOnClickListener {
            // Trimming first means input made only of spaces or newlines counts as empty and is
            // rejected.
            val content = et_content.text.toString().trim()
            if (TextUtils.isEmpty(content)) {
                toast("请输入意见反馈")
                return@setOnClickListener
            }
            // The limit applies to the trimmed string's length: 200 characters pass and 201 are
            // rejected.
            if (content.length > 200) {
                toast("输入不能大于200字")
                return@setOnClickListener
            }
            HttpManager.getStore(PHttpProtocol::class.java)
                .feedback_created(PAccountManage.sp.token, RequestBodyBuilder.Builder()
                    .putAny("accountId", PAccountManage.sp.accountId)
                    .putAny("content", content)
                    .putAny("shopId", PAccountManage.sp.shopId)
                    .build()
                    .requestBody)
                .getResult(classType = String::class.java, onNext = { local, result ->
                    toast("创建成功")
                    finish()
                }, onError = { toast(it.localizedMessage) })
        }

    }

}
