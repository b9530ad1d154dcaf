/*
 * Helpers for the voice-control feature: loading a template background image, deriving a user
 * level and a pay status from strings, deciding VIP access for a content type, and filling an
 * MgtvVoiceInfo from a video model plus playback state. buildVoiceInfo does the work, and its two
 * wrappers only fix the error fields and hasNext.
 */
package com.cyvenor.tv.shortvideo.util;

import android.content.Context;

import com.cyvenor.tv.base.core.ParseUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VipInfoOttModel;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.templateview.item.SimpleView;
import com.cyvenor.tv.sdk.voice.base.model.MgtvVoiceInfo;

import java.util.List;

/**
 * 语音工具类
 * 
 */

public class VoiceInfoUtil {

    public static void showTemplateView(Context context, final SimpleView imageView, String imgUrl) {
        // Delegates with a scale of 1.
        showTemplateViewScaled(context, imageView, imgUrl, 1);
    }

    public static void showTemplateViewScaled(Context context, final SimpleView imageView,
            String imgUrl, float scale) {
        ViewHelper2.loadBackground(context, imageView, imgUrl, true, scale);
    }

    /** 获取当前用户等级 */
    public static int getUserLevel(String vipJson, String vodJson) {
        // A non-empty vod string outranks a vip one: both present give 3, vip only gives 2, and
        // neither gives 1.
        if (!StringUtils2.isEmpty(vodJson)) {
            return 3;
        }
        if (!StringUtils2.isEmpty(vipJson)) {
            return 2;
        }
        return 1;
    }

    /**
     * 获取当前内容支付状态
     */
    public static String getPayStatus(String vipJson, String baoyueJson, String rightBuyJson) {
        // The checks run in order, so a positive rightBuy value gives "1" even when baoyue is also
        // positive; "3" covers everything else.
        if (ParseUtils.parseInt(rightBuyJson) > 0) {
            return "1";
        }
        if (ParseUtils.parseInt(baoyueJson) > 0) {
            return "2";
        }
        return "3";
    }

    /**
     * 获取当前内容支付状态(补充)
     */
    public static String getPayStatusExtra(String vipJson, String baoyueJson,
            String rightBuyJson) {
        if (ParseUtils.parseInt(rightBuyJson) > 0) {
            return "1";
        }
        if (ParseUtils.parseInt(baoyueJson) > 0) {
            return "2";
        }
        // The same checks as getPayStatus; only the fallback differs, "4" instead of "3".
        return "4";
    }

    /**
     * 获取当前用户是否为vip
     */
    public static boolean isVipFor(int cidType, VipInfoOttModel vipInfoModel) {
        boolean mRet = false;
        if (vipInfoModel != null) {
            // A positive mark grants VIP for every cidType; otherwise cidType must be listed in
            // vip_defs, and a null model or an empty list gives false.
            if (vipInfoModel.getMark() > 0) {
                mRet = true;
            } else {
                List<Integer> vipDefs = vipInfoModel.getVip_defs();
                if (vipDefs != null && vipDefs.size() > 0) {
                    if (vipDefs.contains(cidType)) {
                        mRet = true;
                    }
                }
            }
        }
        return mRet;
    }

    /*
     * 构建voiceInfo
     */
    public static MgtvVoiceInfo buildVoiceInfo(VideoInfoDataModel dataModel, int currentPos, String status,
            boolean hasNext, int error, String errMsg) {
        if (dataModel == null) {
            return null;
        }

        // A null model gives null, so callers must check the result before using it.
        MgtvVoiceInfo xyVoiceInfo = new MgtvVoiceInfo();
        xyVoiceInfo.setVideoId(dataModel.getVideoId());
        xyVoiceInfo.setVideoName(dataModel.getClipName());
        xyVoiceInfo.setAlbumId(dataModel.getClipId());

        xyVoiceInfo.setPlId(dataModel.getPlId());

        /**
         * 时长，单位：毫秒
         */
        xyVoiceInfo.setDuration(dataModel.getDuration() * 1000L);
        xyVoiceInfo.setCurrentPosition(currentPos);

        // The episode is set only for a positive index, so an index of 0 or below leaves the
        // MgtvVoiceInfo default in place.
        if (dataModel.getIndex() > 0) {
            xyVoiceInfo.setCurrentEpisode(dataModel.getIndex());
        }
        xyVoiceInfo.setStatus(status);
        xyVoiceInfo.setHasNext(hasNext);

        xyVoiceInfo.setError(error);
        xyVoiceInfo.setErrorMsg(errMsg);
        return xyVoiceInfo;
    }

    public static MgtvVoiceInfo buildVoiceInfoWithNext(VideoInfoDataModel dataModel,
            int currentPos, String status, boolean hasNext) {
        // Reports no error: error 0 and an empty message.
        return buildVoiceInfo(dataModel, currentPos, status, hasNext, 0,
                "");
    }

    public static MgtvVoiceInfo buildVoiceInfoBasic(VideoInfoDataModel dataModel,
            int currentPos, String status) {
        // Like buildVoiceInfoWithNext, but with hasNext fixed to false.
        return buildVoiceInfo(dataModel, currentPos, status, false, 0,
                "");
    }
}
