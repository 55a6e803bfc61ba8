/*
 * Converts between strings and typed values in both directions; either conversion may throw
 * ValueConverterException.
 */
package com.android.tool_library.router.converter;

/**
 * 功能：数据转换接口
 *       将字符串转换为指定类型的值，或将值转换为字符串
 */
public interface ValueConverter {
    Object unmarshal(String value, Class<?> requiredType) throws ValueConverterException;

    String marshal(Object value) throws ValueConverterException;
}
