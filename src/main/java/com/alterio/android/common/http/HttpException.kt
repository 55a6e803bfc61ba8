/*
 * Exception carrying a numeric error code alongside its message text.
 */
package com.alterio.android.common.http

class HttpException(val errCode: Int, val errMsg: String) : RuntimeException(errMsg)
