/*
 * Declares the getters and setters a settings store offers for playback and app values.
 * SettingConfigManager holds one and writes to it before notifying its observers.
 */
package com.cyvenor.tv.adapter.config.setting.config;

/**
 * Where the playback and app settings are kept.
 */
public interface ISettingConfig {

    int getSettingDefinition();

    int getVideoRatio();

    /**
     * Read as an int but written by putSkipHeadAndTail2Setting as a boolean, so an implementation
     * has to map between the two forms.
     */
    int getSettingSkipHeadAndTail();

    int getPlayerType();

    boolean isSettingSelfStart();

    boolean isSettingPush();

    void putDefinition2Setting(int definition);

    void putVideoRatio2Setting(int scale);

    void putSkipHeadAndTail2Setting(boolean isEnable);

    void putPlayerType2Setting(int playerType);

    void putSelfStart2Setting(boolean selfStart);

    void putPush2Setting(boolean push);

    void putUserCharacter(String userCharacter);

    String getUserCharacter();

    boolean getScreenSaverEnable();

    void putScreenSaverEnable(boolean enable);

    int getVideoCoding();

    void putVideoCoding(int videoCoding);

    boolean is4KEnable();

    void put4KEnable(boolean enable);
}
