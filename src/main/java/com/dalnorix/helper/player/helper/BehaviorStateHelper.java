package com.dalnorix.helper.player.helper;

import com.dalnorix.behavior.BehaviorBuilder;
import com.dalnorix.hunan.BehaviorContent;

/** The built-in page (behavior) of that page id in a host's builder, or null. */
public class BehaviorStateHelper {
    public static BehaviorContent getBehaviorContent(BehaviorBuilder builder, String pageId) {
        return builder == null || pageId == null ? null : builder.search(pageId);
    }
}
