/*
 * Enumerates cipher block modes; each constant carries the mode name that getAlgorithmName
 * returns, e.g. CBC returns "CBC".
 */
package com.android.tool_library.storage.file.security;

/**
 * Cipher 模式类型.
 */
@SuppressWarnings("unused")
public enum CipherModeType {
    CBC("CBC"),
    ECB("ECB");

    private String mName;

    CipherModeType(String name) {
        mName = name;
    }

    public String getAlgorithmName() {
        return mName;
    }
}
