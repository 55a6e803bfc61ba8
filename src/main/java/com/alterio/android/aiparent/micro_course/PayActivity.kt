/*
 * Takes payment for one course. It shows the course passed in the launching Intent, loads the
 * account's addresses to preselect the default one, and lets the user switch between two payment
 * channels. Tapping buy creates an order on the server and uses the returned order number to fetch
 * WeChat or Alipay payment parameters, which it hands to the matching SDK. Each channel ends by
 * reporting to the server (Alipay) or reacting to events from WXPayEntryActivity (WeChat), then
 * opens the order detail route for that order and finishes. mPayWay and mDefualtLocation are set
 * by the UI and read when buying, and mWxPayOrderNum carries the WeChat order number to the event
 * handlers.
 */
package com.alterio.android.aiparent.micro_course

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.alipay.sdk.app.PayTask
import com.android.tool_library.event.EventBus
import com.android.tool_library.tools.ThreadUtils
import com.alterio.android.aiparent.BasePActivity
import com.alterio.android.aiparent.PAccountManage
import com.alterio.android.aiparent.R
import com.alterio.android.aiparent.me.location.SelectLocationActivity
import com.alterio.android.aiparent.weiget.PCustomToolbar
import com.alterio.android.aiparent.weiget.PImageView
import com.alterio.android.common.bean.CommonListResult
import com.alterio.android.common.bean.CommonResult
import com.alterio.android.common.bean.LocalResult
import com.alterio.android.common.bean.parent_bean.AddressListBean
import com.alterio.android.common.bean.parent_bean.AlipayPaymentRequBaen
import com.alterio.android.common.bean.parent_bean.BuyCourseSuccessfulBean
import com.alterio.android.common.bean.parent_bean.CurriculumDetailBean
import com.alterio.android.common.bean.parent_bean.OrderCreatedRequestBean
import com.alterio.android.common.bean.parent_bean.StringBean
import com.alterio.android.common.bean.parent_bean.WeChatPayAppBean
import com.alterio.android.common.common.ExpandClass.toast
import com.alterio.android.common.http.HttpManager
import com.alterio.android.common.http.PHttpProtocol
import com.alterio.android.common.http.QingQiuTiBuilder
import com.alterio.android.common.http.RequestBodyBuilder
import com.alterio.android.common.utils.GsonInstanceCreater
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.telnelor.aiparent.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.trello.rxlifecycle3.android.lifecycle.kotlin.bindToLifecycle

import io.reactivex.android.schedulers.AndroidSchedulers

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Reads Intent extras "jsonStr" (course detail JSON), "id" (product id) and "courseIconUrl". The
 * last one is read with !!, so it must be present by the time buy runs.
 */
class PayActivity : BasePActivity() {

    object Common {
        /**
         * Request code for the address picker, matched again in onActivityResult.
         */
        val START_SELECT_LOCATION_ACTIVITY: Int = 102;
    }

    /**
     * Stays null until initData finds a default address or the picker returns one. buy refuses to
     * create an order while it is null.
     */
    private var mDefualtLocation: AddressListBean? = null

    /**
     * toPay treats any non-zero value as Alipay, so only 0 selects WeChat.
     */
    private var mPayWay = 0; //0微信; 1支付宝

    /**
     * May be null and is passed unchanged into the order item's productId.
     */
    private val mProductId: String? by lazy { intent.getStringExtra("id") }

    /**
     * Parsed once, on first access in initView; every later read reuses the same object.
     */
    private val mBean: CurriculumDetailBean by lazy {
        val jsonStr = intent.getStringExtra("jsonStr")
        Gson().fromJson<CurriculumDetailBean>(jsonStr, CurriculumDetailBean::class.java)
    }

    private val courseIconUrl: String by lazy {
        intent.getStringExtra("courseIconUrl")!!
    }

    /**
     * Written by wxPay before the WeChat request so the EventBus handlers and toWXSuc can route to
     * that order. It stays empty until the first WeChat attempt.
     */
    private var mWxPayOrderNum = ""

    override fun getLayoutId(): Int {
        return R.layout.p_pay_activity
    }

