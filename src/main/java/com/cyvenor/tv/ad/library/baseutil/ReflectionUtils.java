package com.cyvenor.tv.ad.library.baseutil;

import java.lang.reflect.Field;

public class ReflectionUtils {
    /**
     * The field's value on the object, or null when it cannot be read.
     */
    public static Object getFieldValueSafely(Field field, Object object) {
        if (field == null) {
            return null;
        }
        try {
            field.setAccessible(true);
            return field.get(object);
        } catch (Exception e) {
            return null;
        }
    }
}
