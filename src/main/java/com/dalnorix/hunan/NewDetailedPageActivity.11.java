package com.dalnorix.hunan;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.config.DeviceInfo;
import com.dalnorix.core.domain.FilmItem;
import com.dalnorix.core.domain.FilmListItem;
import com.dalnorix.core.domain.MediaAssetsInfo;
import com.dalnorix.core.domain.MediaInfo;
import com.dalnorix.core.domain.MetadataInfo;
import com.dalnorix.core.domain.UserAuthV2;
import com.dalnorix.core.domain.UserKey;
import com.dalnorix.core.domain.VideoInfo;
import com.dalnorix.core.domain.VideoScoreInfoOnUser;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.uilogic.ActivityAdapter;
import com.dalnorix.hunan.widget.HotFilmViewV2;
import com.dalnorix.sccms.api.SccmsApiGetAssetsInfoByVideoIdTask;
import com.dalnorix.sccms.api.SccmsApiGetRelevantFilmsTask;
import com.dalnorix.sccms.api.SccmsApiGetUserAuthV2Task;
import com.dalnorix.sccms.api.SccmsApiGetVideoInfoV2Task;
import com.dalnorix.sccms.api.SccmsApiGetVideoScoreByUserIdTask;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiManager;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;
import com.dalnorix.system.provider.FJYDTokenErrorBroadcastTools;

import java.util.ArrayList;

/**
 * Detail page for one video. Video info, user auth, user score and asset info load through
 * separate async callbacks, and each sets its own done flag.
 */
public class NewDetailedPageActivity extends BaseActivity implements View.OnClickListener,View.OnFocusChangeListener{

	protected static final String TAG = NewDetailedPageActivity.class.getSimpleName();
	private boolean isVideoInfoOk;//获取视频信息成功
	private String is_charge="0";
	private boolean isUserScoreOk;//获取用户评分信息
	private MetadataInfo mMetadataInfo;
	private int mLockPartialNumber = 0;
	private boolean isGetuserAuthState;//获取用户鉴权信息成功
	protected int userAuthState;//用户鉴权信息
	private boolean isFromOut = false;
	private int currentResourceType = -1;
	private VideoInfo mVideoInfo;
	private VideoScoreInfoOnUser mUserScore;
	private MediaAssetsInfo mAssetInfo;
	private String packageId;
	private int currGetHotId;
	private boolean isGetAssetsInfo;
	private String categoryid;
	private boolean isGetVideoInfo;
	private HotFilmViewV2 hotView;
	private String videoId;
	private boolean mFilmListHasElements;
	private String canPreview = "0"; 	//是否可以试看
	private String qualityCanPlay ="";     //可以播放的清晰度
	private String mEpisodePageDisplayStyle;
	private int uiStyle;
	private boolean buyVipProcessed;

	class MISccmsApiGetVideoInfoV2TaskListener implements SccmsApiGetVideoInfoV2Task.ISccmsApiGetVideoInfoV2TaskListener {

		@Override
		public void onError(ServerApiTaskInfo task, ServerApiCommonError error) {
			// Set on error too, so this flag means the request has finished, not that it
			// succeeded.
			isVideoInfoOk=true;
			disMissDialog();
			Logger.i(TAG,getApiTimeFormatString(false,"获取影片详情接口 APIGetVideoInfoV2 onError"));
			// With FJYD authentication on and auth state 3, the auth callback broadcasts a token
			// refresh and finishes the page, so no error dialog is shown here.
			if(userAuthState != 3 || !AppFuncCfg.FUNCTION_ENABLE_FJYD_AUTHERTICATION)
				showErrorDialog(11, "1002008");
		}

