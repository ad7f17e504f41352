package com.sunmi.printerx.style;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in base of the Sunmi label printer library's styles: keeps each value set, in order, for
 * the printer to record.
 */
abstract class Style<T extends Style<T>> {
    private final Map<String, Object> values = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    T set(String name, Object value) {
        values.put(name, value);
        return (T) this;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
