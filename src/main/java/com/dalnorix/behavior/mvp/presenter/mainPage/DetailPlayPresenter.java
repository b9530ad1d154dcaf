/*
 * Drives the embedded video player on a detail page. It switches the player between small and full
 * screen, shows or hides the overlays that belong to each mode, and scrolls a vertical page slider
 * between the detail area and a recommendation row. It also posts reports when recommendations are
 * shown or clicked. UI commands arrive through xulDoAction and key events through
 * xulOnDispatchKeyEvent, while data updates arrive as subscribed messages that rewrite views
 * looked up by id. Every view lookup starts from playerArea, which is found once by searching the
 * page slider for "detail_channel" and then cached. lastId remembers which section the slider last
 * revealed, so repeated focus or scroll events do not scroll again, and onPageStart and onPageStop
 * reset it.
 */
package com.dalnorix.behavior.mvp.presenter.mainPage;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.dalnorix.behavior.XulExUiBehavior;
import com.dalnorix.behavior.mvp.contract.ChannelContract;
import com.dalnorix.behavior.player.PlayerUiSwitcher;
import com.dalnorix.behavior.player.VodPlayerController;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.UiManager;
import com.dalnorix.provider.DataModelUtils;
import com.dalnorix.refactor.player.XulMediaPlayer;
import com.dalnorix.report.newreport.datanode.RecomClickReportData;
import com.dalnorix.report.newreport.datanode.RecomShowedReportData;
import com.dalnorix.xul.Utils.XulQuery;
import com.dalnorix.xul.Wrapper.XulMassiveAreaWrapper;
import com.dalnorix.xul.Wrapper.XulPageSliderAreaWrapper;
import com.dalnorix.xul.Wrapper.XulSliderAreaWrapper;
import com.dalnorix.xul.XulArea;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulRenderContext;
import com.dalnorix.xul.XulUtils;
import com.dalnorix.xul.XulView;
import com.dalnorix.xulapp.message.XulMessageCenter;
import com.dalnorix.xulapp.message.XulSubscriber;

import java.util.ArrayList;

public class DetailPlayPresenter extends BasePlayerModule {
	public static final String TAG = DetailPlayPresenter.class.getSimpleName();
	/**
	 * False until the first doPlay calls start on the controller; after that, doPlay replays
	 * through the controller instead. Nothing in this class sets it back to false.
	 */
	private boolean isStarted = false;
	/**
	 * Holds "recommend", "detail" or an empty string; an empty value lets the next
	 * makeRecommendVisible or makeDetailVisible call scroll again.
	 */
	private String lastId;
	/**
	 * Built lazily by getPageSliderAreaWrapper from root and reused afterwards.
	 */
	private XulPageSliderAreaWrapper pageSliderAreaWrapper;
	/**
	 * Gates reportRecommendShow, which clears it after posting one report. It is re-armed by
	 * onPageStart and when focus leaves the recommendation area.
	 */
	private boolean allowReportRecommendPv = true;
	/**
	 * Holds the first recommendation payload; later payloads are ignored while it is set. It also
	 * supplies the fields for both recommendation reports.
	 */
	private XulDataNode recomNode;

	public DetailPlayPresenter(ChannelContract.IPlayerModuleView iPlayerModuleView) {
		super(iPlayerModuleView);
	}

	@Override
	public void changeSmallScreen() {
		super.changeSmallScreen();
		// The overlays that only belong to full screen are hidden after the base class shrinks the
		// player.
		hideFullView();
	}

	@Override
	public void changeFullScreen() {
		super.changeFullScreen();
		restoreView();
	}

	@Override
	public void onPageStart() {
		super.onPageStart();
		// Clearing lastId makes the next reveal of either section scroll the slider even if it
		// targets the same section as before.
		lastId = "";
		allowReportRecommendPv = true;
	}

	@Override
	public void onPageStop(boolean hideView) {
		super.onPageStop(hideView);
		lastId = "";
		// Reuses the message handler with a show="false" node, so the small pay tip is hidden by
		// the same path a message would take.
		updatePayTip(XulDataNode.obtainDataNode("item").setAttribute("show","false"));
		if (playBehaviorContainer != null && playBehaviorContainer.uiBehavior != null) {
			playBehaviorContainer.uiBehavior.dismissDialog();
		}
	}

	private static final int H_STYLE = 1;
	private static final int V_STYLE = 2;
	/**
	 * Set from the recommendation payload's "style" attribute. It selects the recommendation
	 * component and the item cap in syncRecommend: 4 for H_STYLE and 6 otherwise.
	 */
	private int showStyle = V_STYLE;

