/*
 * Reads the query part of a jump url into a VideoClipsModel. listid sets plId, pid sets clipId and
 * pagesize sets pageSize. An empty url, or one with no text after "?", yields null.
 */
package com.cyvenor.tv.loft.channel.helper;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.loft.channel.data.bean.VideoClipsModel;

public class VideoClipsUrlParser {

    public static VideoClipsModel parseVideoClips(String jumpUrl) {
        if (StringUtils2.isStringEmpty(jumpUrl)) {
            return null;
        }
        String noSchemeUrl = extractQueryString(jumpUrl);
        String[] eachArgsArray = splitParams(noSchemeUrl);
        if (eachArgsArray == null) {
            return null;
        }
        VideoClipsModel videoClips = new VideoClipsModel();
        for (String eachArgs : eachArgsArray) {
            if (StringUtils2.isStringEmpty(eachArgs)) {
                continue;
            }
            // Keys are matched with contains on the whole pair, so order decides. For
            // "x?listid=12&pid=34&pagesize=20" plId is "12", clipId "34" and pageSize "20". A
            // repeated key overwrites earlier values, and unknown pairs are ignored.
            if (eachArgs.contains("listid")) {
                videoClips.setPlId(parseParamValue(eachArgs));
            } else if (eachArgs.contains("pid")) {
                videoClips.setClipId(parseParamValue(eachArgs));
            } else if (eachArgs.contains("pagesize")) {
                videoClips.setPageSize(parseParamValue(eachArgs));
            }
        }

        return videoClips;
    }

    private static String extractQueryString(String jumpUrl) {
        if (StringUtils2.isStringEmpty(jumpUrl)) {
            return null;
        }
        // Only the text between the first and second "?" is kept; for "a?b?c" the query is "b".
        String[] removeSchemeUrlArray = jumpUrl.split("\\?");
        return removeSchemeUrlArray.length > 1 ? removeSchemeUrlArray[1] : null;
    }

    private static String[] splitParams(String queryString) {
        if (StringUtils2.isStringEmpty(queryString)) {
            return null;
        }
        // split drops trailing empty pieces; empty pieces in the middle are skipped by the caller.
        return queryString.split("&");
    }

    private static String parseParamValue(String eachArgs) {
        if (StringUtils2.isStringEmpty(eachArgs)) {
            return null;
        }
        // "pid=" splits to one element and gives null; "pid=a=b" gives "a".
        String[] keyValuesArray = eachArgs.split("=");
        return keyValuesArray.length > 1 ? keyValuesArray[1] : null;
    }
}
