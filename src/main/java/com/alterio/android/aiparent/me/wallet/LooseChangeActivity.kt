/*
 * Shows the account's bank card list on the wallet screen. initView sets up the toolbar, the list
 * and three navigation actions that open other screens by route path. initData requests the card
 * list with the stored token and account id. LooseChangeResultCallback parses the reply: cards
 * replace the adapter's contents, and any error is shown as a toast.
 */
package com.alterio.android.aiparent.me.wallet

import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.alterio.android.aiparent.BasePActivity
import com.alterio.android.aiparent.PAccountManage
import com.alterio.android.aiparent.R
import com.alterio.android.aiparent.me.wallet.adapter.LooseChangeAdapter
import com.alterio.android.common.bean.LocalResult
import com.alterio.android.common.bean.parent_bean.BankCardListBean
import com.alterio.android.common.common.ExpandClass
import com.alterio.android.common.http.HttpManager
import com.alterio.android.common.http.PHttpProtocol
import kotlinx.android.synthetic.main.p_activity_loose_change.*

class LooseChangeActivity : BasePActivity() {


    // Created on first access, so initView attaching it and initData filling it both use this same
    // single instance.
    private val mAdapter by lazy { LooseChangeAdapter() }


    override fun getLayoutId() = R.layout.p_activity_loose_change
    override fun initView() {

        custom_toolbar.setBack { finish() }
        custom_toolbar.showCenterTitle("零钱")
        custom_toolbar.toTransparency()

        // The right-hand toolbar text opens the change-detail screen; the route string must match
        // the destination's registered path.
        custom_toolbar.showRightTextView("明细", { ARouter.getInstance().build("/airparent/wallet/loose_change_detail").navigation() })
        rv.layoutManager = LinearLayoutManager(this )
        rv.adapter = mAdapter

        // Both buttons navigate by route path only and pass no extras, so the target screens must
        // load their own data.
        ll_add.setOnClickListener { ARouter.getInstance().build("/airparent/wallet/add_bank_card").navigation() }
        tv_withdraw.setOnClickListener { ARouter.getInstance().build("/airparent/wallet/withdraw").navigation() }

    }

    override fun initListen() {
    }

    override fun initData() {
        // The account id is sent as text. onNext ignores the LocalResult and uses only the parsed
        // list.
        HttpManager.getStore(PHttpProtocol::class.java).bankCard_list(PAccountManage.sp.token, PAccountManage.sp.accountId.toString())
                .enqueue(LooseChangeResultCallback(onError = { throwable ->
                    ExpandClass.toast(this, throwable.localizedMessage)
                }, onNext = { local: LocalResult, result: List<BankCardListBean> ->
                    mAdapter.setNewData(result)
                }))
    }

}
