package com.dalnorix.behavior.player;
import android.text.TextUtils;
import com.dalnorix.barrage.LiveBarrage.util.BarrageControlHelper;
import com.dalnorix.core.domain.UserInfo;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.utils.DateTools;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.core.utils.RemoveAbleRunnable;
import com.dalnorix.helper.LiveConfigViewHelper;
import com.dalnorix.helper.ReportHelper;
import com.dalnorix.helper.XulDataNodeHelper;
import com.dalnorix.helper.player.GlobalTipsHelper;
import com.dalnorix.hunan.UiManager;
import com.dalnorix.hunan.service.SystemTimeManager;
import com.dalnorix.hunan.util.AppTraceLogger;
import com.dalnorix.ottapi.mgtvapi.ApiCollectInfo;
import com.dalnorix.provider.DataModelUtils;
import com.dalnorix.provider.ProviderCacheManager;
import com.dalnorix.report.ReportInfo;
import com.dalnorix.report.newreport.datanode.ErrorReportData;
import com.dalnorix.report.newreport.datanode.cdn.PlayType;
import com.dalnorix.report.newreport.datanode.vipBehavior.VipBehaviorReportHelper;
import com.dalnorix.xul.XulArea;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulView;
import com.dalnorix.xulapp.XulApplication;
import com.dalnorix.xulapp.message.XulSubscriber;
import com.dalnorix.xulapp.model.XulDataService;
import com.dalnorix.xulapp.model.XulQueryScheduler;
import com.dalnorix.xulapp.utils.XulExecutable;

public class LivePlayerController extends BasePlayerController {
	public static final String ACTIVITY_LIVE = "activity_live";
	public static final String TAG = LivePlayerController.class.getSimpleName();
	//频道列表数据
	private XulDataNode channelList;
	private XulDataNode liveChannels;
	//当前播放Live stream的id
	private String playChannelId;
	private String playCategoryId;

	private boolean isSwitchChannel;

	private XulDataNode playBillList;

	private String playChannelType;

	private XulDataNode playChannelData;

	private boolean fromMgtv;

	private BarrageControlHelper barrageControlHelper;

	private RemoveAbleRunnable delayFetchBarrage;

	private LiveConfigViewHelper liveConfigViewHelper;

	private XulDataNode roomInfo;

	private String playCameraId;
	private String lastPlayCameraId;

    private XulView promotionView;

	/**
	 * Counts as authorized when auth_status is "1" or errCode is one of the three listed codes. A
	 * null node is not authorized.
	 */
	private boolean isAuthPay(XulDataNode data) {
		if (data != null) {
			String errCode = data.getChildNodeValue("code");
			String auth_status = data.getChildNodeValue("auth_status");
			AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", String.format("[鉴权结果] errCode: %s, auth_status: %s", errCode, auth_status));
			if ("1".equals(auth_status) || "2040347".equals(errCode) || "2040352".equals(errCode) || "2040348".equals(errCode)) {
				return true;
			}
		}
		return false;
	}

	private void showErrorDialog(String errCode, ApiCollectInfo apiCollectInfo, ErrorReportData.PlayInfo playInfo) {
		Logger.e(TAG, "showErrorDialog :" + ReportHelper.filterNetError(errCode));

		reportApiErrorInfo(ReportHelper.filterNetError(errCode), apiCollectInfo, playInfo);
		//隐藏当前直播提示单
		PlayerUiSwitcher uiSwitcher = _mp.getUiSwitcher();
		if (uiSwitcher != null) {
			if (uiSwitcher.bootTipVisible) {
				uiSwitcher.showBootTips(false);

			}
		}

		// The terminate event is fired before any dialog, on both branches.
		fireEventTerminate(getDataNodeForEventCollect());

		// While a quality change is in progress, the failure goes to the quality-change handler
		// instead of an error dialog.
		if (isChangedQuality) {
			onChangeQualityFail();
		} else {
			if (apiCollectInfo != null) {
				_mp.showErrorDialog(ReportHelper.filterNetError(errCode), "", apiCollectInfo.requestUrl);
			} else {
				_mp.showErrorDialog(ReportHelper.filterNetError(errCode));
			}
		}
		_mp.buildMessage().setTag(6291507).post();
	}

