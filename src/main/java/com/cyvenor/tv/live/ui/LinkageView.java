/*
 * Builds a two-level TV menu from a horizontal pair of vertical lists: focus on a main-list item
 * schedules a delayed message, and the handler then asks the data listener to refill the sub
 * adapter and scrolls the sub list to its special item. Border callbacks on each list route D-pad
 * edge presses. Right from main enters the sub list, and left from the sub list returns to main.
 * Up or down past the sub list's ends steps the main item and lands on the sub list's last or
 * first item. Outer edges go to an external BorderListener, or shake the list when none is set.
 * Shared state (mainSelectedPosition, mainFocusSynced, focusSyncEnabled, lastFocusedView) links
 * these paths. setAdapters must run before input arrives, since several callbacks read both
 * adapters without null checks.
 */
package com.cyvenor.tv.live.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.baseview.ScaleLinearLayout;
import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.live.R;
import com.cyvenor.tv.sdk.recyclerview.BorderListener;
import com.cyvenor.tv.sdk.recyclerview.TvLinearLayoutManager;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerAdapter;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerView;

/**
 * 联动列表 View
 */
public class LinkageView extends ScaleLinearLayout implements Animation.AnimationListener {

    /**
     * Cached from getContext() in initView and used for inflating and loading the shake animation.
     */
    protected Context context;
    /* 主页 RecycleView */
    private TvRecyclerView mainRV;
    /* 二级页 RecycleView */
    private TvRecyclerView subRV;

    /**
     * Both managers are vertical and are created in initView after the border listeners are
     * installed.
     */
    private TvLinearLayoutManager mainLayoutManager;
    private TvLinearLayoutManager subLayoutManager;

    private TvRecyclerAdapter mainAdapter;
    private TvRecyclerAdapter subAdapter;

    /**
     * External edge handler: when set, top and bottom outer edges are forwarded to it instead of
     * shaking, and left from main and right from sub are forwarded as well.
     */
    private BorderListener borderListener;
    /**
     * Called whenever the sub adapter must be refilled for a main position, from clicks, border
     * moves and the delayed handler message.
     */
    private OnSubDataUpdateListener subDataUpdateListener;

    /* 主页面 RecyclerView 的父 View */
    private View mainRvContainer;

    /* 保持 Focus 的View */
    private View focusKeepView;

    /**
     * Static, so the scaled 40-unit length is computed once through ScaleManager when the class
     * loads.
     */
    private static final int fadingEdgeLength = ScaleManager.getInstance().scaleHeight(40);
    private final int columnCount = 2;
    private final int rowCount = 1;
    /**
     * Debounce window between a main item gaining focus and the sub list refreshing; each new
     * focus within it cancels the pending message.
     */
    private final int focusDelayMillis = 300;
    /**
     * Hold the listeners installed in initView; releaseResources nulls these fields.
     */
    private BorderListener mainBorderListener;
    private BorderListener subBorderListener;
    /**
     * 记录当前{@linkplain #mainRV}选中的position
     */
    private int mainSelectedPosition = -1;
    /**
     * 左右滑过程中，比如左右测开太快，{@linkplain #mainSelectedPosition}可能与实际当前的Focus不一致
     */
    private boolean mainFocusSynced = true;
    /**
     * 按键时为false，hover时为true；为true时{@linkplain #mainRV}获得焦点会清除其他条目的选中状态
     */
    private boolean focusSyncEnabled = true;
    private OnMainItemSelectedListener mainItemSelectedListener;
    private OnSubItemClickedListener subItemClickedListener;
    /**
     * 动画空闲标识,{@linkplain Animation.AnimationListener}
     */
    private boolean animationIdle = true;
    /**
     * Used as the scroll offset when the handler realigns the sub list after a refresh.
     */
    private int selectedOffset;
    private int selectedOffsetExtra;
    private View.OnHoverListener hoverListener;
    private Animation shakeAnimation;

