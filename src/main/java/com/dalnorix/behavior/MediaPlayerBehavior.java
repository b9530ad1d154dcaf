/*
 * Hosts the player page. It parses the launch params into a play mode and builds native player, ad
 * and barrage layers beneath the XUL render view. It then picks a controller and UI switcher pair
 * for that mode and the page it was opened from. The inner PlayerAdapter gives those two the
 * shared players, views and seek controller, and turns their requests into dialogs, cashier or
 * login navigation and video layout changes. Seeking flows from the SeekController through
 * SeekableHostImpl to the control bar and controller, and a repeating local message drives
 * progress updates every 500 ms. Lifecycle callbacks fan out to the controller and both players,
 * and static helpers post buy and exchange report messages.
 */
package com.dalnorix.behavior;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.dalnorix.behavior.player.BasePlayerController;
import com.dalnorix.behavior.player.BrandAdPlayerController;
import com.dalnorix.behavior.player.BrandAdPlayerUiSwitcher;
import com.dalnorix.behavior.player.DetailPlayerSwitcher;
import com.dalnorix.behavior.player.LivePlayerController;
import com.dalnorix.behavior.player.LivePlayerUiSwitcher;
import com.dalnorix.behavior.player.MediaBehaviorAdapter;
import com.dalnorix.behavior.player.MgTvPlayerController;
import com.dalnorix.behavior.player.MgtvUiSwitcher;
import com.dalnorix.behavior.player.Player;
import com.dalnorix.behavior.player.PlayerControlBarAdapter;
import com.dalnorix.behavior.player.PlayerController;
import com.dalnorix.behavior.player.PlayerUiSwitcher;
import com.dalnorix.behavior.player.SeekController;
import com.dalnorix.behavior.player.SubjectPlayerController;
import com.dalnorix.behavior.player.SubjectUiSwitcher;
import com.dalnorix.behavior.player.TestSeekController;
import com.dalnorix.behavior.player.VodPlayerController;
import com.dalnorix.behavior.player.VodPlayerUiSwitcher;
import com.dalnorix.behavior.player.VodSmallUiSwitcher;
import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.core.domain.UserInfo;
import com.dalnorix.core.exception.ApplicationException;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.utils.AppKiller;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.helper.BuyHelper;
import com.dalnorix.helper.ReportHelper;
import com.dalnorix.helper.player.GlobalQualityHelper;
import com.dalnorix.helper.player.GlobalTipsHelper;
import com.dalnorix.helper.player.helper.BehaviorStateHelper;
import com.dalnorix.helper.player.helper.RollDataHelper;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.BehaviorContent;
import com.dalnorix.hunan.ExXulBaseActivity;
import com.dalnorix.hunan.R;
import com.dalnorix.hunan.UiManager;
import com.dalnorix.hunan.dialog.XulErrorDialog;
import com.dalnorix.hunan.util.AppTraceLogger;
import com.dalnorix.hunan.widget.MovieCouponDialog;
import com.dalnorix.hunan.widget.MplayerEx;
import com.dalnorix.hunan.widget.XULDialog;
import com.dalnorix.hunan.widget.XulExt_BigGiftBarrageView;
import com.dalnorix.hunan.widget.XulExt_TextView;
import com.dalnorix.media.player.MplayerAdPlayerViewV2;
import com.dalnorix.provider.DataModelUtils;
import com.dalnorix.provider.ProviderCacheManager;
import com.dalnorix.refactor.player.XulMediaPlayer;
import com.dalnorix.refactor.player.XulPlayerListener;
import com.dalnorix.refactor.player.impl.OttTvPlayer;
import com.dalnorix.refactor.player.impl.OttVodPlayer;
import com.dalnorix.refactor.player.impl.XulCarouselPlayer;
import com.dalnorix.refactor.player.impl.mgtv.MgtvPlayerConfig;
import com.dalnorix.refactor.player.impl.mgtv.XulMgtvPlayer;
import com.dalnorix.report.PageLoadOtherInfo;
import com.dalnorix.report.PageReportInfo;
import com.dalnorix.report.ReportInfo;
import com.dalnorix.report.page.PageReportHelper;
import com.dalnorix.report.newreport.datanode.page.PageStayCollector;
import com.dalnorix.report.newreport.datanode.pay.BuyReportData;
import com.dalnorix.report.newreport.datanode.pay.ExchangeReportData;
import com.dalnorix.report.newreport.util.ReportModelUtil;
import com.dalnorix.ui.UITools;
import com.dalnorix.xul.IXulExternalView;
import com.dalnorix.xul.Prop.XulPropNameCache;
import com.dalnorix.xul.Utils.XulQuery;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulManager;
import com.dalnorix.xul.XulPage;
import com.dalnorix.xul.XulRenderContext;
import com.dalnorix.xul.XulUtils;
import com.dalnorix.xul.XulView;
import com.dalnorix.xulapp.XulApplication;
import com.dalnorix.xulapp.XulPresenter;
import com.dalnorix.xulapp.behavior.XulBehaviorManager;
import com.dalnorix.xulapp.behavior.XulUiBehavior;
import com.dalnorix.xulapp.message.XulMessageCenter;
import com.dalnorix.xulapp.message.XulSubscriber;
import com.dalnorix.xulapp.model.XulDataService;
import com.dalnorix.xulapp.utils.XulLog;

import java.util.HashMap;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * Most state below is created per instance, in initData and addRenderContextView, and released in
 * xulOnDestroy.
 */
public class MediaPlayerBehavior extends XulExUiBehavior implements MediaBehaviorAdapter {

	public static final String NAME = "media_player_behavior";
	public static final String PAGE_ID = "media_player";
	public static final String PAGE_FILE = "xul_layouts/player/xul_media_player.xml";

	/**
	 * Registers a factory under NAME, so the behavior manager builds a new instance bound to each
	 * presenter that asks for this behavior.
	 */
	public static void register() {
		XulBehaviorManager.registerBehavior(NAME, new XulBehaviorManager.IBehaviorFactory() {
			@Override
			public XulUiBehavior createBehavior(XulPresenter xulPresenter) {
				return new MediaPlayerBehavior(xulPresenter);
			}

			@Override
			public Class getBehaviorClass() {
				return MediaPlayerBehavior.class;
			}
		});
	}

	@Override
	protected boolean onlyAllowForcePopup() {
		return true;
	}

