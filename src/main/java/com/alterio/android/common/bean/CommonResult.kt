/*
 * Response envelope that pairs a numeric code and message with a Gson JSON object payload.
 */
package com.alterio.android.common.bean

import com.google.gson.JsonObject

data class CommonResult(
        val code: Long,
        val msg: String,
        val payload: JsonObject
) {
        /**
         * The payload is rendered through the object's own toString, so it prints as compact JSON
         * text.
         */
        override fun toString(): String = "code:" + code +
                "   msg:" + msg +
                "    payload:" + payload.toString()
}
