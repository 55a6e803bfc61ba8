package com.alterio.android.common.utils

import android.content.Context
import android.text.TextUtils
import com.alterio.android.common.common.ExpandClass

/**
 * Input checks for the login and address forms. Each check shows its own toast when it fails.
 */
object UserInfoCheckUtil {
    private val MOBILE = Regex("^1\\d{10}$")

    fun checkMobile(context: Context, mobile: String): Boolean {
        if (TextUtils.isEmpty(mobile)) {
            ExpandClass.toast(context, "请输入手机号")
            return false
        }
        if (!MOBILE.matches(mobile)) {
            ExpandClass.toast(context, "请输入正确的手机号")
            return false
        }
        return true
    }

    fun checkSmsCode(context: Context, code: String): Boolean {
        if (TextUtils.isEmpty(code)) {
            ExpandClass.toast(context, "请输入验证码")
            return false
        }
        return true
    }
}
