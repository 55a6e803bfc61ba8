package com.android.tool_library.router.converter;

/**
 * A value could not be converted to or from its string form.
 */
public class ValueConverterException extends Exception {

    public ValueConverterException(String message) {
        super(message);
    }

    public ValueConverterException(String message, Throwable cause) {
        super(message, cause);
    }
}
