package com.android.tool_library.download

/**
 * Download event of an APK: published when its download completes or fails, and again when an
 * already downloaded file is found. [uid] is the business name the save file is filed under.
 */
class ApkDownloadEvent(val downloadUrl: String, val uid: String) : DownloadEvent()
