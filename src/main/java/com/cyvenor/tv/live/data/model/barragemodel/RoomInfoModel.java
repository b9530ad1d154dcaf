/*
 * Holder for the chatFlag, chatKey and uid strings, each null until set; it repeats
 * RoomDetailResponseModel's chat fields with a single uid instead of a users list.
 */
package com.cyvenor.tv.live.data.model.barragemodel;

public class RoomInfoModel {
    private String chatFlag;
    private String chatKey;
    private String uid;

    public String getChatFlag() {
        return chatFlag;
    }

    public void setChatFlag(String chatFlag) {
        this.chatFlag = chatFlag;
    }

    public String getChatKey() {
        return chatKey;
    }

    public void setChatKey(String chatKey) {
        this.chatKey = chatKey;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
