/*
 * Mutable holder for a live room's barrage settings: the room id, on/off switches for chat, gift,
 * online and call content, and a paused flag. Each switch has a plain getter and setter. Nothing
 * in this class acts on the values or maps them to the type filter's blocked strings.
 */
package com.cyvenor.tv.live.barrage.options;

/**
 * 直播弹幕基本配置
 */
public class LiveBarrageConfig {
    /**
     * 房间id
     */
    private String roomId;
    /**
     * 聊天开关
     */
    private boolean chatEnabled;
    /**
     * 礼物开关
     */
    private boolean giftEnabled;
    /**
     * 在线开关
     */
    private boolean onlineEnabled;
    /**
     * 点歌开关
     */
    private boolean callEnabled;

    /**
     * Write-only in this class: setPaused has no matching getter.
     */
    private boolean paused;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public boolean isChatEnabled() {
        return chatEnabled;
    }

    public void setChatEnabled(boolean chatEnabled) {
        this.chatEnabled = chatEnabled;
    }

    public boolean isGiftEnabled() {
        return giftEnabled;
    }

    public void setGiftEnabled(boolean giftEnabled) {
        this.giftEnabled = giftEnabled;
    }

    public boolean isOnlineEnabled() {
        return onlineEnabled;
    }

    public void setOnlineEnabled(boolean onlineEnabled) {
        this.onlineEnabled = onlineEnabled;
    }

    public boolean isCallEnabled() {
        return callEnabled;
    }

    public void setCallEnabled(boolean callEnabled) {
        this.callEnabled = callEnabled;
    }

    public void setPaused(boolean isPaused) {
        this.paused = isPaused;
    }
}
