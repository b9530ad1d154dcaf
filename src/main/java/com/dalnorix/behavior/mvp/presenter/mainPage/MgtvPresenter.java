/*
 * Runs a rolling-channel playback panel inside a page slider. It fetches a list of category and
 * channel-list pairs through RollDataHelper, fills a category list and a channel list, picks what
 * to play (a resumed channel, the history entry, or the first playable channel), and passes play
 * requests to the adapter's controller. Key events and xul actions come in through xulDoAction and
 * xulOnDispatchKeyEvent. Player callbacks come back through onPlayStart, onPlayError and
 * onPlayEnd, and can switch to another channel. The fields playCategoryId, playChannelId,
 * playChannelNode and rollPlayList are written by syncPlayData and the fetch callbacks, and the
 * sync and focus helpers read them. A repeating message posted in createPlayer drives
 * onUpdateTimer, which shows the mask after idle time and refreshes the list once it is older than
 * a minute.
 */
package com.dalnorix.behavior.mvp.presenter.mainPage;

import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.dalnorix.behavior.MainPageBehavior;
import com.dalnorix.behavior.mvp.contract.ChannelContract;
import com.dalnorix.behavior.player.BasePlayerController;
import com.dalnorix.behavior.player.LivePlayerController;
import com.dalnorix.behavior.player.MgTvPlayerController;
import com.dalnorix.behavior.player.MgtvUiSwitcher;
import com.dalnorix.behavior.player.PlayerController;
import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.core.utils.RemoveAbleRunnable;
import com.dalnorix.helper.player.helper.BaseApiCallBack;
import com.dalnorix.helper.player.helper.RollDataHelper;
import com.dalnorix.helper.player.helper.UiHelper;
import com.dalnorix.helper.player.helper.XulCommonMassiveHelper;
import com.dalnorix.helper.player.history.RollHistoryHelper;
import com.dalnorix.hunan.UiManager;
import com.dalnorix.hunan.service.SystemTimeManager;
import com.dalnorix.hunan.util.AppTraceLogger;
import com.dalnorix.ottapi.mgtvapi.ApiCollectInfo;
import com.dalnorix.provider.DataModelUtils;
import com.dalnorix.provider.ProviderCacheManager;
import com.dalnorix.render.MGTVPlayerBkgRender;
import com.dalnorix.report.newreport.datanode.vipBehavior.VipBehaviorReportHelper;
import com.dalnorix.xul.Wrapper.XulMassiveAreaWrapper;
import com.dalnorix.xul.Wrapper.XulPageSliderAreaWrapper;
import com.dalnorix.xul.XulArea;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulLayout;
import com.dalnorix.xul.XulRenderContext;
import com.dalnorix.xul.XulUtils;
import com.dalnorix.xul.XulView;
import com.dalnorix.xulapp.XulApplication;
import com.dalnorix.xulapp.message.XulMessageCenter;
import com.dalnorix.xulapp.message.XulSubscriber;
import com.dalnorix.xulapp.model.XulDataService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * adapter, playerArea, root and isCancel come from BasePlayerModule. onPageStop sets isCancel, and
 * the fetch callbacks then drop their results until doPlay clears it again.
 */
public class MgtvPresenter extends BasePlayerModule {

    /**
     * Idle time in milliseconds that onUpdateTimer compares with the time since the last key.
     * Because the timer fires every 5000 ms, the mask appears between 10 and about 15 seconds
     * after the last key press.
     */
    private static final int MASK_TIME = 10 * 1000;
    private String TAG = MgtvPresenter.class.getSimpleName();

    protected XulPageSliderAreaWrapper pageSliderAreaWrapper;
    /**
     * Channel node most recently passed to syncPlayData. fullPlay opens this node in the full
     * player, and syncRollView uses it for the title.
     */
    private XulDataNode playChannelNode;
    /**
     * Program node reported by the latest onPlayStart; its name is written into the channel
     * description view.
     */
    private XulDataNode playingProgram;
    /**
     * Counts automatic channel switches made after play errors. canRetry allows one. play() and
     * the user's "switchPlay" action reset it, so each new choice gets a fresh retry.
     */
    private int retryCount = 0;
    /**
     * Age in milliseconds after which isOverUpdateTime reports the roll list as stale and
     * onUpdateTimer refreshes it.
     */
    public static final int CHANNELLIST_UPDATE_INTERVAL_TIME_LENGTH = 60 * 1000;
    private HashMap<String, XulDataNode> historyMap;
    /**
     * Each Pair holds a category node (first) and that category's channel-list node (second). It
     * stays null until the first successful fetch. While it is null, refreshData falls back to a
     * full playVideo and apiError shows the error page.
     */
    private List<Pair<XulDataNode, XulDataNode>> rollPlayList;
    /**
     * Pending runnable that hides the toast. showToast cancels and replaces it, so an older timer
     * cannot hide a newer toast early.
     */
    private RemoveAbleRunnable delayHideToast;
    /**
     * syncPlayData may store an id composed by DataModelUtils.buildCategoryId here. For that
     * reason switchPlay tests it with contains, and syncRollView parses it back with
     * parseCategoryId.
     */
    private String playCategoryId;
    private String playChannelId;
    /**
     * Both wrapper fields are cleared by reset(); the getters below look the areas up in the
     * player view.
     */
    private XulMassiveAreaWrapper categoryMassiveWrapper;
    private XulMassiveAreaWrapper channelMassiveWrapper;
    /**
     * Keeps the channel and category massive areas in step with the playing channel.
     * setComponentReady hands it the two wrappers.
     */
    private UiHelper uiHelper = new UiHelper();
    private RollDataHelper rollDataHelper;
    //记录最后一次加载列表的时间
    public long lastUpdateTime = -1;
    /**
     * Timestamp of the latest key event. It is -1 before any key and after onPageStop or reset,
     * and onUpdateTimer shows no mask while it is -1.
     */
    private long lastKeyTime = -1;
    /**
     * True from onFirstFrame until onPlayStop or onPlayError; onUpdateTimer shows the idle mask
     * only while it is true.
     */
    private boolean isMediaPlaying = false;
    private XulView categorySelected;

    /**
     * The RollDataHelper gets the data service of the module view. If getView returns null at this
     * point, the helper receives null.
     */
    public MgtvPresenter(ChannelContract.IPlayerModuleView playerModuleView) {
        super(playerModuleView);
        rollDataHelper = new RollDataHelper(getXulDataService());
    }

    /**
     * xulDoAction calls this on "playerComponentInstanced" before the first playVideo, so uiHelper
     * already holds the list wrappers when fetch results arrive.
     */
    @Override
    public void setComponentReady() {
        super.setComponentReady();
        uiHelper.setPlayChannelWrapper(getChannelMassiveWrapper());
        uiHelper.setPlayCategoryWrapper(getCategoryMassiveWrapper());
    }

