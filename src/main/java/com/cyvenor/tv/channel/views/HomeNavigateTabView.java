/*
 * A horizontal TV list of tab titles kept in step with a ViewPager. bindViewPager puts an inner
 * listener on the pager and then builds the adapter and layout manager through setTitles. When the
 * pager reports a page, the matching tab gets the selected background and is scrolled into view.
 * When a tab gains focus or is clicked, the pager moves to that page. currentPosition and
 * lastPosition are shared by the page listener and the per-tab focus listeners, and they decide
 * which tab shows the select, focus or normal state.
 */
package com.cyvenor.tv.channel.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.channel.data.provider.ChannelIdGenerator;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.loft.channel.data.bean.TitleDataModel;
import com.cyvenor.tv.sdk.recyclerview.BorderListener;
import com.cyvenor.tv.sdk.recyclerview.TvLinearLayoutManager;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerView;
import com.cyvenor.tv.sdk.templateview.BorderCheckHelper;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 频道页菜单栏
 * </p>
 */
public class HomeNavigateTabView extends TvRecyclerView {

    /**
     * Set in bindViewPager. Tab clicks and focus changes call setCurrentItem on it.
     */
    private ViewPager viewPager;

    /**
     * Captured in setTitles so updateArrowVisibility can recognise the last adapter position.
     */
    private int itemCount;
    private int firstMargin;
    private int innerMargin;
    private View rightArrowView;
    private View leftArrowView;
    private Context context;
    private HomeNavigateTabView.TabAdapter tabAdapter;
    private TvLinearLayoutManager layoutManager;
    /**
     * Installed on the pager by bindViewPager. It forwards every callback to pageChangeListener
     * and moves the selected background between tabs.
     */
    private final HomeNavigateTabView.PageChangeListener pageListener = new HomeNavigateTabView.PageChangeListener();
    /**
     * Outside listener that receives each pager callback forwarded by pageListener.
     */
    public ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Set true by onPageSelected and cleared by onPageScrolled or by the first-focus shortcut.
     * While it is true, dispatchKeyEvent consumes every key without passing it on.
     */
    private boolean pageSelected;

    /**
     * -1 means no earlier tab. It holds the tab that was current before the latest selection or
     * focus change.
     */
    private int lastPosition = -1;
    /**
     * -1 until a tab is focused or a page is selected. setTitles resets it to -1, so no tab binds
     * as selected.
     */
    private int currentPosition = -1;
    /**
     * Scaled dimension used as the selected-item offset on both sides while hover events arrive.
     */
    private int hoverMargin;

    private BorderCheckHelper borderHandler;
    /**
     * Comes from the include_edge attribute, default true. Both the spacing decoration and the
     * arrow edge checks read it, so they stay consistent.
     */
    private boolean includeEdge = true;

    /**
     * While true, the next tab to gain focus shows SELECT_STATE instead of FOCUS_STATE.
     * requestFirstFocus sets it again.
     */
    private boolean firstFocusPending = true;

    /**
     * Hover switches the layout manager to a fixed offset on each side. The next key event turns
     * centring back on in dispatchKeyEvent.
     */
    @Override
    protected boolean dispatchHoverEvent(MotionEvent event) {
        if (layoutManager != null) {
            layoutManager.setSelectedItemOffset(hoverMargin, hoverMargin);
        }
        return super.dispatchHoverEvent(event);
    }

    public HomeNavigateTabView(Context context) {
        this(context, null);
    }

