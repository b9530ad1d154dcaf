/*
 * Manages a vertical stack of setting panels over playback: it shows or hides the stack on remote
 * keys, keeps one panel selected while the others are hidden or show only a title, and animates
 * each selection change with one shared transition set. Focus moving into a panel reaches
 * onChildFocusRequested, which calls setSelectedIndex; that starts the delayed transition, applies
 * display states through updateViews and scrolls with adjustScroll. SettingViewAdapter holds the
 * selected position that updateSelection reads. The transitioning flag is set before a transition
 * begins and cleared by its listener; while it is set, key presses are swallowed and view removal
 * waits for the animation to end. Visible items are reported when a transition ends, one second
 * after a list scroll settles, and on each item click, and exposureMap keeps the last reported
 * range per setting item so scroll reports can leave out items already sent.
 */
package com.cyvenor.tv.vod.player.setting;

import android.content.Context;
import android.os.Handler;
import android.support.transition.ChangeBounds;
import android.support.transition.ChangeScroll;
import android.support.transition.Fade;
import android.support.transition.Transition;
import android.support.transition.TransitionManager;
import android.support.transition.TransitionSet;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.reporter.HttpReporter;
import com.cyvenor.tv.lib.reporter.constants.ReportUrls;
import com.cyvenor.tv.lib.reporter.event.CmcParams;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;
import com.cyvenor.tv.sdk.playerframework.ui.model.QualityInfo;
import com.cyvenor.tv.sdk.recyclerview.BorderListener;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.vod.R;
import com.cyvenor.tv.vod.data.model.EPG.IVodEpgBaseItem;
import com.cyvenor.tv.vod.data.model.EPG.VideoInfoRelatedPlayModel;
import com.cyvenor.tv.vod.player.PlayingCache;
import com.cyvenor.tv.vod.player.rect.listener.PlayerEventListener;
import com.cyvenor.tv.vod.player.setting.base.FocusableItemView;
import com.cyvenor.tv.vod.player.setting.data.EpisodeSettingItem;
import com.cyvenor.tv.vod.player.setting.data.ISettingItem;
import com.cyvenor.tv.vod.player.setting.data.ISettingRadioItem;
import com.cyvenor.tv.vod.player.setting.subview.SettingControlBaseSubView;
import com.cyvenor.tv.vod.player.setting.subview.SettingEpisodeView;
import com.cyvenor.tv.vod.player.setting.subview.SettingHorVideoView;
import com.cyvenor.tv.vod.util.PlayerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 设置菜单面板
 */
public class SettingControlView extends BaseSettingControlView {
    /**
     * Default length of the selection transition. The first selection after the show animation
     * raises it to 500 ms, and onTransitionEnd sets it back to 400.
     */
    private static final long TRANSITION_CHANGE_DURATION = 400L;

    public SettingControlView(Context context) {
        this(context, null);
    }

