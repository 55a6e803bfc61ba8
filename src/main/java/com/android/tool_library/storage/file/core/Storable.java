/*
 * Contract for objects that hand over their stored content as raw bytes.
 */
package com.android.tool_library.storage.file.core;

public interface Storable {
    // 返回得到所存储的二进制数据
    byte[] getBytes();
}
