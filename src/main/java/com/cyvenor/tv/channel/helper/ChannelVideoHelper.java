/*
 * Turns channel video models into jump targets and turns video detail data into display strings.
 * buildJumpTarget uses the numeric jump kind to decide which of three ID slots to fill.
 * parseVideoInfo builds a title, a one-line summary and credit lines by scanning the detail list
 * for entries that start with a label.
 */
package com.cyvenor.tv.channel.helper;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.loft.channel.data.bean.ChannelVideoModel;
import com.cyvenor.tv.loft.channel.helper.ChannelUtils;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 视频相关助手类，解析跳转数据以及VideoInfoDataModel中展示需要的字段
 */
public class ChannelVideoHelper {

    /**
     * 内部的实际跳转业务数据，包括ID的填充
     */
    public static class JumpTarget {
        private String childId;
        private String jumpId;
        private String extraId;

        /**
         * Unused slots are set to "" by buildJumpTarget rather than null.
         */
        public JumpTarget(String childId, String jumpId, String extraId) {
            this.childId = childId;
            this.jumpId = jumpId;
            this.extraId = extraId;
        }

        public String getChildId() {
            return childId;
        }

        public String getJumpId() {
            return jumpId;
        }

        public String getExtraId() {
            return extraId;
        }
    }


    /**
     * 内部跳转信息的构建，按跳转类型填充不同的ID
     */
    public static JumpTarget buildJumpTarget(ChannelVideoModel channelVideoModel) {

        if (channelVideoModel == null) {
            return null;
        }

        // Kinds 1 and 2 fill only the jump slot or the extra slot, and both take the value of
        // getJumpId. Kinds 11, 12 and 13 also fill the child id. For example, kind 12 gives
        // (childId, jumpId, ""). Any other kind, including a value that fails to parse, returns
        // null.
        int videoJumpKind = ChannelUtils.parseInt(channelVideoModel.getJumpKind());
        if (videoJumpKind == 1) {
            return new ChannelVideoHelper.JumpTarget("", channelVideoModel.getJumpId(), "");
        } else if (videoJumpKind == 2) {
            return new ChannelVideoHelper.JumpTarget("", "", channelVideoModel.getJumpId());

        } else if (videoJumpKind == 11) {
            return new ChannelVideoHelper.JumpTarget(channelVideoModel.getChildId(), "", "");
        } else if (videoJumpKind == 12) {
            return new ChannelVideoHelper.JumpTarget(channelVideoModel.getChildId(), channelVideoModel.getJumpId(), "");
        } else if (videoJumpKind == 13) {
            return new ChannelVideoHelper.JumpTarget(channelVideoModel.getChildId(), "", channelVideoModel.getJumpId());
        }

        return null;
    }


    /**
     * 附加的信息
     */
    public static class VideoDisplayInfo {
        private String title;
        private String summary;
        private String director;
        private String actor;
        private String intro;

        public String getTitle() {
            return title;
        }

        public String getSummary() {
            return summary;
        }

        public String getDirector() {
            return director;
        }

        public String getActor() {
            return actor;
        }

        public String getIntro() {
            return intro;
        }

    }

    /**
     * 从视频数据对象中解析展示需要的字段
     */
    public static VideoDisplayInfo parseVideoInfo(VideoInfoDataModel videoInfoDataModel) {
        VideoDisplayInfo videoDisplayInfo = new VideoDisplayInfo();
        // The argument is dereferenced without a null check, so callers must pass a non-null
        // model.
        videoDisplayInfo.title = videoInfoDataModel.getShowTitle();
        // The summary is year, space, region with its label stripped, space, kinds text (or genre
        // when kinds is empty), space. For example, year "2020", detail "地区：内地" and kind
        // "a|剧情,b|爱情," give "2020 内地 剧情 爱情  ", with two trailing spaces.
        videoDisplayInfo.summary = videoInfoDataModel.getPublishYear() + " "
            + findDetailValue("地区：", videoInfoDataModel.getDetail(), true) + ' '
            + (StringUtils2.isEmpty(kindsText(videoInfoDataModel))
            ? genreText(videoInfoDataModel) : kindsText(videoInfoDataModel))  + ' ';
        // Actor, director and intro keep their label prefix because trim is false.
        videoDisplayInfo.actor = findDetailValue("演员：", videoInfoDataModel.getDetail(), false);
        videoDisplayInfo.director = findDetailValue("导演：", videoInfoDataModel.getDetail(), false);
        videoDisplayInfo.intro = findDetailValue("简介：", videoInfoDataModel.getDetail(), false);
        return videoDisplayInfo;
    }

    /**
     * 从详情列表中取出类型
     */
    private static String genreText(VideoInfoDataModel videoInfoDataModel) {
        // Used only when kindsText returns an empty string.
        return findDetailValue("类型：", videoInfoDataModel.getDetail(), true);
    }

    // 取出kind字段中每段'|'与','之间的内容，以空格分隔
    private static String kindsText(VideoInfoDataModel videoInfoDataModel) {
        String kind = videoInfoDataModel.getKind();
        if (StringUtils2.isEmpty(kind)) {
            return "";
        }


        // A segment with no trailing comma is not matched, so "x|a,y|b" yields only "a ". The
        // pattern is compiled again on every call.
        Pattern mKindPattern = Pattern.compile("\\|([^,]*),");
        Matcher kindMatcher = mKindPattern.matcher(kind);
        StringBuilder sb = new StringBuilder();
        while (kindMatcher.find()) {
            sb.append(kindMatcher.group(1));
            sb.append(' ');
        }
        return sb.toString();
    }

    /**
     * The first entry starting with the key wins. A null list or no match returns "". With trim,
     * only the key's length is cut from the front.
     */
    private static String findDetailValue(String key, List<String> detail, boolean trim) {
        if (detail != null) {
            for (String value : detail) {
                if (value.startsWith(key)) {
                    if (trim) {
                        return value.substring(key.length());
                    } else {
                        return value;
                    }
                }
            }
        }
        return "";
    }
}
