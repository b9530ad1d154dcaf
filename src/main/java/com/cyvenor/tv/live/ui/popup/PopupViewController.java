/*
 * Manages the live player's overlay popups. Views come lazily from a ViewCache, are attached to
 * the container once, and are tracked in popupViews; every show method except showTouchBack first
 * requires full-screen playback. KeyHandler routes key presses: it lets the visible popup consume
 * them, or it turns navigation keys into fetch events sent through LiveEventHelper.
 * ShowSequenceHandler runs a timed chain on its message queue (optional image tip, channel info,
 * station-data request) and finishes by arming ChannelTipTimer, which re-shows the channel tip at
 * intervals. All three helpers read the shared popupViews list and viewCache, and both handlers
 * post to the Looper of the thread that created them.
 */
package com.cyvenor.tv.live.ui.popup;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.SharedPreferenceUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.lib.reporter.data.ActionEventModelProvider;
import com.cyvenor.tv.live.R;
import com.cyvenor.tv.live.player.LivePlayerData;
import com.cyvenor.tv.live.loading.PlayerLoadingController;
import com.cyvenor.tv.live.report.LiveReportController;
import com.cyvenor.tv.live.util.LiveEventHelper;
import com.cyvenor.tv.live.util.LiveProgramUtils;
import com.cyvenor.tv.live.util.ToastUtils;
import com.cyvenor.tv.live.data.model.CategoryChannelListModel;
import com.cyvenor.tv.live.data.model.PlayBillModel;
import com.cyvenor.tv.live.data.model.VideoInfoModel;
import com.cyvenor.tv.live.data.model.eventModel.PopupViewToShowEvent;
import com.cyvenor.tv.live.ui.ChannelInfoView;
import com.cyvenor.tv.live.ui.ChannelTipView;
import com.cyvenor.tv.live.ui.LiveImageTipView;
import com.cyvenor.tv.live.ui.TouchBackView;
import com.cyvenor.tv.live.ui.categorychannellistview.CategoryChannelListView;
import com.cyvenor.tv.live.ui.playbillview.PlayBillView;

import java.util.ArrayList;
import java.util.List;

public class PopupViewController {
    /**
     * Message codes for both Handler subclasses: ShowSequenceHandler walks codes 0 to 6 and 8 as
     * one chain, and ChannelTipTimer posts only MSG_CHANNEL_TIP_TIMEOUT.
     */
    private final int MSG_CHECK_GUIDE = 0;
    private final int MSG_SHOW_IMAGE_TIP = 1;
    private final int MSG_HIDE_IMAGE_TIP = 2;
    private final int MSG_SHOW_CHANNEL_INFO = 3;
    private final int MSG_HIDE_CHANNEL_INFO = 4;
    private final int MSG_CHECK_ACTIVE = 5;
    private final int MSG_START_TIP_TIMER = 6;
    private final int MSG_CHANNEL_TIP_TIMEOUT = 7;
    private final int MSG_RESET_SEQUENCE = 8;

    /**
     * Delays in milliseconds. With the image tip, the sequence spends 5 s on it, 8 s on channel
     * info, 5 s before the tip step and 30 s before resetting, 48 s in all (43 s without the image
     * tip); the tip timer then fires every 180 s or 210 s.
     */
    private final int IMAGE_TIP_DELAY_MS = 5 * 1000;
    private final int CHANNEL_INFO_DELAY_MS = 8 * 1000;
    private final int SEQUENCE_STEP_DELAY_MS = 5 * 1000;
    private final int TIP_TIMER_DELAY_MS = 30 * 1000;
    private final int TIP_TIMEOUT_MS = 3 * 60 * 1000;


    /**
     * Holds one lazily built instance per ViewTag; clearPopups empties it and release drops it.
     */
    private ViewCache viewCache;
    private Context context;
    private ViewGroup container;
    /**
     * Popups attached to container, in first-shown order; null until the first addPopup.
     * findVisiblePopup and the other scans walk it in this order.
     */
    private List<PopupView> popupViews;
    private PlayerLoadingController playerStatus;
    private LivePlayerData dataSource;