	@Override
	public boolean doPlay(XulDataNode dataNode) {
		// isCancel comes from the base module; when it is set, onPageStart runs again so lastId
		// and the report flag are reset before playback resumes.
		if (isCancel) {
			this.onPageStart();
		}

		// Returning false tells the caller that nothing was played, because no controller exists
		// yet.
		if (adapter == null || adapter.getController() == null) {
			return false;
		}

		// Brings the overlays in line with the current screen mode before any playback starts.
		if (!isFullScreen()) {
			hideFullView();
		} else {
			restoreView();
		}

		// Later calls choose a load type and a path. resume="true" replays the current media with
		// type "2". Any other node plays from history through getPlayMedia with type "1", and null
		// data replays the current media with type "1". The first call instead shows loading and
		// starts the controller.
		if (isStarted) {
			VodPlayerController controller = ((VodPlayerController) adapter.getController());
			if (dataNode != null) {
				boolean isRestore = "true".equals(dataNode.getAttributeValue("resume"));
				if (isRestore) {
					setLoadType(String.valueOf(2));
					Logger.d(TAG, "doPlay last play media.");
					controller.doPlay(adapter.getController().getCurrentMediaId());
				} else {
					Logger.d(TAG, "doPlay history play media.");
					setLoadType(String.valueOf(1));
					controller.doMediaHistoryPlay(getPlayMedia());
				}
			} else {
				Logger.d(TAG, "doPlay..");
				setLoadType(String.valueOf(1));
				controller.doPlay(adapter.getController().getCurrentMediaId());
			}
		} else {
			setLoadType(String.valueOf(1));
			showLoading();
			adapter.getController().start();
			isStarted = true;
		}

		return true;
	}

	@Override
	public boolean xulDoAction(XulView source, String area, String item, String command, Object param) {
		Logger.d(TAG, "xulDoAction:" + command);
		// id comes from the "id" child of the first binding node and stays null when the source
		// has no binding data.
		ArrayList<XulDataNode> bindingData = source.getBindingData();
		String id = null;
		if (bindingData != null && !bindingData.isEmpty() && bindingData.get(0) != null) {
			id = bindingData.get(0).getChildNodeValue("id");
		}
		// Only "usr_cmd" items and the commands listed below count as handled; anything else
		// returns false.
		if ("usr_cmd".equals(item)) {
			switch (command) {
				case "DetailFullFocus":
				case "DetailInfoFocus":
					makeDetailVisible();
					break;
				case "playerFocus":
					break;

				case "recommendClick":
					reportRecommendClick(source);
					goToRecommend(id);
					break;

				case "recommendGetFocus":
					makeRecommendVisible(source);
					break;
				case "recommendBlurFocus":
					// A null focus leaves the report flag as it is. Otherwise, focus that remains
					// inside the recommendation area blocks another show report, and focus that
					// leaves the area re-arms it.
					XulView focus = getXulRenderContext().getLayout().getFocus();
					if (focus == null) {
						break;
					}
					if (focus.isChildOf(getRecommendArea())) {
						allowReportRecommendPv = false;
					} else {
						allowReportRecommendPv = true;
					}
					break;
				case "showEpisode":
					showEpisode();
					break;
				case "DetailFullPlay":
					// Already full screen: the action counts as handled, but no mode change or
					// page report happens.
					if (isFullScreen()) {
						return true;
					}
					changeFullScreen();
					setLoadType(String.valueOf(1));
					reportPv();
					break;

				case "DetailComponentInstanced":
					// The component is marked ready first. On the detail channel, the player is
					// then put into small screen and doPlay(null) runs; on the first call that
					// starts the controller.
					setComponentReady();
					if (isDetailChannel()) {
						changeSmallScreen();
						doPlay(null);
					}
					break;

				case "buyProduct":
					buyProduct();
					break;

				default:
					return false;
			}
		} else {
			return false;
		}

		return true;
	}

