/*
 * Binds the earnings entries of a single source to p_course_earnings_list_detail_item rows,
 * writing each entry's record name, money and date into three text views found by id.
 */
package com.alterio.android.aiparent.me.wallet.adapter

import android.widget.TextView

import com.android.tool_library.click_interval.AppBaseQuickAdapter
import com.alterio.android.aiparent.R
import com.alterio.android.common.bean.parent_bean.WalletSourcePaymentDetailBean
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Description: 单个课程的收益
 */
class CourseEarningsListDetailAdapter :
    AppBaseQuickAdapter<WalletSourcePaymentDetailBean, BaseViewHolder>(R.layout.p_course_earnings_list_detail_item) {

  override fun convert(
      helper: BaseViewHolder,
      item: WalletSourcePaymentDetailBean?
  ) {
    item?.let {
      val tv_course_name = helper.getView<TextView>(R.id.tv_course_name)
      val tv_add_money = helper.getView<TextView>(R.id.tv_add_money)
      val tv_date = helper.getView<TextView>(R.id.tv_date)

      // The course-name view shows the bean's earningsRecordName rather than a title. A null item
      // leaves all three views untouched.
      tv_course_name.text = it.earningsRecordName
      tv_add_money.text = it.money
      tv_date.text = it.date
    }
  }


}
