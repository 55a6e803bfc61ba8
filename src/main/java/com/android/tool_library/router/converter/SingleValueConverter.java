package com.android.tool_library.router.converter;

/**
 * Converter of a single value, written back as its string form. Subclasses parse the text in
 * unmarshal.
 */
public abstract class SingleValueConverter implements ValueConverter {

    @Override
    public String marshal(Object value) throws ValueConverterException {
        return value == null ? null : value.toString();
    }
}
