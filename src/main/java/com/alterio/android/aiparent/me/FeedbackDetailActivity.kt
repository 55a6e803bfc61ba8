/*
 * Shows one feedback thread and lets the user reply to it. Each time the screen resumes, it
 * fetches the feedback detail by the intent's id and puts the original message first, followed by
 * its replies, in a list adapter. The reply button opens a routed reply screen with the same id
 * and the current account id. Request failures are only logged.
 */
package com.alterio.android.aiparent.me

import android.text.TextUtils
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.android.tool_library.log.AppLogcat
import com.alterio.android.aiparent.BasePActivity
import com.alterio.android.aiparent.PAccountManage
import com.alterio.android.aiparent.R
import com.alterio.android.aiparent.me.adapter.FeedbackDetailAdapter
import com.alterio.android.aiparent.weiget.PCustomToolbar
import com.alterio.android.common.bean.CommonResult
import com.alterio.android.common.bean.LocalResult
import com.alterio.android.common.bean.parent_bean.JavaFeedbackDetailBean
import com.alterio.android.common.http.HttpManager
import com.alterio.android.common.http.HttpProtocol
import com.alterio.android.common.utils.GsonInstanceCreater

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
* @Description  意见反馈详情页面
*/
class FeedbackDetailActivity : BasePActivity() {
    /**
     * Created on first use and shared: initView attaches it to the RecyclerView and initData
     * refills it.
     */
    private val mAdapter by lazy {
        FeedbackDetailAdapter()
    }
    /**
     * Reads the Long extra "id", falling back to 0 when it is absent; the same value is used for
     * the fetch and for the reply route.
     */
    private val mId by lazy {
        intent.getLongExtra("id", 0L)
    }

    override fun getLayoutId(): Int =
        R.layout.p_feedback_detail_activity

    override fun initView() {
        findViewById<PCustomToolbar>(R.id.custom_toolbar).setBack {
            finish()
        }
        findViewById<PCustomToolbar>(R.id.custom_toolbar).showCenterTitle("详情")
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv).adapter = mAdapter
        // Both ids are passed as strings, so the reply screen must read them as String extras.
        findViewById<TextView>(R.id.tv_reply).setOnClickListener {
            ARouter.getInstance().build("/airparent/reply_feedback")
                .withString("mFeedbackId", mId.toString())
                .withString("mTeacherId", PAccountManage.sp.accountId.toString())
                .navigation()
        }
    }

    override fun initListen() {

    }

    /**
     * Reloading here refetches the thread whenever the screen comes back to the front, including
     * after the reply screen closes.
     */
    override fun onResume() {
        super.onResume()
        initData()
    }

    override fun initData() {
        // Wraps the original feedback as a FeedbackReplyBean so it renders like a reply, then
        // appends the replies in server order. With two replies the list has three rows, and
        // setNewData replaces any earlier rows.
        val onNext: (LocalResult, JavaFeedbackDetailBean) -> Unit = { local, result ->
            val list = mutableListOf<JavaFeedbackDetailBean.FeedbackReplyBean>().apply {
                add(
                    JavaFeedbackDetailBean.FeedbackReplyBean(result.accountId, result.content, result.account, result.createdAt)
                )
                result.feedbackReply.forEach {
                    add(it)
                }
            }
            mAdapter.setNewData(list)
        }
        // Errors are written to the log only; nothing is shown to the user.
        val onError: (Throwable) -> Unit = {
            AppLogcat.logger.i(it.message.toString())
        }
        val classType: Class<*> = JavaFeedbackDetailBean::class.java
        HttpManager.getStore(HttpProtocol::class.java).getFeedbackDetail(PAccountManage.sp.token, mId).enqueue(object : Callback<CommonResult> {
            override fun onFailure(call: Call<CommonResult>, t: Throwable) {
                // Map empty and unresolved-host failures to readable messages
                val e = if (TextUtils.isEmpty(t.message)) {
                    Throwable("未知错误")
                } else if (t.message!!.contains("Unable to resolve host")) {
                    Throwable("网络错误")
                } else {
                    t
                }
                onError(e)
            }

            override fun onResponse(call: Call<CommonResult>, response: Response<CommonResult>) {
                val data = response.body()
                // If the body is null, the code falls back to 0 and the message to an empty
                // string.
                val local = LocalResult(data?.code ?: 0L, data?.msg ?: "")
                // Only code 1 counts as success. A null body reports "数据为空", and any other code
                // reports the server's msg.
                if (data != null && data.code == 1L) {
                    if (classType == String::class.java) {
                        if (response.body()?.payload != null) {
                            onNext(local, response.body()?.payload as JavaFeedbackDetailBean)
                        } else {
                            onNext(local, "" as JavaFeedbackDetailBean)
                        }
                    } else {
                        // Parses the payload with the shared Gson into JavaFeedbackDetailBean. A
                        // null parse result is reported as "网络错误".
                        val detail = GsonInstanceCreater.defaultGson.fromJson(data.payload, classType)
                        if (detail != null) {
                            onNext(local, detail as JavaFeedbackDetailBean)
                        } else {
                            onError(Throwable("网络错误"))
                        }
                    }
                } else if (data == null) {
                    onError(Throwable("数据为空"))
                } else {
                    onError(Throwable(data.msg))
                }
            }
        })
    }
}
