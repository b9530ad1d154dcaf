package com.cyvenor.tvos.middle.utils;

import java.lang.reflect.Method;

/**
 * Calls hidden platform classes, such as android.os.SystemProperties, by reflection.
 */
public class ReflectionUtil {

    /** Finds the public static method by name and argument count; each argument's own class must fit. */
    public static Object invokeStaticMethod(String className, String methodName, Object[] args) throws Exception {
        Class<?> clazz = Class.forName(className);
        Class<?>[] types = new Class<?>[args.length];
        for (int i = 0; i < args.length; i++) {
            types[i] = args[i].getClass();
        }
        Method method = clazz.getMethod(methodName, types);
        return method.invoke(null, args);
    }
}
