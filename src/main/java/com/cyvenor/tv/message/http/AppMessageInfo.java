/*
 * Holds the fields of one app message plus helpers that derive values from them. The id and the
 * report payload combine message id and order, and the image ratio string decides whether the
 * message can be shown. Position values are divided by 100, and status and type codes are compared
 * with fixed constants.
 */
package com.cyvenor.tv.message.http;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.base.core.ParseUtils;

/**
 * 打开应用消息实体类
 *
 *
 */

public class AppMessageInfo {
    private int messageId;
    private int messageOrder;
    private String title;
    private String intro;
    private String imgurl;
    private String imgurlRatio;
    private String cornerIcon;
    private String jumpKindValue;
    private String abValue;
    private String ext;
    private long openTime;
    private int messageStatus;
    private int positionX;
    private int positionY;
    private int messageType;
    private int showTimeSecond;

    private final String SPLIT = "_";
    private final int STATUS_IMMEDIATE_MESSAGE = 2;
    private final int STATUS_VALID = 1;

    /**
     * Joins id and order with an underscore; id 12 and order 3 give "12_3".
     */
    public String getId() {
        return messageId + SPLIT + messageOrder;
    }

    /**
     * Built lazily and cached in ext. With id 12 and order 3 it serializes an ExtInfo to a JSON
     * object whose keys messageid and messageorder hold "12" and "3". Once ext is set it is
     * returned unchanged.
     */
    public String getExtInfo() {
        if (null == ext) {
            ext = JSON.toJSONString(new ExtInfo(String.valueOf(messageId), String.valueOf(messageOrder)));
        }
        return ext;
    }

    /**
     * Showable only when imgurlRatio splits into exactly two parts.
     */
    public boolean canShow() {
        return getRatio() != null;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public int getMessageOrder() {
        return messageOrder;
    }

    public void setMessageOrder(int messageOrder) {
        this.messageOrder = messageOrder;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    /**
     * The asterisk is escaped because split takes a regex. "16*9" gives {16, 9}. "16*9*2", a
     * string without an asterisk, or "16*" gives null; the last splits to one part because
     * trailing empty parts are dropped.
     */
    public int[] getRatio() {
        if (this.imgurlRatio != null && imgurlRatio.contains("*")) {
            String[] ratio = imgurlRatio.split("\\*");
            if(ratio.length != 2){
                return null;
            }
            return new int[]{ParseUtils.parseInt(ratio[0]), ParseUtils.parseInt(ratio[1])};
        }
        return null;
    }

    public String getCornerIcon() {
        return cornerIcon;
    }

    public void setCornerIcon(String cornerIcon) {
        this.cornerIcon = cornerIcon;
    }

    public String getJumpKindValue() {
        return jumpKindValue;
    }

    public void setJumpKindValue(String jumpKindValue) {
        this.jumpKindValue = jumpKindValue;
    }

    public String getAbValue() {
        return abValue;
    }

    public void setAbValue(String abValue) {
        this.abValue = abValue;
    }

    public long getOpenTime() {
        return openTime;
    }

    public void setOpenTime(long openTime) {
        this.openTime = openTime;
    }

    /**
     * Valid means messageStatus equals 1; no getter exposes the raw status.
     */
    public boolean isMessageValid() {
        return messageStatus == STATUS_VALID;
    }

    public void setMessageStatus(int messageStatus) {
        this.messageStatus = messageStatus;
    }

    /**
     * Divides the stored value by 100, so 25 becomes 0.25.
     */
    public float getPosX() {
        return positionX / 100F;
    }

    public float getPosY() {
        return positionY / 100F;
    }

    public String getImgurlRatio() {
        return imgurlRatio;
    }

    public void setImgurlRatio(String imgurlRatio) {
        this.imgurlRatio = imgurlRatio;
    }

    public int getPositionX() {
        return positionX;
    }

    public void setPositionX(int positionX) {
        this.positionX = positionX;
    }

    public int getPositionY() {
        return positionY;
    }

    public void setPositionY(int positionY) {
        this.positionY = positionY;
    }

    /**
     * Compares messageType, not messageStatus, with the constant 2.
     */
    public boolean isImmediateMessage() {
        return messageType == STATUS_IMMEDIATE_MESSAGE;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public int getShowTimeSecond() {
        return showTimeSecond;
    }

    public void setShowTimeSecond(int showTimeSecond) {
        this.showTimeSecond = showTimeSecond;
    }

    @Override
    public String toString() {
        return "AppMessageInfo{" +
                "messageId=" + messageId +
                ", messageOrder=" + messageOrder +
                ", title='" + title + '\'' +
                ", intro='" + intro + '\'' +
                ", imgurl='" + imgurl + '\'' +
                ", imgurlRatio='" + imgurlRatio + '\'' +
                ", cornerIcon='" + cornerIcon + '\'' +
                ", jumpKindValue='" + jumpKindValue + '\'' +
                ", abValue='" + abValue + '\'' +
                ", openTime=" + openTime +
                ", messageStatus=" + messageStatus +
                ", positionX=" + positionX +
                ", positionY=" + positionY +
                ", messageType=" + messageType +
                ", showTimeSecond=" + showTimeSecond +
                '}';
    }
}
