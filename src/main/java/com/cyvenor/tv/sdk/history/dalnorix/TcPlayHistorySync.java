/*
 * Broadcasts play-history additions and removals to an external history receiver as Android
 * intents, and tags each one with a fixed source identifier. addHistory sends video and episode
 * details together with a cmdInfo launch string built by buildCmdInfo. deleteHistory sends only
 * the video id. getVodPlayUri does the reverse: it reads the cmdInfo string back from an incoming
 * intent and parses it into a Uri. Both senders return without sending anything when their
 * argument or the application context is null.
 */
package com.cyvenor.tv.sdk.history.dalnorix;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.sdk.history.bean.PlayHistoryModel;
import com.cyvenor.tv.sdk.history.bean.PlayHistoryWrapper;

/**
 * TC播放历史记录同步
 */

public class TcPlayHistorySync extends HistorySender {
    /**
     * Sent as srcApp in every broadcast and appended as the final from parameter of the cmdInfo
     * string, so receivers can tell which app the entries came from.
     */
    private static final String SRC_APP = "com.cyvenor.playhistory.from.tc";

    @Override
    public void addHistory(PlayHistoryWrapper wrapper) {
        if (wrapper == null) {
            return;
        }
        Context context = AppContext.getContext();
        if (context == null) {
            return;
        }
        Intent intent = new Intent("com.tv.history.add");
        intent.putExtra("srcApp", SRC_APP);
        intent.putExtra("videoId", String.valueOf(wrapper.getPid()));
        intent.putExtra("videoName", wrapper.getPName());
        intent.putExtra("videoImgUrl", wrapper.getPVerticalImage());
        intent.putExtra("episodeId", wrapper.getVid());
        intent.putExtra("episodeName", wrapper.getVName());
        // The cast binds before the multiplication, so the value is truncated to int first and
        // then scaled by 1000 in int arithmetic; for example, 90.6 becomes 90 and then 90000.
        intent.putExtra("currentPosition", (int) wrapper.getWatchTime() * 1000);
        intent.putExtra("duration", (int) wrapper.getDuration() * 1000);
        intent.putExtra("event", "playing");
        // The receiver is expected to hand this string back later; getVodPlayUri reads it under
        // the same key.
        intent.putExtra(EXTRA_KEY_CMD_INFO, buildCmdInfo(wrapper));
        context.sendBroadcast(intent);
    }

    @Override
    public void deleteHistory(PlayHistoryModel model) {
        if (model == null) {
            return;
        }
        Context context = AppContext.getContext();
        if (context == null) {
            return;
        }
        // Deletion uses a different action and carries only srcApp and videoId, so the receiver
        // must identify the entry by video id alone.
        Intent intent = new Intent("com.tv.history.del.tolauncher");
        intent.putExtra("srcApp", SRC_APP);
        intent.putExtra("videoId", String.valueOf(model.getPid()));
        context.sendBroadcast(intent);
    }

    /**
     * The same key is used by addHistory to write and by getVodPlayUri to read, so changing it
     * breaks the round trip.
     */
    private static final String EXTRA_KEY_CMD_INFO = "cmdInfo";

    /**
     * Returns null for a null intent or a missing or empty cmdInfo; otherwise parses the string
     * as-is, without checking its scheme or parameters.
     */
    public static Uri getVodPlayUri(Intent intent) {
        if (intent == null) {
            return null;
        }
        String cmdInfo = intent.getStringExtra(EXTRA_KEY_CMD_INFO);
        if (StringUtils2.isStringEmpty(cmdInfo)) {
            Logger.w("getVodPlayUriFromTclPlayHistory cmdInfo is null--" + cmdInfo);
            return null;
        }
        Logger.i("getVodPlayUriFromTclPlayHistory cmdInfo=" + cmdInfo);
        Uri uri = Uri.parse(cmdInfo);
        return uri;
    }

    /**
     * 构建cmdInfo播放信息对象 (TC拉起芒果应用所需要携带的信息参数,按照格式拉取) start:[ key1=value1&key2=value2 ] Uri
     * scheme="mgtvapp://vod/player"
     */
    private String buildCmdInfo(PlayHistoryWrapper wrapper) {
        StringBuilder uriBuilder = new StringBuilder();
        // The type picks which id parameter carries the pid: type 2 fills plId, type 3 fills
        // clipId, and any other type adds neither.
        int type = wrapper.getPType();
        String partIdStr = String.valueOf(wrapper.getVid());
        uriBuilder.append("mgtvapp://vod/player?");
        String clipIdStr = "";
        String plIdStr = "";
        if (type == 2) {
            plIdStr = String.valueOf(wrapper.getPid());
        } else if (type == 3) {
            clipIdStr = String.valueOf(wrapper.getPid());
        }
        // partId is the first parameter and the only one without a leading ampersand, so every
        // later parameter starts with &.
        if (!StringUtils2.isStringEmpty(partIdStr)) {
            uriBuilder.append("partId");
            uriBuilder.append("=");
            uriBuilder.append(partIdStr);
        }
        if (!StringUtils2.isStringEmpty(clipIdStr)) {
            uriBuilder.append("&");
            uriBuilder.append("clipId");
            uriBuilder.append("=");
            uriBuilder.append(clipIdStr);
        }
        if (!StringUtils2.isStringEmpty(plIdStr)) {
            uriBuilder.append("&");
            uriBuilder.append("plId");
            uriBuilder.append("=");
            uriBuilder.append(plIdStr);
        }
        uriBuilder.append("&");
        uriBuilder.append("type");
        uriBuilder.append("=");
        uriBuilder.append(wrapper.getPType() + "");
        uriBuilder.append("&");
        uriBuilder.append("title");
        uriBuilder.append("=");
        uriBuilder.append(Uri.encode(wrapper.getVName()));
        uriBuilder.append("&");
        uriBuilder.append("playTime");
        uriBuilder.append("=");
        uriBuilder.append((int) wrapper.getWatchTime() * 1000 + "");
        uriBuilder.append("&");
        uriBuilder.append("from");
        uriBuilder.append("=");
        uriBuilder.append(SRC_APP);
        return uriBuilder.toString();
    }
}