		@Override
		public void onSuccess(ServerApiTaskInfo task, VideoInfo result) {
			// A null result sets no flags and leaves the loading dialog up.
			if(result==null){
				Logger.i(TAG, "infoCallback onSuccess result==null");
			}else{
				mVideoInfo = result;
				uiStyle = result.uiStyle;
				isVideoInfoOk = true;
				refreshEpisodesList();
				Logger.i(TAG, "infoCallback onSuccess result="+result.toString());
				if (DeviceInfo.isFJYD() || DeviceInfo.isJLLT()) {
					changeFJYDName();
				}
				FilmListItem item = new FilmListItem();
				item.v_img_url =result.imgVUrl;
				item.h_img_url =result.imgHUrl;
				item.billing =result.billing;
				item.corner_mark =result.corner_mark;
				item.corner_mark_img_url =result.corner_mark_img_url;
				item.uiStyle = result.uiStyle;
				initPoster(item);
				initInfo(result.uiStyle, result);
				Logger.i(TAG, "uiStyle="+uiStyle+" indexCurrent="+result.indexCurrent+" indexCount="+result.indexCount+" index_num="+result.index_num);
				String extendTitle = result.kind;

				if (TextUtils.isEmpty(extendTitle) || "null".equalsIgnoreCase(extendTitle)) {
					Logger.i(TAG, "kind="+extendTitle);
					extendTitle = "";
				}

				// The server's uiStyle is used when the type is still unknown (-1) or the page was
				// opened from outside; otherwise the type passed in wins.
				if(-1 == currentResourceType || isFromOut){//UI类型未知时取服务器返回的值
					Logger.i(TAG, "currentResourceType="+currentResourceType+" isFromOut="+isFromOut+" uiStyle="+uiStyle);

					currentResourceType = uiStyle;
				}
				Logger.i(TAG, "uiStyle="+uiStyle+" currentResourceType="+currentResourceType);
				// A movie shows no episode text, whether the passed type or the server's uiStyle
				// says so.
				if(1 == currentResourceType || 1 == uiStyle){// 1电影
				}else{// 0电视剧
					// indexCurrent is zero-based. With indexCount 40, indexCurrent 39 gives "total
					// 40" and indexCurrent 11 gives "updated to 12". If indexCurrent + 1 exceeds
					// indexCount, nothing is added.
					if(result.indexCurrent + 1 == result.indexCount){
						extendTitle += " "+String.format(ActivityAdapter.STR_NEWDETAILED_TOTAL_EPISODE_INFO_FORMAT, String.valueOf(result.indexCount));
					}else if(result.indexCurrent + 1 < result.indexCount){
						extendTitle += " "+String.format(ActivityAdapter.STR_NEWDETAILED_UPDATE_INFO_FORMAT, String.valueOf(result.indexCurrent + 1));
					}

				}
				if (!TextUtils.isEmpty(result.area) && !"null".equalsIgnoreCase(result.area)) {
					extendTitle += " "+result.area;
				}
				if (!TextUtils.isEmpty(result.showTime) && !"null".equalsIgnoreCase(result.showTime)) {
					String year = result.showTime;
					// Only the first four characters of showTime are kept as the year.
					if(year.length()>4){
						year = year.substring(0,4);
					}
					extendTitle += " "+year;
				}

				TextPaint paint = new TextPaint();
				DisplayMetrics dm = getResources().getDisplayMetrics();
				int screenWidth = dm.widthPixels;
				Logger.i(TAG, "screenWidth="+screenWidth);

				// The name is fitted to width 960 at text size 52, both scaled by App.Operation.
				// The extra title gets what is left of 1280 at size 32; a title 900 wide leaves
				// 380. A title wider than 1280 drops the extra text.
				result.name =checkTitleText(result.name, (int)App.Operation(960), (int)App.Operation(52));
				if (!TextUtils.isEmpty(extendTitle)) {
					int titleWidth = width(result.name, (int)App.Operation(52));
					if (titleWidth> App.Operation(1280)) {
						extendTitle = "";
					}else {
						int txtSubLen = App.Operation(1280) - titleWidth;
						extendTitle = checkTitleText(extendTitle, txtSubLen, (int)App.Operation(32));
					}
				}
				Logger.i(TAG, "result.index_ui_type="+result.index_ui_type);
				if(!TextUtils.isEmpty(result.index_ui_type)){
					mEpisodePageDisplayStyle = result.index_ui_type;
				}
				setTitleInfo(result.name, extendTitle);		
				if(!AppFuncCfg.FUNCTION_NEW_FEATURE_41){
					setAudienceNumberText(result.play_count);
				}			
				if(TextUtils.isEmpty(result.desc)||"null".equals(result.desc))
					result.desc="";
				runTracePlayOrCollectRequest();

				try{
					// If indexList is null or empty, the exception is swallowed and the quality
					// buttons stay as they were.
					ArrayList<MediaInfo> medialList = mVideoInfo.indexList.get(0).mediaInfo;
					refrshQuityButton(medialList);
				}catch(Exception e){
				}
				refreshEpisodesList();
				isGetVideoInfo = true;
				disMissDialog();
				Logger.i(TAG,getApiTimeFormatString(false,"获取影片详情接口 APIGetVideoInfoV2"));
			}
		}
		
	}
	
