/*
 * Turns incoming jump data from a Bundle or LiveJumpParams into LivePlayerData, checks that player
 * data is usable, and starts jumps to VOD playback, login or payment through TvAppJumper. Each
 * outgoing jump records its kind in the shared static currentJumpType, which the is*Jump methods
 * read later. It stays set until resetJumpType clears it or another jump overwrites it.
 */
package com.cyvenor.tv.live.util;

import android.content.Context;
import android.os.Bundle;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.live.data.model.MgtvMediaId;
import com.cyvenor.tv.live.player.LivePlayerData;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.burrow.tvapp.params.LiveJumpParams;
import com.cyvenor.tv.sdk.burrow.tvapp.params.PayJumperParams;
import com.cyvenor.tv.sdk.burrow.tvapp.params.UserLoginJumpParams;
import com.cyvenor.tv.sdk.burrow.tvapp.params.VodJumpParams;

public class JumpUtils2 {
    /**
     * Holds the kind of the most recent outgoing jump, or null before any jump and after
     * resetJumpType.
     */
    private static JumpType currentJumpType;

    public static LivePlayerData buildParamsFromBundle(Bundle bundle) {
        if (bundle == null) {
            return null;
        }

        // A Bundle without a mediaId, or one that LiveProgramUtils.parseMediaId cannot parse,
        // yields null rather than partly filled data.
        String mediaId = bundle.getString("mediaId");
        if (StringUtils2.isStringEmpty(mediaId)) {
            return null;
        }

        // The category ID is taken directly from the bundle and is not checked; it may be null.
        String parseView = bundle.getString("categoryId");
        LivePlayerData playerData = new LivePlayerData();
        MgtvMediaId parseObj = LiveProgramUtils.parseMediaId(mediaId);
        if (parseObj == null) {
            return null;
        }
        // For activity media the main asset ID becomes the activity ID and the sub asset ID the
        // camera ID. For channel media the sub asset ID becomes the channel ID. Any other asset
        // type returns null.
        if ("live_activity".equals(parseObj.mainAssetType)) {
            playerData.setCategoryId(parseView);
            playerData.setActivityId(parseObj.mainAssetId);
            playerData.setCameraId(parseObj.subAssetId);
            playerData.setChannelType("channeltype_activity_live");
        } else if ("live_channel".equals(parseObj.mainAssetType)) {
            playerData.setCategoryId(parseView);
            playerData.setChannelId(parseObj.subAssetId);
            playerData.setChannelType("channeltype_carousel_live");
        } else {
            return null;
        }

        return playerData;
    }


    public static LivePlayerData buildParamsFromLive(LiveJumpParams params) {
        if (params == null) {
            return null;
        }
        LivePlayerData playerData = new LivePlayerData();
        // The single ID in LiveJumpParams is stored as the activity ID or the channel ID depending
        // on whether the params describe activity live.
        if (params.isActivityLive()) {
            playerData.setCategoryId(params.getCategoryId());
            playerData.setActivityId(params.getId());
            playerData.setCameraId(params.getCameraId());
            playerData.setChannelType("channeltype_activity_live");
        } else {
            playerData.setCategoryId(params.getCategoryId());
            playerData.setChannelId(params.getId());
            playerData.setChannelType("channeltype_carousel_live");
        }
        playerData.setJumpTitle(params.getJumpTitle());
        playerData.setJumpSubTitle(params.getJumpSubTitle());
        playerData.setFromChannelPoster(params.isFromChannelPoster());
        return playerData;
    }

    /**
     * 判断跳转所传递的参数是否可用
     *
     * @return true:可用，false:不可用
     */
    public static boolean isJumpParamsValid(final LivePlayerData data) {
        if (data == null || StringUtils2.isStringEmpty(data.getChannelType())) {
            Logger.d("JumpUtils", "跳转所传递数据不是可用数据");
            return false;
        }

        // Data is valid only when its channel type is activity live with a non-empty activity ID,
        // or carousel live with a non-empty channel ID. Any other channel type is rejected.
        if (LivePlayerData.isActivityLiveChannelType(data.getChannelType())
                && !StringUtils2.isStringEmpty(data.getActivityId())) {
            return true;
        }

        return LivePlayerData.isCarouselLiveChannelType(data.getChannelType())
                && !StringUtils2.isStringEmpty(data.getChannelId());
    }

    public static void jumpToVodFromString(String vodId, Context context) {
        int iVodId;
        try {
            // Text that is not a plain int (for example "12a" or null) prints a stack trace and
            // starts no jump.
            iVodId = Integer.parseInt(vodId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }

        jumpToVod(iVodId, context);
    }

    public static void jumpToVod(int vodId, Context context) {
        Logger.d("JumpUtils", "jump to vod play, the partId is :" + vodId);
        // The jump type is recorded before jumping so that isVodJump already reports true by the
        // time the app leaves this screen.
        JumpUtils2.currentJumpType = JumpType.JUMP_TO_VOD;
        VodJumpParams param = new VodJumpParams();
        param.setPartId(vodId);
        TvAppJumper.jump(param);
    }

    public static void jumpToLogin(UserLoginJumpParams params, Context context) {
        JumpUtils2.currentJumpType = JumpType.JUMP_TO_LOGIN;
        TvAppJumper.jump(params);
    }

    public static void jumpToPay(Context context, String sourceId, String tvId, String from) {
        // Plain payment jumps always use this fixed location value; jumpToPayWithLocation lets
        // callers supply another one.
        jumpToPayWithLocation(context, sourceId, tvId, from, "10401");
    }

    public static void jumpToPayWithLocation(Context context, String sourceId, String tvId, String from, String clocation) {
        Logger.d("JumpUtils", "jump to pay page, sourceId  :" + sourceId + " tvId :" + tvId + " quality :" + from);
        JumpUtils2.currentJumpType = JumpType.JUMP_TO_PAY;
        PayJumperParams.PayJumperParamsBuilder builder = new PayJumperParams.PayJumperParamsBuilder();
        builder.sourceId(sourceId);
        builder.tvId(tvId);
        // The from argument is passed as the payment quality; product type and ftype are fixed
        // values for every payment jump from here.
        builder.quality(from);
        builder.productType("3").clocation(clocation).ftype("4");
        TvAppJumper.jump(builder.build());
    }

    public static boolean isVodJump() {
        return JumpType.JUMP_TO_VOD == JumpUtils2.currentJumpType;
    }

    public static boolean isPayJump() {
        return JumpType.JUMP_TO_PAY == JumpUtils2.currentJumpType;
    }

    public static boolean isLoginJump() {
        return JumpType.JUMP_TO_LOGIN == JumpUtils2.currentJumpType;
    }

    public static void resetJumpType() {
        JumpUtils2.currentJumpType = null;
    }

    public enum JumpType {
        JUMP_TO_PAY,
        JUMP_TO_VOD,
        JUMP_TO_LOGIN
    }
}
