package com.dalnorix.media.player;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.core.domain.ConPlayMedia;
import com.dalnorix.core.domain.PlayerIntentParams;
import com.dalnorix.core.logic.GlobalEnv;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.DetailPageActivity;
import com.dalnorix.hunan.MplayerPayControl;
import com.dalnorix.hunan.msgsys.data.reservetopic.InteractiveMessage;
import com.dalnorix.hunan.widget.MplayerVodEx;
import com.dalnorix.hunan.widget.TokenDialog;
import com.dalnorix.media.player.ad.FloatAd;
import com.dalnorix.player.MediaPlayerAdapter;
import com.dalnorix.report.Column.ReportJSONObject;
import com.dalnorix.report.ReportState;
import com.dalnorix.report.cdn.CDNReportHelper;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Full-screen VOD player view. Player callbacks, timed messages on mHandler and the pay dialogs
 * all change the playback state held in these fields.
 */
public class MplayerVODView extends RelativeLayout {
	private static final String TAG = MplayerVODView.class.getSimpleName();

	private static final String SOHU_RESOURCE_FLAG = "1";
	private static final int LOG_PRINT_INTERVAL = 10;

	private static final int MSG_OTTTV_GET_STREAM_INFO = 100;
	private static final int MSG_HIDE_MEDIAS_CON_PLAY_NOTICE = 101;
	private static final int MSG_SHOW_FLOAT_AD = 16;
	private static final int MSG_HIDE_FLOAT_AD = 17;
	private static final int PLAYER_SLOW_TIMER = 1281;
	/**
	 * Kept one above PLAYER_SLOW_TIMER so that every message code handled by mHandler stays
	 * distinct.
	 */
	private static final int PLAYRECORD_ADD_EVENT = PLAYER_SLOW_TIMER + 1;
	/**
	 * A single bit in the displayViews mask (0x4000 = 16384), so it can be set and cleared without
	 * touching the other flags.
	 */
	private static final int DISPLAY_VIEW_MEDIAS_CON_PLAY = 0x00004000;

	private static final int NOTICE_TIME_LEN_CONTINUOSPLAY = 16;
	private static final int NOTICE_TIME_LEN_NOTICE = 6;
	private static final int SERIES_PLAY_NOTICE_TIME_LEN = 9;
	private static final int MEDIAS_CON_PLAY_NOTICE_TIME_LEN = 3;
	private static final int NO_OPERATION_CONTROL_TIME = 16;
	private static final int SHOW_VIEW_TIME_LENGTH = 16;
	private static final int BUFFERING_LASTTIME_UPON_WATERLINE = 120;
	private static final int BUFFERING_LASTTIME_BELOW_WATERLINE = 3;
	private static final int CONTINUE_PLAY_LIMIT_HEAD = 10;
	private static final int CONTINUE_PLAY_LIMIT_TAIL = 10;
	private FloatAd floatAd;
	private FloatAdShowTimerTask floatAdShowTimerTask;
	private PlayerIntentParams pParams = null;
	private int posNoMovingTimes = 0;
	private int nextEpisodeIndex = 0;
	private int playStatusFlag = 0;
	private MplayerSeekBar seekbar;
	private double minStepLen = 0;
	private MplayerMenuView menuView;
	private int noOperationTimer = 0;
	private int noOperationTimerForControlPannel = 0;
	private MplayerQuitXulPage quitView;
	private MplayerPlayStateView playState;
	private MplayerTitleView title;
	private MplayerRcmdSuccessView rcmd;
	private MplayerNoticeView notice;
	private MplayerEpisodeView gvEpisode;
	private ImageView operateView;
	Drawable bulletScreenOperateIcon;
	private Context context;
	private String playUrl = "";
	private boolean isErrorNoticeShowing = false;

	private boolean isUseP2p = false;
	private long p2pStarTime;

	private boolean floatAdPreparedSuccess = false;

	private boolean notShowFloatAd = false;

	private List<InteractiveMessage> vodInteractiveMsgs = new ArrayList<InteractiveMessage>();
	private boolean[] vodMsgCanShowFlags = null;
	private int curVodMsgIndex = 0;
	private InteractiveMessage curInteractiveMsg;
	private int liveMsgShowCount = 0;
	private String interactiveHistoryWebUrl = "";
	private MplayerInteractiveView interactiveView;
	private MplayerInteractiveWebView interactiveWebView;

