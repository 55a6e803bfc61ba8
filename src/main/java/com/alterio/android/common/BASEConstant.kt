/*
 * Holds app-wide constants in nested objects: request parameter keys, service base URLs and media
 * hosts, and integer ids for list item layouts. The three base URLs are computed once, when Common
 * is first initialized, and their private setters stop code outside Common from reassigning them.
 */
package com.alterio.android.common

object BASEConstant {
    object REQUEST_KEY {
        /**
         * 用于请求的key
         */
        const val REQUEST_AUTHCODE: String="authCode"
        const val REQUEST_MOBILE: String="mobile"
    }

    object Common {
        /**
         * The aiparent.server setting points the three services at one other server, e.g. a local
         * stand-in; unset, the URLs below are used.
         */
        private val SERVER: String? = System.getProperty("aiparent.server")

        /**
         * 项目路由
         */
        var BASE_URL = SERVER?.let { it + "aierman-account-service/" } ?: "https://api-main.example/gateway/aierman-account-service/"
            /**
             * The property value is prefixed as is, with no separator added, so a value ending in
             * a slash yields that value followed by aierman-account-service/.
             */
            private set
        var BASE_URL_OTHER = SERVER?.let { it + "aierman-company-service/" } ?: "https://api-main.example/gateway/aierman-company-service/"
            private set
        var BASE_URL_UPLOAD = SERVER?.let { it + "aierman-bot/" } ?: "https://api-upload.example/gateway/aierman-bot/"
            private set
        const val PICTURE_URL = "https://img-store.example/"
        const val VIDEO_URL = "https://video-store.example/"

        const val DEFAULT_AVATAR = "https://img-store.example/default-avatar/11"
    }

    object MultiItem {
        /**
         * 布局分类id
         */
        const val MULTIITEM_ACCOUNT: Int = 2
        /**
         * The ids run 2 through 5 with no repeats, so each value names exactly one layout.
         */
        const val MULTIITEM_STUDENT: Int = 3
        const val MULTIITEM_FEEDBACK: Int = 4
        const val MULTIITEM_FEEDBACK_OTHER: Int = 5
    }
}