    override fun initView() {
        findViewById<PCustomToolbar>(R.id.custom_toolbar).setBack {
            finish()
        }
        findViewById<PCustomToolbar>(R.id.custom_toolbar).showCenterTitle("支付")


        // Resets to WeChat and syncs the check icons before the listeners are attached, so the
        // screen always opens with WeChat selected.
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

        // Only the first banner image is shown. An empty banner list leaves the image view as laid
        // out.
        if (mBean.banner.size > 0) {
            val view: PImageView = findViewById(R.id.iv)
            view.setImageURI(mBean.banner[0])
        }

        val titleView: TextView = findViewById(R.id.tv_title)
        titleView.setText(mBean.name)
        val infoView: TextView = findViewById(R.id.tv_info)
        infoView.setText(if (mBean.isIsTools) {
            "类型：" + "课程+教具"
        } else {
            "类型：" + "课程"
        })
        // Unit price and total show the same value because the order always holds a single item
        // with quantity "1".
        val priceView: TextView = findViewById(R.id.tv_price)
        priceView.setText("￥" + mBean.pricing.toString())
        val totalPriceView: TextView = findViewById(R.id.tv_price_all)
        totalPriceView.setText("￥" + mBean.pricing.toString())

        // Passes the current address id so the picker knows the present choice. The picked address
        // comes back through onActivityResult.
        findViewById<LinearLayout>(R.id.ll_location).setOnClickListener {
            val i = Intent(this, SelectLocationActivity::class.java)
            if (mDefualtLocation != null) {
                i.putExtra("id", mDefualtLocation!!.id)
            }
            startActivityForResult(i, Common.START_SELECT_LOCATION_ACTIVITY)
        }

        findViewById<TextView>(R.id.tv_buy).setOnClickListener {

            buy()
        }

        // bindToLifecycle ties the subscription to this activity's lifecycle. observeOn moves
        // delivery to the main thread, so toWXSuc's toast and navigation run on the UI thread.
        EventBus.getFlowable(WXPayEntryActivity.PayFinish::class.java).bindToLifecycle(this)//订阅生命周期
                .observeOn(AndroidSchedulers.mainThread()).subscribe {

                    toWXSuc()
                }

        EventBus.getFlowable(WXPayEntryActivity.PayFailure::class.java).bindToLifecycle(this)//订阅生命周期
                .observeOn(AndroidSchedulers.mainThread()).subscribe {
                    // The failure path does no server call. It goes straight to the order detail
                    // for mWxPayOrderNum.
                    finish()
                    ARouter.getInstance().build("/airparent/location/order_detail")
                            .withString("id", mWxPayOrderNum).navigation()
                }

    }

    /**
     * Tells the server the WeChat order is paid. Both the error and success callbacks finish and
     * open the order detail for mWxPayOrderNum; only the toast text differs between them.
     */
    private fun toWXSuc() {
        HttpManager.getStore(PHttpProtocol::class.java).weChat_paymentSuccess(PAccountManage.sp.token,
                RequestBodyBuilder.Builder().putAny("orderId", mWxPayOrderNum).build().requestBody)
                .enqueue(
                        ResultCallback(
                                onError = {
                                    toast(it.localizedMessage)
                                    finish()
                                    ARouter.getInstance().build("/airparent/location/order_detail")
                                            .withString("id", mWxPayOrderNum).navigation()
                                }, classType = String::class.java, onNext = { local, t ->

                            toast("微信支付成功")
                            finish()
                            ARouter.getInstance().build("/airparent/location/order_detail")
                                    .withString("id", mWxPayOrderNum).navigation()
                        })

                )
    }

