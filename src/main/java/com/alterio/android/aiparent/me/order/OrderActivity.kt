/*
 * Shows the signed-in account's orders in a list. initView sets up the toolbar, the RecyclerView
 * and a row tap that routes to the order detail page. initData requests the order list and hands
 * the response to ResultCallback. On success the callback replaces the adapter's data, and on
 * error it shows a toast.
 */
package com.alterio.android.aiparent.me.order

import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.alterio.android.aiparent.BasePActivity
import com.alterio.android.aiparent.PAccountManage
import com.alterio.android.aiparent.R
import com.alterio.android.aiparent.me.adapter.OrderAdapter
import com.alterio.android.common.common.ExpandClass.toast
import com.alterio.android.common.http.HttpManager
import com.alterio.android.common.http.PHttpProtocol
import kotlinx.android.synthetic.main.p_order_activity.*

class OrderActivity : BasePActivity() {
    // Lazy, so the click listener, the RecyclerView and the success callback all share one adapter
    // instance.
    private val mAdapter: OrderAdapter by lazy { OrderAdapter() }

    override fun getLayoutId(): Int = R.layout.p_order_activity

    override fun initView() {
        custom_toolbar.setBack { finish() }
        custom_toolbar.showCenterTitle("我的订单")
        // The tapped row's order id is passed to the detail route.
        mAdapter.setOnItemClickListener { _, _, position ->
            val id = mAdapter.data[position].id
            val path = "/airparent/location/order_detail"
            ARouter.getInstance()
                    .build(path)
                    .withString("id", id)
                    .navigation()
        }
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = mAdapter
    }

    override fun initListen() {

    }

    override fun initData() {
        // Token and account id are read from PAccountManage.sp each time the request is built, and
        // the account id is turned into a string by the template.
        val call = HttpManager.getStore(PHttpProtocol::class.java)
                .order_list(PAccountManage.sp.token, "${PAccountManage.sp.accountId}", "0")
        // The message shown here has already been rewritten by ResultCallback.onFailure or
        // onResponse.
        call.enqueue(ResultCallback({
            toast(it.localizedMessage)
        }, { local, result ->
            mAdapter.setNewData(result)
            // An empty result still replaces the old data, so the list is cleared before the toast
            // appears.
            if (result.isEmpty()) {
                toast("您还没有订单数据。")
            }
        }))
    }

}
