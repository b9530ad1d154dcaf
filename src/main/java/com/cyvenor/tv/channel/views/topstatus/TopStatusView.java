/*
 * Horizontal row of top status items laid out from the right, backed by a TopStatusAdapter that
 * reports clicks, user-state changes and removals back to this view. Clicks are routed by item
 * kind to login, pay, search, task, ad, history or URI jumps. Task, ad and VIP bubble updates that
 * arrive before refreshData has run are stored in pending fields and replayed once refreshData
 * loads the visible items. A Handler repeats a login-item refresh while the window is visible and
 * auto-dismisses the welcome popup, and its messages are cleared when the view is hidden or
 * detached.
 */
package com.cyvenor.tv.channel.views.topstatus;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import com.cyvenor.tv.adapter.config.FlavorUtil;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.adapter.userpay.userpayobserver.UserInfo;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.UriUtils;
import com.cyvenor.tv.base.core.activity.tv.state.SignInType;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.channel.controller.ChannelDataView;
import com.cyvenor.tv.channel.controller.DailyTaskController;
import com.cyvenor.tv.channel.data.bean.TopStatusItem;
import com.cyvenor.tv.channel.data.dailytasks.bean.DailyTaskState;
import com.cyvenor.tv.channel.data.provider.TopStatusManager;
import com.cyvenor.tv.channel.views.WelcomePopupWindow;
import com.cyvenor.tv.lib.baseview.gray.GrayModeManager;
import com.cyvenor.tv.lib.reporter.CollectReporter;
import com.cyvenor.tv.loft.channel.helper.ChannelJumpUtils;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.SchemaJumpDispatcher;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.UriJumpTools;
import com.cyvenor.tv.sdk.recyclerview.BorderListener;
import com.cyvenor.tv.sdk.recyclerview.SpaceItemDecoration;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerAdapter;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerView;
import com.cyvenor.tv.sdk.templateview.BorderCheckHelper;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.VipDynamicEntryNewBean;
import com.cyvenor.tv.sdk.usercenter.vipmsg.VipMsgHolder;
import com.cyvenor.tv.sdk.usercenter.vipmsg.VipMsgReporter;

import java.util.ArrayList;
import java.util.UUID;

