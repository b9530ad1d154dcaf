/*
 * Routes user actions in the channel screens to other pages of the app. Each public method checks
 * its input and picks ids from a model such as ChannelVideoModel, TagModel or PlayHistoryModel. It
 * then fills the matching jump-parameter object and hands it to TvAppJumper, UriJumpTools,
 * IntentUtils or PluginManager. Most paths first pass source and position values to the
 * ChannelReportManager reporter, and only then start the jump. jumpToVodPlayer is the main
 * dispatcher: it tries a type-id jump and otherwise switches on the model's jump kind to one of
 * the helpers below. The only shared state is a static login observer used by jumpHistory, which
 * removeHistoryObserver unregisters.
 */
package com.cyvenor.tv.loft.channel.helper;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.adapter.userpay.userpayobserver.BaseObserver;
import com.cyvenor.tv.adapter.userpay.userpayobserver.UserInfo;
import com.cyvenor.tv.base.core.IntentUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.UriUtils;
import com.cyvenor.tv.base.core.activity.params.JumpParams2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.loft.channel.data.bean.ChannelVideoModel;
import com.cyvenor.tv.loft.channel.data.bean.TagModel;
import com.cyvenor.tv.loft.channel.data.bean.videocontent.IShortVideoContent;
import com.cyvenor.tv.loft.channel.report.ChannelReportManager;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.UriJumpTools;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.burrow.tvapp.params.BannerAdJumpParams;
import com.cyvenor.tv.sdk.burrow.tvapp.params.ChannelJumpParams;
import com.cyvenor.tv.sdk.burrow.tvapp.params.H5PageJumpParams;
import com.cyvenor.tv.sdk.burrow.tvapp.params.HistoryJumpParams;
import com.cyvenor.tv.sdk.burrow.tvapp.params.LiveJumpParams;
import com.cyvenor.tv.sdk.burrow.tvapp.params.PayJumperParams;
import com.cyvenor.tv.sdk.burrow.tvapp.params.PiankuJumpParams;
import com.cyvenor.tv.sdk.burrow.tvapp.params.ShortVideoJumpParams;
import com.cyvenor.tv.sdk.burrow.tvapp.params.SportsTopicJumpParams;
import com.cyvenor.tv.sdk.burrow.tvapp.params.UserLoginJumpParams;
import com.cyvenor.tv.sdk.burrow.tvapp.params.VodJumpParams;
import com.cyvenor.tv.sdk.history.bean.PlayHistoryModel;
import com.cyvenor.tv.sdk.history.report.HistoryReportUtils;
import com.cyvenor.tv.sdk.plugin.PluginManager;

import java.util.Observable;

/**
 * 打开页面工具类
 */
public class ChannelJumpUtils {
    private static final String TAG = "ChannelJumpUtils";
    /**
     * Observer waiting for a login result started by jumpHistory. At most one is registered at a
     * time, because jumpHistory removes the previous one before creating another. It is null
     * whenever none is registered.
     */
    private static BaseObserver historyObserver;


    /**
     * 跳转到栏目详情页
     *
     * @param channelVideoModel 栏目详情model
     */
    public static void jumpChannelDetail(ChannelVideoModel channelVideoModel, Context context) {
        if (null == channelVideoModel || null == context) {
            Logger.error(TAG, "jumpChannelDetail failed : channelVideoModel or context is null !!!");
            return;
        }
        // The jump id takes priority. The child id is used only when the jump id is null or empty,
        // and if both are empty no page is opened.
        String vclassId = channelVideoModel.getJumpId();
        if (StringUtils2.isEmpty(vclassId)) {
            vclassId = channelVideoModel.getChildId();
        }
        String title = channelVideoModel.getName();
        if (StringUtils2.isEmpty(vclassId)) {
            Logger.error(TAG, "umpChannelDetail failed :  vClassId is null");
            return;
        }
        jumpChannelDetail(vclassId, channelVideoModel.getVclassStyle(), title, channelVideoModel.getFpa(), channelVideoModel.getFpos(), channelVideoModel.getCid());
    }