    /**
     * Builds an order with one item priced at the course pricing, with price and totalFee equal:
     * pricing 99 gives price 99, num "1", totalFee 99. Without a selected address it only shows a
     * toast and returns.
     */
    private fun buy() {
        if (mDefualtLocation == null) {
            toast("请选择地址")
            return
        }
        val bean = OrderCreatedRequestBean()
        bean.accountId = PAccountManage.sp.accountId.toString()
        bean.addressId = mDefualtLocation!!.id
        val orderItem = OrderCreatedRequestBean.CreatedOrderItemsBean();
        orderItem.name = mBean.name
        orderItem.num = "1"
        orderItem.picId = if (courseIconUrl.isEmpty()) {
            ""
        } else {
            courseIconUrl
        }
        orderItem.price = mBean.pricing
        orderItem.productId = mProductId
        orderItem.totalFee = mBean.pricing

        val list = ArrayList<OrderCreatedRequestBean.CreatedOrderItemsBean>()
        list.add(orderItem)

        bean.createdOrderItems = list
        // The payload of the order-creation response is taken as the order number for the payment
        // step.
        HttpManager.getStore(PHttpProtocol::class.java).order_created(PAccountManage.sp.token, QingQiuTiBuilder(bean).requestBody).enqueue(object : Callback<StringBean> {

            override fun onFailure(call: Call<StringBean>, t: Throwable) {
                toast(t.localizedMessage)
            }

            override fun onResponse(call: Call<StringBean>, response: Response<StringBean>) {
                val bean = response.body()
                // Only a missing body stops here. The body's code is not checked before its
                // payload is passed to toPay.
                if (bean != null) {
                    toPay(bean.payload)
                } else {
                    toast("创建订单失败")

                }
            }
        })
    }

    /**
     * Dispatches on the channel chosen at the moment buy's order request completes, not when buy
     * was tapped.
     */
    private fun toPay(orderNum: String) {
        if (mPayWay == 0) {
            //微信
            wxPay(orderNum)
        } else {
            aliPay(orderNum)
        }
    }

    /**
     * Asks the server to sign an Alipay order from the course name and price. The returned payload
     * is passed to PayTask.payV2, which returns its result map directly. The call therefore runs
     * on an IO thread, and the result is handled back on the UI thread.
     */
    private fun aliPay(orderNum: String) {
        val bean = AlipayPaymentRequBaen()
        bean.body = mBean.name;
        bean.outTradeNo = orderNum;
        bean.subject = mBean.name;
        bean.totalAmount = mBean.pricing

        HttpManager.getStore(PHttpProtocol::class.java).alipay_payment(PAccountManage.sp.token, QingQiuTiBuilder(bean).requestBody).enqueue(object : Callback<StringBean> {

            override fun onFailure(call: Call<StringBean>, t: Throwable) {
                toast(t.localizedMessage)
            }

            override fun onResponse(call: Call<StringBean>, response: Response<StringBean>) {
                val bean = response.body()
                //bean.payload 支付参数

                ThreadUtils.runOnIOThread() {
                    // 构造PayTask 对象
                    val alipay = PayTask(this@PayActivity)
                    // 调用支付接口，获取支付结果

                    val result = alipay.payV2(bean?.payload, true)
                    // The result is handled on the UI thread because it shows toasts, finishes the
                    // activity and navigates.
                    ThreadUtils.runOnUIThread {
                        if (result.containsKey("resultStatus")) {
                            val resultStatus = result["resultStatus"]
                            // Only the exact string "9000" under resultStatus leads to toSuc. Any
                            // other status, or a missing key, shows the failure toast and opens
                            // the order detail without notifying the server.
                            if (resultStatus == "9000") {
                                toSuc(orderNum)
                            } else {
                                toast("支付失败")
                                finish()
                                ARouter.getInstance().build("/airparent/location/order_detail")
                                        .withString("id", orderNum).navigation()
                            }
                        } else {
                            toast("支付失败")
                            finish()
                            ARouter.getInstance().build("/airparent/location/order_detail")
                                    .withString("id", orderNum).navigation()
                        }
                    }
                }
            }
        })
    }

