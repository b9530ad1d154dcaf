/*
 * Keys under which FunctionRegistry keeps one player function each.
 */
package com.cyvenor.tv.sdk.playerframework.function;

public enum FunctionType {
    FUNCTION_TYPE_UI,

    FUNCTION_TYPE_ACTION,

    FUNCTION_TYPE_INFO_MODEL,

    FUNCTION_TYPE_RESOURCES
}
