package com.cyvenor.tv.jumper.pay;

import java.util.HashMap;
import java.util.Map;

/**
 * Route table of the pay module for ClassRouter: route to activity class name.
 */
public class ActionNames$$JUMPER {

    public Map<String, String> getJUriNames() {
        Map<String, String> names = new HashMap<>();
        names.put("pay/qrcodepay", "com.cyvenor.tv.ott.pay.activity.OttPayOpenVipActivity");
        return names;
    }
}