    /**
     * Confirms an Alipay payment with the server for orderId. Every outcome, including a network
     * failure, ends by opening the order detail for orderId and finishing. Only a successful
     * server code also publishes the purchase event.
     */
    fun toSuc(orderId: String) {
        HttpManager.getStore(PHttpProtocol::class.java).alipay_paymentSuccess(PAccountManage.sp.token,
                RequestBodyBuilder.Builder().putAny("orderId", orderId).build().requestBody)
                .enqueue(object : Callback<StringBean> {

                    override fun onFailure(call: Call<StringBean>, t: Throwable) {
                        toast(t.localizedMessage)

                        ARouter.getInstance().build("/airparent/location/order_detail")
                                .withString("id", orderId).navigation()
                        finish()
                    }

                    override fun onResponse(call: Call<StringBean>, response: Response<StringBean>) {
                        // Only code 1 means the server took the payment; otherwise its msg is
                        // shown and nothing is published, as on a network failure.
                        if (response.body()?.code == 1L) {
                            toast("支付成功")
                            //发布购买成功的消息
                            EventBus.publishEvent(BuyCourseSuccessfulBean())
                        } else {
                            toast(response.body()?.msg ?: "支付失败")
                        }

                        ARouter.getInstance().build("/airparent/location/order_detail")
                                .withString("id", orderId).navigation()
                        finish()
                    }
                })

    }


    /**
     * Stores the order number first, because the WeChat result arrives later as PayFinish or
     * PayFailure events that read mWxPayOrderNum. If the parameter request fails, only a toast is
     * shown and the screen stays open for another try.
     */
    private fun wxPay(orderNum: String) {
        mWxPayOrderNum = orderNum;
        HttpManager.getStore(PHttpProtocol::class.java).weChat_pay_app(PAccountManage.sp.token,
                RequestBodyBuilder.Builder().putAny("body", mBean.name)
                        .putAny("outTradeNo", orderNum)
                        .putAny("subject", mBean.name)
                        .putAny("totalAmount", mBean.pricing)
                        .build().requestBody)
                .enqueue(
                        ResultCallback(
                                onError = {
                                    toast(it.localizedMessage)

                                }, classType = WeChatPayAppBean::class.java, onNext = { local, t ->
                            val api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
                            val request = PayReq();
                            request.appId = t.appid;
                            request.partnerId = t.partnerid;
                            request.prepayId = t.prepayid;
                            request.packageValue = t.packageX;
                            request.nonceStr = t.noncestr;
                            request.timeStamp = t.timestamp;
                            request.sign = t.sign;
                            api.sendReq(request);
                        })

                )
    }

    /**
     * Puts the selected icon on the chosen channel and the unselected icon on the other, keeping
     * the two views mutually exclusive.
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

    }

    /**
     * Loads the account's addresses and keeps the one flagged as default. If none is flagged,
     * mDefualtLocation keeps its current value. A default in the response overwrites any address
     * already picked.
     */
    override fun initData() {
        HttpManager.getStore(PHttpProtocol::class.java).address_listByAccountId(PAccountManage.sp.token,
                PAccountManage.sp.accountId.toString())
                .enqueue(ResultListCallback(
                        onError = {
                            toast(it.localizedMessage)
                        },
                        onNext = { local, t ->
                            for (addressListBean in t) {
                                // When several addresses are flagged default, the last one in the
                                // list wins.
                                if (addressListBean.isDefault) {//默认地址
                                    mDefualtLocation = addressListBean
                                }
                            }
                            updateLocationView()
                        })
                )

    }

