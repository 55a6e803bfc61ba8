/*
 * Immutable data value carrying a single file identifier string, compared by value.
 */
package com.alterio.android.common.bean

data class UploadBean(val fileId: String)
