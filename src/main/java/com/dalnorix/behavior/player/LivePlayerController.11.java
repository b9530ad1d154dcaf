package com.dalnorix.behavior.player;

import android.text.TextUtils;
import com.dalnorix.barrage.LiveBarrage.util.BarrageControlHelper;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.helper.GlobalProperty;
import com.dalnorix.helper.player.helper.MenuBuilder;
import com.dalnorix.helper.player.helper.RollDataHelper;
import com.dalnorix.ottapi.mgtvapi.ApiCollectInfo;
import com.dalnorix.provider.DataModelUtils;
import com.dalnorix.report.PageLoadOtherInfo;
import com.dalnorix.report.PageReportInfo;
import com.dalnorix.report.ReportInfo;
import com.dalnorix.report.ReportUtil;
import com.dalnorix.xul.Wrapper.XulMassiveAreaWrapper;
import com.dalnorix.xul.Wrapper.XulSliderAreaWrapper;
import com.dalnorix.xul.XulArea;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulPage;
import com.dalnorix.xul.XulRenderContext;
import com.dalnorix.xul.XulUtils;
import com.dalnorix.xul.XulView;
import com.dalnorix.xulapp.message.XulMessageCenter;
import com.dalnorix.xulapp.message.XulSubscriber;
import java.util.UUID;

public class LivePlayerController extends BasePlayerController {

  public static final String TAG = LivePlayerController.class.getSimpleName();
  private XulDataNode eventCollectNode;

  private BarrageControlHelper barrageControlHelper;//弹幕

  private void showAuthFailDialog(XulDataNode buyData) {
    if (isChangedQuality) {
      if (isDefPay(changQuality)) {
        showQualityPayDialog(getBuyId(), buildQualityPayNode(changQuality));
      } else {
        _mp.showAuthDialog(_mp.getPlayMode(), getBuyId(), buyData, false, null);
        // On a quality change, tag 6291507 is posted only when nothing has played yet (no begin
        // time and the player is idle); without a quality change it is always posted after the
        // dialog.
        if (playingBeginTime <= 0 && !_mp.getMediaPlayer().isPlaying()) {
          _mp.buildMessage().setTag(6291507).post();
        }
      }
    } else {
      if (isDefPay(playQuality)) {
        showQualityPayDialog(getBuyId(), buildQualityPayNode(playQuality));
      } else {
        _mp.showAuthDialog(_mp.getPlayMode(), getBuyId(), buyData, false, null);
      }
      _mp.buildMessage().setTag(6291507).post();
    }
    hideToast();
    hideMenu();
  }

  private String getBuyId() {
    String buyMessageExtendId = playChannelId;
    if ("activity_live".equals(playChannelType)) {
      // Activity lives buy by the camera, wrapped as a media id with "1"; all other types use the
      // channel id.
      buyMessageExtendId = DataModelUtils.buildMediaId(playCameraId, "1");
    }
    return buyMessageExtendId;
  }

  private boolean isSelected(String text, String action) {
    Logger.i(TAG, "isSelected value:" + text + "," + action);
    boolean isSelected = false;
    // An empty or null action leaves the item unselected and also keeps a null string out of the
    // switch.
    if (TextUtils.isEmpty(action)) { // 走默认流程，不处理
      return false;
    }
    switch (action) {
      case "quality-set":
        String quality = getQualityNameById(playQuality);
        isSelected = text.equalsIgnoreCase(quality);
        break;
      case "barrage-alpha-set-common":
        String commonBarrageAlpha = GlobalProperty.getBarrageAlpha();
        // Selection needs the stored alpha text to equal exactly "1.0" or "0.3", ignoring case.
        isSelected = "1.0".equalsIgnoreCase(commonBarrageAlpha);
        break;
      case "barrage-alpha-set-trans":
        String transBarrageAlpha = GlobalProperty.getBarrageAlpha();
        isSelected = "0.3".equalsIgnoreCase(transBarrageAlpha);
        break;
      case "open_barrage":
        isSelected = GlobalProperty.barrageEnable();
        break;
      case "close_barrage":
        isSelected = !GlobalProperty.barrageEnable();
        break;
    }

    return isSelected;
  }

