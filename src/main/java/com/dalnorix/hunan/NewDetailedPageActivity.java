package com.dalnorix.hunan;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.config.DeviceInfo;
import com.dalnorix.core.domain.CollectListItem;
import com.dalnorix.core.domain.FilmListPageInfo;
import com.dalnorix.core.domain.MediaAssetsInfo;
import com.dalnorix.core.domain.MetadataInfo;
import com.dalnorix.core.domain.StarInfo;
import com.dalnorix.core.domain.StarInfoCollect;
import com.dalnorix.core.domain.TimeMapList;
import com.dalnorix.core.domain.UserAuth;
import com.dalnorix.core.domain.VideoInfo;
import com.dalnorix.core.domain.VideoScoreInfoOnUser;
import com.dalnorix.core.epgapi.params.GetUserAuthV2Params;
import com.dalnorix.core.exception.ApplicationException;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.core.utils.ToastUtil;
import com.dalnorix.hunan.interfaces.ErrorCallBack;
import com.dalnorix.hunan.interfaces.SuccessCallBack;
import com.dalnorix.hunan.service.CollectAndPlayListLogic;
import com.dalnorix.hunan.service.DetailedsLogic;
import com.dalnorix.hunan.uilogic.ActivityAdapter;
import com.dalnorix.hunan.uilogic.AppRecevier;
import com.dalnorix.hunan.widget.EpisodeMatrixView;
import com.dalnorix.hunan.widget.HotFilmViewV2;
import com.dalnorix.hunan.widget.ImageButtonV2;
import com.dalnorix.hunan.widget.MyPorgressDialog;
import com.dalnorix.hunan.widget.NewDetailedMoviePoster;
import com.dalnorix.hunan.widget.NewDetailedView;
import com.dalnorix.hunan.widget.NewScoreDialog;
import com.dalnorix.hunan.widget.NewScoreView;
import com.dalnorix.hunan.widget.PlayBill;
import com.dalnorix.hunan.widget.StarCollectView;
import com.dalnorix.hunan.widget.VarietyEpisodeMatrixView;
import com.dalnorix.hunan.widget.WebDialogBase;
import com.dalnorix.jsdx.GetJSDXTokenId;
import com.dalnorix.jsdx.JSDXResultSave;
import com.dalnorix.mgtv.boss.webUrlBuilder;
import com.dalnorix.server.api.manage.ServerApiManager;
import com.dalnorix.system.provider.FJYDTokenErrorBroadcastTools;
import com.dalnorix.ui.UITools;

import java.util.ArrayList;
import java.util.List;

public class NewDetailedPageActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener
{

    private static final int TOTAL_SMALL_EPISODE_VIEW_NUM = 20;
    private static final int DEFAULT_BUTTON_WIDTH = 115;
    private static final int DEFAULT_BUTTON_HEIGHT = 52;
    private static final int DEFAULT_FONT_SIZE = 18;

    private static final String NUMBER_EPISODE_UI_STYLE = "0";
    public static final String POSTER_EPISODE_UI_STYLE = "m1";
    public static final String DESCRIPTION_EPISODE_UI_STYLE = "m2";
    public static final String DESCRIPTION_EPISODE_M3_UI_STYLE = "m3";

    private int uiStyle;
    private TimeMapList timeMapList;

    private View seperatorLinearLayout;

    private LinearLayout btnChoiceViewLinearLayout;
    private LinearLayout detailPageContentLinearLayout;
    private RelativeLayout dataContent;
    private LinearLayout detailPageRootLinearLayout;
    private LinearLayout fullScreenMatrixViewLinearLayout;
    private boolean exitToMain = false;

    private static NewDetailedPageActivity mNewDetailedPageActivity;

    public static final String INTENT_VIDEO_ID = "videoId";
    public static final String INTENT_VIDEO_TYPE = "videoType";
    public static final String INTENT_UI_STYLE = "uiStyle";
    /**
     * Callers must send this key string exactly as written; changing its spelling stops the extra
     * from being read.
     */
    public static final String INTENT_UI_EXIT_TO_MAIN = "exitToMian";

