/*
 * Lists the account's payment detail records. initView sets up the toolbar and list. initData
 * requests the records with the stored token, account id and a fixed "1" argument.
 * LooseChangeDetailResultCallback turns the reply into a list for the adapter, or into a toast on
 * error.
 */
package com.alterio.android.aiparent.me.wallet

import androidx.recyclerview.widget.LinearLayoutManager
import com.alterio.android.aiparent.BasePActivity
import com.alterio.android.aiparent.PAccountManage
import com.alterio.android.aiparent.R
import com.alterio.android.aiparent.me.wallet.adapter.LooseChangeDetailAdapter
import com.alterio.android.common.common.ExpandClass
import com.alterio.android.common.http.HttpManager
import com.alterio.android.common.http.PHttpProtocol
import kotlinx.android.synthetic.main.p_activity_loose_change_detail.*

class LooseChangeDetailActivity : BasePActivity() {


    // A lazy single instance, so the adapter attached in initView is the one initData fills.
    private val mAdapter by lazy { LooseChangeDetailAdapter() }


    override fun getLayoutId() = R.layout.p_activity_loose_change_detail
    override fun initView() {
        custom_toolbar.setBack { finish() }
        custom_toolbar.showCenterTitle("零钱明细")
        custom_toolbar.toTransparency()
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = mAdapter
    }

    override fun initListen() {
    }

    override fun initData() {
        // setNewData replaces whatever the list showed before. A failed request leaves the list as
        // it was and only shows a toast.
        HttpManager.getStore(PHttpProtocol::class.java).wallet_paymentDetail(PAccountManage.sp.token, PAccountManage.sp.accountId.toString(), "1").enqueue(
                LooseChangeDetailResultCallback(onError = { throwable ->
                    ExpandClass.toast(this, throwable.localizedMessage)
                }, onNext = { local, result ->
                    mAdapter.setNewData(result)
                }))
    }

}