    /**
     * 跳转到栏目详情页
     *
     * @param vClassId     栏目id
     * @param vclassStyle  栏目页类型
     * @param title        栏目标题
     * @param fpa          父地址
     * @param fpos         位置信息 二级位置
     * @param cid          cid
     */
    public static void jumpChannelDetail(String vClassId, String vclassStyle, String title, String fpa, String fpos, String cid) {
        Logger.info(TAG, "jumpChannelDetail vClassId = " + vClassId + ", title = " + title);
        // setData takes fpa first, then fpos, then cid, which differs from this method's parameter
        // order. It is called before the jump starts.
        ChannelReportManager.INSTANCE.getReporter().setData(fpa, fpos, cid);

        ChannelJumpParams channelJumpUri = new ChannelJumpParams();
        channelJumpUri.setTitle(title);
        channelJumpUri.setVclassId(vClassId);
        channelJumpUri.setVclassStyle(vclassStyle);
        TvAppJumper.jumpChannelDetail(channelJumpUri);
    }


    /**
     * Opens the media library for a tag. Returns false only on null input and true otherwise; the
     * result does not tell whether the library page actually opened.
     */
    public static boolean jumpByTagModel(TagModel tagModel, Context context) {
        if (null == tagModel || null == context) {
            Logger.error(TAG, "jumpByTagModel failed : channelVideoModel or context is null !!!");
            return false;
        }
        jumpToLib(tagModel.getChannelid(), tagModel.getTagId(), tagModel.getCid(), tagModel.getFpos(), tagModel.getFpa());
        return true;
    }


    /**
     * 跳转到媒体中心页
     *
     * @param channelVideoModel 视频数据实体类
     */
    public static void jumpToLibByVideoModel(ChannelVideoModel channelVideoModel, Context context) {
        if (null == channelVideoModel || null == context) {
            Logger.error(TAG, "jumpToLibByVideoModel failed : channelVideoModel or context is null !!!");
            return;
        }
        String channelId = channelVideoModel.getJumpId();
        // Only a null jump id stops here; an empty string is still passed on to jumpToLib as the
        // channel id.
        if (channelId == null) {
            Logger.error(TAG, "jumpToLibByVideoModel failed : jumpId is null !!!");
            return;
        }
        // The tag id is derived from the model's filter by ChannelUtils.getTagId rather than read
        // from a field.
        String tagId = ChannelUtils.getTagId(channelVideoModel.getFilter());
        jumpToLib(channelId, tagId, channelVideoModel.getCid(), channelVideoModel.getFpos(), channelVideoModel.getFpa());
    }

    /**
     * 跳转到媒体中心页
     *
     * @param channelId 频道id
     * @param tagId     标签id
     * @param fpos      位置信息
     * @param fpa       父地址
     */
    public static void jumpToLib(String channelId, String tagId, String cid, String fpos, String fpa) {
        Logger.info(TAG, "jumpToLib channelId = " + channelId + ", tagId = " + tagId);
        // Same fpa, fpos, cid argument order as in jumpChannelDetail.
        ChannelReportManager.INSTANCE.getReporter().setData(fpa, fpos, cid);

        PiankuJumpParams piankuJumpParams = new PiankuJumpParams();
        piankuJumpParams.setChannelId(channelId);
        piankuJumpParams.setTagId(tagId);
        TvAppJumper.jumpPianku(piankuJumpParams);
    }

    /**
     * 跳转搜索界面
     *
     * @param context context
     */
    public static void jumpSearch(final Context context) {
        if (null == context) {
            Logger.error(TAG, "jumpSearch failed : context is null !!!");
            return;
        }
        // The context is only checked for null; the search jump itself is started with an empty
        // JumpParams2.
        JumpParams2 jumpParams = new JumpParams2();
        TvAppJumper.jumpSearch(jumpParams);
    }

