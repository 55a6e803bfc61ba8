/*
 * Binds each total-revenue list entry to one row of the p_all_earnings_item layout. The base
 * adapter hands convert a holder and an item. Convert then finds the row's views by id and copies
 * the item's image, name, class time and total revenue values into them.
 */
package com.alterio.android.aiparent.me.wallet.adapter

import android.widget.TextView

import com.android.tool_library.click_interval.AppBaseQuickAdapter
import com.alterio.android.aiparent.R
import com.alterio.android.aiparent.weiget.PImageView
import com.alterio.android.common.bean.parent_bean.WalletTotalRevenueListBean
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Description: 全部收益
 */
class AllEarningsAdapter :
    AppBaseQuickAdapter<WalletTotalRevenueListBean, BaseViewHolder>(R.layout.p_all_earnings_item) {

  override fun convert(
      helper: BaseViewHolder,
      item: WalletTotalRevenueListBean?
  ) {
    // A null item skips binding altogether, so a recycled row keeps whatever it showed before.
    item?.let {
      val iv_avatar = helper.getView<PImageView>(R.id.iv_avatar)
      val tv_user_name = helper.getView<TextView>(R.id.tv_user_name)
      val tv_share_money = helper.getView<TextView>(R.id.tv_share_money)
      val tv_course_ware_name = helper.getView<TextView>(R.id.tv_course_ware_name)
      val tv_course_money = helper.getView<TextView>(R.id.tv_course_money)
      val tv_date = helper.getView<TextView>(R.id.tv_date)
      val tv_all_money = helper.getView<TextView>(R.id.tv_all_money)

  iv_avatar.setImageURI(it.img)
  tv_user_name.text = it.name
  tv_course_ware_name.text = it.name
  tv_date.text = it.totalClassTime
  tv_all_money.text = it.totalCourseRevenue
    }
  }


}
