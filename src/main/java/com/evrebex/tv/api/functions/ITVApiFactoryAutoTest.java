package com.evrebex.tv.api.functions;


/**
 * The FactoryAutoTest functions that the platform implements and MiddleWareApi hands to TVApiFactoryAutoTestService.
 */
public interface ITVApiFactoryAutoTest {
    boolean eventFactoryAutoTestIsEnabled();

    String eventFactoryAutoTestGetTtyDevName();
}
