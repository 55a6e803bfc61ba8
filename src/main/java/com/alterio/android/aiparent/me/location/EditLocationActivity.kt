/*
 * Screen for editing one saved delivery address, identified by the id passed in the intent.
 * initData fetches the address and fills both the inputs and the private fields. The region picker
 * and the default toggle change only the fields. The save action first copies the text inputs into
 * the fields, then validates them, asks for confirmation and sends every field in a single update
 * request. Delete also asks for confirmation first. A successful update or delete closes the
 * screen, while failures are shown as toasts.
 */
package com.alterio.android.aiparent.me.location

import android.text.InputFilter
import android.text.TextUtils

import com.alterio.android.aiparent.BasePActivity
import com.alterio.android.aiparent.PAccountManage
import com.alterio.android.aiparent.R
import com.alterio.android.aiparent.weiget.EmojiFilter
import com.alterio.android.common.bean.parent_bean.AddressDetailBean
import com.alterio.android.common.common.ExpandClass.toast
import com.alterio.android.common.common.PickerUtil
import com.alterio.android.common.http.HttpManager
import com.alterio.android.common.http.PHttpProtocol
import com.alterio.android.common.http.RequestBodyBuilder
import com.alterio.android.common.utils.UserInfoCheckUtil
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import kotlinx.android.synthetic.main.p_edit_location_activity.*

/**
 * @desc 修改收货地址
 */
class EditLocationActivity : BasePActivity() {

    // Read on first use; this one id identifies the address in the detail, update and delete
    // requests.
    private val mAddressId by lazy { intent.getStringExtra("AddressId") }
    private var mData: AddressDetailBean? = null
    private var mIsDefault = false
    // Form state sent by updateAddress. The region parts come from the server or the picker, and
    // the text parts are copied from the inputs only when save is tapped.
    private var mRecipientName = ""
    private var mMobile = ""
    private var mProvince = ""
    private var mCity = ""
    private var mDistrict = ""
    private var mStreet = ""
    private var mDetailAddress = ""

    override fun getLayoutId(): Int = R.layout.p_edit_location_activity

    override fun initView() {
        custom_toolbar.setBack {
            finish()
        }
        custom_toolbar.showCenterTitle("编辑地址")
        // The inputs are read into the fields before any check runs. Each failed check shows a
        // toast and returns from the lambda without sending anything.
        custom_toolbar.showRightTextView("保存", {
            mDetailAddress = et_location_detail.text.toString()
            mMobile = et_phone.text.toString()
            mRecipientName = et_receiver.text.toString()
            if (TextUtils.isEmpty(mRecipientName)) {
                toast("收货人不能为空")
                return@showRightTextView
            }
            if (mRecipientName.length > 20) {
                toast("收件人名字不能超过20位")
                return@showRightTextView
            }
            if (!UserInfoCheckUtil.checkMobile(this, mMobile)) {
                return@showRightTextView
            }
            // Only the province is checked, because an empty province means neither the server
            // data nor the picker supplied a region.
            if (TextUtils.isEmpty(mProvince)) {
                toast("请选择地址")
                return@showRightTextView
            }
            if (TextUtils.isEmpty(mDetailAddress)) {
                toast("请输入详细地址")
                return@showRightTextView
            }
            // The limit uses String.length, which counts UTF-16 units, so a 100-character Chinese
            // address passes and a 101-character one fails.
            if (mDetailAddress.length > 100) {
                toast("详细地址长度不能超过100位")
                return@showRightTextView
            }
            // The update request is sent only from the confirm action.
            QMUIDialog.MessageDialogBuilder(this)
                    .addAction("取消") { dialog, _ ->
                        dialog.dismiss()
                    }
                    .addAction("确定") { _, _ ->
                        updateAddress()
                    }
                    .setMessage("确定修改吗?")
                    .show()
        })
        // Toggling changes only the local flag and its icon; the new value is sent with the next
        // update.
        ll_default.setOnClickListener {
            mIsDefault = !mIsDefault
            updateDefaultView()
        }
        tv_delete.setOnClickListener {
            QMUIDialog.MessageDialogBuilder(this)
                    .addAction("取消") { dialog, _ ->
                        dialog.dismiss()
                    }
                    .addAction("确定") { _, _ ->
                        deleteAddress()
                    }
                    .setMessage("确定删除吗?")
                    .show()
        }

        tv_location.setOnClickListener {
            getSelectLocations()
        }


        // The default flag comes from the intent, not from the detail response, and
        // updateDefaultView draws the icon from it.
        mIsDefault = intent.getBooleanExtra("isDefault", false)
        // Emoji filtering applies to the two free-text inputs; the phone input has no filter.
        et_receiver.filters = arrayOf<InputFilter>(EmojiFilter())
        et_location_detail.filters = arrayOf<InputFilter>(EmojiFilter())
    }

