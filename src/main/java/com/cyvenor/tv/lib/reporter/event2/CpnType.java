/*
 * Numeric source codes that BaseReport writes as the cpn report field.
 */
package com.cyvenor.tv.lib.reporter.event2;

public enum CpnType {

    CPN_CHANNEL_RECOMMEND(1),

    CPN_PLAYER_PAGE(2),
    ;

    private int code;

    CpnType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
