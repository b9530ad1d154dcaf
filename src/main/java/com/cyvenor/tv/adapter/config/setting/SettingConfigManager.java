/*
 * Routes each setting change through one shared instance. The value is first handed to the
 * ISettingConfig from SettingConfigOfOS. Then a SettingChangeMessageEvent with a tag and the new
 * value goes to every registered SettingConfigObserver through java.util.Observable, and for
 * playback values a broadcast goes out through PlayerBroadCastSender. The player type, definition,
 * ratio and skip setters take a fromPlayer flag and skip the broadcast when it is true. Video
 * coding and 4K broadcast on every call; self start, push and screen saver never broadcast. The
 * debug flag bypasses the config object and goes straight to its own preference file.
 */
package com.cyvenor.tv.adapter.config.setting;

import com.cyvenor.tv.adapter.config.player.BroadCastConstants;
import com.cyvenor.tv.adapter.config.player.PlayerBroadCastSender;
import com.cyvenor.tv.adapter.config.setting.config.ISettingConfig;
import com.cyvenor.tv.adapter.config.setting.config.SettingConfigOfOS;
import com.cyvenor.tv.adapter.config.setting.event.SettingChangeMessageEvent;
import com.cyvenor.tv.adapter.config.setting.observer.SettingConfigObserver;
import com.cyvenor.tv.base.core.SharedPreferenceUtils2;

import java.util.Observable;

/**
 * The app's settings. Each change is kept, told to the observers, and, unless it came from the
 * core player, sent to the core player.
 */
public class SettingConfigManager extends Observable {

    private static final String SP_FILE = "tvapp_setting";
    private static final String KEY_DEBUG_MODE = "TVAPP_KEY_DEBUG_MODE";

    /**
     * Created lazily by getInstance; because the method is synchronized, concurrent first calls
     * end up sharing one instance.
     */
    private static SettingConfigManager instance;

    /**
     * Set once when the instance is built; every getter and put method except the debug pair reads
     * or writes through it.
     */
    private final ISettingConfig config = SettingConfigOfOS.getInstance();

    public static synchronized SettingConfigManager getInstance() {
        if (instance == null) {
            instance = new SettingConfigManager();
        }
        return instance;
    }

    public void addSettingConfigObserver(SettingConfigObserver observer) {
        addObserver(observer);
    }

    public void deleteSettingConfigObserver(SettingConfigObserver observer) {
        deleteObserver(observer);
    }

    /**
     * setChanged must come first. Observable.notifyObservers does nothing unless the changed flag
     * is set, and it clears the flag after notifying, so each put needs its own call.
     */
    private void notifyChange(SettingChangeMessageEvent event) {
        setChanged();
        notifyObservers(event);
    }

    /**
     * Read with false as the default, so debug mode is off until setDebugMode stores true.
     * Changing it notifies no observer and sends no broadcast.
     */
    public boolean isDebugMode() {
        return SharedPreferenceUtils2.getBoolean2(SP_FILE, KEY_DEBUG_MODE, false);
    }

    public void setDebugMode(boolean debugMode) {
        SharedPreferenceUtils2.put(SP_FILE, KEY_DEBUG_MODE, debugMode);
    }

    public int getPlayType() {
        return config.getPlayerType();
    }

    public void putPlayerType2Setting(int playerType) {
        // The one-argument form passes fromPlayer as false, so the change is always broadcast.
        putPlayerType2Setting(playerType, false);
    }

    /**
     * Observers are notified only after the value has gone to the store. When fromPlayer is true
     * the broadcast is skipped, so the core player is not sent back the value it reported.
     */
    public void putPlayerType2Setting(int playerType, boolean fromPlayer) {
        config.putPlayerType2Setting(playerType);
        notifyChange(new SettingChangeMessageEvent(SettingConfigConstants.TAG_EVENT_PLAYER_TYPE_CHANGED, playerType));
        if (!fromPlayer) {
            PlayerBroadCastSender.sendSettingChangeEvent(playerType, BroadCastConstants.TAG_PLAY_TYPE);
        }
    }

