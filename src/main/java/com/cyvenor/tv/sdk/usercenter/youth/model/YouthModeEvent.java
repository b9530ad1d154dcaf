package com.cyvenor.tv.sdk.usercenter.youth.model;

/**
 * What YouthModeManager tells its observers: the youth mode was opened, closed, or its tip is due
 * ("ACTION_FROM_YOUTH_MODE_OPEN", "_CLOSE", "_TIP").
 */
public class YouthModeEvent {
    private final String action;

    public YouthModeEvent(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
