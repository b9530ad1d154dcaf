package com.evrebex.tv.api.functions;


/**
 * The SystemProperties functions that the platform implements and MiddleWareApi hands to TVApiSystemPropertiesService.
 */
public interface ITVApiSystemProperties {
    boolean set(String k, String v);

    String get(String k, String def);
}
