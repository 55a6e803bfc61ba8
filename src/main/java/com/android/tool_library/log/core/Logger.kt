package com.android.tool_library.log.core

import android.content.Context
import android.util.Log
import com.android.tool_library.log.core.storage.DiskStorage
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Logger that prints to logcat when debug is on and appends the levels chosen for file to
 * `<files dir>/<logDir>/<day>/<tag>_<hour>.log`.
 */
class Logger private constructor(builder: Builder) {

    private val tag = builder.tag
    private val debug = builder.debug
    private val writeToFile = builder.writeToFile
    private val levelsForFile = builder.levelsForFile.toList()
    private val rootDir = File(builder.context.filesDir, builder.logDir)
    private val segmentHours = if (builder.logSegment in 1..24) builder.logSegment else 24
    private val zoneOffset = builder.zoneOffset
    private val timeFormat = builder.timeFormat
    private val packagedLevel = builder.packagedLevel
    private val storage = builder.storage

    fun i(msg: String?) {
        log(Log.INFO, "INFO", msg.toString())
    }

    fun e(t: Throwable) {
        log(Log.ERROR, "ERROR", t.stackTraceToString())
    }

    private fun log(priority: Int, level: String, msg: String) {
        val toFile = writeToFile && storage != null && level in levelsForFile
        if (!debug && !toFile) return
        val text = "${caller()} $msg"
        if (debug) Log.println(priority, tag, text)
        if (toFile) {
            val now = System.currentTimeMillis()
            val time = SimpleDateFormat(timeFormat, Locale.getDefault()).format(Date(now))
            storage?.write(rootDir, logFile(now), "$time $level/$tag: $text\n")
        }
    }

    /**
     * The file for [now]: one folder per day and one file per segment of hours, both counted in
     * UTC shifted by the zone offset.
     */
    private fun logFile(now: Long): File {
        val shifted = Date(now + zoneOffset)
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(shifted)
        val hour = SimpleDateFormat("HH", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(shifted).toInt()
        return File(File(rootDir, day), "%s_%02d.log".format(Locale.US, tag, hour / segmentHours * segmentHours))
    }

    /**
     * "(File:line)" of the code that called the logger, skipping [packagedLevel] more frames for
     * wrappers around it.
     */
    private fun caller(): String {
        val stack = Throwable().stackTrace
        val first = stack.indexOfFirst { it.className != Logger::class.java.name }
        val frame = stack.getOrNull(first + packagedLevel) ?: return ""
        return "(${frame.fileName}:${frame.lineNumber})"
    }

    class Builder private constructor(internal val context: Context, internal val tag: String) {
        internal var debug = false
        internal var writeToFile = false
        internal var levelsForFile: List<String> = emptyList()
        internal var logDir = "log"
        internal var logSegment = 24
        internal var zoneOffset = 0L
        internal var timeFormat = "yyyy-MM-dd HH:mm:ss"
        internal var packagedLevel = 0
        internal var storage: DiskStorage? = null

        /** Prints to logcat when true. */
        fun setDebug(debug: Boolean): Builder = apply { this.debug = debug }

        fun setWriteToFile(writeToFile: Boolean): Builder = apply { this.writeToFile = writeToFile }

        /** Level names written to file, e.g. "ERROR". */
        fun setLogLevelsForFile(levels: MutableList<String>): Builder = apply { levelsForFile = levels }

        /** Directory under the app's files dir. */
        fun setLogDir(logDir: String): Builder = apply { this.logDir = logDir }

        /** Hours covered by one log file (1 to 24). */
        fun setLogSegment(hours: Int): Builder = apply { logSegment = hours }

        /** Offset from UTC, in ms, used to name the day folders and hour files. */
        fun setZoneOffset(offset: Long): Builder = apply { zoneOffset = offset }

        /** SimpleDateFormat pattern of the time at the start of each file line. */
        fun setTimeFormat(format: String): Builder = apply { timeFormat = format }

        /** Extra stack frames to skip when naming the caller, for wrappers of the logger. */
        fun setPackagedLevel(level: Int): Builder = apply { packagedLevel = level }

        fun setStorage(storage: DiskStorage): Builder = apply { this.storage = storage }

        fun build(): Logger = Logger(this)

        companion object {
            @JvmStatic
            fun newBuilder(context: Context, tag: String): Builder = Builder(context, tag)
        }
    }
}
