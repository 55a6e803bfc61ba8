package com.alterio.android.aiparent

/**
 * Reply of the update check. flag 1 means no update, 2 an optional one and 3 a forced one; url is
 * the package to download, title and content are shown in the update dialog.
 */
class UpdateAppBean(
    val flag: Int,
    val url: String,
    val content: String?,
    val title: String?
)