	private RemoveAbleRunnable delayHideToast;

	protected void showToast(String content) {
		// An earlier pending hide is cancelled, so it cannot hide this newer toast early.
		if (delayHideToast != null) {
			delayHideToast.cancel();
		}
		delayHideToast = new RemoveAbleRunnable() {
			@Override
			protected void doRun() {
				if (_mp.getUiSwitcher() != null) {
					_mp.getUiSwitcher().showToast(false, "");
				}
			}
		};

		// Without a UI switcher nothing is shown and no hide is posted. The new runnable is still
		// stored.
		if (_mp.getUiSwitcher() != null) {
			_mp.getUiSwitcher().showToast(true, content);
			// The toast hides after 8 s.
			XulApplication.getAppInstance().postDelayToMainLooper(delayHideToast, 8 * 1000);
		}
	}

	private RemoveAbleRunnable delayHidNavigation;

	private void delayHidNavigation() {
		if (_mp.getUiSwitcher() != null) {
			if (delayHidNavigation != null) {
				delayHidNavigation.cancel();
			}
			delayHidNavigation = new RemoveAbleRunnable() {
				@Override
				protected void doRun() {
					if (_mp.getUiSwitcher() != null) {
						_mp.getUiSwitcher().showNavigationTip(false);
					}
				}
			};

			// The navigation tip hides after 5 s, and each call restarts that timer.
			XulApplication.getAppInstance().postDelayToMainLooper(delayHidNavigation, 5 * 1000);
			if (_mp.getUiSwitcher() != null) {
				_mp.getUiSwitcher().showNavigationTip(true);
			}
		}
	}

	private void hideToast() {
		if (_mp.getUiSwitcher() != null)
			_mp.getUiSwitcher().showToast(false, "");
	}

	private void hidePlayingTip() {
		PlayerUiSwitcher uiSwitcher = _mp.getUiSwitcher();
		// This only acts for the live UI switcher. lastPlayingUiTime is reset to -1.
		if (uiSwitcher instanceof LivePlayerUiSwitcher) {
			_mp.getUiSwitcher().showPlayingTip(false);
			((LivePlayerUiSwitcher)_mp.getUiSwitcher()).showBarrageQr(false);
			((LivePlayerUiSwitcher) _mp.getUiSwitcher()).cancelShowPlayingTip();
			((LivePlayerUiSwitcher) _mp.getUiSwitcher()).lastPlayingUiTime = -1;
		}
	}

	/**
	 * Returns the program airing at the current server time, with both ends exclusive. If fewer
	 * than 10 s remain, it returns the next program, which may be null. Example: end 20:00:00 and
	 * now 19:59:55 gives the following entry.
	 */
	private XulDataNode getValidProgram(XulDataNode playBill) {
		if (playBill == null)
			return null;

		XulDataNode lstNode = playBill.getChildNode("list");
		if (lstNode == null)
			return null;

		for (XulDataNode program = lstNode.getFirstChild(); program != null; program = program.getNext()) {
			String beginTime = program.getChildNodeValue("begin_time");
			String endTime = program.getChildNodeValue("end_time");
			long b = DateTools.getTime(beginTime, "yyyy-MM-dd HH:mm:ss");
			long e = DateTools.getTime(endTime, "yyyy-MM-dd HH:mm:ss");
			long c = SystemTimeManager.getCurrentServerTime();
			Logger.i(TAG, "getValidProgram begin:" + beginTime + "," + endTime + ",curTime:" + SystemTimeManager.getCurrentServerTimeHMS());
			if (c > b && c < e) {
				if (c < e - 10 * 1000) {
					Logger.i(TAG, "getValidProgram ok:" + beginTime + "," + endTime);
					return program;
				} else {
					Logger.i(TAG, "getValidProgram getNext ok:" + beginTime + "," + endTime);
					return program.getNext();
				}
			}
		}
		return null;
	}

