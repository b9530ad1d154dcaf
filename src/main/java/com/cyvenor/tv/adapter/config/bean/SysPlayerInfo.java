/*
 * Holds player values received as a group: ten strings and one list of floats, each with one
 * getter and one setter and nothing else. No field is parsed, defaulted or combined with another
 * here, so null means unset and any text, valid or not, passes through unchanged to whoever reads
 * it.
 */
package com.cyvenor.tv.adapter.config.bean;

import java.util.List;

/**
 * The player settings of the server config.
 */
public class SysPlayerInfo {

    private String forcePlayer;
    private String mpType;
    private String isSoft;
    private String renderType;
    private String doublePlay;
    /**
     * Stored as a string although it names a speed, so a caller needing a number must parse it and
     * handle null or bad text itself.
     */
    private String doublePlaySpeed;
    private String smallWindowsPlay;
    private String perforSwitch;
    private String adSwitch;
    private String flashModuleVideo;
    /**
     * The getter and setter hand over this same list reference, so a change a caller makes to the
     * returned list is seen by every later reader. It stays null until set, so callers must check
     * before iterating.
     */
    private List<Float> mSpeedList;

    public String getForcePlayer() {
        return forcePlayer;
    }

    public void setForcePlayer(String forcePlayer) {
        this.forcePlayer = forcePlayer;
    }

    public String getMpType() {
        return mpType;
    }

    public void setMpType(String mpType) {
        this.mpType = mpType;
    }

    public String getIsSoft() {
        return isSoft;
    }

    public void setIsSoft(String isSoft) {
        this.isSoft = isSoft;
    }

    public String getRenderType() {
        return renderType;
    }

    public void setRenderType(String renderType) {
        this.renderType = renderType;
    }

    public String getDoublePlay() {
        return doublePlay;
    }

    public void setDoublePlay(String doublePlay) {
        this.doublePlay = doublePlay;
    }

    public String getDoublePlaySpeed() {
        return doublePlaySpeed;
    }

    public void setDoublePlaySpeed(String doublePlaySpeed) {
        this.doublePlaySpeed = doublePlaySpeed;
    }

    public String getSmallWindowsPlay() {
        return smallWindowsPlay;
    }

    public void setSmallWindowsPlay(String smallWindowsPlay) {
        this.smallWindowsPlay = smallWindowsPlay;
    }

    public String getPerforSwitch() {
        return perforSwitch;
    }

    public void setPerforSwitch(String perforSwitch) {
        this.perforSwitch = perforSwitch;
    }

    public String getAdSwitch() {
        return adSwitch;
    }

    public void setAdSwitch(String adSwitch) {
        this.adSwitch = adSwitch;
    }

    public String getFlashModuleVideo() {
        return flashModuleVideo;
    }

    public void setFlashModuleVideo(String flashModuleVideo) {
        this.flashModuleVideo = flashModuleVideo;
    }

    public List<Float> getmSpeedList() {
        return mSpeedList;
    }

    public void setmSpeedList(List<Float> mSpeedList) {
        this.mSpeedList = mSpeedList;
    }
}
