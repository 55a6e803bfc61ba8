/*
 * Collects a new delivery address and posts it to the server. Recipient name, phone and detail
 * address are read from text fields only when 保存 is tapped. Province, city and district come from
 * the location picker callback and are held in fields until then, and a row toggles the default
 * flag. Saving runs the checks in order and stops at the first failure; if all pass, it enqueues
 * one request carrying the token and every field. The screen closes when the server answers with
 * code 1 and shows a toast otherwise.
 */
package com.alterio.android.aiparent.me.location

import android.text.InputFilter
import android.text.TextUtils
import com.alterio.android.aiparent.BasePActivity
import com.alterio.android.aiparent.PAccountManage
import com.alterio.android.aiparent.R
import com.alterio.android.aiparent.weiget.EmojiFilter
import com.alterio.android.common.bean.CommonResult
import com.alterio.android.common.bean.LocalResult
import com.alterio.android.common.common.ExpandClass
import com.alterio.android.common.common.PickerUtil
import com.alterio.android.common.http.HttpManager
import com.alterio.android.common.http.PHttpProtocol
import com.alterio.android.common.http.RequestBodyBuilder
import com.alterio.android.common.utils.UserInfoCheckUtil
import kotlinx.android.synthetic.main.p_create_location_activity.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 新建收获地址
 *
 */
class CreateLocationActivity : BasePActivity() {

    /**
     * 是否为默认地址
     */
    private var mIsDefault = true

    /**
     * 城市
     */
    private var mCity = ""

    /**
     * 详细地址
     */
    private var mDetailAddress = ""

    /**
     * 区县
     */
    private var mDistrict = ""

    /**
     * 手机号
     */
    private var mMobile = ""

    /**
     * 省份
     */
    private var mProvince = ""

    /**
     * 收件人姓名
     */
    private var mRecipientName = ""

    /**
     * 街道
     */
    private var mStreet = ""

    override fun getLayoutId(): Int {
        return R.layout.p_create_location_activity
    }

    override fun initView() {

        custom_toolbar.setBack {
            finish()
        }
        custom_toolbar.showCenterTitle("新建地址")
        // The `when` checks run top to bottom and only the first failing branch runs, so at most
        // one message appears per tap.
        custom_toolbar.showRightTextView("保存", {
            mRecipientName = et_receiver.text.toString()
            mMobile = et_phone.text.toString()
            mDetailAddress = et_location_detail.text.toString()
            when {
                mRecipientName.isEmpty() -> ExpandClass.toast(this, "请输入收件人")
                mRecipientName.length > 20 -> ExpandClass.toast(this, "收件人名字不能超过20位")
                // When checkMobile returns false this branch does nothing more here, and the chain
                // still stops before the request is sent.
                !UserInfoCheckUtil.checkMobile(this, mMobile) -> {

                }  //手机号码不合法提示
                // Only the province is checked, so city and district can still be sent as empty
                // strings if the picker returned null beans for them.
                mProvince.isEmpty() -> ExpandClass.toast(this, "请输入选择地区")
                mDetailAddress.isEmpty() -> ExpandClass.toast(this, "请输入详细地址")
                mDetailAddress.length > 100 -> ExpandClass.toast(this, "详细地址长度不能超过100位")
                else -> {

                    // Both arguments are ignored, so any success just closes the screen.
                    val onNext: (LocalResult, String) -> Unit = { _, _ ->

                        finish()

                    }
                    val onError: (Throwable) -> Unit = {
                        ExpandClass.toast(this, it.localizedMessage)
                    }

                    // The request is asynchronous, and the callbacks below convert each outcome
                    // into onNext or onError.
                    HttpManager.getStore(PHttpProtocol::class.java).address_created(
                            PAccountManage.sp.token,
                            RequestBodyBuilder.Builder()
                                    .putAny("accountId", PAccountManage.sp.accountId.toString())
                                    .putAny("city", mCity)
                                    .putAny("detailAddress", mDetailAddress)
                                    .putAny("district", mDistrict)
                                    .putAny("isDefault", mIsDefault)
                                    .putAny("mobile", mMobile)
                                    .putAny("province", mProvince)
                                    .putAny("recipientName", mRecipientName)
                                    .putAny("street", mStreet)
                                    .build().requestBody
                    ).enqueue(object : Callback<CommonResult> {
                        override fun onFailure(call: Call<CommonResult>, t: Throwable) {
                            // Maps failures to user text: a null or empty message gives 未知错误, a
                            // message containing "Unable to resolve host" gives 网络错误, and anything
                            // else keeps the original throwable.
                            val error = if (TextUtils.isEmpty(t.message)) {
                                Throwable("未知错误")
                            } else if (t.message!!.contains("Unable to resolve host")) {
                                Throwable("网络错误")
                            } else {
                                t
                            }
                            onError(error)
                        }

                        override fun onResponse(call: Call<CommonResult>, response: Response<CommonResult>) {
                            val data = response.body()
                            // A null body yields code 0 and an empty msg, but this value only
                            // reaches onNext, which does not read it.
                            val local = LocalResult(data?.code ?: 0L, data?.msg ?: "")
                            // Success requires a parsed body with code exactly 1; any other code
                            // shows the server's msg as the toast.
                            if (data != null && data.code == 1L) {
                                onNext(local, data.payload?.toString() ?: "")
                            } else if (data == null) {
                                onError(Throwable("数据为空"))
                            } else {
                                onError(Throwable(data.msg))
                            }
                        }
                    })
                }
            }

        })


        // Syncs the icon with the initial value of mIsDefault (true) before any tap.
        updateDefaultView()

        ll_default.setOnClickListener {
            // Only the flag is flipped here; its current value is sent when saving.
            mIsDefault = !mIsDefault
            updateDefaultView()
        }
        tv_location.setOnClickListener {
            getSelectLocations()
        }
        //屏蔽emoji表情
        et_receiver.filters = arrayOf<InputFilter>(EmojiFilter())
        // Assigning a new array replaces any filters already set on these two fields, and the
        // phone field gets none.
        et_location_detail.filters = arrayOf<InputFilter>(EmojiFilter())
    }


    private fun getSelectLocations() {
        PickerUtil.showLocationPicker(this) { provinceBean, cityBean, countyBean ->
            this.mProvince = provinceBean?.fullname ?: ""

            this.mCity = cityBean?.fullname ?: ""

            this.mDistrict = countyBean?.fullname ?: ""

            // The names are joined with no separator, so province A, city B and district C display
            // as "ABC".
            tv_location.text = "$mProvince$mCity$mDistrict"
        }
    }

    override fun initListen() {

    }

    override fun initData() {


    }

    private fun updateDefaultView() {
        if (mIsDefault) {
            // The open icon means the address will be sent with isDefault true.
            iv_default.setImageResource(R.mipmap.green_open)
        } else {
            iv_default.setImageResource(R.mipmap.green_close)
        }
    }
}
