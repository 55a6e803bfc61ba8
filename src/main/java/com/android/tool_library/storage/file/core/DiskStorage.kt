package com.android.tool_library.storage.file.core

import android.content.Context

/**
 * File storage of the app under its own name, handed out by FileStorage.
 */
class DiskStorage(private val context: Context, private val name: String)