    private boolean isFromOut = false;
    private String videoIndex;
    private String videoId;
    private String episodeId;
    private String packageId;
    private String categoryid;
    private String categoryname;
    private String timePlay;
    private String identifierType;
    private DetailedsLogic detailed;
    private CollectAndPlayListLogic collectLogic;
    private NewDetailedView mDetaView;
    private MediaAssetsInfo mAssetInfo;
    private MetadataInfo mMetadataInfo;
    private VideoInfo mVideoInfo;
    private FilmListPageInfo filmListInfo;
    private ImageButtonV2 btnBuyVip;
    private ImageButtonV2 btnBuyEpisode;
    private ImageButtonV2 btnSelectEpisode;
    private ImageButtonV2 btnPreview;
    private ImageButtonV2 btnPlay;
    private ImageButtonV2 btnStarCollect;
    private ImageButtonV2 btnCollect;
    private ImageButtonV2 btnRecommend;
    private NewScoreDialog scoreDialog;
    private NewScoreView layoutScore;
    private NewDetailedMoviePoster moviePoster = null;
    boolean haveHD = false;
    boolean haveSTD = false;
    /**
     * Defaults kept until detail data replaces them.
     */
    private String recommend_type = "0000";
    private String is_charge = "0";
    private String vip_id = "-1";
    private VideoScoreInfoOnUser mUserScore;
    private String buyVIPUrl;
    private String tmppackageid = "";
    private String tmpcategoryid = "";

    private EpisodeMatrixView episodeMatrixView = null;

    /**
     * Labels and format strings. Each %s takes a number as text, so "5" gives 第5集, 已有5人评价, 更新至5集
     * or 共5集.
     */
    private String str_share = "推荐";
    private String str_playlist = "选集";
    private String str_buy_vip = "开通VIP";
    private String str_buy = "购买";
    private String str_subindex_format = "第%s集";
    private String str_ratings_format = "已有%s人评价";
    private String str_update_info_format = "更新至%s集";
    private String str_total_episode_info_format = "共%s集";

    /**
     * Role prefixes shown before names; each ends in a full-width colon.
     */
    private String str_actor = "主演：";
    private String str_host = "主持：";
    private String str_director = "导演：";
    private String str_artist = "艺人：";
    private boolean toMainActivity;

    private int mLockPartialNumber = 0;

    private boolean isViewInitCompleted = false;

    private static final int MAX_NEWDETAILED_VIEW_WIDTH = 875;
    private static final int MAX_FULL_SCREEN_EPISODE_VIEW_WIDTH = 1100;
    private static final int MAX_FULL_SCREEN_EPISODE_VIEW_HEIGHT = 800;
    private static final int MAX_SMALL_EPISODE_VIEW_WIDTH = 1100;
    private static final int MAX_SMALL_EPISODE_VIEW_HEIGHT = 180;
    private LinearLayout fullScreenEpisodeLienarLayout;
    private VarietyEpisodeMatrixView varietyEpisodeMatrixView;
    private AppRecevier appRecevier;
    private HotFilmViewV2 hotView;
    private int currGetHotId;

    private StarCollectView starCollectView = null;
    private boolean isActive;

    private int currentResourceType = -1;

    private String canPreview = "0";
    private String tempVideoId;
    private String audienceNumStr;
    private TextView audienceNumTextView;
    private static final int MIN_AUDIENCE_NUMBER = 10000;
    private ImageView showMoreImgView;
    private String mediaQuality;
    /**
     * Starts at zero.
     */
    private int lockPartialNum = 0;
    private String qualityCanPlay = "";

    private PlayBill poster;

    private boolean isVideoInfoOk;
    private boolean isUserScoreOk;
    private boolean isStarCollectOk = false;
    private boolean isGetVideoInfo;
    private boolean isGetAssetsInfo;
    private boolean isGetTVInfo;
    private boolean isGetIndexList;
    private boolean isGetuserAuthState;

    private boolean isShowDialog;

    private GetCommonVideoIdCallback mCallback = null;

    /**
     * Shared failure handler for collect, uncollect and episode requests. It always dismisses the
     * loading dialog first.
     */
    private ErrorCallBack mErrorCallBack = new ErrorCallBack()
    {

        @Override
        public void getDataError(String parameter, int errCode)
        {
            dismissLoaddingDialog();
            Logger.i(TAG, getApiTimeFormatString(false, "运行详情页收藏，取消收藏或剧集请求接口！" + "onError"));

            // A collect or uncollect failure clears isCollectRun so another request can start,
            // shows a toast, and reports 1002010 without a dialog. Any other failure shows error
            // dialog 11 with code 1002008.
            if (ActivityAdapter.STR_NEWDETAILED_COLLECT_FAILED.equals(parameter)
                || ActivityAdapter.STR_NEWDETAILED_UNCOLLECT_FAILED.equals(parameter))
            { // 收藏，取消收藏时，请求接口失败。
                Logger.i(TAG, getApiTimeFormatString(false, parameter + " onErrorCallback"));
                isCollectRun = false;
                UITools.ShowCustomToast(NewDetailedPageActivity.this, parameter);
                ApplicationException appException = new ApplicationException(NewDetailedPageActivity.this, "1002010");
                appException.setShowDialog(false);
                appException.start();
            }
            else
            {
                Logger.i(TAG, getApiTimeFormatString(false, 11 + " onErrorCallback"));
                showErrorDialog(11, "1002008");
            }
        }
    };
    /**
     * Guards against starting a collect request while one is still running; the failure path in
     * mErrorCallBack clears it.
     */
    private boolean isCollectRun = false; // 收藏是否已经在运行。
    private int mLastFocusedID = -1;

