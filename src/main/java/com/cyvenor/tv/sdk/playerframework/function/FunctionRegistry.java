/*
 * Static registry that holds at most one PlayerFunction for each FunctionType. register files a
 * function by the first sub-interface it implements, checked as UI, action, info model, then menu
 * style. A function matching none of these is dropped, and a later function of the same type
 * replaces the earlier one. get casts to whatever type the caller expects, and clear drops every
 * reference.
 */
package com.cyvenor.tv.sdk.playerframework.function;

import java.util.concurrent.ConcurrentHashMap;

public class FunctionRegistry {

    private static ConcurrentHashMap<FunctionType, PlayerFunction> functions = new ConcurrentHashMap<FunctionType, PlayerFunction>();

    public static void register(PlayerFunction function) {
        FunctionType type = FunctionType.FUNCTION_TYPE_UI;
        // Order decides overlaps: a class implementing both UiFunction and ActionFunction is
        // stored only under the UI type.
        if (function instanceof UiFunction) {
            type = FunctionType.FUNCTION_TYPE_UI;
        } else if (function instanceof ActionFunction) {
            type = FunctionType.FUNCTION_TYPE_ACTION;
        } else if (function instanceof InfoModelFactory) {
            type = FunctionType.FUNCTION_TYPE_INFO_MODEL;
        } else if (function instanceof MenuStyle) {
            type = FunctionType.FUNCTION_TYPE_RESOURCES;
        } else {
            type = null;
        }
        if (type != null) {
            functions.put(type, function);
        }
    }

    public static <T> T get(FunctionType type) {
        Object function =
                functions.containsKey(type) ? functions.get(type) : null;

        // The cast is unchecked, so a wrong type argument fails with ClassCastException where the
        // caller assigns the result.
        return function != null ? (T) function : null;
    }

    /**
     * 清除所有已注册功能的引用
     */
    public static void clear() {
        functions.clear();
    }
}
