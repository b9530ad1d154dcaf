/*
 * Pairs a speed label with its play rate, which RadioSettingSpeedPlayItem takes from the server's
 * speed list.
 */
package com.cyvenor.tv.vod.player.setting.data;

/**
 * A play speed choice.
 */
public class SettingSpeedPlayItem extends SettingRadioItem {
    private final float speed;

    public SettingSpeedPlayItem(String name, float speed) {
        super(name);
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }
}
