/*
 * Routes a click on a channel item to a target screen chosen by a type id string. It reads
 * arguments from the item's JumpParams and passes them to ChannelJumpUtils or TvAppJumper. It also
 * answers whether an item's default type id is supported, and for auto-play it copies partId onto
 * the item. The one shared state is sPendingLoginObserver, which holds the login listener for the
 * attention/like path. Each new request of that kind unregisters the earlier listener before
 * adding its own.
 */
package com.cyvenor.tv.loft.channel.helper;

import android.app.Activity;
import android.content.Context;

import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.adapter.userpay.userpayobserver.BaseObserver;
import com.cyvenor.tv.adapter.userpay.userpayobserver.UserInfo;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.loft.channel.data.bean.ChannelVideoModel;
import com.cyvenor.tv.loft.channel.data.bean.JumpParams;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.burrow.tvapp.params.InstantVideoJumpParams;
import com.cyvenor.tv.sdk.burrow.tvapp.params.UPDetailJumpParams;

import java.util.Observable;

public class TypeIdJumper {

    //等待登录结果的监听，同一时间只保留一个
    private static BaseObserver sPendingLoginObserver;

    private static final String TAG = "TypeIdJumper";

    /**
     * 跳转通用：根据typeId处理跳转事件
     * @param typeId
     * @param videoItem 跳转的参数集合
     * @param context
     * @return true表示匹配跳转类型，false 表示无此跳转类型
     */
    public static boolean jumpByTypeId(String typeId, ChannelVideoModel videoItem, Context context) {
        // An empty typeId returns false before the item is touched; videoItem itself must be
        // non-null, since getJumpParams is called on it next.
        if (StringUtils2.isStringEmpty(typeId)) {
            return false;
        }
        JumpParams jumpParams = videoItem.getJumpParams();
        if (jumpParams == null) {
            return false;
        }
        // Any id not listed here returns false. Each listed id returns true even when the target
        // method only logs and returns without navigating.
        switch (typeId) {
            case "3001":
                jumpToVodPage(videoItem, jumpParams);
                return true;

            case "3013":
                jumpToLivePage(videoItem, jumpParams);
                return true;

            case "3026":
                jumpToSdkPage(context, videoItem, jumpParams);
                return true;

            case "3031":
                jumpToPayPage(context, videoItem, jumpParams);
                return true;

            case "3005":
                jumpToPianKuPage(videoItem, jumpParams);
                return true;

            case "3009":
            case "3089":
                jumpToH5Page(videoItem, jumpParams);
                return true;

            case "3019":
                jumpToSubChannelPage(videoItem, jumpParams);
                return true;

            case "3032":
                jumpToSportsTopicPage(context, videoItem, jumpParams);
                return true;

            // 3501 and 3503 share one method; the boolean picks theme-based versus uploader-based
            // parameters.
            case "3501":
                jumpToInstantHomePage(jumpParams, context, true);
                return true;

            case "3503":
                jumpToInstantHomePage(jumpParams, context, false);
                return true;

            case "3502":
                jumpToUpDetailPage(jumpParams, context);
                return true;

            case "3504":
                jumpToAttentionOrLikePage(jumpParams, context);
                return true;

            default:
                return false;
        }
    }

    private static void jumpToVodPage(ChannelVideoModel videoItem, JumpParams jumpParams) {
        // The checks below treat -1 as a missing id.
        int clipId = ChannelUtils.parseInt(jumpParams.getClipId());
        int plId = ChannelUtils.parseInt(jumpParams.getPlId());
        int partId = ChannelUtils.parseInt(jumpParams.getPartId());
        int videoType = -1;
        // videoType is 1 only when partId alone is set. A set clipId gives 3 whatever the others
        // are, and otherwise a set plId gives 2. For example, plId 7 with partId 9 and no clipId
        // gives 2.
        if (partId != -1
                && clipId == -1 && plId == -1) {
            videoType = 1;
        } else if (clipId != -1) {
            videoType = 3;
        } else if (plId != -1) {
            videoType = 2;
        }

        // With all three ids at -1 nothing is launched; the ids are logged as an error.
        if (videoType < 0) {
            Logger.e(TAG, "jumpToVodPage data error!clipId:" + clipId + ",plId:" + plId +
                    ",partId:" + partId);
            return;
        }

        //点播启动
        ChannelJumpUtils.jumpVod(partId, plId, clipId, videoType, videoItem.getCid(),
                videoItem.getFpos(), videoItem.getFpa());
    }

    private static void jumpToPianKuPage(ChannelVideoModel videoItem, JumpParams jumpParams) {
        String channelId = jumpParams.getChannelId();
        String tagIds = jumpParams.getTagId();
        // A channel id is required, but an empty tag id is still passed through.
        if (StringUtils2.isStringEmpty(channelId)) {
            Logger.e(TAG, "jumpToPianKuPage data error!channelId:" + channelId);
            return;
        }
        Logger.d(TAG, "jumpToPianKuPage,channelId:" + channelId + ",tagId:" + tagIds);
        ChannelJumpUtils.jumpToLib(channelId, tagIds, videoItem.getCid(), videoItem.getFpos(),
                videoItem.getFpa());
    }

