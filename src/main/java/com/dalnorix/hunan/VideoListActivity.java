/*
 * Shows a video list page for one package: it fetches the category-and-video data plus a
 * guess-you-like list and a play history, and binds them into the page named "VideoListPage".
 * Startup waits for the app interface; when it is not ready, OnServiceOK and then OnApiOk call
 * initData once it is. The category data reaches the page through a pending stream whose base is
 * filled in when the request succeeds. The two lists are held in fields and serialized to XML on
 * demand by xulGetAppData. Page actions open detail, filter, more, special, star and search
 * activities, and lifecycle callbacks send entrance and exit reports with load time and stay time.
 */
package com.dalnorix.hunan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.core.domain.CollectListItem;
import com.dalnorix.core.domain.MetadataInfo;
import com.dalnorix.core.domain.MovieData;
import com.dalnorix.core.domain.SpecialTopicPutInfo;
import com.dalnorix.core.domain.UserRecommendV2Item;
import com.dalnorix.core.exception.ApplicationException;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.utils.AppKiller;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.uilogic.ActivityAdapter;
import com.dalnorix.hunan.uilogic.InitApiData;
import com.dalnorix.message.MessageHandler;
import com.dalnorix.report.Column.Column;
import com.dalnorix.report.ReportArea;
import com.dalnorix.report.ReportMessage;
import com.dalnorix.report.ReportService;
import com.dalnorix.sccms.api.SccmsApiGetCategoryAndVideoListTask;
import com.dalnorix.sccms.api.SccmsApiGetDynamicCategoryItemListTask;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiManager;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;
import com.dalnorix.xul.Utils.XulArrayList;
import com.dalnorix.xul.XulArea;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulPage;
import com.dalnorix.xul.XulPendingInputStream;
import com.dalnorix.xul.XulView;
import com.dalnorix.xul.XulWorker;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class VideoListActivity extends DialogActivity {
	/**
	 * Used as the log tag and in the render-ready log line.
	 */
	private static final String TAG = VideoListActivity.class.getSimpleName();
	/**
	 * Set once the first error dialog starts and never cleared in this class, so later errors do
	 * not open a second dialog.
	 */
	private boolean isShowDialog;
	/**
	 * System.nanoTime() at which the first poster of a group gained focus, or 0 when not armed;
	 * shouldDropKeyEvent measures from it.
	 */
	private long startTime = 0;

	/**
	 * Measured in nanoseconds because it is compared with the difference of two System.nanoTime()
	 * values.
	 */
	public static final long DROP_KEY_TIME = 400000000L;	// 400毫秒
	/**
	 * Used both as the per-category video count sent in the category request and as the cap on
	 * play-history entries serialized for the page.
	 */
	public static final int VIDEO_SIZE_PER_CATEGORY = 6;
	public static final int SPECIAL_SIZE_PER_CATEGORY = 3;
	/**
	 * Cap on the number of like entries written by buildLikeStream.
	 */
	public static final int GUESS_SIZE = 8;
	public static final int MAX_CATEGORY = 30;
	
	/**
	 * Matched against the "type" field of a special item's JSON in startSpecialActivity; an absent
	 * field reads as 0.
	 */
	public static final int SPECIAL_TYPE_NORMAL = 0;
	public static final int SPECIAL_TYPE_WEB = 1;
	public static final int SPECIAL_TYPE_LIVESHOW = 2;
	public static final int SPECIAL_TYPE_TEMPLATE = 3;
	public static final int SPECIAL_TYPE_PMP = 4;

	/**
	 * Wall-clock start of the current visit, reset in onStart and onRestart; the report methods
	 * subtract it from the current time.
	 */
	private long mStartLoadingTime = -1;
	/**
	 * True when the intent carried a non-empty "cmd_is_from_out" extra; onBackPressed uses it to
	 * pick the exit path.
	 */
	private boolean isFromOut = false;
	
	public static final int[] REQUEST_CATEGORY_TYPE = {
		0,		//推荐频道
		1,		//分类频道电影，电视剧，综艺，动漫
		8,		//分类频道微电影，公开课
		9,		//分类频道音乐，少儿
		10,		//分类频道乐视，4k
		2,		//专区
	};

	/**
	 * Handed to the page for the "internal/cav" key before any data exists; its base stream is set
	 * later by the category listener's onSuccess.
	 */
	private XulPendingInputStream mCAVPendingStream = new XulPendingInputStream();
	/**
	 * Empty until initData reads it from the intent; it goes into every request, detail, more and
	 * filter launch, and the reports.
	 */
	private String packet_id = "";

	/**
	 * Replaced wholesale by each dynamic-list success; its old first item is compared with the new
	 * one to decide whether the playlist binding must refresh.
	 */
	private ArrayList<CollectListItem> mCurrentPlaylist = new ArrayList<CollectListItem>();
	private ArrayList<UserRecommendV2Item> mCurrentLikelist = new ArrayList<UserRecommendV2Item>();

	/**
	 * Both views are looked up only after the app interface is ready, so they stay null until then
	 * and callers check for that.
	 */
	private XulView mXulSearchButton = null;
	private XulView mXulListLayer = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.i(TAG, "VideoListActivity onCreate");

		// Any non-empty value marks an outside launch; the value itself is not otherwise used.
		String isFromOutCmd = getIntent().getStringExtra("cmd_is_from_out");
		Logger.d(TAG, TAG + "--->xulOnRenderIsReady, isFromOut = " + isFromOutCmd);
		if(!TextUtils.isEmpty(isFromOutCmd)) {
			isFromOut = true;
		}
		initXul("VideoListPage", true);

		// If the interface is not ready, data loading waits for the service listener chain instead
		// of starting here.
		if (!GlobalLogic.getInstance().isAppInterfaceReady()) {
			App.getInstance().setOnserviceOKListener(new OnServiceOK());
		} else {
			initData(getIntent());
		}
	}

	@Override
	protected void xulOnRenderIsReady() {
		// Views are looked up here only when the interface is ready; otherwise OnApiOk looks them
		// up once the API data arrives.
		if (GlobalLogic.getInstance().isAppInterfaceReady()) {
			mXulSearchButton = xulFindViewById("search_button");
			mXulListLayer = xulFindViewById("list-layer");
		} else {
			App.getInstance().setOnserviceOKListener(new OnServiceOK());
		}
		super.xulOnRenderIsReady();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// A returning visit restarts the timer, so the entrance report sent next carries an ldtime
		// near 0 and the last known load result.
		mStartLoadingTime = System.currentTimeMillis();
		reportVideoListEntrance(isLoadSuccess);
		// Arms the history check for the listener below, which refreshes the playlist only if the
		// first played item has changed.
		isNeedRefreshHistory = true; //需要刷新历史记录的标志
		SccmsApiGetPlayListAndLikeListTaskListener lsr = new SccmsApiGetPlayListAndLikeListTaskListener();
		// Only the single type 9 is requested again on return, unlike the pair {8, 9} sent in
		// initData.
		ServerApiManager.i().ApiGetDynamicCategoryItemList(packet_id, new int[] { 9 }, lsr);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
			// With the list layer enlarged, pressing left on the search button moves focus to the
			// first category item, and the event still goes on to the superclass.
			if (xulHasFocus(mXulSearchButton) && mXulListLayer != null && mXulListLayer.hasClass("enlarged-list-layer")) {
				xulRequestFocus(xulFindViewsByClass("category-item").get(0));
				return super.dispatchKeyEvent(event);
			} else if (event.getRepeatCount() > 0 && xulFirstItemHasFocus() && shouldDropKeyEvent()) {
			//左键连按需要吞掉
				return true;
			} else {
				return super.dispatchKeyEvent(event);
			}
		}
		
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onStart() {
		super.onStart();
		mStartLoadingTime = System.currentTimeMillis();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Clearing the flag means a dynamic-list result arriving while stopped never refreshes the
		// playlist binding.
		isNeedRefreshHistory = false;
		reportVideoListExit();
	}

	/**
	 * 判断是否要连按吞键处理
	 */
	private boolean shouldDropKeyEvent() {
		// Example: armed at t, a repeat at t+150 ms gives 150,000,000 ns, which is under the
		// limit, so it is dropped; at t+500 ms it passes through. A zero or negative difference is
		// not dropped.
		long expiredTime = System.nanoTime() - startTime;
		return expiredTime < DROP_KEY_TIME && expiredTime > 0;
	}
	
	/**
	 * 判断是否要吞键处理
	 */
	private boolean xulFirstItemHasFocus() {
		// Walks up from the focused view to the nearest "group-slider" ancestor, then checks
		// whether the first "poster-item" in it holds focus.
		boolean hasFocus = false;
		XulView focusItem = xulGetFocus();
		XulArea focusParent = focusItem.getParent();
		while(focusParent != null && !"group-slider".equals(focusParent.getId())) {
			focusParent = focusParent.getParent();
		}

		// Without a group-slider ancestor, startTime is left as it was and false is returned.
		if(focusParent != null) {
			XulArrayList<XulView> items = XulPage.findItemsByClass(focusParent, "poster-item");
			XulView firstItem = null;
			if(items != null && items.size() > 0) {
				firstItem =  items.get(0);
			}
			
			if(firstItem != null && firstItem.hasFocus()) {
				hasFocus = true;
			}
			// Arms the timer only on the first check that sees the first item focused; later
			// checks keep the original time, and losing focus disarms it.
			if (hasFocus && startTime == 0) {
				//只执行一次
				startTime = System.nanoTime();
			} else if (!hasFocus) {
				startTime = 0;
			}
		}
		return hasFocus;
	}

	/**
	 * 找到当前焦点所在的节目
	 */
	private XulView findProgramByPoster(XulView xulView) {
		// Returns the nearest "group-slider" ancestor of the given view, starting from its parent,
		// or null if the view is null or there is none.
		XulView result = null;
		if (xulView != null) {
			result = xulView.getParent();
			while(result != null && !"group-slider".equals(result.getId())) {
				result = result.getParent();
			}
		}

		return result;
	}

	@Override
	protected boolean xulDoAction(XulView view, String action, String type, String cmd, Object userdata) {
		Logger.d(TAG, "xulDoAction!! action:" + action + " type:" + type + " cmd:" + cmd + " data:" + userdata);

		Bundle bundle;
		// Both user command types are turned into a Bundle from the node's argument list, or an
		// empty Bundle for other userdata, and start an activity; false is returned for both.
		if ("usr_cmd".equals(type) || "usr_like_cmd".equals(type)) {
			if (userdata instanceof XulDataNode) {
				XulDataNode data = (XulDataNode) userdata;
				bundle =  xulArgListToBundle(data);
			} else {
				bundle = new Bundle();
			}

			if ("usr_cmd".equals(type)) {
				Logger.d(TAG, "command unacceptable!! action:" + action + " type:" + type + " cmd:" + cmd + " data:" + userdata);
				startActivityByCommand(cmd, bundle);
				return false;
			} else if ("usr_like_cmd".equals(type)) {
				// Only the like-list command adds the like area to the report path before
				// launching.
				ReportService.getReportPath().add(ReportArea.VIDEOLIST_LIKE);
				startActivityByCommand(cmd, bundle);
				return false;
			}
		}
		
		// cmd is parsed once for all click types below; on a parse error cmdObj stays null and the
		// JSON-based launches are skipped but still return true.
		JSONObject cmdObj = null;
		try {
			cmdObj = new JSONObject(cmd);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if ("click".equals(action)) {
			if ("open_search_page".equals(type)) {
				Intent intent = new Intent(this, ActivityAdapter.getInstance().getSearchActivity());
				intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				startActivity(intent);
				return true;
			} else if ("open_detail_page".equals(type)) {
				if(cmdObj != null) {
					MovieData movieData = new MovieData();
					// The detail launch uses this page's packet id and leaves img_v empty; the
					// other fields come from the clicked item's JSON.
					movieData.packageId = packet_id;
					movieData.categoryId = cmdObj.optString("categoryId");
					movieData.videoId = cmdObj.optString("videoId");
					movieData.videoType = cmdObj.optInt("videoType");
					movieData.viewType = cmdObj.optInt("viewType");
					movieData.name = cmdObj.optString("name");
					movieData.img_v = "";
					movieData.indexUIStyle = cmdObj.optString("indexUIStyle");
					startDetailPageActivity(movieData);
					ReportService.getReportPath().add(ReportArea.VIDEOLIST_RECOMMEND);
				}
				return true;
			} else if ("open_filter_page".equals(type)) {
				reportFilterButtonClick();
				startFilterPageActivity();
				return true;
			} else if ("open_more_page".equals(type)) {
				if(cmdObj != null) {
					startMorePageActivity(cmdObj.optString("categoryId"), cmdObj.optString("categoryName")
							, cmdObj.optString("totalVideo"),cmdObj.optString("categoryType"));
				}
				return true;
			} else if("open_special_page".equals(type)) {
				if (cmdObj != null) {
					startSpecialActivity(cmdObj);
				}
				return true;
				
			} else if ("open_star_detail".equals(type)) { 
				if(cmdObj != null) {
					startStarDetailedActivity(cmdObj.optString("actor_name"), cmdObj.optString("actor_id"), cmdObj.optString("label_id"));
				}
				return true;
			}
		} else if ("processError".equals(action)) {
			// Errors are shown only once both the app interface and the page are ready.
			if (GlobalLogic.getInstance().isAppInterfaceReady() && xulIsReady()) {
				processError();
			}
			return true;
		} else if ("startLoading".equals(action)) {
			showLoaddingDialog();
			return true;
		} else if ("stopLoading".equals(action)) {
			dismissLoaddingDialog();
			return true;
		} else if ("incrementalBindingFinished".equals(action)) {
			// After incremental binding finishes, both lists are rebound from the internal keys,
			// and the action then also goes to the superclass.
			if ("refreshGuessLikeAndPlaylist".equals(type)) {
				xulRefreshBinding("playlist", "file:///.app/internal/playlist");
				xulRefreshBinding("likelist", "file:///.app/internal/likelist");
			}
		}
		// Unhandled actions and types, including incrementalBindingFinished, reach the superclass.
		return super.xulDoAction(view, action, type, cmd, userdata);
	}

	/**
	 * 进入更多界面
	 * @param categoryId    分组id
	 * @param categoryName  分组名
	 * @param totalVideo    分组数量
	 * @param categoryType   频道分类
	 */
	private void startMorePageActivity(String categoryId, String categoryName, String totalVideo, String categoryType) {
		// All values are passed as strings, including totalVideo.
		Intent intent = new Intent();
		intent.setClass(this, MorePageActivity.class);
		intent.putExtra("packageId", packet_id);
		intent.putExtra("categoryId", categoryId);
		intent.putExtra("categoryName", categoryName);
		intent.putExtra("totalVideo", totalVideo);
		intent.putExtra("categoryType", categoryType);
		intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		startActivity(intent);
	}
	
	private void startStarDetailedActivity(String actorName,String actorId,String labelId) {
		Intent intent = new Intent(this, VIPListActivity.class);
		intent.putExtra("actor", actorName);
		intent.putExtra("actorID", actorId);
		intent.putExtra("labelID", labelId);
		intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		startActivity(intent);
	}
	
	private void startSpecialActivity(JSONObject jObject) {
		Intent intent;
		// Types 0 and 3, and any unknown value, all open SpecialActivity with the same
		// SpecialTopicPutInfo built from the JSON; only 1, 2 and 4 go elsewhere.
		int special_type = jObject.optInt("type", 0);
		switch (special_type) {
		//专题
		case SPECIAL_TYPE_NORMAL:
			SpecialTopicPutInfo info = new SpecialTopicPutInfo();
			info.id = jObject.optString("id");
			info.name = jObject.optString("name");
			info.poster = jObject.optString("poster");
			info.play_type = jObject.optString("play_type");
			info.summary = jObject.optString("summary");
			info.online_mode = jObject.optString("online_mode");
			intent = new Intent(this, SpecialActivity.class);
			intent.putExtra("special_info", info);
			break;
		//web
		case SPECIAL_TYPE_WEB:
			MetadataInfo webinfo = new MetadataInfo();
			// The web page gets this page's packet id together with the item's own category id and
			// url.
			webinfo.packet_id = packet_id;
			webinfo.category_id = jObject.optString("categoryId");
			webinfo.url = jObject.optString("url");
			webinfo.name = jObject.optString("name");
			webinfo.action_type = "web";
			intent = new Intent(this, ActivityAdapter.getInstance().getWebActivity());
			intent.putExtra("MetaDataInfo", webinfo);
			break;
		//响马视讯
		case SPECIAL_TYPE_LIVESHOW:
			intent = new Intent(this, LiveShowActivity.class);
			intent.putExtra("xulPageId", "LiveShow");
			break;
		//热点视频，媒立方
		case SPECIAL_TYPE_PMP:
			intent = new Intent(this, PopularMoviePreviewActivity.class);
			intent.putExtra("xulPageId", "PopularMoviePreview");
			intent.putExtra("xulData", "");
			// The item's "id" is passed as the package id of the preview page.
			intent.putExtra("special_package_id", jObject.optString("id"));
			break;
		case SPECIAL_TYPE_TEMPLATE:
		default:
			SpecialTopicPutInfo info2 = new SpecialTopicPutInfo();
			info2.id = jObject.optString("id");
			info2.name = jObject.optString("name");
			info2.poster = jObject.optString("poster");
			info2.play_type = jObject.optString("play_type");
			info2.summary = jObject.optString("summary");
			info2.online_mode = jObject.optString("online_mode");
			intent = new Intent(this, SpecialActivity.class);
			intent.putExtra("special_info", info2);
			break;
		}
		// Every branch assigns intent, so the flag is added whatever the type is.
		intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		startActivity(intent);
	}

	private void startFilterPageActivity() {
		Intent intent = new Intent();
		intent.setClass(this, FilterPageActivity.class);
		intent.putExtra("packageId", packet_id);
		intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		startActivity(intent);
	}

	@Override
	protected InputStream xulGetAppData(XulWorker.DownloadItem item, String key) {
		// Keys are matched exactly; the two list streams are rebuilt from the current fields on
		// every request, so a refresh picks up new data.
		if ("internal/cav".equals(key))
			return mCAVPendingStream;
		if ("internal/likelist".equals(key))
			return buildLikeStream(GUESS_SIZE);
		if ("internal/playlist".equals(key))
			return buildPlaylistStream(VIDEO_SIZE_PER_CATEGORY);
		return super.xulGetAppData(item, key);
	}
	
	/**
	 * The outside-launch check reads the activity's own intent, not the parameter, while the
	 * MetadataInfo path reads the parameter.
	 */
	private void initData(Intent intent) {
		if(!TextUtils.isEmpty(getIntent().getStringExtra("cmd_is_from_out"))) {
			packet_id=getIntent().getStringExtra("packet_id");
		} else {
			MetadataInfo mMetadataInfo = (MetadataInfo) intent.getSerializableExtra("MetaDataInfo");
			packet_id = mMetadataInfo.packet_id;
		}
		// With no packet id neither request is sent and the error dialog is shown instead.
		if (TextUtils.isEmpty(packet_id)) {
			Logger.e(TAG, "packet_id = null");
			processError();
		} else {
			SccmsApiGetCategoryAndVideoListTaskListener cavLsr = new SccmsApiGetCategoryAndVideoListTaskListener();
			// The category types sent are those listed in REQUEST_CATEGORY_TYPE, with at most
			// MAX_CATEGORY categories, 6 videos and 3 specials each.
			ServerApiManager.i().APIGetCategoryAndVideoList(packet_id, VIDEO_SIZE_PER_CATEGORY, SPECIAL_SIZE_PER_CATEGORY, MAX_CATEGORY, REQUEST_CATEGORY_TYPE, cavLsr);
			SccmsApiGetPlayListAndLikeListTaskListener lsr = new SccmsApiGetPlayListAndLikeListTaskListener();
			// The result of this request is handled by the listener below, which fills
			// mCurrentLikelist and mCurrentPlaylist.
			ServerApiManager.i().ApiGetDynamicCategoryItemList(packet_id, new int[] { 8, 9 }, lsr);
		}
	}

	/**
	 * Handles the category-and-video response: success feeds the raw bytes to the pending stream,
	 * and failure shows the error dialog.
	 */
	class SccmsApiGetCategoryAndVideoListTaskListener implements 
		SccmsApiGetCategoryAndVideoListTask.ISccmsApiGetCategoryAndVideoListTaskListener {
		@Override
		public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
			processError();
		}
		@Override
		public void onSuccess(ServerApiTaskInfo taskInfo, byte[] data) {
			// Setting the base stream lets any binding already reading "internal/cav" go on; if
			// the page is not ready yet, the binding reads it when the page renders.
			mCAVPendingStream.setBaseStream(new ByteArrayInputStream(data));
			if (xulIsReady()) {
				xulRefreshBinding("cav");
			}
			dismissLoaddingDialog();
			// Kept so that the entrance report sent on a later onRestart repeats this result.
			isLoadSuccess = true;
			reportVideoListEntrance(true);
		}
	}

	/**
	 * Starts false, set true only by the category onSuccess and cleared by processError.
	 */
	private boolean isLoadSuccess = false;
	private void processError() {
		Logger.e(TAG, "processError!!!!!");
		// The failure is reported before the dialog appears; showErrorDialog also dismisses the
		// loading dialog.
		isLoadSuccess = false;
		reportVideoListEntrance(false);
		showErrorDialog(11, "1002008");
	}

	/**
	 * Handles the dynamic list response, keyed "guess_like" and "play_record"; a failure is only
	 * logged, and the old lists stay.
	 */
	class SccmsApiGetPlayListAndLikeListTaskListener implements
		SccmsApiGetDynamicCategoryItemListTask.ISccmsApiGetPlayListAndLikeListTaskListener {
		@Override
		public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
			Logger.e("猜你喜欢和播放历史记录获取失败");
		}
		@Override
		public void onSuccess(ServerApiTaskInfo taskInfo, HashMap<String, ArrayList> resultMap) {
			// A null or empty map leaves both lists unchanged and does no refresh.
			if (resultMap != null && !resultMap.isEmpty()) {
				mCurrentLikelist = resultMap.get("guess_like");
				// Both lists are also stored in GlobalLogic for use outside this page.
				GlobalLogic.getInstance().setLikeListByMediaAssets(mCurrentLikelist);
				CollectListItem oldFirstItem = null;
				// The old first item is taken before the field is replaced, so the comparison
				// below is old against new.
				if (mCurrentPlaylist.size() > 0) {
					oldFirstItem = mCurrentPlaylist.get(0);
				}
				mCurrentPlaylist = resultMap.get("play_record");
				GlobalLogic.getInstance().setPlaylistByMediaAssets(mCurrentPlaylist);
				CollectListItem newFirstItem = null;
				if (mCurrentPlaylist.size() > 0) {
					newFirstItem = mCurrentPlaylist.get(0);
				}
				
				//先看需不需要刷新
				if (isNeedRefreshHistory) {
					if (oldFirstItem != null) {
						isNeedRefreshHistory = oldFirstItem.hasChanged(newFirstItem);
					} else if (newFirstItem != null){
						isNeedRefreshHistory = true;
					} else {
						isNeedRefreshHistory = false;
					}
					
					if (isNeedRefreshHistory) {
						xulRefreshBinding("playlist", "file:///.app/internal/playlist");
					}
				}
			}
		}
	}

    /**
     * Returns null for a null or empty like list, otherwise UTF-8 XML bytes with at most showNum
     * "like" entries; any exception is printed and null is returned.
     */
    private ByteArrayInputStream buildLikeStream(int showNum) {
        ByteArrayInputStream buildLikeStream = null;
        if (mCurrentLikelist == null || mCurrentLikelist.isEmpty()) {
            return buildLikeStream;
        }
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlSerializer xmlSerializer = factory.newSerializer();
            StringWriter output = new StringWriter();
            xmlSerializer.setOutput(output);
            xmlSerializer.startDocument("UTF-8", true);
            {
                xmlSerializer.startTag(null, "likelist");
                // The count node is the full list size, not the capped number written. For
                // example, 12 items with showNum 8 give count 12 and eight like nodes.
                writeNodeValue(xmlSerializer, "count", ""+  mCurrentLikelist.size());
                writeNodeValue(xmlSerializer, "name", "猜你喜欢");
                // Holds the list's toString() output.
                writeNodeValue(xmlSerializer, "play_history_video_id", mCurrentLikelist.toString());
                int size = mCurrentLikelist.size();
                int count = size;
                if (size > showNum) 	count = showNum;
                for (int i = 0; i < count; ++i) {
                    UserRecommendV2Item node = mCurrentLikelist.get(i);

                    // Image choice falls back from img_v to img_h and then to img_s, so img_s is
                    // used even when it is empty.
                    String img = node.img_v;
                    if (TextUtils.isEmpty(img)) {
                    	if (!TextUtils.isEmpty(node.img_h)) {
                    		img = node.img_h;
                    	} else {
                    		img = node.img_s;
                    	}
                    }

                    xmlSerializer.startTag(null, "like");
                    {
                        // The "" + prefix turns a null field into the text "null" rather than
                        // passing null to the serializer.
                        writeNodeValue(xmlSerializer, "img_url", "" + img);
                        writeNodeValue(xmlSerializer, "img_v", "" + node.img_v);
                        writeNodeValue(xmlSerializer, "img_h", "" + node.img_h);
                        String video_id = node.video_id;
                        writeNodeValue(xmlSerializer, "video_id", "" + video_id);
                        writeNodeValue(xmlSerializer, "video_name", "" + node.name);
                        writeNodeValue(xmlSerializer, "cp_id", "" + node.cp_id);
                        writeNodeValue(xmlSerializer, "media_assets_id", "" + node.media_assets_id);

                        writeNodeValue(xmlSerializer, "media_mode", "" + GlobalLogic.getInstance().getMediaModeString(node.corner_mark));
                        writeNodeValue(xmlSerializer, "corner_mark_img", "" + node.corner_mark_img);
                        writeNodeValue(xmlSerializer, "action", "m_open_detail_page");
                        // userdata holds key/value pairs in the a/k/v form written by
                        // xmlWriteAttr; media_asset_id, category_id and sohitid are written only
                        // when they are non-empty.
                        xmlSerializer.startTag(null, "userdata");
                        {
                            if (!TextUtils.isEmpty(node.media_assets_id)) {
                                xmlWriteAttr(xmlSerializer, "media_asset_id", "" + node.media_assets_id);
                            }
                            if (!TextUtils.isEmpty(node.category_id)) {
                                xmlWriteAttr(xmlSerializer, "category_id", "" + node.category_id);
                            }
                            xmlWriteAttr(xmlSerializer, "video_id", "" + video_id);
                            xmlWriteAttr(xmlSerializer, "name", "" + node.name);
                            xmlWriteAttr(xmlSerializer, "ui_style", "" + node.ui_style);
                            xmlWriteAttr(xmlSerializer, "video_type", "" + node.video_type);
                            // idx is the position within the written entries and count is the full
                            // list size.
                            xmlWriteAttr(xmlSerializer, "idx", "" + i);
                            xmlWriteAttr(xmlSerializer, "count", "" + size);
                            xmlWriteAttr(xmlSerializer, "ver", "" + node.ver);
                            xmlWriteAttr(xmlSerializer, "reqid", "" + node.reqid);
                            xmlWriteAttr(xmlSerializer, "ohitid", "" + node.ohitid);
                            xmlWriteAttr(xmlSerializer, "index_ui_style", "" + node.index_ui_style);
                            if (!TextUtils.isEmpty(node.sohitid)) {
                                xmlWriteAttr(xmlSerializer, "sohitid", "" + node.sohitid);
                            }
                        }
                        xmlSerializer.endTag(null, "userdata");
                    }
                    xmlSerializer.endTag(null, "like");
                }
                xmlSerializer.endTag(null, "likelist");
            }
            xmlSerializer.endDocument();
            xmlSerializer.flush();

            String info = output.toString();
            Logger.d(TAG, "likelist info:" + info);
            buildLikeStream = new ByteArrayInputStream(info.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buildLikeStream;
    }


    /**
     * Returns null only for a null playlist; an empty list gives a "playlist" element with no
     * "play" entries and an all_count of 0.
     */
    private ByteArrayInputStream buildPlaylistStream(int realShowNum) {
        ByteArrayInputStream buildPlaylistStream = null;
        if (mCurrentPlaylist == null) {
            return buildPlaylistStream;
        }

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlSerializer xmlSerializer = factory.newSerializer();

            StringWriter output = new StringWriter();
            xmlSerializer.setOutput(output);
            xmlSerializer.startDocument("UTF-8", true);
            {
                xmlSerializer.startTag(null, "playlist");
                int size = mCurrentPlaylist.size();
                // The per-item count is the capped size, while all_count further down is the full
                // list size. For example, 10 records with a cap of 6 give six play nodes, count 6
                // and all_count 10.
                if (size > realShowNum)     size = realShowNum;
                for (int i = 0; i < size; ++i) {
                    CollectListItem node = mCurrentPlaylist.get(i);

                    String img = node.img_v;
                    if (TextUtils.isEmpty(img)) {
                    	if (!TextUtils.isEmpty(node.img_h)) {
                    		img = node.img_h;
                    	} else {
                    		img = node.img_s;
                    	}
                    }

                    xmlSerializer.startTag(null, "play");
                    {
                        // Each play element carries idx both as an attribute and, further down, as
                        // a child node.
                        xmlSerializer.attribute(null, "idx", "" + i);
                        // Unlike the like list, these values are passed without a "" + prefix, so
                        // null fields go to writeNodeValue as they are.
                        writeNodeValue(xmlSerializer, "img_url", img);
                        writeNodeValue(xmlSerializer, "img_v", node.img_v);
                        writeNodeValue(xmlSerializer, "img_h", node.img_h);
                        String video_id = node.video_id;
                        writeNodeValue(xmlSerializer, "video_id", video_id);
                        writeNodeValue(xmlSerializer, "video_name", node.video_name);
                        writeNodeValue(xmlSerializer, "cp_id", node.cp_id);
                        writeNodeValue(xmlSerializer, "media_assets_id", node.media_assets_id);
                        writeNodeValue(xmlSerializer, "media_mode", GlobalLogic.getInstance().getMediaModeString(node.mark));
                        // Progress is played_time over duration, falling back to ts_time_len when
                        // duration is 0. For example, 1800 of 3600 gives 50, so "播放至50%".
                        float percent = 0;
                        Logger.i("playlist: name= " + node.video_name + ",time=" + node.played_time + ",duration=" + node.duration);
                        if(node.duration!=0){
                    	   percent = node.played_time * 100.0f / node.duration;
                        }else if(!TextUtils.isEmpty(node.ts_time_len) && Integer.parseInt(node.ts_time_len)!=0){
                    	   percent = node.played_time * 100.0f / Integer.parseInt(node.ts_time_len);
                        }                        
                        // A played_time of 0 is shown as 100%.
                        if(node.played_time == 0){
                    	   percent = 100;
                        }
                        // Values over 100 are clamped to 100, and anything that truncates to 0 or
                        // below shows 1. For example, 30 of 7200 gives about 0.42, which truncates
                        // to 0 and so shows 1%.
                        if((int)percent>100){
                    	   percent = 100;
                        }else if((int)percent<=0){
                    	   percent = 1;
                        }

                        writeNodeValue(xmlSerializer, "percent", "播放至" + (int)percent + "%");
                        writeNodeValue(xmlSerializer, "corner_mark_img", "" + node.corner_mark_img);
                        writeNodeValue(xmlSerializer, "action", "m_open_detail_page");
                        xmlSerializer.startTag(null, "userdata");
                        {
                            // Here the media_asset_id attribute carries the page's packet id, not
                            // the item's media_assets_id as in the like list.
                            xmlWriteAttr(xmlSerializer, "media_asset_id", "" + packet_id);
                            if (!TextUtils.isEmpty(node.category_id)) {
                                xmlWriteAttr(xmlSerializer, "category_id", node.category_id);
                            }
                            xmlWriteAttr(xmlSerializer, "video_id", video_id);
                            xmlWriteAttr(xmlSerializer, "video_index", "" + node.video_index);
                            xmlWriteAttr(xmlSerializer, "film_name", node.video_name);
                            xmlWriteAttr(xmlSerializer, "video_type", "" + node.video_type);
                            xmlWriteAttr(xmlSerializer, "online", "" + node.online);
                            // begin_time is formed from ts_day and ts_begin with +.
                            xmlWriteAttr(xmlSerializer, "begin_time", node.ts_day + node.ts_begin);
                            xmlWriteAttr(xmlSerializer, "time_len", "" + node.ts_time_len);
                            xmlWriteAttr(xmlSerializer, "name", "" + node.video_name);
                            xmlWriteAttr(xmlSerializer, "index_ui_style", "" + node.index_ui_style);
                        }
                        xmlSerializer.endTag(null, "userdata");
                        writeNodeValue(xmlSerializer, "idx", "" + i);
                        writeNodeValue(xmlSerializer, "count", String.valueOf(size));
                    }
                    xmlSerializer.endTag(null, "play");
                }
                writeNodeValue(xmlSerializer, "all_count", "" + mCurrentPlaylist.size());
                xmlSerializer.endTag(null, "playlist");
            }
            xmlSerializer.endDocument();
            xmlSerializer.flush();

            String info = output.toString();
            Logger.d(TAG, "playlist info:" + info);
            buildPlaylistStream = new ByteArrayInputStream(info.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buildPlaylistStream;
	}

	/**
	 * Writes one key/value pair as an "a" element with "k" and "v" text children; it is used for
	 * every userdata entry in both list streams.
	 */
	private static void xmlWriteAttr(XmlSerializer xmlSerializer, String key, String val) throws IOException {
		xmlSerializer.startTag(null, "a");
		{
			xmlSerializer.startTag(null, "k");
			xmlSerializer.text(key);
			xmlSerializer.endTag(null, "k");
			xmlSerializer.startTag(null, "v");
			xmlSerializer.text(val);
			xmlSerializer.endTag(null, "v");
		}
		xmlSerializer.endTag(null, "a");
	}

	/**
	 * 该页数据请求失败时提起弹出框提示
	 * @param dialogType	弹出框类型
	 * @param errorCode	错误码
	 */
	private void showErrorDialog(int dialogType, String errorCode) {
		// The loading dialog is always dismissed, even when the guard below skips the error
		// dialog.
		dismissLoaddingDialog();
		//当前activity没有处于弹框显示状态时进行弹窗
		if (!isShowDialog) {
			// The error is shown by starting an ApplicationException set to show a dialog of the
			// given type.
			ApplicationException applicationException = new ApplicationException(context, errorCode);
			applicationException.setShowDialog(true);
			applicationException.setDialogType(dialogType);
			applicationException.start();
			isShowDialog = true;
		}
	}

	/**
	 * 列表页自定义上报
	 * @param success 是否加载成功
	 */
	private void reportVideoListEntrance(boolean success) {
		// Sends a "tableclick" report with the load result, ldtime and the entry source.
		ReportMessage rm = new ReportMessage();
		JSONObject privateColumn = new JSONObject();
		try {
			privateColumn.put("act", "tableclick");
			privateColumn.put("bid", "3.1.2");
			privateColumn.put("table_type", packet_id);
			String ldresult = success ? "1" : "0";
			privateColumn.put("ldresult", ldresult);
			// Whole seconds since mStartLoadingTime, with integer division; for example, 2500 ms
			// gives 2.
			long ldtime = (System.currentTimeMillis() - mStartLoadingTime)/1000;
			privateColumn.put("ldtime", ldtime);
			// An outside launch reports table_entry "4", and a normal launch reports "2".
			if(!TextUtils.isEmpty(getIntent().getStringExtra("cmd_is_from_out"))) {
				privateColumn.put("table_entry", "4");
			} else {
				privateColumn.put("table_entry", "2");
			}
		} catch (Exception e) {
			Logger.w("ReportService", "json exception!", e);
		}
		// JSON errors are only logged, so the report is still sent with whatever fields were put.
		rm.mExtData = new Column().buildJsonData(privateColumn);
		rm.setDesc("列表页进入事件上报");
		MessageHandler.instance().doNotify(rm);
	}

	/**
	 * 列表页退出自定义上报
	 */
	private void reportVideoListExit() {
		ReportMessage rm = new ReportMessage();
		JSONObject privateColumn = new JSONObject();
		try {
			privateColumn.put("act", "tablequit");
			privateColumn.put("bid", "3.1.2");
			privateColumn.put("table_type", packet_id);
			// Whole seconds since the last onStart or onRestart, not since the data loaded.
			long stayTime = (System.currentTimeMillis() - mStartLoadingTime)/1000;
			privateColumn.put("stay_time", stayTime);
		} catch (Exception e) {
			Logger.w("ReportService", "json exception!", e);
		}
		rm.mExtData = new Column().buildJsonData(privateColumn);
		rm.setDesc("列表页退出事件上报");
		MessageHandler.instance().doNotify(rm);
	}

	/**
	 * 筛选按钮点击自定义事件上报
	 */
	private void reportFilterButtonClick() {
		ReportMessage rm = new ReportMessage();
		JSONObject privateColumn = new JSONObject();
		try {
			privateColumn.put("act", "shxclick");
			privateColumn.put("bid", "3.1.2");
		} catch (Exception e) {
			Logger.w("ReportService", "json exception!", e);
		}
		rm.mExtData = new Column().buildJsonData(privateColumn);
		rm.setDesc("筛选按钮点击事件上报");
		MessageHandler.instance().doNotify(rm);
	}
	
	/**
	 * Set by onRestart, cleared by onStop, and overwritten by the dynamic list listener with
	 * whether it refreshed.
	 */
	private boolean isNeedRefreshHistory = false;
	private class OnServiceOK implements App.OnServiceOKListener {
		@Override
		public void onServiceOK() {
			Logger.i(TAG, "onServiceOK");
			
			// Creating InitApiData and setting OnApiOk is the whole handoff; onApiOk then loads
			// the page data.
			InitApiData init = new InitApiData(VideoListActivity.this);
			init.setOnApiOkListener(new OnApiOk());
		}
	}
	
	
	private class OnApiOk implements InitApiData.onApiOKListener {

		@Override
		public void onApiOk(int resultCode) {
			
			// Only a result code of 1 looks up the views and loads data; other codes do nothing
			// here.
			if(resultCode == 1) {
				Logger.i(TAG, "OnApiOk");
				
				mXulSearchButton = xulFindViewById("search_button");
				mXulListLayer = xulFindViewById("list-layer");
				initData(getIntent());
			}
		}

		@Override
		public void onNeedFinishActivity() {
			// Closes the page when the API init asks for it.
			finish();
		}

		@Override
		public void onGetApiDataError() {
			// Only logged; the loading state is not changed here.
			Logger.i(TAG, "onGetApiDataError");
		}
		
	}

	@Override
	public void onBackPressed() {
		// While the list layer is enlarged, back first moves focus to a category item instead of
		// leaving the page.
		if (mXulListLayer != null && mXulListLayer.hasClass("enlarged-list-layer")) {
			if (xulHasFocus(mXulSearchButton)) {
				xulRequestFocus(xulFindViewsByClass("category-item").get(0));
				return;
			}
			String group_name = "";
			XulView posterXulView = xulGetFocus();
			// The focused poster's group-slider carries a "group-name" that is matched against the
			// "group-name" on each category item's parent.
			XulView programXulView = findProgramByPoster(posterXulView);
			if (programXulView != null) {
				group_name = programXulView.getAttrString("group-name");
			}
			for (XulView xulView : xulFindViewsByClass("category-item")) {
				String categoryName = xulView.getParent().getAttrString("group-name");
				if (group_name != null && group_name.equals(categoryName)) {
					// Focus moves to the category item of the same group, and back is consumed.
					xulRequestFocus(xulView);
					return;
				}
			}
		}
		// 没有找到对应的分类时按普通返回处理
		if (isFromOut) {
			// An outside launch either goes to the main activity or kills the whole app, depending
			// on AppFuncCfg.FUNCTION_BACK_SPECIAL_JUMP.
			if (AppFuncCfg.FUNCTION_BACK_SPECIAL_JUMP) {
				Logger.d(TAG, "onBackPressed FUNCTION_BACK_SPECIAL_JUMP");
				gotoMainActivityIfFromOut(true);
			} else {
				AppKiller.getInstance().killApp();
			}
		} else {
			super.onBackPressed();
		}
	}

}
