/*
 * Holds one Agnes VideoPlay record per playback in a process-wide singleton and reports it after
 * each state change. initVideoPlay must run first, because nothing is reported while no VideoPlay
 * exists, and each call to it replaces the record and resets the heartbeat clock. Once
 * scheduleHeartbeat is called, a Handler sends a heartbeat every 60 seconds and reschedules itself
 * until cancelHeartbeat or a new schedule clears it. Every report attaches the same account and
 * device properties through reportPlayback.
 */
package com.cyvenor.tv.letv.tracking;

import android.os.Handler;
import android.os.Message;

import com.letv.tracker2.agnes.Agnes;
import com.letv.tracker2.agnes.App;
import com.letv.tracker2.agnes.VideoPlay;
import com.letv.tracker2.agnes.addition.Version;
import com.letv.tracker2.enums.BufferCause;
import com.letv.tracker2.enums.Operation;
import com.letv.tracker2.enums.PlayStart;
import com.letv.tracker2.enums.PlayType;
import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.AppUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.letv.LetvStargazerManager;
import com.cyvenor.tv.letv.LetvUserInfoManager;

public class AgnesPlayTracker {

	private static AgnesPlayTracker instance = null;
	
	private VideoPlay videoPlay;
	private boolean paused;
	
	private long lastReportTime;
	/**
	 * Created with no Looper, so it runs on the looper of the thread that first calls getInstance.
	 * msg.what carries the start value: each beat sends what / 1000 with the seconds since the
	 * last report, then schedules the next beat at what + 60000. Example: after
	 * scheduleHeartbeat(120000), the beat 60 s later sends 120 and, on a fresh VideoPlay, a
	 * duration of 60, then schedules 180000.
	 */
	private Handler heartbeatHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (null != videoPlay && null != msg) {	
				// The cast applies before the division, so 61500 ms since the last report becomes
				// 61.
				int duration = (int) (TimeUtils2.getCurrentTime2() - lastReportTime) / 1000;
				if (lastReportTime <= 0) {
					duration = 60;
				}
				videoPlay.sendHeartbeat(msg.what / 1000, duration);
				reportPlayback();
				
				// Only this handler and initVideoPlay write lastReportTime, so the fallback above
				// applies only to the first beat of each VideoPlay.
				lastReportTime = TimeUtils2.getCurrentTime2();
				scheduleHeartbeat(msg.what + 60 * 1000);
			}
		}
	};

	private AgnesPlayTracker() {
	}

	/**
	 * Created lazily under a lock on LetvStargazerManager.class; all callers share this one
	 * tracker and its VideoPlay.
	 */
	public static AgnesPlayTracker getInstance() {
        if (instance == null) {
            synchronized (LetvStargazerManager.class) {
                if (instance == null) {
                    instance = new AgnesPlayTracker();
                }
            }
        }
        return instance;
    }
	
	public void initVideoPlay(PlayType playType) {
		App app = Agnes.getInstance().getApp("mgtv");
		app.setPkgName(AppUtils.getPackageName(AppContext.getContext()));
		Version version = app.getVersion();
		if (version != null) {
			version.setVersion(AppUtils.getVersionName(AppContext.getContext(), true));
		}
		videoPlay = app.createVideoPlay();
		// Zero makes the next heartbeat report a fixed 60-second duration instead of a difference
		// from zero.
		lastReportTime = 0;
		videoPlay.setType(playType);
		videoPlay.setFrom(ServerSideConfigs.getBurrowFrom());
	}
	
	public void setVideoId(String channelId) {
		if (videoPlay != null) {
			// Null ids are sent as empty strings.
			if (channelId == null) {
				channelId = "";
			}
			videoPlay.setVideoId(channelId);
		}
	}

	public void setAlbumId(String albumId) {
		if (videoPlay != null) {
			if (albumId == null) {
				albumId = "";
			}
			videoPlay.setAlbumId(albumId);
		}
	}

	public void startInit() {
		if (videoPlay != null) {
			videoPlay.startInit();
			reportPlayback();
		}
	}
	
	public void pausePlay(int currentPosition) {
		// The flag is set even when no VideoPlay exists, so a resume after a later initVideoPlay
		// still reports.
		paused = true;
		if (videoPlay != null) {
			videoPlay.pause(currentPosition);
			reportPlayback();
		}
	}

	public void resumePlay(int currentPosition) {
		// A resume is reported only after a pause. The flag is cleared either way, so a second
		// resume in a row reports nothing.
		if (videoPlay != null && paused == true) {
			videoPlay.resume(currentPosition);
			reportPlayback();
		}
		paused = false;
	}

	public void cancelPlay(int currentPosition) {
		paused = false;
		if (videoPlay != null) {
			videoPlay.cancel(currentPosition);
			reportPlayback();
		}
	}

	public void setPayType(String value) {
		if (videoPlay != null) {
			videoPlay.setPayType(value);
		}
	}

	public void setInvokePlayType(String value) {
		if(videoPlay != null) {
			videoPlay.setInvokePlayType(value);
		}
	}

	public void setVideoLength(int videoLength){
		if(videoPlay != null) {
			videoPlay.setVideoLength(videoLength);
		}
	}

	public void startPlay(PlayStart playStart) {
		if (videoPlay != null) {
			videoPlay.startPlay(playStart);
			reportPlayback();
		}
	}

	public void setMemberType(String memType){
		if(videoPlay != null) {
			videoPlay.setMemberType(memType);
		}
	}

	public void startBuffer(int currentPosition) {
		if (videoPlay != null) {
			videoPlay.beginBuffer(currentPosition, BufferCause.BlockNormalPlay);
			reportPlayback();
		}
	}

	public void endBuffer(){
		if (videoPlay != null) {
			videoPlay.endBuffer();
			reportPlayback();
		}
	}
	
	public void seekTo(int beginPosition, int endPosition) {
		if (videoPlay != null) {
            videoPlay.moveTo(beginPosition, endPosition, Operation.Drag);
			reportPlayback();
		}
	}
	
	public void finish() {
		paused = false;
		if (videoPlay != null) {
			videoPlay.finish();
			reportPlayback();
		}
	}
	
	public void switchBitStream(String value) {
		if (videoPlay != null) {
			videoPlay.switchBitStream(value);
			reportPlayback();
		}
	}
	
	public void cancelHeartbeat(){
		heartbeatHandler.removeCallbacksAndMessages(null);
	}
	
	public void scheduleHeartbeat(int startTime){
		// Clearing first keeps a single heartbeat chain; the first beat comes 60 seconds after
		// this call.
		heartbeatHandler.removeCallbacksAndMessages(null);
        Message message = Message.obtain();
        message.what = startTime;
        heartbeatHandler.sendMessageDelayed(message, 60 * 1000);
    }
	
	public void addProp(String key, String value){
		// Empty keys are dropped, while a null value is passed through as it is.
		if(StringUtils2.isStringEmpty(key)){
			return ;
		}
		if(null != videoPlay){
			videoPlay.addProp(key,value);
		}
	}
	
	private void reportPlayback() {
		if(videoPlay != null) {
			// These properties are re-added on every report, so the latest report key, the VIP end
			// date (empty when null), the uid and the fixed device code go with each event and
			// heartbeat.
			videoPlay.addProp("source-1", LetvUserInfoManager.getInstance().getReportKey());
			String endDate = UserPayManager.getInstance().getEndDate();
			videoPlay.addProp("vip_duetime", endDate == null ? "" : endDate);
			videoPlay.addProp("letv_uid", LetvUserInfoManager.getInstance().getLetvUid());
			videoPlay.addProp("device", "16");
			Agnes.getInstance().report(videoPlay);
		}
	}
}
