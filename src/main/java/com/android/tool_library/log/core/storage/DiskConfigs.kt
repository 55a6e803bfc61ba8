package com.android.tool_library.log.core.storage

/**
 * Settings of the log [DiskStorage].
 */
class DiskConfigs private constructor(
    /**
     * Bytes the log directory may hold; the oldest files are deleted beyond it.
     */
    val capacity: Long,
) {

    class Builder private constructor() {
        private var capacity = 0L

        fun setCapacity(capacity: Int): Builder = apply { this.capacity = capacity.toLong() }

        fun build(): DiskConfigs = DiskConfigs(capacity)

        companion object {
            @JvmStatic
            fun newBuilder(): Builder = Builder()
        }
    }
}
