package com.cyvenor.tv.lib.coreplayer.impl.model;

/**
 * How the current source is played, as the CDN reports take it: through P2P, the own player or
 * the system's original player.
 */
public enum PlayType2 {
    PT_UNKNOWN(-1),
    PT_ORIGINAL(0),
    PT_OTT_SELF(1),
    PT_P2P(2);

    private final int value;

    PlayType2(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
