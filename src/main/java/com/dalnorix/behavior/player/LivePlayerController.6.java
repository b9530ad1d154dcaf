package com.dalnorix.behavior.player;
import android.text.TextUtils;
import android.view.KeyEvent;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.utils.DateTools;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.core.utils.RemoveAbleRunnable;
import com.dalnorix.helper.player.helper.RollDataHelper;
import com.dalnorix.provider.DataModelUtils;
import com.dalnorix.xul.Prop.XulPropNameCache;
import com.dalnorix.xul.Wrapper.XulMassiveAreaWrapper;
import com.dalnorix.xul.Wrapper.XulPageSliderAreaWrapper;
import com.dalnorix.xul.XulArea;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulLayout;
import com.dalnorix.xul.XulRenderContext;
import com.dalnorix.xul.XulView;
import com.dalnorix.xulapp.XulApplication;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class LivePlayerController extends BasePlayerController {
    public static final String TAG = LivePlayerController.class.getSimpleName();

    private String playCategoryId;
    private String playChannelId, playChannelType;
    private XulDataNode channelList;
    private XulDataNode roomInfo;
    private XulDataNode playChannelData;
    private RemoveAbleRunnable delayChangeIcon;
    private RemoveAbleRunnable delayNextTitle;
    private DataModelUtils.MgtvMediaId fromMediaId;
    private long startTime;

    /**
     * Compares two yyyyMMdd strings by parsed time: 1 if the first is later, -1 if earlier, 0 if
     * equal. If either string fails to parse, the exception is only logged and 1 is returned, so
     * bad input reads as "later".
     */
    public int compareData(String data1, String data2) {
        int result = 1;
        DateFormat df = new SimpleDateFormat("yyyyMMdd");
        try {
            Date dt1 = df.parse(data1);
            Date dt2 = df.parse(data2);
            if (dt1.getTime() > dt2.getTime()) {
                result = 1;
            } else if (dt1.getTime() < dt2.getTime()) {
                result = -1;
            } else {
                result = 0;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return result;
    }

    /**
     * Needs fromMediaId set, since it is read without a null check. With both asset ids empty
     * nothing matches. Activity-live items match mainAssetId against the parsed video id or the
     * activity_id; all other items match subAssetId against the parsed video id.
     */
    private boolean isSameChannel(XulDataNode bindingData) {
        if (!isNull(fromMediaId.mainAssetId) || !isNull(fromMediaId.subAssetId)) {
            if (bindingData != null) {
                String id = bindingData.getChildNodeValue("id");
                if ("activity_live".equals(queryChannelType(bindingData))) {
                    if (!TextUtils.isEmpty(fromMediaId.mainAssetId)) {
                        DataModelUtils.MgtvMediaId mgtvMediaId = DataModelUtils.parseMediaId(id);
                        if (TextUtils.equals(mgtvMediaId.videoId, fromMediaId.mainAssetId)) {
                            return true;
                        } else if (TextUtils.equals(fromMediaId.mainAssetId, bindingData.getChildNodeValue("activity_id"))) {
                            return true;
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(fromMediaId.subAssetId)) {
                        DataModelUtils.MgtvMediaId mgtvMediaId = DataModelUtils.parseMediaId(id);
                        if (TextUtils.equals(mgtvMediaId.videoId, fromMediaId.subAssetId)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns 0 for null data, in direct-play mode, or for items whose type is not live. Otherwise
     * it returns whatever isPlaying reports for the start and end window.
     */
    private int checkPlayTime(XulDataNode bindingData) {
        int playTime = 0;
        if (bindingData == null || GlobalLogic.getInstance().directPlay()) {
            // nothing to check
        } else if (isLive(bindingData.getChildNodeValue("type"))) {
            String streamTime = bindingData.getChildNodeValue("streamTime");
            String beginTime = bindingData.getChildNodeValue("beginTime");
            // This local shadows the startTime field; only the local is passed on.
            String startTime = beginTime;
            if (!TextUtils.isEmpty(streamTime) && !TextUtils.isEmpty(beginTime)) {
                long streamTimeL = DateTools.getTime(streamTime, "yyyy-MM-dd HH:mm:ss");
                long beginTimeL = DateTools.getTime(beginTime, "yyyy-MM-dd HH:mm:ss");
                // The earlier of streamTime and beginTime opens the window. For example, a stream
                // at 19:55 with a programme beginning at 20:00 gives 19:55. If either value is
                // empty, beginTime is used as is.
                if (streamTimeL < beginTimeL) {
                    startTime = streamTime;
                } else {
                    startTime = beginTime;
                }
            }
            String endTime = bindingData.getChildNodeValue("endTime");
            Logger.i(TAG, "checkPlayTime beginTime:" + beginTime + ", streamTime:" + streamTime + ",startTime:" + startTime);
            playTime = isPlaying(startTime, endTime);
        } else {
            Logger.i(TAG, "checkPlayTime item :" + bindingData.getChildNodeValue("type"));
        }
        return playTime;
    }

    /**
     * Any non-empty corner-mark counts as VIP, whatever its text.
     */
    private boolean checkIsVip(XulDataNode bindingData) {
        if (bindingData != null) {
            String cornerMark = bindingData.getChildNodeValue("corner-mark");
            if (!TextUtils.isEmpty(cornerMark)) {
                return true;
            }
        }
        return false;
    }

    // focusIdx: -3 leaves the focus untouched, -2 selects the last item, >= 0 selects that item
    private void syncChannelList(final int focusIdx) {
        Logger.i(TAG, "syncChannelList focus:" + focusIdx);
        if (channelList == null) {
            if (focusIdx != -3) {
                setCategoryFocus();
            }
            return;
        }
        if (!checkValid()) return;
        final XulMassiveAreaWrapper massiveAreaWrapper = MassiveHelper._getAndResetMassiveList(_mp, "channel_list_massive", "PlayList");
        if (massiveAreaWrapper == null) {
            if (focusIdx != -3){
                setCategoryFocus();
            }
            return;
        }
        // Stays -1 unless a channel matches both playChannelId and the category, or focusIdx
        // overrides it. -1 later falls back to item 0.
        int selectItem = -1;
        int index = 0;
        for (XulDataNode childNode = channelList.getFirstChild(); childNode != null; childNode = childNode.getNext()) {
            final String id = childNode.getChildNodeValue("id");
            final String name = childNode.getChildNodeValue("name");

            // Side effect: with no current channel, the first playable child becomes
            // playChannelId. Later iterations can then match it for selection.
            if (TextUtils.isEmpty(playChannelId) && RollDataHelper.checkCanPlay(childNode)) {
                playChannelId = id;
                Logger.i(TAG, "first play id : " + playChannelId + "," + name);
            }

            XulDataNode cateNode = childNode.getChildNode("category");
            if (cateNode != null) {
                String curId = cateNode.getAttributeValue("id");
                // A substring match: playCategoryId only has to contain this channel's category
                // id, not equal it.
                if (!TextUtils.isEmpty(playCategoryId) && id.equals(playChannelId) && playCategoryId.contains(curId)) {
                    selectItem = index;
                }
            }
            massiveAreaWrapper.addItem(childNode);
            index++;
        }
        massiveAreaWrapper.syncContentView();
        if (massiveAreaWrapper.itemNum() == 0) {
            if (focusIdx != -3) {
                setCategoryFocus();
            }
        } else {
            enableChannelMassive();
            // An explicit index wins over the matched channel. -1 keeps the match, and -2 is then
            // replaced by the last index.
            if (focusIdx > -1) {
                selectItem = focusIdx;
            }
            if (focusIdx == -2) {
                selectItem = massiveAreaWrapper.itemNum() - 1;
            }
            Logger.i(TAG, "selectItem :" + selectItem);
            final int finalSelectItem = selectItem;
            final XulArea massiveView = massiveAreaWrapper.getAsArea();
            XulRenderContext renderContext = massiveView.getRender().getRenderContext();

            // Scheduled before doLayout so it runs once this layout pass ends, when item views
            // exist and can be scrolled to and focused.
            renderContext.scheduleLayoutFinishedTask(new Runnable() {
                @Override
                public void run() {
                    makeItemVisible(massiveAreaWrapper, finalSelectItem, new Runnable() {
                        @Override
                        public void run() {
                            if (focusIdx != -3) {
                                XulView selectView = massiveAreaWrapper.getItemView(finalSelectItem);
                                // An index past the list end also yields no view, so both cases
                                // fall back to the first item.
                                if (selectView == null || finalSelectItem == -1) {
                                    selectView = massiveAreaWrapper.getItemView(0);
                                }
                                // Focus is only taken while no other overlay is visible. The
                                // dynamic focus is still set, so the item is restored when focus
                                // comes back.
                                if (!isOtherVisible()) {
                                    massiveView.getRootLayout().requestFocus(selectView);
                                }
                                massiveView.setDynamicFocus(selectView);
                                Logger.i(TAG, "makeChannelItemVisible requestFocus.");
                            }
                        }
                    });
                    syncChannelSelection(playChannelId, false);
                }
            });
            renderContext.doLayout();
            Logger.i(TAG, "syncChannelList : " + massiveAreaWrapper.itemNum());
            // The same tag is posted by setCategoryFocus, so every outcome except the early
            // checkValid return emits it once.
            _mp.buildMessage().setTag(6291508).post();
        }
    }

    /**
     * Fallback when the channel list is empty or missing: focus returns to the remembered category
     * item, or the first one if none is remembered. The message is posted even when the category
     * list is absent.
     */
    private void setCategoryFocus() {
        XulMassiveAreaWrapper categoryMassive = MassiveHelper._getMassiveWrapper(_mp, "category_list_massive", "PlayList");
        if (categoryMassive != null) {
            if (categoryMassive.itemNum() > 0) {
                Logger.i(TAG, "该分类没有数据 categoryMassive requestFocus.");
                XulLayout layout = categoryMassive.getAsArea().getRootLayout();
                XulView focus = layout.getDynamicFocus();
                if(focus == null){
                    layout.setDynamicFocus(categoryMassive.getItemView(0));
                }
                layout.requestFocus(layout.getDynamicFocus());
            }
        }
        _mp.buildMessage().setTag(6291508).post();
    }

    private void enableChannelMassive() {
        XulArea massive = getChannelMassive();
        massive.setEnabled(true);
    }

    private void disableChannelMassive() {
        XulArea massive = getChannelMassive();
        massive.setEnabled(false);
    }

    private void syncTitle() {
        XulArea titleArea = (XulArea) _mp.getUiComponent("TitleFrame");
        if(titleArea != null){
            if (playChannelData == null) {
                playChannelData = queryChannelByChannelId(playChannelId);
            }
            Logger.i(TAG, "syncTitle:" + playChannelType + "," + isLiveBroadcast(playChannelType));
            if (isLiveBroadcast(playChannelType)) {
                syncRoom();
            } else {
                syncChannelIcon(playChannelData);
            }
        }
    }

    private void syncChannelIcon(XulDataNode node) {
        XulArea titleArea = (XulArea) _mp.getUiComponent("TitleFrame");
        if(titleArea != null){
            XulArea channelArea = (XulArea) titleArea.findItemById("channel_title");
            if(channelArea != null && node != null){
                XulArea roomTitle = (XulArea) titleArea.findItemById("room_title");
                if (roomTitle != null){
                    roomTitle.setStyle("display", "none");
                    roomTitle.resetRender();
                }
                String channelNo = queryChannelNumberByNode(node);
                XulView icon = channelArea.findItemById("channel_icon_id");
                if(icon != null){
                    Logger.i(TAG, "syncChannelIcon channelNo:" + channelNo);
                    // All four size classes are removed first, so exactly one ends up on the icon
                    // whatever the previous state.
                    icon.removeClass("channel_live_icon_70");
                    icon.removeClass("channel_live_icon_40");
                    icon.removeClass("channel_icon_70");
                    icon.removeClass("channel_icon_40");
                    // With no channel number, the live icon style is used and channelNo is cleared
                    // so a stale number cannot show.
                    if (TextUtils.isEmpty(channelNo)) {
                        Logger.i(TAG, "syncChannelIcon channel_live_icon_70.");
                        icon.addClass("channel_live_icon_70");
                        icon.setAttr("text", node.getChildNodeValue("name"));
                        icon.setAttr("channelNo", "");
                        icon.resetRender();
                        channelArea.setStyle("display", "block");
                        channelArea.resetRender();
                    } else {
                        Logger.i(TAG, "syncChannelIcon channel_icon_70.");
                        icon.addClass("channel_icon_70");
                        icon.setAttr("text", node.getChildNodeValue("name"));
                        icon.setAttr("channelNo", channelNo);
                        icon.resetRender();
                        channelArea.setStyle("display", "block");
                        channelArea.resetRender();
                    }
                }
            }
        }
    }

    /**
     * Only one shrink is pending at a time: a new call cancels the previous one. After 8000 ms the
     * large 70 variant becomes its 40 counterpart, but only while the channel title is still
     * visible.
     */
    protected void dealChannelIcon() {
        if (delayChangeIcon != null) {
            delayChangeIcon.cancel();
            delayChangeIcon = null;
        }
        Logger.i(TAG, "dealChannelIcon in.");
        delayChangeIcon = new RemoveAbleRunnable() {
            @Override
            protected void doRun() {
                if (_mp != null) {
                    XulArea titleArea = (XulArea) _mp.getUiComponent("TitleFrame");
                    if (titleArea != null) {
                        XulArea channelTitle = (XulArea) titleArea.findItemById("channel_title");
                        if (channelTitle != null && channelTitle.isVisible()) {
                            XulView icon = channelTitle.findItemById("channel_icon_id");
                            if (icon != null) {
                                if (icon.hasClass("channel_icon_70")) {
                                    icon.removeClass("channel_icon_70");
                                    icon.addClass("channel_icon_40");
                                    icon.resetRender();
                                    Logger.i(TAG, "dealChannelIcon channel_icon_40.");
                                } else if (icon.hasClass("channel_live_icon_70")) {
                                    icon.removeClass("channel_live_icon_70");
                                    icon.addClass("channel_live_icon_40");
                                    icon.resetRender();
                                    Logger.i(TAG, "dealChannelIcon channel_live_icon_40.");
                                } else {
                                    Logger.e(TAG, "delayChangeIcon error.");
                                }

                            }
                        }
                    }
                }
            }
        };
        XulApplication.getAppInstance().postDelayToMainLooper(delayChangeIcon, 8000);
    }

    /**
     * Resets the title slider to page 0 before the rotation restarts, so each room starts on its
     * first page. Only live-broadcast types show the room title and hide the channel title.
     */
    private void syncRoom() {
        Logger.i(TAG, "syncRoom in.");
        XulArea titleArea = (XulArea) _mp.getUiComponent("TitleFrame");
        if(titleArea != null){
            XulView roomPageSlider = titleArea.findItemById("room_page_slider");
            if(roomPageSlider != null){
                XulPageSliderAreaWrapper contentAreaSliderWrapper = XulPageSliderAreaWrapper.fromXulView(roomPageSlider);
                if (contentAreaSliderWrapper != null) {
                    contentAreaSliderWrapper.setCurrentPage(0);
                }
            }
            if (isLiveBroadcast(playChannelType)) {
                Logger.i(TAG, "syncRoom roomInfo:" + roomInfo);
                setLiveHouseOwnerId();
                // Rotation and avatar need room info. The owner name above still works without it.
                if (roomInfo != null) {
                    delayShowNextTitle();
                    String photo = roomInfo.getAttributeValue("url");
                    if (!TextUtils.isEmpty(photo)) {
                        XulView image = titleArea.findItemById("room_avatar");
                        if(image != null){
                            image.setAttr("img.1", "effect:circle:" + photo);
                            image.resetRender();
                        }
                    }
                }
                // 显示房间信息
                XulArea roomTitle = (XulArea) titleArea.findItemById("room_title");
                XulArea channelTitle = (XulArea) titleArea.findItemById("channel_title");
                if(roomTitle != null){
                    roomTitle.setStyle("display", "block");
                    roomTitle.resetRender();
                }
                if(channelTitle != null){
                    channelTitle.setStyle("display", "none");
                    channelTitle.resetRender();
                }
            }
        }

    }

    /**
     * 设置房间主名字
     */
    private void setLiveHouseOwnerId() {
        XulView titleArea = null;
        if(_mp != null){
            titleArea = _mp.getUiComponent("TitleFrame");
        }
        if (titleArea == null) {
            return;
        }
        final XulView liveHouse = titleArea.findItemById("room_info");
        if (liveHouse == null) {
            return;
        }
        String houseOwnerId = roomInfo != null ? roomInfo.getAttributeValue("name") : null; // 获取直播间主的name
        // Without a room owner name the channel name is shown. The looked-up channel is cached in
        // playChannelData for later calls.
        if (TextUtils.isEmpty(houseOwnerId)) {
            playChannelData = playChannelData != null ? playChannelData : queryChannelByChannelId(playChannelId); // 备用取法
            houseOwnerId = playChannelData != null ? playChannelData.getChildNodeValue("name") : null; // 根据ChannelId把这个频道的name取出来
        }
        liveHouse.setAttr("text", houseOwnerId);
        liveHouse.setStyle("display", "block");
        liveHouse.resetRender();
    }

    /**
     * Rotates the title pages every 7000 ms. The runnable reposts itself until checkValid fails or
     * the title frame is gone. Any earlier rotation is cancelled first so two loops never run
     * together.
     */
    private void delayShowNextTitle() {
        if (delayNextTitle != null) {
            delayNextTitle.cancel();
        }
        final int switchTitleTime = 7 * 1000; // 7s switch title
        delayNextTitle = new RemoveAbleRunnable() {
            @Override
            protected void doRun() {
                if (!checkValid() || _mp == null) {
                    return;
                }
                XulArea titleArea = (XulArea) _mp.getUiComponent("TitleFrame");
                if(titleArea != null){
                    XulView roomPageSlider = titleArea.findItemById("room_page_slider");

                    if(roomPageSlider != null){
                        XulPageSliderAreaWrapper contentAreaSliderWrapper = XulPageSliderAreaWrapper.fromXulView(roomPageSlider);
                        if (contentAreaSliderWrapper != null) {
                            contentAreaSliderWrapper.slideNext();
                        }
                    }
                    XulApplication.getAppInstance().postDelayToMainLooper(delayNextTitle, switchTitleTime);
                }
            }
        };
        XulApplication.getAppInstance().postDelayToMainLooper(delayNextTitle, switchTitleTime);
    }

    private void syncLabelView(XulView view, String text) {
        if (view == null) {
            return;
        }
        view.setAttr(XulPropNameCache.TagId.TEXT, text);
        view.resetRender();
    }

    /**
     * Returns the category node for the focused item. In the channel list that is the channel's
     * own category; in the category list it is the item's id. Its siblings drive previous and next
     * switching.
     */
    private XulDataNode getFocusNode(String massiveId) {
        XulView focus = getPlayListFocus(massiveId);
        if (focus != null) {
            ArrayList<XulDataNode> bindingData = focus.getBindingData();
            if (bindingData != null && !bindingData.isEmpty()) {
                XulDataNode data = bindingData.get(0);
                if (data != null) {
                    String curId = data.getChildNodeValue("id");
                    if ("channel_list_massive".equals(massiveId)) {
                        XulDataNode category = data.getChildNode("category");
                        if (category != null) {
                            curId = category.getAttributeValue("id");
                        }
                    }
                    if (!TextUtils.isEmpty(curId)) {
                        return getCategoryDataNode(curId);
                    }
                }
            }
        }
        return null;
    }

    /**
     * From the channel list this switches to the previous category and focuses its last channel
     * (-2). From the category list it focuses the last category item instead. True means a switch
     * was started, not that focus has already moved.
     */
    protected boolean switchPreCategory(String massiveId) {
        XulDataNode focusNode = getFocusNode(massiveId);
        if (focusNode != null) {
            XulDataNode node = focusNode.getPrev();
            if (node != null) {
                String preId = node.getChildNodeValue("id");
                if (!TextUtils.isEmpty(preId)) {
                    if ("channel_list_massive".equals(massiveId)) {
                        switchCategory(preId, -2);
                    } else {
                        final XulMassiveAreaWrapper massiveWrapper = getCategoryMassiveWrapper();
                        if (massiveWrapper == null) {
                            return false;
                        }
                        makeItemVisible(massiveWrapper, massiveWrapper.itemNum() - 1, new Runnable() {
                            @Override
                            public void run() {
                                XulLayout layout = massiveWrapper.getAsArea().getRootLayout();
                                layout.requestFocus(massiveWrapper.getItemView(massiveWrapper.itemNum() - 1));
                            }
                        });
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Blinks only for up and down keys, and only when the focused view sits inside a "shake"
     * ancestor.
     */
    protected void playListShake(String massiveId, KeyEvent keyEvent) {
        XulView focusView = getPlayListFocus(massiveId);
        if (focusView != null) {
            XulView shakeView = focusView.findParentByClass("shake");
            if (shakeView != null) {
                switch (keyEvent.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        shakeView.getRender().blinkClass("quiver-item-up-and-down");
                        focusView.getRender().blinkClass("quiver-item-up-and-down");
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Mirror of switchPreCategory: switches with index 0, or focuses the first category item.
     */
    protected boolean switchNextCategory(String massiveId) {
        XulDataNode focusNode = getFocusNode(massiveId);
        if (focusNode != null) {
            XulDataNode node = focusNode.getNext();
            if (node != null) {
                String nextId = node.getChildNodeValue("id");
                if (!TextUtils.isEmpty(nextId)) {
                    if ("channel_list_massive".equals(massiveId)) {
                        switchCategory(nextId, 0);
                    } else {
                        final XulMassiveAreaWrapper massiveWrapper = getCategoryMassiveWrapper();
                        makeItemVisible(massiveWrapper, 0, new Runnable() {
                            @Override
                            public void run() {
                                XulLayout layout = massiveWrapper.getAsArea().getRootLayout();
                                layout.requestFocus(massiveWrapper.getItemView(0));
                            }
                        });
                    }
                    return true;
                }
            }
        }
        return false;
    }

    protected boolean focusOnLastItem(String massiveId) {
        XulView focus = getPlayListFocus(massiveId);
        if (focus != null) {
            XulMassiveAreaWrapper massiveAreaWrapper = MassiveHelper._getMassiveWrapper(_mp, massiveId, "PlayList");
            int idx = massiveAreaWrapper.getItemIdx(focus);
            Logger.i(TAG, "focusOnLastItem idx:" + idx + "," + massiveAreaWrapper.itemNum());
            // idx > -1 keeps an empty list, where itemNum() - 1 is -1, from matching a view that
            // is not an item.
            if(idx > -1 && idx == massiveAreaWrapper.itemNum() - 1){
                return true;
            }
        }
        return false;
    }

    protected XulView getFocus() {
        XulRenderContext renderContext = getRenderContext();
        if(renderContext == null){
            return null;
        }
        XulLayout layout = renderContext.getLayout();
        return layout.getFocus();
    }

    protected boolean focusOnFirstItem(String massiveId) {
        XulView focus = getPlayListFocus(massiveId);
        if (focus != null) {
            XulMassiveAreaWrapper massiveAreaWrapper = MassiveHelper._getMassiveWrapper(_mp, massiveId, "PlayList");
            int idx = massiveAreaWrapper.getItemIdx(focus);
            Logger.i(TAG, "focusOnFirstItem idx:" + idx + "," + massiveAreaWrapper.itemNum());
            return idx == 0;
        }
        return false;
    }

    private void hideMenu() {
        if (_mp.getUiSwitcher() != null) {
            _mp.getUiSwitcher().showMenu(false);
        }
    }

    public boolean hasFocus(){
        XulView component = _mp.getUiComponent("PlayList");
        XulLayout layout = component.getRender().getRenderContext().getLayout();
        return layout.hasFocus();
    }

    /**
     * Returns whatever holds focus in that massive's layout. The view may lie outside the massive
     * itself, so callers check its index.
     */
    private XulView getPlayListFocus(String massiveId){
        XulView component = _mp.getUiComponent("PlayList");
        if(component != null){
            XulView massive = component.findItemById(massiveId);
            if(massive != null){
                XulRenderContext renderContext = massive.getRender().getRenderContext();
                if(renderContext != null){
                    XulLayout layout = renderContext.getLayout();
                    return layout.getFocus();
                }
            }
        }
        return null;
    }

    private void showPageLoading(boolean isShow){
        if(_mp != null && _mp.getUiSwitcher() != null){
            _mp.getUiSwitcher().showPageLoading(isShow);
        }
    }
}