    /**
     * 跳转观看历史
     *
     * @param context context
     */
    public static void jumpHistory(final Context context, final int entrance) {
        if (null == context) {
            Logger.error(TAG, "jumpHistory failed : context is null !!!");
            return;
        }
        // A logged-in user goes straight to history. So does anyone when the server-side config
        // does not limit history to logged-in users.
        if (UserPayManager.getInstance().isLoggedIn()) {
            jumpHistoryDirect(entrance);
            return;
        }
        if (!ServerSideConfigs.isHistoryLoginLimited()) {
            Logger.debug(TAG, "login watch history switch closed !");
            jumpHistoryDirect(entrance);
            return;
        }
        // Any observer left from an earlier call is unregistered first, so two pending logins
        // cannot both open the history page.
        removeHistoryObserver();
        // The anonymous observer captures context and entrance, and is notified of user-info
        // updates through UserPayManager.
        historyObserver = new BaseObserver() {
            @Override
            public void onUpdate(Observable observable, Object o) {
                // The update object is cast to UserInfo, so a payload of any other type would
                // throw ClassCastException here.
                handleUserInfo(observable, (UserInfo) o);
            }

            public void handleUserInfo(Observable observable, UserInfo info) {
                // If the caller's activity is finishing, the update is ignored. The observer then
                // stays registered until the next jumpHistory call or releaseHistoryObserver.
                if (context instanceof Activity) {
                    if (((Activity) context).isFinishing()) {
                        return;
                    }
                }
                // A null user info means no jump, but the observer is still removed. One login
                // attempt therefore produces at most one history jump.
                if (info != null) {
                    jumpHistoryDirect(entrance);
                }
                removeHistoryObserver();
            }
        };
        // The observer is registered before the login page is opened, so it is already listening
        // when the login flow starts.
        UserPayManager.getInstance().addUserObserver(historyObserver);
        jumpLogin(context);
    }

    /**
     * Sets the limit-logic-done flag because this path has already applied the login limit. It
     * records entrance as the first reporter value, with fpos and cid null.
     */
    private static void jumpHistoryDirect(final int entrance) {
        HistoryJumpParams historyJumpParams = new HistoryJumpParams();
        historyJumpParams.setLimitLogicDone(true);
        ChannelReportManager.INSTANCE.getReporter().setData(String.valueOf(entrance), null, null);
        historyJumpParams.setLimitLogicDone(true);
        TvAppJumper.jumpHistory(historyJumpParams);
    }

    /**
     * 跳转到登录页面
     *
     * @param context context
     */
    public static void jumpLogin(Context context) {
        if (null == context) {
            Logger.error(TAG, "jumpLogin failed : context is null !!!");
            return;
        }
        UserLoginJumpParams userLoginJumpParams = new UserLoginJumpParams();
        userLoginJumpParams.setCanJumpPhonePage(true);
        TvAppJumper.jumpLogin(userLoginJumpParams);
    }

    /**
     * 跳转到支付页面
     *
     * @param context
     */
    public static void jumpPayDefault(Context context) {
        // Default pay entry: a fixed location code and a null scene code.
        jumpPayPage(context, "11401",
                null);
    }

    /**
     * 跳转到支付页面
     *
     * @param context       context
     * @param clocation     位置编码
     * @param sceneCode     sceneCode
     */
    public static void jumpPayPage(final Context context, String clocation, String sceneCode) {
        // This null check only logs. Building and starting the pay jump do not use the context.
        if (null == context) {
            Logger.error(TAG, "jumpPayPage failed : context is null !!!");
        }

        // Product type, ftype and pos are fixed for every pay jump started here; only clocation
        // and sceneCode vary by caller.
        PayJumperParams params = new PayJumperParams.PayJumperParamsBuilder()
                .productType("1")
                .clocation(clocation)
                .ftype("14")
                .sceneCode(sceneCode)
                .pos(6)
                .build();
        TvAppJumper.jumpPay(params);
    }

    /**
     * @param params
     * @param categoryId
     */
    public static void jumpPayWithCategory(PayJumperParams params, String categoryId) {
        if (params == null) {
            return;
        }
        // The caller's params object is changed in place with the category id before it is used
        // for the jump.
        params.setCategoryId(categoryId);
        TvAppJumper.jumpPay(params);
    }