    private static void jumpToH5Page(ChannelVideoModel videoItem, JumpParams jumpParams) {
        String jumpUrl = jumpParams.getUrl();
        // The url is logged before the empty check, so an empty url also leaves a log line.
        Logger.d(TAG, "jumpToH5Page,jumpUrl:" + jumpUrl);
        if (StringUtils2.isStringEmpty(jumpUrl)) {
            return;
        }
        ChannelJumpUtils.jumpH5Page(jumpUrl, videoItem.getCid(), videoItem.getFpos(),
                videoItem.getFpa());
    }

    private static void jumpToLivePage(ChannelVideoModel videoItem, JumpParams jumpParams) {
        String activityId = jumpParams.getActivityId();
        String tvChannelId = jumpParams.getChannelId();

        String liveTitle = jumpParams.getName();
        String liveSubTitle = jumpParams.getSubName();
        // Empty title or subtitle from the jump parameters fall back to the item's own name and
        // subName.
        if (StringUtils2.isStringEmpty(liveTitle)) {
            liveTitle = videoItem.getName();
        }
        if (StringUtils2.isStringEmpty(liveSubTitle)) {
            liveSubTitle = videoItem.getSubName();
        }

        Logger.d(TAG, "jumpToLivePage,activityId:" + activityId + ",tvChannelId:" + tvChannelId +
                ",name:"
                + liveTitle + ",subName:" + liveSubTitle);
        ChannelJumpUtils.jumpLiveRoom(activityId, tvChannelId, liveTitle, liveSubTitle, videoItem.getFpos(),
                videoItem.getFpa());
    }

    private static void jumpToSubChannelPage(ChannelVideoModel videoItem, JumpParams jumpParams) {
        // jumpId takes priority; childId is used only when jumpId is empty.
        String vClassId = StringUtils2.isStringEmpty(jumpParams.getJumpId()) ? jumpParams.getChildId()
                : jumpParams.getJumpId();
        String vClassStyle = jumpParams.getVclassStyle();
        String name = jumpParams.getName();
        if (StringUtils2.isStringEmpty(name)) {
            name = videoItem.getName();
        }
        Logger.d(TAG, "jumpToSubChannelPage,vClassId:" + vClassId + ",name:" + name +
                ",vClassStyle:" + vClassStyle);
        ChannelJumpUtils.jumpChannelDetail(vClassId, vClassStyle, name, videoItem.getFpa(),
                videoItem.getFpos(), videoItem.getCid());
    }

    private static void jumpToSdkPage(Context context, ChannelVideoModel videoItem, JumpParams jumpParams) {
        // The jumpId is passed as the type id for the url-based jump.
        String typeId = jumpParams.getJumpId();
        String ottJumpUrl = jumpParams.getOttJumpUrl();

        Logger.d(TAG, "jumpToSDKPage,ottJumpUrl:" + ottJumpUrl);
        ChannelJumpUtils.jumpByUrl(context, typeId, ottJumpUrl);
    }

    private static void jumpToPayPage(Context context, ChannelVideoModel videoItem, JumpParams jumpParams) {
        // jumpId serves as the scene code, beside a fixed first code argument.
        String scenCode = jumpParams.getJumpId();
        Logger.d(TAG, "jumpToPayPage,scenCode:" + scenCode);
        ChannelJumpUtils.jumpPayPage(context, "11403", scenCode);
    }

    private static void jumpToSportsTopicPage(Context context, ChannelVideoModel videoItem, JumpParams jumpParams) {
        String jumpId = jumpParams.getJumpId();
        Logger.d(TAG, "jumpToSportsTopicPage,jumpId:" + jumpId);
        ChannelJumpUtils.jumpSportsTopic(jumpId, videoItem.getCid(), videoItem.getFpos(),
                videoItem.getFpa());
    }

    /**
     * isFrom true sets jump root 0 with theme, child theme, video id and a "1"/"0" full-screen
     * flag. False sets root 1 with the uploader id and video id only.
     */
    private static void jumpToInstantHomePage(JumpParams jumpParams, Context context, boolean isFrom) {
        if (jumpParams == null || context == null) {
            Logger.w(TAG, "jumpInstantHomePage failed : context or data is null !!!");
            return;
        }
        InstantVideoJumpParams params = new InstantVideoJumpParams();
        if (isFrom) {
            params.setJumpRoot(0);
            params.setThemeId(jumpParams.getTopicId());
            params.setChildThemeId(jumpParams.getSubTopicId());
            params.setVideoId(jumpParams.getPartId());
            params.setIsFullScreen(jumpParams.isFullScreen() ? String.valueOf(1) : String.valueOf(0));
        } else {
            params.setJumpRoot(1);
            params.setUploaderId(jumpParams.getArtistId());
            params.setVideoId(jumpParams.getPartId());
        }
        TvAppJumper.jumpInstantVideo(params);
    }

