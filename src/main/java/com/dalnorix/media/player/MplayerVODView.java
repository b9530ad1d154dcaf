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
import com.dalnorix.media.player.ad.MplayerAdFloatView;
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
import android.content.Intent;
import android.view.LayoutInflater;
import com.dalnorix.core.domain.FilmListItem;
import com.dalnorix.core.domain.MovieData;
import com.dalnorix.core.domain.VideoIndex;
import com.dalnorix.core.utils.AppKiller;
import com.dalnorix.helper.PublicImageHelper;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.DialogActivity;
import com.dalnorix.hunan.MplayerV2;
import com.dalnorix.hunan.R;
import com.dalnorix.hunan.domain.ReportData;
import java.util.LinkedHashMap;
import java.util.Locale;
import com.dalnorix.core.domain.InteractiveMetaData;
import com.dalnorix.core.domain.MediaTimeNode;
import com.dalnorix.core.domain.PlayInfoV2;
import com.dalnorix.core.domain.TerminalRealtimeParam;
import com.dalnorix.core.domain.TerminalRealtimeParamList;
import com.dalnorix.core.domain.VideoInfo;
import com.dalnorix.core.exception.ApplicationException;
import com.dalnorix.core.logic.UserCPLLogic;
import com.dalnorix.report.ReportInfo;
import com.dalnorix.sccms.api.SccmsApiGetConPlayMediaTask;
import com.dalnorix.sccms.api.SccmsApiGetTerminalRealtimeParamsTask;
import com.dalnorix.sccms.api.SccmsApiRequestVideoPlayV2Task;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiManager;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;
import android.view.KeyEvent;
import com.dalnorix.GetStreamInfoResult;
import com.dalnorix.config.DeviceInfo;
import com.dalnorix.OTTTV;
import com.dalnorix.hunan.msgsys.data.LiveTopicMessageData;
import com.dalnorix.core.domain.AirControlPlayState;
import com.dalnorix.core.domain.PurchaseParam;
import com.dalnorix.core.domain.UserKey;
import com.dalnorix.core.utils.UIHelper;
import com.dalnorix.xul.XulUtils;
import android.os.Looper;
import com.alibaba.fastjson.JSON;
import com.dalnorix.core.domain.UserAuthV2;
import com.dalnorix.core.epgapi.params.GetUserAuthV2Params;
import com.dalnorix.core.utils.GeneralUtils;
import com.dalnorix.hunan.opendownload.drm.DrmAdapter;
import com.dalnorix.hunan.opendownload.drm.DrmGetUrlCallback;
import com.dalnorix.player.SohuPlayerAdapter;
import com.dalnorix.sccms.api.SccmsApiGetUserAuthV2Task;
import java.util.UUID;
import com.dalnorix.message.MessageHandler;
import com.dalnorix.mgtv.boss.webUrlBuilder;
import com.dalnorix.report.Column.Column;
import com.dalnorix.report.Column.ErrorColumn;
import com.dalnorix.report.Column.ErrorColumnV2;
import com.dalnorix.report.ReportMessage;
import java.net.URLEncoder;
import java.util.Iterator;
import org.json.JSONException;
import android.app.Activity;
import android.view.ViewParent;
import com.dalnorix.core.domain.UserAttr;
import com.dalnorix.hunan.widget.MplayerEx;
import com.dalnorix.media.player.ad.FloatAdHelper;
import com.dalnorix.report.ReportUtil;
import com.dalnorix.report.cdn.CDNReportIF2Builder;
import com.dalnorix.report.pay.PayReportHelper;
import com.dalnorix.report.pay.VodPayInfo;
import com.dalnorix.server.api.manage.ServerApiCallBack;
import com.dalnorix.core.domain.FilmListPageInfo;
import com.dalnorix.core.domain.MediaInfo;
import com.dalnorix.core.domain.UserRecommendItem;
import com.dalnorix.core.epgapi.params.AddUserRecommendParams;
import com.dalnorix.sccms.api.SccmsApiGetVideoIndexListTask;

/**
 * Nearly all state lives in plain fields that key events, player callbacks and mHandler messages
 * read and write; the timer thread from startPlayerTimer touches only mTimerRunning, sleep_count,
 * count and mHandler, and it acts by posting messages rather than by calling view methods.
 */
public class MplayerVODView extends RelativeLayout {
	private static final String TAG = MplayerVODView.class.getSimpleName();

	private static final String SOHU_RESOURCE_FLAG = "1";
	private static final int LOG_PRINT_INTERVAL = 10;

	/**
	 * checkInBufferState calls OTTTV.getStreamInfo with mHandler and what 100 while buffering on a
	 * middleware stream; handleMessage sends this what to processGetStreamInfo, which casts
	 * msg.obj to GetStreamInfoResult.
	 */
	private static final int MSG_OTTTV_GET_STREAM_INFO = 100;
	/**
	 * Posted with a 3 s delay when the cross-media continuation notice appears; the handler hides
	 * the notice only if its bit in displayViews is still set, so a notice that checkDisplayNotice
	 * already cleared is not touched again.
	 */
	private static final int MSG_HIDE_MEDIAS_CON_PLAY_NOTICE = 101;
	/**
	 * Show and hide form a cycle: FloatAdShowTimerTask sends show at once and hide after the ad's
	 * display duration, and the hide case re-posts the task after the ad's roll interval.
	 */
	private static final int MSG_SHOW_FLOAT_AD = 16;
	private static final int MSG_HIDE_FLOAT_AD = 17;
	/**
	 * The timer thread sends this after each sleep of about 0.5 s; PLAYRECORD_ADD_EVENT is 1282,
	 * the value the thread sends once every count iterations to save the latest play record.
	 */
	private static final int PLAYER_SLOW_TIMER = 1281;
	private static final int PLAYRECORD_ADD_EVENT = PLAYER_SLOW_TIMER + 1;
	/**
	 * Bit in displayViews that marks the cross-media continuation notice as on screen; it is set
	 * in checkDisplayNotice and cleared either there or by MSG_HIDE_MEDIAS_CON_PLAY_NOTICE.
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
	/**
	 * The playback request for the current session; initParams installs it and many methods change
	 * it in place (autoPlay, played_time, mediaQuality, nns_index, lockChargeListNum), so
	 * bindPlayInfo must run before start, requestPlay or key handling.
	 */
	private PlayerIntentParams pParams = null;
	/**
	 * Ticks in a row in which the player position has not moved while not paused;
	 * checkInBufferState treats 3 to 120 ticks as buffering and more than 120 as a failure.
	 */
	private int posNoMovingTimes = 0;
	/**
	 * List position of the next episode, computed in playVideo and playSoHu by
	 * getNextEpisodeIndex; -1 means there is none, and hasNextEpisodeIndexToPlay also rejects
	 * values past the end of the list.
	 */
	private int nextEpisodeIndex = 0;
	/**
	 * Starts at 0; after that only 1 (playing) and 2 (paused, also set by showTokenDialog) are
	 * assigned. Seek completion resumes only when it is not 2, and displayLoadingInfo keeps the
	 * spinner hidden while it is 2.
	 */
	private int playStatusFlag = 0;
	private MplayerSeekBar seekbar;
	/**
	 * Milliseconds per seek-bar unit, set in initSeekBarNode as duration / seekbar.getMax(); with
	 * a 3,600,000 ms video and a maximum of 1000, one unit is 3,600 ms.
	 */
	private double minStepLen = 0;
	private MplayerMenuView menuView;
	/**
	 * Counts ticks while the menu, episode grid or control bar is visible; every key press resets
	 * it, and at 16 ticks (about 8 s) checkNoOperation hides the menu and episode grid.
	 */
	private int noOperationTimer = 0;
	/**
	 * Separate idle counter for the control bar alone; dismissAdView and ctrlSeekTo reset it, and
	 * onUserSeekEnd sets it to 14 so the bar hides about two ticks after a seek.
	 */
	private int noOperationTimerForControlPannel = 0;
	private MplayerQuitPage quitView;
	private MplayerPlayStateView2 playState;
	private MplayerTitleView title;
	private MplayerRcmdSuccessView rcmd;
	private MplayerNoticeView notice;
	private MplayerEpisodeView gvEpisode;
	private ImageView operateView;
	Drawable bulletScreenOperateIcon;
	private Context context;
	private String playUrl = "";
	/**
	 * Only setErrorNotice writes this, so it reflects what the host reports about its error
	 * overlay; showErrorNotice and hideErrorNotice just notify the listener and leave it
	 * unchanged.
	 */
	private boolean isErrorNoticeShowing = false;

	/**
	 * Chosen per play in initReportEventParams from GeneralUtils.isCanUseP2P; getCoverUrl branches
	 * on it and stop closes the P2P stream when it is set.
	 */
	private boolean isUseP2p = false;
	/**
	 * Wall-clock time at which the P2P address lookup began; every report subtracts it from the
	 * current time to get the seconds passed to ReportState.getP2PReportData.
	 */
	private long p2pStarTime;

	/**
	 * Set by the FloatAdHelper prepare callback; isCanShowFloatAd refuses to show the corner ad
	 * until preparation has succeeded.
	 */
	private boolean floatAdPreparedSuccess = false;

	/**
	 * Set when the user closes the float ad with Back; prepareFloatAd then skips the ad for the
	 * rest of the episode, and resetGlobalParams clears it on the next start.
	 */
	private boolean notShowFloatAd = false;

	/**
	 * Timed interactive messages for the current video, with vodMsgCanShowFlags as a parallel
	 * array of the same length; a message shown in full web view has its flag cleared until the
	 * next seek re-enables all of them.
	 */
	private List<InteractiveMessage> vodInteractiveMsgs = new ArrayList<InteractiveMessage>();
	private boolean[] vodMsgCanShowFlags = null;
	private int curVodMsgIndex = 0;
	private InteractiveMessage curInteractiveMsg;
	/**
	 * Ticks that the current live interactive message has been on screen;
	 * setInteractiveViewVisible resets it on every call, and checkInteractiveMsgShowOver compares
	 * it with the message's showTime.
	 */
	private int liveMsgShowCount = 0;
	/**
	 * Page address from the terminal realtime parameters; while non-empty the interactive menu
	 * item exists, and choosing it loads the history of received messages into interactiveWebView.
	 */
	private String interactiveHistoryWebUrl = "";
	private MplayerInteractiveView interactiveView;
	private MplayerInteractiveWebView interactiveWebView;

	private MediaPlayerCore mpCore = null;
	private MplayerAdFloatView floatView;
	private MplayerAdPlayerViewV2 adView;
	/**
	 * Bit set of notices currently on screen; only DISPLAY_VIEW_MEDIAS_CON_PLAY is used.
	 */
	private int displayViews = 0;
	private int menuItemFlag = 0;
	private MplayerSeekBarListener mplayerSeekBarListener = null;
	/**
	 * ottStreamIndex comes from msg.arg1 of the location result; a positive value means playback
	 * goes through the middleware stream, which buffering checks query for speed and stop closes.
	 */
	private boolean ottStreamHasSpeed = false;
	private int ottStreamIndex;
	/**
	 * Incremented on each slow-timer tick; used only to thin out log lines to one in ten ticks.
	 */
	private int timerCount = 0;

	/**
	 * Shared buffer and Formatter for timeToHHMMSSShow; the builder is cleared before each format,
	 * so the String returned by toString is the only text, and callers must stay on one thread.
	 */
	private StringBuilder mFormatBuilder;
	private Formatter mFormatter;
	/**
	 * Parallel lists handed to the seek bar: timeNodeData holds mark positions in milliseconds and
	 * timeNodeDiscrib the action for each (1 content head, 2 content tail, 0 other marks).
	 */
	private List timeNodeData;
	private List timeNodeDiscrib;

	/**
	 * isNeedToNotifySeriesPlay is true while the position is inside a next-episode window;
	 * beginToNotifySeriesPlayPos is where that window opens, 9 s before the content tail or the
	 * end.
	 */
	private boolean isNeedToNotifySeriesPlay = false;
	private int beginToNotifySeriesPlayPos = 0;

	/**
	 * Continue-from-record notice: isNeedToNotifyContinuosPlay requests it,
	 * isContinuosPlayNotifyDisplay records that it is on screen, and notifyContinuosPlayTimer
	 * counts its ticks; the try-look notice shares the same counter.
	 */
	private boolean isNeedToNotifyContinuosPlay = false;
	private boolean isContinuosPlayNotifyDisplay = false;
	private int notifyContinuosPlayTimer = 0;

	/**
	 * Network-quality hint: shown for up to 6 ticks once buffering passes the limits in
	 * checkDisplayNotice, after which this flag is set to false and is not set back to true in
	 * this class.
	 */
	private boolean notifyChanngeQuality = true;
	private int notifyChanngeQualityCountter = 0;

	/**
	 * Next title for cross-media continuation, filled in by requestConPlayMedia when the last
	 * episode starts; checkMediasConPlay opens it when playback ends.
	 */
	private ConPlayMedia conPlayMedia;
	/**
	 * isMediasConPlay is true when this session was opened by continuation; the window fields hold
	 * the millisecond range near the end in which the "about to play" notice may appear.
	 */
	private boolean isMediasConPlay = false;
	private boolean isCanShowMediasConPlay = true;
	private boolean isNeedToNotifyMediasConPlay = false;
	private int beginToNotifyMediasConPlayPos = 0;
	private int endToNotifyMediasConPlayPos = 0;

	/**
	 * Video id sent to the continuation lookup; across a chain of continued titles it stays the
	 * first title's id, so each lookup is based on the same source video.
	 */
	private String hostMediaVideoId = "";
	/**
	 * lastVideoId and lastMediaQuality hold what was playing at the last onPrepared;
	 * processOperateView compares against them, and the token dialog's cancel path reverts to
	 * lastMediaQuality.
	 */
	private String lastVideoId = "";
	private boolean isClickDefine = false;
	/**
	 * Play state reported to remote control: "not_play", "in_play" or "in_pause"; stop sends the
	 * CDN completion report only when the state is not "not_play".
	 */
	private String airPlayState = "not_play";
	/**
	 * Content head and tail jumping: head and tail are in milliseconds and stay -1 until
	 * setTimeNodeList finds the marks; isPlayOnVideoTail marks the 2 s tail window and
	 * isEnterJumpTail makes that window fire only once.
	 */
	private boolean isEnterJumpTail = false;
	private boolean isPlayOnVideoTail = false;
	private boolean isEnableJumpHeadAndTail = false;
	private int videoContentHead = -1;
	private int videoContentTail = -1;
	/**
	 * When set by playVideoStartFromHead, checkDisplayNotice shows the "head skipped" notice for 6
	 * ticks and then clears it together with its counter.
	 */
	private boolean jumpHeadNotice = false;
	private int notifyJumpHeadCountter = 0;

	private MplayerVodEx.IMplayerListener mPlayerListener = null;

	/**
	 * Tracks the loading page only while a listener exists, because showLoadingPage and
	 * hideLoadingPage change it only in that case.
	 */
	private boolean mIsLoadingPageShow = false;

	/**
	 * Tick counter after onPrepared for the bullet-screen icon; once it passes 16,
	 * checkDisplayNotice hides the icon every other tick.
	 */
	private int operateNoticeCount = 0;

	/**
	 * Remember what should be shown even while in half screen, so OnScreenModeChange can bring the
	 * toast and control bar back on return to full screen.
	 */
	private boolean isNeedShowToast = false;

	private boolean isNeedShowBar = false;

	/**
	 * bufferTimeCount counts buffering episodes after playback succeeded and bufferTimeLength
	 * counts buffering ticks; both grow across plays in this view and trigger the network hint at
	 * more than 10 episodes or 60 ticks.
	 */
	private int bufferTimeCount = 0;

	private long bufferTimeLength = 0;

	/**
	 * isBuffering marks an ongoing stall so each one is counted once; isStartToCheckBuffering
	 * turns the whole check on or off and is cleared by stopCheckBufferState.
	 */
	private boolean isBuffering = false;
	private boolean isStartToCheckBuffering = false;

	/**
	 * Coupon and preview state copied from the video info and the authorization reply;
	 * isCanShowCouponDialog needs isUseCoupon plus VIP status or a positive coupon count.
	 */
	private boolean isUseCoupon = false;

	private boolean hasTipDialog = false;
	private int coupon_count = 0;
	private int asset_type = 2;
	/**
	 * Seconds of free preview, computed in tryLookComplete; after payment it becomes played_time,
	 * so playback resumes where the preview stopped.
	 */
	private long continueToPlay = 0;
	/**
	 * Preview flag from the "preview" authorization key; dealAuthResult writes it into is_trylook,
	 * which isTryLook tests for "1".
	 */
	private String canPreview = "0";
	private String tryLookTime;
	private String import_id = "";
	/**
	 * Token state from the last play reply; setPlayInfoResult resets it to "normal" before
	 * scanning the keys, and checkTokenExpired reacts to "kicked" and "expired".
	 */
	private String token_status = "normal";
	private TokenDialog tokenDialog;
	public MplayerPlayRecordControl playRecordControl = null;
	/**
	 * All three are in milliseconds; lastPlayPos is the last position seen moving and is what play
	 * records save, and currentPlayPos is refreshed on every tick.
	 */
	private int duration = 0;
	private int lastPlayPos = 0;
	private int currentPlayPos = 0;
	/**
	 * Marks the preview notice as pending; changeQualityAction makes an active continue or preview
	 * notice end on its next tick after a quality switch.
	 */
	private boolean isNeedToNotifyTrylookPlay = false;
	private boolean changeQualityAction = false;
	/**
	 * While false, dispatchKeyEvent swallows every key except Back, which quits; resetGlobalParams
	 * clears it and requestPlay for the main video, showTokenDialog and some error paths set it.
	 */
	private boolean isDealFuncKey = false;

	/**
	 * Keeps the labels of the newest play-address and episode-list requests; callbacks whose task
	 * id and video id no longer match are ignored, so replies to an earlier request cannot drive
	 * the current session.
	 */
	private ApiTaskControl apiTaskControl;

	/**
	 * Same filtering for the terminal realtime parameter request that decides whether the
	 * interactive menu item appears.
	 */
	private ApiTaskControl interactiveMenuTaskControl;

	/**
	 * Makes destroy run only once; resetGlobalParams and initPlayParams clear it for the next
	 * session.
	 */
	private boolean isDestroyed = false;

	/**
	 * Set on ACTION_DOWN; an ACTION_UP without a preceding down is consumed and ignored, so a key
	 * released after focus arrived does not act.
	 */
	private boolean iskeydown = false;
	    /**
	     * Natural (not seek-caused) buffering episodes since the last 5-minute CDN report; only
	     * the first one in that span is reported right away, and the timer report sends the count
	     * and resets it.
	     */
	    private int bufferPeriodCount = 0;

	/**
	 * isPlayerComplete blocks seeking and timer work after the end; isPlayerSucceed becomes true
	 * the first time the position moves; isEventStopPlayer, set by stop, makes the error listener
	 * ignore errors.
	 */
	private boolean isPlayerComplete = false;
	private boolean isPlayerSucceed = false;
	private boolean isEventStopPlayer = false;

	private String lastMediaQuality = "";
	/**
	 * Counts requests and playback attempts and holds the server IP from the last reply; its state
	 * decides whether isRetryRequest checks isCanRequest or isCanRetry.
	 */
	private MplayerRetryLogic mplayerRetryLogic = null;
	/**
	 * Both start at -1 because the reports pre-increment them, so the first drag and first
	 * heartbeat go out with idx 0.
	 */
	private int dragCount = -1;
	private int heartbeatCount = -1;
	private ReportJSONObject heartbeatColumn;

	/**
	 * Text added to the state-8 stop report; error notices, dialogs and ad playback set it before
	 * stop runs, and initReportEventParams clears it.
	 */
	private String reportQuitMsg = "";
	private String reportPlayUrl = "";
	private int seekStartPos = 0;
	private boolean needReportHeartbeat = true;

	/**
	 * Set by a user seek so the buffering right after it is not counted as a natural stall;
	 * cleared once the position moves again.
	 */
	private boolean isDragged = false;
	/**
	 * One bit per tracked report event (0, 2, 3, 8, 9, 10); cleared per session by
	 * initReportEventFlag and checked through isReported.
	 */
	private BitSet reportEventFlag = new BitSet();

	/**
	 * Created once and reused; the heartbeat reposts itself every 5 minutes until destroy removes
	 * mHandler's callbacks.
	 */
	private Runnable heartReportRunnable = null;
	private int sleep_count = 0;
	/**
	 * Number of timer iterations between play-record saves; with about 0.5 s per iteration, 360
	 * means roughly every 180 s.
	 */
	private int count = 360;
	private boolean mTimerRunning = false;
	/**
	 * Created with no Looper argument, so it runs on the looper of the thread that builds the
	 * view; every message and runnable posted here, including the timer ticks, runs on that
	 * thread.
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
				// The notice may already have been hidden by checkDisplayNotice when the playhead
				// left the window, so the bit is checked before hiding it.
				if ((displayViews & DISPLAY_VIEW_MEDIAS_CON_PLAY) > 0) {
					Logger.d(TAG, "MSG_HIDE_MEDIAS_CON_PLAY_NOTICE 隐藏媒资间连播提示");
					notice.setVisibility(View.INVISIBLE);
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
				// Restarts the cycle: after hiding, the show task is posted again after the roll
				// interval, so the ad comes back periodically until closeFloatAd removes the
				// pending task and messages.
				if (floatAd != null)
					startShowFloatAdTask(floatAd.getRollTimeInSeconds());
				break;
			default:
				break;
			}

		};

	};

	/**
	 * Posts the show message at once and the hide message showDuration seconds later;
	 * startShowFloatAdTask schedules it after a start delay.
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
				// Seconds from the ad's settings become milliseconds for the delay; a 15 s
				// duration gives a 15,000 ms delay.
				mHandler.sendEmptyMessageDelayed(MSG_HIDE_FLOAT_AD,
						showDuration * 1000);
			}
		}
	};

	private MediaPlayerAdapter.OnInfoListener mInfoListener = new MediaPlayerAdapter.OnInfoListener() {

		public boolean onInfo(MediaPlayerAdapter mp, int what, int extra) {

			// rendering of the first video frame has started
			if (what == 3 || what == 1013) {
				// Clears the loading overlays as soon as a frame is drawn and, if playback resumed
				// from a saved position, asks checkDisplayNotice to show the continue notice.
				hideLoadingPage();
				hideSpeed();
				hidePreLoadingView();
				if (isPlayFromRecord()) {
					isNeedToNotifyContinuosPlay = true;
				}
			}

			// Returning false leaves the info event unclaimed.
			return false;
		}
	};

	private MediaPlayerAdapter.OnSeekCompleteListener mSeekCompleteListener = new MediaPlayerAdapter.OnSeekCompleteListener() {

		@Override
		public void onSeekComplete(MediaPlayerAdapter mp) {
			Logger.i(TAG, "onSeekComplete in!");
			// A seek made while paused leaves playback paused; in any other state the seek
			// completion restarts it and updates the seek bar's icon.
			if (playStatusFlag != 2) {
				mpCore.start(true);
				playStatusFlag = 1;
				seekbar.updatePlayStatus(playStatusFlag);
			}
			// Reset both positions from the player so the buffering check measures movement from
			// where the seek actually landed, not where it was asked to go.
			currentPlayPos = mpCore.getCurrentPosition();
			lastPlayPos = currentPlayPos;
			Logger.i(TAG, "onSeekComplete currentPlayPos:" + currentPlayPos);
		}
	};

	private MediaPlayerAdapter.OnPreparedListener mPreparedListener = new MediaPlayerAdapter.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayerAdapter mp) {

			Logger.i(TAG, "onPrepared in!");

			// From here the session counts as playing for remote control, and the retry state
			// moves to 0x101 (257), the same value set after a buffering failure, so
			// isRetryRequest takes its isCanRetry branch.
			airPlayState = "in_play";
			mplayerRetryLogic.state = 0x101;
			ReportState.setStateStartTime(3);
			showControlBar();
			prepareFloatAd();
			// nextEpisodeIndex was computed in playVideo before the URL was set, so the quit
			// page's next-episode button is ready before the user can open it.
			if (hasNextEpisodeIndexToPlay()) {
				hideAllViews();
				quitView.setNextEpisodeVisibility(View.VISIBLE);
			} else {
				quitView.setNextEpisodeVisibility(View.GONE);
			}

			// processOperateView compares against the previous video and quality, so it must run
			// before lastVideoId and lastMediaQuality are updated below.
			processOperateView();
			lastVideoId = pParams.nns_videoInfo.videoId;
			lastMediaQuality = pParams.mediaQuality;
			operateNoticeCount = 0;
			isClickDefine = false;

			// The duration is read only once the player is prepared; initSeekBarNode,
			// isPlayFromRecord and the notice windows all depend on it, so it must precede them.
			isStartToCheckBuffering = true;
			duration = mpCore.getDuration();
			Logger.i(TAG, "onPrepared duration:" + duration);
			if (AppFuncCfg.FUNCTION_ENABEL_REPORT_USER_BEHAVIOR) {
				reportUserBehavior();
			}

			// The saved aspect ratio and the seek-bar marks are applied only once the duration is
			// known.
			initVideoLayoutRadio();
			initSeekBarNode();
			InteractiveManager.getInstance().subscribeCommChannel();

			// Resumes from the saved position when isPlayFromRecord holds; otherwise starts from
			// the head, skipping the content head when that is enabled.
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
			// stop sets isEventStopPlayer, so errors that arrive after a deliberate stop are only
			// logged.
			if (isEventStopPlayer) {
				Logger.e(TAG, "OnErrorListener 播放器已经停止!");
			} else {
				stopCheckBufferState();

				// isRetryRequest also updates the CDN change category, so it must run before
				// either CDN report below is built.
				boolean canRetry = isRetryRequest();
				// Errors after playback was confirmed are reported as IF2 errors with the buffer
				// count and last position; errors before that are reported as IF1 cache-access
				// failures, final when no retry remains.
				if (isNotifiedPlaySuccess) {
					reportCDNIF2Error("400000", bufferPeriodCount, lastPlayPos);
				} else {
					reportCDNIF1AccessCacheFail(!canRetry, playUrl);
				}
				// Retrying shows the spinner, sets the retry state and calls doRetry, which stops
				// without a stop report and requests a new address.
				if (canRetry) {
					displayLoadingInfo(View.VISIBLE);
					mplayerRetryLogic.state = 0x101;
					doRetry(false, "播放器出错");
				} else {
					hidePreLoadingView();
					// An error overlay already on screen blocks a second one; the check also hides
					// the spinner and speed text.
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
			// Returning true claims the error.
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

			// Episodes are compared by id; choosing the episode already playing does nothing.
			String mediaId = findEpisodeIdByIndex(index);
			if (!TextUtils.equals(mediaId, pParams.nns_video_index_id)) {
				stop();
				// autoPlay 0 marks a user-chosen episode; it is sent as "ap" in player-state
				// reports.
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
			// Coupon used: restart from the end of the free preview as a paid play, and let the
			// detail page refresh its purchase state.
			hasTipDialog = false;
			continueToPlay();
			if (isDetailPage()) {
				((DetailPageActivity) context).refreshAuthUi();
			}
		}

		@Override
		public void onCancel() {
			hasTipDialog = false;
			// quitPlayer shrinks a full-screen detail page or destroys the player elsewhere; the
			// rest replays the preview from the start on the detail page.
			quitPlayer();
			if (isDetailPage()) {
				mpCore.pause();
				if (continueToPlay > 0) {
					Logger.i(TAG, "movieCouponDialogListener:"
							+ isEnableJumpHeadAndTail + ","
							+ videoContentHead + "," + duration);
					// With head skipping on, a preview that ends before the content head has
					// nothing to show; for 6 % of a 2,700,000 ms video the preview ends at 162,000
					// ms, so a 180,000 ms head just stops.
					if (isEnableJumpHeadAndTail) {
						long tryLookTime = (GlobalEnv.getInstance()
								.getFreePlayTimePercent() * duration) / 100L;
						if (tryLookTime <= videoContentHead) {
							stop();
							return;
						}
					}
					// The preview is replayed from the start by clearing played_time and starting
					// a new session.
					mpCore.stop();
					stop();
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
			// Sends the purchase report and leaves the player; the purchase flow itself is outside
			// this view.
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
				// Same rule as the coupon dialog: a preview that ends before the content head just
				// stops instead of replaying.
				if (isEnableJumpHeadAndTail) {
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
	/**
	 * 1 when the "statistic" key says isfree is "false", otherwise 0; used as the "pay" report
	 * field and as a flag for the ad request.
	 */
	private int pay;
	private MplayerPayControl payControl;
	/**
	 * Layout-inflation constructor: no player listener is set, so the loading, speed, pre-loading
	 * and error overlays, which go through the listener, are not shown.
	 */
	public MplayerVODView(Context cx, AttributeSet attr) {
		super(cx, attr);
		this.context = cx;
		apiTaskControl = new ApiTaskControl();
		interactiveMenuTaskControl = new ApiTaskControl();
		initViews();
	}

