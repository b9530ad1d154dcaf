/*
 * Implements iTvosEpg as a player facade over one MediaPlayer. TvosApi builds and encodes a
 * request url and queues it on ThreadPool: through Mgtv$TvosAdGetCallable for the vod play url,
 * and through Mgtv$TvosApiCallable otherwise. Those callables call back into handleApiResult,
 * which stores playData and videoUrl, and into preparePlayer. play() first plays any ad that adMgr
 * offers; completion, errors and the HeartBeat thread go through playNextAd until no ad is left,
 * and then the vod url is requested again. isAdPlaying, playerState, playData, videoUrl and
 * reportInfo are shared by the caller, pool threads, the heartbeat thread and the position
 * sampler. setMediaPlayerListener and setVideoInfo must precede play, which also sets the
 * surfaceView that preparePlayer uses.
 */
package com.cyvenor.tvos;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;

import com.cyvenor.HttpDns;
import com.cyvenor.common.EpgApi;
import com.cyvenor.encrypt.EncryptLogic;
import com.cyvenor.parse.ApplyPlayData;
import com.cyvenor.parse.AuthParser;
import com.cyvenor.parse.SecretParser;
import com.cyvenor.proxy.HttpGetProxy;
import com.cyvenor.tvosReport.CdnThreeLayerReport;
import com.cyvenor.tvosReport.Parameters;
import com.cyvenor.tvosReport.ReportMessage;
import com.cyvenor.util.ThreadPool;
import com.cyvenor.util.Util;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class Mgtv implements iTvosEpg{
	private static String version = "1.0.4";
    private Context mContext;
	AdMgr adMgr;
	private String deviceId;
	private String appKey;
	private ReportMessage reporter;
	private Parameters parameters;
	/**
	 * Local proxy for the main vod video. play and preparePlayer stop it, point it at the stream
	 * url, and play from the local url it returns.
	 */
	HttpGetProxy httpGetProxy = new HttpGetProxy();
	/**
	 * A single player is reused for ads and for the main video, and each new source is set after
	 * reset().
	 */
	MediaPlayer mediaPlayer = new MediaPlayer();
    EpgApi epgApi;
    CdnThreeLayerReport cdnReport;
    private String videoId = null;
    
    /**
     * CDN report error codes, placed in the e field. CDN_REPORT_CMS_NET_REQUEST_ERR is a prefix
     * that Mgtv$TvosApiCallable joins with the HTTP code.
     */
    public static final String CDN_REPORT_GET_STREAM_ERR 		= "301";
    public static final String CDN_REPORT_MEDIAPLAYER_ERR      = "302000";
    public static final String CDN_REPORT_CMS_NET_REQUEST_ERR = "101";
    public static final String CDN_REPORT_CMS_DATA_JSON_ERR 	= "102000";
    public static final String CDN_REPORT_CMS_RETURN_ERR 		= "104000";
    
	/**
	 * Values passed as errorCode to errorReportMsg.
	 */
	public static final String CMS_REQUEST_NET_ERR 			= "2010203";
    public static final String CMS_REQUEST_SERVER_ERR          = "2010204";
    public static final String CMS_REQUEST_JSON_ERR 			= "2010205";
    public static final String VIDEO_BUFFERING_TIMEOUT			= "2010302";
    public static final String VIDEO_PLAYER_EXCEPTION_END 		= "2010303";
    public static final String VIDEO_UNKNOW_ERR				= "2010304";
    static String TAG = "Mgtv";
    
    /**
     * 0 for vod and 1 for live, set by TvosApi from the api name. It picks the report module, the
     * reportParamNames row and the t field of CDN reports.
     */
    int videoType = 0;
    static String vodPlayUrlPath = "epg/getVodPlayUrl";
    static String livePlayUrlPath = "epg/getLivePlayUrl";
    
    /**
     * Keys that setVideoInfo requires in the report info JSON, for videoType_ 0 (vod) and 1
     * (live).
     */
    private static String[] vodParamNames = {"pagename", "vid", "ovid", "sovid", "plid", "oplid", "soplid", "cid", "ref", "istry", "playsrc"};
    private static String[] liveParamNames = {"pagename", "ref", "istry", "playsrc", "lcid", "sourceid", "ln", "liveid"};
    /**
     * Keys copied into quality reports. Row 0 is used for vod and row 1 when videoType is 1.
     */
    private static String[][] reportParamNames = {{"pagename", "vid", "ovid", "sovid", "plid", "oplid", "soplid", "cid"},
    		{"pagename", "lcid", "sourceid", "streamid", "ln", "liveid"}};
    
    int playMode;
    SurfaceView surfaceView;
    String videoUrl;
    /**
     * Sent as idx and as the CDN label; play resets it to 0 once preparation has been started.
     */
    int playIndex = 0;
    private String license;

    /**
     * Parsed play-url response from handleApiResult. TvosApi clears it for each play request, and
     * reportVodPlay sends empty play fields while it is null.
     */
    ApplyPlayData playData;
    /**
     * A new upper-case UUID for each play-url request, sent as suuid in play and quality reports.
     */
    private String sessionUuid;

    // 需要被回调的事件必须先注册
    CallBack.MediaPlayerListener mediaPlayerListener;
    // Remaining seconds of the currently playing ad
    private int adRemainSeconds = 0;
    boolean isAdPlaying = false; // true while an ad is playing
    boolean adStarted = false; // true if ad started playing
    String pageName;

    private JSONObject reportInfo = null;
    /**
     * Set only by parseReportInfo and cleared by stop and playerReset, so setVideoInfo must be
     * called again before each play. While it is false, play returns early and reports leave
     * reportInfo out.
     */
    private boolean reportInfoValid = false;
    
    // The state we are at
    // 1 - ready
    // 2 - preparing
    // 3 - playing
    // 4 - paused or stopped
    volatile int playerState = 1;

    private String pendingError = null;
    boolean heartbeatRunning = false;
    private Thread heartbeatThread;
    /**
     * Non-null while the position sampler runs; start checks it so that only one sampler exists.
     */
    private ScheduledExecutorService scheduler = null;
    long startTime = 0;
    JSONObject apiParams;
    /**
     * Playback position in whole seconds, written by the sampler every 250 ms. It keeps its last
     * value after the sampler stops.
     */
    int currentPosition;
    /**
     * Encoded url of the last TvosApi request, whatever the api; every TvosApi call overwrites it.
     * playNextAd sends it as the vod play-url request once no ad is left.
     */
    String playUrl;
    int retryCount = 0;
    
    /**
     * ThreadPool.init runs before anything queues work on ThreadPool.mExecutorService. The HttpDns
     * instance is stored in dnsUtil.httpDns, where both callables send their feedback, and three
     * domains are passed to its preLoadDomains.
     */
    public Mgtv(Context context, String deviceId_, String appKey_, String channelId){
        mContext = context;
        deviceId = deviceId_;
        appKey = appKey_;
        ThreadPool.init();
        adMgr = new AdMgr();
        epgApi = new EpgApi();
        reporter = new ReportMessage(context);
        parameters = new Parameters(mContext, appKey, deviceId);
        cdnReport = new CdnThreeLayerReport();
        dnsUtil.httpDns = new HttpDns(Util.mVersion, null, appKey);
        String preLoadDomains[]={
                "x.da.rallerel.com",
                "epgcdn.hifuntv.com",
                "interface.hifuntv.com"};
        dnsUtil.httpDns.preLoadDomains(preLoadDomains);
    }
    
    @Override
    public String ver()
    {
        return version;
    }
    
    /**
     * Does nothing in state 1. Otherwise it reports stop, or ad status 3 while an ad plays, before
     * the reset, so the report can still read the player position. It then returns to state 1 and
     * clears reportInfoValid.
     */
    @Override
    public void playerReset(){
    	if(playerState == 1){
    		return;
    	}
        if(reportInfoValid){
		    if(isAdPlaying == false){
		    	reportVodPlay("stop");
		    }else{
		    	reportAdStatus("adplay", "3");
		    }
        }
	    mediaPlayer.reset();
	    playerState = 1;
	    stopHeartbeat();
	    // The sampler runs only for the main video, so it is stopped only then; stopScheduler also
	    // queues the closing sample report.
	    if(!isAdPlaying) {
	    	stopScheduler();
	    }
	    if(httpGetProxy != null){
	    	httpGetProxy.stopProxy();
	    }
        reportInfoValid = false;
    }

    /**
     * For live (videoType_ 1) the host is not passed to adMgr and counts as valid; otherwise it
     * becomes ad parameter v. parseReportInfo runs in both cases, so reportInfoValid reflects only
     * the JSON check, while the return value needs both checks.
     */
    @Override
    public boolean setVideoInfo(int videoType_, String epgApiHost, String reportInfoJson) {
    	boolean epgApiIsVaild = true;
    	if(videoType_ != 1){
    		epgApiIsVaild = adInfoSetPara("v", epgApiHost);
    	}
    	boolean reportInfoIsVid =  parseReportInfo(videoType_, reportInfoJson);
    	return epgApiIsVaild && reportInfoIsVid;
    }

    @Override
    public int getDuration() {
    	return mediaPlayer.getDuration();
    }

    /**
     * Unlike getDuration, which returns milliseconds from the player, this returns the sampled
     * position in seconds.
     */
    @Override
    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    /**
     * Needs reportInfoValid and a registered mediaPlayerListener. It takes the next ad url from
     * adMgr, or videoUrl when there is none, registers the player callbacks and starts
     * asynchronous preparation.
     */
    @Override
    public void play(SurfaceView surfaceView_, int playMode_) {
    	playMode = playMode_;
        if(reportInfoValid == false){
            Log.i(TAG, "[seReportInfo incorrect]");
            return;
        }
        String adUrl = null;
        adUrl = adMgr.adGetUrl();
        if (adUrl != null) {
            isAdPlaying = true;
            adMgr.adStatusReport("impression");
        }else if(adUrl == null) { // no ad to play, use the video url
            adUrl = videoUrl;
            isAdPlaying = false;
        }

    	this.surfaceView = surfaceView_;
    	surfaceView.setVisibility(View.VISIBLE);
    	mediaPlayer.setOnPreparedListener(new OnPreparedListener(){
            @Override
            public void onPrepared(MediaPlayer mp) {
                Log.i(TAG, "[play setOnPreparedListener");
                // For an ad, the remaining time is the duration in whole seconds, so 15500 ms
                // gives 15. The listener hears about the ad only in full-screen mode, while
                // adMgr.adStart runs in every mode.
                if(isAdPlaying == true){
                    adRemainSeconds = mediaPlayer.getDuration() / 1000;
                    if (playMode == CallBack.PLAY_MODE_FULL_SCREEN){
                    	mediaPlayerListener.onAdTime(adRemainSeconds);
                    	mediaPlayerListener.onMediaReady();
                    }

                    adMgr.adStart();
                }else{
                    mediaPlayerListener.onMediaReady();
                    mediaPlayerListener.onDataReady();
                }
                // In other modes the caller must call start() itself after onMediaReady.
                if(playMode == CallBack.PLAY_MODE_FULL_SCREEN){
                	start();
                }
            }});
    	mediaPlayer.setOnCompletionListener(new OnCompletionListener(){
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.i(TAG, "[play setOnCompletionListener isadplaying:"+isAdPlaying);
                // When an ad ends, status 3 is reported, the sampler is stopped and play moves on
                // to the next ad or to the video request. When the main video ends, only the
                // listener is notified.
                if(isAdPlaying){
                	mediaPlayerListener.onAdComplete();
                	reportAdStatus("adplay", "3");
                	stopScheduler();
                	playNextAd();
                }else{
                    mediaPlayerListener.onPlayComplete();
                }
            }});

    	mediaPlayer.setOnBufferingUpdateListener(new OnBufferingUpdateListener(){
    	    @Override
    	    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    	    }});
    	mediaPlayer.setOnErrorListener(new OnErrorListener(){
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.i(TAG, "onError what:" + what + " extra:" + extra + " videoUrl:" + videoUrl + "isAdplaying:" + isAdPlaying);
                String emsg = "ct=" + currentPosition + ",uri=" + videoUrl + ",file=" + Util._FILE_() + ",line=" +
                        Util._LINE_() + ",what="+ what + ",extra=" + extra + ",emsg=" + "setOnErrorListener Exception";
               
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // onCompletion. A failed ad is reported and skipped. A failed video is reported to
                // the CDN with code 3 and to errorReportMsg.
                if(isAdPlaying){
                    reportAdError("aderror", 1, 201);
                    playNextAd();
                }else{
                	reportCdnError(videoUrl, null, "3", Integer.toString(playIndex), null, null);
                    errorReportMsg(VIDEO_UNKNOW_ERR, emsg, null);
                }

                return true;
                
            }});
    	mediaPlayer.setOnInfoListener(new OnInfoListener(){
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                Log.i(TAG, "onInfo what:" + what + " extra:" + extra);
                return true;
            }});
    	mediaPlayer.setOnVideoSizeChangedListener(new OnVideoSizeChangedListener(){
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                // The display is attached again whenever the video size changes.
                mediaPlayer.setDisplay(surfaceView.getHolder());
            }});
    	mediaPlayer.setOnSeekCompleteListener(new OnSeekCompleteListener(){
            @Override
            public void onSeekComplete(MediaPlayer mp) {
            }});
		// reset returns the player to the idle state that setDataSource requires and drops any
		// earlier source.
		mediaPlayer.reset();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		try{
			// Only the main vod video goes through the proxy; ads and live streams use their url
			// directly.
			if(isAdPlaying == false && videoType != 1){
				if(httpGetProxy != null){
					httpGetProxy.stopProxy();
				}
				httpGetProxy.setProxyUrl(adUrl, videoType);
				bindProxyErrorListener();
				adUrl = httpGetProxy.getLocalURL();
                // A null local url means the proxy gave no address. If the video url contains the
                // marker, the vod play url is requested again with svrip from playData. Either way
                // play stops here, and a successful request later reaches preparePlayer because
                // the callable has no listener.
                if(adUrl == null){
                	final String any = "ottvideoaliyun";
                    if(videoUrl.contains(any)){
                        String str = playData.svrip;
                        str = URLEncoder.encode(str, "UTF-8");
                        // apiParams is the object kept from the last vod TvosApi call, so svrip
                        // stays in it for later builds.
                        apiParams.put("svrip", str);
                        String httpUrl = EpgApi.buildUrl(apiParams, vodPlayUrlPath);
                        httpUrl = EncryptLogic.encode(httpUrl, vodPlayUrlPath);
                        Mgtv$TvosApiCallable apiCallable = new Mgtv$TvosApiCallable(this, httpUrl, vodPlayUrlPath, pageName, null, true);
                        ThreadPool.mExecutorService.execute(apiCallable);
                    }
                    return;
				}
			}
			mediaPlayer.setDataSource(adUrl);
			if(isAdPlaying == false){
				reportVideoQuality("gflow");
			}
		}catch (Exception e){
          e.printStackTrace();
          String emsg = "ct=" + currentPosition + ",uri=" + videoUrl + ",file=" + Util._FILE_() + ",line=" +
                  Util._LINE_() + ",emsg=" + "setDataSource Exception" + e.toString();
          
          if(isAdPlaying){
        	  reportAdError("aderror", 1, 201);
          }else{
        	  errorReportMsg(VIDEO_UNKNOW_ERR, emsg, null);
          }
        }
		mediaPlayer.setDisplay(surfaceView.getHolder());
		try {
            // playerState becomes 2 only if prepareAsync did not throw, and the ad heartbeat
            // starts alongside it.
            mediaPlayer.prepareAsync();
            if(isAdPlaying){
                startHeartbeat();
            }
            playerState = 2;
		}catch (Exception e){
		  Log.e(TAG, e.toString());
		  String emsg = "ct=" + currentPosition + ",uri=" + videoUrl + ",file=" + Util._FILE_() + ",line=" +
                  Util._LINE_() + ",emsg=" + "prepareAsync Exception" + e.toString();

          if(isAdPlaying) {
        	  reportAdError("aderror", 1, 201);
          } else {
        	  errorReportMsg(VIDEO_UNKNOW_ERR, emsg, null);
          }
        }
		playIndex = 0;
    }

    /**
     * State 4 means paused or stopped, so a start after either is reported as resume, and any
     * other start as play. For an ad only the heartbeat starts. For the video, a single-thread
     * sampler reads the position every 250 ms after a 1 s delay.
     */
    @Override
    public void start() {
        Log.i(TAG, "[start]");
        boolean resumed = playerState == 4;
        mediaPlayer.start();
        playerState = 3;
        if (isAdPlaying) {
            startHeartbeat();
        } else {
        	if (scheduler != null) {
        		Log.e(TAG, "startHeartbeat scheduler not null");
            } else {
			    startTime = 0;
			    // Periodically samples the playback position
			    scheduler = Executors.newSingleThreadScheduledExecutor();
			    scheduler.scheduleAtFixedRate(new Runnable() {
			      public void run() {
			    	  // A position of 12345 ms is stored as 12.
			    	  currentPosition = mediaPlayer.getCurrentPosition() / 1000;
			        }
			    }, 1000L, 250L, TimeUnit.MILLISECONDS);
            }
	        if(resumed) {
	        	reportVodPlay("resume");
	        } else {
	        	reportVodPlay("play");
	        }
        }
    }

    /**
     * Pausing, like seeking, is ignored while an ad plays, and it moves the state to 4.
     */
    @Override
    public void pause() {
    	if (!isAdPlaying) {
    		mediaPlayer.pause();
    		playerState = 4;
        	reportVodPlay("pause");
    	}
    }

    /**
     * Returns early in states 1 and 4, so a repeated stop, or a stop after pause, sends no reports
     * and leaves the proxy as it is.
     */
    @Override
    public void stop() {
    	if(playerState == 4 || playerState == 1){
    		return;
    	}
        Log.i(TAG, "[stop]");
        if(videoUrl != null)
            reportCdnError(videoUrl, null, "3", Integer.toString(playIndex), null, null);
        if(reportInfoValid){
		    if(isAdPlaying == false){
		    	reportVodPlay("stop");
		    }else{
		    	reportAdStatus("adplay", "3");
		    }
        }
	    Log.i(TAG, "[stop]");
	    mediaPlayer.stop();
        Log.i(TAG, "[stop end]");
	    playerState = 4;
	    stopHeartbeat();
	    if(!isAdPlaying) {
	    	stopScheduler();
	    }
	    if(httpGetProxy != null){
	    	httpGetProxy.stopProxy();
	    }
        reportInfoValid = false;
    }

    /**
     * Ignored while an ad plays; a video seek is reported as drag.
     */
    @Override
    public void seekTo(int ms) {
    	if (!isAdPlaying){
    		mediaPlayer.seekTo(ms);
    		reportVodPlay("drag");
    	}
    }

    @Override
    public boolean isAdplaying() {
        return isAdPlaying;
    }

    /**
     * While an ad plays, the value is adMgr.mAdDuration minus the elapsed whole seconds, so 30 and
     * 12500 ms give 18. While the player is not playing, the last value is returned. With no ad
     * the value is reset to 0.
     */
    @Override
    public int adRemainTime() {
        if (!isAdPlaying) {
            adRemainSeconds = 0;
        } else if (mediaPlayer.isPlaying()) {
            int ms = mediaPlayer.getCurrentPosition();
            adRemainSeconds = adMgr.mAdDuration - ms / 1000;
        }
        return adRemainSeconds;
    }

    @Override
    public boolean adInfoSetPara(String kvpara, String value) {
        return adMgr.adInfoSetPara(kvpara, value);
    }

    @Override
    public void setMediaPlayerListener(CallBack.MediaPlayerListener listener) {
        this.mediaPlayerListener = listener;
    }
    
    /**
     * Every missing key is logged, not just the first, and invalid JSON gives false. A videoType_
     * other than 0 or 1 accepts any JSON object. reportInfo is replaced even when the result is
     * false, and reportInfoValid is set on every path.
     */
    private boolean parseReportInfo(int videoType_, String reportInfoJson) {
    	boolean result = true;
		try {
            reportInfo = new JSONObject(reportInfoJson);
            if(videoType_ == 0){
            	for(int i=0; i < vodParamNames.length; i++){
		  		    if(reportInfo.has(vodParamNames[i]) == false){
		    		    Log.i(TAG, "[seReportInfo no:" + vodParamNames[i]);
		    		    result = false;
		  		    }
            	}
            }else if(videoType_ == 1){
            	for(int i=0; i < liveParamNames.length; i++){
		  		    if(reportInfo.has(liveParamNames[i]) == false){
		    		    Log.i(TAG, "[seReportInfo no:" + liveParamNames[i]);
		    		    result = false;
		  		    }
            	}
            }
            } catch (JSONException e) {
            e.printStackTrace();
            result = false;
		}
		reportInfoValid = result;
		return result;
    }
   
    /**
     * Invalid parameter JSON is reported to resultListener as -1, 0 on the caller's thread before
     * anything is queued. For the two play paths it sets videoType and videoId; a missing video_id
     * keeps the previous videoId.
     */
    @Override
    public void TvosApi(String parameterJson, String apiName, String pageName, CallBack.ResultListener resultListener){
        JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(parameterJson);
		} catch (JSONException e) {
			e.printStackTrace();			
			resultListener.onError(-1, 0);
			return;
		}
        
        if (apiName.equals(vodPlayUrlPath)){
        	videoType = 0;
			try {
				videoId = jsonObject.getString("video_id");
			} catch (JSONException e) {
				e.printStackTrace();			
			}
        } else if (apiName.equals(livePlayUrlPath)){
        	videoType = 1;
			try {
				videoId = jsonObject.getString("video_id");
			} catch (JSONException e) {
				e.printStackTrace();			
			}
        }
        // Only vod parameters are kept, for the svrip re-request in play and preparePlayer.
        if (apiName.equals(vodPlayUrlPath))
        	apiParams = jsonObject;
        
        String httpUrl = EpgApi.buildUrl(jsonObject, apiName);
        httpUrl = EncryptLogic.encode(httpUrl, apiName);
        
        // playData is cleared and a new session id is made before pplay, so that report carries
        // the new suuid and empty play fields.
        if(apiName.equals(vodPlayUrlPath) || apiName.equals(livePlayUrlPath)){
        	playData = null;
        	sessionUuid = UUID.randomUUID().toString().toUpperCase(Locale.getDefault());
            reportVodPlay("pplay");
        }
		
		playUrl = httpUrl;
		this.pageName = pageName;
		// A vod play request fetches ad info first. Mgtv$TvosAdGetCallable goes on to the play-url
		// request only when that fetch fails.
		if (apiName.equals(vodPlayUrlPath)){
			Mgtv$TvosAdGetCallable apiCallable = new Mgtv$TvosAdGetCallable(this, httpUrl, apiName, pageName, resultListener, false);
	        ThreadPool.mExecutorService.execute(apiCallable);
		}	else {
			Mgtv$TvosApiCallable apiCallable = new Mgtv$TvosApiCallable(this, httpUrl, apiName, pageName, resultListener, false);
	        ThreadPool.mExecutorService.execute(apiCallable);
		}
    }
    
    /**
     * Prepares the player with the given url, going through the local proxy for non-ad playback.
     */
    final void preparePlayer(String url) {
        // Called by Mgtv$TvosApiCallable once a play url is ready. It relies on the surfaceView
        // set by play and leaves playerState unchanged. The proxy and svrip fallback work as in
        // play, so when the proxy gives no url a further request can lead back here.
        mediaPlayer.reset();
        mediaPlayer.setDisplay(surfaceView.getHolder());
        try{
            if(isAdPlaying == false){
                if(httpGetProxy != null){
                    httpGetProxy.stopProxy();
                }
                httpGetProxy.setProxyUrl(url, videoType);
                bindProxyErrorListener();
                url = httpGetProxy.getLocalURL();
                if(url == null){
                    final String any = "ottvideoaliyun";
                    if(videoUrl.contains(any)){
                        String str = playData.svrip;
                        str = URLEncoder.encode(str, "UTF-8");
                        apiParams.put("svrip", str);
                        String httpUrl = EpgApi.buildUrl(apiParams, vodPlayUrlPath);
                        httpUrl = EncryptLogic.encode(httpUrl, vodPlayUrlPath);
                        Mgtv$TvosApiCallable apiCallable = new Mgtv$TvosApiCallable(this, httpUrl, vodPlayUrlPath, pageName, null, true);
                        ThreadPool.mExecutorService.execute(apiCallable);
                    }
                    return;
                }
            }
            mediaPlayer.setDataSource(url);
            if(isAdPlaying == false) {
                reportVideoQuality("gflow");
            }
        }catch (Exception e){
            Log.e(TAG, e.toString());
            if(isAdPlaying){
                reportAdError("aderror", 1, 201);
            }else{
                String emsg = "ct=" + currentPosition + ",uri=" + videoUrl + ",file=" + Util._FILE_() + ",line=" +
                        Util._LINE_() + ",emsg=" + "setDataSource Exception" + e.toString();
                errorReportMsg(VIDEO_UNKNOW_ERR, emsg, null);
            }
        }
        try{
            mediaPlayer.prepareAsync();
            if(isAdPlaying == true){
                startHeartbeat();
            }
        }catch (Exception e){
            Log.e(TAG, e.toString());
            if(isAdPlaying){
                reportAdError("aderror", 1, 201);
            }else{
                String emsg = "ct=" + currentPosition + ",uri=" + videoUrl + ",file=" + Util._FILE_() + ",line=" +
                        Util._LINE_() + ",emsg=" + "jsonO Exception" + e.toString();
                errorReportMsg(VIDEO_UNKNOW_ERR, emsg, null);
            }
        }
    }
    
    /**
     * Ends the current ad and plays the next one, or requests the video url when no ad is left.
     */
    final void playNextAd() {
        // Called from the ad completion and error callbacks and from the heartbeat. The player is
        // reset and the current ad is closed before adMgr is asked for the next url.
        mediaPlayer.reset();
        adMgr.adStatusReport("end");
        adMgr.adPlayEnd();
        String adUrl = adMgr.adGetUrl();
        // The next ad reuses the callbacks registered in play, so onPrepared starts it in
        // full-screen mode.
        if(adUrl != null){
            adMgr.adStatusReport("impression");
            try{
                mediaPlayer.setDataSource(adUrl);
                if(isAdPlaying == false){
                    reportVideoQuality("gflow");
                }
            }catch (Exception e){
                Log.e(TAG, e.toString());
                if(isAdPlaying){
                    reportAdError("aderror", 1, 201);
                }
            }
            try{
                mediaPlayer.prepareAsync();
                if(isAdPlaying){
                    startHeartbeat();
                }
            }catch (Exception e){
                e.printStackTrace();
                if(isAdPlaying){
                    reportAdError("aderror", 1, 201);
                }
            }
        }else{
            // Status 1 is reported when ads were in progress but none reached status 2, the status
            // that sets adStarted.
            if(isAdPlaying && !adStarted){
                reportAdStatus("adplay", "1");
            }
            // isAdPlaying is cleared before queueing, so the callable takes its non-ad branch.
            // Having no listener, it hands playData.url to preparePlayer.
            isAdPlaying = false;
            reportVideoQuality("qplay");
            Mgtv$TvosApiCallable apiCallable = new Mgtv$TvosApiCallable(this, playUrl, vodPlayUrlPath, pageName, null, false);
            ThreadPool.mExecutorService.execute(apiCallable);
        }
    }
    
    /**
     * The field is cleared so that the next start creates a new sampler. The closing sample report
     * runs on the pool, not on the calling thread.
     */
    final void stopScheduler() {
    	if (scheduler != null){
    		scheduler.shutdown();
            scheduler = null;
    		ThreadPool.mExecutorService.execute(new Runnable() {
    		    public void run() {
    		    	reportVodPlay("sample");
    		    }});
    	}    	
    }
      
    /**
     * The flag keeps play, preparePlayer, playNextAd and start from running more than one
     * heartbeat thread.
     */
    final void startHeartbeat() {
        if (!heartbeatRunning) {
            heartbeatRunning = true;
            heartbeatThread = new Thread(new HeartBeat());
            heartbeatThread.start();
        }
    }

    /**
     * Clearing the flag ends the loop, and the interrupt cuts the 5 s sleep short.
     */
    final void stopHeartbeat() {
        if (heartbeatRunning) {
            heartbeatRunning = false;
            heartbeatThread.interrupt();
            heartbeatThread = null;
        }
    }
    
    /**
     * Every 5 s while an ad plays, it sends the remaining seconds to mediaPlayerListener.onAdTime.
     * At exactly 1 s left it ends the ad itself. Samples are 5 s apart, so that value can be
     * passed over, and then onCompletion ends the ad.
     */
    class HeartBeat implements Runnable {
        @Override
        public void run() {
            while (heartbeatRunning) {
            	if (isAdPlaying == true){
                    int sec = adRemainTime();
                    if(sec == 1) {
                        reportAdStatus("adplay", "3");
                        // stopHeartbeat clears the flag before playNextAd runs, so a heartbeat
                        // started for the next ad is a new thread, while this one returns.
                        stopHeartbeat();
                        playNextAd();
                        return;
                    } else {
                        adRemainTime();
                    }
                    mediaPlayerListener.onAdTime(sec);
                }
                try {
                    Thread.sleep(5 * 1000);
                } catch (InterruptedException e) {
                    // interrupted by stopHeartbeat, the loop condition ends the thread
                }
            }
        }
    }
    
    /**
     * Gives the proxy a ProxyErrorListener for this Mgtv; play and preparePlayer call it right
     * after setProxyUrl.
     */
    final void bindProxyErrorListener(){
    	if(httpGetProxy != null){
    		httpGetProxy.setOnErrListener(new ProxyErrorListener(this));
    	}
    }
    
    /**
     * 视频质量上报
     * @param act 上报的行为
     */
    final void reportVideoQuality(String act){
    	JSONObject jsonObject = new JSONObject();
	    Log.i(TAG, "[videoQualityReportMsg act:" + act);		
		try {
		    String service = "p2pver=none;isp2p=0;apeers=0";
		    jsonObject.put("suuid", sessionUuid);
            jsonObject.put("vid", videoId);
            if(act.equals("qplay") == true){
                jsonObject.put("purl", "");
                jsonObject.put("idx", "");
                jsonObject.put("streamid", "");
            }else{
                jsonObject.put("purl", videoUrl);
                jsonObject.put("idx", Integer.toString(playIndex));
            }
            if(act.equals("buffer") == true){
                jsonObject.put("bftype", Integer.toString(0));
            }
            jsonObject.put("ext1", service);
            int index = 0;
            if(videoType == 1){
            	index = 1;
            }
            
            for(int i = 0; i < reportParamNames[index].length; i++){
            	String str = reportParamNames[index][i];
	    	    Log.e(TAG, str + " #####");
				if(reportInfoValid && reportInfo.has(str)){
					jsonObject.put(str, reportInfo.getString(str));
				} else {
		    	    Log.e(TAG, str + " not found");					
				}
            }
            
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String pageName = "";
		try {
			pageName = jsonObject.getString("pagename");
			jsonObject.remove("pagename");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String module="3.1.6";
		if(videoType == 1){
			module="3.1.6.1";
		}
		
		String report = parameters.getJsonPara(module, act, Util.getNetworkType(mContext), "0", Util.mVersion, license, pageName, jsonObject.toString());
	    reporter.reportMessage(module, act, report);
    }
    
	
    /**
     * 点播视频播放上报
     * @param act 上报的行为
     */
    final void reportVodPlay(String act){
    	// All reportInfo keys are copied after the fixed fields, so same-named keys win. For live
    	// this includes the streamid and ext2 that handleApiResult stored. play also appends
    	// memory info to ext1, and ct is read from the player in seconds, not from the sampled
    	// position.
    	JSONObject jsonObject = new JSONObject();
	    Log.i(TAG, "[vodPlayReportMsg act:" + act);		
		try {
	    	jsonObject.put("suuid", sessionUuid);
			jsonObject.put("vid", videoId);
			// The play data does not exist yet at "pplay". Other acts read playData, and these
			// fields are sent empty while it is null.
			if(act.equals("pplay") == true || playData == null){
		    	jsonObject.put("purl", "");
				jsonObject.put("pay", "");
				jsonObject.put("def", "");
				jsonObject.put("idx", "");
				jsonObject.put("ct", "");
				jsonObject.put("ext2", "");
				jsonObject.put("streamid", "");
			}else{
		    	jsonObject.put("purl", videoUrl);
				if(playData.isfree == true){
					jsonObject.put("pay", "0");
				}else{
					jsonObject.put("pay", "1");
				}
				jsonObject.put("def", playData.quality);
				jsonObject.put("idx", Integer.toString(playIndex));
				jsonObject.put("ct", Integer.toString(mediaPlayer.getCurrentPosition() / 1000));
			}
			StringBuilder stringBuilder = new StringBuilder();
		    stringBuilder.append("p2pver=none;isp2p=0;apeers=0");
		    if(act.equals("play") == true)
		        stringBuilder.append(";" + Util.getSysMeminfo(mContext));
			jsonObject.put("ext1", stringBuilder.toString());
            if(reportInfoValid){
				Iterator<String> it = reportInfo.keys();
				while(it.hasNext()){
					String key = it.next();
					jsonObject.put(key, reportInfo.getString(key));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String pageName = "";
		try {
			pageName = jsonObject.getString("pagename");
			jsonObject.remove("pagename");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String module="3.1.1";
		if(videoType == 1){
			module="3.1.1.1";
		}
		
		String report = parameters.getJsonPara(module, act, Util.getNetworkType(mContext), "0", Util.mVersion, license, pageName, jsonObject.toString());
	    reporter.reportMessage(module, act, report);
    }
    
    /**
     * 错误数据上报
     * @param errCode 错误代码
     * @param errMsg 错误描述
     * @param jsonObject 要上传的参数
     */
    public boolean errorReportMsg(String errCode, String errMsg, JSONObject jsonObject){
    	// The given object is filled in place, or a new one is used when it is null. With
    	// reportInfoValid, reportInfo keys overwrite same-named keys, so a caller's pagename is
    	// replaced by the one in reportInfo before it moves to its own argument. Returns what
    	// reporter.reportMessage returns.
    	JSONObject parameters_error = new JSONObject();
        Log.i(TAG, "[errorReportMsg act:" + "error");	
        jsonObject = (jsonObject != null ? jsonObject : parameters_error);
  
		try {
			jsonObject.put("errorCode", errCode);
			jsonObject.put("errorMess", errMsg);
            if(reportInfoValid){
				Iterator<String> it = reportInfo.keys();
				while(it.hasNext()){
					String key = it.next();
					jsonObject.put(key, reportInfo.getString(key));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
        Log.i(TAG, "[errorReportMsg jsonObject:" + jsonObject.toString());

		String pageName = "";
		try {
			pageName = jsonObject.getString("pagename");
			jsonObject.remove("pagename");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String report = parameters.getJsonPara("3.1.3", "error", Util.getNetworkType(mContext), "0", Util.mVersion, license, pageName, jsonObject.toString());
	    return reporter.reportMessage("3.1.3", "error", report);
    }
    
    /**
     * 广告状态上报
     * @param module 上传的行为
     * @param act 广告状态
     */
    final void reportAdStatus(String module, String act){
    	// Status 2 also sets adStarted, which playNextAd checks. pagename comes from reportInfo
    	// only while it is valid; otherwise it is empty.
    	JSONObject jsonObject = new JSONObject();
    	if(act.equals("2") == true){
    		adStarted = true;
    	}
		try {
		    jsonObject.put("ad_status", act);
		    jsonObject.put("vid", videoId);
		    jsonObject.put("ad_num", adMgr.mVrAdNum);
		    jsonObject.put("ad_pre_num", adMgr.mVrAdNum);
		    jsonObject.put("ad_index", adMgr.mAdIndex);
		    jsonObject.put("ad_index", adMgr.mAdIndex);
		    jsonObject.put("ad_total_time", adMgr.mAdDuration);
		    jsonObject.put("ad_start", adMgr.mPlayStartTime);
		    jsonObject.put("ad_end", Util.getTime());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String pageName = "";
		if(reportInfoValid == true){
			try {
				pageName = reportInfo.getString("pagename");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		String report = parameters.getJsonPara("3.1.10", module, Util.getNetworkType(mContext), "0", Util.mVersion, license, pageName, jsonObject.toString());
        reporter.reportMessage("3.1.10", module, report);
	}
    
    /**
     * 广告错误上报
     * @param module 上传的行为
     */
    final void reportAdError(String module, int errCode, int ad_ctype){
    	// url, aid and cid are read from adMgr at report time. respose and errorMessage are added
    	// only when adMgr has them, and rd is a random int from 0 up to, but not including,
    	// Integer.MAX_VALUE.
    	JSONObject jsonObject = new JSONObject();
    	try {
			jsonObject.put("err", Integer.toString(201));
			jsonObject.put("vid", videoId);
			jsonObject.put("at", "1");
			jsonObject.put("url", adMgr.adGetUrl());
			jsonObject.put("perr", "video play fail");
			if(adMgr.mRespose != null){
			    jsonObject.put("respose", adMgr.mRespose); 
			}
			if(adMgr.mAdErrMsg != null){
			    jsonObject.put("errorMessage", adMgr.mAdErrMsg); 
			}
			jsonObject.put("errorDesc", "");
			jsonObject.put("type", "video");
			AdMgr.adData adDataObj = adMgr.adGetAdData();
            jsonObject.put("aid", Integer.toString(adDataObj.aid));
            jsonObject.put("cid", Integer.toString(adDataObj.cid));
            Random random = new Random();
            jsonObject.put("rd", random.nextInt(Integer.MAX_VALUE));
		} catch (JSONException e) {
			e.printStackTrace();
		}

    	String pageName = "";
    	if(reportInfoValid == true){
        	try {
    			pageName = reportInfo.getString("pagename");
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}
    	}
    	String report = parameters.getJsonPara("3.1.10", module, Util.getNetworkType(mContext), "0", Util.mVersion, license, pageName, jsonObject.toString());
        reporter.reportMessage("3.1.10", module, report);
    }
    
    /**
     * CDN 三层上报（类型 1），播放地址请求结果
     */
    final void reportCdnRequest(String videoUrl, String host, String error, String label, String isFinal){
    	// With a null host, the host is parsed from the url. l is the url-encoded rest of the url
    	// after the first occurrence of host, so a url ending in the host then /v/a.m3u8 gives
    	// %2Fv%2Fa.m3u8. The report is sent as type 1 with s 1, a 0 and videoType as t.
    	JSONObject jsonObject = CdnThreeLayerReport.newPara();
		try {
			if(host == null)
			    host = URI.create(videoUrl).getHost();
	    	jsonObject.put("f", label);
	    	jsonObject.put("z", isFinal);
	    	jsonObject.put("s", "1");
			jsonObject.put("h", host);
	        int tmpIndex = videoUrl.indexOf(host);
        	String partUrl = videoUrl.substring(tmpIndex);
			try {
                partUrl = URLEncoder.encode(videoUrl.substring(tmpIndex + host.length()), "UTF-8");
            } catch (UnsupportedEncodingException e) {
				e.printStackTrace();
            }
			jsonObject.put("l", partUrl);
			jsonObject.put("a", "0");
			jsonObject.put("si", "");
			jsonObject.put("t", Integer.toString(videoType));
			jsonObject.put("e", error);
			cdnReport.report(jsonObject, 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * CDN 三层上报（类型 2）
     */
    final void reportCdnError(String videoUrl,String host, String code, String label, String error, String extra){
    	// Builds h and l the same way as reportCdnRequest, puts the code in r, adds o and e only
    	// when they are given, and sends the report as type 2.
    	JSONObject jsonObject = CdnThreeLayerReport.newPara();
		try {
			if(host == null)
			    host = URI.create(videoUrl).getHost();
	    	jsonObject.put("f", label);
			jsonObject.put("r", code);
			jsonObject.put("h", host);
	        int tmpIndex = videoUrl.indexOf(host);
        	String partUrl = videoUrl.substring(tmpIndex);
			try {
                partUrl = URLEncoder.encode(videoUrl.substring(tmpIndex + host.length()), "UTF-8");
            } catch (UnsupportedEncodingException e) {
				e.printStackTrace();
            }
			jsonObject.put("l", partUrl);
			jsonObject.put("t", Integer.toString(videoType));
			if(extra != null) {
				jsonObject.put("o", extra);
			}
			if(error != null) {
				jsonObject.put("e", error);
			}
			cdnReport.report(jsonObject, 2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Mgtv$TvosApiCallable passes on the return value. It is success after storing the encrypt
     * secret, urlReady after parsing a play url, and null when either parse fails. For every other
     * api, including startAuth even when license cannot be read, the payload comes back unchanged.
     */
    final String handleApiResult(String str, String apiName) {
    	if (apiName.equals("epg/encryptTalk")){
    		try {
				EncryptLogic.addEncryptData(SecretParser.ParseJson(str));
				return "success";
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
    	} else if (apiName.equals(vodPlayUrlPath) || apiName.equals(livePlayUrlPath)){
			try {
				String playUrl;
				playData = AuthParser.Parse(new String(str));
				playUrl = playData.url;
				// videoUrl is the url that play, the reports and the proxy fallback use.
				videoUrl = playUrl;
				if(videoType == 1){
		            // For live, the stream and activity ids are added to reportInfo, so the
		            // reports that copy reportInfo later carry them.
		            reportInfo.put("streamid", playData.content_id);
		            reportInfo.put("ext2", playData.activity_id);
				}
				Log.i(TAG, "data:" + str);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
			return "urlReady";
    	} else if (apiName.equals("epg/startAuth")){
			try {
				// license is sent with every report built by parameters.getJsonPara.
				license = new JSONObject(str).getString("license");
			} catch (JSONException e) {
				e.printStackTrace();
			}
    	}
    	return str;
    }
    
}
