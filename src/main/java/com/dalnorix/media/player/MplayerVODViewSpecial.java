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

/**
 * 点播 播放器视图
 */
public class MplayerVODViewSpecial extends RelativeLayout {
	private static final String TAG = MplayerVODViewSpecial.class.getSimpleName();

	private static final int MSG_HANDLE_TIMER = 0x100; // 响应定时器
	private static final int MSG_OTTTV_GET_STREAM_INFO = 0x101;// 请求播放地址
	private static final int MSG_SHOW_FLOAT_AD = 0x102; // 显示悬浮广告
	private static final int MSG_HIDE_FLOAT_AD = 0x103; // 隐藏悬浮广告

	private static final int BUFFER_CEIL_INTERVAL = 120; // 120s
	private static final int BUFFER_FLOOR_INTERVAL = 3;//3s 缓冲下限时间

	private static final int PLAY_TIMER_INTERVAL = 499; // 定时器间隔,500ms
	/**
	 * Tick counts come from integer division by the timer period: 8000 / 499 = 16 ticks, which is
	 * about 7.98 s. The cast applies only to the product, so the division still truncates.
	 */
	private static final int NOOPR_HIDE_INTERVAL = (int) (8 * 1000) / PLAY_TIMER_INTERVAL; // 控件响应间隔，8秒
	/**
	 * 3000 / 499 = 6 ticks, about 2.99 s. The next line gives the same count for the
	 * quality-change notice.
	 */
	private static final int NOTICE_TIME_LEN_NOTICE = (int) (3 * 1000) / PLAY_TIMER_INTERVAL; // 提示信息显示间隔,3秒
	private static final int NOTICE_TIME_LEN_CHANGE_QUALITY = (int) (3 * 1000) / PLAY_TIMER_INTERVAL;
	private static final int NOTICE_TIME_LEN_CONTINUE_PLAY = (int) (8 * 1000) / PLAY_TIMER_INTERVAL; // 断点续播提示信息间隔,8秒
	private static final int NOTICE_TIME_LEN_PREVIEW = (int) (8 * 1000) / PLAY_TIMER_INTERVAL; // 试看提示信息间隔,8秒

	private static final int SAVE_PLAY_STATE_INTERVAL = 120; // 2分钟记录视频位置
	private static final int LOG_PRINT_INTERVAL = 10;

	private static final int CONTINUE_PLAY_LIMIT_HEAD = 10; // 10秒以内认为是填充片头
	private static final int CONTINUE_PLAY_LIMIT_TAIL = 10; // 10秒以内认为是填充片尾

	private static final int NOTICE_MARGIN_BOTTOM_HALF_SCREEN = App.Operation(50);
	private static final int NOTICE_MARGIN_BOTTOM_FULL_SCREEN = App
			.Operation(193);

	private static final int NOTICE_PADDING_HALF_SCREEN = App.Operation(20);
	private static final int NOTICE_PADDING_FULL_SCREEN = App.Operation(28);