	/**
	 * Programmatic constructor with the listener that shows loading, speed, pre-loading and error
	 * overlays for this view.
	 */
	public MplayerVODView(Context cx, MplayerVodEx.IMplayerListener lsnr) {
		super(cx);
		this.context = cx;
		this.mPlayerListener = lsnr;
		apiTaskControl = new ApiTaskControl();
		interactiveMenuTaskControl = new ApiTaskControl();
		initViews();
	}

	private void processOperateView() {
		// Times the bullet-screen icon has been shown, kept in GlobalLogic; past 3 the icon stays
		// hidden.
		int count = GlobalLogic.getInstance().getVodBulletScreenCount();
		Logger.i(TAG, "processOperateView in count:" + count);
		// Taken together the branches show the icon while the count is under 3 and either the
		// video changed or the user did not just pick a quality; a quality switch (isClickDefine)
		// on the same video hides it.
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
	public Map<String, String> parserString(String text) {
		Map result = null;
		// Empty text or text without "=" gives an empty map; "cid=12|catecode=3" gives {cid=12,
		// catecode=3}.
		if (!TextUtils.isEmpty(text) && text.contains("=")) {
			String[] pairs = text.split("\\|");
			if (pairs == null)
				return Collections.EMPTY_MAP;
			result = new HashMap();

			for (int i = 0; i < pairs.length; i++) {
				// Pairs without "=" are skipped, only the text between the first and second "=" is
				// kept as the value, and a repeated key keeps its last value.
				String[] keyValue = pairs[i].split("=");
				if (keyValue.length < 2)
					continue;
				result.put(keyValue[0], keyValue[1]);
			}
			Logger.i(TAG, "parserString:" + result.toString());
		} else {
			return Collections.EMPTY_MAP;
		}
		return result;
	}

	private String creatTryTime(int tryTime) {

		// Splits seconds into hours, minutes and seconds and writes each non-zero part with its
		// unit; 3725 gives 1小时2分5秒, 162 gives 2分42秒, and 0 gives an empty string.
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

    private void initVideoLayoutRadio() {
        String ratio = GlobalLogic.getInstance().getVideoLayoutRatio();
        // Applies the ratio saved in GlobalLogic; an unknown or empty value falls back to 16:9.
        if ("16v9".equals(ratio)) {
            mpCore.changeVideoLayoutTo16v9();
        } else if ("4v3".equals(ratio)) {
            mpCore.changeVideoLayoutTo4v3();
        } else if ("full".equals(ratio)) {
            mpCore.changeVideoLayoutToFullScreen();
        } else if ("default".equals(ratio)) {
            mpCore.changeVideoLayoutToDefault();
        } else if ("235".equals(ratio)) {
            mpCore.changeVideoLayoutTo2351();
        } else {
            mpCore.changeVideoLayoutTo16v9();
        }
    }

    private void initSeekBarNode() {
        // With a 2,700,000 ms duration, the next-episode notice starts at 2,691,000 and the
        // continuation notice window runs from 2,697,000 to 2,700,000; a zero duration leaves them
        // unchanged.
        if (duration > 0) {
            minStepLen = duration / (1.0 * seekbar.getMax());
            seekbar.setRightSideTime(timeToHHMMSSShow(duration));
            endToNotifyMediasConPlayPos = duration;
            beginToNotifyMediasConPlayPos = endToNotifyMediasConPlayPos - 3 * 1000;
            beginToNotifySeriesPlayPos = duration - 9 * 1000;
        }
        String res = GlobalLogic.getInstance().getJumpVideoContentHeadAndTail();
        // With head and tail skipping on and a tail mark inside the video, the windows move to the
        // tail: tail 2,580,000 gives a next-episode start of 2,571,000 and a continuation window
        // of 2,577,000 to 2,580,000.
        if ("enable".equals(res)) {
            isEnableJumpHeadAndTail = true;
            if (videoContentTail > 0 && videoContentTail < duration) {
                beginToNotifySeriesPlayPos = videoContentTail - 9 * 1000;
                endToNotifyMediasConPlayPos = videoContentTail;
                beginToNotifyMediasConPlayPos = endToNotifyMediasConPlayPos - 3 * 1000;
            }
        } else {
            isEnableJumpHeadAndTail = false;
        }
        Logger.i(TAG, "initSeekBarNode 跳过片头尾开关:" + isEnableJumpHeadAndTail + ",片头时间:" + videoContentHead
                + ",片尾时间:" + videoContentTail + ", 连播提示的开始时间点:" + beginToNotifySeriesPlayPos);
        if (isTryLook()) {
            // A free-play percent of 6 gives ratio 0.06; for 2,700,000 ms that is 162 s, shown as
            // 2分42秒 and drawn on the seek bar as the preview node.
            double ratio = GlobalEnv.getInstance().getFreePlayTimePercent() * 1.0 / 100;
            int tryTime = (int) (duration * ratio / 1000);
            tryLookTime = creatTryTime(tryTime);
            seekbar.setPrePlayNode(true, ratio);
            isNeedToNotifyTrylookPlay = true;
            // 跳过片头时,片头之前的时间为不可预览时间
            if (isEnableJumpHeadAndTail) {
                // Computed in long arithmetic in milliseconds so it can be compared directly with
                // the content head mark.
                long tryLookTimeCount = GlobalEnv.getInstance().getFreePlayTimePercent() * duration / 100L;
                if (tryLookTimeCount <= videoContentHead) {
                    Logger.w(TAG, "initSeekBarNode 试看时间小于片头打点时间,试看时间: " + tryLookTimeCount + "ms, 片头时间:" + videoContentHead + "ms");
                    tryLookComplete();
                    stop();
                }
            }
        } else {
            isNeedToNotifyTrylookPlay = false;
        }
    }

    public int bindPlayInfo(PlayerIntentParams pParams) {
        // Returns -1 for a null request and 0 otherwise; it installs the request, fills the quit
        // page and loads the episode grid.
        if (pParams == null) {
            return -1;
        }
        Logger.i(TAG, "bindPlayInfo 初始化参数!");
        initParams(pParams);
        initQuitViewData();
        loadEpisodeData();
        return 0;
    }

    private void checkMediaQuality() {
        // Without an episode list or a valid index, the menu is only redrawn, keeping whatever
        // quality item it had.
        if (pParams == null
                || pParams.nns_mediaIndexList == null
                || pParams.nns_index < 0) {

            menuView.refreshView();
            return;
        }
        Logger.i(TAG, "checkMediaQuality in " + "index:" + pParams.nns_index);
        List<String> list = getAllMediaQuality();
        LinkedHashMap<String, String> menuItems = new LinkedHashMap<>();
        // Keys are lower case and the LinkedHashMap keeps list order, so duplicates that differ
        // only in case collapse into one entry.
        for (String q : list) {
            if (q == null || TextUtils.isEmpty(q)) {
                continue;
            }
            menuItems.put(q.toLowerCase(), GlobalLogic.getInstance().getVideoQualityValue(q.toUpperCase()));
        }
        // 4: 清晰度菜单项
        if (menuItems.size() > 1) {
            // The quality item appears only when more than one distinct quality exists, with the
            // current quality selected.
            menuView.addItemFlag(4);
            menuView.setItemStates(4, menuItems);
            menuView.setItemState(4, pParams.mediaQuality.toLowerCase());
        } else {
            menuView.removeItemByFlag(4);
        }
        menuView.refreshView();
        // With no menu items left, the title's menu hint is cleared.
        if (menuView.getItemFlag() == 0) {
            title.initMenuNoticeText("", "", "");
        }
    }

    private void addOrRemoveInteractiveMenu(boolean needToAdd) {
        Logger.d(TAG, (needToAdd ? "添加" : "删除") + "互动菜单");
        // 128: 互动菜单项
        if (menuView != null) {
            // The menu is redrawn only when the interactive item is actually added or removed.
            if (needToAdd) {
                if (!menuView.hasItem(128)) {
                    menuView.addItemFlag(128);
                    Logger.d(TAG, "addOrRemoveInteractiveMenu refreshMenu render is ready? " + menuView.isRenderReady());
                    menuView.refreshView();
                }
            } else {
                if (menuView.hasItem(128)) {
                    menuView.removeItemByFlag(128);
                    menuView.refreshView();
                }
            }
        }
    }

    private void loadEpisodeData() {
        Logger.i(TAG, "loadEpisodeData in!");
        // Needs the request, its episode list and video info; otherwise the grid keeps its old
        // data.
        if (pParams == null || pParams.nns_mediaIndexList == null || pParams.nns_videoInfo == null) {
            Logger.e(TAG, "nns_mediaIndexList is null");
            return;
        }
        if (gvEpisode != null) {

            // The grid gets the list with the current episode's list position; when the id is not
            // found, findEpisodeIndexById falls back to 0, the first entry.
            gvEpisode.setEpisodeData(pParams.nns_videoInfo.view_type,
                    pParams.nns_videoInfo.index_ui_type,
                    pParams.nns_mediaIndexList, findEpisodeIndexById(pParams.nns_video_index_id));
            if (pParams.lockChargeListNum != null) {
                gvEpisode.setLockChargeListNum(pParams.lockChargeListNum);
            } else {
                gvEpisode.setLockChargeListNum(null);
            }
        }
    }

    public int bindMediaPlayerCore(MediaPlayerCore mediaPlayerCore) {
        // Returns -1 and keeps the previous core for null; otherwise installs all five player
        // listeners, which must happen before start so the callbacks reach this view.
        if (mediaPlayerCore == null) {
            Logger.e(TAG, "bindMediaPlayerCore is null");
            return -1;
        }
        mpCore = mediaPlayerCore;
        mpCore.setOnPreparedListener(mPreparedListener);
        mpCore.setOnInfoListener(mInfoListener);
        mpCore.setOnErrorListener(mErrorListener);
        mpCore.setOnCompletionListener(mCompletionListener);
        mpCore.setOnSeekCompleteListener(mSeekCompleteListener);
        return 0;
    }

    private String getVideoTitle() {
        // Builds "<name before the first '/'> <episode title>"; a name of "Drama/Alias" with
        // episode title "Ep 3" gives "Drama Ep 3", and an empty name gives the episode title
        // alone.
        String res = "";
        if (pParams != null && pParams.nns_videoInfo != null) {
            res = GlobalLogic.getInstance().getVodTitle(pParams);
            String vodName;
            vodName = pParams.nns_videoInfo.name;
            if (vodName == null || vodName.isEmpty()) {
                return res;
            }
            String[] str = vodName.split("/");
            if (str != null) {
                res = str[0] + " " + res;
            }
        }
        return res;
    }

    private void initSubTitle() {
        // Takes the name of the entry whose index equals nns_index; an empty list clears the
        // subtitle, and no match leaves it unchanged.
        if (pParams.nns_mediaIndexList != null) {
            int size = pParams.nns_mediaIndexList.size();
            if (size < 1) {
                pParams.subfix_title = "";
                return;
            }
            for (int i = 0; i < size; i++) {
                VideoIndex tIndex = pParams.nns_mediaIndexList.get(i);
                if (tIndex.index == pParams.nns_index && !TextUtils.isEmpty(tIndex.name)) {
                    pParams.subfix_title = tIndex.name;
                    break;
                }
            }
        }
        Logger.i(TAG, "initSubTitle:" + pParams.subfix_title);
    }


    /**
     * Hides every overlay except the control bar, quit page, ad and float ad, which callers close
     * separately.
     */
    public void hideAllViews() {
        hideErrorNotice();
        hideToastNoticeView();
        hideLoadingPage();
        hidePreLoadingView();
        hideSpeed();
        hideMenuView();
        hideEpisodeView();
        setInteractiveViewVisible(false);
        setInteractiveWebViewVisible(false);
    }

    private void initFloatAdView() {
        //广告图
        floatView = new MplayerAdFloatView(context);
        // Full-size float ad layer, hidden until showFloatAd; layoutFloatAdView later pins it to
        // the lower right with the ad's margins.
        RelativeLayout.LayoutParams floatViewparams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(floatView, floatViewparams);
        floatView.setVisibility(View.INVISIBLE);
    }


    private void initFloatTipView() {
        notice = (MplayerNoticeView) findViewById(R.id.mplayer_noitceview);
        // Sizes come from App's design-unit conversions, so the notice scales with the screen.
        notice.initSize(App.OperationHeight(20),
                App.OperationHeight(20),
                App.OperationHeight(50),
                App.Operation(60.0F));
        RelativeLayout.LayoutParams lpNotice = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lpNotice.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lpNotice.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lpNotice.bottomMargin = App.Operation(193.0F);
        notice.setLayoutParams(lpNotice);
        notice.setVisibility(View.INVISIBLE);
    }

    private void initTitleView() {
        title = (MplayerTitleView) findViewById(R.id.mplayer_titleview);
        // Default hint for the menu key; checkMediaQuality clears it when the menu has no items.
        title.initMenuNoticeText("点", "呼出菜单",
                "\"菜单键\"");
        title.initUIPara(1,
                App.OperationHeight(5),
                App.OperationHeight(5));
        RelativeLayout.LayoutParams lpTitle = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                App.OperationHeight(367));
        lpTitle.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lpTitle.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        title.setLayoutParams(lpTitle);
        title.setVisibility(View.INVISIBLE);
    }

    private void initSeekBarView() {
        // The seek bar is sized as a full 1280x720 design-unit layer and starts hidden;
        // displayControlBar shows it with the title.
        seekbar = (MplayerSeekBar) findViewById(R.id.mplayer_seekbar);
        int uiMode = 1;
        int seekbarHeight = App.OperationHeight(720);
        int seekbarWidth = App.OperationHeight(1280);
        seekbar.initUIPara(uiMode, seekbarWidth, seekbarHeight);
        RelativeLayout.LayoutParams lpSeekbar = new RelativeLayout.LayoutParams(seekbarWidth, seekbarHeight);
        lpSeekbar.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lpSeekbar.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        seekbar.setLayoutParams(lpSeekbar);
        seekbar.setVisibility(View.INVISIBLE);
    }

    private void initEpisodeView() {
        gvEpisode = new MplayerEpisodeView(context);
        addView(gvEpisode);
        // Clicks go to onEpisodeItemClickListener, which restarts playback on the chosen episode.
        gvEpisode.setOnItemClickListener(onEpisodeItemClickListener);
        setEpisodeVisibility(View.INVISIBLE);
    }

    private void initQuitView() {
        quitView = new MplayerQuitPage(context);
        addView(quitView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        quitView.setOnItemClickListener(new MplayerQuitPage.OnItemClickListener() {
            @Override
            public void onQuitClick() {
                hideQuitView();
                destroy();
                if (MplayerVODView.this.context instanceof MplayerV2) {
                    MplayerV2 mplayerV2 = (MplayerV2) MplayerVODView.this.context;
                    // The whole app is killed only when the player activity was opened from
                    // outside and its second origin flag is false; otherwise destroy alone
                    // finishes the MplayerV2 activity.
                    if (!TextUtils.isEmpty(mplayerV2.isFromOut) && !mplayerV2.isFromWeiXin) {
                        AppKiller.getInstance().killApp();
                    }

                }
            }

            @Override
            public void onNextEpisodeClick() {
                // Stops without marking completion, so autoPlay is 0 and the next episode counts
                // as user-chosen.
                stop();
                hideControlBar();
                hideQuitView();
                playNextEpisode();
            }

            @Override
            public void onRecommendItemClick(int pos, Object o) {
                // Opens the detail page for a recommended film with its ids copied into MovieData,
                // then leaves the player.
                if (o instanceof FilmListItem) {
                    FilmListItem filmListItem = (FilmListItem) o;
                    ReportData reportData = new ReportData();

                    Intent intent = new Intent(getContext(), DetailPageActivity.class);
                    intent.putExtra("xulPageId", "DetailPage");
                    intent.putExtra("xulData", "");
                    MovieData movieData = new MovieData();
                    movieData.videoId = filmListItem.video_id;
                    movieData.videoType = filmListItem.video_type;
                    movieData.name = filmListItem.film_name;
                    movieData.viewType = filmListItem.viewType;
                    movieData.packageId = filmListItem.package_id;
                    movieData.categoryId = filmListItem.category_id;
                    intent.putExtra("movieData", movieData);
                    intent.putExtra("reportData", reportData);
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    MplayerVODView.this.getContext().startActivity(intent);
                    quitPlayer();
                }
            }
        });
        quitView.setVisibility(View.GONE);
    }

    private void initOperateView() {
        operateView = new ImageView(context);
        // Icon size comes from the drawable's intrinsic size and is 0 when the image is missing,
        // so an absent icon takes no space.
        bulletScreenOperateIcon = PublicImageHelper.getPublicImageDrawable("bullet_screen_vod_icon");
        int r = bulletScreenOperateIcon != null ? bulletScreenOperateIcon.getIntrinsicWidth() : 0;
        int b = bulletScreenOperateIcon != null ? bulletScreenOperateIcon.getIntrinsicHeight() : 0;

        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
                App.Operation(r), App.Operation(b));
        layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        layout.rightMargin = App.Operation(64.0F);
        layout.bottomMargin = App.Operation(123.0F);
        operateView.setLayoutParams(layout);
        if (bulletScreenOperateIcon != null) {
            operateView.setImageDrawable(bulletScreenOperateIcon);
        }
        operateView.setVisibility(View.GONE);
        this.addView(operateView, layout);
    }

    private void initDialog() {
        // Token and pay dialogs are created once and reused for every session of this view.
        TokenDialogListener tokenLsr = new TokenDialogListener();
        tokenDialog = new TokenDialog(context);
        tokenDialog.setListener(tokenLsr);
        payControl = new MplayerPayControl(context);

    }

    private void initMenuView() {
        menuView = new MplayerMenuView(context);
        // The menu's click listener routes each item by name in NewMenuItemOnClickListener.
        NewMenuItemOnClickListener lsnr = new NewMenuItemOnClickListener();
        menuView.setOnItemClickListener(lsnr);
        // 1: 跳过片头尾, 2: 画面比例, 8: 弹幕
        menuItemFlag = 1;
        // Flag 2 adds the ratio item only when the app enables screen-ratio switching.
        if (AppFuncCfg.FUNCTION_CHANGE_SCREEN_RATIO) {
            menuItemFlag |= 2;
        }
        menuView.setItemFlags(menuItemFlag);
        menuView.setItemState(8, "on");
        // The skip item starts in the state saved in GlobalLogic, which the menu also writes back
        // when toggled.
        if ("enable".equals(GlobalLogic.getInstance().getJumpVideoContentHeadAndTail())) {
            menuView.setItemState(1, "on");
        } else {
            menuView.setItemState(1, "off");
        }
        String curRatio = GlobalLogic.getInstance().getVideoLayoutRatio();
        menuView.setItemState(2, curRatio);
        RelativeLayout.LayoutParams lpMenuView = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpMenuView.addRule(RelativeLayout.CENTER_VERTICAL);
        lpMenuView.leftMargin = App.Operation(56.0F);
        menuView.setLayoutParams(lpMenuView);
        addView(menuView, lpMenuView);
        menuView.setVisibility(View.INVISIBLE);
    }


    private void initAdView() {
        // Without the ad feature adView stays null, play then requests the main video directly,
        // and every ad check is skipped.
        if (AppFuncCfg.FUNCTION_ENABLE_AD) {
            adView = (MplayerAdPlayerViewV2) findViewById(R.id.ad_view);
            //视频广告
            if (isAdViewShowing()) {
                hideAdView();
            }
            adView.setAdPlayerListener(new MplayerAdPlayerViewV2.AdPlayerListener() {

                @Override
                public void onCompletion() {
                    //广告视频播放完成
                    Logger.d(TAG, "OnAdPlayerListener OnCompletion");
                    //播放完才加载暂停广告
                    floatAd = adView.getFloatAd();
                    // When the front ad finishes, the float ad it carried is kept, the ad view is
                    // removed and the main video is requested.
                    dismissAdView();
                    isStartToCheckBuffering = true;
                    reportQuitMsg = "";
                    requestPlay(false);
                }

                @Override
                public void onPrepared() {
                    //广告视频加载完成后移除 加载半圆圈
                    hideLoadingPage();
                    // Clears the loading overlays once the ad video is ready to show.
                    hideSpeed();
                    hidePreLoadingView();


                }
            });
        }

    }

    private void initPlayStateView() {
        playState = new MplayerPlayStateView2(context);
        RelativeLayout.LayoutParams psrl = new RelativeLayout.LayoutParams(App.Operation(120.0F), App.Operation(120.0F));
        psrl.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(playState, psrl);
        playState.setVisibility(View.INVISIBLE);
    }

    private void initInteractiveView() {
        interactiveView = new MplayerInteractiveView(context);
        RelativeLayout.LayoutParams interactiveLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(interactiveView, interactiveLayoutParams);
        interactiveView.setBackgroundColor(0x00FFFFFF);
        interactiveView.setVisibility(INVISIBLE);

        interactiveWebView = new MplayerInteractiveWebView(context);
        addView(interactiveWebView, interactiveLayoutParams);
        interactiveWebView.setBackgroundColor(0x000AF7A6);
        interactiveWebView.setVisibility(INVISIBLE);
    }


    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated first because several of the init methods below look up their
        // views in it with findViewById.
        inflater.inflate(R.layout.media_player_vod_view, this);
        initFloatAdView();
        initFloatTipView();
        initTitleView();
        initSeekBarView();
        initEpisodeView();
        initQuitView();
        initDialog();
        initOperateView();
        initMenuView();
        initAdView();
        initPlayStateView();
        initInteractiveView();
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

        playRecordControl = new MplayerPlayRecordControl();
        // Retry limits come from GlobalEnv, one for address requests and one for playback
        // attempts.
        mplayerRetryLogic = new MplayerRetryLogic(GlobalEnv.getInstance().getVodRetryCount(),
                GlobalEnv.getInstance().getPlayRetryCount());
        mplayerSeekBarListener = new MplayerSeekBarListener();
        // Tells the host activity which page is current; getCurPageName later reads curPageInfo
        // back for reports.
        if (context != null && context instanceof MplayerV2) {
            ((DialogActivity) context).initCurPage(MplayerVODView.class.getSimpleName());
        }
        // Buffering detection stays off until a play request turns it on.
        stopCheckBufferState();
    }

    /**
     * Reacts to TokenDialog results by the code the dialog was shown with.
     */
    class TokenDialogListener implements TokenDialog.TokenDialogListener {
        public void onCancel(int tokenDialogCode) {
            // Code 20003 comes from checkAuthFail; after a quality switch to a locked quality,
            // cancel returns to the previous quality instead of leaving the player.
            if (tokenDialogCode == 20003
                    && !TextUtils.isEmpty(lastMediaQuality)
                    && !lastMediaQuality.equalsIgnoreCase(pParams.mediaQuality)) {
                changeMediaQuality(lastMediaQuality);
            } else {
                quitPlayer();
            }
        }

        public void onPositiveClick(int tokenDialogCode) {
            switch (tokenDialogCode) {
                // Codes 20003 and 2009 send a purchase report; other codes do nothing on confirm.
                case 20003:
                case 2009:
                    reportBuy(false);
                    break;
                default:
                    break;
            }
        }
    }

    private void doRetry(boolean isAd, String errInfo) {
        Logger.d(TAG, "doRetry in isAd:" + isAd);
        // stop(false) skips the state-8 report so a retry does not end the reported session.
        stop(false);
        mplayerRetryLogic.print(errInfo);
        // The count is raised before the request so the request below carries the new request
        // number.
        mplayerRetryLogic.addPlayRequestCount();
        mplayerRetryLogic.print("开始重试");
        requestPlay(isAd);
    }

    /**
     * Keeps whether the request was for the ad so both callbacks follow the matching path.
     */
    class SccmsApiRequestVideoPlayV2TaskListener implements SccmsApiRequestVideoPlayV2Task.ISccmsApiRequestVideoPlayV2TaskListener {
        private boolean isAd = false;

        public SccmsApiRequestVideoPlayV2TaskListener(boolean isAdInner) {
            isAd = isAdInner;
        }

        @Override
        public void onError(ServerApiTaskInfo task, ServerApiCommonError error) {
            onRequestPlayError(task, error, isAd);
        }

        @Override
        public void onSuccess(ServerApiTaskInfo task, PlayInfoV2 data) {
            onRequestPlaySuccess(task, data, isAd);
        }
    }

    private void requestPlay(boolean requestAd) {
        Logger.i(TAG, "requestPlay isAd:" + requestAd);
        // Only the main video resets per-play state; the ad request keeps the state of the main
        // video it precedes.
        if (!requestAd) {
            isBuffering = true;
            isDealFuncKey = true;

            initPlayParams();

            // The pre-loading view appears only on the first attempt, not on retries.
            if (mplayerRetryLogic.play_times == 1 && mplayerRetryLogic.request_times == 1){
                showPreLoadingView(getVideoTitle());
            }

            displayLoadingInfo(0);
            // Event 9 is reported once per session and only after event 0.
            reportPlayQuality(9);
        }

        initSubTitle();

        setTitleText();

        checkMediaQuality();

        // Sends id, type, preview tag, package, category, index, quality, time range, the last
        // server IP and the request number; the preview tag is "1" only for a locked preview
        // episode.
        int task = ServerApiManager.i().ApiRequestVideoPlayV2(
                this.pParams.nns_videoInfo.videoId, this.pParams.nns_videoInfo.videoType, getPreTag(), this.pParams.nns_videoInfo.packageId, this.pParams.nns_videoInfo.categoryId,
                this.pParams.nns_index, "", this.pParams.mediaQuality,
                this.pParams.nns_day, this.pParams.nns_beginTime, this.pParams.nns_timeLen, "",
                mplayerRetryLogic.svrip, String.valueOf(mplayerRetryLogic.request_times), pParams.nns_video_preview_type, getVideoIndexId(),
                new SccmsApiRequestVideoPlayV2TaskListener(requestAd));
        // Clearing first means only this request's callbacks will pass checkTaskValid; the
        // episode-list label is dropped too.
        apiTaskControl.clear();
        apiTaskControl.addTaskLabel(task, "ApiRequestVideoPlay", pParams.nns_videoInfo.videoId);

        // The interactive menu item is refreshed with every play request.
        updateInteractiveMenu();
    }