	private XulDataNode getFirstProgram(XulDataNode playBill) {
		if (playBill == null)
			return null;

		XulDataNode lstNode = playBill.getChildNode("list");
		if (lstNode == null)
			return null;
		return lstNode.getFirstChild();
	}

	private String getPlayingCategoryId() {
		return queryCategoryByMediaId(playChannelId);
	}


	@Override
	public boolean doAction(XulView view, String action, String type, String command, Object userdata) {
		AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", "doAction command: " + command + ", action: " + action + ", type: " + type);
		// Menu actions take priority over the commands below.
		if (onMenuAction(command, view)) {
			Logger.i(TAG, "onMenuAction action:" + command);
			return true;
		}

		XulDataNode data = view.getBindingData(0);

		String id = XulDataNodeHelper.getChildNodeValue(data, "id");
		// The category switches only when a different category is picked.
		if ("SwitchCategory".equals(command)) {
			// 切换分类时，禁用菜单入场特效
			if (!id.equals(selectCategoryId)) {
				disableChannelMassive();

				switchCategory(id, -3);
			}
			return true;
		} else if ("incrementalBindingFinished".equals(action) && "menu_binding_finished".equals(type)) {
			_mp.getUiSwitcher().isMenuInit = true;
			return true;
		} else if ("SwitchChannel".equals(command)) {
			// An item without an id is consumed without switching.
			if (TextUtils.isEmpty(id)) {
				return true;
			}
			// SwitchChannel and the sync commands do not return here, so they also reach
			// super.doAction.
			switchChannel(data);
		} else if ("SyncChannelFocus".equals(command)) {
			syncChannelSelection(playChannelId, false);
		} else if ("SyncCategoryFocus".equals(command)) {
			syncCategorySelection(playCategoryId);
		} else if ("UserFeedback".equals(command)) {
			UiManager.openUiPageByAction("m_open_user_backfeed_page", null);
		} else if ("SyncPlayBillFocus".equals(command)) {
			syncPlayBillSelection(false);
		} else if ("ClickPlayBill".equals(command)) {
			onPlayBillClick(data);
		} else if ("SwitchPlayBill".equals(command) && ACTIVITY_LIVE.equals(playChannelType)) {
			if (isOtherLiveShowing()){
				AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", String.format("[切换活动节目单是其他直播，开始绑定节目单] playBillList: %s", playBillList));
				syncPlayBill(playBillList);
				syncActivityTitle(false);
			} else {
				AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", String.format("[切换活动节目单不是其他直播，开始绑定节目单] liveChannels: %s", liveChannels));
				syncPlayBill(liveChannels);
				syncActivityTitle(true);
			}
			syncPlayBillSelection(false);
			return true;
		}

		return super.doAction(view, action, type, command, userdata);
	}

	private void refreshChannelNavigation() {
		// isShowNavigation returns false in this class, so this runs only when a subclass
		// overrides it.
		if (isShowNavigation()) {
			XulDataNode channelList = ProviderCacheManager.loadPersistentXulDataNodeFromLocal("main_page_channel_list");
			if (channelList == null) {
				return;
			}

			XulArea navigation = (XulArea) _mp.getUiComponent("channelNavigation");
			if (navigation == null) {
				return;
			}
			navigation.getRender().getRenderContext().refreshBinding("channel_list", channelList);
			refreshTopUserHeadArea();
			delayHidNavigation();
			updateTopPromotionTip();
			updateLogo();
		}
	}

	private XulView topLoginButton;
	private XulView topUserButton;
	@XulSubscriber(tag = 7340088)
	private void refreshUserInfo(Object ignore) {
		Logger.i(TAG, "get a message to refresh user info!!");
		refreshTopUserHeadArea();
	}

