/*
 * Lists the user module's routes, each a route string mapped to the fully qualified name of the
 * activity class it opens.
 */
package com.cyvenor.tv.jumper.user;

import java.util.HashMap;
import java.util.Map;

/**
 * Route table of the user module for ClassRouter: route to activity class name.
 */
public class ActionNames$$JUMPER {

    /**
     * Builds a new HashMap on each call, so callers may change it freely; a route missing from the
     * map makes get return null.
     */
    public Map<String, String> getJUriNames() {
        Map<String, String> names = new HashMap<>();
        names.put("user/login", "com.cyvenor.tv.personal.activity.UserLoginActivity");
        names.put("user/useragreement", "com.cyvenor.tv.personal.activity.OttPersonalAgreementActivity");
        names.put("user/vipcardexchange", "com.cyvenor.tv.personal.activity.VipCardExchangeActivity");
        names.put("user/ticketremain", "com.cyvenor.tv.personal.activity.TicketRemainActivity");
        names.put("user/ticketrecord", "com.cyvenor.tv.personal.activity.TicketUsedRecordActivity");
        names.put("user/purchase", "com.cyvenor.tv.personal.activity.UserPurchaseActivity");
        names.put("user/voucher", "com.cyvenor.tv.personal.activity.UserVoucherListActivity");
        names.put("user/machinecardbind", "com.cyvenor.tv.personal.activity.MachineCardBindActivity");
        // If a key were repeated, HashMap would keep only the class name put last.
        names.put("user/bindphone", "com.cyvenor.tv.personal.activity.MobileBindActivity");
        return names;
    }
}
