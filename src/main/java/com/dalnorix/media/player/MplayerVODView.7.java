package com.dalnorix.media.player;
import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.dalnorix.core.domain.PlayInfoV2;
import com.dalnorix.core.domain.PlayerIntentParams;
import com.dalnorix.core.domain.UserAuthV2;
import com.dalnorix.core.domain.UserKey;
import com.dalnorix.core.epgapi.params.GetUserAuthV2Params;
import com.dalnorix.core.logic.GlobalEnv;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.logic.UserCPLLogic;
import com.dalnorix.core.utils.GeneralUtils;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.MplayerV2;
import com.dalnorix.hunan.opendownload.drm.DrmAdapter;
import com.dalnorix.hunan.opendownload.drm.DrmGetUrlCallback;
import com.dalnorix.player.SohuPlayerAdapter;
import com.dalnorix.report.ReportState;
import com.dalnorix.report.cdn.CDNReportHelper;
import com.dalnorix.sccms.api.SccmsApiGetUserAuthV2Task;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiManager;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Map;
import java.util.UUID;

/**
 * 播放器中心
 */
public class MplayerVODView extends RelativeLayout {

	private static final String TAG = MplayerVODView.class.getSimpleName();

	private PlayerIntentParams pParams = null;

	private int nextEpisodeIndex = 0;

	private String playUrl = "";
	private boolean isUseP2p = false;// 是否使用P2p,在获取地址的时候验证
	private MediaPlayerCore mpCore = null;

	private boolean isMediasConPlay = false;// 媒资间连播开关

	private int videoContentTail = -1;// 片尾位置

	private boolean isUseCoupon = false;// 是否使用影币
	private int coupon_count = 0;// 影币张数
	private int pay;
	private int asset_type = 2; // 片源类型 1 单片源，2 多片源，3 单集平移 ，默认为多片源，用于影币购买
	private String canPreview = "0";
	private String import_id = "";// 上报唯一影片id - 作为baselogic 下载上报使用

	private MplayerAdPlayerViewV2 adView;
	private MplayerRcmdSuccessView rcmd;

	private MplayerEpisodeView gvEpisode;
	public MplayerPlayRecordControl playRecordControl = null;
	private int duration = 0;
	private int lastPlayPos = 0;
	private Context context;
	private ApiTaskControl apiTaskControl;
	private CDNReportHelper.ProxyType proxyType;

