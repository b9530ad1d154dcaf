package com.cyvenor.tv.jumper.ad;

import java.util.HashMap;
import java.util.Map;

/**
 * Route table of the ad module for ClassRouter: route to activity class name.
 */
public class ActionNames$$JUMPER {

    public Map<String, String> getJUriNames() {
        Map<String, String> names = new HashMap<>();
        names.put("ad/bannerAd", "com.cyvenor.tv.ad.activity.BannerAdActivity");
        return names;
    }
}