	/**
	 * Shows the float ad now and queues its hide after showDuration seconds.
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
				// Takes showDuration in seconds and converts it to ms, so 15 hides the ad 15000 ms
				// after it is shown. The hide handler then reschedules the next show, so the ad
				// cycles until floatAd becomes null.
				mHandler.sendEmptyMessageDelayed(MSG_HIDE_FLOAT_AD, showDuration * 1000);
			}
		}
	}

	// 播放器控制
	private MediaPlayerCore mMediaPlayerCore = null;

	private Context mContext;
	private MplayerSpecialEx.IMplayerListener mPlayerListener; // 播放过程回调监听
	private SpecialCategoryContent mSpecialCategoryContent;
	private VideoInfo mCurVideoInfo;

	private MplayerEx.ScreenMode mScreenMode;
	private long mCurPlayPos; // 当前播放位置
	private long mLastPlayPos;
	private long mDuration; // 当前播放时长
	private boolean mIsKeyDown;
	private boolean mIsUseP2p; // 是否是P2P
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
	private boolean[] mVodMsgCanShowFlags = null;
	private int mCurVodMsgIndex = 0;
	private String mInteractiveHistoryWebUrl = "";
	private int mUpdateInteractiveMenuTaskId;

	private List<Integer> mChargeList = new ArrayList<>();
	private LinkedHashMap<String, String> mQualityMap = new LinkedHashMap<>();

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
	private boolean mStartPlayTick; // 是否开始播放计数
	private int mLiveMsgShowTick = 0; // 直播消息显示tick统计
	private boolean mIsContinuePlay; // 是否有断点续播

	private int mStartPlayTimeInSeconds; // 点击菜单后播放起始时间
	private int mOTTStreamIndex; // 码流下标，每次进入播放器默认为空，每次切换码率后变更记录
	private boolean mPlayerStopped = true; // 记录播放器是否stop，防止切换码率完成后还会调用prepared而重新播放
	private String mPlayUrl = "";
	public boolean mIsAutoPlay = false;

	private ApiTaskControl mTaskControl;
	private int mReqPlayTaskId; // 播放请求TaskId
	private MplayerRetryLogic mRetryLogic;

	private String mSpecialId;
	private boolean mNotifyFirstPlaySuccess; // 首次播出通知
	private boolean mNotifyFirstFrameStart;  // 缓冲结束/取到首帧时通知
	private boolean mNotifyHeadJump; // 跳过片头提示
	private boolean mNotifyContinuePlay; // 断点续播
	private boolean mNotifyPreview; // 试看提示
	private boolean mNotifyChangeQuality; // 切换码率
	private boolean mAuthFail; // 鉴权失败
	private int mBufferCount = 0; // 缓冲次数统计
	private int mBufferPeriodCount;
	private String mTokenStatus;

	private StringBuilder mFormatBuilder;
	private Formatter mFormatter;
	private double mSeekBarStep; // 记录点播间拖动时每次前进/后退以当前进度条长度百分比为步幅

	private ReportJSONObject mHeartbeatJson;
	private String mPreviewTimeDesc;
	private boolean needReportHeartbeat = true;
	private Runnable mHeartRunable = null;
	private int heartbeatCount = -1;

	private long mVideoContentHead = -1L;
	private long mVideoContentTail = -1L;
	private int mDragCount = -1;
	private boolean mIsFree = false;
	private String mImportId = "";
	private String cdnAccessCMSUrl = "";
	private String cdnAccessCMSIp = "";
	private boolean mChangeMediaQuality = false;

	private boolean isDragged = false;
	private long mSeekStartPos = 0;  // 在播放状态下seek时使用, 记录起始的播放位置

	private Runnable cdnTimerRunnable = null;
	private boolean needCDNTimerReport = true;

	private boolean floatAdPreparedSuccess = false; // 判断画中画广告是否预加载成功
	private boolean notShowFloatAd = false;
	private CDNReportHelper.ChangeCodeRateCategory mChangeCodeRateCategory;

	private FloatAd floatAd; // 画中画广告信息
	private FloatAdShowTimerTask floatAdShowTimerTask;
	private MplayerAdFloatView mFloatAdView; // 画中画广告播放器

	private boolean mCanReportCDNComplete;
	private CDNReportHelper.ProxyType proxyType;

	/**
	 * Bound to the main looper, so timer ticks, stream info and float ad show/hide always run on
	 * the UI thread, whatever thread posts them.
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
						// Each hide schedules the next show after the roll interval. This is the
						// only place the float ad cycle is continued.
						startShowFloatAdTask(floatAd.getRollTimeInSeconds());
					}

					break;
			}
		}
	};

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

			mRetryLogic.state = 257;

			final boolean canRetry = isRetryRequest();
			// Once the first frame has been reached, a failure is reported as a mid-play error
			// with the buffer count and last position. Before that it is reported as an access
			// failure, flagged final when no retry remains.
			if (mNotifyFirstFrameStart) {
				reportCDNIF2Error("400000", mBufferPeriodCount, mLastPlayPos);
			} else {
				reportCDNIF1AccessCacheFail(!canRetry, mPlayUrl);
			}

			if (canRetry) { // 播放出错进行重试
				doRetry(false, "播放出错重试");
			} else {
				String errorCode = "1003009";

				showErrorNotice(errorCode);
				reportError(errorCode, errorMessage);
			}

			// The error is always reported as handled, whether a retry was started or an error
			// notice shown.
			return true;
		}
	};

	private MediaPlayerAdapter.OnSeekCompleteListener mOnSeekCompleteListener = new MediaPlayerAdapter.OnSeekCompleteListener() {
		@Override
		public void onSeekComplete(MediaPlayerAdapter mediaPlayer) {
			// Uses mMediaPlayerCore, so seek callbacks are only valid after bindMediaPlayerCore().
			Logger.d(TAG, "MediaPlayerAdapter.OnSeekCompleteListener() onSeekComplete pos: " + mMediaPlayerCore.getCurrentPosition());
		}
	};

	private MediaPlayerAdapter.OnInfoListener mOnInfoListener = new MediaPlayerAdapter.OnInfoListener() {
		@Override
		public boolean onInfo(MediaPlayerAdapter mediaPlayer, int what, int extra) {
			return false;
		}
	};

	public MplayerVODViewSpecial(Context context, MplayerSpecialEx.IMplayerListener playerListener) {
		super(context);

		mContext = context;
		// Must be set before initView(), because initNoticeView() lays out the notice view for
		// mScreenMode.
		mScreenMode = MplayerEx.ScreenMode.HALF_SCREEN;
		mPlayerListener = playerListener;

		initView();
		initData();
	}

	/**
	 * Children are drawn in the order they are added, so the ad views end up lowest and the
	 * interactive views cover everything else.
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
		// Reuses one builder for time formatting. Callers must clear mFormatBuilder before each
		// format.
		mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

		// Retry limits come from the global VOD and play retry counts, read once per view.
		mRetryLogic = new MplayerRetryLogic(GlobalEnv.getInstance().getVodRetryCount(), GlobalEnv.getInstance().getPlayRetryCount());
	}

	/**
	 * Must be called before playback starts. The listeners are registered on whatever core was
	 * bound last.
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

	private void OnScreenModeChange(MplayerEx.ScreenMode screenMode) {
		layoutNoticeView(screenMode);

		if (mAdPlayerView != null) {
			mAdPlayerView.changeMode(screenMode);
		}

		// Half screen hides the episode list and the play/pause indicator. Full screen leaves
		// their visibility to other code.
		if (screenMode == MplayerEx.ScreenMode.HALF_SCREEN) {
			mSpecialPlayerEpisodeView.setDisplay(false);
			mPlayStateView.setVisibility(View.INVISIBLE);
		}
	}

	private void layoutNoticeView(MplayerEx.ScreenMode mode) {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		// The full-screen and half-screen branches set matching margin and padding pairs. Both
		// must be updated together when sizes change.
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
	 * Returns early for the current mode, so the layout and child views are only updated on a real
	 * change.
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

		mSpecialPlayerEpisodeView.setOnItemClickListener(new SpecialPlayerEpisodeView.onItemClickListener() {
			@Override
			public void onItemClick(SpecialCategoryContent content) {
				// Stops the current player and clears its state before reporting and starting the
				// new content. A user pick also clears the auto-play flag.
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
		// 257 is 256 | 1, which enables items 1 (skip head/tail) and 256 (play mode). Bit 2 adds
		// the screen-ratio item. These are the same ids later passed to setItemState.
		if (AppFuncCfg.FUNCTION_CHANGE_SCREEN_RATIO) {
			menuItemFlags |= 2;
		}
		mMenuView.setItemFlags(menuItemFlags);

		// Only the exact value "enable" turns skipping on. Null or any other string leaves it off.
		mIsEnableJumpHeadOrTail = "enable".equals(GlobalLogic.getInstance().getJumpVideoContentHeadAndTail());
		mMenuView.setItemState(1, mIsEnableJumpHeadOrTail ? "on" : "off");

		// Play mode is reset to list cycle every time the menu is built. It is not read from
		// stored settings.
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

	private void initInteractiveView() {
		mInteractiveTipView = new MplayerInteractiveView(mContext);
		RelativeLayout.LayoutParams interactiveLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// The alpha byte of 0xffffff is zero, so this background is fully transparent. The same
		// holds for 0x0AF7A6 on the web view.
		mInteractiveTipView.setBackgroundColor(0xffffff);
		mInteractiveTipView.setVisibility(INVISIBLE);
		addView(mInteractiveTipView, interactiveLayoutParams);

		mInteractiveWebView = new MplayerInteractiveWebView(mContext);
		mInteractiveWebView.setBackgroundColor(0x0AF7A6);
		mInteractiveWebView.setVisibility(INVISIBLE);
		addView(mInteractiveWebView, interactiveLayoutParams);
	}

	private void initAdPlayerView() {
		// When ads are disabled, mAdPlayerView and mFloatAdView stay null, so every use of them
		// needs a null check.
		if (AppFuncCfg.FUNCTION_ENABLE_AD) {
			mAdPlayerView = new MplayerAdPlayerViewV2(mContext);

			mAdPlayerView.setAdPlayerListener(new OnAdPlayerListener());
			RelativeLayout.LayoutParams layoutParams
					= new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

			addView(mAdPlayerView, layoutParams);
			// Starts the ad view in the current screen mode. Later changes reach it through
			// OnScreenModeChange.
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

	public void bindData(List<SpecialPlayerData> specialPlayerData) {
		mSpecialPlayerEpisodeView.bindData(specialPlayerData);
	}

	/**
	 * A new piece of content always starts from position 0.
	 */
	public void start(SpecialCategoryContent content) {
		start(content, 0L);
	}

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
			showPreLoadingView(getVideoTitle());
			playVideo(false);
		}
	}
}