	private MediaPlayerCore mpCore = null;
	private MplayerAdFloatView floatView;
	private MplayerAdPlayerViewV2 adView;
	private int displayViews = 0;
	private int menuItemFlag = 0;
	private MplayerSeekBarListener mplayerSeekBarListener = null;
	private boolean ottStreamHasSpeed = false;
	private int ottStreamIndex;
	private int timerCount = 0;

	private StringBuilder mFormatBuilder;
	private Formatter mFormatter;
	private List timeNodeData;
	private List timeNodeDiscrib;

	private boolean isNeedToNotifySeriesPlay = false;
	private int beginToNotifySeriesPlayPos = 0;

	private boolean isNeedToNotifyContinuosPlay = false;
	private boolean isContinuosPlayNotifyDisplay = false;
	private int notifyContinuosPlayTimer = 0;

	private boolean notifyChanngeQuality = true;
	private int notifyChanngeQualityCountter = 0;

	private ConPlayMedia conPlayMedia;
	private boolean isMediasConPlay = false;
	private boolean isCanShowMediasConPlay = true;
	private boolean isNeedToNotifyMediasConPlay = false;
	private int beginToNotifyMediasConPlayPos = 0;
	private int endToNotifyMediasConPlayPos = 0;

	private String hostMediaVideoId = "";
	private String lastVideoId = "";
	private boolean isClickDefine = false;
	private String airPlayState = "not_play";
	private boolean isEnterJumpTail = false;
	private boolean isPlayOnVideoTail = false;
	private boolean isEnableJumpHeadAndTail = false;
	private int videoContentHead = -1;
	private int videoContentTail = -1;
	private boolean jumpHeadNotice = false;
	private int notifyJumpHeadCountter = 0;

	private MplayerVodEx.IMplayerListener mPlayerListener = null;

	private boolean mIsLoadingPageShow = false;

	private int operateNoticeCount = 0;

	private boolean isNeedShowToast = false;

	private boolean isNeedShowBar = false;

	private int bufferTimeCount = 0;

	private long bufferTimeLength = 0;

	private boolean isBuffering = false;
	private boolean isStartToCheckBuffering = false;

	private boolean isUseCoupon = false;

	private boolean hasTipDialog = false;
	private int coupon_count = 0;
	private int asset_type = 2;
	private long continueToPlay = 0;
	private String canPreview = "0";
	private String tryLookTime;
	private String import_id = "";
	private String token_status = "normal";
	private TokenDialog tokenDialog;
	public MplayerPlayRecordControl playRecordControl = null;
	private int duration = 0;
	private int lastPlayPos = 0;
	private int currentPlayPos = 0;
	private boolean isNeedToNotifyTrylookPlay = false;
	private boolean changeQualityAction = false;
	private boolean isDealFuncKey = false;

	private ApiTaskControl apiTaskControl;

	private ApiTaskControl interactiveMenuTaskControl;

	private boolean isDestroyed = false;

	private boolean iskeydown = false;
	private int bufferPeriodCount;

	private boolean isPlayerComplete = false;
	private boolean isPlayerSucceed = false;
	private boolean isEventStopPlayer = false;

	private String lastMediaQuality = "";
	private MplayerRetryLogic mplayerRetryLogic = null;
	private int dragCount = -1;
	private int heartbeatCount = -1;
	private ReportJSONObject heartbeatColumn;

	private String reportQuitMsg = "";
	private String reportPlayUrl = "";
	private int seekStartPos = 0;
	private boolean needReportHeartbeat = true;

	private boolean isDragged = false;
	private BitSet reportEventFlag = new BitSet();

	private Runnable heartReportRunnable = null;
	private int sleep_count = 0;
	private int count = 360;
	private boolean mTimerRunning = false;
	/**
	 * Handler() binds to the looper of the thread that constructs this view, so every case below
	 * runs on that thread.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {


			switch (msg.what) {
			case MSG_OTTTV_GET_STREAM_INFO:
				processGetStreamInfo(msg);
				break;
			case PLAYER_SLOW_TIMER:
				playerTimerSlowTask(msg);
				break;
			case MSG_HIDE_MEDIAS_CON_PLAY_NOTICE:
				// Acts only while the bit is set, so a repeated or late hide message does nothing.
				if ((displayViews & DISPLAY_VIEW_MEDIAS_CON_PLAY) > 0) {
					Logger.d(TAG, "MSG_HIDE_MEDIAS_CON_PLAY_NOTICE 隐藏媒资间连播提示");
					notice.setVisibility(View.INVISIBLE);
					// Clears just this bit and leaves the other display flags as they are.
					displayViews = (displayViews & (~DISPLAY_VIEW_MEDIAS_CON_PLAY));
				}
				break;
			case PLAYRECORD_ADD_EVENT:
				saveLatestPlayRecord();
				break;
			case MSG_SHOW_FLOAT_AD:
				showFloatAd();
				break;
			case MSG_HIDE_FLOAT_AD:
				hideFloatAd();
				// After each hide, the next show cycle is scheduled after the ad's roll time, so
				// show and hide keep alternating while floatAd is set.
				if (floatAd != null)
					startShowFloatAdTask(floatAd.getRollTimeInSeconds());
				break;
			default:
				break;
			}

		};

	};

	/**
	 * Posts the show message at once and the hide message showDuration seconds later, e.g. 5 gives
	 * a 5000 ms delay.
	 */
	class FloatAdShowTimerTask implements Runnable {
		int showDuration;

