/*
 * Runs a video detail page. It reads the launching intent, then asks in parallel for playback
 * authorization, video details, the episode index list and, when FUNCTION_TRACEPLAY_CONTROL is on,
 * the asset info. Each callback stores its result, sets one of four isGet* flags and calls
 * disMissDialog, which acts only once all four are set: it closes the loading dialog, loads the
 * poster and the related-film row, asks for star and click data, and lays out the buttons and
 * focus. userAuthState steers the button row; by the code's own branches, state 1 is the
 * unpurchased case, which shows the buy button and passes trial data to the player. The collect
 * button switches between collect and trace-play, and its label picks the request; local
 * broadcasts on the user_cpl action update that label and the auth state, and the episode grids
 * and star page open as overlays that close through PageSwitchCallBack.
 */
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
import com.dalnorix.hunan.interfaces.ErrorCallBack;
import com.dalnorix.hunan.interfaces.SuccessCallBack;
import com.dalnorix.hunan.service.CollectAndPlayListLogic;
import com.dalnorix.hunan.service.DetailedsLogic;
import com.dalnorix.hunan.uilogic.ActivityAdapter;
import com.dalnorix.hunan.uilogic.AppRecevier;
import com.dalnorix.hunan.widget.EpisodeMatrixView;
import com.dalnorix.hunan.widget.HotFilmViewV2;
import com.dalnorix.hunan.widget.ImageButtonV2;
import com.dalnorix.hunan.widget.MyProgressDialog;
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
import android.content.Context;
import com.dalnorix.core.statistics.collectors.N600CategoryCollector;
import com.dalnorix.core.statistics.reporter.N600DataReporter;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import com.dalnorix.core.domain.InjectingID;
import com.dalnorix.core.domain.PlayAuthorization;
import com.dalnorix.core.domain.TransformID;
import com.dalnorix.core.logic.GlobalEnv;
import com.dalnorix.huawei.api.HWApiPlayAuthorizationTask;
import com.dalnorix.huawei.api.HWApiTransformIDTask;
import com.dalnorix.hunan.uilogic.InitApiData;
import com.dalnorix.sccms.api.SccmsApiConvertIDTask;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;
import java.util.Date;
import android.content.IntentFilter;
import android.view.ViewGroup;
import com.dalnorix.core.domain.MediaInfo;
import com.dalnorix.core.domain.VideoIndex;
import com.dalnorix.hunan.factory.NewDetailedFactory;
import com.dalnorix.hunan.widget.NewDocumentaryDetailed;
import java.util.Locale;
import com.dalnorix.core.domain.FilmListItem;
import android.view.Gravity;
import com.dalnorix.core.domain.PlayerIntentParams;
import com.dalnorix.core.utils.Tools;
import android.os.Bundle;
import com.dalnorix.core.logic.UserCPLLogic;
import com.dalnorix.core.utils.GeneralUtils;
import com.dalnorix.hunan.tcl.TCLSender;
import com.dalnorix.hunan.uilogic.CommonSender;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import com.dalnorix.core.domain.CategoryItem;
import com.dalnorix.core.statistics.collectors.FavDataCollector;
import com.dalnorix.core.statistics.collectors.RecommendDataCollector;
import com.dalnorix.core.statistics.collectors.SubjectDataCollector;
import com.dalnorix.xul.XulView;
import java.util.Collections;
import android.view.KeyEvent;
import com.dalnorix.core.domain.NewDetailedFilmData;
import com.dalnorix.core.utils.AppKiller;
import com.dalnorix.hunan.aoshi.AoShiKeyCode;
import com.dalnorix.sccms.api.SccmsAPIGetNewDetailedDataByVideoIdTask;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import com.dalnorix.core.domain.CommonVideoIDInfo;
import com.dalnorix.hunan.widget.CommDialog;
import com.dalnorix.hunan.widget.TokenDialog;
import com.dalnorix.sccms.api.SccmsApiGetCommonVideoIdTask;
import com.dalnorix.sccms.api.SccmsApiGetStarCollectDataTask;
import com.dalnorix.sccms.api.SccmsApiSetVideoScoreTask;
import android.util.DisplayMetrics;
import com.dalnorix.core.domain.FilmItem;
import com.dalnorix.core.domain.UserAuthV2;
import com.dalnorix.core.domain.UserKey;
import com.dalnorix.sccms.api.SccmsApiGetAssetsInfoByVideoIdTask;
import com.dalnorix.sccms.api.SccmsApiGetRelevantFilmsTask;
import com.dalnorix.sccms.api.SccmsApiGetUserAuthV2Task;
import com.dalnorix.sccms.api.SccmsApiGetVideoInfoV2Task;
import com.dalnorix.sccms.api.SccmsApiGetVideoScoreByUserIdTask;
import com.dalnorix.core.domain.VideoIdInfo;
import com.dalnorix.sccms.api.SccmsApiGetUserAuthTask;
import com.dalnorix.sccms.api.SccmsApiGetVideoIdByMgtvAssetIdTask;

/**
 * Listens to clicks and focus changes of its own buttons. onClick tells the buttons apart by
 * identity, so each ImageButtonV2 field must hold the exact view that initViews registered as a
 * listener target.
 */
public class NewDetailedPageActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener
{

    private static final int TOTAL_SMALL_EPISODE_VIEW_NUM = 20;
    private static final int DEFAULT_BUTTON_WIDTH = 115;
    private static final int DEFAULT_BUTTON_HEIGHT = 52;
    private static final int DEFAULT_FONT_SIZE = 18;

    /**
     * Episode page styles as onClick compares them against mEpisodePageDisplayStyle: "0", or any
     * value other than m1, m2 and m3, opens the numbered EpisodeMatrixView, while m1, m2 and m3
     * open VarietyEpisodeMatrixView and pass that style on to it.
     */
    private static final String NUMBER_EPISODE_UI_STYLE = "0";
    public static final String POSTER_EPISODE_UI_STYLE = "m1";
    public static final String DESCRIPTION_EPISODE_UI_STYLE = "m2";
    public static final String DESCRIPTION_EPISODE_M3_UI_STYLE = "m3";

    /**
     * Starts from the uiStyle intent extra (default -1) in initData and is then replaced by the
     * server's VideoInfo.uiStyle. A value of 1 is handled as the movie layout throughout: a single
     * play button, the part names in changeFJYDName, and no episode count in the title.
     */
    private int uiStyle;
    /**
     * Built only when the iplayTime extra is non-empty. getTimePlay fills it with start offsets in
     * seconds, keyed by video id and episodeId, and it is handed to the player and to the episode
     * grid; otherwise it stays null.
     */
    private TimeMapList timeMapList;

    private View seperatorLinearLayout;

    private LinearLayout btnChoiceViewLinearLayout;
    private LinearLayout detailPageContentLinearLayout;
    private RelativeLayout dataContent;
    private LinearLayout detailPageRootLinearLayout;
    private LinearLayout fullScreenMatrixViewLinearLayout;
    /**
     * Read from the exitToMian extra. When true, the back key opens the main activity instead of
     * finishing this page and calling endApp.
     */
    private boolean exitToMain = false;

    /**
     * Points at the page whose XUL render finished most recently. onDestroy clears it only while
     * it still points at the page being destroyed, so an older page closing cannot wipe a newer
     * page's reference.
     */
    private static NewDetailedPageActivity mNewDetailedPageActivity;

    /**
     * Extra keys for callers. The values are the literal keys that initData and xulOnRenderIsReady
     * read back through getStringExtra and getIntExtra, including the exitToMian spelling, so the
     * two must stay identical.
     */
    public static final String INTENT_VIDEO_ID = "videoId";
    public static final String INTENT_VIDEO_TYPE = "videoType";
    public static final String INTENT_UI_STYLE = "uiStyle";
    public static final String INTENT_UI_EXIT_TO_MAIN = "exitToMian";

    /**
     * True when the cmd_is_from_out extra is non-empty. It enables the external-id conversion in
     * initData on DeviceInfo.isFJYD(), tags player launches with an out_play value and changes
     * what the back key does. GetCommonVideoIdCallback sets it back to false before re-entering
     * initData, so the conversion does not run a second time.
     */
    private boolean isFromOut = false;
    /**
     * Episode to preselect, kept as a string and "-1" when the videoIndex extra is absent.
     * onClick, onResume and setFocusOnEpisodeByVideoIndex parse it with Integer.valueOf, so it
     * must always hold a decimal integer; setFocusOnEpisodeByVideoIndex resets it to "-1" after
     * its single use.
     */
    private String videoIndex;
    private String videoId;
    /**
     * Also taken from the videoIndex extra, but in initData and defaulting to "0"; it is only used
     * as the episode key when timeMapList is filled.
     */
    private String episodeId;
    /**
     * Asset package id, copied from mMetadataInfo.packet_id once an asset-info callback has filled
     * it. It is written into mVideoInfo before collect requests and player launches and is given
     * to the episode grid.
     */
    private String packageId;
    private String categoryid;
    private String categoryname;
    private String timePlay;
    /**
     * Taken from the identifierType extra. Null lets the asset-info callback refresh collect or
     * trace state itself; "catch" and "collection" (any case) route that refresh through
     * judgeTracePlayCallBack or judgeCollectCallBack, which can rebuild mMetadataInfo from this
     * video's entry in the returned list.
     */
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
    /**
     * Set by setMediaQuality from the first episode's media list. They are only cleared when that
     * list exists, so a call made without a list reuses the flags of the previous call.
     */
    boolean haveHD = false;
    boolean haveSTD = false;
    /**
     * Forwarded to the player and the episode grid as is_recommend: "0000" when the extra is
     * missing, and "1011" for pages opened from the related-films row.
     */
    private String recommend_type = "0000";
    /**
     * String flag copied into mVideoInfo.is_charge. The V2 auth listeners set "1" for state 1 and
     * "0" otherwise; the old first-auth listener always sets "0", and the old refresh listener
     * sets "1" only for a logged-in user still in state 1.
     */
    private String is_charge = "0";
    /**
     * Starts at "-1", but initData sets it to "" before any request; onResume copies it into
     * mVideoInfo, while other paths write "" into mVideoInfo.vip_id directly.
     */
    private String vip_id = "-1";
    /**
     * Score data for this user. processPlayScore reads its count, so SccmsApiGetVideoScoreByUserId
     * must have set it before the score dialog opens.
     */
    private VideoScoreInfoOnUser mUserScore;
    /**
     * Order URL from the last UserAuth result. processBuyOnClick builds the buy page address from
     * it, and processPlayButtonOnClick passes it to the player while userAuthState is 1.
     */
    private String buyVIPUrl;
    /**
     * Package and category ids of the launch: taken from the MetaDataInfo extra when present,
     * otherwise from the packet_id and category_id extras. getTempPacketidandCategoryid fills them
     * in xulOnRenderIsReady and again in N600CategoryReport.
     */
    private String tmppackageid = "";
    private String tmpcategoryid = "";

    private EpisodeMatrixView episodeMatrixView = null;

    private String str_share = "推荐";
    private String str_playlist = "选集";
    private String str_buy_vip = "开通VIP";
    private String str_buy = "购买";
    private String str_subindex_format = "第%s集";
    private String str_ratings_format = "已有%s人评价";
    private String str_update_info_format = "更新至%s集";
    private String str_total_episode_info_format = "共%s集";

    private String str_actor = "主演：";
    private String str_host = "主持：";
    private String str_director = "导演：";
    private String str_artist = "艺人：";
    private boolean toMainActivity;

    /**
     * Partial-lock value from the lock_partial auth key, reset to 0 by every V2 auth result. 0
     * locks nothing, -1 locks every episode, and n greater than 0 locks the n-th episode (counting
     * from 1) and all later ones; isCurrentIndexFree applies this rule.
     */
    private int mLockPartialNumber = 0;

    /**
     * Set as the last step of initViews. initButtonVisible returns at once until then, because it
     * touches every button field and the detail container.
     */
    private boolean isViewInitCompleted = false;

    private static final int MAX_NEWDETAILED_VIEW_WIDTH = 875;
    private static final int MAX_FULL_SCREEN_EPISODE_VIEW_WIDTH = 1100;
    private static final int MAX_FULL_SCREEN_EPISODE_VIEW_HEIGHT = 800;
    private static final int MAX_SMALL_EPISODE_VIEW_WIDTH = 1100;
    private static final int MAX_SMALL_EPISODE_VIEW_HEIGHT = 180;
    private LinearLayout fullScreenEpisodeLienarLayout;
    	private VarietyEpisodeMatrixView varietyEpisodeMatrixView = null;
    /**
     * Receiver for the local user_cpl action, created and registered in initData(Intent) and
     * unregistered in onDestroy; it forwards the events it decodes to monRecevier.
     */
    private AppRecevier appRecevier;
    /**
     * Related-films row. disMissDialog calls initList and shows it, SccmsApiGetRelevantFilms fills
     * it, and whether it has films decides where the buttons' down key leads.
     */
    private HotFilmViewV2 hotView;
    /**
     * Task id returned by the latest APIGetRelevantFilms call. SccmsApiGetRelevantFilms drops any
     * success whose task id differs, so only the newest request can update the row.
     */
    private int currGetHotId;

    private StarCollectView starCollectView = null;
        /**
         * True from the point where onResume passes the XUL check until onPause.
         */
        private boolean isActive = false;

    /**
     * Content type used for the button layout, with -1 meaning unknown. xulOnRenderIsReady takes
     * it from the uiStyle extra, the video-info callback overwrites it with uiStyle when it is
     * unknown or the page came from outside, and initButtonVisible falls back to uiStyle. 1 is the
     * movie layout; 0 and 2 to 6 share the episodic layout.
     */
    private int currentResourceType = -1;

    /**
     * Trial flag from the preview auth key: "1" allows a trial and shows btnPreview to unpurchased
     * users, "0" does not. Each V2 auth result resets it to "0" before reading the keys.
     */
    private String canPreview = "0";
    private String tempVideoId;
    private String audienceNumStr;
    private TextView audienceNumTextView;
    private static final int MIN_AUDIENCE_NUMBER = 10000;
    private ImageView showMoreImgView;
    /**
     * Quality label chosen by setMediaQuality ("HD", "STD" or "LOW") and sent with the trace-play
     * broadcasts.
     */
    private String mediaQuality;
    private int lockPartialNum = 0;
    /**
     * Quality the new auth allows, upper-cased from the quality key and empty when that key is
     * absent. When it is non-empty and AppFuncCfg.enableNewVideoAuth() holds, getMediaQuality
     * returns it without looking at the episode's media list.
     */
    private String qualityCanPlay = "";

    private PlayBill poster;

    /**
     * isGetuserAuthState, isGetVideoInfo, isGetIndexList and isGetAssetsInfo form the gate in
     * disMissDialog, and resetData clears them before each new load. isGetTVInfo marks that the
     * collect or trace state is known and lets the collect button appear.
     */
    private boolean isVideoInfoOk;
    private boolean isUserScoreOk;
    /**
     * Whether the star-collect button may be shown: xulOnRenderIsReady sets it true from the start
     * when FUNCTION_NEW_FEATURE_41 is off, otherwise MISccmsApiGetStarCollectDataTaskListener
     * decides.
     */
    private boolean isStarCollectOk = false;
    private boolean isGetVideoInfo;
    private boolean isGetAssetsInfo;
    private boolean isGetTVInfo;
    private boolean isGetIndexList;
    private boolean isGetuserAuthState;

    	/**
    	 * Shared guard for the loading dialog, the error dialog and showDialog. Each opens only
    	 * while it is false and then sets it; dismissLoaddingDialog and the dialogs' own close
    	 * handlers clear it, so these dialogs are opened one at a time.
    	 */
    	private boolean isShowDialog = false;

    /**
     * Listener for the external-to-internal id conversion, created once in xulOnRenderIsReady and
     * used when SccmsApiGetVideoIdByMgtvAssetId reports an error.
     */
    private GetCommonVideoIdCallback mCallback = null;

