/*
 * Holds the generic List type so Gson can parse the payload into typed payment details.
 */
package com.alterio.android.aiparent.me.wallet

import com.alterio.android.common.bean.parent_bean.WalletSourcePaymentDetailBean
import com.google.gson.reflect.TypeToken

class CourseEarningsListTypeToken : TypeToken<List<WalletSourcePaymentDetailBean>>() {
}
