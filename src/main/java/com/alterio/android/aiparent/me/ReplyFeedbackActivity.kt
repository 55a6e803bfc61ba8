/*
 * Screen for writing a reply to one feedback entry and sending it to the server. The feedback and
 * teacher ids come from intent extras and are read lazily. On confirm, the trimmed text is
 * checked, then posted with both ids and the account token. Success shows a toast and closes the
 * screen; failure shows the error's message.
 */
package com.alterio.android.aiparent.me

import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import com.alterio.android.aiparent.BasePActivity
import com.alterio.android.aiparent.PAccountManage
import com.alterio.android.aiparent.R
import com.alterio.android.aiparent.weiget.PCustomToolbar
import com.alterio.android.common.common.ExpandClass.getResult
import com.alterio.android.common.common.ExpandClass.toast
import com.alterio.android.common.http.HttpManager
import com.alterio.android.common.http.PHttpProtocol
import com.alterio.android.common.http.RequestBodyBuilder

class ReplyFeedbackActivity : BasePActivity() {

    /**
     * Either id is null when its extra is missing, and is then passed unchanged into the request
     * body.
     */
    private val mFeedbackId by lazy {
        intent.getStringExtra("mFeedbackId")
    }
    private val mTeacherId by lazy {
        intent.getStringExtra("mTeacherId")
    }

    override fun getLayoutId(): Int {
        return R.layout.p_reply_feedback_activity
    }

    override fun initView() {
        findViewById<PCustomToolbar>(R.id.custom_toolbar).setBack {
            finish()
        }
        findViewById<PCustomToolbar>(R.id.custom_toolbar).showCenterTitle("回复")
    }

    override fun initListen() {
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // Trimming first means whitespace-only input counts as empty, and outer spaces don't
            // count toward the length limit.
            val content = findViewById<EditText>(R.id.et_content).text.toString().trim()
            if (TextUtils.isEmpty(content)) {
                toast("请输入回复")
                return@setOnClickListener
            }
            // Length counts UTF-16 chars, so 200 chars pass and 201 are rejected.
            if (content.length > 200) {
                toast("输入不能大于200字")
                return@setOnClickListener
            }
            // The token comes from the shared account store at tap time, not when the screen
            // opens.
            HttpManager.getStore(PHttpProtocol::class.java)
                .feedback_reply(
                    PAccountManage.sp.token,
                    RequestBodyBuilder.Builder().putAny("feedbackId", mFeedbackId)
                        .putAny("content", content)
                        .putAny("teacherId", mTeacherId)
                        .build().requestBody
                )
                .getResult(String::class.java,
                    onNext = { _, _ ->
                        toast("回复成功")
                        finish()
                    },
                    onError = {
                        toast(it.localizedMessage)
                    })
        }
    }

    /**
     * Empty because the ids come from the intent and no data is loaded up front.
     */
    override fun initData() {
    }
}
