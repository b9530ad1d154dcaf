package com.dalnorix.hunan.msgsys.data.reservetopic;

import android.text.TextUtils;

import com.dalnorix.core.domain.InteractiveMetaData;
import com.dalnorix.hunan.msgsys.data.LiveTopicMessageData;

/**
 * One interactive message as the player shows it: a tip with its title, and the page (webUrl) the
 * viewer opens from it. A point message (msgType 1) comes with the video and shows between its
 * beginTime and endTime (seconds into the video); a live message (msgType 2) is pushed and shows
 * for showTime seconds.
 */
public class InteractiveMessage {
    private static final int TYPE_VOD = 1;
    private static final int TYPE_LIVE = 2;

    public int msgType;
    public String title;
    public String webUrl;
    public long beginTime;
    public long endTime;
    public int showTime;

    /** Null when the point has no page or no time range to show in. */
    public static InteractiveMessage newFromVodMsg(InteractiveMetaData data) {
        if (data == null || TextUtils.isEmpty(data.url) || data.end <= data.begin) {
            return null;
        }
        InteractiveMessage msg = new InteractiveMessage();
        msg.msgType = TYPE_VOD;
        msg.title = data.title;
        msg.webUrl = data.url;
        msg.beginTime = data.begin;
        msg.endTime = data.end;
        return msg;
    }

    /** Null when the message has no page. */
    public static InteractiveMessage newFromLiveMsg(LiveTopicMessageData data) {
        if (data == null || TextUtils.isEmpty(data.url)) {
            return null;
        }
        InteractiveMessage msg = new InteractiveMessage();
        msg.msgType = TYPE_LIVE;
        msg.title = data.title;
        msg.webUrl = data.url;
        msg.showTime = data.showTime;
        return msg;
    }
}