	private void updateTopPromotionTip() {
		String tip = GlobalTipsHelper.getHeadTopTip();
		promotionView = _mp.getUiComponent("channelNavigation").findItemById("top_promotion_button");
		if (promotionView == null) {
			return;
		}
		// An empty tip hides the promotion button.
		promotionView.setStyle("display", TextUtils.isEmpty(tip) ? "none" : "block");
		promotionView.setAttr("text", tip);
		promotionView.resetRender();
	}

	private void refreshTopUserHeadArea() {
		XulView navigation = _mp.getUiComponent("channelNavigation");
		if (navigation == null) {
			return;
		}
		topLoginButton = navigation.findItemById("top_login_button");
		topUserButton = navigation.findItemById("top_user_button");
		boolean isLogin = GlobalLogic.getInstance().getUserInfo().isUserLogined();
		showTopLoginButton(!isLogin);
		showTopUserHeadArea(isLogin);
		refreshTopBuyVipBt();
	}

	//更新顶部购买VIP按钮
	private void refreshTopBuyVipBt() {
		boolean is_vip = GlobalLogic.getInstance().getUserInfo().isVip();
		XulView navigation = _mp.getUiComponent("channelNavigation");
		XulView buyVip = navigation.findItemById("top_buy_vip_button");
		XulView renew = navigation.findItemById("top_renew_button");
		// Both buttons must exist. VIPs see renew, and everyone else sees buy.
		if (buyVip != null && renew != null) {
			if (is_vip) {
				renew.setStyle("display", "block");
				buyVip.setStyle("display", "none");
			} else {
				renew.setStyle("display", "none");
				buyVip.setStyle("display", "block");
			}
			renew.resetRender();
			buyVip.resetRender();
		}
	}

	private void showTopLoginButton(boolean show) {
		if (topLoginButton != null) {
			if (show) {
				topLoginButton.setStyle("display", "block");
			} else {
				topLoginButton.setStyle("display", "none");
			}
			topLoginButton.resetRender();
		}
	}

	private void showTopUserHeadArea(boolean show) {
		if (topUserButton != null) {
			if (!show) {
				topUserButton.setStyle("display", "none");
				topUserButton.resetRender();
			} else {
				UserInfo userInfo = GlobalLogic.getInstance().getUserInfo();
				String avatar = userInfo.avatar;
				topUserButton.setAttr("text", userInfo.name);
				topUserButton.setAttr(
						"img.3",
						TextUtils.isEmpty(userInfo.avatar) ? "file:///.assets/user_center/avatar_default_small.png" : avatar);
				String vip = "";
				if ("1".equals(userInfo.vip_id)) {
					vip = "effect:circle:file:///.assets/diamond_purple.png";
				} else if ("2".equals(userInfo.vip_id)) {
					vip = "effect:circle:file:///.assets/diamond_yellow.png";
				}
				// A vip_id other than "1" or "2" sets an empty image, which clears the badge.
				topUserButton.setAttr("img.4", vip);
				topUserButton.setStyle("display", "block");
				topUserButton.resetRender();
			}
		}
	}

	protected boolean isShowNavigation() {
		return false;
	}

	private void updateLogo() {
		XulArea area = (XulArea) _mp.getUiComponent("channelNavigation");
		if (area == null) {
			return;
		}
		XulView logo_img = area.getRender().getRenderContext().findItemById("logo_img");
		if (logo_img != null) {
			if (GlobalLogic.getInstance().isBackGardenMode()) {
				logo_img.setAttr("img.1", "file:///.assets/5.0_main_page/logo_pre.png");
			} else {
				logo_img.setAttr("img.1", "file:///.assets/5.0_main_page/logo_rel.png");
			}
			logo_img.resetRender();
		}
	}

