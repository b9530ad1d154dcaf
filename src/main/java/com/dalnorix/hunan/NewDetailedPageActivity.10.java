package com.dalnorix.hunan;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.config.DeviceInfo;
import com.dalnorix.core.domain.CommonVideoIDInfo;
import com.dalnorix.core.domain.FilmListItem;
import com.dalnorix.core.domain.StarInfo;
import com.dalnorix.core.domain.StarInfoCollect;
import com.dalnorix.core.domain.VideoInfo;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.uilogic.ActivityAdapter;
import com.dalnorix.hunan.widget.CommDialog;
import com.dalnorix.hunan.widget.EpisodeMatrixView;
import com.dalnorix.hunan.widget.HotFilmViewV2;
import com.dalnorix.hunan.widget.ImageButtonV2;
import com.dalnorix.hunan.widget.MyPorgressDialog;
import com.dalnorix.hunan.widget.NewScoreDialog;
import com.dalnorix.hunan.widget.StarCollectView;
import com.dalnorix.hunan.widget.TokenDialog;
import com.dalnorix.hunan.widget.VarietyEpisodeMatrixView;
import com.dalnorix.sccms.api.SccmsApiGetCommonVideoIdTask;
import com.dalnorix.sccms.api.SccmsApiGetStarCollectDataTask;
import com.dalnorix.sccms.api.SccmsApiSetVideoScoreTask;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiManager;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;
import com.dalnorix.ui.UITools;
import java.util.List;

public class NewDetailedPageActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener
{

	protected static final String TAG = NewDetailedPageActivity.class.getSimpleName();

	private int currentResourceType = -1;

	private NewScoreDialog scoreDialog;
	private EpisodeMatrixView episodeMatrixView = null;
	private VarietyEpisodeMatrixView varietyEpisodeMatrixView = null;

	private StarCollectView starCollectView = null;
	private boolean isStarCollectOk = false;
	private List<StarInfo> starInfos; // 影片的明星集信息

	private boolean isExitApp = false;

	private static NewDetailedPageActivity mNewDetailedPageActivity;

	private boolean isFromHuanApp = false;
	private boolean isGetTVInfo;

	private ImageButtonV2 btnCollect;
	private ImageButtonV2 btnSelectEpisode;
	private ImageButtonV2 btnPlay;
	private ImageButtonV2 btnBuyVip;
	private ImageButtonV2 btnStarCollect;

	private VideoInfo mVideoInfo;
	private String videoId;
	private String videoIndex;
	private boolean isFromOut = false;
	private int uiStyle;

	private String tmppackageid="";

