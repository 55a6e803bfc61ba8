package com.alterio.android.common.http

import com.android.tool_library.network.http.HttpProtocolCreater
import com.alterio.android.common.BASEConstant

/**
 * Http管理类
 */

object HttpManager {

    /**
     * The three getters differ only in base URL; each builds a Gson protocol for the given
     * interface while holding this object's lock.
     */
    @Synchronized
    fun <T> getStore(httpStoreClazz: Class<T>): T {
        return HttpProtocolCreater.createGsonProtocol(
            BASEConstant.Common.BASE_URL,
            httpStoreClazz
        )!!
    }

    @Synchronized
    fun <T> getStoreOther(httpStoreClazz: Class<T>): T {
        return HttpProtocolCreater.createGsonProtocol(
            BASEConstant.Common.BASE_URL_OTHER,
            httpStoreClazz
        )!!
    }

    @Synchronized
    fun <T> getUploadStore(httpStoreClazz: Class<T>): T {
        return HttpProtocolCreater.createGsonProtocol(
            BASEConstant.Common.BASE_URL_UPLOAD,
            httpStoreClazz
        )!!
    }
}