	private void onPlayBillClick(XulDataNode data) {
		if (data == null) {
			return;
		}
		String pageType = getCurReportPageType();
		// Carousel items play their part_id as a VOD. Without a part_id, only a toast is shown.
		if ("carousel".equals(playChannelType)) {
			String programId = data.getChildNodeValue("part_id");
			if (!TextUtils.isEmpty(programId)) {
				hidePlayBill();
				curPageInfo.setPage(pageType);
				updateLastPage();
				goVodPlayer(programId, "carousel");
				pauseP2p();
			} else {
				showToast("该节目暂不支持点播。");
			}
		} else if (ACTIVITY_LIVE.equals(playChannelType)) {
			final String channelId = data.getChildNodeValue("id");
			// Clicking the camera already playing in the same category only closes the play bill.
			if (playCameraId.equals(channelId) && selectCategoryId.equals(playCategoryId)) {
				hidePlayBill();
				return;
			}
			roomInfo = null;

			String live = data.getChildNodeValue("isLive");

			// Items marked live switch channel directly. Others are first checked against the
			// channel's play time.
			if ("1".equals(live)) {
				switchChannel(data);
			} else {
				if (playChannelData == null) {
					playChannelData = queryChannelByChannelId(playChannelId);
				}

				int ret = checkPlayTime(playChannelData);
				// A not-started result is forced to playable only for the same channel, when not
				// entered from mgtv and no channel switch has happened. switchChannel sets
				// isSwitchChannel, which turns this override off for the rest of the session.
				if (ret == 1 && !fromMgtv && isSameChannel(playChannelData) && !isSwitchChannel) {
					Logger.i(TAG, "isSameChannel to play.");
					ret = 0;
				}
				// checkPlayTime returns 1 for not started and -1 for ended. Any other value plays.
				if (1 == ret) {
					if (dealLiveNotStart(playChannelData)) {
						curPageInfo.setPage(pageType);
						updateLastPage();
					}
				} else if (-1 == ret) {
					if (dealLiveEnd(playChannelData)) {
						curPageInfo.setPage(pageType);
						updateLastPage();
					}
				} else {


					hidePlayBill();
					notifyPvPageChanged();
					curPageInfo.setPage(pageType);
					updateLastPage();

					showLoadingView(true);

					// The old camera and source are captured before the switch so the
					// switch-camera report can compare old against new.
					final String lastId = playCameraId;
					final String lastSourceId = getSourceIdById(playQuality);
					XulQueryScheduler scheduler = XulQueryScheduler.create();
					XulExecutable exec = new XulExecutable() {
						@Override
						public boolean exec(XulDataService.Clause clause) {
							// If the controller is no longer valid by the time the queries finish,
							// the switch is dropped.
							if (!checkValid()) {
								return true;
							}
							// Playback is stopped before playCameraId changes, so the stop events
							// still refer to the previous camera.
							programStopped();
							stopPlay();

							playCameraId = channelId;
							String curSourceId = getSourceIdById(playQuality);
							XulDataNode data = buildDataForSwitchCameraReport(lastId, lastSourceId, playCameraId, curSourceId, DataModelUtils.parseMediaId(playChannelId).videoId);
							fireEventSwitchCamera(data);

							syncPlayBillSelection(false);

							programBegin();

							// 活动直播事件统计
							startCDNEventCollect(PlayType.ACTIVITY_LIVE);

							resetRetryParams();
							doAuthPlay(playChannelId, false);
							return true;
						}
					};

					// Room info and channel quality are queued on the same scheduler, so exec runs
					// after both queries.
					XulDataNode roomData = getActivityChannel(channelId);
					if (roomData != null) {
						String id = roomData.getChildNodeValue("room_id");
						getRoomInfo(id, scheduler);
					}

					getChannelQuality(DataModelUtils.buildMediaId(channelId, "tv"), scheduler);

					scheduler.schedule(exec, 2);
					scheduler.exec();
				}
			}
		} else {
			switchChannel(data);
		}
		// Barrage and live config are reset on every path except the early return for the camera
		// already playing.
		if (delayFetchBarrage != null) {
			delayFetchBarrage.cancel();
		}
		barrageControlHelper.stop();
		liveConfigViewHelper.reset();
	}

