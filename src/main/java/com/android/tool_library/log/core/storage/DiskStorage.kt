package com.android.tool_library.log.core.storage

import java.io.File

/**
 * Appends log text to files and keeps the log directory within the configured capacity.
 */
class DiskStorage(private val configs: DiskConfigs) {

    /**
     * Appends [text] to [file], then deletes the oldest other files under [rootDir] while the
     * directory is larger than the capacity.
     */
    @Synchronized
    fun write(rootDir: File, file: File, text: String) {
        file.parentFile?.mkdirs()
        file.appendText(text)
        val files = rootDir.walk().filter { it.isFile && it != file }.sortedBy { it.lastModified() }.toMutableList()
        var size = file.length() + files.sumOf { it.length() }
        while (size > configs.capacity && files.isNotEmpty()) {
            val oldest = files.removeAt(0)
            size -= oldest.length()
            oldest.delete()
        }
    }
}
