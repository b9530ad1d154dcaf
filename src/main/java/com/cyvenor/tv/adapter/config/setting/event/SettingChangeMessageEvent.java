/*
 * Carries one setting change as an immutable tag plus either an int or a boolean; the constructor
 * used decides which field holds the real value.
 */
package com.cyvenor.tv.adapter.config.setting.event;

/**
 * A setting that changed: its event tag (SettingConfigConstants.TAG_EVENT_*) and new value.
 */
public class SettingChangeMessageEvent {

    private final String tag;
    private final int settingConfigOfInt;
    private final boolean settingConfigOfBool;

    public SettingChangeMessageEvent(String tag, int value) {
        this.tag = tag;
        this.settingConfigOfInt = value;
        // The unused field is fixed to false here and to 0 in the other constructor. A reader must
        // pick the getter that matches the tag; the other getter returns only that default.
        this.settingConfigOfBool = false;
    }

    public SettingChangeMessageEvent(String tag, boolean value) {
        this.tag = tag;
        this.settingConfigOfInt = 0;
        this.settingConfigOfBool = value;
    }

    public String getTag() {
        return tag;
    }

    public int getSettingConfigOfInt() {
        return settingConfigOfInt;
    }

    public boolean getSettingConfigOfBool() {
        return settingConfigOfBool;
    }
}
