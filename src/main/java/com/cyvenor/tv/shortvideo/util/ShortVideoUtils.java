/*
 * Static helpers for the short-video module. They build server and vod error report objects from
 * responses or the PlaySession, map player error codes and find a video's index in a content list.
 * Others check jump parameters, parse ints, join fields of PearVideoItem lists into
 * comma-separated strings and generate ids. The class keeps no fields, so each method works only
 * from its arguments and the singletons it calls.
 */
package com.cyvenor.tv.shortvideo.util;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.lib.reporter.bean.VodErrorObject;
import com.cyvenor.tv.lib.reporter.player.cdn.CDNErrorCode;
import com.cyvenor.tv.sdk.burrow.tvapp.params.ShortVideoJumpParams;
import com.cyvenor.tv.shortvideo.data.model.IShortVideoContentItem;
import com.cyvenor.tv.loft.channel.data.bean.videocontent.PearVideoItem;
import com.cyvenor.tv.shortvideo.report.PlaySession;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 短视频工具类
 * 
 */
public class ShortVideoUtils {

    /**
     * 构建服务器错误信息
     */
    public static ServerErrorObject buildServerError(String ec, NetworkResponse response) {
        // The client error code is fixed at 2010204, and ec becomes the server code. The error
        // message, request method, URL and trace id are copied from the response, if any.
        ServerErrorObject.Builder2 builder = new ServerErrorObject.Builder2();
        builder.serverCode(ec);
        builder.errorCode("2010204");
        // Without a response the object carries only the server code and the fixed client code.
        if (response != null) {
            builder.errorMessage(response.getErrorMsg());
            builder.requestMethod(response.getRequestMethod());
            builder.requestUrl(response.getRequestUrl());
            builder.traceId(response.getTraceId());
            builder.response(response.getResponse());
        }

        return builder.build();
    }

    /**
     * 构建vod上报对象
     * 
     * @param position 播放位置
     */
    public static VodErrorObject buildVodError(PlaySession session, long position) {
        if (session == null) {
            return null;
        }

        // Play position is written as position/duration, e.g. position 15 with a session duration
        // of 300 gives "15/300".
        String playPos = position + "/" + session.getDuration();

        VodErrorObject.Builder builder = new VodErrorObject.Builder();
        // The source tag fills both oplid and soplid, the effective video id fills both ovid and
        // vid, and the channel id fills plid.
        builder.buildCt(String.valueOf(position)).buildLn(session.getClipId())
                .buildOplid(session.getSourceTag()).buildOvid(session.getEffectiveVideoId())
                .buildPlayPos(playPos).buildPlid(session.getChannelId())
                .buildPt("0").buildSoplid(session.getSourceTag())
                .buildVid(session.getEffectiveVideoId());

        return builder.build();
    }

    /**
     * 构建服务器错误信息
     */
    public static ServerErrorObject buildServerErrorFromRequest(PlaySession session, String errorCode,
            int what, String extra) {
        if (session == null) {
            return null;
        }
        ServerErrorObject.Builder2 builder = new ServerErrorObject.Builder2();
        // Server code and request method are fixed here, and the album id is stored in the
        // request-url field.
        builder.serverCode("0");
        builder.requestMethod("get");
        builder.requestUrl(session.getAlbumId());
        builder.errorCode(errorCode);
        // For example, what 100 and extra "-5" give the message what:100&extra:-5.
        builder.errorMessage(String.format("what:%s&extra:%s", what, extra));

        return builder.build();
    }

    /**
     * extra 3 and extra 1 map to fixed codes whatever what is; extra -1 asks CDNErrorCode for its
     * unknown-error code keyed by what, and any other extra asks for its media error code keyed by
     * what.
     */
    public static String getErrorCode(int what, int extra) {
        if (extra == 3) {
            return "103000";
        } else if (extra == 1) {
            return "102000";
        } else if (extra == -1) {
            return CDNErrorCode.getMediaUnknownError(String.valueOf(what));
        } else {
            return CDNErrorCode.getMediaError(String.valueOf(what));
        }
    }

