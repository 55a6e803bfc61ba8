/*
 * Screen for adding a bank card: the user enters a name and a card number, and the bank is looked
 * up once typing pauses. A text watcher stamps the time of each edit, and a 100 ms timer on the
 * main thread sends the number to the bank-card check once 600 ms pass with no edit. The reply
 * sets mBankCardCheckBean and shows the bank name. The done button sends the create request only
 * when that result belongs to the number now in the field. onDestroy cancels the timer.
 */
package com.alterio.android.aiparent.me.wallet

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.alterio.android.aiparent.BasePActivity
import com.alterio.android.aiparent.PAccountManage
import com.alterio.android.aiparent.R
import com.alterio.android.common.bean.parent_bean.BankCardCheckBean
import com.alterio.android.common.common.ExpandClass
import com.alterio.android.common.common.ExpandClass.getResult
import com.alterio.android.common.http.HttpManager
import com.alterio.android.common.http.PHttpProtocol
import com.alterio.android.common.http.RequestBodyBuilder
import kotlinx.android.synthetic.main.p_activity_add_bank_card.*
import java.util.Timer
import java.util.TimerTask

class AddBankCardActivity : BasePActivity() {
    override fun getLayoutId(): Int = R.layout.p_activity_add_bank_card

    /**
     * Check result for mOldCardNum; null until a matching reply arrives, and reset to null at each
     * new lookup.
     */
    var mBankCardCheckBean: BankCardCheckBean? = null
    private var mTimer: Timer? = null
    var mOldCardNum = ""// 最近一次识别查询的卡号
    /**
     * -1 means no edit is waiting to be checked; any other value is when the last edit happened.
     */
    var mLastChangeTime: Long = -1
    override fun initView() {
        custom_toolbar.setBack { finish() }
        custom_toolbar.showCenterTitle("添加银行卡")

        et_card_num.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Each edit restarts the 600 ms quiet period the poll waits for.
                mLastChangeTime = System.currentTimeMillis()
            }
        })

        // Polls every 100 ms, first run at once, instead of querying on each keystroke, so a
        // lookup goes out only after typing pauses. Each poll runs on the main thread, where the
        // field is typed and the replies arrive.
        mTimer = Timer(false)
        mTimer!!.schedule(object : TimerTask() {
            override fun run() = runOnUiThread(fun() {
                // Example: last edit at t=1000; a poll at 1500 sees 500 and returns, and a poll at
                // 1700 sees 700, resets the stamp and sends the lookup. Resetting means one lookup
                // per pause.
                if (mLastChangeTime == -1L) return
                if (System.currentTimeMillis() - mLastChangeTime > 600)
                    mLastChangeTime = -1L
                else
                    return

                val card_num = et_card_num.text.toString()
                // Set before the empty check, so clearing the field also updates the remembered
                // number. The bank found for an earlier number no longer counts.
                mOldCardNum = card_num
                mBankCardCheckBean = null
                if (TextUtils.isEmpty(card_num))
                    return

                HttpManager.getStore(PHttpProtocol::class.java)
                        .bankCard_check(PAccountManage.sp.token, card_num)
                        .getResult<BankCardCheckBean>({ _, result ->
                            // A reply for a number that has since been changed is dropped.
                            if (card_num != mOldCardNum) return@getResult
                            mBankCardCheckBean = result

                            // The bank name is shown only for a non-null result.
                            if (mBankCardCheckBean != null) {
                                tv_bank.text = mBankCardCheckBean!!.bank
                            }
                        }, {})

            })
        }, 0, 100)
    }

    override fun initListen() {

        tv_done.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val user_name = et_usre_name.text.toString()
                val card_num = et_card_num.text.toString()
                if (TextUtils.isEmpty(user_name)) {
                    ExpandClass.toast(this@AddBankCardActivity, "请输入姓名")
                    return
                }
                if (TextUtils.isEmpty(card_num)) {
                    ExpandClass.toast(this@AddBankCardActivity, "请输入银行卡号")
                    return
                }
                // Covers a lookup still running or one whose reply was dropped.
                if (mBankCardCheckBean == null) {
                    ExpandClass.toast(this@AddBankCardActivity, "未识别的银行卡")
                    return
                }
                // Catches an edit made less than 600 ms before the tap, when the poll has not yet
                // cleared the old result.
                if (card_num != mOldCardNum) {
                    ExpandClass.toast(this@AddBankCardActivity, "未识别的银行卡")
                    return
                }

                // bankTypeCode is the cardType returned by the check for this same number.
                val body = RequestBodyBuilder.Builder()
                        .putAny("accountId", PAccountManage.sp.accountId.toString())
                        .putAny("bankTypeCode", mBankCardCheckBean!!.cardType)
                        .putAny("username", user_name)
                        .putAny("cardNo", card_num)
                        .build()

                HttpManager.getStore(PHttpProtocol::class.java)
                        .bankCard_created(PAccountManage.sp.token, body.requestBody)
                        .getResult<String>({ _, result ->
                            ExpandClass.toast(this@AddBankCardActivity, "创建成功")
                            // The screen closes only after the server accepts the card.
                            finish()
                        }, {
                            // On failure the error message is shown and the screen stays open for
                            // another try.
                            ExpandClass.toast(this@AddBankCardActivity, it.localizedMessage)
                        })
            }
        })
    }

    override fun initData() {

    }

    /**
     * The timer is not a daemon, so without this cancel it keeps scheduling polls against a
     * destroyed screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mTimer != null)
            mTimer!!.cancel()
    }
}