    public void putDefinition2Setting(int definition, boolean fromPlayer) {
        config.putDefinition2Setting(definition);
        notifyChange(new SettingChangeMessageEvent(SettingConfigConstants.TAG_EVENT_QUALITY_CHANGED, definition));
        if (!fromPlayer) {
            PlayerBroadCastSender.sendSettingChangeEvent(definition, BroadCastConstants.TAG_DEFINITION);
        }
    }

    public void putVideoRatio2Setting(int ratio, boolean fromPlayer) {
        config.putVideoRatio2Setting(ratio);
        notifyChange(new SettingChangeMessageEvent(SettingConfigConstants.TAG_EVENT_RATIO_CHANGED, ratio));
        if (!fromPlayer) {
            PlayerBroadCastSender.sendSettingChangeEvent(ratio, BroadCastConstants.TAG_VIDEO_RATIO);
        }
    }

    public void putSkipHeadAndTail2Setting(boolean skip, boolean fromPlayer) {
        config.putSkipHeadAndTail2Setting(skip);
        // Observers get the boolean itself, but the broadcast carries an int: SKIP_ON for true and
        // SKIP_OFF for false.
        notifyChange(new SettingChangeMessageEvent(SettingConfigConstants.TAG_EVENT_SKIP_CHANGED, skip));
        if (!fromPlayer) {
            PlayerBroadCastSender.sendSettingChangeEvent(skip ? SettingConfigConstants.SKIP_ON
                    : SettingConfigConstants.SKIP_OFF, BroadCastConstants.TAG_SKIP_HEAD_AND_TAIL);
        }
    }

    public int getVideoCoding() {
        return config.getVideoCoding();
    }

    /**
     * There is no fromPlayer parameter here, so this change is broadcast on every call, whatever
     * its source.
     */
    public void putVideoCoding2Setting(int videoCoding) {
        config.putVideoCoding(videoCoding);
        notifyChange(new SettingChangeMessageEvent(SettingConfigConstants.TAG_EVENT_VIDEO_CODING_CHANGED, videoCoding));
        PlayerBroadCastSender.sendSettingChangeEvent(videoCoding, BroadCastConstants.TAG_VIDEO_CODING);
    }

    public boolean is4KEnable() {
        return config.is4KEnable();
    }

    /**
     * The only boolean broadcast in this class. Observers receive it through the boolean event
     * constructor, so the event's int value is 0.
     */
    public void put4KEnable(boolean enable) {
        config.put4KEnable(enable);
        notifyChange(new SettingChangeMessageEvent(SettingConfigConstants.TAG_EVENT_QUALITY_4K, enable));
        PlayerBroadCastSender.sendBoolSettingChangeEvent(enable, BroadCastConstants.TAG_4K_ENABLE);
    }

    public boolean isSettingSelfStart() {
        return config.isSettingSelfStart();
    }

    /**
     * Self start, push and screen saver changes are only stored and told to observers; no
     * broadcast is sent for them.
     */
    public void putSelfStart2Setting(boolean selfStart) {
        config.putSelfStart2Setting(selfStart);
        notifyChange(new SettingChangeMessageEvent(SettingConfigConstants.TAG_EVENT_SELF_START_CHANGED, selfStart));
    }

    public boolean isSettingPush() {
        return config.isSettingPush();
    }

    public void putPush2Setting(boolean push) {
        config.putPush2Setting(push);
        notifyChange(new SettingChangeMessageEvent(SettingConfigConstants.TAG_EVENT_PUSH_CHANGED, push));
    }

    public boolean isScreenSaverEnable() {
        return config.getScreenSaverEnable();
    }

    public void putScreenSaverEnable(boolean enable) {
        config.putScreenSaverEnable(enable);
        notifyChange(new SettingChangeMessageEvent(SettingConfigConstants.TAG_EVENT_SCREENSAVER_CHANGED, enable));
    }
}