public class TopStatusView extends TvRecyclerView implements TopStatusAdapter.ItemRemoveListener,
        TopStatusAdapter.UserStateListener, BorderListener,
        TvRecyclerAdapter.OnItemClickedListener {

    protected TopStatusAdapter adapter;

    private WelcomePopupWindow userPopup;
    private UserInfo userInfo;

    /**
     * Latest value received before the data was ready; each has its own hasPending flag so that a
     * null value, which means removal or clearing, is still replayed.
     */
    private DailyTaskState pendingTaskState;
    private VipDynamicEntryNewBean pendingUserAd;
    private VipDynamicEntryNewBean pendingVipBubble;
    private boolean hasPendingTask;
    private boolean hasPendingUserAd;
    private boolean hasPendingVipBubble;

    /**
     * Becomes true once refreshData has run; until then the three update methods only store their
     * input.
     */
    private boolean dataPrepared;

    private ChannelDataView homeUIController;

    /**
     * View that takes focus back when the user moves down past the bottom of the row.
     */
    private View fromFocusView;

    /**
     * Popups are shown only while this is true.
     */
    private boolean attached;

    /**
     * Second gate for the popup; enabling it tries to show the popup right away.
     */
    private boolean popEnable;

    private BorderCheckHelper focusController;
    /**
     * Message codes handled by handler; MSG_DISMISS_ALL is public so outside code can post it.
     */
    private final int MSG_CHECK_INFO = 0x03;
    private final int MSG_DISMISS_POPUP = 0x04;
    public final int MSG_DISMISS_ALL = 0x05;

    /**
     * The login-item refresh repeats every 60,000 ms (one minute), and the popup auto-dismisses
     * after 5,500 ms.
     */
    private final int VIP_REFRESH_INTERVAL = 60 * 1000;
    private final int POPUP_DURATION = 5500;

    public TopStatusView(Context context) {
        this(context, null);
    }

    public TopStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopStatusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public void setHomeUIController(ChannelDataView homeUIController) {
        this.homeUIController = homeUIController;
    }

    public void setPopEnable(boolean popEnable) {
        this.popEnable = popEnable;
        if (popEnable) {
            showUserPopup();
        }
    }

    private void initViews(Context context) {
        focusController = new BorderCheckHelper();

        createAdapter(context);
        // reverseLayout is true, so the first adapter item sits at the right edge and later items
        // extend to the left.
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, true));
        setAdapter(adapter);
        addItemDecoration(
                new SpaceItemDecoration(context.getResources().getDimensionPixelOffset(
                        R.dimen.channel_home_top_status_item_margin), false));
        setBorderListener(this);

        adapter.setItemClickedListener(this);
        adapter.setUserStateListener(this);
        adapter.setRemoveListener(this);

    }

    /**
     * Overridable factory called from the constructor, so it runs before any subclass field
     * initializers; the adapter starts with null data.
     */
    protected void createAdapter(Context context) {
        adapter = new TopStatusAdapter(null, context);
    }

    /**
     * When focus enters from outside, only the visible focusable child with the highest index is
     * offered, so entering the row always lands on that child. For example, with three children
     * where the third is GONE, the second is offered. If no child qualifies, or focus is already
     * inside, the normal search is used.
     */
    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        if (!hasFocus()) {
            View foucusView = null;
            for (int i = (getChildCount() - 1); i >= 0; i--) {
                View child = this.getChildAt(i);
                if (child != null && child.getVisibility() == VISIBLE && child.isFocusable()) {
                    foucusView = child;
                    break;
                }
            }
            if (foucusView != null) {
                views.add(foucusView);
            } else {
                super.addFocusables(views, direction, focusableMode);
            }
        } else {
            super.addFocusables(views, direction, focusableMode);
        }
    }

    /**
     * The left, top and right borders play a bounce animation on the focused view and return true,
     * so focus stays in the row.
     */
    @Override
    public boolean onLeftBorder() {
        if (focusController != null) {
            focusController.startLeftBorderAnim(findFocus());
        }
        return true;
    }

    @Override
    public boolean onTopBorder() {
        if (focusController != null) {
            focusController.startTopBorderAnim(findFocus());
        }
        return true;
    }

    @Override
    public boolean onRightBorder() {
        if (focusController != null) {
            focusController.startRightBorderAnim(findFocus());
        }
        return true;
    }

    /**
     * Returns false when no fromFocusView is set or it refuses focus.
     */
    @Override
    public boolean onBottomBorder() {
        return requestFocusOnFromView();
    }

    private boolean requestFocusOnFromView() {
        return fromFocusView != null && fromFocusView.requestFocus();
    }

    @Override
    public void onItemClicked(int position) {
        if (adapter == null) {
            return;
        }

        TopStatusItem item = adapter.getItemAt(position);
        if (item == null) {
            return;
        }

        // The first matching kind wins, and an item matching none of them jumps to its URL parsed
        // as a URI.
        if (item.isLoginItem()) {
            boolean loginStatus = UserPayManager.getInstance().isLoggedIn();
            if (loginStatus) {
                if (homeUIController != null) {
                    homeUIController.onHide();
                }
            } else {
                ChannelJumpUtils.jumpLogin(getContext());
            }
        } else if (item.isVipItem()) {
            // A VIP item with no jump URL opens the default pay page instead.
            if (StringUtils2.isEmpty(item.getJumpUrl())) {
                ChannelJumpUtils.jumpPayDefault(getContext());
            } else {
                SchemaJumpDispatcher.dispatch(item.getJumpUrl(), "11401", "14");
            }
            reportEvent("h_2");
        } else if (item.isSearchItem()) {
            ChannelJumpUtils.jumpSearch(getContext());
        } else if (item.isTaskItem()) {
            DailyTaskController.INSTANCE.showTask(SignInType.AppSignIn);
        } else if (item.isAdItem()) {
            SchemaJumpDispatcher.dispatch(item.getJumpUrl(), "11402", "14");
            reportEvent("h_1");
        } else if (item.isHistoryItem()) {
            ChannelJumpUtils.jumpHistory(getContext(), 13);
        } else if (item.isBindPhoneItem()) {
            ChannelJumpUtils.jumpFavoritePage(getContext());
        } else {
            UriJumpTools.jump(UriUtils.parseUri(item.getJumpUrl()));
        }

        // Menu reporting runs after any jump, but only for the CH flavor and a non-empty title.
        if (FlavorUtil.isCHFlavor() && !StringUtils2.isEmpty(item.getShowTitle())) {
            CollectReporter.reportMenu(item.getShowTitle());
        }
    }

    @Override
    public void onUserStateChanged() {
        showUserPopup();
    }

    private void showUserPopup() {
        // Needs user info, attachment and popEnable, and skips a finishing or destroyed activity;
        // isDestroyed exists only from API 17, hence the version check.
        UserInfo userInfo = UserPayManager.getInstance().getUserInfo();
        if (userInfo == null) {
            return;
        }

        if (!attached || !popEnable) {
            return;
        }

        Context context = getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                    && activity.isDestroyed()) {
                return;
            }
        }

        // The popup is created once and reused, with the avatar and name reloaded on each show.
        if (userPopup == null) {
            userPopup = new WelcomePopupWindow(context);
        }
        userPopup.loadAvatar(userInfo.getAvatar());
        userPopup.setUserName(userInfo.getNickName());
        userPopup.showAt(this, 0, ViewHelper2.getScaledDimenByHeight(context,
                R.dimen.channel_home_top_status_area_margin_top));

        // The auto-dismiss message is cleared by hiding or detaching, so the popup may stay up if
        // the view detaches first.
        handler.sendEmptyMessageDelayed(MSG_DISMISS_POPUP, POPUP_DURATION);

        GrayModeManager.getInstance().addListener(userPopup);

    }

    /**
     * If the view at the removed position has focus, the view at position - 1 is asked to take it;
     * at position 0, or when that neighbor is not laid out, no view is found and nothing is
     * requested.
     */
    @Override
    public void onItemRemoved(int position) {
        View v = getLayoutManager().findViewByPosition(position);
        if (v != null && v.hasFocus()) {
            View prev = getLayoutManager().findViewByPosition(position - 1);
            if (prev != null) {
                prev.requestFocus();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.debug("TopStatusView","onAttachedToWindow registerReceiver");
        // attached is set before anything else here, and each attach refreshes the login item and
        // resyncs the current user info.
        attached = true;
        if (adapter != null) {
            adapter.refreshLoginItem();
        }

        setUserInfo(UserPayManager.getInstance().getUserInfo());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        Logger.debug("TopStatusView","onDetachedFromWindow unregisterReceiver");
        attached = false;
        // Drops every queued refresh and dismiss message; the popup itself is not dismissed here.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        Logger.debug("TopStatusView","onWindowVisibilityChanged:" + visibility);
        onVisibilityChanged(visibility);
    }

    protected void onVisibilityChanged(int visibility) {
        // When visible, refreshes the login item and starts the one-minute loop; otherwise
        // dismisses the popup and clears all messages, which also stops the loop.
        if (visibility == View.VISIBLE) {
            if (adapter != null) {
                adapter.refreshLoginItem();
            }
            handler.sendEmptyMessageDelayed(MSG_CHECK_INFO, VIP_REFRESH_INTERVAL);
        } else {
            dismissPopup();
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Loads the visible items, marks the data ready, then replays stored updates in the order
     * task, ad, bubble; each replay goes through the normal method, which clears its own flag.
     */
    public void refreshData() {
        if (adapter != null) {
            adapter.updateData(TopStatusManager.getInstance().getVisibleItems());
        }

        dataPrepared = true;

        // Replay updates that arrived before the data was ready
        if (hasPendingTask) {
            updateTaskState(pendingTaskState);
        }

        if (hasPendingUserAd) {
            updateUserAdInfo(pendingUserAd);
        }

        if (hasPendingVipBubble) {
            updateVipBubbleInfo(pendingVipBubble);
        }

    }

    public void setFromFocusView(View fromFocusView) {
        this.fromFocusView = fromFocusView;
    }

    public void setUserInfo(UserInfo info) {
        // Equal hash codes count as unchanged: the new object is kept but the items are not
        // refreshed. Otherwise the items refresh, and a null user dismisses the popup.
        if (userInfo != null && info != null && userInfo.hashCode() == info.hashCode()) {
            Logger.info("TopStatusView","userInfo not change ！");
            userInfo = info;
            return;
        }

        userInfo = info;

        if (adapter != null) {
            adapter.refreshStatusItems();
        }

        if (info == null) {
            dismissPopup();
        }

    }

    /**
     * Before refreshData, only the latest state is kept and older ones are overwritten.
     */
    public void updateTaskState(DailyTaskState taskState) {
        if (!dataPrepared) {
            pendingTaskState = taskState;
            hasPendingTask = true;
            Logger.info("TopStatusView","updateTaskState !but data not prepared!");
            return;
        }

        hasPendingTask = false;

        if (adapter == null) {
            return;
        }

        // The item is looked up at the login position. A task item with a task gets its hot note
        // updated, a task item without a task is removed, and no task item with no task does
        // nothing; otherwise the task item from TopStatusManager is inserted at its index.
        int pos = adapter.findLoginPosition();
        TopStatusItem item = null;
        if (pos >= 0) {
            item = adapter.getItemAt(pos);
        }

        boolean hasTask, hasFlag;
        hasTask = taskState != null && taskState.isHasTask();
        // hasFlag can be true only when there is a task, so the flag of an empty state is ignored.
        hasFlag = hasTask && taskState.isHasFlag();

        if (item != null && item.isTaskItem()) {
            if (hasTask) {
                item.setShowHotNote(hasFlag);
                adapter.notifyItemChanged(pos);
            } else {
                adapter.removeItem2(pos);
            }
        } else {
            if (!hasTask) {
                return;
            }

            int picPos = TopStatusManager.getInstance().getTaskItemIndex();
            TopStatusItem taskItem = TopStatusManager.getInstance().getItem(picPos);
            // No template item at that index means nothing is inserted.
            if (taskItem == null) {
                return;
            }

            taskItem.setShowHotNote(hasFlag);
            adapter.insertItem(taskItem, picPos);
        }
    }

    public void updateUserAdInfo(VipDynamicEntryNewBean adInfo) {
        Logger.debug("TopStatusView","updateUserAdInfo ---");
        if (!dataPrepared) {
            pendingUserAd = adInfo;
            hasPendingUserAd = true;
            Logger.info("TopStatusView","updateUserAdInfo !but data not prepared!");
            return;
        }

        hasPendingUserAd = false;

        if (adapter == null) {
            return;
        }

        // A non-empty image URL decides presence. An existing ad item with an image is rebound and
        // redrawn, and one without an image is removed (binding is skipped for null info). With no
        // ad item, one is inserted only when an image exists.
        int pos = adapter.findVipPosition();
        TopStatusItem item = null;
        if (pos >= 0) {
            item = adapter.getItemAt(pos);
        }

        String imgUrl = adInfo != null ? adInfo.getImgUrl1() : null;
        Logger.info("TopStatusView","updateUserAdInfo imageUrl = " + imgUrl);
        boolean hasIcon = !StringUtils2.isEmpty(imgUrl);
        if (item != null && item.isAdItem()) {
            bindAdItem(item, adInfo);

            if (hasIcon) {
                adapter.notifyItemChanged(pos);
            } else {
                adapter.removeItem2(pos);
            }
        } else {
            if (!hasIcon) {
                return;
            }

            int picPos = TopStatusManager.getInstance().getAdItemIndex();
            TopStatusItem adItem = TopStatusManager.getInstance().getItem(picPos);
            if (adItem == null) {
                return;
            }

            bindAdItem(adItem, adInfo);
            adapter.insertItem(adItem, picPos);
        }

        // Reported after an ad item is updated, removed or inserted; the early returns above skip
        // it.
        VipMsgReporter.reportVipAction("c_htopimgvippop", "A");

    }

    public void updateVipBubbleInfo(VipDynamicEntryNewBean bubbleInfo) {
        Logger.debug("TopStatusView","updateVipBubbleInfo ---");
        if (!dataPrepared) {
            pendingVipBubble = bubbleInfo;
            hasPendingVipBubble = true;
            Logger.info("TopStatusView","updateVipBubbleInfo !but data not prepared!");
            return;
        }

        hasPendingVipBubble = false;

        // A null bubble passes null text and a null jump parameter to the adapter.
        String bubbleText = null;
        String jumpPara = null;
        if (bubbleInfo != null) {
            bubbleText = bubbleInfo.getBtnText();
            bubbleInfo.getJumpType();
            jumpPara = bubbleInfo.getJumpPara();
        }

        if (adapter != null) {
            Logger.debug("TopStatusView", "updateVipItem!bubbleText:" + bubbleText);
            adapter.updateSubTitle(bubbleText, jumpPara);
        }

        // Reported on every call past the pending check, including null bubbles and a missing
        // adapter.
        VipMsgReporter.reportVipAction("c_hopnevippop", "A");

    }

    /**
     * A fresh random id ties together the two impression reports sent for one click.
     */
    private void reportEvent(String eventName) {
        String id = UUID.randomUUID().toString();
        VipMsgReporter.reportVimp("A", VipMsgReporter.buildLocParams(eventName, id));
        VipMsgHolder.INSTANCE.getReporter().reportVimp(eventName, id);
    }

    private void bindAdItem(TopStatusItem item, VipDynamicEntryNewBean adInfo) {
        // Null ad info leaves the item's current icon and jump URL untouched.
        if (adInfo == null) {
            return;
        }

        item.setIconUrl1(adInfo.getImgUrl1());
        item.setJumpUrl(adInfo.getJumpPara());
    }

    /**
     * Uses the looper of the thread that constructs the view.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CHECK_INFO:
                    if (adapter != null) {
                        adapter.refreshLoginItem();
                        // Removing before re-posting merges any duplicate refresh messages into a
                        // single queued one.
                        removeMessages(MSG_CHECK_INFO);
                        sendEmptyMessageDelayed(MSG_CHECK_INFO, VIP_REFRESH_INTERVAL);
                    }
                    break;
                case MSG_DISMISS_POPUP:
                    dismissPopup();
                    break;
                case MSG_DISMISS_ALL:
                    dismissPopup();
                    // Dismisses the popup and clears every queued message, which also stops the
                    // refresh loop.
                    removeCallbacksAndMessages(null);
                    break;
            }
        }
    };

    private void dismissPopup() {
        // Skips dismissal when the activity is finishing or destroyed, the same checks used before
        // showing.
        if (userPopup != null && userPopup.isShowing()) {
            Context context = getContext();
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing()) {
                    return;
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                        && activity.isDestroyed()) {
                    return;
                }
            }

            userPopup.dismiss();
        }
    }

}