	@Override
	public IXulExternalView xulCreateExternalView(String type, int x, int y, int width, int height, XulView view) {
		Logger.i(TAG,"xulCreateExternalView IN!");
		IXulExternalView xulExternalView;
		if ("TextView".equals(type)) {
			XulExt_TextView xulExt_textView = new XulExt_TextView(_presenter.xulGetContext(), view);
			xulExternalView = xulExt_textView;
			_presenter.xulGetRenderContextView().addView(xulExt_textView, width, height);
		}else if ("BigGiftBarrageView".equals(type)){
			XulExt_BigGiftBarrageView xulExt_bigGiftBarrageView = new XulExt_BigGiftBarrageView(_presenter.xulGetContext());
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width,height);
			layoutParams.leftMargin = x;
			layoutParams.topMargin = y;
			_presenter.xulGetRenderContextView().addView(xulExt_bigGiftBarrageView,layoutParams);
			xulExternalView = xulExt_bigGiftBarrageView;
		} else{
			xulExternalView = super.xulCreateExternalView(type, x, y, width, height, view);
		}
		return xulExternalView;
	}

	/**
	 * String tags for the play modes parsed from the media id. Each helper compares constant
	 * first, so a null mode gives false instead of throwing.
	 */
	public static class PlayMode {
		public static final String VOD_PLAY_MODE = "vod";
		public static final String LIVE_PLAY_MODE = "live";
		public static final String BRAND_AD_PLAY_MODE = "brand_ad";
		public static final String UNDEFINE_PLAY_MODE = "undefine";
		public static boolean isVodPlayer(String mode) {
			return VOD_PLAY_MODE.equals(mode);
		}

		public static boolean isLivePlayer(String mode) {
			return LIVE_PLAY_MODE.equals(mode);
		}

		public static boolean isBrandAdPlayer(String mode) {
			return BRAND_AD_PLAY_MODE.equals(mode);
		}

	}

	/**
	 * Bridge handed to controllers and UI switchers. It exposes the behavior's players, views,
	 * seek controller and UI map, and turns their requests into dialogs, navigation and layout
	 * changes. Every dialog method returns early while the adapter is suspended. xulOnPause and
	 * xulOnStop set that state, and xulOnResume and xulOnRestart clear it.
	 */
	public class PlayerAdapter extends Player {
		private String playMode;
		/**
		 * Design-size defaults scaled by the global XUL scalars. setAspectRatio overwrites these
		 * and the origin fields from the current render rect on every call.
		 */
		private float  screenWidth = (int) (1920.0f * XulManager.getGlobalXScalar());
		private float  screenHeight = (int) (1080.0f * XulManager.getGlobalYScalar());
		private int screenX = 0;
		private int screenY = 0;

		public void setPlayerListener(XulPlayerListener listener) {
			xulPlayerListener = listener;
		}

		@Override
		public void setPlayMode(String playMode) {
			this.playMode = playMode;
		}

		@Override
		public String getPlayMode() {
			return playMode;
		}

		/**
		 * Forwards the UI name and flag to the page action appEvents:toggleUi; nothing happens
		 * until the page exists.
		 */
		@Override
		public void showUI(String uiName, boolean show) {
			XulPage page = xulGetRenderContext().getPage();
			if (page != null) {
				XulPage.invokeActionNoPopupWithArgs(page, "appEvents:toggleUi", uiName, show);
				Logger.i(TAG, "showUI componentId: " + uiName + ", show: " + show);
			}
		}

		@Override
		public XulUiBehavior getBehavior() {
			return MediaPlayerBehavior.this;
		}

		@Override
		public XulMediaPlayer getMediaPlayer() {
			return _player;
		}

		@Override
		public XulMediaPlayer getMgtvPlayer() {
			return mgtvPlayer;
		}

		@Override
		public IDanmakuView getBarrageView() {
			return mDamakuView;
		}

		@Override
		public XulPlayerListener getPlayerListener() {
			return xulPlayerListener;
		}

		@Override
		public View getAdPlayer() {
			return adView;
		}

		@Override
		public XulDataService getDataService() {
			return xulGetDataService();
		}

		@Override
		public SeekController getSeekController() {
			return _seekController;
		}

		@Override
		public PlayerUiSwitcher getUiSwitcher() {
			return _uiSwitcher;
		}

		@Override
		public PlayerController getController() {
			return _controller;
		}

		@Override
		public XulView getUiComponent(String targetUi) {
			return _uiComponents.get(targetUi);
		}

		/**
		 * Returns whatever view was stored under the key before, as HashMap.put does, or null.
		 */
		public XulView setUiComponent(String targetUi, XulView ui) {
			return _uiComponents.put(targetUi, ui);
		}

		@Override
		public void setProgress(float progress) {
			// Reads the field into a local once, so the null check and the call act on the same
			// reference.
			SeekableHostImpl seekable = _seekable;
			if (seekable != null) {
				seekable.setPlayProgress(progress);
			}
		}

		@Override
		public void resetProgress() {
			SeekableHostImpl seekable = _seekable;
			if (seekable != null) {
				seekable.reset();
			}
		}

		@Override
		public boolean isWindowMode() {
			return MediaPlayerBehavior.this.isWindowMode();
		}

		@Override
		public XulMessageCenter.MessageHelper buildMessage() {
			return MediaPlayerBehavior.this.buildMessage();
		}

		@Override
		public boolean dispatchSeekControllerEvents(KeyEvent keyCode) {
			// Key events reach the seek controller only while media is running and a seek
			// controller exists; live play has none, so this returns false there.
			return _seekController != null && isMediaRunning() && _seekController.onKeyEvent(keyCode);
		}

		@Override
		public void onPlayPaused(boolean paused) {
			// Kept as behavior state, then mirrored to the control bar when xulOnRenderIsReady
			// created one.
			_paused = paused;
			if (_controlBarAdapter != null) {
				_controlBarAdapter.onPlayPaused(paused);
			}
		}

		@Override
		public void showErrorDialog(final String error) {
			if (isSuspended()) {
				return;
			}
			// Marking media as not running before the dialog also stops
			// dispatchSeekControllerEvents from forwarding seek keys.
			setMediaRunning(false);
			String errorMsg = ApplicationException.getErrorDiscrib(error);
			MediaPlayerBehavior.this.showErrorDialog(error, errorMsg, false);
		}

		@Override
		public void showErrorDialog(final String error, String message, final String url) {
			if (isSuspended()) {
				return;
			}
			setMediaRunning(false);
			if (TextUtils.isEmpty(message)) {
				String errorMsg = ApplicationException.getErrorDiscrib(error);
				MediaPlayerBehavior.this.showErrorDialog(error, errorMsg, url, false);
			} else {
				MediaPlayerBehavior.this.showErrorDialog(error, message, false);
			}

		}

		@Override
		public void showErrorDialog(final String error, String message, boolean isExited) {
			if (isSuspended()) {
				return;
			}
			setMediaRunning(false);
			if (TextUtils.isEmpty(message)) {
				String errorMsg = ApplicationException.getErrorDiscrib(error);
				MediaPlayerBehavior.this.showErrorDialog(error, errorMsg, false);
			} else {
				MediaPlayerBehavior.this.showErrorDialog(error, message, isExited);
			}
		}

		@Override
		public void showUserTokenDialog(final String message) {
			if (isSuspended()) {
				return;
			}
			AppTraceLogger.logPlayerKeyInfo("dalnorix_player", String.format("[用户被迫下线]"));
			// Confirming logs out, clears purchase state, marks the media info with xulIsClose and
			// the controller's page name, and opens the login and register page with it.
			// Dismissing only logs out, so the user ends signed out on either path.
			showCommonDialog(message, "重新登录", "", new SelfDialogListener() {
				@Override
				public void onClick() {
					GlobalLogic.getInstance().userLogout();
					BuyHelper.reset();
					XulDataNode extMediaInfo = getController().getExtMediaInfo();
					extMediaInfo.appendChild("xulIsClose", "true");
					BasePlayerController controller = (BasePlayerController) getController();
					String pageName = controller.getPageName();
					extMediaInfo.appendChild("pageName", pageName);
					UiManager.openUiPageByAction(getContext(), "m_open_login_and_register_page", extMediaInfo);
				}

				@Override
				public void onDismiss() {
					GlobalLogic.getInstance().userLogout();
				}
			});
		}

		/** 显示鉴权弹框
		 * @param mode 播放信源  vod/live
		 * @param mediaId
		 * @param product_list 鉴权返回的数据，含产品列表
		 * @param isExited
		 * @param listener
		 */
		@Override
		public void showAuthDialog(String mode, String mediaId, XulDataNode product_list, boolean isExited, final SelfDialogListener listener) {
			if (isSuspended()) {
				return;
			}
			AppTraceLogger.logPlayerKeyInfo("dalnorix_player", String.format("[鉴权购买弹框]"));
			setMediaRunning(false);
			String errorMsg = "尊敬的用户：\n该节目为付费内容，请开通服务后观看。";
			showCommonDialog(errorMsg, new SelfDialogListener() {
				@Override
				public void onClick() {
					Logger.i(TAG, "mode is " + mode);
					BasePlayerController controller = (BasePlayerController) getController();
					String pageName = controller.getPageName();
					XulDataNode extMediaInfo = getController().getExtMediaInfo();
					// playMode here resolves to the adapter's own field, set from the behavior's
					// mode in initData, not to the mode parameter logged above. Only VOD goes
					// straight to the cashier desk.
					extMediaInfo.appendChild("directToCashierDesk", PlayMode.isVodPlayer(playMode) ? "true" : "false");
					extMediaInfo.appendChild("pageName", pageName);
					//上报
					String clocation = "";
					// Location code chosen by mode: live gets 10402, every other mode 10302.
					if (PlayMode.isLivePlayer(playMode)) {
						clocation = "10402";
					} else {
						clocation = "10302";
					}
					extMediaInfo.appendChild("clocation", clocation);

					//---上报埋点---
					XulDataNode ftype = extMediaInfo.getChildNode("ftype");
					if (ftype == null) {
						ftype = extMediaInfo.appendChild("ftype");
					}
					ftype.setValue(PlayMode.isLivePlayer(playMode) ? String.valueOf(ReportModelUtil.BuyEntranceType.PAY_LIVE_SOURCE) : String.valueOf(ReportModelUtil.BuyEntranceType.PAY_VOD_SOURCE));

					// Live gets ptype 4 and other modes 3, the same values reportBuy treats as
					// live and VOD play types.
					String ptype = PlayMode.isLivePlayer(playMode) ? String.valueOf(4) : String.valueOf(3);
					extMediaInfo.appendChild("ptype", ptype);

					// Reported before the info is handed to BuyHelper and the cashier, so the
					// report already carries the clocation and ftype set just above.
					reportBuy(extMediaInfo);
					BuyHelper.setExtInfo(extMediaInfo);

					//---产品缓存---
					if (product_list != null) {
						XulDataNode product_child_list = product_list.getChildNode("product_list");
						BuyHelper.setProductInfo(mediaId, product_child_list);
					} else {
						BuyHelper.setProductInfo(mediaId, null);
					}
					// Live playback raises the buying flag in RollDataHelper before leaving for
					// the cashier.
					if (PlayMode.isLivePlayer(playMode)) {
						RollDataHelper.setBuyIngFlag(true);
					}

					// Product type 2 for VOD and 3 for every other mode.
					extMediaInfo.appendChild("productType", PlayMode.isVodPlayer(playMode) ? "2" : "3");
					UiManager.openCashierDesk(getContext(), extMediaInfo);
				}

				@Override
				public void onDismiss() {
					// On dismissal a subject player goes back to its small window, and the VOD and
					// subject switchers show the float view again.
					if (_controller instanceof SubjectPlayerController) {
						((SubjectPlayerController)_controller).backToSmallWindow();
					}
					if (_uiSwitcher instanceof VodPlayerUiSwitcher || _uiSwitcher instanceof SubjectUiSwitcher) {
						_uiSwitcher.showFloatView(true);
					}
				}
			});
		}


		@Override
		public void showPreviewCompleteDialog(final String mediaId, final XulDataNode productList, boolean isReMain, final SelfDialogListener listener) {
			if (isSuspended()) {
				return;
			}
			AppTraceLogger.logPlayerKeyInfo("dalnorix_player", String.format("[用户试看完成，购买]"));
			setMediaRunning(false);
			Logger.e(TAG, "showPreviewCompleteDialog :" + mediaId);
			// The tip comes from global config and is cut to its first 40 characters. For example,
			// a 55-character tip keeps characters 0 to 39, while an empty or short tip passes
			// unchanged.
			String ts = GlobalTipsHelper.getTrySeeDialogTip();
			if (!TextUtils.isEmpty(ts) && ts.length() > 40) {
				ts = ts.substring(0, 40);
			}
			String showInfo = String.format("%s%s", "尊敬的用户：\n", ts);
			showCommonDialog(showInfo, "马上开通", "取消", new SelfDialogListener() {
				@Override
				public void onClick() {
					// Unlike the auth prompt, this always goes straight to the cashier. It uses
					// location 10403 for live and 10303 otherwise.
					XulDataNode extMediaInfo = getController().getExtMediaInfo();
					extMediaInfo.appendChild("directToCashierDesk", "true");
					BasePlayerController controller = (BasePlayerController) getController();
					String pageName = controller.getPageName();
					//上报
					String clocation = "";
					if (PlayMode.isLivePlayer(playMode)) {
						clocation = "10403";
					} else {
						clocation = "10303";
					}
					extMediaInfo.appendChild("clocation", clocation);
					//---上报埋点---
					XulDataNode ftype = extMediaInfo.getChildNode("ftype");
					if (ftype == null) {
						ftype = extMediaInfo.appendChild("ftype");
					}
					ftype.setValue(PlayMode.isLivePlayer(playMode) ? String.valueOf(ReportModelUtil.BuyEntranceType.PAY_LIVE_SOURCE) : String.valueOf(ReportModelUtil.BuyEntranceType.PAY_VOD_SOURCE));

					String ptype = PlayMode.isLivePlayer(playMode) ? String.valueOf(4) : String.valueOf(3);
					extMediaInfo.appendChild("ptype", ptype);

					reportBuy(extMediaInfo);
					//---产品缓存---
					if (productList != null) {
						XulDataNode product_child_list = productList.getChildNode("product_list");
						BuyHelper.setProductInfo(mediaId, product_child_list);
					} else {
						BuyHelper.setProductInfo(mediaId, null);
					}
					BuyHelper.setExtInfo(extMediaInfo);
					extMediaInfo.appendChild("pageName", pageName);
					UiManager.openCashierDesk(getContext(), extMediaInfo);
				}

				@Override
				public void onDismiss() {
					Logger.e(TAG, "showPreviewCompleteDialog onDismiss.");
					// Dismissal restores the float view only for the full-screen VOD switcher.
					if (_uiSwitcher instanceof VodPlayerUiSwitcher) {
						_uiSwitcher.showFloatView(true);
					}
				}
			});

		}


		@Override
		public void showCouponDialog(final String mediaId, final XulDataNode data, final String type, final SelfDialogListener listener) {
			if (isSuspended()) {
				return;
			}
			Logger.i(TAG, "showCouponDialog in.");
			AppTraceLogger.logPlayerKeyInfo("dalnorix_player", String.format("[用户试看完成，兑换观影卷]"));
			// Delegates to the behavior's coupon dialog, which calls onClick after a successful
			// exchange and onDismiss on cancel.
			MediaPlayerBehavior.this.showCouponDialog(mediaId, data, type, new SelfDialogListener() {
				@Override
				public void onClick() {
					Logger.e(TAG, "showCouponDialog ok.");
					// After an exchange, a VOD controller is stopped and a subject controller goes
					// through restartPlay, then the same media id is played again.
					if (_controller instanceof VodPlayerController) {
						getController().stopPlay();
					}
					if (_controller instanceof SubjectPlayerController) {
						restartPlay();
					}
					getController().doPlay(mediaId);
				}

				@Override
				public void onDismiss() {
					Logger.e(TAG, "showCouponDialog onDismiss.");
					if (_controller instanceof SubjectPlayerController) {
						((SubjectPlayerController)_controller).backToSmallWindow();
					}
					// For a preview the float view is shown and playback paused. Otherwise the
					// float view comes back only when the player is already not playing.
					if (_uiSwitcher instanceof VodPlayerUiSwitcher || _uiSwitcher instanceof SubjectUiSwitcher) {
						if ("preview".equals(type)) {
							_uiSwitcher.showFloatView(true);
							if (_player != null) {
								_player.pause();
							}
						} else if (_player != null && !_player.isPlaying()) {
							_uiSwitcher.showFloatView(true);
						}
					}
				}
			});
		}

		@Override
		public void showQualityPayDialog(final String mediaId, final XulDataNode data, String type, final SelfDialogListener listener) {
			if (isSuspended()) {
				return;
			}
			// Keeps at most one VIP dialog: an open one is dismissed before the field is replaced.
			if (vipDialog != null && vipDialog.isShowing()) {
				vipDialog.dismiss();
			}
			vipDialog = new XULDialog(_presenter.xulGetContext(), "vipDialog", null, R.style.DialogNoDark) {
				@Override
				protected void xulOnRenderIsReady() {
					super.xulOnRenderIsReady();
					XulRenderContext context = xulGetRenderContext();
					if (context != null) {
						// The label comes from definitionName, falling back to the global quality
						// name for the definition code. Without data it stays empty, so the tip
						// names no quality.
						String definitionName = "";
						if (data != null) {
							definitionName = data.getChildNodeValue("definitionName");
						}
						if (TextUtils.isEmpty(definitionName) && data != null) {
							definitionName = GlobalQualityHelper.getQualityName(data.getChildNodeValue("definition"));
						}
						XulView tipView = context.findItemById("tip");
						tipView.setAttr("text", "开通<font color=\"#EFB63E\">VIP</font>即可享" + definitionName + "画质");
						tipView.resetRender();
						if (context.getLayout() != null) {
							context.getLayout().resetRender();
						}
					}
				}

				@Override
				public void setOnDismissListener(OnDismissListener listener1) {
					super.setOnDismissListener(listener1);
				}

				@Override
				protected boolean xulDoAction(XulView source, String type, String action, String command, Object params) {
					// On sure, the caller's listener runs first. Then the dialog closes and the
					// media info is prepared for the cashier with location 11001, the definition
					// entry type and ptype 10.
					if ("sure".equals(command)) {
						if (listener != null) {
							listener.onClick();
						}
						dismiss();
						XulDataNode extMediaInfo = getController().getExtMediaInfo();
						// An existing def node is switched to the requested definition; media info
						// without a def node gets none added.
						XulDataNode defNode = extMediaInfo.getChildNode("def");
						if (defNode != null) {
							defNode.setValue(data.getChildNodeValue("definition"));
						}
						BasePlayerController controller = (BasePlayerController) getController();
						String pageName = controller.getPageName();
						extMediaInfo.appendChild("directToCashierDesk", "true");
						//上报
						extMediaInfo.appendChild("clocation", "11001");
						//---上报埋点---
						XulDataNode ftype = extMediaInfo.getChildNode("ftype");
						if (ftype == null) {
							ftype = extMediaInfo.appendChild("ftype");
						}
						ftype.setValue(String.valueOf(ReportModelUtil.BuyEntranceType.DEFINITION));

						String ptype = String.valueOf(10);
						extMediaInfo.appendChild("ptype", ptype);

						reportBuy(extMediaInfo);

						BuyHelper.setExtInfo(extMediaInfo);
						// No product list is cached on this path, so the cashier works from the
						// extended info alone.
						BuyHelper.setProductInfo(mediaId, null);
						extMediaInfo.appendChild("pageName", pageName);
						if (PlayMode.isLivePlayer(playMode)) {
							RollDataHelper.setBuyIngFlag(true);
						}
						UiManager.openCashierDesk(getContext(), extMediaInfo);
					} else if ("cancel".equals(command)) {
						if (listener != null) {
							listener.onDismiss();
						}
						dismiss();
					}
					// Every command, known or not, is reported as handled, so the base dialog
					// action handling is never called.
					return true;
				}

				@Override
				public boolean dispatchKeyEvent(KeyEvent event) {
					// Back counts as a dismissal for the listener, but the dialog's default key
					// handling still runs and closes it.
					if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
						if (listener != null) {
							listener.onDismiss();
						}
					}
					return super.dispatchKeyEvent(event);
				}
			};
			vipDialog.show();
		}

		@Override
		public void showToast(String toast) {
		}

		@Override
		public void destroy() {
			_presenter.xulDestroy();
		}

		@Override
		public String makePlayUrl(String url, XulDataNode data) {
			return url;
		}

		@Override
		public String getAspectRatio() {
			// Kept in persistent local storage across runs; an unset or empty value means full.
			String aspectRatio = ProviderCacheManager.getLocalPersistentString("aspect_ratio");
			if (TextUtils.isEmpty(aspectRatio)) {
				aspectRatio = "full";
			}
			return aspectRatio;
		}

		private void setPlayerRatio(int x, int y, int width, int height) {
			// From the detail page the picture always starts at the top-left. Any 0,0 origin also
			// centers the view in its parent. The black background is sized to the whole render
			// rect, so it covers the area the picture leaves free.
			if (isFromDetail()) {//纯小窗播放，都从左上角开始绘制画面
				x = y = 0;
			}
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
			layoutParams.leftMargin = x;
			layoutParams.topMargin = y;
			// Example: full-screen 4v3 arrives at 0,0 with width 1440, so it is centered with 240
			// pixels of background on each side of a 1920-wide parent.
			if (x == 0 && y == 0) {
				layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			}
			Logger.i(TAG, "setPlayerRatio:" + x+ ","+y+","+width+","+height);
			if (playerView != null) {
				playerView.setLayoutParams(layoutParams);
			}
			if (backGround != null && _renderRect != null) {
				RelativeLayout.LayoutParams backLayoutParams = new RelativeLayout.LayoutParams(_renderRect.width(), _renderRect.height());
				backLayoutParams.leftMargin = _renderRect.left;
				backLayoutParams.topMargin = _renderRect.top;
				if (isFromDetail() && backGround != null) {
					backGround.setVisibility(View.VISIBLE);
				}
				backGround.setLayoutParams(backLayoutParams);
				backGround.requestLayout();
			}
		}

		/**
		 * Adds half the spare space to the origin so a smaller picture sits centered in a windowed
		 * rect. A full-screen rect is skipped because CENTER_IN_PARENT centers it. For example, a
		 * 600x450 picture in an 800x450 rect moves screenX by 100 and screenY by 0.
		 */
		private void setScreenXY(Rect rect, int x, int y) {
			if (!isFullScreen(rect)) {
				screenX += ((rect.width() - x) / 2);
				screenY += ((rect.height() - y) / 2);
			}
		}

		@Override
		public void setAspectRatio(String ratio) {
			XulLog.d(TAG, "setAspectRatio call");
			screenX = _renderRect.left;
			screenY = _renderRect.top;
			screenWidth = _renderRect.width();
			screenHeight = _renderRect.height();
			int width;
			int height;
			switch (ratio) {
				case "full":
					setPlayerRatio(screenX, screenY, (int) screenWidth, (int) screenHeight);
					break;
				// 16v9 fills the rect exactly like full.
				case "16v9":
					setPlayerRatio(screenX, screenY, (int) screenWidth, (int) screenHeight);
					break;
				case "4v3":
					// Width from height at 4:3; for example, a height of 1080 gives a width of
					// 1440.
					width = (int) (screenHeight * 4f / 3f);
					height = (int) screenHeight;
					setScreenXY(_renderRect, width, height);
					setPlayerRatio(screenX, screenY, width, height);
					break;
				case "default":
					// Keeps the video's own shape. A video taller, relative to its width, than the
					// rect fits the height; otherwise it fits the width. For example, 640x480 in
					// 800x450 has 0.75 > 0.5625, so height 450 and width 600. A 1280x720 video
					// gives 800x450.
					int videoWidth = _controller.getVideoWidth();
					int videoHeight = _controller.getVideoHeight();
					if (videoWidth != 0 && videoHeight != 0) {
						if (videoHeight * 1.0f / videoWidth > screenHeight * 1.0f / screenWidth) {//按高度缩放
							height = (int) screenHeight;
							width = (int) (screenHeight * (videoWidth * 1.0f / videoHeight));
						} else {//按宽度缩放
							width = (int) screenWidth;
							height = (int) (screenWidth * (videoHeight * 1.0f / videoWidth));
						}
						setScreenXY(_renderRect, width, height);
					} else {
						// An unknown video size, with either side 0, falls back to filling the
						// rect.
						width = height = -1;
					}
					if (height == -1 || width == -1) {
						width = (int) screenWidth;
						height = (int) screenHeight;
					}
					setPlayerRatio(screenX, screenY, width, height);
					break;
				case "2v1":
					width = (int) (screenWidth);
					// Height from width at 2.35:1; for example, a width of 1920 gives 817.
					height = (int) (screenWidth / 2.35);
					setScreenXY(_renderRect, width, height);
					setPlayerRatio(screenX, screenY, width, height);
					break;
				case "subject_default":
					// A fixed design box scaled from 1920x1080 to the real screen, independent of
					// the render rect. On a 1280x720 screen it becomes x 236, y 140, size 808 by
					// 420.
					int mScreenWidth = App.SCREEN_WIDTH;
					int mScreenHeight = App.SCREEN_HEIGHT;
					float scalarXRate = mScreenWidth / 1920f;
					float scalarYRate = mScreenHeight / 1080f;
					int subject_x = (int) (355 * scalarXRate);
					int subject_y = (int) (210 * scalarYRate);
					int subject_width = (int) (1213 * scalarXRate);
					int subject_height = (int) (630 * scalarYRate);
					setPlayerRatio(subject_x, subject_y, subject_width, subject_height);
					break;
				default:
					// Unknown ratios are stored as full, so the next getAspectRatio returns a
					// value this switch handles.
					ratio = "full";//重置为默认 FULL 缩放模式
					setPlayerRatio(screenX, screenY, (int) screenWidth, (int) screenHeight);
			}
			ProviderCacheManager.putLocalPersistentString("aspect_ratio", ratio);
		}

	}

	/**
	 * Interval in milliseconds of the repeating progress message posted in initData.
	 */
	public static final int MPLAYER_INTERVAL_TIME_LENGTH = 500;

	/**
	 * Receives seek callbacks from the SeekController. _seekingOpCounter counts held seek keys,
	 * and dir records the last direction: -1 rewind, 1 forward, 0 idle. The controller seeks only
	 * when the counter is back at zero. Meanwhile playback progress is ignored, so it cannot
	 * overwrite the position being chosen.
	 */
	class SeekableHostImpl implements SeekController.SeekableHost {
		int _seekingOpCounter = 0;
		float _seekPos;
		int dir = 0;

		/**
		 * Seek positions use a 0 to 100 scale and the control bar takes a fraction, so 25 becomes
		 * 0.25.
		 */
		protected void setSeekBarPos(float seekPos) {
			if (_controlBarAdapter != null) {
				_controlBarAdapter.setProgress(seekPos / 100.0f);
			}
		}

		@Override
		public void onSeekPositionChanged(float seekPos) {
			setSeekBarPos(seekPos);
			// Stored so doSeek can send it once the held keys are released.
			_seekPos = seekPos;
		}

		@Override
		public void onSeekRewindChanged(boolean rewindState) {
			// Switching from forward to rewind clears the forward indicator and restarts the
			// count, so presses left over from the other direction cannot keep the seek pending.
			if (dir == 1) {
				if (_controlBarAdapter != null) {
					_controlBarAdapter.onFastForward(false);
				}
				_seekingOpCounter = 0;
			}
			// Example: a press makes the counter 1 and nothing is sent; the release brings it to 0
			// and doSeek hands _seekPos to the controller.
			if (rewindState) {
				++_seekingOpCounter;
			} else {
				--_seekingOpCounter;
			}
			if (_controlBarAdapter != null) {
				_controlBarAdapter.onRewind(rewindState);
			}
			doSeek();
			dir = -1;
		}

		@Override
		public void onSeekFastForwardChanged(boolean fastForwardState) {
			if (dir == -1) {
				if (_controlBarAdapter != null) {
					_controlBarAdapter.onRewind(false);
				}
				_seekingOpCounter = 0;
			}
			if (fastForwardState) {
				++_seekingOpCounter;
			} else {
				--_seekingOpCounter;
			}
			if (_controlBarAdapter != null) {
				_controlBarAdapter.onFastForward(fastForwardState);
			}
			doSeek();
			dir = 1;

		}

		@Override
		public void onPauseSeek() {
			if (dir == -1) {
				if (_controlBarAdapter != null) {
					_controlBarAdapter.onRewind(false);
				}
			} else if (dir == 1) {
				if (_controlBarAdapter != null) {
					_controlBarAdapter.onFastForward(false);
				}
			}
			_seekingOpCounter = 0;
			dir = 0;
			doSeek();
		}

		protected void doSeek() {
			PlayerController controller = _controller;
			if (_seekingOpCounter == 0 && controller != null) {
				controller.doSeek(_seekPos);
			}
		}

		/**
		 * Playback updates move the bar and the seek controller's position only while no seek key
		 * is held.
		 */
		public void setPlayProgress(float progress) {
			if (_seekingOpCounter == 0) {
				setSeekBarPos(progress);
				SeekController seekController = _seekController;
				if (seekController != null) {
					seekController.setPlayPos(progress);
				}
			}
		}

		/**
		 * Reached through PlayerAdapter.resetProgress; clears position, counter and direction
		 * together so no pending seek survives.
		 */
		public void reset() {
			_seekingOpCounter = 0;
			_seekPos = 0;
			dir = 0;
		}
	}


	/**
	 * The controller and switcher are chosen per mode in initData. They stay null when initParams
	 * rejects the media id, and again after xulOnDestroy.
	 */
	protected PlayerController _controller;
	protected PlayerUiSwitcher _uiSwitcher;
	private PlayerControlBarAdapter _controlBarAdapter;
	private SeekController _seekController;
	private SeekableHostImpl _seekable;
	protected PlayerAdapter _playerAdapter;
	/**
	 * Maps the UI keys controllers use, such as Barrage, PlayList or Menu, to page views.
	 * onXulLoaded fills it, and PlayerAdapter can read or replace entries.
	 */
	private HashMap<String, XulView> _uiComponents = new HashMap<>();
	private Bundle _xulBehaviorParams;
	/**
	 * Stays undefine until initParams parses a valid media id. It selects the players, layers and
	 * controller built for this page.
	 */
	private String playMode = PlayMode.UNDEFINE_PLAY_MODE;
	/**
	 * Source page param: page_main or page_detail means the player runs in a window inside that
	 * page.
	 */
	private String fromPage;
	private IDanmakuView mDamakuView;

	private PageReportInfo exitPageInfo;
	private PageStayCollector exitPageInCollector;

	protected View playerView;
	private View backGround;
	private XulMediaPlayer _player;
	private XulMediaPlayer mgtvPlayer;
	private MplayerAdPlayerViewV2 adView;

	private XulPlayerListener xulPlayerListener;

	/**
	 * Touch motion ranges in 1280x720 design units scaled through App.Operation; getMotionRange
	 * returns them for the list views it checks.
	 */
	private RectF rectF = new RectF(App.Operation(40.0f), App.Operation(500.0f),
			App.Operation(1280.0f) - App.Operation(40.0f), App.Operation(720.0f) + App.Operation(40.0f));
	private RectF rectLive = new RectF(0.0f, App.Operation(60.0f),
			App.Operation(1280.0f), App.Operation(720.0f) - App.Operation(60.0f));

	private XulMessageCenter _localMessageCenter;

	/**
	 * The local message center is registered with this behavior so its tagged subscriber methods
	 * get messages built through buildMessage. initData later registers the controller and
	 * switcher with it as well.
	 */
	public MediaPlayerBehavior(XulPresenter xulPresenter) {
		super(xulPresenter);
		_localMessageCenter = new XulMessageCenter("Media Player");
		_localMessageCenter.register(this);
	}

	protected XulMessageCenter.MessageHelper buildMessage() {
		return XulMessageCenter.buildMessage(_localMessageCenter);
	}

	@Override
	public View initRenderContextView(View renderView) {
		Logger.i(TAG,"initRenderContextView IN!");
		ViewGroup layout = new RelativeLayout(_presenter.xulGetContext());
		addRenderContextView(layout);
		layout.addView(renderView);
		renderView.bringToFront();
		return layout;
	}

	@Override
	public View addRenderContextView(ViewGroup view) {
		Logger.i(TAG,"addRenderContextView IN: "+view);
		if (view != null) {
			RelativeLayout playerLayout = new RelativeLayout(_presenter.xulGetContext());

			RelativeLayout adLayout = new RelativeLayout(_presenter.xulGetContext());

			playerView = createPlayer(playerLayout);

			if (PlayMode.isVodPlayer(playMode) && AppFuncCfg.FUNCTION_ENABLE_MID_AD) {
				createMgtvPlayer(playerLayout);
			}

			if (isWindowMode() && PlayMode.isVodPlayer(playMode)) {
				RelativeLayout rootView = new RelativeLayout(_presenter.xulGetContext());
				backGround = new View(_presenter.xulGetContext());
				backGround.setBackgroundColor(Color.BLACK);
				rootView.addView(backGround, -1, -1);

				view.addView(rootView, -1, -1);
			}

			view.addView(playerLayout, -1, -1);
			if (PlayMode.isVodPlayer(playMode) || PlayMode.isLivePlayer(playMode)) {
				adView = new MplayerAdPlayerViewV2(_presenter.xulGetContext());
				adView.initPlayerMode(playMode);
				adLayout.addView(adView);
				view.addView(adLayout, -1, -1);
			}

			if (PlayMode.isLivePlayer(playMode)) {
				if (!isWindowMode()) {
					RelativeLayout rootView = new RelativeLayout(_presenter.xulGetContext());

					mDamakuView = new DanmakuView(_presenter.xulGetContext());
					rootView.addView((View) mDamakuView);

					view.addView(rootView, -1, -1);
				}
			}
		}
		return view;
	}

	protected View createPlayer(ViewGroup view) {
		View v;
		// Live uses XulCarouselPlayer, VOD uses OttVodPlayer, and every other mode, including
		// brand_ad, uses OttTvPlayer. The view returned by init is the one setPlayerRatio later
		// sizes.
		if (PlayMode.isLivePlayer(playMode)) {
			_player = new XulCarouselPlayer();
		} else if (PlayMode.isVodPlayer(playMode)) {
			_player = new OttVodPlayer(true, false);
		} else {
			_player = new OttTvPlayer(true, true);
		}
		v = _player.init(_presenter.xulGetContext(), view);
		return v;
	}

	protected void createMgtvPlayer(ViewGroup view) {
		// A second player added to the same player layout. It exists only for VOD with the mid-ad
		// feature on, and appOnStartUp gives it the controller as event listener.
		MgtvPlayerConfig config = new MgtvPlayerConfig.Builder().setIsSoft(1).setRenderType(1).build();
		mgtvPlayer = new XulMgtvPlayer(false, false, config);
		mgtvPlayer.init(_presenter.xulGetContext(), view);
	}

	@Override
	public void initBehavior() {
		super.initBehavior();
		// Without a valid media id initData is skipped, leaving the adapter, seek host, controller
		// and switcher null; later callbacks mostly null-check them.
		if (initParams()) {
			initData();
		}
	}

	private boolean initParams() {
		// Returns true only when the params hold a non-empty mediaId that parses as valid.
		// fromPage is read only when mediaId is non-empty, so window mode needs a media id too.
		boolean ret = false;
		//获取传递的参数
		_xulBehaviorParams = _presenter.xulGetBehaviorParams();
		String mediaId = _xulBehaviorParams.getString("mediaId");
		if (!TextUtils.isEmpty(mediaId)) {
			fromPage = _xulBehaviorParams.getString("page");
			DataModelUtils.MgtvMediaId mid = DataModelUtils.parseMgtvMediaId(mediaId);
			if (!mid.isValid()) {
				Logger.e(TAG, "invalid mediaId: " + mediaId);
			} else {
				playMode = mid.getPlayMode();
				ret = true;
			}
		}
		return ret;
	}

	private void initData() {

		isReportReLoad = false;
		isBehaviorDealPV = false;
		_seekable = new SeekableHostImpl();
		_playerAdapter = new PlayerAdapter();
		_playerAdapter.setPlayMode(playMode);
		Logger.i(TAG,"initData playMode: "+playMode);

		// VOD splits on subjectPlay equal to true. brand_ad gets its own pair. Live and any
		// unrecognised mode use the live setup.
		switch (playMode) {
			case PlayMode.VOD_PLAY_MODE:
				if ("true".equals(_xulBehaviorParams.getString("subjectPlay"))) {
					initSubjectPlayer();
				} else {
					initVodPlayer();
				}
				break;
			case PlayMode.LIVE_PLAY_MODE:
				initLivePlayer();
				break;
			case PlayMode.BRAND_AD_PLAY_MODE:
				initBrandAdPlayer();
				break;
			default:
				initLivePlayer();
		}

		// Controller and switcher join the local message center, so their tagged subscribers
		// receive this page's local messages.
		_localMessageCenter.register(_controller);
		_localMessageCenter.register(_uiSwitcher);

		// Progress timer: repeats every 500 ms up to Integer.MAX_VALUE times. onUpdateTimer
		// subscribes to this tag and asks the player to update its progress.
		buildMessage().setInterval(MPLAYER_INTERVAL_TIME_LENGTH).setRepeat(Integer.MAX_VALUE).setTag(6291457).post();
	}

	/**
	 * Subject playback has its own controller and switcher but shares the seek host with VOD and
	 * brand_ad.
	 */
	private void initSubjectPlayer() {
		_controller = new SubjectPlayerController(_playerAdapter);
		_uiSwitcher = new SubjectUiSwitcher(_playerAdapter);

		_seekController = new TestSeekController(_seekable);
	}

	private void initLivePlayer() {
		// In a window, live uses the Mgtv controller and switcher, set up with the render context
		// of the behavior built for fromPage. Full screen uses the plain live pair. No seek
		// controller is created for live, so seek keys are not forwarded.
		if (isWindowMode()) {
			_controller = new MgTvPlayerController(_playerAdapter);
			_uiSwitcher = new MgtvUiSwitcher(_playerAdapter);

			((MgtvUiSwitcher) _uiSwitcher).init(getBehaviorContent(fromPage).renderContext);
		} else {
			_controller = new LivePlayerController(_playerAdapter);
			_uiSwitcher = new LivePlayerUiSwitcher(_playerAdapter);
		}
	}

	private void initVodPlayer() {
		// From the detail page the controller is built without the vod info behavior; otherwise it
		// gets one from the behavior manager. The switcher is the detail one, the small-window one
		// or the full-screen one, and the first two start with isFull false.
		if (isFromDetail()) {
			_controller = new VodPlayerController(_playerAdapter);
		} else {
			_controller = new VodPlayerController(_playerAdapter, XulBehaviorManager.obtainBehavior("media_vod_info_behavior", _presenter));
		}
		if (isFromDetail()) {
			_uiSwitcher = new DetailPlayerSwitcher(_playerAdapter);
			_uiSwitcher.isFull = false;
		} else if (isWindowMode()) {
			_uiSwitcher = new VodSmallUiSwitcher(_playerAdapter);
			_uiSwitcher.isFull = false;
		} else {
			_uiSwitcher = new VodPlayerUiSwitcher(_playerAdapter);
		}
		Logger.d(TAG, "initVodPlayer:"+_uiSwitcher+","+fromPage);
		_seekController = new TestSeekController(_seekable);
	}

	private void initBrandAdPlayer() {
		_controller = new BrandAdPlayerController(_playerAdapter);
		_uiSwitcher = new BrandAdPlayerUiSwitcher(_playerAdapter);

		_seekController = new TestSeekController(_seekable);
	}


	@Override
	public void changeScreen(Rect viewRect) {
		super.changeScreen(viewRect);
		if (viewRect != null) {
			AppTraceLogger.logPlayerKeyInfo("dalnorix_player", "changeScreen:" + viewRect);
			if (_playerAdapter != null) {
				if (PlayMode.isVodPlayer(playMode)) {
					_playerAdapter.setAspectRatio(_playerAdapter.getAspectRatio());
				} else {
					_playerAdapter.setAspectRatio("full");
				}
			}

			if (adView != null) {
				adView.changeRect(isFullScreen(viewRect) ? MplayerEx.ScreenMode.FULL_SCREEN : MplayerEx.ScreenMode.HALF_SCREEN, viewRect);
			}
			if (_uiSwitcher != null) {
				_uiSwitcher.isFull = isFullScreen(viewRect);
			}
		}

	}

	@Override
	public void setVisibility(boolean visibility) {
		super.setVisibility(visibility);
		AppTraceLogger.logPlayerKeyInfo("dalnorix_player", "setVisibility:" + visibility + ","+this);
		if (visibility) {
			if (backGround != null) {
				backGround.setVisibility(View.VISIBLE);
				backGround.requestLayout();
			}
			if (adView != null && !adView.isShown()) {
				adView.setVisibility(View.VISIBLE);
				adView.requestLayout();
			}
			if (_player != null) {
				_player.show();
			}
		} else {
			if (_player != null) {
				_player.hide();
			}
			if (backGround != null) {
				backGround.setVisibility(View.INVISIBLE);
				backGround.requestLayout();
			}
			if (adView != null && adView.isShown()) {
				adView.setVisibility(View.INVISIBLE);
				adView.requestLayout();
			}
		}
	}

	private boolean isFullScreen(Rect rect) {
		// Full screen means exactly the app screen size at origin 0,0; a screen-sized rect offset
		// by one pixel counts as windowed.
		return rect.width() == App.SCREEN_WIDTH && rect.height() == App.SCREEN_HEIGHT
				&& rect.left == 0 && rect.top == 0;
	}

	private BehaviorContent getBehaviorContent(String behaviorBuilderId) {
		// Requires the presenter to be an ExXulBaseActivity.DefXulPresenter, whose behavior
		// builder holds the content looked up by id.
		ExXulBaseActivity.DefXulPresenter presenter = (ExXulBaseActivity.DefXulPresenter) _presenter;
		return BehaviorStateHelper.getBehaviorContent(presenter.getBehaviorBuilder(), behaviorBuilderId);
	}

	@Override
	public void xulOnRenderIsReady() {

		// The control bar adapter comes from the controller built in initData. Without one it
		// stays null, and seek and pause updates skip the control bar.
		if (_controller != null) {
			_controlBarAdapter = _controller.createControlBarAdapter();
		}
		super.xulOnRenderIsReady();
	}

	@Override
	protected void appOnStartUp(boolean hasLayout) {
		Logger.i(TAG, "appOnStartUp _xulBehaviorParams:" + _xulBehaviorParams);
		initActionHandler();
		// Both players get the controller as event listener before the controller is initialised
		// with the params. Playback starts here only for a standalone or detail-page player; from
		// the main page the controller is initialised but not started.
		if (_player != null) {
			_player.setEventListener(_controller);
		}
		if (mgtvPlayer!=null) {
			mgtvPlayer.setEventListener(_controller);
		}
		if (_controller != null) {
			_controller.init(_xulBehaviorParams);
		}
		Logger.i(TAG, "appOnStartUp:"+mgtvPlayer);
		if (TextUtils.isEmpty(fromPage) || isFromDetail()) {
			if (_controller != null) {
				_controller.start();
			}
		}
	}

	@Override
	public void xulOnRestart() {
		// The controller restarts before the adapter is unsuspended, and only then can dialogs
		// open again.
		if (_controller != null) {
			Logger.i(TAG, "xulOnRestart ");
			_controller.restart();
		}
		if (_playerAdapter != null) {
			_playerAdapter.suspend(false);
		}
		super.xulOnRestart();
	}

	@Override
	public void xulOnStop() {
		// Stops controller and both players, then suspends the adapter so no dialog opens on a
		// stopped page.
		super.xulOnStop();
		if (_controller != null) {
			_controller.stop();
		}
		if (_player != null) {
			_player.stop();
		}
		if (mgtvPlayer!=null) {
			mgtvPlayer.stop();
		}
		if (_playerAdapter != null) {
			_playerAdapter.suspend(true);
		}
	}

	@Override
	public void xulOnPause() {
		super.xulOnPause();
		if (_seekable != null) {
			_seekable.onPauseSeek();
		}
		if (_playerAdapter != null) {
			_playerAdapter.suspend(true);
		}
		if (_controller != null) {
			_controller.pause();
		}
		if (_player != null) {
			_player.pause();
		}
		if (mgtvPlayer!=null) {
			mgtvPlayer.pause();
		}
		PageStayCollector.reportStayEvent(exitPageInCollector);
	}


	@Override
	public void xulOnDestroy() {
		// Dialogs close first, then each part is destroyed and nulled so any late callback finds
		// null. The message center closes before the players are destroyed.
		Logger.i(TAG, "xulOnDestroy!");
		dismissDialog();
		if (_controller != null) {
			_controller.destroy();
			_controller = null;
		}
		if (_seekController != null) {
			_seekController.destroy();
			_seekController = null;
		}
		if (_uiSwitcher != null) {
			_uiSwitcher.destroy();
			_uiSwitcher = null;
		}
		if (_localMessageCenter != null) {
			_localMessageCenter.close();
			_localMessageCenter = null;
		}
		if (_player != null) {
			_player.destroy();
			_player = null;
		}
		if (mgtvPlayer != null) {
			mgtvPlayer.destroy();
			mgtvPlayer = null;
		}
		super.xulOnDestroy();

	}

	@Override
	public void xulOnResume() {
		if (_controller != null) {
			_controller.resume();
		}
		if (_playerAdapter != null) {
			_playerAdapter.suspend(false);
		}
		super.xulOnResume();
	}

	@Override
	public void xulOnNewIntent(Intent intent) {
		// The controller sees the intent first. Then this page finishes and the same intent is
		// started again with its flags set to 0.
		super.xulOnNewIntent(intent);
		if (_controller != null) {
			_controller.onNewIntent(intent);
		}
		finish();
		intent.setFlags(0);
		this.getContext().startActivity(intent);
	}

	@Override
	public void dismissDialog() {
		super.dismissDialog();
		if (vipDialog != null) {
			Logger.i(TAG, "vipDialog dismiss.");
			vipDialog.dismiss();
		}
	}

	@Override
	public void xulDoAction(XulView source, String type, String action, String command, Object params) {
		// load runs onXulLoaded, and exit_page_action goes to dealExitPageAction. Anything else
		// goes to the controller first, and reaches the base only when there is no controller or
		// it returns false.
		if ("load".equals(type)) {
			onXulLoaded();
		} else if ("exit_page_action".equals(type)) {
			dealExitPageAction(source, type, action, command, params);
		} else if (_controller == null || !_controller.doAction(source, type, action, command, params)) {
			super.xulDoAction(source, type, action, command, params);
		}
	}

	protected void onXulLoaded() {
		// Maps page element ids to the UI keys controllers use. PlayList is not stored for the
		// detail page, so getUiComponent returns null for it there.
		XulRenderContext context = xulGetRenderContext();
		XulView view = context.findItemById("player-barrage");
		_uiComponents.put("Barrage", view);
		view = context.findItemById("big-gift-layout");
		_uiComponents.put("bigGiftLayout", view);
		view = context.findItemById("channel-navigation");
		_uiComponents.put("channelNavigation", view);
		if (!isFromDetail()) {
			view = context.findItemById("player-playlist");
			_uiComponents.put("PlayList", view);
		}
		view = context.findItemById("player-playbill");
		_uiComponents.put("Playbill", view);
		view = context.findItemById("player-menu");
		_uiComponents.put("Menu", view);
		view = context.findItemById("player-title");
		_uiComponents.put("TitleFrame", view);
		view = context.findItemById("player-info");
		_uiComponents.put("PlayInfo", view);
		view = context.findItemById("player-loading");
		_uiComponents.put("videoLoading", view);
		view = context.findItemById("player-toast");
		_uiComponents.put("toast", view);
		view = context.findItemById("control-bar");
		_uiComponents.put("ControlBar", view);
		view = context.findItemById("boot-view");
		_uiComponents.put("boot", view);
		view = context.findItemById("float-view");
		_uiComponents.put("floatView", view);
		view = context.findItemById("conPlay-view");
		_uiComponents.put("conPlayView", view);
		view = context.findItemById("player-ext-toast");
		_uiComponents.put("extToast", view);
		view = context.findItemById("player-playing-tip");
		_uiComponents.put("playingView", view);
		view = context.findItemById("player-preview-info");
		_uiComponents.put("Preview", view);
		view = context.findItemById("player-preview-info-small");
		_uiComponents.put("PreviewSmall", view);
		view = context.findItemById("subject_pay_cover");
		_uiComponents.put("SubjectPayCover", view);
		view = context.findItemById("player-barrage-tip");
		_uiComponents.put("barrageTipView", view);
		view = context.findItemById("player-barrage-qr");
		_uiComponents.put("barrageQrView", view);
		view = context.findItemById("player-exit");
		_uiComponents.put("exit_page", view);

		view = context.findItemById("player-ad-view");
		_uiComponents.put("adView", view);

		view = context.findItemById("show_episode");
		_uiComponents.put("show_episode", view);

		view = context.findItemById("subject_list");
		_uiComponents.put("subject_slider_list", view);

		// 初始化component id
		PlayerController.UiComponentInfo[] componentInfos = _controller.getUiComponents();
		for (PlayerController.UiComponentInfo componentInfo : componentInfos) {
			view = _uiComponents.get(componentInfo.targetUi);
			if (view == null) {
				continue;
			}
			String layoutName = componentInfo.layoutFile;
			if (!XulManager.isXulLoaded(layoutName)) {
				XulApplication.getAppInstance().xulLoadLayouts(layoutName);
			}
			view.setAttr(XulPropNameCache.TagId.COMPONENT, componentInfo.componentId);
		}
	}

	@Override
	public boolean xulOnBackPressed() {
		// For VOD, when AppKiller asks for the exit page, back opens it and is consumed; otherwise
		// the base decides.
		boolean ret = true;
		if (PlayMode.isVodPlayer(playMode) && AppKiller.checkToExitPage()) {
			showExitPage(true);
		} else {
			ret = super.xulOnBackPressed();
		}

		return ret;
	}

	@Override
	protected boolean checkBackToMainPage() {
		boolean needBackMain = false;
		// && binds tighter than ||, so the test is: VOD, and either (feature on and started from
		// outside) or played from the boot ad, and main page not started. It then goes to main
		// only when this is the last activity: depth 1 gives true, depth 2 gives false.
		if (PlayMode.isVodPlayer(playMode) && (AppFuncCfg.FUNCTION_GOTO_MAIN_PAGE_WHEN_VOD_PLAY && AppKiller.wasStartedFromOut() || AppKiller.wasPlayFromBootAd())
				&& !AppKiller.getInstance().isMainPageStarted()) {
			boolean isLastPage = AppKiller.getInstance().getActivityStackDepth() <= 1;
			needBackMain = isLastPage ? true : false;
		} else {
			needBackMain = super.checkBackToMainPage();
		}

		return needBackMain;
	}

	private void dealExitPageAction(XulView source, String type, String action, String command, Object params) {
		// Commands from the exit page. Each one hides the page, which also sends its stay report.
		switch (command) {
			case "exit_to_main":
				updateLastPageInfo();
				showExitPage(false);
				UiManager.openUiPage(getContext(), "page_main");
				finish();
				break;
			case "exit_to_app":
				// The kill waits 200 ms, so the hide message and stay report below are posted
				// before the app goes down.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						AppKiller.getInstance().killApp();
					}
				}, 200);
				showExitPage(false);
				break;
			case "cancel_exit":
				showExitPage(false);
				break;
			case "recommendClick":
				// The last page info is rewritten before the controller handles the recommendation
				// click.
				updateLastPageInfo();
				if (_controller != null) {
					_controller.doAction(source, type, action, command, params);
				}
				showExitPage(false);
				break;
			default:
				break;
		}
	}

	private void showExitPage(boolean isShow) {
		Logger.i(TAG,"showExitPage");
		if (isShow) {
			reportExitPage();

		} else {
			// 退出页停留上报
			PageStayCollector.reportStayEvent(exitPageInCollector);
		}
		// Posts the show flag through the local message center after the load or stay report.
		buildMessage().setTag(6291518).setData(isShow).post();
	}

	private void reportExitPage() {

		// Clears fpa, then reports the exit page load with lot 1 and the last page's area as play
		// source. The collector is created once and reused by later stay reports.
		updateLastPage();
		ReportInfo.getInstance().updateFpa("");
		PageReportInfo lastPageInfo = ReportInfo.getInstance().getLastPageInfo();
		PageLoadOtherInfo pageLoadOtherinfo = new PageLoadOtherInfo();
		pageLoadOtherinfo.setLot(String.valueOf(1));
		pageLoadOtherinfo.setPlaySrc(lastPageInfo != null ? lastPageInfo.getArea() : "");
		// 初始化页面信息
		exitPageInfo = new PageReportInfo("Q1");
		exitPageInfo.setId("2");
		PageReportHelper.reportLoad(exitPageInfo,
				lastPageInfo,
				pageLoadOtherinfo,
				false);
		if (exitPageInCollector == null) {
			exitPageInCollector = new PageStayCollector();
		}
		PageStayCollector.collectPageInfo(exitPageInCollector,
				exitPageInfo,
				pageLoadOtherinfo,
				lastPageInfo);
	}

	@Override
	public boolean xulOnDispatchKeyEvent(KeyEvent event) {
		boolean ret;
		// The switcher sees keys first. In a window, back on VOD closes the continue-play view
		// when shown; the controller is then cast to VodPlayerController. If the player listener
		// takes back, the overlays are hidden and the key is consumed. Otherwise only control keys
		// reach the base, and any other key returns false.
		if (_uiSwitcher != null && _uiSwitcher.onKeyEvent(event)) {
			ret = true;
		} else {
			int keyCode = event.getKeyCode();
			if (isWindowMode() && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
				if (PlayMode.isVodPlayer(playMode)) {//处理继续观看列表
					if (_uiSwitcher.quitVisible) {
						_uiSwitcher.showConPlayView(false);
						((VodPlayerController) _controller).goToConPlayer();
					}
				}
				if (xulPlayerListener != null && xulPlayerListener.onBackPressed()) {
					_uiSwitcher.showAllUI(false);
					_uiSwitcher.showPlayList(false);
					_uiSwitcher.showConPlayView(false);
					_uiSwitcher.showToast(false, "");
					ret = true;
					return ret;
				}
			}
			ret = isControlKey(keyCode) && super.xulOnDispatchKeyEvent(event);
		}

		return ret;
	}

	@Override
	public boolean xulOnDispatchTouchEvent(MotionEvent event) {
		boolean ret;
		// Touch goes to the switcher first and reaches the base only when the switcher leaves it.
		if (_uiSwitcher != null && _uiSwitcher.onTouchKeyEvent(event)) {
			ret = true;
		} else {
			ret = super.xulOnDispatchTouchEvent(event);
		}
		return ret;
	}

	@XulSubscriber(tag = 6291457)
	public void onUpdateTimer(Object msg) {
		// Receives the repeating progress message posted in initData.
		updatePlayerProgress();
	}

	protected void updatePlayerProgress() {
		if (_player != null) {
			_player.updateProgress();
		}
	}

	@Override
	public PlayerAdapter getPlayerAdapter() {
		return _playerAdapter;
	}

	public boolean isControlKey(int keyCode) {
		// D-pad, center, enter, back and play/pause count as control keys; xulOnDispatchKeyEvent
		// drops every other key.
		switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_DPAD_DOWN:
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
			case KeyEvent.KEYCODE_BACK:
			case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
				return true;
		}
		return false;
	}

	public boolean isVipShowing() {
		if (vipDialog == null) {
			return false;
		}
		return vipDialog.isShowing();
	}

	public void hideVipDialog() {
		if (vipDialog != null && vipDialog.isShowing()) {
			vipDialog.dismiss();
		}
	}

	protected void showErrorDialog(final String error, final String message, final String url, final boolean isExited) {

		// Only one error dialog at a time, and a local network error shows a toast instead.
		// External network errors use type 64 with the API url; all others use type 16.
		if (errorDialog != null && errorDialog.isShowing()) {
			return;
		}
		if (ReportHelper.isLocalNetError(error)) {
			UITools.ShowCustomToast("您的网络不通，请检查网络连接后再试！");
			return;
		}

		errorDialog = new XulErrorDialog(_presenter.xulGetContext());
		if (ReportHelper.isExternalNetError(error)) {
			errorDialog.setType(64).processNegativeEventByType();
			errorDialog.setApiUrl(url);
		} else {
			errorDialog.setType(16).processNegativeEventByType();
		}
		errorDialog.setErrorCode(error);
		errorDialog.setContent(message);
		// Exit handling applies only in full-screen mode; in a window the dialog never closes the
		// page.
		if (!isWindowMode()) {
			errorDialog.setExitTag(isExited);
		}
		errorDialog.setOkBtnClickListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				errorDialog.dismiss();
				// Confirming an exiting error either opens the exit page or, when
				// checkBackToMainPage agrees, opens the main page before finishing.
				if (isExited && !isWindowMode()) {
					if (AppKiller.checkToExitPage()) {
						showExitPage(true);
					} else {
						if (checkBackToMainPage()) {
							openMainPage();
						}
						finishActivity(null);
					}
				}
			}
		});

		errorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Every dismissal path reports the error code to the player listener.
				if (xulPlayerListener != null) {
					xulPlayerListener.onDismiss(error);
				}
			}
		});

		errorDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Back in an exiting full-screen error takes the confirm path. Returning false
				// leaves the key to the dialog's own handling as well.
				if (isExited && !isWindowMode())
					if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
						errorDialog.dismiss();

						if (AppKiller.checkToExitPage()) {
							showExitPage(true);
						} else {
							if (checkBackToMainPage()) {
								openMainPage();
							}
							finishActivity(null);
						}
					}
				return false;
			}
		});

		errorDialog.show();
	}

	private void openMainPage() {
		UiManager.openUiPage(this.getContext(), "page_main");
	}

	private void updateLastPageInfo() {
		// Marks the last page record as the exit page (Q1, id 2). It also builds load info for the
		// current page with lot 1 and that page's area as play source.
		PageReportInfo lastPageInfo = ReportInfo.getInstance().getLastPageInfo();
		if (lastPageInfo != null) {
			lastPageInfo.setPage("Q1");
			lastPageInfo.setId("2");
		}
		curPageLoadOtherinfo = new PageLoadOtherInfo();
		curPageLoadOtherinfo.setLot(String.valueOf(1));
		curPageLoadOtherinfo.setPlaySrc(lastPageInfo != null ? lastPageInfo.getArea() : "");
	}

	@XulSubscriber(tag = 6291513)
	public void checkFinishPlayer(Object data) {
		// Finishes only when the launch params mark an automatic entry with autoIn 1.
		boolean isAuto = "1".equals(_xulBehaviorParams.getString("autoIn"));
		Logger.i(TAG, "checkFinishPlayer true: " + isAuto);
		if (isAuto) {
			finishActivity(null);
		}
	}

	@XulSubscriber(tag = 6291523)
	public void refreshRecommendList(Object data) {
		// Style 1 swaps in the node obtained as exit_recommend. Playlist items with a total above
		// 0 get count and count_show true, others count_show false. updateDisplay is always set to
		// false before the binding is refreshed.
		if (data != null) {
			XulDataNode xulDataNode = (XulDataNode) data;
			XulView exitPageUI = _uiComponents.get("exit_page");
			if (exitPageUI != null) {
				XulRenderContext renderContext = exitPageUI.getRender().getRenderContext();
				if (renderContext != null) {
					if (xulDataNode != null) {
						String style = xulDataNode.getAttributeValue("style");
						Logger.i(TAG, "style=" + style);
						if ("1".equals(style)) {
							xulDataNode = XulDataNode.obtainDataNode("exit_recommend");//重新获取推荐位数据源
						}
						DataModelUtils.MgtvMediaId mgId;
						String id = xulDataNode.getChildNodeValue("id");
						mgId = DataModelUtils.parseMgtvMediaId(id);
						String totalNumber = getTotalNum(xulDataNode);
						if (XulUtils.tryParseInt(totalNumber) > 0 && "vod_playList".equals(mgId.mainAssetType)) {
							xulDataNode.appendChild("count", totalNumber);
							xulDataNode.appendChild("count_show", "true");
						} else {
							xulDataNode.appendChild("count_show", "false");
						}
						xulDataNode.appendChild("updateDisplay", "false");
					}
					Logger.i(TAG, "refreshRecommendList:" + xulDataNode);
					renderContext.refreshBinding("exit_recommend", xulDataNode);
				}
			}
		}
	}

	private String getTotalNum(XulDataNode xulDataNode) {
		// Selects the value of the tag under tags whose type attribute is totalNumber.
		XulQuery.XulQueryContext queryContext = XulQuery.compile("tags", "tag", "[type=totalNumber]");
		return queryContext.selectValue(xulDataNode);
	}

	@XulSubscriber(tag = 2097160)
	private void finishActivity(Object data) {
		Logger.i(TAG, "finishActivity...");
		// In a window the page is not finished. After 300 ms the player listener handles back, and
		// if it takes it the overlays are hidden. Full screen finishes the host activity.
		if (isWindowMode()) {
			App.getInstance().postDelayToMainLooper(new Runnable() {
				@Override
				public void run() {
					if (xulPlayerListener != null && xulPlayerListener.onBackPressed()) {
						_uiSwitcher.showAllUI(false);
					}
				}
			}, 300L);
		} else {
			AppTraceLogger.logPlayerKeyInfo("dalnorix_player", String.format("[退出播放]: %s", fromPage));
			((Activity) _presenter.xulGetContext()).finish();
		}
	}

	private boolean isWindowMode() {
		// Window mode covers both the main page and the detail page.
		return "page_main".equals(fromPage) || isFromDetail();
	}

	// 是否来源于详情页
	private boolean isFromDetail() {
		return "page_detail".equals(fromPage);
	}

	public void restartPlay() {

	}



	protected void showCouponDialog(final String mediaId, final XulDataNode data, final String type, final SelfDialogListener listener) {
		// Preview use changes the prompt and the success button text. The dialog always uses
		// coupon type 0 and the main asset id parsed from the media id.
		String msg0 = "观看本片需要使用1张观影券，观影券有效期2天，兑换成功后您可在有效期内任意观看";
		String msg1 = "影片兑换成功，请您在观影券有效期内观看，逾期需重新兑换或付费。";
		String button0 = "确定兑换";
		String button1 = "立即观看";
		if ("preview".equals(type)) {
			msg0 = "您已试看结束，继续观看本片需要使用1张观影券，观影券有效期2天，兑换成功后您可在有效期内任意观看。";
			msg1 = "影片兑换成功，请您在观影券有效期内观看，逾期需重新兑换或付费。";
			button0 = "确定兑换";
			button1 = "继续观看";
		}
		//显示对话框
		final MovieCouponDialog mDialog = new MovieCouponDialog(_presenter.xulGetContext(), msg0, msg1, button0, button1);
		mDialog.setMovieCouponTipDialogListener(new MovieCouponDialog.MovieCouponTipDialogListener() {
			@Override
			public void onOkButtonClick() {
				// Confirm starts the exchange and shows loading. Cancel closes the dialog, hides
				// loading and calls onDismiss. Either button of the success dialog hides loading
				// and calls onClick.
				Logger.i(TAG, "开始兑换.");
				mDialog.startUserCoupon();
				//显示loading.
				showLoading();
			}

			@Override
			public void onCancel() {
				Logger.i(TAG, "取消兑换.");
				mDialog.dissmissDialog();
				dismissLoading();
				if (listener != null) {
					listener.onDismiss();
				}
			}
		});
		//观影券使用成功对话框
		mDialog.setMovieCouponOkDialogListener(new MovieCouponDialog.MovieCouponOkDialogListener() {
			@Override
			public void onOkButtonClick() {
				dismissLoading();
				Logger.i(TAG, "兑换成功.");
				if (listener != null) {
					listener.onClick();
				}
			}

			@Override
			public void onCancel() {
				dismissLoading();
				Logger.i(TAG, "兑换成功.");
				if (listener != null) {
					listener.onClick();
				}
			}
		});

		mDialog.setCouponType("0");
		mDialog.showCouponTipDialog(DataModelUtils.parseMgtvMediaId(mediaId).mainAssetId);
	}

	public static void reportBuy(XulDataNode extMediaInfo) {
		// Builds unid by play type. Live uses activityId for activity channels, otherwise
		// channelId. VOD playlists join collectId (0 when empty), indexId, curPlId and authPlId
		// with underscores; other VOD assets use collectId_indexId. For example, empty collectId,
		// index 5 and playlists a and b give 0_5_a_b. Other play types keep the unid child.
		String unid = "";
		BuyReportData buyReportData = new BuyReportData();
		if (extMediaInfo != null) {
			unid = extMediaInfo.getChildNodeValue("unid");
		}
		if (extMediaInfo != null) {
			String ptype = extMediaInfo.getChildNodeValue("reportPlayType");
			if ("4".equals(ptype)) {//直播
				String channelType = extMediaInfo.getChildNodeValue("channelType");
				if ("activity_live".equals(channelType)) {//直播：活动
					unid = extMediaInfo.getChildNodeValue("activityId");
				} else {//普通直播频道
					unid = extMediaInfo.getChildNodeValue("channelId");
				}
			} else if ("3".equals(ptype)) {//点播
				String assetType = extMediaInfo.getChildNodeValue("assetType");
				String collectId = extMediaInfo.getChildNodeValue("collectId");
				String indexId = extMediaInfo.getChildNodeValue("indexId");
				String curPlId = extMediaInfo.getChildNodeValue("curPlId");
				String authPlId = extMediaInfo.getChildNodeValue("authPlId");
				if ("vod_playList".equals(assetType)) {
					if (TextUtils.isEmpty(collectId)) {
						unid = "0_" + indexId + "_" + curPlId + "_" + authPlId;
					} else {
						unid = collectId + "_" + indexId + "_" + curPlId + "_" + authPlId;
					}
				} else {
					unid = collectId + "_" + indexId;
				}
			}
			buyReportData.clocation = extMediaInfo.getChildNodeValue("clocation");
			buyReportData.ftype = extMediaInfo.getChildNodeValue("ftype");
			buyReportData.unid = unid;
		}
		// A missing user or empty vip id is reported as 0. The data goes out on the global message
		// center, not the local one.
		UserInfo userInfo = GlobalLogic.getInstance().getUserInfo();
		String vipId;
		if (userInfo != null && !TextUtils.isEmpty(userInfo.vip_id)) {
			vipId = userInfo.vip_id;
		} else {
			vipId = "0";
		}
		buyReportData.vipid = vipId;
		XulMessageCenter.buildMessage().setTag(4194313).setData(buyReportData).post();
		Logger.i("report", "BuyReportData:" + buyReportData.toString());
	}

	public static void reportExchange(XulDataNode extMediaInfo) {
		// Same unid rules as reportBuy, except that other play types leave unid empty instead of
		// reading a unid child.
		String unid = "";
		ExchangeReportData exchangeReportData = new ExchangeReportData();
		if (extMediaInfo != null) {
			String ptype = extMediaInfo.getChildNodeValue("reportPlayType");
			if ("4".equals(ptype)) {//直播
				String channelType = extMediaInfo.getChildNodeValue("channelType");
				if ("activity_live".equals(channelType)) {//直播：活动
					unid = extMediaInfo.getChildNodeValue("activityId");
				} else {//普通直播频道
					unid = extMediaInfo.getChildNodeValue("channelId");
				}
			} else if ("3".equals(ptype)) {//点播
				String assetType = extMediaInfo.getChildNodeValue("assetType");
				String collectId = extMediaInfo.getChildNodeValue("collectId");
				String indexId = extMediaInfo.getChildNodeValue("indexId");
				String curPlId = extMediaInfo.getChildNodeValue("curPlId");
				String authPlId = extMediaInfo.getChildNodeValue("authPlId");
				if ("vod_playList".equals(assetType)) {
					if (TextUtils.isEmpty(collectId)) {
						unid = "0_" + indexId + "_" + curPlId + "_" + authPlId;
					} else {
						unid = collectId + "_" + indexId + "_" + curPlId + "_" + authPlId;
					}
				} else {
					unid = collectId + "_" + indexId;
				}
			}
			exchangeReportData.clocation = extMediaInfo.getChildNodeValue("clocation");
			exchangeReportData.ftype = extMediaInfo.getChildNodeValue("ftype");
			exchangeReportData.unid = unid;
		}
		UserInfo userInfo = GlobalLogic.getInstance().getUserInfo();
		String vipId;
		if (userInfo != null && !TextUtils.isEmpty(userInfo.vip_id)) {
			vipId = userInfo.vip_id;
		} else {
			vipId = "0";
		}
		exchangeReportData.vipid = vipId;
		XulMessageCenter.buildMessage().setTag(4194321).setData(exchangeReportData).post();
		Logger.i("report", "ExchangeReportData:" + exchangeReportData.toString());
	}

	@Override
	protected RectF getMotionRange(XulView view) {
		if (view != null && (view.findParentById("playbill_list_massive") != null || view.findParentById("switch_poster") != null)) {
			return rectF;
		} else if (view != null && (view.findParentById("category_list_massive") != null || view.findParentById("channel_list_slider") != null)) {
			return rectLive;
		}
		return super.getMotionRange(view);
	}
}
