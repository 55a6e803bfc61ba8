/*
 * Binds payment-detail entries to p_loose_change_detail_item rows. It takes the same
 * WalletPaymentDetailBean as CourseEarningsDetailAdapter, but shows the avatar, money, name,
 * earnings record name and date instead of the title.
 */
package com.alterio.android.aiparent.me.wallet.adapter

import android.widget.TextView

import com.android.tool_library.click_interval.AppBaseQuickAdapter
import com.alterio.android.aiparent.R
import com.alterio.android.aiparent.weiget.PImageView
import com.alterio.android.common.bean.parent_bean.WalletPaymentDetailBean
import com.chad.library.adapter.base.BaseViewHolder

class LooseChangeDetailAdapter :
    AppBaseQuickAdapter<WalletPaymentDetailBean, BaseViewHolder>(R.layout.p_loose_change_detail_item) {

  override fun convert(
      helper: BaseViewHolder,
      item: WalletPaymentDetailBean?
  ) {
    item?.let {
      val tv_earnings_num = helper.getView<TextView>(R.id.tv_earnings_num)
      val tv_user_name = helper.getView<TextView>(R.id.tv_user_name)
      val tv_course_name = helper.getView<TextView>(R.id.tv_course_name)
      val tv_date = helper.getView<TextView>(R.id.tv_date)
      val iv_avatar = helper.getView<PImageView>(R.id.iv_avatar)
      iv_avatar.setImageURI(it.avatar)
      // The money value goes into the earnings-number view and earningsRecordName into the
      // course-name view, both unformatted.
      tv_earnings_num.text = it.money

      tv_user_name.text = it.name
      tv_course_name.text = it.earningsRecordName
      tv_date.text = it.date
    }
  }


}
