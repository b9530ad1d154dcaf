package com.evrebex.tv.api.functions;


/**
 * The SystemOadUpgrade functions that the platform implements and MiddleWareApi hands to TVApiSystemOadUpgradeService.
 */
public interface ITVApiSystemOadUpgrade {
    boolean eventSystemOadUpgradeSetEnable(boolean bEnable);

    boolean eventSystemOadUpgradeIsEnable();

    boolean eventSystemOadUpgradeDoUpgrade();
}