    private void updateInteractiveMenu() {
        int task = ServerApiManager.i().APIGetTerminalRealtimeParamsTask(new SccmsApiGetTerminalRealtimeParamsTask.IGetTerminalRealtimeParamsTaskListener() {
            @Override
            public void onError(ServerApiTaskInfo serverApiTaskInfo, ServerApiCommonError error) {
                Logger.e(TAG, "APIGetTerminalRealtimeParamsTask 获取终端实时参数出错, onError: " + error.toString());

                // Replies to an older parameter request are ignored; an error removes the
                // interactive item.
                if (!interactiveMenuTaskControl.checkTaskValid(serverApiTaskInfo.getTaskId(), "interactive")) {
                    Logger.e(TAG, "APIGetTerminalRealtimeParamsTask invalid task:" + serverApiTaskInfo.getTaskName());
                    return;
                }

                addOrRemoveInteractiveMenu(false);
            }

            @Override
            public void onSuccess(ServerApiTaskInfo serverApiTaskInfo, TerminalRealtimeParamList result) {
                Logger.d(TAG, "APIGetTerminalRealtimeParamsTask onSuccess: " + result.toString());

                if (!interactiveMenuTaskControl.checkTaskValid(serverApiTaskInfo.getTaskId(), "interactive")) {
                    Logger.e(TAG, "APIGetTerminalRealtimeParamsTask invalid task:" + serverApiTaskInfo.getTaskName());
                    return;
                }

                if (result == null) {
                    return;
                }

                TerminalRealtimeParam param = result.getInteractiveMenuParam();
                // The item appears only when the server returns a non-empty page address for it.
                if (param != null && !TextUtils.isEmpty(param.value)) {
                    interactiveHistoryWebUrl = param.value;
                    Logger.i(TAG, "add interactive menu, url: " + interactiveHistoryWebUrl);
                    addOrRemoveInteractiveMenu(true);
                }
                else {
                    addOrRemoveInteractiveMenu(false);
                }
            }
        });

        interactiveMenuTaskControl.clear();
        interactiveMenuTaskControl.addTaskLabel(task, "APIGetTerminalRealtimeParamsTask", "interactive");
    }

    private void requestConPlayMedia() {
        // The continuation title is fetched only while playing the last episode, so it is ready
        // when checkMediasConPlay runs at the end.
        boolean isLastMedia = !hasNextEpisodeIndexToPlay();
        Logger.d(TAG, "requestConPlayMedia isLastMedia: " + isLastMedia);
        if (isLastMedia) {
            String hostVideoId = hostMediaVideoId;
            String videoType = "" + pParams.nns_videoInfo.videoType;
            String[] mExcludeFiled = null;

            // Inside a continuation chain the current title is excluded, so the lookup does not
            // return the title now playing.
            if (isMediasConPlay) {
                mExcludeFiled = new String[1];
                mExcludeFiled[0] = pParams.nns_videoInfo.videoId;
            }


            Logger.d(TAG, "requestConPlayMedia hostVideoId: " + hostVideoId + ", type: " + videoType);
            ServerApiManager.i().APIGetConPlayMediaTask(
                    hostVideoId,
                    videoType,
                    mExcludeFiled,
                    new SccmsApiGetConPlayMediaTask.IGetConPlayMediaTaskListener() {
                        public void onError(ServerApiTaskInfo task, ServerApiCommonError error) {
                            Logger.e(TAG, "APIGetConPlayMediaTask 根据当前视频获取连播媒资出错onError: " + error.toString());
                            ((DialogActivity) context).reportError(task, error, getVideoInfoForErrReport());
                        }

                        public void onSuccess(ServerApiTaskInfo task, ConPlayMedia data) {
                            if (data != null) {
                                Logger.d(TAG, "APIGetConPlayMediaTask onSuccess: " + data.toString());
                                MplayerVODView.this.conPlayMedia = data;
                            }
                        }
                    });
        }
    }


    private void checkMediasConPlay() {

        // Continues to the next title only when continuation is enabled and the lookup has
        // returned one.
        if (GlobalLogic.getInstance().isMediasConPlayEnable() && conPlayMedia != null) {
            Logger.i(TAG, "checkMediasConPlay: 有媒资间连播!");
            openMediasConPlayVideo(conPlayMedia);
        } else {
            Logger.i(TAG, "checkMediasConPlay: 无媒资间连播!");

            // The detail page replays the current episode automatically; elsewhere the player is
            // destroyed.
            if (isDetailPage()) {
                Logger.i(TAG, "checkMediasConPlay: 详情轮播最后播放的一集!");
                pParams.autoPlay = 1;
                this.start();
            } else {
                Logger.i(TAG, "checkMediasConPlay: 退出播放器!");
                this.destroy();
            }
        }
    }


    private void openMediasConPlayVideo(ConPlayMedia conPlayMedia) {

        if (conPlayMedia == null || TextUtils.isEmpty(conPlayMedia.videoId))
            return;

        Logger.d(TAG, "openMediasConPlayVideo 媒资间连播: " + conPlayMedia.videoId + "," + conPlayMedia.videoName);

        // "I5" is the play source recorded for cross-media continuation.
        ReportInfo.getInstance().updatePlaySrc("I5");
        PlayerIntentParams param = new PlayerIntentParams();
        param.isMediasConPlay = true;

        // The first step of a chain uses the current video as host; later steps carry the original
        // host forward and fall back to the current video when it is missing.
        if (!isMediasConPlay) {
            param.hostMediaVideoId = pParams.nns_videoInfo.videoId;
        } else {
            if (!TextUtils.isEmpty(pParams.hostMediaVideoId)) {
                param.hostMediaVideoId = pParams.hostMediaVideoId;
            } else {
                Logger.e(TAG, "openMediasConPlayVideo 用于请求连播媒资的主媒资为空 debug this!");
                param.hostMediaVideoId = pParams.nns_videoInfo.videoId;
            }
        }

        // A brand-new request with autoPlay 1 replaces pParams through bindPlayInfo before start
        // runs.
        param.autoPlay = 1;
        param.nns_videoInfo = new VideoInfo();

        param.nns_videoInfo.videoType = conPlayMedia.videoType;
        param.nns_videoInfo.name = conPlayMedia.videoName;
        param.nns_videoInfo.videoId = conPlayMedia.videoId;
        param.nns_videoInfo.packageId = conPlayMedia.assetId;
        param.nns_videoInfo.categoryId = conPlayMedia.categoryId;
        param.nns_index = conPlayMedia.videoIndex;

        if (param.nns_videoInfo.videoType == 0) {
            param.mode = 2;
        } else {
            param.mode = 2;
            Logger.e(TAG, "openMediasConPlayVideo videoType not support now: " + param.nns_videoInfo.videoType);
        }
        bindPlayInfo(param);
        this.start();
    }

    private String getPreTag() {
        return isTryLook() ? "1" : "0";
    }

    private void initPlayParams() {
        Logger.i(TAG, "initPlayParams index: " + pParams.nns_index);

        // Per-play reset done before each main address request; the ad request skips it.
        bufferPeriodCount = 0;
        resetProxyType();

        isEventStopPlayer = false;
        isPlayerComplete = false;
        isStartToCheckBuffering = true;
        isNeedToNotifySeriesPlay = false;
        // Head and tail skipping is switched off here and switched back on by initSeekBarNode in
        // onPrepared, so it never applies to positions from the previous video.
        isEnableJumpHeadAndTail = false;
        isCanShowMediasConPlay = true;
        isNeedToNotifyTrylookPlay = false;
        cdnAccessCMSSuccess = false;


        playStatusFlag = 1;
        lastPlayPos = 0;
        currentPlayPos = 0;
        seekStartPos = 0;
        posNoMovingTimes = 0;
        notifyContinuosPlayTimer = 0;
        isContinuosPlayNotifyDisplay = false;
        isNotifiedPlaySuccess = false;
        isDestroyed = false;

        // Old marks are cleared in place; setTimeNodeList fills them again from the new reply.
        if (timeNodeData != null) {
            timeNodeData.clear();
            timeNodeDiscrib.clear();
        }

        hideToastNoticeView();
        notice.setPlayNotice("");

        // A locked preview always starts from the beginning, whatever the play record says.
        if (isTryLook()) {
            pParams.played_time = 0;
        }

        // -1 means no mark; setTimeNodeList sets them from the reply.
        videoContentHead = -1;
        videoContentTail = -1;
    }

    private void initPlayedTime() {
        // Only type-0 videos that are not continued titles or short films resume from the play
        // record; everything else starts at 0.
        if (pParams.nns_videoInfo.videoType == 0 && !isMediasConPlay && !isShortFilm()) {
            pParams.played_time = UserCPLLogic.getInstance()
                    .getPlayedTimeInPlayRecordListIncludeLocal(
                             pParams.nns_videoInfo.videoId,  pParams.nns_index);
        } else {
             pParams.played_time = 0;
        }

        if (isTryLook()) {
             pParams.played_time = 0;
        }

        Logger.i(TAG, "initPlayedTime:" +  pParams.played_time);
    }

    private void setTimeNodeList(List<MediaTimeNode> mediaTimeNodeList){
        // A null list keeps the old marks and skips the seek-bar update.
        if (mediaTimeNodeList == null) {
            Logger.e(TAG, "setTimeNodeList mediaTimeNodeList is null!");
            return;
        }

        if (timeNodeData == null) {
            timeNodeData = new ArrayList();
            timeNodeDiscrib = new ArrayList();
        } else {
            timeNodeData.clear();
            timeNodeDiscrib.clear();
        }

        int listSize = mediaTimeNodeList.size();
        for (int i = 0; i < listSize; i++) {
            long temp = -1;
            int action = 0;
            MediaTimeNode node = mediaTimeNodeList.get(i);
            // Marks are in seconds: a type 1 node ending at 90 sets the head to 90,000 ms, a type
            // 2 node beginning at 2580 sets the tail to 2,580,000 ms, and a type 3 node only adds
            // a mark with action 0.
            if (1 == node.type) {
                videoContentHead = node.end * 1000;
                temp = videoContentHead;
                action = 1;
            } else if (2 == node.type) {
                videoContentTail = node.begin * 1000;
                temp = videoContentTail;
                action = 2;
            } else if (3 == node.type) {
                temp = node.begin * 1000;
            }

            // Nodes of other types leave no mark.
            if (temp != -1) {
                timeNodeData.add(Long.valueOf(temp));
                timeNodeDiscrib.add(Integer.valueOf(action));
            }
        }

        Logger.i(TAG, "setTimeNodeList videoContentHead:" + videoContentHead + ", videoContentTail:" + videoContentTail);
        seekbar.setTimeNodeData(timeNodeData, timeNodeDiscrib);
    }

    private void updateVodInteractiveMsgList(PlayInfoV2 msg){
        // Cleared first, so a null or empty reply leaves no timed messages.
        vodInteractiveMsgs.clear();
        vodMsgCanShowFlags = null;

        if (msg == null)
            return;

        if (msg.interactiveMetaDataList == null || msg.interactiveMetaDataList.size() <= 0)
            return;

        List<InteractiveMetaData> vodMetaDataList = msg.interactiveMetaDataList;

        int vodMsgCount = 0;
        // Entries that InteractiveMessage cannot build are skipped, so the flags array matches the
        // kept messages one to one.
        for (InteractiveMetaData item : vodMetaDataList) {
            InteractiveMessage newMsg =InteractiveMessage.newFromVodMsg(item);
            if(newMsg != null){
                vodInteractiveMsgs.add(newMsg);
                vodMsgCount ++;
            }
        }

        if(vodMsgCount > 0) {
            vodMsgCanShowFlags = new boolean[vodMsgCount];
            setVodMessageCanShow(true);
        }
    }

    private void setVodMessageCanShow(boolean flag) {
        if(vodMsgCanShowFlags != null) {
            for (int i = 0; i < vodMsgCanShowFlags.length; i++) {
                vodMsgCanShowFlags[i] = flag;
            }
        }
    }

    private boolean checkCanPlay(PlayInfoV2 playInfo) {
        // The token check runs first and short-circuits; both checks may open a dialog as a side
        // effect, so a false result means a dialog is already up.
        if (playInfo != null && playInfo.state != null &&
                !checkTokenExpired(playInfo.state.state, token_status) &&
                !checkAuthFail(playInfo.state.state)) {
            return true;
        }
        return false;
    }

    private void showStateError(String errorCode, int state){
        // Logs the description, then shows and reports the error unless an error overlay is
        // already up.
        Logger.e(TAG, "取串出错:" + ApplicationException.getErrorDiscrib(errorCode));
        if (checkErrorNoticeViewCanDisplay()) {
            String errExMsg = "MplayerVODView.checkPlayInfoData()state:" + state;
            hideCenterViews();
            showErrorNotice(errorCode);
            reportError(errorCode, errExMsg);
        }
    }

    private void showApiError(ServerApiTaskInfo task, ServerApiCommonError error){
        // Timed interactive messages are dropped on any API error before the overlay is shown.
        updateVodInteractiveMsgList(null);
        if (checkErrorNoticeViewCanDisplay()) {
            hideCenterViews();
            showErrorNotice(((DialogActivity) context).getErrorCode(error));
            ((DialogActivity) context).reportError(
                    task,
                    error,
                    getVideoInfoForErrReport());
        }
    }

    private boolean checkPlayInfoData(int playInfoState, String playUrl) {
        Logger.i(TAG, "checkPlayInfoData state: " + playInfoState);
        // 状态正常
        if (playInfoState == 0) {
            // Reached from dealPlayResult when the reply has no usable URL and no retry is left;
            // only state 0 returns true, and every other state returns false after its error
            // handling.
            return true;
        } else {
            if (playInfoState == 2) {
                showStateError("1003002", playInfoState);
            }
            else if (playInfoState == 3) {
                showStateError("1003300", playInfoState);
            }
            else if (playInfoState == 5) {
                showStateError("1003301", playInfoState);
            }
            // token失效
            else if (playInfoState == 9) {
                // State 9 only logs, since token problems are handled by checkCanPlay before this
                // point.
                Logger.e(TAG, "取串出错，Token失效!");
            }
            else if (playInfoState == 14) {
                showStateError("1002300", playInfoState);
            } else if (playInfoState == 0 || playInfoState == 6) {
                if (TextUtils.isEmpty(playUrl) || "null".equalsIgnoreCase(playUrl)) {
                    showStateError("1003005", playInfoState);
                }
            }
            // 错误
            else {
                // Any other state shows the generic play error 1003001.
                showStateError("1003001", playInfoState);
            }
        }
        return false;
    }


    private void updateCurEpisode(int curMediaIndex) {
        Logger.i(TAG, "updateCurEpisode index:" + curMediaIndex);

        // Takes the list position; an invalid position leaves pParams unchanged.
        VideoIndex mediaIndex = findEpisodeByIndex(curMediaIndex);
        if (null != mediaIndex) {
            pParams.nns_index = mediaIndex.index;
            pParams.nns_video_index_id = mediaIndex.id;
            pParams.subfix_title = mediaIndex.name;
            pParams.nns_video_preview_type = mediaIndex.preview_type;

            // Resumes from the record only for type-0 videos that are not short films or continued
            // titles.
            if (pParams.nns_videoInfo.videoType == 0 && !isShortFilm() && !isMediasConPlay) {
                pParams.played_time = UserCPLLogic.getInstance()
                        .getPlayedTimeInPlayRecordListIncludeLocal(
                                pParams.nns_videoInfo.videoId, pParams.nns_index);
            } else {
                pParams.played_time = 0;
            }

            Logger.i(TAG, "updateCurEpisode played_time:" + pParams.played_time + ",preview_type:" + pParams.nns_video_preview_type);
        }
    }

    private VideoIndex findEpisodeByIndex(int episodeIndex) {
        VideoIndex videoIndex = null;
        // Returns null for a missing list or an out-of-range position.
        if (null != pParams && null != pParams.nns_mediaIndexList && episodeIndex >= 0 && episodeIndex < pParams.nns_mediaIndexList.size()) {
            videoIndex = pParams.nns_mediaIndexList.get(episodeIndex);
        } else {
            Logger.e(TAG, "findEpisodeByIndex pParams or nns_mediaIndexList is null or index is not valid!");
        }
        return videoIndex;
    }

    private int findEpisodeNnsIndexByIndex(int episodeIndex) {
        VideoIndex videoIndex = findEpisodeByIndex(episodeIndex);
        return videoIndex == null ? -1 : videoIndex.index;
    }

    private String findEpisodeIdByIndex(int episodeIndex) {
        VideoIndex videoIndex = findEpisodeByIndex(episodeIndex);
        return videoIndex == null ? null : videoIndex.id;
    }

    private int findEpisodeIndexById(String episodeId){
        Logger.i(TAG, "findEpisodeIndexById :" + episodeId);
        // Returns 0 both for an unknown id and when there is no list, so callers fall back to the
        // first entry.
        if(null == pParams || null == pParams.nns_mediaIndexList || TextUtils.isEmpty(episodeId)) {
            Logger.e(TAG, "findEpisodeIndexById pParams or nns_mediaIndexList is null or id is empty");
            return 0;
        }

        int count = pParams.nns_mediaIndexList.size();
        VideoIndex videoIndex;

        for(int i = 0; i < count; i++) {
            videoIndex = pParams.nns_mediaIndexList.get(i);
            if(episodeId.equals(videoIndex.id)) {
                return i;
            }
        }

        return 0;
    }

    private void changeMediaQuality(String mediaQuality) {
        // Marks a quality switch so any continue or preview notice ends on its next tick.
        changeQualityAction = true;

        dismissAdView();
        hideQuitView();
        hideMenuView();

        // Quality names are compared ignoring case; picking the current quality only closes the
        // menus.
        if ( pParams.mediaQuality.equalsIgnoreCase(mediaQuality)) {
            Logger.e(TAG, "当前选择的清晰度正在播放，不切换清晰度");
        } else {
            stop();

             // The switch is a new play of the same episode at the saved position, categorized for
             // CDN reports as a code-rate change.
             pParams.autoPlay = 0;
             pParams.mediaQuality = mediaQuality;
            changeMediaQuality = true;
            isClickDefine = true;
            changeCodeRateCategory = CDNReportHelper.ChangeCodeRateCategory.CHANGE_CODE_RATE;
            displayLoadingInfo(0);
            initReportEventParams();
            pParams.played_time = UserCPLLogic.getInstance()
                    .getPlayedTimeInPlayRecordListIncludeLocal(
                            pParams.nns_videoInfo.videoId ,  pParams.nns_index);

            // onStartPlay saves the record before the new request so the resume position survives
            // the switch.
            onStartPlay();

            requestPlay(false);
        }
    }

