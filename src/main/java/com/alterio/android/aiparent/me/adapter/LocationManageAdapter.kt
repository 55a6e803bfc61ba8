/*
 * Shows AddressListBean rows with the recipient, mobile, full address and a default tag. Taps on
 * the edit view are passed to the adapter's item-child click listener, which the owning screen
 * registers.
 */
package com.alterio.android.aiparent.me.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.android.tool_library.click_interval.AppBaseQuickAdapter
import com.alterio.android.aiparent.R
import com.alterio.android.common.bean.parent_bean.AddressListBean
import com.chad.library.adapter.base.BaseViewHolder

class LocationManageAdapter : AppBaseQuickAdapter<AddressListBean, BaseViewHolder>(R.layout.p_location_manage_item) {
    override fun convert(helper: BaseViewHolder, item: AddressListBean?) {
        val iv_select = helper.getView<ImageView>(R.id.iv_select)
        // The selection icon from the shared row layout is hidden on every row of this list.
        iv_select.visibility=View.GONE
        val tv_user_name = helper.getView<TextView>(R.id.tv_user_name)
        val tv_phone_num = helper.getView<TextView>(R.id.tv_phone_num)
        val tv_location_detail = helper.getView<TextView>(R.id.tv_location_detail)
        val tv_default = helper.getView<TextView>(R.id.tv_default)
        // The click is reported through the owner's item-child click callback, with the view id,
        // instead of being handled here.
        helper.addOnClickListener(R.id.tv_edit)

        tv_user_name.text = item?.recipientName
        tv_phone_num.text = item?.mobile
        // A null fullAddress or item shows as empty text.
        tv_location_detail.text = item?.fullAddress ?: ""
        // The tag is set visible or gone in both cases, so a recycled row never shows a stale
        // default marker.
        if (item != null) {
            tv_default.visibility = if (item.isDefault) View.VISIBLE else View.GONE
        }
    }
}
