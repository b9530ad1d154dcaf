package com.evrebex.tv.api.functions;


/**
 * The SystemNetworkUpgrade functions that the platform implements and MiddleWareApi hands to TVApiSystemNetworkUpgradeService.
 */
public interface ITVApiSystemNetworkUpgrade {
    boolean eventSystemNetworkUpgradeStartCheckUpgradeAvailable();

    boolean eventSystemNetworkUpgradeDoUpgrade();
}
