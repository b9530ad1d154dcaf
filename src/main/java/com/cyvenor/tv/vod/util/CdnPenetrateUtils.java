/*
 * Static helpers for CDN reporting that keep no state. They join category types into a
 * comma-separated string and fill CDNF1PenetrateData records for a play step. They also map player
 * error codes to report codes and send ids through PlayerEvents.
 */
package com.cyvenor.tv.vod.util;

import com.cyvenor.tv.lib.reporter.player.cdn.CDNErrorCode;
import com.cyvenor.tv.lib.reporter.player.cdn.PlayStep;
import com.cyvenor.tv.lib.reporter.player.event.PlayerEvents;
import com.cyvenor.tv.loft.vod.data.model.CDNF1PenetrateData;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoCategoryModel;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;
import com.cyvenor.tv.vod.data.VodPlayerData;

import java.util.List;

public final class CdnPenetrateUtils {
    private static final String TAG = CdnPenetrateUtils.class.getSimpleName();

    /**
     * Joins each category's mapped data type with commas and no trailing comma; null or empty
     * input gives "". Example: types 1, 9, 3 give "1,6,3".
     */
    public static String buildDataTypeString(List<VideoInfoCategoryModel> dataTypeList) {
        String result = "";
        if (dataTypeList != null && dataTypeList.size() > 0) {
            StringBuilder cdnTypeBuilder = new StringBuilder();
            for (int i = 0; i < dataTypeList.size(); i++) {
                String dataType = mapDataType(dataTypeList.get(i).getDataType());
                if (i == (dataTypeList.size() - 1)) {
                    cdnTypeBuilder.append(dataType);
                } else {
                    cdnTypeBuilder.append(dataType);
                    cdnTypeBuilder.append(",");
                }
            }
            result = cdnTypeBuilder.toString();
        }

        return result;
    }

    public static String mapDataType(int dataType) {
        // 类型 9 上报为 6
        return String.valueOf(dataType == 9 ? 6 : dataType);
    }

    /**
     * Variant for callers that already hold an error code string and an ip.
     */
    public static CDNF1PenetrateData buildPenetrateData(boolean isSuccess, boolean isFinalInvoke, String requestUrl,
                                                        String ip, long consumeTime, PlayStep step, String errorCode,
                                                        int proxyType) {
        CDNF1PenetrateData penetrateData = createPenetrateData(isSuccess, isFinalInvoke, requestUrl, consumeTime, step,
                proxyType);
        penetrateData.setIp(ip);
        penetrateData.setErrorCode(errorCode);
        return penetrateData;
    }

    /**
     * Variant that derives the error code from two numbers through getErrorCode and sets no ip.
     */
    public static CDNF1PenetrateData buildPenetrateDataWithCode(boolean isSuccess, boolean isFinalInvoke,
                                                                String requestUrl, long consumeTime, PlayStep step,
                                                                int code, int code2, int proxyType) {
        CDNF1PenetrateData penetrateData = createPenetrateData(isSuccess, isFinalInvoke, requestUrl, consumeTime, step,
                proxyType);
        penetrateData.setErrorCode(
                getErrorCode(code, code2));
        return penetrateData;
    }

    private static CDNF1PenetrateData createPenetrateData(boolean isSuccess, boolean isFinalInvoke,
                                                          String requestUrl, long consumeTime, PlayStep step,
                                                          int proxyType) {
        CDNF1PenetrateData penetrateData = new CDNF1PenetrateData();
        penetrateData.setConsumeTime(consumeTime);
        penetrateData.setFinalInvoke(isFinalInvoke);
        penetrateData.setProxyType(proxyType);
        penetrateData.setSuccess(isSuccess);
        penetrateData.setPlayStep(step);
        penetrateData.setRequestUrl(requestUrl);
        return penetrateData;
    }

    /**
     * type decides the code: 3 gives "103000" and 1 gives "102000". -1 passes error to
     * CDNErrorCode.getMediaUnknownError, and any other type passes it to getMediaError. Example:
     * (404, 0) returns getMediaError("404").
     */
    public static String getErrorCode(int error, int type) {
        if (type == 3) {
            return "103000";
        } else if (type == 1) {
            return "102000";
        } else if (type == -1) {
            return CDNErrorCode.getMediaUnknownError(String.valueOf(error));
        } else {
            return CDNErrorCode.getMediaError(String.valueOf(error));
        }
    }

    /**
     * Calls playerEvents.reportAd with type fixed at "0", isIntact as text or null without
     * videoInfo, and a flag for whether videoInfo was given. getPlayIds must return at least two
     * ids, and a third when the content type is 3.
     */
    public static void reportCdnPenetrate(VideoInfoDataModel videoInfo, final VodPlayerData playerData,
                                           PlayerEvents playerEvents) {
        String type = "0";
        String isIntact = videoInfo != null ? String.valueOf(videoInfo.getIsIntact()) : null;
        String[] ids = PlayerUtils.getPlayIds(playerData, videoInfo);
        String videoId = ids[0];
        String plId = ids[1];
        // The clip id defaults to the pl id and is replaced by the third id only for content type
        // 3.
        String clipId = plId;
        int typeId = PlayerUtils.getContentType(videoInfo);
        if (typeId == 3) {
            clipId = ids[2];
        }

        playerEvents.reportAd(videoInfo != null, videoId, clipId, type,
                isIntact, PlayerUtils.isAutoPlay2(playerData));
    }
}