		FloatAdShowTimerTask(int showDuration) {
			this.showDuration = showDuration;
		}

		@Override
		public void run() {
			if (mHandler != null) {
				mHandler.sendEmptyMessage(MSG_SHOW_FLOAT_AD);
				mHandler.sendEmptyMessageDelayed(MSG_HIDE_FLOAT_AD,
						showDuration * 1000);
			}
		}
	};

	private MediaPlayerAdapter.OnInfoListener mInfoListener = new MediaPlayerAdapter.OnInfoListener() {

		public boolean onInfo(MediaPlayerAdapter mp, int what, int extra) {

			// rendering of the first video frame has started
			if (what == 3 || what == 1013) {
				hideLoadingPage();
				hideSpeed();
				hidePreLoadingView();
				// The continue-play notice is armed only once the first frame is on screen, not
				// while loading.
				if (isPlayFromRecord()) {
					isNeedToNotifyContinuosPlay = true;
				}
			}

			return false;
		}
	};

	private MediaPlayerAdapter.OnSeekCompleteListener mSeekCompleteListener = new MediaPlayerAdapter.OnSeekCompleteListener() {

		@Override
		public void onSeekComplete(MediaPlayerAdapter mp) {
			Logger.i(TAG, "onSeekComplete in!");
			// When the status is 2, the player is left as it is after seeking. Otherwise playback
			// resumes and the status becomes 1.
			if (playStatusFlag != 2) {
				mpCore.start(true);
				playStatusFlag = 1;
				seekbar.updatePlayStatus(playStatusFlag);
			}
			currentPlayPos = mpCore.getCurrentPosition();
			// Both positions are synced to where the seek landed, so later position comparisons
			// start from here.
			lastPlayPos = currentPlayPos;
			Logger.i(TAG, "onSeekComplete currentPlayPos:" + currentPlayPos);
		}
	};