    private fun getSelectLocations() {
        PickerUtil.showLocationPicker(this){provinceBean, cityBean, countyBean ->
            mProvince = provinceBean?.fullname ?: ""
            // Any level the picker returns as null becomes an empty string. For example, a
            // province with no city gives a label of just the province name.
            mCity = cityBean?.fullname ?: ""
            mDistrict = countyBean?.fullname ?: ""
            // The picker has no street, and the old one belongs to the old area.
            mStreet = ""
            // The three names are joined with no separator, the same format initData uses.
            tv_location.text = mProvince + mCity + mDistrict
        }

    }

    override fun initListen() {
    }

    override fun initData() {
        // Null fields in the response become empty strings, so the label and any later update
        // never contain null.
        HttpManager.getStore(PHttpProtocol::class.java)
                .address_getDetail(PAccountManage.sp.token, mAddressId)
                .enqueue(AddressDetailCallback({ toast(it.localizedMessage) }, AddressDetailBean::class.java){_ ,data ->
                    mData = data
                    et_receiver.setText(data.recipientName ?: "")
                    et_phone.setText(data.mobile ?: "")
                    mProvince = data.province ?: ""
                    mCity = data.city ?: ""
                    mDistrict = data.district ?: ""
                    mStreet = data.street ?: ""
                    tv_location.text = mProvince + mCity + mDistrict
                    et_location_detail.setText(data.detailAddress ?: "")
                    // The icon shows the intent's flag; nothing here reads a default state from
                    // the response.
                    updateDefaultView()
                })
    }

    private fun updateDefaultView() {
        if (mIsDefault) {
            iv_default.setImageResource(R.mipmap.green_open)
        } else {
            iv_default.setImageResource(R.mipmap.green_close)
        }
    }

    // Sends every field as one body, including the street, which either comes from the response or
    // was cleared by the picker. The account id is sent as a string. Using String as the type lets
    // a success with no payload still close the screen.
    private fun updateAddress() {
        HttpManager.getStore(PHttpProtocol::class.java)
                .address_update(PAccountManage.sp.token, RequestBodyBuilder.Builder()
                        .putAny("accountId", PAccountManage.sp.accountId.toString())
                        .putAny("city", mCity)
                        .putAny("detailAddress", mDetailAddress)
                        .putAny("district", mDistrict)
                        .putAny("id", mAddressId)
                        .putAny("isDefault", mIsDefault)
                        .putAny("mobile", mMobile)
                        .putAny("province", mProvince)
                        .putAny("recipientName", mRecipientName)
                        .putAny("street", mStreet)
                        .build()
                        .requestBody)
                .enqueue(AddressUpdateCallback({ toast(it.localizedMessage) }, String::class.java){_, data ->
                    //修改收货地址成功
                    this.finish()
                })
    }

    // Delete sends only the token and the address id. On success the screen finishes; on failure
    // the error text is toasted and the screen stays open.
    private fun deleteAddress() {
        HttpManager.getStore(PHttpProtocol::class.java)
                .address_deleted(PAccountManage.sp.token, mAddressId)
                .enqueue(DeleteAddressCallback({ toast(it.localizedMessage) }, String::class.java) { _, data ->
                    //删除成功
                    this.finish()
                })
    }

}
