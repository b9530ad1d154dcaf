package com.evrebex.tv.api.functions;

import com.evrebex.tv.api.ResetAction;
import com.evrebex.tv.api.aidl.EnumCountry;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import java.util.List;

/**
 * The SystemCountry functions that the platform implements and MiddleWareApi hands to TVApiSystemCountryService.
 */
@ResetAction(reset = "eventSystemCountryReset")
public interface ITVApiSystemCountry {
    boolean eventSystemCountrySetCountry(EnumCountry enumCountry);

    EnumCountry eventSystemCountryGetCountry();

    List<EnumCountry> eventSystemCountryGetOptions();

    boolean eventSystemCountryReset(EnumResetLevel enumResetLevel);
}