  private boolean onMenuAction(String action, XulView xulView) {
    if ("menuKeyClick".equalsIgnoreCase(action)) {
      XulDataNode xulDataNode = xulView.getBindingData(0);
      if (xulDataNode != null) {
        XulArea menuAreaList = (XulArea) getRenderContext().findItemById("menu");
        XulArea menuSubList = (XulArea) getRenderContext().findItemById("sub_menu");
        XulDataNode subMenuList = xulDataNode.getChildNode("sub_menu_item");
        // With no sub items, the sub menu is parked off screen at x=2000 and disabled, and the
        // background class moves from the parent onto the menu list.
        if (subMenuList == null || subMenuList.size() <= 0) {
          if (menuSubList != null) {
            menuSubList.cleanBindingCtx();
            menuSubList.setAttr("x", "2000");
            menuSubList.setEnabled(false);
            menuSubList.resetRender();
          }
          if (menuAreaList != null) {
            menuAreaList.getParent().removeClass("menu_background");
            menuAreaList.addClass("menu_background");
            menuAreaList.resetRender();
            menuAreaList.getParent().resetRender();
          }
          return true;
        }

        // Bind and rebind the sub menu before moving it back to x=0, so it is already filled with
        // the new items when it appears.
        if (menuSubList != null) {
          menuSubList.setEnabled(true);
          menuSubList.cleanBindingCtx();
          menuSubList.setBindingCtx(xulDataNode);
          XulPage page = menuSubList.getOwnerPage();
          page.rebindView(menuSubList, getRenderContext().getDefaultActionCallback());
          menuSubList.setAttr("x", "0");
          menuSubList.resetRender();
        }

        if (menuAreaList != null) {
          // While a sub menu is open the background class sits on the parent instead of the menu
          // list.
          menuAreaList.getParent().addClass("menu_background");
          menuAreaList.removeClass("menu_background");
          menuAreaList.resetRender();
          menuAreaList.getParent().resetRender();
        }
      }
      return true;
    } else if ("menuClick".equalsIgnoreCase(action)) {
      String menuAction = xulView.getAttrString("action");
      if (TextUtils.isEmpty(menuAction)) {
        /* do nothing */
        return true;
      }

      switch (menuAction) {
        case "quality-set":
          String id = xulView.getAttrString("id");
          if (!TextUtils.isEmpty(id)) {
            // The view is updated before the quality switch and auth play start. Clicks with an
            // empty id are ignored.
            updateQualityView(id);
            changeQualityAndAuthPlay(id);
          }
          break;
        case "barrage-alpha-set-common":
        case "barrage-alpha-set-trans":
          float alpha = 1.0f;
          if ("barrage-alpha-set-common".equalsIgnoreCase(menuAction)) {
            alpha = 1.0f;
          } else {
            alpha = 0.3f;
          }
          // The alpha is saved even when no barrage helper exists, so it applies the next time the
          // menu is finished.
          GlobalProperty.putBarrageAlpha(alpha);
          if (barrageControlHelper != null) {
            barrageControlHelper.setBarrageTransparency(alpha);
          }
          break;
        case "open_barrage":
        case "close_barrage":
          boolean enable = "open_barrage".equals(menuAction);
          // The preference is saved regardless; the live barrage is switched only while
          // showBarrageEnable allows it.
          GlobalProperty.enableBarrage(enable);
          displayBarrageAlpha(enable);
          if (barrageControlHelper != null && GlobalProperty.showBarrageEnable()) {
            barrageControlHelper.switchBarrage(enable);
          }
          break;
      }

      return true;
    } else if ("menuKeyFinished".equalsIgnoreCase(action)) {
      // Paired with refreshMenu, which clears this flag before rebinding the menu.
      _mp.getUiSwitcher().isMenuInit = true;
      //===初始化参数===
      String beginAlpha = GlobalProperty.getBarrageAlpha();
      // A stored alpha that cannot be parsed falls back to fully opaque (1.0).
      float alpha = XulUtils.tryParseFloat(beginAlpha, 1.0f);
      if (barrageControlHelper != null) {
        barrageControlHelper.setBarrageTransparency(alpha);
      }
      displayBarrageAlpha(GlobalProperty.barrageEnable());
      return true;

    } else if ("menuValueUpdated".equalsIgnoreCase(action)) {
      String text = xulView.getAttrString("text");
      String menuAction = xulView.getAttrString("action");
      if (isSelected(text, menuAction)) {
        xulView.addClass("menu_value_checked");
        xulView.resetRender();
      }
      if (menuAction.equalsIgnoreCase("quality-set") && isDefPay(xulView.getAttrString("id"))) {
        xulView.addClass("vip_corner");
        xulView.resetRender();
      } else {
        xulView.removeClass("vip_corner");
        xulView.resetRender();
      }
      // Labels shorter than 2 characters get the small check style.
      if (text.length() < 2) {
        xulView.addClass("check_style_small");
        xulView.resetRender();
      } else {
        xulView.removeClass("check_style_small");
        xulView.resetRender();
      }
      return true;
    }
    return false;
  }

