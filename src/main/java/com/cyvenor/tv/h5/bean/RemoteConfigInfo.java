/*
 * Bundles the server configs, the player set-up model and the user's pay state into one bean so
 * they can be sent to the page's process together. Each field is a plain reference that stays null
 * until its setter runs.
 */
package com.cyvenor.tv.h5.bean;

import com.cyvenor.tv.lib.coreplayer.config.bean.LibPlayerInitModel;

/**
 * What the web page's process asks for under "AppConfigData": configs, player set-up and user state.
 */
public class RemoteConfigInfo {
    /**
     * An empty RemoteConfigInfo carries null here, so the receiving side must allow for a missing
     * part.
     */
    private RemoteConfigManagerInfo remoteConfigManagerInfo;
    private LibPlayerInitModel libPlayerInitModel;
    private RemoteUserPayInfo userPayInfo;

    public RemoteConfigManagerInfo getRemoteConfigManagerInfo() {
        return remoteConfigManagerInfo;
    }

    public void setRemoteConfigManagerInfo(RemoteConfigManagerInfo remoteConfigManagerInfo) {
        this.remoteConfigManagerInfo = remoteConfigManagerInfo;
    }

    public LibPlayerInitModel getLibPlayerInitModel() {
        return libPlayerInitModel;
    }

    public void setLibPlayerInitModel(LibPlayerInitModel libPlayerInitModel) {
        this.libPlayerInitModel = libPlayerInitModel;
    }

    public RemoteUserPayInfo getUserPayInfo() {
        return userPayInfo;
    }

    public void setUserPayInfo(RemoteUserPayInfo userPayInfo) {
        this.userPayInfo = userPayInfo;
    }
}