	class SccmsApiGetUserAuthRefreshV2TaskListener implements SccmsApiGetUserAuthV2Task.ISccmsApiGetUserAuthV2TaskListener {
		@Override
		public void onError(ServerApiTaskInfo task, ServerApiCommonError error) {
			Logger.i(TAG, "SccmsApiGetUserAuthRefreshV2TaskListener.onError() error:" + error.toString());
			Logger.i(TAG,getApiTimeFormatString(false,"运行新3A用户刷新鉴权接口！onError"));
		}

		@Override
		public void onSuccess(ServerApiTaskInfo task, UserAuthV2 userAuth) {
			Logger.i(TAG, "SccmsApiGetUserAuthRefreshV2TaskListener.onSuccess() result:" + userAuth);
			// A null auth or state is ignored, so isGetuserAuthState stays false.
			if(userAuth != null && userAuth.state != null) {
				userAuthState = userAuth.state.state;
				// Reset before reading the keys, so values from an earlier auth are not kept when
				// a key is missing.
				qualityCanPlay = "";
				canPreview = "0";
				mLockPartialNumber = 0;
				// Stays "normal" when the list has no token_status key.
				String tokenStatus = "normal";

				if (userAuth.list != null) {
					for (UserKey userKey : userAuth.list) {
						if (userKey != null) {
							if (userKey.key.equals("lock_partial")) {
								// The value must be a decimal integer, or Integer.valueOf throws
								// out of this callback.
								mLockPartialNumber = Integer.valueOf(userKey.value);
								continue;
							}
							if (userKey.key.equals("token_status")) {
								tokenStatus = userKey.value;
								continue;
							}

							if (userKey.key.equals("preview")) {//是否可以试看
								canPreview = userKey.value;
								Logger.i(TAG,"canPreview="+canPreview);
								continue;
							}

							if (userKey.key.equals("quality")) {//可以播放的清晰度
								qualityCanPlay = userKey.value;
								if(!TextUtils.isEmpty(qualityCanPlay)){
									// Stored upper-case.
									qualityCanPlay = qualityCanPlay.toUpperCase();
								}
								Logger.i(TAG,"3A qualityCanPlay="+qualityCanPlay);
								continue;
							}
						}
					}
				}

				processTokenStatus(userAuthState, tokenStatus);

				// State 1 means auth passed. is_charge turns "1" here and, once "1", is kept on
				// later failed auths.
				if (userAuthState == 1) {
					if (userAuth.list != null) {
						GlobalLogic.getInstance().setProductList(userAuth.list);
					} else {
						GlobalLogic.getInstance().setProductList(null);
					}
					is_charge = "1";
					buyVipProcessed = false;
				} else {
					if ("1".equals(is_charge)) {
						is_charge = "1";
					} else {
						is_charge = "0";
					}
					buyVipProcessed = true;
				}

				isGetuserAuthState = true;

				// This path finishes the page without refreshing buttons or dismissing the loading
				// dialog.
				if (AppFuncCfg.FUNCTION_ENABLE_FJYD_AUTHERTICATION && userAuthState == 3) {
					FJYDTokenErrorBroadcastTools.sendRefreshTokenBroadcastToTMApk();
					finish();
				} else {
					refreshButtons();
					if(userAuthState !=1){//鉴权未通过时发出本地广播
						Intent intent=new Intent();
						intent.setAction("com.dalnorix.hunan.logic_event.user_cpl");
						intent.putExtra("Cmd", "com.dalnorix.hunan.cmd.user_auth_success");
						intent.putExtra("VideoId", videoId);
						Logger.i(TAG, "getDataSuccess userAuth1 ok");
						if("1".equals(is_charge)){
							is_charge = "1";
						}else{
							is_charge = "0";
						}
						LocalBroadcastManager.getInstance(App.getInstance().getApplicationContext()).sendBroadcast(intent);
					}
					dismissLoaddingDialog();
					Logger.i(TAG,getApiTimeFormatString(false,"运行新3A用户刷新鉴权接口！"));
				}
			}
		}
		
	}
	