  private XulDataNode buildMenuNode() {
    XulDataNode xulDataNode = MenuBuilder.buildMenuNode();
    if (xulDataNode != null) {
      // Quality entries go under the first top-level menu item, one sub item each, with name,
      // action "quality-set" and id set to the def.
      XulDataNode menuItem = xulDataNode.getFirstChild();
      for (int i = 0; i < qualityList.size(); i++) {
        XulDataNode subMenuItem = menuItem.appendChild("sub_menu_item");
        subMenuItem.appendChild("name", qualityList.get(i).name);
        subMenuItem.appendChild("action", "quality-set");
        subMenuItem.appendChild("id", qualityList.get(i).def);
      }
      return xulDataNode;
    }
    // Null when MenuBuilder yields no node.
    return null;
  }

  private void refreshMenu(XulDataNode dataNode) {
    XulView menu = _mp.getUiComponent("Menu");
    if (menu != null) {
      XulRenderContext context = menu.getRender().getRenderContext();
      if (context != null) {
        _mp.getUiSwitcher().isMenuInit = false;
        context.refreshBinding("menu", dataNode);
      }
    }
  }

  /**
   * 获取页面用于上报的名称
   */
  @Override
  public String getPageName() {
    String pageName = super.getPageName();
    if (TextUtils.isEmpty(pageName)) {
      // Falls back to the player page name when the base class gives none.
      pageName = getPlayerPageName();
    }
    return pageName;
  }

  @Override
  protected XulDataNode getDataNodeForEventCollect() {
    // Hands out a clone, so callers such as the switch-camera report can set attributes without
    // altering the stored node. Returns null before initDataNodeForEventCollect has run.
    return eventCollectNode != null ? eventCollectNode.makeClone() : null;
  }

  private XulDataNode liveChannelDataNode;
  private XulDataNode xulDataNode;
  private String playChannelType;
  private String playChannelId;
  private String playCategoryId;
  private String playCameraId;
  private String lastPageName;

  private void initVV() {
    lastPageName = getLastPageName();
    Logger.i(TAG, "initVV lastPageName is:" + lastPageName);
    PageReportInfo lastPageReportInfo = ReportInfo.getInstance().getLastPageInfo();
    if (lastPageReportInfo != null) {
      // Cloned so later changes to ReportInfo's last page do not leak into this session's event
      // data.
      lastPageReportInfo = (PageReportInfo) lastPageReportInfo.clone();
    }
    // Order matters: the node must exist before the pre-play event and before pageName is
    // overwritten.
    initDataNodeForEventCollect(lastPageReportInfo);
    fireEventPrePlay(getVideoId());
    updateEventCollectNode("pageName", getPlayerPageName());
  }

  private void reportLoadPageInfo(String id, String pageId) {
    // No load report while suspended. Roll channels report play type "8", all others an empty
    // string.
    if (!isSuspended()) {
      lastPageInfo = ReportInfo.getInstance().getLastPageInfo();
      curPageLoadOtherInfo = new PageLoadOtherInfo();
      curPageInfo.setId(id);
      curPageLoadOtherInfo.setLot(loadType);
      curPageInfo.setPage(pageId);
      if (RollDataHelper.isRoll(playChannelType)) {
        curPageInfo.setPlayType("8");
      } else {
        curPageInfo.setPlayType("");
      }
      reportLoad(curPageInfo, lastPageInfo, curPageLoadOtherInfo);
      // Updated only after the load report, which is sent with the previous last page.
      updateLastPage();
      updatePlaySrc();
    }
  }


