/*
 * Shows one order, fetched by its "id" extra, and lets the user pay for it with WeChat or Alipay.
 * initData loads the order into mData and fills the views, and the tv_buy click goes through toPay
 * to wxPay or aliPay depending on mPayWay. Both pay paths read mData and silently do nothing until
 * initData has stored it. Once a payment completes, a success request goes to the server (toWXSuc
 * after a PayFinish event, toSuc after Alipay status 9000), and initData then reloads the order so
 * the screen shows its new state.
 */
package com.alterio.android.aiparent.me.order

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alipay.sdk.app.PayTask
import com.android.tool_library.event.EventBus
import com.android.tool_library.tools.ThreadUtils
import com.alterio.android.aiparent.BasePActivity
import com.alterio.android.aiparent.PAccountManage
import com.alterio.android.aiparent.R
import com.alterio.android.aiparent.weiget.PCustomToolbar
import com.alterio.android.aiparent.weiget.PImageView
import com.alterio.android.common.bean.parent_bean.AlipayPaymentRequBaen
import com.alterio.android.common.bean.parent_bean.OrderDetailBean
import com.alterio.android.common.bean.parent_bean.StringBean
import com.alterio.android.common.bean.parent_bean.WeChatPayAppBean
import com.alterio.android.common.common.ExpandClass.getResult
import com.alterio.android.common.common.ExpandClass.toast
import com.alterio.android.common.http.HttpManager.getStore
import com.alterio.android.common.http.PHttpProtocol
import com.alterio.android.common.http.QingQiuTiBuilder
import com.alterio.android.common.http.RequestBodyBuilder
import com.telnelor.aiparent.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.trello.rxlifecycle3.android.lifecycle.kotlin.bindToLifecycle
import io.reactivex.android.schedulers.AndroidSchedulers
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OrderDetailActivity : BasePActivity() {
    /**
     * Read once from the intent on first use. It is both the key for order_detail and the trade
     * number passed to the pay requests.
     */
    private val mId by lazy {
        intent.getStringExtra("id")
    }
    private var mData: OrderDetailBean? = null
    /**
     * 0 selects WeChat and any other value selects Alipay. updatePayView and toPay both read it,
     * so the icons and the chosen pay path always match.
     */
    private var mPayWay = 0
    /**
     * Carries the order number from wxPay to toWXSuc, because the PayFinish event that triggers
     * toWXSuc brings no order data. It stays empty until wxPay runs.
     */
    private var mWxPayOrderNum = ""
    override fun getLayoutId(): Int {
        return R.layout.p_order_detail_activity
    }

    override fun initView() {
        findViewById<PCustomToolbar>(R.id.custom_toolbar).setBack {
            finish()
        }
        findViewById<PCustomToolbar>(R.id.custom_toolbar).showCenterTitle("订单详情")

        // WeChat is preselected each time the view is set up.
        mPayWay = 0
        updatePayView()
        findViewById<LinearLayout>(R.id.ll_wechat).setOnClickListener {
            mPayWay = 0
            updatePayView()
        }
        findViewById<LinearLayout>(R.id.ll_zhifubao).setOnClickListener {
            mPayWay = 1
            updatePayView()
        }

        // The subscription is bound to the activity lifecycle, so events that arrive after it is
        // destroyed are dropped. They are observed on the main thread because toWXSuc ends in
        // toasts and view updates.
        EventBus
                .getFlowable(WXPayEntryActivity.PayFinish::class.java)
                .bindToLifecycle(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    toWXSuc()
                }

    }

    /**
     * Sends whatever mWxPayOrderNum holds, so it only reports the right order after wxPay has run.
     */
    private fun toWXSuc() {
        getStore(PHttpProtocol::class.java).weChat_paymentSuccess(PAccountManage.sp.token,
                RequestBodyBuilder.Builder()
                        .putAny("orderId", mWxPayOrderNum)
                        .build().requestBody).getResult<String>({ toast(it.localizedMessage) }) { _, _ ->
            toast("微信支付成功")
            initData()
        }
    }

    /**
     * Swaps the two selection images so exactly one row shows xuanzhonga.
     */
    private fun updatePayView() {
        if (mPayWay == 0) {
            findViewById<ImageView>(R.id.iv_select_wechat).setImageResource(R.mipmap.xuanzhonga)
            findViewById<ImageView>(R.id.iv_select_zhifubao).setImageResource(R.mipmap.weixuanzhonga)
        } else {
            findViewById<ImageView>(R.id.iv_select_wechat).setImageResource(R.mipmap.weixuanzhonga)
            findViewById<ImageView>(R.id.iv_select_zhifubao).setImageResource(R.mipmap.xuanzhonga)

        }
    }

    override fun initListen() {
        findViewById<TextView>(R.id.tv_buy).setOnClickListener {
            toPay(mId)
        }
    }

    private fun toPay(orderNum: String) {
        if (mPayWay == 0) {
            wxPay(orderNum)
        } else {
            aliPay(orderNum)
        }
    }

    /**
     * The request is built from the first order item, whose name is used as both body and subject,
     * and from allTotalPrices as the amount.
     */
    private fun aliPay(orderNum: String) {
        val myData = mData
        myData ?: return
        val bean = AlipayPaymentRequBaen()
        bean.body = myData.outputOrderItemDTOS[0].name
        bean.outTradeNo = orderNum
        bean.subject = myData.outputOrderItemDTOS[0].name
        bean.totalAmount = myData.allTotalPrices
        getStore(PHttpProtocol::class.java).alipay_payment(PAccountManage.sp.token,
                QingQiuTiBuilder(bean).requestBody
        ).enqueue(object : Callback<StringBean> {
            override fun onFailure(call: Call<StringBean>, t: Throwable) {
                toast(t.localizedMessage)
            }

            override fun onResponse(call: Call<StringBean>, response: Response<StringBean>) {
                val bean = response.body()
                // payV2 blocks while the Alipay flow runs, so it is called on an IO thread. The
                // result map is then posted back to the UI thread for the toast or toSuc.
                ThreadUtils.runOnIOThread {
                    val alipay = PayTask(this@OrderDetailActivity)
                    val result = alipay.payV2(bean?.payload, true)

                    ThreadUtils.runOnUIThread {
                        // A missing resultStatus key and any status other than 9000 both end in
                        // the same failure toast.
                        if (result.containsKey("resultStatus")) {
                            // 判断resultStatus 为9000则代表支付成功
                            if (result["resultStatus"] == "9000") {
                                toSuc(orderNum)
                            } else {
                                toast("支付失败")
                            }
                        } else {
                            toast("支付失败")
                        }
                    }
                }
            }
        })
    }

    /**
     * Reports a finished Alipay payment for orderId.
     */
    fun toSuc(orderId: String) {
        getStore(PHttpProtocol::class.java).alipay_paymentSuccess(PAccountManage.sp.token,
                RequestBodyBuilder.Builder()
                        .putAny("orderId", orderId).build()
                        .requestBody
        ).enqueue(object : Callback<StringBean> {
            override fun onFailure(call: Call<StringBean>, t: Throwable) {
                toast(t.localizedMessage)
            }

            override fun onResponse(call: Call<StringBean>, response: Response<StringBean>) {
                // Only code 1 means the server took the payment; otherwise its msg is shown.
                toast(if (response.body()?.code == 1L) "支付成功" else response.body()?.msg ?: "支付失败")
                // The order is reloaded even when the server rejects the report, so the pay
                // section follows the server's state either way.
                initData()

            }
        })
    }

    private fun wxPay(orderNum: String) {
        val myData = mData
        myData ?: return
        // Stored before the request is sent, so toWXSuc can use it when the PayFinish event
        // arrives later.
        mWxPayOrderNum = orderNum

        getStore(PHttpProtocol::class.java).weChat_pay_app(PAccountManage.sp.token,
                RequestBodyBuilder.Builder()
                        .putAny("body", myData.outputOrderItemDTOS[0].name)
                        .putAny("outTradeNo", orderNum)
                        .putAny("subject", myData.outputOrderItemDTOS[0].name)
                        .putAny("totalAmount", myData.allTotalPrices)
                        .build().requestBody)
                .getResult<WeChatPayAppBean>({ toast(it.localizedMessage) }) { local, it ->
                    val api = WXAPIFactory.createWXAPI(this@OrderDetailActivity, "YOUR_WECHAT_APP_ID", true)
                    // Each field of the server's prepay reply is copied one for one into the
                    // PayReq. sendReq hands the request to WeChat, and the outcome comes back only
                    // through the PayFinish subscription in initView.
                    val request = PayReq()
                    request.appId = it.appid
                    request.partnerId = it.partnerid
                    request.prepayId = it.prepayid
                    request.packageValue = it.packageX
                    request.nonceStr = it.noncestr
                    request.timeStamp = it.timestamp
                    request.sign = it.sign
                    api.sendReq(request)
                }


    }

    /**
     * Runs on screen setup and after each reported payment. It overwrites mData, which both pay
     * paths read.
     */
    override fun initData() {
        getStore(PHttpProtocol::class.java).order_detail(
                PAccountManage.sp.token, mId).getResult<OrderDetailBean>({ toast(it.localizedMessage) }) { local, it ->
            mData = it
            // The pay button and the method picker are shown only when the state code is "1". Any
            // other state hides both.
            if (it.orderStateCode == "1") {
                findViewById<LinearLayout>(R.id.ll_pay).visibility = View.VISIBLE

                findViewById<LinearLayout>(R.id.ll_select_pay).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.ll_pay).visibility = View.GONE

                findViewById<LinearLayout>(R.id.ll_select_pay).visibility = View.GONE
            }
            findViewById<TextView>(R.id.tv_order_num).text = "订单编号：" + it.id
            // Picture, title, remark and both price labels are set only when the order has at
            // least one item; otherwise they keep their previous text.
            if (it.outputOrderItemDTOS.size > 0) {
                findViewById<PImageView>(R.id.iv).setImageURI(it.outputOrderItemDTOS[0].picId)
                findViewById<TextView>(R.id.tv_title).text = it.outputOrderItemDTOS[0].name
                findViewById<TextView>(R.id.tv_class_info).text = it.outputOrderItemDTOS[0].remark
                findViewById<TextView>(R.id.tv_price).text = "￥" + it.allTotalPrices
                findViewById<TextView>(R.id.tv_price_all).text = "￥" + it.allTotalPrices
            }
            findViewById<TextView>(R.id.tv_pay_status).text = it.orderStateName
            findViewById<TextView>(R.id.tv_receive).text = it.detailAddressDTO.recipientName
            findViewById<TextView>(R.id.tv_phone).text = it.detailAddressDTO.mobile
            // The address parts are joined with no separator, so a province "A" and a city "B"
            // show as "AB…".
            findViewById<TextView>(R.id.tv_location).text = it.detailAddressDTO.province +
                    it.detailAddressDTO.city +
                    it.detailAddressDTO.district +
                    it.detailAddressDTO.street +
                    it.detailAddressDTO.detailAddress
            findViewById<TextView>(R.id.tv_order_time).text = it.createdAt

        }
    }
}
