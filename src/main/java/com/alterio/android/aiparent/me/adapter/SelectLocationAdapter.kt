/*
 * Shows address rows in a list with a single-selection marker. setPos records the chosen index and
 * redraws the whole list. convert then compares each row's adapter position with that index to
 * pick the selected or unselected icon. It also fills in the recipient, phone, full address and
 * default tag, and forwards edit-button taps through the adapter's child-click mechanism.
 */
package com.alterio.android.aiparent.me.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.android.tool_library.click_interval.AppBaseQuickAdapter
import com.alterio.android.aiparent.R
import com.alterio.android.common.bean.parent_bean.AddressListBean
import com.chad.library.adapter.base.BaseViewHolder

/**
 * @desc 选择地址
 *
 */
class SelectLocationAdapter : AppBaseQuickAdapter<AddressListBean, BaseViewHolder>(R.layout.p_location_manage_item) {
    /**
     * -1 matches no adapter position, so every row shows the unselected icon until setPos is
     * called.
     */
    var mSelectPos = -1  //被选中地址在列表中的位置
    fun setPos(pos: Int) {
        // Calls on an empty list are ignored; a full redraw is needed so both the old and the new
        // selected rows change their icon.
        if (data.size > 0) {
            mSelectPos = pos
            notifyDataSetChanged()
        }
    }
    /**
     * @return 返回被选中项的位置
     */
    val pos: Int get() = mSelectPos
    override fun convert(helper: BaseViewHolder, item: AddressListBean?) {
        val iv_select = helper.getView<ImageView>(R.id.iv_select)
        if (mSelectPos == helper.adapterPosition) iv_select.setImageResource(R.mipmap.xuanzhonga) else iv_select.setImageResource(R.mipmap.weixuanzhonga)
        val tv_user_name = helper.getView<TextView>(com.telnelor.aiparent.R.id.tv_user_name)
        val tv_phone_num = helper.getView<TextView>(R.id.tv_phone_num)
        val tv_location_detail = helper.getView<TextView>(com.telnelor.aiparent.R.id.tv_location_detail)
        val tv_default = helper.getView<TextView>(R.id.tv_default)
        // The edit tap is reported to the adapter's child-click listener instead of being handled
        // here.
        helper.addOnClickListener(R.id.tv_edit)
        tv_user_name.text = item?.recipientName
        tv_phone_num.text = item?.mobile
        tv_location_detail.text = item?.fullAddress.toString()
        item?.let {
            // GONE rather than INVISIBLE, so non-default rows leave no blank space for the tag.
            tv_default.visibility = if (it.isDefault) View.VISIBLE else View.GONE
        }
    }
}
