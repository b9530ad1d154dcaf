/*
 * Adapts java.util.Observer: update passes only SettingChangeMessageEvent arguments on to onUpdate
 * and drops any other argument, including null, without calling it.
 */
package com.cyvenor.tv.adapter.config.setting.observer;

import com.cyvenor.tv.adapter.config.setting.event.SettingChangeMessageEvent;

import java.util.Observable;
import java.util.Observer;

/**
 * Told of each setting that SettingConfigManager changes.
 */
public abstract class SettingConfigObserver implements Observer {

    @Override
    public void update(Observable observable, Object arg) {
        if (arg instanceof SettingChangeMessageEvent) {
            onUpdate((SettingChangeMessageEvent) arg);
        }
    }

    protected abstract void onUpdate(SettingChangeMessageEvent settingMessageEvent);
}
