package com.dalnorix.media.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.core.domain.SpecialCategoryContent;
import com.dalnorix.core.domain.SpecialPlayerData;
import com.dalnorix.core.domain.VideoInfo;
import com.dalnorix.core.logic.GlobalEnv;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.msgsys.data.reservetopic.InteractiveMessage;
import com.dalnorix.hunan.widget.MplayerEx;
import com.dalnorix.hunan.widget.MplayerSpecialEx;
import com.dalnorix.media.player.ad.FloatAd;
import com.dalnorix.player.MediaPlayerAdapter;
import com.dalnorix.report.Column.ReportJSONObject;
import com.dalnorix.report.ReportInfo;
import com.dalnorix.report.cdn.CDNReportHelper;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import android.text.TextUtils;
import com.dalnorix.core.domain.FilmListPageInfo;
import com.dalnorix.core.domain.MediaInfo;
import com.dalnorix.core.domain.UserAuthV2;
import com.dalnorix.core.domain.VideoIndex;
import com.dalnorix.core.epgapi.params.GetUserAuthV2Params;
import com.dalnorix.core.logic.UserCPLLogic;
import com.dalnorix.core.utils.GeneralUtils;
import com.dalnorix.hunan.DetailPageActivity;
import com.dalnorix.hunan.DialogActivity;
import com.dalnorix.sccms.api.SccmsApiGetUserAuthV2Task;
import com.dalnorix.sccms.api.SccmsApiGetVideoIndexListTask;
import com.dalnorix.server.api.manage.ServerApiCallBack;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiManager;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;
import android.view.KeyEvent;
import com.dalnorix.core.domain.TerminalRealtimeParam;
import com.dalnorix.core.domain.TerminalRealtimeParamList;
import com.dalnorix.core.utils.UIHelper;
import com.dalnorix.report.pay.PayReportHelper;
import com.dalnorix.report.pay.VodPayInfo;
import com.dalnorix.sccms.api.SccmsApiGetTerminalRealtimeParamsTask;
import com.dalnorix.core.domain.InteractiveMetaData;
import com.dalnorix.core.domain.MediaTimeNode;
import com.dalnorix.core.domain.PlayInfoV2;
import com.dalnorix.core.domain.PlayerIntentParams;
import com.dalnorix.core.domain.UserKey;
import com.dalnorix.report.ReportState;
import com.dalnorix.xul.XulUtils;
import java.util.Iterator;
import com.dalnorix.GetStreamInfoResult;
import com.dalnorix.OTTTV;
import com.dalnorix.config.DeviceInfo;
import com.dalnorix.core.domain.UserAttr;
import com.dalnorix.hunan.msgsys.data.LiveTopicMessageData;
import android.view.ViewParent;
import com.dalnorix.core.domain.CollectListItem;
import com.dalnorix.hunan.MplayerV2;
import com.dalnorix.media.player.ad.FloatAdHelper;
import java.net.URLEncoder;
import org.json.JSONException;
import com.dalnorix.core.exception.ApplicationException;
import com.dalnorix.hunan.SpecialPlayerActivity;
import com.dalnorix.message.MessageHandler;
import com.dalnorix.mgtv.boss.webUrlBuilder;
import com.dalnorix.report.Column.Column;
import com.dalnorix.report.Column.ErrorColumn;
import com.dalnorix.report.ReportMessage;
import com.dalnorix.report.ReportUtil;
import com.dalnorix.report.cdn.CDNReportIF2Builder;
import java.util.UUID;
import com.dalnorix.hunan.opendownload.drm.DrmAdapter;
import com.dalnorix.hunan.opendownload.drm.DrmGetUrlCallback;
import com.dalnorix.sccms.api.SccmsApiRequestVideoPlayV2Task;

/**
 * 点播 播放器视图
 */
public class MplayerVODViewSpecial extends RelativeLayout {
	private static final String TAG = MplayerVODViewSpecial.class.getSimpleName();

	/**
	 * Message codes for mHandler: 0x100 (256) runs doTimerTask, 0x101 (257) carries a stream-info
	 * result, and 0x102/0x103 (258/259) show and hide the float ad. Other code in this class posts
	 * or removes these by their decimal values (the timer thread, OTTTV.getStreamInfo,
	 * closeFloatAd), so the constants and those literals must stay equal.
	 */
	private static final int MSG_HANDLE_TIMER = 0x100; // 响应定时器
	private static final int MSG_OTTTV_GET_STREAM_INFO = 0x101;// 请求播放地址
	private static final int MSG_SHOW_FLOAT_AD = 0x102; // 显示悬浮广告
	private static final int MSG_HIDE_FLOAT_AD = 0x103; // 隐藏悬浮广告

	private static final int BUFFER_CEIL_INTERVAL = 120; // 120s
	private static final int BUFFER_FLOOR_INTERVAL = 3;//3s 缓冲下限时间

	/**
	 * One timer tick is about this many milliseconds, so a time in ticks is its milliseconds
	 * divided by 499 with integer division: 8000/499 = 16 and 3000/499 = 6, which match the
	 * literal limits 16 and 6 used in checkNoOperation and checkDisplayNotice.
	 */
	private static final int PLAY_TIMER_INTERVAL = 499; // 定时器间隔,500ms
	private static final int NOOPR_HIDE_INTERVAL = (int) (8 * 1000) / PLAY_TIMER_INTERVAL; // 控件响应间隔，8秒
	private static final int NOTICE_TIME_LEN_NOTICE = (int) (3 * 1000) / PLAY_TIMER_INTERVAL; // 提示信息显示间隔,3秒
	private static final int NOTICE_TIME_LEN_CHANGE_QUALITY = (int) (3 * 1000) / PLAY_TIMER_INTERVAL;
	private static final int NOTICE_TIME_LEN_CONTINUE_PLAY = (int) (8 * 1000) / PLAY_TIMER_INTERVAL; // 断点续播提示信息间隔,8秒
	private static final int NOTICE_TIME_LEN_PREVIEW = (int) (8 * 1000) / PLAY_TIMER_INTERVAL; // 试看提示信息间隔,8秒

	private static final int SAVE_PLAY_STATE_INTERVAL = 120; // 2分钟记录视频位置
	private static final int LOG_PRINT_INTERVAL = 10;

	private static final int CONTINUE_PLAY_LIMIT_HEAD = 10; // 10秒以内认为是填充片头
	/**
	 * getPlayedTime multiplies this by 1000, so a last position inside the final 10 000 ms of the
	 * video counts as finished and 0 is saved as the resume point.
	 */
	private static final int CONTINUE_PLAY_LIMIT_TAIL = 10; // 10秒以内认为是填充片尾

	/**
	 * Bottom margins and paddings for the notice view, scaled through App.Operation;
	 * layoutNoticeView picks the full-screen pair or the half-screen pair each time the screen
	 * mode changes.
	 */
	private static final int NOTICE_MARGIN_BOTTOM_HALF_SCREEN = App.Operation(50);
	private static final int NOTICE_MARGIN_BOTTOM_FULL_SCREEN = App
			.Operation(193);

	private static final int NOTICE_PADDING_HALF_SCREEN = App.Operation(20);
	private static final int NOTICE_PADDING_FULL_SCREEN = App.Operation(28);

	/**
	 * Runnable posted on mHandler to begin one float-ad cycle: it posts the show message at once
	 * and the hide message showDuration seconds later. The hide handler then re-arms this task
	 * after the ad's roll time, so the ad keeps cycling until closeFloatAd removes the task and
	 * both messages.
	 */
	class FloatAdShowTimerTask implements Runnable {
		int showDuration = 0;

		FloatAdShowTimerTask(int showDuration) {
			this.showDuration = showDuration;
		}

		@Override
		public void run() {
			if (mHandler != null) {
				mHandler.sendEmptyMessage(MSG_SHOW_FLOAT_AD);
				// showDuration is in seconds; a value of 15 posts the hide message 15 000 ms after
				// the show message, both on the main-thread handler.
				mHandler.sendEmptyMessageDelayed(MSG_HIDE_FLOAT_AD, showDuration * 1000);
			}
		}
	}

	// 播放器控制
	private MediaPlayerCore mMediaPlayerCore = null;

	private Context mContext;
	/**
	 * Receives every user-visible outcome this view does not draw itself: loading icon, loading
	 * and pre-loading pages, speed text, errors, auth failure and preview end.
	 */
	private MplayerSpecialEx.IMplayerListener mPlayerListener; // 播放过程回调监听
	/**
	 * Entry currently being played; start replaces it unless canResumePlay matches, and its
	 * video_index selects the VideoIndex in mCurVideoInfo.indexList for titles, reports and
	 * quality lookup.
	 */
	private SpecialCategoryContent mSpecialCategoryContent;
	/**
	 * Placeholder built in onStartPlay and replaced by the server's VideoInfo in getVideoInfo;
	 * definition, is_trylook and the auth fields are then filled in by getMediaQuality,
	 * updateAuthInfo and changeMediaQuality before each play request reads them.
	 */
	private VideoInfo mCurVideoInfo;

	private MplayerEx.ScreenMode mScreenMode;
	private long mCurPlayPos; // 当前播放位置
	/**
	 * Both positions are milliseconds. The timer overwrites mCurPlayPos on every tick, while
	 * mLastPlayPos only advances when a tick sees state 3 with a moved position, so equal values
	 * mean the picture has not moved since the last good tick.
	 */
	private long mLastPlayPos;
	private long mDuration; // 当前播放时长
	/**
	 * Set on any key down and cleared by the matching key up; dispatchKeyEvent returns an
	 * ACTION_UP that arrives without it as handled and does nothing else with it.
	 */
	private boolean mIsKeyDown;
	    /**
	     * Chosen in initReportParams from GeneralUtils.isCanUseP2P each time a report session
	     * opens; playConvert then routes the URL through P2P, and stopPlayer closes the P2P stream
	     * and clears the flag.
	     */
	    private boolean mIsUseP2p = false; // 是否是P2P
	private MplayerTitleView mTitleView;
	private MplayerSeekBar mSeekBar;
	private SpecialPlayerEpisodeView mSpecialPlayerEpisodeView;

	private MplayerMenuView mMenuView;
	private boolean mIsEnableJumpHeadOrTail; // 是否跳过片头片尾
    private String mPlayMode; // 播放模式: list_cycle 列表循环; single_cycle 单个循环
	private MplayerPlayStateView mPlayStateView;
	private MplayerNoticeView mNoticeView;
	private long mP2PStartTime; // 记录开始使用P2P的时间戳，记录P2P时长

	private MplayerAdPlayerViewV2 mAdPlayerView;
	private MplayerInteractiveView mInteractiveTipView;
	private MplayerInteractiveWebView mInteractiveWebView;
	private InteractiveMessage mCurInteractiveMsg;
	private List<InteractiveMessage> mVodInteractiveMsgs = new ArrayList<>();
	/**
	 * One flag per kept point message, at the same index as mVodInteractiveMsgs;
	 * checkShowVodInteractiveMsg logs an error and shows nothing when the two lengths differ.
	 */
	private boolean[] mVodMsgCanShowFlags = null;
	/**
	 * Index of the point message now shown, used by showInteractiveMsgWeb to mark that message as
	 * not to be offered again.
	 */
	private int mCurVodMsgIndex = 0;
	/**
	 * History page URL taken from the realtime parameter; only a non-empty value adds the
	 * interactive menu item (flag 128).
	 */
	private String mInteractiveHistoryWebUrl = "";
	/**
	 * Id of the latest realtime-parameter request; a response carrying another id is ignored, so
	 * an older call cannot add or remove the menu item after a newer one.
	 */
	private int mUpdateInteractiveMenuTaskId;

	/**
	 * Locked episode numbers parsed from the charge_list auth key; they are 1-based, so isLocked
	 * compares each one with video_index + 1.
	 */
	private List<Integer> mChargeList = new ArrayList<>();
	/**
	 * Lower-case media type mapped to its display name, in the order the episode lists them; more
	 * than one entry adds the definition item (flag 4) to the menu.
	 */
	private LinkedHashMap<String, String> mQualityMap = new LinkedHashMap<>();

    /**
     * Once-per-session report gates: isAllowReport lets codes 3, 8, 2, 10 and 9 through only while
     * the matching flag is true, each of those reports clears its flag, and reporting code 0 sets
     * them all back to true.
     */
    private boolean isAllowPlay = false, isAllowLoad = false; // 是否允许播放和加载
	private boolean isAllowGflow = false;
	private boolean isAllowQplay = false;
	private boolean isAllowStop = false;

	private boolean mIsLoadingShow; // Loading数据请求 Icon
	private boolean mIsBuffering;
	private boolean mIsPreLoadingPageShow; // Loading数据请求界面
	private boolean mIsLoadingPageShow;

	private boolean mTimerRunning; // 是否运行定时器
	private int mTimerTick = 0; // 定时计数
	private int mNoOprTick = 0; // 无操作计数器
	private int mBufferTick = 0; // 缓冲计数器
	private int mNoticeTick = 0; // 提示计数器
	private int mNoticeContinuePlayTick = 0; // 断点续播提示tick计数
	private int mNoticePreviewTick = 0; // 试看提示tick计数
	private int mNoticeChangeQualityTick = 0; // 切换码率的Notice显示
	/**
	 * True from the moment LocationObserver hands a URL to the core until clearDataWhenStop;
	 * doTimerTask runs the playback checks only while it is set, so ticks before a URL exist do
	 * nothing but refresh the clock.
	 */
	private boolean mStartPlayTick; // 是否开始播放计数
	private int mLiveMsgShowTick = 0; // 直播消息显示tick统计
	private boolean mIsContinuePlay; // 是否有断点续播

	private int mStartPlayTimeInSeconds; // 点击菜单后播放起始时间
	private int mOTTStreamIndex; // 码流下标，每次进入播放器默认为空，每次切换码率后变更记录
	private boolean mPlayerStopped = true; // 记录播放器是否stop，防止切换码率完成后还会调用prepared而重新播放
	private String mPlayUrl = "";
	/**
	 * Reported as ap=1 in play-state reports; checkPlayNext sets it for automatic next-episode
	 * starts, while episode clicks and quality changes clear it.
	 */
	public boolean mIsAutoPlay = false;

	/**
	 * Tracks labels of outstanding server requests: each callback passes its task id and video id
	 * to checkTaskValid and drops the result when that check fails, and cancelTasks clears the
	 * labels when a new video's info is requested.
	 */
	private ApiTaskControl mTaskControl;
	/**
	 * Id of the latest play request; a play response is acted on only when it carries this id, so
	 * an answer to a superseded request or an earlier retry is dropped.
	 */
	private int mReqPlayTaskId; // 播放请求TaskId
	/**
	 * Retry budget built from the VOD and play retry counts in GlobalEnv; its state, request count
	 * and server address feed isRetryRequest and are sent with the next play request.
	 */
	private MplayerRetryLogic mRetryLogic;

	/**
	 * Special id whose stored play mode is loaded; initPlayMode reloads the mode only when content
	 * with a different non-empty special_id starts.
	 */
	private String mSpecialId;
	    /**
	     * mNotifyFirstPlaySuccess stays true from the first good tick until clearDataWhenFinish,
	     * so it survives retries and quality changes, while mNotifyFirstFrameStart is reset on
	     * every stop and gates seeking keys, notices and IF2 reports.
	     */
	    private boolean mNotifyFirstPlaySuccess = false;     private boolean mNotifyFirstFrameStart = false;  // 缓冲结束/取到首帧时通知
	private boolean mNotifyHeadJump; // 跳过片头提示
	private boolean mNotifyContinuePlay; // 断点续播
	private boolean mNotifyPreview; // 试看提示
	private boolean mNotifyChangeQuality; // 切换码率
	private boolean mAuthFail; // 鉴权失败
	private int mBufferCount = 0; // 缓冲次数统计
	/**
	 * mBufferCount counts buffering episodes for the whole item; mBufferPeriodCount counts only
	 * natural stalls and is zeroed after each five-minute CDN timer report and on stop.
	 */
	private int mBufferPeriodCount;
	/**
	 * Value of the token_status key from the play response; authUserToken turns kicked or expired
	 * values into the negative states -100 and -101.
	 */
	private String mTokenStatus;

	/**
	 * mFormatter writes into mFormatBuilder, which timeToHHMMSSShow empties before each use so
	 * formatted times do not pile up in the shared builder.
	 */
	private StringBuilder mFormatBuilder;
	private Formatter mFormatter;
	private double mSeekBarStep; // 记录点播间拖动时每次前进/后退以当前进度条长度百分比为步幅

	/**
	 * Reused JSON object for heartbeat reports; every heartbeat run rebuilds its fields before
	 * sending.
	 */
	private ReportJSONObject mHeartbeatJson;
	private String mPreviewTimeDesc;
	/**
	 * Keeps startHeartBeatReport from posting the runnable twice in one session; heartbeatCount
	 * starts at -1 so the first heartbeat sends idx 0.
	 */
	private boolean needReportHeartbeat = true;
	private Runnable mHeartRunable = null;
	private int heartbeatCount = -1;

	/**
	 * Head and tail points in milliseconds taken from the play response's time nodes, or -1 when
	 * it has none; the head drives head skipping and the preview check, the tail drives
	 * checkJumpTail and the saved resume point.
	 */
	private long mVideoContentHead = -1L;
	private long mVideoContentTail = -1L;
	/**
	 * Drag counter sent as idx in seek reports; reset to -1 per session so the first seek reports
	 * 0.
	 */
	private int mDragCount = -1;
	/**
	 * Set from the isfree field of the statistic key; it chooses pay=0 in reports and makes the
	 * pre-roll ad request pass false for its paid argument.
	 */
	private boolean mIsFree = false;
	private String mImportId = "";
	/**
	 * URL and host of the last play request, reused as the CDN id and address in IF1 CMS reports.
	 */
	private String cdnAccessCMSUrl = "";
	private String cdnAccessCMSIp = "";
	/**
	 * True after a user quality change until the item finishes; it keeps the CHANGE_CODE_RATE
	 * category through retries that happen before the first frame.
	 */
	private boolean mChangeMediaQuality = false;

	/**
	 * Set by a user seek and cleared by the next good tick, so buffering in between is classed as
	 * type 3 and not counted as a natural stall.
	 */
	private boolean isDragged = false;
	private long mSeekStartPos = 0;  // 在播放状态下seek时使用, 记录起始的播放位置

	/**
	 * Five-minute CDN IF2 timer; needCDNTimerReport keeps startCDNTimerReport from scheduling it a
	 * second time in one playback.
	 */
	private Runnable cdnTimerRunnable = null;
	private boolean needCDNTimerReport = true;

	private boolean floatAdPreparedSuccess = false; // 判断画中画广告是否预加载成功
	/**
	 * Set when the user closes the float ad with Back; prepareFloatAd then skips the ad until
	 * clearDataWhenFinish resets the flag for the next item.
	 */
	private boolean notShowFloatAd = false;
	/**
	 * Category attached to CDN reports: FIRST_LOAD after an item finishes, CHANGE_CODE_RATE on a
	 * quality change, AUTO_RETRY for retries after the first frame.
	 */
	private CDNReportHelper.ChangeCodeRateCategory mChangeCodeRateCategory;

	private FloatAd floatAd; // 画中画广告信息
	private FloatAdShowTimerTask floatAdShowTimerTask;
	private MplayerAdFloatView mFloatAdView; // 画中画广告播放器

	/**
	 * Allows one IF2 complete report per URL: LocationObserver sets it, and either the complete
	 * report or an IF2 error report clears it.
	 */
	private boolean mCanReportCDNComplete;
	/**
	 * How the stream reaches the player, for CDN reports: reset to unknown in playVideo, then set
	 * to original or P2P by playConvert and to OTT by LocationObserver.
	 */
	private CDNReportHelper.ProxyType proxyType;