	/**
	 * 从用户鉴权中获取数据
	 * 
	 * @param list
	 */
	private void dealAuthResult(ArrayList<UserKey> list) {
		// The values are copied into nns_videoInfo only when the list has at least one entry, so
		// an empty auth result leaves the previous values in place.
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
		String vfreeValue = (String) GlobalEnv.parseData(value).get("isfree");
		if (!TextUtils.isEmpty(vfreeValue)) {
			// pay becomes 1 only when isfree is exactly "false"; a missing value or any other
			// value means free (0).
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
			// An empty list clears lockChargeListNum. The episode view is only updated when the
			// list is non-empty.
			if (!TextUtils.isEmpty(chargeList)) {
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
		// An empty value keeps the previous preview flag.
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
			// A value that is not a number leaves coupon_count unchanged.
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
				// The literal "asset_type" and any value that is not a number fall back to 2
				// (multi source). An empty value leaves asset_type unchanged.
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
		// import_id and playUrl are cached before checkCanPlay, so they change even when playback
		// is refused.
		if (result != null && result.state != null) {
			Logger.i(TAG, "dealPlayResult isAd:" + isAd);
			import_id = result.import_id;
			playUrl = result.playUrl;
			setPlayInfoResult(result.videoKeyList);// 缓存结果数据
			if (!checkCanPlay(result)) {
				hideLoadingPage();
				hidePreLoadingView();
				Logger.i(TAG, "dealPlayResult 弹框:" + isAd);
				stop();
				// Ad requests never report to CDN; true marks a final failure and false a failure
				// followed by a retry.
				if (!isAd) { // 汇报cdnif1返回错误
					reportCDNIF1AccesCMSReturnError(cdnAccessCMSUrl, true);
				}
				return;
			} else {
				// The literal string "null" in any letter case counts as an empty address.
				if (!TextUtils.isEmpty(playUrl)
						&& !"null".equalsIgnoreCase(playUrl)) {
					if (isAd) {
						playAd();
					} else {
						mplayerRetryLogic.svrip = result.svrip; // 记录返回svrip
						cdnAccessCMSSuccess = true;
						updateVodInteractiveMsgList(result);
						// When playSoHu returns true, normal playback is skipped.
						if (!playSoHu(result)) {
							playVideo(result);
						}
						reportCDNIF1AccessCMSSuccess(cdnAccessCMSUrl,
								cdnAccessCMSIp); // 汇报cdnif 1成功
					}
				} else {// 走错误弹框流程再请求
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
		reportQuitMsg = "广告用户主动退出";
		hideControlBar();
		hideLoadingPage();
		hideSpeed();
		showAdView();
		adView.requestAdInfo(pParams, pay > 0,
				isTryLook());
		adView.bringToFront();// 把广告的控件拿到最前端
	}

	private boolean playSoHu(PlayInfoV2 result) {
		boolean act = false;
		String isSohuResource = result.getUserValueByKey("cp_id");
		// Returns true whenever cp_id is "1", even if building the parameters throws. In that case
		// playVideo is not tried.
		if ("1".equals(isSohuResource)) {
			act = true;
			nextEpisodeIndex = getNextEpisodeIndex();// 加载下一集用到的参数
			setTimeNodeList(result.mediaTimeNodeList);
			mpCore.stop();
			try {
				String thirdExpand = result.getUserValueByKey("third_expand");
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
		nextEpisodeIndex = getNextEpisodeIndex();// 加载下一集用到的参数
		boolean isConPlayOpen = GlobalLogic.getInstance()
				.isMediasConPlayEnable();
		if (isConPlayOpen) {
			requestConPlayMedia();
		} else {
			Logger.i(TAG, "没有开启媒资间连播开关..");
		}
		setTimeNodeList(info.mediaTimeNodeList);
		mpCore.stop();
		// 在baselogic 设置提前获取下一个分集 需要的参数，fid
		com.dalnorix.core.logic.UserCPLLogic.getInstance()
				.setLastPlayMgtvFileId(info.fileId);
		// 设置上报信息
		com.dalnorix.report.ReportState.setStateStartTime(7);
		com.dalnorix.report.ReportState.setBufferCause(1);// 设置缓冲原因
		// 判断是否走mgt cdn或其它
		String cdn = "";
		// "mgtv" is only passed for a video with IsOtherCdn 0 and videoType 0; otherwise locating
		// uses an empty cdn.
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
						// Auth results are applied before requestPlay, so asset_type, the coupon
						// count and the preview flag are set for the play request.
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
		// The previous tip is removed first so repeated calls do not stack views.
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
			p2pStarTime = System.currentTimeMillis();// 获取p2p的播放地址开始时间
			String coverUrl = GeneralUtils.getP2PUrl(pParams.nns_videoInfo.videoId,
					pParams.nns_index, pParams.mediaQuality, playUrl);
			// Both outcomes go through LocationObserver on the main looper. what 200 carries the
			// P2P address in obj. what -1 makes the observer fall back to the original playUrl.
			Message mh = new Message();
			if (!TextUtils.isEmpty(coverUrl)) {
				mh.what = 200;
				mh.arg1 = 0;
				mh.obj = coverUrl;
				// proxyType is recorded here for later CDN reporting.
				proxyType = CDNReportHelper.ProxyType.PT_P2P;
			} else {// 返回错误。如果返回错误就不判断本地还是定位，都用原地址
				proxyType = CDNReportHelper.ProxyType.PT_ORIGINAL;
				mh.what = -1;
				// 上报，p2p获取本地路径错误
				reportError("1004000", "获取P2P播放地址失败，使用原有播放地址：" + playUrl);
			}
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
			cdnAccessCMSUrl = taskInfo.getHttpRequestUrl();
			cdnAccessCMSIp = taskInfo.getHttpReqHostName();
		}
	}

	private void onRequestPlaySuccess(final ServerApiTaskInfo taskInfo,
			final PlayInfoV2 result, final boolean isAd) {
		// Drops responses whose task id no longer matches the current video, so a late reply
		// cannot start the wrong content.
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
		DrmAdapter.requestDrmUrl(result, new DrmGetUrlCallback() {
			@Override
			public void onDrmGetUrl(int errCode, String url) {
				// On any DRM error the original playUrl stays in place and playback is still
				// attempted.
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
		if (isRetryRequest()) {
			doRetry(isAd, "请求返回失败重试");
			if (!isAd) {
				reportCDNIF1AccessCMSFail(cdnAccessCMSUrl, false,
						cdnAccessCMSIp, this.getCDNErrorCode(error)); // 汇报cdnif1失败
			}
		} else {
			// A failed ad request sets isDealFuncKey, but the error dialog is still shown.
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

	/**
	 * Returns seconds: duration and lastPlayPos are milliseconds. The later checks override
	 * earlier ones, so their order matters. With duration 3,600,000, tail 3,420,000 and
	 * lastPlayPos 3,500,000, the tail rule gives 3600. With lastPlayPos 3,595,000, the completion
	 * check then resets it to 0.
	 */
	private int getPlayedTime() {
		int played_time;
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
			played_time = UserCPLLogic.getInstance()
					.getPlayedTimeInPlayRecordListIncludeLocal(
							pParams.nns_videoInfo.videoId, pParams.nns_index);
		}

		// 如果已经播放结束，就把播放时间设为0
		// 10秒是容错值
		if (isPlayerComplete
				|| (lastPlayPos + 10000 > duration && duration > 0)) {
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
			Logger.i(TAG, "addPlayRecord: 片花短片以及媒资间连播不保存播放记录到服务器!");
			return;
		}
		// 如果没有播放成功，则不计入记录
		if (!isPlayerSucceed) {
			Logger.i(TAG, "addPlayRecord: 未播放成功, 不记录!");
			return;
		}
		// Nothing is sent for a position of 0, so getPlayedTime's stored-record fallback is never
		// reached from here.
		if (lastPlayPos <= 0) {
			Logger.i(TAG, "addPlayRecord: 播放时间为0, 不记录!");
			return;
		}
		int played_time = getPlayedTime();

		if (playRecordControl != null) {
			// 视频长度为0时从播放记录中取
			if (duration == 0) {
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

	/**
	 * Only events 0, 2, 3, 8, 9 and 10 are tracked. Any other event always reads as not reported.
	 * Keep this list, markReportedEventFlag and initReportEventFlag in step.
	 */
	private boolean isReported(int e) {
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

	/**
	 * Marks for untracked events are ignored, so those events can be reported repeatedly.
	 */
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
		// Each play session gets a new suuid. The counters start at -1, and the event flags and
		// retry state are reset.
		MplayerV2.suuid = UUID.randomUUID().toString();
		dragCount = -1;
		heartbeatCount = -1;
		isUseP2p = GeneralUtils.isCanUseP2P();
		ReportState.isp2p = isUseP2p ? 1 : 0;
		initReportEventFlag();// 初始化所有上报事件状态,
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

	private boolean isPlayerComplete = false;
	/************* 用于重试的对象 ***************/
	private MplayerRetryLogic mplayerRetryLogic = null;
	private boolean isPlayerSucceed = false;// 是否播放成功,用来确定不保存播放记录

	/************* 用于上报cdnif 的相关参数 **************/
	private int dragCount = -1;// 拖动次数
	private int heartbeatCount = -1;// 心跳包次数
	
	private long p2pStarTime;// 获取p2p播放地址开始时间
	private boolean isDealFuncKey = false;// 处理功能键标识

	private String reportQuitMsg = "";

	/** 做数据报送用的串 **/
	private String reportPlayUrl = "";
	private BitSet reportEventFlag = new BitSet();// 事件上报对应表

	private String cdnAccessCMSUrl = ""; // 暂时分开记录cdnif1需要的变量
	private String cdnAccessCMSIp = "";
	private boolean cdnAccessCMSSuccess = false;

}