    /**
     * Error sink shared by CollectAndPlayListLogic, DetailedsLogic and the related-films request.
     * Collect and uncollect failures re-enable the collect button and report silently; any other
     * parameter, including the null that SccmsApiGetRelevantFilms passes, ends in error dialog
     * type 11 with code 1002008.
     */
    private ErrorCallBack mErrorCallBack = new ErrorCallBack()
    {

        @Override
        public void getDataError(String parameter, int errCode)
        {
            // Closing the loading dialog first also clears isShowDialog, which showErrorDialog
            // needs to find false before it shows anything.
            dismissLoaddingDialog();
            Logger.i(TAG, getApiTimeFormatString(false, "运行详情页收藏，取消收藏或剧集请求接口！" + "onError"));

            // The constant is the receiver of equals, so a null parameter does not throw and falls
            // through to the error dialog.
            if (ActivityAdapter.STR_NEWDETAILED_COLLECT_FAILED.equals(parameter)
                || ActivityAdapter.STR_NEWDETAILED_UNCOLLECT_FAILED.equals(parameter))
            { // 收藏，取消收藏时，请求接口失败。
                Logger.i(TAG, getApiTimeFormatString(false, parameter + " onErrorCallback"));
                // Clearing isCollectRun lets onClick send the next collect request; while it stays
                // true every press of the collect button is ignored.
                isCollectRun = false;
                UITools.ShowCustomToast(NewDetailedPageActivity.this, parameter);
                // Reports the failure with its code but with setShowDialog(false), so the toast is
                // the only thing the user sees.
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
     * Guards against overlapping collect requests: onClick sets it after starting one, and the add
     * and delete success callbacks and the collect-failure branch of mErrorCallBack clear it.
     */
    private boolean isCollectRun = false; // 收藏是否已经在运行。
    private int mLastFocusedID = -1;

    /**
     * Handles an old-style UserAuth result: stores the order URL and state and refreshes the buy
     * button. With FJYD authentication on, state 3 asks for a token refresh and closes the page.
     * Any state other than 1 moves focus to play unless the episode grid is showing and broadcasts
     * user_auth_success for this video; state 1 with a logged-in user presses the buy button for
     * them.
     */
    private SuccessCallBack<UserAuth> userAuthCallBack1 = new SuccessCallBack<UserAuth>()
    {

        @Override
        public void getDataSuccess(UserAuth data)
        {
            buyVIPUrl = data.getOrder_url();
            userAuthState = data.getState();
            refreshBuyButton(userAuthState);
            isGetuserAuthState = true;
            dismissLoaddingDialog();
            // Both branches do the same work apart from the state-3 token refresh, which only
            // happens with FJYD authentication on.
            if (AppFuncCfg.FUNCTION_ENABLE_FJYD_AUTHERTICATION)
            {
                if (userAuthState == 3)
                {
                    FJYDTokenErrorBroadcastTools.sendRefreshTokenBroadcastToTMApk();
                    finish();
                }
                else
                {
                    if (userAuthState != 1)
                    {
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
                        if ((1 == userAuthState) && (GlobalLogic.getInstance().isUserLogined()))
                        {
                            // Reuses the click path so the buy flow opens exactly as if the user
                            // had pressed the button, including the pressed-look update.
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

        public void getDataError(String statusCode, int code)
        {
        }

    };
    /**
     * Auth result written by every auth listener. In this code 1 is the unpurchased case, 3 with
     * FJYD authentication leads to a token refresh and finish, and -1 on DeviceInfo.isJSDX()
     * starts a token fetch through the handler below.
     */
    protected int userAuthState;
    /**
     * Receives message 1 after GetJSDXTokenId.getTokenId(handler, 1), and message -8001;
     * WebDialogBase is also handed this handler before the auth web dialog opens.
     */
    Handler handler = new Handler()
    {

        public void handleMessage(android.os.Message msg)
        {
            if (msg != null)
            {
                if (msg.what == 1)
                {

                    // When GlobalLogic's web token == the saved token id the page closes with an
                    // error toast; otherwise the refresh flag is set and the auth web dialog opens
                    // to obtain a token.
                    if (GlobalLogic.getInstance().getWebToken() == JSDXResultSave.getInstance().getTokenId())
                    {
                        finish();
                        UITools.ShowCustomToast(NewDetailedPageActivity.this.getApplicationContext(),
                                          ActivityAdapter.STR_NEWDETAILED_UNKNOWN_ERROR_SHOW);
                    }
                    else
                    {

                        // 再次获取TokenId，发起连接webview
                        JSDXResultSave.isRefresh = true;
                        WebDialogBase.setHandler(handler);
                        showWebDialog(webUrlBuilder.getAuthUrl(), null);
                    }

                }

                // When JSDXResultSave.isNew is set, the flag is consumed once and authorization is
                // asked again with the same choice of API as initData; when it is not set the page
                // closes with a network-failure toast.
                if (msg.what == -8001)
                {
                    if (JSDXResultSave.isNew)
                    {
                        JSDXResultSave.isNew = false;
                        String userId = GlobalLogic.getInstance().getUserId();
                        if (AppFuncCfg.enableNewVideoAuth())
                        {
                            // The V2 request carries video type "0" and the user's chosen quality,
                            // the same as in reAuthProcess.
                            GetUserAuthV2Params params = new GetUserAuthV2Params(videoId, "0");
                            String rate = GlobalLogic.getInstance().getQuality();
                            params.getQualityParams().setValue(rate);
                            ServerApiManager.i().APIGetUserAuthV2(params, new SccmsApiGetUserAuthV2TaskListener());
                        }
                        else
                        {
                            ServerApiManager.i()
                                    .APIGetUserAuth(userId, mVideoInfo.videoId, "0", new SccmsApiGetUserAuthTaskListener());
                        }

                        // Calls this activity's onRestart, which re-runs reAuthProcess when
                        // FUNCTION_NEW_USER_CENTER_PAGE is on.
                        onRestart();
                    }
                    else
                    {
                        finish();
                        UITools.ShowCustomToast(NewDetailedPageActivity.this.getApplicationContext(),
                                              "当前网络故障或后台服务器故障，请稍后再试！");
                    }
                }
            }
        };
    };

    /**
     * UserAuth handler like userAuthCallBack1 plus the DeviceInfo.isJSDX() case: state -1 hands
     * off to the token fetch and leaves isGetuserAuthState unset, so disMissDialog stays closed
     * until a later auth result. Every other state marks auth as known and calls disMissDialog
     * instead of moving focus.
     */
    private SuccessCallBack<UserAuth> userAuthCallBack = new SuccessCallBack<UserAuth>()
    {

        @Override
        public void getDataSuccess(UserAuth data)
        {
            buyVIPUrl = data.getOrder_url();

            userAuthState = data.getState();

            if (DeviceInfo.isJSDX() && userAuthState == -1)
            {
                GetJSDXTokenId.getInstance(getApplicationContext()).getTokenId(handler, 1);
            }
            else
            {
                if (AppFuncCfg.FUNCTION_ENABLE_FJYD_AUTHERTICATION)
                {
                    if (userAuthState == 3)
                    {
                        FJYDTokenErrorBroadcastTools.sendRefreshTokenBroadcastToTMApk();
                        finish();
                    }
                    else
                    {

                        // user_auth_success is broadcast for every state other than 1, before the
                        // buy button is refreshed.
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
                    disMissDialog();
                }

            }
        }

        public void getDataError(String statusCode, int code)
        {
        }

    };

    /**
     * Stores the episode list and opens its part of the disMissDialog gate; changeFJYDName then
     * renames entries for the two device kinds that use it.
     */
    private SuccessCallBack<FilmListPageInfo> indexCallback = new SuccessCallBack<FilmListPageInfo>()
    {
        @Override
        public void getDataSuccess(FilmListPageInfo data)
        {

            Logger.i(TAG, "indexCallback get result:" + data);

            filmListInfo = data;
            isGetIndexList = true;
            disMissDialog();
            Logger.i(TAG, getApiTimeFormatString(false, "获取影片剧集接口 getVideoIndexList"));
            if (DeviceInfo.isFJYD() || DeviceInfo.isJLLT())
            {
                changeFJYDName();
            }
        }

        @Override
        public void getDataError(String statusCode, int code)
        {
        }
    };

    /**
     * Success only logs; this callback is passed to every getPlayList call on the page.
     */
    private SuccessCallBack<ArrayList<CollectListItem>> getPlayListCallBack = new SuccessCallBack<ArrayList<CollectListItem>>()
    {

        @Override
        public void getDataSuccess(ArrayList<CollectListItem> data)
        {

            Logger.i(TAG, "getPlayListCallBack getDataSuccess");
        }

        @Override
        public void getDataError(String statusCode, int code)
        {
        }
    };

    private boolean isExitApp = false;

    private boolean isFromHuanApp = false;

        /**
         * Action name checked by reloadViewReceiver; xulOnRenderIsReady registers the receiver for
         * the same literal "reload_view", so the two must match.
         */
        final String RELOAD_VIEW = "reload_view";

        /**
         * Registered with the activity (not the local broadcast manager); on reload_view it
         * re-runs authorization and the collect refresh through refreshView.
         */
        BroadcastReceiver reloadViewReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (RELOAD_VIEW.equals(action)) {
                // 重新Reload数据
                Logger.i(TAG, RELOAD_VIEW);
                refreshView();
            }
        }
    };

        /**
         * Reacts to user_cpl events decoded by appRecevier. The collect handlers relabel
         * btnCollect only when the event names the video shown here, so events about other videos
         * leave the button alone.
         */
        AppRecevier.OnReceiverBraodCast monRecevier = new AppRecevier.OnReceiverBraodCast() {
        @Override
        public void onAddCollect(String video_id) {
            if (mVideoInfo.videoId.equals(video_id)) {
                btnCollect.setText(ActivityAdapter.STR_NEWDETAILED_UNCOLLECT);
            }
        }

        @Override
        public void onAddTracePlay(String video_id) {
            if (mVideoInfo.videoId.equals(video_id)) {
                btnCollect.setText(ActivityAdapter.STR_NEWDETAILED_UNTRACEPLAY);
            }
        }

        @Override
        public void onDelCollect(String video_id) {
            if (mVideoInfo != null && mVideoInfo.videoId != null
                    && mVideoInfo.videoId.equals(video_id)) {
                btnCollect.setText(ActivityAdapter.STR_NEWDETAILED_COLLECT);
            }

        }

        @Override
        public void onDelTracePlay(String video_id) {
            if (mVideoInfo != null && mVideoInfo.videoId != null
                    && mVideoInfo.videoId.equals(video_id)) {
                btnCollect.setText(ActivityAdapter.STR_NEWDETAILED_TRACEPLAY);
            }
        }

        // An auth-success event for this video turns an unpurchased state (1) into 0, restores the
        // play label and hides the buy button, without a new request.
        @Override
        public void onGetAuthSuccess(String video_id) {
            Logger.i(TAG, "monRecevier onGetAuthSuccess video_id:" + video_id);
            if (mVideoInfo.videoId.equals(video_id)) {
                if (userAuthState == 1) {
                    userAuthState = 0;
                    btnPlay.setText(ActivityAdapter.STR_NEWDETAILED_PLAY_BTN_TEXT);
                    btnBuyVip.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onSetScoreOk(String video_id, int score) {
            if (video_id.equals(videoId)) {
                setUsetScoreLocal(score);
            }
        }
    };
        // 弹出VIPDialog
    private boolean needShowVIPDialog = false;
    private int tempType;
        /**
         * Used when identifierType is "catch". If mMetadataInfo is still unset it is built from
         * the trace list: this video's entry supplies package and category ids, and when no entry
         * matches they come from mAssetInfo. A null list or null video id leaves an empty
         * MetadataInfo. Then the trace state is marked known, the label refreshed and the gate
         * checked.
         */
        private SuccessCallBack<ArrayList<CollectListItem>> judgeTracePlayCallBack = new SuccessCallBack<ArrayList<CollectListItem>>() {

        @Override
        public void getDataSuccess(ArrayList<CollectListItem> data) {
            //get metadataInfo
            if (mMetadataInfo == null) {
                mMetadataInfo = new MetadataInfo();
                if (data != null && mVideoInfo.videoId != null) {
                    boolean isExistVideoId = false;
                    for (CollectListItem item : data) {
                        if (mVideoInfo.videoId.equals(item.video_id)) {
                            isExistVideoId = true;
                            mMetadataInfo.packet_id = item.media_assets_id;
                            mMetadataInfo.category_id = item.category_id;
                            Logger.i(TAG, "getDataSuccess  isExistVideoId true mMetadataInfo.packet_id=" + mMetadataInfo.packet_id + "  mMetadataInfo.category_id=" + mMetadataInfo.category_id + "  mMetadataInfo.name=" + mMetadataInfo.name);
                            break;
                        }
                    }
                    if (!isExistVideoId) {
                        //如果视频中不包含有该收藏列表没返回有视频id,则使用媒资包id目录ID
                        mMetadataInfo.packet_id = mAssetInfo.package_id;
                        mMetadataInfo.category_id = mAssetInfo.category_id;
                    }
                }
            }

            isGetTVInfo = true;
            refreshTracePlayButton();
            disMissDialog();
        }

        @Override
        public void getDataError(String message, int errorType) {

        }
    };
        /**
         * Same as judgeTracePlayCallBack, for identifierType "collection"; it relabels the button
         * from the collect list instead of the trace list.
         */
        private SuccessCallBack<ArrayList<CollectListItem>> judgeCollectCallBack = new SuccessCallBack<ArrayList<CollectListItem>>() {

        @Override
        public void getDataError(String message, int errorType) {

        }

        @Override
        public void getDataSuccess(ArrayList<CollectListItem> data) {
            //get metadataInfo
            if (mMetadataInfo == null) {
                mMetadataInfo = new MetadataInfo();
                if (data != null && mVideoInfo.videoId != null) {
                    boolean isExistVideoId = false;
                    for (CollectListItem item : data) {
                        if (mVideoInfo.videoId.equals(item.video_id)) {
                            isExistVideoId = true;
                            mMetadataInfo.packet_id = item.media_assets_id;
                            mMetadataInfo.category_id = item.category_id;
                            Logger.i(TAG, "getDataSuccess  isExistVideoId true mMetadataInfo.packet_id=" + mMetadataInfo.packet_id + "  mMetadataInfo.category_id=" + mMetadataInfo.category_id + "  mMetadataInfo.name=" + mMetadataInfo.name);
                            break;
                        }
                    }
                    if (!isExistVideoId) {
                        //如果视频中不包含有该收藏列表没返回有视频id,则使用媒资包id目录ID
                        mMetadataInfo.packet_id = mAssetInfo.package_id;
                        mMetadataInfo.category_id = mAssetInfo.category_id;
                        Logger.i(TAG, "getDataSuccess  isExistVideoId false mMetadataInfo.packet_id=" + mMetadataInfo.packet_id + "  mMetadataInfo.category_id=" + mMetadataInfo.category_id + "  mMetadataInfo.name=" + mMetadataInfo.name);
                    }
                }
            }

            isGetTVInfo = true;
            refreshCollectButton();
            disMissDialog();
        }
    };

    /**
     * True when the related-films row has at least one film. With it, the buttons' down key leads
     * to hotView; without it, each button's down key stays on the button itself.
     */
    private boolean mFilmListHasElements = false;

    protected static final String TAG = NewDetailedPageActivity.class.getSimpleName();

    private final String API_BEGIN_TIME_FORMAT_STRING = "\u5f00\u59cb\u8fd0\u884c%s\u8bf7\u6c42\uff0c\u65f6\u95f4\uff1a%s";
        private final String API_END_TIME_FORMAT_STRING = "\u7ed3\u675f\u8fd0\u884c%s\u8bf7\u6c42\uff0c\u65f6\u95f4\uff1a%s";

        private MyProgressDialog myDialog = null;
        /**
         * Display style for the episode overlay: "0" until the video info supplies a non-empty
         * index_ui_type; onClick picks the grid from it.
         */
        private String mEpisodePageDisplayStyle = "0";

        /**
         * Shared by getDrawText, which resets its text size on every call before measuring.
         */
        private TextPaint mTitlePaint = new TextPaint();

        private StarInfoCollect starInfoCollect = null;
        private List<StarInfo> starInfos = null;

        /**
         * Page number and page size sent with related-film click reports.
         */
        private String recommendPageNum = "1";
    private String recommendPageLimit = "6";

        /**
         * Last clicked button, which keeps its pressed look. It starts as btnRecommend, which
         * initViews marks pressed, and onFocusChange re-applies the pressed flag to it whenever a
         * button loses focus.
         */
        private ImageButtonV2 prevSelectedBtn = null;

        /**
         * Listener given to both episode grids and the star page so they can close themselves or
         * start the purchase flow.
         */
        private PageSwitchCallBack mPageSwitchCallBack = new PageSwitchCallBack();
        private PageSwitchHandler mPageSwitchHandler = new PageSwitchHandler();
        /**
         * Set when a refresh auth result says the video can now be played; refreshBuyButton then
         * runs initButtonVisible once and clears it.
         */
        private boolean buyVipProcessed = false;

    /**
     * Message codes handled by PageSwitchHandler.
     */
    private static final int MSG_LOAD_FULL_SCREEN_EPISODE_PAGE = 0;
    private static final int MSG_RESTORE_DETAIL_PAGE_CONTENT = 1;

    /**
     * Code 0 opens the full-screen episode grid; code 1 is only logged; other codes go straight to
     * the base handler.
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

        /**
         * Uncollect succeeded: closes the loading dialog, re-enables the button and relabels it,
         * so the next press collects again.
         */
        @SuppressWarnings("unused")
    private SuccessCallBack<Void> delCollectCallBack = new SuccessCallBack<Void>() {

        @Override
        public void getDataError(String message, int errorType) {

        }

        @Override
        public void getDataSuccess(Void data) {
            dismissLoaddingDialog();
            isCollectRun = false;
            btnCollect.setText(ActivityAdapter.STR_NEWDETAILED_COLLECT);
            UITools.ShowCustomToast(NewDetailedPageActivity.this, ActivityAdapter.STR_NEWDETAILED_UNCOLLECT_SUCCESS);
        }
    };
        /**
         * Trace-play removal succeeded: besides the relabel it sends the two delete broadcasts in
         * processDelSingleTracyPlay.
         */
        private SuccessCallBack<Void> delTracePlayCallBack = new SuccessCallBack<Void>() {

        @Override
        public void getDataError(String message, int errorType) {

        }

        @Override
        public void getDataSuccess(Void data) {
            dismissLoaddingDialog();
            isCollectRun = false;
            btnCollect.setText(ActivityAdapter.STR_NEWDETAILED_TRACEPLAY);
            UITools.ShowCustomToast(NewDetailedPageActivity.this, ActivityAdapter.STR_NEWDETAILED_UNTRACEPLAY_SUCCESS);
            processDelSingleTracyPlay();
        }
    };
        /**
         * Collect succeeded; the label switches to the uncollect action, which
         * processCollectOnClick reads to pick the next request.
         */
        @SuppressWarnings("unused")
    private SuccessCallBack<Void> addCollectCallBack = new SuccessCallBack<Void>() {

        @Override
        public void getDataError(String message, int errorType) {

        }

        @Override
        public void getDataSuccess(Void data) {
            dismissLoaddingDialog();
            isCollectRun = false;
            btnCollect.setText(ActivityAdapter.STR_NEWDETAILED_UNCOLLECT);
            UITools.ShowCustomToast(NewDetailedPageActivity.this, ActivityAdapter.STR_NEWDETAILED_COLLECT_SUCCESS);
        }
    };
        /**
         * Trace-play add succeeded; processPlayZhuiJu then sends the play-record and follow
         * broadcasts.
         */
        private SuccessCallBack<Void> addTracePlayCallBack = new SuccessCallBack<Void>() {

        @Override
        public void getDataError(String message, int errorType) {

        }

        @Override
        public void getDataSuccess(Void data) {
            dismissLoaddingDialog();
            isCollectRun = false;
            btnCollect.setText(ActivityAdapter.STR_NEWDETAILED_UNTRACEPLAY);
            UITools.ShowCustomToast(NewDetailedPageActivity.this, ActivityAdapter.STR_NEWDETAILED_TRACEPLAY_SUCCESS);
            processPlayZhuiJu();
        }
    };

        /**
         * Collect state arrived: marks it known, relabels the button and, if the button was
         * hidden, shows it and extends the right-key chain to it. Example: with buy visible and
         * star collect ready, right from buy leads to collect, from collect to star collect, and
         * star collect's right key stays on itself.
         */
        private SuccessCallBack<ArrayList<CollectListItem>> refreshCollectCallBack = new SuccessCallBack<ArrayList<CollectListItem>>() {

        @Override
        public void getDataError(String message, int errorType) {

        }

        @Override
        public void getDataSuccess(ArrayList<CollectListItem> data) {
            isGetTVInfo = true;
            refreshCollectButton();

            switch (btnCollect.getVisibility()) {
                case View.INVISIBLE:
                case View.GONE:
                    btnCollect.setVisibility(View.VISIBLE);
                    if (!mFilmListHasElements) {
                        btnCollect.setNextFocusDownId(btnCollect.getId());
                    }
                    // The chain starts from the first visible of buy, play and select episode,
                    // checked in that order; if none is visible, play is used.
                    ImageButtonV2 lastView = btnPlay;
                    if (btnBuyVip.getVisibility() == View.VISIBLE) {
                        lastView = btnBuyVip;
                    } else if (btnPlay.getVisibility() == View.VISIBLE) {
                        lastView = btnPlay;
                    } else if (btnSelectEpisode.getVisibility() == View.VISIBLE) {
                        lastView = btnSelectEpisode;
                    }
                    lastView.setNextFocusRightId(btnCollect.getId());


                    // Without a ready star collect, the collect button ends the chain by pointing
                    // its right key at itself.
                    if (AppFuncCfg.FUNCTION_NEW_FEATURE_41 && isStarCollectOk) {
                        btnStarCollect.setVisibility(View.VISIBLE);
                        btnCollect.setNextFocusRightId(btnStarCollect.getId());
                        btnStarCollect.setNextFocusRightId(btnStarCollect.getId());
                        if (!mFilmListHasElements) {
                            btnStarCollect.setNextFocusDownId(btnStarCollect.getId());
                        }
                    } else {
                        btnCollect.setNextFocusRightId(btnCollect.getId());
                    }
                    break;
                case View.VISIBLE:
                    break;
            }
            Logger.i(TAG, getApiTimeFormatString(false, "\u83b7\u53d6\u5f71\u7247\u6536\u85cf\u4fe1\u606f refreshCoolect"));
        }
    };
        /**
         * Trace version of refreshCollectCallBack: the same visibility and focus wiring, with the
         * label taken from the trace list.
         */
        private SuccessCallBack<ArrayList<CollectListItem>> refreshTracePlayCallBack = new SuccessCallBack<ArrayList<CollectListItem>>() {

        @Override
        public void getDataError(String message, int errorType) {

        }

        @Override
        public void getDataSuccess(ArrayList<CollectListItem> data) {
            isGetTVInfo = true;
            refreshTracePlayButton();

            switch (btnCollect.getVisibility()) {
                case View.INVISIBLE:
                case View.GONE:
                    btnCollect.setVisibility(View.VISIBLE);
                    if (!mFilmListHasElements) {
                        btnCollect.setNextFocusDownId(btnCollect.getId());
                    }
                    ImageButtonV2 lastView = btnPlay;
                    if (btnBuyVip.getVisibility() == View.VISIBLE) {
                        lastView = btnBuyVip;
                    } else if (btnPlay.getVisibility() == View.VISIBLE) {
                        lastView = btnPlay;
                    } else if (btnSelectEpisode.getVisibility() == View.VISIBLE) {
                        lastView = btnSelectEpisode;
                    }
                    lastView.setNextFocusRightId(btnCollect.getId());

                    if (AppFuncCfg.FUNCTION_NEW_FEATURE_41 && isStarCollectOk) {
                        btnStarCollect.setVisibility(View.VISIBLE);
                        btnCollect.setNextFocusRightId(btnStarCollect.getId());
                        btnStarCollect.setNextFocusRightId(btnStarCollect.getId());
                        if (!mFilmListHasElements) {
                            btnStarCollect.setNextFocusDownId(btnStarCollect.getId());
                        }
                    } else {
                        btnCollect.setNextFocusRightId(btnCollect.getId());
                    }
                    break;
                case View.VISIBLE:
                    break;
            }
            Logger.i(TAG, getApiTimeFormatString(false, "\u83b7\u53d6\u5f71\u7247\u8ffd\u5267\u4fe1\u606f refreshTracePlay"));
        }
    };

    /**
     * Runs on every resume, but only with FUNCTION_ENABLE_FJYD_REPORT. It fills the N600 collector
     * with the launch intent's video id and type and starts the report task; the package and
     * category ids found by getTempPacketidandCategoryid are logged here while the collector is
     * given empty ones.
     */
    private void N600CategoryReport() {
        Logger.i(TAG, "N600CategoryReport");
        if (!AppFuncCfg.FUNCTION_ENABLE_FJYD_REPORT) {
            Logger.i(TAG, "\u975e\u798f\u5efa\u79fb\u52a8\u7248\u672c\u7981\u7528\u798f\u5efa\u79fb\u52a8\u7684\u4e0a\u62a5");
            return;
        }

        getTempPacketidandCategoryid();
        N600CategoryCollector n600Collector = N600CategoryCollector.getInstance();
        Logger.i(TAG, "N600packageId-->" + tmppackageid + ",categoryid=" + tmpcategoryid);
        n600Collector.setCategory_id("");
        n600Collector.setPackage_id("");
        n600Collector.setVideo_id(getIntent().getStringExtra("videoId"));
        Logger.i(TAG, "" + getIntent().getIntExtra("videoType", 0));
        // The type is sent as a decimal string, "0" when the extra is missing.
        n600Collector.setVideo_type((getIntent().getIntExtra("videoType", 0)) + "");
        n600Collector.FillData();

        if (n600Collector.getParamData() != null) {
            Logger.i(TAG, "N600DataReporter param=" + n600Collector.getParamData().getData());

            if (N600DataReporter.getInstance() != null) {
                N600DataReporter.getInstance().startN600ReportTask(n600Collector.getParamData());
            } else {
                Logger.i(TAG, "N600DataReporter.getInstance() is null");
            }
        }
    }



    /**
     * Used when the app interface was not ready at launch: once the service is up it starts
     * InitApiData, whose OnApiOk listener continues with initData.
     */
    private class OnServiceOK implements App.OnServiceOKListener {
        @Override
        public void onServiceOK() {
            Logger.i(TAG, "onServiceOK");
            InitApiData apiInit = new InitApiData(NewDetailedPageActivity.this);
            apiInit.setOnApiOkListener(new OnApiOk());
        }
    }
    /**
     * Authorization for FJYD guard builds. The anonymous Runnable is run directly on the calling
     * thread and only starts requests. Two chains run side by side: video id to episode injection
     * id to content id (states 1 then 3), and video id to main injection id to superID (states 2
     * then 4). When both are done, authFromHuawei asks for play authorization.
     */
    private void addHuaWeiTask() {
        (new Runnable() {

            public String importId;

            public String filmImportId;
            public String contentID;
            public String superID = "";
            PlayAuthorization authRet;
            boolean isCidSuccess = false;
            boolean isSuperIdSuccess = false;
            // Cleared by the first handleError or by state 5; after that every callback is
            // ignored, so one failure ends the whole run exactly once.
            boolean running = true;

            @Override
            public void run() {
                // Both conversions are started before either answers; their callbacks meet in
                // handleSuccess and handleError.
                indexInjectionID();
                mainInjectionID();
            }

            void indexInjectionID() {
                Logger.i(
                        TAG,
                        "addHuaWeiPlayTask indexInjectionID==>videoId="
                                + videoId);
                //根据影片videoId和分集获取该影片的注入ID
                Logger.i(
                        TAG,
                        getApiTimeFormatString(true,
                                "运行根据影片videoId和分集获取该影片的注入ID请求接口！"));
                // First chain: per its log text, the injection id for this video and episode. Any
                // failure or empty result stops the run without a token error.
                ServerApiManager.i().APIConvertID(videoId, "0",
                        1, 1, 0,
                        new SccmsApiConvertIDTask.ISccmsApiConvertIDTaskListener() {

                            @Override
                            public void onError(ServerApiTaskInfo taskInfo,
                                                ServerApiCommonError error) {

                                Logger.d(TAG, "将VideoId转换成注入Id失败");
                                Logger.i(
                                        TAG,
                                        getApiTimeFormatString(false,
                                                "运行根据影片videoId和分集获取该影片的注入ID请求接口！"
                                                        + "-- onError"));
                                handleError(1, error.toString(), false);
                            }

                            @Override
                            public void onSuccess(ServerApiTaskInfo taskInfo,
                                                  InjectingID result) {
                                Logger.i(
                                        TAG,
                                        getApiTimeFormatString(false,
                                                "运行根据影片videoId和分集获取该影片的注入ID请求接口！"));
                                // items must hold a non-null first entry; only that entry's
                                // importId is used.
                                if (result == null || result.items == null
                                        || result.items.size() < 1
                                        || result.items.get(0) == null) {
                                    handleError(1,
                                            "将VideoId转换成注入Id结果数据异常",
                                            false);
                                    return;
                                }
                                importId = result.items.get(0).importId;
                                handleSuccess(1);
                            }
                        });
            }

            private void mainInjectionID() {
                Logger.i(
                        TAG,
                        getApiTimeFormatString(true,
                                "运行获取影片主媒资ID请求接口！"));
                // Second chain: the injection id of the main asset, per its log text.
                ServerApiManager.i().APIConvertID(videoId, "",
                        1, 0, 0,
                        new SccmsApiConvertIDTask.ISccmsApiConvertIDTaskListener() {
                            @Override
                            public void onError(ServerApiTaskInfo taskInfo,
                                                ServerApiCommonError error) {
                                Logger.i(
                                        TAG,
                                        getApiTimeFormatString(false,
                                                "运行获取影片主媒资ID请求接口！"
                                                        + "-- onError"));
                                Logger.d(TAG, "将VideoId转换成主媒资注入Id失败");
                                handleError(2, error.toString(), false);
                            }

                            @Override
                            public void onSuccess(ServerApiTaskInfo taskInfo,
                                                  InjectingID result) {
                                Logger.i(
                                        TAG,
                                        getApiTimeFormatString(false,
                                                "运行获取影片主媒资ID请求接口！"));
                                if (result == null || result.items == null
                                        || result.items.size() < 1
                                        || result.items.get(0) == null) {
                                    handleError(2,
                                            "将VideoId转换成主媒资注入Id结果数据异常",
                                            false);
                                    return;
                                }
                                filmImportId = result.items.get(0).importId;
                                handleSuccess(2);
                            }
                        });
            }

            // synchronized, like handleSuccess, so the running flag and the two success flags are
            // read and written by one callback at a time on this Runnable.
            synchronized void handleError(int api, String message,
                                          boolean isTokenError) {
                Logger.e(TAG, "API:" + api + " auth failed:" + isTokenError
                        + "  - " + message);
                if (!running)
                    return;

                running = false;
                onError(isTokenError);
            }

            // State machine: 1 and 2 start the second step of each chain, 3 and 4 mark a chain
            // done, 5 ends the run. Example: 2 arrives, then 1, then 4, then 3; authorization
            // starts on the 3, when both done flags are first true.
            synchronized void handleSuccess(int state) {
                if (!running) {
                    Logger.e(TAG, "is not running - " + state);
                    return;
                }

                switch (state) {
                    case 1:
                        importId2HuaweiCid();
                        break;
                    case 2:
                        importId2HuaweiSuperId();
                        break;
                    case 3:
                        isCidSuccess = true;
                        break;
                    case 4:
                        isSuperIdSuccess = true;
                        break;
                    case 5:
                        running = false;
                        onSuccess();
                        return;
                }

                // Both flags must be set and the run still active; each chain sets its flag once,
                // so authorization starts once.
                if (isCidSuccess && isSuperIdSuccess && running) {
                    authFromHuawei();
                }
            }

            // Failures in this chain do not stop the run: errors, empty results and non-zero
            // return codes all report state 4 and leave superID empty, so authorization goes on
            // without it.
            private void importId2HuaweiSuperId() {
                Logger.i(
                        TAG,
                        getApiTimeFormatString(true,
                                "运行注入ID转化为SuperId请求接口！"));
                ServerApiManager.i().APITransformID(filmImportId,
                        0,
                        new HWApiTransformIDTask.HWApiTransformIDTaskListener() {

                            @Override
                            public void onError(ServerApiTaskInfo taskInfo,
                                                ServerApiCommonError error) {
                                Logger.i(
                                        TAG,
                                        getApiTimeFormatString(false,
                                                "运行注入ID转化为SuperId请求接口！"
                                                        + "-- onError"));
                                Logger.i(TAG, "华为的superID结果数据异常");
                                handleSuccess(4);
                            }

                            @Override
                            public void onSuccess(ServerApiTaskInfo taskInfo,
                                                  TransformID result) {
                                Logger.i(
                                        TAG,
                                        getApiTimeFormatString(false,
                                                "运行注入ID转化为SuperId请求接口！"));
                                if (result == null || result.ResultList == null
                                        || result.ResultList.size() < 1) {
                                    Logger.i(TAG, "将注入ID转换成华为的superID结果数据异常");
                                } else {
                                    TransformID.ResultList resultItem = result.ResultList
                                            .get(0);
                                    if (resultItem == null) {
                                        handleSuccess(4);
                                        return;
                                    }
                                    // Only a ReturnCode of "0" supplies the superID.
                                    if ("0".equals(resultItem.ReturnCode)) {
                                        superID = resultItem.ContentID;
                                    } else {
                                        Logger.i(TAG,
                                                "华为的superID结果成功，数据失败");
                                    }
                                }
                                handleSuccess(4);
                            }
                        });

            }

            // Unlike the superID step, any failure here stops the run. An HTTP status from 400 to
            // 499 counts as a token error and triggers a token-refresh broadcast.
            private void importId2HuaweiCid() {
                Logger.i(TAG,
                        getApiTimeFormatString(true, "运行注入ID转换为华为cid请求接口！"));
                ServerApiManager.i().APITransformID(importId,
                        0,
                        new HWApiTransformIDTask.HWApiTransformIDTaskListener() {

                            @Override
                            public void onError(ServerApiTaskInfo taskInfo,
                                                ServerApiCommonError error) {
                                Logger.i(
                                        TAG,
                                        getApiTimeFormatString(false,
                                                "运行注入ID转换为华为cid请求接口！-- onError"));
                                // Example: HTTP 403 gives tokenError true, HTTP 500 gives false.
                                boolean tokenError = error.getHttpCode() >= 400
                                        && error.getHttpCode() < 500;
                                handleError(3, error.toString(), tokenError);
                            }

                            @Override
                            public void onSuccess(ServerApiTaskInfo taskInfo,
                                                  TransformID result) {
                                Logger.i(TAG,
                                        getApiTimeFormatString(false,
                                                "运行注入ID转换为华为cid请求接口！"));
                                if (result == null || result.ResultList == null
                                        || result.ResultList.size() < 1) {
                                    handleError(3,
                                            "将注入ID转换成华为的Cid结果数据异常",
                                            false);
                                    return;
                                }
                                TransformID.ResultList resultItems = result.ResultList
                                        .get(0);
                                if (resultItems == null
                                        || !"0".equals(resultItems.ReturnCode)) {
                                    handleError(3,
                                            "将注入ID转换成华为的Cid结果数据异常",
                                            false);
                                    return;
                                }
                                contentID = resultItems.ContentID;
                                handleSuccess(3);
                            }
                        });
            }

            // Uses the packet id from the launch intent's MetaDataInfo (empty when missing),
            // mapped through GlobalEnv.findHuaWeiTid, together with the content id and superID
            // gathered by the two chains.
            private void authFromHuawei() {
                String packetId = "";
                MetadataInfo metaDataInfo = (MetadataInfo) getIntent()
                        .getSerializableExtra("MetaDataInfo");
                if (metaDataInfo != null) {
                    Logger.i(TAG, "authFromHuawei packetId="
                            + metaDataInfo.packet_id);
                    if (!TextUtils.isEmpty(metaDataInfo.packet_id))
                        packetId = metaDataInfo.packet_id;
                }

                String packetId_tmp = GlobalEnv.getInstance().findHuaWeiTid(
                        packetId);
                Logger.i(
                        TAG,
                        getApiTimeFormatString(true,
                                "运行影片鉴权请求接口！"));
                ServerApiManager
                        .i()
                        .APIPlayAuthorization(
                                contentID,
                                packetId_tmp,
                                superID,
                                0,
                                new HWApiPlayAuthorizationTask.HWApiPlayAuthorizationTaskListener() {

                                    // A failed authorization is treated as unpurchased: state 1,
                                    // buyVipProcessed cleared, buy button refreshed, and auth
                                    // marked known so the page can finish loading.
                                    @Override
                                    public void onError(
                                            ServerApiTaskInfo taskInfo,
                                            ServerApiCommonError error) {
                                        Logger.i(
                                                TAG,
                                                getApiTimeFormatString(false,
                                                        "运行影片鉴权请求接口！"
                                                                + "-- 返回产品列表"));
                                        Logger.i(TAG,getApiTimeFormatString(false,"运行福建移动单点包月鉴权接口 -- 返回产品列表"));
                                        userAuthState = 1;
                                        buyVipProcessed = false;
                                        refreshBuyButton(userAuthState);
                                        isGetuserAuthState = true;
                                        disMissDialog();
                                    }

                                    @Override
                                    public void onSuccess(
                                            ServerApiTaskInfo taskInfo,
                                            PlayAuthorization result) {
                                        Logger.i(
                                                TAG,
                                                getApiTimeFormatString(false,
                                                        "运行影片鉴权请求接口！"));
                                        Logger.i(TAG,getApiTimeFormatString(false,"运行福建移动单点包月鉴权接口"));
                                        Logger.i(TAG, "result.returncode="
                                                + result.returncode);

                                        // 鉴权成功
                                        userAuthState = Integer
                                                .valueOf(result.returncode);
                                        // The state is the numeric returncode, so returncode must
                                        // be a decimal string or Integer.valueOf above throws;
                                        // user_auth_success is broadcast for every return code.
                                        Intent event = new Intent();
                                        event.setAction("com.dalnorix.hunan.logic_event.user_cpl");
                                        event.putExtra("Cmd", "com.dalnorix.hunan.cmd.user_auth_success");
                                        event.putExtra("VideoId",videoId);
                                        LocalBroadcastManager
                                                .getInstance(
                                                        App.getInstance().getApplicationContext())
                                                .sendBroadcast(event);

                                        refreshBuyButton(userAuthState);
                                        isGetuserAuthState = true;
                                        disMissDialog();
                                    }
                                });

            }

            // Only a token error has an effect: a broadcast asking for a token refresh.
            void onError(boolean isTokenError) {
                if (isTokenError) {
                    Logger.i(TAG, "Token 失效");
                    FJYDTokenErrorBroadcastTools
                            .sendRefreshTokenBroadcastToTMApk();
                }
            }

            void onSuccess() {

            }
        }).run();
    }
    /**
     * Rewrites episode names inside filmListInfo for FJYD and JLLT builds; it runs from both the
     * video-info and the index-list callbacks and returns while either object is missing. For
     * styles m1 and m2 (not on JLLT) each entry takes its index_name when that is non-empty.
     */
    private void changeFJYDName(){
        Logger.i(TAG," changeFJYDName");
        if (mVideoInfo ==null || filmListInfo==null){
            return;
        }
        Logger.i(TAG,"changeFJYDName mVideoInfo.index_ui_type:"+mVideoInfo.index_ui_type);
        if(("m1".equals(mVideoInfo.index_ui_type) || "m2".equals(mVideoInfo.index_ui_type)) && !DeviceInfo.isJLLT()){
            for (int i=0;i<filmListInfo.getFilmInfo().size();i++){
                Logger.i(TAG,"changeFJYDName before filmListInfo.getFilmInfo().get(i).name:"+filmListInfo.getFilmInfo().get(i).name);
                if(!TextUtils.isEmpty(filmListInfo.getFilmInfo().get(i).index_name)){
                    filmListInfo.getFilmInfo().get(i).name = filmListInfo.getFilmInfo().get(i).index_name;
                }
                Logger.i(TAG,"changeFJYDName index_name:"+filmListInfo.getFilmInfo().get(i).index_name);
                Logger.i(TAG,"changeFJYDName after filmListInfo.getFilmInfo().get(i).name:"+filmListInfo.getFilmInfo().get(i).name);
            }
        }

        Logger.i(TAG,"changeFJYDName uiStyle="+uiStyle +" currentResourceType="+currentResourceType);
        // The movie layout gets fixed part names when the episode count matches the list size: 1
        // entry becomes 全集, 2 become 上集 and 下集, 3 become 上集, 中集 and 下集. Example: indexCount 2 with
        // 2 entries renames both, indexCount 3 with 2 entries renames none.
        if(uiStyle== 1 ||currentResourceType == 1 ){
            Logger.i(TAG," changeFJYDName mVideoInfo.indexCount:"+mVideoInfo.indexCount+"  filmListInfo.getFilmInfo().size():"+filmListInfo.getFilmInfo().size());
            if(mVideoInfo.indexCount ==1 && filmListInfo.getFilmInfo().size() ==1){
                filmListInfo.getFilmInfo().get(0).name = "全集";
                Logger.i(TAG,"changeFJYDName filmListInfo.getFilmInfo().get(0).name:"+filmListInfo.getFilmInfo().get(0).name);
            }else if(mVideoInfo.indexCount ==2 && filmListInfo.getFilmInfo().size()==2){
                filmListInfo.getFilmInfo().get(0).name = "上集";
                filmListInfo.getFilmInfo().get(1).name = "下集";
                Logger.i(TAG,"changeFJYDName filmListInfo.getFilmInfo().get(0).name:"+filmListInfo.getFilmInfo().get(0).name);
            }else if(mVideoInfo.indexCount ==3&&filmListInfo.getFilmInfo().size()==3){
                filmListInfo.getFilmInfo().get(0).name = "上集";
                filmListInfo.getFilmInfo().get(1).name = "中集";
                filmListInfo.getFilmInfo().get(2).name = "下集";
                Logger.i(TAG,"changeFJYDName filmListInfo.getFilmInfo().get(0).name:"+filmListInfo.getFilmInfo().get(0).name);
            }
            if(filmListInfo.getFilmInfo().size() > 0){
                Logger.i(TAG,"changeFJYDName filmListInfo.getFilmInfo().get(0).name:"+filmListInfo.getFilmInfo().get(0).name);
            }
        }

    }

    // 检查App是否启动完成接口是否可用
    private void checkAppInterfaceReady(Intent intent) {

        // Starts loading at once when GlobalLogic reports the app interface ready; otherwise
        // initData waits for the OnServiceOK callback.
        Logger.i(TAG, "HMD_ExitApp checkAppInterfaceReady init isExitApp=true");
        Logger.i(TAG, "checkAppInterfaceReady isAppInterfaceReady?"
                + GlobalLogic.getInstance().isAppInterfaceReady());
        if (GlobalLogic.getInstance().isAppInterfaceReady()) {
            initData(intent);
        } else {
            App.getInstance().setOnserviceOKListener(new OnServiceOK());
        }
    }

    /**
     * Builds the start or end log line for a request, stamped with the current local time.
     */
    private String getApiTimeFormatString(boolean isStart, String apiName) {
        Date nowDate = new Date();

        String date = nowDate.toLocaleString();
        if (isStart)
            return String.format("开始运行%s请求，时间：%s", apiName, date);
        return String.format("结束运行%s请求，时间：%s", apiName, date);
    }

    /**
     * Shortens text one character at a time until its measured width fits in width minus 10 pixels
     * at the given size, then appends "..." if anything was cut. Example: width 200 needs the text
     * to measure at most 190. The ellipsis is added after the test; callers need a width of at
     * least 10, since otherwise the text can shrink to empty and substring(0, -1) throws.
     */
    private String getDrawText(String text, int width, int defaultTextSizeButton, boolean marquee) {
        mTitlePaint.setTextSize(defaultTextSizeButton);
        float calcWidth = mTitlePaint.measureText(text);
        if (calcWidth > width - 10) {
            return getDrawText(text.substring(0, text.length() - 1), width, defaultTextSizeButton, true);
        } else {
            return text + (marquee ? "..." : "");
        }
    }
    /**
     * Wraps prefix in a white font tag followed by the plain suffix and parses the result as HTML,
     * so both parts are read as markup.
     */
    private final Spanned getHtmlString(String prefix, String suffix) {
        return Html
                .fromHtml(new StringBuffer().append("<font color='white'>")
                        .append(prefix).append("</font>").append(suffix)
                        .toString());
    }

    /**
     * Quality for the player. With the new auth and a non-empty allowed quality, that value wins.
     * Otherwise the user's quality is kept if the episode at position index (a list position, not
     * VideoIndex.index) lists it among its media types, compared in upper case; if not, the first
     * media type is used as returned. Example: user quality HD, types std and low, gives "std".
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

    /**
     * The MetaDataInfo extra takes precedence over the plain packet_id and category_id extras.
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

    /**
     * iplayTime holds entries joined by "&", each in h:m:s form; every entry goes through
     * setTimeToList.
     */
    private void getTimePlay(String timePlay, VideoInfo mVideoInfo) {
        String[] timeArray = timePlay.split("&");
        for (int i = 0; i < timeArray.length; i++) {
            setTimeToList(timeArray[i], mVideoInfo);
        }
    }

    /**
     * Fallback when there is no usable video: opens the main activity outside recents and closes
     * this page.
     */
    private void gotoMainActivity() {
        Intent intent = new Intent(this, ActivityAdapter.getInstance().
                getMainActivity());
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(intent);
        finish();
    }

    /**
     * Entry point for a launch or new intent: reads the video id and the recommend, identifier and
     * time extras from the given intent; an empty video id goes to the main activity.
     */
    private void initData(Intent intent) {
        Logger.i(TAG, "initData");
        MetadataInfo metadataInfo = (MetadataInfo) getIntent().getSerializableExtra("MetaDataInfo");
        Logger.i(TAG, "MetaDataInfo=" + metadataInfo);

        videoId = intent.getStringExtra("videoId");
        // vip_id is emptied before any request, so later copies into mVideoInfo carry an empty
        // string.
        vip_id = "";
        if (intent.getStringExtra("recommend_type") != null) {
            recommend_type = intent.getStringExtra("recommend_type");
            Logger.i("debug_videinfo", "recommend_type=" + recommend_type);
        } else {
            recommend_type = "0000";
        }
        Logger.i("debug_videinfo", "recommend_type=" + recommend_type);
        identifierType = intent.getStringExtra("identifierType");
        if (TextUtils.isEmpty(videoId)) {
            gotoMainActivity();
        } else {
            Logger.i(TAG, "DeviceInfo.isFJYD()=" + DeviceInfo.isFJYD() + " isFromOut=" + isFromOut + " videoId=" + videoId);
            // FJYD launches from outside with an id of at most 32 characters are converted first,
            // and loading resumes in SccmsApiGetVideoIdByMgtvAssetId. A leading "00" is dropped
            // before the request, so "00AB12" is sent as "AB12". Longer ids are used as they are.
            if (DeviceInfo.isFJYD() && isFromOut) {
                Logger.i(TAG, "videoId.length()=" + videoId.length());
                if (videoId.length() <= 32) {
                    Logger.i(TAG, this.getApiTimeFormatString(true, "运行媒资ID和外部ID转换接口！"));
                    SccmsApiGetVideoIdByMgtvAssetId callback = new SccmsApiGetVideoIdByMgtvAssetId();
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
            // A malformed videoType extra leaves the type at 0.
            try {
                uiType = intent.getIntExtra("videoType", 0);
            } catch (Exception e) {
            }

            uiStyle = intent.getIntExtra("uiStyle", -1);

            // Placeholder VideoInfo with the id, type and style from the intent; the video-info
            // callback later replaces the whole object.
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
                this.exitToMain = intent.getBooleanExtra("exitToMian", false);

                // The episode key defaults to "0" so setTimeToList always has one.
                if (this.episodeId == null
                        || TextUtils.isEmpty(this.episodeId)) {
                    this.episodeId = "0";
                }
                // timeMapList is only created here, so it stays null unless iplayTime was passed.
                if (timePlay != null && !TextUtils.isEmpty(timePlay)) {
                    timeMapList = new TimeMapList<>();
                    getTimePlay(timePlay, mVideoInfo);
                }

                // 数据初始化
                initData(videoId, uiType);

                //接收框架消息并处理
                appRecevier = new AppRecevier();
                // Registered after the requests are sent, on the local broadcast manager, and only
                // for the user_cpl action.
                appRecevier.setOnReceiverBraodCast(monRecevier);
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.dalnorix.hunan.logic_event.user_cpl");
                LocalBroadcastManager.getInstance(NewDetailedPageActivity.this).registerReceiver(appRecevier, filter);
            }
        }
    }

    /**
     * Starts the loads that feed disMissDialog. resetData must run first because it clears the
     * gate flags the callbacks set; it and the callbacks touch the buttons, so initViews must
     * already have run.
     */
    private void initData(String videoId, int videoType) {
        tempVideoId = videoId;
        tempType = videoType;

        resetData();
        // A new CollectAndPlayListLogic per load, given the four failure messages that
        // mErrorCallBack compares against.
        collectLogic = new CollectAndPlayListLogic();
        collectLogic.setErrorCallBack(mErrorCallBack);
        collectLogic
                .setActionStatusResult(ActivityAdapter.STR_NEWDETAILED_COLLECT_FAILED,
                        ActivityAdapter.STR_NEWDETAILED_UNCOLLECT_FAILED,
                        ActivityAdapter.STR_NEWDETAILED_TRACEPLAY_FAILED,
                        ActivityAdapter.STR_NEWDETAILED_UNTRACEPLAY_FAILED);

        // DetailedsLogic is created once and kept across reloads.
        if (detailed == null) {
            detailed = new DetailedsLogic(
                    mErrorCallBack);
        }

        String userId = GlobalLogic.getInstance().getUserId();
        // One authorization path is chosen: the V2 API when new video auth is on, else the FJYD
        // guard chain in addHuaWeiTask, else the old API.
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
            // The first V2 request carries the real video type, while the refresh requests send
            // "0".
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
        // Asset info is requested up front only with FUNCTION_TRACEPLAY_CONTROL; otherwise
        // disMissDialog treats it as done and fetches it after the gate opens.
        if (AppFuncCfg.FUNCTION_TRACEPLAY_CONTROL) {
            Logger.i(TAG, this.getApiTimeFormatString(true, "获取影片媒资接口 getAssetsInfo"));
            ServerApiManager
                    .i()
                    .APIGetAssetsInfoByVideoId(
                            mVideoInfo.videoId,
                            new SccsApiGetMediaAssetsInfoJudgeVideoPacketTypeByVideoId());
        }

        collectLogic.getPlayList(getPlayListCallBack);
    }

    /**
     * Rebuilds the detail text view; any previous one is removed so reloads do not stack views.
     * The factory picks the view class by uiStyle, and its down key goes to the first focusable
     * view UITools finds in the play button's parent.
     */
    private void initInfo(int uiStyle, VideoInfo videoInfo) {
        if (mDetaView != null) {
            dataContent.removeView(mDetaView);
        }
        Logger.i(TAG, "initInf==> uiStyle=" + this.uiStyle);
        mDetaView = NewDetailedFactory.getDetailedView(this, App.Operation(875.0F), uiStyle, 18, isExitApp);
        mDetaView.str_actor = ActivityAdapter.STR_NEWDETAILED_ACTOR;
        mDetaView.str_host = ActivityAdapter.STR_NEWDETAILED_HOST;
        mDetaView.str_director = ActivityAdapter.STR_NEWDETAILED_DIRECTOR;
        mDetaView.str_artist = ActivityAdapter.STR_NEWDETAILED_ARTIST;

        View view = UITools.getFirstFocusableView(btnPlay.getParent());
        if (view != null) {
            mDetaView.setDownId(view.getId());
        } else {
            Logger.e(TAG, "initInfo getFirstFocusableView return null!");
        }

        // For the documentary view, the buttons' up key stays on the buttons.
        if (mDetaView instanceof NewDocumentaryDetailed) {
            setButtonFocuseItSelf();
        }
        mDetaView.setFullScreenStyle(true);
        // When the detail view adds its inner view, every button's up key is pointed at that view.
        mDetaView.setOnAddViewOkListener(new NewDetailedView.OnAddViewOkListener() {
            @Override
            public void onAddViewOk(View view) {
                initButtonFocusUpId(view);
            }
        });
        mDetaView.fillDataV2(videoInfo);
        initFocus(uiStyle, videoInfo);
        // The margin is set after addView, which gives the view its layout params;
        // RelativeLayout's params are margin params, so the cast holds.
        dataContent.addView(mDetaView);
        ((ViewGroup.MarginLayoutParams) mDetaView.getLayoutParams()).leftMargin = App.Operation(8.0F);
    }

    /**
     * Points the up key of all seven buttons at the given view from the detail area.
     */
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
     * When the detail view has no cast to focus, either no directors and no actors, or exactly one
     * of each with both names empty, the buttons' up key is kept on the buttons.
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
     * Lays out the button row for the current auth state and content type. It first hides play,
     * select and preview, then shows the button for the case, gives it focus and wires the left,
     * right and down keys. Example: state 1, type 2, canPreview "0", lock 5 with feature 41: buy
     * and select episode show, and select episode takes focus.
     */
    private void initButtonVisible() {
        Logger.i(TAG, "initButtonVisible userAuthState=" + userAuthState);
        if(!isViewInitCompleted){
            return;
        }
        // Only state 1 shows the buy button here, and on JLLT it stays hidden.
        if (userAuthState == 1) {
            if (DeviceInfo.isJLLT()) {
                btnBuyVip.setVisibility(View.GONE);
            } else {
                btnBuyVip.setVisibility(View.VISIBLE);
            }
        }
        // An unknown type falls back to uiStyle.
        if(-1 == this.currentResourceType) {
            this.currentResourceType = this.uiStyle;
        }
        Logger.i(TAG, "initButtonVisible currentResourceType=" + this.currentResourceType + " uiStyle=" + this.uiStyle);
        btnPlay.setVisibility(View.GONE);
        btnSelectEpisode.setVisibility(View.GONE);
        btnPreview.setVisibility(View.GONE);

        // Episodic types share one layout: a purchased video shows select episode; an unpurchased
        // one with feature 41 prefers preview, then select episode when partly locked, then buy.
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
                // The collect button appears only once its state is known.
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

                // The right key from the main button leads to collect when shown, else star
                // collect when ready, else back to itself; for the buy button the last fallback is
                // select episode.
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

                // The vertical links are set after visibility, since all three helpers pick the
                // first visible button.
                setHotViewFocusUp();
                setButtonsFocusDown();
                setDetaViewFocusDown();
                break;

            // Movie layout: a purchased video shows play, except on FJYD, where select episode is
            // used; an unpurchased one shows preview or buy.
            case 1:
                Logger.i(TAG, "UIStyle.STYLE_MOVIE userAuthState=" + userAuthState);
                if (userAuthState != 1) {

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
            // Any other type, such as -1 when uiStyle was -1 as well, leaves play, select and
            // preview hidden.
            default:
                break;
        }
    }

	/**
	 * Sets up the full-screen number grid once video info and the episode list are both in: the
	 * cell count is the list size (0 when empty), and the purchase fields and isfrom_special
	 * extras go into mVideoInfo before initViews.
	 */
	private void initNumberEpisodePageParams() {
		if (isGetVideoInfo && isGetIndexList) {
			if (episodeMatrixView != null) {
				if (filmListInfo != null && filmListInfo.getFilmInfo() != null && filmListInfo.getFilmInfo().size() > 0) {
					episodeMatrixView.setTotalDisplayViewNumber(filmListInfo.getFilmInfo().size());
				} else {
					episodeMatrixView.setTotalDisplayViewNumber(0);
				}
				
				mVideoInfo.is_charge = is_charge;
				mVideoInfo.is_recommend = recommend_type;
				mVideoInfo.vip_id = "";
				mVideoInfo.is_trylook = canPreview;
				
				mVideoInfo.isfrom_special = getIntent().getBooleanExtra("isfrom_special", false);
				if (mVideoInfo.isfrom_special) {
					mVideoInfo.special_id = getIntent().getStringExtra("special_id");
				}
				episodeMatrixView.initViews(filmListInfo, mVideoInfo);
                episodeMatrixView.setPageSwitchListener(mPageSwitchCallBack);
			}
		}
	}

    /**
     * Hands the poster fields to moviePoster; a null item is ignored.
     */
    private void initPoster(FilmListItem posterData) {
        if (posterData != null) {
            Logger.i(TAG,"initPoster item=>"+posterData.toString());
            moviePoster.setPoster(posterData);
        }
    }

    /**
     * Small-grid variant: it needs both loads, the grid and the choice layout, fills mVideoInfo
     * like initNumberEpisodePageParams and places the grid below the select button. Example:
     * indexCount 35 shows 20 cells, indexCount 12 shows 12.
     */
    private void initSmallEpisodeMatrixParams() {
		if (isGetVideoInfo && isGetIndexList && episodeMatrixView!=null&&btnChoiceViewLinearLayout!=null) {
				// at most 20 episode cells are shown in the small matrix
				if (mVideoInfo.indexCount < 20) {
					episodeMatrixView.setTotalDisplayViewNumber(mVideoInfo.indexCount);
				} else {
					episodeMatrixView.setTotalDisplayViewNumber(20);
				}
				
				mVideoInfo.is_charge = is_charge;
				mVideoInfo.is_recommend = recommend_type;
				mVideoInfo.is_trylook = canPreview;
				mVideoInfo.vip_id = "";
				mVideoInfo.isfrom_special = getIntent().getBooleanExtra("isfrom_special", false);
				if (mVideoInfo.isfrom_special) {
					mVideoInfo.special_id = getIntent().getStringExtra("special_id");
				}
				episodeMatrixView.initViews(filmListInfo, mVideoInfo);
                episodeMatrixView.setPageSwitchListener(mPageSwitchCallBack);
				episodeMatrixView.setNextFocusUpId(btnSelectEpisode.getId());

				UITools.setViewSize(episodeMatrixView, App.Operation(1100.0F), 180);
				UITools.setViewMargin(episodeMatrixView, App.Operation(100.0F), App.Operation(20.0F), App.Operation(50.0F), 0);
		}
	}

    /**
     * Finds and styles every view of the layout; it must run before initData, since resetData and
     * the auth callbacks touch these buttons. All buttons start hidden and are shown by
     * initButtonVisible and the refresh methods.
     */
    private void initViews() {
        mMetadataInfo = (MetadataInfo) getIntent().getSerializableExtra("MetaDataInfo");

        //左边海报部分

        detailPageRootLinearLayout = (LinearLayout) findViewById(R.id.root);
        detailPageContentLinearLayout = (LinearLayout) findViewById(R.id.detail_page_content_ll);

        View v = findViewById(R.id.playbill_space);
        UITools.setViewSize(v, 95, 0);

        getIntent().getStringExtra("SpecialKey");

        //处理视频海报
        moviePoster = (NewDetailedMoviePoster) findViewById(R.id.new_detailed_movie_poster);

        UITools.setViewSize(moviePoster, 214, 276);
        UITools.setViewMargin(moviePoster,   0, App.Operation(27), 0, 0);

        dataContent = (RelativeLayout) findViewById(R.id.rl_data_content);
        UITools.setViewSize(dataContent, 875, 195);
        UITools.setViewMargin(dataContent, 0, App.Operation(46), 0, 0);

        //按键部分
        LinearLayout ll = (LinearLayout) findViewById(R.id.detail_btn_group_ll);
        UITools.setViewMargin(ll, 0, App.Operation(10), 0, 0);
        ll.setPadding(App.Operation(5), 0, 0, 0);

        //人数统计
        audienceNumTextView = (TextView) findViewById(R.id.audience_num_txtview);
        ((ViewGroup.MarginLayoutParams)audienceNumTextView.getLayoutParams()).topMargin = App.Operation(-10);
        // Right margin between buttons.
        int margin = App.Operation(18);

        btnPlay = (ImageButtonV2) findViewById(R.id.btn_play);
        btnPlay.setDefaultBackGroundId(R.drawable.detail_episode_btn_bg_default1);
        btnPlay.setFocusBackGroundId(R.drawable.detail_episode_focused1);
        btnPlay.setDefaultIconResId(R.drawable.detail_play_icon);
        btnPlay.setFocusIconResId(R.drawable.detail_play_icon);
        btnPlay.setPressIconResId(R.drawable.detail_play_icon);
        btnPlay.setPressedBackGroundId(R.drawable.detail_episode_btn_bg_default1);
        btnPlay.setShowIcon(true);
        btnPlay.setText(ActivityAdapter.STR_NEWDETAILED_PLAY_BTN_TEXT);
        btnPlay.setGravity(Gravity.CENTER);
        btnPlay.setFocusable(true);
        btnPlay.setOnClickListener(this);
        btnPlay.setVisibility(View.GONE);
        btnPlay.setOnFocusChangeListener(this);
        UITools.setViewMargin(btnPlay, 0, 0, App.Operation(margin), 0);
        btnPlay.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        btnPlay.getLayoutParams().height = App.Operation(52);

        btnPreview = (ImageButtonV2) findViewById(R.id.btn_preview);
        btnPreview.setDefaultBackGroundId(R.drawable.detail_episode_btn_bg_default1);
        btnPreview.setFocusBackGroundId(R.drawable.detail_episode_focused1);
        btnPreview.setDefaultIconResId(R.drawable.detail_play_icon);
        btnPreview.setFocusIconResId(R.drawable.detail_play_icon);
        btnPreview.setPressIconResId(R.drawable.detail_play_icon);
        btnPreview.setPressedBackGroundId(R.drawable.detail_episode_btn_bg_default1);
        btnPreview.setShowIcon(true);
        btnPreview.setText(ActivityAdapter.STR_NEWDETAILED_PREVIEW_BTN_TEXT);
        btnPreview.setGravity(Gravity.CENTER);
        btnPreview.setFocusable(true);
        btnPreview.setOnClickListener(this);
        btnPreview.setVisibility(View.GONE);
        btnPreview.setOnFocusChangeListener(this);
        UITools.setViewMargin(btnPreview, 0, 0, App.Operation(margin), 0);
        btnPreview.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        btnPreview.getLayoutParams().height = App.Operation(52);

        btnBuyVip = ((ImageButtonV2) findViewById(R.id.btn_buy_vip));
        btnBuyVip.setDefaultBackGroundId(R.drawable.detail_episode_btn_bg_default1);
        btnBuyVip.setFocusBackGroundId(R.drawable.detail_episode_focused1);
        btnBuyVip.setDefaultIconResId(R.drawable.detail_buy_vip_icon);
        btnBuyVip.setFocusIconResId(R.drawable.detail_buy_vip_icon);
        btnBuyVip.setPressIconResId(R.drawable.detail_buy_vip_icon);
        btnBuyVip.setPressedBackGroundId(R.drawable.detail_episode_btn_bg_default1);
        btnBuyVip.setText(ActivityAdapter.STR_NEWDETAILED_BUY_VIP);
        btnBuyVip.setFocusable(true);
        btnBuyVip.setOnClickListener(this);
        btnBuyVip.setGravity(Gravity.CENTER);
        btnBuyVip.setVisibility(View.GONE);
        btnBuyVip.setOnFocusChangeListener(this);
        UITools.setViewMargin(btnBuyVip, 0, 0, App.Operation(margin), 0);
        btnBuyVip.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        btnBuyVip.getLayoutParams().height = App.Operation(52);

        btnBuyEpisode = ((ImageButtonV2) findViewById(R.id.btn_buy_movie));
        btnBuyEpisode.setDefaultBackGroundId(R.drawable.detail_episode_btn_bg_default1);
        btnBuyEpisode.setFocusBackGroundId(R.drawable.detail_episode_focused1);
        btnBuyEpisode.setDefaultIconResId(R.drawable.detail_buy_vip_icon);
        btnBuyEpisode.setFocusIconResId(R.drawable.detail_buy_vip_icon);
        btnBuyEpisode.setPressIconResId(R.drawable.detail_buy_vip_icon);
        btnBuyEpisode.setPressedBackGroundId(R.drawable.detail_episode_btn_bg_default1);
        btnBuyEpisode.setText(ActivityAdapter.STR_NEWDETAILED_BUY);
        btnBuyEpisode.setFocusable(true);
        btnBuyEpisode.setOnClickListener(this);
        btnBuyEpisode.setGravity(Gravity.CENTER);
        btnBuyEpisode.setOnFocusChangeListener(this);
        btnBuyEpisode.setVisibility(View.GONE);
        UITools.setViewMargin(btnBuyEpisode, 0, 0, App.Operation(margin), 0);
        btnBuyEpisode.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        btnBuyEpisode.getLayoutParams().height = App.Operation(52);

        btnRecommend = (ImageButtonV2) findViewById(R.id.btn_recommend);
        btnRecommend.setDefaultBackGroundId(R.drawable.detail_episode_btn_bg_default1);
        btnRecommend.setFocusBackGroundId(R.drawable.detail_episode_focused1);
        btnRecommend.setDefaultIconResId(R.drawable.detail_recommend_icon);
        btnRecommend.setFocusIconResId(R.drawable.detail_recommend_icon);
        btnRecommend.setPressIconResId(R.drawable.detail_recommend_icon);
        btnRecommend.setPressedBackGroundId(R.drawable.detail_episode_btn_bg_default1);
        btnRecommend.setPressedFlag(true);
        prevSelectedBtn = btnRecommend;
        btnRecommend.setText(ActivityAdapter.STR_NEWDETAILED_SHARE);
        btnRecommend.setFocusable(true);
        btnRecommend.setGravity(Gravity.CENTER);
        btnRecommend.setOnClickListener(this);
        btnRecommend.setOnFocusChangeListener(this);
        btnRecommend.setVisibility(View.GONE);
        UITools.setViewMargin(btnRecommend, 0, 0, 0, 0);// 推荐按钮不跟播放按钮隔开，两者紧靠着
        btnRecommend.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        btnRecommend.getLayoutParams().height = App.Operation(52);

        btnSelectEpisode = (ImageButtonV2) findViewById(R.id.btn_select_episode);
        btnSelectEpisode.setDefaultBackGroundId(R.drawable.detail_episode_btn_bg_default1);
        btnSelectEpisode.setFocusBackGroundId(R.drawable.detail_episode_focused1);
        btnSelectEpisode.setDefaultIconResId(R.drawable.detail_select_icon);
        btnSelectEpisode.setFocusIconResId(R.drawable.detail_select_icon);
        btnSelectEpisode.setPressIconResId(R.drawable.detail_select_icon);
        btnSelectEpisode.setPressedBackGroundId(R.drawable.detail_episode_btn_bg_default1);
        btnSelectEpisode.setText(ActivityAdapter.STR_NEWDETAILED_PLAYLIST);
        btnSelectEpisode.setFocusable(true);
        btnSelectEpisode.setOnClickListener(this);
        btnSelectEpisode.setOnFocusChangeListener(this);
        btnSelectEpisode.setGravity(Gravity.CENTER);
        btnSelectEpisode.setVisibility(View.GONE);
        UITools.setViewMargin(btnSelectEpisode, 0, 0, App.Operation(margin), 0);
        btnSelectEpisode.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        btnSelectEpisode.getLayoutParams().height = App.Operation(52);

        btnCollect = (ImageButtonV2) findViewById(R.id.btn_collect);
        btnCollect.setDefaultBackGroundId(R.drawable.detail_episode_btn_bg_default1);
        btnCollect.setFocusBackGroundId(R.drawable.detail_episode_focused1);
        btnCollect.setDefaultIconResId(R.drawable.detail_collect_icon);
        btnCollect.setFocusIconResId(R.drawable.detail_collect_icon);
        btnCollect.setPressIconResId(R.drawable.detail_collect_icon);
        btnCollect.setPressedBackGroundId(R.drawable.detail_episode_btn_bg_default1);
        // Initial collect label from the launch metadata: a "TVseries" packet with trace control
        // gives the trace action, any other metadata the untrace action, and no metadata an empty
        // label. The refresh callbacks replace it once the lists load.
        if (null != mMetadataInfo) {
            if(null != mMetadataInfo.packet_id && AppFuncCfg.FUNCTION_TRACEPLAY_CONTROL && mMetadataInfo.packet_id.equals("TVseries")){
                btnCollect.setText(ActivityAdapter.STR_NEWDETAILED_TRACEPLAY);
            } else {
                btnCollect.setText(ActivityAdapter.STR_NEWDETAILED_UNTRACEPLAY);
            }
        } else {
            btnCollect.setText("");
        }

        btnCollect.setFocusable(true);
        btnCollect.setGravity(Gravity.CENTER);
        btnCollect.setVisibility(View.GONE);
        btnCollect.setOnClickListener(this);
        btnCollect.setOnFocusChangeListener(this);
        UITools.setViewMargin(btnCollect, 0, 0, App.Operation(margin), 0);
        btnCollect.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        btnCollect.getLayoutParams().height = App.Operation(52);

        btnStarCollect = (ImageButtonV2) findViewById(R.id.btn_start_collect);
        btnStarCollect.setDefaultBackGroundId(R.drawable.detail_episode_btn_bg_default1);
        btnStarCollect.setFocusBackGroundId(R.drawable.detail_episode_focused1);
        btnStarCollect.setDefaultIconResId(R.drawable.star_collect_icon);
        btnStarCollect.setFocusIconResId(R.drawable.star_collect_icon);
        btnStarCollect.setPressIconResId(R.drawable.star_collect_icon);
        btnStarCollect.setPressedBackGroundId(R.drawable.detail_episode_btn_bg_default1);
        btnStarCollect.setText(ActivityAdapter.STR_NEWDETAILED_STAR_COLLECT_BTN_TEXT);
        btnStarCollect.setFocusable(true);
        btnStarCollect.setOnClickListener(this);
        btnStarCollect.setOnFocusChangeListener(this);
        btnStarCollect.setGravity(Gravity.CENTER);
        btnStarCollect.setVisibility(View.GONE);
        UITools.setViewMargin(btnStarCollect, 0, 0, App.Operation(margin), 0);
        btnStarCollect.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        btnStarCollect.getLayoutParams().height = App.Operation(52);

        //设置分割条
        if (DeviceInfo.isFJYD()) {
            TextView tv = (TextView) findViewById(R.id.seperator_text_tv);
            if (null != tv) {
                if (DeviceInfo.isFJYD()) {
                    tv.setText(ActivityAdapter.STR_NEWDETAILED_FJYD_SEPERATOR_TEXT);
                } else {
                    tv.setText(ActivityAdapter.STR_NEWDETAILED_SEPERATOR_TEXT);
                }

                tv.setTextColor(0x9fffffff);
                tv.setTextSize(App.Operation(20));
                UITools.setViewMargin(tv,   App.Operation(100), 0,   App.Operation(2), 0);
            }
        }

        // The separator spans the full width on FJYD and has fixed margins and width elsewhere; it
        // never takes focus.
        seperatorLinearLayout = findViewById(R.id.detail_seperator_ll);
        if(null != seperatorLinearLayout){
            if(DeviceInfo.isFJYD()){
                UITools.setViewMargin(seperatorLinearLayout,  App.Operation(4),   App.Operation(16),    App.Operation(110),        0);
                seperatorLinearLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                UITools.setViewMargin(seperatorLinearLayout,  App.Operation(95),   App.Operation(26),    App.Operation(110),        0);
                seperatorLinearLayout.getLayoutParams().width = App.Operation(1086);
            }
            seperatorLinearLayout.getLayoutParams().height = App.Operation(2);
            seperatorLinearLayout.setFocusable(false);
        }

        // Kept hidden until disMissDialog shows it; clicks open another detail page.
        hotView = (HotFilmViewV2) findViewById(R.id.hotFilmView);
        hotView.getLayoutParams().height = App.Operation(242);
        hotView.getLayoutParams().width = App.Operation(1179);
        hotView.bringToFront();
        hotView.setVisibility(View.GONE);
        hotView.setOnPlayBillClickListener(new MOnPlayBillClickListener());
        int left = 34;
        if (DeviceInfo.isFJYD()) {
            left = 40;
        }
        UITools.setViewMargin(hotView,  App.Operation(left),   App.Operation(20),        0,        0);

        btnChoiceViewLinearLayout = (LinearLayout) findViewById(R.id.detail_btn_choice_ll);

        //普通剧集多集点击后的界面处理
        episodeMatrixView = (EpisodeMatrixView) findViewById(R.id.episode_matrix_view);

        //综艺 选集点击后的界面 and 娱乐新闻
        varietyEpisodeMatrixView = (VarietyEpisodeMatrixView) findViewById(R.id.variety_episode_matrix_view);

        varietyEpisodeMatrixView.setPageSwitchListener(mPageSwitchCallBack);
        // Plays a chosen variety entry. filmListItem.id is used as a position in filmListInfo, and
        // the lock check uses that entry's index; a locked entry starts the login or purchase flow
        // instead.
        varietyEpisodeMatrixView.setOnPlayBillClickListener(new VarietyEpisodeMatrixView.OnPlayBillClickListener() {

            @Override
            public void onPlayBillClick(Object object) {
                if (null == object) {
                    Logger.i(TAG, "onPlayBillClick null == item");
                    return;
                }

                FilmListItem filmListItem = (FilmListItem) object;
                Logger.i(TAG, "filmListItem.id=" + filmListItem.id);

                // 点击某一个item,播放此节目
                //获取子节目信息

                VideoIndex mi = filmListInfo.getFilmInfo().get(filmListItem.id);
                Logger.i(TAG, "onPlayBillClick mi=" + mi);
                //判断当前集是否免费
                if(!isCurrentIndexFree(mi.index)){
                    startLoginOrPurchaseProcess();
                    return;
                }

                PlayerIntentParams playerInfo = new PlayerIntentParams();
                String.format(ActivityAdapter.STR_NEWDETAILED_SUBINDEX_FORMAT, String.valueOf(mi.index + 1));
                playerInfo.subfix_title = mi.name;

                int index = mi.index;

                //直接播放当前所选中的index集数
                playerInfo.nns_index = index;
                // nns_videoInfo is mVideoInfo itself, not a copy, so the following assignments
                // also change the page's own video info.
                playerInfo.nns_videoInfo = mVideoInfo;
                playerInfo.nns_videoInfo.packageId = packageId;
                playerInfo.nns_videoInfo.categoryId = tmpcategoryid;
                playerInfo.nns_mediaIndexList = filmListInfo.getFilmInfo();
                // Quality is looked up with the entry's index used as a position in
                // mVideoInfo.indexList.
                playerInfo.mediaQuality	  = getMediaQuality(index);
                playerInfo.nns_timeMap = timeMapList;
                playerInfo.nns_videoInfo.is_charge = is_charge;
                playerInfo.nns_videoInfo.is_trylook = canPreview;
                playerInfo.nns_videoInfo.vip_id = "";
                playerInfo.nns_videoInfo.is_recommend = recommend_type;
                playerInfo.lockPartialNumber = mLockPartialNumber;
                if(isFromOut){
                    playerInfo.out_play = Tools.getOutPlayOriginal() + "-" + "1";
                }

                Logger.i("debug_videinfo", "playerInfo.nns_videoInfo.is_recommend=" + playerInfo.nns_videoInfo.is_recommend + ",playerInfo.out_play=" + playerInfo.out_play);
                Intent intent = new Intent(NewDetailedPageActivity.this, ActivityAdapter.getInstance().getMPlayer());
                intent.putExtra(ActivityAdapter.getInstance().MPlayer_INTENT_EXIT_APP, false);
                intent.putExtra(ActivityAdapter.getInstance().MPlayer_INTENT_FLAG, playerInfo);

                NewDetailedPageActivity.this.startActivity(intent);
                MangGuoSpecialReport();
            }
        });

        // Hidden until btnStarCollect opens it.
        starCollectView = (StarCollectView) findViewById(R.id.star_collect_view);
        starCollectView.setPageSwitchListener(mPageSwitchCallBack);
        starCollectView.setVisibility(View.GONE);
        starCollectView.setOnStarCollectClickListener(new StarCollectView.OnStarCollectClickListener() {
            @Override
            public void onPlayBillClick(Object object) {
                if (null == object) {
                    Logger.i(TAG, "onPlayBillClick null == item");
                    return;
                }

                Logger.i(TAG, "starCollectView onPlayBillClick");

                // The star collect view is expected to deliver StarInfo objects. Name, id and
                // label id become the extras read by VIPListActivity (the star's films).
                StarInfo starInfo = (StarInfo)object;
                Intent it = new Intent();
                it.setClass(context, VIPListActivity.class);
                it.putExtra("actor", starInfo.getName());
                it.putExtra("actorID", starInfo.getId());
                it.putExtra("labelID", starInfo.getLabelId());
                startActivity(it);

                Logger.i(TAG, "starInfo item = " + starInfo.toString());
            }
        });

        // Marks the views ready; initButtonVisible may now touch the buttons.
        isViewInitCompleted = true;

    }

    /**
     * A related film opens a new detail page for it, tagged with recommend type 1011 and this
     * page's package id, after the click report.
     */
    class MOnPlayBillClickListener implements HotFilmViewV2.OnPlayBillClickListener {

        @Override
        public void onPlayBillClick(FilmListItem filmListItem) {
            MangGuoRecommendReport(filmListItem);
            Intent intent = new Intent();
            intent.setClass(NewDetailedPageActivity.this, NewDetailedPageActivity.class);
            intent.putExtra(ActivityAdapter.getInstance().MPlayer_INTENT_EXIT_APP, isExitApp);
            intent.putExtra("videoId", filmListItem.video_id);
            intent.putExtra("videoType", filmListItem.video_type);
            intent.putExtra("uiStyle", filmListItem.uiStyle);
            intent.putExtra("category_id", filmListItem.category_id);
            intent.putExtra("packet_id", tmppackageid);
            intent.putExtra("recommend_type", "1011");
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivity(intent);
        }

    }
    /**
     * 根据当前集数判断是否免费看
     * @param curIndex
     * @return
     */
    private boolean isCurrentIndexFree(int curIndex) {

        Logger.i(TAG, "isCurrentIndexFree index=" + (curIndex + 1) + " mLockPartialNumber=" + mLockPartialNumber);
        // Example with lock 3: indexes 0 and 1 (episodes 1 and 2) are free, index 2 and later are
        // not. Lock 0 frees every episode and lock -1 frees none.
        return -1 != mLockPartialNumber
                && !(mLockPartialNumber > 0
                && (curIndex + 1) >= mLockPartialNumber);

    }

    /**
     * Opens the number grid only when the episode list has entries; an empty list hides it.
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

    /**
     * Swaps the related-films row for the small grid; the show-more icon appears past 20 episodes.
     */
    private void loadSmallEpisodeMatrixView() {
        if (hotView != null) {
            hotView.setVisibility(View.GONE);
        }
        if (episodeMatrixView != null) {
            episodeMatrixView.setVisibility(View.VISIBLE);
        }
        //剧集列表展开小于20的情况，不显示“全部”
        if (showMoreImgView != null && null != mVideoInfo) {
            if (mVideoInfo.indexCurrent > 20) {
                showMoreImgView.setVisibility(View.VISIBLE);
            } else {
                showMoreImgView.setVisibility(View.GONE);
            }
        }
    }

    private void loadHotFilmsView() {
    }

    /**
     * Shows the star page and gives it focus; PageSwitchCallBack.restoreDetailedPage hides it
     * again.
     */
    private void loadStarCollectPage() {
        if (starCollectView != null) {
            Logger.i(TAG, "loadStarCollectPage");
            starCollectView.setVisibility(View.VISIBLE);
            starCollectView.requestFocus();
        }
    }

    /**
     * The collect button's label is its state: each of the four labels sends the matching request.
     * A label that matches none, such as the empty initial one, sends nothing after the loading
     * dialog was shown.
     */
    private void processCollectOnClick(String tag) {
        showLoaddingDialog();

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

    /**
     * Starts playback. The episode comes from the last play record, with a negative value meaning
     * none and becoming 0; an unpurchased trial starts at the first listed entry; a finished
     * episode moves to the next index if indexList has it, else to 0. Example: index 4 finished
     * and index 5 listed plays 5, titled as episode 6.
     */
    private void processPlayButtonOnClick() {
        // On JLLT an unpurchased video only shows a notice.
        if ((userAuthState == 1) && DeviceInfo.isJLLT()) {
            showDialog("此影片您暂未订购，请到营业厅订购。");
            return;
        }
        PlayerIntentParams playerInfo = new PlayerIntentParams();
        Intent intent;
        int mLastIndex = UserCPLLogic.getInstance().GetLastPlayRecord(mVideoInfo.videoId);

        if (mLastIndex < 0) {
            mLastIndex = 0;
        }

        boolean isFinished = UserCPLLogic.getInstance().isEpisodeFinished(mVideoInfo.videoId, mLastIndex);
        Logger.i(TAG, "isEpisodeFinished=" + isFinished);
        if (1 == userAuthState && "1".equals(canPreview)) {//未购买且有试看
            if (null != filmListInfo && null != filmListInfo.getFilmInfo() && filmListInfo.getFilmInfo().size() > 0) {
                mLastIndex = ((VideoIndex) filmListInfo.getFilmInfo().get(0)).index;
            } else {
                mLastIndex = 0;
            }
        } else if (isFinished) {//播放完成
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

        String subfix_title = String.format(ActivityAdapter.STR_NEWDETAILED_SUBINDEX_FORMAT, String.valueOf(mLastIndex + 1));
        Logger.i(TAG, "jpz====>>processPlayButtonOnClick()lastPlayedIndex = " + mLastIndex + " subfix_title = " + subfix_title);
        playerInfo.nns_index = mLastIndex;
        playerInfo.subfix_title = subfix_title;
        // As in the grid click, nns_videoInfo is mVideoInfo, so these assignments change the
        // page's video info too.
        playerInfo.nns_videoInfo = mVideoInfo;
        playerInfo.nns_videoInfo.packageId = packageId;
        playerInfo.nns_mediaIndexList = filmListInfo.getFilmInfo();
        playerInfo.nns_timeMap = timeMapList;
        playerInfo.nns_videoInfo.is_charge = is_charge;
        playerInfo.nns_videoInfo.is_trylook = canPreview;
        playerInfo.nns_videoInfo.vip_id = "";
        playerInfo.nns_videoInfo.categoryId = tmpcategoryid;
        playerInfo.lockPartialNumber = mLockPartialNumber;
        if (null != recommend_type) {
            playerInfo.nns_videoInfo.is_recommend = recommend_type;
        }
        Logger.i(TAG, "recommend_type=" + recommend_type);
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
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        String specialKey = getIntent().getStringExtra("SpecialKey");
        Logger.i(TAG, "specialKey:" + specialKey + " userAuthState:" + userAuthState);
        intent.putExtra("SpecialKey", specialKey);

        // Only the unpurchased state passes the trial percentage and order URL to the player.
        if (userAuthState == 1) {
            //未购买时向播放页传递试看时长比例和购买地址
            intent.putExtra("freePlayTime", Long.valueOf(GlobalEnv.getInstance().getFreePlayTimePercent()));
            intent.putExtra("buyVIPUrl", buyVIPUrl);
        }
        startActivity(intent);
        MangGuoSpecialReport();
    }

    /**
     * After a successful trace-play add: records it, then broadcasts com.tv.follow with the first
     * episode's details. The episode id is the media id whose type matches mediaQuality. duration
     * is timeLen times 1000, so timeLen must parse as an int; for example "2700" gives 2700000.
     */
    private void processPlayZhuiJu() {
        processGeneralAddTracyPlayRecord();

        Intent followIntent = new Intent();
        followIntent.setAction("com.tv.follow");
        followIntent.putExtra("srcApp", "com.dalnorix.hunan");
        followIntent.putExtra("videoId", mVideoInfo.videoId);
        followIntent.putExtra("videoName", mVideoInfo.name);
        followIntent.putExtra("videoImgUrl", mVideoInfo.imgSmallUrl);
        setMediaQuality();
        if (null != mVideoInfo.indexList && mVideoInfo.indexList.size() > 0) {
            for (int i = 0; i < mVideoInfo.indexList.get(0).mediaInfo.size(); ++i) {
                if (mVideoInfo.indexList.get(0).mediaInfo.get(i).type.equalsIgnoreCase(mediaQuality)) {
                    followIntent.putExtra("episodeId", mVideoInfo.indexList.get(0).mediaInfo.get(i).media_id);
                    break;
                }
            }
            followIntent.putExtra("episodeName", mVideoInfo.indexList.get(0).name);
            followIntent.putExtra("episodeCount", mVideoInfo.indexCount);
            followIntent.putExtra("currentPosition", 0);
            followIntent.putExtra("definition", mediaQuality);
            int value = Integer.valueOf(mVideoInfo.timeLen);
            followIntent.putExtra("duration", value * 1000);

            sendBroadcast(followIntent);
        } else {
            Logger.e("get mVideoInfo.indexList is null");
        }
    }

    // 发送添加播放记录的广播
    private void processGeneralAddTracyPlayRecord() {
        // Broadcast limited to this app's package by setPackage, with the same first-episode
        // payload as the follow broadcast.
        setMediaQuality();
        Intent intent = new Intent();
        intent.setAction(GeneralUtils.getIntentAction(this));
        intent.putExtra("cmd_ex", "add_ traceplay");

        intent.putExtra("videoId", mVideoInfo.videoId);
        intent.putExtra("videoName", mVideoInfo.name);
        intent.putExtra("videoImgUrl", mVideoInfo.imgSmallUrl);
        intent.putExtra("flag_action_from_mgtv", GeneralUtils.FROM_APP);
        intent.setPackage(getPackageName());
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

    /**
     * Old buy flow: logged-in users get the buy address for buyVIPUrl, others get the login
     * address and needShowVIPDialog is set, so the old refresh auth listener opens buy again after
     * login.
     */
    private void processBuyOnClick() {
        String URL;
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
        hasDialog = true;
        showDialog(3, data);
    }

    /**
     * With FUNCTION_NEW_USER_CENTER_PAGE the buy button hands off to the XUL login or purchase
     * page.
     */
    private void processBuyOnClickV2() {
        startLoginOrPurchaseProcess();
    }

    /**
     * Opens the score dialog with a preset score of 6 and the rating count text; a null or "null"
     * count shows 0. MOnScoreOkListener submits the chosen score.
     */
    private void processPlayScore() {
        scoreDialog = new NewScoreDialog(this, R.style.dialogNoTitle);
        String tempStr = mUserScore.count;
        if (null == tempStr || "null".equals(tempStr)) {
            tempStr = "0";
        }

        String scoreStr = String.format(
                ActivityAdapter.STR_NEWDETAILED_RATINGS_FORMAT, tempStr);

        int score = 6;
        scoreDialog.setScoreInfo(score, scoreStr);
        scoreDialog.show();
        scoreDialog.setOnScoreOkListener(new MOnScoreOkListener());
    }

    /**
     * Sends two single-delete broadcasts for this video after a trace-play removal.
     */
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
     * Token status from the auth keys, for logged-in users only: "kicked" shows token dialog
     * 20001, "expired" shows 20000 unless the state is 0; other values do nothing.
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
     * Updates the button row after a refresh auth. Purchased: hides buy and shows play for movies
     * or select episode for FJYD and other types; focus moves only when buy had been visible and
     * no overlay is open. Unpurchased with feature 41: shows buy plus preview, select episode or
     * nothing, by canPreview and the lock.
     */
    private void refreshButtons() {
        boolean isVisible = false;
        if (1 != userAuthState) {
            // 已购买：按资源类型显示播放或选集按钮
            boolean buyVipVisible = btnBuyVip.getVisibility() == View.VISIBLE;
            // A visible grid is redrawn when its lock no longer matches the new value, so unlocked
            // episodes update in place.
            if (AppFuncCfg.FUNCTION_NEW_FEATURE_41 && episodeMatrixView != null
                    && episodeMatrixView.getVisibility() == View.VISIBLE
                    && episodeMatrixView.getLockPartialNumber() != mLockPartialNumber) {
                episodeMatrixView.setLockPartialNumber(mLockPartialNumber);
                episodeMatrixView.redrawView();
            }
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
            if (AppFuncCfg.FUNCTION_NEW_FEATURE_41) {
                boolean needSetFocus;
                // Focus stays where it is while an episode grid or the star page is open.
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
                // isVisible turns true when this button and buy were both already visible, so an
                // unchanged row does not take focus away.
                if ("1".equals(canPreview)) {
                    btnPlay.setVisibility(View.GONE);
                    btnSelectEpisode.setVisibility(View.GONE);
                    if (btnPreview.getVisibility() != View.VISIBLE) {
                        btnPreview.setVisibility(View.VISIBLE);
                    } else {
                        isVisible = buyVipVisible;
                    }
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

    /**
     * Purchased states relabel play and hide buy, and if buyVipProcessed is set the row is rebuilt
     * once by initButtonVisible. State 1 only relabels play on JLLT.
     */
    private void refreshBuyButton(int authority) {
        Logger.i(TAG, "refreshBuyButton authority=" + authority);
        if (authority == 1) {
            if (DeviceInfo.isJLLT()) {
                btnPlay.setText(ActivityAdapter.STR_NEWDETAILED_PLAY_BTN_TEXT);
            }
        } else {
            btnPlay.setText(ActivityAdapter.STR_NEWDETAILED_PLAY_BTN_TEXT);
            btnBuyVip.setVisibility(View.GONE);
            Logger.i(TAG, "refreshBuyButton buyVipProcessed=" + buyVipProcessed);
            if (buyVipProcessed) {
                initButtonVisible();
                buyVipProcessed = false;
            }
        }
    }

    /**
     * Sends the score with the video's category, id and type; the loading dialog shows while the
     * request runs.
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

    /**
     * Only counts above 10000 are drawn: for example 123456 draws "1" large and "23456" smaller,
     * both bold italic in the fixed colour, then the white suffix constant. Smaller counts leave
     * the text view as it was.
     */
    private void setAudienceNumberText(int number) {
        if (number > 10000) {
            String audienceNum = String.valueOf(number);
            String temp = ActivityAdapter.STR_NEWDETAILED_LITERAL_CONSTANT;
            SpannableString speStr = new SpannableString(audienceNum);
            speStr.setSpan(new AbsoluteSizeSpan(App.Operation(38.0F)), 0, 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            speStr.setSpan(new AbsoluteSizeSpan(App.Operation(23.0F)), 1,
                    audienceNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            speStr.setSpan(new ForegroundColorSpan(0xffe99e05), 0, audienceNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            speStr.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, audienceNum.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableString tempStr = new SpannableString(temp);
            tempStr.setSpan(new ForegroundColorSpan(Color.WHITE), 0, tempStr.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tempStr.setSpan(new AbsoluteSizeSpan(App.Operation(20.0F)), 0, tempStr.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tempStr.setSpan(new StyleSpan(Typeface.BOLD), 0, tempStr.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            audienceNumTextView.setText(speStr);
            audienceNumTextView.append(tempStr);
            UITools.setViewMargin(audienceNumTextView, 0, App.Operation(-12.0F), 0, 0);
        }
    }

    /**
     * With related films, down from every button goes to hotView; without them each button's down
     * key points at itself so focus cannot leave the row.
     */
    private void setButtonsFocusDown() {
        if (hotView != null) {
            if (mFilmListHasElements) {

                if (btnPlay != null)
                    btnPlay.setNextFocusDownId(hotView.getId());
                if (btnPreview != null)
                    btnPreview.setNextFocusDownId(hotView.getId());
                if (btnBuyVip != null)
                    btnBuyVip.setNextFocusDownId(hotView.getId());
                if (btnSelectEpisode != null)
                    btnSelectEpisode.setNextFocusDownId(hotView.getId());
                if (btnCollect != null)
                    btnCollect.setNextFocusDownId(hotView.getId());
                if (btnStarCollect != null)
                    btnStarCollect.setNextFocusDownId(hotView.getId());
            } else {
                if (btnPlay != null)
                    btnPlay.setNextFocusDownId(btnPlay.getId());
                if (btnBuyVip != null)
                    btnBuyVip.setNextFocusDownId(btnBuyVip.getId());
                if (btnSelectEpisode != null)
                    btnSelectEpisode.setNextFocusDownId(btnSelectEpisode.getId());
                if (btnCollect != null)
                    btnCollect.setNextFocusDownId(btnCollect.getId());
                if (btnStarCollect != null)
                    btnStarCollect.setNextFocusDownId(btnStarCollect.getId());
            }
        }
    }

    /**
     * hotView's up key goes to the first visible of play, select, preview and buy; nothing changes
     * without films.
     */
    private void setHotViewFocusUp() {
        if (hotView != null && mFilmListHasElements) {
            if (btnPlay != null && btnPlay.getVisibility() == View.VISIBLE)
                hotView.setFocusUpId(btnPlay.getId());
            else if (btnSelectEpisode != null && btnSelectEpisode.getVisibility() == View.VISIBLE)
                hotView.setFocusUpId(btnSelectEpisode.getId());
            else if (btnPreview != null && btnPreview.getVisibility() == View.VISIBLE)
                hotView.setFocusUpId(btnPreview.getId());
            else if (btnBuyVip != null && btnBuyVip.getVisibility() == View.VISIBLE)
                hotView.setFocusUpId(btnBuyVip.getId());
        }
    }

    /**
     * The detail view's down key uses the same order: play, select, preview, buy.
     */
    private void setDetaViewFocusDown() {
        Logger.i(TAG, "setDetaViewFocusDown");
        if (mDetaView != null) {
            if (btnPlay != null && btnPlay.getVisibility() == View.VISIBLE) {
                mDetaView.setNextDownId(btnPlay.getId());
            } else if (btnSelectEpisode != null && btnSelectEpisode.getVisibility() == View.VISIBLE) {
                mDetaView.setNextDownId(btnSelectEpisode.getId());
            } else if (btnPreview != null && btnPreview.getVisibility() == View.VISIBLE) {
                mDetaView.setNextDownId(btnPreview.getId());
            } else if (btnBuyVip != null && btnBuyVip.getVisibility() == View.VISIBLE) {
                mDetaView.setNextDownId(btnBuyVip.getId());
            }
        } else {
            Logger.i(TAG, "mDetaView == null!");
        }
    }

    /**
     * The up key of every button stays on that button.
     */
    private void setButtonFocuseItSelf() {
        Logger.i(TAG, "setButtonFocuseItSelf");
        btnBuyVip.setNextFocusUpId(btnBuyVip.getId());
        btnBuyEpisode.setNextFocusUpId(btnBuyEpisode.getId());
        btnCollect.setNextFocusUpId(btnCollect.getId());
        btnPlay.setNextFocusUpId(btnPlay.getId());
        btnRecommend.setNextFocusUpId(btnRecommend.getId());
        btnSelectEpisode.setNextFocusUpId(btnSelectEpisode.getId());
        btnStarCollect.setNextFocusUpId(btnStarCollect.getId());
    }

    /**
     * Label from collectLogic's collect list: a match means the uncollect action.
     */
    private void refreshCollectButton() {
        if (mVideoInfo == null || collectLogic == null) {
            return;
        }

        if (collectLogic.findCollect(mVideoInfo.videoId)) {
            Logger.i(TAG, "设置为取消收藏!");
            btnCollect.setText(ActivityAdapter.STR_NEWDETAILED_UNCOLLECT);
        } else {
            btnCollect.setText(ActivityAdapter.STR_NEWDETAILED_COLLECT);
            Logger.i(TAG, "设置为收藏!");
        }
    }

    /**
     * Label from the trace list: a match means the untrace action.
     */
    private void refreshTracePlayButton() {
        if (mVideoInfo == null || collectLogic == null) {
            return;
        }

        if (collectLogic.findTracePlay(mVideoInfo.videoId)) {
            Logger.i(TAG, "设置为取消追剧!");
            btnCollect.setText(ActivityAdapter.STR_NEWDETAILED_UNTRACEPLAY);
        } else {
            btnCollect.setText(ActivityAdapter.STR_NEWDETAILED_TRACEPLAY);
            Logger.i(TAG, "设置为追剧!");
        }
    }

    private void refrshQuityButton(ArrayList<MediaInfo> mediaInfo) {
    }

    /**
     * Sets the play label for purchased states, and on JLLT for state 1 too.
     */
    private void refreshEpisodesList() {
        String temp = ActivityAdapter.STR_NEWDETAILED_PLAY_BTN_TEXT;
        if (userAuthState == 1) {
            if (DeviceInfo.isJLLT()) {
                btnPlay.setText(temp);
            }
        } else {
            btnPlay.setText(temp);
        }
    }

    /**
     * 重置status状态
     */
    private void resetData() {
        // Cleared at the start of each load so disMissDialog waits for the new results; the
        // collect button's right key is reset as well.
        isGetIndexList = false;
        isGetuserAuthState = false;
        isGetVideoInfo = false;
        isVideoInfoOk = false;
        isUserScoreOk = false;
        isShowDialog = false;
        isGetTVInfo = false;
        isGetAssetsInfo = false;
        btnCollect.setNextFocusRightId(btnRecommend.getId());
    }

    /**
     * Best quality the first episode offers, compared without case: HD if present, else STD, else
     * LOW. Example: types std and low give STD; low alone gives LOW.
     */
    private void setMediaQuality() {
        if (mVideoInfo.indexList != null && mVideoInfo.indexList.size() > 0 && mVideoInfo.indexList.get(0) != null && mVideoInfo.indexList.get(0).mediaInfo != null) {
            ArrayList<MediaInfo> mediaList = mVideoInfo.indexList.get(0).mediaInfo;
            haveHD = false;
            haveSTD = false;
            mediaQuality = "";
            for (MediaInfo media : mediaList) {
                if ("HD"
                        .equalsIgnoreCase(media.type)) {
                    haveHD = true;
                } else if ("STD"
                        .equalsIgnoreCase(media.type)) {
                    haveSTD = true;
                } else if ("LOW"
                        .equalsIgnoreCase(media.type)) {

                }
            }
        }
        if (haveHD && haveSTD) {
            mediaQuality = "HD";
        } else if (haveHD && !haveSTD) {
            mediaQuality = "HD";
        } else if (!haveHD && haveSTD) {
            mediaQuality = "STD";
        } else {
            mediaQuality = "LOW";
        }
    }

    /**
     * Shows an ApplicationException dialog with the given type and code, once, while no other
     * dialog has set isShowDialog.
     */
    private void showErrorDialog(int errCode, String message) {
        if (!isShowDialog) {
            dismissLoaddingDialog();
            ApplicationException exception = new ApplicationException(this,
                    message);
            exception.setShowDialog(true);
            exception.setDialogType(errCode);
            exception.start();
            isShowDialog = true;
        }
    }

    /**
     * Writes the title and extra line into the XUL title views and redraws them; an exception is
     * printed and the title stays as it was.
     */
    private void setTitleInfo(String title, String titleExt) {
        try {
            XulView pageTitleName = xulFindViewById("page_title_name");
            XulView pageTitleExtName = xulFindViewById("page_title_ext_name");
            pageTitleName.setAttr("text", title);
            pageTitleExtName.setAttr("text", titleExt);
            pageTitleName.resetRender();
            pageTitleExtName.resetRender();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Without a web token the login page opens, otherwise the purchase page; both record the same
     * purchase parameters for this video and set the auto-jump flag in GlobalLogic.
     */
    private void startLoginOrPurchaseProcess() {
        Intent intent = new Intent(this, XULActivity.class);
        if (TextUtils.isEmpty(GlobalLogic.getInstance()
                .getWebToken())) {
            intent.putExtra("xulPageId",
                    "LoginAndRegistration");
            GlobalLogic
                    .getInstance()
                    .setPurchaseParam(
                            new GlobalLogic.PurchaseParam(
                                    true, videoId,
                                    "0"));
            GlobalLogic.getInstance()
                    .setAutoJumpToDetailedPage(true);
        } else {
            intent.putExtra("xulPageId", "PurchaseVIP");
            GlobalLogic
                    .getInstance()
                    .setPurchaseParam(
                            new GlobalLogic.PurchaseParam(
                                    true, videoId,
                                    "0"));
            GlobalLogic.getInstance()
                    .setAutoJumpToDetailedPage(true);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        // 激活XUL界面
        startActivity(intent);
    }

    /**
     * 重置视图
     */
    private void restoreDetailPageContentView() {

        if (episodeMatrixView != null) {
            episodeMatrixView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Turns h:m:s into seconds: "01:02:03" gives 3723. Each part must be an integer and all three
     * must be present, or parseInt or the array index throws.
     */
    private void setTimeToList(String timeStr, VideoInfo videoInfo) {
        String[] timeParts = timeStr.split(":");
        int hour = Integer.parseInt(timeParts[0]);
        int minute = Integer.parseInt(timeParts[1]);
        int second = Integer.parseInt(timeParts[2]);
        int startPosition = (hour * 3600 + minute * 60 + second);
        timeMapList.putAll(videoInfo.videoId, episodeId,
                String.valueOf(startPosition));
    }

    /**
     * With FUNCTION_ENABLE_REPORT_41, reports a related-film click with its position counted from
     * 1 and recommend type 1011.
     */
    public void MangGuoRecommendReport(FilmListItem filmListItem) {
        if (AppFuncCfg.FUNCTION_ENABLE_REPORT_41) {
            Logger.i("debug_report_meg", "Recommend mesg=" + filmListItem);
            RecommendDataCollector instance = RecommendDataCollector.getInstance();
            instance.setFstlvl_id(mVideoInfo.view_type + "");
            instance.setSndlvl_id(filmListItem.video_id);
            instance.setRelated_sndlvl_id(mVideoInfo.videoId);
            instance.setLimit(recommendPageLimit);
            instance.setPage(recommendPageNum);
            instance.setPos((filmListItem.index + 1) + "");
            instance.setRecommend_Type("1011".trim());
            instance.reportServer();
        }
    }

    /**
     * Reports a collect with the video id and name.
     */
    public void FavReport() {
        if (AppFuncCfg.FUNCTION_ENABLE_REPORT_41) {
            Logger.i("debug_report_meg", "Fav mesg=" + mVideoInfo + "，categoryid="
                    + categoryid + ",mAssetInfo=" + mAssetInfo);
            FavDataCollector instance = FavDataCollector.getInstance();
            instance.setSndlvl_Id(mVideoInfo.videoId);
            instance.setSndlvl_Name(mVideoInfo.name);
            instance.setTag("");
            instance.reportServer();
        }
    }

    /**
     * Reports playback from a page opened with isfrom_special, using the launch intent's ids.
     */
    public void MangGuoSpecialReport() {
        if (AppFuncCfg.FUNCTION_ENABLE_REPORT_41) {
            Logger.i(TAG, "mangoSpecialReport()");
            boolean isFrom_Special = getIntent().getBooleanExtra("isfrom_special", false);
            String videoId = getIntent().getStringExtra("videoId");
            String special_id = getIntent().getStringExtra("special_id");
            if (isFrom_Special) {
                Logger.i("debug_report_meg", "special mesg=" + "special_id=" + special_id + ",video_id=" + videoId);
                SubjectDataCollector instance = SubjectDataCollector.getInstance();
                instance.setClip_id(videoId);
                instance.setSubject_Id(special_id);
                instance.reportServer();
            }
        }
    }

    /***
     * 设置当前影片类型
     */
    private void setCurrentResourceType(MediaAssetsInfo assetsInfo) {
        // Infers the type only when it is unknown or 0, from the package name first and then the
        // first category name. Checks run in order: variety 3, animation or cartoon 4, music 5, TV
        // series or episode 2, movie 1; the first match wins, else uiStyle is used.
        if (assetsInfo != null && currentResourceType <= 0) {
            if (assetsInfo != null) {
                String package_name = assetsInfo.package_name;
                String name = assetsInfo.cList != null && assetsInfo.cList.size() > 0 && (((CategoryItem) assetsInfo.cList.get(0)).name != null)
                        ? ((CategoryItem) assetsInfo.cList.get(0)).name : "";
                if (package_name != null) {
                    Logger.i(TAG, "setCurrentResourceType=" + package_name + " name=" + name);
                    if (package_name.contains(ActivityAdapter.STR_NEWDETAILED_VARIETY)) {
                        currentResourceType = 3;
                        return;
                    } else if (!TextUtils.isEmpty(name) && name.contains(ActivityAdapter.STR_NEWDETAILED_VARIETY)) {
                        currentResourceType = 3;
                        return;
                    } else if (package_name.contains(ActivityAdapter.STR_NEWDETAILED_ANIMATION) || package_name.contains(ActivityAdapter.STR_NEWDETAILED_CARTOON)) {
                        currentResourceType = 4;
                        return;
                    } else if (!TextUtils.isEmpty(name) && (name.contains(ActivityAdapter.STR_NEWDETAILED_ANIMATION) || name.contains(ActivityAdapter.STR_NEWDETAILED_CARTOON))) {
                        currentResourceType = 4;
                        return;
                    } else if (package_name.contains(ActivityAdapter.STR_NEWDETAILED_MUSIC)) {
                        currentResourceType = 5;
                        return;
                    } else if (!TextUtils.isEmpty(name) && name.contains(ActivityAdapter.STR_NEWDETAILED_MUSIC)) {
                        currentResourceType = 5;
                        return;
                    } else if (package_name.contains(ActivityAdapter.STR_NEWDETAILED_TVSERIES)) {
                        currentResourceType = 2;
                        return;
                    } else if (!TextUtils.isEmpty(name) && name.contains(ActivityAdapter.STR_NEWDETAILED_EPISODE)) {
                        currentResourceType = 2;
                        return;
                    } else if (package_name.contains(ActivityAdapter.STR_NEWDETAILED_MOVIE)) {
                        currentResourceType = 1;
                        return;
                    } else if (!TextUtils.isEmpty(name) && name.contains(ActivityAdapter.STR_NEWDETAILED_MOVIE)) {
                        currentResourceType = 1;
                        return;
                    }
                }
                currentResourceType = uiStyle;
                Logger.i(TAG, "setCurrentResourceType currentResourceType=" + currentResourceType);
            }
        } else {
            Logger.i(TAG, "setCurrentResourceType currentResourceType=" + currentResourceType);
        }

    }

    /**
     * Chooses the trace-play or collect state. With trace control it needs metadata, and a
     * "TVseries" packet means trace. Without it, FJYD or isMango non-movies still updating use
     * trace; for example indexCurrent 9 of 20 uses trace and 19 of 20 uses collect.
     */
    private void runTracePlayOrCollectRequest() {
        if (AppFuncCfg.FUNCTION_TRACEPLAY_CONTROL) {
            if (mMetadataInfo != null) {
                Logger.i(TAG, "onSuccess mMetadataInfo.packet_id:" + mMetadataInfo.packet_id);
                if ("TVseries".equalsIgnoreCase(mMetadataInfo.packet_id)) {
                    Logger.i(TAG, getApiTimeFormatString(true, "获取影片追剧信息 refreshTracePlay"));
                    collectLogic.refreshTracePlay(refreshTracePlayCallBack);
                } else {
                    Logger.i(TAG, getApiTimeFormatString(true, "获取影片收藏信息 refreshCoolect"));
                    collectLogic.refreshCoolect(refreshCollectCallBack);
                }
            }
        } else {
            Logger.i(TAG, "null == mMetadataInfo");
            if ((DeviceInfo.isFJYD() || DeviceInfo.isMango()) && 1 != uiStyle && mVideoInfo.indexCurrent + 1 < mVideoInfo.indexCount) {
                Logger.i(TAG, getApiTimeFormatString(true, "获取影片追剧信息 refreshTracePlay"));
                collectLogic.refreshTracePlay(refreshTracePlayCallBack);
            } else {
                Logger.i(TAG, getApiTimeFormatString(true, "获取影片收藏信息 refreshCoolect"));
                collectLogic.refreshCoolect(refreshCollectCallBack);
            }
        }
    }

    /**
     * Clears the pressed look of the previous button and remembers the new one.
     */
    private void setPreviousSelectedBtnUIState(ImageButtonV2 current) {
        if (prevSelectedBtn != null) {
            prevSelectedBtn.setPressedFlag(false);
        }
        prevSelectedBtn = current;
    }

    /**
     * Restores the pressed look of the remembered button.
     */
    private void refreshSelectedBtnBg() {
        if (prevSelectedBtn != null) {
            prevSelectedBtn.setPressedFlag(true);
        }
    }

    /**
     * Opens the episode grid at the requested episode once. A "desc" list is reversed in place
     * first, which changes the list the grids and player use. The entry at position idx must have
     * index idx; for example videoIndex "3" in an ascending 0 to 9 list opens the grid. Errors are
     * printed, and videoIndex is reset to "-1".
     */
    private void setFocusOnEpisodeByVideoIndex() {
        int idx = Integer.valueOf(videoIndex);
        Logger.i(TAG, "setFocusOnEpisodeByVideoIndex idx=" + idx + " currentResourceType=" + currentResourceType);
        if (idx >= 0 && 1 != currentResourceType) {
            boolean hasThisIndex = false;
            try {
                ArrayList<VideoIndex> videoInfoIdexList = filmListInfo.getFilmInfo();
                if ("desc".equals(filmListInfo.getIndex_order())) {
                    Collections.reverse(videoInfoIdexList);
                }
                VideoIndex indexItem = videoInfoIdexList.get(idx);
                if (indexItem != null && indexItem.index == idx) {
                    hasThisIndex = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Logger.i(TAG, "hasThisIndex=" + hasThisIndex);
            if (hasThisIndex) {
                Logger.i(TAG, "begin to invoke onClick==>idx=" + idx);
                onClick(btnSelectEpisode);
            }
        }
        //清除videoIndex
        videoIndex = "-1";
    }

    /**
     * Asks for the star collection of the current video; a null argument only logs.
     */
    private void runGetStarCollectTask(VideoInfo videoInfo) {
        if (videoInfo == null) {
            Logger.i(TAG, "runGetStarCollectTask null==videoInfo");
            return;
        }
        ServerApiManager.i().APIGetStarCollectData(mVideoInfo.videoId, String.valueOf(mVideoInfo.videoType),
                new MISccmsApiGetStarCollectDataTaskListener());
    }

    /**
     * Shortens a title wider than textWidth at fontSize through getDrawText; empty titles and
     * non-positive sizes pass unchanged.
     */
    public String checkTitleText(String title, int textWidth, int fontSize) {
        if (!TextUtils.isEmpty(title)) {
            if (textWidth > 0 && fontSize > 0) {
                TextPaint paint = new TextPaint();
                paint.setTextSize(fontSize);// 设置font
                Rect boundsRect = new Rect();
                paint.getTextBounds(title, 0, title.length(), boundsRect);
                if (textWidth < boundsRect.width()) {
                    title = getDrawText(title, textWidth, fontSize, true);
                }
            }
        }

        return title;
    }

    private void setUsetScoreLocal(int result) {

    }

    public boolean isExitToMain() {
        return exitToMain;
    }

    public void setExitToMain(boolean exitToMain) {
        this.exitToMain = exitToMain;
    }

    /**
     * Shows the loading dialog and starts XUL; the rest of setup runs in xulOnRenderIsReady.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLoaddingDialog();
        initXul("CommonPage");
    }

    /**
     * When any button except preview loses focus, the last clicked button gets its pressed look
     * back.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            if (btnBuyEpisode == v) {
                refreshSelectedBtnBg();
            } else if (btnBuyVip == v) {
                refreshSelectedBtnBg();
            } else if (btnCollect == v) {
                refreshSelectedBtnBg();
            } else if (btnPlay == v) {
                refreshSelectedBtnBg();
            } else if (btnRecommend == v) {
                refreshSelectedBtnBg();
            } else if (btnSelectEpisode == v) {
                refreshSelectedBtnBg();
            } else if (btnStarCollect == v) {
                refreshSelectedBtnBg();
            }
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // On CH and TCL factory builds, the page finishes itself once a non-com.dalnorix activity
        // covers it. The isFinishing check skips pages that are already closing.
        if ((DeviceInfo.isFactoryCH() || DeviceInfo.isFactoryTCL())) {
            if (!this.isFinishing()) {
                String topActivity = GeneralUtils.getTopActivity(this);
                if (topActivity != null) {
                    // 如果进入了其他界面，结束掉这个activity
                    if (!topActivity.contains("com.dalnorix")) {
                        Logger.d(TAG, "FactoryCH onStop finish DetailedPage");
                        this.finish();
                    }
                }
            }

        }
    }

    /**
     * Reports on every resume, then waits for XUL. Purchase fields are copied into mVideoInfo, and
     * a visible grid gets its selection restored from videoIndex.
     */
    @Override
    protected void onResume() {
        Logger.i(TAG, "onResume1");
        N600CategoryReport();
        super.onResume();

        if (!xulIsReady()) {
            return;
        }
        Logger.i(TAG, "onResume2");
        isActive = true;
        mVideoInfo.is_charge = is_charge;
        mVideoInfo.is_recommend = recommend_type;
        mVideoInfo.vip_id = vip_id;
        mVideoInfo.is_trylook = canPreview;
        Logger.i("debug_videinfo", "mVideoInfo.is_recommend=" + recommend_type + ",GlobalLogic.getInstance().getUserInfo().vip_id=");
        if (btnSelectEpisode != null && btnSelectEpisode.getVisibility() == View.VISIBLE) {
            if (episodeMatrixView != null && episodeMatrixView.getVisibility() == View.VISIBLE) {
                episodeMatrixView.setVideoIndex(Integer.valueOf(videoIndex));
                episodeMatrixView.requestFocus();
                episodeMatrixView.refreshSelectedIndex();
            } else if (varietyEpisodeMatrixView != null && varietyEpisodeMatrixView.getVisibility() == View.VISIBLE) {
                Logger.i(TAG, "onResume更新filmListView选中下标！");
                varietyEpisodeMatrixView.setVideoIndex(Integer.valueOf(videoIndex));
                varietyEpisodeMatrixView.refreshSelectedItem();
                varietyEpisodeMatrixView.requestFocus();
            }
        }

    }

    /**
     * 各项数据都获取完成后关闭加载框，并请求后续数据
     */
    public void disMissDialog() {
        // The gate: it continues only when auth, video info, episode list and asset info are all
        // in. Each callback calls it, so after the gate opens every further call repeats the block
        // below, including the follow-up requests.
        if (!AppFuncCfg.FUNCTION_TRACEPLAY_CONTROL) {
            // Without trace control, asset info is fetched after the gate, so it is marked done
            // here.
            isGetAssetsInfo = true;
        }
        if (isGetuserAuthState && isGetVideoInfo && isGetIndexList && isGetAssetsInfo) {
            // The video's episodes are its index list's, as the player's video gets them
            // (MplayerVODViewSpecial); the episode matrix plays only a video that has them.
            if (mVideoInfo != null && filmListInfo != null) {
                mVideoInfo.indexList = filmListInfo.getFilmInfo();
            }
            dismissLoaddingDialog();
            if (moviePoster != null) {
                moviePoster.loadPoster();
            }
            if (hotView != null) {
                hotView.initList();
                hotView.setVisibility(View.VISIBLE);
            }
            if (AppFuncCfg.FUNCTION_NEW_FEATURE_41) {
                Logger.i(TAG, getApiTimeFormatString(true, "获取影片明星集信息 APIGetStarCollectData"));
                runGetStarCollectTask(mVideoInfo);
            }
            // With trace control, related films use mMetadataInfo as filled by the asset callback;
            // otherwise asset info is fetched now and its callback asks for the related films.
            if (AppFuncCfg.FUNCTION_TRACEPLAY_CONTROL) {
                Logger.i(TAG, getApiTimeFormatString(true, "获取推荐影片列表信息接口 APIGetRelevantFilms"));
                currGetHotId = ServerApiManager.i().APIGetRelevantFilms(mVideoInfo.videoId, mVideoInfo.videoType,
                        mMetadataInfo.packet_id, mMetadataInfo.category_id, 0, 7, new SccmsApiGetRelevantFilms());
            } else {
                Logger.i(TAG, getApiTimeFormatString(true, "获取影片媒资信息接口 APIGetAssetsInfoByVideoId"));
                ServerApiManager.i().APIGetAssetsInfoByVideoId(mVideoInfo.videoId, new SccmsApiGetAssetsInfoByVideoId());
            }
            if (AppFuncCfg.FUNCTION_NEW_FEATURE_41) {
                Logger.i(TAG, getApiTimeFormatString(true, "获取影片的动态信息（评分，踩赞和点播量） APIGetNewDetailedDataByVideoId"));
                ServerApiManager.i().APIGetNewDetailedDataByVideoId(videoId,
                        new SccmsAPIGetNewDetailedDataByVideoIdTask.IGetNewDetailedDataByVideoIdListener() {
                            @Override
                            public void onError(ServerApiTaskInfo info, ServerApiCommonError e) {
                                Logger.i(TAG, getApiTimeFormatString(false, "获取影片的动态信息（评分，踩赞和点播量） APIGetNewDetailedDataByVideoId -- onError"));
                            }

                            @Override
                            public void onSuccess(ServerApiTaskInfo info, NewDetailedFilmData data) {
                                Logger.i(TAG, getApiTimeFormatString(false, "获取影片的动态信息（评分，踩赞和点播量） APIGetNewDetailedDataByVideoId"));
                                if (data != null) {
                                    Logger.i(TAG, "newDetailedFilmData=" + data.toString());
                                    int totalClicks = 0;
                                    // totalClicks must be a decimal string; an empty value counts
                                    // as 0.
                                    if (!TextUtils.isEmpty(data.getTotalClicks())) {
                                        totalClicks = Integer.valueOf(data.getTotalClicks());
                                    }
                                    setAudienceNumberText(totalClicks);
                                }
                            }
                        });
            }
            // 没有其他区域显示或获得焦点时，才重置按钮和焦点
            if ((episodeMatrixView == null || episodeMatrixView.getVisibility() != View.VISIBLE)
                    && (varietyEpisodeMatrixView == null || varietyEpisodeMatrixView.getVisibility() != View.VISIBLE)
                    && (starCollectView == null || starCollectView.getVisibility() != View.VISIBLE)
                    && (mDetaView == null || !mDetaView.hasFocus())
                    && (hotView == null || !hotView.hasFocus())) {
                initButtonVisible();
                setFocusOnEpisodeByVideoIndex();
            }
        }
    }

    /**
     * Also clears isShowDialog, which reopens the guard for the next dialog.
     */
    @Override
    public void dismissLoaddingDialog() {
        if (myDialog != null) {
            myDialog.dismiss();
        }
        isShowDialog = false;
        myDialog = null;

    }

    /**
     * On DeviceInfo.isAoShi() devices, the AoShiKeyCode.COLLECT key acts like pressing the collect
     * button and is consumed.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        //aoshi
        if (DeviceInfo.isAoShi() && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == AoShiKeyCode.COLLECT) {//收藏
                onClick(btnCollect);
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Back after an outside launch: DeviceInfo.isTclMango() finishes when isFromHuanApp, else
     * opens main with the metadata groups; DeviceInfo.isTCLLH_RT2982() goes to main and continues
     * with the default handling; other devices kill the app. Otherwise back opens main when
     * exitToMain is set, or finishes and ends the app.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && isFromOut) {
            if (DeviceInfo.isTclMango()) {
                if (isFromHuanApp) {
                    finish();
                } else {
                    Intent intent = new Intent(this, ActivityAdapter.getInstance().getMainActivity());
                    intent.putExtra("MetaDataInfo", GlobalLogic.getInstance().getN3A2MetaGroups());
                    startActivity(intent);
                    finish();
                }
            } else if (DeviceInfo.isTCLLH_RT2982()) {
                gotoMainActivityIfFromOut(true);
                return super.onKeyDown(keyCode, event);
            } else {
                AppKiller.getInstance().killApp();
            }
            return true;
        } else {
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                if (exitToMain) {
                    Intent intent = new Intent(this, ActivityAdapter.getInstance().getMainActivity());
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    startActivity(intent);
                } else {
                    this.finish();
                    endApp();
                }
            }
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * With FUNCTION_NEW_USER_CENTER_PAGE, authorization is asked again on return, so a purchase
     * made meanwhile shows.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (AppFuncCfg.FUNCTION_NEW_USER_CENTER_PAGE) {
            Logger.i(TAG, "onRestart!");
            reAuthProcess();
        }
    }

    /**
     * Releases views and receivers. The receivers are unregistered inside try because
     * unregisterReceiver throws when reloadViewReceiver was never registered.
     */
    @Override
    protected void onDestroy() {
        if (DeviceInfo.isTclMango() && isFromHuanApp) {
            Logger.d(TAG, "send exit_mangguo_detail_page");
            sendBroadcast(new Intent("exit_mangguo_detail_page"));
            AppKiller.getInstance().killApp();
        }

        if (mNewDetailedPageActivity == this) {
            mNewDetailedPageActivity = null;
        }
        //释放视图的资源
        if (hotView != null) {
            Logger.i(TAG, "destroy hotView");
            hotView.destory();
            hotView = null;
        }
        if (moviePoster != null) {
            Logger.i(TAG, "destroy moviePoster");
            moviePoster.destroy();
            moviePoster = null;
        }
        if (varietyEpisodeMatrixView != null) {
            Logger.i(TAG, "destroy varietyEpisodeMatrixView");
            varietyEpisodeMatrixView.destroyFilmListView();
            varietyEpisodeMatrixView = null;
        }
        if (episodeMatrixView != null) {
            Logger.i(TAG, "destroy episodeMatrixView");
            episodeMatrixView.destroy();
            episodeMatrixView = null;
        }

        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(appRecevier);
            unregisterReceiver(reloadViewReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Dispatches by button identity.
     */
    @Override
    public void onClick(View view) {
        Logger.i(TAG, "onClick v:" + view);
        if (view == btnCollect) {
            setPreviousSelectedBtnUIState(btnCollect);
            // The flag is set after the request starts and cleared by its callback or by a collect
            // failure.
            if (!isCollectRun) {
                processCollectOnClick(((ImageButtonV2) view).getText());
                isCollectRun = true;
            }
        } else if (view == btnBuyVip) {
            Logger.i(TAG, "onClick btnBuyVip");
            setPreviousSelectedBtnUIState(btnBuyVip);
            if (AppFuncCfg.FUNCTION_NEW_USER_CENTER_PAGE) {
                processBuyOnClickV2();
            } else {
                processBuyOnClick();
            }
        } else if (view == btnPreview) {
            setPreviousSelectedBtnUIState(btnPreview);
            Logger.i(TAG, "onClick btnPreview");
            processPlayButtonOnClick();
        } else if (view == btnPlay) {
            setPreviousSelectedBtnUIState(btnPlay);
            processPlayButtonOnClick();
        } else if (view == btnSelectEpisode) {
            Logger.i(TAG, "onClick btnSelectEpisode currentResourceType=" + currentResourceType + " uiStyle=" + uiStyle + " mEpisodePageDisplayStyle=" + mEpisodePageDisplayStyle);
            setPreviousSelectedBtnUIState(btnSelectEpisode);
            if (episodeMatrixView != null && isFromOut) {
                episodeMatrixView.setOutPlayOriginal("1");
            }
            // Style "0", and any style other than m1 to m3, uses the number grid; the lock is
            // passed only for unpurchased users with feature 41, else 0 frees every episode.
            if ("0".equals(mEpisodePageDisplayStyle)) {
                episodeMatrixView.setTimeList(timeMapList);
                episodeMatrixView.setPackageId(packageId);
                episodeMatrixView.setCurrentMediaType(currentResourceType);
                episodeMatrixView.setMediaQualityFromNewAuth(qualityCanPlay);
                episodeMatrixView.setVideoIndex(Integer.valueOf(videoIndex));
                if (1 == userAuthState && AppFuncCfg.FUNCTION_NEW_FEATURE_41) {
                    episodeMatrixView.setLockPartialNumber(mLockPartialNumber);
                } else {
                    episodeMatrixView.setLockPartialNumber(0);
                }
                initNumberEpisodePageParams();
                loadFullScreenEpisodeMatrixView();
            } else if (!("m1".equals(mEpisodePageDisplayStyle)) &&
                    !("m2".equals(mEpisodePageDisplayStyle)) &&
                    !("m3".equals(mEpisodePageDisplayStyle))) {
                episodeMatrixView.setTimeList(timeMapList);
                episodeMatrixView.setPackageId(packageId);
                episodeMatrixView.setCurrentMediaType(currentResourceType);
                episodeMatrixView.setMediaQualityFromNewAuth(qualityCanPlay);
                episodeMatrixView.setVideoIndex(Integer.valueOf(videoIndex));
                if (1 == userAuthState && AppFuncCfg.FUNCTION_NEW_FEATURE_41) {
                    episodeMatrixView.setLockPartialNumber(mLockPartialNumber);
                } else {
                    episodeMatrixView.setLockPartialNumber(0);
                }
                initNumberEpisodePageParams();
                loadFullScreenEpisodeMatrixView();
            } else if (varietyEpisodeMatrixView != null) {
                varietyEpisodeMatrixView.setUiDisplayType(mEpisodePageDisplayStyle);
                varietyEpisodeMatrixView.setVideoIndex(Integer.valueOf(videoIndex));
                varietyEpisodeMatrixView.setFilmListPageInfo(filmListInfo, mVideoInfo.videoId);
                if (null == filmListInfo || null == filmListInfo.getFilmInfo() || filmListInfo.getFilmInfo().size() <= 0) {
                    Logger.i(TAG, "null == filmListInfo null == filmListInfo.getFilmInfo() || filmListInfo.getFilmInfo().size() <= 0");
                    varietyEpisodeMatrixView.setVisibility(View.INVISIBLE);
                } else {
                    varietyEpisodeMatrixView.setVisibility(View.VISIBLE);
                    varietyEpisodeMatrixView.requestFocus();
                }
            }
        } else if (view == btnRecommend) {
            Logger.i(TAG, "onClick btnRecommend");
            setPreviousSelectedBtnUIState(btnRecommend);
            loadHotFilmsView();
        } else if (view == btnStarCollect) {
            Logger.i(TAG, "onClick btnStarCollect");
            setPreviousSelectedBtnUIState(btnStarCollect);
            loadStarCollectPage();
        }
    }

    /**
     * Reloads for the new intent. setIntent is not called, so getIntent() still returns the first
     * launch intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        Logger.i(TAG, "onnewintent");
        showLoaddingDialog();
        initData(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
    }

    @Override
    public boolean isActivityAutoFinish() {
        return true;
    }

    /**
     * Refreshes the collect or trace state and asks authorization again through the refresh
     * listeners, or through the FJYD guard chain.
     */
    public void reAuthProcess() {
        Logger.i(TAG, "reAuthProcess");
        String id = GlobalLogic.getInstance().getUserId();
        showLoaddingDialog();
        runTracePlayOrCollectRequest();
        if (!AppFuncCfg.enableNewVideoAuth()) { // 兼容老版本
            if (AppFuncCfg.FUNCTION_ENABLE_FJYD_GUARD) { // 福建移动单点包月鉴权
                Logger.i(TAG, getApiTimeFormatString(true, "运行福建移动单点包月鉴权接口"));
                addHuaWeiTask();
            } else {
                Logger.i(TAG, getApiTimeFormatString(true, "运行旧用户刷新鉴权接口！"));
                ServerApiManager.i().APIGetUserAuth(id, mVideoInfo.videoId, "0", new SccmsApiGetUserAuthRefreshTaskListener());
            }
        } else {
            Logger.i(TAG, getApiTimeFormatString(true, "运行新3A用户刷新鉴权接口！"));
            GetUserAuthV2Params getUserAuthV2Params = new GetUserAuthV2Params(videoId, "0");
            String quality = GlobalLogic.getInstance().getQuality();
            getUserAuthV2Params.getQualityParams().setValue(quality);
            ServerApiManager.i().APIGetUserAuthV2(getUserAuthV2Params, new SccmsApiGetUserAuthRefreshV2TaskListener());
        }
    }

    /**
     * Runs on the reload_view broadcast: asks auth again, refreshes the collect or trace state and
     * the play list, and moves focus to buy unless the grid is open.
     */
    public void refreshView() {
        Logger.i(TAG, "refreshView");
        String id = GlobalLogic.getInstance().getUserId();
        if (!AppFuncCfg.enableNewVideoAuth()) { // 兼容老版本
            ServerApiManager.i().APIGetUserAuth(id, mVideoInfo.videoId, "0", new SccmsApiGetUserAuthRefreshTaskListener());
        } else {
            GetUserAuthV2Params getUserAuthV2Params = new GetUserAuthV2Params(videoId, "0");
            String quality = GlobalLogic.getInstance().getQuality();
            getUserAuthV2Params.getQualityParams().setValue(quality);
            ServerApiManager.i().APIGetUserAuthV2(getUserAuthV2Params, new SccmsApiGetUserAuthRefreshV2TaskListener());
        }

        if (AppFuncCfg.FUNCTION_TRACEPLAY_CONTROL && mMetadataInfo != null && mMetadataInfo.packet_id != null && "TVseries".equalsIgnoreCase(mMetadataInfo.packet_id)) {
            collectLogic.refreshTracePlay(refreshTracePlayCallBack);
        } else {
            collectLogic.refreshCoolect(refreshCollectCallBack);
        }
        collectLogic.getPlayList(getPlayListCallBack);

        // 光标焦点置于购买区
        if (episodeMatrixView == null || episodeMatrixView.getVisibility() != View.VISIBLE) {
            btnBuyVip.requestFocus();
        }
    }

    @Override
    public void refreshViews() {
    }

	/**
	 * Shows a notice dialog when no other dialog holds isShowDialog; back or the negative button
	 * closes it and clears the flag. onKey returns false so the key still gets its default
	 * handling.
	 */
	public void showDialog(String info)
	{
		if (!isShowDialog)
		{
			this.dismissLoaddingDialog();
			CommDialog dialog = new CommDialog(NewDetailedPageActivity.this,
					R.style.dialogNoTitle);
			dialog.setMessage(info);
			dialog.setType(1);
			dialog.setTitle("提示");
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
			{

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
									 KeyEvent event)
				{
					if (event.getAction() == KeyEvent.ACTION_DOWN
							&& KeyEvent.KEYCODE_BACK == event.getKeyCode())
					{
						dialog.dismiss();
						isShowDialog = false;
					}
					return false;
				}
			});
			dialog.setNegativeButton(new DialogInterface.OnClickListener()
			{

				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					isShowDialog = false;
				}
			});
			dialog.show();
			isShowDialog = true;
		}
	}

	/**
	 * Creates and shows the loading dialog only while no dialog holds isShowDialog, and returns
	 * whether it did. Cancelling it with back closes the page. It is not shown while the page is
	 * finishing, and exceptions from show are printed.
	 */
	@Override
	public boolean showLoaddingDialog()
	{
		boolean mLoadingDialogFlag = false;
		if (!isShowDialog)
		{
			myDialog = new MyProgressDialog(NewDetailedPageActivity.this,
					R.style.dialogNoTitle);
			myDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
			{

				@Override
				public void onCancel(DialogInterface dialog)
				{
					NewDetailedPageActivity.this.finish();
					isShowDialog = false;
				}
			});
			myDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置进度条的形式为圆形转动的进度条
			myDialog.setMessage(ActivityAdapter.STR_NEWDETAILED_LOADING);

			myDialog.setCancelable(true);// 设置是否可以通过点击Back键取消

			myDialog.setIndeterminate(false);

			try
			{
				if (!isFinishing())
				{
					myDialog.show();
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			mLoadingDialogFlag = true;
			isShowDialog = true;
		}

		return mLoadingDialogFlag;
	}

	/**
	 * 显示令牌对话框
	 * @param type  类型
	 * @param isFinish  是否关闭
	 */
	public void showTokenDialog(int type, boolean isFinish) {
		// Closes the loading dialog, stores purchase parameters for this video and shows the token
		// dialog of the given type.
		dismissLoaddingDialog();

		// 记录购买参数
		GlobalLogic.getInstance().setPurchaseParam(new GlobalLogic.PurchaseParam(true, videoId, "0"));

		TokenDialog dialog = new TokenDialog(context);
		dialog.setListener(null);
		dialog.setType(type);
		dialog.setIsNeedQuit(isFinish);
		dialog.show();
	}

	/**
	 * 计算字符串宽度
	 * @param text 字符串
	 * @param scaleX 字号
	 * @return 字符串的像素宽度
	 */
	public int width(String text, int scaleX) {
		// Pixel width of the text bounds at the given size; 0 for empty text or a non-positive
		// size.
		int width = 0;
		if (!TextUtils.isEmpty(text) && (scaleX > 0)) {
            TextPaint textPaint = new TextPaint();
            textPaint.setTextSize(scaleX);

            Rect bounds = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), bounds);
			width = bounds.width();
		}
		return width;
	}

	/**
	 * Continues setup once XUL is ready: layout, views, then data. The uiStyle extra may be an int
	 * or a string: getInt returns the -2 sentinel for a string, which is then parsed, with an
	 * empty string giving 0. Example: "2" gives 2, while an int -2 reads as the string default and
	 * ends at 0.
	 */
	@Override
	protected void xulOnRenderIsReady() {
		setContentView(R.layout.activity_new_detailed);

		getTempPacketidandCategoryid();

		if (AppFuncCfg.FUNCTION_NEW_FEATURE_41) {
			isStarCollectOk = false;
		} else {
			isStarCollectOk = true; // 不支持明星集，则默认开通
		}
	    
	    initViews();
	    mNewDetailedPageActivity = NewDetailedPageActivity.this;
		// 转换内部ID的CALL BACK函数
		if (mCallback == null)
		{
			mCallback = new GetCommonVideoIdCallback();
		}
		
		// getExtras() must be non-null; a launch without extras throws here.
		Logger.d(TAG,"Extras = " +getIntent().getExtras().toString());
		
		currentResourceType = -1;
		if (getIntent().getExtras().containsKey("uiStyle"))
		{
			int tmpResourceType = getIntent().getExtras().getInt("uiStyle",-2);
			
			if(-2 == tmpResourceType)
			{
				String tmpStrResourceType = getIntent().getExtras().getString("uiStyle", "");
				
				if(!TextUtils.isEmpty(tmpStrResourceType))
				{
					tmpResourceType = Integer.valueOf(tmpStrResourceType);
				}
				else
				{
					tmpResourceType = 0;
				}
			}
			
			Logger.i(TAG, "xulOnRenderIsReady uiStyle=" + tmpResourceType);
			this.currentResourceType = tmpResourceType;
		}

		// videoIndex stays "-1" when the extra is missing.
		this.videoIndex = "-1";
		if (getIntent().getExtras().containsKey("videoIndex"))
		{
			this.videoIndex = getIntent().getExtras().getString("videoIndex");
		}
		Logger.i(TAG, "videoIndex = " + this.videoIndex);

		String isFromOutStr = getIntent().getStringExtra("cmd_is_from_out");

		Logger.d(TAG, TAG + "--->xulOnRenderIsReady, isFromOut = " + isFromOutStr);

		isFromHuanApp = getIntent().getBooleanExtra("huanApp",false);
		// An outside launch waits for the app interface; a normal one reads the exit flag and
		// loads at once.
		if(!TextUtils.isEmpty(isFromOutStr))
		{
			Logger.i(TAG, "onCreate isFromOut");

			if(DeviceInfo.isTclBox()){
				isExitApp = false;
			}
			isFromOut = true;

			checkAppInterfaceReady(getIntent());
		}
		else
		{
			Logger.i(TAG, "onCreate !isFromOut");
			isExitApp = getIntent().getBooleanExtra(
					ActivityAdapter.getInstance().MPlayer_INTENT_EXIT_APP,
					false);
			initData(getIntent());
		}
		Logger.i(TAG, "onCreate");

		// Registered after loading starts; onDestroy unregisters it.
		registerReceiver(reloadViewReceiver,new IntentFilter("reload_view"));
	    super.xulOnRenderIsReady();
	}

	/**
	 * Converts an outside id to an internal one. Failure goes to the main activity; success
	 * reloads with an intent holding only the new videoId, with isFromOut cleared so the
	 * conversion is not repeated.
	 */
	private class GetCommonVideoIdCallback implements
			SccmsApiGetCommonVideoIdTask.ISccmsApiGetCommonVideoIdTaskListener
	{
		@Override
		public void onError(ServerApiTaskInfo task,
							ServerApiCommonError error)
		{
			Logger.e(TAG, "GetCommonVideoIdCallback onError:");
			if (null != error)
			{
				Logger.e(TAG, error.toString());
			}
			Logger.i(
					TAG,
					getApiTimeFormatString(
							false,
							"运行外部ID和内部ID转换接口！onError"));
			gotoMainActivity();
		}

		@Override
		public void onSuccess(ServerApiTaskInfo task,
							  CommonVideoIDInfo result)
		{
			Logger.i(TAG, "GetCommonVideoIdCallback onSuccess:");
			if (null != result)
			{
				Logger.i(TAG, "GetCommonVideoIdCallback onSuccess result="
						+ result.toString());
				Logger.i(
						TAG,
						getApiTimeFormatString(
								false,
								"运行外部ID和内部ID转换接口！"));
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				Logger.i(TAG,
						"GetCommonVideoIdCallback onSuccess result.mClipVideoId="
								+ result.mClipVideoId);
				bundle.putString("videoId", result.mClipVideoId);
				intent.putExtras(bundle);
				isFromOut = false;
				initData(intent);
			}
		}
	}
;

	/**
	 * Score submit result; user_score is set before the request so the success path can store and
	 * broadcast it.
	 */
	class MISccmsApiSetVideoScoreTaskListener implements
			SccmsApiSetVideoScoreTask.ISccmsApiSetVideoScoreTaskListener
	{
		private int user_score;

		@Override
		public void onError(ServerApiTaskInfo task,
							ServerApiCommonError error)
		{
			scoreDialog.dismiss();
			if (episodeMatrixView == null || episodeMatrixView.getVisibility() != View.VISIBLE){
				btnPlay.requestFocus();
			}
			UITools.ShowCustomToast(NewDetailedPageActivity.this,
					ActivityAdapter.STR_NEWDETAILED_RATINGS_FAILED);
		}

		@Override
		public void onSuccess(ServerApiTaskInfo task, String result)
		{
			UITools.ShowCustomToast(NewDetailedPageActivity.this,
					ActivityAdapter.STR_NEWDETAILED_RATINGS_SUCCESS);
			Logger.i(TAG,
					"MISccmsApiSetVideoScoreTaskListener  onSuccess user_score:"
							+ user_score);
			setUsetScoreLocal(user_score);

			scoreDialog.dismiss();
			dismissLoaddingDialog();
			
			//打分成功后自动获取焦点
			if (episodeMatrixView == null || episodeMatrixView.getVisibility() != View.VISIBLE){
				btnPlay.requestFocus();
			}
			
			Intent intent = new Intent();
			intent.setAction("com.dalnorix.hunan.logic_event.user_cpl");
			intent.putExtra("Cmd", "com.dalnorix.hunan.cmd.set_score_success");
			intent.putExtra("VideoId", videoId);
			intent.putExtra("score",user_score);
			LocalBroadcastManager.getInstance(App.getInstance().getApplicationContext()).sendBroadcast(intent);

		}

		public void setUser_score(int user_score)
		{
			this.user_score = user_score;
		}

	}

	/**
	 * Shared by both grids and the star page.
	 */
	private class PageSwitchCallBack implements EpisodeMatrixView.EpisodeViewPageSwitchListener {
		@Override
		public void turnToFullScreenEpisodePage() {
			Logger.i(TAG, "PageSwitchCallBack turnToFullScreenEpisodePage！");
			initNumberEpisodePageParams();
		}

		/**
		 * Hides whichever overlay is visible and returns focus to the button that opened it.
		 */
		@Override
		public void restoreDetailedPage() {
			Logger.i(TAG, "PageSwitchCallBack restoreDetailedPage！");
			if (null != episodeMatrixView && episodeMatrixView.getVisibility() == View.VISIBLE) {
				Logger.i(TAG, "PageSwitchCallBack episodeMatrixView is visible!");
				episodeMatrixView.setVisibility(View.INVISIBLE);
				if (null != btnSelectEpisode) {
					btnSelectEpisode.requestFocus();
				}
			}
			if (null != varietyEpisodeMatrixView && varietyEpisodeMatrixView.getVisibility() == View.VISIBLE) {
				Logger.i(TAG, "PageSwitchCallBack varietyEpisodeMatrixView is visible!");
				varietyEpisodeMatrixView.setVisibility(View.INVISIBLE);
				if (null != btnSelectEpisode) {
					btnSelectEpisode.requestFocus();
				}
			}
			if (null != starCollectView && starCollectView.getVisibility() == View.VISIBLE) {
				starCollectView.setVisibility(View.INVISIBLE);
				if (null != btnStarCollect) {
					btnStarCollect.requestFocus();
				}
			}
		}

		/**
		 * A locked episode chosen in a grid starts login or purchase.
		 */
		@Override
		public void handleLoginOrPurchase(int selectedEpisodeIndex) {
			Logger.i(TAG, "handleLoginOrPurchase");
			if (!isCurrentIndexFree(selectedEpisodeIndex)) {
				startLoginOrPurchaseProcess();
			}
		}
	}

	/**
	 * Star data result: state "0" with at least one star fills the star page and shows its button
	 * if hidden. An error, another state or an empty list leaves isStarCollectOk false.
	 */
	private class MISccmsApiGetStarCollectDataTaskListener implements
			SccmsApiGetStarCollectDataTask.ISccmsApiGetStarCollectDataTaskListener {
		@Override
		public void onError(ServerApiTaskInfo task, ServerApiCommonError error) {
			Logger.i(TAG, "MISccmsApiGetStarCollectDataTaskListener onError");
			if (null != task) {
				Logger.i(TAG, "taskId=" + task.getTaskId() + " serverDate="
						+ task.getServerDate());
			}
			if (null != error) {
				Logger.i(TAG, "reason==>" + error.getHttpReason() + " code==>"
						+ error.getHttpCode());
			}
			isStarCollectOk = false;
			Logger.i(
					TAG,
					getApiTimeFormatString(
							false,
							"获取影片明星集信息 APIGetStarCollectData"));

		}

		@Override
		public void onSuccess(ServerApiTaskInfo task, StarInfoCollect result) {
			Logger.i(TAG, "MISccmsApiGetStarCollectDataTaskListener onSuccess");

			if (null != result) {
				Logger.i(TAG, "httpCode=" + result.getState() + " httpReason="
						+ result.getReason());
				if ("0".equals(result.getState())) {
					starInfos = result.getStarInfo();
					if (null == starInfos || starInfos.size() <= 0) {
						Logger.i(TAG, "null == starInfos || starInfos.size() <= 0");
						isStarCollectOk = false;
						Logger.i(
								TAG,
								getApiTimeFormatString(
										false,
										"获取影片明星集信息 APIGetStarCollectData"));
						return;
					}
					if (starCollectView != null) {
						isStarCollectOk = true;
						starCollectView.setStarCollectPageInfo(starInfos);
						switch (btnStarCollect.getVisibility()) {
							case View.INVISIBLE:
							case View.GONE:
								btnStarCollect.setVisibility(View.VISIBLE);
								btnStarCollect.setNextFocusRightId(btnStarCollect.getId());
								if(!mFilmListHasElements)
									btnStarCollect.setNextFocusDownId(btnStarCollect.getId());

								// Right chain: main button to collect to star when collect is
								// known, else main button straight to star.
								ImageButtonV2 lastview = btnPlay;
								if(btnBuyVip.getVisibility() == View.VISIBLE){
									lastview = btnBuyVip;
								}else if (btnPlay.getVisibility() == View.VISIBLE){
									lastview = btnPlay;
								}else if (btnSelectEpisode.getVisibility() == View.VISIBLE){
									lastview = btnSelectEpisode;
								}

								if(isGetTVInfo){
									btnCollect.setVisibility(View.VISIBLE);
									btnCollect.setNextFocusRightId(btnStarCollect.getId());
									lastview.setNextFocusRightId(btnCollect.getId());
									if(!mFilmListHasElements)
										btnCollect.setNextFocusDownId(btnCollect.getId());
								}else{
									lastview.setNextFocusRightId(btnStarCollect.getId());
								}
								break;
							default:
						}
					} else {
						isStarCollectOk = false;
					}
				} else {
					isStarCollectOk = false;
				}
			}
			Logger.i(
					TAG,
					getApiTimeFormatString(
							false,
							"获取影片明星集信息 APIGetStarCollectData"));
		}
	}

	/**
	 * Video details. An error marks isVideoInfoOk only, so the gate stays closed, and shows the
	 * error dialog unless FJYD token state 3 applies. Success replaces mVideoInfo entirely, builds
	 * poster, text and title, and opens its part of the gate.
	 */
	class MISccmsApiGetVideoInfoV2TaskListener implements SccmsApiGetVideoInfoV2Task.ISccmsApiGetVideoInfoV2TaskListener {

		@Override
		public void onError(ServerApiTaskInfo task, ServerApiCommonError error) {
			isVideoInfoOk=true;
			disMissDialog();
			Logger.i(TAG,getApiTimeFormatString(false,"获取影片详情接口 APIGetVideoInfoV2 onError"));
			if(userAuthState != 3 || !AppFuncCfg.FUNCTION_ENABLE_FJYD_AUTHERTICATION)
				showErrorDialog(11, "1002008");
		}

		@Override
		public void onSuccess(ServerApiTaskInfo task, VideoInfo result) {
			if(result==null){
				Logger.i(TAG, "infoCallback onSuccess result==null");
			}else{
				// The placeholder from initData, with the intent's type, is dropped here.
				mVideoInfo = result;
				uiStyle = result.uiStyle;
				isVideoInfoOk = true;
				refreshEpisodesList();
				Logger.i(TAG, "infoCallback onSuccess result="+result.toString());
				if (DeviceInfo.isFJYD() || DeviceInfo.isJLLT()) {
					changeFJYDName();
				}
				FilmListItem item = new FilmListItem();
				item.v_img_url =result.imgVUrl;
				item.h_img_url =result.imgHUrl;
				item.billing =result.billing;
				item.corner_mark =result.corner_mark;
				item.corner_mark_img_url =result.corner_mark_img_url;
				item.uiStyle = result.uiStyle;
				initPoster(item);
				initInfo(result.uiStyle, result);
				Logger.i(TAG, "uiStyle="+uiStyle+" indexCurrent="+result.indexCurrent+" indexCount="+result.indexCount+" index_num="+result.index_num);
				String extendTitle = result.kind;

				if (TextUtils.isEmpty(extendTitle) || "null".equalsIgnoreCase(extendTitle)) {
					Logger.i(TAG, "kind="+extendTitle);
					extendTitle = "";
				}

				// The server's uiStyle decides when the type is unknown or the page came from
				// outside.
				if(-1 == currentResourceType || isFromOut){//UI类型未知时取服务器返回的值
					Logger.i(TAG, "currentResourceType="+currentResourceType+" isFromOut="+isFromOut+" uiStyle="+uiStyle);

					currentResourceType = uiStyle;
				}
				Logger.i(TAG, "uiStyle="+uiStyle+" currentResourceType="+currentResourceType);
				if(1 == currentResourceType || 1 == uiStyle){// 1电影
				}else{// 0电视剧
					// Episodic titles get a count: indexCurrent 19 of 20 adds the total form with
					// 20, indexCurrent 9 of 20 adds the update form with 10.
					if(result.indexCurrent + 1 == result.indexCount){
						extendTitle += " "+String.format(ActivityAdapter.STR_NEWDETAILED_TOTAL_EPISODE_INFO_FORMAT, String.valueOf(result.indexCount));
					}else if(result.indexCurrent + 1 < result.indexCount){
						extendTitle += " "+String.format(ActivityAdapter.STR_NEWDETAILED_UPDATE_INFO_FORMAT, String.valueOf(result.indexCurrent + 1));
					}

				}
				if (!TextUtils.isEmpty(result.area) && !"null".equalsIgnoreCase(result.area)) {
					extendTitle += " "+result.area;
				}
				if (!TextUtils.isEmpty(result.showTime) && !"null".equalsIgnoreCase(result.showTime)) {
					// Only the first four characters of showTime are kept.
					String year = result.showTime;
					if(year.length()>4){
						year = year.substring(0,4);
					}
					extendTitle += " "+year;
				}

				TextPaint paint = new TextPaint();
				DisplayMetrics dm = getResources().getDisplayMetrics();
				int screenWidth = dm.widthPixels;
				Logger.i(TAG, "screenWidth="+screenWidth);

				// The title is cut to fit App.Operation(960) at size App.Operation(52); the extra
				// line gets what is left of App.Operation(1280), or is dropped if the title alone
				// is wider.
				result.name =checkTitleText(result.name, App.Operation(960), App.Operation(52));
				if (!TextUtils.isEmpty(extendTitle)) {
					int titleWidth = width(result.name, App.Operation(52));
					if (titleWidth> App.Operation(1280)) {
						extendTitle = "";
					}else {
						int txtSubLen = App.Operation(1280) - titleWidth;
						extendTitle = checkTitleText(extendTitle, txtSubLen, App.Operation(32));
					}
				}
				Logger.i(TAG, "result.index_ui_type="+result.index_ui_type);
				if(!TextUtils.isEmpty(result.index_ui_type)){
					mEpisodePageDisplayStyle = result.index_ui_type;
				}
				setTitleInfo(result.name, extendTitle);		
				if(!AppFuncCfg.FUNCTION_NEW_FEATURE_41){
					setAudienceNumberText(result.play_count);
				}			
				if(TextUtils.isEmpty(result.desc)||"null".equals(result.desc))
					result.desc="";
				runTracePlayOrCollectRequest();

				// A video without a first episode throws here, and the exception is ignored.
				try{
					ArrayList<MediaInfo> medialList = mVideoInfo.indexList.get(0).mediaInfo;
					refrshQuityButton(medialList);
				}catch(Exception e){
				}
				refreshEpisodesList();
				isGetVideoInfo = true;
				disMissDialog();
				Logger.i(TAG,getApiTimeFormatString(false,"获取影片详情接口 APIGetVideoInfoV2"));
			}
		}
		
	}
	
	/**
	 * Refresh V2 auth. Keys are reset first so missing keys fall back: no preview key gives "0",
	 * no quality key gives "". Purchased states set buyVipProcessed for a later refreshBuyButton;
	 * here refreshButtons lays out the row.
	 */
	class SccmsApiGetUserAuthRefreshV2TaskListener implements SccmsApiGetUserAuthV2Task.ISccmsApiGetUserAuthV2TaskListener {
		@Override
		public void onError(ServerApiTaskInfo task, ServerApiCommonError error) {
			Logger.i(TAG, "SccmsApiGetUserAuthRefreshV2TaskListener.onError() error:" + error.toString());
			Logger.i(TAG,getApiTimeFormatString(false,"运行新3A用户刷新鉴权接口！onError"));
		}

		@Override
		public void onSuccess(ServerApiTaskInfo task, UserAuthV2 userAuth) {
			Logger.i(TAG, "SccmsApiGetUserAuthRefreshV2TaskListener.onSuccess() result:" + userAuth);
			if(userAuth != null && userAuth.state != null) {
				userAuthState = userAuth.state.state;
				qualityCanPlay = "";
				canPreview = "0";
				mLockPartialNumber = 0;
				String tokenStatus = "normal";

				if (userAuth.list != null) {
					for (UserKey userKey : userAuth.list) {
						if (userKey != null) {
							if (userKey.key.equals("lock_partial")) {
								// lock_partial must be a decimal string; Integer.valueOf throws
								// otherwise.
								mLockPartialNumber = Integer.valueOf(userKey.value);
								continue;
							}
							if (userKey.key.equals("token_status")) {
								tokenStatus = userKey.value;
								continue;
							}

							if (userKey.key.equals("preview")) {//是否可以试看
								canPreview = userKey.value;
								Logger.i(TAG,"canPreview="+canPreview);
								continue;
							}

							if (userKey.key.equals("quality")) {//可以播放的清晰度
								qualityCanPlay = userKey.value;
								if(!TextUtils.isEmpty(qualityCanPlay)){
									qualityCanPlay = qualityCanPlay.toUpperCase();
								}
								Logger.i(TAG,"3A qualityCanPlay="+qualityCanPlay);
								continue;
							}
						}
					}
				}

				processTokenStatus(userAuthState, tokenStatus);

				if (userAuthState == 1) {
					if (userAuth.list != null) {
						GlobalLogic.getInstance().setProductList(userAuth.list);
					} else {
						GlobalLogic.getInstance().setProductList(null);
					}
					is_charge = "1";
					buyVipProcessed = false;
				} else {
					// Keeps "1" and turns any other value into "0".
					if ("1".equals(is_charge)) {
						is_charge = "1";
					} else {
						is_charge = "0";
					}
					buyVipProcessed = true;
				}

				isGetuserAuthState = true;

				// FJYD state 3 closes the page; otherwise the row is rebuilt and states other than
				// 1 broadcast user_auth_success.
				if (AppFuncCfg.FUNCTION_ENABLE_FJYD_AUTHERTICATION && userAuthState == 3) {
					FJYDTokenErrorBroadcastTools.sendRefreshTokenBroadcastToTMApk();
					finish();
				} else {
					refreshButtons();
					if(userAuthState !=1){//鉴权未通过时发出本地广播
						Intent intent=new Intent();
						intent.setAction("com.dalnorix.hunan.logic_event.user_cpl");
						intent.putExtra("Cmd", "com.dalnorix.hunan.cmd.user_auth_success");
						intent.putExtra("VideoId", videoId);
						Logger.i(TAG, "getDataSuccess userAuth1 ok");
						if("1".equals(is_charge)){
							is_charge = "1";
						}else{
							is_charge = "0";
						}
						LocalBroadcastManager.getInstance(App.getInstance().getApplicationContext()).sendBroadcast(intent);
					}
					dismissLoaddingDialog();
					Logger.i(TAG,getApiTimeFormatString(false,"运行新3A用户刷新鉴权接口！"));
				}
			}
		}
		
	}
	

	/**
	 * Score result; an error shows error dialog 11 unless FJYD token state 3 applies.
	 */
	private final class SccmsApiGetVideoScoreByUserId implements
			SccmsApiGetVideoScoreByUserIdTask.ISccmsApiGetVideoScoreByUserIdTaskListener {
		@Override
		public void onError(ServerApiTaskInfo task, ServerApiCommonError error) {
			Logger.i(TAG, "SccmsApiGetVideoScoreByUserId.onError(), error:"+error.getHttpCode());
			isUserScoreOk = true;
			if(userAuthState != 3 || !AppFuncCfg.FUNCTION_ENABLE_FJYD_AUTHERTICATION)
				showErrorDialog(11, "1002008");
		}

		@Override
		public void onSuccess(ServerApiTaskInfo task, VideoScoreInfoOnUser result) {
			Logger.i(TAG, "SccmsApiGetVideoScoreByUserId.onSuccess(), result:"+result.toString());        		
			mUserScore = result;
			isUserScoreOk = true;

		}
	}
	
	/**
	 * Related films: only the result of the latest request is used.
	 */
	private class SccmsApiGetRelevantFilms implements SccmsApiGetRelevantFilmsTask.ISccmsApiGetRelevantFilmsTaskListener {

		@Override
		public void onError(ServerApiTaskInfo task, ServerApiCommonError error) {
			Logger.i(TAG, "SccmsApiGetRelevantFilmsTask.ISccmsApiGetRelevantFilmsTaskListener onError");
			Logger.i(TAG,getApiTimeFormatString(false,"运行获取推荐影片列表请求接口！-- onError"));
			// Passes a null parameter, so mErrorCallBack shows error dialog 11.
			if(mErrorCallBack!=null){
				mErrorCallBack.getDataError(null, 0);
			}

		}

		@Override
		public void onSuccess(ServerApiTaskInfo task, FilmItem result) {
			if (task.getTaskId() == currGetHotId) {
				Logger.i(TAG,getApiTimeFormatString(false,"运行获取推荐影片列表请求接口！"));
				Logger.i(TAG, "GetHotFilmListCallBack  getDataSuccess result"+result);
				if (mVideoInfo==null) {
					int uiStyle_tmp = mVideoInfo.uiStyle;
				}
				if (hotView!=null) {
					hotView.setFilmListItem(result.filmList);
				}

				// The film count decides the down and up links between the buttons and the row.
				if (result.filmList!=null&&result.filmList.size()>0) {
					mFilmListHasElements=true;
				}else {
					mFilmListHasElements=false;
				}
				setHotViewFocusUp();
				setButtonsFocusDown();
			}

		}
	}

	/**
	 * Asset info requested after the gate, without trace control: fills the packet id only if
	 * missing, keeps the package and category ids and asks for related films with them. It does
	 * not call disMissDialog.
	 */
	private final class SccmsApiGetAssetsInfoByVideoId implements
			SccmsApiGetAssetsInfoByVideoIdTask.ISccmsApiGetAssetsInfoByVideoIdTaskListener {
		@Override
		public void onError(ServerApiTaskInfo task, ServerApiCommonError error) {
			Logger.i(TAG, "SccmsApiGetAssetsInfoByVideoId.onError(), error:"+error.getHttpCode());
			isGetAssetsInfo = true;
			disMissDialog();
			Logger.i(TAG,getApiTimeFormatString(false,"获取影片媒资信息接口 APIGetAssetsInfoByVideoId onError"));
		}

		@Override
		public void onSuccess(ServerApiTaskInfo task,
				MediaAssetsInfo result) {
			Logger.i(TAG, "SccmsApiGetAssetsInfoByVideoId.onSuccess(), result:"+result);
			mAssetInfo = result;
			isGetAssetsInfo = true;
			Logger.i(TAG,getApiTimeFormatString(false,"获取影片媒资信息接口 APIGetAssetsInfoByVideoId"));
			if(mMetadataInfo == null){
				mMetadataInfo = new MetadataInfo();
				mMetadataInfo.packet_id = mAssetInfo.package_id;
			}else if(TextUtils.isEmpty(mMetadataInfo.packet_id)){
				mMetadataInfo.packet_id = mAssetInfo.package_id;
			}
			packageId = mMetadataInfo.packet_id;
			categoryid = mAssetInfo.category_id;
			currGetHotId = ServerApiManager.i().APIGetRelevantFilms(mVideoInfo.videoId, mVideoInfo.videoType, mMetadataInfo.packet_id,  mAssetInfo.category_id, 0, 7, new SccmsApiGetRelevantFilms());	
		}
	}

    /**
     * Asset info with trace control, part of the gate. With no identifierType it fills the packet
     * id, refreshes the collect or trace state and checks the gate; "catch" and "collection" hand
     * off to the judge callbacks.
     */
    private final class SccsApiGetMediaAssetsInfoJudgeVideoPacketTypeByVideoId implements
            SccmsApiGetAssetsInfoByVideoIdTask.ISccmsApiGetAssetsInfoByVideoIdTaskListener {
        @Override
        public void onError(ServerApiTaskInfo taskInfo,
                            ServerApiCommonError error) {
            Logger.i(TAG, "SccsApiGetMediaAssetsInfoByVideoId.onError(), error:"
                    + error.getHttpCode());
            isGetAssetsInfo = true;
            disMissDialog();

            Logger.i(TAG,
                    getApiTimeFormatString(false, "获取影片媒资信息接口 SccsApiGetMediaAssetsInfoJudgeVideoPacketTypeByVideoId onError"));
        }

        @Override
        public void onSuccess(ServerApiTaskInfo taskInfo, MediaAssetsInfo result) {
            Logger.i(TAG, "SccmsApiGetAssetsInfoByVideoId.onSuccess(), result:" + result);
            mAssetInfo = result;
            isGetAssetsInfo = true;
            Logger.i(TAG,
                    getApiTimeFormatString(false, "获取影片媒资信息接口 SccsApiGetMediaAssetsInfoJudgeVideoPacketTypeByVideoId"));
            if (identifierType == null) {
                if (mMetadataInfo == null) {
                    mMetadataInfo = new MetadataInfo();
                    mMetadataInfo.packet_id = mAssetInfo.package_id;
                } else {
                    if (TextUtils.isEmpty(mMetadataInfo.packet_id)) {
                        mMetadataInfo.packet_id = mAssetInfo.package_id;
                    }
                }
                packageId = mMetadataInfo.packet_id;
                Logger.i(TAG, "packageId-->" + packageId + "category=" + mMetadataInfo.category_id);

                // A "TVseries" packet id, in any case, means trace play.
                if (AppFuncCfg.FUNCTION_TRACEPLAY_CONTROL && mMetadataInfo != null && mMetadataInfo.packet_id != null && "TVseries".equalsIgnoreCase(mMetadataInfo.packet_id)) {
                    collectLogic.refreshTracePlay(refreshTracePlayCallBack);
                } else {
                    collectLogic.refreshCoolect(refreshCollectCallBack);
                }
                collectLogic.getPlayList(getPlayListCallBack);

                disMissDialog();
            }
            if (identifierType != null && "catch".equalsIgnoreCase(identifierType)) {
                collectLogic.refreshTracePlay(judgeTracePlayCallBack);
            }
            if (identifierType != null && "collection".equalsIgnoreCase(identifierType)) {
                collectLogic.refreshCoolect(judgeCollectCallBack);
            }
        }
    }


    /**
     * External id conversion for FJYD outside launches. An error retries with the common id API
     * using the videoId field. Success rebuilds mVideoInfo with the new id and loads it; the
     * videoId field itself keeps the id from the intent.
     */
    private final class SccmsApiGetVideoIdByMgtvAssetId implements
            SccmsApiGetVideoIdByMgtvAssetIdTask.ISccmsApiGetVideoIdByMgtvAssetIdTaskListener {

        @Override
        public void onError(ServerApiTaskInfo taskInfo,
                            ServerApiCommonError error) {
            Logger.i(TAG, "SccmsApiGetVideoIdByMgtvAssetId.onError(), error:" + error.getHttpCode());
            Logger.i(TAG, getApiTimeFormatString(false, "运行媒资ID和外部ID转换接口！onError"));
            Logger.i(TAG, getApiTimeFormatString(true, "运行外部ID和内部ID转换接口！"));
            ServerApiManager.i().APIGetCommonVideoId(null, videoId, null, null, mCallback);
        }

        @Override
        public void onSuccess(ServerApiTaskInfo taskInfo, VideoIdInfo result) {
            Logger.i(TAG, "SccmsApiGetVideoIdByMgtvAssetId result=" + result);
            Logger.i(TAG, getApiTimeFormatString(false, "运行媒资ID和外部ID转换接口！"));

            String video_id = result.videoId;
            if (TextUtils.isEmpty(video_id)) {
                gotoMainActivity();
            } else {
                int type = 0;
                try {
                    type = getIntent().getIntExtra("videoType", 0);
                } catch (Exception e) {
                }
                // Type and style come from the launch intent.
                uiStyle = getIntent().getIntExtra("uiStyle", -1);
                mVideoInfo = new VideoInfo();
                mVideoInfo.videoId = video_id;
                mVideoInfo.videoType = type;
                mVideoInfo.uiStyle = uiStyle;
                exitToMain = getIntent().getBooleanExtra("exitToMian", false);
                initData(video_id, type);
            }
        }
    }

    /**
     * Old refresh auth: states other than 1 set buyVipProcessed and is_charge "0" before the
     * button refresh, so the row is rebuilt once.
     */
    class SccmsApiGetUserAuthRefreshTaskListener implements SccmsApiGetUserAuthTask.ISccmsApiGetUserAuthTaskListener {

        @Override
        public void onError(ServerApiTaskInfo taskInfo,
                            ServerApiCommonError error) {
            Logger.i(TAG, "SccmsApiGetUserAuthRefreshTaskListener.onError() error:" + error.toString());
            Logger.i(TAG, getApiTimeFormatString(false, "运行旧用户刷新鉴权接口！onError"));

        }

        @Override
        public void onSuccess(ServerApiTaskInfo taskInfo, UserAuth result) {
            Logger.i(TAG, "SccmsApiGetUserAuthRefreshTaskListener.onSuccess() result:" + result.toString());

            buyVIPUrl = result.getOrder_url();
            userAuthState = result.getState();
            if (1 != userAuthState) {
                buyVipProcessed = true;
                is_charge = "0";
            }
            refreshBuyButton(userAuthState);
            isGetuserAuthState = true;

            dismissLoaddingDialog();

            if (AppFuncCfg.FUNCTION_ENABLE_FJYD_AUTHERTICATION && userAuthState == 3) {
                FJYDTokenErrorBroadcastTools.sendRefreshTokenBroadcastToTMApk();
                finish();
                return;
            }

            if (1 != userAuthState) {
                if (episodeMatrixView == null || episodeMatrixView.getVisibility() != View.VISIBLE) {
                    btnPlay.requestFocus();
                }
                Intent intent = new Intent();
                intent.setAction("com.dalnorix.hunan.logic_event.user_cpl");
                intent.putExtra("Cmd", "com.dalnorix.hunan.cmd.user_auth_success");
                intent.putExtra("VideoId", videoId);
                is_charge = "0";
                Logger.i(TAG, "getDataSuccess userAuth1 ok");
                LocalBroadcastManager.getInstance(App.getInstance().getApplicationContext())
                        .sendBroadcast(intent);
            } else {
                // A logged-in unpurchased user who started buying while logged out gets the buy
                // page again.
                if (1 == userAuthState && GlobalLogic.getInstance().isUserLogined()) {// 用户登录了且鉴权通过了
                    Logger.i(TAG, "needShowVIPDialog=" + needShowVIPDialog);
                    is_charge = "1";
                    if (needShowVIPDialog) {
                        Logger.i(TAG, "弹出购买VIP框");
                        needShowVIPDialog = false;
                        onClick(btnBuyVip);
                    }
                }
            }
            Logger.i(TAG, getApiTimeFormatString(false, "运行旧用户刷新鉴权接口！"));

        }
    }


    /**
     * First V2 auth: parses the keys with defaults, stores the product list for state 1,
     * broadcasts user_auth_success otherwise, refreshes the buy button, opens its part of the gate
     * and then checks the token status. A null result or state returns early and leaves the gate
     * closed.
     */
    class SccmsApiGetUserAuthV2TaskListener implements SccmsApiGetUserAuthV2Task.ISccmsApiGetUserAuthV2TaskListener {

        @Override
        public void onError(ServerApiTaskInfo taskInfo,
                            ServerApiCommonError error) {
            Logger.i(TAG, "SccmsApiGetUserAuthV2TaskListener.onError() error:" + error.toString());
            showErrorDialog(11, "1002008");
            Logger.i(TAG, getApiTimeFormatString(false, "新3A鉴权接口 APIGetUserAuthV2 onError"));

        }

        @Override
        public void onSuccess(ServerApiTaskInfo taskInfo,
                              UserAuthV2 userAuth) {
            Logger.i(TAG, "SccmsApiGetUserAuthV2TaskListener.onSuccess() result:" + userAuth);
            if (userAuth == null || userAuth.state == null) {
                return;
            }
            userAuthState = userAuth.state.state;
            String tokenStatus = "normal";
            qualityCanPlay = "";
            canPreview = "0";
            mLockPartialNumber = 0;
            if (userAuth.list != null) {
                for (UserKey object : userAuth.list) {

                    if (object != null) {
                        if (object.key.equals("lock_partial")) {
                            mLockPartialNumber = Integer.valueOf(object.value).intValue();
                            Logger.i(TAG, "mLockPartialNumber=" + mLockPartialNumber);
                        } else if (object.key.equals("token_status")) {
                            tokenStatus = object.value;
                        } else if (object.key.equals("preview")) {
                            canPreview = object.value;
                            Logger.i(TAG, "canPreview=" + canPreview);
                        } else if (object.key.equals("quality")) {
                            qualityCanPlay = object.value;

                            if (!TextUtils.isEmpty(qualityCanPlay)) {
                                qualityCanPlay = qualityCanPlay.toUpperCase();
                            }

                            Logger.i(TAG, "3A qualityCanPlay=" + qualityCanPlay);
                        }
                    }
                }
            }
            if (userAuthState == 1) {
                if (userAuth.list != null) {
                    GlobalLogic.getInstance().setProductList(userAuth.list);
                } else {
                    GlobalLogic.getInstance().setProductList(null);
                }
                is_charge = "1";
            }

            if (1 != userAuthState) {
                Intent intent = new Intent();
                intent.setAction("com.dalnorix.hunan.logic_event.user_cpl");
                intent.putExtra("Cmd", "com.dalnorix.hunan.cmd.user_auth_success");
                intent.putExtra("VideoId", videoId);
                Logger.i(TAG, "getDataSuccess userAuth1 ok");
                LocalBroadcastManager.getInstance(App.getInstance().getApplicationContext())
                        .sendBroadcast(intent);
                is_charge = "0";
            }
            refreshBuyButton(userAuthState);
            isGetuserAuthState = true;

            disMissDialog();
            processTokenStatus(userAuthState, tokenStatus);
            Logger.i(TAG, getApiTimeFormatString(false, "新3A鉴权接口 APIGetUserAuthV2"));
        }
    }

    /**
     * First old auth: on DeviceInfo.isJSDX() state -1 fetches a token and leaves the gate closed;
     * FJYD state 3 closes the page; other states refresh the buy button and open the gate, setting
     * is_charge to "0" in every case.
     */
    class SccmsApiGetUserAuthTaskListener implements SccmsApiGetUserAuthTask.ISccmsApiGetUserAuthTaskListener {

        @Override
        public void onError(ServerApiTaskInfo taskInfo,
                            ServerApiCommonError error) {
            Logger.i(TAG, "SccmsApiGetUserAuthTaskListener.onError() error:" + error.toString());
            showErrorDialog(11, "1002008");
            Logger.i(TAG, getApiTimeFormatString(false, "旧的鉴权接口 APIGetUserAuth onError"));

        }

        @Override
        public void onSuccess(ServerApiTaskInfo taskInfo,
                              UserAuth userAuth) {
            Logger.i(TAG, "SccmsApiGetUserAuthTaskListener.onSuccess() result:" + userAuth.toString());

            buyVIPUrl = userAuth.getOrder_url();
            userAuthState = userAuth.getState();
            if (DeviceInfo.isJSDX() && userAuthState == -1) {
                GetJSDXTokenId.getInstance(getApplicationContext()).getTokenId(handler, 1);
            } else if (AppFuncCfg.FUNCTION_ENABLE_FJYD_AUTHERTICATION && userAuthState == 3) {
                FJYDTokenErrorBroadcastTools.sendRefreshTokenBroadcastToTMApk();
                finish();
            } else {
                if (1 != userAuthState) {
                    Intent intent = new Intent();
                    intent.setAction("com.dalnorix.hunan.logic_event.user_cpl");
                    intent.putExtra("Cmd", "com.dalnorix.hunan.cmd.user_auth_success");
                    intent.putExtra("VideoId", videoId);
                    Logger.i(TAG, "getDataSuccess userAuth1 ok");
                    LocalBroadcastManager.getInstance(App.getInstance().getApplicationContext())
                            .sendBroadcast(intent);
                }
                refreshBuyButton(userAuthState);
                is_charge = "0";
                isGetuserAuthState = true;

                disMissDialog();
                Logger.i(TAG, getApiTimeFormatString(false, "旧的鉴权接口 APIGetUserAuth"));
            }
        }
    }

    /**
     * InitApiData result: 1 continues with initData from the launch intent, a finish request
     * closes the page, and errors are ignored.
     */
    private class OnApiOk implements InitApiData.onApiOKListener {

        @Override
        public void onApiOk(int result) {
            Logger.i(TAG, "result=" + result);
            if (result == 1) {
                Logger.i(TAG, "initApi ok");
                initData(getIntent());
            }
        }

        @Override
        public void onGetApiDataError() {

        }

        @Override
        public void onNeedFinishActivity() {
            finish();
        }
    }

}
