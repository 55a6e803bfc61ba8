/*
 * Shows OrderListBean rows with the order time and the payment state. The image, name and remark
 * come from the first entry of outputOrderItemDTOS, and the price is the order's total.
 */
package com.alterio.android.aiparent.me.adapter

import android.widget.TextView

import com.android.tool_library.click_interval.AppBaseQuickAdapter
import com.alterio.android.aiparent.R
import com.alterio.android.aiparent.weiget.PImageView
import com.alterio.android.common.bean.parent_bean.OrderListBean
import com.chad.library.adapter.base.BaseViewHolder

class OrderAdapter : AppBaseQuickAdapter<OrderListBean, BaseViewHolder>(R.layout.p_order_item) {
    override fun convert(helper: BaseViewHolder, item: OrderListBean?) {
        if (item != null) {
            val tv_order_num = helper.getView<TextView>(R.id.tv_order_num)
            // The fixed label is joined directly to the date value, with no space.
            tv_order_num.text = "订单时间:" + item.date
            val tv_pay_status = helper.getView<TextView>(R.id.tv_pay_status)
            tv_pay_status.text = item.orderStateName
            // Only the first order item is shown
            if (item.outputOrderItemDTOS.size > 0) {
                val iv = helper.getView<PImageView>(R.id.iv)
                iv.setImageURI(item.outputOrderItemDTOS.get(0).picId)
                val tv_title = helper.getView<TextView>(R.id.tv_title)
                tv_title.text = item.outputOrderItemDTOS.get(0).name
                val tv_info = helper.getView<TextView>(R.id.tv_info)
                tv_info.text = item.outputOrderItemDTOS.get(0).remark
                val tv_price = helper.getView<TextView>(R.id.tv_price)
                // The price is the order-wide allTotalPrices, not the first entry's; for example,
                // 99.5 shows as "￥99.5".
                tv_price.text = "￥" + item.allTotalPrices
            }
        }
    }
}