    private void setInteractiveWebViewVisible(boolean show){
        if(null != interactiveWebView){
            // Focus moves to the web view while it is shown and is released when hidden.
            if(show) {
                interactiveWebView.setFocusable(true);
                interactiveWebView.requestFocus();
            }
            else {
                interactiveWebView.clearFocus();
            }
            interactiveWebView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void showInteractiveMsgWeb(){
        if(null != interactiveWebView && null != curInteractiveMsg){
            interactiveWebView.loadInteractiveMsg(curInteractiveMsg.webUrl);
            setInteractiveViewVisible(false);
            setInteractiveWebViewVisible(true);
            // A timed message opened in full is flagged not to pop up again until the next seek
            // re-enables all flags.
            if(1 == curInteractiveMsg.msgType){
                try{
                    vodMsgCanShowFlags[curVodMsgIndex] = false;
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    private void showHistoryInteractiveMsgesWeb() {
        if (null != interactiveWebView) {
            // Loads the history page with every message received so far.
            List<InteractiveMessage> msgList = InteractiveManager.getInstance().getInteractiveMsgListRcvd();
            interactiveWebView.loadHistoryInteractiveMsges(interactiveHistoryWebUrl, msgList);
            setInteractiveWebViewVisible(true);
        }
    }

    private void setEpisodeVisibility(int visibility) {
        if (gvEpisode != null) {
            gvEpisode.setVisibility(visibility);
        }
    }

    private int getNextEpisodeIndex(){
        if (pParams==null
         || pParams.nns_mediaIndexList==null
         || TextUtils.isEmpty(pParams.nns_video_index_id)){
            return -1;
        }
        int i,curEpisodeIndex=-1;
        int size = pParams.nns_mediaIndexList.size();
        VideoIndex videoIndex;
        // Finds the current episode's list position by id; if the id is not found, the position
        // stays -1.
        for (i=0;i<size;i++){
            videoIndex = pParams.nns_mediaIndexList.get(i);
            if (videoIndex!=null && TextUtils.equals(pParams.nns_video_index_id, videoIndex.id)){
                curEpisodeIndex = i;
                break;
            }
        }

        // Reverse order steps backward: with 5 episodes and the current at position 4, ascending
        // gives 5, which is out of range, so -1, while reverse gives 3.
        if(GlobalLogic.getInstance().isReverseOrder(pParams.indexOrder))
            curEpisodeIndex--;
        else
            curEpisodeIndex++;

        // An id that was not found gives 0 ascending, so playback moves to the first entry, and -2
        // reverse, which is rejected.
        if (curEpisodeIndex<0 || curEpisodeIndex>=pParams.nns_mediaIndexList.size()){
            return -1;
        }
        Logger.i(TAG, "getNextEpisodeIndex:" + curEpisodeIndex);
        return curEpisodeIndex;
    }

    public boolean hasNextEpisodeIndexToPlay(){
        // True only for a position inside the current episode list.
        if(pParams==null
        || pParams.nns_videoInfo==null
        || pParams.nns_mediaIndexList == null
        || nextEpisodeIndex<0
        || nextEpisodeIndex>= pParams.nns_mediaIndexList.size()){
            return false;
        }
        return true;
    }

    private void setTitleText() {
        //设置Title
        if (pParams != null && pParams.nns_videoInfo != null) {
            String mainTitle = pParams.nns_videoInfo.name;
            // The title shows the video name, the episode title from GlobalLogic and the display
            // name of the current quality.
            String definition = GlobalLogic.getInstance().getVideoQualityValue(pParams.mediaQuality);
            title.setVideoDiscribForVod(mainTitle,GlobalLogic.getInstance().getVodTitle(pParams),definition);
            Logger.i(TAG, "setTitleText viceTitle:" + mainTitle + getVideoTitle() + ", definition: " + definition);
        }
    }

    private boolean isQuitViewShowing() {
        return quitView != null && quitView.isShown();
    }

    private void showQuitView() {
        // The quit page is shown only in full screen.
        if(!isFullScreen()){
            return;
        }

        if (!isQuitViewShowing()) {
            quitView.setVisibility(View.VISIBLE);
        }
    }

    private void hideQuitView() {
        if (quitView != null && quitView.isShown()) {
            quitView.setVisibility(View.INVISIBLE);
        }
    }

    private boolean isAdViewShowing() {
        return adView != null && adView.isShown();
    }

    private void dismissAdView() {
        if (adView != null) {
            // Any ad dismissal also restarts the control-bar idle timer.
            noOperationTimerForControlPannel = 0;
            adView.hidePauseAd();
            if(isAdViewShowing()){
                hideAdView();
            }
        }
    }

    private void showAdPauseView() {
        if (adView != null) {
            Logger.d(TAG, "showAdPauseView in!");
            if (!isAdViewShowing()) {
                showAdView();
            }
            adView.showPauseAd();
        }
    }

    private void hideAdView(){
        if(isAdViewShowing()){
            adView.setVisibility(View.INVISIBLE);
        }
    }

    private void showAdView() {
        if (!isAdViewShowing()) {
            adView.setVisibility(View.VISIBLE);
        }
    }

    private boolean isMenuViewShowing() {
        return menuView != null && menuView.isShown();
    }

    private void showMenuView() {
        // The menu opens only in full screen and takes focus so the remote drives it.
        if(!isFullScreen()){
            return;
        }

        if (!isMenuViewShowing()) {
            menuView.setVisibility(View.VISIBLE);
            menuView.setFocusable(true);
            menuView.requestFocus();
        }
    }

    private void hideMenuView() {
        if (isMenuViewShowing()) {
            menuView.setVisibility(View.INVISIBLE);
            menuView.clearFocus();
        }
    }

    private boolean isEpisodeViewShowing() {
        return gvEpisode != null && gvEpisode.isShown();
    }

    private void showEpisodeView() {
        if(!isFullScreen()){
            return;
        }

        if (!isEpisodeViewShowing()) {
            gvEpisode.requestFocus();
            gvEpisode.setVisibility(View.VISIBLE);
        }
    }

    private void hideEpisodeView() {
        if (isEpisodeViewShowing()) {
            gvEpisode.setVisibility(View.INVISIBLE);
        }
    }

    private boolean isErrorNoticeShowing() {
        return isErrorNoticeShowing;
    }

    public void setErrorNotice(boolean isDisplay) {
        this.isErrorNoticeShowing = isDisplay;
    }

    private void showErrorNotice(String error) {
        // Sets the quit message first so the state-8 report sent by stop carries the error
        // description.
        reportQuitMsg = ApplicationException.getErrorDiscrib(error);

        Logger.e(TAG, "showErrorNotice: " + error);

        hidePreLoadingView();
        hideLoadingPage();

        // stop saves the play record, reports the stop and tears down the stream before the host
        // shows the error.
        stop();

        if (mPlayerListener != null) {
            mPlayerListener.onDisplayError(true, error);
        }
    }

    private void hideErrorNotice() {
        if (mPlayerListener != null) {
            mPlayerListener.onDisplayError(false, "");
        }
    }

    private boolean isToastNoticeShowing() {
        return this.notice != null && this.notice.isShown();
    }

    private void hideToastNoticeView() {
        // Hiding also clears isNeedShowToast so a later switch to full screen does not bring the
        // toast back.
        isNeedShowToast = false;
        notice.setVisibility(View.INVISIBLE);
    }

    private void showToastNoticeView() {
        // In half screen the toast stays hidden, but isNeedShowToast remembers it for
        // OnScreenModeChange.
        if(isFullScreen()){
            notice.setVisibility(View.VISIBLE);
        }
        isNeedShowToast = true;
    }

    //功能： 进行按键的分发
    @Override
    public boolean dispatchKeyEvent(KeyEvent event){

        // Keys pass through in this order: OK during a front ad, the function-key lock, the
        // interactive web page, then the down and up handling below; unhandled keys return false
        // so the system handles them.
        Logger.i(TAG,"dispatchKeyEvent code:" + event.getKeyCode() + "," + (event.getAction() == KeyEvent.ACTION_DOWN ? "down" : "up"));

       // OK during the front ad is used by the ad view or opens the VIP purchase before any other
       // handling.
       if(dealOKPressWhenPlayFrontAd(event)){ // 处理播放前置广告的OK事件
            return true;
        }

        // While the lock is on (from start until requestPlay for the main video), every key but
        // Back is swallowed, and Back quits on its down event.
        if(!isDealFuncKey){
            if(event.getKeyCode() != KeyEvent.KEYCODE_BACK){
                Logger.i(TAG, "isDealFuncKey is false, return!");
                return true;
            }
            else if(event.getAction() == KeyEvent.ACTION_DOWN){
                Logger.i(TAG, "isDealFuncKey is false, exit player!");
                quitPlayer();
            }
            return true;
        }

        // A layout pass is requested on every handled key.
        MplayerVODView.this.requestLayout();

        // The interactive web page gets all keys except Menu and Back, which stay with the player
        // so it can be closed.
        if(isInteractiveWebShowing() && event.getKeyCode() != KeyEvent.KEYCODE_MENU && event.getKeyCode() != KeyEvent.KEYCODE_BACK){
            interactiveWebView.dispatchKeyEvent(event);
            Logger.i(TAG, "dispatchKeyEvent 互动系统处理!");
            return true;
        }

        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                // Each key press restarts both idle timers and hides the bullet-screen icon.
                iskeydown = true;
                //只要有按键，自动隐藏进度条时间就被重置
                noOperationTimer = 0;
                noOperationTimerForControlPannel = 0;

                if (isOperateViewShowing()) {
                    hideOperateView();
                }

                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:
                        // Open layers get the key in fixed order: quit page, front ad video (key
                        // ignored), menu, episode grid; only with none open and no error does the
                        // seek bar act.
                        if (isQuitViewShowing()) {
                            quitView.dispatchKeyEvent(event);
                        } else if (isAdViewShowing() && adView != null && adView.isAdVideoViewVisible()) {
                            //do nothing when is ad view is showing
                        } else if (isMenuViewShowing()) {
                            menuView.dispatchKeyEvent(event);
                        } else if (isEpisodeViewShowing()) {
                            gvEpisode.dispatchKeyEvent(event);
                        } else if (!isErrorNoticeShowing()) {
                            // Seeking is blocked while the continue notice is up and after the
                            // end, so the Back shortcut and completion handling are not disturbed.
                            if(isNeedToNotifyContinuosPlay){
                                Logger.i(TAG, "isNeedToNotifyContinuosPlay true!");
                                break;
                            }

                             if(isPlayerComplete){
                                Logger.i(TAG, "isPlayerComplete true!");
                                break;
                            }

                            seekbar.onInputEvent(event);
                            title.onInputEvent(event);
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        if (isQuitViewShowing()) {
                            quitView.dispatchKeyEvent(event);
                        } else if (isAdViewShowing() && adView != null && adView.isAdVideoViewVisible()) {
                            //do nothing when is ad view is showing
                        } else if (isMenuViewShowing()) {
                            menuView.dispatchKeyEvent(event);
                        } else if (isEpisodeViewShowing()) {
                            gvEpisode.dispatchKeyEvent(event);
                        }
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                        //硬件支持情况下，播放控制按钮有效
                        if (isAdViewShowing() && adView != null && adView.isAdVideoViewVisible()) {
                            //do nothing when is ad view is showing
                        } else {
                            // Play/pause is ignored during the front ad, while the continue notice
                            // is up, and after completion.
                            if(isNeedToNotifyContinuosPlay){
                                Logger.i(TAG, "isNeedToNotifyContinuosPlay true!");
                            }
                            else if(!isPlayerComplete){    // 播放结束的时候，不进操作播放
                                seekbar.onInputEvent(event);
                                title.onInputEvent(event);
                            }
                        }
                        break;
                    // Back on key down only goes to the interactive web page; everything else for
                    // Back is decided on key up.
                    case KeyEvent.KEYCODE_BACK:
                        if (isInteractiveWebShowing()) {
                            interactiveWebView.dispatchKeyEvent(event);
                        }
                        break;
                    default:
                        // Keys not listed here are left to the system.
                        return false;
                }
                return true;
            case KeyEvent.ACTION_UP:

                // Releases without a matching press are consumed.
                if(!iskeydown){
                    return true;
                }
                iskeydown = false;

                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        if (isQuitViewShowing()) {
                            return quitView.dispatchKeyEvent(event);
                        } else if (isAdViewShowing() && adView != null && adView.isAdVideoViewVisible()) {
                            //do nothing when is ad view is showing
                        } else if (isMenuViewShowing()) {
                            menuView.dispatchKeyEvent(event);
                        } else if (!isEpisodeViewShowing() && !isQuitViewShowing() && !isErrorNoticeShowing()) {
                            // Left and right seek only with no overlay, no error and neither the
                            // continue notice nor completion active.
                            if(!isNeedToNotifyContinuosPlay && !isPlayerComplete){
                                seekbar.onInputEvent(event);
                                title.onInputEvent(event);
                            }
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:
                        if (isQuitViewShowing()) {
                            quitView.dispatchKeyEvent(event);
                        } else if (isAdViewShowing() && adView != null && adView.isAdVideoViewVisible()) {
                            //do nothing when is ad view is showing
                        } else if (isMenuViewShowing()) {
                            menuView.dispatchKeyEvent(event);
                        } else if (isErrorNoticeShowing()) {
                            // OK closes an error overlay before anything else behind it.
                            hideErrorNotice();
                        } else if (isEpisodeViewShowing()) {
                            gvEpisode.dispatchKeyEvent(event);
                        } else {
                            if(!isNeedToNotifyContinuosPlay){
                                if(!isPlayerComplete){
                                    seekbar.onInputEvent(event);
                                    title.onInputEvent(event);
                                }
                            }
                        }
                        break;
                    case KeyEvent.KEYCODE_MENU:
                        // Short films have no menu.
                        if(isShortFilm()){
                            break;
                        }

                        if (isAdViewShowing() && adView != null && adView.isAdVideoViewVisible()) {
                            //do nothing when is ad view is showing
                        }else if(isInteractiveMsgShowing() || isInteractiveWebShowing()){
                            // With an interactive message or page up, Menu closes the control bar
                            // and quit page and opens the current message in full.
                            hideControlBar();
                            if(isQuitViewShowing()){
                                hideQuitView();
                            }
                            if(isEpisodeViewShowing()){
                                if(isPlayerSucceed){
                                    showEpisodeView();
                                }
                            }

                            if(isInteractiveMsgShowing()){
                                showInteractiveMsgWeb();
                            }
                        }
                        else if(menuView == null || menuView.getItemFlag() == 0){
                            // An empty menu makes the Menu key do nothing.
                            Logger.e(TAG, " menuView is null!");
                        }else{
                            // Otherwise Menu toggles the menu; from the quit page or episode grid
                            // it switches to the menu only after playback has succeeded once.
                            if (isControlBarVisible()) {
                                hideControlBar();
                            }

                            if (isMenuViewShowing()) {
                                hideMenuView();
                            } else if (isQuitViewShowing()) {
                                //全程停留在播放退出状态界面的时候，处理menu键，要隐藏quitview并显示menuview
                                if(isPlayerSucceed){
                                    hideQuitView();
                                    showMenuView();
                                }
                            } else if (!isErrorNoticeShowing()) {
                                if (isEpisodeViewShowing()) {
                                    if(isPlayerSucceed){
                                        hideEpisodeView();
                                        showMenuView();
                                    }
                                } else {
                                    showMenuView();
                                }
                            }
                        }
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                        if (isAdViewShowing() && adView != null && adView.isAdVideoViewVisible()) {
                            //do nothing when is ad view is showing
                        } else if (!isNeedToNotifyContinuosPlay && !isPlayerComplete) {
                            seekbar.onInputEvent(event);
                            title.onInputEvent(event);
                        }
                        break;
                    case KeyEvent.KEYCODE_BACK:

                        // An open menu may consume Back itself, for example to leave a submenu.
                        if (isMenuViewShowing()) {
                            if(menuView.dispatchKeyEvent(event)) {
                                return true;
                            }
                        }

                        // Back closes the top-most layer first: error, interactive page, episode
                        // grid, menu, pause ad, continue notice, control bar, quit page, float ad;
                        // only with none of these open does it leave full screen or quit.
                        if (isErrorNoticeShowing()) {
                            hideErrorNotice();
                        } else if(isInteractiveWebShowing()) {
                            interactiveWebView.dispatchKeyEvent(event);
                        }else if (isEpisodeViewShowing()) {
                            hideEpisodeView();
                        } else if (isMenuViewShowing()) {
                            hideMenuView();
                        }else if (isAdViewShowing() && adView != null && adView.isAdPauseVisible()) {
                            dismissAdView();
                            hideControlBar();
                            adView.reportPauseAdClose();
                        }else if(isToastNoticeShowing() && isNeedToNotifyContinuosPlay){
                            // Back during the continue notice restarts from the head (or the
                            // content head) and drops the notice.
                            playVideoStartFromHead();
                            Logger.i(TAG, "playVideoStartFromHead isNeedToNotifyContinuosPlay false!");
                            isNeedToNotifyContinuosPlay = false;
                        }else if (isControlBarVisible()) {
                            Logger.i(TAG, "hideControlBar.");
                            hideControlBar();
                        } else if (isQuitViewShowing()) {
                            hideLoadingPage();
                            hideSpeed();
                            hideQuitView();
                            quitView.setDefaultFocus();
                        } else if(isFloatAdViewShow()){
                            Logger.d(TAG, "hide float ad when back key press.");
                            notShowFloatAd = true;
                            adView.reportCloseFloatAd();
                            closeFloatAd();
                        } else if(isFullScreen() && isDetailPage()){
                            // On the detail page, Back from full screen shrinks the player instead
                            // of leaving.
                            restoreSmallScreen();
                        }else if(GlobalLogic.getInstance().getIsFromOut() && !isFromWeiXin()){
                            quitPlayer();
                        } else {
                            showQuitDialog();
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        if (isQuitViewShowing()) {
                            quitView.dispatchKeyEvent(event);
                        } else if (isAdViewShowing() && adView != null && adView.isAdVideoViewVisible()) {
                            //do nothing when is ad view is showing
                        } else if (isMenuViewShowing()) {
                            menuView.dispatchKeyEvent(event);
                        } else if (isEpisodeViewShowing()) {
                            gvEpisode.dispatchKeyEvent(event);
                        } else if (!isQuitViewShowing() && !isErrorNoticeShowing()) {
                            // Up or down with nothing open opens the episode grid when there is
                            // more than one episode, hiding the control bar unless paused.
                            if (playStatusFlag != 2) {
                                hideControlBar();
                            }
                            if (pParams.nns_mediaIndexList != null && pParams.nns_mediaIndexList.size() > 1) {
                                showEpisodeView();
                                gvEpisode.bringToFront();
                            }
                        }
                        break;
                    default:
                        return false;
                }
                return true;
            default:
                return false;
        }
    }


    private boolean dealOKPressWhenPlayFrontAd(KeyEvent event){

        // Handles OK on key down while an ad view exists: the ad view may take it, and during a
        // front ad it opens VIP purchase in full screen.
        int keyCode = event.getKeyCode();
        if((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)
                && event.getAction() == KeyEvent.ACTION_DOWN
                && adView != null){
            if(adView.dispatchKeyEvent(event)){
                return true;
            }
            else if(adView.isPlayFrontVideo()){
                // In half screen the OK is still consumed but does nothing.
                if (isFullScreen()) {
                    reportBuy(true);
                    purchaseVIP();
                }
                return true;
            }
        }

        return false;
    }



    private void showQuitDialog() {
        Logger.i(TAG, "showQuitDialog in!");

        // Closing the toast also ends the continue and preview notices so they do not come back
        // over the quit page.
        if (isToastNoticeShowing()) {
            hideToastNoticeView();
            if (isContinuosPlayNotifyDisplay) {
                isContinuosPlayNotifyDisplay = false;
            }

            // 处理视频试看
            if(isNeedToNotifyTrylookPlay){
                isNeedToNotifyTrylookPlay = false;
            }

        }

        hideLoadingPage();

        // The next-episode button is hidden while an ad video is up.
        if (adView != null && adView.isAdVideoViewVisible()) {
            quitView.setNextEpisodeVisibility(View.GONE);
        }

        quitView.requestFocus();
        quitView.setDefaultFocus();
        showQuitView();
    }

    private void  processGetStreamInfo(Message msg){

        // Speed matters only while the loading page is visible; otherwise the speed text is
        // cleared.
        if(!isLoadingVisible()) {
            hideSpeed();
            return;
        }

        Logger.i(TAG, "OTTclient: processGetStreamInfo() msg:" + msg);
        GetStreamInfoResult result = (GetStreamInfoResult)msg.obj;

        // Ignores failed replies and replies for any stream other than the current one.
        if(result == null || result.httpcode != 200 ||
                result.result.ret != 0 ||
                result.stream == null || result.stream.index != ottStreamIndex
                || result.stream.is_proxy_tunnel != 0
                ){
            Logger.i(TAG, "processGetStreamInfo() param is invalid");
            return;
        }

        Logger.i(TAG,"OTTclient: processGetStreamInfo() result:" + result.toString());

        if (result.stream.flow_r_kbps > 0) {
            ottStreamHasSpeed = true;
        }
        // On devices where DeviceInfo.isFactoryCH() holds, once a real speed was seen, values of 8
        // kbps or less show as 8 kbps (1 KB/S).
        if (DeviceInfo.isFactoryCH() && ottStreamHasSpeed
                && result.stream.flow_r_kbps <= 8) {
            result.stream.flow_r_kbps = 8;
        }

        Logger.i(TAG,"getStreamInfo speed:" + result.stream.flow_r_kbps/8 + "KB/S," + "ottStreamHasSpeed=" + ottStreamHasSpeed);

        // kbps divided by 8 gives KB/S: 4000 kbps shows as 500KB/S; the speed flag is cleared
        // after each display.
        String speedText = (result.stream.flow_r_kbps/8) + "KB/S";
        showSpeed(speedText);
        ottStreamHasSpeed = false;
    }

    public void playerTimerSlowTask(Message msg){

        // Ticks before a core is bound or after completion do nothing.
        if(mpCore == null){
            Logger.i(TAG, "playerTimerSlowTask() mpCore is null");
            return;
        }

        if(isPlayerComplete){
            Logger.i(TAG, "playerTimerSlowTask() isPlayerComplete is true");
            return;
        }

        timerCount ++;
        // The position is read once per tick so every check below sees the same value;
        // calculateEndNotify runs before checkDisplayNotice so the notice flags are current.
        currentPlayPos = mpCore.getCurrentPosition();
        calculateEndNotify();
        checkInBufferState();
        checkDisplayNotice();
        checkNoOperation();
        checkJumpTail();
        refreshCurrentTime();
        checkInteractiveMsg();
    }

    private void calculateEndNotify() {
        //1、片尾结束通知计算：
        if (!hasNextEpisodeIndexToPlay()) {

            // Cross-media notice: only on the last episode, with continuation on and a title
            // fetched, inside the window from initSeekBarNode.
            isNeedToNotifyMediasConPlay = false;

            boolean enableMediasConPlay = GlobalLogic.getInstance().isMediasConPlayEnable();
            if (enableMediasConPlay && null != conPlayMedia) {
                if (beginToNotifyMediasConPlayPos > 0
                        && currentPlayPos >= beginToNotifyMediasConPlayPos
                        && currentPlayPos < endToNotifyMediasConPlayPos) {
                    isNeedToNotifyMediasConPlay = true;
                    Logger.d(TAG, "媒资间连播检查: needShow");
                }
            }
        }

        //2、显示“马上播放下一集”按钮的区间：
        if (nextEpisodeIndex >= 0 && beginToNotifySeriesPlayPos > 0) {//分集电视剧
            // The next-episode flag is on for the 9 s after the notice start, and also in the last
            // 9 s of the video; seeking anywhere else clears it.
            if (currentPlayPos >= beginToNotifySeriesPlayPos
                    && currentPlayPos < beginToNotifySeriesPlayPos + 9000) {//从提示起点到后9秒进行提示
                if (!isNeedToNotifySeriesPlay) {
                    isNeedToNotifySeriesPlay = true;
                }
            } else if (currentPlayPos >= duration - 9000 && currentPlayPos < duration) {
                //片尾结束前9秒到播放完的区间内
                if (!isNeedToNotifySeriesPlay) {
                    isNeedToNotifySeriesPlay = true;
                }
            } else if (isNeedToNotifySeriesPlay) {
                //如果快退或快进到其它位置，清标志
                isNeedToNotifySeriesPlay = false;
            }
        }

        //3、打点式跳尾区间
        if (videoContentTail > 0) {
            // The tail window is 2 s wide, enough for several ticks of about 0.5 s; leaving it
            // clears both tail flags so the tail can fire again after seeking back.
            if (currentPlayPos >= videoContentTail && currentPlayPos < videoContentTail + 2000) {
                if (!isPlayOnVideoTail) {
                    isPlayOnVideoTail = true;
                }
            } else {
                if (isPlayOnVideoTail) {
                    isPlayOnVideoTail = false;
                }
                if (isEnterJumpTail) {
                    isEnterJumpTail = false;
                }
            }
        }
    }

    /**
     * 检查是否已播放到跳尾区间，如果是则按播放完成处理。
     */
    private void checkJumpTail() {
        // Fires once per pass into the tail window: isEnterJumpTail blocks repeats, and a stopped
        // player is skipped.
        if (isEnableJumpHeadAndTail && !isEventStopPlayer && isPlayOnVideoTail && !isEnterJumpTail) {
            isEnterJumpTail = true;
            onPlayComplete();
        }
    }

    /**
     * 检查无操作时，要隐藏相应的View
     */
    private void checkNoOperation() {
        // The general idle timer counts while the menu, episode grid or control bar is visible;
        // the control-bar timer counts only while the bar is visible.
        if (isMenuViewShowing() || isEpisodeViewShowing() || isControlBarVisible()) {
            noOperationTimer++;
        }

        if (isControlBarVisible()) {
            noOperationTimerForControlPannel++;
        }


        // At 16 ticks, about 8 s without a key, the menu and episode grid close.
        if (noOperationTimer >= 16) {
            hideMenuView();
            hideEpisodeView();
        }

        // The control bar closes after 16 idle ticks, but stays up while the loading page shows.
        if (noOperationTimerForControlPannel >= 8 * 2 && isControlBarVisible() && !isLoadingVisible()) {
            hideControlBar();
        }
    }

    //播放下一集的通用动作
    private void playNextEpisode() {
        // The quit page's next-episode button is restored for the new episode.
        if (null != quitView) {
            quitView.setNextEpisodeVisibility(View.VISIBLE);
        }
        // Tail flags are cleared so the new episode's tail can fire.
        isEnterJumpTail = false;
        isPlayOnVideoTail = false;
        // Automatic moves after completion are reported as I4, or I5 inside a continuation chain,
        // with autoPlay 1; a user-chosen move has autoPlay 0.
        if (isPlayerComplete) { //播放结束，自动播放下一集
            if (isMediasConPlay)
                ReportInfo.getInstance().updatePlaySrc("I5");//媒资间连播
            else
                ReportInfo.getInstance().updatePlaySrc("I4");//播放下一集
            pParams.autoPlay = 1;
        } else {
            pParams.autoPlay = 0;
        }
        // The grid is moved to the new episode before start begins the new session.
        updateCurEpisode(nextEpisodeIndex);
        gvEpisode.setSelectedItem(nextEpisodeIndex);
        gvEpisode.requestFocus();
        start();
    }

    private void onPlayComplete() {
        Logger.i(TAG, "onPlayComplete 播放完成!");
        // Completion is set before stop, so getPlayedTime inside addPlayRecord stores 0 and the
        // episode is not resumed mid-way next time.
        isPlayerComplete = true;
        stop();
        hideControlBar();
        hideQuitView();
        // With a next episode it plays; otherwise continuation to another title or the detail
        // page's replay takes over.
        if (hasNextEpisodeIndexToPlay()) {
            Logger.i(TAG, "onPlayComplete 播放下一集!");
            playNextEpisode();
        } else {
            Logger.i(TAG, "onPlayComplete 检测媒资连播放!");
            hideLoadingPage();
            hideSpeed();
            checkMediasConPlay();
        }
    }


    private void refreshCurrentTime() {
        // An open episode grid keeps the control bar hidden.
        title.setCurrentTime();
        if (isEpisodeViewShowing() && isControlBarVisible()) {
            hideControlBar();
        }
    }

    //检查互动消息，显示或隐藏：
    private void checkInteractiveMsg() {
        // A showing message that is not over is hidden when the player leaves full screen; a
        // finished message hides itself inside checkInteractiveMsgShowOver.
        if (isInteractiveMsgShowing()) {
            if (checkInteractiveMsgShowOver() == false && !isFullScreen()) {
                setInteractiveViewVisible(false);
            }
        } else {
            // Live messages take priority; timed messages are tried only when no live message is
            // pending.
            if (canShowInteractiveMsg()) {
                //优先检测显示实时互动消息
                if (checkShowLiveInteractiveMsg() == false) {
                    //显示打点互动消息
                    checkShowVodInteractiveMsg();
                }
            }
        }
    }

    /*
     *  是否允许显示互动消息：全屏时才能显示互动消息
     */
    private boolean canShowInteractiveMsg() {
        return isFullScreen();
    }

    /*
     * 有实时互动消息则显示
     */
    private boolean checkShowLiveInteractiveMsg() {
        // Takes the pending live message from InteractiveManager; none pending returns false.
        LiveTopicMessageData msgData = InteractiveManager.getInstance().getMessageData();
        if (msgData != null) {
            curInteractiveMsg = InteractiveMessage.newFromLiveMsg(msgData);
            if (curInteractiveMsg != null) {
                Logger.d(TAG, "开始显示实时互动消息: " + curInteractiveMsg.title + " ，显示 " + curInteractiveMsg.showTime + " s");
                return showInteractiveMsg(curInteractiveMsg);
            }
        }
        return false;
    }

    /*
     * 点播互动消息在开始时间到结束时间内显示——不循环
     */
    private boolean checkShowVodInteractiveMsg() {
        // Scans in list order and shows the first enabled message whose window, in seconds, covers
        // the position in milliseconds.
        if (mpCore != null) {
            for (int i = 0; i < vodInteractiveMsgs.size(); i++) {
                // A flags array that does not match the message count skips the scan.
                if (vodMsgCanShowFlags.length != vodInteractiveMsgs.size()) {
                    Logger.e(TAG, "checkShowVodInteractiveMsg index error!");
                    continue;
                }

                InteractiveMessage msg = vodInteractiveMsgs.get(i);
                try {
                    // A message from 60 to 90 s shows while the position is between 60,000 and
                    // 89,999 ms.
                    if (vodMsgCanShowFlags[i] && msg != null &&
                            msg.beginTime * 1000L <= currentPlayPos &&
                            msg.endTime * 1000L > currentPlayPos) {

                        curInteractiveMsg = msg;
                        curVodMsgIndex = i;
                        Logger.d(TAG, "开始显示打点互动消息: " + curInteractiveMsg.title + ", beginTime: "
                                + sec2Str(curInteractiveMsg.beginTime) + ", endTime: " + sec2Str(curInteractiveMsg.endTime));
                        return showInteractiveMsg(curInteractiveMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }

    //将秒转换为字符串：
    private String sec2Str(long sec) {
        // Formats seconds as HH:MM:SS; 3725 gives 01:02:05.
        int min = (int) (sec / 60);
        int partSec = (int) (sec % 60);
        int hour = min / 60;
        int partMin = min % 60;

        return String.format("%02d:%02d:%02d", hour, partMin, partSec);
    }

    private boolean showInteractiveMsg(InteractiveMessage msg) {
        boolean ret = false;

        if (msg != null) {
            interactiveView.setInteractiveMsg(msg);
            setInteractiveViewVisible(true);
            interactiveView.bringToFront();
            ret = true;
        }

        return ret;
    }

    /*
     * 清除实时互动消息
     */
    private void clearInteractiveMsg() {
        // Only live messages (type 2) are cleared; timed messages are kept.
        if (curInteractiveMsg != null && curInteractiveMsg.msgType == 2) {
            if (isInteractiveMsgShowing())  //显示则隐藏
                setInteractiveViewVisible(false);
            curInteractiveMsg = null;
        }
    }

    /*
     * 显示/隐藏互动窗口
     */
    private void setInteractiveViewVisible(boolean visible) {
        if (interactiveView != null) {
            // Resetting the live counter on every call gives each newly shown message its full
            // display time.
            liveMsgShowCount = 0;
            boolean isShowing = isInteractiveMsgShowing();
            // Visibility changes only when it differs, with a layout pass when showing.
            if (isShowing != visible) {
                interactiveView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                if (visible) {
                    interactiveView.requestLayout();
                }
            }
        }
    }

    private boolean isInteractiveMsgShowing() {
        return interactiveView.getVisibility() == View.VISIBLE;
    }

    private boolean isInteractiveWebShowing() {
        return interactiveWebView.getVisibility() == View.VISIBLE;
    }

    private boolean isOperateViewShowing() {
        return operateView != null && operateView.getVisibility() == View.VISIBLE;
    }

    private void showOperateView() {
        if (operateView != null && isFullScreen()) {
            operateView.setVisibility(View.VISIBLE);
        }
    }

    private void hideOperateView() {
        if (operateView != null) {
            operateView.setVisibility(View.INVISIBLE);
        }
    }

    /*
    * 检查互动消息是否显示完，如完成则隐藏该消息；没有当前消息时也视为显示完。
    * 考虑到快进快退，这里也对打点消息连续检查，要么在显示范围内，要么隐藏。
    * */
    private boolean checkInteractiveMsgShowOver() {
        // No current message counts as finished.
        boolean ret = true;

        if (curInteractiveMsg != null) {
            ret = false;
            if (curInteractiveMsg.msgType == 2) {
                // Ticks are about 499 ms, so a 10 s live message lasts 10,000 / 499 = 20 ticks;
                // the count is incremented after the comparison.
                if (liveMsgShowCount++ >= curInteractiveMsg.showTime * 1000L / 499L) {
                    Logger.d(TAG, "隐藏实时互动消息：" + curInteractiveMsg.title);
                    setInteractiveViewVisible(false);
                    ret = true;
                }
            } else if (curInteractiveMsg.msgType == 1) {
                //打点互动快进、快退超出消息的显示时间范围则隐藏
                if (curInteractiveMsg.beginTime * 1000L > currentPlayPos ||
                        curInteractiveMsg.endTime * 1000L <= currentPlayPos) {
                    Logger.d(TAG, "隐藏打点互动消息：" + curInteractiveMsg.title + ", endTime: " +
                            curInteractiveMsg.endTime + ", curPlayPos: " + currentPlayPos);
                    setInteractiveViewVisible(false);
                    ret = true;
                }
            }
        }

        return ret;
    }

    private boolean checkErrorNoticeViewCanDisplay() {
        // Always hides the spinner and speed text first; returns false only when an error overlay
        // is already up.
        hideLoadingPage();
        hideSpeed();
        if (isErrorNoticeShowing()) {
            return false;
        }
        return true;
    }

    private void hideCenterViews() {
        if (isMenuViewShowing()) hideMenuView();
        hideQuitView();
        hideEpisodeView();
        hideLoadingPage();
        hideSpeed();
    }

    /**
     * 检测缓冲状态
     */
    private void checkInBufferState() {
        // Runs only while checking is on, and not before the address request has succeeded, so the
        // wait for the server does not count as buffering.
        if (isStartToCheckBuffering) {
            if (!cdnAccessCMSSuccess) {
                if (timerCount % 10 == 0) {
                    Logger.e(TAG, "IF1 访问CMS 接口还没有成功，不允许检查缓冲!");
                }
                return;
            }
            // An unmoving position counts up only while playing; a pause resets the counter.
            if (currentPlayPos == lastPlayPos) {
                if (playStatusFlag != 2) {
                    posNoMovingTimes++;
                } else {
                    posNoMovingTimes = 0;
                }

                // From 3 ticks (about 1.5 s) up to 120 ticks (about 60 s) without movement,
                // playback is treated as buffering and the spinner is shown.
                if (posNoMovingTimes >= 3 && posNoMovingTimes <= 120) {
                    // The first tick of a stall counts the episode and starts the buffer timer;
                    // after a seek it is not counted as natural.
                    if (!isBuffering) {
                        isBuffering = true;
                        if (isPlayerSucceed) {
                            bufferTimeCount++;
                            // Only the first natural stall since the last timer report is reported
                            // to the CDN at once.
                            if (isNaturalBuffer()) { //非拖动出现的播放缓冲，累积次数统计
                                bufferPeriodCount++;
                                if (1 == bufferPeriodCount)    //只上报第一次缓冲
                                    reportCDNIF2Buffer(bufferPeriodCount, lastPlayPos);
                            }
                        }
                        ReportState.setStateStartTime(7);
                        ReportState.setBufferCause(2);
                    }

                    bufferTimeLength++;

                    displayLoadingInfo(View.VISIBLE);

                    // On a middleware stream, each buffering tick asks it for speed to show under
                    // the spinner.
                    if (ottStreamIndex > 0) {
                        Logger.i(TAG, "OTTclient: ottStreamIndex:" + ottStreamIndex);
                        OTTTV.getStreamInfo(mHandler, 100, ottStreamIndex);
                    }
                    if (timerCount % 10 == 0)
                        Logger.i(TAG, "playerTimerSlowTask() video play is buffering");
                } else if (posNoMovingTimes > 120) {
                    // After 120 ticks the stall is a failure: checking stops, the CDN gets a cache
                    // failure (before first play) or error 303000 (after), and playback retries or
                    // shows error 1003007.
                    stopCheckBufferState();
                    boolean isCanRetry = mplayerRetryLogic.isCanRetry();

                    //已经通知过播放成功则说明播放器已经成功打开，只是发生了缓冲失败
                    if (!isNotifiedPlaySuccess) {
                        reportCDNIF1AccessCacheFail(isCanRetry ? false : true, playUrl);    //失败原因：持续缓冲失败
                    } else {
                        reportCDNIF2Error("303000", bufferPeriodCount, lastPlayPos);
                    }
                    // 257 is the same state onPrepared sets, so the next isRetryRequest checks
                    // isCanRetry.
                    mplayerRetryLogic.state = 257;
                    isBuffering = false;
                    if (isCanRetry) {
                        doRetry(false, "缓冲失败");
                    } else {
                        reportPlayQuality(7);
                        stop();
                        stopCDNTimerReport();
                        hideLoadingPage();
                        hideSpeed();
                        if (checkErrorNoticeViewCanDisplay()) {
                            hideCenterViews();
                            showErrorNotice("1003007");
                            StringBuilder sb = new StringBuilder();
                            sb.append("checkInBufferState ").append("缓冲失败.");
                            if (null != title)
                                sb.append(title.getTitleString());
                            sb.append("pUrl:").append(playUrl);
                            reportError("1003007", sb.toString());
                        }
                    }
                }
            } else {
                // Movement ends a stall and reports its length as event 7, marks success, and
                // advances the seek bar.
                if (isBuffering) {
                    isBuffering = false;
                    reportPlayQuality(7);
                }
                isPlayerSucceed = true;
                if (isDragged) {
                    isDragged = false;
                }
                hideLoadingPage();
                hideSpeed();
                // First movement in a session confirms the play.
                checkPlaySuccessed();
                lastPlayPos = currentPlayPos;
                posNoMovingTimes = 0;
                seekbar.refreshProgressByPlay(currentPlayPos);
            }
        }
    }

    private void checkPlaySuccessed() {
        // Runs once per session: the first movement sends the play-success reports and starts the
        // 5-minute CDN timer.
        if (isPlayerSucceed && !isNotifiedPlaySuccess) {
            if (isPlayFromRecord()) {
                isNeedToNotifyContinuosPlay = true; //转为续播
            }

            hidePreLoadingView();
            isNotifiedPlaySuccess = true;
            reportPlayQuality(2);
            reportPlayerState(3);
            reportCDNIF1AccessCacheSuccess(playUrl);
            startCDNTimerReport();
        }
    }

    //检查是否需要显示各种提示信息
    private void checkDisplayNotice() {
        // No notices during ad sessions.
        if (pParams.isAd) {
            return;
        }

        // Climbs to 17 and then alternates between 16 and 17, so from about 8.5 s after onPrepared
        // the bullet-screen icon is hidden every other tick.
        if (operateNoticeCount > 8 * 2) {
            operateNoticeCount--;
            int count = GlobalLogic.getInstance().getVodBulletScreenCount();
            if (isOperateViewShowing() == true || count >= 3) {
                hideOperateView();
            }
        } else {
            operateNoticeCount++;
        }

        //检测网络状态提示信息
        if (notifyChanngeQuality && (bufferTimeLength > 60 || bufferTimeCount > 10)) {
            //显示提示6次后不再提示
            notifyChanngeQualityCountter++;
            // Shown for 6 ticks while the quit page is closed; while showing, it returns early so
            // no other notice is drawn.
            if (notifyChanngeQualityCountter <= 6 && !isErrorNoticeShowing()) {
                notice.setPlayNotice("您的网络不给力，按菜单键进行清晰度切换");
                if (!isQuitViewShowing()) {
                    hideQuitView();
                    showToastNoticeView();
                }
                // Returning here keeps the continue and preview notices from overwriting this one.
                return;
            } else {
                hideToastNoticeView();
                notice.setPlayNotice("");
                notifyChanngeQualityCountter = 0;
                notifyChanngeQuality = false;
            }
        }
        //检测跳过片头的情况
        if (jumpHeadNotice) {
            // The "head skipped" notice shows for 6 ticks, about 3 s.
            notifyJumpHeadCountter++;
            if (notifyJumpHeadCountter <= 6) {
                notice.setPlayNotice("已为您跳过片头");
                if (!isQuitViewShowing()) {
                    hideQuitView();
                    showToastNoticeView();
                }
                return;
            } else {
                hideToastNoticeView();
                notice.setPlayNotice("");
                notifyJumpHeadCountter = 0;
                jumpHeadNotice = false;
            }
        }

        String playNoticeStr;
        //先检查是否要显示 媒资连续播放提示：
        if (isNeedToNotifyMediasConPlay) {

            // The DISPLAY_VIEW_MEDIAS_CON_PLAY bit of displayViews marks the media-to-media notice as
            // shown. isCanShowMediasConPlay limits it to once, and MSG_HIDE_MEDIAS_CON_PLAY_NOTICE is
            // posted 3 s later.
            if ((displayViews & DISPLAY_VIEW_MEDIAS_CON_PLAY) == 0 && isCanShowMediasConPlay) {
                // The text comes from the fetched title and is passed through the notice view's
                // resolveNotice before display.
                playNoticeStr = "即将为您播放：" + conPlayMedia.videoName;
                playNoticeStr = notice.resolveNotice(playNoticeStr);
                notice.setPlayNotice(playNoticeStr);
                showToastNoticeView();
                displayViews |= DISPLAY_VIEW_MEDIAS_CON_PLAY;
                isCanShowMediasConPlay = false;
                // The delayed hide covers the case where the playhead stays inside the window.
                mHandler.sendEmptyMessageDelayed(MSG_HIDE_MEDIAS_CON_PLAY_NOTICE, 1000 * 3);
                Logger.d(TAG, "开始显示媒资间连播提示: " + playNoticeStr);
            }
        } else if ((displayViews & DISPLAY_VIEW_MEDIAS_CON_PLAY) > 0) {
            Logger.d(TAG, "隐藏媒资间连播提示...");
            notice.setVisibility(View.INVISIBLE);
            notice.setPlayNotice("");
            displayViews &= ~DISPLAY_VIEW_MEDIAS_CON_PLAY;
        }

        //续播优先级大于媒资连续播放
        if (isNeedToNotifyTrylookPlay) {
            // The preview notice runs for 16 ticks (about 8 s), shares notifyContinuosPlayTimer
            // with the continue notice, and is hidden while the quit page is up.
            playNoticeStr = "您可以免费观看该影片前" + tryLookTime + "。";
            //停止前面的toast提示...  如：您可以免费观看...
            if (changeQualityAction) {
                // A quality switch sets the timer to 17, so after the next increment (18 > 16) the
                // notice ends at once.
                notifyContinuosPlayTimer = 17;
            }
            // The notice view's alarm time is reset once at the start of the notice.
            if (notifyContinuosPlayTimer == 0) {
                notice.setAlarmTime(0, false);
            }
            notifyContinuosPlayTimer++;
            //计数超过16次之后结束提示
            if (notifyContinuosPlayTimer <= 8 * 2) {
                notice.setPlayNotice(playNoticeStr);
                if (isQuitViewShowing()) {
                    hideToastNoticeView();
                } else {
                    showToastNoticeView();
                }
            } else {
                hideToastNoticeView();
                notice.setPlayNotice("");
                isNeedToNotifyTrylookPlay = false;
                changeQualityAction = false;
            }
        } else if (isNeedToNotifyContinuosPlay) {
            // The continue notice names the video and episode and says Back restarts from the
            // head; dispatchKeyEvent handles that Back.
            playNoticeStr = "自动为您续播 ： "+pParams.nns_videoInfo.name+"  "+ pParams.subfix_title+" 按\"返回\"键从头播放";
            //停止前面的toast提示...  如：您可以免费观看...
            if (changeQualityAction) {
                notifyContinuosPlayTimer = 17;
            }
            if (notifyContinuosPlayTimer == 0) {
                notice.setAlarmTime(0, false);
            }
            notifyContinuosPlayTimer++;
            //计数超过16次之后结束提示
            if (notifyContinuosPlayTimer <= 8 * 2) {
                notice.setPlayNotice(playNoticeStr);
                if (!isQuitViewShowing()) {
                    hideQuitView();
                    showToastNoticeView();
                    isContinuosPlayNotifyDisplay = true;
                }
            } else {
                hideToastNoticeView();
                notice.setPlayNotice("");
                isNeedToNotifyContinuosPlay = false;
                Logger.i(TAG, "checkDisplayNotice isNeedToNotifyContinuosPlay false!");
                changeQualityAction = false;
            }

        } else if (isContinuosPlayNotifyDisplay) {
            // A continue notice still on screen after its flag was cleared elsewhere is hidden
            // here.
            isContinuosPlayNotifyDisplay = false;
            hideToastNoticeView();
            notice.setPlayNotice("");
        }
    }

    //显示loading 播放信息
    private void displayLoadingInfo(int visible) {
        Logger.d(TAG, "displayLoadingInfo visible:" + visible);
        // View.VISIBLE is 0, so callers passing 0 are asking to show; only that value shows,
        // anything else hides.
        if (visible == View.VISIBLE) {
            // The spinner stays off over any other open overlay or an error, and while paused.
            if (playState.getVisibility() != View.VISIBLE && !isErrorNoticeShowing()
                    && !isEpisodeViewShowing() && !isMenuViewShowing() && !isQuitViewShowing()) {
                if (playStatusFlag != 2) {
                    showLoadingPage();
                    showSpeed("");
                } else {
                    Logger.d(TAG, "displayLoadingInfo visible, but hide it.");
                    hideLoadingPage();
                    hideSpeed();
                }
            } else {
                Logger.d(TAG, "displayLoadingInfo visible, but hide it.");
                hideLoadingPage();
                hideSpeed();
            }
        } else {
            hideLoadingPage();
            hideSpeed();
        }
    }

    /**
     * Called by apiGetVideoIndexList when the episode list is done, whether it succeeded or not.
     */
    private interface GetVideoEpisodeListener {
        void onSuccess();
    }

    private void doPauseOrStartVideo() {
        // Play/pause from the seek bar also reports event 4 or 5.
        if (mpCore.isPlaying()) {
            doPauseVideo(true);
            reportPlayerState(4);
        } else {
            doStartVideo();
            reportPlayerState(5);
        }
    }

    private void showTryLookDialog() {
        // Opened once per preview end; hasTipDialog blocks repeats until a listener clears it.
        if (!hasTipDialog) {
            hasTipDialog = true;
            if (payControl != null) {
                PurchaseParam param = getPurchaseParam();
                param.setVideoPlayedTime(continueToPlay);
                payControl.showTryLookDialog(param, tryLookDialogListener);
                reportQuitMsg = payControl.dialogMessage;
            }
        }
    }

    private void purchaseVIP() {
        Logger.d(TAG, "purchaseVIP");
        // Opens the purchase page and stops the current session.
        UIHelper.purchaseVIP(context);
        stop();
    }

    private void tryLookComplete() {
        // Clears the loading overlays and, unless a dialog is already open, records where the
        // preview ended and offers a coupon or purchase.
        playState.setVisibility(View.INVISIBLE);
        hideLoadingPage();
        hidePreLoadingView();
        hideSpeed();
        if (hasTipDialog) {
            Logger.e("tryLookComplete hasTipDialog!");
            return;
        }
        // 6 % of 2,700,000 ms gives 162 s; lastPlayPos becomes 162,000 ms so the play record keeps
        // the preview position.
        continueToPlay = (long) ((GlobalEnv.getInstance().getFreePlayTimePercent() * 1.0 / 100) * duration) / 1000;
        lastPlayPos = (int) continueToPlay * 1000;
        Logger.i("tryLookComplete continueToPlay:" + continueToPlay + ",lastPlayPos:" + lastPlayPos + "，集数:" + pParams.nns_index);
        if (isCanShowCouponDialog()) {
            showCouponDialog(continueToPlay);
        } else {
            showTryLookDialog();
        }
    }

    private void continueToPlay() {
        // Resumes after purchase: stops the preview, clears the preview and coupon flags and the
        // grid's locks, and starts a new session at the preview's end.
        stop();
        ReportInfo.getInstance().updatePlaySrc("I8");
        pParams.nns_videoInfo.is_trylook = "0";
        pParams.nns_videoInfo.is_useCoupon = false;
        pParams.played_time = continueToPlay;
        // The preview node is removed from the seek bar.
        seekbar.setPrePlayNode(false, (GlobalEnv.getInstance().getFreePlayTimePercent() * 1.0 / 100));
        gvEpisode.setLockChargeListNum(null);
        pParams.autoPlay = 0;
        changeCodeRateCategory = CDNReportHelper.ChangeCodeRateCategory.FIRST_LOAD;
        initReportEventParams();
        onStartPlay();
        requestPlay(false);
    }

    public String timeToHHMMSSShow(int timeMs) {
        // 3,725,000 ms gives 01:02:05 and 125,000 ms gives 00:02:05.
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        mFormatBuilder.setLength(0);

        return hours > 0 ? mFormatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString() : mFormatter.format("00:%02d:%02d", minutes, seconds).toString();
    }

    private void quitPlayer() {
        Logger.i(TAG, "quitPlayer..");
        // On the detail page only full screen shrinks; elsewhere the view is destroyed.
        if (isDetailPage()) {
            if (isFullScreen()) {
                Logger.i(TAG, "quitPlayer:restoreSmallScreen!");
                restoreSmallScreen();
            }
        } else {
            Logger.i(TAG, "quitPlayer:destroy!");
            destroy();
        }
    }

    private void playVideoStartFromRecord() {
        if (pParams == null || mpCore == null) {
            return;
        }
        // played_time is in seconds; 120 becomes 120,000 ms. Playback starts in onSeekComplete,
        // not here.
        int continueTime = (int)pParams.played_time * 1000;
        Logger.i(TAG, "playVideoStartFromRecord 断点续播 played_time:" + continueTime);
        mpCore.seekTo(continueTime);
        // Positions are set ahead of the seek so the buffering check starts from the target.
        currentPlayPos = continueTime;
        lastPlayPos = continueTime;
        Logger.i(TAG, "playVideoStartFromRecord lastPlayPos:" + lastPlayPos);
        if (!isStartToCheckBuffering) {
            isStartToCheckBuffering = true;
        }
    }

    private void playVideoStartFromHead() {
        if (pParams == null || mpCore == null) {
            return;
        }

        Logger.i(TAG, "playVideoStartFromHead 从头播放 isEnableJumpHeadAndTail:" + isEnableJumpHeadAndTail);
        // With skipping on and a head mark, playback seeks past the head and onSeekComplete starts
        // it; otherwise it starts at 0.
        if (isEnableJumpHeadAndTail) {
            if (videoContentHead < 0) {
                videoContentHead = 0;
            }
            if (videoContentHead > 0) {
                mpCore.seekTo(videoContentHead);
                currentPlayPos = videoContentHead;
                lastPlayPos = videoContentHead;
                Logger.i(TAG, "videoContentHead lastPlayPos:" + lastPlayPos);
                jumpHeadNotice = true;
                Logger.i(TAG, "playVideoStartFromHead 跳过片头 videoContentHead:" + videoContentHead);
                return;
            }
        }
        mpCore.seekTo(0);
        mpCore.start();
        Logger.i(TAG, "playVideoStartFromHead 不跳过片头!");
    }

    private boolean isEnableM3U8() {
        return AppFuncCfg.FUNCTION_VOD_ENABLE_M3U8;
    }

    private String formatUrl(String url) {
        // Every ".ts" in the URL is replaced when m3u8 is enabled.
        return isEnableM3U8() ? url.replace(".ts", ".m3u8") : url;
    }

    private void cancelTasks() {
        Logger.i(TAG, "cancelTasks apiTaskControl in!");
        // Clearing the labels makes late replies to earlier requests fail checkTaskValid.
        if (apiTaskControl != null) {
            apiTaskControl.clear();
        }
    }

    private void doPauseVideo(boolean canPlayPauseAd) {
        Logger.i(TAG, "doPauseVideo canPlayPauseAd:" + canPlayPauseAd);
        // Buffering checks stop while paused so the pause is not counted as a stall.
        stopCheckBufferState();
        hideLoadingPage();
        hideSpeed();
        mpCore.pause();
        playStatusFlag = 2;
        seekbar.updatePlayStatus(playStatusFlag);
        airPlayState = "in_pause";
        // The pause ad appears only when asked for; the preview-node pause passes false.
        if (canPlayPauseAd) {
            showAdPauseView();
        }
    }

    private void doStartVideo() {
        Logger.i(TAG, "doStartVideo currentPlayPos :" + currentPlayPos);
        // Checking restarts with playback; the pause ad is dismissed.
        isStartToCheckBuffering = true;
        mpCore.start(true);
        playStatusFlag = 1;
        seekbar.updatePlayStatus(playStatusFlag);
        airPlayState = "in_play";
        dismissAdView();
    }

    public void ctrlPausePlay() {
        // Remote-control pause acts only while playing; remote start acts only while not playing.
        Logger.i(TAG, "ctrlPausePlay in!");
        if (mpCore.isPlaying()) {
            doPauseVideo(true);
            showControlBar();
        }
    }

    public void ctrlStartPlay() {
        Logger.i(TAG, "ctrlStartPlay in!");
        if (!mpCore.isPlaying()) {
            doStartVideo();
            showControlBar();
        }
    }

    public void ctrlStopPlay() {
        Logger.i(TAG, "ctrlStopPlay in");
        quitPlayer();
    }

    public void ctrlSeekTo(long seekTime) {
        Logger.i(TAG, "ctrlSeekTo seekTime:" + seekTime);
        if (seekbar != null) {
            // seekTime为-1时按总时长处理
            if (-1 == seekTime) {
                // -1 means the end of the video.
                seekTime = duration;
            }
            // Converts milliseconds to seek-bar units: with a maximum of 1000 and a 2,700,000 ms
            // video, 1,350,000 ms gives 500.
            int uiPos = (int) (seekbar.getMax() * seekTime / duration);
            seekbar.seekTo(uiPos, true);
            noOperationTimerForControlPannel = 0;
            showControlBar();
        }
    }

    private void showControlBar() {
        displayControlBar(true);
    }

    private void hideControlBar() {
        displayControlBar(false);
    }

    private boolean isControlBarVisible() {
        return seekbar.getVisibility() == View.VISIBLE;
    }

    private void displayControlBar(boolean visible) {
        if (visible) {
            isNeedShowBar = true;
            // In half screen the bar stays hidden, but isNeedShowBar remembers the request for
            // OnScreenModeChange.
            if (isFullScreen()) {
                seekbar.display();
                title.display();
            } else {
                Logger.d(TAG, "displayControlBar HALF_SCREEN not show!");
                seekbar.hide();
                title.hide();
            }
        } else {
            isNeedShowBar = false;
            seekbar.hide();
            title.hide();
        }
    }

    public AirControlPlayState ctrlGetPlayState() {
        Logger.i(TAG, "ctrlGetPlayState in!");
        AirControlPlayState state;
        // Returns AirControlPlayState.NULL with no request or when nothing is playing; otherwise
        // fills the state with positions in seconds.
        if (pParams == null) {
            Logger.e(TAG, "ctrlGetPlayState pParams is null");
            state = AirControlPlayState.NULL;
        } else if ("not_play" == airPlayState) {
            state = AirControlPlayState.NULL;
        } else {
            state = new AirControlPlayState();
            state.getState().setValue(airPlayState);
            state.getNow_pos().setValue(String.valueOf(currentPlayPos / 1000));
            state.getType().setValue("vod");
            state.getVideo_index().setValue(String.valueOf(pParams.nns_index));
            state.getVideo_index_name().setValue(pParams.subfix_title);
            state.getTime_len().setValue(String.valueOf(duration / 1000));
            state.getVideo_id().setValue(pParams.nns_videoInfo.videoId);
            state.getVideo_type().setValue(String.valueOf(pParams.nns_videoInfo.videoType));
            state.getVideo_name().setValue(pParams.nns_videoInfo.name);
            Logger.i(TAG, "ctrlGetPlayState getNow_pos:" + state.getNow_pos().getValue());
        }
        return state;
    }

    private void setPlayInfoResult(ArrayList<UserKey> list) {
        // Scans the play reply's keys: charge list, token state, import id and pay statistic.
        token_status = "normal";
        if (list != null) {
            for (UserKey key : list) {
                if (key == null || key.key == null) {
                    continue;
                }

                if (key.key.equals("charge_list")) {
                    setChargeList(key.value);
                } else if ("token_status".equals(key.key)) {
                    token_status = key.value;
                } else if ("import_id".equals(key.key)) {
                    import_id = key.value;
                } else if ("statistic".equals(key.key)) {
                    setIsPay(key.value);
                }

            }
        }
    }

    private void showTokenDialog(int type, boolean needQuit) {
        // Stops buffering checks, hides the overlays, treats playback as paused and re-enables
        // keys so the dialog can be answered.
        hideCenterViews();
        isDealFuncKey = true;
        stopCheckBufferState();
        hideSpeed();
        hidePreLoadingView();
        hideLoadingPage();
        playStatusFlag = 2;
        tokenDialog.setType(type);
        tokenDialog.setIsNeedQuit(needQuit);
        tokenDialog.show();
        reportQuitMsg = tokenDialog.getDialogMsg();
    }

    private boolean isCanShowCouponDialog() {
        // A coupon can be offered only to VIPs or users with coupons, and only when the video
        // allows coupons.
        return isUseCoupon && (GlobalLogic.getInstance().isVip() || coupon_count > 0);
    }

    private boolean showCouponDialog(long continueToPlay) {
        // The current page name "I" is added when the host is a DialogActivity.
        hasTipDialog = true;
        PurchaseParam param = getPurchaseParam();
        param.setVideoPlayedTime(continueToPlay);
        if (context instanceof DialogActivity) {
            param.setPagename("I");
        }
        if (payControl != null) {
            payControl.useMovieCoupon(param, pParams.nns_videoInfo.coupon_count, continueToPlay, movieCouponDialogListener);
            reportQuitMsg = payControl.dialogMessage;
        }
        return true;
    }

    private boolean checkAuthFail(int state) {
        // State 1 opens the coupon dialog from position 0 when one can be offered, otherwise the
        // purchase dialog with code 20003.
        if (state == 1) {//无权播放
            Logger.i(TAG, "播放页需要购买剧集index:" + pParams.nns_index);
            if (isCanShowCouponDialog()) {
                continueToPlay = 0;
                showCouponDialog(0);
                return true;
            } else if (tokenDialog != null) {
                PurchaseParam param = getPurchaseParam();
                // The product list is cleared so the purchase dialog loads it again for this
                // video.
                GlobalLogic.getInstance().setProductList(null);
                tokenDialog.setPurchaseInfo(param);
                showTokenDialog(20003, true);
                return true;
            }
        }
        return false;
    }

    private PurchaseParam getPurchaseParam() {
        // Uses the episode at nns_index, or for short films the episode with the current index id.
        PurchaseParam param = new PurchaseParam(true, pParams.nns_videoInfo.videoId, "0");
        param.setImport_id(import_id);
        param.setIndex(pParams.nns_index);
        param.setPackageId(pParams.nns_videoInfo.packageId);
        param.setCategoryId(pParams.nns_videoInfo.categoryId);
        param.setVideoName(pParams.nns_videoInfo.name);
        VideoIndex videoIndex = GlobalLogic.getInstance().getCurrentVideoIndex(pParams.nns_mediaIndexList, pParams.nns_index);
        if (isShortFilm()) {
            videoIndex = getVideoIndexById(pParams.nns_mediaIndexList, pParams.nns_video_index_id);
        }
        if (videoIndex != null) {
            param.index_import_id = videoIndex.import_id;
            param.videoIndexId = videoIndex.id;
        }
        param.def = pParams.mediaQuality;
        if (context instanceof DetailPageActivity) {
            param.activityName = DetailPageActivity.class.getSimpleName();
        }
        return param;
    }

    private boolean checkTokenExpired(int userAuthState, String token) {
        boolean result = false;
        // Only acts for logged-in users with a token state: "kicked" opens dialog 20001, and
        // "expired" opens dialog 20000 unless the play state is 0.
        if (!TextUtils.isEmpty(token)) {
            if (GlobalLogic.getInstance().isUserLogined()) {
                if (token.equals("kicked")) {//踢人
                    showTokenDialog(20001, true);
                    result = true;
                } else if (token.equals("expired")) {//token过期
                    if (userAuthState != 0) {
                        showTokenDialog(20000, true);
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    private boolean isEpisodeEmpty() {
        return pParams == null || pParams.nns_mediaIndexList == null || pParams.nns_mediaIndexList.size() <= 0;
    }

    public void start() {
        // Starts a session for the bound request; without a video id it does nothing.
        Logger.i(TAG, "start 进入播放!");
        String videoId;
        int videoType;
        if (pParams != null && pParams.nns_videoInfo != null) {
            videoId = pParams.nns_videoInfo.videoId;
            videoType = pParams.nns_videoInfo.videoType;
        } else {
            return;
        }
        if (TextUtils.isEmpty(videoId)) {
            Logger.e(TAG, "video is is null!");
            return;
        }

        // Any running ad is stopped before reset.
        if (adView != null) {
            adView.terminate();
        }
        resetGlobalParams();

        // Without an episode list, video info and episodes are fetched first, and play runs when
        // that finishes.
        if (isEpisodeEmpty()) {

            apiGetVideoInfo(videoId, videoType, new GetVideoEpisodeListener() {
                @Override
                public void onSuccess() {
                    play();
                }
            });
        } else {
            play();
        }
        // The spinner shows right away while the request or fetch is pending.
        displayLoadingInfo(View.VISIBLE);
    }

    private void onStartPlay() {
        // Saves a play record for the session's start; continued titles and short films are not
        // saved to the server.
        if (!isMediasConPlay && !isShortFilm()) {
            int played_time = getPlayedTime();
            if (playRecordControl != null) {
                // Without a duration yet, the one from the play record is used.
                if (duration == 0) {
                    duration = getPlayRecordDuration() * 1000;
                }
                playRecordControl.addPlayRecord(pParams, duration / 1000, played_time);
            }
        }
        saveLatestPlayRecord();
        if (mPlayerListener != null) {
            mPlayerListener.onStartPlay(pParams);
        }
        // New session id and reset report flags, then event 0 is reported.
        initReportEventParams();
        reportPlayerState(0);
    }

    private void resetGlobalParams() {
        // Seek bar reset for a new video: marks removed, overlays hidden, player hidden and keys
        // locked until the request goes out.
        seekbar.init(mplayerSeekBarListener, 100, 30, 500);
        seekbar.setTimeNodeData(null, null);
        seekbar.reset();
        hideAllViews();
        mpCore.setVisibility(View.GONE);
        clearInteractiveMsg();
        vodInteractiveMsgs.clear();
        isDestroyed = false;
        lastPlayPos = 0;
        duration = 0;
        isDealFuncKey = false;
        notShowFloatAd = false;
        changeMediaQuality = false;
    }

    private void play() {

        changeCodeRateCategory = CDNReportHelper.ChangeCodeRateCategory.FIRST_LOAD;
        onStartPlay();

        // The front ad is requested whenever an ad view exists.
        boolean isAd = (adView != null);
        // Authorization is fetched first when the request has none.
        if (!isAuthEmpty()) {
            requestPlay(isAd);
            if (context instanceof MplayerV2) {
                ((MplayerV2) context).reportLoad(pParams.nns_videoInfo.import_id);
            }
        } else {
            getUserAuth(isAd);
        }

        // The slow timer is started here only on the detail page.
        if (isDetailPage()) {
            startPlayerTimer();
        }
    }

    private void initParams(PlayerIntentParams pParams) {
        Logger.i(TAG, "initParams in!");
        if (pParams == null || pParams.nns_videoInfo == null) {
            return;
        }
        this.pParams = pParams;
        // Continuation requests keep the chain's host video id; others use their own id.
        isMediasConPlay = this.pParams.isMediasConPlay;
        hostMediaVideoId = this.pParams.nns_videoInfo.videoId;
        isUseCoupon = this.pParams.nns_videoInfo.is_useCoupon;
        coupon_count = this.pParams.nns_videoInfo.coupon_count;
        asset_type = this.pParams.nns_videoInfo.asset_type;
        if (isMediasConPlay) {
            hostMediaVideoId = this.pParams.hostMediaVideoId;
        }
        // Fills the episode id and then the resume time for the new request.
        setVideoIndexId();
        initPlayedTime();
    }

    private boolean isShortFilm() {
        // Short film is decided from the preview type; no type means not a short film.
        return pParams == null || pParams.nns_video_preview_type == null
                ? false : GlobalLogic.getInstance().isShortFilm(pParams.nns_video_preview_type);
    }

    private void setVideoIndexId() {
        if (pParams == null || pParams.nns_mediaIndexList == null) {
            return;
        }
        if (pParams.nns_mediaIndexList.size() == 0) {
            return;
        }
        // An id already set is kept; otherwise the entry matching nns_index supplies id, preview
        // type and subtitle.
        if (!TextUtils.isEmpty(pParams.nns_video_index_id)) {
            return;
        }
        List<VideoIndex> indexList = pParams.nns_mediaIndexList;
        int size = indexList.size();
        for (int i = 0; i < size; ++i) {
            VideoIndex videoIndex = indexList.get(i);
            if (pParams.nns_index == videoIndex.index) {
                pParams.nns_video_index_id = videoIndex.id;
                pParams.nns_video_preview_type = videoIndex.preview_type;
                pParams.subfix_title = videoIndex.name;
                return;
            }
        }
    }

    private void initQuitViewData() {
        // The quit page is filled only outside the detail page.
        if ((pParams == null || pParams.nns_mediaIndexList == null)
                || pParams.nns_videoInfo == null || isDetailPage() || quitView == null) {
            return;
        }
        // The next-episode button shows only for more than one episode.
        if (pParams.nns_mediaIndexList.size() <= 1) {
            quitView.setNextEpisodeVisibility(View.GONE);
        } else {
            quitView.setNextEpisodeVisibility(View.VISIBLE);
        }
        quitView.setPlayerInfos(pParams.nns_videoInfo.packageId, pParams.nns_videoInfo.categoryId, pParams.nns_videoInfo.videoId, pParams.nns_videoInfo.import_id, pParams.nns_videoInfo.videoType);
        quitView.loadFilms();
    }

    private boolean isAuthEmpty() {
        boolean result = false;
        if (pParams.userAuth == null) {
            Logger.i(TAG, "isAuthEmpty:true!");
            return true;
        }
        Logger.i(TAG, "isAuthEmpty:false!");
        return result;
    }

    private boolean isTryLook() {
        // A preview needs is_trylook "1" and the current episode to be locked.
        return pParams != null && pParams.nns_videoInfo != null && "1".equals(pParams.nns_videoInfo.is_trylook)
                && isLocked(pParams.nns_index);
    }

    private boolean isLocked(int videoIndex){
        boolean isLocked = false;
        if (pParams != null) {
            String[] lockList = pParams.lockChargeListNum;
            if (lockList != null) {
                for (int i = 0; i < lockList.length; ++i) {
                    // The charge list holds 1-based episode numbers: "3,4" locks nns_index 2 and
                    // 3; entries that do not parse become -1 and are ignored.
                    int lockIndex = XulUtils.tryParseInt(lockList[i], -1);
                    if(lockIndex > 0 && lockIndex == videoIndex + 1){
                        return true;
                    }
                }
            }
        }
        Logger.i(TAG, "isLocked:" + videoIndex + "," + isLocked);
        return isLocked;
    }

	/**
	 * 从用户鉴权中获取数据
	 * 
	 * @param list
	 */
	private void dealAuthResult(ArrayList<UserKey> list) {
		// Copies charge list, preview flag, asset type and coupon count from the authorization
		// reply, then writes them into the video info.
		if (list != null
				&& list.size() >= 1) {
			for (UserKey key : list) {
				if (key != null) {
					if ("charge_list".equals(key.key)) {
						setChargeList(key.value);
					} else if (key.key.equals("preview")) {
						setPreViewValue(key.value);
					} else if (key.key.equals("asset_type")) {
						setAssetType(key.value);
					} else if (key.key.equals("coupon")) {
						setCouponCount(key.value);
					}
				}
			}

			if (pParams != null && pParams.nns_videoInfo != null) {
				pParams.nns_videoInfo.asset_type = asset_type;
				pParams.nns_videoInfo.is_useCoupon = isUseCoupon;
				pParams.nns_videoInfo.coupon_count = coupon_count;
				pParams.nns_videoInfo.is_trylook = canPreview;
			}
		}
	}

	/**
	 * 设置是否付费
	 * 
	 * @param value
	 */
	private void setIsPay(String value) {
		GlobalEnv.getInstance();
		// isfree "false" marks the video as paid; any other or missing value counts as free.
		String vfreeValue = (String) GlobalEnv.parseData(value).get("isfree");
		if (!TextUtils.isEmpty(vfreeValue)) {
			if ("false".equals(vfreeValue)) {
				pay = 1;
			} else {
				pay = 0;
			}
		} else {
			pay = 0;
		}

		Logger.i(TAG, "setIsPay :" + value);
	}

	/**
	 * 设置试看列表
	 * 
	 * @param chargeList
	 */
	private void setChargeList(String chargeList) {
		if (pParams != null) {
			if (!TextUtils.isEmpty(chargeList)) {
				// The charge list is comma-separated; an empty value clears the locks.
				pParams.lockChargeListNum = chargeList.split(",");
				if (gvEpisode != null) {// 剧集。
					gvEpisode.setLockChargeListNum(pParams.lockChargeListNum);
				}
			} else {
				pParams.lockChargeListNum = null;
			}
		}
	}

	/**
	 * 设置试看标志
	 * 
	 * @param value
	 */
	private void setPreViewValue(String value) {
		if (!TextUtils.isEmpty(value)) {
			canPreview = value;
			Logger.i(TAG, "setPreViewValue:" + canPreview);
		}
	}

	/**
	 * 设置影币张数
	 * 
	 * @param value
	 */
	private void setCouponCount(String value) {
		try {
			// A value that does not parse keeps the previous count.
			coupon_count = Integer.valueOf(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置影片平移类型
	 * 
	 * @param value
	 */
	private void setAssetType(String value) {
		if (!TextUtils.isEmpty(value)) {
			try {
				// The literal "asset_type" or a value that does not parse gives type 2.
				if (!"asset_type".equals(value)) {
					asset_type = Integer.valueOf(value);
				} else {
					asset_type = 2;
				}
			} catch (Exception e) {
				asset_type = 2;
				e.printStackTrace();
			}
			Logger.i(TAG, "setAssetType:" + asset_type);
		}
	}

	/**
	 * 处理api返回的结果
	 * 
	 * @param result
	 */
	private void dealPlayResult(PlayInfoV2 result, boolean isAd) {
		if (result != null && result.state != null) {
			Logger.i(TAG, "dealPlayResult isAd:" + isAd);
			// The URL and reply keys are stored before the checks so the error and dialog paths
			// can use them.
			import_id = result.import_id;
			playUrl = result.playUrl;
			setPlayInfoResult(result.videoKeyList);// 缓存结果数据
			// Token or authorization problems already opened a dialog; playback stops and the CMS
			// access is reported as a final error for the main video.
			if (!checkCanPlay(result)) {
				hideLoadingPage();
				hidePreLoadingView();
				Logger.i(TAG, "dealPlayResult 弹框:" + isAd);
				stop();
				if (!isAd) { // 汇报cdnif1返回错误
					reportCDNIF1AccesCMSReturnError(cdnAccessCMSUrl, true);
				}
				return;
			} else {
				// An empty URL or the text "null" means no address.
				if (!TextUtils.isEmpty(playUrl)
						&& !"null".equalsIgnoreCase(playUrl)) {
					if (isAd) {
						playAd();
					} else {
						// The server IP is kept for the next request, and buffering checks may now
						// run.
						mplayerRetryLogic.svrip = result.svrip; // 记录返回svrip
						cdnAccessCMSSuccess = true;
						updateVodInteractiveMsgList(result);
						// The cp_id path is tried first; playVideo runs when it declines.
						if (!playSoHu(result)) {
							playVideo(result);
						}
						reportCDNIF1AccessCMSSuccess(cdnAccessCMSUrl,
								cdnAccessCMSIp); // 汇报cdnif 1成功
					}
				} else {// 走错误弹框流程再请求
					// Without an address, retry while allowed; otherwise map the reply state to an
					// error.
					if (isRetryRequest()) {
						Logger.i(TAG, "dealPlayResult 重试:" + isAd);
						mplayerRetryLogic.svrip = result.svrip; // 记录返回svrip
						doRetry(isAd, "请求返回地址为空");
						if (!isAd) {
							reportCDNIF1AccesCMSReturnError(cdnAccessCMSUrl,
									false);
						}
					} else {
						isDealFuncKey = true;
						checkPlayInfoData(result.state.state, playUrl);// 请求返回地址为空默认走弹框
						if (!isAd) {
							reportCDNIF1AccesCMSReturnError(cdnAccessCMSUrl,
									true);
						}
					}
				}
			}
		} else {
			Logger.e(TAG, "dealPlayResult result is null...");
		}
	}

	// 播放广告
	private void playAd() {
		Logger.i(TAG, "播放广告.");
		// Leaving during the ad is reported with this message.
		reportQuitMsg = "广告用户主动退出";
		hideControlBar();
		hideLoadingPage();
		hideSpeed();
		showAdView();
		// The ad request gets the pay flag and whether this is a preview; the view is raised above
		// the other overlays.
		adView.requestAdInfo(pParams, pay > 0,
				isTryLook());
		adView.bringToFront();// 把广告的控件拿到最前端
	}

	private boolean playSoHu(PlayInfoV2 result) {
		boolean act = false;
		// cp_id "1" sends the title to the core's alternate player with parameters serialized as
		// JSON.
		String isSohuResource = result.getUserValueByKey("cp_id");
		if ("1".equals(isSohuResource)) {
			// The flag is set before the try, so a parsing exception still returns true and
			// playVideo is not called.
			act = true;
			nextEpisodeIndex = getNextEpisodeIndex();// 加载下一集用到的参数
			setTimeNodeList(result.mediaTimeNodeList);
			mpCore.stop();
			try {
				String thirdExpand = result.getUserValueByKey("third_expand");
				// Expand parameters use the key=value|key=value form read by parserString.
				Map<String, String> expand = parserString(thirdExpand);
				int sid = Integer.valueOf(result
						.getUserValueByKey("third_asset_id"));
				int definition = Integer.valueOf(result
						.getUserValueByKey("third_file_id"));
				int vid = Integer.valueOf(result
						.getUserValueByKey("third_clip_id"));
				int cid = Integer.valueOf(expand.get("cid"));
				int catecode = Integer.valueOf(expand.get("catecode"));
				SohuPlayerAdapter.SohuPlayParams spp = new SohuPlayerAdapter.SohuPlayParams();
				spp.setCatecode(catecode);
				spp.setCid(cid);
				spp.setDefinition(definition);
				spp.setSid(sid);
				spp.setVid(vid);
				spp.setPosition("0");
				String params = JSON.toJSONString(spp);
				mpCore.setVisibility(View.VISIBLE);
				mpCore.setVideoParamsForSohu(params, "");

			} catch (Exception e) {
				Logger.e(TAG, "构建调用SOHU播放器出错！，出错信息见后面异常输出,thirdExpand:"
						+ result.getUserValueByKey("third_expand"));
				e.printStackTrace();
			}
		}
		return act;

	}

	private void playVideo(PlayInfoV2 info) {
		Logger.i(TAG, "播放正片.");
		// Next-episode position and continuation title are prepared before the URL is set, so
		// onPrepared can rely on them.
		nextEpisodeIndex = getNextEpisodeIndex();// 加载下一集用到的参数
		boolean isConPlayOpen = GlobalLogic.getInstance()
				.isMediasConPlayEnable();
		if (isConPlayOpen) {
			requestConPlayMedia();
		} else {
			Logger.i(TAG, "没有开启媒资间连播开关..");
		}
		// Marks from the reply set the head and tail and draw them on the seek bar.
		setTimeNodeList(info.mediaTimeNodeList);
		mpCore.stop();
		// 在baselogic 设置提前获取下一个分集 需要的参数，fid
		com.dalnorix.core.logic.UserCPLLogic.getInstance()
				.setLastPlayMgtvFileId(info.fileId);
		// 设置上报信息
		com.dalnorix.report.ReportState.setStateStartTime(7);
		// The buffer timer starts with cause 1, the initial load.
		com.dalnorix.report.ReportState.setBufferCause(1);// 设置缓冲原因
		// 判断是否走mgt cdn或其它
		String cdn = "";
		// A CDN name is passed only for type-0 videos not on another CDN.
		if (info.IsOtherCdn == 0) {
			if (pParams.nns_videoInfo.videoType == 0) {
				// mg时传入mgtv
				cdn = "mgtv";
			}
		}
		// 从CDN获取定位地址
		getCoverUrl(cdn, info.playUrl);
	}

	/**
	 * 获取用户鉴权
	 */
	private void getUserAuth(final boolean isAd) {
		Logger.i(TAG, "getUserAuth 开始请求鉴权!");
		// The authorization request uses GlobalLogic's quality rather than the request's.
		GetUserAuthV2Params params = new GetUserAuthV2Params(
				pParams.nns_videoInfo.videoId, String.valueOf(pParams.nns_videoInfo.videoType),
				GlobalLogic.getInstance().getQuality());
		ServerApiManager.i().APIGetUserAuthV2(params,
				new SccmsApiGetUserAuthV2Task.ISccmsApiGetUserAuthV2TaskListener() {

					@Override
					public void onError(ServerApiTaskInfo taskInfo,
							ServerApiCommonError error) {
						showApiError(taskInfo, error);
					}

					@Override
					public void onSuccess(ServerApiTaskInfo taskInfo,
							UserAuthV2 result) {
						// On success the reply's keys update preview and coupon state, then the
						// address is requested.
						dealAuthResult(result.list);
						if (context instanceof MplayerV2) {
							((MplayerV2) context).reportLoad(pParams.nns_videoInfo.import_id);
						}
						requestPlay(isAd);
					}
				});
	}

	/**
	 * 显示推荐成功提示
	 */
	private void showRcmdSuccessTipView() {
		// Any previous tip is removed so only one stays.
		if (rcmd != null) {
			removeView(rcmd);
		}
		rcmd = new MplayerRcmdSuccessView(getContext());

		LayoutParams lp = (LayoutParams) rcmd.getLayoutParams();
		if (lp == null) {
			lp = new LayoutParams(rcmd.getWidth(), rcmd.getHeight());
		}
		lp.addRule(CENTER_HORIZONTAL);
		lp.addRule(CENTER_VERTICAL);

		rcmd.enableAnimation(true);
		addView(rcmd, lp);

		rcmd.show();
	}

	/**
	 * 获取定位
	 * 
	 * @param cdn
	 *            要获取定位的cdn。如果要获取mg的地址,定值cdn==mgtv
	 */
	private void getCoverUrl(String cdn, String playUrl) {
		// 判断是否使用P2P，然后在判断定位
		if (isUseP2p) {
			Logger.i(TAG, "getCoverUrl 使用P2P播放!");
			// The P2P lookup start time anchors later reports.
			p2pStarTime = System.currentTimeMillis();// 获取p2p的播放地址开始时间
			String coverUrl = GeneralUtils.getP2PUrl(pParams.nns_videoInfo.videoId,
					pParams.nns_index, pParams.mediaQuality, playUrl);
			Message mh = new Message();
			// A P2P address is posted as what 200; a failure is reported and the original URL is
			// used.
			if (!TextUtils.isEmpty(coverUrl)) {
				mh.what = 200;
				mh.arg1 = 0;
				mh.obj = coverUrl;
				proxyType = CDNReportHelper.ProxyType.PT_P2P;
			} else {// 返回错误。如果返回错误就不判断本地还是定位，都用原地址
				proxyType = CDNReportHelper.ProxyType.PT_ORIGINAL;
				mh.what = -1;
				// 上报，p2p获取本地路径错误
				reportError("1004000", "获取P2P播放地址失败，使用原有播放地址：" + playUrl);
			}
			// Both branches end in LocationObserver on the main looper, which falls back to the
			// original URL when the result has none.
			LocationObserver lo = new LocationObserver(Looper.getMainLooper(),
					playUrl);
			lo.sendMessage(mh);
		} else {
			proxyType = CDNReportHelper.ProxyType.PT_ORIGINAL;
			// 执行定位,mg用mgtv
			GeneralUtils.getLocationUrl(
					context,
					formatUrl(playUrl),
					cdn,
					new LocationObserver(Looper.getMainLooper(), playUrl));
		}
	}

	private void setCDNAccessInfo(ServerApiTaskInfo taskInfo) {
		if (taskInfo != null) {
			// The CMS URL and host are kept for the IF1 reports.
			cdnAccessCMSUrl = taskInfo.getHttpRequestUrl();
			cdnAccessCMSIp = taskInfo.getHttpReqHostName();
		}
	}

	private void onRequestPlaySuccess(final ServerApiTaskInfo taskInfo,
			final PlayInfoV2 result, final boolean isAd) {
		// Replies to earlier requests are dropped.
		if (!this.apiTaskControl.checkTaskValid(taskInfo.getTaskId(),
				this.pParams.nns_videoInfo.videoId)) {
			// a invalid task, log it and do nothing
			Logger.e(TAG, "onRequestPlaySuccess invalid task "
					+ taskInfo.getTaskName() + "," + taskInfo.getTaskId());
			return;
		}
		Logger.i(TAG, "onRequestPlaySuccess isAd:" + isAd);
		// 请求播放地址成功
		reportPlayUrl = result.playUrl;
		setCDNAccessInfo(taskInfo);
		// A DRM reply with 200 replaces the URL; any other code keeps the original, and videos
		// without DRM continue directly.
		DrmAdapter.requestDrmUrl(result, new DrmGetUrlCallback() {
			@Override
			public void onDrmGetUrl(int errCode, String url) {
				if (200 == errCode) {
					result.playUrl = url;
				} else {
					Logger.e(TAG, "requestDrmUrl failed, errorCode: "
							+ errCode);
				}
				dealPlayResult(result, isAd);
			}

			@Override
			public void noDrm() {
				dealPlayResult(result, isAd);
			}
		});

		return;
	}

	private void onRequestPlayError(ServerApiTaskInfo taskInfo,
			ServerApiCommonError error, boolean isAd) {
		// Stale errors are dropped.
		if (!this.apiTaskControl.checkTaskValid(taskInfo.getTaskId(),
				this.pParams.nns_videoInfo.videoId)) {
			// a invalid task, log it and do nothing
			Logger.e(TAG,
					"onRequestPlayError invalid task " + taskInfo.getTaskName()
							+ "," + taskInfo.getTaskId());
			return;
		}
		Logger.e(TAG, "onRequestPlayError isAd:" + isAd);
		// 请求播放地址错误
		setCDNAccessInfo(taskInfo);
		// A retry is reported as a non-final CMS failure.
		if (isRetryRequest()) {
			doRetry(isAd, "请求返回失败重试");
			if (!isAd) {
				reportCDNIF1AccessCMSFail(cdnAccessCMSUrl, false,
						cdnAccessCMSIp, this.getCDNErrorCode(error)); // 汇报cdnif1失败
			}
		} else {
			// For the ad request, keys are unlocked and the error is shown.
			if (isAd) { // 广告失败忽略错误正常播放
				this.isDealFuncKey = true;
			} else {
				reportCDNIF1AccessCMSFail(cdnAccessCMSUrl, true, cdnAccessCMSIp,
						this.getCDNErrorCode(error)); // 汇报cdnif1失败
			}
			mplayerRetryLogic.print("请求返回失败弹框");

			showApiError(taskInfo, error);
		}

		return;
	}

	private int getPlayRecordDuration() {
		return UserCPLLogic.getInstance()
				.getDurtionInPlayRecordListIncludeLocal(
						pParams.nns_videoInfo.videoId, pParams.nns_index);
	}

	private int getPlayedTime() {
		int played_time;
		// With skipping on and the last position past the tail mark, the record stores the full
		// duration.
		if ("enable".equalsIgnoreCase(GlobalLogic.getInstance()
				.getJumpVideoContentHeadAndTail())// 判断是否有开启掐头去位及播放大于片尾时
													// 判定为播放结束 开关
				&& (lastPlayPos >= videoContentTail && videoContentTail > 0)) {// 播放时长大于片尾位置,播放时长按总时长记录
			played_time = duration / 1000;
		} else {
			played_time = lastPlayPos / 1000;
		}
		// 没有上次播放时间。取
		if (lastPlayPos == 0) {
			// Without a last position, the saved record is used.
			played_time = UserCPLLogic.getInstance()
					.getPlayedTimeInPlayRecordListIncludeLocal(
							pParams.nns_videoInfo.videoId, pParams.nns_index);
		}

		// 如果已经播放结束，就把播放时间设为0
		// 10秒是容错值
		if (isPlayerComplete
				|| (lastPlayPos + 10000 > duration && duration > 0)) {
			// Finished plays and positions within 10 s of the end store 0: at 2,695,000 ms of
			// 2,700,000 ms the record is 0.
			played_time = 0;
		}
		Logger.i(TAG, "getPlayedTime played_time:" + played_time + ", index:"
				+ pParams.nns_index);
		return played_time;
	}
	
	/**
	 * 把当前播放记录添加到服务器
	 */
	public void addPlayRecord() {
		Logger.i(TAG, "addPlayRecord lastPlayPos:" + lastPlayPos);
		// 媒资间连播，片花，短片不保存播放记录到服务器
		if (isMediasConPlay || isShortFilm()) {
			// Continued titles and short films are not saved.
			Logger.i(TAG, "addPlayRecord: 片花短片以及媒资间连播不保存播放记录到服务器!");
			return;
		}
		// 如果没有播放成功，则不计入记录
		if (!isPlayerSucceed) {
			// Nothing is saved before playback has succeeded or at position 0.
			Logger.i(TAG, "addPlayRecord: 未播放成功, 不记录!");
			return;
		}
		if (lastPlayPos <= 0) {
			Logger.i(TAG, "addPlayRecord: 播放时间为0, 不记录!");
			return;
		}
		int played_time = getPlayedTime();

		if (playRecordControl != null) {
			// 视频长度为0时从播放记录中取
			if (duration == 0) {
				// Duration falls back to the record's value.
				duration = getPlayRecordDuration() * 1000;
			}
			Logger.i(TAG, "addPlayRecord: 开始增加播放记录!");
			playRecordControl.addPlayRecord(pParams, duration / 1000,
					played_time);
		} else {
			Logger.i(TAG, "addPlayRecord: playRecordControl is null!");
		}
	}

	/**
	 * 根据现有播放时长，保存最近的播放记录到本地
	 */
	public void saveLatestPlayRecord() {
		// 媒资间连播，片花，短片不保存播放记录到本地
		if (isMediasConPlay || isShortFilm()) {
			// Local saves skip continued titles and short films but, unlike addPlayRecord, run
			// before success too.
			Logger.i(TAG, "saveLatestPlayRecord: 片花短片以及媒资间连播不保存播放记录到本地!");
			return;
		}
		int played_time = getPlayedTime();
		if (playRecordControl != null) {
			if (duration == 0) {
				duration = getPlayRecordDuration() * 1000;
			}
			Logger.i(TAG, "saveLatestPlayRecord 提交播放记录到本地: " + played_time);
			playRecordControl.saveLatestPlayRecord(pParams, duration / 1000,
					played_time);
		}
	}

	public void clearLatestPlayRecord() {
		if (playRecordControl != null) {
			playRecordControl.clearLatestPlayRecord();
		}
	}

	private boolean isReported(int e) {
		// Only events 0, 2, 3, 8, 9 and 10 are tracked; others are reported each time.
		switch (e) {
		case 0:
		case 2:
		case 3:
		case 8:
		case 9:
		case 10:
			return reportEventFlag.get(e);
		default:
			return false;
		}
	}

	private void initReportEventFlag() {
		reportEventFlag.set(0, false);
		reportEventFlag.set(9, false);
		reportEventFlag.set(3, false);
		reportEventFlag.set(2, false);
		reportEventFlag.set(10, false);
		reportEventFlag.set(8, false);
	}

	private void markReportedEventFlag(int event) {
		switch (event) {
		case 0:
		case 2:
		case 3:
		case 8:
		case 9:
		case 10:
			reportEventFlag.set(event, true);
			break;
		default:
			break;
		}
	}

	private void initReportEventParams() {
		// A new session id for this play's reports.
		MplayerV2.suuid = UUID.randomUUID().toString();
		dragCount = -1;
		heartbeatCount = -1;
		// P2P use is decided per session.
		isUseP2p = GeneralUtils.isCanUseP2P();
		ReportState.isp2p = isUseP2p ? 1 : 0;
		initReportEventFlag();// 初始化所有上报事件状态,
		// Retry counters start over with each session.
		mplayerRetryLogic.initRetryParams(); // 给重试类中的变量赋初值
		isPlayerSucceed = false;
		reportQuitMsg = "";
		reportPlayUrl = "";
		playUrl = "";
		ReportState.clearBufferCount();
		ReportState.clearStateStartTime(7);
		ReportState.clearStateStartTime(3);
		ReportState.clearStateStartTime(2);
		ReportState.clearStateStartTime(6);
	}

	private void reportError(String errorCode, String errorMsg) {
		reportError(errorCode, errorMsg, null, null);
	}

    private void reportError(String errorType, String errorReason, ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
        // The error reason is extended with the task name, URL and error text when given; the
        // server code is the HTTP code.
        ApplicationException ex = new ApplicationException(context, errorType);

        String serverCode = "";
        StringBuilder errorStrBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(errorReason)) {
            errorStrBuilder.append(errorReason);
        }
        if (taskInfo != null) {
            String taskName = taskInfo.getTaskName();
            if (!TextUtils.isEmpty(taskName)) {
                errorStrBuilder.append(", task name: ");
                errorStrBuilder.append(taskName);
            }
            String url = taskInfo.getHttpRequestUrl();
            if (!TextUtils.isEmpty(url)) {
                errorStrBuilder.append(", request url: ");
                errorStrBuilder.append(url);
            }
        }
        if (error != null) {
            serverCode = error.getHttpCode() + "";
            errorStrBuilder.append(", error: ");
            errorStrBuilder.append(error.toString());
        }
        String errMsg = errorStrBuilder.toString();

        ErrorColumn errorColumn = getVideoInfoForErrReport(errorType, errMsg, serverCode);
        ex.setErrorColumn(errorColumn);
        ex.setCurPageName("I");
        // Reported silently, without a dialog.
        ex.setShowDialog(false);
        ex.start();
    }

    private ErrorColumn getVideoInfoForErrReport(String errorCode, String errorMess, String serviceCode) {
        ErrorColumn.Builder builder = new ErrorColumn.Builder(errorCode, errorMess);
        builder.addServerCode(serviceCode);
        // Builds the error column from the current episode; any exception is logged and the
        // partial column is still built.
        try {
            if (pParams != null) {
                VideoInfo videoInfo = pParams.nns_videoInfo;
                if (videoInfo != null) {
                    builder.addPlayType(0);
                    builder.addTpt(-1);
                    VideoIndex indexInfo = GlobalLogic.getInstance().getCurrentVideoIndex(pParams.nns_mediaIndexList, pParams.nns_index);
                    if (isShortFilm()) {
                        indexInfo = getVideoIndexById(pParams.nns_mediaIndexList, pParams.nns_video_index_id);
                    }
                    if (indexInfo != null) {
                        builder.addVid(indexInfo.id);
                        builder.addOvid(indexInfo.import_id);
                        builder.addSovid(indexInfo.serial_id);
                    }
                    builder.addPlid(videoInfo.videoId);
                    builder.addOplid(videoInfo.import_id);
                    builder.addSoplid(videoInfo.serial_id);
                    builder.addLcid("");
                    builder.addSourceid(pParams.nns_videoInfo.import_id);
                    builder.addStreamid("");
                    builder.addLn(pParams.nns_videoInfo.name);
                    builder.addLiveid("");
                }
            }
        } catch (Exception e) {
            Logger.w("ReportService", "unexpected exception: " + e, e);
        }
        return builder.build();
    }

    public VideoIndex getVideoIndexById(List<VideoIndex> indexList, String video_index_id) {
        VideoIndex videoIndex = null;
        // Returns the first entry whose id matches, or null.
        if (indexList != null) {
            if (indexList != null && indexList.size() > 0) {
                Iterator<VideoIndex> iterator = indexList.iterator();
                while (iterator.hasNext()) {
                    VideoIndex temp = iterator.next();
                    if (TextUtils.equals(temp.id, video_index_id)) {
                        videoIndex = temp;
                        break;
                    }
                }
            }
        }
        return videoIndex;
    }

    private ErrorColumnV2.ErrorVideoInfo getVideoInfoForErrReport() {
        // Fills ids from the current episode and video; without a request only the fixed fields
        // are set.
        ErrorColumnV2.ErrorVideoInfo column = new ErrorColumnV2.ErrorVideoInfo();
        column.pt = "0";
        column.tpt = "";
        if (pParams != null) {
            VideoInfo videoInfo = pParams.nns_videoInfo;
            if (videoInfo != null) {
                VideoIndex indexInfo = GlobalLogic.getInstance().getCurrentVideoIndex(pParams.nns_mediaIndexList, pParams.nns_index);
                if (isShortFilm()) {
                    indexInfo = getVideoIndexById(pParams.nns_mediaIndexList, pParams.nns_video_index_id);
                }
                if (indexInfo != null) {
                    column.vid = (indexInfo.id);
                    column.ovid = (indexInfo.import_id);
                    column.sovid = (indexInfo.serial_id);
                }
                column.plid = (videoInfo.videoId);
                column.oplid = (videoInfo.import_id);
                column.soplid = (videoInfo.serial_id);
                column.lcid = ("");
                column.sourceid = (videoInfo.import_id);
                column.streamid = ("");
                column.ln = (videoInfo.name);
                column.liveid = ("");
            }
        }

        return column;
    }


    private void reportPlayQuality(int state) {
        // Tracked events already reported are skipped.
        if (isReported(state)) {
            Logger.i(TAG, "reportPlayQuality:" + ReportState.getReportStateDsc(state) + "已经上报了:" + getVideoTitle());
            return;
        }
        markReportedEventFlag(state);
        ReportMessage rm = new ReportMessage();
        ReportJSONObject privateColumn = new ReportJSONObject();//自定义信息
        // Seconds since the P2P lookup began, used for the P2P data in the report.
        long reportTime = (System.currentTimeMillis() - p2pStarTime) / 1000;
        try {
            privateColumn.put("act", ReportState.getReportStateDsc(state));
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
            privateColumn.put("purl", URLEncoder.encode(reportPlayUrl, "UTF-8"));
            privateColumn.put("pagename", getCurPageName());

            switch (state) {
                case 2: {
                    // Event 2 requires event 10 and no stop report yet.
                    if (!isReported(10) || isReported(8)) {
                        return;
                    }
                    long time = (System.nanoTime() - ReportState.getStateStartTime(state) - 499L) / 1000000000;

                    privateColumn.put("td", time);
                    String p2pData = ReportState.getP2PReportData(2, reportTime);
                    privateColumn.put("ext1", p2pData);
                    break;
                }

                case 9: {
                    // Event 9 requires event 0; event 10 requires event 9.
                    if (!isReported(0) || isReported(8)) {
                        return;
                    }
                    privateColumn.put("purl", "");
                    privateColumn.put("ext1", "");
                    break;
                }

                case 10: {
                    if (!isReported(9) || isReported(8)) {
                        return;
                    }
                    String p2pData = ReportState.getP2PReportData(10, reportTime);
                    privateColumn.put("ext1", p2pData);
                    break;
                }

                case 7: {
                    privateColumn.put("idx", ReportState.getBufferCountAndIncrement());
                    // Event 7 reports the buffer index, length in seconds and cause.
                    long time = (System.nanoTime() - ReportState.getStateStartTime(state)) / 1000000000;
                    privateColumn.put("td", time);
                    privateColumn.put("bftype", ReportState.getBufferCause());
                    String p2pData = ReportState.getP2PReportData(7, reportTime);
                    privateColumn.put("ext1", p2pData);
                    break;
                }
                default:
                    break;
            }
            privateColumn.put("suuid", MplayerV2.suuid);
            processJsonColumn(privateColumn);
            privateColumn.put("plid", pParams.nns_videoInfo.videoId);
            privateColumn.put("oplid", pParams.nns_videoInfo.import_id);
            privateColumn.put("soplid", pParams.nns_videoInfo.serial_id);

            Logger.d(TAG, "reportPlayQuality: " + ReportState.getReportStateDsc(state) + ",title: " + getVideoTitle());
        } catch (Exception e) {
            // no column data!
            Logger.w("ReportService", "json exception!", e);
        }
        // Reports go to MessageHandler for sending.
        rm.mExtData = new Column().buildJsonData(privateColumn);
        rm.setDesc("播放器(" + ReportState.getReportStateDsc(state) + ")事件上报");
        rm.setReportUrl(webUrlBuilder.getReportUrl());
        MessageHandler.instance().doNotify(rm);
    }

    private void processJsonColumn(ReportJSONObject privateColumn) throws JSONException {
        // vid, ovid and sovid come from the current episode or are empty.
        if (pParams != null && pParams.nns_mediaIndexList != null) {
            VideoIndex videoIndex = null;
            for (VideoIndex index : pParams.nns_mediaIndexList) {
                if (TextUtils.equals(index.id, pParams.nns_video_index_id)) {
                    videoIndex = index;
                    break;
                }
            }
            if (videoIndex != null) {
                privateColumn.put("vid", videoIndex.id);                //视频id
                privateColumn.put("ovid", videoIndex.import_id);        //片源ID
                privateColumn.put("sovid", videoIndex.serial_id);       //片源对应的在CMS的ID
            } else {
                privateColumn.put("vid", "");                //视频id
                privateColumn.put("ovid", "");        //片源ID
                privateColumn.put("sovid", "");       //片源对应的在CMS的ID
            }
        } else {
            privateColumn.put("vid", "");                //视频id
            privateColumn.put("ovid", "");        //片源ID
            privateColumn.put("sovid", "");       //片源对应的在CMS的ID
        }
    }

    private void reportPlayerState(int state) {
        // Tracked events are reported once per session.
        if (isReported(state)) {
            Logger.i(TAG, "reportPlayState:" + ReportState.getReportStateDsc(state) + "已经上报了:" + getVideoTitle());
            return;
        }
        markReportedEventFlag(state);

        ReportMessage rm = new ReportMessage();
        ReportJSONObject privateColumn = new ReportJSONObject();
        long reportTime = (System.currentTimeMillis() - p2pStarTime) / 1000;
        try {
            // Common fields first; each case then fills its own.
            updatePlayStateJSON(privateColumn, state);
            switch (state) {
                case 0:
                    privateColumn.put("idx", "");
                    privateColumn.put("ct", "");
                    privateColumn.put("td", "");
                    privateColumn.put("purl", "");
                    privateColumn.put("url", "");
                    privateColumn.put("ext1", "");
                    privateColumn.put("pay", "");
                    break;
                // Event 3 requires event 2 and no stop yet; it also starts the heartbeat.
                case 3: {
                    // 开始播放时
                    if (!isReported(2) || isReported(8)) {
                        return;
                    }
                    startMplayerHeartbeat();
                    privateColumn.put("idx", "");// 开始播放填空
                    privateColumn.put("ct", currentPlayPos / 1000);
                    privateColumn.put("td", "");
                    String p2pData = ReportState.getP2PReportData(3, reportTime);
                    privateColumn.put("ext1", p2pData);
                }
                break;
                case 4: {
                    // 暂停播放时
                    privateColumn.put("ct", currentPlayPos / 1000);
                    privateColumn.put("idx", "");
                    privateColumn.put("td", "");
                    String p2pData = ReportState.getP2PReportData(4, reportTime);
                    privateColumn.put("ext1", p2pData);
                }
                break;
                case 5: {
                    privateColumn.put("ct", currentPlayPos / 1000);
                    privateColumn.put("idx", "");
                    privateColumn.put("td", "");
                    String p2pData = ReportState.getP2PReportData(5, reportTime);
                    privateColumn.put("ext1", p2pData);
                }
                break;
                case 8: {//播放器异常
                    // The stop report requires event 0.
                    if (!isReported(0)) {
                        return;
                    }
                    privateColumn.put("ct", currentPlayPos / 1000);
                    privateColumn.put("idx", "");
                    if (ReportState.getStateStartTime(3) == null) {
                        privateColumn.put("td", "0");
                    } else {
                        long time = (System.nanoTime() - ReportState.getStateStartTime(3)) / 1000000000;
                        privateColumn.put("td", time);
                    }
                    String p2pData = ReportState.getP2PReportData(8, reportTime);
                    privateColumn.put("ext1", p2pData);
                    // playsrc is "<requests>-<server count>|<quit message>", with 0 for parts that
                    // do not apply: two requests after success gives "2-<count>|<message>".
                    String playsrc = "";
                    if (!TextUtils.isEmpty(playUrl)) {
                        playsrc = mplayerRetryLogic.request_times + "-";
                    } else {
                        playsrc = "0-";
                    }
                    if (isPlayerSucceed) {
                        playsrc += mplayerRetryLogic.getSvipCount();
                    } else {
                        playsrc += "0";
                    }
                    if (!TextUtils.isEmpty(reportQuitMsg)) {
                        playsrc = playsrc + "|" + reportQuitMsg;
                    }
                    privateColumn.put("playsrc", playsrc);
                    Logger.i(TAG, "reportPlayerState: playsrc=" + playsrc);
                }
                break;
                case 6: {// 播放器拖动
                    // Drag reports number each drag and include the start and end seconds.
                    privateColumn.put("idx", ++dragCount);// 拖动次数
                    privateColumn.put("ct", seekStartPos / 1000);// 拖动开始时间
                    privateColumn.put("et", currentPlayPos / 1000);// 拖动结束时间
                    long time = (System.nanoTime() - ReportState.getStateStartTime(state)) / 1000000000;
                    privateColumn.put("td", time);
                    String p2pData = ReportState.getP2PReportData(6, reportTime);
                    privateColumn.put("ext1", p2pData);
                }

                break;
                default:
                    break;
            }
            Logger.d(TAG, "reportPlayerState: " + ReportState.getReportStateDsc(state) + ",title: " + getVideoTitle() + ", playsrc: " + privateColumn.getString("playsrc"));
        } catch (Exception e) {
            // no column data!
            Logger.w("ReportService", "json exception!", e);
        }
        rm.mExtData = new Column().buildJsonData(privateColumn);
        rm.setDesc("播放器(" + ReportState.getReportStateDsc(state) + ")事件上报");
        rm.setReportUrl(webUrlBuilder.getReportUrl());
        MessageHandler.instance().doNotify(rm);
    }

    private void updatePlayStateJSON(ReportJSONObject privateColumn, int state) {
        try {
            if (privateColumn != null) {
                // Fills the shared fields; without a request, placeholder values are used.
                privateColumn.put("act", ReportState.getReportStateDsc(state));
                privateColumn.put("bid", "3.1.1");
                privateColumn.put("suuid", MplayerV2.suuid);
                processJsonColumn(privateColumn);
                if (pParams != null) {
                    privateColumn.put("ref", pParams.out_play);
                    privateColumn.put("ap", pParams.autoPlay);
                    privateColumn.put("def", pParams.mediaQuality);
                    if (pParams.nns_videoInfo != null) {
                        privateColumn.put("plid", pParams.nns_videoInfo.videoId);
                        privateColumn.put("oplid", pParams.nns_videoInfo.import_id);
                        privateColumn.put("soplid", pParams.nns_videoInfo.serial_id);
                        if (context instanceof DetailPageActivity) {
                            // cid comes from the host page's static cid, falling back to the
                            // package id.
                            privateColumn.put("cid", TextUtils.isEmpty(DetailPageActivity.cid) ? pParams.nns_videoInfo.packageId : DetailPageActivity.cid);
                        } else {
                            privateColumn.put("cid", TextUtils.isEmpty(MplayerV2.cid) ? pParams.nns_videoInfo.packageId : MplayerV2.cid);
                        }
                        // istry is "0" when empty, "3" when "3", otherwise "1" only for a locked
                        // preview.
                        if (android.text.TextUtils.isEmpty(pParams.nns_videoInfo.is_trylook)) {
                            privateColumn.put("istry", "0");
                        } else if ("3".equals(pParams.nns_videoInfo.is_trylook)) {
                            privateColumn.put("istry", "3");
                        } else {
                            privateColumn.put("istry", isTryLook() ? "1" : "0");
                        }
                    }
                } else {
                    privateColumn.put("plid", "");
                    privateColumn.put("oplid", "");
                    privateColumn.put("soplid", "");
                    if (context instanceof DetailPageActivity) {
                        privateColumn.put("cid", DetailPageActivity.cid);
                    } else {
                        privateColumn.put("cid", MplayerV2.cid);
                    }
                    privateColumn.put("ref", "apk");
                    privateColumn.put("ap", "0");
                    privateColumn.put("def", GlobalLogic.getInstance().getQuality());
                    privateColumn.put("istry", "3");
                }
                privateColumn.put("pt", 0);
                privateColumn.put("tpt", "");
                privateColumn.put("vts", duration / 1000);
                privateColumn.put("url", URLEncoder.encode(ReportState.url, "UTF-8"));
                privateColumn.put("purl", URLEncoder.encode(reportPlayUrl, "UTF-8"));
                privateColumn.put("pay", pay);
                privateColumn.put("pagename", getCurPageName());
                privateColumn.put("playsrc", ReportInfo.getInstance().getPlaySrc());
                privateColumn.put("idx", "");
                privateColumn.put("cf", getReportCf());
            }
        } catch (Exception e) {
            // no column data!
            Logger.w("ReportService", "json exception!", e);
        }
    }

    private int getReportCf() {
        // Preview type "3" gives cf 3 and "4" gives 2; without a type, video type 3 or 4 decides
        // the same way, and anything else gives 1.
        int cf = 1;
        if (pParams != null) {
            String viewType = pParams.nns_video_preview_type;
            if (!android.text.TextUtils.isEmpty(viewType)) {
                if (viewType.equals("3")) {
                    cf = 3;
                } else if (viewType.equals("4")) {
                    cf = 2;
                }
            } else if (pParams.nns_videoInfo != null) {
                int type = pParams.nns_videoInfo.videoType;
                switch (type) {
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
        }
        return cf;
    }

    private void startMplayerHeartbeat() {
        // Runnable is made once; the heartbeat posts immediately and then every 5 minutes.
        if (heartReportRunnable == null) {
            heartbeatColumn = new ReportJSONObject();
            heartReportRunnable = new Runnable() {

                @Override
                public void run() {
                    reportHeartBeat();
                    if (mHandler != null) {
                        mHandler.postDelayed(this, 5 * 60 * 1000);// 每隔5分钟调用一次该RUNNable
                    }
                }
            };
        }
        // needReportHeartbeat is set false here and not set back, so the heartbeat starts once per
        // view.
        if (mHandler != null && needReportHeartbeat) {
            mHandler.post(heartReportRunnable);
            needReportHeartbeat = false;
        }
    }

    private void reportHeartBeat() {

        ReportMessage rm = new ReportMessage();
        // Heartbeat reuses one column object updated with current state each time.
        updatePlayStateJSON(heartbeatColumn, -1);
        try {
            long reportTime = (System.currentTimeMillis() - p2pStarTime) / 1000;
            heartbeatColumn.put("act", "heartbeat");
            heartbeatColumn.put("ct", currentPlayPos / 1000);// 心跳时间
            // The heartbeat index starts at 0 and increments each report.
            heartbeatColumn.put("idx", ++heartbeatCount);
            String p2pData = ReportState.getP2PReportData(11, reportTime);
            heartbeatColumn.put("ext1", p2pData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        rm.mExtData = new Column().buildJsonData(heartbeatColumn);
        rm.setDesc("播放器心跳上报(间隔300s)");
        rm.setReportUrl(webUrlBuilder.getReportUrl());
        MessageHandler.instance().doNotify(rm);
    }

    private String getCurPageName() {
        // MplayerV2 reports its current page; the detail page is "I" in full screen and "C"
        // otherwise.
        return context != null && context instanceof MplayerV2 ?
                ((DialogActivity) context).curPageInfo.getPage()
                : context != null && context instanceof DetailPageActivity ?
                (isFullScreen() ? "I" : "C")
                : "";
    }

    private boolean isRetryRequest() {
        boolean result = false;
        // State 256 uses the request limit; other states use the retry limit. A true result
        // updates the change category.
        if (mplayerRetryLogic.state == 256) {
            if (mplayerRetryLogic.isCanRequest()) {
                result = true;
            }
        } else {
            if (mplayerRetryLogic.isCanRetry()) {
                result = true;
            }
        }
        if (result) {
            updateChangeCodeRateCategoryWhenRetry();
        }
        return result;
    }

    private void updateChangeCodeRateCategoryWhenRetry() {
        // Retries after success count as automatic retries; before success they count as first
        // loads, unless a quality switch is in progress.
        if (isNotifiedPlaySuccess) {
            changeCodeRateCategory = CDNReportHelper.ChangeCodeRateCategory.AUTO_RETRY;
        } else if (!changeMediaQuality) {
            changeCodeRateCategory = CDNReportHelper.ChangeCodeRateCategory.FIRST_LOAD;
        }
    }

    private void resetProxyType() {
        proxyType = CDNReportHelper.ProxyType.PT_UNKNOWN;
    }

    private boolean isPlayFromRecord() {
        // Resume needs at least 10 s played and at least 10 s left: 2695 s of 2700 s starts from
        // the head.
        return pParams.played_time >= 10 && pParams.played_time + 10 < duration / 1000;
    }

    private boolean isFromWeiXin() {
        // Reads the host MplayerV2 activity's second origin flag; false for any other host.
        return context != null && context instanceof MplayerV2 ? ((MplayerV2) context).isFromWeiXin : false;
    }

    private void reportCDNIF1AccessCMSSuccess(String apiUrl, String ip) {
        // CMS success is always final.
        reportCDNIF1AccessCMS(true, true, apiUrl, ip, null);
    }

    private void reportCDNIF1AccesCMSReturnError(String apiUrl, boolean finalInvoke) {
        reportCDNIF1AccessCMS(true, finalInvoke, apiUrl, null, "104000");
    }
//定时上报的卡顿次数

    private void reportCDNIF1AccessCMSFail(String url, boolean isEnd, String source, String errorCode) {
        reportCDNIF1AccessCMS(false, isEnd, url, source, errorCode);
    }

    private void reportCDNIF1AccessCMS(boolean success, boolean isEnd, String url, String source, String errorCode) {
        CDNReportHelper.reportIF1("IF1访问CMS上报", success, isEnd,
                CDNReportHelper.PlayStep.ACCESS_CMS_ADSERVER,
                url,
                source,
                getChangeCodeRateCategory(),
                getQuality(),
                CDNReportHelper.PlayType.VOD,
                proxyType,
                errorCode);
    }

    private CDNReportHelper.ChangeCodeRateCategory getChangeCodeRateCategory() {
        return changeCodeRateCategory;
    }

    private CDNReportHelper.Quality getQuality() {
        String mediaQuality = pParams.mediaQuality;
        return CDNReportHelper.qualityFromString(mediaQuality);
    }

    private String getCDNErrorCode(ServerApiCommonError error) {
        return ReportUtil.parseCDNErrorCode(error);
    }

    private void reportCDNIF1AccessCache(boolean success, boolean isEnd, String playUrl, String errorCode) {
        // A cache success is always final; a failure is final only when no retry remains.
        CDNReportHelper.reportIF1("IF1访问Cache上报",
                success,
                success ? true : isEnd,
                CDNReportHelper.PlayStep.ACCESS_CACHE, playUrl, null,
                getChangeCodeRateCategory(), getQuality(),
                CDNReportHelper.PlayType.VOD,
                proxyType,
                errorCode);
    }

    private void reportCDNIF1AccessCacheSuccess(String playUrl) {
        // Marks that a first frame played so the completion report can be sent.
        cdnAccessFirstFrame = true;
        reportCDNIF1AccessCache(true, true, playUrl, null);
    }

    private void reportCDNIF1AccessCacheFail(boolean isEnd, String playUrl) {
        reportCDNIF1AccessCache(false, isEnd, playUrl, "302000");
    }

    private boolean isNaturalBuffer(){
        // Stalls after a seek do not count as natural.
        return !isDragged;
    }

    /**
     * 卡顿上报
     *
     * @param bufferCount
     * @param position
     */
    private void reportCDNIF2Buffer(int bufferCount, long position) {
        CDNReportHelper.reportIF2("IF2卡顿时上报", bufferCount,
                CDNReportIF2Builder.ReportType.BUFFER_REPORT,
                playUrl,
                CDNReportHelper.PlayType.VOD,
                proxyType,
                position,
                getQuality(),
                null);
    }

    /**
     * 5分钟定时上报
     */
    private void reportCDNIF2Timer(int bufferCountPeriod) {
        Logger.d(TAG, "reportCDNIF2Timer bufferCountPeriod: " + bufferCountPeriod + ", playUrl: " + playUrl);
        CDNReportHelper.reportIF2("IF2定时上报", bufferCountPeriod,
                CDNReportIF2Builder.ReportType.TIMER_REPORT,
                playUrl,
                CDNReportHelper.PlayType.VOD,
                proxyType,
                -1,
                getQuality(),
                null);
    }

    /**
     * 错误上报
     *
     * @param errorCode
     * @param bufferCount
     * @param position
     */
    private void reportCDNIF2Error(String errorCode, int bufferCount, long position) {
        // An error blocks the completion report for this play.
        canReportCDNComplete = false;
        CDNReportHelper.reportIF2("IF2错误即时上报", bufferCount,
                CDNReportIF2Builder.ReportType.ERROR_REPORT,
                playUrl,
                CDNReportHelper.PlayType.VOD,
                proxyType,
                position,
                getQuality(), errorCode);
    }

    /**
     * 一次播放中，仅触发一次
     *
     * @param bufferCount
     * @param position
     */
    private void reportCDFIF2Complete(int bufferCount, long position) {
        // Sent once per play, and only after a first frame; LocationObserver re-enables it for the
        // next URL.
        if (canReportCDNComplete) {
            canReportCDNComplete = false;
            if (cdnAccessFirstFrame) {
                CDNReportHelper.reportIF2("IF2完成时上报", bufferCount,
                        CDNReportIF2Builder.ReportType.COMPLETE_REPORT,
                        playUrl,
                        CDNReportHelper.PlayType.VOD,
                        proxyType,
                        position,
                        getQuality(), null);
                cdnAccessFirstFrame = false;
            }
        }
    }

    private void startCDNTimerReport() {
        // The runnable reports the period's buffer count, resets it and reposts itself every 5
        // minutes.
        if (cdnTimerRunnable == null) {
            cdnTimerRunnable = new Runnable() {
                @Override
                public void run() {
                    reportCDNIF2Timer(bufferPeriodCount);
                    bufferPeriodCount = 0;
                    if (mHandler != null) {
                        mHandler.postDelayed(cdnTimerRunnable, 5 * 60 * 1000);
                    }
                }
            };
        }
        // The first timer report comes 5 minutes after success; stopCDNTimerReport removes it and
        // re-arms the start.
        if (mHandler != null && needCDNTimerReport) {
            Logger.d("ReportService", "startCDNTimerReport");
            mHandler.postDelayed(cdnTimerRunnable, 5 * 60 * 1000);
            needCDNTimerReport = false;
        }
    }

    private void stopCDNTimerReport() {
        if (mHandler != null && cdnTimerRunnable != null) {
            Logger.d("ReportService", "stopCDNTimerReport");
            mHandler.removeCallbacks(cdnTimerRunnable);
        }
        needCDNTimerReport = true;
    }


    private void reportBuy(boolean isAd) {
        // Only DialogActivity hosts report purchases, with page and previous page.
        if (context instanceof DialogActivity) {
            DialogActivity dialogActivity = (DialogActivity) context;
            VodPayInfo vodPayInfo = new VodPayInfo();
            VideoIndex videoIndex = GlobalLogic.getInstance().getCurrentVideoIndex(pParams.nns_mediaIndexList, pParams.nns_index);
            if (videoIndex != null) {
                vodPayInfo.vid = videoIndex.id;
                vodPayInfo.ovid = videoIndex.import_id;
            }
            vodPayInfo.plid = pParams.nns_videoInfo.videoId;
            vodPayInfo.oplid = pParams.nns_videoInfo.import_id;
            vodPayInfo.def = pParams.mediaQuality;
            vodPayInfo.cid = pParams.nns_videoInfo.packageId;
            String pageid = "";
            String pfrom = "";
            if (dialogActivity.curPageInfo != null) {
                pageid = dialogActivity.curPageInfo.getPage();
            }
            if (dialogActivity.lastPageInfo != null) {
                pfrom = dialogActivity.lastPageInfo.getPage();
            }
            PayReportHelper.reportBuy(pageid, pfrom, vodPayInfo, null, isAd);
        }
    }

    /**
     * 上报用户行为
     */
    private void reportUserBehavior() {

        VideoInfo video = pParams.nns_videoInfo;

        // Sends the user behavior report with the video's ids and time range; results are only
        // logged.
        ServerApiManager.i().APIReportUserBehavior(video.videoType, video.view_type, video.videoId, pParams.nns_beginTime,
                pParams.nns_timeLen, video.packageId, video.categoryId, new ServerApiCallBack<UserAttr>() {
                    @Override
                    public void onError(ServerApiTaskInfo task, ServerApiCommonError error) {
                        Logger.i(TAG, "APIReportUserBehavior 上报用户行为出错 failed");
                    }

                    @Override
                    public void onSuccess(ServerApiTaskInfo task, UserAttr attr) {
                        Logger.i(TAG, "APIReportUserBehavior successed" + attr);
                    }
                });

    }

    private String getVideoIndexId() {
        if (pParams == null) {
            return "";
        }

        // Only short films send their episode id with the play request.
        if (isShortFilm()) {
            return pParams.nns_video_index_id;
        }

        return "";
    }

    /**
     * 初始化浮层广告
     */
    private void prepareFloatAd() {
        // Needs a float ad from the front ad, an ad view and the float view; a user close skips it
        // for this episode.
        if (floatAd == null || adView == null || floatView == null) {
            return;
        }
        if (notShowFloatAd) {
            Logger.w(TAG, "用户手动关闭浮层广告，本集视频将不显示");
            return;
        }
        Logger.d(TAG, "prepareFloatAd: " + floatAd);

        // Success is unknown until the prepare callback arrives.
        floatAdPreparedSuccess = false;
        //准备广告
        FloatAdHelper.getInstance().prepareFloatAd(floatAd);

        // Margins are given in 1080p design pixels and converted for the screen.
        layoutFloatAdView(App.getActualPixelsIn1080pDesign(floatAd.getRightMargin()),
                App.getActualPixelsIn1080pDesign(floatAd.getBottomMargin()));

        FloatAdHelper.getInstance().setListener(new FloatAdHelper.Listener() {
            @Override
            public void onPrepareFinish(boolean success, String errorCode, String desc) {
                Logger.d(TAG, "onPrepareFinish success: " + success + ", desc: " + desc);
                floatAdPreparedSuccess = success;
                if (success) {
                    floatView.refreshFloatAd();
                } else {
                    adView.reportFloatAdPlayError(errorCode, desc);
                }
            }
        });

        // The local duration is in seconds and hides the field of the same name.
        int startDelay = floatAd.getStartTimeInSeconds();
        int duration = floatAd.getDurationInSeconds();
        floatAdShowTimerTask = new FloatAdShowTimerTask(duration);
        startShowFloatAdTask(startDelay);
    }

    private void layoutFloatAdView(int rightMargin, int bottomMargin) {
        Logger.d(TAG, "layoutFloatAdView rightMargin: " + rightMargin + ", bottomMargin: " + bottomMargin);
        if (floatView != null) {
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) floatView.getLayoutParams();
            layoutParams.addRule(ALIGN_PARENT_RIGHT);
            layoutParams.addRule(ALIGN_PARENT_BOTTOM);
            layoutParams.rightMargin = rightMargin;
            layoutParams.bottomMargin = bottomMargin;
            floatView.setLayoutParams(layoutParams);
        }
    }

    private void startShowFloatAdTask(int startDelay) {
        Logger.d(TAG, "startShowFloatAdTask after " + startDelay + " s");
        if (mHandler != null && floatAdShowTimerTask != null) {
            // Removing first leaves at most one pending show task.
            mHandler.removeCallbacks(floatAdShowTimerTask);
            mHandler.postDelayed(floatAdShowTimerTask, startDelay * 1000);
        }
    }

    private boolean isFloatAdViewShow() {
        return floatView.getVisibility() == View.VISIBLE;
    }

    /**
     * 显示浮层广告
     **/
    private void showFloatAd() {
        Logger.i(TAG, "showFloatAd in!");
        if (adView != null && floatView != null) {
            // Shows only when prepared, in full screen and with no interactive message or page up;
            // each show is reported.
            if (isCanShowFloatAd()) {//满足显示浮层广告的条件
                floatView.requestLayout();
                floatView.setVisibility(View.VISIBLE);
                adView.reportViewFloatAd();
                adView.reportFloatADImpression();
            } else {
                floatView.setVisibility(View.INVISIBLE);
                Logger.w(TAG, "有其他View在显示，不能显示浮动广告角标");
            }
        }
    }

    private boolean isCanShowFloatAd() {
        boolean result = false;
        if (!floatAdPreparedSuccess) {
            Logger.w(TAG, "浮层广告没有准备好，不显示浮层广告");
        } else if (!isFullScreen()) {
            Logger.w(TAG, "小窗状态，不显示浮层广告");
        } else if (isInteractiveWebShowing()) {
            Logger.w(TAG, "互动消息正在显示，不显示浮层广告");
        } else if (isInteractiveMsgShowing()) {
            Logger.w(TAG, "互动消息提示正在显示，不显示浮层广告");
        } else {
            result = true;
        }

        return result;
    }

    private void showOperativeView(int msg) {
        // The bullet-screen icon is held back while the float ad shows; the count is stored only
        // when shown.
        if (!isFloatAdViewShow()) {
            GlobalLogic.getInstance().setVodBulletScreenCount(msg);
            showOperateView();
        } else {
            Logger.w(TAG, "浮层广告正在显示，不显示弹幕操作提示");
        }
    }

    private void hideFloatAd() {
        Logger.i(TAG, "hideFloatAd in!");
        floatView.setVisibility(View.INVISIBLE);
    }

    private void closeFloatAd() {
        Logger.i(TAG, "closeFloatAd in!");
        hideFloatAd();
        // Removing the listener and pending messages stops the show/hide cycle.
        FloatAdHelper.getInstance().setListener(null);
        if (mHandler != null) {
            if (floatAdShowTimerTask != null) {
                mHandler.removeCallbacks(floatAdShowTimerTask);
            }
            mHandler.removeMessages(MSG_SHOW_FLOAT_AD);
            mHandler.removeMessages(MSG_HIDE_FLOAT_AD);
        }
    }
//开始检测视频不动问题

    private void stopCheckBufferState() {
        // Resetting the counter means a restarted check starts from zero.
        isStartToCheckBuffering = false;
        posNoMovingTimes = 0;
    }

    public void setScreenMode(MplayerEx.ScreenMode screenMode) {
        OnScreenModeChange(screenMode);
    }


    /**
     * 根据屏幕切换进行的操作
     *
     * @param newMode
     */
    private void OnScreenModeChange(MplayerEx.ScreenMode newMode) {
        Logger.i(TAG, "OnScreenModeChange:" + newMode);
        if (adView != null) {//内置广告
            adView.changeMode(newMode);
        }
        // The ratio is reapplied on every screen mode change.
        initVideoLayoutRadio();

        // Half screen hides every control overlay; full screen restores what was requested while
        // hidden.
        if (newMode == MplayerEx.ScreenMode.HALF_SCREEN) {
            hideMenuView();//隐藏菜单
            setEpisodeVisibility(View.INVISIBLE);//隐藏选集
            hideControlBar();//隐藏控制条
            hideToastNoticeView(); //隐藏吐丝
            playState.setVisibility(View.INVISIBLE);
            operateView.setVisibility(View.INVISIBLE);
        } else {
            if (isNeedShowToast) {
                showToastNoticeView();
            }
            if (isNeedShowBar) {
                showControlBar();
            }

        }

    }

    private boolean isFullScreen() {
        // Outside an MplayerEx parent the view counts as full screen.
        ViewParent viewParent = getParent();
        if (viewParent instanceof MplayerEx) {
            return ((MplayerEx) viewParent).isFullScreen();
        }

        return true;
    }

    private void restoreSmallScreen() {
        ViewParent viewParent = getParent();
        if (viewParent instanceof MplayerEx) {
            ((MplayerEx) viewParent).setHalfScreen();
        }
        // Playback paused in full screen resumes after shrinking when the core reports state 4.
        if (mpCore.getPlayState() == 4) {
            doStartVideo();
            reportPlayerState(5);
        }

    }

    /**
     * 预加载界面
     *
     * @param videoName
     */
    private void showPreLoadingView(String videoName) {
        Logger.d(TAG, "showPreLoadingView: " + videoName);
        // The loading page is hidden before the pre-loading view appears.
        hideLoadingPage();
        if (mPlayerListener != null) {
            mPlayerListener.onDisplayPreLoadingView(true, videoName);
        }
    }

    private void hidePreLoadingView() {
        if (mPlayerListener != null) {
            mPlayerListener.onDisplayPreLoadingView(false, "");
        }
    }

    private void hideLoadingPage() {
        if (mPlayerListener != null) {
            mIsLoadingPageShow = false;
            mPlayerListener.onDisplayLoading(false);
        }

    }

    private void showLoadingPage() {
        if (mPlayerListener != null) {
            mIsLoadingPageShow = true;
            mPlayerListener.onDisplayLoading(true);
        }
    }

    private boolean isLoadingVisible() {
        return mIsLoadingPageShow;
    }


    private void showSpeed(String speed) {
        if (mPlayerListener != null) {
            mPlayerListener.onDisplaySpeed(true, speed);
        }
    }

    private void hideSpeed() {
        if (mPlayerListener != null) {
            mPlayerListener.onDisplaySpeed(false, "");
        }
    }
//计时周期的次数，每次约 0.5 秒

    private void startPlayerTimer() {

        // Starts only one timer thread per view; mTimerRunning stops it.
        if (!mTimerRunning) {//仅启动一次Timer

            Logger.d(TAG, "startPlayerTimer!");

            mTimerRunning = true;
            // On devices where the factory check holds, count 40 saves the record about every 20 s
            // instead of about every 180 s.
            if (DeviceInfo.isFactoryTCL()) {
                count = 40;
            }

            new Thread() {
                @Override
                public void run() {

                    while (mTimerRunning) {
                        try {


                            if (mHandler != null) {

                                // The record message goes out on the first iteration and then once
                                // every count iterations.
                                if (sleep_count == 0) {
                                    mHandler.sendEmptyMessage(1282);
                                }

                                Thread.sleep(499);
                                // PLAYER_SLOW_TIMER goes out after every sleep of about 0.5 s, so a
                                // stopped timer can still deliver one more tick after
                                // stopPlayerTimer.
                                mHandler.sendEmptyMessage(PLAYER_SLOW_TIMER);

                                // sleep_count wraps at count so the record message repeats.
                                sleep_count++;
                                if (sleep_count == count) {
                                    sleep_count = 0;
                                }

                            }

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }.start();
        }
    }

    private void stopPlayerTimer() {
        Logger.d(TAG, "stopPlayerTimer!");
        // The thread exits after its current sleep.
        mTimerRunning = false;

    }

    public void stop() {
        // A plain stop sends the stop report.
        stop(true);
    }

    public void stop(boolean report) {
        Logger.i(TAG, "stop lastPlayPos:" + lastPlayPos);
        // The CDN completion report is sent only for a session that started playing.
        if (airPlayState != "not_play") {
            stopCDNTimerReport();
            reportCDFIF2Complete(bufferPeriodCount, lastPlayPos);
        }
        // Retries pass false so the session continues.
        if (report) {
            reportPlayerState(8);
        }
        airPlayState = "not_play";
        hideSpeed();
        hidePreLoadingView();
        hideLoadingPage();
        hideToastNoticeView();
        hideControlBar();
        if (mpCore != null) {
            mpCore.setVisibility(View.GONE);
        }

        stopCheckBufferState();
        // The play record is saved before the positions are zeroed, so it stores the last
        // position.
        addPlayRecord();
        lastPlayPos = 0;
        currentPlayPos = 0;//此两进度还原

        if (mpCore != null) {
            mpCore.stop();
        }
        closeFloatAd();
        // Errors after this stop are ignored by the error listener.
        isEventStopPlayer = true;
        isNeedToNotifyContinuosPlay = false;

        // A middleware stream is closed and its index cleared.
        if (ottStreamIndex > 0) {
            Logger.i(TAG, "关闭中间件流 :" + ottStreamIndex);
            GeneralUtils.stopStream(ottStreamIndex);
            ottStreamIndex = 0;
            ottStreamHasSpeed = false;//恢复为无状态。
        }

        if (isUseP2p) {//退出码流
            Logger.d(TAG, "stop 关闭P2P流!");
            GeneralUtils.closeStream();
        }

        // Pending requests are dropped so their replies are ignored.
        cancelTasks();
    }

    public void destroy() {

        // Runs once; a second call only logs.
        if (isDestroyed) {
            Logger.w(TAG, "already destroyed!");
            return;
        }

        Logger.i(TAG, "destroyed!");

        isDestroyed = true;

        hideAllViews();

        seekbar.unInit();

        // stop saves the record and closes streams before the ad, dialogs and handlers are torn
        // down.
        this.stop();

        if (adView != null) {
            adView.terminate();
        }

        if (tokenDialog != null) {
            tokenDialog.dismiss();
        }
        if (rcmd != null) {
            rcmd.destroy();
        }

        FloatAdHelper.getInstance().destroy();

        InteractiveManager.getInstance().unSubScribeChannel();
        ReportState.clearBufferCount();
        stopCDNTimerReport();
        stopPlayerTimer();
        if (mHandler != null) {
            Logger.d(TAG, "remove callbacks");
            // All pending messages and runnables, including heartbeat and CDN timers, are removed.
            mHandler.removeCallbacksAndMessages(null);
        }

        //清除最后播放记录
        clearLatestPlayRecord();

        // An MplayerV2 host activity is finished unless it is already finishing.
        if (context != null && context instanceof MplayerV2 && !((Activity) context).isFinishing()) {
            Logger.i(TAG, "MplayeV2 退出播放器!");
            ((Activity) context).finish();
        }
    }

	/**
	 * Receives the resolved address from the location lookup or the P2P path and sets it on the
	 * core.
	 */
	class LocationObserver extends GeneralUtils.LocationObserve {
		private String origUrl = "";

		public LocationObserver(Looper looper, String origUrl) {
			super(looper);
			this.origUrl = origUrl;
		}

		@Override
		public void getResult(Message msg) {
			// Nothing is set after an error overlay has appeared.
			if (mpCore != null && (isErrorNoticeShowing() == false)) {
				String url = "";
				if (msg.obj != null && msg.obj instanceof String) {
					url = (String) msg.obj;
				}
				if (TextUtils.isEmpty(url)) {
					url = origUrl;
				}
				// Event 10 marks the address set for playback.
				reportPlayQuality(10);

				// arg1 carries the middleware stream index; 0 means no middleware.
				ottStreamIndex = msg.arg1;
				ottStreamHasSpeed = false;
				if (ottStreamIndex > 0) {
					proxyType = CDNReportHelper.ProxyType.PT_OTT;
					Logger.d(TAG, "使用OTT中间件播放");
				}

				Logger.i(TAG, "开始设置播放串播放:" + url);
				mpCore.setVideoURI(url);
				mpCore.setVisibility(View.VISIBLE);
				// Buffering checks and the completion report are re-armed for the new URL, and the
				// load and buffer timers start.
				isStartToCheckBuffering = true;
				posNoMovingTimes = 0;
				canReportCDNComplete = true;
				ReportState.setStateStartTime(2);
				ReportState.setStateStartTime(7);
			}
		}
	}

	/**
	 * Bridges seek-bar input to playback and converts between seek-bar units and milliseconds.
	 */
	class MplayerSeekBarListener implements MplayerSeekBar.IMplayerSeekBarListener {

		@Override
		public void onUserPauseOrStart() {
			doPauseOrStartVideo();
		}

		@Override
		public void onUserSeekStart() {
			// The drag start position and time are kept for the drag report.
			MplayerVODView.this.seekStartPos = MplayerVODView.this.currentPlayPos;
			ReportState.setStateStartTime(6);
			MplayerVODView.this.dismissAdView();
		}

		@Override
		public void onUserSeekEnd(long seekPos) {
			Logger.i(TAG, "onUserSeekEnd seekPos:" + seekPos + ", duration: " + duration);
			isDragged = true;
			// Targets are clamped: for a 2,700,000 ms video, 2,695,000 becomes 2,690,000 and
			// 2,699,500 becomes the end, which completes playback.
			if (seekPos <= 0) {
				seekPos = 0;
			}else if (seekPos >= duration - 10000 && seekPos < duration - 1000) {
				seekPos = duration - 10000;
			}else if(seekPos >= duration - 1000){
				seekPos = duration;
			}
			currentPlayPos = (int)seekPos;
			lastPlayPos = (int)seekPos;
			Logger.i(TAG, "onUserSeekEnd lastPlayPos:" + lastPlayPos);
			// The drag is reported before seeking.
			reportPlayerState(6);
			if (seekPos == duration) {
				isDragged = false;
				Logger.i(TAG, "MediaPlayerAdapter onUserSeekEnd 播放完成!");
				onPlayComplete();
			} else {
				ottStreamHasSpeed = false;
				// Seeking resumes playing state, restarts buffering checks and counts the next
				// stall as seek-caused.
				mpCore.seekTo((int) seekPos);
				MplayerVODView.this.playStatusFlag = 1;
				isStartToCheckBuffering = true;

				isBuffering = true;
				ReportState.setStateStartTime(7);
				ReportState.setBufferCause(3);
				MplayerVODView.this.dismissAdView();
				// The control bar hides about two ticks later.
				MplayerVODView.this.noOperationTimerForControlPannel = 14;
				// Seeking back before the continuation window allows that notice again.
				if (MplayerVODView.this.currentPlayPos >= 0
						&& MplayerVODView.this.currentPlayPos < MplayerVODView.this.beginToNotifyMediasConPlayPos) {
					//seek到连播提示位置之前，允许再次显示媒资连播提示
					Logger.d(TAG, "seek end. 设置可以继续显示媒资间连播提示 currentPlayPos: " 
							+ currentPlayPos + ", beginToNotifyMediasConPlayPos: " + beginToNotifyMediasConPlayPos);
					isCanShowMediasConPlay = true;
				}
				Logger.d(TAG, "seek end. 设置打点互动消息可以继续显示");
				// Every timed message may show again after a seek.
				setVodMessageCanShow(true);
			}

		}

		@Override
		public long uiProgress2PlayProgress(int uiProgress) {
			// Seek-bar units times minStepLen gives milliseconds.
			return (long)(uiProgress * minStepLen);
		}

		@Override
		public int playProgress2uiProgress(long playProgress) {
			// A zero duration maps every position to 0.
			if (duration == 0) {
				return 0;
			}
			return (int) (playProgress * seekbar.getMax() / duration);
		}

		@Override
		public String getPosDiscribByPlayPos(long pos) {
			return timeToHHMMSSShow((int) pos);
		}

		@Override
		public void onPlayToPreNode() {
			Logger.i(TAG, "onPlayToPreNode");
			// The preview node pauses playback without the pause ad; a preview then shows the
			// purchase or coupon dialog.
			doPauseVideo(false);
			if (isTryLook()) {
				//试看影片播放到试看节点，结束试看
				tryLookComplete();
			}
		}

		@Override
		public void notifyCurrentState(int state) {
			// -1 and 1 hide the state view, -2 shows it, and any other value sets its mode and
			// clears the loading overlays.
			if (state == -1) {
				playState.setVisibility(View.GONE);
			} else if (state == -2) {
				playState.setVisibility(View.VISIBLE);
			} else if (state == 1) {
				playState.setVisibility(View.GONE);
			} else {
				hideLoadingPage();
				hideSpeed();
				playState.setCurrentMode(state);
			}
		}

		@Override
		public String getCurrentProgramName(long pos) {
			String curProgramName = null;
			return curProgramName;
		}
	}

	/**
	 * Routes menu choices by item name.
	 */
	private class NewMenuItemOnClickListener implements MplayerMenuView.OnItemClickListener {

		@Override
		public void onItemClick(String setName, String setItemElement) {

			Logger.i(TAG, "menu onItemClick key: " + setName + ", value: " + setItemElement);

			if ("jump_head_tail".equalsIgnoreCase(setName)) {
				if ("on".equals(setItemElement)) {
					// Turning skipping on moves the notice windows to the tail mark; turning it
					// off moves them back to the end of the video.
					if (duration > 0 && videoContentTail > 0) {
						beginToNotifySeriesPlayPos = videoContentTail - 9 * 1000;
						endToNotifyMediasConPlayPos = videoContentTail;
						beginToNotifyMediasConPlayPos = endToNotifyMediasConPlayPos - 3 * 1000;
					}
					isEnableJumpHeadAndTail = true;
					GlobalLogic.getInstance().setJumpVideoContentHeadAndTail("enable");
					menuView.setItemState(1,"on");
				} else if ("off".equals(setItemElement)) {
					if (duration > 0) {// 当前VIDEO播放的TAIL是duration
						beginToNotifySeriesPlayPos = duration - 9 * 1000;
						endToNotifyMediasConPlayPos = duration;
						beginToNotifyMediasConPlayPos = endToNotifyMediasConPlayPos - 3 * 1000;
					}
					isEnableJumpHeadAndTail = false;
					GlobalLogic.getInstance().setJumpVideoContentHeadAndTail("disable");
					menuView.setItemState(1,"off");
				}
			} else if ("definition".equalsIgnoreCase(setName)) {
				// A quality change is reported as I6 and saved as the default quality.
				ReportInfo.getInstance().updatePlaySrc("I6");
				changeMediaQuality(setItemElement);
				GlobalLogic.getInstance().setQuality(setItemElement);
				menuView.setItemState(4, setItemElement);
			} else if ("screen_ratio".equalsIgnoreCase(setName)) {
				// Ratio choices apply to the core and are saved.
				if ("16v9".equals(setItemElement)) {
					mpCore.changeVideoLayoutTo16v9();
					GlobalLogic.getInstance().setVideoLayoutRatio(setItemElement);
					menuView.setItemState(2, setItemElement);
				} else if ("4v3".equals(setItemElement)) {
					mpCore.changeVideoLayoutTo4v3();
					GlobalLogic.getInstance().setVideoLayoutRatio(setItemElement);
					menuView.setItemState(2, setItemElement);
				} else if ("full".equals(setItemElement)) {
					mpCore.changeVideoLayoutToFullScreen();
					GlobalLogic.getInstance().setVideoLayoutRatio(setItemElement);
					menuView.setItemState(2, setItemElement);
				} else if("default".equals(setItemElement)){
		    		mpCore.changeVideoLayoutToDefault();
					GlobalLogic.getInstance().setVideoLayoutRatio(setItemElement);
					menuView.setItemState(2, setItemElement);
		    	} else if("235".equals(setItemElement)){
		    		mpCore.changeVideoLayoutTo2351();
		    		GlobalLogic.getInstance().setVideoLayoutRatio(setItemElement);
		    		menuView.setItemState(2, setItemElement);
		    	}

			} else if ("recommend".equalsIgnoreCase(setName)) {
				// Any value but "no" adds the video to recommendations and shows the tip on
				// success.
				boolean isAdd = !"no".equals(setItemElement);
				if (isAdd) {
					AddUserRecommendParams para = new AddUserRecommendParams(
							pParams.nns_videoInfo.videoId,
							"0",
							pParams.nns_videoInfo.name,
							pParams.nns_videoInfo.packageId,
							pParams.nns_videoInfo.categoryId,
							"",
							""
					);
					ServerApiManager
							.i()
							.APIAddUserRecommendRecord(
									para,
									new ServerApiCallBack<ArrayList<UserRecommendItem>>() {
										@Override
										public void onSuccess(
												ServerApiTaskInfo taskInfo,
												ArrayList<UserRecommendItem> result) {
											Logger.i(TAG, "APIAddUserRecommendRecord onSucces!");
											showRcmdSuccessTipView();
										}

										@Override
										public void onError(
												ServerApiTaskInfo taskInfo,
												ServerApiCommonError error) {
											Logger.e(TAG, "APIAddUserRecommendRecord onError 用户推荐获取出错");
										}
									}
							);
				}
			} else if (!"like".equalsIgnoreCase(setName) && "interactive".equalsIgnoreCase(setName)) {
					// The interactive item opens the history page.
					Logger.d(TAG, "click interactive....");
					hideMenuView();
					showHistoryInteractiveMsgesWeb();
			}
		}
	}

	/**
	 * 根据视频信息对视频剧集进行加载刷新{id,type}
	 */
	private void apiGetVideoInfo(final String id, final int type, final GetVideoEpisodeListener listener) {
		Logger.i(TAG, "getVideoInfo 获取媒资信息!");
		ServerApiManager.i().APIGetVideoInfoV2(id, type, new ServerApiCallBack<VideoInfo>() {
			@Override
			public void onSuccess(ServerApiTaskInfo taskInfo, VideoInfo result) {
				Logger.i(TAG, "getVideoInfo 成功!");
				 // For type-0 videos, the fresh info replaces the old but keeps preview and coupon
				 // state.
				 if (pParams.nns_videoInfo.videoType == 0) {
					String isTryLook = pParams.nns_videoInfo.is_trylook;
					boolean useCoupon = pParams.nns_videoInfo.is_useCoupon;
					int couponCount = pParams.nns_videoInfo.coupon_count;
					int asset_type = pParams.nns_videoInfo.asset_type;
					pParams.nns_videoInfo = result;
					pParams.nns_videoInfo.is_trylook = isTryLook;
					pParams.nns_videoInfo.is_useCoupon = useCoupon;
					pParams.nns_videoInfo.coupon_count = couponCount;
					pParams.nns_videoInfo.asset_type = asset_type;
				}
				// The episode list is fetched after both success and error.
				apiGetVideoIndexList(id, type, listener);
			}

			@Override
			public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
				Logger.i(TAG, "apiGetVideoInfo 获取出错!");
				apiGetVideoIndexList(id, type, listener);
			}
		});
	}

	/**
	 * 获取视频剧集列表
	 */
	private void apiGetVideoIndexList(final String id, final int type,
									  final GetVideoEpisodeListener listener) {
		Logger.i(TAG, "apiGetVideoInfo 获取剧集!");
		int taskId = ServerApiManager.i().APIGetVideoIndexList(id, type, 0, 10000, false,
				new SccmsApiGetVideoIndexListTask.ISccmsApiGetVideoIndexListTaskListener() {
					@Override
					public void onError(ServerApiTaskInfo taskInfo,
							ServerApiCommonError error) {
						// Stale replies are dropped; an error still lets play continue.
						if (!apiTaskControl.checkTaskValid(taskInfo.getTaskId(), id)) {
							Logger.e(TAG, "APIGetVideoIndexList invalid task:" + taskInfo.getTaskName());
							return;
						}
						Logger.i(TAG, "apiGetVideoIndexList 出错!");
						if (listener != null) {
							listener.onSuccess();
						}
					}

					@Override
					public void onSuccess(ServerApiTaskInfo taskInfo, FilmListPageInfo result) {
						if (!apiTaskControl.checkTaskValid(taskInfo.getTaskId(), id)) {
							Logger.e(TAG, "APIGetVideoIndexList invalid task:" + taskInfo.getTaskName());
							return;
						}
						Logger.i(TAG, "apiGetVideoIndexList 成功!");
						List<VideoIndex> videoIndexList = result.getFilmInfo();
						// A non-empty list replaces the episodes and re-binds the request, then
						// the current episode's id and preview type are found again.
						if (videoIndexList != null && videoIndexList.size() > 0) {
							pParams.nns_mediaIndexList = result.getFilmInfo();
							pParams.indexOrder = result.getIndex_order();

							bindPlayInfo(pParams);
							List<VideoIndex> filmListIndexList = pParams.nns_mediaIndexList;
							int videoIndexListSize = filmListIndexList.size();
							VideoIndex videoIndex = null;
							for (int i = 0; i < videoIndexListSize; i++) {
								videoIndex = filmListIndexList.get(i);
								if (pParams.nns_index == videoIndex.index) {
									pParams.nns_video_index_id = videoIndex.id;
									pParams.nns_video_preview_type = videoIndex.preview_type;
									pParams.subfix_title = videoIndex.name;
									break;
								}
							}
						}
						String quality = GlobalLogic.getInstance().getQuality();
						List<String> typeList = getAllMediaQuality();
						// A default quality the episode lacks is replaced by the first one
						// available; with "hd" not in ["sd", "std"], "sd" is used.
						if (!typeList.contains(quality.toLowerCase(Locale.CHINA)) && typeList.size() > 0) {
							quality = typeList.get(0);
						}
						pParams.mediaQuality = quality;

						if (listener != null) {
							listener.onSuccess();
						}
					}
				});
				// 过滤非当前任务的多次请求
				apiTaskControl.addTaskLabel(taskId, "APIGetVideoIndexList", id);
	}

	private VideoIndex getCurVideoIndex() {
		VideoIndex videoIndex = null;
		// Finds the current episode by id; null when missing.
		if (pParams != null && pParams.nns_mediaIndexList != null) {
			for (VideoIndex index : pParams.nns_mediaIndexList) {
				if (index != null && TextUtils.equals(
						pParams.nns_video_index_id, index.id)) {
					videoIndex = index;
					break;
				}
			}
		}

		return videoIndex;
	}

	/**
	 * 获取所有清晰度
	 */
	private List<String> getAllMediaQuality() {
		// Lists the current episode's quality types in lower case, skipping empty ones.
		VideoIndex videoIndex = getCurVideoIndex();
		List<String> typeList = new ArrayList<String>();
		if (videoIndex != null && videoIndex.mediaInfo != null
				&& videoIndex.mediaInfo.size() > 0) {
			for (MediaInfo mediaInfo : videoIndex.mediaInfo) {
				if (mediaInfo != null) {
					String type = mediaInfo.type;
					if (!TextUtils.isEmpty(type)) {
						typeList.add(type.toLowerCase(Locale.CHINA));
					}
				}
			}
		}
		return typeList;
	}

	private boolean isDetailPage() {
		return context != null && (context instanceof DetailPageActivity);
	}
}