    private KeyHandler keyHandler;
    private ShowSequenceHandler showSequence;
    /**
     * Stays null until the sequence reaches its tip step or restartTipTimer runs for a resolved
     * channel.
     */
    private ChannelTipTimer tipTimer;

    /**
     * Reloaded from preferences on each sequence start and set when center is pressed; while false
     * and the channel is resolved, the sequence opens with the image tip.
     */
    private boolean categoryGuideShown;

    /**
     * The ShowSequenceHandler created here binds to the calling thread's Looper, so this must run
     * on a thread that has one.
     */
    public PopupViewController(Context context
            , ViewGroup container
            , PlayerLoadingController playerStatus
            , LivePlayerData dataSource) {
        this.context = context;
        this.container = container;
        this.playerStatus = playerStatus;
        this.dataSource = dataSource;
        createViews();
    }

    private void createViews() {
        viewCache = new ViewCache(context);
        keyHandler = new KeyHandler();
        showSequence = new ShowSequenceHandler();
    }

    /**
     * Adds the popup to both the tracking list and the container. Callers check containsPopup
     * first, because adding a View that already has a parent throws IllegalStateException.
     */
    private void addPopup(PopupView popup) {
        if (popupViews == null) {
            popupViews = new ArrayList<>();
        }
        popupViews.add(popup);
        container.addView(popup.getView());
    }

    /**
     * Detaches every tracked popup and empties the cache, so the next show builds fresh views.
     * When nothing was ever added, the cache is left as it is.
     */
    public void clearPopups() {
        if (container != null && popupViews != null && popupViews.size() > 0) {
            for (PopupView popupView : popupViews) {
                container.removeView(popupView.getView());
            }
            if (popupViews != null) {
                popupViews.clear();
            }
            if (viewCache != null) {
                viewCache.clear();
            }
        }
    }

    /**
     * Order matters: clearPopups needs container and viewCache, and stopTimers needs the handlers,
     * so both run before the references are nulled. Afterwards dispatchKeyEvent2 returns false.
     */
    public void release() {
        clearPopups();
        stopTimers();
        viewCache = null;
        keyHandler = null;
        tipTimer = null;
        showSequence = null;
        container = null;
        context = null;
    }

    /**
     * Silent stop: unlike stopShowSequence, this neither restarts the tip timer nor requests
     * station data.
     */
    public void stopTimers() {
        if (showSequence != null) {
            showSequence.cancel();
        }
        if (tipTimer != null) {
            tipTimer.stop();
        }
    }

    /**
     * True while the timed sequence is still stepping or the tip timer is armed.
     */
    public boolean isSequenceActive() {
        return (showSequence != null && showSequence.running)
                || (tipTimer != null && tipTimer.isActive());
    }

    /**
     * Hides every tracked popup without animation. A showing category list or play bill is
     * reported as a hide-cancel first; the report reads isShowing, so it must come before hide.
     */
    public void dismissPopups() {
        if (popupViews == null || !(popupViews.size() >= 0)) {
            return;
        }
        for (PopupView popupView : popupViews) {
            if (popupView != null) {
                reportHideCancel(popupView);
                popupView.hide(false);
            }
        }
    }

    /**
     * Calls release, not hide, on each showing popup; hidden popups are untouched.
     */
    public void stopVisiblePopups() {
        if (popupViews != null && popupViews.size() > 0) {
            for (PopupView popupView : popupViews) {
                if (popupView != null && popupView.isShowing()) {
                    popupView.release();
                }
            }
        }
    }

