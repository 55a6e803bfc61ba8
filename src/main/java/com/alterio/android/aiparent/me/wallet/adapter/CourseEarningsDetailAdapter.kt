/*
 * Fills one p_course_earnings_detail_item row per payment-detail entry. Convert runs for each
 * bound row, finds the five text views by id and writes the entry's title, name, money, earnings
 * record name and date into them.
 */
package com.alterio.android.aiparent.me.wallet.adapter

import android.widget.TextView

import com.android.tool_library.click_interval.AppBaseQuickAdapter
import com.alterio.android.aiparent.R
import com.alterio.android.common.bean.parent_bean.WalletPaymentDetailBean
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Description: 课程收益
 */
class CourseEarningsDetailAdapter :
    AppBaseQuickAdapter<WalletPaymentDetailBean, BaseViewHolder>(R.layout.p_course_earnings_detail_item) {

  override fun convert(
      helper: BaseViewHolder,
      item: WalletPaymentDetailBean?
  ) {
    item?.let {
      val tv_course_name = helper.getView<TextView>(R.id.tv_course_name)
      val tv_user_name = helper.getView<TextView>(R.id.tv_user_name)
      val tv_add_money = helper.getView<TextView>(R.id.tv_add_money)
      val tv_course_ware_name = helper.getView<TextView>(R.id.tv_course_ware_name)
      val tv_date = helper.getView<TextView>(R.id.tv_date)

      // Each value goes from the bean into its view as given, with no formatting here, so any
      // currency sign or date format must already be in the data.
      tv_course_name.text = it.title
      tv_user_name.text = it.name
      tv_add_money.text = it.money
      tv_course_ware_name.text = it.earningsRecordName
      tv_date.text = it.date

    }
  }


}