    /**
     * This differs from userAuthCallBack. The buy button is refreshed before the FJYD state 3
     * check, dismissLoaddingDialog is used, focus may move to play, and state 1 opens the VIP
     * purchase for a logged-in user.
     */
    private SuccessCallBack<UserAuth> userAuthCallBack1 = new SuccessCallBack<UserAuth>()
    {

        @Override
        public void getDataSuccess(UserAuth data)
        {
            buyVIPUrl = data.getOrder_url();
            userAuthState = data.getState();
            // This runs even when state 3 is about to close the page.
            refreshBuyButton(userAuthState);
            isGetuserAuthState = true;
            dismissLoaddingDialog();
            if (AppFuncCfg.FUNCTION_ENABLE_FJYD_AUTHERTICATION)
            {
                if (userAuthState == 3)
                {
                    // Asks for a token refresh before closing the page.
                    FJYDTokenErrorBroadcastTools.sendRefreshTokenBroadcastToTMApk();
                    finish();
                }
                else
                {
                    if (userAuthState != 1)
                    {
                        // Focus moves to play only when the episode matrix is absent or hidden, so
                        // an open matrix keeps its focus.
                        if ((episodeMatrixView == null) || (episodeMatrixView.getVisibility() != View.VISIBLE))
                        {
                            btnPlay.requestFocus();
                        }

                        Intent intent = new Intent();
                        intent.setAction("com.dalnorix.hunan.logic_event.user_cpl");
                        intent.putExtra("Cmd", "com.dalnorix.hunan.cmd.user_auth_success");
                        intent.putExtra("VideoId", videoId);

                        Logger.i(TAG, "getDataSuccess userAuth1 ok");
                        LocalBroadcastManager.getInstance(App.getInstance().getApplicationContext()).sendBroadcast(intent);
                    }
                    else
                    {
                        // State 1 starts the VIP purchase only for a logged-in user; otherwise
                        // nothing happens.
                        if ((1 == userAuthState) && (GlobalLogic.getInstance().isUserLogined()))
                        {
                            onClick(btnBuyVip);
                        }
                    }
                }
            }
            else
            {
                if (userAuthState != 1)
                {
                    if (episodeMatrixView == null || episodeMatrixView.getVisibility() != View.VISIBLE)
                    {
                        btnPlay.requestFocus();
                    }

                    Intent intent = new Intent();
                    intent.setAction("com.dalnorix.hunan.logic_event.user_cpl");
                    intent.putExtra("Cmd", "com.dalnorix.hunan.cmd.user_auth_success");
                    intent.putExtra("VideoId", videoId);

                    // Same broadcast as the FJYD branch, sent for every state except 1.
                    Logger.i(TAG, "getDataSuccess userAuth1 ok");
                    LocalBroadcastManager.getInstance(App.getInstance().getApplicationContext()).sendBroadcast(intent);
                }
                else
                {
                    if ((1 == userAuthState) && (GlobalLogic.getInstance().isUserLogined()))
                    {
                        onClick(btnBuyVip);
                    }
                }
            }

        }

        // Failures are ignored, so userAuthState and isGetuserAuthState keep their earlier values.
        public void getDataError(String statusCode, int code)
        {
        }

    };
    protected int userAuthState;
    /**
     * Handles message 1 posted by the JSDX token fetch in userAuthCallBack, and -8001.
     */
    Handler handler = new Handler()
    {

        public void handleMessage(android.os.Message msg)
        {
            if (msg != null)
            {
                if (msg.what == 1)
                {

                    // When the web token and the saved JSDX token id compare equal here, the page
                    // closes with an error toast. Otherwise the refresh flag is set and the auth
                    // web dialog opens again, with this handler registered first.
                    if (GlobalLogic.getInstance().getWebToken() == JSDXResultSave.getInstance().getTokenId())
                    {
                        finish();
                        ToastUtil.showToast(NewDetailedPageActivity.this.getApplicationContext(),
                                          ActivityAdapter.STR_NEWDETAILED_UNKNOWN_ERROR_SHOW);
                    }
                    else
                    {

                        // 再次获取TokenId，发起连接webview
                        JSDXResultSave.isRefresh = true;
                        WebDialogBase.setHandler(handler);
                        // Opens the auth web dialog again after refresh is set to true.
                        showWebDialog(webUrlBuilder.getAuthUrl(), null);
                    }

                }

                // isNew is one-shot. It is cleared before the auth request is sent again, so a
                // second -8001 that arrives before isNew is set again closes the page with a
                // network error toast.
                if (msg.what == -8001)
                {
                    if (JSDXResultSave.isNew)
                    {
                        JSDXResultSave.isNew = false;
                        String userId = GlobalLogic.getInstance().getUserId();
                        // The V2 request uses this page's videoId and the current quality. The
                        // older request reads mVideoInfo.videoId, so mVideoInfo must be non-null
                        // on that path.
                        if (AppFuncCfg.enableNewVideoAuth())
                        {
                            GetUserAuthV2Params params = new GetUserAuthV2Params(videoId, "0");
                            String rate = GlobalLogic.getInstance().getQuality();
                            params.getQualityParams().setValue(rate);
                            // The callback for this request is a task listener, not
                            // userAuthCallBack.
                            ServerApiManager.i().APIGetUserAuthV2(params, new SccmsApiGetUserAuthV2TaskListener());
                        }
                        else
                        {
                            ServerApiManager.i()
                                    .APIGetUserAuth(userId, mVideoInfo.videoId, "0", new SccmsApiGetUserAuthTaskListener());
                        }

                        onRestart();
                    }
                    else
                    {
                        finish();
                        ToastUtil.showToast(NewDetailedPageActivity.this.getApplicationContext(),
                                              "当前网络故障或后台服务器故障，请稍后再试！");
                    }
                }
            }
        };
    };

