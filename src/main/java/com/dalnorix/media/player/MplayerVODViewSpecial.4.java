package com.dalnorix.media.player;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.core.domain.InteractiveMetaData;
import com.dalnorix.core.domain.MediaTimeNode;
import com.dalnorix.core.domain.PlayInfoV2;
import com.dalnorix.core.domain.PlayerIntentParams;
import com.dalnorix.core.domain.SpecialCategoryContent;
import com.dalnorix.core.domain.UserKey;
import com.dalnorix.core.domain.VideoInfo;
import com.dalnorix.core.logic.GlobalEnv;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.utils.GeneralUtils;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.msgsys.data.reservetopic.InteractiveMessage;
import com.dalnorix.hunan.widget.MplayerSpecialEx;
import com.dalnorix.report.ReportInfo;
import com.dalnorix.report.ReportState;
import com.dalnorix.report.cdn.CDNReportHelper;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;
import com.dalnorix.xul.XulUtils;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MplayerVODViewSpecial extends RelativeLayout {
    private static final String TAG = MplayerVODViewSpecial.class.getSimpleName();

    private Context mContext;

    private MplayerMenuView mMenuView;
    private MplayerTitleView mTitleView;

    private MplayerSeekBar mSeekBar;

    private MplayerAdPlayerViewV2 mAdPlayerView;

    private MplayerSpecialEx.IMplayerListener mPlayerListener;
    private MediaPlayerCore mMediaPlayerCore = null;

    private SpecialCategoryContent mSpecialCategoryContent;
    private VideoInfo mCurVideoInfo;
    private int mReqPlayTaskId;

    private long mCurPlayPos;
    private String mPlayMode;
    private long mDuration;
    private String mTokenStatus;
    private List<Integer> mChargeList = new ArrayList<Integer>();
    private List<InteractiveMessage> mVodInteractiveMsgs = new ArrayList<InteractiveMessage>();
    private boolean[] mVodMsgCanShowFlags = null;
    private int mStartPlayTimeInSeconds;

    private int mNoOprTick = 0;
    private long mLastPlayPos;

    private long mVideoContentHead = -1;
    private long mVideoContentTail = -1;

    private boolean mAuthFail;

    public boolean mIsAutoPlay = false; // 默认不是自动播放

    private boolean mIsUseP2p;
    private boolean mIsEnableJumpHeadOrTail;

    private boolean mIsFree = false; // 是否免费内容，在鉴权时统计串中获取
    private String mImportId = ""; // 节目id

    private CDNReportHelper.ProxyType proxyType;
    private long mP2PStartTime; // 开始P2P获取播放地址的时间
    private String cdnAccessCMSUrl = ""; // 请求播放地址的url，CDN_IF_1日志
    private String cdnAccessCMSIp = ""; // 向CMS请求播放地址时的ip

    private boolean mChangeMediaQuality = false; // 是否是切换码流

    // 点播中，拖动后置为true
    private boolean isDragged = false;
    private CDNReportHelper.ChangeCodeRateCategory mChangeCodeRateCategory;

    private String mSpecialId;

    private void updateTitle(){
        String mainTitle = getVideoName();
        String viceTitle = getVideoViceTitle();
        // mCurVideoInfo and its definition must be set before the title is updated.
        String definition = GlobalLogic.getInstance().getVideoQualityValue(mCurVideoInfo.definition);
        Logger.d(TAG,"updateTitle mainTitle: " + mainTitle + ", viceTitle: " + viceTitle + ", definition: " + definition);
        mTitleView.setVideoDiscribForVod(mainTitle, viceTitle, definition);
    }

    /**
     * 判断当前请求是否需要被处理
     *
     * @param task 请求task
     * @return true，当前需要被处理；false，当前不需要处理
     */
    private boolean isCurrentReqPlayTask(ServerApiTaskInfo task) {
        // Replies carrying an older task id are ignored, so only the latest play request drives
        // the view.
        final boolean r = task.getTaskId() == mReqPlayTaskId;
        if (r == false) {
            Logger.w(TAG, "isCurrentReqPlayTask false. curTaskId: " + mReqPlayTaskId + ", targetTaskId: " + task.getTaskId());
        }
        return r;
    }

    /**
     * 鉴权
     *
     * @param playInfoV2
     * @return boolean
     */
    private boolean dealAuthVideo(PlayInfoV2 playInfoV2) {
        boolean isAuthenticate = false;

        Logger.d(TAG, "videoInfo.import_id: " + mCurVideoInfo.import_id + ", playInfo.import_id: " + playInfoV2.import_id);
        //同一集 需要继续播放
        boolean bIsAuthenticate = false;
        mSpecialCategoryContent.import_id = playInfoV2.import_id;
        updateTokenInfo(playInfoV2.videoKeyList);
        // An empty video_id in the reply is treated as matching the current episode. A reply for
        // another video or index returns false without calling onAuthFail, so no failure notice is
        // sent for it. Note that import_id and the token info above are written even in that case.
        if (TextUtils.isEmpty(playInfoV2.video_id) ||
                (playInfoV2.video_id.equals(mSpecialCategoryContent.video_id) && playInfoV2.index_num == mSpecialCategoryContent.video_index)) {
            // 鉴权结果可用，开始判断返回状态并鉴权是否成功
            if (playInfoV2.state != null) {
                // A non-zero result here is one of the negative token codes. It falls to the
                // default branch of checkPlayInfo and so always fails.
                int targetState = authUserToken(playInfoV2.state.state, mTokenStatus);
                if (targetState == 0) {
                    // 正常情况下，做UI处理
                    bIsAuthenticate = checkPlayInfo(playInfoV2.state.state);
                } else {
                    // token判断导致的鉴权失败，直接做UI处理
                    bIsAuthenticate = checkPlayInfo(targetState);
                }
            } else {
                // playInfoV2.state为null，应该不会发生
                Logger.e(TAG, "dealAuthVideo playInfoV2.state null. TODO");
            }
            isAuthenticate = bIsAuthenticate;
        } else {

            Logger.i(TAG, "dealAuthVideo not same video: playInfo.videoId: " + playInfoV2.video_id
                    + ", mSpecialCategoryContent.video_id: " + mSpecialCategoryContent.video_id
                    + ", playInfo.index: " + playInfoV2.index_num
                    + ", mSpecialCategoryContent.video_index: " + mSpecialCategoryContent.video_index);
        }

        return isAuthenticate;
    }

    /**
     * 鉴权结果分析，决定是否鉴权成功并做UI处理
     *
     * @param pAuthState 鉴权结果
     * @return true，鉴权成功; false，鉴权失败
     */
    private boolean checkPlayInfo(int pAuthState) {
        boolean isAuth = false;
        // Only states 0 and 6 allow playback. Every other value, including the negative token
        // codes -100 and -101, goes through onAuthFail.
        switch (pAuthState) {
            case 0: // 允许播放
            case 6: // 允许播放
                this.mAuthFail = false;
                isAuth = true;
                break;
            case 1: // 不允许播放
            case 2: // 无源地址
            case 3: // 内容未到播放时间
            case 5: // 内容失效
            case 14:// 影片未上线
            default: // 普通的鉴权失败
                onAuthFail(pAuthState);
                break;
        }
        return isAuth;
    }

    /**
     * 对返回的播放信息进行用户token判断
     * 包含异地登录，用户过期
     *
     * @return 结果
     */
    private int authUserToken(final int userAuthState, final String token) {
        Logger.d(TAG, "authUserToken userAuthState: " + userAuthState + ", token: " + token);
        if (TextUtils.isEmpty(token) || !GlobalLogic.getInstance().isUserLogined()) {
            // 鉴权结果没有token信息，或者当前用户没有登录时，不做token判断
            return 0;
        }

        // Returns -100 whenever the token is "kicked". An "expired" token only fails when the
        // server state is not 0. Any other token value is ignored.
        if ("kicked".equals(token)) {
            return -100;
        }

        if ("expired".equals(token)) {
            if (userAuthState == 0) {
                //鉴权结果是允许播放，忽略这个鉴权状态
                return 0;
            } else {
                // 登录已过期
                return -101;
            }
        }
        return 0;
    }

    private void updateAuthInfo(List<UserKey> keys) {
        // The charge list is cleared even when keys is null. mCurVideoInfo is only updated when
        // keys is non-null. Missing keys default to preview "0", asset type 2 and zero coupons.
        this.mChargeList.clear();
        String preview = "0";
        int assetType = 2;
        int couponCount = 0;
        boolean isUseCoupon = false;
        int lockNumber = 0;
        if (keys != null) {
            for (UserKey key : keys) {
                if (key == null) {
                    continue;
                }
                final String keyName = key.key;
                final String keyValue = key.value;
                if ("lock_partial".equals(keyName)) {
                    lockNumber = XulUtils.tryParseInt(keyValue);
                    Logger.d(TAG, "updateAuthInfo lockNumber: " + lockNumber);
                } else if ("preview".equals(keyName)) {
                    if (!TextUtils.isEmpty(keyValue)) {
                        preview = keyValue;
                    }
                } else if ("asset_type".equals(keyName)) {
                    assetType = XulUtils.tryParseInt(keyValue, 2);
                } else if ("coupon".equals(keyName)) {
                    couponCount = XulUtils.tryParseInt(keyValue);
                } else if ("charge_list".equals(keyName)) {
                    updateChargeList(keyValue);
                }
            }
            isUseCoupon = GlobalLogic.getInstance().isCanUseMovieCoupon(couponCount, assetType);
            Logger.d(TAG, "updateAuthInfo: assetType: " + assetType + ", isUseCoupon: " + isUseCoupon + ", couponCount: " + couponCount + ", preview: " + preview);
            mCurVideoInfo.asset_type = assetType;
            mCurVideoInfo.is_useCoupon = isUseCoupon;
            mCurVideoInfo.coupon_count = couponCount;
            mCurVideoInfo.is_trylook = preview;
        }
    }

    /**
     * Keeps only entries that parse to a value above zero. For example, "3,0,5" yields [3, 5].
     */
    private void updateChargeList(String value) {
        this.mChargeList.clear();
        if (!TextUtils.isEmpty(value)) {
            String[] chargeStrList = value.split(",");
            if (chargeStrList == null || chargeStrList.length <= 0) {
                return;
            }
            for (int i = 0; i < chargeStrList.length; ++i) {
                int lockedItem = XulUtils.tryParseInt(chargeStrList[i], -1);
                if (lockedItem > 0) {
                    this.mChargeList.add(lockedItem);
                }
            }
        }
    }

    /**
     * 更新token信息
     *
     * @param keys 用户鉴权时返回的token信息 key-value list
     */
    private void updateTokenInfo(List<UserKey> keys) {
        // With no keys, the previous token status, import id and free flag are kept unchanged.
        if (keys == null || keys.size() <= 0) {
            return;
        }
        for (UserKey key : keys) {
            if (key == null) {
                continue;
            }
            final String keyName = key.key;
            final String keyValue = key.value;
            if ("lock_partial".equals(keyName)) {
                // 不处理
            } else if ("token_status".equals(keyName)) {
                this.mTokenStatus = keyValue;
            } else if ("import_id".equals(keyName)) {
                this.mImportId = keyValue;
                mSpecialCategoryContent.import_id = mImportId;
            } else if ("statistic".equals(keyName)) {
                GlobalEnv.getInstance();
                String isFree = (String) GlobalEnv.parseData(keyValue).get("isfree");
                this.mIsFree = "true".equals(isFree);
            }
        }
    }


    /**
     * 鉴权不允许播放，处理过程如下：
     * 1. 隐藏各种loading view
     * 2. 通知外界鉴权失败信息
     *
     * @param pAuthState
     */
    private void onAuthFail(int pAuthState) {
        this.mAuthFail = true;

        hideLoading();
        hideLoadingPage();
        hidePreLoadingView();
        Logger.d(TAG, "onAuthFail: " + pAuthState);

        if (this.mPlayerListener != null) {
            this.mPlayerListener.onAuthFail(mSpecialCategoryContent, mCurVideoInfo, pAuthState);
        }
        dealAuthFailReport(pAuthState);
    }

    private void dealAuthFailReport(int pAuthState) {
        switch (pAuthState) {
            case 1:
                //鉴权失败
                reportError("1003004", "影片未授权");
                break;
            case 2:
                //无可用片源
                reportError("1003002", "没有可用的片源地址");
                break;
            case 3:
                //内容未到播放时间
                reportError("1003300", "内容未到可播放时间");
                break;
            case 5:
                //内容已过期
                reportError("1003301", "内容已过期");
                break;
            case 14:
                //内容未上线
                reportError("1002300", "影片未上线");
                break;
            // Token failures (kicked or expired) are passed to the listener by onAuthFail but are
            // deliberately not reported as errors here.
            case -101:
            case -100:
                //登录过期或异地登录
                break;
            default:
                //普通的鉴权失败
                reportError("1002001", "影片鉴权失败 authState: " + pAuthState);
                break;
        }

    }

    /**
     * 根据是否可用播放，处理播放操作
     *
     * @param beforePlayAd
     * @param playInfoV2
     */
    private void doPlayVideo(boolean beforePlayAd, PlayInfoV2 playInfoV2) {
        // Both fields are reset before authentication because updateTokenInfo may overwrite them
        // from the "statistic" and "import_id" keys. Moving this after dealAuthVideo would discard
        // those values.
        mIsFree = false; // 默认非免费，在鉴权时统计串中获取

        mImportId = playInfoV2.import_id; // 默认跟进节目id，在鉴权时获取

        // 先鉴权
        if (!dealAuthVideo(playInfoV2)) {
            // 鉴权失败，退出
            hideLoadingPage();
            hidePreLoadingView();

            // CDN access reports are only sent for the real playback request, never for the
            // request made before the pre-roll ad.
            if (!beforePlayAd) {
                this.reportCDNIF1AccessCMSReturnError(cdnAccessCMSUrl, true);
            }
            return;
        }

        // 鉴权通过后，检查播放地址是否有效，无效则重试、退出
        String videoUrl = playInfoV2.playUrl;
        if (TextUtils.isEmpty(videoUrl) || "null".equalsIgnoreCase(videoUrl)) {
            // 无效的播放地址
            Logger.e(TAG, "doPlayVideo videoUrl null, debug this!!");
            // When a retry is issued, the CDN error is reported as non-final (false). When no
            // retry is possible, the error notice is shown and the report is final (true).
            if (retryRequest(beforePlayAd, "请求返回成功，但是地址为空重试")) {
                if (!beforePlayAd) {
                    this.reportCDNIF1AccessCMSReturnError(cdnAccessCMSUrl, false);
                }
            } else {
                showErrorNotice("1003005");

                this.reportError("1003005", "doPlayVideo videoUrl null");
                if (!beforePlayAd) {
                    this.reportCDNIF1AccessCMSReturnError(cdnAccessCMSUrl, true);
                }
            }
            return;
        }

        if (!beforePlayAd) {
            this.reportCDNIF1AccessCMSSuccess(cdnAccessCMSUrl, cdnAccessCMSIp);
        }

        // Head, tail and interactive messages are refreshed before either the ad or the video
        // starts, so both paths see the current episode's data.
        updateTimeNode(playInfoV2);

        updateVodInteractiveMsgList(playInfoV2);

        if (beforePlayAd) {
            // 播放片头广告
            playAd(mIsFree ? false : true, isPreview());
        } else {
            // 真正的播放
            Logger.i(TAG, "doPlayVideo start to play: " + videoUrl);

            String cdn = "";
            // The "mgtv" location hint is used only when IsOtherCdn is 0 and videoType is 0.
            // Otherwise an empty cdn is passed.
            if (playInfoV2.IsOtherCdn == 0) {
                if (mCurVideoInfo.videoType == 0) {
                    // IsOtherCdn==0 && videoType==0时，使用mgtv进行location
                    cdn = "mgtv";
                }
            }

            playConvert(mIsUseP2p, cdn, videoUrl);
        }
    }

    /**
     * 更新交互消息数据
     *
     * @param result 鉴权返回的播放信息
     */
    private void updateVodInteractiveMsgList(PlayInfoV2 result) {
        this.mVodInteractiveMsgs.clear();

        this.mVodMsgCanShowFlags = null;

        if (result != null && result.interactiveMetaDataList != null && result.interactiveMetaDataList.size() > 0) {
            List<InteractiveMetaData> vodMetaDataList = result.interactiveMetaDataList;
            int size = 0; // 交互消息的有效个数（有些交互消息无效，抛弃不处理）
            for (InteractiveMetaData item : vodMetaDataList) {
                InteractiveMessage newMsg = InteractiveMessage.newFromVodMsg(item);
                if (newMsg != null) {
                    this.mVodInteractiveMsgs.add(newMsg);
                    ++size;
                }
            }
            // The flags array has one entry per accepted message, in the same order as
            // mVodInteractiveMsgs. It stays null when no message could be built.
            if (size > 0) {
                this.mVodMsgCanShowFlags = new boolean[size];
                setVodMessageCanShow(true);
            }
        }
    }

    /**
     * Does nothing while there are no interactive messages.
     */
    private void setVodMessageCanShow(boolean canShow) {
        if (this.mVodMsgCanShowFlags != null) {
            for (int i = 0; i < this.mVodMsgCanShowFlags.length; ++i) {
                this.mVodMsgCanShowFlags[i] = canShow;
            }
        }
    }

    private void updateTimeNode(PlayInfoV2 playInfoV2){
        // 开始处理片头片尾
        mVideoContentHead = -1;
        mVideoContentTail = -1;
        List<MediaTimeNode> timeNodes = new ArrayList<MediaTimeNode>();
        if(playInfoV2.mediaTimeNodeList != null && playInfoV2.mediaTimeNodeList.size() > 0) {
            timeNodes.addAll(playInfoV2.mediaTimeNodeList);
        }

        // Interactive metadata also becomes seek bar markers, added after the plain time nodes.
        if(playInfoV2.interactiveMetaDataList != null && playInfoV2.interactiveMetaDataList.size() > 0) {
            InteractiveMetaData metaData;
            for (Iterator<InteractiveMetaData> iterator = playInfoV2.interactiveMetaDataList.iterator(); iterator.hasNext(); ) {
                metaData = iterator.next();
                if (metaData != null) {
                    MediaTimeNode timeNode = metaData.toMediaTimeNode();
                    timeNodes.add(timeNode);
                }
            }
        }

        // The seek bar is only given new data when at least one node exists. Head and tail were
        // reset to -1 above in every case.
        if(timeNodes.size() > 0) {
            List timeNodeData = new ArrayList();
            List timeNodeDesc = new ArrayList();
            long temp = -1;
            int action;
            for (MediaTimeNode timeNode : timeNodes) {
                action = 0;
                temp = -1;
                // Type 1 marks the content head by its end time. Type 2 marks the tail by its
                // begin time. Type 3 is only a seek bar marker with action 0. Times arrive in
                // seconds, so an end of 90 gives 90000 ms. If several nodes share a type, the last
                // one wins for head or tail.
                if (1 == timeNode.type) {
                    temp = timeNode.end * 1000;
                    action = 1;
                    mVideoContentHead = temp;
                } else if (2 == timeNode.type) {
                    temp = timeNode.begin * 1000;
                    action = 2;
                    mVideoContentTail = temp;
                } else if (3 == timeNode.type) {
                    temp = timeNode.begin * 1000;
                }

                if (temp != -1) {
                    timeNodeData.add(temp);
                    timeNodeDesc.add(action);
                }
            }
            Logger.d(TAG, "updateTimeNode: " + " mVideoContentHead: " + mVideoContentHead + ", mVideoContentTail: " + mVideoContentTail);
            mSeekBar.setTimeNodeData(timeNodeData, timeNodeDesc);
        }
    }

    /**
     * 播放地址转换
     * no P2P --> GeneralUtils.getLocationUrl --> LocationObserver
     * P2P --> GeneralUtils.getP2PUrl --> LocationObserver.sendMessage(Message)
     */
    private void playConvert(boolean isUseP2p, String cdn, String videoUrl) {
        Logger.d(TAG, "playConvert isUseP2p: " + isUseP2p + ", videoUrl: " + videoUrl);
        // With P2P, the P2P URL goes to LocationObserver directly as message 200, skipping
        // getLocationUrl. If that URL is empty, proxyType falls back to original and the original
        // URL given to the observer is used.
        if (isUseP2p) {
            String url = GeneralUtils.getP2PUrl(mCurVideoInfo.videoId, 0, mCurVideoInfo.definition, videoUrl);
            Message msg = new Message();
            msg.what = 200;
            msg.arg1 = 0;
            msg.obj = url;

            // The start time is recorded for P2P timing and zeroed on the non-P2P path.
            mP2PStartTime = System.currentTimeMillis();

            if (TextUtils.isEmpty(url)) {
                proxyType = CDNReportHelper.ProxyType.PT_ORIGINAL;
                Logger.e(TAG, "获取P2P播放地址失败，使用原有播放地址：" + videoUrl);
                this.reportError("1004000", "获取P2P播放地址失败，使用原有播放地址：" + videoUrl);
            } else {
                Logger.d(TAG, "使用P2P播放");
                proxyType = CDNReportHelper.ProxyType.PT_P2P;
            }
            new LocationObserver(Looper.getMainLooper(), videoUrl).sendMessage(msg);
        } else {
            mP2PStartTime = 0;
            proxyType = CDNReportHelper.ProxyType.PT_ORIGINAL;
            GeneralUtils.getLocationUrl(mContext, formatPlayUrl(videoUrl), cdn, new LocationObserver(Looper.getMainLooper(), videoUrl));
        }
    }

    private String formatPlayUrl(String playUrl) {
        if (TextUtils.isEmpty(playUrl) || mCurVideoInfo.videoType != 0 || !AppFuncCfg.FUNCTION_VOD_ENABLE_M3U8) {
            return playUrl;
        }
        // Every ".ts" occurrence anywhere in the URL is replaced, e.g. ".../a.ts" becomes
        // ".../a.m3u8". This only happens for videoType 0 with the m3u8 switch on.
        return playUrl.replace(".ts", ".m3u8");
    }

    /**
     * 播放片头广告
     */
    private void playAd(boolean ispay, boolean ispreview) {
        if (mAdPlayerView != null) {
            hideLoadingPage();
            Logger.d(TAG, "go to play ad...");
            PlayerIntentParams params = new PlayerIntentParams();
            params.nns_videoInfo = mCurVideoInfo;
            params.nns_mediaIndexList = mCurVideoInfo.indexList;
            params.nns_index = mSpecialCategoryContent.video_index;
            mAdPlayerView.requestAdInfo(params, ispay, ispreview);
        }
    }

    /**
     * 播放暂停广告
     */
    private void playPauseAd() {
        if (mAdPlayerView != null) {
            mAdPlayerView.setVisibility(VISIBLE);
            mAdPlayerView.showPauseAd();
        }
    }

    private boolean isPlayingVideoAd() {
        return mAdPlayerView != null && (mAdPlayerView.getVisibility() == VISIBLE) && mAdPlayerView.isAdVideoViewVisible();
    }

    private boolean isPlayingPauseAd() {
        return mAdPlayerView != null && (mAdPlayerView.getVisibility() == VISIBLE) && mAdPlayerView.isAdPauseVisible();
    }

    private void hideAdView() {
        // Only hides while visible, so repeated calls do nothing.
        if (mAdPlayerView != null && mAdPlayerView.getVisibility() == VISIBLE) {
            Logger.d(TAG, "hideAdView");
            mAdPlayerView.setVisibility(INVISIBLE);
            mAdPlayerView.hidePauseAd();
        }
    }

    /**
     * 点击屏幕接口，用来实现暂停播放和开始播放
     */
    private void doPauseOrStartVideo() {
        // Pauses if the core is playing and starts otherwise. Toggling this way may show the pause
        // ad.
        boolean pause = mMediaPlayerCore.isPlaying();
        doPauseOrStartVideo(pause, true);
    }

    private void pauseVideo(boolean canPlayPauseAd) {
        doPauseOrStartVideo(true, canPlayPauseAd);
    }

    private void startVideo() {
        doPauseOrStartVideo(false, false);
    }

    /**
     * Seek bar status 2 is used for pause and 1 for playing. Starting always hides the ad view,
     * including a pause ad.
     */
    private void doPauseOrStartVideo(boolean pause, boolean canPlayPauseAd) {
        Logger.d(TAG, "doPauseOrStartVideo: " + (pause ? "pause" : "start"));
        if (pause) {
            mSeekBar.updatePlayStatus(2);
            mMediaPlayerCore.pause();
            if(canPlayPauseAd) {
                playPauseAd();
            }
            reportPlayState(4);
        } else {
            mSeekBar.updatePlayStatus(1);
            mMediaPlayerCore.start();
            hideAdView();
            reportPlayState(5);
        }
    }

    private void onUserSeekEnd(long pos) {
        mNoOprTick = 14;

        long newPos = pos;
        // Positions are in milliseconds. A drop within the last 10 s but more than 1 s before the
        // end snaps back to 10 s before the end. A drop within the last 1 s counts as reaching the
        // end. For example, with mDuration 600000, pos 595000 becomes 590000 and pos 599500
        // becomes 600000.
        if (pos >= mDuration - 10000 && pos < mDuration - 1000) {
            newPos = mDuration - 10000;
        } else if (pos >= mDuration - 1000) {
            newPos = mDuration;
        }
        Logger.d(TAG, "onUserSeekEnd new seekPos: " + newPos);
        mCurPlayPos = newPos;
        mLastPlayPos = mCurPlayPos;

        reportPlayState(6);
        ReportState.setStateStartTime(7);

        // A seek that lands exactly on the duration finishes playback instead of seeking. Only the
        // other branch sets isDragged and re-enables the interactive messages.
        if (mCurPlayPos == mDuration) {
            onPlayComplete();
        } else {
            this.isDragged = true;

            mMediaPlayerCore.seekTo((int) (mCurPlayPos));
            mMediaPlayerCore.start();

            setVodMessageCanShow(true);
        }
    }

    /**
     * 修改屏幕比例
     */
    private void changeScreenRatio(String screenRatio) {
        // The ratio is saved and shown in the menu before validation, so an unsupported value is
        // still stored. screenRatio must not be null.
        GlobalLogic.getInstance().setVideoLayoutRatio(screenRatio);
        mMenuView.setItemState(2, screenRatio);

        if (screenRatio.equals("16v9")) {
            mMediaPlayerCore.changeVideoLayoutTo16v9();
        } else if (screenRatio.equals("4v3")) {
            mMediaPlayerCore.changeVideoLayoutTo4v3();
        } else if (screenRatio.equals("235")) {
            mMediaPlayerCore.changeVideoLayoutTo2351();
        } else if (screenRatio.equals("default")) {
            mMediaPlayerCore.changeVideoLayoutToDefault();
        } else if (screenRatio.equals("full")) {
            mMediaPlayerCore.changeVideoLayoutToFullScreen();
        } else {
            Logger.e(TAG, "changeScreenRatio: " + screenRatio + ", not supported! debug this!!");
        }
    }

    private void enableJumpHeadOrTail(boolean enable) {
        // The global setting is written only when the value actually changes.
        if (mIsEnableJumpHeadOrTail != enable) {
            mIsEnableJumpHeadOrTail = enable;
            GlobalLogic.getInstance().setJumpVideoContentHeadAndTail(mIsEnableJumpHeadOrTail ? "enable" : "disable");
            // 设置值，记录用户操作
        }
    }

    private void changeMediaQuality(String quality) {
        // A request for the current definition is ignored, so nothing is stopped or reported.
        if (mCurVideoInfo.definition.equals(quality)) {
            Logger.i(TAG, "mChangeMediaQuality same quality: " + quality);
            return;
        }
        // 1. set value
        GlobalLogic.getInstance().setQuality(quality);
        // 2. update ui
        mMenuView.setVisibility(INVISIBLE);
        // 3. change quality
        mCurVideoInfo.definition = quality;
        // The resume point is kept in whole seconds, e.g. 125400 ms gives 125.
        mStartPlayTimeInSeconds = (int) (mCurPlayPos / 1000);
        // replay from pos
        showLoading();
        reportPlayState(8);
        mIsAutoPlay = false;

        mChangeCodeRateCategory = CDNReportHelper.ChangeCodeRateCategory.CHANGE_CODE_RATE;

        mChangeMediaQuality = true;

        ReportInfo.getInstance().updatePlaySrc("I6");

        // This play state is reported before the player is stopped. The restart then goes through
        // playVideo(false) with the quality switch flag set.
        reportPlayState(0);
        stopPlayer();
        playVideo(false);
    }

    /**
     * 切换播放模式，并保存切换后的播放模式
     */
    private void changePlayMode(String playMode) {
        // mPlayMode must be non-null here. The mode is saved per special id.
        if (!mPlayMode.equals(playMode)) {
            Logger.d(TAG, "changePlayMode: " + playMode);
            mPlayMode = playMode;
            GlobalLogic.getInstance().setSpecialPlayMode(mSpecialId, mPlayMode);
        }
    }
}