    /**
     * Shows either the address block or the empty hint, never both. Recipient name and mobile are
     * joined with four spaces.
     */
    private fun updateLocationView() {
        if (mDefualtLocation != null) {
            findViewById<LinearLayout>(R.id.ll_location_info).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_location_is_null).visibility = View.GONE
            findViewById<TextView>(R.id.tv_location_user).setText(mDefualtLocation?.recipientName + "    " + mDefualtLocation?.mobile)
            findViewById<TextView>(R.id.tv_location_detail).setText(mDefualtLocation?.fullAddress)
        } else {
            findViewById<LinearLayout>(R.id.ll_location_info).visibility = View.GONE
            findViewById<TextView>(R.id.tv_location_is_null).visibility = View.VISIBLE
        }
    }

    /**
     * A null data Intent is ignored, so backing out of the picker without a result keeps the
     * current address.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) {
            return
        }

        if (requestCode == Common.START_SELECT_LOCATION_ACTIVITY) {
            // Only the picker's own result code is accepted. An empty "jsonStr" clears the
            // selection and brings back the empty-address hint.
            if (resultCode == SelectLocationActivity.Common.SELECT_LOCATION_ACTIVITY_CODE) {
                val jsonStr = data.getStringExtra("jsonStr")
                if (!TextUtils.isEmpty(jsonStr)) {
                    mDefualtLocation = Gson().fromJson(jsonStr, AddressListBean::class.java)
                    updateLocationView()
                } else {
                    mDefualtLocation = null
                    updateLocationView()
                }

            }
        }
    }

    /**
     * Adapts a CommonResult response into typed callbacks. Code 1 counts as success: for a String
     * type the raw payload is passed, or "" when it is null; any other type is parsed from the
     * payload with Gson. A null parse result reports "网络错误", a null body reports "数据为空", and any
     * other code reports the server's msg.
     */
    private class ResultCallback<T : Any>(public val onError: ((error: Throwable) -> Unit)?,
                                          protected val classType: Class<T>,
                                          protected val onNext: (LocalResult, data: T) -> Unit) : Callback<CommonResult> {

        /**
         * Replaces an empty failure message with "未知错误" and a host-resolution failure with "网络错误".
         * Any other throwable is passed on unchanged.
         */
        override fun onFailure(call: Call<CommonResult>, t: Throwable) {
            var throwable = t
            if (TextUtils.isEmpty(t.message)) {
                throwable = Throwable("未知错误")
            } else {
                val message = t.message
                if (message!!.contains("Unable to resolve host")) {
                    throwable = Throwable("网络错误")
                }
            }
            onError?.invoke(throwable)
        }

        override fun onResponse(call: Call<CommonResult>, response: Response<CommonResult>) {
            val data = response.body()
            val code = data?.code ?: 0L
            val message = data?.msg ?: ""
            val local = LocalResult(code, message)
            if (data != null && data.code == 1L) {
                if (classType == String::class.java) {
                    if (response.body()?.payload != null) {
                        // The cast is unchecked, and this branch runs only when classType is
                        // String, so T is String here.
                        onNext(local, (response.body()?.payload) as T)
                    } else {
                        onNext(local, "" as T)
                    }
                } else {
                    val result: T? = GsonInstanceCreater.getDefaultGson().fromJson<T>(data.payload, classType)
                    if (result != null) {
                        onNext(local, result)
                    } else {
                        onError?.invoke(Throwable("网络错误"))
                    }
                }
            } else if (data == null) {
                onError?.invoke(Throwable("数据为空"))
            } else {
                onError?.invoke(Throwable(data.msg))
            }
        }
    }

    /**
     * Same flow as ResultCallback for list responses, except the payload is always parsed as a
     * list of AddressListBean.
     */
    private class ResultListCallback(public val onError: ((error: Throwable) -> Unit)?,
                                     protected val onNext: (LocalResult, data: List<AddressListBean>) -> Unit) : Callback<CommonListResult> {

        override fun onFailure(call: Call<CommonListResult>, t: Throwable) {
            var throwable = t
            if (TextUtils.isEmpty(t.message)) {
                throwable = Throwable("未知错误")
            } else {
                val message = t.message
                if (message!!.contains("Unable to resolve host")) {
                    throwable = Throwable("网络错误")
                }
            }
            onError?.invoke(throwable)
        }

        override fun onResponse(call: Call<CommonListResult>, response: Response<CommonListResult>) {
            val data = response.body()
            val code = data?.code ?: 0L
            val message = data?.msg ?: ""
            val local = LocalResult(code, message)
            if (data != null && data.code == 1L) {

                // The anonymous TypeToken keeps the generic element type, so Gson builds
                // AddressListBean items instead of generic maps.
                val result: List<AddressListBean>? = GsonInstanceCreater.getDefaultGson().fromJson(data.payload, object : TypeToken<List<AddressListBean>>() {

                }.type)
                if (result != null) {
                    onNext(local, result)
                } else {
                    onError?.invoke(Throwable("网络错误"))
                }
            } else if (data == null) {
                onError?.invoke(Throwable("数据为空"))
            } else {
                onError?.invoke(Throwable(data.msg))
            }
        }
    }

}