	private MediaPlayerAdapter.OnPreparedListener mPreparedListener = new MediaPlayerAdapter.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayerAdapter mp) {

			Logger.i(TAG, "onPrepared in!");

			airPlayState = "in_play";
			mplayerRetryLogic.state = 0x101;
			ReportState.setStateStartTime(3);
			showControlBar();
			prepareFloatAd();
			if (hasNextEpisodeIndexToPlay()) {
				hideAllViews();
				quitView.setNextEpisodeVisibility(View.VISIBLE);
			} else {
				quitView.setNextEpisodeVisibility(View.GONE);
			}

			// This must run before lastVideoId and lastMediaQuality are overwritten, because it
			// compares them with the video now being prepared.
			processOperateView();
			lastVideoId = pParams.nns_videoInfo.videoId;
			lastMediaQuality = pParams.mediaQuality;
			operateNoticeCount = 0;
			isClickDefine = false;

			isStartToCheckBuffering = true;
			// The duration is read once per prepare. The try-look cut-off in the dialog listeners
			// is computed from it.
			duration = mpCore.getDuration();
			Logger.i(TAG, "onPrepared duration:" + duration);
			if (AppFuncCfg.FUNCTION_ENABEL_REPORT_USER_BEHAVIOR) {
				reportUserBehavior();
			}

			initVideoLayoutRadio();
			initSeekBarNode();
			InteractiveManager.getInstance().subscribeCommChannel();

			if (isPlayFromRecord()) {
				notifyContinuosPlayTimer = 0;
				playVideoStartFromRecord();
			} else {
				playVideoStartFromHead();
			}
		}
	};

	private MediaPlayerAdapter.OnErrorListener mErrorListener = new MediaPlayerAdapter.OnErrorListener() {

		@Override
		public boolean onError(MediaPlayerAdapter mp, int what, int extra) {
			Logger.i(TAG, "OnErrorListener 播放出错: what:" + what + ", extra:"
					+ extra);
			// Errors arriving after an explicit stop are only logged, but are still reported as
			// handled.
			if (isEventStopPlayer) {
				Logger.e(TAG, "OnErrorListener 播放器已经停止!");
			} else {
				stopCheckBufferState();

				boolean canRetry = isRetryRequest();
				// If success was already reported, the error is sent as an IF2 error with the
				// buffer count and last position. Otherwise it is sent as an IF1 access failure,
				// marked final when no retry follows.
				if (isNotifiedPlaySuccess) {
					reportCDNIF2Error("400000", bufferPeriodCount, lastPlayPos);
				} else {
					reportCDNIF1AccessCacheFail(!canRetry, playUrl);
				}
				if (canRetry) {
					displayLoadingInfo(View.VISIBLE);
					mplayerRetryLogic.state = 0x101;
					doRetry(false, "播放器出错");
				} else {
					hidePreLoadingView();
					if (checkErrorNoticeViewCanDisplay()) {
						hideCenterViews();
						String errorcode = "1003009";
						String errMsg = "MediaPlayerAdapter.OnErrorListener what:"
								+ what
								+ ", extra:"
								+ extra
								+ ", 地址:"
								+ playUrl;
						showErrorNotice(errorcode);
						reportError(errorcode, errMsg);
					}
				}
			}
			// Returning true marks the error as consumed by this listener.
			return true;
		}
	};

	private MediaPlayerAdapter.OnCompletionListener mCompletionListener = new MediaPlayerAdapter.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayerAdapter mp) {
			Logger.i(TAG, "MediaPlayerAdapter onCompletion 播放完成!");
			onPlayComplete();
		}
	};

	private MplayerEpisodeView.OnItemClickListener onEpisodeItemClickListener = new MplayerEpisodeView.OnItemClickListener() {

		@Override
		public void onItemClick(int index) {
			Logger.i(TAG, "onItemClick 点击剧集播放! index:" + index);

			String mediaId = findEpisodeIdByIndex(index);
			// Picking the episode that is already playing does nothing. TextUtils.equals also
			// treats two nulls as equal.
			if (!TextUtils.equals(mediaId, pParams.nns_video_index_id)) {
				// Playback stops before the episode is switched, so start() picks up the updated
				// params with autoPlay cleared.
				stop();
				pParams.autoPlay = 0;
				updateCurEpisode(index);
				start();
			}
		}
	};

	private boolean isNotifiedPlaySuccess = false;

	private MplayerPayControl.MovieCouponDialogListener movieCouponDialogListener = new MplayerPayControl.MovieCouponDialogListener() {

		@Override
		public void onSuccess() {
			hasTipDialog = false;
			continueToPlay();
			if (isDetailPage()) {
				((DetailPageActivity) context).refreshAuthUi();
			}
		}

		@Override
		public void onCancel() {
			hasTipDialog = false;
			quitPlayer();
			if (isDetailPage()) {
				mpCore.pause();
				if (continueToPlay > 0) {
					Logger.i(TAG, "movieCouponDialogListener:"
							+ isEnableJumpHeadAndTail + ","
							+ videoContentHead + "," + duration);
					if (isEnableJumpHeadAndTail) {
						// Free-play length in duration's unit, e.g. 10 percent of 600000 gives
						// 60000.
						long tryLookTime = (GlobalEnv.getInstance()
								.getFreePlayTimePercent() * duration) / 100L;
						// If the free part ends inside the skipped head, a restart would show
						// nothing, so the player only stops.
						if (tryLookTime <= videoContentHead) {
							stop();
							return;
						}
					}
					mpCore.stop();
					stop();
					// Clearing played_time makes the restart begin from the head instead of the
					// saved record.
					pParams.played_time = 0;
					start();
				} else {
					mpCore.stop();
					stop();
				}
			}
		}
	};

	private MplayerPayControl.TryLookDialogListener tryLookDialogListener = new MplayerPayControl.TryLookDialogListener() {

		@Override
		public void onPay() {
			hasTipDialog = false;
			reportBuy(false);
			mpCore.stop();
			quitPlayer();
		}

		@Override
		public void onCancel() {
			hasTipDialog = false;
			quitPlayer();
			if (isDetailPage()) {
				Logger.i(TAG, "tryLookDialogListener:"
						+ isEnableJumpHeadAndTail + "," + videoContentHead
						+ "," + duration);
				if (isEnableJumpHeadAndTail) {
					// The same cut-off as in the coupon dialog: percent of duration divided by
					// 100.
					long tryLookTime = (GlobalEnv.getInstance()
							.getFreePlayTimePercent() * duration) / 100L;
					if (tryLookTime <= videoContentHead) {
						stop();
						return;
					}
				}
				mpCore.stop();
				stop();
				pParams.played_time = 0;
				start();
			}
		}
	};

	private CDNReportHelper.ProxyType proxyType;
	private CDNReportHelper.ChangeCodeRateCategory changeCodeRateCategory = CDNReportHelper.ChangeCodeRateCategory.FIRST_LOAD;
	private String cdnAccessCMSUrl = "";
	private String cdnAccessCMSIp = "";
	private boolean changeMediaQuality = false;
	private Runnable cdnTimerRunnable = null;
	private boolean needCDNTimerReport = true;
	private boolean cdnAccessFirstFrame = false;
	private boolean cdnAccessCMSSuccess = false;
	private boolean canReportCDNComplete = true;
	private int pay;
	private MplayerPayControl payControl;
	public MplayerVODView(Context cx, AttributeSet attr) {
		super(cx, attr);
		this.context = cx;
		// The task controls are created before initViews(), so they already exist when the child
		// views are built.
		apiTaskControl = new ApiTaskControl();
		interactiveMenuTaskControl = new ApiTaskControl();
		initViews();
	}

	public MplayerVODView(Context cx, MplayerVodEx.IMplayerListener lsnr) {
		super(cx);
		this.context = cx;
		this.mPlayerListener = lsnr;
		apiTaskControl = new ApiTaskControl();
		interactiveMenuTaskControl = new ApiTaskControl();
		initViews();
	}

	private void processOperateView() {
		int count = GlobalLogic.getInstance().getVodBulletScreenCount();
		Logger.i(TAG, "processOperateView in count:" + count);
		// The hint is shown while the stored count is under 3, either for a new video or for the
		// same video when isClickDefine is false. A quality change alone does not alter the
		// outcome, because both quality branches act alike. The incremented count is passed on and
		// is not stored here.
		if (count < 3 && (!lastVideoId.equals(pParams.nns_videoInfo.videoId))) {
			count++;
			showOperativeView(count);
		} else if (count < 3 && lastVideoId.equals(pParams.nns_videoInfo.videoId)
				&& lastMediaQuality.equals(pParams.mediaQuality) && !isClickDefine) {
			count++;
			showOperativeView(count);
		} else if (count < 3 && lastVideoId.equals(pParams.nns_videoInfo.videoId)
				&& !lastMediaQuality.equals(pParams.mediaQuality) && !isClickDefine) {
			count++;
			showOperativeView(count);
		} else {
			operateView.setVisibility(View.GONE);
		}
	}

	// Parses "key=value|key=value" into a map
	public Map<String, String> parserString(String str) {
		// An empty input, or one without "=", gives an immutable empty map. The caller must not
		// add to it.
		Map result = null;
		if (!TextUtils.isEmpty(str) && str.contains("=")) {
			String[] a1 = str.split("\\|");
			if (a1 == null)
				return Collections.EMPTY_MAP;
			result = new HashMap();

			for (int i = 0; i < a1.length; i++) {
				// Pieces without a value, such as "a" or "a=", are skipped. "a=b=c" keeps only
				// "b", and for a duplicate key the last value wins.
				String[] k = a1[i].split("=");
				if (k.length < 2)
					continue;
				result.put(k[0], k[1]);
			}
			Logger.i(TAG, "parserString:" + result.toString());
		} else {
			return Collections.EMPTY_MAP;
		}
		return result;
	}

	/**
	 * Formats seconds as hours, minutes and seconds, leaving out zero parts. For example, 3725
	 * gives "1小时2分5秒", and 3600 gives "1小时". Zero or a negative value gives an empty string.
	 */
	private String creatTryTime(int tryTime) {

		int second1 = (tryTime % 60);

		int minute1 = (tryTime / 60) % 60;

		int hour1 = tryTime / 3600;
		String time = "";
		if (hour1 > 0) {
			time += hour1 + "小时";
		}
		if (minute1 > 0) {
			time += minute1 + "分";
		}
		if (second1 > 0) {
			time += second1 + "秒";
		}
		return time;
	};
}