	private final class SccmsApiGetVideoScoreByUserId implements
			SccmsApiGetVideoScoreByUserIdTask.ISccmsApiGetVideoScoreByUserIdTaskListener {
		@Override
		public void onError(ServerApiTaskInfo task, ServerApiCommonError error) {
			Logger.i(TAG, "SccmsApiGetVideoScoreByUserId.onError(), error:"+error.getHttpCode());
			// Set on error too, marking the request as finished.
			isUserScoreOk = true;
			if(userAuthState != 3 || !AppFuncCfg.FUNCTION_ENABLE_FJYD_AUTHERTICATION)
				showErrorDialog(11, "1002008");
		}

		@Override
		public void onSuccess(ServerApiTaskInfo task, VideoScoreInfoOnUser result) {
			Logger.i(TAG, "SccmsApiGetVideoScoreByUserId.onSuccess(), result:"+result.toString());        		
			mUserScore = result;
			isUserScoreOk = true;

		}
	}
	
	private class SccmsApiGetRelevantFilms implements SccmsApiGetRelevantFilmsTask.ISccmsApiGetRelevantFilmsTaskListener {

		@Override
		public void onError(ServerApiTaskInfo task, ServerApiCommonError error) {
			Logger.i(TAG, "SccmsApiGetRelevantFilmsTask.ISccmsApiGetRelevantFilmsTaskListener onError");
			Logger.i(TAG,getApiTimeFormatString(false,"运行获取推荐影片列表请求接口！-- onError"));
			if(mErrorCallBack!=null){
				mErrorCallBack.getDataError(null, 0);
			}

		}

		@Override
		public void onSuccess(ServerApiTaskInfo task, FilmItem result) {
			// Only the latest relevant-films request is applied; results whose task id differs
			// from currGetHotId are dropped.
			if (task.getTaskId() == currGetHotId) {
				Logger.i(TAG,getApiTimeFormatString(false,"运行获取推荐影片列表请求接口！"));
				Logger.i(TAG, "GetHotFilmListCallBack  getDataSuccess result"+result);
				if (mVideoInfo==null) {
					int uiStyle_tmp = mVideoInfo.uiStyle;
				}
				if (hotView!=null) {
					hotView.setFilmListItem(result.filmList);
				}

				// Recorded before the focus links are set, since they depend on whether the list
				// has items.
				if (result.filmList!=null&&result.filmList.size()>0) {
					mFilmListHasElements=true;
				}else {
					mFilmListHasElements=false;
				}
				setHotViewFocusUp();
				setButtonsFocusDown();
			}

		}
	}

	private final class SccmsApiGetAssetsInfoByVideoId implements
			SccmsApiGetAssetsInfoByVideoIdTask.ISccmsApiGetAssetsInfoByVideoIdTaskListener {
		@Override
		public void onError(ServerApiTaskInfo task, ServerApiCommonError error) {
			Logger.i(TAG, "SccmsApiGetAssetsInfoByVideoId.onError(), error:"+error.getHttpCode());
			isGetAssetsInfo = true;
			disMissDialog();
			Logger.i(TAG,getApiTimeFormatString(false,"获取影片媒资信息接口 APIGetAssetsInfoByVideoId onError"));
		}

		@Override
		public void onSuccess(ServerApiTaskInfo task,
				MediaAssetsInfo result) {
			Logger.i(TAG, "SccmsApiGetAssetsInfoByVideoId.onSuccess(), result:"+result);
			mAssetInfo = result;
			isGetAssetsInfo = true;
			Logger.i(TAG,getApiTimeFormatString(false,"获取影片媒资信息接口 APIGetAssetsInfoByVideoId"));
			// A packet_id already in the metadata wins; the asset's package_id only fills it when
			// absent or empty.
			if(mMetadataInfo == null){
				mMetadataInfo = new MetadataInfo();
				mMetadataInfo.packet_id = mAssetInfo.package_id;
			}else if(TextUtils.isEmpty(mMetadataInfo.packet_id)){
				mMetadataInfo.packet_id = mAssetInfo.package_id;
			}
			packageId = mMetadataInfo.packet_id;
			categoryid = mAssetInfo.category_id;
			// Reads mVideoInfo, so video info must have arrived first. The returned task id is
			// kept so older responses can be ignored.
			currGetHotId = ServerApiManager.i().APIGetRelevantFilms(mVideoInfo.videoId, mVideoInfo.videoType, mMetadataInfo.packet_id,  mAssetInfo.category_id, 0, 7, new SccmsApiGetRelevantFilms());	
		}
	}


}