    /**
     * 返回videoId在数据集合中的下标
     * 
     */
    public static int indexOfVideo(String videoId, List<? extends IShortVideoContentItem> items) {
        // Returns -1 for an empty id, a null list or no match; null items are skipped and the
        // first matching item wins.
        int index = -1;
        if (StringUtils2.isEmpty(videoId) || items == null) {
            return index;
        }
        int count = items.size();
        for (int i = 0; i < count; i++) {
            IShortVideoContentItem item = items.get(i);
            if (item == null) {
                continue;
            }
            if (videoId.equals(item.getVideoId())) {
                index = i;
                break;
            }
        }
        return index;
    }

    public static boolean hasJumpParams(ShortVideoJumpParams params) {
        if (params == null) {
            return false;
        }
        boolean hasClipId = !StringUtils2.isEmpty(params.getClipId());
        boolean hasPlId = !StringUtils2.isEmpty(params.getPlId());
        boolean hasPartId = !StringUtils2.isEmpty(params.getPartId());
        boolean hasVid = !StringUtils2.isEmpty(params.getVid());

        // One non-empty value among clipId, plId, partId and vid is enough.
        return hasClipId || hasPlId || hasPartId || hasVid;
    }

    public static int parseIntSafe(String s) {
        // Empty input, and input that StringUtils2.isDigits rejects, give -1 without parsing.
        if (StringUtils2.isEmpty(s) || !StringUtils2.isDigits(s)) {
            return -1;
        }
        int i;
        try {
            // A digit string past the int range, such as 3000000000, makes Integer.valueOf throw,
            // and the catch then gives -1.
            i = Integer.valueOf(s);
        } catch (Exception e) {
            i = -1;
        }
        return i;
    }

    public static List<String> getRdataList(List<PearVideoItem> itemList) {
        // Null input gives null, but a list whose items are all null or lack rdata gives an empty
        // list.
        if (itemList == null) {
            return null;
        }
        List<String> list = new ArrayList<String>();
        for (PearVideoItem item : itemList) {
            if (item == null || StringUtils2.isEmpty(item.getRdata())) {
                continue;
            }
            list.add(item.getRdata());
        }
        return list;
    }

    public static String joinVids(List<PearVideoItem> itemList) {
        if (itemList == null) {
            return null;
        }
        // Each non-empty vid is followed by a comma and the last comma is trimmed, so items a,
        // empty and b give "a,b"; with no usable items the result is "" rather than null.
        StringBuilder vidBuilder = new StringBuilder();
        for (PearVideoItem item : itemList) {
            if (item == null || StringUtils2.isEmpty(item.getVid())) {
                continue;
            }
            vidBuilder.append(item.getVid());
            vidBuilder.append(",");
        }

        if (vidBuilder.length() > 0) {
            vidBuilder.deleteCharAt(vidBuilder.length() - 1);
        }
        return vidBuilder.toString();
    }


    public static String joinSids(List<PearVideoItem> itemList) {
        if (itemList == null) {
            return null;
        }
        // Same scheme as joinVids, applied to sid values.
        StringBuilder sBuilder = new StringBuilder();
        for (PearVideoItem item : itemList) {
            if (item == null || StringUtils2.isEmpty(item.getSid())) {
                continue;
            }
            sBuilder.append(item.getSid());
            sBuilder.append(",");
        }
        if (sBuilder.length() > 0) {
            sBuilder.deleteCharAt(sBuilder.length() - 1);
        }
        return sBuilder.toString();
    }

    public static String joinVTimes(List<PearVideoItem> itemList) {
        if (itemList == null) {
            return null;
        }
        // Same scheme as joinVids, applied to vTime values.
        StringBuilder vtimeBuilder = new StringBuilder();
        for (PearVideoItem item : itemList) {
            if (item == null || StringUtils2.isEmpty(item.getVTime())) {
                continue;
            }
            vtimeBuilder.append(item.getVTime());
            vtimeBuilder.append(",");
        }

        if (vtimeBuilder.length() > 0) {
            vtimeBuilder.deleteCharAt(vtimeBuilder.length() - 1);
        }
        return vtimeBuilder.toString();
    }

    public static String randomId() {
        // Dropping the four hyphens leaves the UUID's 32 hex digits.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }
}
