/*
 * Response envelope that pairs a numeric code and message with a Gson JSON array payload.
 */
package com.alterio.android.common.bean

import com.google.gson.JsonArray

data class CommonListResult(
        val code: Long,
        val msg: String,
        val payload: JsonArray
) {
        /**
         * The payload is rendered through the array's own toString, so it prints as compact JSON
         * text.
         */
        override fun toString(): String = "code:" + code +
                "   msg:" + msg +
                "    payload:" + payload.toString()
}