    /**
     * 跳转到收藏页面
     *
     * @param context context
     */
    public static void jumpFavoritePage(final Context context) {
        // There is no null check, and the context is not used; the favorite page is opened from an
        // empty JumpParams2.
        JumpParams2 jumpparams = new JumpParams2();
        TvAppJumper.jumpFavorite(jumpparams);
    }

    /**
     * 跳转到排行榜页面
     *
     * @param context context
     */
    public static void jumpRanking(final Context context) {
        if (null == context) {
            Logger.error(TAG, "jumpRanking failed : context is null !!!");
            return;
        }
        JumpParams2 jumpParams = new JumpParams2();
        TvAppJumper.jumpRanking(jumpParams);
    }

    /**
     * 跳转热门活动
     *
     * @param jumpUrl
     */
    public static void jumpHotActivity(Context context, String jumpUrl) {
        if (null == context) {
            Logger.error(TAG, "jumpHotActivity failed : context is null !!!");
            return;
        }
        Logger.debug(TAG, "jumpHotActivity ,jumpUrl is :" + jumpUrl);
        // An empty URL is logged above and then dropped. Otherwise the string is parsed into a Uri
        // and resolved by UriJumpTools.
        if (StringUtils2.isEmpty(jumpUrl)) {
            return;
        }
        Uri uri = Uri.parse(jumpUrl);
        UriJumpTools.jump(uri);
    }

    /**
     * 跳转到播放页
     *
     * @param playHistoryModel
     */
    public static void jumpByHistoryItem(PlayHistoryModel playHistoryModel, Context context, final String channelArvid) {
        if (null == playHistoryModel || null == context) {
            Logger.error(TAG, "jumpByHistoryItem failed : playHistoryModel or context is null !!!");
            return;
        }
        // The history record's vid is used as the part id.
        int partId = playHistoryModel.getVid();
        int type = playHistoryModel.getPType();

        Logger.info(TAG, "jumpByHistoryItem : partId = " + partId
                + ", type = " + type);

        VodJumpParams vodJumpParams = new VodJumpParams();
        vodJumpParams.setPartId(partId);
        // pType decides which id the record's pid fills: 2 makes it the pllid, 3 the clip id, and
        // any other type sends only part id and type. For example, pType 3, vid 10 and pid 77 give
        // partId 10, clipId 77 and type 3.
        if (type == 2) {
            vodJumpParams.setPllid(playHistoryModel.getPid());
        } else if (type == 3) {
            vodJumpParams.setClipId(playHistoryModel.getPid());
        }
        vodJumpParams.setType(type);

        // Here the first reporter value is channelArvid, and a fourth argument carries report
        // params built from the record's seqid.
        ChannelReportManager.INSTANCE.getReporter().setData(channelArvid, null, null,
                HistoryReportUtils.buildReportParam(playHistoryModel.getSeqid()));

        TvAppJumper.jumpVod(vodJumpParams);
    }

    /**
     * 跳转到播放页
     *
     * @param channelVideoModel 视频数据实体类
     */
    public static boolean jumpToVodPlayer(ChannelVideoModel channelVideoModel, Context context) {
        if (null == channelVideoModel || null == context) {
            Logger.error(TAG, "jumpToVodPlayer failed : channelVideoModel or context is null !!!");
            return false;
        }
        // The jump kind is parsed before the type-id attempt, but it is used only if that attempt
        // returns false.
        int jumpKind = ChannelUtils.parseInt(channelVideoModel.getJumpKind());
        boolean isSuccess = TypeIdJumper.jumpByTypeId(channelVideoModel.getJumpDefaultTypeId(), channelVideoModel, context);
        return isSuccess ? true : jumpByJumpKind(jumpKind, channelVideoModel, context);
    }