    private SuccessCallBack<UserAuth> userAuthCallBack = new SuccessCallBack<UserAuth>()
    {

        @Override
        public void getDataSuccess(UserAuth data)
        {
            buyVIPUrl = data.getOrder_url();

            userAuthState = data.getState();

            // On JSDX with state -1, neither the buy button nor the dialog is updated and
            // isGetuserAuthState stays false. A token id is fetched instead, and its result comes
            // back to handler as message 1.
            if (DeviceInfo.isJSDX() && userAuthState == -1)
            {
                GetJSDXTokenId.getInstance(getApplicationContext()).getTokenId(handler, 1);
            }
            else
            {
                if (AppFuncCfg.FUNCTION_ENABLE_FJYD_AUTHERTICATION)
                {
                    // State 3 under FJYD authentication asks for a token refresh and closes the
                    // page without touching the buttons.
                    if (userAuthState == 3)
                    {
                        FJYDTokenErrorBroadcastTools.sendRefreshTokenBroadcastToTMApk();
                        finish();
                    }
                    else
                    {

                        // Every state except 1 broadcasts user_auth_success with this video id.
                        // State 1 sends no broadcast here.
                        if (userAuthState != 1)
                        {
                            Intent intent = new Intent();
                            intent.setAction("com.dalnorix.hunan.logic_event.user_cpl");
                            intent.putExtra("Cmd", "com.dalnorix.hunan.cmd.user_auth_success");
                            intent.putExtra("VideoId", videoId);

                            Logger.i(TAG, "getDataSuccess userAuth1 ok");
                            LocalBroadcastManager.getInstance(App.getInstance().getApplicationContext()).sendBroadcast(intent);
                        }
                        refreshBuyButton(userAuthState);
                        isGetuserAuthState = true;
                        // Reached only after the buy button is refreshed and isGetuserAuthState is
                        // set.
                        disMissDialog();
                    }
                }
                else
                {

                    if (userAuthState != 1)
                    {
                        Intent intent = new Intent();
                        intent.setAction("com.dalnorix.hunan.logic_event.user_cpl");
                        intent.putExtra("Cmd", "com.dalnorix.hunan.cmd.user_auth_success");
                        intent.putExtra("VideoId", videoId);

                        Logger.i(TAG, "getDataSuccess userAuth1 ok");
                        LocalBroadcastManager.getInstance(App.getInstance().getApplicationContext()).sendBroadcast(intent);
                    }
                    refreshBuyButton(userAuthState);
                    isGetuserAuthState = true;
                    // Same order as the FJYD branch: refresh, set the flag, then dismiss.
                    disMissDialog();
                }

            }
        }

        // Failures are ignored, and isGetuserAuthState is not set by this callback.
        public void getDataError(String statusCode, int code)
        {
        }

    };