  @XulSubscriber(tag = 6291517)
  private void reportFloatPageLoad(Object id) {
    if (!isSuspended()) {
      String channelId;
      if ("activity_live".equals(playChannelType)) {
        channelId = playCameraId;
      } else {
        channelId = DataModelUtils.parseMediaId(playChannelId).videoId;
      }
      PageReportInfo curPageInfo = PageReportInfo.obtain(getCurReportPageType());
      curPageInfo.setId(channelId);
      PageLoadOtherInfo curOtherInfo = new PageLoadOtherInfo();
      curOtherInfo.setLot(loadType);

      if (RollDataHelper.isRoll(playChannelType)) {
        curPageInfo.setPlayType("8");
      } else {
        curPageInfo.setPlayType("");
      }
      reportLoad(curPageInfo, null, curOtherInfo);
      recordFloatPageInfo(curPageInfo, curOtherInfo);
    }
  }

  private void fireEventSwitchCamera(XulDataNode vvDataNode) {
    XulMessageCenter.buildMessage().setTag(4194323)
        .setData(vvDataNode)
        .post();
  }

  private XulDataNode buildDataForSwitchCameraReport(String prePlay, String preSourceId, String curPlay, String curSourceId, String actId) {
    XulDataNode vvDataNode = getDataNodeForEventCollect();

    if (vvDataNode != null) {
      // The same activity id fills both the pre and current activity fields, since the camera
      // changes within one activity.
      vvDataNode.setAttribute("preActivityId", actId);
      vvDataNode.setAttribute("preLiveId", prePlay);
      vvDataNode.setAttribute("preSourceId", preSourceId);
      vvDataNode.setAttribute("activityId", actId);
      vvDataNode.setAttribute("liveId", curPlay);
      vvDataNode.setAttribute("sourceId", curSourceId);
      vvDataNode.setAttribute("ap", "0");
      vvDataNode.setAttribute("fpn", "IBF");
    } else {
      Logger.e(TAG, "buildDataForSwitchCameraReport should not be null, debug this!!!");
    }
    return vvDataNode;
  }

  private String getCurReportPageType() {
    boolean isLive = isLive(playChannelType);
    String curPageType = "";
    // Playbill visibility wins over playlist: IBF for live, IAF otherwise, IAG for the playlist,
    // and an empty string when neither is visible.
    if (_mp.getUiSwitcher().playbillVisible) {
      if (isLive) {
        curPageType = "IBF";
      } else {
        curPageType = "IAF";
      }

    } else if (_mp.getUiSwitcher().playlistVisible) {
      curPageType = "IAG";
    }
    return curPageType;
  }

  private XulDataNode buildMediaAPICDNEventNode(boolean success, boolean finalInvoke, ApiCollectInfo apiInfo, boolean isDispatcher) {
    XulDataNode apiEvent = XulDataNode.obtainDataNode("cdn");
    apiEvent.setAttribute("finalInvoke", finalInvoke ? "1" : "0");
    apiEvent.setAttribute("host", apiInfo.host);
    apiEvent.setAttribute("ip", apiInfo.serverIp);
    apiEvent.setAttribute("url", apiInfo.url);
    // Reports the quality being switched to while a change is pending, otherwise the current one.
    if (isChangedQuality) {
      apiEvent.setAttribute("quality", changQuality);
    } else {
      apiEvent.setAttribute("quality", playQuality);
    }
    if (success) {
      apiEvent.setAttribute("accessFlag", "0");
      apiEvent.setAttribute("errorCode", "200");
    } else {
      String errorCode = ReportUtil.parseCDNErrorCode(apiInfo, isDispatcher);
      apiEvent.setAttribute("errorCode", errorCode);
      // A failed request can still report accessFlag "0" when its parsed error code counts as a
      // business success.
      apiEvent.setAttribute("accessFlag", ReportUtil.isCDNBusinessSuccess(errorCode) ? "0" : "-1");
    }

    return apiEvent;
  }

