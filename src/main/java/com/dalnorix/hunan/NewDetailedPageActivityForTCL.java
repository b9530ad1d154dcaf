/*
 * Shows the detail page for one video and lets the user play it, pick an episode or buy access.
 * Each load resets the request flags and then starts four requests in parallel: authorization,
 * video details, episode list and asset info. The details and episodes become XML that the XUL
 * page reads through two pending streams handed out by xulGetAppData. The loading dialog closes
 * and the buttons appear only after authorization, details and episodes have all reported back,
 * whatever order they arrive in. Clicks reach the code through xulDoAction, and authorization is
 * queried again on restart and on a RELOAD_VIEW broadcast, which updates the shared fields that
 * decide button visibility and the player parameters.
 */
package com.dalnorix.hunan;

import static com.dalnorix.hunan.DialogActivity.writeNodeValue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.config.DeviceInfo;
import com.dalnorix.core.domain.CommonVideoIDInfo;
import com.dalnorix.core.domain.FilmItem;
import com.dalnorix.core.domain.FilmListItem;
import com.dalnorix.core.domain.FilmListPageInfo;
import com.dalnorix.core.domain.MediaAssetsInfo;
import com.dalnorix.core.domain.MediaInfo;
import com.dalnorix.core.domain.MetadataInfo;
import com.dalnorix.core.domain.NewDetailedFilmData;
import com.dalnorix.core.domain.PlayerIntentParams;
import com.dalnorix.core.domain.StarInfo;
import com.dalnorix.core.domain.StarInfoCollect;
import com.dalnorix.core.domain.TimeMapList;
import com.dalnorix.core.domain.UserAuth;
import com.dalnorix.core.domain.UserAuthV2;
import com.dalnorix.core.domain.UserKey;
import com.dalnorix.core.domain.VideoIdInfo;
import com.dalnorix.core.domain.VideoIndex;
import com.dalnorix.core.domain.VideoInfo;
import com.dalnorix.core.domain.VideoRoleInfo;
import com.dalnorix.core.epgapi.params.GetUserAuthV2Params;
import com.dalnorix.core.exception.ApplicationException;
import com.dalnorix.core.logic.GlobalEnv;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.logic.UserCPLLogic;
import com.dalnorix.core.statistics.collectors.FavDataCollector;
import com.dalnorix.core.statistics.collectors.N600CategoryCollector;
import com.dalnorix.core.statistics.collectors.RecommendDataCollector;
import com.dalnorix.core.statistics.collectors.SubjectDataCollector;
import com.dalnorix.core.statistics.reporter.N600DataReporter;
import com.dalnorix.core.utils.AppKiller;
import com.dalnorix.core.utils.GeneralUtils;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.core.utils.Tools;
import com.dalnorix.hunan.interfaces.ErrorCallBack;
import com.dalnorix.hunan.interfaces.SuccessCallBack;
import com.dalnorix.hunan.service.DetailedsLogic;
import com.dalnorix.hunan.uilogic.ActivityAdapter;
import com.dalnorix.hunan.uilogic.AppRecevier;
import com.dalnorix.hunan.uilogic.InitApiData;
import com.dalnorix.hunan.widget.CommDialog;
import com.dalnorix.hunan.widget.TokenDialog;
import com.dalnorix.hunan.xiaomi.XiaoMiOAuthManager;
import com.dalnorix.mgtv.boss.webUrlBuilder;
import com.dalnorix.sccms.api.SccmsAPIGetNewDetailedDataByVideoIdTask;
import com.dalnorix.sccms.api.SccmsApiGetAssetsInfoByVideoIdTask;
import com.dalnorix.sccms.api.SccmsApiGetCommonVideoIdTask;
import com.dalnorix.sccms.api.SccmsApiGetUserAuthTask;
import com.dalnorix.sccms.api.SccmsApiGetUserAuthV2Task;
import com.dalnorix.sccms.api.SccmsApiGetVideoIdByMgtvAssetIdTask;
import com.dalnorix.sccms.api.SccmsApiGetVideoInfoV2Task;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiManager;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;
import com.dalnorix.system.provider.FJYDTokenErrorBroadcastTools;
import com.dalnorix.ui.UITools;
import com.dalnorix.xul.Wrapper.XulPageSliderAreaWrapper;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulPendingInputStream;
import com.dalnorix.xul.XulView;
import com.dalnorix.xul.XulWorker;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class NewDetailedPageActivityForTCL extends BaseActivity {

	private static final String TAG = NewDetailedPageActivityForTCL.class.getSimpleName();
	private static final String DETAILED_PAGE_NAME = "DetailedPage";
	/**
	 * Threshold for getAudienceNumberInfo: a count below it writes empty key and value nodes, and
	 * a count at or above it splits the count into its first digit and the rest.
	 */
	private static final int MIN_AUDIENCE_NUMBER = 10000;
	private static final String TAG_AUDIENCE_NUMBER = "audienceNumber";

	public static final String INTENT_VIDEO_ID = "videoId";
	public static final String INTENT_HUNAN_APP = "huanApp";
	public static final String INTENT_VIDEO_TYPE = "videoType";
	public static final String INTENT_UI_EXIT_TO_MAIN = "exitToMian";
	public static final String INTENT_METADATA_INFO = "MetaDataInfo";
	public static final String INTENT_IDENTIFIER_TYPE = "identifierType";
	public static final String INTENT_RECOMMEND_TYPE = "recommend_type";
	//刷新登录状态标志
	public static final String RELOAD_VIEW = "reload_view";
	public static final String INTENT_CATEGORY_ID = "category_id";

	public static final String INTENT_UI_STYLE = "uiStyle";
	/**
	 * changeFJYDName compares mVideoInfo.index_ui_type against these style codes before it
	 * replaces episode names with their index_name.
	 */
	public static final String POSTER_EPISODE_UI_STYLE = "m1";
	private static final String NUMBER_EPISODE_UI_STYLE = "0";
	public static final String DESCRIPTION_EPISODE_UI_STYLE = "m2";
	public static final String DESCRIPTION_EPISODE_M3_UI_STYLE = "m3";

	/**
	 * Style name and values that the button helpers apply to a button's parent view, so "none"
	 * hides the whole button container and "block" shows it again.
	 */
	private static final String STYLE_NAME_DISPLAY = "display";
	private static final String STYLE_HIDE_BUTTON = "none";
	private static final String STYLE_DISPLAY_BUTTON = "block";

	/**
	 * Written by initData(String, int) with the id and type of the most recent load.
	 */
	private int mTempType;
	private String mTempVideoId;
	//按钮对象
	private XulView mBtnPlay = null;
	//购买VIP按钮
	private XulView mBtnBuyVip = null;
	private XulView mItemPreviousFocused = null;

	private MetadataInfo mMetadataInfo = null;
	//视频ID接口回调
	private GetCommonVideoIdCallback mGetCommonVideoIdCallback = null;
	private boolean isFromHuanApp = false;

	/**
	 * -1 means not yet known. It takes uiStyle in initButtonVisible, and in the video-info
	 * callback when it is still -1 or the page was opened from outside. A value of 1 suppresses
	 * the episode-count text in the title and enables the short episode names in changeFJYDName.
	 */
	private int mCurrentResourceType = -1;
	/**
	 * Passed to the player as MPlayer_INTENT_EXIT_APP, but only from the play button; episode
	 * buttons always pass false. Read from the intent for internal launches and forced to false on
	 * one device type for outside launches.
	 */
	private boolean isExitApp = false;
	
	private String videoId = "";
	/**
	 * Category id read from the intent in initData; only logged.
	 */
	private String tempcategoryid = "";
	/**
	 * Filled by N600CategoryReport from the metadata or the intent, and passed to the player as
	 * categoryId on every play or episode click.
	 */
	private String tmpcategoryid = "";
	private String tmppackageid = "";
	/**
	 * Cleared to "" by initData and copied back into mVideoInfo in onResume.
	 */
	private String vip_id= "-1";
	/**
	 * Forwarded to the player as is_recommend. initData overwrites it from the intent, or with
	 * "0000" when the extra is absent.
	 */
	private String recommend_type = "0000";
	private String identifierType = "";
	/**
	 * Set from the asset-info response, or from the metadata packet_id, and copied into the
	 * player's video info as packageId.
	 */
	private String packageId = "";
	/**
	 * Category id from the asset-info response; used only in the FavReport log line.
	 */
	private String categoryid="";
	
	private DetailedsLogic detailed = null;
	
	/**
	 * Starts as the intent's uiStyle and is replaced by the value in the video-info response.
	 * getVideoInfo switches on the copy held in VideoInfo to choose which participant rows to
	 * write.
	 */
	private int uiStyle = -1; 
	private VideoInfo mVideoInfo = null;

	private StarInfoCollect starInfoCollect = null;
	private List<StarInfo> starInfos = null;
	
	private FilmListPageInfo filmListInfo = null;
	private MediaAssetsInfo mAssetInfo = null;
	
	private boolean toMainActivity = false;
	/**
	 * Raw iplayTime extra. When present, getTimePlay converts it into timeMapList entries.
	 */
	private String timePlay = "";
	private String episodeId = "";
	private boolean exitToMain = false;
	
	/**
	 * Stays null unless the intent carries iplayTime. It is handed to the player as nns_timeMap
	 * either way.
	 */
	private TimeMapList timeMapList = null;
	
	private AppRecevier appRecevier = null;
	
	//用户鉴权状态
	private int userAuthState = 0;
	/**
	 * True for launches through cmd_is_from_out. It enables id conversion in initData, the
	 * out_play tag on player launches and the special Back handling in onKeyDown.
	 * GetCommonVideoIdCallback clears it after a successful conversion.
	 */
	private boolean isFromOut = false;
	private int currGetHotId = -1;
	
	//试看限制：为-1时不可试看，为0时全部集数可试看
	private int mLockPartialNumber = 0;
	//可试看状态
	private String canPreview = "0";
	//剧集按钮展现形式
	private String mEpisodePageDisplayStyle = "0";
	
	/**
	 * Shared by every getDrawText call, which resets its text size each time before measuring.
	 */
	private TextPaint mTitlePaint = new TextPaint();

	/**
	 * Element names in the XML that the page reads from api/get_video_info and
	 * api/get_episode_info. Renaming one changes the documents the page receives.
	 */
	private final String TAG_PARTICIPANT = "participant";
	private final String TAG_DESCRIPTION = "description";
	private final String TAG_NAME = "name";
	private final String TAG_VIDEO_INFO = "videoInfo";
	private final String TAG_EPISODE_INFO = "episodeInfo";
	private final String TAG_EPISODE = "episode";
	private final String TAG_EPISODE_INDEX = "episodeIndex";
	private final String TAG_PAGE_ID = "pageid";
	private final String TAG_EPISODE_NUMBERS = "episode_numbers";

	private final String TAG_VIEW_STATE = "viewState";
	private final String TAG_PLAY_BUTTON_TITLE = "play_button";

	private final String TAG_POSTER = "poster";

	private final String TAG_TIP_RES = "tipRes";
	private final String TAG_BACK_IMG = "backImg";
	private final String TAG_OK_IMG = "okImg";
	private final String TAG_BACK_IMG_TIP = "backImgTip";
	private final String TAG_OK_IMG_TIP = "okImgTip";
	private final String TAG_LEFT_ARROW_IMG = "leftImg";
	private final String TAG_RIGHT_ARROW_IMG = "rightImg";

	private final String TAG_TITLE = "title";
	private final String TAG_ONLINE_TIME = "online_date";
	private final String TAG_LATEST_EPISODE = "latest_episode";

	private final String TAG_COMMON_INFO = "commonInfo";
	private final String TAG_INFO = "info";

	private final String TAG_KIND = "kind";

	private final String TAG_AREA = "area";
	private final String LAST_PLAYED_EPISODE = "lastPlayedEpisode";
	private final String TAG_CORNER_MARK = "corner_mark";
	
	//推荐
	private final String TAG_FILMS = "films";
	private final String TAG_RECOMMEND_FILMS = "recommendFilms";
	private final String TAG_ACTION = "action";
	private final String TAG_ELEMENT = "element";
	private final String TAG_ARG_LIST = "arg_list";

	private final String TAG_VIDEO_NAME = "videoName";
	private final String TAG_VIDEO_ID = "videoId";
	private final String TAG_VIDEO_TYPE = "videoType";
	private final String TAG_UI_STYLE = "uiStyle";
	
	private final String TAG_CATEGORY_ID = "categoryId";
	private final String TAG_RECOMMEND_TYPE = "recommend_type";
	//剧集
	private final String TAG_PAGE = "page";
	private final String TAG_ITEM_DATA = "item_data";
	private final String TAG_VIDEO_INDEX = "videoIndex";

	/**
	 * Short element names for one entry of an arg_list. processEpisodeButtonClickEvent reads the
	 * episodeIndex key back out of this structure through xulArgListToBundle.
	 */
	private final String TAG_ARGUMENT = "a";
	private final String TAG_KEY = "k";
	private final String TAG_VALUE = "v";

	/**
	 * Commands the page's elements send back. xulDoAction acts only on the play, buy-VIP and
	 * episode-button commands; every command, handled or not, is still forwarded to the base
	 * class.
	 */
	private final String TAG_ON_CLICK_PLAY_BUTTON = "on_click_play_btn";
	private final String TAG_ON_CLICK_PREVIEW_BUTTON = "on_click_preview_btn";
	private final String TAG_ON_CLICK_SELECT_EPISODE_BUTTON = "on_click_select_episode_btn";
	private final String TAG_ON_CLICK_BUY_VIP_BUTTON = "on_click_buy_vip_btn";
	private final String TAG_ON_CLICK_PARTICIPANT_NAME = "participant_name_click";
	private final String TAG_ON_CLICK_EPISODE_RANGE = "episode_range_click";
	private final String TAG_ON_CLICK_EPISODE_BUTTON = "episode_button_click";

	/**
	 * Cap on recommendation elements. It is also the number of blank placeholders written when the
	 * list is empty, and the limit sent in the recommend report.
	 */
	private final int MAX_RECOMMEND_FILM_NUMBER = 6;
	/**
	 * Quality granted by the V2 authorization "quality" key, upper-cased. getMediaQuality prefers
	 * it over the saved quality when it is non-empty and new video auth is on.
	 */
	private String qualityCanPlay = "";

	//购买VIP的链接
	private String buyVIPUrl = "";
	/**
	 * "1" or "0". The V2 authorization callbacks set "1" when the state is 1; the initial
	 * old-style callback always sets "0". The value is copied into the video info handed to the
	 * player.
	 */
	private String is_charge = "0";
	/**
	 * Written by setMediaQuality: HD when the first episode has HD media, else STD, else LOW.
	 */
	private String mediaQuality = "";
	private boolean haveHD = false;
	private boolean haveSTD = false;
	/**
	 * Raised by the authorization refresh listeners when the state is not 1. The next
	 * refreshBuyButton call uses it to run initButtonVisible once and then lowers it.
	 */
	private boolean buyVipProcessed = false;
	/**
	 * Set when the buy button is pressed while logged out. The old-style refresh listener clears
	 * it once a logged-in state of 1 comes back.
	 */
	private boolean needShowVIPDialog = false;

	//请求执行状态
	private boolean isGetuserAuthState = false;
	/**
	 * Together with isGetuserAuthState, these gate disMissDialog. Each is set by its own callback,
	 * and resetFlags clears them before a new load.
	 */
	private boolean isGetVideoInfo = false;
	private boolean isGetIndexList = false;
	private boolean isGetTVInfo = false;

	private boolean isCollectInfoOk = false;
	private boolean isTracePlayInfoOk = false;
	private boolean isGetAssetsInfo = false;
	private boolean isVideoInfoOk = false;

	/**
	 * Lets only one message or error dialog open at a time. resetFlags clears it, and so do Back
	 * or the negative button on showDialog's dialog.
	 */
	private boolean isShowDialog = false;
	private boolean isStarCollectOk = false;
	private boolean isCollectRun = false;
	//判断影片剧集是否有元素标识
	private boolean mFilmListHasElements = false;
	
	/**
	 * False while paused and true again in onResume once the page is ready.
	 */
	private boolean isActive = true;
	
	/**
	 * Filled in with the API name first and then the local time string by getApiTimeFormatString.
	 */
	private final String API_BEGIN_TIME_FORMAT_STRING = "开始运行%s请求，时间：%s";
	private final String API_END_TIME_FORMAT_STRING = "结束运行%s请求，时间：%s";
	
	/**
	 * xulGetAppData hands these streams to the page when it asks. Their content arrives later
	 * through setBaseStream when the matching request returns, and cancel() is called on them when
	 * building the XML or the request fails.
	 */
	XulPendingInputStream videoInfoStream = new XulPendingInputStream();
	XulPendingInputStream episodeInfoStream = new XulPendingInputStream();

	private final String MAX_RECOMMEND_PAGE_NUMBER = "1";
	
	private String mFirstTitle = "";
	private String mSecondTitle = "";
	
	/**
	 * Episode-page arrows and the episode button area, looked up once in initViewItems. The slider
	 * wrapper is null if the area is missing or cannot be wrapped.
	 */
	private XulView mLeftArrow = null;
	private XulView mRightArrow = null;
	private XulView mEpisodeButtonPageSlider = null;
	private int mEpisodeButtonPageNumber = 0;
	private XulPageSliderAreaWrapper mEpisodePageSlider = null;
	private final String ATTRIBUTE_NAME_TEXT = "text";
	
	/**
	 * Cleared together by resetDisplayFlags at every user command. Only the play and buy-VIP
	 * handlers set theirs afterwards.
	 */
	private boolean focusOnPlayButton = false;
	private boolean focusOnPreviewButton = false;
	private boolean focusOnSelectEpisodeButton = false;
	private boolean focusOnBuyVipButton = false;
	private boolean focusOnTracePlayButton = false;
	private boolean focusOnCollectButton = false;
	private boolean focusOnStarCollectButton = false;
	private boolean focusOnRecommendFilms = false;
	private boolean focusOnParticipantNames = false;
	
	/**
	 * Registered in readFromIntentParams and unregistered in onDestroy. A RELOAD_VIEW broadcast
	 * queries authorization again so the buttons follow a login or purchase made elsewhere.
	 */
	BroadcastReceiver reloadViewReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (RELOAD_VIEW.equals(action)) {
				Logger.i(TAG, RELOAD_VIEW);
				refreshView();
			}
		}
	};

	/**
	 * Attached to the AppRecevier that initData registers for the user_cpl action. Only the
	 * authorization-success event changes state here.
	 */
	AppRecevier.OnReceiverBraodCast monRecevier = new AppRecevier.OnReceiverBraodCast() {
				@Override
				public void onSetScoreOk(String video_id, int scoreNumber) {

				}

				@Override
				public void onGetAuthSuccess(String video_id) {
					Logger.i(TAG, "monRecevier onGetAuthSuccess video_id:" + video_id);
					// When the success concerns the video shown and the state is still 1, it drops
					// to 0. initButtonVisible and refreshButtons then treat the page as not
					// needing the buy button, and play launches stop adding the free-play extras.
					if (mVideoInfo.videoId.equals(video_id)) {
						if (1 == userAuthState) {
							userAuthState = 0;
						}
					}
				}

				@Override
				public void onDelTracePlay(String video_id) {

				}

				@Override
				public void onDelCollect(String video_id) {
				}

				@Override
				public void onAddTracePlay(String video_id) {

				}

				@Override
				public void onAddCollect(String video_id) {
				}
			};

	//获取影片详情中的剧集接口回调
	private SuccessCallBack<FilmListPageInfo> indexCallback = new SuccessCallBack<FilmListPageInfo>() {
		@Override
		public void getDataSuccess(FilmListPageInfo result) {
			Logger.i(TAG, "indexCallback get result:" + result);

			// Keeps the episode list for the player and for getLastPlayedIndex, then raises the
			// episode gate before disMissDialog checks all three gates.
			filmListInfo = result;
			isGetIndexList = true;

			// getEpisodeInfo calls getLastPlayedIndex, which reads mVideoInfo.videoId. initData
			// creates mVideoInfo before any request starts, so it is set when this runs.
			episodeInfoStream.setBaseStream(getEpisodeInfo(filmListInfo));

			disMissDialog();
			Logger.i(TAG, getApiTimeFormatString(false, "获取影片剧集接口 getVideoIndexList"));

			// Rename the episodes in both this callback and the video-info callback, so the names
			// are applied whichever of the two responses arrives last. The renamed entries reach
			// the player through nns_mediaIndexList.
			if (DeviceInfo.isFJYD() || DeviceInfo.isJLLT()) {
				//切换剧集上显示的名字
				changeFJYDName();
			}
		}

		@Override
		public void getDataError(String des, int httpStateCode) {
		}
	};

	/**
	 * Error sink handed to DetailedsLogic. Favourite and unfavourite failures get a toast and an
	 * exception report with no dialog, and free isCollectRun. Any other failure, including the
	 * episode list, opens error dialog 11 with code 1002008.
	 */
	private ErrorCallBack mErrorCallBack = new ErrorCallBack() {
		@Override
		public void getDataError(String des, int code) {
			dismissLoaddingDialog();
			Logger.i(TAG, getApiTimeFormatString(false, "运行详情页收藏，取消收藏或剧集请求接口！onError"));
			if (ActivityAdapter.STR_NEWDETAILED_COLLECT_FAILED.equals(des) || ActivityAdapter.STR_NEWDETAILED_UNCOLLECT_FAILED.equals(des)) {
				Logger.i(TAG, getApiTimeFormatString(false, des + " onErrorCallback"));
				isCollectRun = false;
				UITools.ShowCustomToast(NewDetailedPageActivityForTCL.this, des);

				ApplicationException applicationException = new ApplicationException(NewDetailedPageActivityForTCL.this, "1002010");
				applicationException.setShowDialog(false);
				applicationException.start();
			} else {
				Logger.i(TAG, getApiTimeFormatString(false, "11 onErrorCallback"));
				showErrorDialog(11, "1002008");
			}
		}
	};

	/**
	 * 购买VIP参数
	 */
	public static class PurchaseParam {
		public boolean autoJump = false;
		public String videoid = "";
		public String videotype = "";

		public PurchaseParam(boolean _autoJump, String _videoId, String _videoType) {
			autoJump = _autoJump;
			videoid = _videoId;
			videotype = _videoType;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showLoaddingDialog();
		// The XUL page must exist before init(), because initButtons and initViewItems look their
		// views up with xulFindViewById.
		initXul("DetailedPageForTCL", true);

		// Clears both title texts while loading. The video-info callback fills them in later.
		setTitleInfo("","");

		// init() runs before readFromIntentParams so that the video-id conversion callback and
		// DetailedsLogic exist when the first load starts.
		init();
		readFromIntentParams();

		Logger.i(TAG, "onCreate");
	}

	@Override
	protected void onPause() {
		super.onPause();
		isActive = false;
	}

	@Override
	protected void onResume() {
		Logger.i(TAG, "onResume1");
		// Runs before the readiness check, so tmpcategoryid and tmppackageid are refreshed even
		// while the page is still loading. These are the values later passed to the player.
		N600CategoryReport();
		super.onResume();

		if (xulIsReady()) {
			Logger.i(TAG, "onResume2");

			isActive = true;

			// The video-info callback replaces mVideoInfo with a new object, and player launches
			// overwrite vip_id. These lines restore the page-level authorization values on every
			// return to the page.
			mVideoInfo.is_charge = is_charge;
			mVideoInfo.is_recommend = recommend_type;
			mVideoInfo.vip_id = vip_id;
			mVideoInfo.is_trylook = canPreview;
			Logger.i(TAG, "mVideoInfo.is_recommend=" + recommend_type + ",mVideoInfo.is_trylook=" + mVideoInfo.is_trylook + ",mVideoInfo.is_charge" + mVideoInfo.is_charge);

			Logger.i(TAG, "第" + (getLastPlayedIndex() + 1) + "集");
			// Back from the player, the last-play record may have moved. For example, a record of
			// 4 relabels the button "第5集", episode 5.
			mBtnPlay.setAttr("text", "第" + (getLastPlayedIndex() + 1) + "集");
			mBtnPlay.resetRender();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (AppFuncCfg.FUNCTION_NEW_USER_CENTER_PAGE) {
			Logger.i(TAG, "onRestart!");
			reAuthProcess();
		}
		Logger.i(TAG, "mFirstTitle=" + mFirstTitle + " mSecondTitle=" + mSecondTitle);
		// Restores the titles saved by the video-info callback, using the values in mFirstTitle
		// and mSecondTitle.
		setTitleInfo(mFirstTitle, mSecondTitle);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (DeviceInfo.isFactoryCH() || DeviceInfo.isFactoryTCL()) {
			if (!this.isFinishing()) {
				String topActivity = GeneralUtils.getTopActivity(this);
				// On these factory builds the page closes when it is stopped while an activity
				// outside com.dalnorix is on top, unless it is already finishing.
				if (topActivity != null && !topActivity.contains("com.dalnorix")) {
					Logger.d(TAG, "FactoryCH onStop finish DetailedPage");
					this.finish();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// On one device type, when the page was opened from the partner app, leaving sends
		// exit_mangguo_detail_page and kills the app before the receivers are unregistered.
		if (DeviceInfo.isTclMango() && isFromHuanApp) {
			Logger.d(TAG, "send exit_mangguo_detail_page");
			Intent intent = new Intent("exit_mangguo_detail_page");
			sendBroadcast(intent);
			AppKiller.getInstance().killApp();
		}

		// Context.unregisterReceiver throws for a receiver that was never registered. The catch
		// keeps such a failure from skipping super.onDestroy.
		try {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(appRecevier);

			unregisterReceiver(reloadViewReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		super.onDestroy();
	}

	/**
	 * Queries authorization again and sends the result to the refresh listeners, which update only
	 * the buttons and purchase fields. The old API is keyed by mVideoInfo.videoId and the V2 API
	 * by the videoId field; both use type "0", and V2 also sends the saved quality.
	 */
	public void reAuthProcess() {
		Logger.i(TAG, "reAuthProcess");
		String user_id = GlobalLogic.getInstance().getUserId();

		if (!AppFuncCfg.enableNewVideoAuth()) {
			Logger.i(TAG, getApiTimeFormatString(true, "运行旧用户刷新鉴权接口！"));
			ServerApiManager.i().APIGetUserAuth(user_id, mVideoInfo.videoId, "0", new SccmsApiGetUserAuthRefreshTaskListener());
		} else {
			Logger.i(TAG, getApiTimeFormatString(true, "运行新3A用户刷新鉴权接口！"));
			GetUserAuthV2Params params = new GetUserAuthV2Params(videoId, "0");

			String value = GlobalLogic.getInstance().getQuality();
			params.getQualityParams().setValue(value);

			ServerApiManager.i().APIGetUserAuthV2(params, new SccmsApiGetUserAuthRefreshV2TaskListener());
		}
	}

	@Override
	protected void xulOnRenderIsReady() {
		Logger.i(TAG, "xulOnRenderIsReady");
		super.xulOnRenderIsReady();
	}

	@Override
	protected boolean xulDoAction(XulView source, String action, String type, String command, Object data) {
		Logger.i(TAG, "xulDoAction -- action:" + action + " type:" + type + " cmd:" + command + " data:" + data);
		// Page events that arrive before the XUL page is ready are refused outright. They are not
		// forwarded to the base class.
		if (!xulIsReady()) {
			Logger.i(TAG, "!xulIsReady()");
			return false;
		}
		
		// Only user commands and script commands are handled here; every other type is refused.
		if (!"usr_cmd".equals(type) && !"jsCmd".equals(type)) {
			Logger.d(TAG, "!((\"usr_cmd\".equals(type))||(\"jsCmd\").equals(type))");
			return false;
		}

		resetDisplayFlags();

		if (!TextUtils.isEmpty(command)) {
			if (TAG_ON_CLICK_PLAY_BUTTON.equals(command)) {
				processPlayButtonClickEvent();
				focusOnPlayButton = true;
			} else if (TAG_ON_CLICK_BUY_VIP_BUTTON.equals(command)) {
				if (AppFuncCfg.FUNCTION_NEW_USER_CENTER_PAGE) {
					processBuyVIPButtonClickEventV2();
				} else {
					processBuyVIPButtonClickEvent();
				}
				focusOnBuyVipButton = true;
			} else if (TAG_ON_CLICK_EPISODE_BUTTON.equals(command)) {
				processEpisodeButtonClickEvent(data);
			}
		}
		// Handled commands are also passed on, so the base class still sees every command.
		return super.xulDoAction(source, action, type, command, data);
	}

	/**
	 * Starts the player at the episode carried by the clicked button and returns false when the
	 * event has no arg list. The episodeIndex value is the zero-based index written by
	 * getEpisodeInfo, so "0" plays episode 1. Episode buttons exist only after the episode
	 * callback built their XML, which is also when filmListInfo gets set.
	 */
	private boolean processEpisodeButtonClickEvent(Object data) {
		Logger.i(TAG, "processEpisodeButtonClickEvent");
		
		boolean result = true;
		
		Bundle bundle = null;
		
		if ((null != data) && (data instanceof XulDataNode)) {
			XulDataNode node = (XulDataNode) data;

			bundle = xulArgListToBundle(node);
		} else {
			Logger.i(TAG, "userdata is null! or userdata is not an instance of XulDataNode!");
		}
		
		if (null != bundle) {
			Logger.i(TAG, "episode index=" + bundle.getString("episodeIndex"));
			
			// The value must be a number; a missing or non-numeric episodeIndex makes
			// Integer.valueOf throw out of this handler.
			int index = Integer.valueOf(bundle.getString("episodeIndex"));
			
			Logger.i(TAG, "is_charge" + is_charge + " canPreview=" + canPreview);
	
			PlayerIntentParams playerParam = new PlayerIntentParams();
			playerParam.subfix_title = "第" + (index + 1) + "集";
			playerParam.nns_index = index;
			playerParam.nns_videoInfo = mVideoInfo;
			// nns_videoInfo is the page's own mVideoInfo object, so these writes also change it.
			// vip_id in particular becomes "" until onResume restores it.
			playerParam.nns_videoInfo.packageId = packageId;
			playerParam.nns_mediaIndexList = filmListInfo.getFilmInfo();
			playerParam.nns_timeMap = timeMapList;
			playerParam.nns_videoInfo.is_charge = is_charge;
			playerParam.nns_videoInfo.is_trylook = canPreview;
			playerParam.nns_videoInfo.vip_id = "";
			playerParam.nns_videoInfo.categoryId = tmpcategoryid;
			playerParam.lockPartialNumber = mLockPartialNumber;
			if (isFromOut) {
				playerParam.out_play = Tools.getOutPlayOriginal() + "-1";
			}
			if (recommend_type != null) {
				playerParam.nns_videoInfo.is_recommend = recommend_type;
			}
			
			playerParam.mediaQuality = getMediaQuality(index);
			Intent intent = new Intent(this, ActivityAdapter.getInstance().getMPlayer());
			// Unlike the play button, an episode click always tells the player not to exit the
			// app.
			intent.putExtra(ActivityAdapter.getInstance().MPlayer_INTENT_EXIT_APP, false);
			intent.putExtra(ActivityAdapter.getInstance().MPlayer_INTENT_FLAG, playerParam);
			Logger.i(TAG, "onItemClick to mPlayer");
			
			intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			try
			{
				String specialKey = getIntent().getStringExtra("SpecialKey");
				Logger.i(TAG, "specialKey:" + specialKey +" userAuthState:" + userAuthState);
				intent.putExtra("SpecialKey", specialKey);
				// Free-play time and the buy URL go to the player only while the state is 1. The
				// try also covers reading SpecialKey from the launch intent.
				if (1 == userAuthState)
				{
					Long freePlayTime = GlobalEnv.getInstance().getFreePlayTimePercent();
					intent.putExtra("freePlayTime", freePlayTime);
					intent.putExtra("buyVIPUrl", buyVIPUrl);
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
			startActivity(intent);
		} else {
			Logger.i(TAG, "bundle is null!");
			result = false;
		}
		return result;
	}

	/**
	 * Picks the purchase flow from FUNCTION_NEW_USER_CENTER_PAGE. With the flag on, the app's own
	 * login or purchase page opens; otherwise the URL dialog of processBuyOnClick opens.
	 */
	private void processBuyVIPButtonClickEventV2(){
		Logger.i(TAG, "processBuyVIPButtonClickEventV2");
		if (AppFuncCfg.FUNCTION_NEW_USER_CENTER_PAGE) {
			//购买按钮点击 V2
			processBuyOnClickV2();
		} else {
			//购买按钮点击
			processBuyOnClick();
		}
	}

    /**
     * A logged-out user gets the login URL, and needShowVIPDialog records that a purchase was
     * wanted. A logged-in user gets the buy URL built from buyVIPUrl. The URL, package and
     * activity name go in a Bundle to dialog id 3, and hasDialog marks that a dialog is open.
     */
    private void processBuyOnClick() {
		Logger.i(TAG, "processBuyOnClick");
        String url = "";
        if (!GlobalLogic.getInstance().isUserLogined()) {
            Logger.i(TAG, "processBuyOnClick isUserLogined:" + buyVIPUrl);
            url = webUrlBuilder.getLoginUrl();
            needShowVIPDialog = true;
        } else {
            url = webUrlBuilder.getBuyUrl(buyVIPUrl);
            Logger.i(TAG, "processBuyOnClick buyVIPUrl:" + buyVIPUrl);
            needShowVIPDialog = false;
        }
        Logger.i(TAG, "processBuyOnClick url:" + url);
        Bundle bl = new Bundle();
        bl.putString("URL", url);
        setUrl(url);
        bl.putString("packageName", this.getPackageName());
        bl.putString("ActivityName", App.getActivityName(this));
        hasDialog = true;
        showDialog(3, bl);
    }

    private void processBuyOnClickV2(){
		Logger.i(TAG, "processBuyOnClickV2");
		startLoginOrPurchaseProcess();
	}

	/**
	 * Same flow as processBuyOnClick. xulDoAction uses it when the new user-center page is off.
	 */
	private void processBuyVIPButtonClickEvent() {
		Logger.i(TAG, "processBuyVIPButtonClickEvent");

		String url = "";
		if (!GlobalLogic.getInstance().isUserLogined()) {
			Logger.i(TAG, "processBuyOnClick isUserLogined:" + buyVIPUrl);
			url = webUrlBuilder.getLoginUrl();
			needShowVIPDialog = true;
		} else {
			url = webUrlBuilder.getBuyUrl(buyVIPUrl);
			Logger.i(TAG, "processBuyOnClick buyVIPUrl:" + buyVIPUrl);
			needShowVIPDialog = false;
		}
		
		Logger.i(TAG, "url:" + url);

		Bundle bl = new Bundle();
		bl.putString("URL", url);
		setUrl(url);
		bl.putString("packageName", this.getPackageName());
		bl.putString("ActivityName", App.getActivityName(this));
		hasDialog = true;
		showDialog(3, bl);
	}

	/**
	 * Both branches record a purchase request for the current videoId, type "0", and ask
	 * GlobalLogic to jump back to the detail page afterwards. Without a web token the login page
	 * opens. On one device type an OAuth login runs instead, and both of its outcomes re-run
	 * reAuthProcess. With a token, the PurchaseVIP page opens.
	 */
	private void startLoginOrPurchaseProcess() {
		Intent intent = new Intent(this, XULActivity.class);
		String web_token = GlobalLogic.getInstance().getWebToken();
		if (TextUtils.isEmpty(web_token)) {
			GlobalLogic.getInstance().setPurchaseParam(new GlobalLogic.PurchaseParam(true, videoId, "0"));
			GlobalLogic.getInstance().setAutoJumpToDetailedPage(true);
			if (DeviceInfo.isXiaoMi()) {
				XiaoMiOAuthManager.getInstance().startLogin(this, "PurchaseVIP", new XiaoMiOAuthManager.IXiaoMiLoginMgtv() {
					@Override
					public void onSuccess() {
						reAuthProcess();
					}

					@Override
					public void onError() {
						reAuthProcess();
					}
				});
				return;
			}
			intent.putExtra("xulPageId", "LoginAndRegistration");
		} else {
			GlobalLogic.getInstance().setPurchaseParam(new GlobalLogic.PurchaseParam(true, videoId, "0"));
			GlobalLogic.getInstance().setAutoJumpToDetailedPage(true);
			intent.putExtra("xulPageId", "PurchaseVIP");
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		startActivity(intent);
	}

	private void processPlayButtonClickEvent() {
		Logger.i(TAG, "processPlayButtonClickEvent");

		// On DeviceInfo.isJLLT() builds with state 1, only a message dialog appears and no player
		// starts.
		if (userAuthState == 1 && DeviceInfo.isJLLT()) {
			showDialog("此影片您暂未订购，请到营业厅订购。");
		} else {
			PlayerIntentParams playerParam = new PlayerIntentParams();

			int lastPlayedIndex = getLastPlayedIndex();
			String subfix_title = String.format(ActivityAdapter.STR_NEWDETAILED_SUBINDEX_FORMAT,String.valueOf(lastPlayedIndex + 1));
			
			Logger.i(TAG, "xyz====>>processPlayButtonOnClick()" + "lastPlayedIndex = " + lastPlayedIndex + " subfix_title = " + subfix_title);

			playerParam.nns_index = lastPlayedIndex;
			playerParam.subfix_title = subfix_title;
			playerParam.nns_videoInfo = mVideoInfo;
			playerParam.nns_videoInfo.packageId = packageId;
			// The play button is made visible only by initButtonVisible, which runs after the
			// episode list arrived, so filmListInfo is set by the time this runs.
			playerParam.nns_mediaIndexList = filmListInfo.getFilmInfo();
			playerParam.nns_timeMap = timeMapList;
			playerParam.nns_videoInfo.is_charge = is_charge;
			playerParam.nns_videoInfo.is_trylook = canPreview;
			playerParam.nns_videoInfo.vip_id = "";
			playerParam.nns_videoInfo.categoryId = tmpcategoryid;
			playerParam.lockPartialNumber = mLockPartialNumber;
			if (isFromOut) {
				playerParam.out_play = Tools.getOutPlayOriginal() + "-1";
			}

			if (recommend_type != null) {
				playerParam.nns_videoInfo.is_recommend = recommend_type;
			}

			Logger.i(TAG, "recommend_type=" + recommend_type);

			String quality = getMediaQuality(playerParam.nns_index);

			Logger.i(TAG, "quality=" + quality);
			
			playerParam.mediaQuality = quality;
			
			Intent intent = new Intent();
			intent.setClass(this, ActivityAdapter.getInstance().getMPlayer());
			// The value read from the intent at creation decides whether the player exits the app.
			intent.putExtra(ActivityAdapter.getInstance().MPlayer_INTENT_EXIT_APP, isExitApp);
			intent.putExtra(ActivityAdapter.getInstance().MPlayer_INTENT_FLAG, playerParam);
			Logger.i(TAG, "onItemClick to mPlayer");

			intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			String specialKey = getIntent().getStringExtra("SpecialKey");
			Logger.i(TAG, "specialKey:" + specialKey + " userAuthState:" + userAuthState);
			intent.putExtra("SpecialKey", specialKey);
			if (userAuthState == 1) {
				Long freePlayTime = GlobalEnv.getInstance().getFreePlayTimePercent();
				intent.putExtra("freePlayTime", freePlayTime);
				intent.putExtra("buyVIPUrl", buyVIPUrl);
			}
			startActivity(intent);

			// Runs after the player has started and reports only when the intent marks a launch
			// from a special area.
			MangGuoSpecialReport();
		}
	}
	
	private int getLastPlayedIndex() {
		int lastPlayedIndex = UserCPLLogic.getInstance().GetLastPlayRecord(mVideoInfo.videoId);
		// A non-negative record is returned as it is. A negative one means there is nothing to
		// resume, and an episode is chosen below.
		if (lastPlayedIndex < 0) {
			boolean isEpisodeFinished = UserCPLLogic.getInstance().isEpisodeFinished(mVideoInfo.videoId, lastPlayedIndex);
			
			Logger.i(TAG, "isEpisodeFinished=" + isEpisodeFinished);
			
			// When the state is 1 and preview is "1", the first listed episode is chosen. For
			// example, a list starting at index 0 returns 0.
			if ((1 == userAuthState) && "1".equals(canPreview)) {
				if ((null != filmListInfo) && (null != filmListInfo.getFilmInfo()) 
						&& (filmListInfo.getFilmInfo().size() > 0)) {
					lastPlayedIndex = filmListInfo.getFilmInfo().get(0).index;
				} else {
					lastPlayedIndex = 0;
				}
			}		
			else {
				// If the negative record counts as finished, the code looks for index record+1 in
				// mVideoInfo.indexList. For example, -1 becomes 0 when index 0 is listed, and 0
				// anyway when it is not. With an empty or missing indexList, the negative record
				// is returned unchanged.
				if (isEpisodeFinished) {
					int nextIndex = lastPlayedIndex + 1;
					
					Logger.i(TAG, "nextIndex=" + nextIndex);
					
					if ((null != mVideoInfo) && (null != mVideoInfo.indexList) && (mVideoInfo.indexList.size() > 0)) {
						int size = mVideoInfo.indexList.size();
						
						boolean nextIndexExists = false;

						for (int i = 0; i < size; ++i) {
							if (mVideoInfo.indexList.get(i).index == nextIndex) {
								lastPlayedIndex = nextIndex;
								nextIndexExists = true;
								break;
							}
						}
						
						if (!nextIndexExists) {
							lastPlayedIndex = 0;
						}
					}
				} else {
					// When the record is not finished, the first episode in filmListInfo is
					// chosen, or 0 before the list arrives.
					if ((null != filmListInfo) && (null != filmListInfo.getFilmInfo()) 
							&& (filmListInfo.getFilmInfo().size() > 0)) {
						lastPlayedIndex = filmListInfo.getFilmInfo().get(0).index;
					} else {
						lastPlayedIndex = 0;
					}
				}
			}
		}
		return lastPlayedIndex;
	}
	
	public void MangGuoSpecialReport() {
		// 专区上报
		Logger.i(TAG, "MangGuoSpecialReport()");
		// All three values come from the intent the activity was created with. The report is sent
		// only when isfrom_special is true.
		boolean is_special = getIntent().getBooleanExtra("isfrom_special", false);
		String video_id = getIntent().getStringExtra("videoId");
		String special_id = getIntent().getStringExtra("special_id");
		
		if (is_special) {
			Logger.i("debug_report_meg", "special mesg=special_id=" + special_id + ",video_id=" + video_id);
			SubjectDataCollector collector = SubjectDataCollector.getInstance();
			collector.setClip_id(video_id);
			collector.setSubject_Id(special_id);
			collector.reportServer();
		}
	}

	/**
	 * 推荐上报
	 */
	private void MangGuoRecommendReport(Bundle bundle) {
		// The bundle keys videoId and videoIndex are the ones getRecommendFilmsInfo writes into
		// each element's arg list. The position is one-based, so a videoIndex of "2" is reported
		// as "3".
		RecommendDataCollector mangguoColler = RecommendDataCollector.getInstance();
		mangguoColler.setFstlvl_id(mVideoInfo.view_type + "");
		mangguoColler.setSndlvl_id(bundle.getString("videoId"));
		mangguoColler.setRelated_sndlvl_id(mVideoInfo.videoId);
		mangguoColler.setLimit(MAX_RECOMMEND_FILM_NUMBER + "");
		mangguoColler.setPage("1");
		mangguoColler.setPos((Integer.valueOf(bundle.getString("videoIndex")) + 1) + "");
		mangguoColler.setRecommend_Type("1011".trim());
		mangguoColler.reportServer();
	}

	/**
	 * Serves the two page data URIs from the pending streams and sends every other URI to the base
	 * class. The page can therefore ask for data before the requests finish.
	 */
	@Override
	protected InputStream xulGetAppData(XulWorker.DownloadItem item, String uri) {
		InputStream input = null;
		if ("api/get_video_info".equals(uri)) {
			Logger.i(TAG, "xulGetAppData get_video_info");
			input = videoInfoStream;
		} else if ("api/get_episode_info".equals(uri)) {
			Logger.i(TAG, "xulGetAppData get_episode_info");
			input = episodeInfoStream;
		} else {
			input = super.xulGetAppData(item, uri);
		}
		return input;
	}

	/**
	 * Reloads the page from the new intent's extras, showing the loading dialog again. initData
	 * resets the request gates before starting the new requests.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		Logger.i(TAG, "onNewIntent");
		showLoaddingDialog();
		initData(intent);
	}

	/**
	 * Order: callbacks, then the resource-type reset, then the buttons, which are hidden until
	 * loading ends, then the episode views.
	 */
	private void init() {
		initCallBacks();
		initParams();
		initButtons();
		initViewItems();
	}
	
	private void initViewItems() {
		Logger.i(TAG, "initViewItems");
		
		mLeftArrow = xulFindViewById("left_arrow");
		mRightArrow = xulFindViewById("right_arrow");
		mEpisodeButtonPageSlider = xulFindViewById("episode_button_area");
		
		mEpisodePageSlider = getEpisodePageSlider();
	}
	
	/**
	 * Returns null when episode_button_area is missing or cannot be wrapped as a page slider.
	 * displayEpisodePageArrows then only logs.
	 */
	private XulPageSliderAreaWrapper getEpisodePageSlider() {
		Logger.i(TAG, "flipEpisodePage");
		
		XulPageSliderAreaWrapper pageSlider = null;
		if (null == mEpisodeButtonPageSlider) {
			Logger.i(TAG, "null == mEpisodeButtonPageSlider");
		} else {
			pageSlider = XulPageSliderAreaWrapper.fromXulView(mEpisodeButtonPageSlider);
			if (null == pageSlider) {
				Logger.i(TAG, "null == pageSlider");
			}
		}
		
		return pageSlider;
	}

	/**
	 * -1 marks the resource type as unknown until initButtonVisible or the video-info callback
	 * sets it.
	 */
	private void initParams() {
		//设置初始资源类型
		mCurrentResourceType = -1;
	}

	/**
	 * Creates each callback only once, so calling this again keeps the existing instances.
	 * DetailedsLogic gets mErrorCallBack as its error sink.
	 */
	private void initCallBacks() {
		Logger.i(TAG, "initCallBacks");
		if (null == mGetCommonVideoIdCallback) {
			mGetCommonVideoIdCallback = new GetCommonVideoIdCallback();
		}

		if (detailed == null) {
			detailed = new DetailedsLogic(mErrorCallBack);
		}
	}

	/**
	 * Runs before each command is handled, so only the handler that follows sets its own flag.
	 */
	private void resetDisplayFlags() {
		focusOnPlayButton = false;
		focusOnPreviewButton = false;
		focusOnSelectEpisodeButton = false;
		focusOnBuyVipButton = false;
		focusOnTracePlayButton = false;
		focusOnCollectButton = false;
		focusOnStarCollectButton = false;
		focusOnRecommendFilms = false;
		focusOnParticipantNames = false;
	}
	
	/**
	 * Both buttons start hidden. disMissDialog makes them visible once authorization, details and
	 * episodes have all arrived.
	 */
	private void initButtons() {
		Logger.i(TAG, "initButtons");
		mBtnPlay = xulFindViewById("play_button");
		mBtnBuyVip = xulFindViewById("buy_vip_button");

		hideAllButtons();
	}

	//鉴权、详情和剧集都返回后关闭loading并显示按钮
	public void disMissDialog() {
		// Each of the three callbacks raises its own flag and then calls this method, so the
		// callback that arrives last closes the loading dialog and sets up the buttons. The
		// asset-info request is not part of this gate.
		if (isGetuserAuthState) {
			if (isGetVideoInfo) {
				if (isGetIndexList) {
					dismissLoaddingDialog();
					Logger.i(TAG, "disMissDialog OK!");
					Logger.i(TAG, "begin to init button visible!");
					initButtonVisible();
				}
			}
		}
	}

	/**
	 * Hides the parents of both buttons, through updateXulButtonViewStyle.
	 */
	private void hideAllButtons() {
		Logger.i(TAG, "hideAllButtons");
		updateXulButtonViewStyle(mBtnPlay, STYLE_NAME_DISPLAY, STYLE_HIDE_BUTTON);
		updateXulButtonViewStyle(mBtnBuyVip, STYLE_NAME_DISPLAY, STYLE_HIDE_BUTTON);
	}
	
	private void updateXulViewAttribute(XulView xulView, String attributeName, String attributeValue) {
		if (null == xulView) {
			Logger.i(TAG, "updateXulViewAttribute xulView is null!");
		} else {
			xulView.setAttr(attributeName, attributeValue);
			xulView.resetRender();
		}
	}
	
	/**
	 * The style goes on the button's parent, not on the button. refreshButtons reads the parent's
	 * display style for the same reason.
	 */
	private void updateXulButtonViewStyle(XulView xulView, String styleName, String styleValue) {
		if ((null == xulView) || (null == xulView.getParent())) {
			Logger.i(TAG, "updateXulButtonViewStyle xulView or its parent is null!");
		} else {
			xulView.getParent().setStyle(styleName, styleValue);
			xulView.getParent().resetRender();
		}
	}
	
	/**
	 * Styles the view itself, unlike updateXulButtonViewStyle.
	 */
	private void updateXulViewStyle(XulView xulView, String styleName, String styleValue) {
		if (null == xulView) {
			Logger.i(TAG, "updateXulViewStyle xulView is null!");
		} else {
			xulView.setStyle(styleName, styleValue);
			xulView.resetRender();
		}
	}
	
	/**
	 * Shows the button's parent with the given style and then moves focus to the button.
	 */
	private void updateXulViewFocus(XulView xulView, String styleName, String styleValue) {
		if (null == xulView) {
			Logger.i(TAG, "updateXulViewFocus xulView is null!");
		} else {
			updateXulButtonViewStyle(xulView, styleName, styleValue);
			xulRequestFocus(xulView);
		}
	}

	//获取用户鉴权、影片详情和剧集后执行该方法
	private void initButtonVisible() {
		// The play button is shown in every case. The buy button is shown only for state 1 and
		// hidden otherwise.
		Logger.i(TAG, "initButtonVisible userAuthState=" + userAuthState);
		if (1 == userAuthState) {
			updateXulButtonViewStyle(mBtnBuyVip, STYLE_NAME_DISPLAY, STYLE_DISPLAY_BUTTON);
		}
		// Adopts the intent's or response's uiStyle when the resource type is still unknown.
		if (-1 == mCurrentResourceType) {
			mCurrentResourceType = uiStyle;
		}
		Logger.i(TAG, "initButtonVisible mCurrentResourceType=" + mCurrentResourceType + " uiStyle=" + uiStyle);

		if (userAuthState != 1) {
			updateXulButtonViewStyle(mBtnPlay, STYLE_NAME_DISPLAY, STYLE_DISPLAY_BUTTON);
			updateXulButtonViewStyle(mBtnBuyVip, STYLE_NAME_DISPLAY, STYLE_HIDE_BUTTON);
		} else {
			updateXulButtonViewStyle(mBtnPlay, STYLE_NAME_DISPLAY, STYLE_DISPLAY_BUTTON);
			updateXulButtonViewStyle(mBtnBuyVip, STYLE_NAME_DISPLAY, STYLE_DISPLAY_BUTTON);
		}
	}

	/**
	 * Opens at most one dialog at a time. Back and the negative button both dismiss it and clear
	 * isShowDialog. onKey returns false, so the dialog's own key handling still runs.
	 */
	public void showDialog(String msg) {
		if (!isShowDialog) {
			dismissLoaddingDialog();
			final CommDialog mDialog = new CommDialog(this, R.style.dialogNoTitle);
			mDialog.setMessage(msg);
			mDialog.setType(1);
			mDialog.setTitle(ActivityAdapter.STR_UPGRADE_TITLE_NOTICE);
			mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
							dialog.dismiss();
							isShowDialog = false;
						}
					}
					return false;
				}

			});
			mDialog.setNegativeButton(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					isShowDialog = false;
				}
			});
			mDialog.show();
			isShowDialog = true;
		}
	}

	private void readFromIntentParams() {
		// Requires the launch intent to carry extras; getExtras() is dereferenced here.
		Logger.i(TAG, "readFromIntentParams() Extras = " + getIntent().getExtras().toString());
		mMetadataInfo = (MetadataInfo) getIntent().getSerializableExtra(INTENT_METADATA_INFO);

		String cmd_is_from_out = getIntent().getStringExtra("cmd_is_from_out");
		Logger.d(TAG, TAG + "--->xulOnRenderIsReady, isFromOut = " + cmd_is_from_out);

		isFromHuanApp = getIntent().getBooleanExtra(INTENT_HUNAN_APP, false);
		Logger.d(TAG, "Extras = " + getIntent().getExtras().toString());
		mCurrentResourceType = -1;

		// A non-empty cmd_is_from_out marks an outside launch. Loading then waits until the app
		// interface is ready. Internal launches read the exit flag from the intent and load at
		// once.
		if (!TextUtils.isEmpty(cmd_is_from_out)) {
			Logger.i(TAG, "onCreate isFromOut");
			if (DeviceInfo.isTclBox()) {
				isExitApp = false;
			}
			isFromOut = true;
			checkAppInterfaceReady(getIntent());
		} else {
			Logger.i(TAG, "onCreate !isFromOut");
			isExitApp = getIntent().getBooleanExtra(ActivityAdapter.getInstance().MPlayer_INTENT_EXIT_APP, false);
			initData(getIntent());
		}
		Logger.i(TAG, "onCreate");
		//注册刷新登录状态广播
		IntentFilter mIntentfilter = new IntentFilter();
		mIntentfilter.addAction(RELOAD_VIEW);
		// Registered on both launch paths and removed in onDestroy.
		registerReceiver(reloadViewReceiver, mIntentfilter);
	}

	/**
	 * Same request as reAuthProcess, started by the RELOAD_VIEW broadcast. Results go to the
	 * refresh listeners and do not touch the loading gates.
	 */
	public void refreshView() {
		Logger.i(TAG, "refreshView");
		String user_id = GlobalLogic.getInstance().getUserId();

		if (!AppFuncCfg.enableNewVideoAuth()) {
			// 走原有接口逻辑（获取影片鉴权）
			ServerApiManager.i().APIGetUserAuth(user_id, mVideoInfo.videoId, "0", new SccmsApiGetUserAuthRefreshTaskListener());
		} else {
			// 走新3A接口逻辑（获取影片鉴权）

			GetUserAuthV2Params params = new GetUserAuthV2Params(videoId, "0");

			String value = GlobalLogic.getInstance().getQuality();
			params.getQualityParams().setValue(value);

			ServerApiManager.i().APIGetUserAuthV2(params, new SccmsApiGetUserAuthRefreshV2TaskListener());
		}
	}
	
	/**
	 * For example, (true, "X") gives "开始运行X请求，时间：" followed by the local time, meaning that the X
	 * request started at that time. false uses the end format instead.
	 */
	private String getApiTimeFormatString(boolean isBegining, String apiName) {
		Date date = new Date();
		String timeString = date.toLocaleString();
		String timeFormatString = "";
		if (isBegining) {
			timeFormatString = String.format(API_BEGIN_TIME_FORMAT_STRING, apiName, timeString);
		} else {
			timeFormatString = String.format(API_END_TIME_FORMAT_STRING, apiName, timeString);
		}
		return timeFormatString;
	}
	
	/**
	 * Loads at once if the app interface is ready. Otherwise it waits: OnServiceOK creates
	 * InitApiData, and OnApiOk calls initData with the launch intent once the state is 1.
	 */
	private void checkAppInterfaceReady(Intent in) {
		Logger.i(TAG, "HMD_ExitApp checkAppInterfaceReady init isExitApp=true");
		Logger.i(TAG, "checkAppInterfaceReady isAppInterfaceReady?" + GlobalLogic.getInstance().isAppInterfaceReady());
		if (GlobalLogic.getInstance().isAppInterfaceReady()) {
			initData(in);
		} else {
			// init service
			App.getInstance().setOnserviceOKListener(new OnServiceOK());
		}
	}

	/**
	 * Opens the main activity and closes this page. Used when there is no video id or the id
	 * conversion fails.
	 */
	private void gotoMainActivity() {
		Intent intent1 = new Intent(this, ActivityAdapter.getInstance().getMainActivity());
		intent1.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		startActivity(intent1);
		finish();
	}
	
	private void initData(Intent in) {
		Logger.i(TAG, "initData");
		//传入参数
		try {
			// Only logged. The mMetadataInfo field itself is set in readFromIntentParams.
			MetadataInfo  mMetadataInfo = (MetadataInfo) getIntent().getSerializableExtra(INTENT_METADATA_INFO);
			Logger.i(TAG, "MetaDataInfo="+mMetadataInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		videoId = in.getStringExtra(INTENT_VIDEO_ID);
		vip_id = "";
		
		// Without a video id nothing is requested, and the user is sent to the main activity.
		if (TextUtils.isEmpty(videoId)) {
			Logger.i(TAG, "videoId is empty, now go back to MainActivity!");
			gotoMainActivity();
		} else {
			tempcategoryid = in.getStringExtra(INTENT_CATEGORY_ID);
			Logger.i(TAG, "initData tempcategoryid=" + tempcategoryid);

			if (in.getStringExtra(INTENT_RECOMMEND_TYPE) != null) {
				recommend_type = in.getStringExtra(INTENT_RECOMMEND_TYPE);
				Logger.i(TAG, "recommend_type=" + recommend_type);
			} else {
				recommend_type = "0000";
			}
			Logger.i(TAG, "recommend_type=" + recommend_type);
			
			identifierType = in.getStringExtra(INTENT_IDENTIFIER_TYPE);
			
			Logger.i(TAG, "DeviceInfo.isFJYD()=" + DeviceInfo.isFJYD() + " isFromOut=" + isFromOut + " videoId=" + videoId);
			// Outside launches on DeviceInfo.isFJYD() builds whose id is at most 32 characters
			// first convert the id and return. The load then continues in
			// SccmsApiGetVideoIdByMgtvAssetId, and on that path the AppRecevier below is not
			// registered.
			if (DeviceInfo.isFJYD() && isFromOut) {
				Logger.i(TAG, "videoId.length()=" + videoId.length());
				if (videoId.length() <= 32)
				{
					Logger.i(TAG, getApiTimeFormatString(true, "运行媒资ID和外部ID转换接口！"));
					SccmsApiGetVideoIdByMgtvAssetId lsrVideoId = new SccmsApiGetVideoIdByMgtvAssetId();
					
					// A leading "00" is removed before the lookup. For example, "00ABC" is sent as
					// "ABC".
					if (videoId.startsWith("00")) {
						Logger.i(TAG, "videoId.startsWith(\"00\")");
						ServerApiManager.i().APIGetVideoIdByMgtvAssetId(videoId.substring(2), null, null,
								lsrVideoId);
					} else {
						Logger.i(TAG, "not videoId.startsWith(\"00\")");
						ServerApiManager.i().APIGetVideoIdByMgtvAssetId(videoId, null, null, lsrVideoId);
					}
					return;
				}
			}

			// Tries the int extra first and falls back to parsing a string extra if that read
			// throws. uiStyle below is read the same way.
			int videoType = 0;
			try {
				videoType = in.getIntExtra(INTENT_VIDEO_TYPE, 0);
			} catch (Exception e) {
				videoType = Integer.valueOf(in.getStringExtra(INTENT_VIDEO_TYPE));
			}

			try {
				uiStyle = in.getIntExtra(INTENT_UI_STYLE, -1);
			} catch (Exception e) {
				e.printStackTrace();
				uiStyle = Integer.valueOf(in.getStringExtra(INTENT_UI_STYLE));
			}

			// A fresh placeholder, so that getLastPlayedIndex and the receiver callbacks have a
			// videoId before the video-info response replaces the object.
			mVideoInfo = new VideoInfo();
			initData(videoId, videoType);
			//是否退回到首页
			toMainActivity = in.getBooleanExtra("toMainActivity", false);
			//播放位置
			timePlay = in.getStringExtra("iplayTime");
			//剧集号
			episodeId = in.getStringExtra("videoIndex");
			//影片id
			mVideoInfo.videoId = videoId;
			mVideoInfo.videoType = videoType;
			mVideoInfo.uiStyle = uiStyle;

			//返回时是否回到首页
			exitToMain = in.getBooleanExtra(INTENT_UI_EXIT_TO_MAIN, false);
			
			// Defaults to "0" so that every timeMapList entry has an episode key.
			if (null == episodeId || TextUtils.isEmpty(episodeId)) {
				episodeId = "0";
			}
			
			if (null != timePlay && !TextUtils.isEmpty(timePlay)) {
				timeMapList = new TimeMapList();
				getTimePlay(timePlay, mVideoInfo);
			}

			// Registered only on this path, for the same local action that the authorization
			// callbacks broadcast on.
			appRecevier = new AppRecevier();
			appRecevier.setOnReceiverBraodCast(monRecevier);
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.dalnorix.hunan.logic_event.user_cpl");
			LocalBroadcastManager.getInstance(this).registerReceiver(appRecevier, intentFilter);
		}
	}

	/**
	 * Splits iplayTime on "&" and stores each h:m:s entry under the same videoId and episodeId.
	 */
	private void getTimePlay(String iTimePlay, VideoInfo videoInfo) {
		String aTimePlay[] = iTimePlay.split("&");

		for (int i = 0; i < aTimePlay.length; i++) {
			setTimeToList(aTimePlay[i], videoInfo);
		}
	}

	/**
	 * "1:02:03" becomes 1×3600 + 2×60 + 3 = 3723 seconds. An entry with fewer than three
	 * colon-separated parts throws ArrayIndexOutOfBoundsException, and a non-numeric part throws
	 * NumberFormatException.
	 */
	private void setTimeToList(String timePlay, VideoInfo videoInfo) {
		String iTimePlay[] = timePlay.split(":");
		int h = Integer.parseInt(iTimePlay[0]);
		int m = Integer.parseInt(iTimePlay[1]);
		int s = Integer.parseInt(iTimePlay[2]);
		int sec = h * 3600 + m * 60 + s;
		timeMapList.putAll(videoInfo.videoId, episodeId, String.valueOf(sec));
	}

	/**
	 * Reports the video id and name with an empty tag.
	 */
	public void FavReport() {
		Logger.i("debug_report_meg", "Fav mesg=" + mVideoInfo + "，categoryid=" + categoryid + ",mAssetInfo=" + mAssetInfo);
		FavDataCollector collector = FavDataCollector.getInstance();
		collector.setSndlvl_Id(mVideoInfo.videoId);
		collector.setSndlvl_Name(mVideoInfo.name);

		collector.setTag("");
		collector.reportServer();
	}

	/**
	 * Looks only at the first episode's media types, ignoring case. For example, types std and low
	 * give STD. If the index list is empty, haveHD and haveSTD keep their previous values and
	 * decide the result.
	 */
	private void setMediaQuality() {
		if (mVideoInfo.indexList != null && mVideoInfo.indexList.size() > 0 && mVideoInfo.indexList.get(0) != null && mVideoInfo.indexList.get(0).mediaInfo != null) {
			ArrayList<MediaInfo> infos = mVideoInfo.indexList.get(0).mediaInfo;
			haveHD = false;
			haveSTD = false;
			mediaQuality = "";
			for (MediaInfo info : infos) {
				if ("HD".equalsIgnoreCase(info.type)) {
					haveHD = true;
				} else if ("STD".equalsIgnoreCase(info.type)) {
					haveSTD = true;
				} else if ("LOW".equalsIgnoreCase(info.type)) {

				}
			}
		}
		if (haveHD && haveSTD) {
			mediaQuality = "HD";
		} else if (haveHD && haveSTD == false) {
			mediaQuality = "HD";
		} else if (haveHD == false && haveSTD) {
			mediaQuality = "STD";
		} else {
			mediaQuality = "LOW";
		}
	}

	/**
	 * Broadcasts a play-history entry at position 0 for the first episode. The episodeId is the
	 * media_id of the first media whose type matches the chosen quality. The method requires a
	 * non-empty indexList.
	 */
	private void processGeneralAddTracyPlayRecord() {
		setMediaQuality();
		Intent sh = new Intent();
		sh.setAction(GeneralUtils.getIntentAction(this));
		// The value includes the space after "add_", and receivers match the exact string.
		sh.putExtra("cmd_ex", "add_ traceplay");
		sh.putExtra(INTENT_VIDEO_ID, mVideoInfo.videoId);
		sh.putExtra("videoName", mVideoInfo.name);
		sh.putExtra("videoImgUrl", mVideoInfo.imgSmallUrl);
		for (int i = 0; i < mVideoInfo.indexList.get(0).mediaInfo.size(); i++) {
			if (mVideoInfo.indexList.get(0).mediaInfo.get(i).type.equalsIgnoreCase(mediaQuality)) {
				sh.putExtra("episodeId", mVideoInfo.indexList.get(0).mediaInfo.get(i).media_id);
				break;
			}
		}

		sh.putExtra("episodeName", mVideoInfo.indexList.get(0).name);
		sh.putExtra("episodeCount", mVideoInfo.indexCount);
		sh.putExtra("currentPosition", 0);
		sh.putExtra("definition", mediaQuality);
		// Milliseconds: a timeLen of 2700 is sent as 2700000.
		sh.putExtra("duration", Integer.valueOf(mVideoInfo.timeLen) * 1000);
		sendBroadcast(sh);
	}

	/**
	 * The two image layers take turns: img.0 shows the normal look and img.1 the focused look.
	 */
	private void hideXulViewFocus(XulView xulView) {
		updateXulViewAttribute(xulView, "img.0.visible", "true");
		updateXulViewAttribute(xulView, "img.1.visible", "false");
	}

	private void displayXulViewFocus(XulView xulView) {
		updateXulViewAttribute(xulView, "img.0.visible", "false");
		updateXulViewAttribute(xulView, "img.1.visible", "true");
	}
	//刷新购买按钮
	private void refreshBuyButton(int authority) {
		// States other than 1 hide the buy button. If a refresh listener raised buyVipProcessed,
		// initButtonVisible runs once to lay the buttons out again. State 1 changes nothing here.
		Logger.i(TAG, "refreshBuyButton authority=" + authority);

		if ((authority != 1)) {

			updateXulButtonViewStyle(mBtnBuyVip, STYLE_NAME_DISPLAY, STYLE_HIDE_BUTTON);

			Logger.i(TAG, "refreshBuyButton buyVipProcessed=" + buyVipProcessed);
			if (buyVipProcessed) {
				initButtonVisible();
				buyVipProcessed = false;
			}
		}
	}
	
	//刷新播放按钮和购买按钮的显示
	private void refreshButtons() {
		Logger.i(TAG, "refreshButtons userAuthState=" + userAuthState);
		// If the buy button was visible and is now hidden, focus moves to the play button so that
		// it does not stay on a hidden view. The display value is read from the parent, where
		// updateXulButtonViewStyle writes it.
		if (1 != userAuthState) {
			String buyBtnStyle = mBtnBuyVip.getParent().getStyle(STYLE_NAME_DISPLAY).getStringValue();
			Logger.i(TAG, "buyBtnStyle=" + buyBtnStyle);
			boolean needToSetFocus = STYLE_DISPLAY_BUTTON.equals(buyBtnStyle);
			updateXulButtonViewStyle(mBtnPlay, STYLE_NAME_DISPLAY, STYLE_DISPLAY_BUTTON);
			updateXulButtonViewStyle(mBtnBuyVip, STYLE_NAME_DISPLAY, STYLE_HIDE_BUTTON);
			if (needToSetFocus) {
				xulRequestFocus(mBtnPlay);
			}
		} else {
			updateXulButtonViewStyle(mBtnPlay, STYLE_NAME_DISPLAY, STYLE_DISPLAY_BUTTON);
			updateXulButtonViewStyle(mBtnBuyVip, STYLE_NAME_DISPLAY, STYLE_DISPLAY_BUTTON);
		}
		mBtnPlay.resetRender();
		mBtnBuyVip.resetRender();
	}

	/**
	 * A non-empty qualityCanPlay wins when new video auth is on. Otherwise the saved quality is
	 * checked against the media of episode index, ignoring case. For example, a saved "hd" against
	 * types STD and LOW gives STD. An index past the list keeps the saved value.
	 */
	private String getMediaQuality(int index) {
		Logger.i(TAG, "getMediaQuality()");

		String quality;
		if (!TextUtils.isEmpty(qualityCanPlay) && AppFuncCfg.enableNewVideoAuth()) {
			quality = qualityCanPlay;
		} else {
			quality = GlobalLogic.getInstance().getQuality();

			Logger.i("quality=" + quality);

			// 本地保存的清晰度不在该集的媒资中时，使用第一个媒资的清晰度
			ArrayList<String> quas = new ArrayList<>();
			if (mVideoInfo != null && mVideoInfo.indexList != null && mVideoInfo.indexList.size() > index) {
				VideoIndex vi = mVideoInfo.indexList.get(index);
				if (vi != null && vi.mediaInfo != null && vi.mediaInfo.size() > 0) {
					for (MediaInfo meinfo : vi.mediaInfo) {
						try {
							quas.add(meinfo.type.toUpperCase(Locale.CHINA));
						} catch (Exception e) {
						}
					}
					if (!quas.contains(quality.toUpperCase(Locale.CHINA))) {
						try {
							quality = vi.mediaInfo.get(0).type;
						} catch (Exception e) {
						}
					}
				}
			}
		}

		return quality;
	}

	/**
	 * Does nothing when the status is empty or nobody is logged in. "kicked" opens token dialog
	 * 20001 in any state; "expired" opens 20000 only when the state is not 0. Neither dialog
	 * finishes the page.
	 */
	private void processTokenStatus(int userAuthState, String statusString) {
		if (TextUtils.isEmpty(statusString) || !GlobalLogic.getInstance().isUserLogined()) {
			return;
		}
		if (statusString.equals("kicked")) {
			showTokenDialog(20001, false);
		} else if (statusString.equals("expired") && userAuthState != 0) {
			showTokenDialog(20000, false);
		}
	}

	/**
	 * Closes the loading dialog first so that the token dialog is not hidden behind it. The dialog
	 * gets no listener.
	 */
	public void showTokenDialog(int type, boolean isFinish) {
		dismissLoaddingDialog();
		TokenDialog tokenDialog = new TokenDialog(context);
		tokenDialog.setListener(null);
		tokenDialog.setType(type);
		tokenDialog.setIsNeedQuit(isFinish);
		tokenDialog.show();
	}

	private void initData(String videoId, int videoType) {
		mTempVideoId = videoId;
		mTempType = videoType;

		if (detailed == null) {
			detailed = new DetailedsLogic(mErrorCallBack);
		}
		// Clears the loading gates and the dialog guard, so a reload through onNewIntent waits for
		// fresh responses again.
		resetFlags();
		String user_id = GlobalLogic.getInstance().getUserId();
		Logger.i(TAG, "initData user_id=" + user_id);

		// Exactly one of the two authorization APIs runs, chosen by enableNewVideoAuth. Both
		// report to listeners that raise the authorization gate.
		if (!AppFuncCfg.enableNewVideoAuth()) {
			//用户鉴权
			runGetUserAuthApi(videoId, user_id);
		} else {
			//用户鉴权
			runGetUserAuthV2Api(videoId, videoType);
		}
		//影片详情及剧集
		runGetVideoInfoV2Api(videoId, videoType);
		//剧集
		runGetVideoIndexListApi(videoId, videoType);

		//影片媒资信息
		runGetAssetsInfoApi(videoId);
	}

	private void runGetUserAuthApi(String videoId, String user_id) {
		// 原有鉴权接口-用户鉴权
		Logger.i(TAG, getApiTimeFormatString(true, "旧的鉴权接口 APIGetUserAuth"));
		ServerApiManager.i().APIGetUserAuth(user_id, videoId, "0", new SccmsApiGetUserAuthTaskListener());
	}

	private void runGetUserAuthV2Api(String videoId, int videoType) {
		//新3A鉴权接口-用户鉴权
		Logger.i(TAG, getApiTimeFormatString(true, "新3A鉴权接口 APIGetUserAuthV2"));

		// The initial V2 request sends the real video type. The refresh paths always send "0".
		GetUserAuthV2Params params = new GetUserAuthV2Params(videoId, String.valueOf(videoType));

		// 设置清晰度参数
		String value = GlobalLogic.getInstance().getQuality();
		params.getQualityParams().setValue(value);

		ServerApiManager.i().APIGetUserAuthV2(params, new SccmsApiGetUserAuthV2TaskListener());
	}

	/**
	 * Its listener fills packageId and categoryid and does not gate the loading dialog.
	 */
	private void runGetAssetsInfoApi(String videoId) {
		//媒资信息
		Logger.i(TAG, getApiTimeFormatString(true, "获取影片媒资信息接口 APIGetAssetsInfoByVideoId"));
		ServerApiManager.i().APIGetAssetsInfoByVideoId(videoId, new SccmsApiGetAssetsInfoByVideoId());
	}

	private void runGetVideoIndexListApi(String videoId, int videoType) {
		//剧集
		Logger.i(TAG, getApiTimeFormatString(true, "获取影片剧集接口 getVideoIndexList"));
		// Success goes to indexCallback. Failures go to the mErrorCallBack that DetailedsLogic was
		// created with.
		detailed.getVideoIndexList(videoId, videoType, indexCallback);
	}

	/**
	 * The listener replaces mVideoInfo, builds the video-info XML and sets the titles.
	 */
	private void runGetVideoInfoV2Api(String videoId, int videoType) {
		//详情，含剧集
		Logger.i(TAG, getApiTimeFormatString(true, "获取影片详情接口 APIGetVideoInfoV2"));
		ServerApiManager.i().APIGetVideoInfoV2(videoId, videoType, new SccmsApiGetVideoInfoV2TaskListener());
	}

	/**
	 * Fetches the dynamic figures for a video. The success callback logs them and parses the total
	 * click count without storing it, so a non-numeric count throws from the callback.
	 */
	private void runGetNewDetailedDataApi(String videoId) {
		Logger.i(TAG, getApiTimeFormatString(true, "获取影片的动态信息（评分，踩赞和点播量） APIGetNewDetailedDataByVideoId"));
		ServerApiManager.i().APIGetNewDetailedDataByVideoId(videoId, new SccmsAPIGetNewDetailedDataByVideoIdTask.IGetNewDetailedDataByVideoIdListener() {
			@Override
			public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
				Logger.i(TAG, getApiTimeFormatString(false, "获取影片的动态信息（评分，踩赞和点播量） APIGetNewDetailedDataByVideoId -- onError"));
			}

			@Override
			public void onSuccess(ServerApiTaskInfo taskInfo, NewDetailedFilmData newDetailedFilmData) {
				Logger.i(TAG, getApiTimeFormatString(false, "获取影片的动态信息（评分，踩赞和点播量） APIGetNewDetailedDataByVideoId"));
				if (null != newDetailedFilmData) {
					Logger.i(TAG, "newDetailedFilmData=" + newDetailedFilmData.toString());
					if (!TextUtils.isEmpty(newDetailedFilmData.getTotalClicks())) {
						Integer.valueOf(newDetailedFilmData.getTotalClicks());
					}
				}
			}
		});
	}
	
	/**
	 * Lets the base class handle every key and returns its result unchanged.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ret = super.dispatchKeyEvent(event);
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
				
			} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
				
			}
		}
		return ret;
	}
	
	/**
	 * Drops one trailing character per call until the text measures at most width − 10 pixels,
	 * then appends "..." if anything was cut. For example, with width 100, text measuring 120
	 * shrinks until it fits in 90. The ellipsis is not counted in the measurement.
	 */
	private String getDrawText(String aString, int width, int textSize, boolean isError) {
		mTitlePaint.setTextSize(textSize);
		float aStringLength = mTitlePaint.measureText(aString);
		if (aStringLength > width - 10) {
			return getDrawText(aString.substring(0, aString.length() - 1), width, textSize, true);
		} else {
			return  aString + (isError ? "..." : "");
		}
	}
	
	private ByteArrayInputStream getAudienceNumberInfo(int audienceNumber) {
		ByteArrayInputStream bais = null;
		try {
			int audienceNum = audienceNumber;
			XmlSerializer xmlSerializer = XmlPullParserFactory.newInstance().newSerializer();
			StringWriter stringWriter = new StringWriter();
			xmlSerializer.setOutput(stringWriter);
			xmlSerializer.startDocument("UTF-8", true);
			xmlSerializer.startTag(null, TAG_AUDIENCE_NUMBER);
			// For example, 25000 gives v1 "2" and v2 "5000" next to the key text, while 9999
			// writes all three nodes empty. Any serializer failure returns null.
			if (audienceNum < MIN_AUDIENCE_NUMBER) {
				Logger.i(TAG, "audienceNum < 10000");
				writeNodeValue(xmlSerializer, TAG_KEY, "");
				writeNodeValue(xmlSerializer, TAG_VALUE + "1", "");
				writeNodeValue(xmlSerializer, TAG_VALUE + "2", "");
			} else {
				writeNodeValue(xmlSerializer, TAG_KEY, ActivityAdapter.STR_NEWDETAILED_LITERAL_CONSTANT);
				writeNodeValue(xmlSerializer, TAG_VALUE + "1", String.valueOf(audienceNum).substring(0, 1));
				writeNodeValue(xmlSerializer, TAG_VALUE + "2", String.valueOf(audienceNum).substring(1));
			}
			xmlSerializer.endTag(null, TAG_AUDIENCE_NUMBER);
			xmlSerializer.endDocument();
			xmlSerializer.flush();
			Logger.i(TAG, "getAudienceNumberInfo stringWriter.toString()=" + stringWriter.toString());
			bais = new ByteArrayInputStream(stringWriter.toString().getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			bais = null;
		}
		return bais;
	}
	
	/**
	 * A null item or list returns null. Otherwise at most six elements are written, each with its
	 * own action name "action_recommend_film_" plus the position.
	 */
	private ByteArrayInputStream getRecommendFilmsInfo(FilmItem filmItem) {
		ByteArrayInputStream bais = null;
		if ((null != filmItem) && (null != filmItem.filmList)) {
			try {
				XmlSerializer xmlSerializer = XmlPullParserFactory.newInstance().newSerializer();
				StringWriter stringWriter = new StringWriter();
				xmlSerializer.setOutput(stringWriter);
				xmlSerializer.startDocument("UTF-8", true);
				xmlSerializer.startTag(null, TAG_FILMS);
				xmlSerializer.startTag(null, TAG_RECOMMEND_FILMS);
				List<FilmListItem> filmListItems = filmItem.filmList;
				int filmItemCount = filmListItems.size();
				// A longer list is cut to the first six entries.
				if (filmItemCount > MAX_RECOMMEND_FILM_NUMBER) {
					filmItemCount = MAX_RECOMMEND_FILM_NUMBER;
				}
				if (filmItemCount > 0) {
					for (int i = 0; i < filmItemCount; ++i) {
						FilmListItem item = filmListItems.get(i);
						Hashtable<String, String> argList = new Hashtable<String, String>();
						xmlSerializer.startTag(null, TAG_ELEMENT);
						writeNodeValue(xmlSerializer, TAG_TITLE, item.film_name);
						writeNodeValue(xmlSerializer, TAG_POSTER, item.small_img_url);
						writeNodeValue(xmlSerializer, TAG_CORNER_MARK, item.corner_mark_img_url);
						writeNodeValue(xmlSerializer, TAG_ACTION, TAG_ACTION + "_recommend_film_" + i);
						argList.put(TAG_VIDEO_NAME, item.film_name);
						argList.put(TAG_VIDEO_ID, item.video_id);
						argList.put(TAG_VIDEO_TYPE, String.valueOf(item.video_type));
						argList.put(TAG_VIDEO_INDEX, String.valueOf(item.index));
						argList.put(TAG_UI_STYLE, String.valueOf(item.uiStyle));
						argList.put(TAG_CATEGORY_ID, String.valueOf(item.category_id));
						argList.put(TAG_RECOMMEND_TYPE, "1011".trim());
						try {
							writeArgumentList(xmlSerializer, argList);
						} catch (Exception e) {
							e.printStackTrace();
						}
						xmlSerializer.endTag(null, TAG_ELEMENT);
					}
				} else {
					// An empty list writes six placeholder elements whose fields are all empty
					// strings.
					for (int i = 0; i < MAX_RECOMMEND_FILM_NUMBER; ++i) {
						Hashtable<String, String> argList = new Hashtable<String, String>();
						xmlSerializer.startTag(null, TAG_ELEMENT);
						writeNodeValue(xmlSerializer, TAG_TITLE, "");
						writeNodeValue(xmlSerializer, TAG_POSTER, "");
						writeNodeValue(xmlSerializer, TAG_ACTION, "");
						argList.put(TAG_VIDEO_NAME, "");
						argList.put(TAG_VIDEO_ID, "");
						argList.put(TAG_VIDEO_TYPE, "");
						argList.put(TAG_VIDEO_INDEX, "");
						argList.put(TAG_UI_STYLE, "");
						argList.put(TAG_CATEGORY_ID, "");
						argList.put(TAG_RECOMMEND_TYPE, "");
						try {
							writeArgumentList(xmlSerializer, argList);
						} catch (Exception e) {
							e.printStackTrace();
						}
						xmlSerializer.endTag(null, TAG_ELEMENT);
					}
				}
				xmlSerializer.endTag(null, TAG_RECOMMEND_FILMS);
				xmlSerializer.endTag(null, TAG_FILMS);
				xmlSerializer.endDocument();
				xmlSerializer.flush();
				Logger.i(TAG, "getRecommendFilmsInfo stringWriter.toString()=" + stringWriter.toString());
				bais = new ByteArrayInputStream(stringWriter.toString().getBytes("UTF-8"));
			} catch (Exception e) {
				e.printStackTrace();
				bais = null;
			}
		} else {
			Logger.i(TAG, "getRecommendFilmsInfo filmList err！");
		}
		return bais;
	}
	
	/**
	 * Writes each entry as an "a" element with "k" and "v" children inside arg_list.
	 */
	private void writeArgumentList(XmlSerializer xmlSerializer, Hashtable<String, String> args) throws IOException {
		xmlSerializer.startTag(null, TAG_ARG_LIST);
		// Hashtable enumeration order does not follow insertion order, so readers must look
		// entries up by key.
		Enumeration<String> keys = args.keys();
		while (keys.hasMoreElements()) {
			String key = keys.nextElement();
			String value = args.get(key);
			xmlSerializer.startTag(null, TAG_ARGUMENT);
			writeNodeValue(xmlSerializer, TAG_KEY, key);
			writeNodeValue(xmlSerializer, TAG_VALUE, value);
			xmlSerializer.endTag(null, TAG_ARGUMENT);
		}
		xmlSerializer.endTag(null, TAG_ARG_LIST);
	}

	/**
	 * Builds the video-info document from the given VideoInfo. It writes an empty area back into
	 * the object. On any failure it cancels videoInfoStream and returns null.
	 */
	private ByteArrayInputStream getVideoInfo(VideoInfo videoInfo) {
		try {
			XmlSerializer xmlSerializer = XmlPullParserFactory.newInstance().newSerializer();
			StringWriter stringWriter = new StringWriter();
			xmlSerializer.setOutput(stringWriter);
			xmlSerializer.startDocument("UTF-8", true);
			xmlSerializer.startTag(null, TAG_VIDEO_INFO);
			writeNodeValue(xmlSerializer, TAG_TITLE, videoInfo.name);
			// indexCurrent is zero-based. For example, 11 gives "已更新至12集", meaning updated to
			// episode 12.
			writeNodeValue(xmlSerializer, TAG_LATEST_EPISODE, "已更新至" + String.valueOf(videoInfo.indexCurrent + 1) + "集");
			// 增加Infos
			xmlSerializer.startTag(null, TAG_COMMON_INFO);
			xmlSerializer.startTag(null, "infos");
			if(TextUtils.isEmpty(videoInfo.area)){
				videoInfo.area = "";
			}
			xmlSerializer.startTag(null, TAG_INFO);
			writeNodeValue(xmlSerializer, TAG_NAME, "信息：" + videoInfo.area);
			xmlSerializer.endTag(null, TAG_INFO);

			// A date with at least three "-" parts is rewritten with dots and the 上映 (release)
			// suffix, so "Y-M-D" becomes "Y.M.D上映". Fewer parts are written unchanged without the
			// suffix, and an empty date gives "  上映".
			String onlineTime = videoInfo.showTime;
			if (!TextUtils.isEmpty(onlineTime)) {
				String[] dateStr = onlineTime.split("-");

				if (dateStr != null && dateStr.length >= 3) {
					onlineTime = "";

					for (int i = 0; i < dateStr.length; i++) {
						onlineTime += dateStr[i];

						if ((i+1) < dateStr.length) {
							onlineTime += ".";
						}
					}

					onlineTime += "上映";
					Logger.i(TAG, "onlineTime=" + onlineTime);
				}
			} else {
				onlineTime = "  上映";
			}

			xmlSerializer.startTag(null, TAG_INFO);
			writeNodeValue(xmlSerializer, TAG_NAME, onlineTime);
			xmlSerializer.endTag(null, TAG_INFO);

			xmlSerializer.startTag(null, TAG_INFO);
			writeNodeValue(xmlSerializer, TAG_NAME, "已更新至"  + String.valueOf(videoInfo.indexCurrent + 1) + "集");
			xmlSerializer.endTag(null, TAG_INFO);

			xmlSerializer.endTag(null, "infos");
			xmlSerializer.endTag(null, TAG_COMMON_INFO);
			writeNodeValue(xmlSerializer, TAG_POSTER, videoInfo.imgSmallUrl);
			writeNodeValue(xmlSerializer, TAG_CORNER_MARK, videoInfo.corner_mark_img_url);

			xmlSerializer.startTag(null, TAG_KIND);
			xmlSerializer.startTag(null, "elements");
			writeNodeValue(xmlSerializer, TAG_TITLE, "类型：");
			String kindStr = videoInfo.kind;

			if (!TextUtils.isEmpty(kindStr)) {
				Logger.i(TAG, "kindStr=" + kindStr);
				// Each "/"-separated kind becomes its own element; "A/B" gives two elements.
				String[] kindStrs = kindStr.split("/");
				if (null != kindStrs && kindStrs.length > 0) {
					for (int i = 0; i < kindStrs.length; ++i) {
						xmlSerializer.startTag(null, "element");
						writeNodeValue(xmlSerializer, TAG_NAME, kindStrs[i]);
						xmlSerializer.endTag(null, "element");
					}
				}
			}

			xmlSerializer.endTag(null, "elements");
			xmlSerializer.endTag(null, TAG_KIND);

			int paddingTopValue = 0;
			int lines = 0;
			
			xmlSerializer.startTag(null, "participants");

			// Styles 0, 1, 2, 4 and 6 write director and actor rows, 3 writes a host row from
			// directorList, and 5 writes an artist row from actorList. Any other style leaves
			// participants empty. An empty or null list writes the row title with no names.
			switch (videoInfo.uiStyle) {
				case 0:
				case 1:
				case 2:
				case 4:
				case 6:
					xmlSerializer.startTag(null, TAG_PARTICIPANT);
					writeNodeValue(xmlSerializer, TAG_TITLE, ActivityAdapter.STR_NEWDETAILED_DIRECTOR + " ");
					if ((null != videoInfo.directorList) && (videoInfo.directorList.size() > 0)) {
						int count = videoInfo.directorList.size();
						
						if (count <= 0) {
							xmlSerializer.startTag(null, TAG_ELEMENT);
							writeNodeValue(xmlSerializer, TAG_NAME, "无");
							writeNodeValue(xmlSerializer, TAG_ACTION, TAG_ON_CLICK_PARTICIPANT_NAME);
							Hashtable<String, String> argList = new Hashtable<String, String>();
							argList.put(TAG_NAME, "无");
							argList.put("labelId", "-1");
							writeArgumentList(xmlSerializer, argList);
							xmlSerializer.endTag(null, TAG_ELEMENT);
						} else {
							for (int i = 0; i < count; ++i) {
								VideoRoleInfo item = videoInfo.directorList.get(i);
								xmlSerializer.startTag(null, TAG_ELEMENT);
								if (null != item) {
									writeNodeValue(xmlSerializer, TAG_NAME, item.name);
									writeNodeValue(xmlSerializer, TAG_ACTION, TAG_ON_CLICK_PARTICIPANT_NAME);
									Hashtable<String, String> argList = new Hashtable<String, String>();
									argList.put(TAG_NAME, item.name);
									argList.put("labelId", item.labelID);
									writeArgumentList(xmlSerializer, argList);
								}
								xmlSerializer.endTag(null, TAG_ELEMENT);
							}
						}
					}
					// Every participant row ends with a w node of 1300.
					writeNodeValue(xmlSerializer, "w", "1300");
					xmlSerializer.endTag(null, TAG_PARTICIPANT);
					
					xmlSerializer.startTag(null, TAG_PARTICIPANT);
					writeNodeValue(xmlSerializer, TAG_TITLE, ActivityAdapter.STR_NEWDETAILED_ACTOR + " ");
					if ((null != videoInfo.actorList) && (videoInfo.actorList.size() > 0)) {
						int count = videoInfo.actorList.size();
						
						if (count <= 0) {
							xmlSerializer.startTag(null, TAG_ELEMENT);
							writeNodeValue(xmlSerializer, TAG_NAME, "无");
							writeNodeValue(xmlSerializer, TAG_ACTION, TAG_ON_CLICK_PARTICIPANT_NAME);
							Hashtable<String, String> argList = new Hashtable<String, String>();
							argList.put(TAG_NAME, "无");
							argList.put("labelId", "-1");
							writeArgumentList(xmlSerializer, argList);
							xmlSerializer.endTag(null, TAG_ELEMENT);
						} else {
							for (int i = 0; i < count; ++i) {
								VideoRoleInfo item = videoInfo.actorList.get(i);
								xmlSerializer.startTag(null, TAG_ELEMENT);
								if (null != item) {
									writeNodeValue(xmlSerializer, TAG_NAME, item.name);
									writeNodeValue(xmlSerializer, TAG_ACTION, TAG_ON_CLICK_PARTICIPANT_NAME);
									Hashtable<String, String> argList = new Hashtable<String, String>();
									argList.put(TAG_NAME, item.name);
									argList.put("labelId", item.labelID);
									writeArgumentList(xmlSerializer, argList);
								}
								xmlSerializer.endTag(null, TAG_ELEMENT);
							}
						}
					}
					
					writeNodeValue(xmlSerializer, "w", "1300");
					xmlSerializer.endTag(null, TAG_PARTICIPANT);
					
					if (lines < 2) {
						paddingTopValue = 0;
					}
					break;
					
				// directorList supplies the names for this style too, under the host title.
				case 3:
					xmlSerializer.startTag(null, TAG_PARTICIPANT);
					writeNodeValue(xmlSerializer, TAG_TITLE, ActivityAdapter.STR_NEWDETAILED_HOST + " ");
					if ((null != videoInfo.directorList) && (videoInfo.directorList.size() > 0)) {
						int count = videoInfo.directorList.size();
						
						if (count <= 0) {
							xmlSerializer.startTag(null, TAG_ELEMENT);
							writeNodeValue(xmlSerializer, TAG_NAME, "无");
							writeNodeValue(xmlSerializer, TAG_ACTION, TAG_ON_CLICK_PARTICIPANT_NAME);
							Hashtable<String, String> argList = new Hashtable<String, String>();
							argList.put(TAG_NAME, "无");
							argList.put("labelId", "-1");
							writeArgumentList(xmlSerializer, argList);
							xmlSerializer.endTag(null, TAG_ELEMENT);
						} else {
							for (int i = 0; i < count; ++i) {
								VideoRoleInfo item = videoInfo.directorList.get(i);
								xmlSerializer.startTag(null, TAG_ELEMENT);
								if (null != item) {
									writeNodeValue(xmlSerializer, TAG_NAME, item.name);
									writeNodeValue(xmlSerializer, TAG_ACTION, TAG_ON_CLICK_PARTICIPANT_NAME);
									Hashtable<String, String> argList = new Hashtable<String, String>();
									argList.put(TAG_NAME, item.name);
									argList.put("labelId", item.labelID);
									writeArgumentList(xmlSerializer, argList);
								}
								xmlSerializer.endTag(null, TAG_ELEMENT);
							}
						}
					}

					writeNodeValue(xmlSerializer, "w", "1300");
					xmlSerializer.endTag(null, TAG_PARTICIPANT);
					break;
					
				// actorList supplies the names for this style, under the artist title.
				case 5:
					xmlSerializer.startTag(null, TAG_PARTICIPANT);
					writeNodeValue(xmlSerializer, TAG_TITLE, ActivityAdapter.STR_NEWDETAILED_ARTIST + " ");
					if ((null != videoInfo.actorList) && (videoInfo.actorList.size() > 0)) {
						int count = videoInfo.actorList.size();

						if (count <= 0) {
							xmlSerializer.startTag(null, TAG_ELEMENT);
							writeNodeValue(xmlSerializer, TAG_NAME, "无");
							writeNodeValue(xmlSerializer, TAG_ACTION, TAG_ON_CLICK_PARTICIPANT_NAME);
							Hashtable<String, String> argList = new Hashtable<String, String>();
							argList.put(TAG_NAME, "无");
							argList.put("labelId", "-1");
							writeArgumentList(xmlSerializer, argList);
							xmlSerializer.endTag(null, TAG_ELEMENT);
						} else {
							for (int i = 0; i < count; ++i) {
								VideoRoleInfo item = videoInfo.actorList.get(i);
								xmlSerializer.startTag(null, TAG_ELEMENT);
								if (null != item) {
									writeNodeValue(xmlSerializer, TAG_NAME, item.name);
									writeNodeValue(xmlSerializer, TAG_ACTION, TAG_ON_CLICK_PARTICIPANT_NAME);
									Hashtable<String, String> argList = new Hashtable<String, String>();
									argList.put(TAG_NAME, item.name);
									argList.put("labelId", item.labelID);
									writeArgumentList(xmlSerializer, argList);
								}
								xmlSerializer.endTag(null, TAG_ELEMENT);
							}
						}
					}

					writeNodeValue(xmlSerializer, "w", "1300");
					xmlSerializer.endTag(null, TAG_PARTICIPANT);
					break;

				// Any other style writes no participant rows.
				default:
					break;
			}
			
			xmlSerializer.endTag(null, "participants");
			Logger.i(TAG, "lines=" + lines + " paddingTopValue=" + paddingTopValue);
			writeNodeValue(xmlSerializer, "v", String.valueOf(paddingTopValue));
			
			// The prefix 简介 means introduction.
			String desc = "简介： " + videoInfo.desc;
			writeNodeValue(xmlSerializer, TAG_DESCRIPTION, desc);
			writeNodeValue(xmlSerializer, "desc_h", "120");

			//写入按键说明图片等信息
			xmlSerializer.startTag(null, TAG_TIP_RES);
			writeNodeValue(xmlSerializer, TAG_OK_IMG, "file:///.assets/detailed_page/ok_btn_tip.png");
			writeNodeValue(xmlSerializer, TAG_OK_IMG_TIP, "确定操作");
			writeNodeValue(xmlSerializer, TAG_BACK_IMG, "file:///.assets/detailed_page/back_btn_tip.png");
			writeNodeValue(xmlSerializer, TAG_BACK_IMG_TIP, "返回上一页");
			writeNodeValue(xmlSerializer, TAG_LEFT_ARROW_IMG, "file:///.assets/detailed_page/left_arrow.png");
			writeNodeValue(xmlSerializer, TAG_RIGHT_ARROW_IMG, "file:///.assets/detailed_page/right_arrow.png");
			xmlSerializer.endTag(null, TAG_TIP_RES);
			xmlSerializer.endTag(null, TAG_VIDEO_INFO);
			xmlSerializer.endDocument();
			xmlSerializer.flush();
			Logger.i(TAG, "getVideoInfo stringWriter.toString()=" + stringWriter.toString());
			return new ByteArrayInputStream(stringWriter.toString().getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			videoInfoStream.cancel();
			return null;
		}
	}

	/**
	 * Builds the episode document: the play-button label, range buttons of ten episodes and pages
	 * of ten episode buttons. A null input returns null. An empty list writes a document without
	 * the episodeInfo element.
	 */
	private ByteArrayInputStream getEpisodeInfo(FilmListPageInfo filmListPageInfo) {
		ByteArrayInputStream bais = null;
		if (null == filmListPageInfo) {
			Logger.i(TAG, "getEpisodeInfo filmListPageInfo is null!");
			bais = null;
		} else {
			try {
				XmlSerializer xmlSerializer = XmlPullParserFactory.newInstance().newSerializer();
				StringWriter stringWriter = new StringWriter();
				xmlSerializer.setOutput(stringWriter);
				xmlSerializer.startDocument("UTF-8", true);
				ArrayList<VideoIndex> filmListInfo = filmListPageInfo.getFilmInfo();

				if ((null != filmListInfo) && (filmListInfo.size() > 0)) {
					xmlSerializer.startTag(null, TAG_EPISODE_INFO);
					
					// The play button label reuses the same choice as a play click. An index of 0
					// gives "第1集", episode 1.
					int lastPlayedIndex = getLastPlayedIndex();
					
					writeNodeValue(xmlSerializer, TAG_PLAY_BUTTON_TITLE, "第" + (lastPlayedIndex + 1) + "集");
					Logger.i(TAG, "lastPlayedIndex=" + lastPlayedIndex);

					int filmInfoCount = filmListInfo.size();

					int maxIndex = 0;
					final int PER_PAGE_COUNT = 10;
					int count = 0;
					int quotient = 0;
					int remainder = 0;
					int pageNumber = 0;
					int startIndex = 1;
					// A missing order counts as ascending, and any unknown value is treated as
					// ascending too.
					String index_order = filmListPageInfo.getIndex_order();
					if (TextUtils.isEmpty(index_order)) {
						index_order = "asc";
					}
					// maxIndex is one past the highest index. In ascending order that index is on
					// the last entry, in descending order on the first. For example, a last index
					// of 24 gives 25.
					if ("asc".equals(index_order)) {
						maxIndex = filmListInfo.get(filmInfoCount - 1).index + 1;//index从0开始
					} else if ("desc".equals(index_order)) {
						maxIndex = filmListInfo.get(0).index + 1;
					} else {
						//非法值作为"asc"处理
						maxIndex = filmListInfo.get(filmInfoCount - 1).index + 1;//index从0开始
						index_order = "asc";
					}
					// For example, maxIndex 25 gives quotient 2 and remainder 5, so 3 pages; 20
					// gives exactly 2 pages. maxIndex 0 leaves pageNumber 0, and then no episodes
					// or pages are written.
					quotient = maxIndex / PER_PAGE_COUNT;
					remainder = maxIndex % PER_PAGE_COUNT;
					Logger.i(TAG, "size=" + filmInfoCount + " lastIndex=" + maxIndex + " div=" + quotient + " rem=" + remainder);
					if ((quotient == 0) && (remainder > 0)) {
						pageNumber = 1;
					} else if ((quotient > 0) && (remainder == 0)) {
						pageNumber = quotient;
					} else if ((quotient > 0) && (remainder > 0)) {
						pageNumber = quotient + 1;
					}
					Logger.i(TAG, "pageNum=" + pageNumber);

					// The right arrow appears as soon as there is more than one page.
					// displayEpisodePageArrows handles it later.
					if ((pageNumber > 1) && (null != mRightArrow)) {
						mRightArrow.setAttr("img.0.visible", "true");
						mRightArrow.resetRender();
					}
					
					if ((pageNumber > 0) && (filmInfoCount > 0)) {
						int temp = 0;
						xmlSerializer.startTag(null, "episodes");
						xmlSerializer.startTag(null, TAG_EPISODE);
						writeNodeValue(xmlSerializer, TAG_TITLE, "选集  ");
						// Ascending ranges with maxIndex 25 are "1-10", "11-20" and "21-25", with
						// page ids 0 to 2. A range holding only one episode, as with maxIndex 21,
						// is labelled just "21".
						if ("asc".equals(index_order)){
							for (int i = 1; i <= maxIndex; i++) {
								//升序排列每隔10个index
								if ((i/PER_PAGE_COUNT > 0 && i%PER_PAGE_COUNT == 0) || i == maxIndex) {
									int endIndex = i;
	
									String number = "" + startIndex + "-" + endIndex;
									if (startIndex == endIndex) {
										number = "" + startIndex;
									}
									xmlSerializer.startTag(null, TAG_ELEMENT);
									writeNodeValue(xmlSerializer, TAG_NAME, number);
									writeNodeValue(xmlSerializer, TAG_PAGE_ID, "" + temp);
									writeNodeValue(xmlSerializer, TAG_ACTION, TAG_ON_CLICK_EPISODE_RANGE);
	
									xmlSerializer.startTag(null, TAG_ARG_LIST);
									xmlSerializer.startTag(null, TAG_ARGUMENT);
									writeNodeValue(xmlSerializer, TAG_KEY, "episodeNumber");
									writeNodeValue(xmlSerializer, TAG_VALUE, number);
									xmlSerializer.endTag(null, TAG_ARGUMENT);
									xmlSerializer.endTag(null, TAG_ARG_LIST);
									xmlSerializer.endTag(null, TAG_ELEMENT);
	
									// The start and page id advance only while episodes remain, so
									// the last range does not open an extra page.
									if (i + 1 <= maxIndex) {
										startIndex = i + 1;
										temp++;
									}
								}
							}
						} else if ("desc".equals(index_order)) {
							//降序排列每隔10个index
							int pageId = 0;
							// With maxIndex 25 the descending walk emits "20-25", "10-19" and
							// "0-9" with page ids 0 to 2. i equal to maxIndex never closes a
							// range.
							int firstIndexOfPage = maxIndex;
							for (int i = maxIndex; i>= 0; i--) {
								if (((i != maxIndex) && (i/PER_PAGE_COUNT > 0)
										&&(i%PER_PAGE_COUNT == 0)) || i == 0) {
									int lastIndex = i;
									String number = "" + lastIndex + "-" + firstIndexOfPage;
									if (firstIndexOfPage == lastIndex) {
										number = "" + firstIndexOfPage;
									}
									xmlSerializer.startTag(null, TAG_ELEMENT);
									writeNodeValue(xmlSerializer, TAG_NAME, number);
									writeNodeValue(xmlSerializer, TAG_PAGE_ID, "" + pageId);
									writeNodeValue(xmlSerializer, TAG_ACTION, TAG_ON_CLICK_EPISODE_RANGE);
									xmlSerializer.startTag(null, TAG_ARG_LIST);
									xmlSerializer.startTag(null, TAG_ARGUMENT);
									writeNodeValue(xmlSerializer, TAG_KEY, "episodeNumber");
									writeNodeValue(xmlSerializer, TAG_VALUE, number);
									xmlSerializer.endTag(null, TAG_ARGUMENT);
									xmlSerializer.endTag(null, TAG_ARG_LIST);
									xmlSerializer.endTag(null, TAG_ELEMENT);
									if (i - 1 >= 0) {
										firstIndexOfPage = i - 1;
										pageId++;
									}
								}
							}
						}
						xmlSerializer.endTag(null, TAG_EPISODE);
						xmlSerializer.endTag(null, "episodes");
						xmlSerializer.startTag(null, "pages");
						//写入剧集数据，每页10个
						if ("asc".equals(index_order)) {
							// Writes episode buttons for every index from 0 to maxIndex − 1,
							// whether or not each index is in the list. The label is one-based, so
							// with maxIndex 25 the pages hold 10, 10 and 5 buttons.
							int index = 0;
							for (int i = 1; i <= pageNumber; ++i) {
								count = 0;
								xmlSerializer.startTag(null, TAG_PAGE);
								for (; index < maxIndex; ++index) {
									xmlSerializer.startTag(null, TAG_ITEM_DATA);
									writeNodeValue(xmlSerializer, TAG_NAME, (index + 1) + "");
									writeNodeValue(xmlSerializer, TAG_VIDEO_INDEX, "" + index);
									writeNodeValue(xmlSerializer, TAG_ACTION, TAG_ON_CLICK_EPISODE_BUTTON);
									
									xmlSerializer.startTag(null, TAG_ARG_LIST);	
									xmlSerializer.startTag(null, TAG_ARGUMENT);
									writeNodeValue(xmlSerializer, TAG_KEY, "episodeIndex");
									writeNodeValue(xmlSerializer, TAG_VALUE, "" + index);
									xmlSerializer.endTag(null, TAG_ARGUMENT);
									xmlSerializer.endTag(null, TAG_ARG_LIST);
									
									xmlSerializer.endTag(null, TAG_ITEM_DATA);
									// The break skips the loop's own increment, so the index is
									// advanced here to start the next page at the next episode.
									if (PER_PAGE_COUNT == ++count) {
										++index;
										break;
									}
								}
								xmlSerializer.endTag(null, TAG_PAGE);
							}
						} else if ("desc".equals(index_order)) {
							// Counts down from maxIndex to 1, with the label one-based and
							// videoIndex one less. With maxIndex 25 the first page runs 25 down to
							// 16.
							int desc_index = maxIndex;
							for (int i = 1; i <= pageNumber; ++i) {
								count = 0;
								xmlSerializer.startTag(null, TAG_PAGE);
								for (; desc_index > 0; --desc_index) {
									xmlSerializer.startTag(null, TAG_ITEM_DATA);
									writeNodeValue(xmlSerializer, TAG_NAME, "" + desc_index);
									writeNodeValue(xmlSerializer, TAG_VIDEO_INDEX, "" + (desc_index - 1));
									writeNodeValue(xmlSerializer, TAG_ACTION, TAG_ON_CLICK_EPISODE_BUTTON);

									xmlSerializer.startTag(null, TAG_ARG_LIST);		
									xmlSerializer.startTag(null, TAG_ARGUMENT);
									writeNodeValue(xmlSerializer, TAG_KEY, "episodeIndex");
									writeNodeValue(xmlSerializer, TAG_VALUE, "" + (desc_index - 1));
									xmlSerializer.endTag(null, TAG_ARGUMENT);
									xmlSerializer.endTag(null, TAG_ARG_LIST);
									
									xmlSerializer.endTag(null, TAG_ITEM_DATA);
									// As in the ascending loop, the index is stepped here because
									// the break skips the loop's own decrement.
									if (PER_PAGE_COUNT == ++count) {
										--desc_index;
										break;
									}
								}
								xmlSerializer.endTag(null, TAG_PAGE);
							}
						}
						xmlSerializer.endTag(null, "pages");
					}
				}

				xmlSerializer.endDocument();
				xmlSerializer.flush();
				String episodeInfoStr = stringWriter.toString();
				Logger.i(TAG, "getEpisodeInfo stringWriter.toString()=" + episodeInfoStr);
				bais = new ByteArrayInputStream(stringWriter.toString().getBytes("UTF-8"));
			} catch (Exception e) {
				e.printStackTrace();
				episodeInfoStream.cancel();
				bais = null;
			}
		}
		return bais;
	}

	/**
	 * A view that cannot be found makes setAttr throw, and the catch absorbs it, so the titles
	 * simply stay unchanged.
	 */
	private void setTitleInfo(String extraInfo1, String extraInfo2) {
		try {
			XulView pageTitleName = xulFindViewById("page_title_name");
			XulView pageTitleExtName = xulFindViewById("page_title_ext_name");

			pageTitleName.setAttr("text", extraInfo1);
			pageTitleExtName.setAttr("text", extraInfo2);

			pageTitleName.resetRender();
			pageTitleExtName.resetRender();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requires both mVideoInfo and filmListInfo. It changes the names in the shared episode list
	 * in place.
	 */
	private void changeFJYDName() {
		Logger.i(TAG, " changeFJYDName");
		if ((mVideoInfo != null) && (filmListInfo != null)) {

			Logger.i(TAG, "changeFJYDName mVideoInfo.index_ui_type:" + mVideoInfo.index_ui_type);
			// For index_ui_type m1 or m2, except on DeviceInfo.isJLLT() builds, each non-empty
			// index_name replaces the episode name.
			if ((POSTER_EPISODE_UI_STYLE.equals(mVideoInfo.index_ui_type) || DESCRIPTION_EPISODE_UI_STYLE.equals(mVideoInfo.index_ui_type)) && !DeviceInfo.isJLLT()) {

				for (int i = 0; i < filmListInfo.getFilmInfo().size(); i++) {
					Logger.i(TAG, "changeFJYDName before filmListInfo.getFilmInfo().get(i).name:" + filmListInfo.getFilmInfo().get(i).name);
					if (!TextUtils.isEmpty(filmListInfo.getFilmInfo().get(i).index_name)) {
						filmListInfo.getFilmInfo().get(i).name = filmListInfo.getFilmInfo().get(i).index_name;//小集名称
					}

					Logger.i(TAG, "changeFJYDName index_name:" + filmListInfo.getFilmInfo().get(i).index_name);
					Logger.i(TAG, "changeFJYDName after filmListInfo.getFilmInfo().get(i).name:" + filmListInfo.getFilmInfo().get(i).name);
				}
			}
			Logger.i(TAG, "changeFJYDName uiStyle=" + uiStyle + " currentResourceType=" + mCurrentResourceType);
			// When the style or resource type is 1, sets of one, two and three episodes get the
			// names 全集 (complete), 上集 and 下集 (first, last), or 上集, 中集 and 下集 (first, middle,
			// last). The counts must match both indexCount and the list size.
			if ((uiStyle == 1) || (mCurrentResourceType == 1)) {
				Logger.i(TAG, " changeFJYDName mVideoInfo.indexCount:" + mVideoInfo.indexCount + "  filmListInfo.getFilmInfo().size():" + filmListInfo.getFilmInfo().size());
				if ((1 == mVideoInfo.indexCount) && (1 == filmListInfo.getFilmInfo().size())) {//只有一集时剧集名称设为全集
					filmListInfo.getFilmInfo().get(0).name = "全集";
					Logger.i(TAG, "changeFJYDName filmListInfo.getFilmInfo().get(0).name:" + filmListInfo.getFilmInfo().get(0).name);
				} else if ((mVideoInfo.indexCount == 2) && (filmListInfo.getFilmInfo().size() == 2)) {//设置剧集名称
					filmListInfo.getFilmInfo().get(0).name = "上集";
					filmListInfo.getFilmInfo().get(1).name = "下集";
					Logger.i(TAG, "changeFJYDName filmListInfo.getFilmInfo().get(0).name:" + filmListInfo.getFilmInfo().get(0).name);
				} else if ((mVideoInfo.indexCount == 3) && (filmListInfo.getFilmInfo().size() == 3)) {
					filmListInfo.getFilmInfo().get(0).name = "上集";
					filmListInfo.getFilmInfo().get(1).name = "中集";
					filmListInfo.getFilmInfo().get(2).name = "下集";
					Logger.i(TAG, "changeFJYDName filmListInfo.getFilmInfo().get(0).name:" + filmListInfo.getFilmInfo().get(0).name);
				}
				Logger.i(TAG, "changeFJYDName filmListInfo.getFilmInfo().get(0).name:" + filmListInfo.getFilmInfo().get(0).name);

			}
		}

	}

	/**
	 * Opens at most one error dialog. It closes the loading dialog first and then sets
	 * isShowDialog so that later errors stay silent.
	 */
	private void showErrorDialog(int dialogType, String errorStr) {
		if (!isShowDialog) {
			dismissLoaddingDialog();
			ApplicationException applicationException = new ApplicationException(this, errorStr);
			applicationException.setShowDialog(true);
			applicationException.setDialogType(dialogType);
			applicationException.start();
			isShowDialog = true;
		}
		
	}

	/**
	 * Clears the loading gates, the dialog guard and the other request flags before a new load.
	 */
	private void resetFlags() {
		isGetIndexList = false;
		isGetuserAuthState = false;
		isGetVideoInfo = false;
		isVideoInfoOk = false;
		isShowDialog = false;
		isGetTVInfo = false;
		
		isCollectInfoOk = false;
		isTracePlayInfoOk = false;
		isGetAssetsInfo = false;
	}
	
	/**
	 * -1 makes every episode locked, and 0 or any other value below 1 makes every episode free. A
	 * positive N frees the episodes numbered below N: with N = 3, indexes 0 and 1 are free.
	 */
	private boolean isCurrentIndexFree(int index) {
		Logger.i(TAG, "isCurrentIndexFree index=" + (index + 1) + " mLockPartialNumber=" + mLockPartialNumber);
		boolean result = false;
		
		if (-1 != mLockPartialNumber) {
			if (mLockPartialNumber <= 0) {
				result = true;
			} else {
				if ((index + 1) < mLockPartialNumber) {
					result = true;
				} else {
					result = false;
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Runs only when FUNCTION_ENABLE_FJYD_REPORT is on. Package and category come from the
	 * metadata extra when present, otherwise from plain extras. The collector itself gets empty
	 * category and package ids.
	 */
	private void N600CategoryReport() {
		Logger.i(TAG, "N600CategoryReport");
		if (!AppFuncCfg.FUNCTION_ENABLE_FJYD_REPORT) {
			Logger.i(TAG, "非福建移动版本禁用福建移动的上报");
		} else {
			MetadataInfo  mMetadataInfo = (MetadataInfo) getIntent().getSerializableExtra(INTENT_METADATA_INFO);
			
			N600CategoryCollector collector = N600CategoryCollector.getInstance();
			
			if (null != mMetadataInfo) {
				
				tmppackageid = mMetadataInfo.packet_id;
				tmpcategoryid = mMetadataInfo.category_id;
				
			} else {
				tmpcategoryid = getIntent().getStringExtra(INTENT_CATEGORY_ID);
				tmppackageid = getIntent().getStringExtra("packet_id");
			}

			collector.setCategory_id("");
			collector.setPackage_id("");
			collector.setVideo_id(getIntent().getStringExtra(INTENT_VIDEO_ID));
			Logger.i(TAG, getIntent().getIntExtra(INTENT_VIDEO_TYPE, 0) + "");
			collector.setVideo_type(getIntent().getIntExtra(INTENT_VIDEO_TYPE, 0) + "");

			collector.FillData();
			// Sends only when FillData produced parameters and the reporter instance exists.
			if (collector.getParamData() != null) {
				Logger.i(TAG, "N600DataReporter param=" + collector.getParamData().getData());
				if (N600DataReporter.getInstance() != null) {
					N600DataReporter.getInstance().startN600ReportTask(collector.getParamData());
				} else {
					Logger.i(TAG, "N600DataReporter.getInstance() is null");
				}
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on an outside launch is consumed here. On one device type it finishes, or first
		// opens the main page with the global metadata groups when not opened from the partner
		// app. Two other device types go to the main page and still let the base class handle the
		// key. The rest kill the app.
		if (keyCode == KeyEvent.KEYCODE_BACK && isFromOut) {
			if (DeviceInfo.isTclMango()) {
				if (isFromHuanApp) {
					finish();
				} else {
					Intent intent = new Intent(this, ActivityAdapter.getInstance().getMainActivity());
					intent.putExtra(INTENT_METADATA_INFO, GlobalLogic.getInstance().getN3A2MetaGroups());
					startActivity(intent);
					finish();
				}
			} else {

				if (DeviceInfo.isKLWS() || DeviceInfo.isTCLLH_RT2982()) {
					gotoMainActivityIfFromOut(true);
					return super.onKeyDown(keyCode, event);
				}

				AppKiller.getInstance().killApp();
			}
			return true;
		}

		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// On an internal launch, Back opens the main page when the intent asked for that.
				// The page is then left for the base class to close. Otherwise the page finishes
				// and endApp runs.
				if (exitToMain) {
					Intent intent = new Intent(this, ActivityAdapter.getInstance().getMainActivity());
					intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					startActivity(intent);
				} else {
					finish();
					endApp();
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * One page hides both arrows, the first page shows only the right arrow, the last page only
	 * the left, and pages in between show both. The method only logs when the slider wrapper is
	 * null.
	 */
	private void displayEpisodePageArrows() {
		Logger.i(TAG, "displayEpisodePageArrows");
		
		if (null != mEpisodePageSlider) {
			int pageNum = mEpisodePageSlider.getPageCount();
			int currentPage = mEpisodePageSlider.getCurrentPage();

			Logger.i(TAG, "pageNum=" + pageNum + " currentPage=" + currentPage);
			
			if (1 == pageNum) {//只有一页
				mLeftArrow.setStyle("img.0.visible", "false");
				mRightArrow.setAttr("img.0.visible", "false");
			} else {
				if (0 == currentPage) {
					mLeftArrow.setAttr("img.0.visible", "false");
					mRightArrow.setAttr("img.0.visible", "true");
				} else if ((pageNum - 1) == currentPage) {
					mLeftArrow.setAttr("img.0.visible", "true");
					mRightArrow.setAttr("img.0.visible", "false");
				} else {
					mLeftArrow.setAttr("img.0.visible", "true");
					mRightArrow.setAttr("img.0.visible", "true");
				}
			}
			mLeftArrow.resetRender();
			mRightArrow.resetRender();
		} else {
			Logger.i(TAG, "null == mEpisodePageSlider!");
		}
	}

	/**
	 * Converts an outside id to the internal clip id. Failure sends the user to the main page.
	 */
	private class GetCommonVideoIdCallback implements SccmsApiGetCommonVideoIdTask.ISccmsApiGetCommonVideoIdTaskListener {
		@Override
		public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
			Logger.e(TAG, "GetCommonVideoIdCallback onError:");
			
			if (null != error) {
				Logger.e(TAG, error.toString());
			}
			Logger.i(TAG, getApiTimeFormatString(false, "运行外部ID和内部ID转换接口！onError"));

			gotoMainActivity();
		}

		@Override
		public void onSuccess(ServerApiTaskInfo taskInfo, CommonVideoIDInfo result) {
			Logger.i(TAG, "GetCommonVideoIdCallback onSuccess:");
			if (null != result) {
				Logger.i(TAG, "GetCommonVideoIdCallback onSuccess result=" + result.toString());
				Logger.i(TAG, getApiTimeFormatString(false, "运行外部ID和内部ID转换接口！"));

				Intent intent = new Intent();
				Bundle bl = new Bundle();

				Logger.i(TAG, "GetCommonVideoIdCallback onSuccess result.mClipVideoId=" + result.mClipVideoId);

				bl.putString(INTENT_VIDEO_ID, result.mClipVideoId);
				intent.putExtras(bl);
				// Cleared before reloading so that initData does not take the id-conversion branch
				// a second time.
				isFromOut = false;
				initData(intent);
			}
		}
		
	}
	
	/**
	 * Handles the initial old-style authorization. An error opens dialog 11, and a success fills
	 * the purchase URL and state, then raises the authorization gate.
	 */
	class SccmsApiGetUserAuthTaskListener implements SccmsApiGetUserAuthTask.ISccmsApiGetUserAuthTaskListener {
		@Override
		public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
			Logger.i(TAG, "SccmsApiGetUserAuthTaskListener.onError() error:" + error.toString());
			showErrorDialog(11, "1002008");
			Logger.i(TAG, getApiTimeFormatString(false, "旧的鉴权接口 APIGetUserAuth onError"));
		}

		@Override
		public void onSuccess(ServerApiTaskInfo taskInfo, UserAuth result) {
			Logger.i(TAG, "SccmsApiGetUserAuthTaskListener.onSuccess() result:" + result.toString());
			buyVIPUrl = result.getOrder_url();

			userAuthState = result.getState();

			// With FJYD authentication on, state 3 asks for a token refresh and finishes the page
			// before the gate is raised.
			if (AppFuncCfg.FUNCTION_ENABLE_FJYD_AUTHERTICATION && userAuthState == 3) {
				FJYDTokenErrorBroadcastTools.sendRefreshTokenBroadcastToTMApk();
				finish();
				return;
			}

			// The broadcast goes to the user_cpl action that the page's AppRecevier listens on, so
			// monRecevier can react to it.
			if (1 != userAuthState) {
				//发布userCpl消息
				Intent userCpl = new Intent();
				userCpl.setAction("com.dalnorix.hunan.logic_event.user_cpl");
				userCpl.putExtra("Cmd", "com.dalnorix.hunan.cmd.user_auth_success");
				userCpl.putExtra("VideoId", videoId);
				Logger.i(TAG, "getDataSuccess userAuth1 ok");
				LocalBroadcastManager.getInstance(App.getInstance().getApplicationContext()).sendBroadcast(userCpl);
			}
			// is_charge is always "0" on this path, whatever the state.
			refreshBuyButton(userAuthState);
			
			is_charge = "0";
			isGetuserAuthState = true;

			disMissDialog();

			Logger.i(TAG, getApiTimeFormatString(false, "旧的鉴权接口 APIGetUserAuth"));
		}
	}

	/**
	 * Handles the initial V2 authorization. A null result or state leaves the authorization gate
	 * down.
	 */
	class SccmsApiGetUserAuthV2TaskListener implements SccmsApiGetUserAuthV2Task.ISccmsApiGetUserAuthV2TaskListener {
		@Override
		public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
			Logger.i(TAG, "SccmsApiGetUserAuthV2TaskListener.onError() error:" + error.toString());
			showErrorDialog(11, "1002008");
			Logger.i(TAG, getApiTimeFormatString(false, "新3A鉴权接口 APIGetUserAuthV2 onError"));

		}

		@Override
		public void onSuccess(ServerApiTaskInfo taskInfo, UserAuthV2 result) {
			Logger.i(TAG, "SccmsApiGetUserAuthV2TaskListener.onSuccess() result:" + result.toString());

			// The preview, quality and partial-lock values are reset before parsing, so keys
			// absent from this response do not keep older values.
			if (result != null && result.state != null) {
				userAuthState = result.state.state;
				String token_status = "normal";
				qualityCanPlay = "";

				canPreview = "0";

				mLockPartialNumber = 0;

				// For example, keys lock_partial=3, preview=1 and quality=hd give
				// mLockPartialNumber 3, canPreview "1" and qualityCanPlay "HD". A non-numeric
				// lock_partial throws.
				if (result.list != null) {
					for (UserKey key : result.list) {
						if (key == null) continue;
						if (key.key.equals("lock_partial")) {
							mLockPartialNumber = Integer.valueOf(key.value);
							Logger.i(TAG, "mLockPartialNumber=" + mLockPartialNumber);
						} else if (key.key.equals("token_status")) {
							token_status = key.value;
						} else if (key.key.equals("preview")) {
							canPreview = key.value;
							Logger.i(TAG, "canPreview=" + canPreview);

						} else if (key.key.equals("quality")) {
							qualityCanPlay = key.value;
							if (!TextUtils.isEmpty(qualityCanPlay)) {
								qualityCanPlay = qualityCanPlay.toUpperCase();
							}
							Logger.i(TAG, "3A qualityCanPlay=" + qualityCanPlay);
						}
					}
				}
				// State 1 stores the product list in GlobalLogic, or null when the response has
				// none, and sets is_charge to "1".
				if (userAuthState == 1) {

					if (result.list != null) {
						GlobalLogic.getInstance().setProductList(result.list);
					} else {
						GlobalLogic.getInstance().setProductList(null);
					}

					is_charge = "1";
				}

				if (userAuthState != 1) {
					//发布userCpl消息
					Intent userCpl = new Intent();
					userCpl.setAction("com.dalnorix.hunan.logic_event.user_cpl");
					userCpl.putExtra("Cmd", "com.dalnorix.hunan.cmd.user_auth_success");
					userCpl.putExtra("VideoId", videoId);
					Logger.i(TAG, "getDataSuccess userAuth1 ok");
					LocalBroadcastManager.getInstance(App.getInstance().getApplicationContext()).sendBroadcast(userCpl);
					is_charge = "0";
				}
				refreshBuyButton(userAuthState);

				isGetuserAuthState = true;

				disMissDialog();


				// Runs after the gate is raised, so a token dialog can appear on top of the
				// finished loading.
				processTokenStatus(userAuthState, token_status);
				Logger.i(TAG, getApiTimeFormatString(false, "新3A鉴权接口 APIGetUserAuthV2"));

			} else {
				Logger.i(TAG, "result == null || result.state == null");
			}
		}
	}

	/**
	 * The video's package: its package id (unless the metadata named one) and category go to the
	 * player and the reports.
	 */
	private final class SccmsApiGetAssetsInfoByVideoId implements SccmsApiGetAssetsInfoByVideoIdTask.ISccmsApiGetAssetsInfoByVideoIdTaskListener {
		/**
		 * A failure raises only isGetAssetsInfo; packageId keeps its previous value.
		 */
		@Override
		public void onError(ServerApiTaskInfo task, ServerApiCommonError error) {
			Logger.i(TAG, "SccmsApiGetAssetsInfoByVideoId.onError(), error:" + error.getHttpCode());
			isGetAssetsInfo = true;
		}

		@Override
		public void onSuccess(ServerApiTaskInfo task, MediaAssetsInfo result) {
			Logger.i(TAG, "SccmsApiGetAssetsInfoByVideoId.onSuccess(), result:" + result);
			mAssetInfo = result;
			isGetAssetsInfo = true;
			if (mMetadataInfo == null) {
				mMetadataInfo = new MetadataInfo();
			}
			// A packet_id already supplied through the metadata extra is kept, and the response
			// fills it only when empty.
			if (TextUtils.isEmpty(mMetadataInfo.packet_id)) {
				mMetadataInfo.packet_id = result.package_id;
			}
			packageId = mMetadataInfo.packet_id;
			categoryid = result.category_id;
		}
	}

	private final class SccmsApiGetVideoIdByMgtvAssetId implements SccmsApiGetVideoIdByMgtvAssetIdTask.ISccmsApiGetVideoIdByMgtvAssetIdTaskListener {

		@Override
		public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
			Logger.i(TAG, "SccmsApiGetVideoIdByMgtvAssetId.onError(), error:" + error.getHttpCode());
			Logger.i(TAG, getApiTimeFormatString(false, "运行媒资ID和外部ID转换接口！onError"));
			
			Logger.i(TAG, getApiTimeFormatString(true, "运行外部ID和内部ID转换接口！"));
			
			// If the asset-id lookup fails, the common id conversion is tried with the same raw
			// id. Its callback reloads or goes to the main page.
			ServerApiManager.i().APIGetCommonVideoId(null, videoId, null, null, mGetCommonVideoIdCallback);
		}

		@Override
		public void onSuccess(ServerApiTaskInfo taskInfo, VideoIdInfo result) {
			Logger.i(TAG, "SccmsApiGetVideoIdByMgtvAssetId result=" + result);
			Logger.i(TAG, getApiTimeFormatString(false, "运行媒资ID和外部ID转换接口！"));
			
			// An empty converted id sends the user to the main page. Otherwise a new VideoInfo
			// carries the converted id and the load starts with it.
			String temp = result.videoId;
			if (TextUtils.isEmpty(temp)) {
				gotoMainActivity();
				
			} else {
				int videoType = 0;
				try {
					videoType = getIntent().getIntExtra(INTENT_VIDEO_TYPE, 0);
				} catch (Exception e) {
				}

				uiStyle = getIntent().getIntExtra(INTENT_UI_STYLE, -1);

				// The load here uses the video type and uiStyle from the launch intent.
				mVideoInfo = new VideoInfo();
				mVideoInfo.videoId = temp;
				mVideoInfo.videoType = videoType;
				mVideoInfo.uiStyle = uiStyle;
				//返回时是否回到首页
				exitToMain = getIntent().getBooleanExtra(INTENT_UI_EXIT_TO_MAIN, false);

				initData(temp, videoType);
			}
		}
	}
	
	/**
	 * Runs once the app service is up. It creates InitApiData, whose listener later starts the
	 * page load.
	 */
	private class OnServiceOK implements App.OnServiceOKListener {

		@Override
		public void onServiceOK() {
			Logger.i(TAG, "onServiceOK");
			InitApiData init = new InitApiData(NewDetailedPageActivityForTCL.this);

			init.setOnApiOkListener(new OnApiOk());
		}

	}
	
	private class OnApiOk implements InitApiData.onApiOKListener {

		@Override
		public void onApiOk(int state) {
			Logger.i(TAG, "result=" + state);
			// Only state 1 starts the load. onNeedFinishActivity closes the page.
			if (state == 1) {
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

	class SccmsApiGetVideoInfoV2TaskListener implements SccmsApiGetVideoInfoV2Task.ISccmsApiGetVideoInfoV2TaskListener {

		/**
		 * Failure cancels the video-info stream and opens dialog 11. The dialog is skipped when
		 * the state is 3 and FJYD authentication is on, the case in which the authorization
		 * listeners finish the page.
		 */
		@Override
		public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
			isVideoInfoOk = true;
			disMissDialog();
			videoInfoStream.cancel();
			Logger.i(TAG, getApiTimeFormatString(false, "获取影片详情接口 APIGetVideoInfoV2 onError"));
			if ((userAuthState != 3) || !AppFuncCfg.FUNCTION_ENABLE_FJYD_AUTHERTICATION) {
				showErrorDialog(11, "1002008");
			}
		}

		@Override
		public void onSuccess(ServerApiTaskInfo taskInfo, VideoInfo result) {
			if (result == null) {
				Logger.i(TAG, "infoCallback onSuccess result==null");
			} else {
				// The response replaces mVideoInfo; onResume copies the page-level authorization
				// values back into it.
				mVideoInfo = result;
				uiStyle = result.uiStyle;
				isVideoInfoOk = true;

				// The page receives the video-info document here.
				videoInfoStream.setBaseStream(getVideoInfo(result));

				Logger.i(TAG, "infoCallback onSuccess result=" + result.toString());

				if (DeviceInfo.isFJYD() || DeviceInfo.isJLLT()) {
					changeFJYDName();// 切换剧集按钮上显示的名字
				}
				FilmListItem item = new FilmListItem();
				item.small_img_url = result.imgSmallUrl;
				item.billing = result.billing;
				item.corner_mark = result.corner_mark;
				item.corner_mark_img_url = result.corner_mark_img_url;
				item.uiStyle = result.uiStyle;
				Logger.i(TAG, "uiStyle=" + uiStyle + " indexCurrent=" + result.indexCurrent + " indexCount=" + result.indexCount + " index_num=" + result.index_num);

				String extName = result.kind;
				if (TextUtils.isEmpty(extName) || "null".equalsIgnoreCase(extName)) {
					Logger.i(TAG, "kind=" + extName);
					extName = "";
				}

				// Outside launches always adopt the response's style, even if a resource type was
				// already set.
				if ((-1 == mCurrentResourceType) || isFromOut) {
					Logger.i(TAG, "currentResourceType=" + mCurrentResourceType + " isFromOut=" + isFromOut + " uiStyle=" + uiStyle);
					mCurrentResourceType = uiStyle;
				}

				Logger.i(TAG, "uiStyle=" + uiStyle + " currentResourceType=" + mCurrentResourceType);

				// Episode-count text is added only when neither the resource type nor the style is
				// 1. For example, indexCurrent 11 of indexCount 40 adds the update text with 12;
				// 39 of 40 adds the total text with 40.
				if (1 != mCurrentResourceType && 1 != uiStyle) {
					if ((result.indexCurrent + 1) == result.indexCount) {//已更新完，显示总集数
						extName += ( " " + String.format(ActivityAdapter.STR_NEWDETAILED_TOTAL_EPISODE_INFO_FORMAT,String.valueOf(result.indexCount)));
					} else if ((result.indexCurrent + 1) < result.indexCount) {//未更新完，显示更新集数
						extName += (" " + String.format(ActivityAdapter.STR_NEWDETAILED_UPDATE_INFO_FORMAT,
								String.valueOf(result.indexCurrent + 1)));
					}
				}
				
				if (!TextUtils.isEmpty(result.area) && !"null".equalsIgnoreCase(result.area)) {
					String area = result.area;
					extName += (" " + area);
				}
				
				// Only the first four characters of the show time are kept.
				if (!TextUtils.isEmpty(result.showTime) && !"null".equalsIgnoreCase(result.showTime)) {
					String showTime = result.showTime;
					if (showTime.length() > 4) {
						showTime = showTime.substring(0, 4);
					}
					extName += (" " + showTime);
				}
				
				TextPaint p = new TextPaint();
				int w = getResources().getDisplayMetrics().widthPixels;
				Logger.i(TAG, "screenWidth=" + w);
				p.setTextSize(52);
				float nameLengthPX = 0;
				if ((null != result.name) && (!TextUtils.isEmpty(result.name))) {
					nameLengthPX = p.measureText(result.name);
				}
				p.setTextSize(32);
				float extNameLengthPX = 0;
				if ((null != extName) && (!TextUtils.isEmpty(extName))) {
					extNameLengthPX = p.measureText(extName);
				}
				int screenWidthPX = w;
				
				// For example, a 1920-pixel screen with a name measuring 300 pixels gives 1920 −
				// 300 + 480 = 2100. getDrawText then cuts the extra text to fit 2090 pixels at
				// size 32.
				int maxWidthPX = screenWidthPX - Math.round(nameLengthPX) + screenWidthPX / 4;
				
				Logger.i(TAG, "extNameLengthPX=" + extNameLengthPX + " maxWidth=" + maxWidthPX);
				if (!TextUtils.isEmpty(extName)) {
					extName = getDrawText(extName, maxWidthPX, 32, false);
				}
				
				Logger.i(TAG, "result.index_ui_type=" + result.index_ui_type);
				if (!TextUtils.isEmpty(result.index_ui_type)) {
					mEpisodePageDisplayStyle = result.index_ui_type;
				}
				// Saved so that onRestart can put the same titles back.
				mFirstTitle = result.name;
				mSecondTitle = extName;
				
				setTitleInfo(result.name, extName);

				if (TextUtils.isEmpty(result.desc) || "null".equals(result.desc)) {
					result.desc = "";
				}

				isGetVideoInfo = true;
				disMissDialog();

				Logger.i(TAG, getApiTimeFormatString(false, "获取影片详情接口 APIGetVideoInfoV2"));
			}
			
		}

	}

	/**
	 * Handles the old-style authorization refresh. It closes the loading dialog directly instead
	 * of going through the gates, and raises buyVipProcessed for states other than 1 so that
	 * refreshBuyButton lays the buttons out again.
	 */
	class SccmsApiGetUserAuthRefreshTaskListener implements SccmsApiGetUserAuthTask.ISccmsApiGetUserAuthTaskListener {
		@Override
		public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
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

			// Here the state-3 check comes after the buttons and gate are updated, unlike in the
			// initial listener.
			if (AppFuncCfg.FUNCTION_ENABLE_FJYD_AUTHERTICATION && userAuthState == 3) {
				FJYDTokenErrorBroadcastTools.sendRefreshTokenBroadcastToTMApk();
				finish();
				return;
			}

			if (1 != userAuthState) {
				//发布userCpl消息
				Intent userCpl = new Intent();
				userCpl.setAction("com.dalnorix.hunan.logic_event.user_cpl");
				userCpl.putExtra("Cmd", "com.dalnorix.hunan.cmd.user_auth_success");
				userCpl.putExtra("VideoId", videoId);
				is_charge = "0";
				Logger.i(TAG, "getDataSuccess userAuth1 ok");
				LocalBroadcastManager.getInstance(App.getInstance().getApplicationContext()).sendBroadcast(userCpl);
			} else if ((1 == userAuthState) && GlobalLogic.getInstance().isUserLogined()) {
				Logger.i(TAG, "needShowVIPDialog=" + needShowVIPDialog);
				is_charge = "1";
				if (needShowVIPDialog) {
					Logger.i(TAG, "弹出购买VIP框");
					needShowVIPDialog = false;
				}
			}

			Logger.i(TAG, getApiTimeFormatString(false, "运行旧用户刷新鉴权接口！"));
		}
	}

	/**
	 * Handles the V2 authorization refresh. It updates the buttons, preview, quality and
	 * partial-lock values without touching the loading dialog, and does not call refreshBuyButton.
	 */
	class SccmsApiGetUserAuthRefreshV2TaskListener implements SccmsApiGetUserAuthV2Task.ISccmsApiGetUserAuthV2TaskListener {
		@Override
		public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
			Logger.i(TAG, "SccmsApiGetUserAuthRefreshV2TaskListener.onError() error:" + error.toString());
			Logger.i(TAG, getApiTimeFormatString(false, "运行新3A用户刷新鉴权接口！onError"));
		}

		@Override
		public void onSuccess(ServerApiTaskInfo taskInfo, UserAuthV2 result) {
			Logger.i(TAG, "SccmsApiGetUserAuthRefreshV2TaskListener.onSuccess() result:" + result.toString());

			if (result != null && result.state != null) {
				userAuthState = result.state.state;

				String token_status = "normal";
				qualityCanPlay = "";

				canPreview = "0";
				mLockPartialNumber = 0;

				// Runs with the new state before the keys are parsed, so button visibility follows
				// the state alone.
				refreshButtons();

				if (result.list != null) {
					for (UserKey key : result.list) {
						if (key == null) continue;
						if (key.key.equals("lock_partial")) {
							mLockPartialNumber = Integer.valueOf(key.value);
						} else if (key.key.equals("token_status")) {
							token_status = key.value;
						} else if (key.key.equals("preview")) {
							canPreview = key.value;

							Logger.i(TAG, "canPreview=" + canPreview);
						} else if (key.key.equals("quality")) {
							qualityCanPlay = key.value;

							if (!TextUtils.isEmpty(qualityCanPlay)) {
								qualityCanPlay = qualityCanPlay.toUpperCase();
							}
							Logger.i(TAG, "3A qualityCanPlay=" + qualityCanPlay);
						}
					}
				}
				processTokenStatus(userAuthState, token_status);
				if (userAuthState == 1) {

					if (result.list != null) {
						GlobalLogic.getInstance().setProductList(result.list);
					} else {
						GlobalLogic.getInstance().setProductList(null);
					}
					is_charge = "1";
					buyVipProcessed = false;
				}else{
					// For states other than 1, is_charge keeps "1" if it was already "1" and
					// becomes "0" otherwise. buyVipProcessed waits for the next refreshBuyButton
					// call.
					if ("1".equals(is_charge)) {
						is_charge = "1";
					} else {
						is_charge = "0";
					}
					buyVipProcessed = true;
				}

				isGetuserAuthState = true;

				// State 3 with FJYD authentication on finishes the page after the fields above are
				// updated, so no user_cpl broadcast is sent.
				if (AppFuncCfg.FUNCTION_ENABLE_FJYD_AUTHERTICATION && userAuthState == 3) {
					FJYDTokenErrorBroadcastTools.sendRefreshTokenBroadcastToTMApk();
					finish();
					return;
				}

				if (userAuthState != 1) {
					//发布userCpl消息
					Intent userCpl = new Intent();
					userCpl.setAction("com.dalnorix.hunan.logic_event.user_cpl");
					userCpl.putExtra("Cmd", "com.dalnorix.hunan.cmd.user_auth_success");
					userCpl.putExtra("VideoId", videoId);
					Logger.i(TAG, "getDataSuccess userAuth1 ok");
					if ("1".equals(is_charge)) {
						is_charge = "1";
					} else {
						is_charge = "0";
					}
					LocalBroadcastManager.getInstance(App.getInstance().getApplicationContext()).sendBroadcast(userCpl);
				}
				Logger.i(TAG, getApiTimeFormatString(false, "运行新3A用户刷新鉴权接口！"));

			}
		}
	}
}