	@Override
	public boolean xulOnDispatchKeyEvent(KeyEvent event) {
		boolean isBack = false;
		// Only the key-down of Back is examined. It is consumed when the resume toast is showing
		// and a controller exists: playback is restored to the head and the toast is hidden. Every
		// other case returns false.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			boolean isShow = isPlayToastShow();
			if (isShow && adapter != null) {
				VodPlayerController controller = ((VodPlayerController) adapter.getController());
				if (controller != null) {
					controller.restoreToHead();
				} else {
					return isBack;
				}
				showToast(false, "", "");
				isBack = true;
			}
		}
		return isBack;
	}

	/**
	 * Screen coordinates are scaled through App.Operation; getSmallRect also stores this rectangle
	 * in smallRect so the base module uses the same bounds.
	 */
	private Rect defRect = new Rect(App.Operation(51.0F), App.Operation(160.0F), App.Operation(784.0F), App.Operation(573.0F));

	@Override
	public Rect getSmallRect() {
		smallRect = defRect;
		return defRect;
	}

	@Override
	protected XulArea getPlayerView() {
		// The cached area is returned once found. A failed search is not cached, so later calls
		// search again.
		if (playerArea != null) {
			return playerArea;
		}

		final XulPageSliderAreaWrapper pageSliderAreaWrapper = getPageSliderAreaWrapper();
		if (pageSliderAreaWrapper == null) {
			return null;
		}
		final ArrayList<XulView> allChildViews = pageSliderAreaWrapper.getAllChildViews();
		if (allChildViews == null || allChildViews.isEmpty()) {
			return null;
		}

		// Only the top-level children of the page slider are searched, and the first XulArea that
		// contains "detail_channel" wins.
		for (XulView view : allChildViews) {
			if (!(view instanceof XulArea)) {
				continue;
			}

			XulArea area = (XulArea) ((XulArea) view).findItemById("detail_channel");
			if (area != null) {
				playerArea = area;
				break;
			}
		}

		return playerArea;
	}

	@Override
	public boolean onDismiss(String errCode) {
		// Only this error code asks the view to hide the detail module; every code returns true
		// regardless.
		if ("2010261".equals(errCode)) {
			Logger.d(TAG, "onDismiss:" + errCode);
			if (getView() != null) {
				getView().notifyHideDetailModule();
			}
		}
		return true;
	}

	@Override
	protected String getPlayMedia() {
		// When no media id is set, the method falls back to an id built with empty asset ids and
		// the "vod_collVideo" type.
		return TextUtils.isEmpty(playMediaId) ? DataModelUtils.buildMgtvMediaId("", "", "vod_collVideo") : playMediaId;
	}

	private boolean isDetailChannel() {
		// Stays false when there is no view or no current channel node; otherwise it compares the
		// node's "channelType" attribute.
		boolean isDetail = false;
		ChannelContract.IPlayerModuleView view = getView();
		if (view != null) {
			XulDataNode dataNode = view.getCurChannelNode();
			if (dataNode != null) {
				String attr = dataNode != null ? dataNode.getAttributeValue("channelType") : "";
				isDetail = TextUtils.equals("9999", attr);
			}
		}
		return isDetail;
	}

	private XulPageSliderAreaWrapper getPageSliderAreaWrapper() {
		// root is filled lazily from getRoot. The wrapper is created once and reused; if creation
		// returns null, the next call tries again.
		if (root == null) {
			root = getRoot();
		}
		pageSliderAreaWrapper = pageSliderAreaWrapper == null ? XulPageSliderAreaWrapper.fromXulView(root) : pageSliderAreaWrapper;
		return pageSliderAreaWrapper;
	}

	@XulSubscriber(tag = 6291525)
	public void updateDetailInfo(Object data) {
		if (data instanceof XulDataNode) {
			// Loading is dismissed only on the detail channel, where DetailComponentInstanced
			// starts playback behind a loading indicator.
			if (isDetailChannel()) {
				dismissLoading();
			}

			XulDataNode dataNode = (XulDataNode) data;
			Logger.i(TAG, "updateDetailInfo :" + dataNode.getChildNode("name") + "," + dataNode.getChildNode("subName"));
			DataModelUtils.MgtvMediaId mgtvMediaId = DataModelUtils.parseMgtvMediaId(playMediaId);
			String mainAssetType = mgtvMediaId.mainAssetType;
			// The asset type comes from playMediaId, not from the message. Collection media get
			// the full info binding, while other types only get the detail_info title set from
			// "name".
			boolean isCollect = "vod_collVideo".equals(mainAssetType);
			if (isCollect) {
				XulDataNode mediaNode = dataNode.getFirstChild();
				if (mediaNode != null) {
					// A clone is edited so that changes to the tag value do not alter the node
					// carried by the message.
					XulDataNode cloneNode = mediaNode.makeClone();

					String tagstr = "[type=updateDesc]";
					// Selects, under "tags"/"tag", the entry whose type is updateDesc.
					XulQuery.XulQueryContext query = XulQuery.compile("tags", "tag", tagstr);
					XulDataNode selectNode = query.select(cloneNode);

					if (selectNode != null) {
						String value = selectNode.getValue();
						// When the value contains the marker text, its first three characters are
						// dropped and the "update_title" view next to the player is shown.
						if (value.contains("更新至")) {
							value = value.substring(3);
							selectNode.setValue(value);
							XulView view = playerArea.getParent().findItemById("update_title");
							if (view != null) {
								view.setStyle("display", "block");
								view.resetRender();
							}
						}
					}

					// The edited clone is bound to "media_detail_info" through the parent
					// behavior's render context.
					getParentBehavior().renderContext.refreshBinding("media_detail_info", cloneNode);
				}
			} else {
				updateTitle("detail_info", dataNode.getChildNodeValue("name"));
			}
		}
	}

	private void setRecommendComponentId(XulDataNode data) {
		XulArea area = getRecommendArea();
		if (area != null) {
			// A missing or unparsable "style" falls back to V_STYLE; every value other than
			// H_STYLE selects the vertical component.
			showStyle = XulUtils.tryParseInt(data.getAttributeValue("style"), V_STYLE);
			if (showStyle == H_STYLE) {
				area.setAttr("component", "component_relate_h_group_detail");
			} else {
				area.setAttr("component", "component_relate_v_group_detail");
			}
			// resetRender makes the area pick up the newly assigned component.
			area.resetRender();
		}
	}

	@XulSubscriber(tag = 6291527)
	public void updateBuyButton(Object data) {
		if (data instanceof XulDataNode) {
			XulView view = playerArea.getParent().findItemById("detail_buy");
			if (view != null) {
				XulDataNode dataNode = (XulDataNode) data;
				String display = dataNode.getAttributeValue("display");
				String isAuthFinish = dataNode.getAttributeValue("isAuthFinish");
				Logger.i(TAG, "updateBuyButton:" + display + "," + isAuthFinish);
				// When the button is hidden after authorization has finished and it held focus,
				// focus moves to "detail_episode" so it does not stay on a hidden view.
				if ("none".equals(display)) {
					view.setStyle("display", "none");
					view.resetRender();
					XulView focus = getXulRenderContext().getLayout().getFocus();
					if (focus != null && "detail_buy".equals(focus.getId()) && "true".equals(isAuthFinish)) {
						getXulRenderContext().getLayout().requestFocus(playerArea.getParent().findItemById("detail_episode"));
					}
				} else {
					String useCoupon = dataNode.getAttributeValue("useCoupon");
					// A visible button shows the coupon label when "useCoupon" is "true" and the
					// buy label otherwise.
					if ("true".equals(useCoupon)) {
						view.setAttr("text", "用券");
					} else {
						view.setAttr("text", "购买");
					}

					view.setStyle("display", "block");
					view.resetRender();
				}
			}
		}
	}

	@XulSubscriber(tag = 6291536)
	public void updatePayTip(Object data) {
		if (data instanceof XulDataNode) {
			XulView playerView = null;
			// Nothing happens until the player area has been found. A "show" value of "false"
			// hides the tip; any other value, including a missing one, shows it.
			if (playerArea != null) {
				playerView = playerArea.findItemById("pay-small-tips");
			}
			if (playerView != null) {
				Logger.i(TAG, "updatePayTip.");
				String display = ((XulDataNode) data).getAttributeValue("show");
				if ("false".equals(display)) {
					playerView.setStyle("display", "none");
					playerView.resetRender();
				} else {
					playerView.setStyle("display", "block");
					playerView.resetRender();
				}
			}
		}
	}

	@XulSubscriber(tag = 6291526)
	public void updatePlayCount(Object data) {
		if (data instanceof XulDataNode) {
			Logger.i(TAG, "updatePlayCount.");
			XulView timeView = playerArea.getParent().findItemById("detail_play_count");
			if (timeView != null) {
				// Without a "time" child, both the count and "watch_title" are left unchanged.
				XulDataNode child = ((XulDataNode) data).getChildNode("time");
				if (child != null) {
					String value = child.getValue();
					timeView.setAttr("text", value);
					timeView.resetRender();
					XulView timeTitle = timeView.getParent().findItemById("watch_title");
					if (timeTitle != null) {
						timeTitle.setStyle("display", "block");
						timeTitle.resetRender();
					}
				}
			}
		}
	}

	@XulSubscriber(tag = 6291524)
	public void updateRecommendInfo(Object data) {
		if (data instanceof XulDataNode) {

			// Only the first payload is taken; recomNode is never cleared in this class, so later
			// updates are dropped.
			if (recomNode != null) {
				return;
			}
			recomNode = (XulDataNode) data;
			setRecommendComponentId(recomNode);
			Logger.i(TAG, "updateRecommendInfo." + recomNode.size());

			// The component is switched first. The fill is scheduled to run after the next layout,
			// and then layout is requested, so massive_area comes from the newly set component.
			getXulRenderContext().scheduleLayoutFinishedTask(new Runnable() {
				@Override
				public void run() {
					syncRecommend(recomNode);
				}
			});
			getXulRenderContext().doLayout();
		}
	}

	@XulSubscriber(tag = 6291528)
	public void updateToast(Object data) {
		if (data instanceof XulDataNode) {
			String msg = ((XulDataNode) data).getAttributeValue("msg");
			String vipType = ((XulDataNode) data).getAttributeValue("vipType");
			// The toast is shown only when "show" is exactly "true".
			boolean show = "true".equals(((XulDataNode) data).getAttributeValue("show"));
			Logger.i(TAG, "updateToast:" + msg + "," + show + "," + vipType);
			showToast(show, msg, vipType);
		}
	}

	private void showToast(boolean show, String msg, String vipType) {
		XulView xulView = getPlayerView();

		if (xulView == null) {
			return;
		}

		XulArea root = xulView.findParentById("root");

		XulView toastView = root.findItemById("main_toast_info");
		if (toastView == null) {
			return;
		}

		// Old style classes are removed first so that only one of the three remains.
		clearToastPicture(toastView);
		if (show) {
			// vipType "1" and "2" pick the two skip-ad styles; any other value uses the plain
			// image style.
			if ("1".equals(vipType)) {
				toastView.addClass("toast_skip_ad_style_1");
			} else if ("2".equals(vipType)) {
				toastView.addClass("toast_skip_ad_style_2");
			} else {
				toastView.addClass("toast_img");
			}

			toastView.setAttr("text", msg);
			toastView.setStyle("display", "block");
			toastView.resetRender();
		} else {
			// Hiding also replaces the text. Callers pass an empty string, which clears it, so
			// isPlayToastShow stops matching.
			toastView.setAttr("text", msg);
			toastView.setStyle("display", "none");
			toastView.resetRender();
		}
	}

	private void clearToastPicture(XulView toastView) {
		if (toastView != null) {
			toastView.removeClass("toast_img");
			toastView.removeClass("toast_skip_ad_style_1");
			toastView.removeClass("toast_skip_ad_style_2");
		}
	}

	private boolean isPlayToastShow() {
		XulView xulView = getPlayerView();

		if (xulView == null) {
			return false;
		}

		XulArea root = xulView.findParentById("root");

		XulView toastView = root.findItemById("main_toast_info");
		if (toastView == null) {
			return false;
		}

		String text = toastView.getAttrString("text");
		Logger.d(TAG, "isPlayToastShow:" + text);
		// Both conditions must hold: the text contains the marker and the view is visible.
		if (text.contains("续播") && toastView.isVisible()) {
			Logger.d(TAG, "isPlayToastShow");
			return true;
		}
		return false;
	}

	@Override
	public boolean handleScrollXEvent(float diffX) {
		XulArea xulArea = getRecommendArea();
		if (xulArea == null) {
			return false;
		}
		xulArea = xulArea.findParentById("page_ver_slider");
		if (xulArea == null) {
			return false;
		}
		XulSliderAreaWrapper mSliderWrapper = XulSliderAreaWrapper.fromXulView(xulArea);
		// A zero diffX with the slider scrolled less than the scaled 444 threshold reveals the
		// detail section and resets _pageOffsetX. It then restores the small player rectangle and
		// returns false; without a behavior container the call falls through to the base class.
		if (diffX == 0 && mSliderWrapper.getScrollPos() < App.Operation(444.0F)) {
			makeDetailVisible();
			if (diffX == 0) {
				_pageOffsetX = 0;
				if (playBehaviorContainer != null) {
					XulExUiBehavior playerBehavior = playBehaviorContainer.uiBehavior;
					if (playerBehavior != null) {
						playerBehavior.changeScreen(getSmallRect());
					}
					return false;
				}
			}
			return super.handleScrollXEvent(diffX);
		} else if (diffX == 0) {
			_pageOffsetX = 0;
			if ("recommend".equals(lastId)) {
				Logger.i(TAG, "handleScrollYEvent: recommend retrun.");
				return false;
			}
			if (playBehaviorContainer != null) {
				XulExUiBehavior playerBehavior = playBehaviorContainer.uiBehavior;
				if (playerBehavior != null) {
					playerBehavior.changeScreen(getSmallRect());
				}
			}
			return false;
		} else {
			return super.handleScrollXEvent(diffX);
		}
	}

	@Override
	public boolean handleScrollYEvent(float diffY) {
		XulView view = getRecommendArea();
		XulArea xulArea = null;
		if (view != null) {
			xulArea = view.findParentById("page_ver_slider");
		}
		// false is returned only when the slider cannot be found; every other branch returns true.
		if (xulArea == null) {
			return false;
		}
		XulSliderAreaWrapper mSliderWrapper = XulSliderAreaWrapper.fromXulView(xulArea);

		Logger.i(TAG, "handleScrollYEvent:" + diffY + "," + _pageOffsetX);
		// Scrolling past 2 scaled units with a negative diffY reveals the recommendations, using
		// the first item of massive_area as the target, and moves the player out. With a
		// horizontal offset under 4 scaled units, a positive diffY reveals the detail section
		// instead.
		if (mSliderWrapper.getScrollPos() > App.Operation(2.0F) && diffY < 0) {
			if (view != null) {
				XulArea massiveArea = (XulArea) view.findItemById("massive_area");
				if (massiveArea != null) {
					XulView childView = massiveArea.getChild(0);
					if (childView != null) {
						makeRecommendVisible(childView);
						Logger.i(TAG, "handleScrollYEvent: makeRecommendVisible" + diffY + "," + mSliderWrapper.getScrollPos());
						movePlayerOut();
					} else {
						return true;
					}
				} else {
					return true;
				}
			} else {
				return true;
			}
		} else if (Math.abs(_pageOffsetX) < App.Operation(4.0F) && diffY > 0) {
			makeDetailVisible();
			Logger.i(TAG, "handleScrollYEvent: makeDetailVisible" + diffY + "," + mSliderWrapper.getScrollPos());
		} else {
			return true;
		}

		return true;
	}

	private void makeRecommendVisible(XulView view) {
		Logger.i(TAG, "makeRecommendVisible view:" + view);
		// Skipped when the recommendation section is already revealed or there is no view. The
		// show report is posted before scrolling, and the report flag limits it to one per arming.
		if (!"recommend".equals(lastId) && view != null) {

			XulArea xulArea = view.findParentById("page_ver_slider");
			if (xulArea != null) {
				reportRecommendShow();
				XulSliderAreaWrapper mSliderWrapper = XulSliderAreaWrapper.fromXulView(xulArea);
				mSliderWrapper.makeChildVisible(view, 0.1f, 0.0f, true);
				Logger.d(TAG, "makeRecommendVisible............");
				movePlayerOut();
				lastId = "recommend";
			}
		}
	}

	private void makeDetailVisible() {
		// Skipped when the detail section is already revealed; otherwise the slider scrolls to the
		// player area and the player is moved back in.
		if (!"detail".equals(lastId)) {
			XulArea area = getPlayerView();
			if (area == null) {
				return;
			}
			XulArea xulArea = area.findParentById("page_ver_slider");
			if (xulArea == null) {
				return;
			}

			XulSliderAreaWrapper mSliderWrapper = XulSliderAreaWrapper.fromXulView(xulArea);
			mSliderWrapper.makeChildVisible(area, 0.2f, 0.0f, true);
			Logger.d(TAG, "makeDetailVisible............:" + mSliderWrapper.getScrollPos());
			movePlayerIn();
			lastId = "detail";
		}
	}

	private void goToRecommend(String id) {
		XulDataNode node = XulDataNode.obtainDataNode("extInfo");
		DataModelUtils.MgtvMediaId mgtvMediaId = DataModelUtils.parseMgtvMediaId(id);
		// The target page is chosen by the parsed main asset type. A playlist opens the playlist
		// page, and a single video also passes its sub asset id as "childId". Every other type
		// opens the collection page.
		node.appendChild("assetId", mgtvMediaId.mainAssetId);
		// 跳转
		if ("vod_playList".equals(mgtvMediaId.mainAssetType)) {
			UiManager.openUiPageByAction(getPresenter().xulGetContext(), "act_play_video_playlist", node);
		} else if ("vod_singleVideo".equals(mgtvMediaId.mainAssetType)) {
			DataModelUtils.MgtvMediaId mediaId = DataModelUtils.parseMgtvMediaId(id);
			node.appendChild("childId", mediaId.subAssetId);
			UiManager.openUiPageByAction(getPresenter().xulGetContext(), "act_play_video_part", node);
		} else {
			UiManager.openUiPageByAction(getPresenter().xulGetContext(), "act_play_video_collection", node);
		}
	}

	private void showEpisode() {
		// Enters full screen and reports the page as a fresh load, then hides the other player
		// controls so that only the playlist is visible.
		changeFullScreen();
		setLoadType(String.valueOf(1));
		reportPv();

		if (adapter != null) {
			PlayerUiSwitcher uiSwitcher = adapter.getUiSwitcher();
			if (uiSwitcher != null) {
				uiSwitcher.showAllUI(false);
				uiSwitcher.showPlayList(true);
				uiSwitcher.showEpisodeTip(false, false);
			}
		}
	}

	private XulArea getRecommendArea() {
		// Fills the playerArea cache if it is still empty, then looks for "detail_recommend"
		// inside the page slider that encloses the player.
		if (playerArea == null) {
			playerArea = getPlayerView();
		}
		if (playerArea != null) {
			XulArea area = playerArea.findParentById("page_ver_slider");
			if (area != null) {
				return (XulArea) area.findItemById("detail_recommend");
			}
		}
		return null;
	}

	private void syncRecommend(XulDataNode data) {
		if (data == null) {
			return;
		}
		Logger.d(TAG, "syncRecommend in.");
		final XulArea area = getRecommendArea();
		if (area == null) {
			Logger.d(TAG, "syncRecommend component return.");
			return;
		}

		XulView massiveArea = area.findItemById("massive_area");
		XulMassiveAreaWrapper massiveWrapper = XulMassiveAreaWrapper.fromXulView(massiveArea);
		if (massiveWrapper == null) {
			Logger.d(TAG, "syncRecommend massiveWrapper return.");
			return;
		}

		// Old items and dynamic focus targets are cleared so that focus does not return to an item
		// that has been removed.
		massiveWrapper.clear();
		massiveWrapper.getAsArea().setDynamicFocus(null);
		area.setDynamicFocus(null);
		int count = 0;

		XulDataNode node = data.getFirstChild();
		int maxNum;
		if (showStyle == H_STYLE) {
			maxNum = 4;
		} else {
			maxNum = 6;
		}

		// Adds at most maxNum children. For example, six children in H_STYLE add only four.
		while (node != null && count <= maxNum && count < maxNum) {
			count++;
			String id = node.getChildNodeValue("id");
			DataModelUtils.MgtvMediaId mgId = DataModelUtils.parseMgtvMediaId(id);
			String total = getTotalNum(node);
			// The count badge shows only for playlists whose totalNumber tag parses above zero.
			// These appends modify the payload nodes held in recomNode.
			if (XulUtils.tryParseInt(total) > 0 && "vod_playList".equals(mgId.mainAssetType)) {
				node.appendChild("count", total);
				node.appendChild("count_show", "true");
			} else {
				node.appendChild("count_show", "false");
			}
			node.appendChild("updateDisplay", "false");
			massiveWrapper.addItem(node);
			node = node.getNext();
		}

		massiveWrapper.syncContentView();
		// The title is set and the component shown only when at least one item was added.
		if (massiveWrapper.itemNum() > 0) {
			updateTitle("detail_recommend", "看了还会看");
			show("detail_recommend");
		}

		Logger.d(TAG, "syncRecommend size: " + massiveWrapper.itemNum());
	}

	private String getTotalNum(XulDataNode node) {
		String tagstr = "[type=totalNumber]";
		// Returns the value of the tag whose type is totalNumber.
		XulQuery.XulQueryContext query = XulQuery.compile("tags", "tag", tagstr);
		return query.selectValue(node);
	}

	public void show(String compontId) {
		// Nothing happens when no view has that id.
		XulArea area = (XulArea) getXulRenderContext().findItemById(compontId);
		if (area != null) {
			Logger.e(TAG, "show component:" + compontId);
			area.setStyle("display", "block");
			area.resetRender();
		}
	}

	private void updateTitle(String compontId, String title) {
		// Sets the text of the "title" view inside the component; nothing changes if either view
		// is missing.
		XulArea area = (XulArea) getXulRenderContext().findItemById(compontId);
		if (area == null) {
			return;
		}

		XulView view = area.findItemById("title");
		if (view != null) {
			view.setAttr("text", title);
			view.resetRender();
		}
	}

	private XulRenderContext getXulRenderContext() {
		XulView xulView = getPlayerView();
		// The context comes from the player view's render, so the player area must already be
		// found.
		XulRenderContext renderContext = xulView.getRender().getRenderContext();
		if (renderContext == null) {
			return null;
		}
		return renderContext;
	}

	private void hideFullView() {
		// Hides the four full-screen overlays in the player's own layout, then the player controls
		// and the toast. restoreView re-shows only the four overlays.
		if (playBehaviorContainer != null && playBehaviorContainer.renderContext != null) {
			XulArea root = playBehaviorContainer.renderContext.getLayout();

			if (root != null) {
				XulView xulView = root.findItemById("player-ad-view");
				if (xulView != null) {
					xulView.setStyle("display", "none");
					xulView.resetRender();
				}

				xulView = root.findItemById("show_episode");
				if (xulView != null) {
					xulView.setStyle("display", "none");
					xulView.resetRender();
				}

				xulView = root.findItemById("ok_buy_tip");
				if (xulView != null) {
					xulView.setStyle("display", "none");
					xulView.resetRender();
				}

				xulView = root.findItemById("pay-tips");
				if (xulView != null) {
					xulView.setStyle("display", "none");
					xulView.resetRender();
				}
			}
		}

		if (adapter != null) {
			PlayerUiSwitcher uiSwitcher = adapter.getUiSwitcher();
			if (uiSwitcher != null) {
				uiSwitcher.showAllUI(false);
			}
		}

		showToast(false, "", "");
	}

	private void restoreView() {
		if (playBehaviorContainer == null || playBehaviorContainer.renderContext == null) {
			return;
		}

		XulArea root = playBehaviorContainer.renderContext.getLayout();
		if (root != null) {
			XulView xulView = root.findItemById("player-ad-view");
			if (xulView != null) {
				xulView.setStyle("display", "block");
				xulView.resetRender();
			}
			xulView = root.findItemById("show_episode");
			if (xulView != null) {
				xulView.setStyle("display", "block");
				xulView.resetRender();
			}

			xulView = root.findItemById("ok_buy_tip");
			if (xulView != null) {
				xulView.setStyle("display", "block");
				xulView.resetRender();
			}

			xulView = root.findItemById("pay-tips");
			if (xulView != null) {
				xulView.setStyle("display", "block");
				xulView.resetRender();
			}
		}
	}

	@Override
	protected void onBackToSmall() {
		super.onBackToSmall();
		// Unless playback was cancelled, paused playback is resumed and the page is reported with
		// load type "2".
		if (!isCancel && adapter != null) {
			VodPlayerController controller = (VodPlayerController) adapter.getController();
			if (controller != null) {
				XulMediaPlayer mediaPlayer = adapter.getMediaPlayer();
				if (!mediaPlayer.isPlaying()) {
					controller.doTogglePlayPause();
				}
			}
			setLoadType(String.valueOf(2));
			reportPv();
		}
	}

	private void reportPv() {
		if (adapter != null) {
			VodPlayerController controller = (VodPlayerController) adapter.getController();
			// The controller is cast to VodPlayerController for its page-report call.
			controller.reportLoadPageInfo();
		}
	}

	private void setLoadType(String type) {
		if (adapter != null) {
			VodPlayerController controller = (VodPlayerController) adapter.getController();
			// Stores the load type on the controller; the following reportLoadPageInfo call
			// carries it.
			controller.setLotType(type);
		}
	}

	private void reportRecommendClick(XulView view) {
		String act = "recommend";
		RecomClickReportData reportData = new RecomClickReportData(act, "ott");
		if (recomNode != null) {
			reportData.rcdata = recomNode.getAttributeValue("rcdata");
			reportData.rctype = recomNode.getAttributeValue("rctype");
			reportData.ver = recomNode.getAttributeValue("ver");
			reportData.reqid = recomNode.getAttributeValue("reqid");
			reportData.cid = recomNode.getAttributeValue("cid");
			reportData.vidauto = recomNode.getAttributeValue("vidauto");
		}
		if (adapter != null && adapter.getController() != null) {
			String curPlayId = adapter.getController().getCurrentMediaId();
			if (!TextUtils.isEmpty(curPlayId)) {
				// The current media's sub asset id becomes videoid and its main asset id becomes
				// hitid.
				reportData.videoid = (DataModelUtils.parseMgtvMediaId(curPlayId).subAssetId);
				reportData.hitid = (DataModelUtils.parseMgtvMediaId(curPlayId).mainAssetId);
			}
		}
		reportData.region = "2";
		// The position is the clicked view's one-based index within the recommendation list.
		reportData.pos = String.valueOf(getPosByComponentId(view));
		XulMessageCenter.buildMessage().setTag(4194310).setData(reportData).post();
	}

	private void reportRecommendShow() {
		if (allowReportRecommendPv) {
			String act = "relatepv";
			RecomShowedReportData reportData = new RecomShowedReportData(act, "ott");
			if (recomNode != null) {
				reportData.rcdata = recomNode.getAttributeValue("rcdata");
				reportData.rctype = recomNode.getAttributeValue("rctype");
				reportData.ver = recomNode.getAttributeValue("ver");
				reportData.reqid = recomNode.getAttributeValue("reqid");
				reportData.cid = recomNode.getAttributeValue("cid");
				reportData.vidauto = recomNode.getAttributeValue("vidauto");
				// Here the region is set only when a payload exists, unlike the click report,
				// which always sets it.
				reportData.region = "2";
			}
			if (adapter != null && adapter.getController() != null) {
				String curPlayId = adapter.getController().getCurrentMediaId();
				if (!TextUtils.isEmpty(curPlayId)) {
					reportData.videoid = (DataModelUtils.parseMgtvMediaId(curPlayId).subAssetId);
				}
			}
			XulMessageCenter.buildMessage().setTag(4194311).setData(reportData).post();
			// Clearing the flag limits the show report to once until it is re-armed.
			allowReportRecommendPv = false;
		}
	}

	private void buyProduct() {
		if (adapter != null && adapter.getController() != null) {
			VodPlayerController controller = ((VodPlayerController) adapter.getController());
			// Passes a fixed code string to the controller's purchase flow.
			controller.buyProduct("10304");
		}
	}

	private int getPosByComponentId(XulView src) {
		int pos = -1;
		if (src == null) {
			return pos;
		}
		XulArea area = getRecommendArea();
		if (area != null) {
			XulView massiveArea = area.findItemById("massive_area");
			XulMassiveAreaWrapper massiveWrapper = XulMassiveAreaWrapper.fromXulView(massiveArea);
			if (massiveWrapper != null) {
				// getItemIdx is zero-based, so one is added; for example, the third item returns
				// 3. When src is null or the list cannot be found, the result is -1.
				return massiveWrapper.getItemIdx(src) + 1;
			}
		}
		return pos;
	}
}
