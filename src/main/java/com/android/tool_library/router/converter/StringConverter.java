/*
 * Unmarshals a route value by returning the input string unchanged and ignoring the required type.
 */
package com.android.tool_library.router.converter;

/**
 * String类型的转换器.
 */
public class StringConverter extends SingleValueConverter {
    @Override
    public Object unmarshal(String str, Class<?> requiredType) throws ValueConverterException {
        return str;
    }
}
