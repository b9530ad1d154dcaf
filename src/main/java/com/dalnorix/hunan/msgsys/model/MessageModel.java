package com.dalnorix.hunan.msgsys.model;

import android.text.TextUtils;

import com.dalnorix.core.utils.DateTools;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xulapp.utils.XulTime;

/**
 * One operation message from the message server: its data node (id "messageId", open time
 * "openTime" as yyyy-MM-dd HH:mm:ss, page address "url", ...).
 */
public class MessageModel {
    private final XulDataNode data;

    private MessageModel(XulDataNode data) {
        this.data = data;
    }

    public static MessageModel create(XulDataNode item) {
        return item == null ? null : new MessageModel(item);
    }

    public XulDataNode getData() {
        return data;
    }

    public String getId() {
        return data.getChildNodeValue("messageId");
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(getId());
    }

    /** -1 when the message has no open time. */
    public long getOpenTimeMs() {
        String openTime = data.getChildNodeValue("openTime");
        return TextUtils.isEmpty(openTime) ? -1 : DateTools.getTime(openTime, "yyyy-MM-dd HH:mm:ss");
    }

    public boolean isExpired() {
        return getOpenTimeMs() < XulTime.currentTimeMillis();
    }

    /** The data the message is shown with, or null when it is not to be shown. */
    public XulDataNode filter() {
        return data;
    }

    /** Whether the message is kept (shown or set for its open time). */
    public boolean cache() {
        return true;
    }
}