    private SuccessCallBack<FilmListPageInfo> indexCallback = new SuccessCallBack<FilmListPageInfo>()
    {
        @Override
        public void getDataSuccess(FilmListPageInfo data)
        {

            Logger.i(TAG, "indexCallback get result:" + data);

            // filmListInfo is stored before changeFJYDName runs, which happens only on FJYD or
            // JLLT devices.
            filmListInfo = data;
            isGetIndexList = true;
            disMissDialog();
            // The timing log is written after the dialog call and before the device check.
            Logger.i(TAG, getApiTimeFormatString(false, "获取影片剧集接口 getVideoIndexList"));
            if (DeviceInfo.isFJYD() || DeviceInfo.isJLLT())
            {
                changeFJYDName();
            }
        }

        // Failures are ignored, so filmListInfo keeps its earlier value and isGetIndexList is not
        // set.
        @Override
        public void getDataError(String statusCode, int code)
        {
        }
    };

    private SuccessCallBack<ArrayList<CollectListItem>> getPlayListCallBack = new SuccessCallBack<ArrayList<CollectListItem>>()
    {

        @Override
        public void getDataSuccess(ArrayList<CollectListItem> data)
        {

            Logger.i(TAG, "getPlayListCallBack getDataSuccess");
        }

        // Failures are ignored.
        @Override
        public void getDataError(String statusCode, int code)
        {
        }
    };

    private boolean isExitApp = false;

    private boolean isFromHuanApp = false;

    final String RELOAD_VIEW;

    BroadcastReceiver reloadViewReceiver;

    AppRecevier.OnReceiverBraodCast monRecevier;
    private boolean needShowVIPDialog;
    private int tempType;
    /** 判断追剧 */
    private SuccessCallBack<ArrayList<CollectListItem>> judgeTracePlayCallBack;
    /** 判断收藏 */
    private SuccessCallBack<ArrayList<CollectListItem>> judgeCollectCallBack;

    private boolean mFilmListHasElements;

    protected static final String TAG = NewDetailedPageActivity.class.getSimpleName();

    private final String API_BEGIN_TIME_FORMAT_STRING;
    private final String API_END_TIME_FORMAT_STRING;

    private MyPorgressDialog myDialog;
    private String mEpisodePageDisplayStyle;

    private TextPaint mTitlePaint;

    private StarInfoCollect starInfoCollect;
    private List<StarInfo> starInfos;

    private String recommendPageNum;
    private String recommendPageLimit;

    private ImageButtonV2 prevSelectedBtn;

    private PageSwitchCallBack mPageSwitchCallBack;
    private PageSwitchHandler mPageSwitchHandler;
    private boolean buyVipProcessed;

    /**
     * The what codes handled by PageSwitchHandler.
     */
    private static final int MSG_LOAD_FULL_SCREEN_EPISODE_PAGE = 0;
    private static final int MSG_RESTORE_DETAIL_PAGE_CONTENT = 1;

    /**
     * Message 0 loads the full-screen episode matrix. Message 1 is only logged. Null messages are
     * skipped.
     */
    private class PageSwitchHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (null != msg)
            {
                switch (msg.what)
                {
                    case MSG_LOAD_FULL_SCREEN_EPISODE_PAGE:
                        Logger.i(TAG, "PageSwitchHandler handleMessage LOAD_FULL_SCREEN_EPISODE_PAGE");
                        loadFullScreenEpisodeMatrixView();
                        break;
                    case MSG_RESTORE_DETAIL_PAGE_CONTENT:
                        Logger.i(TAG, "PageSwitchHandler handleMessage RESTORE_DETAIL_PAGE_CONTENT");
                        break;
                }
                super.handleMessage(msg);
            }
        }
    }

    private SuccessCallBack<Void> delCollectCallBack;
    private SuccessCallBack<Void> delTracePlayCallBack;
    private SuccessCallBack<Void> addCollectCallBack;
    private SuccessCallBack<Void> addTracePlayCallBack;

    private SuccessCallBack<ArrayList<CollectListItem>> refreshCollectCallBack;
    private SuccessCallBack<ArrayList<CollectListItem>> refreshTracePlayCallBack;

}
