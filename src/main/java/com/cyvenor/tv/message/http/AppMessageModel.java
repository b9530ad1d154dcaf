/*
 * Holds a list of app messages together with an updateSecond value. Both are plain fields, and
 * getMessageList returns the stored list itself, which is null until one is set.
 */
package com.cyvenor.tv.message.http;

import java.util.List;

public class AppMessageModel {
    private long updateSecond;
    private List<AppMessageInfo> messageList;

    public long getUpdateSecond() {
        return updateSecond;
    }

    public void setUpdateSecond(long updateSecond) {
        this.updateSecond = updateSecond;
    }

    public List<AppMessageInfo> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<AppMessageInfo> messageList) {
        this.messageList = messageList;
    }

    @Override
    public String toString() {
        return "AppMessageModel{" +
                "updateSecond=" + updateSecond +
                ", messageList=" + messageList +
                '}';
    }
}