    /**
     * Maps a numeric jump kind to a target page. Every listed kind returns true once its helper is
     * called, even if that helper stops early on missing data. Only kinds not listed return false,
     * and that false becomes jumpToVodPlayer's result.
     */
    private static boolean jumpByJumpKind(int jumpKind, ChannelVideoModel channelVideoModel, Context context) {
        switch (jumpKind) {
            // Kind 1 treats the jump id as a clip id and kind 2 as a pllid; both helpers fall back
            // to the child id when the jump id is unusable.
            case 1:
                jumpToVideoPlayerByPart(channelVideoModel, context);
                return true;
            case 2:
                jumpToVideoPlayerAlt(channelVideoModel, context);
                return true;
            case 3:
            case 14:
                // 跳转直播
                jumpLive(context, channelVideoModel);
                return true;
            case 5:
                // 跳转媒体中心
                jumpToLibByVideoModel(channelVideoModel, context);
                return true;
            case 7:
                // 跳转详情页
                jumpChannelDetail(channelVideoModel, context);
                return true;
            case 9:
                // 跳转h5
                jumpH5(context, channelVideoModel);
                return true;
            case 11:
                jumpSingleVideo(channelVideoModel, context);
                return true;
            case 12:
                // Kinds 12 and 13 take the part id from the child id and use the jump id as clip
                // id (12) or pllid (13).
                jumpToVideoPlayer(channelVideoModel, context, true);
                return true;
            case 13:
                jumpToVideoPlayer(channelVideoModel, context, false);
                return true;
            case 26:
                // The jump id serves as the app id: a plugin_ prefix opens a plugin, otherwise the
                // OTT URL is opened.
                jumpByUrl(context, channelVideoModel.getJumpId(), channelVideoModel.getOttJumpUrl());
                return true;
            case 31:
                // The jump id is passed as the scene code, together with a fixed location code
                // different from the one in jumpPayDefault.
                jumpPayPage(context, "11403",
                        channelVideoModel.getJumpId());
                return true;
            case 32:
                jumpSportsTopicPage(channelVideoModel);
                return true;
            default:
                return false;
        }
    }

    /**
     * 跳转直播
     *
     * @param context 上下文
     * @param data    直播数据
     */
    public static void jumpLive(final Context context, ChannelVideoModel data) {
        if (null == context || null == data) {
            Logger.error(TAG, "jumpLive failed : context or data is null !!!");
            return;
        }
        // The model's TV channel id becomes the camera id, and name and sub-name become title and
        // subtitle.
        jumpLiveRoom(data.getJumpId(), data.getTvChannelId(), data.getName(), data.getSubName(), data.getFpos(), data.getFpa());
    }

    /**
     * 跳转直播
     *
     * @param id       直播id
     * @param cameraId 机位id
     * @param title    标题
     * @param subTitle 副标题
     * @param fpos     fpos
     * @param fpa      fpa
     */
    public static void jumpLiveRoom(String id, String cameraId, String title, String subTitle, String fpos, String fpa) {
        // Live jumps report an empty string as cid.
        ChannelReportManager.INSTANCE.getReporter().setData(fpa, fpos, "");
        LiveJumpParams params = new LiveJumpParams();
        params.setId(id);
        params.setActivityLive(true);
        params.setCameraId(cameraId);
        params.setJumpTitle(title);
        params.setJumpSubTitle(subTitle);
        params.setFromChannelPoster(true);
        TvAppJumper.jumpLive(params);
    }

    /**
     * 跳转到H5页面
     *
     * @param context 上下文
     * @param data    视频数据
     */
    public static void jumpH5(final Context context, ChannelVideoModel data) {
        // An empty OTT URL is rejected as well as null context or data.
        if (null == context || null == data
                || StringUtils2.isEmpty(data.getOttJumpUrl())) {
            Logger.error(TAG, "jumpH5 failed : context or data is null !!!");
            return;
        }
        jumpH5Page(data.getOttJumpUrl(), data.getCid(), data.getFpos(), data.getFpa());
    }

