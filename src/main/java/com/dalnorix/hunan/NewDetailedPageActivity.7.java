package com.dalnorix.hunan;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.config.DeviceInfo;
import com.dalnorix.core.domain.FilmListPageInfo;
import com.dalnorix.core.domain.PlayerIntentParams;
import com.dalnorix.core.domain.TimeMapList;
import com.dalnorix.core.domain.VideoIndex;
import com.dalnorix.core.domain.VideoInfo;
import com.dalnorix.core.domain.VideoScoreInfoOnUser;
import com.dalnorix.core.logic.GlobalEnv;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.logic.UserCPLLogic;
import com.dalnorix.core.utils.GeneralUtils;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.core.utils.Tools;
import com.dalnorix.hunan.interfaces.SuccessCallBack;
import com.dalnorix.hunan.service.CollectAndPlayListLogic;
import com.dalnorix.hunan.tcl.TCLSender;
import com.dalnorix.hunan.uilogic.ActivityAdapter;
import com.dalnorix.hunan.uilogic.CommonSender;
import com.dalnorix.hunan.widget.EpisodeMatrixView;
import com.dalnorix.hunan.widget.HotFilmViewV2;
import com.dalnorix.hunan.widget.ImageButtonV2;
import com.dalnorix.hunan.widget.NewDetailedView;
import com.dalnorix.hunan.widget.NewScoreDialog;
import com.dalnorix.hunan.widget.StarCollectView;
import com.dalnorix.hunan.widget.VarietyEpisodeMatrixView;
import com.dalnorix.mgtv.boss.webUrlBuilder;
import com.dalnorix.server.api.manage.ServerApiManager;

/**
 * Detail page for one video: shows its info and action buttons, and starts playback, collecting,
 * following, scoring and purchase from them.
 */
