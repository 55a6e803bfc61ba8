/*
 * Handles withdrawing wallet money to a bank card. initData loads the account's card list and
 * preselects the first card. The card picker can also return a chosen card as JSON through
 * onActivityResult. Both paths set mSelectCardBean and then call updateCardView. withdraw needs a
 * non-blank amount and a selected card, posts the request with the stored token, and closes the
 * screen on success.
 */
package com.alterio.android.aiparent.me.wallet

import android.content.Intent
import android.text.TextUtils
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.alterio.android.aiparent.BasePActivity
import com.alterio.android.aiparent.PAccountManage
import com.alterio.android.aiparent.R
import com.alterio.android.aiparent.weiget.PCustomToolbar
import com.alterio.android.common.bean.LocalResult
import com.alterio.android.common.bean.parent_bean.BankCardListBean
import com.alterio.android.common.common.ExpandClass
import com.alterio.android.common.common.ExpandClass.getResult
import com.alterio.android.common.common.ExpandClass.getResultList
import com.alterio.android.common.http.HttpManager
import com.alterio.android.common.http.PHttpProtocol
import com.alterio.android.common.http.RequestBodyBuilder
import com.alterio.android.common.utils.JsonUtil

class WithdrawActivity : BasePActivity() {
    override fun getLayoutId(): Int = R.layout.p_activity_withdraw

    override fun initView() {

        findViewById<PCustomToolbar>(R.id.custom_toolbar).apply {

            this.setBack({
                finish()
            })

            this.showCenterTitle("提现")
            this.showRightTextView("明细", {
                ARouter.getInstance().build("/airparent/wallet/loose_change_detail").navigation()
            })
        }

        findViewById<TextView>(R.id.tv_commit).setOnClickListener {
            withdraw()
        }

        findViewById<RelativeLayout>(R.id.ll_select_card).setOnClickListener {
            val i =  Intent(this, BankCardListActivity::class.java)
            // The picker should return result code 2 with a cardBeanJson extra; onActivityResult
            // checks only that result code and extra, not this request code.
            startActivityForResult(i, 2)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled return or a missing extra leaves the current selection and its display
        // unchanged.
        if (resultCode == 2 && data != null && !TextUtils.isEmpty(data.getStringExtra("cardBeanJson"))) {
            val s = data.getStringExtra("cardBeanJson")
            mSelectCardBean = JsonUtil.fromJson(s, BankCardListBean::class.java)

            updateCardView()
        }
    }
    private fun withdraw() {
        val text = findViewById<EditText>(R.id.et_money).text.toString()
        // Only emptiness is checked; the trimmed text is sent as is, with no numeric parsing or
        // range check here.
        val money = text.trim()
        if (TextUtils.isEmpty(money)) {
            ExpandClass.toast(this, "请输入提现金额")
            return
        }

        if (mSelectCardBean == null) {
            ExpandClass.toast(this, "请选择银行卡")
            return
        }

        // The !! relies on the null check above; bankCardId carries the selected card's
        // getCardNo() value.
        HttpManager.getStore(PHttpProtocol::class.java)
                .withdrawal(PAccountManage.sp.token,
                        RequestBodyBuilder.Builder()
                                .putAny("bankCardId", mSelectCardBean!!.getCardNo())
                                .putAny("money", money)
                                .build().requestBody).getResult<String>({lr: LocalResult, payload: String ->
            ExpandClass.toast(this, "提现成功")
            // The screen closes only on success; on error a toast shows the message and the screen
            // stays open for another try.
            finish()
        },{ error: Throwable ->
            ExpandClass.toast(this, error.localizedMessage)
        })

    }

    override fun initListen() {
    }

    /**
     * Stays null until initData gets a non-empty list or the picker returns a card; withdraw
     * refuses to submit while it is null.
     */
    private var mSelectCardBean: BankCardListBean? = null

    override fun initData() {
        HttpManager.getStore(PHttpProtocol::class.java)
                .bankCard_list(PAccountManage.sp.token, PAccountManage.sp.accountId.toString())
                .getResultList<BankCardListBean>({ lr, payload ->
                    if(payload.isNotEmpty()){
                        // An empty list leaves no selection, so the user must pick a card before
                        // submitting.
                        mSelectCardBean = payload[0]
                        updateCardView()
                    }
                },{ error ->
                    ExpandClass.toast(this, error.localizedMessage)
                })
    }

    fun updateCardView(){
        mSelectCardBean?.apply {
            // Only numbers longer than 4 characters show a suffix, e.g. "12345678" shows "5678";
            // shorter numbers show empty parentheses after the bank name.
            val s:String = if(cardNo.length > 4) {
                cardNo.substring(cardNo.length - 4, cardNo.length)
            }else ""
            findViewById<TextView>(R.id.tv_bank_name).text = "${this.bankName}(${s})"
            findViewById<TextView>(R.id.tv_info).text = "${this.username} 72小时内到账"
        }
    }

}