    /**
     * 跳转到视频播放
     *
     * @param channelVideoModel 视频数据实体类
     */
    public static void jumpToVideoPlayer(ChannelVideoModel channelVideoModel, Context context, boolean fromJumpId) {
        if (null == channelVideoModel || null == context) {
            Logger.error(TAG, "jumpToVideoPlayer failed : channelVideoModel or context is null !!!");
            return;
        }
        // A negative parse result for the child id stops the jump. The jump id is parsed without
        // such a check.
        int partId = ChannelUtils.parseInt(channelVideoModel.getChildId());
        if (partId < 0) {
            Logger.error(TAG, "jumpToVideoPlayer failed : partId is null !!!");
            return;
        }
        int plId = ChannelUtils.parseInt(channelVideoModel.getJumpId());
        // With fromJumpId true the jump id is the clip id and vod type is 3; with false it is the
        // pllid and type is 2. For example, child id "101" and jump id "55" with true give
        // jumpVod(101, -1, 55, 3, ...).
        if (fromJumpId) {
            jumpVod(partId, -1, plId, 3, channelVideoModel.getCid(), channelVideoModel.getFpos(), channelVideoModel.getFpa());
        } else {
            jumpVod(partId, plId, -1, 2, channelVideoModel.getCid(), channelVideoModel.getFpos(), channelVideoModel.getFpa());
        }
    }

    public static void jumpToVideoPlayerByPart(ChannelVideoModel channelVideoModel, Context context) {
        if (null == channelVideoModel || null == context) {
            Logger.error(TAG, "jumpToVideoPlayer failed : channelVideoModel or context is null !!!");
            return;
        }
        int pId = ChannelUtils.parseInt(channelVideoModel.getJumpId());
        // When the jump id parses negative, this falls back to jumpToVideoPlayer with fromJumpId
        // true, which then depends on a usable child id.
        if (pId < 0) {
            jumpToVideoPlayer(channelVideoModel, context, true);
            return;
        }
        // Otherwise the jump id is sent as clip id with type 3 and no part id.
        jumpVod(-1, -1, pId, 3, channelVideoModel.getCid(), channelVideoModel.getFpos(), channelVideoModel.getFpa());
    }

    /**
     * 代替跳转
     *
     * @param channelVideoModel
     * @param context
     */
    public static void jumpToVideoPlayerAlt(ChannelVideoModel channelVideoModel, Context context) {
        if (null == channelVideoModel || null == context) {
            Logger.error(TAG, "jumpToVideoPlayer failed : channelVideoModel or context is null !!!");
            return;
        }
        int pllId = ChannelUtils.parseInt(channelVideoModel.getJumpId());
        // Same fallback as jumpToVideoPlayerByPart, but with fromJumpId false so the jump id keeps
        // the pllid role.
        if (pllId < 0) {
            jumpToVideoPlayer(channelVideoModel, context, false);
            return;
        }
        jumpVod(-1, pllId, -1, 2, channelVideoModel.getCid(), channelVideoModel.getFpos(), channelVideoModel.getFpa());
    }

    /**
     * 跳转到banner播放页
     *
     * @param videoId banner视频id
     * @param url     banner视频url
     */
    public static void jumpBannerAd(final int videoId, String url, final Context context) {
        if (null == context) {
            Logger.error(TAG, "jumpToBannerAdPlayer failed : context is null !!!");
            return;
        }
        if (StringUtils2.isEmpty(url)) {
            Logger.error(TAG, "jumpToBannerAdPlayer failed : channelVideoModel play url is null !!!");
            return;
        }
        BannerAdJumpParams bannerJumpParams = new BannerAdJumpParams();
        bannerJumpParams.setUrl(url);
        // The int video id is sent to the banner jump as a string.
        bannerJumpParams.setId(String.valueOf(videoId));
        TvAppJumper.jumpBannerAd(bannerJumpParams);
    }

    /**
     * 跳转到播放页,单个视频
     *
     * @param channelVideoModel
     */
    public static void jumpSingleVideo(ChannelVideoModel channelVideoModel, Context context) {
        if (null == channelVideoModel || null == context) {
            Logger.error(TAG, "jumToSingleVideoPlayer failed : channelVideoModel or context is null !!!");
            return;
        }
        int videoId = ChannelUtils.parseInt(channelVideoModel.getJumpId());
        // A usable jump id plays a single video by part id with type 1. Otherwise the child id is
        // tried, with the jump id as pllid.
        if (videoId < 0) {
            jumpToVideoPlayer(channelVideoModel, context, false);
            return;
        }
        jumpVod(videoId, -1, -1, 1, channelVideoModel.getCid(), channelVideoModel.getFpos(), channelVideoModel.getFpa());
    }

