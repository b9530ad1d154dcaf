/*
 * Reads a field value through reflection, even from a non-public field.
 */
package com.cyvenor.tv.base.core;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ReflectUtils {

    private static final Map<String, Set<Method>> methodCache = new HashMap<>();

    public static Object getFieldValue(Field field, Object object) throws IllegalArgumentException, IllegalAccessException {
        // The field's current accessibility is saved and put back after the read, so the field is
        // left in its previous state.
        boolean accessible = field.isAccessible();
        field.setAccessible(true);
        Object value = field.get(object);
        field.setAccessible(accessible);
        return value;
    }
}