	public void showDialog(String info)
	{
		// This flag is shared with the loading dialog, so no message dialog opens while either
		// dialog is marked as shown.
		if (!isShowDialog)
		{
			this.dismissLoaddingDialog();
			CommDialog dialog = new CommDialog(NewDetailedPageActivity.this,
					R.style.dialogNoTitle);
			dialog.setMessage(info);
			dialog.setType(1);
			dialog.setTitle("提示");
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
			{

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
									 KeyEvent event)
				{
					if (event.getAction() == KeyEvent.ACTION_DOWN
							&& KeyEvent.KEYCODE_BACK == event.getKeyCode())
					{
						dialog.dismiss();
						isShowDialog = false;
					}
					// Returning false lets the dialog still handle the key itself; the flag is
					// cleared here so the next message can show.
					return false;
				}
			});
			dialog.setNegativeButton(new DialogInterface.OnClickListener()
			{

				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					isShowDialog = false;
				}
			});
			dialog.show();
			isShowDialog = true;
		}
	}


	private boolean isShowDialog = false;
	private MyPorgressDialog myDialog;

	@Override
	public boolean showLoaddingDialog()
	{
		boolean mLoadingDialogFlag = false;
		if (!isShowDialog)
		{
			myDialog = new MyPorgressDialog(NewDetailedPageActivity.this,
					R.style.dialogNoTitle);
			myDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
			{

				@Override
				public void onCancel(DialogInterface dialog)
				{
					// The loading dialog is cancelable, so Back while loading closes the whole
					// page, not just the dialog.
					NewDetailedPageActivity.this.finish();
					isShowDialog = false;
				}
			});
			myDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置进度条的形式为圆形转动的进度条
			myDialog.setMessage(ActivityAdapter.STR_NEWDETAILED_LOADING);

			myDialog.setCancelable(true);// 设置是否可以通过点击Back键取消

			myDialog.setIndeterminate(false);

			try
			{
				// Showing a dialog on a finishing activity can fail, so it is skipped then and any
				// other failure is only logged.
				if (!isFinishing())
				{
					myDialog.show();
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			// Returns true whenever the flag was clear, even if the dialog was not shown because
			// the page was finishing.
			mLoadingDialogFlag = true;
			isShowDialog = true;
		}

		return mLoadingDialogFlag;
	}

	/**
	 * 显示令牌对话框
	 * @param type  类型
	 * @param isFinish  是否关闭
	 */
	public void showTokenDialog(int type, boolean isFinish) {
		dismissLoaddingDialog();

		// 记录购买参数
		GlobalLogic.getInstance().setPurchaseParam(new GlobalLogic.PurchaseParam(true, videoId, "0"));

		TokenDialog dialog = new TokenDialog(context);
		dialog.setListener(null);
		dialog.setType(type);
		dialog.setIsNeedQuit(isFinish);
		dialog.show();
	}

	/**
	 * 计算字符串宽度
	 * @param str 字符串
	 * @param scaleX 字号
	 * @return 字符串的像素宽度
	 */
	public int width(String str, int scaleX) {
		// Returns 0 for empty text or a size of 0 or less. The result is the tight ink bounds from
		// getTextBounds, which can be narrower than the text's advance width.
		int width = 0;
		if (!TextUtils.isEmpty(str) && (scaleX > 0)) {
            TextPaint textPaint = new TextPaint();
            textPaint.setTextSize(scaleX);

            Rect bounds = new Rect();
            textPaint.getTextBounds(str, 0, str.length(), bounds);
			width = bounds.width();
		}
		return width;
	}

	@Override
	protected void xulOnRenderIsReady() {
		setContentView(R.layout.activity_new_detailed);

		getTempPacketidandCategoryid();

		if (AppFuncCfg.FUNCTION_NEW_FEATURE_41) {
			isStarCollectOk = false;
		} else {
			isStarCollectOk = true; // 不支持明星集，则默认开通
		}
	    
	    initViews();
	    mNewDetailedPageActivity = NewDetailedPageActivity.this;
		// 转换内部ID的CALL BACK函数
		if (mCallback == null)
		{
			mCallback = new GetCommonVideoIdCallback();
		}
		
		Logger.d(TAG,"Extras = " +getIntent().getExtras().toString());
		
		currentResourceType = -1;
		if (getIntent().getExtras().containsKey("uiStyle"))
		{
			// A uiStyle extra may arrive as an int or as a string. getInt returns the -2 default
			// when the key holds another type, so -2 means "read it again as a string".
			int tmpResourceType = getIntent().getExtras().getInt("uiStyle",-2);
			
			if(-2 == tmpResourceType)
			{
				String tmpStrResourceType = getIntent().getExtras().getString("uiStyle", "");
				
				if(!TextUtils.isEmpty(tmpStrResourceType))
				{
					tmpResourceType = Integer.valueOf(tmpStrResourceType);
				}
				else
				{
					tmpResourceType = 0;
				}
			}
			
			Logger.i(TAG, "xulOnRenderIsReady uiStyle=" + tmpResourceType);
			this.currentResourceType = tmpResourceType;
		}

		this.videoIndex = "-1";
		if (getIntent().getExtras().containsKey("videoIndex"))
		{
			this.videoIndex = getIntent().getExtras().getString("videoIndex");
		}
		Logger.i(TAG, "videoIndex = " + this.videoIndex);

		String isFromOutStr = getIntent().getStringExtra("cmd_is_from_out");

		Logger.d(TAG, TAG + "--->xulOnRenderIsReady, isFromOut = " + isFromOutStr);

		isFromHuanApp = getIntent().getBooleanExtra("huanApp",false);
		// A non-empty cmd_is_from_out marks an external ID. It is converted first, and
		// GetCommonVideoIdCallback loads the page with the internal ID.
		if(!TextUtils.isEmpty(isFromOutStr))
		{
			Logger.i(TAG, "onCreate isFromOut");

			// On a TCL box an external launch never exits the app; elsewhere isExitApp keeps its
			// field default of false.
			if(DeviceInfo.isTclBox()){
				isExitApp = false;
			}
			isFromOut = true;

			checkAppInterfaceReady(getIntent());
		}
		else
		{
			Logger.i(TAG, "onCreate !isFromOut");
			isExitApp = getIntent().getBooleanExtra(
					ActivityAdapter.getInstance().MPlayer_INTENT_EXIT_APP,
					false);
			initData(getIntent());
		}
		Logger.i(TAG, "onCreate");

		registerReceiver(reloadViewReceiver,new IntentFilter("reload_view"));
	    super.xulOnRenderIsReady();
	}

	private GetCommonVideoIdCallback mCallback = null;

	/**
	 * Converts an external ID to the internal clip ID. On failure the user is sent to the main
	 * activity; a null result changes nothing.
	 */
	private class GetCommonVideoIdCallback implements
			SccmsApiGetCommonVideoIdTask.ISccmsApiGetCommonVideoIdTaskListener
	{
		@Override
		public void onError(ServerApiTaskInfo task,
							ServerApiCommonError error)
		{
			Logger.e(TAG, "GetCommonVideoIdCallback onError:");
			if (null != error)
			{
				Logger.e(TAG, error.toString());
			}
			Logger.i(
					TAG,
					getApiTimeFormatString(
							false,
							"运行外部ID和内部ID转换接口！onError"));
			gotoMainActivity();
		}

		@Override
		public void onSuccess(ServerApiTaskInfo task,
							  CommonVideoIDInfo result)
		{
			Logger.i(TAG, "GetCommonVideoIdCallback onSuccess:");
			if (null != result)
			{
				Logger.i(TAG, "GetCommonVideoIdCallback onSuccess result="
						+ result.toString());
				Logger.i(
						TAG,
						getApiTimeFormatString(
								false,
								"运行外部ID和内部ID转换接口！"));
				// The new intent carries only videoId, so initData sees none of the launch extras
				// on this path.
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				Logger.i(TAG,
						"GetCommonVideoIdCallback onSuccess result.mClipVideoId="
								+ result.mClipVideoId);
				bundle.putString("videoId", result.mClipVideoId);
				intent.putExtras(bundle);
				isFromOut = false;
				initData(intent);
			}
		}
	};

	class MOnScoreOkListener implements NewScoreDialog.OnScoreOkListener
	{
		@Override
		public void onScoreOk(int score)
		{
			// The score is kept on the callback so that onSuccess can store and broadcast the same
			// value.
			MISccmsApiSetVideoScoreTaskListener callback = new MISccmsApiSetVideoScoreTaskListener();
			callback.setUser_score(score);
			ServerApiManager.i().APISetVideoScore(
					mVideoInfo.categoryId, mVideoInfo.videoId,
					mVideoInfo.videoType, score, callback);
			Logger.i(TAG,
					"MOnScoreOkListener  onScoreOk score:" + score);
			// The loading dialog stays up until the score request answers.
			showLoaddingDialog();
		}
	}

	class MISccmsApiSetVideoScoreTaskListener implements
			SccmsApiSetVideoScoreTask.ISccmsApiSetVideoScoreTaskListener
	{
		private int user_score;

		@Override
		public void onError(ServerApiTaskInfo task,
							ServerApiCommonError error)
		{
			scoreDialog.dismiss();
			// Focus goes back to play unless the episode matrix is on screen and owns focus.
			if (episodeMatrixView == null || episodeMatrixView.getVisibility() != View.VISIBLE){
				btnPlay.requestFocus();
			}
			UITools.ShowCustomToast(NewDetailedPageActivity.this,
					ActivityAdapter.STR_NEWDETAILED_RATINGS_FAILED);
		}

		@Override
		public void onSuccess(ServerApiTaskInfo task, String result)
		{
			UITools.ShowCustomToast(NewDetailedPageActivity.this,
					ActivityAdapter.STR_NEWDETAILED_RATINGS_SUCCESS);
			Logger.i(TAG,
					"MISccmsApiSetVideoScoreTaskListener  onSuccess user_score:"
							+ user_score);
			// The score is stored locally before the broadcast, so listeners reading local state
			// see the new score.
			setUsetScoreLocal(user_score);

			scoreDialog.dismiss();
			dismissLoaddingDialog();
			
			//打分成功后自动获取焦点
			if (episodeMatrixView == null || episodeMatrixView.getVisibility() != View.VISIBLE){
				btnPlay.requestFocus();
			}
			
			Intent intent = new Intent();
			intent.setAction("com.dalnorix.hunan.logic_event.user_cpl");
			intent.putExtra("Cmd", "com.dalnorix.hunan.cmd.set_score_success");
			intent.putExtra("VideoId", videoId);
			intent.putExtra("score",user_score);
			// This is a local broadcast, so only receivers in this app process get the score
			// event.
			LocalBroadcastManager.getInstance(App.getInstance().getApplicationContext()).sendBroadcast(intent);

		}

		public void setUser_score(int user_score)
		{
			this.user_score = user_score;
		}

	}

	class MOnPlayBillClickListener implements HotFilmViewV2.OnPlayBillClickListener
	{
		@Override
		public void onPlayBillClick(FilmListItem filmListItem)
		{
			MangGuoRecommendReport(filmListItem);

			Intent intent = new Intent();
            intent.setClass(NewDetailedPageActivity.this, NewDetailedPageActivity.class);
            // The exit-app flag is passed on, so a chain of detail pages keeps the same exit
            // behavior.
            intent.putExtra(ActivityAdapter.getInstance().MPlayer_INTENT_EXIT_APP,isExitApp);

            intent.putExtra("videoId", filmListItem.video_id);
            intent.putExtra("videoType", filmListItem.video_type);
			intent.putExtra("uiStyle", filmListItem.uiStyle);
			intent.putExtra("category_id", filmListItem.category_id);
			// The packet ID read for this page is handed to the recommended film's page.
			intent.putExtra("packet_id", tmppackageid);
			intent.putExtra("recommend_type", "1011");
			// Each recommended detail page is a new activity kept out of the recents list.
			intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

            startActivity(intent);
		}
	}

	private class PageSwitchHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (null == msg) {
				return;
			}
			// 0 loads the full-screen episode page; 1 is only logged.
			switch (msg.what) {
				case 0:
					Logger.i(TAG, "PageSwitchHandler handleMessage LOAD_FULL_SCREEN_EPISODE_PAGE");
					loadFullScreenEpisodeMatrixView();
					break;

				case 1:
					Logger.i(TAG, "PageSwitchHandler handleMessage RESTORE_DETAIL_PAGE_CONTENT");
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	}

	private class PageSwitchCallBack implements EpisodeMatrixView.EpisodeViewPageSwitchListener {
		@Override
		public void turnToFullScreenEpisodePage() {
			Logger.i(TAG, "PageSwitchCallBack turnToFullScreenEpisodePage！");
			initNumberEpisodePageParams();
		}

		@Override
		public void restoreDetailedPage() {
			Logger.i(TAG, "PageSwitchCallBack restoreDetailedPage！");
			// Each overlay that is visible is hidden, and focus returns to the button that opens
			// it. The star view is checked last, so its button gets focus if several overlays were
			// up.
			if (null != episodeMatrixView && episodeMatrixView.getVisibility() == View.VISIBLE) {
				Logger.i(TAG, "PageSwitchCallBack episodeMatrixView is visible!");
				episodeMatrixView.setVisibility(View.INVISIBLE);
				if (null != btnSelectEpisode) {
					btnSelectEpisode.requestFocus();
				}
			}
			if (null != varietyEpisodeMatrixView && varietyEpisodeMatrixView.getVisibility() == View.VISIBLE) {
				Logger.i(TAG, "PageSwitchCallBack varietyEpisodeMatrixView is visible!");
				varietyEpisodeMatrixView.setVisibility(View.INVISIBLE);
				if (null != btnSelectEpisode) {
					btnSelectEpisode.requestFocus();
				}
			}
			if (null != starCollectView && starCollectView.getVisibility() == View.VISIBLE) {
				starCollectView.setVisibility(View.INVISIBLE);
				if (null != btnStarCollect) {
					btnStarCollect.requestFocus();
				}
			}
		}

		@Override
		public void handleLoginOrPurchase(int selectedEpisodeIndex) {
			Logger.i(TAG, "handleLoginOrPurchase");
			// Free episodes play directly. Only a non-free index starts login or purchase.
			if (!isCurrentIndexFree(selectedEpisodeIndex)) {
				startLoginOrPurchaseProcess();
			}
		}
	}

	private class MISccmsApiGetStarCollectDataTaskListener implements
			SccmsApiGetStarCollectDataTask.ISccmsApiGetStarCollectDataTaskListener {
		@Override
		public void onError(ServerApiTaskInfo task, ServerApiCommonError error) {
			Logger.i(TAG, "MISccmsApiGetStarCollectDataTaskListener onError");
			if (null != task) {
				Logger.i(TAG, "taskId=" + task.getTaskId() + " serverDate="
						+ task.getServerDate());
			}
			if (null != error) {
				Logger.i(TAG, "reason==>" + error.getHttpReason() + " code==>"
						+ error.getHttpCode());
			}
			isStarCollectOk = false;
			Logger.i(
					TAG,
					getApiTimeFormatString(
							false,
							"获取影片明星集信息 APIGetStarCollectData"));

		}

		@Override
		public void onSuccess(ServerApiTaskInfo task, StarInfoCollect result) {
			Logger.i(TAG, "MISccmsApiGetStarCollectDataTaskListener onSuccess");

			if (null != result) {
				Logger.i(TAG, "httpCode=" + result.getState() + " httpReason="
						+ result.getReason());
				// State "0" is the only success state; any other state hides the star collection.
				if ("0".equals(result.getState())) {
					starInfos = result.getStarInfo();
					// An empty list counts as failure, and the star button is not shown.
					if (null == starInfos || starInfos.size() <= 0) {
						Logger.i(TAG, "null == starInfos || starInfos.size() <= 0");
						isStarCollectOk = false;
						Logger.i(
								TAG,
								getApiTimeFormatString(
										false,
										"获取影片明星集信息 APIGetStarCollectData"));
						return;
					}
					if (starCollectView != null) {
						isStarCollectOk = true;
						starCollectView.setStarCollectPageInfo(starInfos);
						// The star button is only wired in the first time it becomes visible; if
						// it is already visible, the focus chain is left alone.
						switch (btnStarCollect.getVisibility()) {
							case View.INVISIBLE:
							case View.GONE:
								btnStarCollect.setVisibility(View.VISIBLE);
								// The star button is the right-most button, so moving right from
								// it stays on it. Without a film list below, moving down stays on
								// it too.
								btnStarCollect.setNextFocusRightId(btnStarCollect.getId());
								if(!mFilmListHasElements)
									btnStarCollect.setNextFocusDownId(btnStarCollect.getId());

								// The star button is chained after the first visible button in
								// this order: buy VIP, play, select episode. If none is visible,
								// play is used.
								ImageButtonV2 lastview = btnPlay;
								if(btnBuyVip.getVisibility() == View.VISIBLE){
									lastview = btnBuyVip;
								}else if (btnPlay.getVisibility() == View.VISIBLE){
									lastview = btnPlay;
								}else if (btnSelectEpisode.getVisibility() == View.VISIBLE){
									lastview = btnSelectEpisode;
								}

								// When TV info is present, the collect button sits between that
								// button and the star button. Example: play → collect → star.
								if(isGetTVInfo){
									btnCollect.setVisibility(View.VISIBLE);
									btnCollect.setNextFocusRightId(btnStarCollect.getId());
									lastview.setNextFocusRightId(btnCollect.getId());
									if(!mFilmListHasElements)
										btnCollect.setNextFocusDownId(btnCollect.getId());
								}else{
									lastview.setNextFocusRightId(btnStarCollect.getId());
								}
								break;
							default:
						}
					} else {
						isStarCollectOk = false;
					}
				} else {
					isStarCollectOk = false;
				}
			}
			Logger.i(
					TAG,
					getApiTimeFormatString(
							false,
							"获取影片明星集信息 APIGetStarCollectData"));
		}
	}


	/**
	 * When this is false, moving down from the action buttons stays on the same button.
	 */
	private boolean mFilmListHasElements;
	BroadcastReceiver reloadViewReceiver;
}