	/**
	 * Main-thread handler, so timer ticks, stream-info results and float-ad steps all run on the
	 * UI thread alongside key handling and player callbacks, and shared fields are touched from
	 * one thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_HANDLE_TIMER:
					doTimerTask();
					break;
				case MSG_OTTTV_GET_STREAM_INFO:
					processGetStreamInfo(msg);
					break;
				case MSG_SHOW_FLOAT_AD:
					Logger.d(TAG, "MSG_SHOW_FLOAT_AD");
					showFloatAd();
					break;
				case MSG_HIDE_FLOAT_AD:
					Logger.d(TAG, "MSG_HIDE_FLOAT_AD");
					hideFloatAd();

					// 该执行完一次就开始下次
					if (floatAd != null) {
						// Roll time is in seconds; the next show begins that long after this hide,
						// scheduled through startShowFloatAdTask.
						startShowFloatAdTask(floatAd.getRollTimeInSeconds());
					}

					break;
			}
		}
	};

	/**
	 * Core callbacks wired in bindMediaPlayerCore: prepared moves on to seeking and starting,
	 * completion to next-episode selection, error to retry or error display.
	 */
	private MediaPlayerAdapter.OnPreparedListener mOnPreparedListener = new MediaPlayerAdapter.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayerAdapter mediaPlayer) {
			Logger.d(TAG, "MediaPlayerAdapter.OnPreparedListener() onPrepared");
			MplayerVODViewSpecial.this.onPrepared();
		}
	};

	private MediaPlayerAdapter.OnCompletionListener mOnCompletionListener = new MediaPlayerAdapter.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayerAdapter mediaPlayer) {
			Logger.d(TAG, "MediaPlayerAdapter.OnCompletionListener() onCompletion.. ");

			onPlayComplete();
		}
	};

	private MediaPlayerAdapter.OnErrorListener mOnErrorListener = new MediaPlayerAdapter.OnErrorListener() {
		@Override
		public boolean onError(MediaPlayerAdapter mediaPlayer, int what, int extra) {
			String errorMessage = "MediaPlayerAdapter.OnErrorListener() onError what: " + what + ", extra: " + extra;
			Logger.e(TAG, errorMessage);

			// Setting the state to 257 makes isRetryRequest consult isCanRetry rather than
			// isCanRequest for this player error.
			mRetryLogic.state = 257;

			final boolean canRetry = isRetryRequest();
			// Once the first frame has shown, the failure is an IF2 error at the last good
			// position; before that it is an IF1 cache-access failure, marked final only when no
			// retry is left.
			if (mNotifyFirstFrameStart) {
				reportCDNIF2Error("400000", mBufferPeriodCount, mLastPlayPos);
			} else {
				reportCDNIF1AccessCacheFail(!canRetry, mPlayUrl);
			}

			// doRetry stops the core, bumps the request count and issues a new play request; with
			// no retry left, showErrorNotice also stops the player before the listener shows the
			// error.
			if (canRetry) { // 播放出错进行重试
				doRetry(false, "播放出错重试");
			} else {
				String errorCode = "1003009";

				showErrorNotice(errorCode);
				reportError(errorCode, errorMessage);
			}

			return true;
		}
	};

	private MediaPlayerAdapter.OnSeekCompleteListener mOnSeekCompleteListener = new MediaPlayerAdapter.OnSeekCompleteListener() {
		@Override
		public void onSeekComplete(MediaPlayerAdapter mediaPlayer) {
			Logger.d(TAG, "MediaPlayerAdapter.OnSeekCompleteListener() onSeekComplete pos: " + mMediaPlayerCore.getCurrentPosition());
		}
	};

	private MediaPlayerAdapter.OnInfoListener mOnInfoListener = new MediaPlayerAdapter.OnInfoListener() {
		@Override
		public boolean onInfo(MediaPlayerAdapter mediaPlayer, int what, int extra) {
			return false;
		}
	};

	/**
	 * Starts in half-screen mode, set before initView so layoutNoticeView reads a valid mode;
	 * bindMediaPlayerCore must still be called before any start.
	 */
	public MplayerVODViewSpecial(Context context, MplayerSpecialEx.IMplayerListener playerListener) {
		super(context);

		mContext = context;
		mScreenMode = MplayerEx.ScreenMode.HALF_SCREEN;
		mPlayerListener = playerListener;

		initView();
		initData();
	}

	/**
	 * Children are added in this order, so later ones draw above earlier ones; the ad views sit
	 * lowest, and views that must cover the rest call bringToFront when shown.
	 */
	private void initView() {
		initAdPlayerView(); // 广告
		initFloatAdView(); // 画中画广告
		initTitleView(); // 标题
		initSeekBar(); // 进度条
		initEpisodeView(); // 换集列表
		initMenuView(); // 菜单
		initPlayStateView(); // 播放暂停按钮
		initNoticeView(); // 提示
		initInteractiveView(); // 互动消息
	}

	private void initData() {
		mTaskControl = new ApiTaskControl();

		mFormatBuilder = new StringBuilder();
		mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

		// The retry logic takes both counts from GlobalEnv once, at construction; initRetryParams
		// later resets its per-session state.
		mRetryLogic = new MplayerRetryLogic(GlobalEnv.getInstance().getVodRetryCount(), GlobalEnv.getInstance().getPlayRetryCount());
	}

	/**
	 * Must run before start: onStartPlay hides the core, LocationObserver sets its URI, and the
	 * listeners set here are the only route from the core back into this view.
	 */
	public void bindMediaPlayerCore(MediaPlayerCore mediaPlayerCore) {
		mMediaPlayerCore = mediaPlayerCore;

		initMediaPlayerListeners();
	}

	private void initMediaPlayerListeners() {
		mMediaPlayerCore.setOnPreparedListener(mOnPreparedListener);
		mMediaPlayerCore.setOnErrorListener(mOnErrorListener);
		mMediaPlayerCore.setOnInfoListener(mOnInfoListener);
		mMediaPlayerCore.setOnSeekCompleteListener(mOnSeekCompleteListener);
		mMediaPlayerCore.setOnCompletionListener(mOnCompletionListener);
	}

	/**
	 * Half screen hides the episode list and play-state button; a switch to full screen only moves
	 * the notice and ad views, and the controls reappear on the next key or prepare.
	 */
	private void OnScreenModeChange(MplayerEx.ScreenMode screenMode) {
		layoutNoticeView(screenMode);

		if (mAdPlayerView != null) {
			mAdPlayerView.changeMode(screenMode);
		}

		if (screenMode == MplayerEx.ScreenMode.HALF_SCREEN) {
			mSpecialPlayerEpisodeView.setDisplay(false);
			mPlayStateView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Rebuilds the notice layout each time, anchored bottom centre, with the larger bottom margin
	 * and padding in full screen.
	 */
	private void layoutNoticeView(MplayerEx.ScreenMode mode) {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		if (mode == MplayerEx.ScreenMode.FULL_SCREEN) {
			lp.bottomMargin = NOTICE_MARGIN_BOTTOM_FULL_SCREEN;
			mNoticeView.setPaddingSize(NOTICE_PADDING_FULL_SCREEN, NOTICE_PADDING_FULL_SCREEN);
		} else {
			mNoticeView.setPaddingSize(NOTICE_PADDING_HALF_SCREEN, NOTICE_PADDING_HALF_SCREEN);
			lp.bottomMargin = NOTICE_MARGIN_BOTTOM_HALF_SCREEN;
		}
		mNoticeView.setLayoutParams(lp);

		mNoticeView.changeMode(mode);
	}

	/**
	 * A repeated mode returns early so layouts are not rebuilt when nothing changed.
	 */
	public void setScreenMode(MplayerEx.ScreenMode mode) {
		if (mScreenMode == mode) {
			return;
		}

		mScreenMode = mode;

		OnScreenModeChange(mScreenMode);
	}

	private void initTitleView() {
		mTitleView = new MplayerTitleView(mContext);
		mTitleView.initUIPara(1, App.OperationHeight(5), App.OperationHeight(5));
		mTitleView.initMenuNoticeText("点", "呼出菜单", "\"菜单键\"");

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, App.OperationHeight(367));
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		mTitleView.setLayoutParams(lp);
		mTitleView.setVisibility(View.INVISIBLE);

		addView(mTitleView);
	}

	/**
	 * Seek bar covering the bottom of the view; its listener maps UI units to milliseconds through
	 * mSeekBarStep and reports pauses, seeks and the preview mark back to this view.
	 */
	private void initSeekBar() {
		mSeekBar = new MplayerSeekBar(mContext);

		final int barHeight = App.OperationHeight(720);
		final int width = App.OperationHeight(1280);
		mSeekBar.initUIPara(1, width, barHeight);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				width, barHeight);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mSeekBar.setLayoutParams(lp);
		mSeekBar.setVisibility(View.INVISIBLE);
		mSeekBar.init(new MplayerSeekBarListener(), 100, 30, 500);

		addView(mSeekBar);
	}

	private void initEpisodeView() {
		mSpecialPlayerEpisodeView = new SpecialPlayerEpisodeView(mContext);
		mSpecialPlayerEpisodeView.setVisibility(View.VISIBLE);
		mSpecialPlayerEpisodeView.bringToFront();

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		addView(mSpecialPlayerEpisodeView, lp);

		// Picking an episode ends the current one as a finished item (stop report code 8, full
		// reset) before start, so canResumePlay sees mNotifyFirstPlaySuccess false and the chosen
		// entry is loaded from scratch even if it is the one playing.
		mSpecialPlayerEpisodeView.setOnItemClickListener(new SpecialPlayerEpisodeView.onItemClickListener() {
			@Override
			public void onItemClick(SpecialCategoryContent content) {
				stopPlayer();

				resetDataWhenComplete();

				reportPlayState(8);
				mIsAutoPlay = false;
				ReportInfo.getInstance().updatePlaySrc("I3");

				start(content);
			}
		});
	}

	private void initMenuView() {
		mMenuView = new MplayerMenuView(mContext);
		mMenuView.setOnItemClickListener(new MenuOnItemClickListener());

		// 配置Menu
		int menuItemFlags = 257;
		// menuItemFlags starts as 257, which is 1 | 256, the head/tail and play-mode items whose
		// states are set below; 2, the screen-ratio item, is added only when the config allows,
		// while 4 (definition) and 128 (interactive) are added later per video.
		if (AppFuncCfg.FUNCTION_CHANGE_SCREEN_RATIO) {
			menuItemFlags |= 2;
		}
		mMenuView.setItemFlags(menuItemFlags);

		// Only the exact stored string enable turns head and tail skipping on; any other value,
		// including none, leaves it off.
		mIsEnableJumpHeadOrTail = "enable".equals(GlobalLogic.getInstance().getJumpVideoContentHeadAndTail());
		mMenuView.setItemState(1, mIsEnableJumpHeadOrTail ? "on" : "off");

		// Starts in list cycle; initPlayMode replaces it with the mode stored for the special when
		// its first entry starts.
		mPlayMode = "list_cycle";
		mMenuView.setItemState(256, mPlayMode);

		String screenRatio = GlobalLogic.getInstance().getVideoLayoutRatio();
		mMenuView.setItemState(2, screenRatio);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		lp.leftMargin = App.Operation(56);
		mMenuView.setLayoutParams(lp);
		mMenuView.setVisibility(INVISIBLE);
		addView(mMenuView, lp);

		mMenuView.refreshView();
	}

	private void initPlayStateView() {
		mPlayStateView = new MplayerPlayStateView(mContext);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				App.Operation(120), App.Operation(120));
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);

		mPlayStateView.setVisibility(INVISIBLE);
		addView(mPlayStateView, lp);
	}

	private void initNoticeView() {
		mNoticeView = new MplayerNoticeView(mContext);
		mNoticeView.initSize(App.OperationHeight(20),
				App.OperationHeight(20), App.OperationHeight(50),
				App.Operation(60));
		layoutNoticeView(mScreenMode);

		mNoticeView.setVisibility(INVISIBLE);
		addView(mNoticeView);
	}

	/**
	 * Both interactive views fill the parent and start hidden; the tip view shows a message title,
	 * and the web view shows a message or history page and receives keys while visible.
	 */
	private void initInteractiveView() {
		mInteractiveTipView = new MplayerInteractiveView(mContext);
		RelativeLayout.LayoutParams interactiveLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		mInteractiveTipView.setBackgroundColor(0xffffff);
		mInteractiveTipView.setVisibility(INVISIBLE);
		addView(mInteractiveTipView, interactiveLayoutParams);

		mInteractiveWebView = new MplayerInteractiveWebView(mContext);
		mInteractiveWebView.setBackgroundColor(0x0AF7A6);
		mInteractiveWebView.setVisibility(INVISIBLE);
		addView(mInteractiveWebView, interactiveLayoutParams);
	}

	/**
	 * Ad views exist only when AppFuncCfg.FUNCTION_ENABLE_AD is set; a null mAdPlayerView makes a
	 * successful auth go straight to playVideo(false) with no pre-roll pass.
	 */
	private void initAdPlayerView() {
		if (AppFuncCfg.FUNCTION_ENABLE_AD) {
			mAdPlayerView = new MplayerAdPlayerViewV2(mContext);

			mAdPlayerView.setAdPlayerListener(new OnAdPlayerListener());
			RelativeLayout.LayoutParams layoutParams
					= new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

			addView(mAdPlayerView, layoutParams);
			mAdPlayerView.changeMode(mScreenMode);
			mAdPlayerView.setVisibility(INVISIBLE);
		}
	}

	private void initFloatAdView() {
		if (AppFuncCfg.FUNCTION_ENABLE_AD) {
			mFloatAdView = new MplayerAdFloatView(mContext);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

			mFloatAdView.setLayoutParams(layoutParams);
			mFloatAdView.setVisibility(INVISIBLE);

			addView(mFloatAdView);
		}
	}

	/**
	 * Only fills the episode list; playback starts through a separate start call.
	 */
	public void bindData(List<SpecialPlayerData> specialPlayerData) {
		mSpecialPlayerEpisodeView.bindData(specialPlayerData);
	}

	/**
	 * Starts at second 0, which lets updateStartPlayTime fall back to the saved position for
	 * films.
	 */
	public void start(SpecialCategoryContent content) {
		start(content, 0L);
	}

	/**
	 * Pre-roll ad callbacks; completion is where the main video's real play request is made, after
	 * the float-ad info is collected from the ad view.
	 */
	private class OnAdPlayerListener implements MplayerAdPlayerViewV2.AdPlayerListener {

		@Override
		public void onPrepared() {
			Logger.d(TAG, "OnAdPlayerListener onPrePared");
		}

		@Override
		public void onCompletion() {
			Logger.d(TAG, "OnAdPlayerListener OnCompletion");

			// 预加载的画中画广告信息
			floatAd = mAdPlayerView.getFloatAd();

			// 重置广告UI，并允许播放视频
			hideAdView();
			// The pre-loading page stays up until the first good tick hides it; playVideo(false)
			// makes the real play request, this time sending the play-quality report.
			showPreLoadingView(getVideoTitle());
			playVideo(false);
		}
	}

    /**
     * Only the first step of the load chain; each later step is started from the previous step's
     * success callback, ending in the play request.
     */
    private void startToPlay(String videoId, int videoType) {
        Logger.d(TAG, "startToPlay videoId: " + videoId + ", videoType: " + videoType);
        getVideoInfo(videoId, videoType);
    }

    /**
     * 开始播放一个专题
     *
     * @param content    专题内容
     * @param playedTime 已播放时长(秒)
     */
    public void start(SpecialCategoryContent content, long playedTime) {
        if (content == null) {
            Logger.e(TAG, "content null, debug this!!");
            return;
        }

        Logger.d(TAG, "start to play videoId: " + content.video_id + ", index: " + content.video_index + ", name: " + content.video_name);

        // The old item is stopped and saved first; mStartPlayTimeInSeconds then holds the caller's
        // start second, where 0 means none was given.
        stopPlayer();
        mStartPlayTimeInSeconds = (int) playedTime;
        // Starts the tick thread the first time; later calls find it running and do nothing.
        startPlayerTimer();

        // 可以续播时直接续播, 否则重新获取视频信息
        if (canResumePlay(content)) {
            // Resuming keeps the current content, video info and auth data and skips the info,
            // index and auth requests.
            resumePlay();
            return;
        }

        mSpecialCategoryContent = content;
        // For entries whose previewType is neither 3 nor 4, a negative index is clamped to 0;
        // entries with 3 or 4 keep theirs, since those are matched and requested by videoIndexId.
        if (!mSpecialCategoryContent.previewType.equals("3")&& !mSpecialCategoryContent.previewType.equals("4")) {
            if (mSpecialCategoryContent.video_index < 0) {

                // 集数小于0时从第一集开始播放
                mSpecialCategoryContent.video_index = 0;

                Logger.w(TAG, "start to play videoId: " + mSpecialCategoryContent.video_id + ", video index < 0: " + mSpecialCategoryContent.video_index);
            }
        }
        // 更新选集中正在播放的内容
        if (mSpecialPlayerEpisodeView != null) {
            mSpecialPlayerEpisodeView.setPlayContent(mSpecialCategoryContent);
        }

        // onStartPlay clears state and builds a placeholder VideoInfo before the network chain
        // starts, so titles and reports have data while it runs.
        onStartPlay(mSpecialCategoryContent);

        startToPlay(mSpecialCategoryContent.video_id, mSpecialCategoryContent.video_type);

    }

    /**
     * 初始化播放模式
     *
     * @param specialId 专题id
     */
    private void initPlayMode(String specialId) {
        // Loads the stored play mode only when the special changes, so moving between entries of
        // one special keeps a mode the user picked.
        if (TextUtils.isEmpty(specialId) || specialId.equals(mSpecialId)) {
            return;
        }

        mSpecialId = specialId;
        String mode = GlobalLogic.getInstance().getSpecialPlayMode(mSpecialId);
        if (mode.equals(mPlayMode)) {
            return;
        }
        Logger.d(TAG, "initPlayMode: " + mode);
        mPlayMode = mode;

        // 将播放模式存入内存
        GlobalLogic.getInstance().setSpecialPlayMode(mSpecialId, mPlayMode);

        // 显示对应的播放状态
        mMenuView.setItemState(256, mPlayMode);
        mMenuView.refreshView();
    }

    /**
     * 判断能否续播当前内容
     *
     * @param content 专题内容实体类
     * @return 可以续播返回true, 否则false
     */
    private boolean canResumePlay(SpecialCategoryContent content) {
        // Resume needs the same video and, for entries with no previewType, the same index; for
        // entries with the same non-empty previewType, the same videoIndexId. A change of
        // previewType never resumes. It also needs video info and a first good tick in the current
        // session, so an item that never played or was reset always reloads.
        if (content != null && mSpecialCategoryContent != null) {
            if (TextUtils.isEmpty(content.previewType) && TextUtils.isEmpty(mSpecialCategoryContent.previewType)) {
                return mSpecialCategoryContent.video_id.equals(content.video_id)
                        && mSpecialCategoryContent.video_index == content.video_index
                        && mCurVideoInfo != null
                        && mNotifyFirstPlaySuccess;
            } else if (TextUtils.isEmpty(content.previewType) && !TextUtils.isEmpty(mSpecialCategoryContent.previewType)) {
                return false;
            } else if (!TextUtils.isEmpty(content.previewType) && TextUtils.isEmpty(mSpecialCategoryContent.previewType)) {
                return false;
            } else if (!TextUtils.isEmpty(content.previewType) && !TextUtils.isEmpty(mSpecialCategoryContent.previewType)) {
                if (!content.previewType.equals(mSpecialCategoryContent.previewType)) {
                    return false;
                } else {
                    return mSpecialCategoryContent.video_id.equals(content.video_id)
                            && content.videoIndexId.equals(mSpecialCategoryContent.videoIndexId)
                            && mCurVideoInfo != null
                            && mNotifyFirstPlaySuccess;
                }
            }
        }

        return false;
    }

    /**
     * Reuses the current video info and sends the play request directly with no pre-roll pass,
     * after reopening the report session with code 0.
     */
    private void resumePlay() {
        Logger.d(TAG, "resumePlay...");

        showLoading();

        // 试看影片或者鉴权失败影片 都需要重新鉴权
        if (isPreview() || mAuthFail) {
            Logger.d(TAG, "试看影片或者鉴权失败影片重新获取鉴权信息");
            // Preview and auth-failed items repeat the auth step, which leads through the pre-roll
            // pass again when ad views exist.
            getAuthInfoAndPlay(mSpecialCategoryContent.video_id, mSpecialCategoryContent.video_type);
            return;
        }

        reportPlayState(0);
        playVideo(false);
    }

    /**
     * Ticks are posted as message 256, which equals MSG_HANDLE_TIMER (0x100). The loop rechecks
     * mTimerRunning after each sleep, so stopPlayTimer ends the thread within one interval;
     * stopPlayer does not stop it.
     */
    private void startPlayerTimer() {
        if (!mTimerRunning) {
            Logger.d(TAG, "startPlayerTimer");
            mTimerRunning = true;

            new Thread() {
                @Override
                public void run() {
                    while (mTimerRunning) {

                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(256);
                        }

                        try {
                            // Sleep of 499 ms between posts; main-thread delays can stretch the
                            // real spacing, so every time measured in ticks is approximate.
                            Thread.sleep(499);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }.start();
        }
    }

    /**
     * Only onDestroy calls this; between items the thread keeps ticking and doTimerTask only
     * refreshes the clock until mStartPlayTick is set again.
     */
    private void stopPlayTimer() {
        mTimerRunning = false;
    }

    /* 播放状态处理*/

    /**
     * 播放当前节目
     *
     * @param beforePlayAd 是否在广告之前请求播放
     */
    private void playVideo(boolean beforePlayAd) {
        // Resets the proxy type, start point, title and definition menu, then requests the play
        // URL; the actual start happens later in the request listener.
        resetProxyType();
        updateStartPlayTime();
        updateTitle();
        checkMediaQuality();

        boolean isPreview = isPreview();
        Logger.d(TAG, "playVideo isPreview: " + isPreview);
        // Every request field comes from the current video info and content, so getMediaQuality
        // and updateAuthInfo must have run; retries resend the same values with updated retry
        // data.
        requestPlay(mCurVideoInfo.videoId, mSpecialCategoryContent.video_index, mCurVideoInfo.videoType, isPreview, mCurVideoInfo.packageId, mCurVideoInfo.categoryId, mCurVideoInfo.definition, getPreviewType(), getVideoIndexId(), beforePlayAd);
    }

    /**
     * 更新开始播放时间
     */
    private void updateStartPlayTime() {
        // 如果点播自动播放上次播放过的点
        if (mSpecialCategoryContent != null && mSpecialCategoryContent.video_type == 0 //影片
                && mStartPlayTimeInSeconds == 0) { // 未指定起播时间
            // Only films (video_type 0) with no start given resume from the play-state record; a
            // non-zero value from a caller or a quality change wins.
            mStartPlayTimeInSeconds = UserCPLLogic.getInstance().getPlayedTimeInPlayStateList(mSpecialCategoryContent.video_id, mSpecialCategoryContent.video_index);
        }
    }

    /**
     * 停止播放器
     */
    public void stopPlayer() {
        Logger.d(TAG, "stop player...");
        // mPlayerStopped is cleared only when LocationObserver hands a URL to the core, so a stop
        // before any URL was set also skips saving, reports and the state reset.
        if (mPlayerStopped) {
            Logger.w(TAG, "stopPlayer() already stopped or not started! Don't stop again.");
            return;
        }
        mPlayerStopped = true;

        // The IF2 complete report must come before onPlayerStop, since clearDataWhenStop resets
        // mNotifyFirstFrameStart, which that report checks, and before stopCDNTimerReport zeroes
        // mBufferPeriodCount.
        reportCDFIF2Complete(mBufferPeriodCount, mLastPlayPos);

        // Saves the position while mLastPlayPos and mDuration are still set, then clears them
        // along with the notice flags and ticks.
        onPlayerStop();

        stopHeartBeatReport();

        stopCDNTimerReport();

        closeFloatAd();

        if (mMediaPlayerCore != null) {
            Logger.d(TAG, "停止播放器");
            mMediaPlayerCore.stop();
        }

        // 关闭中间件流及P2P流
        if (mOTTStreamIndex > 0) {
            Logger.d(TAG, "关闭中间件流: " + mOTTStreamIndex);
            // A positive index means LocationObserver received a middleware stream; it is closed
            // and reset to 0 so a later stop does not close it again.
            GeneralUtils.stopStream(mOTTStreamIndex);
            mOTTStreamIndex = 0;
        }
        // The P2P flag is cleared here; initReportParams picks it again when the next session
        // opens with code 0.
        if (mIsUseP2p) {
            Logger.d(TAG, "关闭P2P流");
            GeneralUtils.closeStream();
            mIsUseP2p = false;
        }
    }

    private void onPlayerStop() {
        savePlayState();
        clearDataWhenStop();
    }

    /**
     * 获得视频信息
     *
     * @param videoId   媒资id
     * @param videoType 媒资类型
     */
    private void getVideoInfo(final String videoId, final int videoType) {
        // Clears every earlier task label before labelling this request, so the requests made from
        // here on are the ones tracked for the new video.
        Logger.d(TAG, "getVideoInfo videoId: " + videoId + ", videoType: " + videoType);
        cancelTasks();
        int taskId = ServerApiManager.i().APIGetVideoInfoV2(videoId, videoType, new ServerApiCallBack<VideoInfo>() {
            @Override
            public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
                // Each callback first checks the task against its label, so a result for a
                // replaced video does not touch the current state.
                if (!mTaskControl.checkTaskValid(taskInfo.getTaskId(), videoId)) {
                    Logger.w(TAG, "APIGetVideoInfoV2 onError invalid task");
                    return;
                }
                Logger.e(TAG, "ISccmsApiGetVideoInfoV2TaskListener onError : " + error);
                // Code 0 is reported even on failure, which also runs initReportParams for a new
                // session.
                reportPlayState(0);
                showErrorNotice(((DialogActivity) mContext).getErrorCode(error));
                ((DialogActivity) mContext).reportError(taskInfo, error);
            }

            @Override
            public void onSuccess(ServerApiTaskInfo taskInfo, VideoInfo result) {
                if (!mTaskControl.checkTaskValid(taskInfo.getTaskId(), videoId)) {
                    Logger.w(TAG, "APIGetVideoInfoV2 onSuccess invalid task");
                    return;
                }

                Logger.d(TAG, "APIGetVideoInfoV2 onSuccess: " + result);
                // The server result replaces the placeholder; package and category are copied from
                // the content entry because the play request and reports read them from the video
                // info.
                mCurVideoInfo = result;
                mCurVideoInfo.packageId = mSpecialCategoryContent.package_id;
                mCurVideoInfo.categoryId = mSpecialCategoryContent.category_id;
                // 获得视频分集列表
                getVideoIndexList(videoId, videoType);
            }
        });

        mTaskControl.addTaskLabel(taskId, "APIGetVideoInfoV2", videoId);
    }

    /**
     * 获得视频分集列表
     *
     * @param videoId   媒资id
     * @param videoType 媒资类型
     */
    private void getVideoIndexList(final String videoId, final int videoType) {
        // Asks for up to 1000 episodes from offset 0; a failure is not fatal, and the chain still
        // picks a definition and goes on to auth with no index list.
        int taskId = ServerApiManager.i().APIGetVideoIndexList(videoId, videoType, 0, 1000, false, new SccmsApiGetVideoIndexListTask.ISccmsApiGetVideoIndexListTaskListener() {
            @Override
            public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
                if (!mTaskControl.checkTaskValid(taskInfo.getTaskId(), videoId)) {
                    Logger.w(TAG, "APIGetVideoIndexList onError invalid task");
                    return;
                }
                Logger.e(TAG, "getVideoIndexList, APIGetVideoIndexList failed! " + error.toString());
                getMediaQuality();
                getAuthInfoAndPlay(videoId, videoType);
            }

            @Override
            public void onSuccess(ServerApiTaskInfo taskInfo, FilmListPageInfo result) {
                if (!mTaskControl.checkTaskValid(taskInfo.getTaskId(), videoId)) {
                    Logger.w(TAG, "APIGetVideoIndexList onSuccess invalid task");
                    return;
                }

                // The list is stored only when non-empty, so getCurVideoIndex returns null for an
                // empty reply and titles and report ids fall back to blanks.
                List<VideoIndex> videoIndexList = result.getFilmInfo();
                if (videoIndexList != null) {
                    final int videoIndexSize = videoIndexList.size();
                    if (videoIndexSize > 0) {
                        Logger.d(TAG, "APIGetVideoIndexList onSuccess videoIndexSize: " + videoIndexSize);
                        mCurVideoInfo.indexList = result.getFilmInfo();
                    }
                }
                getMediaQuality();
                // 获得用户鉴权信息
                getAuthInfoAndPlay(videoId, videoType);

            }
        });

        mTaskControl.addTaskLabel(taskId, "APIGetVideoIndexList", videoId);
    }

    /**
     * 根据媒资信息配置获取码率信息
     */
    private void getMediaQuality() {

        // Rebuilds the definition map for the current episode and picks the definition to request.
        // Example: stored quality hd and episode types SD and STD give keys sd and std; hd is not
        // among them, so the first type, SD as sent, is used. With no media info the stored
        // quality is kept.
        mQualityMap.clear();
        String qualityValue = GlobalLogic.getInstance().getQuality();
        VideoIndex videoIndex = getCurVideoIndex();
        if (videoIndex != null && videoIndex.mediaInfo != null && videoIndex.mediaInfo.size() > 0) {
            List<String> resultList = new ArrayList<>();
            for (MediaInfo item : videoIndex.mediaInfo) {
                if (item == null) {
                    continue;
                }
                String type = item.type;
                if (!TextUtils.isEmpty(type)) {
                    type = type.toLowerCase();
                    mQualityMap.put(type, GlobalLogic.getInstance().getVideoQualityValue(type));
                    resultList.add(type.toLowerCase(Locale.CHINA));
                }
            }
            if (!resultList.contains(qualityValue.toLowerCase(Locale.CHINA))) {
                qualityValue = videoIndex.mediaInfo.get(0).type;
            }
        }

        mCurVideoInfo.definition = qualityValue;
    }

    /**
     * 获得用户鉴权
     *
     * @param videoId   媒资id
     * @param videoType 媒资类型
     */
    private void getAuthInfoAndPlay(final String videoId, final int videoType) {
        // Auth is asked with the stored global quality, not the episode definition chosen just
        // before.
        Logger.d(TAG, "getAuthInfoAndPlay...");
        final GetUserAuthV2Params params = new GetUserAuthV2Params(videoId, String.valueOf(videoType), GlobalLogic.getInstance().getQuality());
        int taskId = ServerApiManager.i().APIGetUserAuthV2(params, new SccmsApiGetUserAuthV2Task.ISccmsApiGetUserAuthV2TaskListener() {
            @Override
            public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
                if (!mTaskControl.checkTaskValid(taskInfo.getTaskId(), videoId)) {
                    Logger.w(TAG, "APIGetUserAuthV2 onError invalid task");
                    return;
                }
                Logger.e(TAG, "ISccmsApiGetUserAuthV2TaskListener onError: " + error.toString());
                reportPlayState(0);

                // 鉴权失败, 给出提示
                showErrorNotice(((DialogActivity) mContext).getErrorCode(error));
                ((DialogActivity) mContext).reportError(taskInfo, error);
            }

            @Override
            public void onSuccess(ServerApiTaskInfo taskInfo, UserAuthV2 result) {
                if (!mTaskControl.checkTaskValid(taskInfo.getTaskId(), videoId)) {
                    Logger.w(TAG, "APIGetUserAuthV2 onSuccess invalid task");
                    return;
                }

                Logger.d(TAG, "ISccmsApiGetUserAuthV2TaskListener onSuccess: " + result.toString());
                updateAuthInfo(result.list);
                reportPlayState(0);

                // With ad views, the first play request is a pre-ad pass: doPlayVideo(true) checks
                // auth and requests the pre-roll, and the real request follows on ad completion.
                boolean checkPlayAd = mAdPlayerView != null;
                if (checkPlayAd) {
                    playVideo(true);
                } else {
                    showPreLoadingView(getVideoTitle());
                    playVideo(false);
                }
            }
        });
        mTaskControl.addTaskLabel(taskId, "APIGetUserAuthV2", videoId);
    }

    /**
     * 剧名称 + 分集名称
     *
     * @return 完整标题
     */
    private String getVideoTitle() {
        // Joins the name and episode subtitle with one space: name A with subtitle Ep 2 gives A Ep
        // 2; an empty subtitle adds nothing.
        String title = getVideoName();
        String viceTitle = getVideoViceTitle();
        if (!TextUtils.isEmpty(viceTitle)) {
            title += " " + viceTitle;
        }
        return title;
    }

    /**
     * 取消所有对服务器发起的请求
     */
    private void cancelTasks() {
        mTaskControl.clear();
    }

    /**
     * Prefers name and falls back to film_name; returns an empty string while content or video
     * info is missing.
     */
    private String getVideoName() {
        if (mSpecialCategoryContent == null || mCurVideoInfo == null) {
            return "";
        }

        String video_name = mCurVideoInfo.name;
        if (TextUtils.isEmpty(video_name)) {
            video_name = mCurVideoInfo.film_name;
        }
        return video_name;
    }

    /**
     * 获得当前分集的副标题
     *
     * @return 副标题
     */
    private String getVideoViceTitle() {
        if (mSpecialCategoryContent == null || mCurVideoInfo == null) {
            return "";
        }
        // Only videoType 0 gets a subtitle; the display style from view_type and index_ui_type
        // decides whether it is the episode name, its desc, a dated line or name plus desc.
        if (mCurVideoInfo.videoType != 0) {
            return "";
        }

        // 显示处理规则
        VideoIndex videoIndex = getCurVideoIndex();
        if (videoIndex == null) { // 当前分集不存在
            return "";
        }
        String shortDesc = "";
        DetailPageActivity.DisplayStyle style = GlobalLogic.getInstance().getDisplayStyle(
                mCurVideoInfo.view_type, mCurVideoInfo.index_ui_type);
        if (style.equals(DetailPageActivity.DisplayStyle.MOVIE) || style.equals(DetailPageActivity.DisplayStyle.NUMBER_EPISODE)) {
            shortDesc = videoIndex.name;
        } else if (style.equals(DetailPageActivity.DisplayStyle.WATCH_FOCUS)) {
            shortDesc = videoIndex.desc;
        } else if (style.equals(DetailPageActivity.DisplayStyle.WATCH_FOCUS_DATE)) {
            shortDesc = "第" + GlobalLogic.getInstance().getTargetDateString(videoIndex) + "期:  " + videoIndex.desc;
        } else if (style.equals(DetailPageActivity.DisplayStyle.WATCH_FOCUS_EPISODE)) {
            shortDesc = videoIndex.name + " " + videoIndex.desc;
        } else {
            shortDesc = videoIndex.name;
        }

        return shortDesc;
    }

    /**
     * 判断某集视频是否被锁住
     *
     * @param videoIndex 集数
     * @return 被锁住返回true, 否则false
     */
    private boolean isLocked(int videoIndex) {
        // Linear scan over the 1-based numbers; an empty list means no episode is locked.
        int len = mChargeList.size();
        for (int i = 0; i < len; i++) {
            if (mChargeList.get(i) == (videoIndex + 1)) {
                Logger.w(TAG, "video is locked, videoIndex: " + videoIndex);
                return true;
            }
        }
        return false;
    }

    /**
     * 请求播放
     *
     * @param videoId        片源唯一标识
     * @param videoIndex     剧集index
     * @param videoType      影片类型
     * @param isPreview      是否预览
     * @param mediaAssetsId  媒资id
     * @param categoryId     栏目id
     * @param definition     清晰度
     * @param previewType    试看type
     * @param videoIndexId   剧集indexid
     * @param beforePlayAd   是否在广告之前请求
     */
    private void requestPlay(final String videoId, final int videoIndex, final int videoType,
                             final boolean isPreview, final String mediaAssetsId,
                             final String categoryId, final String definition, final String previewType,
                             final String videoIndexId, final boolean beforePlayAd) {

        // Quality code 9 is reported only for the real request, keeping the pre-ad request out of
        // play-quality stats.
        if (!beforePlayAd) {
            reportPlayQuality(9);
        }

        mRetryLogic.print("请求开始");

        // isPreview is sent as 1 or 0; the retry server address and request count are sent with
        // every attempt.
        int taskId = ServerApiManager.i().ApiRequestVideoPlayV2(videoId, videoType,
                isPreview ? "1" : "0", mediaAssetsId, categoryId, videoIndex, "", definition, "", "", "", "",
                mRetryLogic.svrip, String.valueOf(mRetryLogic.request_times), previewType,
                videoIndexId, new SccmsApiRequestVideoPlayV2TaskListener(beforePlayAd));
        mReqPlayTaskId = taskId;

        mTaskControl.addTaskLabel(taskId, "ApiRequestVideoPlayV2", videoId);

        // Each play request also refreshes the interactive menu item from the realtime parameters.
        updateInteractiveMenu();
    }

    private void updateInteractiveMenu() {
        mUpdateInteractiveMenuTaskId = ServerApiManager.i().APIGetTerminalRealtimeParamsTask(new SccmsApiGetTerminalRealtimeParamsTask.IGetTerminalRealtimeParamsTaskListener() {
            @Override
            public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
                Logger.e(TAG, "APIGetTerminalRealtimeParamsTask onError: " + error.toString());
                // A response for an older task id is ignored; an error for the current one removes
                // the interactive item.
                if (mUpdateInteractiveMenuTaskId != taskInfo.getTaskId()) {
                    Logger.e(TAG, "APIGetTerminalRealtimeParamsTask onSuccess,  invalid task!");
                    return;
                }
                addOrRemoveInteractiveMenu(false);
            }

            @Override
            public void onSuccess(ServerApiTaskInfo taskInfo, TerminalRealtimeParamList result) {
                Logger.d(TAG, "APIGetTerminalRealtimeParamsTask onSuccess: " + result.toString());
                if (mUpdateInteractiveMenuTaskId != taskInfo.getTaskId()) {
                    Logger.e(TAG, "APIGetTerminalRealtimeParamsTask onSuccess,  invalid task!");
                    return;
                }
                TerminalRealtimeParam param = result.getInteractiveMenuParam();
                if (param == null || TextUtils.isEmpty(param.value)) {
                    addOrRemoveInteractiveMenu(false);
                    return;
                }
                mInteractiveHistoryWebUrl = param.value;
                Logger.i(TAG, "add interactive menu, url: " + mInteractiveHistoryWebUrl);
                addOrRemoveInteractiveMenu(true);
            }
        });
    }

    /**
     * The menu is refreshed only when the item set actually changes.
     */
    private void addOrRemoveInteractiveMenu(boolean need) {

        Logger.d(TAG, (need ? "添加" : "删除") + "互动菜单");

        if (need) {
            if (!mMenuView.hasItem(128)) {
                mMenuView.addItemFlag(128);
                Logger.d(TAG, "addOrRemoveInteractiveMenu refreshMenu render is ready? " + mMenuView.isRenderReady());
                mMenuView.refreshView();
            }
        } else {
            if (mMenuView.hasItem(128)) {
                mMenuView.removeItemByFlag(128);
                mMenuView.refreshView();
            }
        }
    }

    /**
     * State 256 selects isCanRequest; any other state, such as the 257 set on player errors and
     * buffer timeouts, selects isCanRetry.
     */
    private boolean isRetryRequest() {
        if (mRetryLogic.state == 256) {
            return mRetryLogic.isCanRequest();
        } else {
            return mRetryLogic.isCanRetry();
        }
    }

    /**
     * Retries at once when allowed and returns whether it did, so callers show an error only when
     * this is false.
     */
    private boolean retryRequest(boolean autoMode, String logInfo) {
        boolean canRetry = this.isRetryRequest();
        if (canRetry) {
            this.doRetry(autoMode, logInfo);
        }

        return canRetry;
    }

    private void doRetry(boolean autoMode, String logInfo) {
        // The CDN category is settled before stopPlayer, because stopping clears
        // mNotifyFirstFrameStart, which chooses between AUTO_RETRY and FIRST_LOAD.
        updateChangeCodeRateCategoryWhenRetry();

        Logger.d(TAG, "start to retry.");
        mRetryLogic.print(logInfo);
        mRetryLogic.addPlayRequestCount();
        // autoMode is passed on as beforePlayAd, so a retry made during the pre-ad pass stays a
        // pre-ad request.
        stopPlayer();
        playVideo(autoMode);
    }

    /**
     * Takes milliseconds and always shows hours: 3 725 000 ms is 3725 s and gives 01:02:05; 125
     * 000 ms gives 00:02:05.
     */
    public String timeToHHMMSSShow(int time) {
        int totalSeconds = time / 1000;
        int curSecond = totalSeconds % 60;
        int curMinute = totalSeconds / 60 % 60;
        int curHour = totalSeconds / 3600;
        mFormatBuilder.setLength(0);
        final String timeStr = curHour > 0 ? mFormatter.format("%02d:%02d:%02d",
                curHour, curMinute, curSecond).toString() :
                mFormatter.format("00:%02d:%02d",
                        curMinute, curSecond).toString();
        return timeStr;

    }

    /**
     * Routes remote keys by priority: an open interactive page takes all but Menu and Back;
     * otherwise an open menu, then the episode list, then the seek bar and title. Up or down with
     * neither open shows the episode list. Left and right reach the seek bar only after the first
     * frame and while no resume notice is flagged. Unlisted key codes return false.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        Logger.d(TAG, "dispatchKeyEvent event: " + event);

        boolean mIntercepted = true;

        if (this.isInteractiveWebShowing() && event.getKeyCode() != KeyEvent.KEYCODE_MENU && event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            Logger.d(TAG, "InteractiveWebView DEAL KEY !");
            mInteractiveWebView.dispatchKeyEvent(event);
            return mIntercepted;
        }

        // Every key down resets the idle counter, so the controls stay up while the user keeps
        // pressing keys.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            mNoOprTick = 0;
            mIsKeyDown = true;

            int keyCode = event.getKeyCode();
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (isInteractiveWebShowing()) {
                        Logger.d(TAG, "InteractiveWebView DEAL BACK KEY DOWN!");
                        mInteractiveWebView.dispatchKeyEvent(event);
                    }
                    break;

                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    // The ad view gets OK first; during a pre-roll video an OK it does not use
                    // sends a buy report and opens the VIP purchase.
                    if (dealOKPressWhenPlayFrontVideoAd(event)) {
                        Logger.d(TAG, "DEAL PLAY FRONT VIDEO AD WHEN ENTER DOWN!");
                        break;
                    }

                    if (!isDealFuncKey()) {
                        Logger.d(TAG, "NOT DEAL ENTER KEY DOWN!");
                        break;
                    }

                    if (mMenuView.getVisibility() == VISIBLE) { // 菜单显示拦截确认键
                        Logger.d(TAG, "MENU DEAL ENTER KEY DOWN!");
                        mIntercepted = mMenuView.dispatchKeyEvent(event);

                    } else if (mSpecialPlayerEpisodeView.isVisible()) {
                        Logger.d(TAG, "EpisodeView DEAL ENTER KEY DOWN!");
                        mIntercepted = mSpecialPlayerEpisodeView.onInputEvent(event);

                    } else {
                        Logger.d(TAG, "SeekBar DEAL ENTER KEY DOWN!");
                        mSeekBar.onInputEvent(event);
                        mTitleView.onInputEvent(event);
                    }
                    break;

                // Up with nothing open shows the episode list and hides the bar and title.
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (!isDealFuncKey()) {
                        Logger.d(TAG, "NOT DEAL UP KEY DOWN!");
                        break;
                    }

                    if (mMenuView.getVisibility() == VISIBLE) { // 菜单显示拦截上键
                        Logger.d(TAG, "MENU DEAL UP KEY DOWN!");
                        mIntercepted = mMenuView.dispatchKeyEvent(event);

                    } else if (mSpecialPlayerEpisodeView.isVisible()) {
                        Logger.d(TAG, "EpisodeView DEAL UP KEY DOWN!");
                        mSpecialPlayerEpisodeView.onInputEvent(event);

                    } else {
                        Logger.d(TAG, "SHOW EpisodeView WHEN UP KEY DOWN!");
                        mSpecialPlayerEpisodeView.setDisplay(true);
                        hideControlBar();
                    }
                    break;

                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (!isDealFuncKey()) {
                        Logger.d(TAG, "NOT DEAL DOWN KEY DOWN!");
                        break;
                    }

                    if (mMenuView.getVisibility() == VISIBLE) { // 菜单显示拦截下键
                        Logger.d(TAG, "MENU DEAL DOWN KEY DOWN!");
                        mIntercepted = mMenuView.dispatchKeyEvent(event);

                    } else if (mSpecialPlayerEpisodeView.isVisible()) {
                        Logger.d(TAG, "EpisodeView DEAL DOWN KEY DOWN!");
                        mIntercepted = mSpecialPlayerEpisodeView.onInputEvent(event);

                    } else {
                        Logger.d(TAG, "SHOW EpisodeView WHEN UP KEY DOWN!");
                        mSpecialPlayerEpisodeView.setDisplay(true);
                        hideControlBar();
                    }
                    break;

                // Left only seeks after the first frame and while the resume notice flag is off;
                // the title view receives the same key as the seek bar.
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (!isDealFuncKey()) {
                        Logger.d(TAG, "NOT DEAL LEFT KEY DOWN!");
                        break;
                    }

                    if (mMenuView.getVisibility() == VISIBLE) { // 菜单显示拦截左键
                        Logger.d(TAG, "MENU DEAL LEFT KEY DOWN!");
                        mIntercepted = mMenuView.dispatchKeyEvent(event);

                    } else if (mSpecialPlayerEpisodeView.isVisible()) {
                        Logger.d(TAG, "EpisodeView DEAL LEFT KEY DOWN!");
                        mIntercepted = mSpecialPlayerEpisodeView.onInputEvent(event);

                    } else if (!mNotifyFirstFrameStart) {
                        Logger.d(TAG, "First Frame not start. SeekBar NOT DEAL LEFT KEY DOWN!");
                        break;

                    } else if (!mNotifyContinuePlay) {
                        Logger.d(TAG, "SeekBar DEAL LEFT KEY DOWN!");
                        mSeekBar.onInputEvent(event);
                        mTitleView.onInputEvent(event);

                    } else {
                        Logger.d(TAG, "NotifyContinuePlay SeekBar NOT DEAL LEFT KEY DOWN!");
                        break;
                    }
                    break;

                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (!isDealFuncKey()) {
                        Logger.d(TAG, "NOT DEAL RIGHT KEY DOWN!");
                        break;
                    }

                    if (mMenuView.getVisibility() == VISIBLE) { // 菜单显示拦截右键
                        Logger.d(TAG, "MENU DEAL RIGHT KEY DOWN!");
                        mIntercepted = mMenuView.dispatchKeyEvent(event);

                    } else if (mSpecialPlayerEpisodeView.isVisible()) {
                        Logger.d(TAG, "EpisodeView DEAL RIGHT KEY DOWN!");
                        mIntercepted = mSpecialPlayerEpisodeView.onInputEvent(event);

                    } else if (!mNotifyFirstFrameStart) {
                        Logger.d(TAG, "First Frame not start. SeekBar NOT DEAL RIGHT KEY DOWN!");
                        break;

                    } else if (!mNotifyContinuePlay) {
                        Logger.d(TAG, "SeekBar DEAL RIGHT KEY DOWN!");
                        mSeekBar.onInputEvent(event);
                        mTitleView.onInputEvent(event);

                    } else {
                        Logger.d(TAG, "NotifyContinuePlay SeekBar NOT DEAL RIGHT KEY DOWN!");
                        break;
                    }
                    break;

                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    if (!isDealFuncKey()) {
                        Logger.d(TAG, "NOT DEAL PLAY_PAUSE KEY DOWN!");
                        break;
                    }

                    if (mMediaPlayerCore.isInPlayState()) {
                        Logger.d(TAG, "SeekBar DEAL PLAY_PAUSE KEY DOWN!");
                        mSeekBar.onInputEvent(event);
                        mTitleView.onInputEvent(event);
                    }
                    break;

                default:
                    mIntercepted = false;
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            // An up whose down was not seen here is returned as handled and does nothing else.
            if (!mIsKeyDown) {
                return mIntercepted;
            }
            mIsKeyDown = false;

            int keyCode = event.getKeyCode();
            switch (keyCode) {
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    if (!isDealFuncKey()) {
                        Logger.d(TAG, "NOT DEAL ENTER KEY UP!");
                        break;
                    }

                    if (mMenuView.getVisibility() == VISIBLE) { // 菜单显示拦截确认键
                        Logger.d(TAG, "MENU DEAL ENTER KEY UP!");
                        mIntercepted = mMenuView.dispatchKeyEvent(event);

                    } else if (mSpecialPlayerEpisodeView.isVisible()) {
                        Logger.d(TAG, "EpisodeView DEAL ENTER KEY UP!");
                        mIntercepted = mSpecialPlayerEpisodeView.onInputEvent(event);

                    } else {
                        Logger.d(TAG, "SeekBar DEAL ENTER KEY UP!");
                        mSeekBar.onInputEvent(event);
                        mTitleView.onInputEvent(event);
                    }
                    break;

                case KeyEvent.KEYCODE_DPAD_UP:
                    if (!isDealFuncKey()) {
                        Logger.d(TAG, "NOT DEAL UP KEY UP!");
                        break;
                    }

                    if (mMenuView.getVisibility() == VISIBLE) { // 菜单显示拦截上键
                        Logger.d(TAG, "MENU DEAL UP KEY UP!");
                        mIntercepted = mMenuView.dispatchKeyEvent(event);

                    } else if (mSpecialPlayerEpisodeView.isVisible()) {
                        Logger.d(TAG, "EpisodeView DEAL UP KEY UP!");
                        mIntercepted = mSpecialPlayerEpisodeView.onInputEvent(event);

                    } else if (mMediaPlayerCore.getPlayState() != 4) {
                        // With the core in state 4 the release leaves the bar as it is; in any
                        // other state it hides the bar.
                        hideControlBar();
                    }
                    break;

                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // Down release is also ignored while the pause ad is shown.
                    if (!isDealFuncKey() || isPlayingPauseAd()) {
                        Logger.d(TAG, "NOT DEAL DOWN KEY UP!");
                        break;
                    }

                    if (mMenuView.getVisibility() == VISIBLE) { // 菜单显示拦截下键
                        Logger.d(TAG, "MENU DEAL DOWN KEY UP!");
                        mIntercepted = mMenuView.dispatchKeyEvent(event);

                    } else if (mSpecialPlayerEpisodeView.isVisible()) {
                        Logger.d(TAG, "EpisodeView DEAL DOWN KEY UP!");
                        mIntercepted = mSpecialPlayerEpisodeView.onInputEvent(event);

                    } else if (mMediaPlayerCore.getPlayState() != 4) {
                        hideControlBar();
                    }
                    break;

                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (!isDealFuncKey()) {
                        Logger.d(TAG, "NOT DEAL LEFT KEY UP!");
                        break;
                    }

                    if (mMenuView.getVisibility() == VISIBLE) { // 菜单显示拦截左键
                        Logger.d(TAG, "MENU DEAL LEFT KEY UP!");
                        mIntercepted = mMenuView.dispatchKeyEvent(event);

                    } else if (mSpecialPlayerEpisodeView.isVisible()) {
                        Logger.d(TAG, "EpisodeView DEAL LEFT KEY UP!");
                        mIntercepted = mSpecialPlayerEpisodeView.onInputEvent(event);

                    } else if (!mNotifyFirstFrameStart) {
                        Logger.d(TAG, "First Frame not start. SeekBar NOT DEAL LEFT KEY UP!");
                        break;
                    } else if (mNotifyContinuePlay) {
                        Logger.d(TAG, "NotifyContinuePlay SeekBar NOT DEAL LEFT KEY UP!");
                        break;

                    } else {
                        Logger.d(TAG, "SeekBar DEAL LEFT KEY UP!");
                        mSeekBar.onInputEvent(event);
                        mTitleView.onInputEvent(event);
                    }
                    break;

                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (!isDealFuncKey()) {
                        Logger.d(TAG, "NOT DEAL RIGHT KEY UP!");
                        break;
                    }

                    if (mMenuView.getVisibility() == VISIBLE) { // 菜单显示拦截右键
                        Logger.d(TAG, "MENU DEAL RIGHT KEY UP!");
                        mIntercepted = mMenuView.dispatchKeyEvent(event);

                    } else if (mSpecialPlayerEpisodeView.isVisible()) {
                        Logger.d(TAG, "EpisodeView DEAL RIGHT KEY UP!");
                        mIntercepted = mSpecialPlayerEpisodeView.onInputEvent(event);

                    } else if (!mNotifyFirstFrameStart) {
                        Logger.d(TAG, "First Frame not start. SeekBar NOT DEAL RIGHT KEY UP!");
                        break;
                    } else if (mNotifyContinuePlay) {
                        Logger.d(TAG, "NotifyContinuePlay SeekBar NOT DEAL RIGHT KEY UP!");
                        break;

                    } else {
                        Logger.d(TAG, "SeekBar DEAL RIGHT KEY UP!");
                        mSeekBar.onInputEvent(event);
                        mTitleView.onInputEvent(event);
                    }
                    break;

                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    if (!isDealFuncKey()) {
                        Logger.d(TAG, "NOT DEAL PLAY_PAUSE KEY UP!");
                        break;
                    }

                    if (mMediaPlayerCore.isInPlayState()) {
                        Logger.d(TAG, "SeekBar DEAL PLAY_PAUSE KEY UP!");
                        mSeekBar.onInputEvent(event);
                        mTitleView.onInputEvent(event);
                    }
                    break;

                // Menu release: with an interactive tip or page shown, it closes the menu and
                // episode list and opens the tip's page; otherwise it toggles the menu when the
                // menu's item flag is non-zero.
                case KeyEvent.KEYCODE_MENU:
                    if (!isDealFuncKey()) {
                        Logger.d(TAG, "NOT DEAL MENU KEY UP!");
                        break;
                    }
                    hideControlBar();

                    if (this.isInteractiveMsgShowing() || isInteractiveWebShowing()) {
                        if (mMenuView.getVisibility() == VISIBLE) {
                            Logger.d(TAG, "HIDE MENU");
                            mMenuView.setVisibility(INVISIBLE);
                        }
                        if (mSpecialPlayerEpisodeView.isVisible()) {
                            Logger.d(TAG, "HIDE EpisodeView");
                            mSpecialPlayerEpisodeView.setDisplay(false);
                        }
                        if (this.isInteractiveMsgShowing()) {
                            this.showInteractiveMsgWeb();
                        }
                    } else if (mMenuView.getItemFlag() != 0) {
                        if (mMenuView.getVisibility() == VISIBLE) {
                            Logger.d(TAG, "HIDE MENU WHEN MENU KEY UP");
                            mMenuView.setVisibility(INVISIBLE);
                        } else {
                            if (mSpecialPlayerEpisodeView.isVisible()) {
                                Logger.d(TAG, "HIDE EpisodeView WHEN MENU KEY UP");
                                mSpecialPlayerEpisodeView.setDisplay(false);
                            }

                            Logger.d(TAG, "SHOW MENU WHEN MENU KEY UP");
                            mMenuView.setVisibility(VISIBLE);
                            mMenuView.bringToFront();
                        }
                    }
                    break;

                // Back release closes the topmost layer, in this order: interactive page, menu,
                // episode list, pause ad, resume notice (restarting from the head), control bar,
                // float ad, and only then returns to half screen.
                case KeyEvent.KEYCODE_BACK:
                    if (this.isInteractiveWebShowing()) {
                        Logger.d(TAG, "mInteractiveWebView DEAL BACK KEY UP!");
                        mInteractiveWebView.dispatchKeyEvent(event);
                    } else if (mMenuView.getVisibility() == VISIBLE) {
                        Logger.d(TAG, "HIDE MENU WHEN BACK KEY UP!");
                        mMenuView.setVisibility(INVISIBLE);
                    } else if (mSpecialPlayerEpisodeView.isVisible()) {
                        Logger.d(TAG, "HIDE EpisodeView WHEN BACK KEY UP!");
                        mSpecialPlayerEpisodeView.setDisplay(false);
                    } else if (isPlayingPauseAd()) {
                        Logger.d(TAG, "HIDE AD VIEW WHEN BACK KEY UP!");
                        hideAdView();
                        hideControlBar();
                        mAdPlayerView.reportPauseAdClose();

                    } else if (mNotifyContinuePlay && mNoticeView.getVisibility() == VISIBLE) {
                        Logger.d(TAG, "PLAY FROM HEAD WHEN BACK KEY UP!");
                        playFromHead();
                        mNotifyContinuePlay = false;
                        hideNotice();
                    } else if (mSeekBar.getVisibility() == VISIBLE) {
                        Logger.d(TAG, "HIDE CONTROL BAR WHEN BACK KEY UP!");
                        hideControlBar();
                    } else {
                        if (isFloatAdViewShow()) {
                            Logger.d(TAG, "CLOSE FLOAT AD WHEN BACK KEY UP!");
                            // notShowFloatAd keeps the float ad from being prepared again until
                            // the item finishes.
                            notShowFloatAd = true;
                            mAdPlayerView.reportCloseFloatAd();
                            closeFloatAd();
                        } else {
                            Logger.d(TAG, "RESTORE SMALL SCREEN WHEN BACK KEY UP!");
                            restoreSmallScreen();
                        }
                    }
                    break;

                default:
                    mIntercepted = false;
            }
        } else {
            // Other actions, such as ACTION_MULTIPLE, fall to the default view dispatch.
            mIntercepted = super.dispatchKeyEvent(event);
        }

        return mIntercepted;
    }

    /**
     * True when the ad view consumes the key, or when a pre-roll video is playing, in which case a
     * buy report goes out and the purchase page opens.
     */
    private boolean dealOKPressWhenPlayFrontVideoAd(KeyEvent event) {
        boolean deal = true;
        if (mAdPlayerView == null) {
            return false;
        } else if (mAdPlayerView.dispatchKeyEvent(event)) {
            return deal;
        } else if (mAdPlayerView.isPlayFrontVideo()) {
            reportBuy(true);
            purchaseVIP();
            return deal;
        } else {
            return false;
        }
    }

    private void purchaseVIP() {
        UIHelper.purchaseVIP(mContext);
    }

    /**
     * Sends a buy report only when the context is a DialogActivity and video info exists; page
     * names come from the activity's current and previous page info.
     */
    private void reportBuy(boolean isAd) {
        if (mContext instanceof DialogActivity) {
            DialogActivity dialogActivity = (DialogActivity) mContext;

            VodPayInfo vodPayInfo = new VodPayInfo();
            VideoIndex curVideoIndex = getCurVideoIndex();
            if (curVideoIndex != null) {
                vodPayInfo.vid = curVideoIndex.id;
                vodPayInfo.ovid = curVideoIndex.import_id;
            }
            if (mCurVideoInfo != null) {
                vodPayInfo.plid = mCurVideoInfo.videoId;
                vodPayInfo.oplid = mCurVideoInfo.import_id;
                vodPayInfo.def = GlobalLogic.getInstance().getQuality();
                vodPayInfo.cid = getReportCid();

                String reportPage = "";
                String fromPage = "";
                if (dialogActivity.curPageInfo != null) {
                    reportPage = dialogActivity.curPageInfo.getPage();
                }
                if (dialogActivity.lastPageInfo != null) {
                    fromPage = dialogActivity.lastPageInfo.getPage();
                }

                PayReportHelper.reportBuy(reportPage, fromPage, vodPayInfo, null, isAd);
            }
        }
    }

    /**
     * The definition label shown comes from the current definition through getVideoQualityValue.
     */
    private void updateTitle(){
        String mainTitle = getVideoName();
        String viceTitle = getVideoViceTitle();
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
        // True only when the response belongs to the current video and episode and its state
        // passes checkPlayInfo; a null state leaves it false without going through the
        // auth-failure path.
        boolean isAuthenticate = false;

        Logger.d(TAG, "videoInfo.import_id: " + mCurVideoInfo.import_id + ", playInfo.import_id: " + playInfoV2.import_id);
        //同一集 需要继续播放
        boolean bIsAuthenticate = false;
        // Import id and token keys are taken from the response before the match check, so even a
        // mismatching response updates them.
        mSpecialCategoryContent.import_id = playInfoV2.import_id;
        updateTokenInfo(playInfoV2.videoKeyList);
        // An empty video_id counts as a match; otherwise both id and episode index must equal the
        // current content's.
        if (TextUtils.isEmpty(playInfoV2.video_id) ||
                (playInfoV2.video_id.equals(mSpecialCategoryContent.video_id) && playInfoV2.index_num == mSpecialCategoryContent.video_index)) {
            // 鉴权结果可用，开始判断返回状态并鉴权是否成功
            if (playInfoV2.state != null) {
                // A non-zero token state, -100 or -101, replaces the server state; both land in
                // checkPlayInfo's default branch and fail auth.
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
        // States 0 and 6 pass and clear mAuthFail; every other value, listed or not, runs
        // onAuthFail.
        boolean isAuth = false;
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
        // Token checks apply only to logged-in users whose response carries a token. Example:
        // expired with state 0 returns 0 and play goes on; expired with state 1 returns -101;
        // kicked always returns -100.
        Logger.d(TAG, "authUserToken userAuthState: " + userAuthState + ", token: " + token);
        if (TextUtils.isEmpty(token) || !GlobalLogic.getInstance().isUserLogined()) {
            // 鉴权结果没有token信息，或者当前用户没有登录时，不做token判断
            return 0;
        }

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

    /**
     * Copies auth keys into the video info. Example: preview 1, asset_type 2, coupon 1 and
     * charge_list 3,5 leave is_trylook 1, coupon_count 1 and mChargeList [3, 5]. Missing keys keep
     * the defaults, and a null list changes nothing beyond clearing the charge list.
     */
    private void updateAuthInfo(List<UserKey> keys) {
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
            // Coupon use is decided from count and asset type after the loop, so the order of keys
            // does not matter.
            isUseCoupon = GlobalLogic.getInstance().isCanUseMovieCoupon(couponCount, assetType);
            Logger.d(TAG, "updateAuthInfo: assetType: " + assetType + ", isUseCoupon: " + isUseCoupon + ", couponCount: " + couponCount + ", preview: " + preview);
            mCurVideoInfo.asset_type = assetType;
            mCurVideoInfo.is_useCoupon = isUseCoupon;
            mCurVideoInfo.coupon_count = couponCount;
            mCurVideoInfo.is_trylook = preview;
        }
    }

    /**
     * Splits comma-separated episode numbers and keeps only values above 0; with a parser that
     * returns the -1 default on bad text, 3,5,x,0 becomes [3, 5].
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
                // The isfree field inside the statistic value must be exactly true for the item to
                // count as free.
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
        // Marks auth as failed, so resumePlay re-authorizes and restoreSmallScreen does not
        // restart playback, and hides every loading layer before the listener shows its own UI.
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

    /**
     * Maps auth states to error reports; -100 and -101, the token states, are not reported as
     * errors.
     */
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
        // Free flag and import id are reset for each response; dealAuthVideo then updates them
        // from the returned keys.
        mIsFree = false; // 默认非免费，在鉴权时统计串中获取

        mImportId = playInfoV2.import_id; // 默认跟进节目id，在鉴权时获取

        // 先鉴权
        if (!dealAuthVideo(playInfoV2)) {
            // 鉴权失败，退出
            hideLoadingPage();
            hidePreLoadingView();

            if (!beforePlayAd) {
                this.reportCDNIF1AccessCMSReturnError(cdnAccessCMSUrl, true);
            }
            return;
        }

        // 鉴权通过后，检查播放地址是否有效，无效则重试、退出
        String videoUrl = playInfoV2.playUrl;
        // A missing URL, or the literal text null, triggers a retry; the user sees error 1003005
        // only when no retry is left.
        if (TextUtils.isEmpty(videoUrl) || "null".equalsIgnoreCase(videoUrl)) {
            // 无效的播放地址
            Logger.e(TAG, "doPlayVideo videoUrl null, debug this!!");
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

        // CMS access is reported as a success only for the real request; the pre-ad pass sends no
        // CDN reports.
        if (!beforePlayAd) {
            this.reportCDNIF1AccessCMSSuccess(cdnAccessCMSUrl, cdnAccessCMSIp);
        }

        // Time nodes and point messages are refreshed on both passes, so seek bar marks are in
        // place before the pre-roll ends.
        updateTimeNode(playInfoV2);

        updateVodInteractiveMsgList(playInfoV2);

        // Pre-ad pass: the pre-roll is requested as paid unless the item is free, together with
        // the preview flag.
        if (beforePlayAd) {
            // 播放片头广告
            playAd(mIsFree ? false : true, isPreview());
        } else {
            // 真正的播放
            Logger.i(TAG, "doPlayVideo start to play: " + videoUrl);

            String cdn = "";
            // The cdn name mgtv is passed only when IsOtherCdn is 0 and videoType is 0; otherwise
            // an empty name is passed.
            if (playInfoV2.IsOtherCdn == 0) {
                if (mCurVideoInfo.videoType == 0) {
                    // IsOtherCdn==0 && videoType==0时，使用mgtv进行location
                    cdn = "mgtv";
                }
            }

            // mIsUseP2p was chosen when the report session opened with code 0.
            playConvert(mIsUseP2p, cdn, videoUrl);
        }
    }

    /**
     * 更新交互消息数据
     *
     * @param result 鉴权返回的播放信息
     */
    private void updateVodInteractiveMsgList(PlayInfoV2 result) {
        // Builds the point-message list from the response, dropping entries newFromVodMsg rejects,
        // and gives each kept message a show flag set to true; with none kept the flag array stays
        // null.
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
            if (size > 0) {
                this.mVodMsgCanShowFlags = new boolean[size];
                setVodMessageCanShow(true);
            }
        }
    }

    private void setVodMessageCanShow(boolean canShow) {
        if (this.mVodMsgCanShowFlags != null) {
            for (int i = 0; i < this.mVodMsgCanShowFlags.length; ++i) {
                this.mVodMsgCanShowFlags[i] = canShow;
            }
        }
    }

    /**
     * Collects nodes from media time nodes and interactive metadata, converting seconds to
     * milliseconds. Type 1 sets the head at its end, type 2 the tail at its begin, type 3 adds a
     * plain mark at its begin; other types are skipped. Example: a type 1 node ending at 95 sets
     * the head to 95 000. A later node of the same type overwrites an earlier one.
     */
    private void updateTimeNode(PlayInfoV2 playInfoV2){
        // 开始处理片头片尾
        mVideoContentHead = -1;
        mVideoContentTail = -1;
        List<MediaTimeNode> timeNodes = new ArrayList<MediaTimeNode>();
        if(playInfoV2.mediaTimeNodeList != null && playInfoV2.mediaTimeNodeList.size() > 0) {
            timeNodes.addAll(playInfoV2.mediaTimeNodeList);
        }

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

        if(timeNodes.size() > 0) {
            List timeNodeData = new ArrayList();
            List timeNodeDesc = new ArrayList();
            long temp = -1;
            int action;
            for (MediaTimeNode timeNode : timeNodes) {
                action = 0;
                temp = -1;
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
            // Positions and actions are parallel lists: action 1 for the head, 2 for the tail, 0
            // for a plain mark.
            mSeekBar.setTimeNodeData(timeNodeData, timeNodeDesc);
        }
    }

    /**
     * 播放地址转换
     * no P2P --> GeneralUtils.getLocationUrl --> LocationObserver
     * P2P --> GeneralUtils.getP2PUrl --> LocationObserver.sendMessage(Message)
     */
    private void playConvert(boolean isUseP2p, String cdn, String videoUrl) {
        // Both paths end in LocationObserver.getResult on the main looper: P2P builds its message
        // here with stream index 0, while the other path lets GeneralUtils resolve the location
        // and call the observer.
        Logger.d(TAG, "playConvert isUseP2p: " + isUseP2p + ", videoUrl: " + videoUrl);
        if (isUseP2p) {
            String url = GeneralUtils.getP2PUrl(mCurVideoInfo.videoId, 0, mCurVideoInfo.definition, videoUrl);
            Message msg = new Message();
            msg.what = 200;
            msg.arg1 = 0;
            msg.obj = url;

            mP2PStartTime = System.currentTimeMillis();

            // An empty P2P URL still goes to the observer, which then falls back to the original
            // address, reported as PT_ORIGINAL.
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
            // The middleware path can return a stream index in arg1, which LocationObserver keeps
            // for speed queries and for closing the stream.
            GeneralUtils.getLocationUrl(mContext, formatPlayUrl(videoUrl), cdn, new LocationObserver(Looper.getMainLooper(), videoUrl));
        }
    }

    /**
     * Switches film URLs to m3u8 when the config allows: a/b.ts becomes a/b.m3u8. replace changes
     * every .ts substring in the URL, not only a suffix.
     */
    private String formatPlayUrl(String playUrl) {
        if (TextUtils.isEmpty(playUrl) || mCurVideoInfo.videoType != 0 || !AppFuncCfg.FUNCTION_VOD_ENABLE_M3U8) {
            return playUrl;
        }
        return playUrl.replace(".ts", ".m3u8");
    }

    /**
     * 播放片头广告
     */
    private void playAd(boolean ispay, boolean ispreview) {
        // Only the pre-ad pass calls this; ad completion later makes the real request through
        // OnAdPlayerListener.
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
        // Shown when the user pauses; hidden again on resume, seek start or Back.
        if (mAdPlayerView != null) {
            mAdPlayerView.setVisibility(VISIBLE);
            mAdPlayerView.showPauseAd();
        }
    }

    /**
     * Both ad checks need the ad container visible plus the inner ad part; isDealFuncKey uses the
     * video check to block control keys during a pre-roll.
     */
    private boolean isPlayingVideoAd() {
        return mAdPlayerView != null && (mAdPlayerView.getVisibility() == VISIBLE) && mAdPlayerView.isAdVideoViewVisible();
    }

    private boolean isPlayingPauseAd() {
        return mAdPlayerView != null && (mAdPlayerView.getVisibility() == VISIBLE) && mAdPlayerView.isAdPauseVisible();
    }

    /**
     * Also hides the pause ad, so every path that resumes or seeks clears it.
     */
    private void hideAdView() {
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
        // Toggles from the core's current state: playing pauses with a pause ad, anything else
        // resumes.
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
     * Pause reports code 4 and sets seek bar status 2; resume reports code 5, sets status 1 and
     * hides the ad view.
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

    /**
     * Adjusts a seek near the end, then seeks or completes. With duration 3 600 000: 3 595 000
     * lies in the last 10 s but before the last 1 s, so it moves to 3 590 000; 3 599 500 becomes
     * the duration and ends the item.
     */
    private void onUserSeekEnd(long pos) {
        // Sets the idle counter just under the limit, so with controls shown it reaches 17 on the
        // third tick and they hide about 1.5 s after the seek unless a key is pressed.
        mNoOprTick = 14;

        long newPos = pos;
        if (pos >= mDuration - 10000 && pos < mDuration - 1000) {
            newPos = mDuration - 10000;
        } else if (pos >= mDuration - 1000) {
            newPos = mDuration;
        }
        Logger.d(TAG, "onUserSeekEnd new seekPos: " + newPos);
        mCurPlayPos = newPos;
        mLastPlayPos = mCurPlayPos;

        // Drag report and buffer start time are set before seeking, so the stall the seek causes
        // is timed from here.
        reportPlayState(6);
        ReportState.setStateStartTime(7);

        if (mCurPlayPos == mDuration) {
            onPlayComplete();
        } else {
            // isDragged marks the following stall as seek-caused (type 3) until a good tick clears
            // it.
            this.isDragged = true;

            mMediaPlayerCore.seekTo((int) (mCurPlayPos));
            mMediaPlayerCore.start();

            // Every point message may show again after a seek, including ones opened before.
            setVodMessageCanShow(true);
        }
    }

    /**
     * 修改屏幕比例
     */
    private void changeScreenRatio(String screenRatio) {
        // Stores the ratio globally and in the menu; an unrecognised value is stored in both but
        // changes no layout.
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
        if (mIsEnableJumpHeadOrTail != enable) {
            mIsEnableJumpHeadOrTail = enable;
            GlobalLogic.getInstance().setJumpVideoContentHeadAndTail(mIsEnableJumpHeadOrTail ? "enable" : "disable");
            // 设置值，记录用户操作
        }
    }

    /**
     * Switching definition replays from the current second: at 125 400 ms the new play starts at
     * 125 s, which onPrepared treats as a resume since it is at least 10 s. No resume notice
     * appears, because mNotifyFirstPlaySuccess survives the stop.
     */
    private void changeMediaQuality(String quality) {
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
        mStartPlayTimeInSeconds = (int) (mCurPlayPos / 1000);
        // replay from pos
        showLoading();
        reportPlayState(8);
        mIsAutoPlay = false;

        mChangeCodeRateCategory = CDNReportHelper.ChangeCodeRateCategory.CHANGE_CODE_RATE;

        mChangeMediaQuality = true;

        ReportInfo.getInstance().updatePlaySrc("I6");

        reportPlayState(0);
        // The stop here saves the position and closes streams after the new definition is set; the
        // new request skips the pre-roll pass.
        stopPlayer();
        playVideo(false);
    }

    /**
     * 切换播放模式，并保存切换后的播放模式
     */
    private void changePlayMode(String playMode) {
        // Stored per special id, so the choice persists for every entry of that special.
        if (!mPlayMode.equals(playMode)) {
            Logger.d(TAG, "changePlayMode: " + playMode);
            mPlayMode = playMode;
            GlobalLogic.getInstance().setSpecialPlayMode(mSpecialId, mPlayMode);
        }
    }

    /**
     * Preview means: previewType is neither 3 nor 4, the server preview flag is 1, and the current
     * episode is in the charge list.
     */
    private boolean isPreview() {
        return !(mSpecialCategoryContent.previewType.equals("3")
                || mSpecialCategoryContent.previewType.equals("4"))
                && (mCurVideoInfo != null && mSpecialCategoryContent != null
                && "1".equals(mCurVideoInfo.is_trylook) && isLocked(mSpecialCategoryContent.video_index));
    }

    /**
     * Runs once the core is ready: schedules the float ad, shows the controls, applies the ratio,
     * records the playback start, then picks the start point from the duration.
     */
    private void onPrepared() {
        prepareFloatAd();//前贴片广告
        showControlBar();
        changeScreenRatio(GlobalLogic.getInstance().getVideoLayoutRatio());

        // 真的需要播放统计了
        ReportState.setStateStartTime(3);
        reportUserBehavior();

        // Duration is in milliseconds; with 0 or less nothing is seeked or started here.
        mDuration = mMediaPlayerCore.getDuration();

        Logger.d(TAG, "onPrepared duration: " + mDuration);

        if (mDuration > 0) {
            // Milliseconds per seek bar unit: a duration of 3 600 000 with a bar maximum of 1000
            // gives 3600 ms per unit.
            mSeekBarStep = (double) mDuration / mSeekBar.getMax();

            mSeekBar.setRightSideTime(timeToHHMMSSShow((int) mDuration));//设置右侧时长
            if (isPreview()) {//试看模式
                Logger.d(TAG, "onPrepared preview\uff0c\u8bbe\u7f6e\u8fdb\u5ea6\u6761\u8bd5\u770b\u767e\u5206\u6bd4");
                // Preview length is a percentage of duration: 10 percent of 5 400 000 ms gives 540
                // s, and the seek bar mark sits at 0.1 of its length.
                double previewTimePercent = (1.0 * GlobalEnv.getInstance().getFreePlayTimePercent()) / 100;
                int previewTimeInSec = getPreviewTime();
                mPreviewTimeDesc = getPreviewTimeDesc(previewTimeInSec);//试看提示时间
                mSeekBar.setPrePlayNode(true, previewTimePercent);//设置进度条上的试看沟

                mNotifyPreview = true;
                // When the preview ends at or before the skipped head, for example 60 s against a
                // 90 s head, playback stops and the listener's preview-complete handling runs at
                // once.
                if (previewTimeInSec <= mVideoContentHead / 1000) {
                    Logger.w(TAG, "\u8bd5\u770b\u65f6\u95f4\u5c0f\u4e8e\u7247\u5934\u6253\u70b9\u65f6\u95f4,\u5f39\u51fa\u4ed8\u8d39\u63d0\u793a\u6846, \u8bd5\u770b\u65f6\u95f4 = " + previewTimeInSec + "s, \u7247\u5934\u65f6\u95f4 = " + mVideoContentHead / 1000 + "s");
                    stopPlayer(); //停止播放器
                    onPreviewComplete();
                    return;
                }

            }
            // Resume needs a start of at least 10 s with more than 10 s still left; otherwise
            // playFromHead runs, skipping the head when enabled.
            mIsContinuePlay = isPlayFromRecord(mStartPlayTimeInSeconds);
            if (mIsContinuePlay) {
                //根据记录播放时间跳播
                int continuePlayTime = mStartPlayTimeInSeconds * 1000;
                Logger.d(TAG, "onPrepared continue to play: " + continuePlayTime);
                playTo(continuePlayTime);
            } else {
                playFromHead();
            }
            InteractiveManager.getInstance().subscribeCommChannel();
        } else {
            Logger.e(TAG, "MediaPlayerAdapter.OnPreparedListener() duration invalid: " + mDuration);
        }
    }

    /**
     * Sends one behavior report per prepare when the config flag is on; the result is only logged.
     */
    private void reportUserBehavior() {
        if (AppFuncCfg.FUNCTION_ENABEL_REPORT_USER_BEHAVIOR) {
            VideoInfo videoInfo = mCurVideoInfo;
            ServerApiManager.i().APIReportUserBehavior(
                    videoInfo.videoType, videoInfo.view_type, videoInfo.videoId,
                    "", "", videoInfo.packageId, videoInfo.categoryId, new ServerApiCallBack<UserAttr>() {
                        @Override
                        public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
                            Logger.i(TAG, "APIReportUserBehavior failed");
                        }

                        @Override
                        public void onSuccess(ServerApiTaskInfo taskInfo, UserAttr result) {
                            if (result != null) {
                                Logger.i(TAG, "APIReportUserBehavior successed" + result);
                            }
                        }
                    });
        }
    }

    /**
     * Starts at 0, or at the head point with a head-skip notice when skipping is on and a head
     * exists.
     */
    private void playFromHead() {
        Logger.d(TAG, "playFromHead..");
        int playPos = 0;
        if (mIsEnableJumpHeadOrTail) {
            if (mVideoContentHead != -1) {
                playPos = (int) (mVideoContentHead);
                mNotifyHeadJump = true;//标记片头跳过提示信息
                Logger.d(TAG, "playFromHead jump head: " + mVideoContentHead);
            }
        }
        playTo(playPos);
    }

    /**
     * Sets both positions to the target, so the buffer check measures movement from the new point
     * and does not count the jump as progress.
     */
    private void playTo(int playPos) {
        Logger.d(TAG, "playTo: " + playPos);
        if (mMediaPlayerCore != null) {
            mMediaPlayerCore.seekTo(playPos);
            mMediaPlayerCore.start();
            mCurPlayPos = playPos;
            mLastPlayPos = playPos;
        }
    }

    /**
     * Marks auth as failed so a return to half screen does not restart playback; the listener
     * receives the preview length in seconds.
     */
    private void onPreviewComplete() {
        Logger.d(TAG, "onPreviewComplete ");
        mAuthFail = true;
        hidePreLoadingView();
        hideLoading();
        showPreviewDialog();
    }

    /**
     * Used for a natural end, a tail skip and a seek to the end; the start second is cleared so
     * the next entry picks its own saved point.
     */
    private void onPlayComplete() {
        Logger.d(TAG, "onPlayComplete");
        reportPlayState(8);
        stopPlayer(); //停止播放
        resetDataWhenComplete();

        mStartPlayTimeInSeconds = 0;
        // The next entry comes from SpecialPlayerDataManeger according to the play mode; null ends
        // playback here.
        checkPlayNext(); //检测是否需要播放下一集
    }

    private void resetDataWhenComplete() {
        clearDataWhenFinish();
        hideAllView();
    }

    private void hideAllView() {
        mMenuView.setVisibility(View.INVISIBLE);
        mPlayStateView.setVisibility(View.INVISIBLE);
        mNoticeView.setVisibility(View.INVISIBLE);
        if (mSpecialPlayerEpisodeView.isVisible())
            mSpecialPlayerEpisodeView.setDisplay(false);
        setInteractiveViewVisible(false);
        setInteractiveWebViewVisible(false);
        hideControlBar();
    }

    /**
     * Per-stop reset of notices, ticks, head and tail, positions, point messages and the seek bar;
     * first-success and buffer counts are kept, and only clearDataWhenFinish resets those.
     */
    private void clearDataWhenStop() {
        mStartPlayTick = false;

        mNotifyPreview = false;
        mNotifyContinuePlay = false;
        mNotifyHeadJump = false;
        mNotifyFirstFrameStart = false;
        mAuthFail = false;

        mNoOprTick = 0;
        mBufferTick = 0;
        mNoticeTick = 0;
        mNoticeContinuePlayTick = 0;
        mNoticePreviewTick = 0;
        mNoticeChangeQualityTick = 0;
        mLiveMsgShowTick = 0;

        mVideoContentHead = -1;
        mVideoContentTail = -1;
        mDuration = 0;

        mLastPlayPos = 0;
        mCurPlayPos = 0;
        mBufferTick = 0;

        //清空互动消息列表
        mVodInteractiveMsgs.clear();
        mCurInteractiveMsg = null;

        //重置控制条相关状态
        mSeekBar.reset();
    }

    //播放结束后清除数据
    private void clearDataWhenFinish() {
        // Item-level reset on top of the stop reset, run when an item ends or a new one starts.
        clearDataWhenStop();
        notShowFloatAd = false;
        mNotifyFirstPlaySuccess = false;
        mBufferCount = 0;
        mChangeCodeRateCategory = CDNReportHelper.ChangeCodeRateCategory.FIRST_LOAD;
        mChangeMediaQuality = false;
    }

    private void checkPlayNext() {
        Logger.d(TAG,"checkPlayNext playMode: "+mPlayMode);
        SpecialCategoryContent next = getNextPlay();
        if (null != next) {
            mIsAutoPlay = true;
            ReportInfo.getInstance().updatePlaySrc("I4");
            start(next);
        } else {
            Logger.d(TAG,"next null.");
        }
    }

    private SpecialCategoryContent getNextPlay() {
        SpecialCategoryContent next = SpecialPlayerDataManeger.getInstance().getNextPlay(mSpecialCategoryContent, mPlayMode);
        return next;
    }

    /**
     * Example for a 3600 s video: 5 gives false, 300 gives true, and 3595 gives false because 3605
     * is not below 3600.
     */
    private boolean isPlayFromRecord(int startPlayTime) {
        return (startPlayTime >= 10 && startPlayTime + 10 < mDuration / 1000);
    }

    /**
     * Runs on every tick; the checks run after mCurPlayPos is read because each one compares
     * against that position.
     */
    public void doTimerTask() {
        if (mMediaPlayerCore != null) {
            refreshCurrentTime();//刷新时间显示
            if (mStartPlayTick) {
                mTimerTick++;
                mCurPlayPos = mMediaPlayerCore.getCurrentPosition();
                checkInBufferState();//检测当前是否在缓冲状态
                checkNoOperation(); //检测控制条是否被隐藏(长时间无操作)
                checkDisplayNotice();//检测提示框是否显示
                checkJumpTail(); //检测是否播放到片尾
                checkInteractiveMsg();//检测互动消息显示
            }
        }
    }

    /**
     * Compares this tick's position with the last good one to find stalls. 4 to 120 stalled ticks
     * (about 2 s to 60 s) show loading and count one buffering episode; past 120 it retries or
     * stops with an error. Movement in state 3 ends the episode and records progress.
     */
    private void checkInBufferState() {
        int playStatus = mMediaPlayerCore.getPlayState();

        if (mCurPlayPos == mLastPlayPos) { //视频停止播放
            // An unchanged position counts as a stall only while the core is playing or preparing
            // and not in state 4; state 4 resets the count and hides loading.
            if (mMediaPlayerCore.isInPlayOrPreparingState() && playStatus != 4) {
                Logger.d(TAG, "checkInBufferState buffer playStatus: " + playStatus + ", bufferTick: " + mBufferTick);
                mBufferTick++;
            } else {//不是缓冲、loading、prepare的其他状态,不计数
                mBufferTick = 0;
                if (playStatus == 4) {
                    hideLoading();
                }
            }

            if (mBufferTick > 3 && mBufferTick <= 120) { //缓冲计数大于3且不超过120,显示loading,不进行重试
                showLoading();
                // Each buffering episode is counted once, on the first tick past 3.
                if (!mIsBuffering){
                    ReportState.setStateStartTime(7);
                    mIsBuffering = true;
                    mBufferCount++;
                    // Only stalls after the first frame and not caused by a seek count toward IF2,
                    // and only the first one in each five-minute window sends an immediate IF2
                    // buffer report.
                    if (isNaturalBuffer()){
                        mBufferPeriodCount++;//产生缓冲告警
                        if (1 == mBufferPeriodCount){//第一次产生卡顿
                            reportCDNIF2Buffer(mBufferPeriodCount,mLastPlayPos);//cdn f2缓冲事件
                        }
                    }
                }

                // Tick 60 of one stall (about 30 s), or a total count that is a multiple of 10,
                // raises the quality-change notice; the count test is true on every tick of that
                // tenth episode.
                if(mBufferTick == 60 || mBufferCount % 10 == 0) {//卡顿计数达到60或卡顿次数为10的倍数
                    mNotifyChangeQuality = true;
                }
                // With a middleware stream, stream info is requested on each stalled tick with
                // code 257, which is MSG_OTTTV_GET_STREAM_INFO, the handler case that runs
                // processGetStreamInfo.
                if (mOTTStreamIndex > 0) {
                    OTTTV.getStreamInfo(mHandler, 257, mOTTStreamIndex);
                }

                if (mTimerTick % 10 == 0) {
                    Logger.d(TAG, "video is buffering.");
                }
            } else if (mBufferTick > 120) {
                Logger.e(TAG, "checkInBufferState buffer timeout! ");
                // Before the first frame the timeout is reported as an IF1 cache failure, after it
                // as IF2 error 303000.
                boolean canRetry = isRetryRequest();
                if(!mNotifyFirstFrameStart) {
                    reportCDNIF1AccessCacheFail(canRetry ? false : true, mPlayUrl);
                }
                else{
                    reportCDNIF2Error("303000",mBufferPeriodCount,mLastPlayPos);//cdn f2上报卡顿超时
                }
                mRetryLogic.state = 257;
                if (canRetry) {
                    doRetry(false, "\u7f13\u51b2\u8d85\u65f6\u91cd\u8bd5");
                    mBufferTick = 0;
                    Logger.d(TAG, "checkInBufferState retry play.");
                } else {//已达最大重试次数，弹出提示框
                    // Stats for the open buffering episode are sent before the player stops and
                    // the error shows.
                    ReportState.setBufferCause(getBufferType());
                    reportPlayQuality(7); //播放质量统计

                    Logger.d(TAG, "checkInBufferState can't retry. stop player and show error.");
                    stopPlayer();
                    showErrorNotice("1003007"); //显示错误提示
                    StringBuilder errormess = new StringBuilder("checkInBufferState \u7f13\u51b2\u5931\u8d25.");
                    if (mTitleView != null) errormess.append(mTitleView.getTitleString());

                    errormess.append("pUrl:").append(mPlayUrl);
                    reportError("1003007", errormess.toString()); //播放错误上报
                }
            }
        } else { //正常播放（position随playProgress一直增加的状态）
            // Only state 3 with movement counts as good playback; movement in any other state just
            // hides loading.
            if (playStatus == 3) {
                if(mIsBuffering){
                    ReportState.setBufferCause(getBufferType());
                    reportPlayQuality(7); //播放质量统计
                    mIsBuffering = false;
                }
                // The first good tick marks success and sends the first-frame reports.
                checkPlaySucceed();
                mBufferTick = 0;
                mLastPlayPos = mCurPlayPos;
                if(isDragged){
                    isDragged = false;
                }
                hidePreLoadingView(); //隐藏预置页面
                checkShouldSavePlayState();
                mSeekBar.refreshProgressByPlay(mCurPlayPos);
            }
            hideLoading();
        }
    }

    /**
     * In half screen a tip still inside its time is hidden; with no tip shown, a live message is
     * tried before point messages.
     */
    private void checkInteractiveMsg() {
        if (isInteractiveMsgShowing()) { //互动消息正在显示
            if (!checkInteractiveMsgShowOver() && mScreenMode == MplayerEx.ScreenMode.HALF_SCREEN)
                //互动消息未结束,半屏状态下隐藏互动提示框
                setInteractiveViewVisible(false);
        } else { //互动消息已隐藏

            if (canShowInteractiveMsg()) {
                if (!checkShowLiveInteractiveMsg()) //看是否显示实时互动消息
                    checkShowVodInteractiveMsg(); //看是否显示打点互动消息
            }
        }
    }

    private boolean canShowInteractiveMsg() {
        return mScreenMode != MplayerEx.ScreenMode.HALF_SCREEN //非半屏状态
                && !mIsPreLoadingPageShow; //无预置广告
    }

    //获取实时互动消息并显示
    private boolean checkShowLiveInteractiveMsg() {
        // Live messages come from InteractiveManager; each call converts whatever message it
        // returns.
        LiveTopicMessageData msgData = InteractiveManager.getInstance().getMessageData();
        if (msgData != null) {
            mCurInteractiveMsg = InteractiveMessage.newFromLiveMsg(msgData);
            if (mCurInteractiveMsg != null) {
                Logger.d(TAG, "\u5f00\u59cb\u663e\u793a\u5b9e\u65f6\u4e92\u52a8\u6d88\u606f: " + mCurInteractiveMsg.title
                        + " \uff0c\u663e\u793a " + mCurInteractiveMsg.showTime + " s");
                return showInteractiveMsg(mCurInteractiveMsg);
            }
        }
        return false;
    }

    //检测互动消息是否应该显示
    private boolean checkShowVodInteractiveMsg() {
        // Shows the first point message whose flag is set and whose window contains the position:
        // begin 60 and end 90 cover 60 000 to 89 999 ms.
        if (mMediaPlayerCore != null) {
            for (int i = 0; i < mVodInteractiveMsgs.size(); i++) {
                if (mVodMsgCanShowFlags.length != mVodInteractiveMsgs.size()) {
                    Logger.e(TAG, "checkShowVodInteractiveMsg index error!");
                } else {
                    InteractiveMessage msg = mVodInteractiveMsgs.get(i);
                    try {
                        if (mVodMsgCanShowFlags[i] //可以显示
                                && msg != null
                                && msg.beginTime * 1000L <= mCurPlayPos
                                && msg.endTime * 1000L > mCurPlayPos) {
                            mCurInteractiveMsg = msg;
                            mCurVodMsgIndex = i;

                            Logger.d(TAG, "\u5f00\u59cb\u663e\u793a\u6253\u70b9\u4e92\u52a8\u6d88\u606f: " +
                                    mCurInteractiveMsg.title
                                    + ", beginTime: " + sec2Str(mCurInteractiveMsg.beginTime)
                                    + ", endTime: " + sec2Str(mCurInteractiveMsg.endTime));
                            return showInteractiveMsg(mCurInteractiveMsg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return false;
    }

    /**
     * Seconds to HH:MM:SS: 3725 gives 01:02:05.
     */
    private String sec2Str(long sec) {
        int secs = (int) (sec % 60);
        int min = (int) (sec / 60);
        int hour = min / 60;
        min = min % 60;
        return String.format("%02d:%02d:%02d", hour, min, secs);
    }

    //显示互动消息提示框
    private boolean showInteractiveMsg(InteractiveMessage msg) {
        boolean ret = true;
        if (msg != null) {
            mInteractiveTipView.setInteractiveMsg(msg);
            setInteractiveViewVisible(true);
            mInteractiveTipView.bringToFront();
        } else {
            ret = false;
        }
        return ret;
    }

    private boolean isInteractiveMsgShowing() {
        return mInteractiveTipView.getVisibility() == View.VISIBLE;
    }

    private boolean isInteractiveWebShowing() {
        return mInteractiveWebView.getVisibility() == View.VISIBLE;
    }

    /**
     * The live-message tick is reset on every call, whether or not the visibility changes.
     */
    private void setInteractiveViewVisible(boolean visible) {
        if (mInteractiveTipView != null) {
            mLiveMsgShowTick = 0;
            boolean oldVisible = isInteractiveMsgShowing();
            if (oldVisible != visible) {
                mInteractiveTipView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                if (visible) {
                    mInteractiveTipView.requestLayout();
                }
            }
        }
    }

    /**
     * The web view takes focus when shown, and dispatchKeyEvent forwards most keys to it while it
     * is visible.
     */
    private void setInteractiveWebViewVisible(boolean visible) {
        if (mInteractiveWebView != null) {
            Logger.d(TAG, "setInteractiveWebViewVisible visible: " + visible);
            if (visible) {
                mInteractiveWebView.setFocusable(true);
                mInteractiveWebView.requestFocus();
                mInteractiveWebView.bringToFront();
            } else {
                mInteractiveWebView.clearFocus();
            }
            mInteractiveWebView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void showInteractiveMsgWeb() {
        if (mCurInteractiveMsg != null) {
            Logger.d(TAG, "showInteractiveMsgWeb");
            mInteractiveWebView.loadInteractiveMsg(mCurInteractiveMsg.webUrl);
            setInteractiveViewVisible(false);
            setInteractiveWebViewVisible(true);

            // A point message opened once is not offered again until a seek sets all flags back to
            // true.
            if (1 == mCurInteractiveMsg.msgType) { //打点互动消息,更新显示状态: 设置为不再显示
                try {
                    mVodMsgCanShowFlags[mCurVodMsgIndex] = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Opens the history page with the messages received so far.
     */
    private void showHistoryInteractiveMsgesWeb() {
        List<InteractiveMessage> msgs = InteractiveManager.getInstance().getInteractiveMsgListRcvd();
        mInteractiveWebView.loadHistoryInteractiveMsges(mInteractiveHistoryWebUrl, msgs);
        setInteractiveWebViewVisible(true);
    }

    /**
     * True when no message is current or its time is up. A live message lasts showTime seconds in
     * ticks: 10 s gives 10000/499 = 20, so it hides on the check after the count reaches 20. A
     * point message ends when the position leaves its window.
     */
    private boolean checkInteractiveMsgShowOver() {
        boolean isOver = true;

        if (mCurInteractiveMsg != null) {
            isOver = false;
            if (mCurInteractiveMsg.msgType == 2) { //实时互动消息
                if (mLiveMsgShowTick++ >= ((mCurInteractiveMsg.showTime * 1000L) / 499)) {
                    Logger.d(TAG, "\u9690\u85cf\u5b9e\u65f6\u4e92\u52a8\u6d88\u606f\uff1a" + mCurInteractiveMsg.title);
                    setInteractiveViewVisible(false);
                    isOver = true;
                }
            } else if (mCurInteractiveMsg.msgType == 1) { //打点互动消息
                if (mCurInteractiveMsg.beginTime * 1000L > mCurPlayPos
                        || mCurInteractiveMsg.endTime * 1000L <= mCurPlayPos) {
                    Logger.d(TAG, "\u9690\u85cf\u6253\u70b9\u4e92\u52a8\u6d88\u606f\uff1a"
                            + mCurInteractiveMsg.title
                            + ", endTime: " + mCurInteractiveMsg.endTime
                            + ", curPlayPos: " + mCurPlayPos);
                    setInteractiveViewVisible(false);
                    isOver = true;
                }
            }
        }

        return isOver;
    }

    // 播放成功回调
    private void checkPlaySucceed() {
        // First-success and resume-notice flags are set once per item; the first-frame reports go
        // out once per URL, since their flag is cleared on every stop.
        if (!mNotifyFirstPlaySuccess) {
            mNotifyFirstPlaySuccess = true;
            mNotifyContinuePlay = mIsContinuePlay; //标记此次播放是否是断点续播
        }
        if (!mNotifyFirstFrameStart) {
            mNotifyFirstFrameStart = true;
            reportPlayQuality(2);  //播放质量统计
            reportPlayState(3); //播放异常统计
            reportCDNIF1AccessCacheSuccess(mPlayUrl);//CDN上报，首缓冲上报访问成功
            startCDNTimerReport();//启动CDN定时上报任务
        }
    }

    /**
     * Speed is shown only while the loading icon is. A result must match the current stream index,
     * succeed and not be a proxy tunnel; 800 kbps then shows as 100 KB/S.
     */
    private void processGetStreamInfo(Message msg) {
        if (!mIsLoadingShow) {
            hideSpeed();
            return;
        }
        GetStreamInfoResult result = null;
        if (msg.obj instanceof GetStreamInfoResult) {
            result = (GetStreamInfoResult) msg.obj;
        }

        if (result == null || result.httpcode != 200 || result.result.ret != 0
                || result.stream == null || result.stream.index != mOTTStreamIndex
                || result.stream.is_proxy_tunnel != 0) {
            Logger.i(TAG, "processGetStreamInfo() error return");
            hideSpeed();
        } else {
            // Where isFactoryCH is true, 1 to 8 kbps is raised to 8, so the display reads at least
            // 1 KB/S.
            if (DeviceInfo.isFactoryCH()) {
                if (result.stream.flow_r_kbps > 0 && result.stream.flow_r_kbps <= 8) {
                    result.stream.flow_r_kbps = 8;
                }
            }

            if (mTimerTick % 10 == 0) {
                Logger.i(TAG, "processGetStreamInfo speed:" + result.stream.flow_r_kbps / 8 + "KB/S");
            }

            String speed = result.stream.flow_r_kbps / 8 + " KB/S";
            showSpeed(speed);
        }
    }


    /**
     * 定时检测是否需要存储播放状态
     */
    private void checkShouldSavePlayState() {
        // Every 120 ticks (about 60 s) the position is saved, checked only on good playback ticks.
        if (mTimerTick % 120 == 0) {
            Logger.d(TAG, "checkShouldSavePlayState");
            savePlayState();
        }
    }

    private void refreshCurrentTime() {
        mTitleView.setCurrentTime();
    }

    /**
     * Saves only films with no previewType; the time comes from getPlayedTime, which gives 0 near
     * the end and for previews.
     */
    public void savePlayState() {
        if (mSpecialCategoryContent != null && mSpecialCategoryContent.video_type == 0
                && TextUtils.isEmpty(mSpecialCategoryContent.previewType)
                ) {
            int playedTime = getPlayedTime();
            String videoName = "";
            if (mCurVideoInfo != null) {
                videoName = mCurVideoInfo.name;
            }
            Logger.d(TAG, "savePlayState, videoId: " + mSpecialCategoryContent.video_id
                    + ", videoIndex: " + mSpecialCategoryContent.video_index
                    + ", playedTime: " + playedTime + ",name: " + videoName);
            CollectListItem collectListItem = new CollectListItem();
            collectListItem.video_id = mSpecialCategoryContent.video_id;
            collectListItem.video_index = mSpecialCategoryContent.video_index;
            collectListItem.played_time = playedTime;
            if (!TextUtils.isEmpty(videoName)) {
                collectListItem.video_name = videoName;
            }
            UserCPLLogic.getInstance().addPlayState(collectListItem);
        }
    }

    /**
     * Builds the preview text with zero parts left out: 3725 gives hour 1, minute 2, second 5 in
     * the Chinese units, and 3600 gives only the hour part.
     */
    private String getPreviewTimeDesc(int previewTime) {
        String time = "";
        int second = previewTime % 60;
        int minute = (previewTime / 60) % 60;
        int hour = previewTime / 60 / 60;
        if (hour > 0) {
            time += hour + "小时";
        }
        if (minute > 0) {
            time += minute + "分";
        }
        if (second > 0) {
            time += second + "秒";
        }
        return time;
    }

    /**
     * 获取试看时长，单位：秒
     */
    private int getPreviewTime() {
        int previewMills = 0;
        if (mDuration > 0) {
            // Truncates to whole seconds; 0 while the duration is unknown.
            double previewPercent = GlobalEnv.getInstance().getFreePlayTimePercent() * 1.0 / 100;
            previewMills = (int) (previewPercent * mDuration / 1000);
        }
        return previewMills;
    }

    private String getContinuePlayNotice() {
        String ret = "自动为您续播 ： " + mCurVideoInfo.name + " 按\"返回\"键从头播放";
        return ret;
    }

    private String getPreviewNotice() {
        String notice = "您可以免费观看该影片前" + mPreviewTimeDesc + "。";
        return notice;
    }

    /**
     * Returns the seconds to save: 0 for previews; with a duration, the last good position unless
     * it is past the tail limit; with neither duration nor position, the value already stored.
     */
    private int getPlayedTime() {

        int playedTime = 0;
        boolean isPreview = isPreview();
        if (isPreview) {
            //如果是试看，则从头播放，不存储时间
        } else if (mDuration > 0) {
            // mDuration is in milliseconds here, as getPreviewTime divides it by 1000 to get
            // seconds. So the default end threshold is 10 s before the end.
            long tailPos = mDuration - CONTINUE_PLAY_LIMIT_TAIL * 1000;
            // Example: duration 3 600 000 and tail 3 480 000 with skipping on give tailPos 3 480
            // 000, so a last position of 3 500 000 saves 0.
            if (mIsEnableJumpHeadOrTail
                    && mVideoContentTail > 0
                    && mVideoContentTail < tailPos) {
                //如果打开了跳过片尾设置，并且片尾位置更靠前，则取片尾位置
                tailPos = mVideoContentTail;
            }
            if (mLastPlayPos > tailPos) {
                //如果最近播放位置超过片尾阈值，则从头播放
                Logger.d(TAG, "超过片尾阈值认为已经播放结束, tailPos: " + tailPos + ", mLastPlayPos: " + mLastPlayPos);
            } else {
                playedTime = (int) (mLastPlayPos / 1000);
            }
        } else if (0 == mLastPlayPos) {
            //时长未知且没有最近播放位置时，从播放记录中取上次保存的值
            playedTime = UserCPLLogic.getInstance().getPlayedTimeInPlayStateList(mSpecialCategoryContent.video_id, mSpecialCategoryContent.video_index);
        }
        Logger.d(TAG, "getPlayedTime for video:" + mSpecialCategoryContent.video_id
                + ", isPreview: " + isPreview
                + ", mLastPlayPos: " + mLastPlayPos + ", mDuration: " + mDuration
                + ", return playedTime: " + playedTime + ", mCurPlayPos: " + mCurPlayPos);
        return playedTime;
    }

    /**
     * 检测播放通知，处理播放器通知
     */
    private void checkDisplayNotice() {
        // Notices wait for the first frame and take turns: quality change, then head skip, each
        // for 5 ticks (about 3 s), then preview or resume for 15 ticks (about 8 s). In half screen
        // they are hidden but still counted, except preview, which shows in any mode.
        if (mNotifyFirstFrameStart) {
            if (mNotifyChangeQuality) {
                mNoticeChangeQualityTick++;
                if (mNoticeChangeQualityTick < 6) {
                    if (mScreenMode == MplayerEx.ScreenMode.FULL_SCREEN) {
                        if (mMenuView.hasItem(4)) {
                            //只有菜单中有清晰度选项时才显示这个提示
                            showNotice("您的网络不给力，按菜单键进行清晰度切换");
                        }
                    } else {
                        hideNotice();
                    }
                    return;
                } else {
                    mNoticeChangeQualityTick = 0;
                    mNotifyChangeQuality = false;
                    hideNotice();
                }
            }
            if (mNotifyHeadJump) {
                mNoticeTick++;
                if (mNoticeTick < 6) {
                    if (mScreenMode == MplayerEx.ScreenMode.FULL_SCREEN) {
                        showNotice("已为您跳过片头");
                    } else {
                        hideNotice();
                    }
                    return;
                } else {
                    hideNotice();
                    mNotifyHeadJump = false;
                    mNoticeTick = 0;
                }
            }

            if (mNotifyPreview) {
                mNoticePreviewTick++;
                if (mNoticePreviewTick < 16) {
                    showNotice(getPreviewNotice());
                } else {
                    hideNotice();
                    mNoticePreviewTick = 0;
                    mNotifyPreview = false;
                }
            } else if (mNotifyContinuePlay) {
                mNoticeContinuePlayTick++;
                if (mNoticeContinuePlayTick < 16) {
                    if (mScreenMode == MplayerEx.ScreenMode.FULL_SCREEN) {
                        showNotice(getContinuePlayNotice());
                    } else {
                        hideNotice();
                    }
                } else {
                    hideNotice();
                    mNotifyContinuePlay = false;
                    mNoticeContinuePlayTick = 0;
                }
            } else {
                hideNotice();
            }
        }
    }

    /**
     * 检测是否跳过片尾
     */
    private void checkJumpTail() {
        // Ends the item when the position is within 2000 ms after the tail: with a tail of 3 480
        // 000 that is 3 480 001 to 3 481 999; a seek past that window keeps playing.
        if (mIsEnableJumpHeadOrTail
                && mVideoContentTail > 0
                && mCurPlayPos > mVideoContentTail
                && mCurPlayPos < (mVideoContentTail + 2000)) {
            Logger.d(TAG, "checkJumpTail() jump to tail, mCurPlayPos: "
                    + mCurPlayPos + ", mVideoContentTail: " + mVideoContentTail);
            //模拟播放结束
            onPlayComplete();
        }
    }

    /**
     * 检测是否需要做隐藏控制栏操作
     */
    private void checkNoOperation() {
        // Counts idle ticks only while a control is visible; past 16 ticks (about 8 s) they are
        // hidden, and a key down resets the count.
        if (hasViewShown()) {
            mNoOprTick++;
        }
        if (mNoOprTick > 16) {
            hideSomeViewsWhenNoOpr();
        }
    }

    private boolean hasViewShown() {
        return mTitleView.getVisibility() == View.VISIBLE
                || mSeekBar.getVisibility() == View.VISIBLE
                || mMenuView.getVisibility() == View.VISIBLE
                || mSpecialPlayerEpisodeView.isVisible();
    }

    private void hideSomeViewsWhenNoOpr() {
        hideControlBar();
        mMenuView.setVisibility(View.INVISIBLE);
        if (mSpecialPlayerEpisodeView.isVisible()) {
            mSpecialPlayerEpisodeView.setDisplay(false);
        }
    }

    /**
     * 检测清晰度
     */
    private void checkMediaQuality() {
        // Definition item 4 appears only with more than one definition and is set to the current
        // one in lower case.
        if (mQualityMap.size() > 1) {
            mMenuView.addItemFlag(4);
            mMenuView.setItemStates(4, mQualityMap);
            mMenuView.setItemState(4, mCurVideoInfo.definition.toLowerCase());
        } else {
            mMenuView.removeItemByFlag(4);
        }
        mMenuView.refreshView();
    }

    private void showControlBar() {
        displayControlBar(true);
    }

    private void hideControlBar() {
        displayControlBar(false);
    }

    /**
     * Half screen never shows the bar and title.
     */
    private void displayControlBar(boolean isShow) {
        if (isShow) {
            if (mScreenMode != MplayerEx.ScreenMode.HALF_SCREEN) {
                mSeekBar.display();
                mTitleView.display();
            } else {
                Logger.d(TAG, "displayControlBar HALF_SCREEN not show!");
                mSeekBar.hide();
                mTitleView.hide();
            }
        } else {
            mSeekBar.hide();
            mTitleView.hide();
        }
    }

    private void showPreviewDialog() {
        if (mPlayerListener != null) {
            mPlayerListener.onPreviewComplete(mSpecialCategoryContent, mCurVideoInfo, getPreviewTime());
        }
    }

    /**
     * 开始播放主视频
     */
    private void onStartPlay(SpecialCategoryContent scc) {
        Logger.d(TAG, "onStartPlay videoId: " + scc.video_id
                + ", videoType: " + scc.video_type
                + ", videoIndex: " + scc.video_index
        );
        // Play mode is loaded before the reset, so the menu shows the special's mode from the
        // start.
        initPlayMode(scc.special_id);
        resetDataWhenComplete();
        showLoadingPage();
        hidePreLoadingView();
        hideLoading();
        if (mAdPlayerView != null) {
            mAdPlayerView.terminate();
        }

        closeFloatAd();

        // The core stays hidden until LocationObserver sets a URL, so the previous item's picture
        // is not shown.
        mMediaPlayerCore.setVisibility(GONE);

        mCurVideoInfo = new VideoInfo();
        mCurVideoInfo.videoId = scc.video_id;
        mCurVideoInfo.videoType = scc.video_type;
        mCurVideoInfo.name = scc.video_name;
        mCurVideoInfo.film_name = scc.video_name;
        mCurVideoInfo.packageId = scc.package_id;
        mCurVideoInfo.categoryId = scc.category_id;
        mCurVideoInfo.definition = GlobalLogic.getInstance().getQuality();
        // is_trylook 3 in the placeholder makes isPreview false and reports istry 3 until auth
        // sets the real value.
        mCurVideoInfo.is_trylook = "3";

        mNotifyFirstPlaySuccess = false;

        // With positions and duration just cleared, getPlayedTime reads the stored record, so this
        // writes the new item's saved time back unchanged.
        savePlayState();
        if (mPlayerListener != null) {
            mPlayerListener.onStartPlay(scc);
        }
    }

    /**
     * The pre-loading page replaces the loading page; its flag blocks control keys and the loading
     * icon until hidden.
     */
    private void showPreLoadingView(String info) {
        Logger.d(TAG, "showPreLoadingView: " + info);
        hideLoadingPage();
        displayPreLoadingView(true, info);
    }

    private void hidePreLoadingView() {
        displayPreLoadingView(false, "");
    }

    private void displayPreLoadingView(boolean show, String info) {
        mIsPreLoadingPageShow = show;
        if (mPlayerListener != null) {
            mPlayerListener.onDisplayPreLoadingView(show, info);
        }
    }

    /**
     * A notice already shown has its text updated in place; hiding also clears the text.
     */
    private void displayNotice(boolean show, String text) {
        if (show) {
            if (mNoticeView.getVisibility() != View.VISIBLE) {
                // 如果不是显示状态，修改为显示状态
                Logger.d(TAG, "displayNotice: " + text);
                mNoticeView.setPlayNotice(text);
                mNoticeView.setVisibility(View.VISIBLE);
                mNoticeView.bringToFront();
            } else {
                mNoticeView.setPlayNotice(text);
            }
        } else {
            if (mNoticeView.getVisibility() == View.VISIBLE) {
                Logger.d(TAG, "hideNotice");
                mNoticeView.setPlayNotice(text);
                mNoticeView.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void showNotice(String text) {
        displayNotice(true, text);
    }

    private void hideNotice() {
        displayNotice(false, "");
    }

    private void displayLoadingPage(boolean show) {
        mIsLoadingPageShow = show;
        if (mPlayerListener != null) {
            mPlayerListener.onDisplayLoadingPage(show);
        }
    }

    private void showLoadingPage() {
        displayLoadingPage(true);
    }

    private void hideLoadingPage() {
        displayLoadingPage(false);
    }

    private void displayLoading(boolean show) {
        mIsLoadingShow = show;
        if (mPlayerListener != null) {
            mPlayerListener.onDisplayLoading(show);
        }
    }

    /**
     * The loading icon stays off while any other layer is up.
     */
    private void showLoading() {
        if (notShowLoading()) {
            hideLoading();
        } else {
            displayLoading(true);
        }
    }

    private boolean notShowLoading() {
        //如果需要显示loading，则检测其他页面是否显示
        if (mPlayStateView.getVisibility() == View.VISIBLE) {
            Logger.w(TAG, "PlayStateView is visible, not show loading");
            return true;
        }
        if (mMenuView.getVisibility() == View.VISIBLE) {
            Logger.w(TAG, "Menu is visible, not show loading.");
            return true;
        }
        if (mSpecialPlayerEpisodeView.isVisible()) {
            Logger.w(TAG, "EpisodeView is visible, not show loading.");
            return true;
        }
        if (mIsPreLoadingPageShow) {
            Logger.d(TAG, "PreLoadingView is visible, not show loading.");
            return true;
        }
        if (mIsLoadingPageShow) {
            Logger.d(TAG, "LoadingPage is visible, not show loading.");
            return true;
        }
        return false;
    }

    private void hideLoading() {
        displayLoading(false);
        hideSpeed();
    }

    private void displaySpeed(boolean show, String speed) {
        if (mPlayerListener != null) {
            mPlayerListener.onDisplaySpeed(show, speed);
        }
    }

    private void showSpeed(String text) {
        displaySpeed(true, text);
    }

    private void hideSpeed() {
        displaySpeed(false, "");
    }

    /**
     * Also stops playback, so stop-time saving and reports run and the tick checks halt.
     */
    private void showErrorNotice(String errorCode) {
        Logger.e(TAG, "showErrorNotice: " + errorCode);
        hideLoading();
        hidePreLoadingView();
        hideLoadingPage();
        stopPlayer();
        if (mPlayerListener != null) {
            mPlayerListener.onDisplayError(true, errorCode);
        }
    }

    /**
     * Hides the controls, asks the parent MplayerEx to go to half screen, and restarts playback
     * from state 4 unless auth failed.
     */
    private void restoreSmallScreen() {
        hideSomeViewsWhenNoOpr();
        ViewParent parent = getParent();
        if (parent instanceof MplayerEx) {
            MplayerEx mplayerView = (MplayerEx) parent;
            mplayerView.setHalfScreen();
        }
        if (mMediaPlayerCore.getPlayState() == 4
                && !mAuthFail) {
            //鉴权未失败时才重新播放
            startVideo();
        }
    }

    /**
     * Stops the tick thread and drops every pending handler message and runnable, including
     * heartbeats, CDN timers and float-ad steps.
     */
    public void onDestroy() {
        if (mAdPlayerView != null) {
            mAdPlayerView.terminate();
        }
        closeFloatAd();
        FloatAdHelper.getInstance().destroy();
        InteractiveManager.getInstance().unSubScribeChannel();
        stopPlayTimer();
        if (mHandler != null) {
            Logger.d(TAG, "remove callbacks");
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Control keys are ignored while a loading page or pre-roll video is shown.
     */
    private boolean isDealFuncKey() {
        return !mIsPreLoadingPageShow && !mIsLoadingPageShow && !isPlayingVideoAd();
    }

    /**
     * previewType 3 or 4 takes episode ids from the content entry; other entries take them from
     * the current episode, or blanks. Playlist ids come from video info, else from the content,
     * else blanks.
     */
    private void buildPublicVideoJson(ReportJSONObject column) throws JSONException {
        if (column != null) {
            if (null != mSpecialCategoryContent) {
                if(mSpecialCategoryContent.previewType.equals("3")||mSpecialCategoryContent.previewType.equals("4")){
                    column.put("vid", mSpecialCategoryContent.videoIndexId);
                    column.put("ovid", mSpecialCategoryContent.videoIndexImportId);
                    column.put("sovid", mSpecialCategoryContent.videoIndexSerialId);
                }else{
                    VideoIndex videoIndex = getCurVideoIndex();
                    if (videoIndex != null) {
                        column.put("vid", videoIndex.id);
                        column.put("ovid", videoIndex.import_id);
                        column.put("sovid", videoIndex.serial_id);
                    } else {
                        column.put("vid", "");
                        column.put("ovid", "");
                        column.put("sovid", "");
                    }
                }

            }
            if (null != mCurVideoInfo) {
                column.put("plid", mCurVideoInfo.videoId);
                column.put("oplid", mCurVideoInfo.import_id);
                column.put("soplid", mCurVideoInfo.serial_id);
            } else if (null != mSpecialCategoryContent) {
                column.put("plid", mSpecialCategoryContent.video_id);
                column.put("oplid", mSpecialCategoryContent.import_id);
                column.put("soplid", "");
            } else {
                column.put("plid", "");
                column.put("oplid", "");
                column.put("soplid", "");
            }

        }
    }

    /**
     * 获取当前播放的分集
     */
    private VideoIndex getCurVideoIndex() {
        // Matches video_index against each episode's index field; null when the list is missing or
        // nothing matches.
        if (mSpecialCategoryContent != null && mCurVideoInfo != null) {
            List<VideoIndex> list = mCurVideoInfo.indexList;
            if (list != null) {
                for (VideoIndex item : list) {
                    if (item.index == mSpecialCategoryContent.video_index) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Common play-state fields: code 0 sends an empty url, others the encoded ReportState.url. cf
     * follows previewType (3 gives 3, 4 gives 2) or else video type (3 gives 3, 4 gives 2, others
     * 1). Any exception is logged and the partly filled object is still used.
     */
    private void buildPlayStateJson(ReportJSONObject column, int type) {
        try {
            if (null != column) {
                column.put("act", ReportState.getReportStateDsc(type));
                column.put("bid", "3.1.1");
                column.put("suuid", MplayerV2.suuid);
                buildPublicVideoJson(column);
                column.put("cid", getReportCid());
                column.put("pt", 0);
                column.put("tpt", "");
                column.put("ap", mIsAutoPlay ? "1" : "0");
                column.put("vts", mDuration / 1000);
                column.put("ref", getReportRef());
                if (type == 0) {
                    column.put("url", "");
                } else {
                    column.put("url", URLEncoder.encode(ReportState.url, "UTF-8"));
                }
                column.put("purl", URLEncoder.encode(mPlayUrl, "UTF-8"));
                column.put("pay", mIsFree ? 0 : 1);
                if (mCurVideoInfo != null) {
                    column.put("def", mCurVideoInfo.definition);
                    // istry is 3 when is_trylook is empty or 3, otherwise 1 or 0 from isPreview.
                    if (TextUtils.isEmpty(mCurVideoInfo.is_trylook)) {
                        column.put("istry", "3");
                    } else if (mCurVideoInfo.is_trylook.equals("3")) {
                        column.put("istry", "3");
                    } else {
                        column.put("istry", isPreview() ? "1" : "0");
                    }
                } else {
                    column.put("def", GlobalLogic.getInstance().getQuality());
                    column.put("istry", "3");
                }
                column.put("pagename", getCurPageName());
                column.put("playsrc", ReportInfo.getInstance().getPlaySrc());
                column.put("idx", "");
                int reportVideoType = 0;
                if (mCurVideoInfo != null) {
                    reportVideoType = mCurVideoInfo.videoType;
                } else if (mSpecialCategoryContent != null) {
                    reportVideoType = mSpecialCategoryContent.video_type;
                } else {
                    Logger.w(TAG, "can't locate video type.");
                }
                int cf = 1;
                if (!TextUtils.isEmpty(getPreviewType())) {
                    if (getPreviewType().equals("3")) {
                        cf = 3;
                    } else if (getPreviewType().equals("4")) {
                        cf = 2;
                    }
                } else {
                    switch (reportVideoType) {
                        case 3:
                            cf = 3;
                            break;
                        case 4:
                            cf = 2;
                            break;
                        default:
                            cf = 1;
                            break;
                    }
                }
                column.put("cf", cf);
            }
        } catch (Exception e) {
            Logger.w("ReportService", "json exception!", e);
        }
    }


    /**
     * Opens a report session: new suuid, a fresh P2P choice, reset retries and gates, cleared play
     * URL and counters, cleared state start times and dialog text.
     */
    private void initReportParams() {
        MplayerV2.suuid = UUID.randomUUID().toString();
        mIsUseP2p = GeneralUtils.isCanUseP2P();
        mRetryLogic.initRetryParams();

        ReportState.isp2p = mIsUseP2p ? 1 : 0;

        mRetryLogic.initRetryParams();
        isAllowGflow = true;

        isAllowLoad = true;
        isAllowStop = true;
        isAllowQplay = true;
        isAllowPlay = true;

        mPlayUrl = "";
        mDragCount = -1;
        heartbeatCount = -1;
        ReportState.clearBufferCount();
        ReportState.clearStateStartTime(7);
        ReportState.clearStateStartTime(3);
        ReportState.clearStateStartTime(2);
        ReportState.clearStateStartTime(6);
        clearDialogMessage();

    }

    /**
     * Code 0 always passes and resets the session; 3, 8, 2, 10 and 9 pass once per session; every
     * other code always passes.
     */
    private boolean isAllowReport(int playState) {
        if (playState == 0) {
            initReportParams();
        } else if (playState == 3) {
            return isAllowPlay;
        } else if (playState == 8) {
            return isAllowStop;
        } else if (playState == 2) {
            return isAllowLoad;
        } else if (playState == 10) {
            return isAllowGflow;
        } else if (playState == 9) {
            return isAllowQplay;
        }
        return true;
    }

    /**
     * Builds and sends one play-state report. Code 3 also starts heartbeats. Code 8 carries
     * seconds since play started and a playsrc such as 2-1: request_times, then getSvipCount (0
     * before first success), plus any dialog text after a bar.
     */
    public void reportPlayState(int playState) {
        if (!isAllowReport(playState)) {
            Logger.i(TAG, "reportPlayState:" + ReportState.getReportStateDsc(playState) + " return");
            return;
        }
        ReportMessage rm = new ReportMessage();
        ReportJSONObject privateColumn = new ReportJSONObject();
        // P2P time is seconds since P2P started, or 0 without P2P.
        long stayTime = getP2PTime();
        try {
            buildPlayStateJson(privateColumn, playState);
            switch (playState) {
                case 0:
                    privateColumn.put("idx", "");
                    privateColumn.put("ct", "0");
                    privateColumn.put("td", "");
                    privateColumn.put("purl", "");
                    privateColumn.put("ext1", "");
                    privateColumn.put("pay", "");
                    break;
                case 3: {
                    isAllowPlay = false;
                    startHeartBeatReport();
                    privateColumn.put("idx", "");
                    privateColumn.put("ct", mCurPlayPos / 1000);
                    privateColumn.put("td", "");
                    String ext1 = ReportState.getP2PReportData(3, stayTime);
                    privateColumn.put("ext1", ext1);
                    break;
                }
                case 4: {
                    privateColumn.put("ct", mCurPlayPos / 1000);
                    privateColumn.put("idx", "");
                    privateColumn.put("td", "");
                    String ext1 = ReportState.getP2PReportData(4, stayTime);
                    privateColumn.put("ext1", ext1);
                    break;
                }
                case 5: {
                    privateColumn.put("ct", mCurPlayPos / 1000);
                    privateColumn.put("idx", "");
                    privateColumn.put("td", "");
                    String ext1 = ReportState.getP2PReportData(5, stayTime);
                    privateColumn.put("ext1", ext1);
                    break;
                }

                case 8: {
                    isAllowStop = false;
                    privateColumn.put("ct", mCurPlayPos / 1000);
                    privateColumn.put("idx", "");
                    if (ReportState.getStateStartTime(3) == null) {
                        privateColumn.put("td", "0");
                    } else {
                        privateColumn.put("td", (System.nanoTime() - ReportState.getStateStartTime(3)) / 1000000000);
                    }
                    String ext1 = ReportState.getP2PReportData(8, stayTime);
                    privateColumn.put("ext1", ext1);
                    String playsrc;
                    if (!TextUtils.isEmpty(mPlayUrl)) {
                        playsrc = "" + mRetryLogic.request_times + "-";
                    } else {
                        playsrc = "0-";
                    }
                    if (mNotifyFirstPlaySuccess)
                        playsrc += mRetryLogic.getSvipCount();
                    else
                        playsrc += "0";
                    if (!TextUtils.isEmpty(getDialogMessage())) {
                        playsrc += "|" + getDialogMessage();
                    }
                    privateColumn.put("playsrc", playsrc);
                    Logger.i(TAG, "reportPlayState: playsrc=" + playsrc);
                    break;
                }
                case 6: {
                    // Seek report: idx counts drags from 0, ct and et are start and end seconds,
                    // td is seconds since the seek began.
                    privateColumn.put("idx", ++mDragCount);
                    privateColumn.put("ct", mSeekStartPos / 1000);
                    privateColumn.put("et", mCurPlayPos / 1000);
                    privateColumn.put("td", ((System.nanoTime() - ReportState.getStateStartTime(playState)) / 1000000000));
                    String ext1 = ReportState.getP2PReportData(6, stayTime);
                    privateColumn.put("ext1", ext1);
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            Logger.w("ReportService", "json exception!", e);
        }
        Logger.d(TAG, "reportPlayState: " + ReportState.getReportStateDsc(playState));
        rm.mExtData = new Column().buildJsonData(privateColumn);
        rm.setDesc("播放器(" + ReportState.getReportStateDsc(playState) + ")事件上报");
        rm.setReportUrl(webUrlBuilder.getReportUrl());
        MessageHandler.instance().doNotify(rm);
    }

    /**
     * Play-quality reports: 10 when the URL is ready, which also starts the clock for 2; 2 at
     * first frame with the seconds in between; 7 when buffering ends or times out; 9 for the real
     * play request.
     */
    private void reportPlayQuality(int playState) {
        if (!isAllowReport(playState)) {
            Logger.i(TAG, "reportPlayQuality:" + ReportState.getReportStateDsc(playState) + " return");
            return;
        }
        ReportMessage rm = new ReportMessage();
        ReportJSONObject privateColumn = new ReportJSONObject();
        long stayTime = getP2PTime();
        try {
            privateColumn.put("act", ReportState.getReportStateDsc(playState));
            privateColumn.put("bid", "3.1.6");
            privateColumn.put("idx", "");
            privateColumn.put("pt", 0);
            privateColumn.put("tpt", "");
            privateColumn.put("lcid", "");
            privateColumn.put("sourceid", "");
            privateColumn.put("streamid", "");
            privateColumn.put("liveid", "");
            privateColumn.put("ln", "");
            privateColumn.put("td", "");
            privateColumn.put("url", URLEncoder.encode(ReportState.url, "UTF-8"));
            privateColumn.put("purl", URLEncoder.encode(mPlayUrl, "UTF-8"));
            privateColumn.put("pagename", getCurPageName());
            switch (playState) {
                case 2: {
                    isAllowLoad = false;
                    long time = (System.nanoTime() - ReportState.getStateStartTime(playState) - 499) / 1000000000;
                    privateColumn.put("td", time);
                    String ext1 = ReportState.getP2PReportData(2, stayTime);
                    privateColumn.put("ext1", ext1);
                    break;
                }
                case 7: {
                    privateColumn.put("idx", ReportState.getBufferCountAndIncrement());
                    privateColumn.put("td", ((System.nanoTime() - ReportState.getStateStartTime(playState)) / 1000000000));
                    privateColumn.put("bftype", ReportState.getBufferCause());
                    String ext1 = ReportState.getP2PReportData(7, stayTime);
                    privateColumn.put("ext1", ext1);
                    break;
                }
                case 10: {
                    isAllowGflow = false;
                    ReportState.setStateStartTime(2);
                    String ext1 = ReportState.getP2PReportData(10, stayTime);
                    privateColumn.put("ext1", ext1);
                    break;
                }
                case 9:
                    isAllowQplay = false;
                    privateColumn.put("purl", "");
                    privateColumn.put("ext1", "");
                    break;
                default:
                    break;
            }

            privateColumn.put("suuid", MplayerV2.suuid);
            buildPublicVideoJson(privateColumn);
        } catch (Exception e) {
            Logger.w("ReportService", "json exception!", e);
        }
        Logger.d(TAG, "reportPlayQuality: " + ReportState.getReportStateDsc(playState));
        rm.mExtData = new Column().buildJsonData(privateColumn);
        rm.setDesc("播放器(" + ReportState.getReportStateDsc(playState) + ")事件上报");
        rm.setReportUrl(webUrlBuilder.getReportUrl());
        MessageHandler.instance().doNotify(rm);
    }

    /**
     * Creates the heartbeat runnable once and posts it at once; it re-posts itself every 300 s
     * until stopHeartBeatReport removes it.
     */
    private void startHeartBeatReport() {
        if (mHeartRunable == null) {
            Logger.d(TAG, "startHeartBeatReport");
            mHeartbeatJson = new ReportJSONObject();
            mHeartRunable = new Runnable() {
                @Override
                public void run() {
                    ReportMessage rm = new ReportMessage();
                    buildPlayStateJson(mHeartbeatJson, -1);
                    try {
                        mHeartbeatJson.put("act", "heartbeat");
                        mHeartbeatJson.put("ct", mCurPlayPos / 1000);
                        mHeartbeatJson.put("idx", ++heartbeatCount);
                        String ext1 = ReportState.getP2PReportData(11, getP2PTime());
                        mHeartbeatJson.put("ext1", ext1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    rm.mExtData = new Column().buildJsonData(mHeartbeatJson);
                    rm.setDesc("播放器心跳上报(间隔300s)");
                    rm.setReportUrl(webUrlBuilder.getReportUrl());
                    MessageHandler.instance().doNotify(rm);
                    if (mHandler != null) {
                        mHandler.postDelayed(this, 300 * 1000);
                    }
                }
            };
        }
        if (mHandler != null && needReportHeartbeat) {
            mHandler.post(mHeartRunable);
            needReportHeartbeat = false;
        }
    }

    /**
     * Removing and nulling the runnable lets the next code-3 report create and post a fresh one.
     */
    private void stopHeartBeatReport() {
        if (mHeartRunable != null) {
            Logger.d(TAG, "stopHeartBeatReport");
            if (mHandler != null) {
                mHandler.removeCallbacks(mHeartRunable);
            }
            mHeartRunable = null;
            needReportHeartbeat = true;
        }
    }

    private long getP2PTime() {
        if (mP2PStartTime > 0) {
            return (System.currentTimeMillis() - mP2PStartTime) / 1000;
        }
        return 0;
    }

    /**
     * The activity's cid wins when set; otherwise the package id of the current video.
     */
    private String getReportCid() {
        Logger.i(TAG, " getReportCid=" + mCurVideoInfo.packageId);
        if (TextUtils.isEmpty(SpecialPlayerActivity.cid)) {
            return mCurVideoInfo.packageId;
        }
        return SpecialPlayerActivity.cid;
    }

    private String getReportRef() {
        return SpecialPlayerActivity.ref;
    }

    private String getCurPageName() {
        return (mScreenMode == MplayerEx.ScreenMode.FULL_SCREEN) ? "MH_F" : "MH";
    }

    /**
     * The context must be a SpecialPlayerActivity here, as it is cast without a check.
     */
    private String getDialogMessage() {
        if (mContext != null) {
            return ((SpecialPlayerActivity) mContext).getDialogMessage();
        }
        return "";
    }

    private void clearDialogMessage() {
        if (mContext != null) {
            ((SpecialPlayerActivity) mContext).clearDialogMessage();
        }
    }

    private void reportError(String errorCode, String errorMsg) {
        reportError(errorCode, errorMsg, null, null);
    }

    /**
     * Joins the text, request URL and server error into one message, then starts an
     * ApplicationException with no dialog.
     */
    private void reportError(String errorCode, String errorMsg, ServerApiTaskInfo task, ServerApiCommonError serverApiError) {
        ApplicationException applicationException = new ApplicationException(mContext, errorCode);
        String serverCode = "";
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(errorMsg)) {
            sb.append(errorMsg);
        }
        if (task != null) {
            String url = task.getHttpRequestUrl();
            if (!TextUtils.isEmpty(url)) {
                sb.append(", request url: ");
                sb.append(url);
            }
        }
        if (serverApiError != null) {
            serverCode = serverApiError.getHttpCode() + "";
            sb.append(", error: ");
            sb.append(serverApiError.toString());
        }

        errorMsg = sb.toString();
        ErrorColumn errorColumn = getVideoInfoForErrReport(errorCode, errorMsg, serverCode);
        applicationException.setErrorColumn(errorColumn);
        applicationException.setCurPageName(getCurPageName());
        applicationException.setIsLiveReport(false);
        applicationException.setShowDialog(false);
        applicationException.start();
    }

    /**
     * Adds video ids only when content exists; an exception while adding them is logged and the
     * partly built column is still returned.
     */
    private ErrorColumn getVideoInfoForErrReport(String errorCode, String errorMess, String serverCode) {
        ErrorColumn.Builder builder = new ErrorColumn.Builder(
                errorCode, errorMess);
        builder.addServerCode(serverCode);
        if (mSpecialCategoryContent == null) {
            return builder.build();
        }
        try {
            VideoInfo videoInfo = mCurVideoInfo;
            if (videoInfo != null) {
                builder.addPlayType(0);
                builder.addTpt(-1);
                if (videoInfo.indexList != null && videoInfo.indexList.size() > 0) {
                    VideoIndex videoIndex = null;
                    for (VideoIndex index : videoInfo.indexList) {
                        if (index.index == mSpecialCategoryContent.video_index) {
                            videoIndex = index;
                            break;
                        }
                    }
                    if (videoIndex != null) {
                        builder.addVid(videoIndex.id);
                        builder.addOvid(videoIndex.import_id);
                        builder.addSovid(videoIndex.serial_id);
                    }
                }
                builder.addPlid(videoInfo.videoId);
                builder.addOplid(videoInfo.import_id);
                builder.addSoplid(videoInfo.serial_id);
                builder.addLcid("");
                builder.addSourceid(videoInfo.import_id);
                builder.addStreamid("");
                builder.addLn(videoInfo.name);
                builder.addLiveid("");
            }
        } catch (Exception e) {
            Logger.w("ReportService", "unexpected exception: " + e, e);
        }
        return builder.build();

    }

    /**
     * IF1 CMS helpers: success passes the host, a bad return uses 104000, and failures pass the
     * code derived from the server error.
     */
    private void reportCDNIF1AccessCMSSuccess(String cdnId, String addr) {
        reportCDNIF1AccessCMS(true, true, cdnId, addr, null);
    }

    private void reportCDNIF1AccessCMSReturnError(String cdnId, boolean finalInvoke) {
        reportCDNIF1AccessCMS(true, finalInvoke, cdnId, null, "104000");
    }

    private void reportCDNIF1AccessCMSFail(boolean finalInvoke, String cdnId, String addr, String errCode) {
        reportCDNIF1AccessCMS(false, finalInvoke, cdnId, addr, errCode);
    }


    private void reportCDNIF1AccessCMS(boolean isAccessCms, boolean finalInvoke, String cdnId, String addr,
                                       String errCode) {
        CDNReportHelper.reportIF1("IF1访问CMS上报", isAccessCms, finalInvoke,
                CDNReportHelper.PlayStep.ACCESS_CMS_ADSERVER,
                cdnId, addr, getChangeCodeRateCategory(), getQuality(), CDNReportHelper.PlayType.VOD, proxyType, errCode);
    }

    private void updateChangeCodeRateCategoryWhenRetry() {
        if (mNotifyFirstFrameStart) {
            mChangeCodeRateCategory = CDNReportHelper.ChangeCodeRateCategory.AUTO_RETRY;
        } else if (!mChangeMediaQuality) {
            mChangeCodeRateCategory = CDNReportHelper.ChangeCodeRateCategory.FIRST_LOAD;
        }
    }

    private void resetProxyType() {
        proxyType = CDNReportHelper.ProxyType.PT_UNKNOWN;
    }

    private CDNReportHelper.ChangeCodeRateCategory getChangeCodeRateCategory() {
        return mChangeCodeRateCategory;
    }

    private CDNReportHelper.Quality getQuality() {
        String mediaQuality = "";
        if (mCurVideoInfo != null) {
            mediaQuality = mCurVideoInfo.definition;
        }
        return CDNReportHelper.qualityFromString(mediaQuality);
    }

    private String getCDNErrorCode(ServerApiCommonError error) {
        return ReportUtil.parseCDNErrorCode(error);
    }

    /**
     * A cache success is always final; a failure is final only when the caller says so.
     */
    private void reportCDNIF1AccessCache(boolean isAccessCache, boolean finalInvoke, String cdnId, String errCode) {
        CDNReportHelper.reportIF1("IF1访问Cache上报", isAccessCache, isAccessCache ? true : finalInvoke, CDNReportHelper.PlayStep.ACCESS_CACHE, cdnId,
                null, getChangeCodeRateCategory(), getQuality(), CDNReportHelper.PlayType.VOD, proxyType, errCode);
    }

    private void reportCDNIF1AccessCacheSuccess(String cdnId) {
        reportCDNIF1AccessCache(true, true, cdnId, null);
    }

    private void reportCDNIF1AccessCacheFail(boolean finalInvoke, String cdnId) {
        reportCDNIF1AccessCache(false, finalInvoke, cdnId, "302000");
    }

    private boolean isNaturalBuffer() {
        return getBufferType() == 2;
    }

    /**
     * 1 before the first frame, 3 after a seek, 2 otherwise; only 2 counts as a natural stall.
     */
    private int getBufferType() {
        if (!mNotifyFirstFrameStart) {
            // 1为首次缓存
            return 1;
        }
        if (isDragged) {
            return 3;
        }
        return 2;
    }

    private void reportCDNIF2Buffer(int peroidNum, long timeStamp) {
        CDNReportHelper.reportIF2("IF2卡顿时上报", peroidNum, CDNReportIF2Builder.ReportType.BUFFER_REPORT, mPlayUrl, CDNReportHelper.PlayType.VOD, proxyType,
                timeStamp, getQuality(), null);
    }

    private void reportCDNIF2Timer(int peroidNum) {
        Logger.d(TAG, "reportCDNIF2Timer bufferCountPeriod: " + peroidNum + ", playUrl: " + mPlayUrl);
        CDNReportHelper.reportIF2("IF2定时上报", peroidNum, CDNReportIF2Builder.ReportType.TIMER_REPORT, mPlayUrl, CDNReportHelper.PlayType.VOD, proxyType, -1, getQuality(), null);
    }

    private void reportCDNIF2Error(String errorCode, int bufferCount, long playProgress) {
        // After an error report no complete report is sent for this URL.
        mCanReportCDNComplete = false;
        CDNReportHelper.reportIF2("IF2错误即时上报", bufferCount, CDNReportIF2Builder.ReportType.ERROR_REPORT, mPlayUrl, CDNReportHelper.PlayType.VOD, proxyType,
                playProgress, getQuality(), errorCode);
    }

    private void reportCDFIF2Complete(int bufferCount, long playProgress) {
        if (!mCanReportCDNComplete) {
            return;
        }
        mCanReportCDNComplete = false;
        if (mNotifyFirstFrameStart) {
            CDNReportHelper.reportIF2("IF2完成时上报", bufferCount, CDNReportIF2Builder.ReportType.COMPLETE_REPORT, mPlayUrl, CDNReportHelper.PlayType.VOD, proxyType,
                    playProgress, getQuality(), null);
        } else {
            Logger.w("ReportService", "头帧没有播放成功，因此不上报IF2 完成时事件");
        }
    }

    /**
     * The first CDN timer report comes 5 min after the first frame; each run reports and zeroes
     * the period count, then re-posts itself.
     */
    private void startCDNTimerReport() {
        if (cdnTimerRunnable == null) {
            cdnTimerRunnable = new Runnable() {
                @Override
                public void run() {
                    reportCDNIF2Timer(mBufferPeriodCount);
                    mBufferPeriodCount = 0;
                    if (mHandler != null) {
                        mHandler.postDelayed(cdnTimerRunnable, 5 * 60 * 1000);
                    }
                }
            };
        }

        if (mHandler != null && needCDNTimerReport) {
            Logger.d("ReportService", "startCDNTimerReport");
            mHandler.postDelayed(cdnTimerRunnable, 5 * 60 * 1000);
            needCDNTimerReport = false;
        }
    }

    /**
     * Zeroes the period count and re-arms startCDNTimerReport for the next first frame.
     */
    private void stopCDNTimerReport() {
        if (mHandler != null && cdnTimerRunnable != null) {
            Logger.d("ReportService", "stopCDNTimerReport");
            mHandler.removeCallbacks(cdnTimerRunnable);
        }
        needCDNTimerReport = true;
        mBufferPeriodCount = 0;
    }

    /**
     * Needs ad info from the pre-roll, both ad views and no user close. Prepares the ad, places it
     * by margins scaled from a 1080p design, and schedules the first show after its start time in
     * seconds.
     */
    private void prepareFloatAd() {
        if (null == floatAd || null == mFloatAdView || null == mAdPlayerView) {
            return;
        }

        if (notShowFloatAd) {
            Logger.w(TAG, "用户手动关闭浮层广告，本集视频将不显示");
            return;
        }

        Logger.d(TAG, "prepareFloatAd: " + floatAd);
        floatAdPreparedSuccess = false;
        FloatAdHelper.getInstance().prepareFloatAd(floatAd);
        layoutFloatAdView(App.getActualPixelsIn1080pDesign(floatAd.getRightMargin()),
                App.getActualPixelsIn1080pDesign(floatAd.getBottomMargin()));
        // Readiness is tracked by this callback; a show message that arrives before success hides
        // the view.
        FloatAdHelper.getInstance().setListener(new FloatAdHelper.Listener() {
            @Override
            public void onPrepareFinish(boolean success, String errorCode, String desc) {
                Logger.d(TAG, "onPrepareFinish success: " + success + ", desc: " + desc);
                floatAdPreparedSuccess = success;
                if (success) {
                    mFloatAdView.refreshFloatAd();
                } else {
                    mAdPlayerView.reportFloatAdPlayError(errorCode, desc);
                }
            }
        });
        int startTime = floatAd.getStartTimeInSeconds();
        floatAdShowTimerTask = new FloatAdShowTimerTask(floatAd.getDurationInSeconds());
        startShowFloatAdTask(startTime);
    }

    /**
     * Reuses the existing layout params, anchoring the view bottom right with the given margins.
     */
    private void layoutFloatAdView(int rightMargin, int bottomMargin) {
        Logger.d(TAG, "layoutFloatAdView rightMargin: " + rightMargin +
                ", bottomMargin: " + bottomMargin);
        if (mFloatAdView != null) {
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) mFloatAdView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.rightMargin = rightMargin;
            layoutParams.bottomMargin = bottomMargin;
            mFloatAdView.setLayoutParams(layoutParams);
        }
    }

    // delay is given in seconds
    private void startShowFloatAdTask(int delayInMs) {
        Logger.d(TAG, "startShowFloatAdTask after " + delayInMs + " s");
        if (mHandler != null && floatAdShowTimerTask != null) {
            // Removing first keeps at most one pending show task.
            mHandler.removeCallbacks(floatAdShowTimerTask);
            mHandler.postDelayed(floatAdShowTimerTask, delayInMs * 1000);
        }
    }

    private boolean isFloatAdViewShow() {
        return mFloatAdView != null && mFloatAdView.getVisibility() == View.VISIBLE;
    }

    private void showFloatAd() {
        if (mAdPlayerView == null || mFloatAdView == null) {
            return;
        }

        if (isCanShowFloatAd()) {
            mFloatAdView.requestLayout();
            mFloatAdView.setVisibility(View.VISIBLE);
            mAdPlayerView.reportViewFloatAd();
            mAdPlayerView.reportFloatADImpression();
        } else {
            mFloatAdView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shown only when prepared, outside half screen and with no interactive layer up.
     */
    private boolean isCanShowFloatAd() {
        if (!floatAdPreparedSuccess) {
            Logger.w(TAG, "浮层广告没有准备好，不显示浮层广告");
            return false;
        }
        if (mScreenMode == MplayerEx.ScreenMode.HALF_SCREEN) {
            Logger.w(TAG, "小窗模式，不显示浮层广告");
            return false;
        }
        if (isInteractiveWebShowing()) {
            Logger.w(TAG, "互动消息正在显示，不显示浮层广告");
            return false;
        }
        if (isInteractiveMsgShowing()) {
            Logger.w(TAG, "互动消息提示正在显示，不显示浮层广告");
            return false;
        }
        return true;
    }

    private void hideFloatAd() {
        if (mFloatAdView != null) {
            mFloatAdView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Removes the listener, the pending show task and the show/hide messages (258 and 259, the
     * float-ad codes), so no cycle continues.
     */
    private void closeFloatAd() {
        Logger.d(TAG, "closeFloatAd");
        hideFloatAd();
        FloatAdHelper.getInstance().setListener(null);
        if (mHandler != null) {
            if (floatAdShowTimerTask != null) {
                mHandler.removeCallbacks(floatAdShowTimerTask);
            }
            mHandler.removeMessages(258);
            mHandler.removeMessages(259);
        }
    }

    private String getPreviewType() {
        return mSpecialCategoryContent.previewType;
    }

    /**
     * videoIndexId is sent only for previewType 3 or 4.
     */
    private String getVideoIndexId() {
        return mSpecialCategoryContent != null && (mSpecialCategoryContent.previewType.equals("3")
                || mSpecialCategoryContent.previewType.equals("4")) ? mSpecialCategoryContent.videoIndexId : "";
    }

    /**
     * Receives the resolved URL on the main looper and hands it to the core: falls back to the
     * original URL, stores the stream index from arg1, and marks the player started so ticks and
     * stop handling apply.
     */
    private class LocationObserver extends GeneralUtils.LocationObserve {

        private String origUrl = "";

        public LocationObserver(Looper looper, String p_origUrl) {
            super(looper);
            origUrl = p_origUrl;
        }

        @Override
        public void getResult(Message msg) {
            String playUrl = "";
            if (msg.obj != null && msg.obj instanceof String) {
                playUrl = (String) msg.obj;
            }

            if (TextUtils.isEmpty(playUrl)) {
                //中间件没有返回播放地址时使用原始播放地址
                playUrl = origUrl;
            }

            // Code 10 also starts the clock that the first-frame code 2 measures against.
            reportPlayQuality(10);

            mOTTStreamIndex = msg.arg1;

            mMediaPlayerCore.setVideoURI(playUrl);
            mMediaPlayerCore.setVisibility(View.VISIBLE);
            mPlayerStopped = false;

            Logger.d(TAG, "LocationObserver playUrl: " + playUrl + ", mOTTStreamIndex: " + mOTTStreamIndex);

            if (mOTTStreamIndex > 0) {
                Logger.d(TAG, "使用中间件播放");
                proxyType = CDNReportHelper.ProxyType.PT_OTT;
            }
            // Starts the tick checks, allows one IF2 complete report and starts buffer timing for
            // this URL.
            mStartPlayTick = true;
            mCanReportCDNComplete = true;
            ReportState.setStateStartTime(7);
        }
    }

    /**
     * Menu keys map to actions; an unknown key does nothing.
     */
    private class MenuOnItemClickListener implements MplayerMenuView.OnItemClickListener {
        @Override
        public void onItemClick(String key, String value) {
            if ("jump_head_tail".equalsIgnoreCase(key)) {
                if ("on".equals(value)) {
                    enableJumpHeadOrTail(true);
                } else if ("off".equals(value)) {
                    enableJumpHeadOrTail(false);
                }
            } else if ("definition".equalsIgnoreCase(key)) {
                changeMediaQuality(value);
            } else if ("screen_ratio".equalsIgnoreCase(key)) {
                changeScreenRatio(value);
            } else if ("interactive".equalsIgnoreCase(key)) {
                mMenuView.setVisibility(View.INVISIBLE);
                showHistoryInteractiveMsgesWeb();
            } else if ("play_mode".equalsIgnoreCase(key)) {
                changePlayMode(value);
            }
        }
    }

    private class MplayerSeekBarListener implements MplayerSeekBar.IMplayerSeekBarListener {
        @Override
        public void onUserPauseOrStart() {
            doPauseOrStartVideo();
        }

        @Override
        public void onUserSeekStart() {
            Logger.d(TAG, "MplayerSeekBarListener onUserSeekStart");
            // Seek start records the position for the drag report and hides the pause ad.
            mSeekStartPos = mCurPlayPos;
            ReportState.setStateStartTime(6);
            hideAdView();
        }

        @Override
        public void onUserSeekEnd(long seekPos) {
            Logger.d(TAG, "MplayerSeekBarListener onUserSeekEnd seekPos: " + seekPos);
            MplayerVODViewSpecial.this.onUserSeekEnd(seekPos);
        }

        /**
         * UI unit to milliseconds: 250 units with a 3600 ms step give 900 000 ms; the reverse
         * returns 0 until duration and step are known.
         */
        @Override
        public long uiProgress2PlayProgress(int uiProgress) {
            return (long) (uiProgress * mSeekBarStep);
        }

        @Override
        public int playProgress2uiProgress(long playProgress) {
            return mDuration > 0 && mSeekBarStep > 0 ? (int) (playProgress / mSeekBarStep) : 0;
        }

        @Override
        public String getPosDiscribByPlayPos(long pos) {
            return timeToHHMMSSShow((int) pos);
        }

        /**
         * Reaching the preview mark pauses without a pause ad and runs the preview-complete
         * handling.
         */
        @Override
        public void onPlayToPreNode() {
            Logger.d(TAG, "onPlayToPreNode");
            pauseVideo(false);
            onPreviewComplete();
        }

        /**
         * States -1 and 1 remove the play-state button, -2 shows it outside half screen, and
         * others set its mode and hide loading.
         */
        @Override
        public void notifyCurrentState(int state) {
            Logger.d(TAG, "notifyCurrentState: " + state);
            if (mPlayStateView == null) {
                return;
            }
            if (state == -1) {
                mPlayStateView.setVisibility(View.GONE);
            } else if (state == -2) {
                if (mScreenMode != MplayerEx.ScreenMode.HALF_SCREEN) {
                    mPlayStateView.setVisibility(View.VISIBLE);
                } else {
                    mPlayStateView.setVisibility(View.INVISIBLE);
                }
            } else if (state == 1) {
                Logger.d(TAG, "notify playing.");
                mPlayStateView.setVisibility(View.GONE);
            } else {
                hideLoading();
                mPlayStateView.setCurrentMode(state);
                if (mScreenMode == MplayerEx.ScreenMode.HALF_SCREEN) {
                    mPlayStateView.setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public String getCurrentProgramName(long pos) {
            return null;
        }
    }

    /**
     * Play request listener; beforePlayAd is fixed per request, so retries and DRM results stay in
     * the same stage.
     */
    private class SccmsApiRequestVideoPlayV2TaskListener implements SccmsApiRequestVideoPlayV2Task.ISccmsApiRequestVideoPlayV2TaskListener {

        private boolean beforePlayAd = false;

        public SccmsApiRequestVideoPlayV2TaskListener(boolean beforePlayAd) {
            this.beforePlayAd = beforePlayAd;
        }

        @Override
        public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
            String videoId = "";
            if (mSpecialCategoryContent != null) {
                videoId = mSpecialCategoryContent.video_id;
            }
            // Two checks: the label against the current video, then the exact id of the latest
            // play request.
            if (!mTaskControl.checkTaskValid(taskInfo.getTaskId(), videoId)) {
                Logger.w(TAG, "SccmsApiRequestVideoPlayV2TaskListener onError invalid task");
                return;
            }
            if (isCurrentReqPlayTask(taskInfo)) {
                Logger.e(TAG, "SccmsApiRequestVideoPlayV2TaskListener onError: " + error.toString());

                // Request URL and host are kept for IF1 CMS reports, including the later ones from
                // doPlayVideo.
                cdnAccessCMSUrl = taskInfo.getHttpRequestUrl();
                cdnAccessCMSIp = taskInfo.getHttpReqHostName();

                // A failed request retries while allowed; the CDN report is final only when no
                // retry remains.
                if (!retryRequest(beforePlayAd, "请求返回失败重试")) {
                    showErrorNotice(((DialogActivity) mContext).getErrorCode(error));
                    ((DialogActivity) mContext).reportError(taskInfo, error);
                    if (!beforePlayAd) {
                        reportCDNIF1AccessCMSFail(true, cdnAccessCMSUrl, cdnAccessCMSIp, getCDNErrorCode(error));
                    }
                } else {
                    if (!beforePlayAd) {
                        reportCDNIF1AccessCMSFail(false, cdnAccessCMSUrl, cdnAccessCMSIp, getCDNErrorCode(error));
                    }
                }
            }
        }

        @Override
        public void onSuccess(ServerApiTaskInfo taskInfo, final PlayInfoV2 result) {
            String videoId = "";
            if (mSpecialCategoryContent != null) {
                videoId = mSpecialCategoryContent.video_id;
            }
            if (!mTaskControl.checkTaskValid(taskInfo.getTaskId(), videoId)) {
                Logger.w(TAG, "SccmsApiRequestVideoPlayV2TaskListener onSuccess invalid task");
                return;
            }
            if (isCurrentReqPlayTask(taskInfo)) {

                Logger.d(TAG, "SccmsApiRequestVideoPlayV2TaskListener onSuccess");

                cdnAccessCMSUrl = taskInfo.getHttpRequestUrl();
                cdnAccessCMSIp = taskInfo.getHttpReqHostName();

                // The server address in the response is kept and sent with the next retry request.
                mRetryLogic.svrip = result.svrip;

                if (result.state != null) {
                    mRetryLogic.print("请求返回成功：state：" + result.state.state);
                }

                // mPlayUrl keeps the URL as returned; a DRM URL written into result.playUrl below
                // is used for playback only.
                mPlayUrl = result.playUrl;
                // Both DRM outcomes continue to doPlayVideo; a failed DRM lookup keeps the
                // original URL.
                DrmAdapter.requestDrmUrl(result, new DrmGetUrlCallback() {
                    @Override
                    public void onDrmGetUrl(int errorCode, String playUrl) {
                        if (200 == errorCode) {
                            result.playUrl = playUrl;
                        } else {
                            Logger.e(TAG, "requestDrmUrl failed, errorCode: " + errorCode);
                        }
                        doPlayVideo(beforePlayAd, result);
                    }

                    @Override
                    public void noDrm() {
                        doPlayVideo(beforePlayAd, result);
                    }
                });
            }
        }
    }
}
