/*
 * Hosts voice-command callbacks on top of AppService: onCreate registers three listener fields
 * before the base class starts. Video-search intents are rerouted to TimeSearchActivity while the
 * static isResponseVoiceSearch flag is true; setIsResponseVoiceSearch lets other code turn that
 * off. The TV and generic app callbacks only log what they receive.
 */
package com.sydalix.yuyin;

import android.content.Intent;
import android.net.Uri;

import com.iflytek.xiri.AppService;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.TimeSearchActivity;

import java.util.Date;

public class MyService extends AppService{
	
	private static final String TAG = MyService.class.getSimpleName();
	
	// whether voice search intents are forwarded to the search page
	private static boolean isResponseVoiceSearch = true;
	
	private IVideoIntentListener mVideoIntentListener = new IVideoIntentListener() {

		@Override
		public void onExecute(Intent intent) {
			// The flag is read on each intent, so a change applies from the next search.
			if(isResponseVoiceSearch){
				Logger.d(TAG, "IVideoIntentListener onExecute " + intent.toURI());
				intent.putExtra("voice_search", "全局语音搜索\n" + intent.toURI());
				// Redirects the received intent itself, keeping its action, data and extras.
				intent.setClass(MyService.this, TimeSearchActivity.class);
				// Required because startActivity is called from a Service rather than an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}else{
				// The intent is dropped; only a warning is logged.
				Logger.w(TAG, "该页面不支持语音搜索影片");
			}
			
		}
	};
	private ITVBackListener mTVBackListener = new ITVBackListener() {
		
		@Override
		public void onProgram(String channelName, Date starttime, Date endtime,
				String windowid) {
			Logger.d(TAG, "ITVBackListener onProgram channelName " + channelName);
		}
		
		@Override
		public void onPrevChannel() {
			Logger.d(TAG, "ITVBackListener onPrevChannel ");
		}
		
		@Override
		public void onOpen() {
			Logger.d(TAG, "ITVBackListener onOpen ");
		}
		
		@Override
		public void onNextChannel() {
			Logger.d(TAG, "ITVBackListener onNextChannel ");
		}
		
		@Override
		public void onChangeChannel(String channelName, Date starttime,
				Date endtime, String windowid) {
			Logger.d(TAG, "ITVBackListener onChangeChannel channelName=" + channelName);
		}
	};
	
	private IAppListener mAppListener = new IAppListener() {
		@Override
		public void onExecute(Intent intent) {
			// Decoding turns percent-escapes in the URI into readable text for the log.
			Logger.d(TAG, "onExecute " + Uri.decode(intent.toURI()));
		}
	};
	

	@Override
	protected void onInit()
	{
	}

	@Override
	public void onCreate() {
		// All three listeners are set before super.onCreate runs.
		this.setVideoIntentListener(mVideoIntentListener);
		this.setTVBackListener(mTVBackListener);
		this.setAppListener(mAppListener);
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	public static void setIsResponseVoiceSearch(boolean isResponse){
		isResponseVoiceSearch = isResponse;
	}

}
