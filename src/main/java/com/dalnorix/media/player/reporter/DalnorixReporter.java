/*
 * Feeds player lifecycle events into several reporting collectors: a per-play VideoReportHandle,
 * the shared PlayVideoDataCollector and PlayVideoDataCollectorV2 singletons, a content-behaviour
 * collector and a P2P statistics collector. onStartCollector must run first, because it fetches
 * the collectors that every other handler writes to. Each handler records times and positions, and
 * some send an event (resume, pause, buffer, stop) through the V2 collector. Player positions
 * arrive in milliseconds and are stored as whole seconds by integer division. onPlayerStop sends
 * the final reports and nulls the per-play fields, so the null-guarded handlers do nothing until
 * onStartCollector runs again. The isInBuffer flag ties the buffer and stop handlers together, and
 * GlobalEnv holds a play-state code that first start sets and stop clears.
 */
package com.dalnorix.media.player.reporter;

import android.content.Context;

import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.core.domain.PlayerIntentParams;
import com.dalnorix.core.logic.GlobalEnv;
import com.dalnorix.core.report.controller.handle.VideoReportHandle;
import com.dalnorix.core.report.enums.BufferEnum;
import com.dalnorix.core.report.enums.ReportEnum;
import com.dalnorix.core.statistics.collectors.N600ContentCollector;
import com.dalnorix.core.statistics.collectors.P2PStatDataCollector;
import com.dalnorix.core.statistics.collectors.PlayVideoDataCollector;
import com.dalnorix.core.statistics.collectors.PlayVideoDataCollectorV2;
import com.dalnorix.core.statistics.data.common.N600ReportPageNames;
import com.dalnorix.core.statistics.reporter.N600DataReporter;
import com.dalnorix.core.utils.GeneralUtils;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.core.utils.Tools;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.service.SystemTimeManager;
import com.dalnorix.media.player.MplayerDataCollector;
import com.dalnorix.media.player.MplayerDataReporter;