    /**
     * Only the artist id is forwarded to the uploader detail screen.
     */
    private static void jumpToUpDetailPage(JumpParams jumpParams, Context context) {
        if (jumpParams == null || context == null) {
            Logger.w(TAG, "jumpUPDetailPage failed : context or data is null !!!");
            return;
        }
        UPDetailJumpParams params = new UPDetailJumpParams();
        params.setArtistId(jumpParams.getArtistId());
        TvAppJumper.jumpUpDetail(params);
    }

    private static void jumpToAttentionOrLikePage(final JumpParams jumpParams, final Context context) {
        if (jumpParams == null || context == null) {
            Logger.w(TAG, "jumpAttentionOrVideoLikePage failed : context or data is null !!!");
            return;
        }
        // A logged-in user goes straight to the page; otherwise the page opens only after a later
        // login update.
        if (UserPayManager.getInstance().isLoggedIn()) {
            openAttentionOrLikePage(jumpParams);
        } else {
            // Unregistering the earlier listener keeps at most one pending listener registered
            // through this field.
            if (sPendingLoginObserver != null) {
                UserPayManager.getInstance().removeUserObserver(sPendingLoginObserver);
            }
            sPendingLoginObserver = new BaseObserver() {
                @Override
                public void onUpdate(Observable observable, Object o) {
                    // The update payload is cast to UserInfo, but the handler decides by
                    // re-reading isLoggedIn rather than by that object.
                    onLoginStateChecked(observable, (UserInfo) o);
                }

                public void onLoginStateChecked(Observable observable, UserInfo userInfo) {
                    // Nothing is opened when the context is an Activity that is finishing.
                    if (context instanceof Activity && ((Activity) context).isFinishing()) {
                        return;
                    }
                    // The listener removes itself on the first update it handles, whatever the
                    // result. A login that fails then does not open the page on some later update.
                    UserPayManager.getInstance().removeUserObserver(this);
                    if (UserPayManager.getInstance().isLoggedIn()) {
                        openAttentionOrLikePage(jumpParams);
                    }
                }
            };
            // The listener is registered before the login screen is started, so it is in place for
            // the update that follows.
            UserPayManager.getInstance().addUserObserver(sPendingLoginObserver);
            ChannelJumpUtils.jumpLogin(context);
        }
    }

    private static void openAttentionOrLikePage(JumpParams jumpParams) {
        // Attention is checked first; if neither type flag is set, nothing opens.
        if (jumpParams.isAttentionJumpType()) {
            TvAppJumper.jumpAttentionPage(null);
        } else if (jumpParams.isVideoLikeJumpType()) {
            TvAppJumper.jumpVideoLikePage(null);
        }
    }

    /**
     * 判断默认跳转类型是否受支持
     * @param videoItem 参数集合
     * @return true表示支持该默认跳转类型，false 表示不支持
     */
    public static boolean isDefaultJumpSupported(ChannelVideoModel videoItem) {
        // A null item or an empty default type id counts as unsupported.
        if (videoItem == null || StringUtils2.isStringEmpty(videoItem.getJumpDefaultTypeId())) {
            return false;
        }

        String typeId = videoItem.getJumpDefaultTypeId();
        int jumpType = -1;

        // Only 3001, 3013, 3501, 3503 and 3026 map to a type; for example 3031 is routed by
        // jumpByTypeId but gives false here.
        switch (typeId) {
            case "3001":
                jumpType = 0;
                break;

            case "3013":
                jumpType = 1;
                break;

            case "3501":
                jumpType = 2;
                break;
            case "3503":
                jumpType = 3;
                break;
            case "3026":
                jumpType = 4;
                break;
            default:
                jumpType = -1;
        }

        boolean isSupported = true;
        switch (jumpType) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                isSupported = true;
                break;

            default:
                isSupported = false;
        }

        return isSupported;
    }

    //自动播放：对默认跳转类型进行转换
    public static void applyAutoPlayJump(ChannelVideoModel videoItem) {
        // videoItem must be non-null; nothing is changed when the default id is empty or there are
        // no jump parameters.
        String typeId = videoItem.getJumpDefaultTypeId();
        JumpParams jumpParams = videoItem.getJumpParams();
        if (StringUtils2.isStringEmpty(typeId) || jumpParams == null) {
            return;
        }

        int jumpType = -1;

        // Only 4001 triggers the auto-play conversion; every other id leaves the item unchanged.
        switch (typeId) {
            case "4001":
                jumpType = 0;
                break;

            default:
                jumpType = -1;
        }

        switch (jumpType) {
            case 0:
                convertForAutoPlay(videoItem, jumpParams);
                break;

            default:
                break;
        }

    }

    //将跳转参数中的partId设为自动播放的视频Id
    private static void convertForAutoPlay(ChannelVideoModel videoItem, JumpParams jumpParams) {
        // partId is copied as-is, so a null or empty value becomes the auto-play id unchanged.
        String partId = jumpParams.getPartId();
        Logger.d(TAG, "convertForAutoPlay,partId:" + partId);
        videoItem.setAutoPlayVideoId(partId);
    }
}
