/*
 * Shows a list of bank cards as p_loose_change_item rows, one card per row. It writes the bank
 * name, card number and holder name into text views found by id.
 */
package com.alterio.android.aiparent.me.wallet.adapter

import android.widget.TextView

import com.android.tool_library.click_interval.AppBaseQuickAdapter
import com.alterio.android.aiparent.R
import com.alterio.android.common.bean.parent_bean.BankCardListBean
import com.chad.library.adapter.base.BaseViewHolder

class LooseChangeAdapter :
    AppBaseQuickAdapter<BankCardListBean, BaseViewHolder>(R.layout.p_loose_change_item) {

  override fun convert(
      helper: BaseViewHolder,
      item: BankCardListBean?
  ) {
    item?.let {
      val tv_bank_name = helper.getView<TextView>(R.id.tv_bank_name)
      val tv_user_name = helper.getView<TextView>(R.id.tv_user_name)
      val tv_card_num = helper.getView<TextView>(R.id.tv_card_num)

      tv_bank_name.text = it.bankName
      // cardNo is shown exactly as the bean holds it, because this adapter applies no masking or
      // grouping of its own.
      tv_card_num.text = it.cardNo
      tv_user_name.text = it.username

    }
  }


}