    public SettingControlView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SettingControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView runs after the field initializers, so animationDisabled, handler and both
        // listeners already exist when the animations and transitions are built.
        initView();
    }

    /**
     * Returns the panel to an idle state. It ends any running transition and detaches the
     * transition listener, clearing its flag so the next animated setSelectedIndex attaches it
     * again. It also drops a deferred removal, cancels the pending exposure report and forgets the
     * ranges already reported.
     */
    @Override
    public void reset() {
        //停掉动画
        endTransitions();
        if (transitionSet != null) {
            transitionSet.removeListener(transitionListener);
            transitionListenerAdded = false;
        }
        pendingRemoveView = null;
        transitioning = false;
        handler.removeCallbacksAndMessages(null);
        exposureMap.clear();
        needsPreload = false;
    }

    private static final String TAG = "SettingControlView";

    private View bgView; //背景
    protected SettingViewAdapter controller;

    private LayoutAnimationController layoutAnimationController; //列表弹出动画
    private TransitionSet transitionSet; //item选中动画
    /**
     * -1 means no panel is selected, and resetChildren sets it back on hide. getChildAt(-1)
     * returns null, so the exposure paths that check only the upper bound skip their report in
     * that case.
     */
    protected int selectedIndex = -1; // 当前选中的View的index

    /**
     * Read once per instance. When true, showing the panel selects without the layout animation,
     * and setSelectedIndex never animates.
     */
    private final boolean animationDisabled = com.cyvenor.tv.loft.vod.VodConfig.DISABLE_ANIMATION;
    /**
     * Set before beginDelayedTransition and by the listener. While it is true, key presses are
     * swallowed and removeViewSafely defers removal.
     */
    private boolean transitioning = false; //是否正在执行transition动画
    /**
     * Records whether transitionListener is on transitionSet, so setSelectedIndex adds it back
     * only after reset has removed it.
     */
    private boolean transitionListenerAdded = false;
    /**
     * Holds one view waiting for the transition to end; a second deferred call before then
     * replaces it.
     */
    private View pendingRemoveView = null;
    /**
     * Set when new video info arrives, and cleared once unregisterQualityListener has preloaded
     * the panels.
     */
    private boolean needsPreload = false;
    /**
     * Holds the last reported visible item range per setting item. exposureRunnable compares
     * against it to leave out items already reported; it is cleared on hide and reset.
     */
    private final Map<ISettingItem, Pair<Integer, Integer>> exposureMap = new HashMap<>();
    /**
     * Created on the thread that builds the view, so posted exposure reports run on that thread's
     * looper.
     */
    private final Handler handler = new Handler();
    private final Transition.TransitionListener transitionListener = new Transition.TransitionListener() {
        @Override
        public void onTransitionStart(Transition transition) {
            Logger.d(TAG, "onTransitionStart");
            transitioning = true;
        }

        // Runs the work put off during the animation. It removes the pending view and restores the
        // 400 ms duration. It then settles the focused item's state animation, or, when nothing
        // has focus, puts the selected panel straight into SELECTED. Finally it reports the
        // selected panel's visible items and stores that range as the baseline for later scroll
        // reports.
        @Override
        public void onTransitionEnd(Transition transition) {
            Logger.d(TAG, "onTransitionEnd");
            transitioning = false;
            if (pendingRemoveView != null) {
                Logger.i(TAG, "remove pending remove view:" + pendingRemoveView);
                removeViewSafely(pendingRemoveView);
                pendingRemoveView = null;
            }

            // 恢复改变Item的时长
            transitionSet.setDuration(400);

            View focus = findFocus();
            if (focus instanceof FocusableItemView) {
                // 重置焦点状态的过渡变化
                ((FocusableItemView) focus).resetStateAnimation();
            } else {
                // focus不存在时，直接更新选中项的状态
                if (selectedIndex >= 0 && selectedIndex < getChildCount()) {
                    SettingControlBaseSubView selectedItem = (SettingControlBaseSubView) getChildAt(
                            selectedIndex);
                    selectedItem.setDisplayState(SettingControlBaseSubView.DisplayState.SELECTED, true);
                }
            }

            // 进入焦点Item的上报
            if (getChildCount() > selectedIndex) {
                // When selectedIndex is -1, getChildAt returns null and the instanceof check below
                // skips the report.
                View selectedView = getChildAt(selectedIndex);
                if (selectedView instanceof SettingControlBaseSubView) {
                    SettingControlBaseSubView subView = (SettingControlBaseSubView) selectedView;
                    ISettingItem settingItem = subView.getSettingItem();
                    Pair<Integer, Integer> range = subView.getExposureItems();
                    if (range != null) {
                        Object exposure = subView.buildExposureBody(range.first, range.second);
                        reportExposure(settingItem, exposure, selectedIndex, subView.getChildItemCount());
                        exposureMap.put(settingItem, range);
                    }
                }
            }
        }

        // A cancelled or paused transition also clears the flag so key input does not stay
        // blocked; only resume sets it again.
        @Override
        public void onTransitionCancel(Transition transition) {
            transitioning = false;
        }

        @Override
        public void onTransitionPause(Transition transition) {
            transitioning = false;
        }

        @Override
        public void onTransitionResume(Transition transition) {
            transitioning = true;
        }
    };

    /**
     * Debounces exposure reports. Each time a list comes to rest, any pending report is dropped
     * and a new one is posted one second later, so several stops within a second produce one
     * report.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if(newState == RecyclerView.SCROLL_STATE_IDLE){
                handler.removeCallbacks(exposureRunnable);
                handler.postDelayed(exposureRunnable, 1000);
            }
        }
    };
    /**
     * Reports only the items of the selected panel that are newly visible since its last report,
     * clipping the new range against the stored one.
     */
    private final Runnable exposureRunnable = new Runnable() {
        @Override
        public void run() {
            if (getChildCount() > selectedIndex) {
                View selectedView = getChildAt(selectedIndex);
                if (selectedView instanceof SettingControlBaseSubView) {
                    SettingControlBaseSubView subView = (SettingControlBaseSubView) selectedView;
                    ISettingItem settingItem = subView.getSettingItem();
                    Pair<Integer, Integer> oldRange = exposureMap.get(settingItem);
                    Pair<Integer, Integer> range = subView.getExposureItems();
                    if (range != null) {
                        int start = range.first;
                        int end = range.second;
                        // Worked cases with an old range of 5..8. A new range of 9..12 is reported
                        // whole. 6..7 lies inside the old range, so end becomes start - 1 and
                        // nothing is sent. 2..12 sends 2..4 at once, then start moves to 9 and
                        // 9..12 is sent. 2..6 cuts end to 4 and sends 2..4.
                        if (oldRange != null) {
                            // 去除曾经显示过的部分，否则会有重复的数据
                            if (oldRange.first <= start && oldRange.second >= end)
                                end = start - 1;
                            // When the new range lies around the old one, the leading part before
                            // the old start is reported on its own, and the trailing part below.
                            if (oldRange.first > start && oldRange.second < end) {
                                reportExposure(settingItem,
                                        subView.buildExposureBody(start, oldRange.first - 1),
                                        selectedIndex, subView.getChildItemCount());
                            }
                            if (oldRange.second <= end && oldRange.second >= start)
                                start = oldRange.second + 1;
                            if (oldRange.first > start && oldRange.first <= end)
                                end = oldRange.first - 1;
                        }
                        // end below start means the new range held nothing that was not already
                        // reported.
                        if (end >= start) {
                            Object exposure = subView.buildExposureBody(start, end);
                            reportExposure(settingItem, exposure, selectedIndex,
                                    subView.getChildItemCount());
                            // The full new range, not a union with the old one, becomes the
                            // baseline, so the next comparison is against this range only.
                            exposureMap.put(settingItem, range);
                        }
                    }
                }
            }
        }
    };

    @Override
    public void setVideoInfoModel(VideoInfoDataModel videoInfoModel) {
        super.setVideoInfoModel(videoInfoModel);
        if(controller != null) {
            controller.setVideoInfo(videoInfoModel);
        }
        // Makes the next unregisterQualityListener call preload every panel's content.
        needsPreload = true;
    }

    @Override
    public void setDynamicPlayerUiCallback(PlayerEventListener callback) {
        if(controller != null) {
            controller.setPlayer(callback);
        }
    }

    @Override
    public void onQualityUpdated(QualityInfo quality) {
        // A null quality is ignored; otherwise the adapter marks it as the current one.
        if(quality != null) {
            controller.setCurrentQuality(quality);
        }
    }

    @Override
    public void onQualityAuthFailed(QualityInfo quality) {
        // A quality whose authorization failed is taken out of the adapter's options; a null one
        // is ignored.
        if(quality != null) {
            controller.removeQuality(quality);
        }
    }

    @Override
    public void setShowPercentage(boolean scaleEnabled, float scaleFactor) {
        controller.updateSpeedPlay(scaleEnabled, scaleFactor);
    }
    @Override
    public void setBGView(View view) {
        bgView = view;
    }

    /**
     * Showing notifies the menu listener, selects a panel and reports a page view. The selection
     * happens directly when animations are off, otherwise after the layout animation. Hiding
     * clears focus and resets every panel to selectedIndex -1 and scroll 0. It also ends
     * transitions and reports the exit page view. Last, it drops pending exposure reports and
     * stored ranges so the next showing reports afresh.
     */
    @Override
    public void setVisibility(int visibility) {
        // Read before super changes it, so the exit page view is sent only for a change from
        // visible to hidden, not when hiding an already hidden panel.
        int lastKnownVisible = getVisibility();
        super.setVisibility(visibility);
        if (bgView != null) {
            bgView.setVisibility(visibility);
        }

        if (visibility == View.VISIBLE) {
            if (menuEventListener != null) {
                menuEventListener.onMenuShow();
            }
            if (animationDisabled) {
                updateSelection(this, false);
            } else {
                // The layout animation's end listener performs the animated updateSelection.
                startLayoutAnimation();
            }
            reportLoadPv();
        } else if (visibility == View.GONE || visibility == View.INVISIBLE) {
            if(menuEventListener != null) {
                menuEventListener.onMenuHide();
            }
            View focused = findFocus();
            if (focused != null) {
                focused.clearFocus();
            }

            // 隐藏时重置子View的状态
            resetChildren();
            refreshChildren(this);

            endTransitions();
            Logger.i(TAG, "lastKnownVisible:" + lastKnownVisible);
            // Besides a change from visible, the exit page view also needs the view to still be
            // attached to a window.
            if (lastKnownVisible == View.VISIBLE) {
                if (ViewCompat.isAttachedToWindow(this)) {
                    // 离开窗口，End PV
                    reportExitPv();
                }
            }

            handler.removeCallbacksAndMessages(null);
            exposureMap.clear();
        }

    }


    /**
     * While hidden, only a DPAD_DOWN or MENU press is consumed: DOWN opens the panel in PLAYING
     * mode and MENU opens it in QUALITY mode. While visible, a BACK or ESCAPE press hides it. Any
     * other press is swallowed during a transition, or spent restoring lost focus. What remains,
     * key-up events included, goes to the normal dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int visibility = getVisibility();
        if (visibility == View.INVISIBLE || visibility == View.GONE) {

            if (isActionDown(event.getAction())) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                    controller.setMode(SettingViewAdapter.SettingMode.PLAYING);
                    setVisibility(View.VISIBLE);
                    return true;
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                    controller.setMode(SettingViewAdapter.SettingMode.QUALITY);
                    setVisibility(View.VISIBLE);
                    return true;
                }
            }
        } else if (visibility == View.VISIBLE) {

            if (isActionDown(event.getAction())) {
                if (isBackKey(event)) {
                    setVisibility(View.GONE);
                    return true;
                } else if (transitioning) {
                    //正在Transition动画，忽略按键事件
                    Logger.i(TAG, "mTransitioning, not respond key event.");
                    return true;
                } else if (tryFixFocus(event)) {
                    // 焦点丢失时先修复焦点
                    return true;
                }
            }

            return super.dispatchKeyEvent(event);
        }
        // Reached only while the panel is hidden and the key is not one it opens on.
        return false;
    }

    /**
     * Preloads once per setVideoInfoModel call. Each panel is put in TITLE_ONLY without updating
     * radio items, then the flag is cleared. With no children the flag stays set for a later call.
     */
    @Override
    public void unregisterQualityListener() {
        super.unregisterQualityListener();
        if (needsPreload && getChildCount() > 0) {
            Logger.i(TAG, "preloadData...");
            for (int i = 0; i < getChildCount(); i++) {
                SettingControlBaseSubView childView = (SettingControlBaseSubView) getChildAt(i);
                // 以TITLE_ONLY状态预加载数据
                childView.setDisplayState(SettingControlBaseSubView.DisplayState.TITLE_ONLY, false);
            }
            needsPreload = false;
        }
    }

    /**
     * When nothing inside the panel has focus, the key press is consumed and spent on an
     * unanimated updateSelection instead of being dispatched.
     */
    protected boolean tryFixFocus(KeyEvent event) {
        if (!(findFocus() != null)) {
            Logger.i(TAG, "try fix focus in dispatchKeyEvent.");
            updateSelection(this, false);
            return true;
        }
        return false;
    }

    /**
     * During a transition, the newly focused item's state animation is sped up. Either way, the
     * focus change then becomes a selection change through onChildFocusRequested.
     */
    @Override
    public void requestChildFocus(View child, View focused) {
        if (transitioning) {
            if (focused instanceof FocusableItemView) {
                // 切换焦点时，加速State的变化动画
                ((FocusableItemView) focused).speedUpStateAnimation();
            }
        }
        super.requestChildFocus(child, focused);
        onChildFocusRequested(child);
    }

    /**
     * For up and down moves, focus goes to the remembered selected item of the panel the default
     * search lands in, not to whatever item is nearest. The default result is used when no panel
     * encloses the found view (index -1, so getChildAt gives null) or the panel has no selected
     * child. Left and right moves are left to the default search.
     */
    @Override
    public View focusSearch(View focused, int direction) {
        if (direction == FOCUS_UP || direction == FOCUS_DOWN) {
            View nextFocus = super.focusSearch(focused, direction);
            if (nextFocus == null) {
                nextFocus = super.focusSearch(focused, direction);
                return nextFocus;
            }
            int nextFocusIndex = findChildIndex(nextFocus, this);
            SettingControlBaseSubView next = (SettingControlBaseSubView) getChildAt(nextFocusIndex);
            if (next == null) {
                return super.focusSearch(focused, direction);
            }

            View nextChild = next.getSelectedChild();
            if (nextChild != null) {
                return nextChild;
            }
            return super.focusSearch(focused, direction);
        }
        return super.focusSearch(focused, direction);
    }

    /***
     * 正在执行动画时先把View暂存起来，等动画结束后再删除
     */
    public void removeViewSafely(View view) {
        // Removing at once also reruns updateSelection so states and scroll match the new child
        // list.
        if (!transitioning) {
            removeView(view);
            updateSelection(this, false);
        } else {
            Logger.i(TAG, "pending remove view:" + view);
            pendingRemoveView = view;
        }
    }

    /*** 寻找指定子View所属的Child
     * 如Item在SubView中，也应已属于此SubView
     */
    private int findChildIndex(View foundView, ViewGroup parent) {
        // A view that is itself a panel is looked up in this layout. Otherwise the nearest
        // enclosing panel is looked up in parent, and -1 comes back if no ancestor is a panel.
        if (foundView instanceof SettingControlBaseSubView) {
            return indexOfChild(foundView, this);
        }
        ViewParent parentView = foundView.getParent();
        while (parentView != null) {
            if (parentView instanceof SettingControlBaseSubView) {
                return indexOfChild((SettingControlBaseSubView) parentView, parent);
            } else {
                parentView = parentView.getParent();
            }
        }
        return -1;
    }

    //子项获得焦点
    protected void onChildFocusRequested(View newFocus) {
        // newFocus is the direct child passed to requestChildFocus, so a plain index lookup finds
        // the panel. A different panel starts an animated selection change; focus moving within
        // the same panel changes nothing.
        int foundChildIndex = indexOfChild(newFocus, this);
        if (foundChildIndex != selectedIndex) {
            Logger.i(TAG, "requestChildFocus:" + foundChildIndex);
            setSelectedIndex(foundChildIndex, true);
        }
    }

    /**
     * Makes the children match the given list. Panels not in the list are removed and panels
     * without a parent are inserted at their list index. Each child's up and down focus ids then
     * point to its neighbours. A null or empty list removes every child.
     */
    public void setSubViews(List<SettingControlBaseSubView> subViews) {
        if (subViews != null && subViews.size() != 0) {

            if (getChildCount() > 0) {
                //移除原来的SubView
                List<View> removeList = new ArrayList<View>();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (!subViews.contains(child)) {
                        removeList.add(child);
                    }
                }
                for (View removed : removeList) {
                    removeView(removed);
                }
            }

            for (int i = 0; i < subViews.size(); i++) {
                SettingControlBaseSubView subView = subViews.get(i);
                if (subView.getParent() == null) {
                    // Panels already attached keep their place; only parentless ones are inserted,
                    // at their index in the list.
                    addView(subView, i);
                }
            }
            int size = getChildCount();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    View subView = getChildAt(i);
                    if (i > 0) {
                        subView.setNextFocusUpId(getChildAt(i - 1).getId());
                    }
                    if (i < size - 1) {
                        subView.setNextFocusDownId(getChildAt(i + 1).getId());
                    }
                }
            }
        } else {
            removeAllViews();
        }
    }

    /**
     * The clicked item and its position are reported as an exposure of the selected panel before
     * the base class handles the click; the related-item and radio handlers below do the same.
     */
    @Override
    public void onItemClick(IVodEpgBaseItem item, int position) {

        reportSelectedExposure(item, position);
        super.onItemClick(item, position);
    }

    @Override
    public void onRelatedItemClick(VideoInfoRelatedPlayModel item, int position) {
        reportSelectedExposure(item, position);
        super.onRelatedItemClick(item, position);
    }

    @Override
    public void onRadioItemChecked(ISettingRadioItem item, int position) {
        reportSelectedExposure(item, position);
        super.onRadioItemChecked(item, position);
    }

    /**
     * Unlike the scroll and transition reports, the body here is the chosen item itself and the
     * position is the item's position within the panel. Nothing is reported when no panel is
     * selected.
     */
    private void reportSelectedExposure(Object selectedItem, int selectedItemPos) {
        // 上报选中项的曝光数据
        if (getChildCount() > selectedIndex && selectedIndex >= 0) {
            View selectedView = getChildAt(selectedIndex);
            if (selectedView instanceof SettingControlBaseSubView) {
                SettingControlBaseSubView subView = (SettingControlBaseSubView) selectedView;
                final ISettingItem settingItem = subView.getSettingItem();
                reportExposure(settingItem, selectedItem, selectedItemPos, subView.getChildItemCount());
            }
        }
    }

    /**
     * The adapter's selected position drives this. The panel at that position updates its
     * last-selected state if it is an episode or horizontal video panel. Every panel is told
     * whether it is the selected one, and setSelectedIndex then applies states and scroll.
     */
    protected void updateSelection(ViewGroup parent, boolean animate) {
        View lastSelectedView = parent.getChildAt(controller.getSelectedPosition());
        //更新上次选中的View的状态
        if (lastSelectedView instanceof SettingEpisodeView) {
            ((SettingEpisodeView) lastSelectedView).updateLastSelectedState();
        } else if (lastSelectedView instanceof SettingHorVideoView) {
            ((SettingHorVideoView) lastSelectedView).updateLastSelectedState();
        }

        int currentSelectedIndex = controller.getSelectedPosition();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View childView = parent.getChildAt(i);
            if (childView instanceof SettingControlBaseSubView) {
                ((SettingControlBaseSubView) childView).setIsSelectedItem(
                        i == currentSelectedIndex);
            }
        }
        setSelectedIndex(currentSelectedIndex, animate);
    }

    protected void initController() {
        // The adapter takes this view for its listener parameters and receives the scroll listener
        // that schedules exposure reports.
        controller = new SettingViewAdapter(getContext(), this, this, this, scrollListener, this);
        // 所有方向的边界按键都被消费
        setBorderListener(new BorderListener() {
            @Override
            public boolean onTopBorder() {
                return true;
            }

            @Override
            public boolean onBottomBorder() {
                return true;
            }

            @Override
            public boolean onLeftBorder() {
                return true;
            }

            @Override
            public boolean onRightBorder() {
                return true;
            }
        });
    }

    /**
     * For an animated change, running transitions end first and the listener is attached again if
     * reset removed it. transitioning is set before beginDelayedTransition so keys are blocked at
     * once. The state changes in updateViews and the scroll in adjustScroll then fall inside the
     * delayed transition, animated by ChangeBounds and ChangeScroll. Without animation the same
     * steps apply at once.
     */
    protected void setSelectedIndex(int childViewIndex, boolean withAimation) {
        boolean isWithAimation = withAimation && !animationDisabled;
        selectedIndex = childViewIndex;
        if (isWithAimation) {
            endTransitions();
            if (!transitionListenerAdded) {
                transitionSet.addListener(transitionListener);
                transitionListenerAdded = true;
            }
            transitioning = true;
            TransitionManager.beginDelayedTransition(this, transitionSet);
        }
        updateViews(selectedIndex);

        adjustScroll();
    }

    /***
     * 调整滚动高度
     */
    protected void adjustScroll() {
        // 累加选中项下方所有子项的高度
        int superHeight = getChildCount() - 1;
        int leftHeight = 0;
        while (superHeight > selectedIndex)  {
            SettingControlBaseSubView superHeightChild = (SettingControlBaseSubView) getChildAt(
                    superHeight);
            if (superHeightChild != null) {
                leftHeight += superHeightChild.getViewHeight();
            }
            superHeight--;
        }
        // A negative scroll offset moves the content down, so the more content lies below the
        // selection, the lower the stack sits. For example, panels of heights 100 and 80 below the
        // selection give scrollTo(0, scaleHeight(54) - 180). With selectedIndex -1 every child is
        // summed.
        scrollTo(0, ViewHelper2.scaleHeight(54) - leftHeight);
    }


    /***
     * 返回childView在parent中的下标，找不到时返回-1
     */
    protected int indexOfChild(View childView, ViewGroup parent) {
        if (parent == null) {
            return -1;
        }
        // Matching is by reference and only among direct children; a deeper descendant gives -1,
        // which is why findChildIndex walks up to the enclosing panel first.
        if (parent.getChildCount() > 0) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (child == childView) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * initAnimations runs before initTransitions; its listener touches transitionSet only when the
     * animation ends, by which time the set exists.
     */
    protected void initView() {
        setOrientation(LinearLayout.VERTICAL);
        initController();
        setClipChildren(false);
        initAnimations();
        initTransitions();
    }

    /**
     * Each child slides up from one own height below its place while fading in, over 150 ms on a
     * decelerating curve. At the end, the selection duration is raised to 500 ms and the first
     * animated updateSelection is posted. With animations off, that first selection is posted
     * right away instead.
     */
    private void initAnimations() {
        if (!animationDisabled) {
            AnimationSet toBottomAnimationSet = new AnimationSet(true);
            Animation toBottomAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1,
                    Animation.RELATIVE_TO_SELF, 0);
            Animation appearAnimation = new AlphaAnimation(0, 1);
            toBottomAnimationSet.addAnimation(toBottomAnimation);
            toBottomAnimationSet.addAnimation(appearAnimation);
            toBottomAnimationSet.setDuration(150L);
            toBottomAnimationSet.setFillBefore(false);
            toBottomAnimationSet.setInterpolator(new DecelerateInterpolator());
            layoutAnimationController = new LayoutAnimationController(toBottomAnimationSet);
            setLayoutAnimation(layoutAnimationController);
            setLayoutAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    transitionSet.setDuration(500L);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            updateSelection(SettingControlView.this, true);
                        }
                    });
                }
            });
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    updateSelection(SettingControlView.this, true);
                }
            });
        }
    }

    /**
     * All four transitions run together on a decelerating curve. Horizontal recycler views,
     * episode item views and the radio item container are excluded so this set does not animate
     * their content. The listener is attached here, so the flag starts true.
     */
    private void initTransitions() {
        transitionSet = new TransitionSet().setDuration(TRANSITION_CHANGE_DURATION)
                .addTransition(new Fade(Fade.OUT))
                .addTransition(new Fade(Fade.IN))
                .addTransition(new ChangeBounds())
                .addTransition(new ChangeScroll())
                .setOrdering(TransitionSet.ORDERING_TOGETHER);
        transitionSet.setInterpolator(new DecelerateInterpolator());
        transitionSet.excludeTarget(VodSettingHorRecyclerView.class, true);
        transitionSet.excludeTarget(EpisodeItemView.class, true);
        transitionSet.excludeTarget(R.id.vodplayer_dynamic_setting_radio_item_container_rl,
                true);
        transitionSet.addListener(transitionListener);
        transitionListenerAdded = true;
    }

    /***
     * 根据选中选择刷新相应的子项
     */
    protected void updateViews(int selectedChildIndex) {
        Logger.i(TAG, "updateViews:" + selectedChildIndex);
        // Radio items are updated only while the panel is visible.
        boolean updateRadioItem = getVisibility() == View.VISIBLE;
        for (int index = 0; index < getChildCount(); index++) {
            SettingControlBaseSubView childView = (SettingControlBaseSubView) getChildAt(index);
            SettingControlBaseSubView.DisplayState state;
            // With selected index 3, panels 0 and 1 become INVISIBLE, 2 is TITLE_ONLY, 3 is
            // SELECTED and 4 onward are TITLE_ONLY. With -1, every panel is TITLE_ONLY.
            if (index < selectedChildIndex - 1) {
                //选中的上两项及以上，不显示其内容
                state = SettingControlBaseSubView.DisplayState.INVISIBLE;
            } else if (index == selectedChildIndex + 1) {
                //选中的下一项，只显示title
                state = SettingControlBaseSubView.DisplayState.TITLE_ONLY;
            } else if (index > selectedChildIndex + 1) {
                //选中的下一项的下面几项，只显示title
                state = SettingControlBaseSubView.DisplayState.TITLE_ONLY;
            } else if (index == selectedChildIndex) {
                state = SettingControlBaseSubView.DisplayState.SELECTED;
            } else {
                //选中的上一项，只显示title
                state = SettingControlBaseSubView.DisplayState.TITLE_ONLY;
            }
            childView.setDisplayState(state, updateRadioItem);
        }
    }


    /**
     * Asks each panel to refresh its display; hiding calls this right after resetChildren.
     */
    protected void refreshChildren(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof SettingControlBaseSubView) {
                ((SettingControlBaseSubView) child).refreshDisplay();
            }
        }
    }


    /**
     * Besides resetting each panel's display, drops the selection to -1 and scrolls back to the
     * top so the next showing starts from a clean layout.
     */
    private void resetChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            SettingControlBaseSubView subView = (SettingControlBaseSubView) getChildAt(i);
            subView.resetDisplay();
        }
        selectedIndex = -1;
        scrollTo(0, 0);
    }

    private boolean isBackKey(KeyEvent event) {
        return event.getKeyCode() == KeyEvent.KEYCODE_BACK
                || event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE;
    }

    private void endTransitions() {
        // An exception from ending transitions is printed and swallowed so hiding and reset carry
        // on, and the listener cleanup below still runs.
        try {
            TransitionManager.endTransitions(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        PlayerUtils.clearTransitionListeners(transitionSet, transitionListener);
    }

    /**
     * Null item or body sends nothing. The selectedIndex parameter shadows the field: mpos always
     * takes the field's panel index, while pos takes the argument. That argument is the panel
     * index in transition and scroll reports and the item position in click reports. Episode
     * panels also send their data type as mid.
     */
    private void reportExposure(ISettingItem settingItem, Object exposure, int selectedIndex, int itemCount) {
        if (settingItem == null || exposure == null) {
            return;
        }

        int selectedPos = this.selectedIndex;
        CmcParams.CmcBuilder builder = new CmcParams.CmcBuilder();
        if (settingItem instanceof EpisodeSettingItem) {
            builder.setMid(String.valueOf(((EpisodeSettingItem) settingItem).getDataType()));
        }
        CmcParams params = builder.setCpn(getPageName())
                .setCpid(PlayingCache.Inst.getVideoId())
                .setMtitle(settingItem.getName())
                .setMpos(selectedPos)
                .setPos(selectedIndex)
                .setNum(itemCount)
                .setMbody(exposure)
                .setOffsetMentaData("-1")
                .setModuleMentaData("-1").build();
        HttpReporter.getInstance()
                .report(ReportUrls.dispatcherUrl, params.fillCommonParams());
    }

    private boolean isActionDown(int action) {
        return action == KeyEvent.ACTION_DOWN;
    }

}
