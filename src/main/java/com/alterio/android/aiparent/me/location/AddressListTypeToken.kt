/*
 * Keeps the generic element type so Gson builds AddressListBean items.
 */
package com.alterio.android.aiparent.me.location

import com.alterio.android.common.bean.parent_bean.AddressListBean
import com.google.gson.reflect.TypeToken

class AddressListTypeToken: TypeToken<List<AddressListBean>>()