    /**
     * 跳到播放页
     *
     * @param partId     视频的partId
     * @param plId       视频的plId
     * @param clipId     视频的clipId
     * @param vodType    播放页面类型
     * @param cid        视频的cid
     * @param fpos       视频的fos
     * @param fpa        视频的fpa
     */
    public static void jumpVod(final int partId, final int plId, final int clipId, final int vodType, String cid, String fpos, String fpa) {
        // Callers pass -1 for ids they do not supply. All three ids are set on the params whatever
        // their value. Callers pair vod type 1 with the part id, 2 with the pllid and 3 with the
        // clip id.
        Logger.info(TAG, "jumpVod real : videoId = " + partId
                + ", plId = " + plId
                + ", type = " + vodType);
        ChannelReportManager.INSTANCE.getReporter().setData(fpa, fpos, cid);
        VodJumpParams vodJumpParams = new VodJumpParams();
        vodJumpParams.setPllid(plId);
        vodJumpParams.setClipId(clipId);
        vodJumpParams.setPartId(partId);
        vodJumpParams.setType(vodType);
        TvAppJumper.jumpVod(vodJumpParams);
    }

    /**
     * 跳转h5页面
     *
     * @param url  播放链接
     * @param cid  cid
     * @param fpos fpos
     * @param fpa  fpa
     */
    public static void jumpH5Page(String url, String cid, String fpos, String fpa) {
        // The URL is passed through unchecked; jumpH5 has already rejected an empty one for its
        // path.
        ChannelReportManager.INSTANCE.getReporter().setData(fpa, fpos, cid);
        H5PageJumpParams h5PageJumpParams = new H5PageJumpParams();
        h5PageJumpParams.setUrl(url);
        TvAppJumper.jumpH5(h5PageJumpParams);
    }

    /**
     * 推荐位跳转到短视频
     *
     * @param data
     */
    public static boolean jumpShortVideo(ChannelVideoModel data, Context context) {
        if (null == data || null == context) {
            return false;
        }
        // Short-video jumps report fpa and fpos with an empty cid.
        ChannelReportManager.INSTANCE.getReporter().setData(data.getFpa(), data.getFpos(), "");
        int jumpKind = ChannelUtils.parseInt(data.getJumpKind());
        ShortVideoJumpParams params = new ShortVideoJumpParams();
        // Kinds 2 and 13 carry a pllid in the jump id, matching how jumpByJumpKind treats them;
        // every other kind sends it as a clip id.
        if (jumpKind == 2
                || jumpKind == 13) {
            params.setPlId(data.getJumpId());
        } else {
            params.setClipId(data.getJumpId());
        }
        // The child id always goes as the part id and the model name as the topic title.
        params.setPartId(data.getChildId());
        params.setTopicTitle(data.getName());

        TvAppJumper.jumpShortVideo(params);
        return true;
    }

    /**
     * 跳转到短视频页面
     */
    public static boolean jumpShortVideoContent(IShortVideoContent data, String titleId, Context context) {
        if (null == data || null == context) {
            return false;
        }
        ChannelReportManager.INSTANCE.getReporter().setData(data.getFpa(), data.getFpos(), "");
        ShortVideoJumpParams params = new ShortVideoJumpParams();
        // All ids are copied from the content object without checks, and the titleId argument
        // fills the topic title.
        params.setClipId(data.getClipId());
        params.setPlId(data.getPlId());
        params.setPartId(data.getVideoId());
        params.setVid(data.getVid());
        params.setTopicTitle(titleId);
        TvAppJumper.jumpShortVideo(params);
        return true;
    }