	private void goVodPlayer(String programId, String type) {
		// Live playback is stopped before the VOD page opens. The same programId is used as both
		// asset and child id.
		stopPlay();
		XulDataNode extInfo = XulDataNode.obtainDataNode("info");
		extInfo.appendChild("assetId", programId);
		extInfo.appendChild("childId", programId);
		extInfo.appendChild("formType", type);
		UiManager.openUiPageByAction("act_play_video_part", extInfo);
	}

	private String selectCategoryId;

	private void switchCategory(final String categoryId, final int playIndex) {
		// An empty id or the category already selected is ignored, so fetchChannel is not
		// repeated.
		if (TextUtils.isEmpty(categoryId) || selectCategoryId.equals(categoryId)) {
			return;
		}
		Logger.i(TAG, "switchCategory:" + categoryId);
		selectCategoryId = categoryId;
		fetchChannel(selectCategoryId, playIndex);

	}

    private void switchChannel(XulDataNode item) {
        if (item != null) {
            String pageType = getCurReportPageType();
            hideToast();
            // This is set before the play-time check, so it stays true even when the channel turns
            // out to be ended or not started.
            isSwitchChannel = true;
			int ret = checkPlayTime(item);
			if (ret == 0) {
				String channelId = item.getChildNodeValue("id");
				// Selecting the channel already playing in the same category only closes the list,
				// and barrage and config stay untouched.
				if (playChannelId.equals(channelId) && selectCategoryId.equals(playCategoryId)) {
					if (_mp.getUiSwitcher() != null) {
						((LivePlayerUiSwitcher) _mp.getUiSwitcher()).showPlayList(false, "2");
					}
					return;
				}

				// 切换频道事件
				programStopped();
				stopPlay();
				//切台时，ReportInfo 需要更新 play_src
				ReportInfo.getInstance().updatePlaySrc("I3");
				curPageInfo.setPage(pageType);
				updateLastPage();

				playChannelId = channelId;
				// The category is looked up from the new channel, so it can differ from
				// selectCategoryId.
				playCategoryId = getPlayingCategoryId();
				if (_mp.getUiSwitcher() != null) {
					((LivePlayerUiSwitcher) _mp.getUiSwitcher()).showPlayList(false, "2");
				}

				hidePlayBill();

				syncChannelSelection(channelId, true);
				autoPlay = false;
				// The camera history is cleared so the new channel starts without the previous
				// camera.
				lastPlayCameraId = "";
				doPlay(playChannelId);
			} else if (-1 == ret) {
				if (dealLiveEnd(item)) {
					curPageInfo.setPage(pageType);
					updateLastPage();
				}
			} else {
				if (dealLiveNotStart(item)) {
					curPageInfo.setPage(pageType);
					updateLastPage();

				}
			}

			// The VIP reach report runs whatever checkPlayTime returned.
			if (checkIsVip(item)) {
				//Vip 上报播放器到达
				VipBehaviorReportHelper.reportVipReachPV(getExtMediaInfo());
			}
			if (delayFetchBarrage != null) {
				delayFetchBarrage.cancel();
			}
			if (barrageControlHelper != null) {
                barrageControlHelper.stop();
			}
			if (liveConfigViewHelper != null) {
            	liveConfigViewHelper.reset();
			}
        }
    }

	/**
	 * This always returns false, so callers never update the page info on this path. The toast is
	 * shown only for a non-null item.
	 */
	private boolean dealLiveNotStart(XulDataNode item) {
		AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", String.format("[频道尚未开始]"));
		if (item != null) {
			showToast("节目尚未开始，敬请期待.");
		}
		return false;
	}

	private boolean isCanVodPlay(XulDataNode item) {
		int programId = getPartId(item);
		// Only a positive part id counts as playable on demand.
		return programId > 0;
	}

}
