/*
 * Steps through CI information pages. It declares a check that a card is inserted, fetching the
 * current page, closing, going back, choosing an entry by int, entering a number, and the
 * annotated reset.
 */
package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EntityCiInformationPage;
import com.evrebex.tv.api.aidl.EnumResetLevel;

/**
 * The DtvCiInformation functions that the platform implements and MiddleWareApi hands to TVApiDtvCiInformationService.
 */
@ResetAction(reset = "eventDtvCiInformationReset")
public interface ITVApiDtvCiInformation {
    boolean eventDtvCiIsInserted();

    /**
     * Returns one EntityCiInformationPage at a time rather than a list of pages.
     */
    EntityCiInformationPage eventDtvCiInformationGetCurrentPage();

    boolean eventDtvCiInformationClose();

    boolean eventDtvCiInformationBackMenu();

    boolean eventDtvCiInformationSetSelect(int value);

    boolean eventDtvCiInformationSetInputNumber(int InputNumber);

    boolean eventDtvCiInformationReset(EnumResetLevel value);
}