  private void initDataNodeForEventCollect(PageReportInfo lastPageInfo) {
    eventCollectNode = XulDataNode.obtainDataNode("EventCollectInfo");
    eventCollectNode.setAttribute("playerType", getPlayerTypeStrFromChannelType(playChannelType));
    eventCollectNode.setAttribute("pageName", getPlayerPageName());
    eventCollectNode.setAttribute("suuid", UUID.randomUUID().toString());
    eventCollectNode.setAttribute("pay", isPay() ? "1" : "0");
    // Play position arrives in milliseconds and is reported in whole seconds, clamped at zero:
    // 12345 ms gives "12" and -500 ms gives "0".
    long curTime = getCurrentPlayPos() / 1000;
    curTime = curTime < 0 ? 0 : curTime;
    eventCollectNode.setAttribute("autoPlay", autoPlay ? "1" : "0");
    eventCollectNode.setAttribute("ct", String.valueOf(curTime));
    eventCollectNode.setAttribute("def", playQuality);

    if (isLive(playChannelType)) {
      String pt = "1";
      // Live broadcast types use pt "4", other live types "1"; tpt is "2" for live and "3" for the
      // rest.
      if (isLiveBroadcast(playChannelType)) {
        pt = "4";
      }
      eventCollectNode.setAttribute("tpt", "2");
      eventCollectNode.setAttribute("pt", pt);
      eventCollectNode.setAttribute("sourceId", getSourceIdById(playQuality));

      DataModelUtils.MediaId mediaId = DataModelUtils.parseMediaId(playChannelId);
      String liveId = mediaId.videoId;

      // For activity_live the camera id is the reported liveId, and the channel's own video id
      // becomes the activityId.
      if ("activity_live".equals(playChannelType)) {
        liveId = playCameraId;
        String actId = mediaId.videoId;
        eventCollectNode.setAttribute("activityId", actId);

      } else if (liveChannelDataNode != null) {
        // The else branch never runs for activity_live; other live channels take activity_id from
        // the channel data, when that data is present.
        String actId = liveChannelDataNode.getChildNodeValue("activity_id");
        updateEventCollectNode("activityId", actId);
      }
      eventCollectNode.setAttribute("liveId", liveId);
    } else {
      eventCollectNode.setAttribute("tpt", "3");
      eventCollectNode.setAttribute("pt", "2");
      eventCollectNode.setAttribute("cf", "1");
      eventCollectNode.setAttribute("istry", "0");
      eventCollectNode.setAttribute("ovid", getVideoId());

      DataModelUtils.MediaId mediaId = DataModelUtils.parseMediaId(playChannelId);
      // Unparseable ids become an empty string here rather than null.
      String oplid = mediaId != null ? mediaId.videoId : "";
      eventCollectNode.setAttribute("oplid", oplid);
      DataModelUtils.CategoryId categoryId = DataModelUtils.parseCategoryId(playCategoryId);
      String cid = categoryId != null ? categoryId.categoryId : "";
      eventCollectNode.setAttribute("cid", cid);
      eventCollectNode.setAttribute("purl", getPlayUrl());
      eventCollectNode.setAttribute("cpn", "5");
    }

    eventCollectNode.setAttribute("bsid", curPageLoadOtherInfo != null ? curPageLoadOtherInfo.getBsid() : "");
    eventCollectNode.setAttribute("fpn", lastPageInfo != null ? lastPageInfo.getPage() : "");
    eventCollectNode.setAttribute("fpid", lastPageInfo != null ? lastPageInfo.getId() : "");
    eventCollectNode.setAttribute("vtype", getDrmVType(false));
    eventCollectNode.setAttribute("vtxt", getDrmVTxt(false));
  }

  private void updateEventCollectNode(String key, String value) {
    if (eventCollectNode != null) {
      eventCollectNode.setAttribute(key, value);
    }
  }

  /**
   * Callback run for each item after its checked class has been updated, with the item's id and
   * bound data.
   */
  public abstract class syncMassiveSelectionFilter {
    abstract boolean filter(XulView item, String itemId, XulDataNode data);
  }

