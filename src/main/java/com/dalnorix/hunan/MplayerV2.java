package com.dalnorix.hunan;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.dalnorix.core.domain.PlayerIntentParams;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.uilogic.ActivityAdapter;
import com.dalnorix.hunan.widget.MplayerVodEx;
import com.dalnorix.report.PageLoadOtherInfo;
import com.dalnorix.report.ReportInfo;
import com.dalnorix.report.page.PageReportHelper;

/**
 * The View-drawn screens' full-screen VOD player: it plays the PlayerIntentParams its sender put
 * under "PINTENT" in an MplayerVodEx (an MplayerVODView over a MediaPlayerCore). Leaving the
 * player (its quit view, or a play that ends) finishes the screen.
 */
public class MplayerV2 extends DialogActivity {
	private static final String TAG = MplayerV2.class.getSimpleName();

	/** The play session the reports name; MplayerVODView makes a new one for each play. */
	public static String suuid = "";
	/** The channel id the reports name; the video's package when empty. */
	public static String cid;

	/** Set (cmd_is_from_out) when an outside command opened the player: leaving it ends the app. */
	public String isFromOut;
	/** The play came from the phone (WeiXin): leaving it keeps the app. */
	public boolean isFromWeiXin;

	private MplayerVodEx mplayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		isFromOut = intent.getStringExtra("cmd_is_from_out");
		isFromWeiXin = intent.getBooleanExtra("isFromWeiXin", false);
		PlayerIntentParams params = (PlayerIntentParams) intent
				.getSerializableExtra(ActivityAdapter.getInstance().MPlayer_INTENT_FLAG);
		Logger.i(TAG, "onCreate params:" + params + " isFromOut:" + isFromOut + " isFromWeiXin:" + isFromWeiXin);

		RelativeLayout root = new RelativeLayout(this);
		mplayer = new MplayerVodEx(this);
		root.addView(mplayer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		setContentView(root);
		mplayer.setFullScreen();
		if (params == null) {
			Logger.e(TAG, "no " + ActivityAdapter.getInstance().MPlayer_INTENT_FLAG + " to play");
			finish();
			return;
		}
		mplayer.start(params);
	}

	/** The player page has loaded a video (its import id): the page-load report, from the page shown before. */
	public void reportLoad(String videoId) {
		if (curPageInfo == null) {
			return;
		}
		curPageInfo.setId(videoId == null ? "" : videoId);
		PageLoadOtherInfo otherInfo = new PageLoadOtherInfo();
		otherInfo.setPlaySrc(ReportInfo.getInstance().getPlaySrc());
		PageReportHelper.reportLoad(curPageInfo, lastPageInfo, otherInfo, false);
		ReportInfo.getInstance().updateLastPageInfo(curPageInfo);
	}

	/** Keys go to the player first (its bars, menu and quit view); what it leaves goes on as usual. */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (mplayer != null && mplayer.dispatchKeyEvent(event)) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onDestroy() {
		if (mplayer != null) {
			mplayer.destory();
		}
		super.onDestroy();
	}
}