public class NewDetailedPageActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    protected static final String TAG = NewDetailedPageActivity.class.getSimpleName();
    private VideoInfo mVideoInfo;
    private TimeMapList timeMapList;
    private CollectAndPlayListLogic collectLogic;
    private ImageButtonV2 btnPlay;
    private ImageButtonV2 btnSelectEpisode;
    private ImageButtonV2 btnPreview;
    private ImageButtonV2 btnBuyVip;
    private NewDetailedView mDetaView;
    private String mediaQuality;
    private VideoScoreInfoOnUser mUserScore;
    private NewScoreDialog scoreDialog;
    private String recommend_type = "0000";
    private String packageId;
    private String buyVIPUrl;
    /**
     * A value of 1 means the user has not bought this video. The play, preview and button-layout
     * logic all branch on that value.
     */
    protected int userAuthState;
    private String is_charge = "0";
    private String tmpcategoryid = "";
    private EpisodeMatrixView episodeMatrixView = null;
    private HotFilmViewV2 hotView;
    /**
     * 0 means no episodes are locked, a positive value means some episodes are locked, and -1
     * means all are locked. refreshButtons and the episode matrix read it.
     */
    private int mLockPartialNumber = 0;
    private FilmListPageInfo filmListInfo;
    private boolean isFromOut = false;
    private StarCollectView starCollectView = null;
    private int currentResourceType = -1;//视频资源类型
    private String canPreview = "0";//是否可以试看   0-不可以试看；1-可以试看
    private boolean needShowVIPDialog;
    private boolean isExitApp = false;
    private boolean mFilmListHasElements;
    private boolean buyVipProcessed;
    private ImageView showMoreImgView;
    private VarietyEpisodeMatrixView varietyEpisodeMatrixView;

    /**
     * Shows and focuses the episode matrix only when the film list has at least one entry.
     * Otherwise the matrix is set INVISIBLE rather than GONE, so it still keeps its layout space.
     */
    private void loadFullScreenEpisodeMatrixView() {
        if (episodeMatrixView != null) {
            if (null != filmListInfo
                    && null != filmListInfo.getFilmInfo()
                    && filmListInfo.getFilmInfo().size() > 0) {
                episodeMatrixView.setVisibility(View.VISIBLE);
                episodeMatrixView.requestFocus();
            } else {
                Logger.i(TAG, "null == filmListInfo null == filmListInfo.getFilmInfo() || filmListInfo.getFilmInfo().size() <= 0");
                episodeMatrixView.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void loadSmallEpisodeMatrixView() {
        if (hotView != null) {
            hotView.setVisibility(View.GONE);
        }
        if (episodeMatrixView != null) {
            episodeMatrixView.setVisibility(View.VISIBLE);
        }
        //剧集列表展开小于20的情况，不显示“全部”
        if (showMoreImgView != null && null != mVideoInfo) {
            // The threshold is strict: with exactly 20 episodes the "全部" button stays hidden.
            if (mVideoInfo.indexCurrent > 20) {
                showMoreImgView.setVisibility(View.VISIBLE);
            } else {
                showMoreImgView.setVisibility(View.GONE);
            }
        }
    }

    private void loadHotFilmsView() {
    }

    private void loadStarCollectPage() {
        if (starCollectView != null) {
            Logger.i(TAG, "loadStarCollectPage");
            starCollectView.setVisibility(View.VISIBLE);
            starCollectView.requestFocus();
        }
    }

    private void processCollectOnClick(String tag) {
        showLoaddingDialog();

        // The loading dialog is already up before this step, so each collect or follow call is
        // given a callback. Only adding a collect copies packageId onto the video and sends the
        // favourite report.
        if (ActivityAdapter.STR_NEWDETAILED_COLLECT.equals(tag)) {
            mVideoInfo.packageId = packageId;
            collectLogic.addCollect(addCollectCallBack, mVideoInfo);
            FavReport();
        } else if (ActivityAdapter.STR_NEWDETAILED_UNCOLLECT.equals(tag)) {
            collectLogic.delCollect(delCollectCallBack, mVideoInfo.videoId);
        } else if (ActivityAdapter.STR_NEWDETAILED_TRACEPLAY.equals(tag)) {
            collectLogic.addTracePlay(addTracePlayCallBack, mVideoInfo);
        } else if (ActivityAdapter.STR_NEWDETAILED_UNTRACEPLAY.equals(tag)) {
            collectLogic.delTracePlay(delTracePlayCallBack, mVideoInfo.videoId, mVideoInfo);
        }
    }

    private void processPlayButtonOnClick() {
        // On JLLT devices an unbought video cannot be played, not even as a preview. The user only
        // gets the dialog.
        if ((userAuthState == 1) && DeviceInfo.isJLLT()) {
            showDialog("此影片您暂未订购，请到营业厅订购。");
            return;
        }
        PlayerIntentParams playerInfo = new PlayerIntentParams();
        Intent intent;
        int mLastIndex = UserCPLLogic.getInstance().GetLastPlayRecord(mVideoInfo.videoId);

        // A negative value means there is no usable play record, so playback starts at the first
        // index.
        if (mLastIndex < 0) {
            mLastIndex = 0;
        }

        boolean isFinished = UserCPLLogic.getInstance().isEpisodeFinished(mVideoInfo.videoId, mLastIndex);
        Logger.i(TAG, "isEpisodeFinished=" + isFinished);
        // The preview check runs before the finished check. An unbought video with preview always
        // starts at the first film-list entry, whatever the play history says.
        if (1 == userAuthState && "1".equals(canPreview)) {//未购买且有试看
            if (null != filmListInfo && null != filmListInfo.getFilmInfo() && filmListInfo.getFilmInfo().size() > 0) {
                mLastIndex = ((VideoIndex) filmListInfo.getFilmInfo().get(0)).index;
            } else {
                mLastIndex = 0;
            }
        } else if (isFinished) {//播放完成
            // After a finished episode, playback moves to the next index only if that index is in
            // indexList. If it is not, playback wraps to index 0. For example, indexes 0 to 9 with
            // 9 finished gives 10, which is not found, so playback starts at 0.
            int nextIndex = mLastIndex;
            nextIndex++;
            Logger.i(TAG, "nextIndex=" + nextIndex);
            if (null != mVideoInfo && null != mVideoInfo.indexList && mVideoInfo.indexList.size() > 0) {
                boolean hasFound = false;
                for (int i = 0, size = mVideoInfo.indexList.size(); i < size; ++i) {
                    if (mVideoInfo.indexList.get(i).index == nextIndex) {
                        hasFound = true;
                        mLastIndex = nextIndex;
                        break;
                    }
                }
                if (!hasFound) {
                    mLastIndex = 0;
                }
            }
        }

        // Indexes are zero-based and the title is one-based, so index 4 is shown as episode "5".
        String subfix_title = String.format(ActivityAdapter.STR_NEWDETAILED_SUBINDEX_FORMAT, String.valueOf(mLastIndex + 1));
        Logger.i(TAG, "jpz====>>processPlayButtonOnClick()lastPlayedIndex = " + mLastIndex + " subfix_title = " + subfix_title);
        playerInfo.nns_index = mLastIndex;
        playerInfo.subfix_title = subfix_title;
        playerInfo.nns_videoInfo = mVideoInfo;
        playerInfo.nns_videoInfo.packageId = packageId;
        playerInfo.nns_mediaIndexList = filmListInfo.getFilmInfo();
        playerInfo.nns_timeMap = timeMapList;
        playerInfo.nns_videoInfo.is_charge = is_charge;
        playerInfo.nns_videoInfo.is_trylook = canPreview;
        playerInfo.nns_videoInfo.vip_id = "";
        playerInfo.nns_videoInfo.categoryId = tmpcategoryid;
        playerInfo.lockPartialNumber = mLockPartialNumber;
        // A null recommend_type leaves the video's existing is_recommend value unchanged.
        if (null != recommend_type) {
            playerInfo.nns_videoInfo.is_recommend = recommend_type;
        }
        Logger.i(TAG, "recommend_type=" + recommend_type);
        // The quality is chosen for the index that was finally selected, not for the raw play
        // record.
        String quality = this.getMediaQuality(playerInfo.nns_index);
        Logger.i(TAG, "quality=" + quality);
        playerInfo.mediaQuality = quality;

        if (isFromOut) {
            playerInfo.out_play = Tools.getOutPlayOriginal() + "-1";
        }

        Logger.i(TAG, "playerInfo.out_play=" + playerInfo.out_play);
        intent = new Intent().setClass(NewDetailedPageActivity.this, ActivityAdapter.getInstance().getMPlayer());
        intent.putExtra(ActivityAdapter.getInstance().MPlayer_INTENT_EXIT_APP, isExitApp);
        intent.putExtra(ActivityAdapter.getInstance().MPlayer_INTENT_FLAG, playerInfo);
        Logger.i(TAG, "onItemClick to mPlayer");
        // Keeps the player out of the recent-apps list.
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        String specialKey = getIntent().getStringExtra("SpecialKey");
        Logger.i(TAG, "specialKey:" + specialKey + " userAuthState:" + userAuthState);
        intent.putExtra("SpecialKey", specialKey);

        // The preview-time ratio and purchase URL go to the player only for unbought videos, so
        // the player can limit playback and offer the purchase.
        if (userAuthState == 1) {
            //未购买时向播放页传递试看时长比例和购买地址
            intent.putExtra("freePlayTime", Long.valueOf(GlobalEnv.getInstance().getFreePlaTimePercent()));
            intent.putExtra("buyVIPUrl", buyVIPUrl);
        }
        startActivity(intent);
        MangGuoSpecialReport();
    }

    private void processPlayZhuiJu() {
        // The generic play-record broadcast is sent first, then the follow broadcast with the same
        // episode data.
        processGeneralAddTracyPlayRecord();

        Intent intent2 = new Intent();
        intent2.setAction("com.tv.follow");
        intent2.putExtra("srcApp", "com.dalnorix.hunan");
        intent2.putExtra("videoId", mVideoInfo.videoId);
        intent2.putExtra("videoName", mVideoInfo.name);
        intent2.putExtra("videoImgUrl", mVideoInfo.imgSmallUrl);
        setMediaQuality();
        if (null != mVideoInfo.indexList && mVideoInfo.indexList.size() > 0) {
            // Only the first entry of indexList is used. If none of its media types matches
            // mediaQuality (compared ignoring case), no episodeId extra is sent.
            for (int i = 0; i < mVideoInfo.indexList.get(0).mediaInfo.size(); ++i) {
                if (mVideoInfo.indexList.get(0).mediaInfo.get(i).type.equalsIgnoreCase(mediaQuality)) {
                    intent2.putExtra("episodeId", mVideoInfo.indexList.get(0).mediaInfo.get(i).media_id);
                    break;
                }
            }
            intent2.putExtra("episodeName", mVideoInfo.indexList.get(0).name);
            intent2.putExtra("episodeCount", mVideoInfo.indexCount);
            intent2.putExtra("currentPosition", 0);
            intent2.putExtra("definition", mediaQuality);
            // timeLen must be a decimal integer string of seconds. The broadcast carries
            // milliseconds, so 2700 becomes 2700000.
            int value = Integer.valueOf(mVideoInfo.timeLen);
            intent2.putExtra("duration", value * 1000);

            sendBroadcast(intent2);
        } else {
            Logger.e("get mVideoInfo.indexList is null");
        }
    }

    // 发送添加播放记录的广播
    private void processGeneralAddTracyPlayRecord() {
        setMediaQuality();
        Intent intent = new Intent();
        intent.setAction(GeneralUtils.getIntentAction(this));
        intent.putExtra("cmd_ex", "add_ traceplay");

        intent.putExtra("videoId", mVideoInfo.videoId);
        intent.putExtra("videoName", mVideoInfo.name);
        intent.putExtra("videoImgUrl", mVideoInfo.imgSmallUrl);
        intent.putExtra("flag_action_from_mgtv", true);
        if (null != mVideoInfo.indexList && mVideoInfo.indexList.size() > 0) {
            for (int i = 0; i < mVideoInfo.indexList.get(0).mediaInfo.size(); ++i) {
                if (mVideoInfo.indexList.get(0).mediaInfo.get(i).type.equalsIgnoreCase(mediaQuality)) {
                    intent.putExtra("episodeId", mVideoInfo.indexList.get(0).mediaInfo.get(i).media_id);
                    break;
                }
            }
            intent.putExtra("episodeName", mVideoInfo.indexList.get(0).name);
            intent.putExtra("episodeCount", mVideoInfo.indexCount);
            intent.putExtra("currentPosition", 0);
            intent.putExtra("definition", mediaQuality);
            int value = Integer.valueOf(mVideoInfo.timeLen);
            intent.putExtra("duration", value * 1000);
            sendBroadcast(intent);
        } else {
            Logger.e("get mVideoInfo.indexList is null");
        }
    }

    private void processBuyOnClick() {
        String URL;
        // A logged-in user goes straight to purchase. A logged-out user is sent to login first,
        // and needShowVIPDialog is set so the VIP prompt can follow afterwards.
        if (GlobalLogic.getInstance().isUserLogined()) {
            URL = webUrlBuilder.getBuyUrl(buyVIPUrl);
            Logger.i(TAG, "processBuyOnClick buyVIPUrl:" + buyVIPUrl);
            needShowVIPDialog = false;
        } else {
            URL = webUrlBuilder.getLoginUrl();
            Logger.i(TAG, "processBuyOnClick isUserLogined:" + buyVIPUrl);
            needShowVIPDialog = true;
        }
        Logger.i(TAG, "processBuyOnClick url:" + URL);
        Bundle data = new Bundle();
        data.putString("URL", URL);
        setUrl(URL);
        data.putString("packageName", getPackageName());
        data.putString("ActivityName", App.getActivityName(NewDetailedPageActivity.this));
        // hasDialog is set before the dialog is shown.
        hasDialog = true;
        showDialog(3, data);
    }

    private void processBuyOnClickV2() {
        startLoginOrPurchaseProcess();
    }

    private void processPlayScore() {
        scoreDialog = new NewScoreDialog(this, R.style.dialogNoTitle);
        String tempStr = mUserScore.count;
        // The score count may come back as the literal string "null"; it is shown as 0 just like a
        // real null.
        if (null == tempStr || "null".equals(tempStr)) {
            tempStr = "0";
        }

        String scoreStr = String.format(
                ActivityAdapter.STR_NEWDETAILED_RATINGS_FORMAT, tempStr);

        // The dialog always starts at a fixed score of 6, whatever the user scored before.
        int score = 6;
        scoreDialog.setScoreInfo(score, scoreStr);
        scoreDialog.show();
        scoreDialog.setOnScoreOkListener(new MOnScoreOkListener());
    }

    private void processDelSingleTracyPlay() {
        if (null == mVideoInfo.videoId) {
            return;
        }
        String videoID = mVideoInfo.videoId;
        Context appContext = App.getInstance().getApplicationContext();
        TCLSender.sendDelSingleTracePlayBroadcast(appContext, videoID, "");
        CommonSender.sendDelSingleCollectBroadcast(appContext,
                videoID, "2", "", "");
    }

    /**
     * Token states are acted on only for a logged-in user. "kicked" always shows the dialog, while
     * "expired" shows it only when state is non-zero.
     */
    private void processTokenStatus(int state, String status) {
        if (!TextUtils.isEmpty(status) && GlobalLogic.getInstance().isUserLogined()) {
            if (status.equals("kicked")) {
                showTokenDialog(20001, false);
            } else if (status.equals("expired") && state != 0) {
                showTokenDialog(20000, false);
            }
        }
    }

    /**
     * Chooses which action buttons are visible and where D-pad focus goes. The choice depends on
     * purchase state, device, resource type, preview and lock count.
     */
    private void refreshButtons() {
        boolean isVisible = false;
        if (1 != userAuthState) {
            // 已购买：按资源类型显示播放或选集按钮
            boolean buyVipVisible = btnBuyVip.getVisibility() == View.VISIBLE;
            // The matrix is redrawn only when its lock count differs from the current one, which
            // avoids redrawing on every refresh.
            if (AppFuncCfg.FUNCTION_NEW_FEATURE_41 && episodeMatrixView != null
                    && episodeMatrixView.getVisibility() == View.VISIBLE
                    && episodeMatrixView.getLockPartialNumber() != mLockPartialNumber) {
                episodeMatrixView.setLockPartialNumber(mLockPartialNumber);
                episodeMatrixView.redrawView();
            }
            // On FJYD devices a bought video always shows the select-episode button, whatever the
            // resource type.
            if (DeviceInfo.isFJYD()) {
                btnSelectEpisode.setVisibility(View.VISIBLE);
                btnPlay.setVisibility(View.GONE);
                btnBuyVip.setVisibility(View.GONE);
                if (mDetaView != null) {
                    mDetaView.setNextDownId(btnSelectEpisode.getId());
                }
                if (mFilmListHasElements && hotView != null) {
                    hotView.setFocusUpId(btnSelectEpisode.getId());
                }
                // Focus moves to the select button only when neither episode matrix is on screen.
                // This keeps focus from being taken away from the open list.
                if (episodeMatrixView != null && episodeMatrixView.getVisibility() != View.VISIBLE
                        && varietyEpisodeMatrixView != null && varietyEpisodeMatrixView.getVisibility() != View.VISIBLE
                        && buyVipVisible) {
                    btnSelectEpisode.requestFocus();
                    if (hotView != null) {
                        hotView.setFocusUpId(btnSelectEpisode.getId());
                    }
                }
            } else if (currentResourceType == 1) {
                btnPlay.setVisibility(View.VISIBLE);
                btnBuyVip.setVisibility(View.GONE);
                btnSelectEpisode.setVisibility(View.GONE);
                btnPreview.setVisibility(View.GONE);
                if (mDetaView != null) {
                    mDetaView.setNextDownId(btnPlay.getId());
                }
                if (mFilmListHasElements && hotView != null) {
                    hotView.setFocusUpId(btnPlay.getId());
                }
                if (buyVipVisible) {
                    btnPlay.requestFocus();
                    if (hotView != null) {
                        hotView.setFocusUpId(btnPlay.getId());
                    }
                }
            } else {
                btnSelectEpisode.setVisibility(View.VISIBLE);
                btnPlay.setVisibility(View.GONE);
                btnBuyVip.setVisibility(View.GONE);
                btnPreview.setVisibility(View.GONE);
                if (mDetaView != null) {
                    mDetaView.setNextDownId(btnSelectEpisode.getId());
                }
                if (mFilmListHasElements && hotView != null) {
                    hotView.setFocusUpId(btnSelectEpisode.getId());
                }
                if (episodeMatrixView != null && episodeMatrixView.getVisibility() != View.VISIBLE
                        && varietyEpisodeMatrixView != null && varietyEpisodeMatrixView.getVisibility() != View.VISIBLE
                        && buyVipVisible) {
                    btnSelectEpisode.requestFocus();
                    if (hotView != null) {
                        hotView.setFocusUpId(btnSelectEpisode.getId());
                    }
                }
            }
        } else {
            // 未购买：显示购买按钮，再按试看、部分锁定、全部锁定切换其他按钮
            boolean buyVipVisible = btnBuyVip.getVisibility() == View.VISIBLE;
            btnBuyVip.setVisibility(View.VISIBLE);
            // When this feature flag is off, only the buy button is made visible and no other
            // button changes.
            if (AppFuncCfg.FUNCTION_NEW_FEATURE_41) {
                boolean needSetFocus;
                // needSetFocus stays true only when no episode matrix or star view is showing.
                // Moving focus while one of them is open would pull the user out of it.
                if (episodeMatrixView != null && episodeMatrixView.getVisibility() == View.VISIBLE) {
                    if (episodeMatrixView.getLockPartialNumber() != mLockPartialNumber) {
                        episodeMatrixView.setLockPartialNumber(mLockPartialNumber);
                        episodeMatrixView.redrawView();
                    }
                    needSetFocus = false;
                } else {
                    needSetFocus = true;
                }
                if (varietyEpisodeMatrixView != null && varietyEpisodeMatrixView.getVisibility() == View.VISIBLE) {
                    needSetFocus = false;
                }
                if (starCollectView != null && starCollectView.getVisibility() == View.VISIBLE) {
                    needSetFocus = false;
                }
                if ("1".equals(canPreview)) {
                    btnPlay.setVisibility(View.GONE);
                    btnSelectEpisode.setVisibility(View.GONE);
                    // If the preview button was already visible and the buy button was too, this
                    // is a repeat refresh. isVisible then suppresses requestFocus so focus is not
                    // moved again.
                    if (btnPreview.getVisibility() != View.VISIBLE) {
                        btnPreview.setVisibility(View.VISIBLE);
                    } else {
                        isVisible = buyVipVisible;
                    }
                    // Pointing left focus at the button itself stops D-pad left from leaving it.
                    btnPreview.setNextFocusLeftId(btnPreview.getId());
                    if (mFilmListHasElements && hotView != null) {
                        hotView.setFocusUpId(btnPreview.getId());
                    }
                    if (mDetaView != null) {
                        mDetaView.setNextDownId(btnPreview.getId());
                    }
                    Logger.i(TAG, "canPreview needSetFocus=" + needSetFocus + " isVisible=" + isVisible);
                    if (needSetFocus && !isVisible) {
                        btnPreview.requestFocus();
                    }
                } else if (mLockPartialNumber > 0 && 1 != currentResourceType) {
                    btnPlay.setVisibility(View.GONE);
                    btnPreview.setVisibility(View.GONE);
                    if (btnSelectEpisode.getVisibility() != View.VISIBLE) {
                        btnSelectEpisode.setVisibility(View.VISIBLE);
                    } else {
                        isVisible = buyVipVisible;
                    }
                    btnSelectEpisode.setNextFocusLeftId(btnSelectEpisode.getId());
                    if (mFilmListHasElements && hotView != null) {
                        hotView.setFocusUpId(btnSelectEpisode.getId());
                    }
                    if (mDetaView != null) {
                        mDetaView.setNextDownId(btnSelectEpisode.getId());
                    }
                    Logger.i(TAG, "btnSelectEpisode needSetFocus=" + needSetFocus + " isVisible=" + isVisible);
                    if (needSetFocus && !isVisible) {
                        btnSelectEpisode.requestFocus();
                    }
                } else if (-1 == mLockPartialNumber && 1 != currentResourceType) {
                    btnPlay.setVisibility(View.GONE);
                    btnSelectEpisode.setVisibility(View.GONE);
                    btnPreview.setVisibility(View.GONE);
                    Logger.i(TAG, "btnBuyVip needSetFocus=" + needSetFocus + " isVisible=" + buyVipVisible);
                    // buyVipVisible is used directly here, so focus goes to the buy button only on
                    // the refresh that first shows it.
                    if (needSetFocus && !buyVipVisible) {
                        btnBuyVip.requestFocus();
                    }
                    if (mFilmListHasElements && hotView != null) {
                        hotView.setFocusUpId(btnBuyVip.getId());
                    }
                    if (mDetaView != null) {
                        mDetaView.setNextDownId(btnBuyVip.getId());
                    }
                    btnBuyVip.setNextFocusLeftId(btnBuyVip.getId());
                }
            }
        }
    }

    private void refreshBuyButton(int authority) {
        Logger.i(TAG, "refreshBuyButton authority=" + authority);
        // Authority 1 keeps the buy button, and only JLLT relabels the play button. Any other
        // value hides the buy button.
        if (authority == 1) {
            if (DeviceInfo.isJLLT()) {
                btnPlay.setText(ActivityAdapter.STR_NEWDETAILED_PLAY_BTN_TEXT);
            }
        } else {
            btnPlay.setText(ActivityAdapter.STR_NEWDETAILED_PLAY_BTN_TEXT);
            btnBuyVip.setVisibility(View.GONE);
            Logger.i(TAG, "refreshBuyButton buyVipProcessed=" + buyVipProcessed);
            // Consumed once: after a purchase flow, the button layout is rebuilt a single time and
            // the flag is cleared.
            if (buyVipProcessed) {
                initButtonVisible();
                buyVipProcessed = false;
            }
        }
    }

    private SuccessCallBack<Void> addTracePlayCallBack;

    private SuccessCallBack<Void> delTracePlayCallBack;

    private SuccessCallBack<Void> addCollectCallBack;

    private SuccessCallBack<Void> delCollectCallBack;

    /**
     * Sends the chosen score to the server. The listener keeps the score so it can be used when
     * the result comes back, and a loading dialog stays up while the request runs.
     */
    class MOnScoreOkListener implements NewScoreDialog.OnScoreOkListener {
        @Override
        public void onScoreOk(int score) {
            MISccmsApiSetVideoScoreTaskListener temp = new MISccmsApiSetVideoScoreTaskListener();
            temp.setUser_score(score);
            ServerApiManager.i().APISetVideoScore(mVideoInfo.categoryId,
                    mVideoInfo.videoId, mVideoInfo.videoType, score, temp);
            Logger.i(TAG, "MOnScoreOkListener  onScoreOk score:" + score);

            showLoaddingDialog();
        }
    }
}