import java.util.UUID;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DalnorixReporter extends MplayerDataReporter {

	private static final String TAG = "MplayerDataCollector";

	/**
	 * Created fresh for each play in onStartCollector, handed to the app report task in
	 * onPlayerStop and then set to null.
	 */
	private VideoReportHandle videoReport;

	private PlayVideoDataCollector mvideocollector;

	private PlayVideoDataCollectorV2 mvideocCollectorV2;


	private boolean isFirstFrame = false;

	/**
	 * True from an accepted buffer-begin until buffer-end. While it is true, further buffer-begin
	 * calls are ignored, and onPlayerStop closes the buffer instead of the play range.
	 */
	private boolean isInBuffer;

	/**
	 * Type of the buffer currently open, reset to BUFFER_AUTH for each play. Buffer-end reads it
	 * for the buffer update and for the V2 "ra" value.
	 */
	private BufferEnum bufferType;

	private N600ContentCollector contentcollector;//用户行为上报数据

	private P2PStatDataCollector p2pcollector;//p2p数据上报

	/**
	 * The heartbeat is scheduled on this executor. After shutdownNow it accepts no new tasks.
	 */
	private ScheduledThreadPoolExecutor mthreadPoolExecutor = new ScheduledThreadPoolExecutor(2);

	private void startHeartBeat() {
		// Runs first with no delay, then every 3*60*1000 = 180000 ms, which is three minutes. The
		// collector is checked on each run, so once onPlayerStop nulls it, later ticks send
		// nothing.
		mthreadPoolExecutor.scheduleAtFixedRate(new Runnable() {
			@Override
			public void run() {
				if (mvideocCollectorV2 != null) {
					mvideocCollectorV2.setAct("heartbeat");
					mvideocCollectorV2.setBid("3.0.1.3");
					mvideocCollectorV2.setCt(Tools.getTimeString());
					mvideocCollectorV2.reportServer();
				}
			}
		}, 0, 3*60*1000, TimeUnit.MILLISECONDS);
	}

	private void stopHeartBeat() {
		mthreadPoolExecutor.shutdownNow();
	}

	public DalnorixReporter() {
		super();
	}

	@Override
	public void onStartCollector(MplayerDataCollector mDatacollector) {
		super.onStartCollector(mDatacollector);
		Logger.i(TAG, "startCollector()");
		videoReport = new VideoReportHandle(App.getAppContext());
		mvideocollector = PlayVideoDataCollector.getInstance();
		mvideocCollectorV2 = PlayVideoDataCollectorV2.getInstance();
		p2pcollector = P2PStatDataCollector.getInstance();
		bufferType = BufferEnum.BUFFER_AUTH;
		isInBuffer = false;
		if (videoReport != null)
			videoReport.setPlayStartTime();
		if (mvideocollector != null)
			mvideocollector.setPlay_StartTime();
		if (mvideocCollectorV2 != null)
		{
			mvideocCollectorV2.setBid("3.0.1");
			mvideocCollectorV2.setBg_uuid(UUID.randomUUID() + "");
		}
		Logger.i(TAG, "contentcollector onstart()");
		contentcollector = N600ContentCollector.getInstance();
		if(contentcollector!=null)
			Logger.i(TAG, "Tools.getTimeString()="+Tools.getTimeString());
		contentcollector.setPlay_start_time(Tools.getTimeString());
	}

	@Override
	public void onPlayerCreate(String playerUrl) {
		Logger.i(TAG, "onPlayerCreate()");
		if (null != videoReport)
			videoReport.setPlayStartTime();
		if (null != mvideocollector)
			mvideocollector.setPlay_StartTime();
		GeneralUtils.P2PLogOut();
	}

	@Override
	public void onPlayerStart(long startPos) {
		Logger.i(TAG, "onPlayerStart() currentPlayPos:" + startPos);
		if (null != videoReport) {
			videoReport.setPauseEndTime();
			videoReport.setPlayRangeStartPoint((long) (startPos / 1000));
			if (null != mvideocollector) {
				mvideocollector.setPlayPause_EndTime();
				mvideocollector.setPlayRange_StartPoint((long) (startPos / 1000));

				mvideocCollectorV2.setAct("resume");
				mvideocCollectorV2.setBid("3.0.1");
				mvideocCollectorV2.setCt(Tools.getTimeString());
				mvideocCollectorV2.setRa("");
				mvideocCollectorV2.reportServer();
				GeneralUtils.P2PLogOut();
			}
		}
	}

	/**
	 * Maps mediaQuality to the def code. "4k" is matched ignoring case and gives 9; after
	 * lower-casing, sd gives 3, hd gives 2 and std gives 1; anything else gives 0. Needs
	 * _params.mediaQuality and _params.nns_videoInfo to be non-null, or a NullPointerException is
	 * thrown.
	 */
	public void FillVideoCommonDataV2(String playUrl, PlayerIntentParams _params) {
		// Default 0 covers every quality string not matched below.
		int deftmp = 0;
		if ("4k".equalsIgnoreCase(_params.mediaQuality))
		{
			deftmp = 9; //4K
		}
		else if ("sd".equals(_params.mediaQuality.toLowerCase()))
		{
			deftmp = 3;
		} else if ("hd".equals(_params.mediaQuality.toLowerCase())) {
			deftmp = 2;
		} else if ("std".equals(_params.mediaQuality.toLowerCase())) {
			deftmp = 1;
		}

		mvideocCollectorV2.setUrl(playUrl);
		mvideocCollectorV2.setAp(String.valueOf(_params.autoPlay));
		mvideocCollectorV2.setRef(_params.out_play);
		// These identifiers are always sent as empty strings.
		mvideocCollectorV2.setVid("");
		mvideocCollectorV2.setOvid("");
		mvideocCollectorV2.setSovid("");
		mvideocCollectorV2.setPlid("");
		mvideocCollectorV2.setOplid("");
		mvideocCollectorV2.setSoplid("");

		mvideocCollectorV2.setPurl(_params.videoRequestUrl);
		mvideocCollectorV2.setIdx("");
		mvideocCollectorV2.setRcsrc("");

		mvideocCollectorV2.setDef(String.valueOf(deftmp));

		// Pay, recommend and trial flags each become "0" when null and their string form
		// otherwise.
		if (_params.nns_videoInfo.is_charge == null)
		{
			mvideocCollectorV2.setPay("0");
		}
		else
		{
			mvideocCollectorV2.setPay(""+_params.nns_videoInfo.is_charge);
		}

		if (_params.nns_videoInfo.is_recommend != null) {
			mvideocCollectorV2.setIsrc(""+_params.nns_videoInfo.is_recommend);
		}
		else
			mvideocCollectorV2.setIsrc("0");

		if (_params.nns_videoInfo.is_trylook == null) {
			mvideocCollectorV2.setIstry("0");
		}
		else
		{
			mvideocCollectorV2.setIstry(""+_params.nns_videoInfo.is_trylook);
		}
	}	

	/**
	 * Fills the per-play report data once the first frame starts. playMode selects the branch: 2
	 * on demand, 3 or 4 playback, 5 or 6 time shift, 1 live. Any other mode fills only the common
	 * data and the "play" action. It needs mparams and its nns_videoInfo to be non-null.
	 */
	@Override
	public void onPlayerFirstStart(String playUrl, int playMode, long currentPlayPos, long startTime, long offsetTime, String channelId, long buffer_time, PlayerIntentParams mparams) {
		Logger.i(TAG, "onPlayerFirstStart() playMode:" + playMode + ", currentPlayPos:" + currentPlayPos + ", startTime:" + startTime + ", offsetTime:" + offsetTime + ", channelId:" + channelId);
		if (null != videoReport && null != mvideocollector) {
			isFirstFrame = true;
			FillVideoCommonDataV2(playUrl, mparams);
			mvideocollector.setRef(mparams.out_play);
			videoReport.setPlayUrl(playUrl);
			mvideocollector.setPlay_Url(playUrl);
			// Sets the GlobalEnv play-state code from playMode. onPlayerStop resets it to 0.
			PlayerTimerReportPlayState(playMode);
			GeneralUtils.P2PLogOut();
			contentcollector.setVideo_id(mparams.nns_videoInfo.videoId);
			contentcollector.setVideo_name(mparams.nns_videoInfo.name);
			contentcollector.setPackage_id(mparams.nns_videoInfo.packageId);
			contentcollector.setCategory_id(mparams.nns_videoInfo.categoryId);
			if (playMode == 2) {
				// 点播
				videoReport.setReportEnum(ReportEnum.REPORT_VOD_VIDEO);
				videoReport.setPlayRangeStartPoint((long) (currentPlayPos / 1000L));
				mvideocCollectorV2.setPt("1");
				mvideocollector.setData_Type("vod");
				mvideocollector.setPlayRange_StartPoint((long) (currentPlayPos / 1000L));
				mvideocollector.FillVideoInfo_Vod(mparams);

				contentcollector.setDate("");
				contentcollector.setPlay_time("");
				contentcollector.setTime_len("");
				contentcollector.setVideo_type(N600ReportPageNames.vt_vod);

			} else if (playMode == 3 || playMode == 4) {
				// 回看
				videoReport.setReportEnum(ReportEnum.REPORT_PLAY_BACK_TV_VIDEO);
				videoReport.setStartTime((long) (startTime / 1000L));
				videoReport.setOffsetTime((long) (offsetTime / 1000L));
				videoReport.setPlayRangeStartPoint((long) (currentPlayPos / 1000L));
				videoReport.setChannelId(channelId);
				mvideocollector.setData_Type("live_back");
				mvideocollector.init_Fill_ReportTV(channelId, null, (long) (startTime / 1000L), (long) (offsetTime / 1000L));
				mvideocollector.FillVideoInf_Back(mparams);
				mvideocollector.setPlayRange_StartPoint((long) (currentPlayPos / 1000L));
				mvideocCollectorV2.setCid(channelId);

				contentcollector.setDate(mparams.nns_day);
				contentcollector.setPlay_time(mparams.nns_beginTime);
				contentcollector.setTime_len(mparams.nns_timeLen);

				contentcollector.setVideo_type(N600ReportPageNames.vt_voda);

			} else if (playMode == 5 || playMode == 6) {
				// 时移
				videoReport.setReportEnum(ReportEnum.REPORT_TIMESHIFTED);
				// For time shift, the handle takes its start time from the play position with
				// offset 0, while the V1 collector below is given the passed startTime and
				// offsetTime.
				videoReport.setStartTime((long) (currentPlayPos / 1000L));
				videoReport.setOffsetTime(0);
				videoReport.setPlayRangeStartPoint((long) (currentPlayPos / 1000L));
				videoReport.setChannelId(channelId);
				mvideocCollectorV2.setCid(channelId);
				mvideocollector.setData_Type("timeshift");
				mvideocollector.init_Fill_ReportTV(channelId, null, (long) (startTime / 1000L), (long) (offsetTime / 1000L));
				mvideocollector.setPlayRange_StartPoint((long) (currentPlayPos / 1000L));
				mvideocollector.FillVideoInf_TimeShift(mparams);

				contentcollector.setDate(mparams.nns_day);
				contentcollector.setPlay_time(mparams.nns_beginTime);
				contentcollector.setTime_len(mparams.nns_timeLen);


				contentcollector.setVideo_type(N600ReportPageNames.vt_tstv);

			} else if (playMode == 1) {
				// 直播
				videoReport.setReportEnum(ReportEnum.REPORT_TIMESHIFTED);
				videoReport.setStartTime((long) (currentPlayPos / 1000L));
				videoReport.setOffsetTime(0);
				videoReport.setPlayRangeStartPoint((long) (currentPlayPos / 1000L));
				mvideocCollectorV2.setCid(channelId);
				mvideocollector.setData_Type("timeshift");
				mvideocollector.init_Fill_ReportTV(channelId, null, (long) (startTime / 1000L), (long) (offsetTime / 1000L));
				mvideocollector.setPlayRange_StartPoint((long) (currentPlayPos / 1000L));
				mvideocollector.FillVideoInf_TimeShift(mparams);

				contentcollector.setDate(mparams.nns_day);
				contentcollector.setPlay_time(mparams.nns_beginTime);
				contentcollector.setTime_len(mparams.nns_timeLen);

				contentcollector.setVideo_type(N600ReportPageNames.vt_live);

			}
			// The "play" action and time are only stored here. This method makes no reportServer
			// call.
			mvideocCollectorV2.setAct("play");
			mvideocCollectorV2.setCt(Tools.getTimeString());
		}
	}

	/*
      * 暂停播放
      */
	@Override
	public void onPlayerPause(long currentPlayPos) {
		Logger.i(TAG, "onPlayerPause() currentPlayPos:" + currentPlayPos);
		if (null != videoReport) {
			videoReport.setPauseStartTime((long) (currentPlayPos / 1000L));
			videoReport.setPlayRangeEndPoint((long) (currentPlayPos / 1000L));
			if (null != mvideocollector) {
				mvideocollector.setPlayPause_StartTime((long) (currentPlayPos / 1000L));
				mvideocollector.setPlayRange_EndPoint((long) (currentPlayPos / 1000L));

				mvideocCollectorV2.setAct("pause");
				mvideocCollectorV2.setBid("3.0.1");
				mvideocCollectorV2.setCt(Tools.getTimeString());
				mvideocCollectorV2.setRa("");
				mvideocCollectorV2.reportServer();
				GeneralUtils.P2PLogOut();
			}
		}
	}

	/*
	 * 用户开始拖动播放进度
	 */
	@Override
	public void onPlayerSeekBegin(long currentPlayPos) {
		// Ends the play range at the position where the seek started. The ct timestamp marks when
		// the seek began.
		Logger.i(TAG, "onPlayerSeekBegin() currentPlayPos:" + currentPlayPos);
		if (null != mvideocollector) {
			videoReport.setPlayRangeEndPoint((long) (currentPlayPos / 1000L));
			mvideocollector.setPlayRange_EndPoint((long) (currentPlayPos / 1000L));
			mvideocCollectorV2.setCt(Tools.getTimeString());
			GeneralUtils.P2PLogOut();
		}
	}

	/*
	 * 拖动结束
	 */
	@Override
	public void onPlayerSeekEnd() {
		// Only prepares a "drag" action on the V2 collector. Nothing is sent from this method.
		Logger.i(TAG, "onPlayerSeekEnd()");
		if (null != mvideocollector) {
			if (null != videoReport) {
				mvideocCollectorV2.setAct("drag");
				mvideocCollectorV2.setRa("");
				mvideocCollectorV2.setBid("3.0.1");
			}
		}
	}

	@Override
	public void onPlayerStop(long currentPlayPos) {
		Logger.i(TAG, "onPlayerStop() currentPlayPos:" + currentPlayPos);
		if (null != videoReport && null != mvideocollector) {
			if (isInBuffer) {
				videoReport.setPlayBufferEndTime();
				mvideocollector.setPlayBuffering_EndTime();
			} else {
				videoReport.setPlayRangeEndPoint((long) (currentPlayPos / 1000L));
				mvideocollector.setPlayRange_EndPoint((long) (currentPlayPos / 1000L));
			}
			videoReport.setPlayEndTime();
			App.getReportTask().setReportHandle(videoReport);
			App.getReportTask().startReport();
			videoReport = null;
			mvideocollector.setPlay_EndTime();
			if (null != mvideocollector) {
				mvideocollector.reportServer();
				mvideocollector.clear();
			} else {
				Logger.i(TAG, "mvideocollector =null");
			}

			mvideocCollectorV2.setAct("stop");
			mvideocCollectorV2.setBid("3.0.1");
			mvideocCollectorV2.setCt(Tools.getTimeString());
			mvideocCollectorV2.setRa("");
			mvideocCollectorV2.reportServer();
			mangoP2PStatReport();
			N600ContentReport();

			mvideocollector = null;
			contentcollector = null;
			mvideocCollectorV2 = null;
			// Clears the play-state code set by PlayerTimerReportPlayState.
			GlobalEnv.setReportPlayState(0);
		}
	}

	/*
	 * buffer 开始
	 */
	@Override
	public void onPlayerBufferBegin(BufferEnum bt, long currentPlayPos) {
		// Only the first begin of a buffer is recorded. Its type and position stay until
		// buffer-end clears isInBuffer.
		Logger.i(TAG, "onPlayerBufferBegin() bufferType:" + bt + ", currentPlayPos:" + currentPlayPos + ", isInBuffer:" + isInBuffer);
		if (null != mvideocollector && null != videoReport) {
			if (isInBuffer == true) {
				return;
			} else {
				isInBuffer = true;
			}

			bufferType = bt;
			videoReport.setPlayRangeEndPoint((long) (currentPlayPos / 1000L));
			videoReport.setPlayBufferStartTime(bt, (long) (currentPlayPos / 1000L));
			mvideocollector.setPlayRange_EndPoint((long) (currentPlayPos / 1000L));
			mvideocollector.setPlayBuffering_StartTime(bt, (long) (currentPlayPos / 1000L));

			// This ct value is the buffer start time that buffer-end subtracts from.
			mvideocCollectorV2.setCt(Tools.getTimeString());
			GeneralUtils.P2PLogOut();
		}
	}

	/*
	 * buffer 结束
	 */

	@Override
	public void onPlayerBufferEnd(long currentPlayPos) {
		// Closes the buffer and starts a new play range at the resume position. It then sends a
		// "buffer" event whose "ra" is the buffer type value.
		Logger.i(TAG, "onPlayerBufferEnd() currentPlayPos:" + currentPlayPos);
		if (null != mvideocollector && null != videoReport) {
			isInBuffer = false;
			videoReport.updateCurrentPlayBuffer(bufferType, (long) (currentPlayPos / 1000L));
			videoReport.setPlayBufferEndTime();
			videoReport.setPlayRangeStartPoint((long) (currentPlayPos / 1000L));
			mvideocollector.updateCurrentPlayBuffer(bufferType, (long) (currentPlayPos / 1000L));
			mvideocollector.setPlayBuffering_EndTime();
			mvideocollector.setPlayRange_StartPoint((long) (currentPlayPos / 1000L));

			mvideocCollectorV2.setAct("buffer");
			mvideocCollectorV2.setBid("3.0.1");
			mvideocCollectorV2.setRa(String.valueOf(bufferType.getValue()));
			mvideocCollectorV2.setEt(Tools.getTimeString());
			// td is the difference of the two Tools.time2sec values for et and ct. For example,
			// conversions of 100 and 103 give "3".
			long bufferingtime = Tools.time2sec(mvideocCollectorV2.getEt()) - Tools.time2sec(mvideocCollectorV2.getCt());
			mvideocCollectorV2.setTd(String.valueOf(bufferingtime));
			mvideocCollectorV2.reportServer();
			// td and et are cleared after sending, so later events from this collector do not
			// carry them.
			mvideocCollectorV2.setTd("");
			mvideocCollectorV2.setEt("");
			GeneralUtils.P2PLogOut();
		}
	}

	@Override
	public void onError(String errString) {

	}

	@Override
	public void release() {
	}

	public void N600ContentReport()
	{
		// The content report is sent only when FUNCTION_ENABLE_FJYD_REPORT is on.
		if(!AppFuncCfg.FUNCTION_ENABLE_FJYD_REPORT)
		{
			Logger.i(TAG, "非福建移动版本禁用福建移动的上报");
			return;
		}
		// Play length is the current server time minus the play start time, both as returned by
		// the shown calls. It is stored as a string before FillData builds the parameters.
		long duration = SystemTimeManager.getCurrentServerTime()- Tools.time2sec(contentcollector.getPlay_Start_Time());
		contentcollector.setPlay_time_len(duration+"");
		contentcollector.FillData();
		// The task is started only when FillData produced parameter data and the reporter instance
		// exists. Otherwise nothing is sent.
		if(contentcollector.getParamData()!=null)
		{
			Logger.i(TAG, "N600DataReporter param="+contentcollector.getParamData().getData());
			if(N600DataReporter.getInstance()!=null)
			{
				N600DataReporter.getInstance().startN600ReportTask(contentcollector.getParamData());
			}
			else
			{
				Logger.i(TAG, "N600DataReporter.getInstance() is null");
			}

		}
	}

	public void mangoP2PStatReport()
	{
		// Sent only when FUNCTION_P2P_REPORT is on and a P2P collector was fetched. The duration
		// reads the content collector's start time, so it must run before that collector is
		// nulled.
		if(AppFuncCfg.FUNCTION_P2P_REPORT && p2pcollector!=null)
		{
			// Duration is divided by 1000 before use. If it comes out 0, the rates are reported as 0.
			long duration = (SystemTimeManager.getCurrentServerTime()- Tools.time2sec(contentcollector.getPlay_Start_Time()))/1000;
			// Rates are built as a decimal fraction, e.g. 7 over 2 gives "3.5" and 2500 over 1000
			// gives "2.5".
			String uprate = formatRate(GeneralUtils.getP2PUp(), duration);

			String downrate = formatRate(GeneralUtils.getP2PDown(), duration);
			Logger.i(TAG, "up="+uprate+",down="+downrate+",GeneralUtils.getP2PDown()="+GeneralUtils.getP2PDown());
			p2pcollector.setIsp2p(String.valueOf(GeneralUtils.p2p_flag));
			p2pcollector.setApeers(String.valueOf(GeneralUtils.getP2PApeers()));
			// This report uses bid "3.7.0", while the video events use "3.0.1" and its
			// sub-versions.
			p2pcollector.setBid("3.7.0");
			p2pcollector.setDcdn(String.valueOf(GeneralUtils.getVideoSpeed()));
			p2pcollector.setDp2p(String.valueOf(GeneralUtils.getP2PDown()));
			p2pcollector.setDownrate(downrate);
			p2pcollector.setUprate(uprate);
			p2pcollector.reportServer();
		}
	}

	private static String formatRate(long amount, long duration)
	{
		// A zero or negative duration gives "0", so the text never becomes Infinity or NaN. For
		// example, 500 over 0 gives "0".
		if (duration <= 0)
			return "0";
		return String.valueOf((double) amount / duration);
	}

	// 播放模式 -> 上报播放状态
	private void PlayerTimerReportPlayState(int playType)
	{
		// Mode 2 gives state 1, modes 3 and 4 give 2, modes 5 and 6 give 3, and mode 1 gives 4.
		// Any other mode leaves the current state unchanged.
		switch (playType)
		{
			case 2:
				GlobalEnv.setReportPlayState(1);
				break;
			case 3:
			case 4:
				GlobalEnv.setReportPlayState(2);
				break;
			case 5:
				GlobalEnv.setReportPlayState(3);
				break;
			case 6:
				GlobalEnv.setReportPlayState(3);
				break;
			case 1:
				GlobalEnv.setReportPlayState(4);
				break;
			default:
				break;
		}
	}

	@Override
	public void onAddPlayTask2Play(Context ctx, String playUrl, String cid, String channel_name, String channel_id, int playType) {
	}
}