    public static void jumpByUrl(Context context, String appId, String url) {
        try {
            // For example, app id "plugin_abc" opens plugin "abc" with the URL; substring(7) drops
            // exactly the seven-character prefix.
            if (!StringUtils2.isEmpty(appId) && appId.startsWith("plugin_")) {
                // 去掉 "plugin_" 前缀后作为插件名
                PluginManager.getInstance().openPlugin(context, appId.substring(7), url);
                return;
            }
            // For this one app id, a missing URL is replaced by a fixed default URI.
            if ("QMDT".equals(appId) && StringUtils2.isEmpty(url)) {
                url = "launcherapp://home.example/page/home";
            }
            // If the URL is still empty at this point, nothing is opened.
            if (!StringUtils2.isEmpty(url)) {
                IntentUtils.openUri(UriUtils.parseUri(url));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean jumpSportsTopicPage(ChannelVideoModel channelVideoModel) {
        // The jump id is checked here and again in jumpSportsTopic, which also serves callers that
        // have only a bare id.
        if (null == channelVideoModel || StringUtils2.isEmpty(channelVideoModel.getJumpId())) {
            Logger.error(TAG, "jumpSportsTopicPage failed : data is null !!!");
            return false;
        }
        return jumpSportsTopic(channelVideoModel.getJumpId(), channelVideoModel.getCid(), channelVideoModel.getFpos(), channelVideoModel.getFpa());
    }

    public static boolean jumpSportsTopic(String id, String cid, String fpos, String fpa) {
        if (StringUtils2.isEmpty(id)) {
            Logger.error(TAG, "jumpSportsTopicPage failed : jumpId is null !!!");
            return false;
        }

        // Reporter data is set only after the id check passes, so a rejected jump does not change
        // it.
        ChannelReportManager.INSTANCE.getReporter().setData(fpa, fpos, cid);

        SportsTopicJumpParams sportsTopicJumpParams = new SportsTopicJumpParams();
        sportsTopicJumpParams.setSportTopicId(id);

        TvAppJumper.jumpSportsTopic(sportsTopicJumpParams);
        return true;
    }

    /**
     * Opens playback with only a part id set; this path sets no reporter data.
     */
    public static void jumpVodByPartId(int partId) {
        VodJumpParams vodJumpParams = new VodJumpParams();
        vodJumpParams.setPartId(partId);
        TvAppJumper.jumpVod(vodJumpParams);
    }

    /**
     * The argument is set as the live id, not as the camera id. No titles or reporter data are
     * set.
     */
    public static void jumpLiveById(String cameraId) {
        if (StringUtils2.isEmpty(cameraId)) {
            return;
        }
        LiveJumpParams params = new LiveJumpParams();
        params.setId(cameraId);
        params.setActivityLive(true);
        TvAppJumper.jumpLive(params);
    }

    /**
     * 跳转到我的页面
     *
     * @param context context
     */
    public static void jumpMinePage(Context context) {
        if (null == context) {
            Logger.error(TAG, "jumpMinePage failed : context is null !!!");
            return;
        }
        TvAppJumper.jumpMine();
    }

    public static void jumpChannelDefault(Context context) {
        if (null == context) {
            Logger.error(TAG, "jumpLogin failed : context is null !!!");
            return;
        }
        ChannelJumpParams channelJumpParams = new ChannelJumpParams();
        // Opens the channel page with a fixed vclass id and no title or style.
        channelJumpParams.setVclassId("52");
        TvAppJumper.jumpChannel(channelJumpParams);
    }

    /**
     * Returns a new empty JumpParams2 on each call.
     */
    public static JumpParams2 createActivityParams() {
        return new JumpParams2();
    }

    public static void releaseHistoryObserver() {
        // Public way to drop a pending history login observer, including one left registered
        // because its activity was finishing.
        removeHistoryObserver();
    }

    private static void removeHistoryObserver() {
        // Unregisters the observer and clears the field; with no observer registered, it does
        // nothing.
        if (historyObserver != null) {
            UserPayManager.getInstance().removeUserObserver(historyObserver);
            historyObserver = null;
        }
    }

}
