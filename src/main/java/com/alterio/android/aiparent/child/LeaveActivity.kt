/*
 * Lists the current account's leave records and opens a detail route when one is tapped. initView
 * attaches a lazily built LeaveAdapter to the RecyclerView. initData fetches records for the
 * stored account id and parses the JSON payload into LeaveListBean items. initListen reads the
 * tapped item's id from the adapter's data. A successful load replaces the adapter contents, while
 * failures are only logged, so the list keeps whatever it showed before.
 */
package com.alterio.android.aiparent.child

import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.android.tool_library.log.AppLogcat
import com.alterio.android.aiparent.BasePActivity
import com.alterio.android.aiparent.PAccountManage
import com.alterio.android.aiparent.R
import com.alterio.android.aiparent.child.adapter.LeaveAdapter
import com.alterio.android.common.bean.CommonListResult
import com.alterio.android.common.bean.LocalResult
import com.alterio.android.common.bean.LeaveListBean
import com.alterio.android.common.common.ExpandClass
import com.alterio.android.common.http.HttpManager
import com.alterio.android.common.http.PHttpProtocol
import com.alterio.android.common.utils.GsonInstanceCreater
import com.google.gson.reflect.TypeToken

import kotlinx.android.synthetic.main.p_leave_activity.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LeaveActivity : BasePActivity() {

    /**
     * One instance is shared: initView attaches it, the fetch callback replaces its data, and the
     * click listener reads from it.
     */
    private val mAdapter: LeaveAdapter by lazy { LeaveAdapter() }


    override fun getLayoutId() = R.layout.p_leave_activity

    override fun initView() {
        custom_toolbar.setBack { finish() }
        custom_toolbar.showCenterTitle("请假")
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = mAdapter
    }

    override fun initData() {
        // setNewData swaps in the whole result, so an empty list clears the view and also triggers
        // the toast.
        val onNext = { _: LocalResult, result: List<LeaveListBean> ->
            mAdapter.setNewData(result)
            if (result.isEmpty()) {
                ExpandClass.toast(this, "您还没有请假记录。")
            }
        }
        // Failures are written to the log only, with no toast, unlike the create screen.
        val onError = { e: Throwable -> AppLogcat.logger.i(e.localizedMessage) }
        // The numeric account id is sent in string form; for example, 42 becomes "42".
        HttpManager.getStore(PHttpProtocol::class.java)
                .accountLeave(PAccountManage.sp.token, PAccountManage.sp.accountId.toString())
                .enqueue(object : Callback<CommonListResult> {
                    override fun onFailure(call: Call<CommonListResult>, t: Throwable) {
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

                    override fun onResponse(call: Call<CommonListResult>, response: Response<CommonListResult>) {
                        val data = response.body()
                        // This is built before the code check but is passed on only in the success
                        // case; a null body yields code 0 and an empty msg.
                        val local = LocalResult(data?.code ?: 0L, data?.msg ?: "")
                        if (data != null && data.code == 1L) {
                            // The payload is expected to be a JSON array of LeaveListBean. Gson
                            // returns null for a null element, which leads to the error branch
                            // below.
                            val list: List<LeaveListBean>? = GsonInstanceCreater.defaultGson.fromJson(
                                    data.payload,
                                    object : TypeToken<List<LeaveListBean>>() {}.type)
                            if (list != null) {
                                onNext(local, list)
                            } else {
                                onError(Throwable("网络错误"))
                            }
                        } else if (data == null) {
                            onError(Throwable("数据为空"))
                        } else {
                            // A non-success code logs the server's msg.
                            onError(Throwable(data.msg))
                        }
                    }
                })
    }

    override fun initListen() {
        // This reads the bean at the tapped position and assumes the adapter holds only
        // LeaveListBean items, as set in initData.
        mAdapter.setOnItemClickListener { _, _, position ->
            val id = mAdapter.data[position].id
            ARouter.getInstance().build("/airparent/leave_detail")
                    .withLong("id", id)
                    .navigation()
        }
    }
}