    /**
     * Assumes the page has an item "mgtv_bkg" whose render is an MGTVPlayerBkgRender. resetRender
     * makes the view pick up the layout that was just assigned.
     */
    @Override
    protected void addPlayerBkg(FrameLayout playerLayout) {
        //设置播放器的背景，将播放器作为render的surface，显示视频画面。
        XulView bkgView = getPresenter().xulGetRenderContext().findItemById("mgtv_bkg");
        MGTVPlayerBkgRender bkgViewRender = (MGTVPlayerBkgRender) bkgView.getRender();
        bkgViewRender.setBkgLayout(playerLayout);
        bkgView.resetRender();
    }

    @Override
    public boolean xulOnDispatchKeyEvent(KeyEvent ev) {
        // Recorded before any other check, so every key counts as activity for the idle mask,
        // including keys this method does not consume.
        lastKeyTime = XulUtils.timestamp();
        // For the rolling channel, any key hides a visible mask. If focus is on the player window,
        // the full-screen tip is shown in its place.
        if (isMgtvChannel()) {
            MgtvUiSwitcher uiSwitcher = getUiSwitcher();
            if (uiSwitcher != null && uiSwitcher.maskVisible) {
                uiSwitcher.showMask(false, false);
                if (isFocusOnPlayerWindow()) {
                    uiSwitcher.showFullTip(true);
                }
            }
        }

        // DOWN on the last channel jumps to the next category and focuses its first channel. UP on
        // the first channel jumps to the previous category and focuses its last channel. Returning
        // true stops the default focus move. When there is no neighbouring category, false lets
        // the key go on as usual.
        if (ev.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && ev.getAction() == KeyEvent.ACTION_DOWN) {
            if (isFocusOnLastChannel()) {
                XulDataNode category = getFocusChanelCategory();
                if (category != null) {
                    XulDataNode nexCategoryNode = RollDataHelper.getNexCategoryNode(category.getAttributeValue("id"), getRollPlayList());
                    if (nexCategoryNode != null) {
                        autoSwitchCategory(nexCategoryNode, false);
                        return true;
                    }
                }
            }

        } else if (ev.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && ev.getAction() == KeyEvent.ACTION_DOWN) {
            if (isFocusOnFirstChannel()) {
                XulDataNode category = getFocusChanelCategory();
                if (category != null) {
                    XulDataNode categoryNode = RollDataHelper.getPreCategoryNode(category.getAttributeValue("id"), getRollPlayList());
                    if (categoryNode != null) {
                        autoSwitchCategory(categoryNode, true);
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Receives the repeating 5000 ms message posted in createPlayer. For example, with lastKeyTime
     * 1000 and now 12000, diff is 11000, which is above 10000, so the mask is shown if media is
     * playing and the mask is hidden. The list is refreshed only once the component is ready and
     * the last load is over a minute old.
     */
    @XulSubscriber(tag = 6291457)
    public void onUpdateTimer(Object userData) {
        long curTime = XulUtils.timestamp();
        long diff = curTime - lastKeyTime;
        if (lastKeyTime != -1 && diff > MASK_TIME && isMediaPlaying && !getUiSwitcher().maskVisible) {
            showMaskState();
        }
        if (isComponentReady() && isOverUpdateTime()) {
            refreshData();
        }

    }

    /**
     * Reads the "category" child of the focused item's first binding node, or returns null when
     * there is no binding. It is only called after isFocusOnLastChannel or isFocusOnFirstChannel,
     * which require focus inside the channel list.
     */
    private XulDataNode getFocusChanelCategory() {
        XulView view = getFocus();
        ArrayList<XulDataNode> bindingData = view.getBindingData();
        return (bindingData != null && !bindingData.isEmpty() && bindingData.get(0) != null) ? bindingData.get(0).getChildNode("category") : null;

    }

    /**
     * Handles only "usr_cmd" and "massive" actions; the binding is the view's first bound node, or
     * null. "playerComponentInstanced" readies the lists, hides the placeholder and starts the
     * first fetch for the rolling channel. "refreshRollList" starts a full fetch whatever the
     * channel type, and the fetch callbacks filter afterwards. Unknown commands return false so
     * other handlers can take them.
     */
    @Override
    public boolean xulDoAction(XulView view, String action, String type, String command, Object userdata) {
        boolean ret = false;
        XulDataNode bindingData = null;
        ArrayList<XulDataNode> list = view.getBindingData();
        if (list != null && !list.isEmpty()) {
            bindingData = list.get(0);
        }
        Logger.d(TAG, "xulDoAction:" + command);
        if ("usr_cmd".equals(type) || "massive".equals(type)) {
            switch (command) {
                case "switchCategory":
                    switchCategory(bindingData);
                    ret = true;
                    break;
                case "clickCategory":
                    clickCategory();
                    ret = true;
                    break;
                case "switchPlay":
                    retryCount = 0;
                    switchPlay(bindingData, false);
                    ret = true;
                    break;
                case "SyncChannelFocus":
                    syncChannelChecked();
                    ret = true;
                    break;
                case "playerComponentInstanced":
                    setComponentReady();
                    hideHolder(view);
                    if (isMgtvChannel()) {
                        playVideo(false);
                    }
                    ret = true;
                    break;
                case "refreshRollList":
                    playVideo(false);
                    ret = true;
                    break;
                case "fullPlay":
                    fullPlay();
                    ret = true;
                    break;
                case "focusWindow":
                    if (adapter != null && adapter.getUiSwitcher() != null) {
                        ((MgtvUiSwitcher) adapter.getUiSwitcher()).showFullTip(true);
                    }
                    ret = true;
                    break;
            }
        }
        return ret;
    }

    /**
     * Hides the placeholder item "holder" inside the enclosing slider by setting display to none.
     * It expects the given view to have a "slider" ancestor.
     */
    private void hideHolder(XulView view) {
        if (view == null) {
            return;
        }
        XulView slider = view.findParentByType("slider");

        XulView holder = slider.findItemById("holder");
        if (holder != null) {
            AppTraceLogger.logPlayerKeyInfo("dalnorix_player_mg", String.format("hideHolder..."));
            holder.setStyle("display", "none");
            holder.resetRender();
        }
    }

    /**
     * Allows one automatic retry. After retryNextPlay switches, retryCount is 1 and later errors
     * are not retried until play() or a user switchPlay resets it.
     */
    public boolean canRetry() {
        return retryCount < 1;
    }

    /**
     * Looks for the next playable channel after the current one in the same category, and
     * otherwise for the first playable channel of the next category. It returns false when nothing
     * is found or the candidate is the channel already playing. Error codes "2040332" and
     * "2040353" both give the channel-offline toast; any other code gives the generic failure
     * toast. switchPlay is called with isFromRetry true, so no VIP reach report is sent.
     */
    public boolean retryNextPlay(String errorCode) {
        boolean nextSuccess = false;

        XulDataNode dataNode = RollDataHelper.getNextCanPlay(playCategoryId, playChannelId, getRollPlayList());

        if (dataNode == null) {
            XulDataNode channel = RollDataHelper.getNextCategoryChannel(getPlayCategoryId(), getRollPlayList());
            dataNode = RollDataHelper.getFirstCanPlayNode(channel);
        }

        if (dataNode == null || TextUtils.isEmpty(dataNode.getChildNodeValue("id"))) {
            return false;
        }

        String nextId = dataNode.getChildNodeValue("id");

        if (TextUtils.isEmpty(nextId)) {
            AppTraceLogger.logPlayerKeyInfo("dalnorix_player_mg", String.format("出错重试下一个频道为空"));
        } else if (dataNode != null && !nextId.equals(playChannelId)) {
            retryCount += 1;
            AppTraceLogger.logPlayerKeyInfo("dalnorix_player_mg", String.format("出错重试其他频道: %s,%s", nextId, playChannelId));
            int toastCode = -1;

            switch (errorCode) {
                case "2040332":
                    toastCode = 1;
                    break;
                case "2040353":
                    toastCode = 0;
                default:
                    break;
            }

            switch (toastCode) {
                case 0:
                case 1:
                    showToast("频道已下线, 为您切换至其它频道");
                    break;
                case -1:
                default:
                    showToast("播放失败, 为您切换至其它频道");
                    break;
            }

            switchPlay(dataNode, true);
            nextSuccess = true;

        } else {
            AppTraceLogger.logPlayerKeyInfo("dalnorix_player_mg", String.format("出错重试下一个频道和当前播放一致"));
        }
        return nextSuccess;
    }

    /**
     * Called when live playback ends. It moves to the next playable channel after the current one,
     * or to the first playable channel in the whole list, and announces the channel name when
     * there is one. It returns true even when nothing is found.
     */
    public boolean onPlayEnd() {
        XulDataNode next = RollDataHelper.getNextCanPlay(playCategoryId, getPlayChannelId(), rollPlayList);
        if (next == null) {
            next = RollDataHelper.getFirstCanPlayNode(rollPlayList);
        }
        if (next == null) {
            AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live_small", "直播结束,没有找到播放得轮播频道.");
        } else {
            String channelName = next.getChildNodeValue("name");
            if (!TextUtils.isEmpty(channelName)) {
                showToast("直播已结束，为您切换至《" + channelName + "》频道播放");
            }
            AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live_small", "直播结束,开始播放频道.");
            switchPlay(next, false);
        }
        return true;
    }

    /**
     * The error page appears only while no list has ever loaded. After a failed refresh, the
     * previously shown list stays in place.
     */
    private void apiError() {
        if (rollPlayList == null) {
            ChannelContract.IPlayerModuleView playerModuleView = getView();
            if (playerModuleView != null) {
                notifyRollListError();
            }
        }
    }

    /**
     * Decides whether the lists must be rebuilt. ("2", false) gives false, so an unchanged
     * incremental refresh is skipped. ("0", false) and ("2", true) both give true. playVideo
     * requests load type "0", and refreshData requests "2".
     */
    private boolean checkRefresh(String loadType, boolean isChanged) {
        return !"2".equals(loadType) || isChanged;
    }

    /**
     * Full load of the roll list. Setting lastUpdateTime to -1 keeps onUpdateTimer from refreshing
     * while the request is in flight. Both callbacks ignore results after the page is cancelled or
     * the channel is no longer the rolling channel. An error still stamps lastUpdateTime, so the
     * timer tries again a minute later.
     */
    private void playVideo(final boolean needResume) {
        AppTraceLogger.logPlayerKeyInfo("dalnorix_player_mg", String.format("playVideo"));
        lastUpdateTime = -1;
        rollDataHelper.fetchRollList("0", new BaseApiCallBack() {
            @Override
            public void notifyDataError(int resultCode, ApiCollectInfo reportInfo) {
                if (isMgtvChannel() && !isCancel) {
                    lastUpdateTime = XulUtils.timestamp();
                    apiError();
                }
            }

            @Override
            public void notifyDataSuccess(String loadType, boolean isChanged, List data) {
                if (!isMgtvChannel() || isCancel) {
                    return;
                }
                // The stamp restarts the 60 s refresh window. A null data keeps the previous list
                // in rollPlayList.
                lastUpdateTime = XulUtils.timestamp();
                AppTraceLogger.logPlayerKeyInfo("dalnorix_player_mg", String.format("playVideo changed:%s", isChanged));
                if (data != null) {
                    rollPlayList = (List<Pair<XulDataNode, XulDataNode>>) data;
                }
                notifyRollListSuccess();
                // Focus is captured before addRollItem clears both lists, so requestFocus can put
                // it back into the same area afterwards.
                boolean isFocusOnCategory = isFocusOnCategory();
                boolean isFocusOnChannel = isFocusOnList();
                if (checkRefresh(loadType, isChanged) && rollPlayList != null) {
                    addRollItem();
                }
                // realPlay runs even when the lists were not rebuilt, so each successful full load
                // starts playback.
                realPlay(needResume);
                requestFocus(isFocusOnCategory, isFocusOnChannel);
            }
        });
    }

    /**
     * Without a list, this falls back to a full playVideo. Otherwise it runs an incremental "2"
     * fetch. If the playing channel is still in the new list, its data and view are synced. If
     * not, playCategoryId is cleared when its category has gone, so addRollItem falls back to the
     * first category. notifyRollListSuccess runs even when nothing changed.
     */
    public void refreshData() {
        if (rollPlayList == null) {
            playVideo(false);
        } else {
            AppTraceLogger.logPlayerKeyInfo("dalnorix_player_mg", String.format("request refresh data."));
            lastUpdateTime = -1;
            rollDataHelper.fetchRollList("2", new BaseApiCallBack() {
                @Override
                public void notifyDataError(int resultCode, ApiCollectInfo reportInfo) {
                    if (!isMgtvChannel() || isCancel) {
                        return;
                    }
                    lastUpdateTime = XulUtils.timestamp();
                    apiError();
                }

                @Override
                public void notifyDataSuccess(String loadType, boolean isChanged, List data) {
                    if (!isMgtvChannel() || isCancel) {
                        return;
                    }
                    lastUpdateTime = XulUtils.timestamp();

                    if (data != null) {
                        rollPlayList = (List<Pair<XulDataNode, XulDataNode>>) data;
                    }
                    if (checkRefresh(loadType, isChanged) && rollPlayList != null) {
                        XulDataNode dataNode = RollDataHelper.getChannelNode(getPlayCategoryId(), getPlayChannelId(), rollPlayList);
                        boolean isFocusOnCategory = isFocusOnCategory();
                        boolean isFocusOnChannel = isFocusOnList();
                        if (dataNode != null) {
                            syncPlayData(dataNode);
                            addRollItem();
                            syncRollView(true);
                        } else {
                            if (!isExistCategory(playCategoryId)) {
                                playCategoryId = "";
                            }
                            addRollItem();
                        }

                        requestFocus(isFocusOnCategory, isFocusOnChannel);
                        // After rebuilding, the root layout may have lost focus; the view is then
                        // asked to give focus back to the rolling channel panel.
                        if (getPlayerView() != null && !getPlayerView().getRootLayout().hasFocus()) {
                            getView().returnMgtvFocus();
                        }
                        AppTraceLogger.logPlayerKeyInfo("dalnorix_player_mg", String.format("refresh data success:" + rollPlayList));
                    }
                    notifyRollListSuccess();
                }
            });
        }
    }

    /**
     * A lastUpdateTime of -1 means a fetch is in flight, the page stopped, or nothing has loaded
     * yet, and the result is false. For example, 100000 against now 161000 gives 61000, which
     * exceeds 60000, so the result is true. At exactly 160000 the result is false.
     */
    public boolean isOverUpdateTime() {
        if (lastUpdateTime != -1) {
            long curTime = XulUtils.timestamp();
            return curTime - lastUpdateTime > CHANNELLIST_UPDATE_INTERVAL_TIME_LENGTH;
        }
        return false;
    }

    /**
     * With focus on the player window, it calls showMask(true, false). With focus in either list,
     * it calls showMask(true, true) and hides the full-screen tip. With focus anywhere else, it
     * does nothing.
     */
    public void showMaskState() {
        if (getUiSwitcher() != null) {
            if (isFocusOnPlayerWindow()) {
                AppTraceLogger.logPlayerKeyInfo("dalnorix_player_mg", String.format("focus on window, show mask."));
                getUiSwitcher().showMask(true, false);
            } else if (isFocusOnRollArea()) {
                AppTraceLogger.logPlayerKeyInfo("dalnorix_player_mg", String.format("focus on list, show mask."));
                getUiSwitcher().showMask(true, true);
                getUiSwitcher().showFullTip(false);
            }
        }
    }

    /**
     * Puts focus back on the remembered dynamic focus of whichever list held it before a rebuild.
     * The category list wins if both flags are set, and nothing happens if neither is.
     */
    private void requestFocus(boolean isFocusOnCategory, boolean isFocusOnChannel) {
        if (getPlayerView() == null || getPlayerView().getRootLayout() == null) {
            return;
        }
        XulView focusView = null;
        if (isFocusOnCategory) {
            focusView = getCategoryMassiveWrapper().getAsArea().getDynamicFocus();
        } else if (isFocusOnChannel) {
            focusView = getChannelMassiveWrapper().getAsArea().getDynamicFocus();
        }
        if (focusView != null) {
            getPlayerView().getRootLayout().requestFocus(focusView);
        }
    }

    /**
     * Rebuilds both lists from rollPlayList, which callers ensure is non-null. Every non-null
     * category is added. If playCategoryId is empty, the first category id becomes it. The channel
     * list of the category whose id equals playCategoryId is then shown. Example: empty
     * playCategoryId with [(A, chA), (B, chB)] sets it to A's id and shows chA. If no id matches,
     * the channel list stays empty.
     */
    public void addRollItem() {
        if (getCategoryMassiveWrapper() == null || getChannelMassiveWrapper() == null) {
            AppTraceLogger.logPlayerKeyInfo("dalnorix_player_mg", String.format("massive is null"));
            return;
        }
        getCategoryMassiveWrapper().clear();
        getChannelMassiveWrapper().clear();

        XulDataNode playingChannelList = null;
        XulMassiveAreaWrapper massiveAreaWrapper = getCategoryMassiveWrapper();
        if (massiveAreaWrapper != null) {
            for (Pair<XulDataNode, XulDataNode> param : rollPlayList) {
                if (param.first != null) {
                    massiveAreaWrapper.addItem(param.first);
                    String categoryId = param.first.getChildNodeValue("id");
                    if (TextUtils.isEmpty(playCategoryId)) {
                        playCategoryId = categoryId;
                    }
                    if (!TextUtils.isEmpty(categoryId) && categoryId.equals(playCategoryId)) {
                        if (param.second != null) {
                            playingChannelList = param.second;
                            Logger.d(TAG, "has history and found. playChannelId is:" + playChannelId);
                        }
                    }
                }
            }
            massiveAreaWrapper.syncContentView();
        }
        if (playingChannelList != null) {
            uiHelper.addChannelMassive(playingChannelList);
        }
        AppTraceLogger.logPlayerKeyInfo("dalnorix_player_mg", String.format("addRollItem success:" + playCategoryId + "," + getChannelMassiveWrapper().itemNum()));
    }

    /**
     * Linear scan for a non-null category node whose "id" equals the given id; id itself must be
     * non-null.
     */
    private boolean isExistCategory(String id) {
        boolean isExist;
        for (Pair<XulDataNode, XulDataNode> param : rollPlayList) {
            if (param.first == null) {
                continue;
            }
            String categoryId = param.first.getChildNodeValue("id");
            if (!TextUtils.isEmpty(categoryId) && id.equals(categoryId)) {
                isExist = true;
                return isExist;
            }
        }
        isExist = false;
        return isExist;
    }


    /**
     * Shows the text and posts a hide 4000 ms later. Without a UI switcher nothing is shown and no
     * hide is posted, but the earlier pending hide is still cancelled.
     */
    protected void showToast(final String toastContent) {
        if (delayHideToast != null) {
            delayHideToast.cancel();
        }
        delayHideToast = new RemoveAbleRunnable() {
            @Override
            protected void doRun() {
                if (getUiSwitcher() != null) {
                    getUiSwitcher().showToast(false, null);
                }
            }
        };
        if (getUiSwitcher() != null) {
            getUiSwitcher().showToast(true, toastContent);
            XulApplication.getAppInstance().postDelayToMainLooper(delayHideToast, 1000 * 4);
        }
    }


    /**
     * Shows the channel title from the node's "name" and "program" children.
     */
    public void syncPlayInfo(XulDataNode bindingData) {
        if (bindingData == null || getUiSwitcher() == null) {
            return;
        }
        String name = bindingData.getChildNodeValue("name");
        String program = bindingData.getChildNodeValue("program");
        AppTraceLogger.logPlayerKeyInfo("dalnorix_player_mg", String.format("play video name: %s, %s", name, program));
        getUiSwitcher().showTitle(true, name, program);
    }


    /**
     * Looks up "channel_list_massive" inside the player view and wraps it. It returns null when
     * the player view or the area is missing.
     */
    private XulMassiveAreaWrapper getChannelMassiveWrapper() {
        if (channelMassiveWrapper != null) {
            return channelMassiveWrapper;
        }
        if (getPlayerView() == null) {
            return null;
        }
        XulArea area = (XulArea) getPlayerView().findItemById("channel_list_massive");
        if (area != null) {
            return XulMassiveAreaWrapper.fromXulView(area);
        }
        return channelMassiveWrapper;
    }

    /**
     * Same lookup as the channel getter, for the area "category_list_massive".
     */
    private XulMassiveAreaWrapper getCategoryMassiveWrapper() {
        if (categoryMassiveWrapper != null) {
            return categoryMassiveWrapper;
        }
        if (getPlayerView() == null) {
            return null;
        }
        XulArea area = (XulArea) getPlayerView().findItemById("category_list_massive");
        if (area != null) {
            return XulMassiveAreaWrapper.fromXulView(area);
        }
        return categoryMassiveWrapper;
    }

    /**
     * True when focus is in the channel list at index itemNum - 1; with 8 channels, focus on index
     * 7 gives true.
     */
    public boolean isFocusOnLastChannel() {
        boolean result = false;
        if (getChannelMassiveWrapper() != null && isFocusOnList()) {
            XulView view = getFocus();
            if (view != null && getChannelMassiveWrapper().getItemIdx(view) == getChannelMassiveWrapper().itemNum() - 1) {
                result = true;
            }
        }
        return result;
    }

    /**
     * True when focus is in the channel list at index 0; used by the UP key handling.
     */
    public boolean isFocusOnFirstChannel() {
        boolean result = false;
        if (getChannelMassiveWrapper() != null && isFocusOnList()) {
            XulView view = getFocus();
            if (getChannelMassiveWrapper().getItemIdx(view) == 0) {
                result = true;
            }
        }
        return result;
    }

    public boolean isFocusOnRollArea() {
        return isFocusOnCategory() || isFocusOnList();
    }

    /**
     * The player window is recognised by the focused view's id "player-area".
     */
    public boolean isFocusOnPlayerWindow() {
        XulView focus = getFocus();
        return focus != null && "player-area".equals(focus.getId());
    }

    /**
     * Null-safe test that focus lies inside the channel list area. isFocusOnLastChannel,
     * isFocusOnFirstChannel and the focus snapshots use this version.
     */
    public boolean isFocusOnList() {
        boolean result = false;
        if (getChannelMassiveWrapper() != null) {
            XulArea xulArea = getChannelMassiveWrapper().getAsArea();
            if (xulArea != null) {
                XulView focus = getFocus();
                if (focus != null) {
                    result = focus.isChildOf(xulArea);
                }
            }
        }
        return result;
    }

    /**
     * Returns the focus of the whole layout that the player view renders in, not only focus inside
     * the player view. Any missing link gives null.
     */
    public XulView getFocus() {
        XulView view = null;
        if (getPlayerView() != null) {
            XulRenderContext renderContext = getPlayerView().getRender().getRenderContext();
            if (renderContext != null) {
                XulLayout layout = renderContext.getLayout();
                if (layout != null) {
                    view = layout.getFocus();
                }
            }
        }
        return view;
    }

    /**
     * Tests whether focus lies inside the category list area; callers rely on the category wrapper
     * being found.
     */
    public boolean isFocusOnCategory() {
        XulArea xulArea = getCategoryMassiveWrapper().getAsArea();
        if (xulArea != null) {
            XulView focus = getFocus();
            if (focus != null) {
                return focus.isChildOf(xulArea);
            }
        }
        return false;
    }

    /**
     * Same containment test as isFocusOnList, for the channel list area.
     */
    public boolean isFocusOnChannel() {
        XulArea xulArea = getChannelMassiveWrapper().getAsArea();
        if (xulArea != null) {
            XulView focus = getFocus();
            if (focus != null) {
                return focus.isChildOf(xulArea);
            }
        }
        return false;
    }

    /**
     * Returns false without data or adapter. If onPageStop had cancelled the module, it clears the
     * flag and resumes the controller, so fetch callbacks are handled again. Unless the last page
     * name is empty or contains "IA" or "IB", it stores the server time in seconds under
     * "roll_ad_time". A "resume" attribute of "true" selects load type 2 and resumed playback;
     * anything else selects 1.
     */
    @Override
    public boolean doPlay(XulDataNode data) {
        if (data == null || adapter == null) {
            return false;
        }
        if (isCancel) {
            isCancel = false;
            PlayerController controller = adapter.getController();
            if (controller == null) {
                return false;
            }
            controller.resume();
        }
        String lastPageName = MainPageBehavior.getLastPageName();
        if (!TextUtils.isEmpty(lastPageName) && !lastPageName.contains("IA") && !lastPageName.contains("IB")) {
            ProviderCacheManager.putLocalPersistentString("roll_ad_time", String.valueOf(SystemTimeManager.getCurrentServerTime() / 1000));
        }
        boolean needResume = "true".equals(data.getAttributeValue("resume"));

        if (needResume) {
            setLoadType(String.valueOf(2));
        } else {
            setLoadType(String.valueOf(1));
        }
        playVideo(needResume);
        return true;
    }

    /**
     * Requires the adapter's controller to be an MgTvPlayerController, since it is cast without a
     * check.
     */
    private void setLoadType(String loadType) {
        if (adapter == null) {
            return;
        }
        MgTvPlayerController controller = (MgTvPlayerController) adapter.getController();
        controller.setLotType(loadType);
    }


    private XulDataService getXulDataService() {
        ChannelContract.IPlayerModuleView playListModuleView = getView();
        if (playListModuleView != null) {
            return playListModuleView.xulGetDataService();
        }
        return null;
    }

    public List<Pair<XulDataNode, XulDataNode>> getRollPlayList() {
        return rollPlayList;
    }

    public String getPlayCategoryId() {
        return playCategoryId;
    }

    public String getPlayChannelId() {
        return playChannelId;
    }

    public XulDataNode getPlayChannelNode() {
        return playChannelNode;
    }

    /**
     * Records the channel as the playing one. The category's "id" attribute is combined with the
     * persisted "mgtv_media_asset_id" and "live" into playCategoryId. Without a category child or
     * id, playCategoryId keeps its previous value.
     */
    public void syncPlayData(XulDataNode bindingData) {
        if (bindingData == null) {
            return;
        }
        playChannelNode = bindingData;
        playChannelId = bindingData.getChildNodeValue("id");

        XulDataNode category = bindingData.getChildNode("category");
        if (category != null) {
            String categoryId = category.getAttributeValue("id");
            if (!TextUtils.isEmpty(categoryId)) {
                String assetId = ProviderCacheManager.getLocalPersistentString("mgtv_media_asset_id");
                playCategoryId = DataModelUtils.buildCategoryId(assetId, categoryId, "live");
                AppTraceLogger.logPlayerKeyInfo("dalnorix_player_mg", String.format("syncPlayData:%s", playCategoryId, playChannelId));
            }
        }
    }

    /**
     * Clears the controller's event collectors, then opens the full-screen player for the channel
     * recorded by syncPlayData.
     */
    public void fullPlay() {
        if (adapter != null && adapter.getController() != null) {
            ((BasePlayerController) adapter.getController()).clearEventCollectors();
        }
        openMgtv(playChannelNode);
    }

    /**
     * Returns the cached playerArea or searches each area among the slider's children for
     * "mgtv_channel". A found area is cached. When none is found, null is returned and the next
     * call searches again.
     */
    @Override
    protected XulArea getPlayerView() {
        if (playerArea != null) {
            return playerArea;
        }
        XulPageSliderAreaWrapper pageSliderAreaWrapper = getPageSliderAreaWrapper();
        ArrayList<XulView> allChildViews = pageSliderAreaWrapper == null ? null : pageSliderAreaWrapper.getAllChildViews();
        if (allChildViews == null || allChildViews.isEmpty()) {
            return null;
        }
        for (XulView view : allChildViews) {
            if (!(view instanceof XulArea)) {
                continue;
            }
            XulArea area = (XulArea) ((XulArea) view).findItemById("mgtv_channel");
            if (area != null) {
                playerArea = area;
                break;
            }
        }
        return playerArea;
    }

    /**
     * Fetches root if needed and wraps it once; later calls reuse the stored wrapper.
     */
    public XulPageSliderAreaWrapper getPageSliderAreaWrapper() {
        if (root == null) {
            root = getRoot();
        }
        pageSliderAreaWrapper = pageSliderAreaWrapper != null ? pageSliderAreaWrapper : XulPageSliderAreaWrapper.fromXulView(root);
        return pageSliderAreaWrapper;
    }

    /**
     * Moves focus from the category list into the channel list, preferring its remembered dynamic
     * focus and falling back to the first item.
     */
    private void clickCategory() {
        if (getChannelMassiveWrapper() == null || getPlayerView() == null || getPlayerView().getRootLayout() == null) {
            return;
        }
        XulView focusView = getChannelMassiveWrapper().getAsArea().getDynamicFocus();
        if (focusView == null) {
            focusView = getChannelMassiveWrapper().getItemView(0);
        }
        if (focusView != null) {
            getPlayerView().getRootLayout().requestFocus(focusView);
        }
    }


    /**
     * Triggered as focus moves over categories. It marks the category checked at once but rebuilds
     * the channel list only after 200 ms, or 50 ms when mouse support is enabled. Each call
     * cancels the previous pending rebuild, so when focus crosses three categories within 200 ms,
     * only the third rebuild runs. Ids already containing the showing category id are skipped.
     */
    public void switchCategory(XulDataNode bindingDataNode) {
        if (bindingDataNode == null) {
            return;
        }
        final String id = bindingDataNode.getChildNodeValue("id");
        if (TextUtils.isEmpty(id) || id.contains(uiHelper.getShowingCategoryId())) {
            AppTraceLogger.logPlayerKeyInfo("dalnorix_player_mg", String.format("轮播分类已经展示:%s", id));
            return;
        }
        uiHelper.syncCategoryChecked(id);
        int delayTime = 200;
        if (AppFuncCfg.FUNCTION_ENABLE_MOUSE) {
            delayTime = 50;
        }
        if (delaySwitchCategory != null) {
            delaySwitchCategory.cancel();
        }
        delaySwitchCategory = new RemoveAbleRunnable() {
            @Override
            protected void doRun() {
                AppTraceLogger.logPlayerKeyInfo("dalnorix_player_mg", String.format("开始切换轮播分类:%s", id));
                uiHelper.syncChannelList(id, rollPlayList);
                uiHelper.syncChannelVisible(getPlayCategoryId(), getPlayChannelId(), 0.43f, 0.5f);
            }
        };
        XulApplication.getAppInstance().postDelayToMainLooper(delaySwitchCategory, delayTime);
    }

    private RemoveAbleRunnable delaySwitchCategory;

    /**
     * Used when UP or DOWN runs past the end of the channel list. It rebuilds the channel list for
     * the new category right away, then picks its first item, or its last when focusOnLast is
     * true. When that item's view becomes visible, the playing channel is re-marked as checked and
     * focus moves onto the view.
     */
    public void autoSwitchCategory(XulDataNode bindingDataNode, final boolean focusOnLast) {
        if (bindingDataNode == null) {
            return;
        }
        String id = bindingDataNode.getChildNodeValue("id");
        if (TextUtils.isEmpty(id)) {
            return;
        }
        AppTraceLogger.logPlayerKeyInfo("dalnorix_player_mg", String.format("autoSwitchCategory:%s,%s", id, bindingDataNode.getChildNodeValue("name")));
        uiHelper.syncCategoryVisible(id);
        uiHelper.syncChannelList(id, rollPlayList);
        XulDataNode node = getChannelMassiveWrapper().getItem(0);
        if (focusOnLast) {
            node = getChannelMassiveWrapper().getItem(getChannelMassiveWrapper().itemNum() - 1);
        }
        if (node == null) {
            return;
        }
        final String focusId = node.getChildNodeValue("id");
        uiHelper.syncChannelVisible(new XulCommonMassiveHelper.VisibleFilter() {
            @Override
            public boolean isChecked(XulDataNode data) {
                return focusId.equals(data.getChildNodeValue("id"));
            }

            @Override
            public boolean onVisible(XulView view) {
                uiHelper.syncChannelChecked(getPlayCategoryId(), getPlayChannelId());
                getChannelMassiveWrapper().getAsArea().setDynamicFocus(view);
                getChannelMassiveWrapper().getAsArea().getRootLayout().requestFocus(view);
                return false;
            }
        }, Float.NaN, Float.NaN);
    }

    /**
     * Order of choice: the continue node (only when needResume), then the history node if it can
     * play, then the first playable node, then the first node whatever its state. For an
     * activity-type continue node, the "cameraId" child is copied into an attribute because
     * openMgtv reads cameraId from the attribute.
     */
    private void realPlay(boolean needResume) {
        if (needResume) {
            XulDataNode continueNode = getContinueNode();
            AppTraceLogger.logPlayerKeyInfo("dalnorix_player_mg", String.format("realPlay continueNode."));
            if (continueNode != null) {
                String cameraId = continueNode.getChildNodeValue("cameraId");
                if (!TextUtils.isEmpty(cameraId)) {
                    String type = continueNode.getChildNodeValue("type");
                    if (RollDataHelper.isActivity(type)) {
                        continueNode.setAttribute("cameraId", cameraId);
                    }
                }
                play(continueNode);
                return;
            }
        }

        XulDataNode historyNode = getHistoryPlayNode();
        if (RollDataHelper.checkCanPlay(historyNode)) {
            AppTraceLogger.logPlayerKeyInfo("dalnorix_player_mg", String.format("realPlay historyNode."));
            play(historyNode);
        } else {
            //排除直播错误节目
            XulDataNode firstCanNode = RollDataHelper.getFirstCanPlayNode(rollPlayList);
            if (RollDataHelper.checkCanPlay(firstCanNode)) {
                AppTraceLogger.logPlayerKeyInfo("dalnorix_player_mg", String.format("realPlay firstCanNode."));
                play(firstCanNode);
            } else {
                AppTraceLogger.logPlayerKeyInfo("dalnorix_player_mg", String.format("realPlay firstNode."));
                //不用考虑可以播放，就直接播放
                play(RollDataHelper.getFirstPlayNode(rollPlayList));
            }
        }
    }

    /**
     * Single path for automatic playback: resets the retry allowance, records the channel, syncs
     * the lists, then starts the controller.
     */
    private void play(XulDataNode dataNode) {
        retryCount = 0;
        syncPlayData(dataNode);
        syncRollView(true);
        sendPlayEvent(dataNode);
    }

    /**
     * A set buying flag is consumed and the current channel is replayed as a clone. Otherwise,
     * when the last page name contains "IA" or "IB", the channel saved by
     * RollDataHelper.getRollChannel is looked up in the list, cloned, and given that record's
     * cameraId. It returns null when neither case finds a channel.
     */
    private XulDataNode getContinueNode() {
        XulDataNode dataNode = null;
        String lastPageName = MainPageBehavior.getLastPageName();
        Logger.d(TAG, "realPlay getContinueNode:" + lastPageName + "," + RollDataHelper.getBuyIngFlag());
        if (RollDataHelper.getBuyIngFlag()) {
            RollDataHelper.setBuyIngFlag(false);
            XulDataNode channelNode = RollDataHelper.getChannelNode(playCategoryId, playChannelId, rollPlayList);
            if (channelNode != null) {
                dataNode = channelNode;
                dataNode = dataNode.makeClone();
                return dataNode;
            }
        }
        if (!TextUtils.isEmpty(lastPageName)) {
            if (lastPageName.contains("IA") || lastPageName.contains("IB")) {
                XulDataNode node = RollDataHelper.getRollChannel();
                if (node != null) {
                    XulDataNode channelNode = RollDataHelper.getChannelNode(node.getChildNodeValue("categoryId"), node.getChildNodeValue("channelId"), rollPlayList);
                    if (channelNode != null) {
                        dataNode = channelNode;
                        dataNode = dataNode.makeClone();
                        String cameraId = node.getChildNodeValue("cameraId");
                        if (channelNode != null && !TextUtils.isEmpty(cameraId)) {
                            dataNode.appendChild("cameraId", cameraId);
                        }
                    }
                }
            }
        }
        return dataNode;
    }

    /**
     * Reloads the stored history into historyMap and matches its latest entry against
     * rollPlayList; null when there is no history or no match.
     */
    private XulDataNode getHistoryPlayNode() {
        historyMap = RollHistoryHelper.loadHistory();
        XulDataNode defNode = null;
        XulDataNode history = RollHistoryHelper.getLatestHistory(historyMap);//最近一次播放的视频记录
        if (history != null) {
            defNode = RollDataHelper.getHistoryNode(history, rollPlayList);
        }
        return defNode;
    }


    /**
     * Needs a "category" child with a non-empty "id" attribute, or nothing happens. Choosing the
     * channel that is already playing, in a matching category, opens full screen instead.
     * Otherwise checkJumpPlayed may deal with ended or not-yet-started programs and stop here.
     * Only user-initiated switches to VIP channels send the VIP reach report.
     */
    public void switchPlay(XulDataNode bindingData, boolean isFromRetry) {
        if (bindingData == null) {
            AppTraceLogger.logPlayerKeyInfo("dalnorix_player_mg", String.format("switchPlay, channel is null."));
            return;
        }
        XulDataNode category = bindingData.getChildNode("category");
        if (category != null) {
            final String categoryId = category.getAttributeValue("id");
            if (!TextUtils.isEmpty(categoryId)) {
                if (bindingData.getChildNodeValue("id").equals(playChannelId) && playCategoryId.contains(categoryId)) {
                    fullPlay();
                } else {
                    if (checkJumpPlayed(bindingData)) {
                        return;
                    }
                    syncPlayData(bindingData);
                    syncRollView(true);
                    AppTraceLogger.logPlayerKeyInfo("dalnorix_player_mg", String.format("切换轮播播放:%s,%s", playCategoryId, playChannelId));
                    sendPlayEvent(bindingData);
                    if (RollDataHelper.checkIsVip(bindingData) && !isFromRetry) {
                        PlayerController controller = null;
                        if (adapter != null) {
                            controller = adapter.getController();
                        }
                        XulDataNode info = null;
                        if (controller != null) {
                            info = controller.getExtMediaInfo();
                        }
                        VipBehaviorReportHelper.reportVipReachPV(info);
                    }

                }
            }

        }
    }

    /**
     * When RollDataHelper.checkPlayTime fails, a LivePlayerController.isPlaying state of -1 is
     * treated as ended and any other state as not started. A true result tells switchPlay the
     * choice has been dealt with and must not play.
     */
    private boolean checkJumpPlayed(XulDataNode bindingNode) {
        if (bindingNode == null) {
            return false;
        }
        boolean isPlayed = false;

        boolean checkState = RollDataHelper.checkPlayTime(bindingNode);
        if (!checkState) {
            int state = LivePlayerController.isPlaying(bindingNode.getChildNodeValue("beginTime"), bindingNode.getChildNodeValue("endTime"));
            if (state == -1) {
                isPlayed = dealLiveEnd(bindingNode);
            } else {
                isPlayed = dealLiveNotStart(bindingNode);
            }
        }
        return isPlayed;
    }


    /**
     * Opens the replay in the VOD player when one is available, otherwise shows a toast. It
     * returns true in both cases.
     */
    private boolean dealLiveEnd(XulDataNode bindingNode) {
        AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live_small", String.format("频道已结束"));
        if (RollDataHelper.isCanVodPlay(bindingNode)) {
            String partId = String.valueOf(RollDataHelper.getPartId(bindingNode));
            RollDataHelper.goVodPlayer(partId, "common_live");
        } else {
            showToast("直播已结束.");
        }
        return true;
    }

    /**
     * Shows the not-started toast and returns true for any non-null node.
     */
    private boolean dealLiveNotStart(XulDataNode bindingData) {
        boolean flag = false;
        if (bindingData != null) {
            AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live_small", String.format("频道尚未开始"));
            String tip = "节目尚未开始，敬请期待.";
            showToast(tip);
            flag = true;
        }
        return flag;
    }

    /**
     * Stops the current stream and returns to the small screen before the controller plays the new
     * node.
     */
    private void sendPlayEvent(XulDataNode bindingData) {
        AppTraceLogger.logPlayerKeyInfo("dalnorix_player_mg", String.format("轮播播放:%s,%s", playCategoryId, playChannelId));
        stopPlay();
        changeSmallScreen();
        if (adapter != null && adapter.getController() != null) {
            adapter.getController().doPlay(bindingData);
        }
    }

    /**
     * For activity types, the activityId comes from the node id and the mediaId from the
     * "cameraId" attribute, which stays empty if that attribute is absent. For channels, the
     * mediaId comes from the node id. Both are combined by buildMgtvMediaId and passed to the
     * "media_player" page, together with playCategoryId when it is set.
     */
    private void openMgtv(XulDataNode bindingData) {
        if (bindingData == null) {
            return;
        }
        String type = bindingData.getChildNodeValue("type");
        String id = bindingData.getChildNodeValue("id");
        String cameraId = bindingData.getAttributeValue("cameraId");
        String activityId = "";
        String mediaId = "";

        boolean isActivity = RollDataHelper.isActivity(type);
        if (isActivity) {
            activityId = DataModelUtils.parseMediaId(id).videoId;
            type = "live_activity";
            if (!TextUtils.isEmpty(cameraId)) {
                mediaId = cameraId;
            }
        } else {
            mediaId = DataModelUtils.parseMediaId(id).videoId;
            type = "live_channel";
        }
        AppTraceLogger.logPlayerKeyInfo("dalnorix_player_mg", String.format("打开轮播全屏播放activityId:%s, mediaId:%s", activityId, mediaId));
        XulDataNode extInfo = XulDataNode.obtainDataNode("ext_info");
        extInfo.appendChild("fromMgtv", "true");
        extInfo.appendChild("mediaId", DataModelUtils.buildMgtvMediaId(activityId, mediaId, type));
        if (!TextUtils.isEmpty(playCategoryId)) {
            extInfo.appendChild("categoryId", playCategoryId);
        }
        UiManager.openUiPage("media_player", extInfo);
    }


    public void stopPlay() {
        if (adapter != null && adapter.getController() != null) {
            adapter.getController().stopPlay();
        }
    }

    /**
     * 同步轮播列表显示状态
     *
     * @param isSyncChannel 是否同步频道列表
     */
    private void syncRollView(boolean isSyncChannel) {
        // Focus is captured before the lists change, so requestFocus can restore it at the end.
        boolean isFocusOnCategory = isFocusOnCategory();
        boolean isFocusOnChannel = isFocusOnList();
        if (isSyncChannel) {
            // playCategoryId may be composed, so it is parsed back to the plain category id before
            // comparing it with the category uiHelper is showing.
            String categoryId = DataModelUtils.parseCategoryId(playCategoryId).categoryId;
            if (!TextUtils.isEmpty(categoryId)) {
                //如果展示的分类不一致，重新展示轮播
                if (!categoryId.equals(uiHelper.getShowingCategoryId())) {
                    uiHelper.syncChannelList(playCategoryId, rollPlayList);
                }
                // Scrolls the playing channel into view and marks it; NaN lets uiHelper choose the
                // placement.
                uiHelper.syncChannelVisible(playCategoryId, playChannelId, Float.NaN, Float.NaN);
            }
        }
        uiHelper.syncCategoryVisible(playCategoryId);
        syncPlayInfo(playChannelNode);
        requestFocus(isFocusOnCategory, isFocusOnChannel);
    }

    /**
     * Marks the playing channel as checked in the channel list.
     */
    public void syncChannelChecked() {
        if (uiHelper != null) {
            uiHelper.syncChannelChecked(getPlayCategoryId(), getPlayChannelId());
        }
    }

    /**
     * If focus sits on "error_tip", it is handed back to the rolling channel panel before the
     * error page is hidden, so focus is not left on a hidden view.
     */
    private void notifyRollListSuccess() {
        if (!isMgtvChannel()) {
            return;
        }
        dismissLoading();
        ChannelContract.IPlayerModuleView playerModuleView = getView();
        if (playerModuleView == null || getUiSwitcher() == null) {
            return;
        }
        XulView focusView = getPresenter().xulGetRenderContext().getLayout().getFocus();
        if (focusView != null && "error_tip".equals(focusView.getId())) {
            playerModuleView.returnMgtvFocus();
        }
        getUiSwitcher().showPlayErrorPage(false);
    }

    /**
     * The error page is shown only while the module is not suspended; loading is dismissed either
     * way.
     */
    private void notifyRollListError() {
        if (!isMgtvChannel()) {
            return;
        }
        dismissLoading();

        if (!isSuspend() && getUiSwitcher() != null) {
            getUiSwitcher().showPlayErrorPage(true);
        }
    }

    /**
     * Other channel types get true without any switch; the rolling channel moves on through
     * onPlayEnd().
     */
    @Override
    public boolean onPlayEnd(XulDataNode node) {
        if (!isMgtvChannel()) {
            return true;
        }
        return onPlayEnd();
    }

    /**
     * Writes the program name into the channel description view when it is non-empty. It needs a
     * UI switcher to be present.
     */
    @Override
    public boolean onPlayStart(XulDataNode node) {
        AppTraceLogger.logPlayerKeyInfo("dalnorix_player_mg", "开始播放节目：" + node);
        if (node != null) {
            playingProgram = node;
            XulView tv_channel_desc = getUiSwitcher().getTvChannelDesc();
            if (tv_channel_desc != null && !TextUtils.isEmpty(playingProgram.getChildNodeValue("name"))) {
                tv_channel_desc.setAttr("text", playingProgram.getChildNodeValue("name"));
                tv_channel_desc.resetRender();
            }

        }
        return false;
    }

    /**
     * Hides any visible mask first. For the rolling channel, it stops the idle-mask timing and
     * makes at most one automatic switch, returning whether a switch happened. Other channel types
     * get true.
     */
    @Override
    public boolean onPlayError(XulDataNode node) {
        if (getUiSwitcher() != null && getUiSwitcher().maskVisible) {
            getUiSwitcher().showMask(false, false);
        }
        if (isMgtvChannel()) {
            isMediaPlaying = false;
            AppTraceLogger.logPlayerKeyInfo("dalnorix_player_mg", String.format("播放出错" + node));
            if (canRetry() && node != null) {
                String errorCode = node.getAttributeValue("errorCode");
                AppTraceLogger.logPlayerKeyInfo("dalnorix_player_mg", String.format("需要重试下个频道 %s", errorCode));
                return retryNextPlay(errorCode);
            }
            return false;
        }
        return true;
    }

    /**
     * Marks media as playing, which allows onUpdateTimer to show the idle mask.
     */
    @Override
    public boolean onFirstFrame(XulDataNode node) {
        isMediaPlaying = true;
        return false;
    }

    /**
     * Marks media as stopped, so onUpdateTimer shows no idle mask until the next first frame.
     */
    @Override
    public boolean onPlayStop(XulDataNode node) {
        isMediaPlaying = false;
        return false;
    }

    @Override
    public void createPlayer() {
        super.createPlayer();
        //每5s检查当前距离上次更新列表时间
        XulMessageCenter.buildMessage().setInterval(5000).setRepeat(Integer.MAX_VALUE).setTag(6291457).post();
    }

    /**
     * isCancel makes in-flight fetch callbacks drop their results. Resetting both timestamps to -1
     * stops the idle mask and the timed refresh, and the pending toast hide is cancelled and the
     * toast hidden.
     */
    @Override
    public void onPageStop(boolean isForce) {
        super.onPageStop(isForce);
        isCancel = true;
        lastUpdateTime = -1;
        lastKeyTime = -1;
        if (delayHideToast != null) {
            delayHideToast.cancel();
        }
        if (getUiSwitcher() != null) {
            getUiSwitcher().showToast(false, null);
        }
        categorySelected = null;
    }

    /**
     * Drops the wrapper references and timestamps so they are looked up and measured again after
     * the reset.
     */
    @Override
    public void reset() {
        super.reset();
        lastKeyTime = -1;
        lastUpdateTime = -1;
        categoryMassiveWrapper = null;
        channelMassiveWrapper = null;
    }

    /**
     * True only when the view's current channel node has a "channelType" attribute equal to "3". A
     * missing view or channel gives false.
     */
    private boolean isMgtvChannel() {
        ChannelContract.IPlayerModuleView playerModuleView = getView();
        if (playerModuleView == null) {
            return false;
        }
        XulDataNode curChannel = playerModuleView.getCurChannelNode();
        String channelType = curChannel != null ? curChannel.getAttributeValue("channelType") : "";
        return TextUtils.equals("3", channelType);
    }
}