    public boolean hasVisiblePopup() {
        if (popupViews != null && popupViews.size() > 0) {
            for (PopupView popupView : popupViews) {
                if (popupView != null && popupView.isShowing()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Hides only the first PlayBillView found and reports the cancel if it was showing;
     * showCategoryList calls this before opening the list.
     */
    private void hidePlayBill() {
        if (popupViews == null || popupViews.size() <= 0) {
            return;
        }
        for (PopupView popupView : popupViews) {
            if (popupView instanceof PlayBillView) {
                reportHideCancel(popupView);
                popupView.hide(false);
                break;
            }
        }
    }


    /**
     * True only when the category list is attached and showing; showPlayBill uses it to refuse to
     * open over the list.
     */
    private boolean isCategoryListVisible() {
        if (popupViews != null && popupViews.size() > 0) {
            for (PopupView popupView : popupViews) {
                if (popupView instanceof CategoryChannelListView && popupView.isShowing()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * If no popup is up, runs the timed sequence from its first step; otherwise skips it, rearms
     * the tip timer and only requests station data. Pending sequence messages are dropped first in
     * both cases.
     */
    public void restartSequence() {
        boolean popupShowing = isAnyPopupShowing();
        if (showSequence == null) {
            showSequence = new ShowSequenceHandler();
        }
        showSequence.removeCallbacksAndMessages(null);
        if (!popupShowing) {
            showSequence.start();
        } else {
            showSequence.restartTipTimer();
            notifyPlaybackRequested();
        }
    }

    /**
     * User-driven stop: only a running sequence is stopped, and stop then arms the tip timer and
     * requests station data.
     */
    private void stopShowSequence() {
        if (showSequence != null) {
            if (showSequence.running) {
                showSequence.stop();
            }
        }
    }

    /**
     * Posts the station-data request; the sequence's check step, a user stop and a skipped
     * sequence all call it.
     */
    private void notifyPlaybackRequested() {
        LiveEventHelper.sendStationDataGet();
    }

    /**
     * This is the only show method without the full-screen check; it needs just the cache, which
     * release sets to null.
     */
    public void showTouchBack() {
        if (viewCache == null) {
            return;
        }

        // get view from cache
        TouchBackView touchBackView = (TouchBackView) viewCache.getOrCreateView(ViewCache.ViewTag.TAG_TOUCH_BACK);

        // add to container
        if (!containsPopup(touchBackView)) {
            addPopup(touchBackView);

            // correct width
            ViewGroup.LayoutParams layoutParams = touchBackView.getLayoutParams();
            // Width is applied once, on first attach, from a dimension scaled for the display; the
            // params exist because the container sets them during addView.
            int width = DisplayUtils.toScaledWidth(context, R.dimen.ottlive_touch_back_layout_width);
            layoutParams.width = width;
            touchBackView.setLayoutParams(layoutParams);
        }

        touchBackView.show();
    }

    /**
     * Has three modes. With firstShow (forced when the view is newly attached), it loads data and
     * selection. A plain show reselects the current channel without reloading data. With
     * fromUpdate, it reloads data only if the list is already showing and otherwise does nothing.
     */
    public void showCategoryList(CategoryChannelListModel categoryListData
            , LivePlayerData dataSource
            , boolean fromUpdate
            , boolean firstShow
            , boolean switchTo) {
        if (dataSource == null || categoryListData == null) {
            return;
        }

        if (!canShowPopups()) {
            return;
        }

        List<CategoryChannelListModel.CategoryBean> categories = categoryListData.getCategory();
        if (categories == null || categories.size() <= 0) {
            return;
        }

        // Hiding the play bill first keeps the two list popups from showing together.
        hidePlayBill();

        // find the category and channel index of the current channel
        int[] indexes = LiveProgramUtils.findChannelIndex(categoryListData
                , dataSource.getCategoryId()
                , LivePlayerData.isActivityLiveChannelType(dataSource.getChannelType())
                        ? dataSource.getActivityId()
                        : dataSource.getChannelId());

        // get show channel index
        int activeCategoryIndex = indexes[0];
        // findChannelIndex yields the category index, then the channel index; activity channels
        // are looked up by activity id instead of channel id.
        int activeChannelIndex = indexes[1];
        // If the current channel is not in the list, for example indexes {-1, -1}, the list opens
        // on category 0, channel 0 and switchTo is forced false.
        if (activeCategoryIndex < 0 || activeChannelIndex < 0) {
            switchTo = false;
            activeCategoryIndex = 0;
            activeChannelIndex = 0;
        }

        // get view from cache
        CategoryChannelListView categoryChannelListView = (CategoryChannelListView) viewCache
                .getOrCreateView(ViewCache.ViewTag.TAG_CATEGORY_CHANNEL_LIST_VIEW);

        // add to container
        if (!containsPopup(categoryChannelListView)) {
            addPopup(categoryChannelListView);
            // A newly attached view has no data yet, so fromUpdate is overridden and the full load
            // path runs.
            firstShow = true;
        }

        if (firstShow) {
            Logger.d("PopupViewController", "first show CategoryListView");
            categoryChannelListView.setData(categoryListData
                    , activeCategoryIndex
                    , activeChannelIndex
                    , switchTo);
            categoryChannelListView.setSelection(activeCategoryIndex, activeChannelIndex, true);
            categoryChannelListView.showList();
        } else if (!fromUpdate) {
            Logger.d("PopupViewController"
                    , "show CategoryListView categoryIndex:" + activeCategoryIndex + ",channelIndex:" + activeChannelIndex);
            if (!switchTo) {
                categoryChannelListView.clearSelection();
            }
            categoryChannelListView.selectCategory(activeCategoryIndex);
            categoryChannelListView.setSelection(activeCategoryIndex
                    , activeChannelIndex
                    , true);
            categoryChannelListView.showList();
        } else if (categoryChannelListView.isShowing()) {
            Logger.d("PopupViewController", "refresh CategoryListView");
            categoryChannelListView.setData(categoryListData
                    , activeCategoryIndex
                    , activeChannelIndex
                    , switchTo);
            categoryChannelListView.refresh();
            categoryChannelListView.showList();
        }
    }

    /**
     * Needs full screen. Outside debug mode it is refused while the category list is visible; in
     * debug mode every popup is dismissed first instead.
     */
    public void showPlayBill(PlayBillModel billData) {
        if (!canShowPopups()) {
            return;
        }

        if (isCategoryListVisible() && !GlobalConfig.getDebugMode()) {
            return;
        }

        if (GlobalConfig.getDebugMode()) {
            dismissPopups();
        }

        // get view from cache
        PlayBillView playBillView = (PlayBillView) viewCache.getOrCreateView(ViewCache.ViewTag.TAG_PLAY_BILL_VIEW);

        // add to container
        if (!containsPopup(playBillView)) {
            // Bottom-anchored, full-width params are set once, on first attach; later shows keep
            // them.
            addPopup(playBillView);
            // reset layout params
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM;
            playBillView.setLayoutParams(layoutParams);
        }

        // Data is rebound on every show, using the controller's dataSource.
        playBillView.bindData(billData, dataSource);
        playBillView.show();
    }

    public void showChannelInfo(VideoInfoModel videoInfoModel) {
        if (videoInfoModel == null) {
            return;
        }

        if (!canShowPopups()) {
            return;
        }

        // Channel info never replaces another popup: any visible one, the image tip included,
        // suppresses it.
        if (hasVisiblePopup()) {
            return;
        }

        // get view from cache
        ChannelInfoView channelInfoView = (ChannelInfoView) viewCache
                .getOrCreateView(ViewCache.ViewTag.TAG_CHANNEL_INFO_VIEW);
        // add to container
        if (!containsPopup(channelInfoView)) {
            addPopup(channelInfoView);
        }

        // bind data
        channelInfoView.setData(videoInfoModel);
        // Passes true to show while the timed sequence runs, and false otherwise.
        if (showSequence != null && showSequence.running) {
            channelInfoView.show(true);
        } else {
            channelInfoView.show(false);
        }
    }

    /**
     * Animated hide, done only if the view was ever created; peekView avoids building a view just
     * to hide it.
     */
    private void hideChannelInfo() {
        ChannelInfoView channelInfoView = (ChannelInfoView) viewCache.peekView(ViewCache.ViewTag.TAG_CHANNEL_INFO_VIEW);
        if (channelInfoView == null) {
            return;
        }
        channelInfoView.hide(true);
    }

    /**
     * Posts the channel-tip data request; the sequence's tip step calls it, and so does the timer
     * while no tip view exists.
     */
    private void requestChannelTipEvent() {
        LiveEventHelper.sendChannelTipDataGet();
    }

    /**
     * Skipped in debug mode as well as outside full screen.
     */
    public void showChannelTip(String playTitle) {
        if (!canShowPopups()) {
            return;
        }

        if (GlobalConfig.getDebugMode()) {
            return;
        }

        // get view from cache
        ChannelTipView channelTipView = (ChannelTipView) viewCache
                .getOrCreateView(ViewCache.ViewTag.TAG_CHANNEL_TIP_VIEW);

        // add to container
        if (!containsPopup(channelTipView)) {
            // Bottom-left, wrap-content params are set before the first attach.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
            channelTipView.setLayoutParams(lp);

            addPopup(channelTipView);
        }

        // The view is created and attached before this check, so ChannelTipTimer can peek it even
        // when another popup blocks showing it now.
        if (isAnyPopupShowing()) {
            return;
        }

        // bind data
        channelTipView.setPlayTitle(playTitle);
        channelTipView.show();
    }

    /**
     * Shows the image tip that the sequence uses as its first step; skipped in debug mode and
     * outside full screen. It stays until hideImageTip runs.
     */
    public void showImageTip() {
        if (!canShowPopups()) {
            return;
        }

        if (GlobalConfig.getDebugMode()) {
            return;
        }

        // get view from cache
        LiveImageTipView tipView = (LiveImageTipView) viewCache.getOrCreateView(ViewCache.ViewTag.TAG_IMAGE_TIP);

        // add to container
        if (!containsPopup(tipView)) {
            addPopup(tipView);
        }

        tipView.show();
    }

    /**
     * If a popup is visible, it is hidden, animated, instead of requesting the category list.
     */
    public void showOrRequestCategoryList() {
        // Only the first showing popup in attach order is hidden, so a later press reaches the
        // request branch once nothing is showing.
        PopupView visiblePopup = findVisiblePopup();

        if (visiblePopup != null) {
            visiblePopup.hide(true);
        } else {
            LiveEventHelper.sendEmptyEvent(PopupViewToShowEvent.EventType.TYPE_FETCH_SHOW_CATEGORY_LIST);
        }
    }

    /**
     * Hides without animation, unlike channel info; a tip that was never created is ignored.
     */
    private void hideImageTip() {
        LiveImageTipView tipView = (LiveImageTipView) viewCache.peekView(ViewCache.ViewTag.TAG_IMAGE_TIP);
        if (tipView == null) {
            return;
        }

        tipView.hide(false);
    }

    /**
     * Checks membership in the tracking list, so each cached view is attached only once.
     */
    private boolean containsPopup(PopupView popupView) {
        if (popupViews == null) {
            return false;
        }
        return popupViews.contains(popupView);
    }

    /**
     * Entry point for the host's key dispatch; after release keyHandler is null and this returns
     * false.
     */
    public boolean dispatchKeyEvent2(KeyEvent event) {
        return keyHandler != null && keyHandler.handleKeyEvent(event);
    }

    /**
     * Same scan as hasVisiblePopup; restartSequence, showChannelTip and the tip timer use it to
     * decide whether to show anything.
     */
    private boolean isAnyPopupShowing() {
        if (popupViews != null && popupViews.size() > 0) {
            for (PopupView popupView : popupViews) {
                if (popupView != null && popupView.isShowing()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first showing popup in attach order, or null; key routing acts on this one only.
     */
    private PopupView findVisiblePopup() {
        if (popupViews != null && popupViews.size() > 0) {
            for (PopupView popupView : popupViews) {
                if (popupView != null && popupView.isShowing()) {
                    return popupView;
                }
            }
        }
        return null;
    }

    /**
     * Reports a hide-cancel only for a showing category list or play bill and ignores other popup
     * types. Call it before hide, since it reads isShowing.
     */
    private void reportHideCancel(PopupView popupView) {
        if (popupView instanceof CategoryChannelListView
                && ((CategoryChannelListView) popupView).isShowing()) {
            LiveReportController.getInstance().reportAction(ActionEventModelProvider.ActionType.CHANNEL_LIST_HIDE_CANCEL);
        } else if (popupView instanceof PlayBillView
                && ((PlayBillView) popupView).isShowing()) {
            LiveReportController.getInstance().reportAction(ActionEventModelProvider.ActionType.PLAYBILL_HIDE_CANCEL);
        }
    }

    /**
     * The full-screen gate shared by every show method except showTouchBack.
     */
    private boolean canShowPopups() {
        return playerStatus != null && playerStatus.isFullScreen();
    }

    /**
     * Routes a key press by what is showing: nothing visible, the back key, a blocking popup, or a
     * popup that accepts the key. Only ACTION_DOWN is handled; other actions return false.
     */
    private final class KeyHandler {
        public boolean handleKeyEvent(KeyEvent event) {
            if (event == null) {
                return false;
            }

            PopupView visiblePopup = findVisiblePopup();
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // With nothing visible, center, enter, up and down also stop a running sequence;
                // left and right only raise the seek toast.
                if (visiblePopup == null) {
                    if (isNavigationKey(event)) {
                        // try stop show-sequence
                        stopShowSequence();
                    }
                    // and handle the key as a navigation key
                    return handleNavigationKey(event);
                } else if (isBackKey(event)) {
                    // stop show-sequence
                    // and hide popup without event dispatching
                    stopShowSequence();
                    // Back closes the popup at once and reports the cancel, consuming the key
                    // without offering it to the popup.
                    reportHideCancel(visiblePopup);
                    visiblePopup.hide(false);
                    return true;
                } else if (visiblePopup.isBlocking()) {
                    if (isNavigationKey(event)) {
                        // try stop show-sequence
                        // then hide popup
                        stopShowSequence();
                        visiblePopup.hide(false);
                    }
                    // and handle the key as a navigation key
                    return handleNavigationKey(event);
                } else if (visiblePopup.handleKeyEvent(event)) {
                    // The popup first decides through handleKeyEvent whether it wants the key; if
                    // so, the key goes to its View and that result is returned.
                    return visiblePopup.getView().dispatchKeyEvent(event);
                }
            }
            return false;
        }

        private boolean isBackKey(KeyEvent event) {
            return event.getKeyCode() == KeyEvent.KEYCODE_BACK;
        }

        /**
         * Maps keys to requests: center or enter for the category list, down for the play bill, up
         * for channel info; left and right show the not-supported toast. Returns true for these
         * six keys and false for all others.
         */
        private boolean handleNavigationKey(KeyEvent event) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    onCenterPressed();
                    return true;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    onDownPressed();
                    return true;
                case KeyEvent.KEYCODE_DPAD_UP:
                    onUpPressed();
                    return true;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    onSeekPressed();
                    return true;
                default:
                    return false;
            }
        }

        /**
         * Left and right are excluded, so seek keys never stop the sequence or hide a blocking
         * popup.
         */
        private boolean isNavigationKey(KeyEvent event) {
            if (event == null || KeyEvent.ACTION_UP == event.getAction()) {
                return false;
            }

            int code = event.getKeyCode();
            return code == KeyEvent.KEYCODE_DPAD_CENTER
                    || code == KeyEvent.KEYCODE_ENTER
                    || code == KeyEvent.KEYCODE_DPAD_DOWN
                    || code == KeyEvent.KEYCODE_DPAD_UP;
        }

        /**
         * The first center press stores the flag in preferences, so sequences started later skip
         * the image tip step.
         */
        private void onCenterPressed() {
            if (!categoryGuideShown) {
                SharedPreferenceUtils2.put("mgtv_live_module",
                        "hasKnownHowToShowCategoryList", true);
                categoryGuideShown = true;
            }
            LiveEventHelper.sendEmptyEvent(PopupViewToShowEvent.EventType.TYPE_FETCH_SHOW_CATEGORY_LIST);
        }

        private void onDownPressed() {
            LiveEventHelper.sendEmptyEvent(PopupViewToShowEvent.EventType.TYPE_FETCH_SHOW_PLAYBILL);
        }

        private void onUpPressed() {
            LiveEventHelper.sendEmptyEvent(PopupViewToShowEvent.EventType.TYPE_FETCH_SHOW_CHANNEL_INFO);
        }

        /**
         * Shows a toast only, yet handleNavigationKey still reports the key as consumed.
         */
        private void onSeekPressed() {
            String message = context.getString(R.string.ottlive_tip_not_support_forward_or_rewind);
            ToastUtils.showToast(context, message);
        }
    }

    /**
     * Runs a timed chain on its own message queue, in which each step posts the next. One start
     * goes through the image tip, channel info, station-data request and tip-timer setup, then
     * clears running.
     */
    private final class ShowSequenceHandler extends Handler {
        private boolean running = false;

        public void start() {
            // Starting again while running drops the queued steps and restarts at the guide check.
            if (running) {
                removeCallbacksAndMessages(null);
            } else {
                running = true;
            }

            // Re-read on every start, so a center press from an earlier run is honored.
            categoryGuideShown = SharedPreferenceUtils2
                    .getBoolean2("mgtv_live_module"
                            , "hasKnownHowToShowCategoryList", false);

            // Posted rather than run directly, so the first step runs on a later pass of this
            // handler's Looper.
            sendEmptyMessage(MSG_CHECK_GUIDE);
        }

        /**
         * Always clears the queue, but only a running sequence hands over to the tip timer and
         * requests station data.
         */
        public void stop() {
            removeCallbacksAndMessages(null);
            if (running) {
                running = false;
                restartTipTimer();
                notifyPlaybackRequested();
            }
        }

        /**
         * Used by stopTimers: it does not restart the tip timer or request station data.
         */
        public void cancel() {
            removeCallbacksAndMessages(null);
            running = false;
        }

        /**
         * Starts a fresh 180 s countdown. No timer is created for an unresolved channel, but an
         * existing timer is restarted regardless.
         */
        private void restartTipTimer() {
            if (tipTimer == null) {
                if (LiveProgramUtils.isUnresolvedChannel(dataSource)) {
                    return;
                }
                tipTimer = new ChannelTipTimer();
                tipTimer.start();
            } else {
                tipTimer.stop();
                tipTimer.start();
            }
        }

        @Override
        public void dispatchMessage(Message msg) {
            // The default handleMessage does nothing, so the step logic follows this call.
            super.dispatchMessage(msg);

            // A message that arrives after a cancel or stop is discarded, together with anything
            // still queued.
            if (!running) {
                removeCallbacksAndMessages(null);
                return;
            }

            switch (msg.what) {
                case MSG_CHECK_GUIDE:
                    // The image tip step runs only if center has not been pressed yet and the
                    // channel is resolved; otherwise the chain starts at channel info.
                    if (!categoryGuideShown
                            && !LiveProgramUtils.isUnresolvedChannel(dataSource)) {
                        sendEmptyMessage(MSG_SHOW_IMAGE_TIP);
                    } else {
                        sendEmptyMessage(MSG_SHOW_CHANNEL_INFO);
                    }
                    break;
                // The image tip stays 5 s, then is hidden and channel info follows.
                case MSG_SHOW_IMAGE_TIP:
                    showImageTip();
                    sendEmptyMessageDelayed(MSG_HIDE_IMAGE_TIP, IMAGE_TIP_DELAY_MS);
                    break;
                case MSG_HIDE_IMAGE_TIP:
                    hideImageTip();
                    sendEmptyMessage(MSG_SHOW_CHANNEL_INFO);
                    break;
                // Channel info is requested by event rather than shown directly, then hidden 8 s
                // later.
                case MSG_SHOW_CHANNEL_INFO:
                    LiveEventHelper.sendEmptyEvent(PopupViewToShowEvent.EventType.TYPE_FETCH_SHOW_CHANNEL_INFO);
                    sendEmptyMessageDelayed(MSG_HIDE_CHANNEL_INFO, CHANNEL_INFO_DELAY_MS);
                    break;
                case MSG_HIDE_CHANNEL_INFO:
                    hideChannelInfo();
                    sendEmptyMessage(MSG_CHECK_ACTIVE);
                    break;
                // Requests station data. For an unresolved channel the tip step is skipped and the
                // chain resets after 5 s; otherwise the tip step follows after 5 s.
                case MSG_CHECK_ACTIVE:
                    notifyPlaybackRequested();
                    if (LiveProgramUtils.isUnresolvedChannel(dataSource)) {
                        sendEmptyMessageDelayed(MSG_RESET_SEQUENCE, SEQUENCE_STEP_DELAY_MS);
                        return;
                    }
                    sendEmptyMessageDelayed(MSG_START_TIP_TIMER, SEQUENCE_STEP_DELAY_MS);
                    break;
                // Requests tip data and creates the timer without starting it; the reset 30 s
                // later starts it through restartTipTimer.
                case MSG_START_TIP_TIMER:
                    requestChannelTipEvent();
                    if (tipTimer == null) {
                        tipTimer = new ChannelTipTimer();
                    }
                    sendEmptyMessageDelayed(MSG_RESET_SEQUENCE, TIP_TIMER_DELAY_MS);
                    break;
                // Final step: clears the queue, arms the tip timer and marks the sequence
                // finished; no timer is armed for an unresolved channel that has none yet.
                case MSG_RESET_SEQUENCE:
                    removeCallbacksAndMessages(null);
                    restartTipTimer();
                    running = false;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Repeating tip countdown on its own queue: start queues one 180 s timeout, and each timeout
     * reschedules itself until stop clears the queue.
     */
    private final class ChannelTipTimer extends Handler {
        private boolean active = false;

        public boolean isActive() {
            return active;
        }

        /**
         * restartTipTimer calls stop before this, so one timeout is queued per restart.
         */
        public void start() {
            active = true;
            sendEmptyMessageDelayed(MSG_CHANNEL_TIP_TIMEOUT, TIP_TIMEOUT_MS);
        }

        public void stop() {
            active = false;
            removeCallbacksAndMessages(null);
        }

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);

            // Ignores any message that arrives after stop; stop has already removed the queued
            // ones.
            if (!active) {
                return;
            }

            switch (msg.what) {
                case MSG_CHANNEL_TIP_TIMEOUT:
                    ChannelTipView tipView = (ChannelTipView) viewCache
                            .peekView(ViewCache.ViewTag.TAG_CHANNEL_TIP_VIEW);
                    // tip view not created yet: request the tip data instead
                    if (tipView == null) {
                        // With no tip view cached yet, requests tip data and retries after 210 s
                        // (180000 + 30000 ms).
                        requestChannelTipEvent();
                        sendEmptyMessageDelayed(MSG_CHANNEL_TIP_TIMEOUT, TIP_TIMEOUT_MS + TIP_TIMER_DELAY_MS);
                        return;
                    }

                    // Shows the tip only when no popup is visible, calls release on it, then waits
                    // 210 s; if something is showing, it retries after 180 s instead.
                    if (!isAnyPopupShowing()) {
                        tipView.show();
                        tipView.release();
                        sendEmptyMessageDelayed(MSG_CHANNEL_TIP_TIMEOUT, TIP_TIMEOUT_MS + TIP_TIMER_DELAY_MS);
                    } else {
                        sendEmptyMessageDelayed(MSG_CHANNEL_TIP_TIMEOUT, TIP_TIMEOUT_MS);

                    }
                    break;
                default:
                    break;
            }
        }
    }
}
