/*
 * Binds each course-revenue entry to a p_course_money_item row. It sets the avatar image, user
 * name, course ware name and total money from the bean.
 */
package com.alterio.android.aiparent.me.wallet.adapter

import android.widget.TextView

import com.android.tool_library.click_interval.AppBaseQuickAdapter
import com.alterio.android.aiparent.R
import com.alterio.android.aiparent.weiget.PImageView
import com.alterio.android.common.bean.parent_bean.WalletCourseRevenueListBean
import com.chad.library.adapter.base.BaseViewHolder

class CourseMoneyAdapter :
    AppBaseQuickAdapter<WalletCourseRevenueListBean, BaseViewHolder>(R.layout.p_course_money_item) {

  override fun convert(
      helper: BaseViewHolder,
      item: WalletCourseRevenueListBean?
  ) {
    // Only a non-null item is bound, and each view is looked up just before it is written. The
    // avatar value is passed to PImageView.setImageURI as the bean holds it.
    item?.let {
      val iv_avatar = helper.getView<PImageView>(R.id.iv_avatar)
      iv_avatar.setImageURI(it.avatar)
      val tv_user_name = helper.getView<TextView>(R.id.tv_user_name)
      tv_user_name.text = it.name
      val tv_course_count = helper.getView<TextView>(R.id.tv_course_count)
      val tv_add_money = helper.getView<TextView>(R.id.tv_add_money)
      val tv_course_ware_name = helper.getView<TextView>(R.id.tv_course_ware_name)
      tv_course_ware_name.text = it.title
      val tv_course_all_money = helper.getView<TextView>(R.id.tv_course_all_money)
      // The money value is written to the total-money view exactly as given, with no formatting in
      // this adapter.
      tv_course_all_money.text = it.money

    }
  }


}
