/*
 * Carries a message's id and order as strings for reporting. getExtInfo in AppMessageInfo
 * serializes it, and the lowercase getter names become the JSON keys messageid and messageorder.
 */
package com.cyvenor.tv.message.http;

/**
 * 报数需要上报的消息信息
 *
 *
 */
public class ExtInfo {
    private String messageid;
    private String messageorder;

    public ExtInfo(String messageId, String messageOrder) {
        messageid = messageId;
        messageorder = messageOrder;
    }

    public String getMessageid() {
        return messageid;
    }

    public void setMessageid(String messageid) {
        this.messageid = messageid;
    }

    public String getMessageorder() {
        return messageorder;
    }

    public void setMessageorder(String messageorder) {
        this.messageorder = messageorder;
    }
}
