/*
 * Shows the account's saved addresses in a RecyclerView and opens the create or edit screens
 * through ARouter routes. The list is fetched in initData, which onResume calls, so it reloads
 * each time the screen returns to the front. Results arrive through AddressListCallback: errors
 * show as toasts, and a successful list replaces the adapter's data. changeDefaultLocation sends
 * an address_update that marks one address as default, and on success it fetches the list again.
 */
package com.alterio.android.aiparent.me.location

import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.alterio.android.aiparent.BasePActivity
import com.alterio.android.aiparent.PAccountManage
import com.alterio.android.aiparent.R
import com.alterio.android.aiparent.me.adapter.LocationManageAdapter
import com.alterio.android.common.bean.parent_bean.AddressListBean
import com.alterio.android.common.common.ExpandClass.toast
import com.alterio.android.common.http.HttpManager
import com.alterio.android.common.http.PHttpProtocol
import com.alterio.android.common.http.RequestBodyBuilder
import kotlinx.android.synthetic.main.p_location_manage_activity.*

class LocationManageActivity: BasePActivity() {

    // Created on first use in initView and shared by the click handlers and initData.
    private val mAdapter: LocationManageAdapter by lazy { LocationManageAdapter() }

    override fun getLayoutId(): Int = R.layout.p_location_manage_activity

    override fun initView() {
        custom_toolbar.setBack {
            finish()
        }
        custom_toolbar.showCenterTitle("地址管理")
        custom_toolbar.showRightTextView("新增地址", {
            ARouter.getInstance()
                .build("/airparent/location/create_location")
                .navigation()
        })
        // Only the tv_edit child reacts. It reads the clicked row's id and default flag from
        // mAdapter.data at that position, so the positions must match the list the adapter holds.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_edit -> {
                    ARouter.getInstance()
                        .build("/airparent/location/edit_location")
                        .withString("AddressId", mAdapter.data[position].id)
                        .withBoolean("isDefault", mAdapter.data[position].isDefault)
                        .navigation()
                }
            }
        }
        mAdapter.setOnItemClickListener { adapter, view, position ->
        }
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = mAdapter
    }

    override fun initListen() {

    }

    // Reloading here keeps the list current after the create or edit screens close.
    override fun onResume() {
        super.onResume()
        initData()
    }

    override fun initData() {

        HttpManager.getStore(PHttpProtocol::class.java)
            .address_listByAccountId(PAccountManage.sp.token, PAccountManage.sp.accountId.toString())
            .enqueue(AddressListCallback({
                toast(it.localizedMessage)
            }) { _, result ->
                mAdapter.setNewData(result)
                // An empty result still replaces the adapter data, which clears old rows, and then
                // a toast asks the user to add an address.
                if (result.isEmpty()) {
                    toast("请添加地址。")
                }
            })
    }

    // Sends the whole record with isDefault true, copying fullAddress into detailAddress along
    // with the recipient name and mobile. The update therefore carries the bean's current values,
    // not just the flag.
    private fun changeDefaultLocation(bean: AddressListBean) {
        HttpManager.getStore(PHttpProtocol::class.java)
            .address_update(PAccountManage.sp.token, RequestBodyBuilder.Builder()
                .putAny("accountId", PAccountManage.sp.accountId.toString())
                .putAny("id", bean.id)
                .putAny("isDefault", true)
                .putAny("detailAddress", bean.fullAddress)
                .putAny("recipientName", bean.recipientName)
                .putAny("mobile", bean.mobile)
                .build().requestBody)
            .enqueue(ChangeDefaultLocationCallback({
                // Errors show as toasts. On success the payload, requested as String, is ignored,
                // and initData reloads the list so the new default appears.
                toast(it.localizedMessage)
            }, String::class.java) { _, _ ->
                initData()
            })
    }
}