  public static class MassiveHelper {

    public static XulMassiveAreaWrapper _getAndResetMassiveList(Player mPlayer, String massiveObjId, String areaId) {

      XulMassiveAreaWrapper massive = _getMassiveWrapper(mPlayer, massiveObjId, areaId);

      // Null when there is no massive wrapper or the area is not inside a slider. Otherwise the
      // slider is scrolled to the start and focus is dropped before the list is cleared.
      if (massive == null) return null;

      XulArea massiveArea = massive.getAsArea();
      XulArea sliderArea = massiveArea.findParentByType("slider");
      if (sliderArea == null) return null;

      XulSliderAreaWrapper slider = XulSliderAreaWrapper.fromXulView(sliderArea);
      slider.scrollTo(0, false);
      massiveArea.setDynamicFocus(null);

      massive.clear();
      return massive;
    }

    public static XulMassiveAreaWrapper _getMassiveWrapper(Player mPlayer, String massiveObjId, String areaId) {
      XulArea playlistFrame = (XulArea) mPlayer.getUiComponent(areaId);
      XulPage mPage = playlistFrame.getOwnerPage();
      XulArea massive = (XulArea) mPage.findItemById(playlistFrame, massiveObjId);
      XulMassiveAreaWrapper massiveWrapper = XulMassiveAreaWrapper.fromXulView(massive);
      return massiveWrapper;
    }

    public static XulArea getMassiveById(Player mPlayer, String massiveId, String areaId) {
      XulArea playlistFrame = (XulArea) mPlayer.getUiComponent(areaId);
      XulArea massiveArea = (XulArea) playlistFrame.getOwnerPage().findItemById(playlistFrame, massiveId);
      return massiveArea;
    }

    public static void syncMassiveSelection(XulArea massiveArea, final String cameraId, final String categoryId, final String checkedClz, final syncMassiveSelectionFilter filter) {
      massiveArea.eachView(new XulArea.XulViewIterator() {

        @Override
        public boolean onXulView(int index, XulView xulView) {
          @SuppressWarnings("unchecked")
          XulDataNode bindingData = (XulDataNode) xulView.getBindingData().get(0);
          String id = bindingData.getChildNodeValue("id");
          String name = bindingData.getChildNodeValue("name");
          XulView bkg = xulView;
          boolean isSelected = id.equals(cameraId);
          // When an item has a "focus-bkg" child, the classes go on that child instead of the
          // item.
          XulView camBkg = xulView.findItemById("focus-bkg");
          if (camBkg != null) {
            bkg = camBkg;
            if (isSelected) {
              XulDataNode category = bindingData.getChildNode("category");
              if (category != null) {
                String categoryIdNew = category.getAttributeValue("id");
                // The category check is a substring test on categoryId. A matching camera outside
                // the wanted category loses the checked class and returns early, so the filter is
                // not called for it.
                if (!TextUtils.isEmpty(categoryId) && !categoryId.contains(categoryIdNew)) {
                  // resetRender is called only when addClass/removeClass returns true, so
                  // unchanged items are not redrawn.
                  if (bkg.removeClass(checkedClz)) {
                    bkg.resetRender();
                  }
                  return super.onXulView(index, xulView);
                }
              }
            }
          }

          if (isSelected) {
            // Names longer than 3 characters get an extra _img class, but only for
            // channel_category_item_checked. Deselection removes that class again.
            if (checkedClz.equals("channel_category_item_checked") && name != null && name.length() > 3) {
              if (bkg.addClass("channel_category_item_checked_img")) {
                bkg.resetRender();
              }
            }
            if (bkg.addClass(checkedClz)) {
              bkg.resetRender();
            }
          } else {
            if (checkedClz.equals("channel_category_item_checked")) {
              if (bkg.removeClass("channel_category_item_checked_img")) {
                bkg.resetRender();
              }
            }
            if (bkg.removeClass(checkedClz)) {
              bkg.resetRender();
            }
          }
          if (filter != null) {
            filter.filter(xulView, id, bindingData);
          }
          return super.onXulView(index, xulView);
        }
      });
    }
  }

}
