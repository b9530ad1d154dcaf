package com.dalnorix.hunan;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.config.DeviceInfo;
import com.dalnorix.core.domain.MediaInfo;
import com.dalnorix.core.domain.MetadataInfo;
import com.dalnorix.core.domain.TimeMapList;
import com.dalnorix.core.domain.VideoIndex;
import com.dalnorix.core.domain.VideoInfo;
import com.dalnorix.core.epgapi.params.GetUserAuthV2Params;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.factory.NewDetailedFactory;
import com.dalnorix.hunan.service.CollectAndPlayListLogic;
import com.dalnorix.hunan.service.DetailedsLogic;
import com.dalnorix.hunan.uilogic.ActivityAdapter;
import com.dalnorix.hunan.uilogic.AppRecevier;
import com.dalnorix.hunan.widget.ImageButtonV2;
import com.dalnorix.hunan.widget.NewDetailedView;
import com.dalnorix.hunan.widget.NewDocumentaryDetailed;
import com.dalnorix.server.api.manage.ServerApiManager;
import com.dalnorix.ui.UITools;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NewDetailedPageActivity extends BaseActivity implements
        View.OnClickListener, View.OnFocusChangeListener {
    protected static final String TAG = NewDetailedPageActivity.class
            .getSimpleName();

    private RelativeLayout dataContent;
    private ImageButtonV2 btnPlay;
    private ImageButtonV2 btnBuyVip;
    private ImageButtonV2 btnCollect;
    private ImageButtonV2 btnRecommend;
    private ImageButtonV2 btnSelectEpisode;
    private ImageButtonV2 btnPreview;
    private ImageButtonV2 btnStarCollect;

    // 详情页面布局
    private NewDetailedView mDetaView;

    // 详情数据解析
    private DetailedsLogic detailed;
    // 播放，收藏信息逻辑
    private CollectAndPlayListLogic collectLogic;

    // 传入的视频ID
    private String videoId;
    // 临时保存数据
    private String tempVideoId;
    private int tempType;
    private String recommend_type = "0000";
    private String vip_id = "-1";
    private String tmppackageid = "";
    private String tmpcategoryid = "";
    private String timePlay;
    private String identifierType;
    private String str_actor = "主演：";
    private String str_host = "主持：";
    private String str_director = "导演：";
    private String str_artist = "艺人：";

    // 锁住的部分数量
    private int mLockPartialNumber = 0;
    private String episodeId;
    private int uiStyle;
    private boolean toMainActivity;
    private VideoInfo mVideoInfo;
    private boolean isGetTVInfo;
    private boolean isViewInitCompleted = false;
    private boolean exitToMain = false;
    private boolean isFromOut = false;

    /**
     * -1 means unset. initButtonVisible then falls back to uiStyle.
     */
    private int currentResourceType = -1;
    /**
     * Only "1" and "0" are acted on by the preview logic.
     */
    private String canPreview = "0";
    private String qualityCanPlay = "";
    private boolean isStarCollectOk = false;
    private boolean isExitApp = false;

    /**
     * Returns qualityCanPlay unchanged when it is non-empty and new video auth is on. Otherwise it
     * starts from the configured quality and checks it against the media types of episode index.
     * If no type matches, the first media entry's type is used. If mVideoInfo, indexList or the
     * episode is missing, or index is out of range, the configured quality is returned.
     */
    private String getMediaQuality(int index) {
        Logger.i(TAG, "getMediaQuality()");
        String quality;
        if (!TextUtils.isEmpty(qualityCanPlay)
                && AppFuncCfg.enableNewVideoAuth()) {
            quality = qualityCanPlay;
        } else {
            // 现在前台配置
            quality = GlobalLogic.getInstance().getQuality();
            Logger.i("quality=" + quality);

            VideoIndex videoIndex = null;
            List<String> mediaQualityList = new ArrayList<String>();

            // 数据不为空 并且 集数大于index的值
            if (mVideoInfo != null && mVideoInfo.indexList != null
                    && mVideoInfo.indexList.size() > index) {
                videoIndex = mVideoInfo.indexList.get(index);
                // 如果集对象不为空 并且 mediaInfo数据不为空
                if (videoIndex != null && videoIndex.mediaInfo != null
                        && videoIndex.mediaInfo.size() > 0) {
                    for (MediaInfo mediaInfo : videoIndex.mediaInfo) {
                        // A media entry whose type throws on upper-casing, such as a null type, is
                        // skipped and does not stop the loop.
                        try {
                            // 如果前台配置的清晰度包含在接口返回的清晰度中，那么就不特殊处理
                            mediaQualityList.add(mediaInfo.type.toUpperCase(Locale.CHINA));
                        } catch (Exception e) {
                        }
                    }

                    // 如果当前选择清晰度在接口清晰度列表中不存在，则将接口清晰度列表中的第一条作为播放清晰度
                    if (!mediaQualityList.contains(quality
                            .toUpperCase(Locale.CHINA))) {
                        // 默认播放返回清晰度的第一条
                        try {
                            quality = videoIndex.mediaInfo
                                    .get(0).type;
                        } catch (Exception e) {
                        }
                    }
                }
            }

        }
        return quality;
    }

    AppRecevier.OnReceiverBraodCast monRecevier;

    /**
     * The MetaDataInfo extra takes precedence. Without it, both ids come from separate string
     * extras and may be null.
     */
    private void getTempPacketidandCategoryid() {
        MetadataInfo metadata = (MetadataInfo) getIntent().getSerializableExtra(
                "MetaDataInfo");
        if (metadata != null) {
            tmppackageid = metadata.packet_id;
            tmpcategoryid = metadata.category_id;
        } else {
            tmpcategoryid = getIntent().getStringExtra("category_id");
            tmppackageid = getIntent().getStringExtra("packet_id");
        }
    }

    private TimeMapList timeMapList;

    /**
     * Each "&"-separated piece goes to setTimeToList. "a&b" gives two calls. String.split drops
     * trailing empty pieces, so "a&" gives one call.
     */
    private void getTimePlay(String timePlay, VideoInfo mVideoInfo) {
        String[] timeArray = timePlay.split("&");
        for (int i = 0; i < timeArray.length; i++) {
            setTimeToList(timeArray[i], mVideoInfo);
        }
    }

    /**
     * The main activity is kept out of recents, and this page finishes so it is not left on the
     * back stack.
     */
    private void gotoMainActivity() {
        Intent intent = new Intent(this, ActivityAdapter.getInstance().
                getMainActivity());
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(intent);
        finish();
    }

    private void initData(Intent intent) {
        Logger.i(TAG, "initData");
        // MetaDataInfo is read from getIntent(), not from the intent parameter, and is only
        // logged.
        MetadataInfo metadataInfo = (MetadataInfo) getIntent().getSerializableExtra("MetaDataInfo");
        Logger.i(TAG, "MetaDataInfo=" + metadataInfo);

        videoId = intent.getStringExtra("videoId");
        // vip_id always ends up "" here, whatever its initial "-1".
        vip_id = "";
        // A missing recommend_type falls back to "0000".
        if (intent.getStringExtra("recommend_type") != null) {
            recommend_type = intent.getStringExtra("recommend_type");
            Logger.i("debug_videinfo", "recommend_type=" + recommend_type);
        } else {
            recommend_type = "0000";
        }
        Logger.i("debug_videinfo", "recommend_type=" + recommend_type);
        identifierType = intent.getStringExtra("identifierType");
        // Without a videoId the page sends the user to the main activity and nothing else in this
        // method runs.
        if (TextUtils.isEmpty(videoId)) {
            gotoMainActivity();
        } else {
            Logger.i(TAG, "DeviceInfo.isFJYD()=" + DeviceInfo.isFJYD() + " isFromOut=" + isFromOut + " videoId=" + videoId);
            // When isFJYD is set and the page was opened from outside, a videoId of at most 32
            // characters is looked up through the asset-id conversion API, and the method returns
            // before any detail or auth request is sent.
            if (DeviceInfo.isFJYD() && isFromOut) {
                Logger.i(TAG, "videoId.length()=" + videoId.length());
                if (videoId.length() <= 32) {
                    Logger.i(TAG, this.getApiTimeFormatString(true, "运行媒资ID和外部ID转换接口！"));
                    SccmsApiGetVideoIdByMgtvAssetId callback = new SccmsApiGetVideoIdByMgtvAssetId();
                    // A leading "00" is stripped before the lookup, so "00123" is sent as "123".
                    // Any other id is sent unchanged.
                    if (videoId.startsWith("00")) {
                        Logger.i(TAG, "videoId.startsWith(\"00\")");
                        ServerApiManager.i().APIGetVideoIdByMgtvAssetId(videoId.substring(2), null, null, callback);
                        return;
                    }
                    Logger.i(TAG, "not videoId.startsWith(\"00\")");
                    ServerApiManager.i().APIGetVideoIdByMgtvAssetId(videoId, null, null, callback);
                    return;
                }
            }

            // 传入的视频类型
            int uiType = 0;
            // If reading the extra fails, uiType stays 0.
            try {
                uiType = intent.getIntExtra("videoType", 0);
            } catch (Exception e) {
            }

            uiStyle = intent.getIntExtra("uiStyle", -1);

            mVideoInfo = new VideoInfo();

            if (TextUtils.isEmpty(videoId)) {
                Intent intentToMain = new Intent(
                        NewDetailedPageActivity.this,
                        ActivityAdapter.getInstance().getMainActivity());
                intentToMain.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intentToMain);
                finish();
            } else {
                // 是否跳转至主页面
                toMainActivity = intent.getBooleanExtra("toMainActivity", false);
                timePlay = intent.getStringExtra("iplayTime");
                // 剧集索引
                this.episodeId = intent.getStringExtra("videoIndex");
                mVideoInfo.videoId = videoId;
                mVideoInfo.videoType = uiType;
                mVideoInfo.uiStyle = uiStyle;
                // The extra key "exitToMian" must match the sender exactly as written.
                this.exitToMain = intent.getBooleanExtra("exitToMian", false);

                // A missing or empty episode index defaults to "0".
                if (this.episodeId == null
                        || TextUtils.isEmpty(this.episodeId)) {
                    this.episodeId = "0";
                }
                if (timePlay != null && !TextUtils.isEmpty(timePlay)) {
                    // timeMapList is created only when iplayTime is given; otherwise it stays
                    // null.
                    timeMapList = new TimeMapList<>();
                    getTimePlay(timePlay, mVideoInfo);
                }

                // 数据初始化
                initData(videoId, uiType);

                //接收框架消息并处理
                appRecevier = new AppRecevier();
                // The handler is passed as the current value of monRecevier. Assigning the field
                // later does not change what this receiver holds.
                appRecevier.setOnReceiverBraodCast(monRecevier);
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.dalnorix.hunan.logic_event.user_cpl");
                // Registered with LocalBroadcastManager, so only in-app broadcasts of action
                // user_cpl arrive. It must be unregistered with the same manager.
                LocalBroadcastManager.getInstance(NewDetailedPageActivity.this).registerReceiver(appRecevier, filter);
            }
        }
    }

    private AppRecevier appRecevier;

    /**
     * The temp fields keep the id and type of the latest request. collectLogic is rebuilt on every
     * call, while detailed is created once and reused.
     */
    private void initData(String videoId, int videoType) {
        tempVideoId = videoId;
        tempType = videoType;

        resetData();
        collectLogic = new CollectAndPlayListLogic();
        collectLogic.setErrorCallBack(mErrorCallBack);
        collectLogic
                .setActionStatusResult(ActivityAdapter.STR_NEWDETAILED_COLLECT_FAILED,
                        ActivityAdapter.STR_NEWDETAILED_UNCOLLECT_FAILED,
                        ActivityAdapter.STR_NEWDETAILED_TRACEPLAY_FAILED,
                        ActivityAdapter.STR_NEWDETAILED_UNTRACEPLAY_FAILED);

        if (detailed == null) {
            detailed = new DetailedsLogic(
                    mErrorCallBack);
        }

        String userId = GlobalLogic.getInstance().getUserId();
        // Exactly one auth request is sent. Which one depends on the new-auth flag, then on
        // FUNCTION_ENABLE_FJYD_GUARD.
        if (!AppFuncCfg.enableNewVideoAuth()) {
            if (AppFuncCfg.FUNCTION_ENABLE_FJYD_GUARD) {
                Logger.i(TAG, this.getApiTimeFormatString(true, "运行福建移动单点包月鉴权接口"));
                this.addHuaWeiTask();
            } else {
                Logger.i(TAG, this.getApiTimeFormatString(true, "旧的鉴权接口 APIGetUserAuth"));
                ServerApiManager.i().APIGetUserAuth(userId, videoId, "0",
                        new SccmsApiGetUserAuthTaskListener());
            }
        } else {
            Logger.i(TAG, this.getApiTimeFormatString(true, "新3A鉴权接口 APIGetUserAuthV2"));
            // videoType is sent as its decimal string. The quality is the configured one, not the
            // result of getMediaQuality.
            GetUserAuthV2Params params = new GetUserAuthV2Params(videoId, String.valueOf(videoType));
            String qual = GlobalLogic.getInstance().getQuality();
            // 清晰度
            params.getQualityParams().setValue(qual);
            ServerApiManager.i().APIGetUserAuthV2(params, new SccmsApiGetUserAuthV2TaskListener());
        }

        Logger.i(TAG, this.getApiTimeFormatString(true, "获取影片详情接口 APIGetVideoInfoV2"));
        ServerApiManager.i().APIGetVideoInfoV2(videoId, videoType,
                new MISccmsApiGetVideoInfoV2TaskListener());
        Logger.i(TAG, this.getApiTimeFormatString(true, "获取影片剧集接口 getVideoIndexList"));
        detailed.getVideoIndexList(videoId, videoType,
                indexCallback);

        String userId2 = GlobalLogic.getInstance().getUserId();
        Logger.i(TAG, "userId =" + userId2);
        if (AppFuncCfg.FUNCTION_TRACEPLAY_CONTROL) {
            Logger.i(TAG, this.getApiTimeFormatString(true, "获取影片媒资接口 getAssetsInfo"));
            // This uses mVideoInfo.videoId, which must already hold the same id. initData(Intent)
            // sets it before calling here.
            ServerApiManager
                    .i()
                    .APIGetAssetsInfoByVideoId(
                            mVideoInfo.videoId,
                            new SccsApiGetMediaAssetsInfoJudgeVideoPacketTypeByVideoId());
        }

        collectLogic.getPlayList(getPlayListCallBack);
    }

    /**
     * 1 is the only value that shows the buy button and routes focus to buy or preview.
     */
    protected int userAuthState;

    private void initInfo(int uiStyle, VideoInfo videoInfo) {
        if (mDetaView != null) {
            // The previous detail view is removed first, so dataContent only ever holds one.
            dataContent.removeView(mDetaView);
        }
        Logger.i(TAG, "initInf==> uiStyle=" + this.uiStyle);
        mDetaView = NewDetailedFactory.getDetailedView(this, App.Operation(875.0F), uiStyle, 18, isExitApp);
        mDetaView.str_actor = ActivityAdapter.STR_NEWDETAILED_ACTOR;
        mDetaView.str_host = ActivityAdapter.STR_NEWDETAILED_HOST;
        mDetaView.str_director = ActivityAdapter.STR_NEWDETAILED_DIRECTOR;
        mDetaView.str_artist = ActivityAdapter.STR_NEWDETAILED_ARTIST;

        // The first focusable view in the button row becomes the detail view's down target. If
        // there is none, down navigation from the detail view is left unset.
        View view = UITools.getFirstFocusableView(btnPlay.getParent());
        if (view != null) {
            mDetaView.setDownId(view.getId());
        } else {
            Logger.e(TAG, "initInfo getFirstFocusableView return null!");
        }

        if (mDetaView instanceof NewDocumentaryDetailed) {
            setButtonFocuseItSelf();
        }
        mDetaView.setFullScreenStyle(true);
        // Whenever the detail view adds a child, all seven buttons move focus up to it.
        mDetaView.setOnAddViewOkListener(new NewDetailedView.OnAddViewOkListener() {
            @Override
            public void onAddViewOk(View view) {
                initButtonFocusUpId(view);
            }
        });
        mDetaView.fillDataV2(videoInfo);
        initFocus(uiStyle, videoInfo);
        dataContent.addView(mDetaView);
        ((ViewGroup.MarginLayoutParams) mDetaView.getLayoutParams()).leftMargin = App.Operation(8.0F);
    }

    private void initButtonFocusUpId(View v) {
        btnPlay.setNextFocusUpId(v.getId());
        btnBuyVip.setNextFocusUpId(v.getId());
        btnCollect.setNextFocusUpId(v.getId());
        btnRecommend.setNextFocusUpId(v.getId());
        btnSelectEpisode.setNextFocusUpId(v.getId());
        btnPreview.setNextFocusUpId(v.getId());
        btnStarCollect.setNextFocusUpId(v.getId());
    }

    /**
     * Buttons keep focus to themselves when there is no director and no actor, or exactly one of
     * each and both names are empty.
     */
    private void initFocus(int uiStyle, VideoInfo videoInfo) {
        Logger.i(TAG, "initFocus directorList :" + videoInfo.directorList + "info.directorList " + videoInfo.directorList);
        if ((videoInfo.directorList == null || videoInfo.directorList.size() == 0)
                && (videoInfo.actorList == null || videoInfo.actorList.size() == 0)) {
            setButtonFocuseItSelf();
        } else if (((videoInfo.directorList != null && videoInfo.directorList.size() == 1)
                && (videoInfo.actorList != null && videoInfo.actorList
                .size() == 1))) {
            if (TextUtils.isEmpty(videoInfo.directorList.get(0).name)
                    && TextUtils.isEmpty(videoInfo.actorList.get(0).name)) {
                setButtonFocuseItSelf();
            }
        }
    }

    /**
     * Does nothing until isViewInitCompleted is true, so it has to be called again once the views
     * are ready. The buy button is only ever made visible here, never hidden.
     */
    private void initButtonVisible() {
        Logger.i(TAG, "initButtonVisible userAuthState=" + userAuthState);
        if(!isViewInitCompleted){
            return;
        }
        if (userAuthState == 1) {
            if (DeviceInfo.isJLLT()) {
                btnBuyVip.setVisibility(View.GONE);
            } else {
                btnBuyVip.setVisibility(View.VISIBLE);
            }
        }
        // -1 means no resource type is set yet, so uiStyle is used. If uiStyle was also absent
        // from the intent (-1), no case below matches and the play, episode and preview buttons
        // all stay hidden with no focus requested.
        if(-1 == this.currentResourceType) {
            this.currentResourceType = this.uiStyle;
        }
        Logger.i(TAG, "initButtonVisible currentResourceType=" + this.currentResourceType + " uiStyle=" + this.uiStyle);
        // Play, episode and preview are hidden on every call so that each branch below shows
        // exactly the one it needs.
        btnPlay.setVisibility(View.GONE);
        btnSelectEpisode.setVisibility(View.GONE);
        btnPreview.setVisibility(View.GONE);

        switch (this.currentResourceType) {
            case 0:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                Logger.i(TAG, "userAuthState=" + userAuthState);
                if (userAuthState != 1) {
                    btnSelectEpisode.setVisibility(View.VISIBLE);
                    int selectEpisodeId = btnSelectEpisode.getId();
                    // The left focus of the first visible button points to itself, so pressing
                    // left stays in the button row. The last button's right focus does the same.
                    btnSelectEpisode.setNextFocusLeftId(selectEpisodeId);
                    dataContent.setNextFocusDownId(selectEpisodeId);
                    btnSelectEpisode.requestFocus();
                } else {
                    if (AppFuncCfg.FUNCTION_NEW_FEATURE_41) {
                        if ("1".equals(canPreview)) {
                            btnPreview.setVisibility(View.VISIBLE);
                            dataContent.setNextFocusDownId(btnPreview.getId());
                            btnPreview.setNextFocusLeftId(btnPreview.getId());
                            btnPreview.setNextFocusRightId(btnBuyVip.getId());
                            btnPreview.requestFocus();
                        } else if ("0".equals(canPreview) && mLockPartialNumber > 0) {
                            btnSelectEpisode.setVisibility(View.VISIBLE);
                            btnSelectEpisode.setNextFocusLeftId(btnSelectEpisode.getId());
                            dataContent.setNextFocusDownId(btnSelectEpisode.getId());
                            btnSelectEpisode.requestFocus();
                        } else {
                            dataContent.setNextFocusDownId(btnBuyVip.getId());
                            btnBuyVip.setNextFocusLeftId(btnBuyVip.getId());
                            btnBuyVip.requestFocus();
                        }
                    } else {
                        dataContent.setNextFocusDownId(btnBuyVip.getId());
                        btnBuyVip.setNextFocusLeftId(btnBuyVip.getId());
                        btnBuyVip.requestFocus();
                    }
                }
                if (isGetTVInfo) {
                    btnCollect.setVisibility(View.VISIBLE);
                }

                if (AppFuncCfg.FUNCTION_NEW_FEATURE_41) {
                    if (isGetTVInfo) {
                        btnCollect.setNextFocusRightId(btnStarCollect.getId());
                    }

                    if (isStarCollectOk) {
                        btnStarCollect.setVisibility(View.VISIBLE);
                        btnStarCollect.setNextFocusRightId(btnStarCollect.getId());
                    }
                } else {
                    if (isGetTVInfo) {
                        btnCollect.setNextFocusRightId(btnCollect.getId());
                    }
                }

                btnRecommend.setVisibility(View.GONE);

                if (1 != userAuthState) {
                    if (isGetTVInfo) {
                        btnSelectEpisode.setNextFocusRightId(btnCollect.getId());
                    } else {
                        if (AppFuncCfg.FUNCTION_NEW_FEATURE_41) {
                            if (isStarCollectOk) {
                                btnSelectEpisode.setNextFocusRightId(btnStarCollect.getId());
                            } else {
                                btnSelectEpisode.setNextFocusRightId(btnSelectEpisode.getId());
                            }
                        } else {
                            btnSelectEpisode.setNextFocusRightId(btnSelectEpisode.getId());
                        }
                    }
                } else {
                    if (isGetTVInfo) {
                        btnBuyVip.setNextFocusRightId(btnCollect.getId());
                    } else {
                        if (AppFuncCfg.FUNCTION_NEW_FEATURE_41) {
                            if (isStarCollectOk) {
                                btnBuyVip.setNextFocusRightId(btnStarCollect.getId());
                            } else {
                                btnBuyVip.setNextFocusRightId(btnSelectEpisode.getId());
                            }
                        } else {
                            btnBuyVip.setNextFocusRightId(btnSelectEpisode.getId());
                        }
                    }
                }

                setHotViewFocusUp();
                setButtonsFocusDown();
                setDetaViewFocusDown();
                break;

            case 1:
                Logger.i(TAG, "UIStyle.STYLE_MOVIE userAuthState=" + userAuthState);
                if (userAuthState != 1) {

                    // For this branch of the movie layout, isFJYD shows the episode button instead
                    // of play.
                    if (DeviceInfo.isFJYD()) {
                        int selectEpisodeId = btnSelectEpisode.getId();
                        btnPlay.setVisibility(View.GONE);
                        btnSelectEpisode.setVisibility(View.VISIBLE);
                        btnSelectEpisode.setNextFocusLeftId(selectEpisodeId);
                        btnSelectEpisode.requestFocus();
                        dataContent.setNextFocusDownId(selectEpisodeId);
                    } else {
                        int playId = btnPlay.getId();
                        btnPlay.setVisibility(View.VISIBLE);
                        btnSelectEpisode.setVisibility(View.GONE);
                        btnPlay.setNextFocusLeftId(playId);
                        btnPlay.requestFocus();
                        dataContent.setNextFocusDownId(playId);
                    }
                } else {
                    btnPlay.setVisibility(View.GONE);
                    btnSelectEpisode.setVisibility(View.GONE);
                    if (AppFuncCfg.FUNCTION_NEW_FEATURE_41) {
                        if ("1".equals(canPreview)) {
                            btnPreview.setVisibility(View.VISIBLE);
                            dataContent.setNextFocusDownId(btnPreview.getId());
                            btnPreview.setNextFocusLeftId(btnPreview.getId());
                            btnPreview.setNextFocusRightId(btnBuyVip.getId());
                            btnPreview.requestFocus();
                        } else if ("0".equals(canPreview)) {
                            btnBuyVip.setNextFocusLeftId(btnBuyVip.getId());
                            dataContent.setNextFocusDownId(btnBuyVip.getId());
                            btnBuyVip.requestFocus();
                        }
                    } else {
                        btnBuyVip.setNextFocusLeftId(btnBuyVip.getId());
                        dataContent.setNextFocusDownId(btnBuyVip.getId());
                        btnBuyVip.requestFocus();
                    }
                }
                if (isGetTVInfo) {
                    btnCollect.setVisibility(View.VISIBLE);
                }
                if (AppFuncCfg.FUNCTION_NEW_FEATURE_41) {
                    if (isGetTVInfo) {
                        btnCollect.setNextFocusRightId(btnStarCollect.getId());
                    }

                    if (isStarCollectOk) {
                        btnStarCollect.setVisibility(View.VISIBLE);
                        btnStarCollect.setNextFocusRightId(btnStarCollect.getId());
                    }
                } else {
                    if (isGetTVInfo) {
                        btnCollect.setNextFocusRightId(btnCollect.getId());
                    }
                }
                btnRecommend.setVisibility(View.GONE);
                if (1 != userAuthState) {
                    if (isGetTVInfo) {
                        btnPlay.setNextFocusRightId(btnCollect.getId());
                    } else {
                        if (AppFuncCfg.FUNCTION_NEW_FEATURE_41) {
                            if (isStarCollectOk) {
                                btnPlay.setNextFocusRightId(btnStarCollect.getId());
                            } else {
                                btnPlay.setNextFocusRightId(btnSelectEpisode.getId());
                            }
                        } else {
                            btnPlay.setNextFocusRightId(btnSelectEpisode.getId());
                        }
                    }
                } else {
                    if (isGetTVInfo) {
                        btnBuyVip.setNextFocusRightId(btnCollect.getId());
                    } else {
                        if (AppFuncCfg.FUNCTION_NEW_FEATURE_41) {
                            if (isStarCollectOk) {
                                btnBuyVip.setNextFocusRightId(btnStarCollect.getId());
                            } else {
                                btnBuyVip.setNextFocusRightId(btnSelectEpisode.getId());
                            }
                        } else {
                            btnBuyVip.setNextFocusRightId(btnSelectEpisode.getId());
                        }
                    }
                }

                setHotViewFocusUp();
                setButtonsFocusDown();
                setDetaViewFocusDown();
                break;
            default:
                break;
        }
    }
}