    public HomeNavigateTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeNavigateTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ViewGroups skip their own drawing by default. This line turns that drawing back on.
        setWillNotDraw(false);
        init3(context, attrs, defStyleAttr);
    }

    private void init3(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        this.borderHandler = new BorderCheckHelper();

        setRecordFocusable(true);
        setPauseWhenScroll(false);

        //不屏蔽hover事件
        setHoverAbility(false,true);

        // innerMargin is the gap between tabs and firstMargin the gap at the outer ends. Both are
        // scaled for the screen through ViewHelper2.
        innerMargin = ViewHelper2.getScaledDimen(this.context,
                R.dimen.channel_home_navigate_item_inner_margin);
        firstMargin = ViewHelper2.getScaledDimen(this.context,
                R.dimen.channel_home_navigate_item_first_margin);

        hoverMargin = ViewHelper2.getScaledDimen(this.context,
                R.dimen.channel_home_navigate_item_hover_space);

        // attrs is null when the view is built from code, and includeEdge then stays true.
        if (attrs != null) {
            TypedArray homeNavigate = context.obtainStyledAttributes(attrs,
                    R.styleable.HomeNavigateTabView);

            includeEdge = homeNavigate.getBoolean(R.styleable.HomeNavigateTabView_include_edge,
                    true);

            // The TypedArray must be recycled once it has been read.
            homeNavigate.recycle();
        }

        SpacingItemDecoration spacingItemDecoration = new
                SpacingItemDecoration(firstMargin, innerMargin, includeEdge);
        addItemDecoration(spacingItemDecoration);

        // At the left or right end, the listener starts a border animation on the focused child
        // and returns true. It returns false for the top and bottom.
        setBorderListener(new BorderListener() {
            @Override
            public boolean onLeftBorder() {
                if (borderHandler != null) {
                    borderHandler.startLeftBorderAnim(findFocus());
                }
                return true;
            }

            @Override
            public boolean onRightBorder() {
                if (borderHandler != null) {
                    borderHandler.startRightBorderAnim(findFocus());
                }
                return true;
            }

            @Override
            public boolean onBottomBorder() {
                return false;
            }

            @Override
            public boolean onTopBorder() {
                return false;
            }
        });

        // Arrow visibility depends on where the first and last items sit, so it is worked out
        // again after every scroll step.
        this.addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateArrowVisibility();
            }
        });

    }

    /**
     * Requires a pager that already has an adapter, otherwise it throws IllegalStateException.
     * setOnPageChangeListener replaces any single listener set on the pager before.
     */
    public void bindViewPager(ViewPager viewPager, List<TitleDataModel> list) {
        this.viewPager = viewPager;
        if (viewPager == null || viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        viewPager.setOnPageChangeListener(pageListener);

        setTitles(list);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    /**
     * Returns null when the position is not laid out, for example when it is off screen or not yet
     * bound.
     */
    public View getViewAtPosition(int position) {
        RecyclerView.ViewHolder viewHolder = findViewHolderForAdapterPosition(position);
        if (viewHolder == null) {
            return null;

        } else {
            return viewHolder.itemView;
        }
    }

    /**
     * Does nothing until setTitles has made a layout manager, or for a negative position. In debug
     * mode, a different position runs the page-selected logic directly without moving the pager;
     * otherwise the layout manager jumps to the position.
     */
    public void selectPosition(int position) {
        if (layoutManager == null || position < 0) {
            return;
        }
        if (GlobalConfig.getDebugMode()
                && pageListener != null
                && currentPosition != position) {
            pageListener.onPageSelected(position);
        } else {
            layoutManager.setPosition(position, this);
        }
    }

    public void requestFirstFocus() {
        firstFocusPending = true;
    }

    /**
     * A null list is ignored and the old adapter stays. Each call makes a new adapter and layout
     * manager and clears both positions.
     */
    public void setTitles(List<TitleDataModel> list) {
        if (list == null) {
            return;
        }
        currentPosition = -1;
        lastPosition = -1;
        tabAdapter = new HomeNavigateTabView.TabAdapter(list);
        // With no view cache, tabs scrolled off screen are rebound when they come back. bindTab
        // then reapplies alpha and background from the current currentPosition.
        setItemViewCacheSize(0);
        itemCount = tabAdapter.getItemCount();

        layoutManager = new TvLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setSelectedItemAtCentered(true);

        layoutManager.fastScrollEnable(true);
        setLayoutManager(layoutManager);
        setAdapter(tabAdapter);
    }

    /**
     * Only attached children are changed, and the tab at currentPosition keeps its alpha. Tabs
     * bound later start at alpha 1 because bindTab resets it.
     */
    public void fadeUnselectedItems(float alpha) {
        int childCount = getChildCount();
        for (int position = 0; position < childCount; position++) {
            View view = getChildAt(position);
            //选中view不需要改变透明度
            if (view != null && currentPosition != getChildAdapterPosition(view)) {
                view.setAlpha(alpha);
            }
        }
    }

    public void restoreItemsAlpha() {
        int childCount = getChildCount();
        for (int position = 0; position < childCount; position++) {
            View view = getChildAt(position);
            if (view != null) {
                view.setAlpha(1f);
            }
        }
    }

    /**
     * Centring is turned back on for each key, undoing the hover offset. Keys are swallowed while
     * pageSelected is true.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (layoutManager != null) {
            layoutManager.setSelectedItemAtCentered(true);
        }
        return pageSelected || super.dispatchKeyEvent(event);
    }


    /**
     * Returns early unless both arrow views are set. Each arrow is hidden only when its end of the
     * list is fully shown.
     */
    private void updateArrowVisibility() {
        if (leftArrowView == null || rightArrowView == null) {
            return;
        }

        int firstPos = getFirstVisiblePosition();
        int lastPos = getLastVisiblePosition();

        boolean leftHidden = false;
        boolean rightHidden = false;

        // find first position.
        if (firstPos == 0) {
            // For example, with paddingLeft 20 and firstMargin 40, item 0 must have left == 60 for
            // the left arrow to hide.
            View firstChild = getChildAt(0);
            // Item 0 must sit exactly at the left padding plus the first margin (or the
            // bare padding without edge), so any partial scroll keeps the left arrow shown.
            leftHidden = firstChild != null
                    && firstChild.getLeft() == getPaddingLeft() +
                    (includeEdge ? firstMargin : 0);
        }

        // find last position.
        if (lastPos >= 0 && lastPos == itemCount - 1 && lastPos >= firstPos) {
            // Looked up by adapter position, because child index 0 is not adapter position 0 once
            // the list has scrolled.
            RecyclerView.ViewHolder viewHolder = findViewHolderForAdapterPosition(lastPos);
            View lastChild = viewHolder == null ? null : viewHolder.itemView;
            rightHidden = lastChild != null && lastChild.getRight() <= (getWidth()
                    - getPaddingRight() - (includeEdge ? firstMargin : 0));
        }

        // Example for the right arrow: width 1920, paddingRight 20 and firstMargin 40 hide it when
        // the last item's right edge is at most 1860.
        leftArrowView.setVisibility(leftHidden ? GONE : VISIBLE);
        rightArrowView.setVisibility(rightHidden ? GONE : VISIBLE);
    }

    /**
     * scroll the RecyclerView to the item view.
     *
     * @param view the target view.
     */
    public void scrollToView(View view) {
        if (view == null || layoutManager == null) {
            return;
        }
        // The rectangle request is made immediately, so the tab moves into view without a smooth
        // scroll.
        layoutManager.requestChildRectangleOnScreen(this, view, null, true, true);
    }

    /**
     * Only NavigateTabItemView children that are attached are affected. Passing true calls dim and
     * false calls restoreAlpha.
     */
    public void setItemsActive(boolean active) {
        int childCount = getChildCount();
        for (int position = 0; position < childCount; position++) {
            View view = getChildAt(position);
            if (view instanceof NavigateTabItemView) {
                NavigateTabItemView tabItem = (NavigateTabItemView) view;
                if (active) {
                    tabItem.dim();
                } else {
                    tabItem.restoreAlpha();
                }
            }
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
            // Clearing the flag lets key events reach the list again once the pager starts moving.
            pageSelected = false;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Example: currentPosition 2 and a selection of 5 give lastPosition 2 and
            // currentPosition 5. Selecting the same page again leaves both values as they are.
            if (position != currentPosition) {
                lastPosition = currentPosition;
                currentPosition = position;
            }

            pageSelected = true;

            Logger.i("HomeNavigateView", "onPageSelected mCurrentPosition = "
                    + currentPosition + ",mLastPosition:" + lastPosition);
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }

            // layoutManager is used without a check, so setTitles must have run before the pager
            // reports a selection. findViewByPosition returns null for tabs that are not laid out,
            // and those get their state from bindTab later.
            View childView = layoutManager.findViewByPosition(position);

            // With lastPosition at -1 this finds no view, so no tab is reset.
            View lastPosView = layoutManager.findViewByPosition(lastPosition);

            //debug模式或该tab无焦点时设置为选中状态
            if (childView instanceof NavigateTabItemView
                    && (GlobalConfig.getDebugMode() || !childView.hasFocus())) {
                ((NavigateTabItemView) childView).setBackgroundState(NavigateTabItemView.TabState.SELECT_STATE);
                //把选中的view滚动到可视区域
                scrollToView(childView);
            }

            // The previous tab goes back to normal even if it still has focus.
            if (lastPosView instanceof NavigateTabItemView) {
                ((NavigateTabItemView) lastPosView).setBackgroundState(NavigateTabItemView.TabState.NORMAL_STATE);
            }

        }
    }

    /**
     * Keeps the typed item view so bindTab can reach it without casting.
     */
    private class TabViewHolder extends RecyclerView.ViewHolder {
        private NavigateTabItemView tabItem;

        public TabViewHolder(NavigateTabItemView tab) {
            super(tab);
            tabItem = tab;
        }
    }

    /**
     * The titles are copied into the adapter's own list, so later changes to the caller's list do
     * not change the item count.
     */
    private class TabAdapter extends RecyclerView.Adapter {
        private List<TitleDataModel> titles = new ArrayList<>();

        public TabAdapter(List<TitleDataModel> items) {
            titles.clear();
            if (items != null) {
                titles.addAll(items);
            }
            // Stable ids must be turned on before the adapter is attached. setTitles attaches it
            // right after construction.
            setHasStableIds(true);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup
                                                                  group, int viewType) {
            return createTabViewHolder(group, viewType);
        }

        public HomeNavigateTabView.TabViewHolder createTabViewHolder(ViewGroup parent, int viewType) {
            NavigateTabItemView itemView = new NavigateTabItemView(parent.getContext());
            return new TabViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            bindTab((HomeNavigateTabView.TabViewHolder) viewHolder, position);
        }

        public void bindTab(final HomeNavigateTabView.TabViewHolder viewHolder, final int position) {
            // The position is stored before the bounds check, so onTabAttached can compare it even
            // for a bind that returns early.
            viewHolder.tabItem.setItemPos(position);

            if (titles.size() <= position || position < 0) {
                return;
            }

            TitleDataModel model = titles.get(position);
            if (model == null) {
                return;
            }

            // Alpha is reset because a rebound view may still carry the faded value set by
            // fadeUnselectedItems.
            viewHolder.tabItem.setAlpha(1f);
            viewHolder.tabItem.setTitleText(model.getTitle());
            // The background is chosen from currentPosition. For example, rebinding tab 3 while
            // currentPosition is 3 shows SELECT_STATE.
            viewHolder.tabItem.setBackgroundState(position == currentPosition ? NavigateTabItemView.TabState.SELECT_STATE
                    : NavigateTabItemView.TabState.NORMAL_STATE);

            if (!StringUtils2.isStringEmpty(model.getChannelIcon())) {
                viewHolder.tabItem.loadIcon(model.getChannelIcon(), position);
            }
            // Each tab gets an id made by ChannelIdGenerator from its position.
            viewHolder.tabItem.setId(ChannelIdGenerator.getInstance().generateTabId(position));

            // The captured position is correct because every rebind sets a new listener.
            viewHolder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (viewPager != null) {
                        viewPager.setCurrentItem(position);
                    }

                }
            });

            // Gaining focus updates both positions and then drives the pager. Losing focus leaves
            // the tab selected only if it is still the current one.
            viewHolder.itemView.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        lastPosition = currentPosition;
                        currentPosition = position;
                        //debug模式或首次获取焦点时显示选中背景
                        if (GlobalConfig.getDebugMode() || firstFocusPending) {
                            if (firstFocusPending) {
                                firstFocusPending = false;
                            }
                            viewHolder.tabItem.setBackgroundState(NavigateTabItemView.TabState.SELECT_STATE);
                        } else {
                            viewHolder.tabItem.setBackgroundState(NavigateTabItemView.TabState.FOCUS_STATE);
                        }
                        //如果是0，则直接进行刷新
                        if (lastPosition < 0 && position == 0 && pageListener != null) {
                            pageListener.onPageSelected(position);
                            pageSelected = false;
                        } else {
                            // viewPager is used without a check here, so bindViewPager must have
                            // run before a tab can gain focus.
                            if (lastPosition != position) {
                                viewPager.setCurrentItem(position);
                            }
                        }
                    } else {
                        viewHolder.tabItem.setBackgroundState(currentPosition == position ? NavigateTabItemView.TabState.SELECT_STATE
                                : NavigateTabItemView.TabState.NORMAL_STATE);
                    }
                }
            });
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder
                                                   itemHolder) {
            onTabAttached((HomeNavigateTabView.TabViewHolder) itemHolder);
        }

        @Override
        public int getItemCount() {
            return titles.size();
        }

        /**
         * In debug mode, a tab that attaches and is not the current one is forced back to normal,
         * clearing any select state it still shows.
         */
        public void onTabAttached(HomeNavigateTabView.TabViewHolder itemHolder) {
            super.onViewAttachedToWindow(itemHolder);

            if (GlobalConfig.getDebugMode()
                    && itemHolder.tabItem.getItemPos() != currentPosition) {
                itemHolder.tabItem.setBackgroundState(NavigateTabItemView.TabState.NORMAL_STATE);
            }
        }

        /**
         * The position serves as the stable id, matching the tab ids made in bindTab.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * With edges included and edge 40, inner 20 and three items, the gaps run 40 | tab0 | 20 |
     * tab1 | 20 | tab2 | 40. Without edges, every tab but the first gets an inner gap on its left
     * and there is no outer padding.
     */
    private static class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int innerSpacing;
        private int edgeSpacing;
        private boolean includeEdge;

        public SpacingItemDecoration(int edge, int inner, boolean includeEdgeInInnerSpacing) {
            innerSpacing = inner;
            edgeSpacing = edge;
            includeEdge = includeEdgeInInnerSpacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Offsets are left at zero unless the parent has a LinearLayoutManager and an adapter.
            if (parent == null || !(parent.getLayoutManager() instanceof LinearLayoutManager) || parent.getAdapter() == null) {
                return;
            }
            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            boolean first = parent.getChildAdapterPosition(view) == 0;
            boolean last = parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1;
            boolean reverse = layoutManager.getReverseLayout();
            if (includeEdge) {
                if (first) {
                    outRect.left = edgeSpacing;
                }

                outRect.right = last ? edgeSpacing : innerSpacing;
            } else {
                if (!first) {
                    outRect.left = innerSpacing;
                }
            }

            // In a reversed layout, left and right are swapped. Top and bottom are zero here, so
            // swapping them changes nothing.
            if (reverse) {
                outRect.set(outRect.right, outRect.bottom, outRect.left, outRect.top);
            }
        }
    }
}