    /**
     * 一级菜单点击事件
     */
    private final TvRecyclerAdapter.OnItemClickedListener mainItemClickedListener = new TvRecyclerAdapter
            .OnItemClickedListener() {

        // In touch mode a click selects the main row, resets the sub list to 0 and reloads sub
        // data at once; with D-pad input it moves focus into the sub list instead.
        @Override
        public void onItemClicked(int position) {
            if (isInTouchMode()) {
                setPosition(position, 0, false);
                if (subDataUpdateListener != null) {
                    subDataUpdateListener.onSubDataUpdate(subAdapter, position);
                }
            } else {
                focusSpecialItem();
            }
        }
    };


    /**
     * Messages with what == 1 carry a main position in arg1 and arrive focusDelayMillis after that
     * item gained focus.
     */
    private final Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (1 == msg.what) {
                int position = msg.arg1;
                mainSelectedPosition = position;
                // mainSelectedPosition is updated even when this check fails, but the sub list is
                // only refreshed when all views, the adapter, the manager and the listener are
                // present.
                if (subDataUpdateListener != null && mainRV != null && subRV != null
                        && subAdapter != null && subLayoutManager != null) {
                    subDataUpdateListener.onSubDataUpdate(subAdapter, position);
                    int specialPosition = subAdapter.getSpecialPosition();
                    // A negative special position means the sub data marks no item, so the list
                    // falls back to its first row.
                    if (specialPosition < 0) {
                        specialPosition = 0;
                    }
                    subLayoutManager
                            .scrollToPositionWithOffset(specialPosition,
                                    selectedOffset);
                    // Keeps the sub adapter's nearest-focus index matching the scrolled-to row so
                    // later focus requests land on it.
                    subAdapter.setNearestFocusPosition(specialPosition);
                    // Marks sub data as matching the focused main row, which re-enables entering
                    // the sub list with the right key.
                    mainFocusSynced = true;
                }

            }
        }
    };

    /**
     * Each constructor delegates to initView after the superclass has set up the layout.
     */
    public LinkageView(Context context) {
        super(context);
        initView();
    }

    public LinkageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LinkageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates the layout into this view, finds both lists plus the focus-keeping view, installs
     * border and hover listeners and layout managers, and leaves the view GONE until show().
     */
    private void initView() {
        context = getContext();

        setOrientation(LinearLayout.HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.ottlive_linkage_view, this, true);
        mainRV = (TvRecyclerView) findViewById(R.id.ottlive_main_rv);
        subRV = (TvRecyclerView) findViewById(R.id.ottlive_sub_rv);
        focusKeepView = findViewById(R.id.ottlive_focus_keep_stv);
        mainRvContainer = findViewById(R.id.ottlive_main_rv_container);
        // Without an item animator, notifyItemChanged updates redraw immediately instead of
        // cross-fading.
        mainRV.setItemAnimator(null);

        mainRV.setItemAnimator(null);
        mainRV.setClipToPadding(true);
        subRV.setClipToPadding(true);
        mainRV.setBorderListener(mainBorderListener = new BorderListener() {

            @Override
            public boolean onLeftBorder() {
                // Remembers the focused main row so requestFocusOnContent can return focus to it.
                RecyclerView.ViewHolder holder = mainRV
                        .findViewHolderForAdapterPosition(mainAdapter.getNearestFocusPosition());
                if (holder != null) {
                    lastFocusedView = holder.itemView;
                }
                if (null != borderListener) {
                    borderListener.onLeftBorder();
                }
                // Returning true consumes the key, so focus never leaves the list by default
                // handling.
                return true;


            }

            @Override
            public boolean onTopBorder() {
                // At the top of the main list the edge is reported or shaken, then row 0 is
                // re-marked selected.
                handleTopBorder(true);
                selectMainItem(0, false);
                return true;
            }

            @Override
            public boolean onRightBorder() {
                // Right is swallowed while a sub refresh is still pending, so focus cannot enter
                // sub data that belongs to another main row.
                if (mainFocusSynced) {
                    focusSpecialItem();
                }
                return true;
            }

            @Override
            public boolean onBottomBorder() {
                handleBottomBorder(true);
                return true;

            }
        });

        subRV.setBorderListener(subBorderListener = new BorderListener() {

            @Override
            public boolean onLeftBorder() {
                if (mainRV != null && mainAdapter != null) {
                    // Left from the sub list returns focus to the main row whose data it shows.
                    mainRV.requestChildFocusAt(mainAdapter.getNearestFocusPosition());
                }
                return true;
            }

            @Override
            public boolean onTopBorder() {
                if (mainRV == null || mainAdapter == null || subRV == null
                        || subAdapter == null) {
                    return true;
                }
                // Up from the sub list's first row moves to the previous main row, unless the main
                // row is already at the top edge. Example: main row 3 becomes 2, and focus lands
                // on the last sub item of row 2.
                int position = mainAdapter.getNearestFocusPosition();
                boolean topEdge = mainRV.isTopEdge(position);
                if (topEdge) {
                    handleTopBorder(false);
                    return true;
                }
                int newPos = position - 1;
                selectSubItem(position, newPos, true);
                if (subDataUpdateListener != null) {
                    subDataUpdateListener.onSubDataUpdate(subAdapter, newPos);
                }
                return true;
            }

            @Override
            public boolean onRightBorder() {
                RecyclerView.ViewHolder holder = subRV
                        .findViewHolderForAdapterPosition(subAdapter.getNearestFocusPosition());
                if (holder != null) {
                    lastFocusedView = holder.itemView;
                }
                if (null != borderListener) {
                    // Unlike the other edges, the external listener's result decides whether the
                    // key is consumed.
                    return borderListener.onRightBorder();
                }
                return true;
            }

            @Override
            public boolean onBottomBorder() {
                if (mainRV == null || mainAdapter == null || subRV == null
                        || subAdapter == null) {
                    return true;
                }
                // Down from the sub list's last row moves to the next main row and focuses its
                // first sub item; at the bottom edge it is handled as an outer edge.
                int position = mainAdapter.getNearestFocusPosition();
                boolean bottomEdge = mainRV.isBottomEdge(position);
                if (bottomEdge) {
                    handleBottomBorder(false);
                    return true;
                }
                selectSubItem(position, position + 1, false);
                return true;
            }

        });
        // Fading edges on both lists use the scaled static length.
        mainRV.setVerticalFadingEdgeEnabled(true);
        mainRV.setFadingEdgeLength(fadingEdgeLength);
        subRV.setVerticalFadingEdgeEnabled(true);
        subRV.setFadingEdgeLength(fadingEdgeLength);

        mainLayoutManager = new TvLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        subLayoutManager = new TvLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mainRV.setLayoutManager(mainLayoutManager);
        subRV.setLayoutManager(subLayoutManager);

        // Starts hidden; show() makes it visible.
        setVisibility(View.GONE);
        setDrawingCacheEnabled(true);
        // Selected items are centred by default until setSelectedOffset switches to a fixed
        // offset.
        setSelectedItemAtCentered(true);
        shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.ottlive_anim_shake_y);
        shakeAnimation.setAnimationListener(this);
        // Hover turns focusSyncEnabled on, so pointer-driven focus clears other selected rows;
        // dispatchKeyEvent turns it off again on any key. Returning false leaves default hover
        // handling intact.
        mainRV.setOnHoverListener(hoverListener = new OnHoverListener() {

            @Override
            public boolean onHover(View v, MotionEvent event) {
                focusSyncEnabled = true;
                if (event != null && event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
                    if (mainAdapter != null) {
                        onHoverExit();
                    }
                }
                return false;
            }
        });
    }

    /**
     * hover事件离开{@linkplain #mainRV}
     */
    protected void onHoverExit() {
    }

    public void setMainRVBackgroundResource(int resId) {
        // In debug mode the background goes on the container instead of the list itself.
        if (GlobalConfig.getDebugMode()) {
            if (mainRvContainer != null) {
                mainRvContainer.setBackgroundResource(resId);
            }
        } else if (mainRV != null) {
            mainRV.setBackgroundResource(resId);
        }
    }

    public void setSubRVBackgroundResource(int resId) {
        if (subRV != null) {
            subRV.setBackgroundResource(resId);
        }
    }

    /**
     * 设置mainRV的Padding值
     */
    public void setMainRVPadding(int l, int t, int r, int b) {
        if (mainRV != null) {
            mainRV.setPadding(l, t, r, b);
        }
    }

    /**
     * 设置subRV的Padding值
     */
    public void setSubRVPadding(int l, int t, int r, int b) {
        if (subRV != null) {
            subRV.setPadding(l, t, r, b);
        }
    }

    /**
     * 设置subRV的Margin值
     */
    public void setSubRVMargins(int left, int top, int right, int bottom) {
        if (subRV == null) {
            return;
        }
        ViewGroup.LayoutParams linearLayoutParams = subRV.getLayoutParams();
        // Margins are only applied when the list's layout params support them; otherwise the call
        // does nothing.
        if (!(linearLayoutParams instanceof MarginLayoutParams)) {
            return;
        }
        ((MarginLayoutParams) linearLayoutParams).setMargins(left, top, right, bottom);
    }

    /**
     * position is the current main row and selectPosition the new one. The new row is selected and
     * focus is parked on the keep view, so the sub list's focus is not lost while its data is
     * swapped. The sub data is then reloaded and its first or last row is focused.
     */
    private void selectSubItem(final int position, final int selectPosition,
                               boolean selectedLastPosition) {
        selectMainItem(selectPosition, true);
        if (mainItemSelectedListener != null) {
            mainItemSelectedListener.onMainItemSelected(mainRV, position, false);
        }
        mainAdapter.setNearestFocusPosition(selectPosition);
        // While the keep view holds focus, dispatchKeyEvent swallows every key except BACK, so
        // repeated presses do nothing until the sub item takes focus.
        requestKeepFocus();

        if (subDataUpdateListener != null) {
            subDataUpdateListener.onSubDataUpdate(subAdapter, selectPosition);
        }

        // Moving up lands on the last sub item. Example: with 8 sub items the target is 7; moving
        // down always targets 0.
        final int targetPosition = selectedLastPosition ?
                subAdapter.getItemCount() - 1 : 0;
        subRV.scrollToPosition(targetPosition);
        // Posted so the focus request runs after the scroll has laid out the target child.
        post(new Runnable() {

            @Override
            public void run() {
                subRV.requestChildFocusAt(targetPosition);
            }
        });
    }

    /**
     * Shakes only when animationIdle, so a press during a running shake does not restart it. The
     * edge row is then recorded for requestFocusOnContent.
     */
    private void handleTopBorder(boolean isMainRV) {
        if (null != borderListener) {
            borderListener.onTopBorder();
        } else {
            if (isMainRV && null != mainRV && animationIdle) {
                mainRV.startAnimation(shakeAnimation);
            } else if (!isMainRV && null != subRV && animationIdle) {
                subRV.startAnimation(shakeAnimation);
            }
        }
        if (isMainRV) {
            RecyclerView.ViewHolder holder = mainRV
                    .findViewHolderForAdapterPosition(mainAdapter.getNearestFocusPosition());
            if (holder != null) {
                lastFocusedView = holder.itemView;
            }
        } else {
            RecyclerView.ViewHolder holder = subRV
                    .findViewHolderForAdapterPosition(subAdapter.getNearestFocusPosition());
            if (holder != null) {
                lastFocusedView = holder.itemView;
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every key event ends hover sync mode.
        disableAutoSelect();
        // All keys but BACK are consumed while focus is parked on the keep view.
        if (focusKeepView != null && focusKeepView.hasFocus()) {
            int keyCode = event.getKeyCode();
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Mirrors handleTopBorder for the bottom edge.
     */
    private void handleBottomBorder(boolean isMainRV) {
        if (null != borderListener) {
            borderListener.onBottomBorder();
        } else {
            if (isMainRV && null != mainRV && animationIdle) {
                mainRV.startAnimation(shakeAnimation);
            } else if (!isMainRV && null != subRV && animationIdle) {
                subRV.startAnimation(shakeAnimation);
            }
        }
        if (isMainRV) {
            RecyclerView.ViewHolder holder = mainRV
                    .findViewHolderForAdapterPosition(mainAdapter.getNearestFocusPosition());
            if (holder != null) {
                lastFocusedView = holder.itemView;
            }
        } else {
            RecyclerView.ViewHolder holder = subRV
                    .findViewHolderForAdapterPosition(subAdapter.getNearestFocusPosition());
            if (holder != null) {
                lastFocusedView = holder.itemView;
            }
        }
    }


    /**
     * Focus二级菜单中选中的Item，有可能不是默认选中的那个
     */
    private void focusSpecialItem() {
        if (subRV == null || subAdapter == null
                || mainRV == null || mainAdapter == null) {
            return;
        }
        // Prefers the special sub item when its view is laid out; otherwise the sub adapter's
        // nearest-focus index is used.
        View specialView = getSpecialView();
        int position;
        if (specialView != null) {
            position = subAdapter.getSpecialPosition();
        } else {
            position = subAdapter.getNearestFocusPosition();
        }
        subRV.requestChildFocusAt(position);
        // Re-marks the current main row through the posted selectMainItem, so it stays highlighted
        // while focus sits in the sub list.
        int mainPositon = mainAdapter.getNearestFocusPosition();
        selectMainItem(mainPositon, false);
    }

    /**
     * Wires the focus, click and long-press handlers into whichever adapters are non-null.
     */
    public void setAdapters(TvRecyclerAdapter mainAdapter,
                            TvRecyclerAdapter subAdapter) {
        this.mainAdapter = mainAdapter;
        this.subAdapter = subAdapter;
        mainRV.setAdapter(mainAdapter);
        subRV.setAdapter(subAdapter);
        if (this.mainAdapter != null) {
            this.mainAdapter
                    .setItemFocusedChangeListener(itemFocusedListener);
            this.mainAdapter.setLongPressHandler(mainRV.getLongPressHandler());
            this.mainAdapter.setItemClickedListener(mainItemClickedListener);
        }
        if (this.subAdapter != null) {
            this.subAdapter.setItemClickedListener(subItemClickListener);
            this.subAdapter.setLongPressHandler(subRV.getLongPressHandler());
        }

    }

    public void setPosition(final int mainPosition, final int subPosition,
                            final boolean isTouchMode) {
        // Posted, so it runs on the UI thread after pending layout. It logs and gives up when a
        // list, adapter or manager is missing.
        post(new Runnable() {

            @Override
            public void run() {
                if (mainRV == null || mainAdapter == null || subAdapter == null
                        || mainLayoutManager == null || subLayoutManager == null) {
                    Logger.log("LinkageView", "data error ,setPosition fail --- ");
                    return;
                }
                if (GlobalConfig.getDebugMode()) {
                    // In debug mode, redraws the previously focused main row before the position
                    // moves.
                    mainAdapter.notifyItemChanged(mainAdapter.getNearestFocusPosition());
                }
                mainSelectedPosition = mainPosition;
                mainLayoutManager.setPosition(mainPosition);
                // In touch mode the sub list is passed, so the manager receives the list along
                // with the position.
                subLayoutManager.setPosition(subPosition, isTouchMode ? subRV : null);
                mainAdapter.setNearestFocusPosition(mainPosition);
                subAdapter.setNearestFocusPosition(subPosition);
                selectMainItem(mainPosition, true);
            }
        });

    }

    /**
     * Posted so the sub list is repositioned to its adapter's nearest-focus index after pending
     * layout.
     */
    public void syncSubPosition() {
        post(new Runnable() {

            @Override
            public void run() {
                if (subRV != null && subLayoutManager != null && subAdapter != null) {
                    subLayoutManager.setPosition(subAdapter.getNearestFocusPosition(), subRV);
                }
            }
        });
    }

    public interface OnSubDataUpdateListener {

        void onSubDataUpdate(TvRecyclerAdapter subAdapter, int selectedPosition);
    }

    /**
     * 一级菜单选择
     */
    private void selectMainItem(final int position, final boolean useSelect) {
        // Posted on mainRV. All rows are deselected first, so only position ends up selected, and
        // the listener is told it became selected.
        mainRV.post(new Runnable() {

            @Override
            public void run() {
                clearSelection();
                mainSelectedPosition = position;
                mainRV.requestChildSelectedAt(position, useSelect, 2);
                if (mainItemSelectedListener != null) {
                    mainItemSelectedListener.onMainItemSelected(mainRV, position, true);
                }
            }
        });
    }

    public interface OnMainItemSelectedListener {

        void onMainItemSelected(TvRecyclerView mainRV, int position,
                                boolean selected);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }


    /**
     * 取消选中项居中，并设置选中项的偏移距离。
     *
     * @param offset 左边距
     */
    public void setSelectedOffset(int offset, int offsetExtra) {
        // Switches both lists from centring to a fixed offset, and keeps selectedOffset for the
        // delayed sub scroll.
        setSelectedItemAtCentered(false);
        this.selectedOffset = offset;
        this.selectedOffsetExtra = offsetExtra;
        if (null != mainLayoutManager) {
            mainLayoutManager.setSelectedItemOffset(offset, offsetExtra);
        }
        if (null != subLayoutManager) {
            subLayoutManager.setSelectedItemOffset(offset, offsetExtra);
        }
    }

    protected void disableAutoSelect() {
        focusSyncEnabled = false;
    }

    private void clearSelection() {
        // -1 never matches an index, so every selected row is cleared.
        clearSelectionExcept(-1);
    }

    private void clearSelectionExcept(int ignoredPosition) {
        if (mainRV == null || mainAdapter == null || mainLayoutManager == null) {
            return;
        }
        int itemCount = mainAdapter.getItemCount();
        // Only rows with laid-out views can be found; off-screen positions return null and are
        // skipped. Each cleared row is reported to the listener as deselected.
        for (int i = itemCount - 1; i >= 0; --i) {
            View view = mainLayoutManager.findViewByPosition(i);
            if (view != null && view.isSelected()) {
                if (ignoredPosition != i) {
                    view.setSelected(false);
                    if (mainItemSelectedListener != null) {
                        mainItemSelectedListener.onMainItemSelected(mainRV, i, false);
                    }
                }
            }
        }
    }

    /**
     * 尝试去获取内容列表的焦点。先试图获取特定的位置的View的焦点，获取不到利用中缓存的View的焦点。
     */
    public void requestFocusOnContent() {
        // Tries the special sub item first, then the last view recorded at a border, then the sub
        // list's first attached child.
        boolean hasFocused = false;
        View view = getSpecialView();
        if (view != null) {
            hasFocused = view.requestFocus();
        }

        if (!hasFocused && lastFocusedView != null) {
            hasFocused = lastFocusedView.requestFocus();
        }

        if (!hasFocused && subRV != null) {
            // getChildAt(0) is the first attached child, which after scrolling need not be adapter
            // position 0.
            View firstView = subRV.getChildAt(0);
            if (firstView != null) {
                firstView.requestFocus();
            }
        }

    }

    /**
     * 查找{@linkplain #subRV}中Special位置的View
     */
    private View getSpecialView() {
        // Returns null when the adapter or manager is missing, when no special position is marked,
        // or when that row is not laid out.
        if (subAdapter == null || subLayoutManager == null) {
            return null;
        }
        int position = subAdapter.getSpecialPosition();
        if (position < 0) {
            return null;
        }
        return subLayoutManager.findViewByPosition(position);
    }

    /**
     * Written by the border handlers and cleared in releaseResources.
     */
    private View lastFocusedView;

    @Override
    public void onAnimationStart(Animation animation) {
        // Blocks new shakes until onAnimationEnd sets the flag back.
        animationIdle = false;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        animationIdle = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * Parks focus on an item-less view while lists change; see dispatchKeyEvent for the key
     * blocking that follows.
     */
    public void requestKeepFocus() {
        if (focusKeepView == null) {
            return;
        }
        focusKeepView.requestFocus();
    }

    /**
     * Applies to both managers; initView calls it after they exist.
     */
    public void setSelectedItemAtCentered(boolean centered) {
        if (mainLayoutManager != null) {
            mainLayoutManager.setSelectedItemAtCentered(centered);
        }
        if (subLayoutManager != null) {
            subLayoutManager.setSelectedItemAtCentered(centered);
        }
    }

    /**
     * The first decoration goes to the main list and the second to the sub list.
     */
    public void addItemDecorations(RecyclerView.ItemDecoration itemDecoration1,
                                   RecyclerView.ItemDecoration itemDecoration2) {
        if (null != mainRV) {
            mainRV.addItemDecoration(itemDecoration1);
        }
        if (null != subRV) {
            subRV.addItemDecoration(itemDecoration2);
        }
    }

    public TvRecyclerView getSubRV() {
        return subRV;
    }

    public TvRecyclerView getMainRV() {
        return mainRV;
    }

    /**
     * Only the sub list's scroll bar is toggled.
     */
    public void setScrollBarEnabled(boolean enabled) {
        if (null != subRV) {
            subRV.setVerticalScrollBarEnabled(enabled);
        }
    }

    public void setSubRVDataUpDateListener(OnSubDataUpdateListener subDataUpDateListener) {
        this.subDataUpdateListener = subDataUpDateListener;
    }

    public void setBorderListener(BorderListener borderListener) {
        this.borderListener = borderListener;
    }

    public void setSubItemClickedListener(OnSubItemClickedListener listener) {
        this.subItemClickedListener = listener;
    }

    public void setMainItemSelectedChangeListener(OnMainItemSelectedListener mItemChangeListener) {
        this.mainItemSelectedListener = mItemChangeListener;
    }

    public interface OnSubItemClickedListener {

        void onSubItemClicked(int mainPosition, int subPosition);
    }

    /**
     * 二级列表点击事件
     */
    private TvRecyclerAdapter.OnItemClickedListener subItemClickListener = new TvRecyclerAdapter
            .OnItemClickedListener() {

        // The main row reported is the main adapter's nearest-focus index, the row whose data the
        // sub list shows.
        @Override
        public void onItemClicked(int position) {
            if (subItemClickedListener == null || mainAdapter == null) {
                return;
            }
            int mainPosition = mainAdapter.getNearestFocusPosition();
            subItemClickedListener.onSubItemClicked(mainPosition, position);
        }
    };

    /**
     * Releasing after super means external listeners and pending refreshes are dropped on each
     * detach, so callers must set them again if the view is re-attached.
     */
    @Override
    protected void onDetachedFromWindow() {
        Logger.d("LinkageView", "onDetachedFromWindow --- ");
        super.onDetachedFromWindow();
        releaseResources();
    }

    /**
     * Drops listeners and pending sub-refresh messages; adapters, lists and layout managers stay
     * attached.
     */
    private void releaseResources() {
        borderListener = null;
        focusKeepView = null;
        mainFocusSynced = true;
        lastFocusedView = null;
        mainBorderListener = null;
        mainItemSelectedListener = null;
        handler.removeCallbacksAndMessages(null);
        subDataUpdateListener = null;
        subBorderListener = null;
        subItemClickedListener = null;
    }

    /**
     * {@linkplain #mainRV}内的条目获得焦点时，延时刷新{@linkplain #subRV}
     */
    private TvRecyclerAdapter.OnItemFocusedListener itemFocusedListener = new TvRecyclerAdapter
            .OnItemFocusedListener() {

        // Debounces sub refreshes. Example: focus moving quickly over rows 2, 3 and 4 cancels each
        // earlier message, so only row 4 loads, 300 ms later. Until then mainFocusSynced is false,
        // and the right key into the sub list is ignored.
        @Override
        public void onItemFocused(int position) {
            Logger.log("LinkageView", "on MainRV Item Focused!position:" + position
                    + ",mMainRvSelectedPosition:" + mainSelectedPosition);
            if (focusSyncEnabled) {
                clearSelectionExcept(position);
            }
            // Returning to the row whose data is already shown cancels any pending refresh instead
            // of reloading.
            if (position == mainSelectedPosition) {
                handler.removeCallbacksAndMessages(null);
                mainFocusSynced = true;
            } else {
                mainFocusSynced = false;
                handler.removeCallbacksAndMessages(null);
                Message message = Message.obtain();
                message.arg1 = position;
                message.what = 1;
                handler.sendMessageDelayed(message, focusDelayMillis);
            }
        }
    };
}
