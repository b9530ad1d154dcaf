/*
 * Turns a recommendation's target into a page jump: each static method maps its arguments onto
 * ChannelJumpUtils or TvAppJumper. Report arguments that only cards have are passed as empty
 * strings. A few methods check their id first and make no jump when it is empty or not positive.
 * The other methods pass their arguments on as given.
 */
package com.cyvenor.tv.ott.instantvideo.helper;

import android.content.Context;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.loft.channel.helper.ChannelJumpUtils;
import com.cyvenor.tv.loft.channel.helper.ChannelUtils;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.burrow.tvapp.params.InstantVideoJumpParams;
import com.cyvenor.tv.sdk.burrow.tvapp.params.UPDetailJumpParams;

/**
 * The pages a short video's recommendation opens, by the same jumps as the home's cards
 * (TypeIdJumper); a feed's jump carries no card position, so its report fields are empty.
 */
public class InstantVideoJumper {
    /**
     * jumpToAbout matches these ids exactly, case included; any other id opens nothing.
     */
    private static final String ABOUT_ATTENTION = "attention";
    private static final String ABOUT_VIDEO_LIKE = "videoLike";

    public static void jumpToVod(int partId, int plId, int clipId, int vodType) {
        // The three trailing empty strings fill the card report fields that a feed does not have.
        ChannelJumpUtils.jumpVod(partId, plId, clipId, vodType, "", "", "");
    }

    public static void jumpToPart(String partId) {
        // Only a positive id jumps, so "0" or "-5" does nothing.
        int id = ChannelUtils.parseInt(partId);
        if (id > 0) {
            ChannelJumpUtils.jumpVodByPartId(id);
        }
    }

    /**
     * A second name for jumpToPart, with the same result.
     */
    public static void jumpToDetailById(String partId) {
        jumpToPart(partId);
    }

    public static void jumpToUploader(String artistId) {
        // Returns early when isStringEmpty reports the id empty, so no detail page opens without
        // an uploader.
        if (StringUtils2.isStringEmpty(artistId)) {
            return;
        }
        UPDetailJumpParams params = new UPDetailJumpParams();
        params.setArtistId(artistId);
        TvAppJumper.jumpUpDetail(params);
    }

    public static void jumpToUploaderPart(String artistId, String partId) {
        InstantVideoJumpParams params = new InstantVideoJumpParams();
        // ROOT_UPLOADER opens the instant video page in uploader mode, starting at the given
        // video.
        params.setJumpRoot(InstantVideoJumpParams.ROOT_UPLOADER);
        params.setUploaderId(artistId);
        params.setVideoId(partId);
        TvAppJumper.jumpInstantVideo(params);
    }

    public static void jumpToTopicPart(String topicId, String subTopicId, String partId, String isFullScreen) {
        InstantVideoJumpParams params = new InstantVideoJumpParams();
        // ROOT_THEME opens the page in theme mode; subTopicId picks the sub-theme, and
        // isFullScreen is passed on as a string.
        params.setJumpRoot(InstantVideoJumpParams.ROOT_THEME);
        params.setThemeId(topicId);
        params.setChildThemeId(subTopicId);
        params.setVideoId(partId);
        params.setIsFullScreen(isFullScreen);
        TvAppJumper.jumpInstantVideo(params);
    }

    /**
     * The user's followed uploaders or liked videos.
     */
    public static void jumpToAbout(String aboutId) {
        // equals is called on the constant, so a null aboutId is simply no match.
        if (ABOUT_ATTENTION.equals(aboutId)) {
            TvAppJumper.jumpAttentionPage(null);
        } else if (ABOUT_VIDEO_LIKE.equals(aboutId)) {
            TvAppJumper.jumpVideoLikePage(null);
        }
    }

    public static void jumpToExpand(String jumpId, String expandParam, String extenInfoTwo) {
        // The three empty strings fill the report fields, as in jumpToVod.
        ChannelJumpUtils.jumpSportsTopic(jumpId, "", "", "");
    }

    public static void jumpToPlugin(Context context, String jumpId, String ottJumpUrl) {
        ChannelJumpUtils.jumpByUrl(context, jumpId, ottJumpUrl);
    }

    /**
     * Uses the application context, for callers that have no Context of their own.
     */
    public static void jumpToOttUrl(String jumpId, String ottJumpUrl) {
        ChannelJumpUtils.jumpByUrl(AppContext.getContext(), jumpId, ottJumpUrl);
    }

    public static void jumpToVclass(String vclassId, String name) {
        // Only vclassId and name are passed; the other arguments are empty strings.
        ChannelJumpUtils.jumpChannelDetail(vclassId, "", name, "", "", "");
    }

    public static void jumpToActivity(String activityId, String channelId, String name, String subName) {
        ChannelJumpUtils.jumpLiveRoom(activityId, channelId, name, subName, "", "");
    }

    public static void jumpToWebUrl(String url) {
        // An empty url makes no jump.
        if (!StringUtils2.isStringEmpty(url)) {
            ChannelJumpUtils.jumpH5Page(url, "", "", "");
        }
    }

    public static void jumpToVault(String channelId, String tagId, String filterData) {
        // A channel is required; tagId may be empty and is passed on as given.
        if (!StringUtils2.isStringEmpty(channelId)) {
            ChannelJumpUtils.jumpToLib(channelId, tagId, "", "", "");
        }
    }
}
