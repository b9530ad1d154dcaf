/*
 * Wraps an Android MediaPlayer so that ad clips from the ad manager play before the main stream,
 * and reports authorization and playback events to one PlayerListener. authPlay queues a
 * background task for a stream URL path, and requestAuth and parseResponse turn a response into
 * play data. play then takes the next ad URL or else the parsed stream URL, sends non-live main
 * content through the local HTTP proxy, and prepares asynchronously. onAdComplete chains further
 * ads and, after the last one, queues another URL task. isM3u8 and streamType, set in authPlay,
 * must be in place before parsing or playing, and the state field gates start, stop and reset.
 */
package com.cyvenor.tvos;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;

import com.cyvenor.epg.ApplyPlayDataM3U8;
import com.cyvenor.epg.AuthParserM3U8;
import com.cyvenor.epg.EpgRequestResult;
import com.cyvenor.parse.ApplyPlayData;
import com.cyvenor.parse.AuthParser;
import com.cyvenor.proxy.HttpGetProxy;
import com.cyvenor.util.HttpResult;
import com.cyvenor.util.HttpUtil;
import com.cyvenor.util.ThreadPool;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class MgPlayer {
	
	/* 以负数来标致 Player 模块错误,  直接或者间接转发 epg,aaa模块的错误 */
	public static final int PLAYER_ERROR_NETWORK_FAIL = -1;
	public static final int PLAYER_ERROR_JSON_EXCEPTION = -2;
	public static final int PLAYER_ERROR_INVALID_PARA = -3;	
	
	/**
	 * Has the same events as the media player callbacks plus onAuth, which gets 0 with "success"
	 * or an error code with a message from requestAuth and startAuth.
	 */
	public interface PlayerListener 
	{
	    void onAuth(int auth, String error);
	          
	    void onPrepared(boolean ProxyStatus); 
	       
	    void onCompletion();
	       
	    void onBufferingUpdate(int percent);
	     
	    void onSeekComplete(); 
	          
	    void onVideoSizeChanged(int width, int height);
	    
	    boolean onInfo(int what, int extra);
	    
	    boolean onError(int what,int extra); 
	}
	
	/**
	 * Checks the authorization outcome in a fixed order: malformed str, network failure, a JSON
	 * error text, a nonzero errno, then a parse of the data. The first failure is reported through
	 * onAuth and returned. On success with no ad playing it reports onAuth(0); if an ad was
	 * flagged, it instead clears the flag and loads the main stream straight into the player.
	 */
	final int requestAuth(String str, String uuid) {
		EpgRequestResult epgRequestResult = null;
		int errCode;
		JSONObject ppJson;
		try {
			ppJson = new JSONObject(str);
		} catch (JSONException e) {
			listener.onAuth(PLAYER_ERROR_INVALID_PARA, e.toString());
			return PLAYER_ERROR_INVALID_PARA;
		}

		int retryAccount = 0; 
		boolean neterr = true; 
		do {
			if(epgRequestResult.httpCode >= 200) //HTTP ok
			{
				neterr = false; 
				break;
			}
			retryAccount++; 
		} while(retryAccount < 3);
		
		if(neterr) { //网络错误		 
			if(listener != null)
				listener.onAuth(PLAYER_ERROR_NETWORK_FAIL, "network err");
			errCode = PLAYER_ERROR_NETWORK_FAIL; 
			return errCode;
		}
		
		if(!epgRequestResult.jsonException.isEmpty())
		{
			if(listener != null)
				listener.onAuth(PLAYER_ERROR_JSON_EXCEPTION, epgRequestResult.jsonException);
			errCode = PLAYER_ERROR_JSON_EXCEPTION;
			return errCode; 
		}
		
		if(epgRequestResult.errno != 0)
		{
			if(listener != null)
				listener.onAuth(epgRequestResult.errno, epgRequestResult.jsonException);
			errCode= epgRequestResult.errno;
			return errCode; 
		}
		
        // parseResponse stores the result in playData or playDataM3U8 according to isM3u8, and the
        // ad branch below reads that field back.
        int httpCode = parseResponse(epgRequestResult.data);
        if(httpCode == -1) { //json 解析异常
        	if(listener != null)
        		listener.onAuth(PLAYER_ERROR_JSON_EXCEPTION,"JSONException");
			errCode=PLAYER_ERROR_JSON_EXCEPTION;
			return errCode; 
        }

		if(listener != null && httpCode == 0)
		{
			if(!isAdPlaying){
				listener.onAuth(httpCode, "success");
			}else{
				 // The flag is cleared first so the proxy test below passes for non-live streams,
				 // and main content then plays from the proxy's local URL.
				 isAdPlaying = false;
                 mediaPlayer.reset();
                 mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
 
                 String url = null;
                 if (isM3u8) {
                	 // For M3U8 the first playlist entry is fetched and its "info" field becomes
                	 // the URL; this is null if that request or parse fails.
                	 url = fetchInfoUrl(playDataM3U8.playList.get(0).url);
                 }
                 else {
                         url = playData.url;
                 }
         
                 if (!isAdPlaying && streamType != 1 && proxy != null) {
                         proxy.stopProxy();
                         proxy.setProxyUrl(url, streamType);
                         bindProxyErrorListener();
                         url = proxy.getLocalURL();
                 }

                 try {
                         mediaPlayer.setDataSource(url);
                 } catch (IllegalArgumentException e1) {
                         e1.printStackTrace();
                 } catch (SecurityException e1) {
                         e1.printStackTrace();
                 } catch (IllegalStateException e1) {
                         e1.printStackTrace();
                 } catch (IOException e1) {
                         e1.printStackTrace();
                 }

                 try {
                	 mediaPlayer.prepareAsync();
                 } catch (Exception e) {
                         Log.e("MgPlayer", e.toString());
                         listener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, PLAYER_ERROR_INVALID_PARA);
                 }
			}
		}
		
		errCode=0;
		return errCode;
	}
	
	// 非直播时先获取广告信息, 获取成功则直接回调鉴权成功, 否则请求播放鉴权
	static int startAuth(MgPlayer player, String vid, String playId)
	{
		// vid and playId are kept for the URL task that onAdComplete queues later; the method
		// always returns 0, and results arrive only through onAuth.
		player.vid = vid;
		player.playId = playId;
		if(player.streamType != 1)
		{
			String adInfoUrl = player.adManager.adInfoUrl();
			// A return of 100000 from the ad info request skips requestAuth and reports success at
			// once.
			if(player.adManager.adInforGet(adInfoUrl, null) == 100000)
			{
				if(player.listener != null)
					player.listener.onAuth(0, "success");
				return 0;
			}
		}
		player.requestAuth(vid, playId);
		return 0;
	}
	
	static void markPaused(MgPlayer player, int value)
	{
		// Sets the paused/stopped state without calling the media player, unlike pause.
		player.state = 4;
	}
	
	static void markEnded(MgPlayer player, boolean value)
	{
		player.ended = true;
	}
	
	// 广告播放结束: 有下一条广告则继续播放, 否则请求正片播放地址
	static void onAdComplete(MgPlayer player)
	{
		// Reset returns the player to idle so a new data source can be set; the end of the
		// finished ad is reported before the next URL is requested.
		player.mediaPlayer.reset();
		player.adManager.adStatusReport("end");
		player.adManager.adPlayEnd();
		String url = player.adManager.adGetUrl();
		if(url != null)
		{
			// Resetting to -1 drops the previous ad's countdown cap, so adRemainTime starts again
			// from the new ad's duration.
			player.lastAdRemainTime = -1;
			player.adManager.adStatusReport("impression");
			try {
				player.mediaPlayer.setDataSource(url);
			} catch (Exception e) {
				Log.e("MgPlayer", e.toString());
			}
			try {
				player.mediaPlayer.prepareAsync();
			} catch (Exception e) {
				Log.e("MgPlayer", e.toString());
			}
		}
		else if(ThreadPool.mExecutorService != null)
		{
			PlayUrlTask playUrl = new PlayUrlTask(player, "api", player.vid, player.playId);
			ThreadPool.mExecutorService.execute(playUrl);
		}
	}
	
	/**
	 * Called after each setProxyUrl so that proxy errors are routed to this player.
	 */
	private void bindProxyErrorListener()
	{
		if (null != proxy) 
			proxy.setOnErrListener(new ProxyErrorListener(this));
	}
	
	/**
	 * Returns 0 after storing the parsed data, or -1 on JSONException; the parser is chosen by
	 * isM3u8, so authPlay must already have set it for this response.
	 */
	private int parseResponse(String data) {
		int httpCode=0;
        try {
                if(isM3u8) {
                        playDataM3U8 = AuthParserM3U8.Parse(data);
                }
                else {
                        playData = AuthParser.Parse(new String(data));
                }
        } catch (JSONException e1) {
                e1.printStackTrace();
                return -1;
        } 
        return httpCode;
	}

	/**
	 * Makes a blocking HTTP GET on the caller's thread. Only a 200 whose JSON body holds a string
	 * "info" yields a URL; any other outcome returns null.
	 */
	private static String fetchInfoUrl(String url) {
		String infoUrl = null;
        HttpResult hr = HttpUtil.javaHttpGet(url, null);
        if (hr.httpCode == 200) {
            JSONObject playUrl;
            try {
                playUrl = new JSONObject(hr.resultData);
                infoUrl =  playUrl.getString("info");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return infoUrl;
	}

	//for ad manager
	public 	boolean adProductionInfo(String str)
	{
		// Sets the ad parameter "p" and returns the ad manager's result.
		return adManager.adInfoSetPara("p", str);
	}
	
	/**
	 * Gives the seconds left in the current ad: the duration minus whole elapsed seconds while
	 * playing, the last value otherwise, and 0 when no ad plays. The cap stops the count from
	 * rising: with mAdDuration 15 and a position of 4200 ms it computes 11, but if 10 was returned
	 * before, it returns 10.
	 */
	public int adRemainTime()
	{
		int time;
		if (!isAdPlaying) {
                time = 0;
		}
		else if(mediaPlayer.isPlaying())
		{
		     int timeMs = mediaPlayer.getCurrentPosition();
		     time = adManager.mAdDuration - timeMs / 1000;
		     if(lastAdRemainTime != -1 && time > lastAdRemainTime) {
                 time = lastAdRemainTime;
		     }
		     Log.i("MgPlayer","remainTime=" + time + " mAdDuration=" + adManager.mAdDuration + " currentPosition=" + timeMs + " mLastAdRemainTime=" + lastAdRemainTime);
		}
		else
		{
		    // Before the first reading for an ad this is -1, because play and onAdComplete reset
		    // it.
		    time = lastAdRemainTime;
		    Log.i("MgPlayer","remainTime=" + time + " mLastAdRemainTime = " + lastAdRemainTime);
		}
		lastAdRemainTime = time;
		return time;
	}

	/**
	 * Records streamType and isM3u8, which parseResponse and play read later, then picks one of
	 * four service paths: for live (type 1) by the M3U8 flag, otherwise free or VOD by freeType.
	 * The request runs on the shared executor; if that is null, nothing is sent and no callback
	 * fires.
	 */
	public void authPlay(String str, int mType, boolean freeType, boolean m3u8) {
        String type;
        streamType = mType;
        isM3u8 = m3u8;
        if (mType == 1) {
                if (m3u8)
                        type = livePlayUrlM3u8Path;
                else
                        type = livePlayUrlPath;
        }
        else {
                if (freeType)
                        type = freePlayUrlPath;
                else
                        type = vodPlayUrlPath;
        }

        if(ThreadPool.mExecutorService != null) {
	        PlayUrlTask playUrl = new PlayUrlTask(this,"authPlay",str,type);
	        ThreadPool.mExecutorService.execute(playUrl);
        }
	}

	public  int getCurrentPosition() {
        int time = mediaPlayer.getCurrentPosition();
		return time;
	}
	
	public int getDuration() {
        int time  = mediaPlayer.getDuration();
		return time;
	}
	
	public boolean isAdplaying() {
        return isAdPlaying;
	}
	
	public 	boolean isPlaying()
	{
        return mediaPlayer.isPlaying();
	}
	
	public 	void pause()
	{
		// Ads can't be paused; the call is ignored while isAdPlaying is true, and seekTo follows
		// the same rule.
		if(!isAdPlaying){
			mediaPlayer.pause();
			state = 4;	
		}
	}
	
	/**
	 * Registers every callback wrapper, resets the player and chooses the source: the ad manager's
	 * next URL if there is one, which marks an ad as playing, or else the main stream from the
	 * parsed play data. It must follow a successful parse, since playData or playDataM3U8 is read.
	 */
	public 	void play(int playmode)
	{
            playMode = playmode;
            surfaceView.setVisibility(View.VISIBLE);
            mediaPlayer.setOnPreparedListener(new PreparedListener(this));  
            mediaPlayer.setOnCompletionListener(new CompletionListener(this));  

            mediaPlayer.setOnBufferingUpdateListener(new BufferingUpdateListener(this));  
            mediaPlayer.setOnErrorListener(new ErrorListener(this));  
            mediaPlayer.setOnInfoListener(new InfoListener(this));  
            mediaPlayer.setOnVideoSizeChangedListener(new VideoSizeChangedListener(this));
            mediaPlayer.setOnSeekCompleteListener(new SeekCompleteListener(this));
            mediaPlayer.reset();
            lastAdRemainTime = -1;
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            
            String url = adManager.adGetUrl();
            if(url!= null)
            {
                isAdPlaying = true;
                adManager.adStatusReport("impression");
            }
            else if(url == null)
            {
                if (isM3u8) {
                        url = fetchInfoUrl(playDataM3U8.playList.get(0).url);
                }
                else {
                        url = playData.url;
                }

                isAdPlaying = false;
           }

            // Only main content of non-live streams (streamType not 1) is proxied; the proxy is
            // stopped, pointed at the new URL, and its local URL is handed to the player.
            if (!isAdPlaying && streamType != 1 && proxy != null) {
                    proxy.stopProxy();
                    proxy.setProxyUrl(url, streamType);
                    bindProxyErrorListener();
                    url = proxy.getLocalURL();
            }

            // Data source errors are printed. prepareAsync still runs, a failure there is passed
            // to onError, and state becomes 2 only if it did not throw.
            try {
                    mediaPlayer.setDataSource(url);
            } catch (IllegalArgumentException e1) {
                    e1.printStackTrace();
            } catch (SecurityException e1) {
                    e1.printStackTrace();
            } catch (IllegalStateException e1) {
                    e1.printStackTrace();
            } catch (IOException e1) {
                    e1.printStackTrace();
            }

            try {
                mediaPlayer.prepareAsync();
                state = 2;
            } catch (Exception e) {
                    Log.e("MgPlayer", e.toString());
                    if(listener != null)
                            listener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, PLAYER_ERROR_INVALID_PARA);
            }

	}
	
	public 	void playerReset()
	{
		// Skipped when already idle; otherwise it also clears the ended and ad flags so the next
		// play starts fresh.
		if(state != 1){
			mediaPlayer.reset();
			state = 1;
			ended = false;
			isAdPlaying = false;
		}
	}
	
	/**
	 * Releases the media player before the proxy; the media player can't be used after this.
	 */
	public 	void  release()
	{
		mediaPlayer.release();
		proxy.stopProxy();
		proxy.release();
	}
	
	public 	void  seekTo(int time)
	{
		if(!isAdPlaying){
			mediaPlayer.seekTo(time);
		}
	}
	
	/**
	 * Live videos (type 1) skip the ad "v" parameter. Report fields are checked even when setting
	 * that parameter failed, so reportInfo is updated either way, and true comes back only if both
	 * steps pass.
	 */
	public boolean setVideoInfo(int videoType, String videoID, String reportInfo)
	{
		boolean fmtSuc = true;
		if(videoType != 1)
		{
			fmtSuc = adManager.adInfoSetPara("v", videoID);
		}
		
		boolean para = checkReportFields(videoType, reportInfo);
		if(fmtSuc && para)
			return true;
		else
			return false;
	}
	
	public void 	start()
	{		
		// Repeated calls while in state 3 are ignored.
		if(state != 3){			
			mediaPlayer.start();
			state = 3;
			Log.i("MgPlayer", "start mState:"+state);
		} 
	}
	
	public	void stop()
	{
		// Nothing happens when already paused/stopped or idle; a stop also clears the ended and ad
		// flags.
		if(state != 4 && state != 1){			
			mediaPlayer.stop();
			state = 4;
			ended = false;
			isAdPlaying = false;
		}
	}
	
	/**
	 * Parses report into reportInfo and checks the required keys: vodReportFields for type 0,
	 * liveReportFields for type 1, none for other types. Every missing key is logged before false
	 * is returned, and unparsable JSON also gives false.
	 */
	private boolean checkReportFields(int videoType,String report)
	{
		boolean result = true;
		try {
			reportInfo = new JSONObject(report);	
			if(videoType == 0)
			{
				for(int i = 0; i < MgPlayer.vodReportFields.length;i++)
				{
					if(!reportInfo.has(vodReportFields[i]))
					{
						Log.i("MgPlayer", "[seReportInfo no:"+vodReportFields[i]);
						result = false;
					}
				}
			}else if(videoType == 1){
				for(int i = 0; i < MgPlayer.liveReportFields.length;i++)
				{
					if(!reportInfo.has(liveReportFields[i]))
					{
						Log.i("MgPlayer", "[seReportInfo no:"+liveReportFields[i]);
						result = false;
					}
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			result = false;
		}	
		return result;
	}
	/**
	 * Creates the proxy, ad manager and media player; the player callbacks are attached later, in
	 * play.
	 */
	public MgPlayer( SurfaceView mSurfaceView,PlayerListener mListener) {
                proxy = new HttpGetProxy();
                adManager = new EpgAdMgr();
		mediaPlayer = new MediaPlayer();
		surfaceView = mSurfaceView;
                listener = mListener;
	}
		
	private ApplyPlayData playData;
	private ApplyPlayDataM3U8 playDataM3U8;	
           
 
    MediaPlayer mediaPlayer; 
    EpgAdMgr adManager;
    private SurfaceView surfaceView;
    private HttpGetProxy proxy = null;

    String vid = null;
    String playId = null;

    private boolean isM3u8 = false;

    /**
     * 1 means live: it selects the live URL paths, skips the ad lookup in startAuth and turns off
     * the proxy.
     */
    int streamType = 0;      
    /**
     * -1 means no countdown has been recorded yet for the current ad.
     */
    private int lastAdRemainTime = -1;
          
    /**
     * Set in play when an ad URL is chosen; while true, pause and seekTo are ignored and
     * requestAuth loads the main stream instead of reporting onAuth.
     */
    boolean isAdPlaying = false;
    boolean ended = false;
    
    // 1: 空闲, 2: 准备中, 3: 播放, 4: 暂停/停止
    volatile int state = 1; 
    
    int playMode;
    PlayerListener listener;
    private JSONObject reportInfo = null;
    
    /**
     * Service paths handed to PlayUrlTask by authPlay.
     */
    private static String vodPlayUrlPath = "epg/getVodPlayUrl";
    private static String freePlayUrlPath = "aaa/getFreePlayUrl";
    private static String livePlayUrlPath = "epg/turnplay/getLivePlayUrl";
    private static String livePlayUrlM3u8Path = "epg/turnplay/getLivePlayUrlM3u8";
    
    /**
     * Keys that checkReportFields requires in reportInfo, for VOD (type 0) and for live (type 1).
     */
    private static  String[] vodReportFields = new String[] {"pagename" ,"vid" ,"ovid" ,"sovid" ,"plid" ,"oplid" ,"soplid" ,"cid" ,"ref" ,"istry" ,"playsrc"};
    private static  String[] liveReportFields = new String[] {"pagename" ,"ref" ,"istry" ,"playsrc" ,"lcid",
                                                            "sourceid", "ln", "liveid"};
    
}
