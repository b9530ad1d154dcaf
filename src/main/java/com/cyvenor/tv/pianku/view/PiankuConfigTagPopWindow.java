/*
 * A D-pad driven filter panel with a horizontal first-level category strip, shown only when there
 * are two or more categories, plus a vertical title list and a matching tag list whose scrolling
 * is mirrored. show() must run before the other methods, because it inflates the layout and builds
 * the adapters, and the adapters take the selection listeners only at that moment. setConfig and
 * updateLayer fill the lists and seed the shared FilterBean with the first tag of each group,
 * while restoreFilter and restoreFilterSelection reapply saved choices. showWithAnimation and hide
 * toggle visibility, notify listeners and record focus for getFocusTarget, and up and down keys
 * are kept inside the panel.
 */
package com.cyvenor.tv.pianku.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.lib.baseview.ScaleLinearLayout;
import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.lib.baseview.ScaleRecyclerView;
import com.cyvenor.tv.pianku.R;
import com.cyvenor.tv.pianku.adapter.FLayerMenuAdapter;
import com.cyvenor.tv.pianku.adapter.SLayerMenuAdapter;
import com.cyvenor.tv.pianku.adapter.TLayerMenuAdapter;
import com.cyvenor.tv.pianku.adapter.TagListAdapter;
import com.cyvenor.tv.pianku.callback.FilterProvider;
import com.cyvenor.tv.pianku.callback.IndexListener;
import com.cyvenor.tv.pianku.callback.LayerCallback;
import com.cyvenor.tv.pianku.callback.LayerItemListener;
import com.cyvenor.tv.pianku.callback.ValueCallback;
import com.cyvenor.tv.pianku.http.bean.FLayerItem;
import com.cyvenor.tv.pianku.http.bean.PiankuConfigBean;
import com.cyvenor.tv.pianku.http.bean.SLayerItem;
import com.cyvenor.tv.pianku.http.bean.TLayerItem;
import com.cyvenor.tv.pianku.presenter.bean.FilterBean;
import com.cyvenor.tv.pianku.presenter.bean.FilterItem;
import com.cyvenor.tv.sdk.recyclerview.BorderListener;
import com.cyvenor.tv.sdk.recyclerview.TvGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class PiankuConfigTagPopWindow extends ScaleLinearLayout {

    /**
     * Given to the tag list adapter while show() builds it; setting it afterwards does not reach
     * the adapter.
     */
    private ValueCallback itemSelectedListener;//选中条目监听

    /* ********************左侧焦点切换相关代码st*****************************/
    private LayerItemListener categoryChangedListener;//一级分类切换监听
    private ScaleRecyclerView titleRecyclerView;//二级分类展示viewgroup
    private ScaleRecyclerView listRecyclerView;//标签列表展示viewgroup
    private TextView categoryTitle;

    private FLayerMenuAdapter categoryAdapter;//所有配置adapter
    private SLayerMenuAdapter titleAdapter;//某个一级分类对应的adapter
    /* ********************左侧焦点切换相关代码ed*****************************/

    private ConfigTagRecyclerView configTagList;//列表
    private View rootView;
    private FilterProvider filterBridge;
    private IndexListener visibilityListener;
    private LayerCallback voiceListener;

    private Context context;
    private TagListAdapter listAdapter;

    private Animation enterAnimation;
    private Animation exitAnimation;

    private View promptBackText;
    /**
     * Focused view captured by hide(); getFocusTarget uses it to choose where focus returns, and
     * reset() clears it.
     */
    private View lastFocusedView;


    public PiankuConfigTagPopWindow(Context context) {
        super(context);

        this.context = context;
    }

    public PiankuConfigTagPopWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public PiankuConfigTagPopWindow(Context context, final AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        this.context = context;
    }

    /**
     * Every view, adapter and animation is created here, so anything that touches them before this
     * call would find them null.
     */
    public void show() {
        setupViews();
    }

    public void setOnItemSelectedListener(ValueCallback callback) {
        this.itemSelectedListener = callback;
    }

    public void setCategoryChangedListener(LayerItemListener callback) {
        this.categoryChangedListener = callback;
    }

    public void setFilterBridge(FilterProvider bridge) {
        this.filterBridge = bridge;
    }

    public void setOnVisibilityChangedListener(IndexListener callback) {
        this.visibilityListener = callback;
    }

    public void setFilterWindowVoiceListener(LayerCallback callback) {
        this.voiceListener = callback;
    }

    private void setupViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.pianku_tag_config_layout, this, true);

        ScaleManager.getInstance().scaleView(rootView);

        bindViews(rootView);

        setFocusable(true);
        setClickable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadAnimations();


        // Only clicks handled by the panel itself, not by a child view, close it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }


    private void bindViews(View view) {
        /* ********************左侧焦点切换相关代码st*****************************/
        titleRecyclerView = (ScaleRecyclerView) view.findViewById(R.id.pianku_tag_config_title_recycler_view);
        listRecyclerView = (ScaleRecyclerView) view.findViewById(R.id.pianku_tag_config_list);
        /* ********************左侧焦点切换相关代码ed*****************************/
        configTagList = (ConfigTagRecyclerView) view.findViewById(R.id.pianku_tag_config_category_list);
        categoryTitle = (TextView) view.findViewById(R.id.pianku_tag_config_category_title);
        promptBackText = view.findViewById(R.id.pianku_tag_config_prompt_back_text);
        // In debug mode the back prompt is hidden but still keeps its space, since it is set
        // INVISIBLE rather than GONE.
        promptBackText.setVisibility(GlobalConfig.getDebugMode() ? INVISIBLE : VISIBLE);

        initConfigListView();
        /* ********************左侧焦点切换相关代码st*****************************/
        initCategoryMenuList();
        initSecondTitle();
        initTitleSynchronized();
        /* ********************左侧焦点切换相关代码ed*****************************/
    }

    private void initConfigListView() {
        categoryAdapter = new FLayerMenuAdapter(context);
        // The listener is read now, so setCategoryChangedListener only takes effect if it is
        // called before show().
        categoryAdapter.setSelectListener(categoryChangedListener);
        TvGridLayoutManager layoutManager = new TvGridLayoutManager(context, 1);
        layoutManager.setOrientation(TvGridLayoutManager.HORIZONTAL);
        layoutManager.setFocusScrollEnabled(false);
        layoutManager.setFocusKeepEnabled(true);
        configTagList.addItemDecoration(new RightSpacingDecoration());
        configTagList.setLayoutManager(layoutManager);
        configTagList.setAdapter(categoryAdapter);
    }

    /* ********************左侧焦点切换相关代码st*****************************/
    private void initCategoryMenuList() {
        titleAdapter = new SLayerMenuAdapter(context);
        // The title list cannot take focus; it only displays titles, and its position follows the
        // tag list through initTitleSynchronized.
        DrawGridLayoutManager layoutManager = new DrawGridLayoutManager(context, 1);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        layoutManager.setItemPrefetchEnabled(false);
        titleRecyclerView.setLayoutManager(layoutManager);
        titleRecyclerView.addItemDecoration(new BottomSpacingDecoration());
        titleRecyclerView.setFocusable(false);
        titleRecyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        titleRecyclerView.setAdapter(titleAdapter);

        setupScrollListeners();
    }

    private void initSecondTitle() {
        listAdapter = new TagListAdapter(context);
        listAdapter.setSelectListener(itemSelectedListener);
        TvGridLayoutManager layoutManager = new TvGridLayoutManager(context, 1);
        layoutManager.setOrientation(TvGridLayoutManager.VERTICAL);
        layoutManager.setFocusScrollEnabled(false);
        layoutManager.setFocusKeepEnabled(true);
        listRecyclerView.addItemDecoration(new BottomSpacingDecoration());
        listRecyclerView.setLayoutManager(layoutManager);
        listRecyclerView.setFocusable(false);
        listRecyclerView.setAdapter(listAdapter);
        listRecyclerView.setHoverAbility(true, true);
    }

    /**
     * Mirrors each scroll onto the other list by the same dx and dy. The idle check on the target
     * list keeps a mirrored scroll from being sent back while the list that started it is still
     * moving.
     */
    private void initTitleSynchronized() {
        listRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (titleRecyclerView != null && titleRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    titleRecyclerView.scrollBy(dx, dy);
                }
            }
        });
        titleRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (listRecyclerView != null && listRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    listRecyclerView.scrollBy(dx, dy);
                }
            }
        });
    }

    /**
     * 上下左右滚动处理。
     */
    private void setupScrollListeners() {
        // Returns the same values as ConfigTagRecyclerView's built-in listener, except that top
        // and bottom leave descendant focusability unchanged.
        configTagList.setBorderListener(new BorderListener() {
            @Override
            public boolean onRightBorder() {
                return true;
            }

            @Override
            public boolean onLeftBorder() {
                return true;
            }

            @Override
            public boolean onTopBorder() {
                return false;
            }

            @Override
            public boolean onBottomBorder() {
                return false;
            }
        });


    }

    /* ********************左侧焦点切换相关代码ed*****************************/

    private void loadAnimations() {
        enterAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_bottom_enter);
        exitAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_bottom_out);
    }


    /**
     * 设置配置数据并刷新ui
     */
    public void setConfig(PiankuConfigBean configInfo) {
        // A null config or an empty item list leaves the panel as it is. With two or more
        // categories the strip is filled and shown and the first category is loaded. With exactly
        // one, the strip and its title are hidden and that category loads directly.
        if (configInfo == null) {
            return;
        }
        List<FLayerItem> flis = configInfo.getItems();
        if (flis == null || flis.size() <= 0) {
            return;
        }
        if (flis.size() > 1) {
            configTagList.setVisibility(VISIBLE);
            categoryAdapter.setItems(flis);
            categoryAdapter.notifyDataSetChanged();
            updateLayer(flis.get(0));
            categoryTitle.setVisibility(VISIBLE);
        } else {
            configTagList.setVisibility(GONE);
            categoryTitle.setVisibility(GONE);
            updateLayer(flis.get(0));
        }
    }

    /**
     * The title and tag adapters receive the same list of second-level groups, so row i in each
     * shows group i, and the tag selection is reset to 0. If the group list is null, the adapters
     * still receive null before the method returns early.
     */
    public void updateLayer(FLayerItem fLayerItem) {

        if (fLayerItem == null) {
            return;
        }
        titleAdapter.setItems(fLayerItem.getItems());
        titleAdapter.notifyDataSetChanged();
        listAdapter.setItems(fLayerItem.getItems());

        listAdapter.setSelectedIndex(0);
        listAdapter.notifyDataSetChanged();

        List<SLayerItem> sLayerItems = fLayerItem.getItems();
        if (sLayerItems == null) {
            return;
        }
        // For each group with at least one tag, its first tag is added to the shared FilterBean at
        // index 0, replacing that group's earlier entry. Groups that are null or have no tags are
        // skipped.
        for (int i = 0; i < sLayerItems.size(); i++) {
            SLayerItem sLayerItem = sLayerItems.get(i);
            if (null == sLayerItem) {
                continue;
            }
            List<TLayerItem> tLayerItems = sLayerItem.getItems();
            if (tLayerItems != null && tLayerItems.size() > 0) {
                TLayerItem tLayerItem = tLayerItems.get(0);
                // addFilterItem matches entries by this parent name. It is written onto the
                // TLayerItem object that comes from the config itself.
                tLayerItem.setParentEName(sLayerItem.getEName());
                FilterItem filterItem = new FilterItem();
                // Entries at index 0 count as defaults; restoreFilterSelection only reapplies
                // entries whose index is above 0.
                filterItem.setIndex(0);
                filterItem.setParentIndex(i);
                filterItem.setItem(tLayerItem);
                filterItem.setParent(sLayerItem);
                if (filterBridge != null) {
                    filterBridge.getFilterBean().addFilterItem(filterItem);
                }
            }
        }

        if (voiceListener != null) {
            voiceListener.onLayerItemChanged(fLayerItem);
        }
    }

    /**
     * Needs a saved first item with a non-null FLayerItem and an index of 0 or more, since -1
     * means nothing was saved. It selects that category in the strip and gives the whole bean to
     * the tag adapter, but it does not call updateLayer.
     */
    public void restoreFilter(FilterBean mFilterBean) {
        if (mFilterBean == null || mFilterBean.getFirstItem() == null || mFilterBean.getFilterItemList() == null) {
            return;
        }
        FilterBean.FilterFirstItem firstItem = mFilterBean.getFirstItem();
        FLayerItem item = firstItem.getFLayerItem();
        if (item == null || firstItem.getIndex() < 0) {
            return;
        }
        categoryAdapter.selectItem(firstItem.getFLayerItem(), firstItem.getIndex());
        //勿动
        listAdapter.setFilterBean(mFilterBean);
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // On key-down, up and down are consumed whenever moveFocus says focus would not stay
        // inside the panel, so focus never leaves it vertically. Example: with focus on the top
        // tag row, pressing up finds no next view inside the panel, so the event is swallowed.
        // Other keys and key-up events go through normal dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (!moveFocus(View.FOCUS_UP)) {
                        return true;
                    }
                    break;

                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (!moveFocus(View.FOCUS_DOWN)) {
                        return true;
                    }
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        // Clears whatever the caller's list already held, so a focus search that walks into this
        // panel discards focusables gathered from outside it.
        if (views != null) {
            views.clear();
        }
        super.addFocusables(views, direction, focusableMode);
    }

    /**
     * Returns false when nothing inside has focus or the panel itself holds it. Otherwise the
     * search is rooted at this panel, so the result is true only when a next view exists inside it
     * in that direction.
     */
    private boolean moveFocus(int direction) {
        final View currentFocused = findFocus();
        if ((currentFocused == this) || !containsView(this, currentFocused)) {
            return false;
        }

        final View nextFocus = FocusFinder.getInstance().findNextFocus(this, currentFocused, direction);
        return containsView(this, nextFocus);
    }

    /**
     * Walks up the parent chain one step per recursive call. It is true once parentView is found
     * as an ancestor, and false for a null child or when the chain reaches a parent that is not a
     * View. A view does not count as containing itself.
     */
    private boolean containsView(View parentView, View childView) {
        boolean result = false;
        if (childView != null && parentView instanceof ViewParent) {
            ViewParent tempParentView = childView.getParent();
            boolean isValidParentView = tempParentView instanceof View;
            View validParentView = isValidParentView ? (View) tempParentView : null;
            if (tempParentView == parentView || containsView(parentView, validParentView)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 是否正在显示
     *
     * @return true - 正在显示 / false - 没有显示
     */
    public boolean isShowing() {
        // Reports visibility only, whether or not the enter or exit animation has finished.
        return getVisibility() == VISIBLE;
    }

    /**
     * 显示浮层，包括动画。
     */
    public void showWithAnimation() {
        setVisibility(VISIBLE);
        // Reapplies the latest saved non-default tag choice before the listeners hear that the
        // panel is shown.
        restoreFilterSelection();
        if (visibilityListener != null) {
            visibilityListener.onIndexPicked(VISIBLE);
        }
        startAnimation(enterAnimation);

        setClickable(true);
        if (voiceListener != null) {
            voiceListener.onLayerShow();
        }
    }

    //当弹框显示时，请求焦点
    public View getFocusTarget() {
        // Prefers the tag row that held focus last. If focus was in the category strip, it returns
        // the strip so that its onFocusChanged moves focus to the saved category. Otherwise it
        // returns the first attached tag row, which is null if the list has no children.
        if (lastFocusedView != null) {
            View containingItemView = listRecyclerView.findContainingItemView(lastFocusedView);
            if (containingItemView != null) {
                return containingItemView;
            } else if (configTagList.findContainingItemView(lastFocusedView) != null) {
                return configTagList;
            }
        }
        return listRecyclerView.getChildAt(0);
    }


    /**
     * 隐藏浮层，包括动画。
     */
    public void hide() {
        // Focus must be read before the panel goes GONE, because hiding it clears focus from its
        // descendants.
        lastFocusedView = findFocus();
        if (visibilityListener != null) {
            visibilityListener.onIndexPicked(GONE);
        }
        setVisibility(GONE);
        startAnimation(exitAnimation);
        setClickable(false);
        if (voiceListener != null) {
            voiceListener.onLayerHide();
        }

    }

    /**
     * Scans the shared list from newest to oldest and applies only the first entry whose tag index
     * is above 0. Example: with entries [group 0 at 0, group 2 at 3, group 1 at 0] it skips group
     * 1, then calls setSelectedIndex(3) and refreshes row 2. If every entry is at 0, nothing
     * changes.
     */
    public void restoreFilterSelection() {
        if (filterBridge == null) {
            return;
        }
        FilterBean filterBean = filterBridge.getFilterBean();
        if (filterBean == null) {
            return;
        }
        List<FilterItem> filterItems = filterBean.getFilterItemList();
        if (filterItems == null || filterItems.size() <= 0) {
            return;
        }
        for (int i = filterItems.size() - 1; i >= 0; i--) {
            FilterItem filterItem = filterItems.get(i);
            if (filterItem != null && filterItem.getIndex() > 0) {
                listAdapter.setSelectedIndex(filterItem.getIndex());
                listAdapter.notifyItemChanged(filterItem.getParentIndex());
                break;
            }
        }
    }


    /**
     * update ui when parent reset
     */
    public void reset() {
        // Returns the strip to its first category and clears the tag state and the remembered
        // focus. It leaves the shared FilterBean and the loaded layer as they are.
        if (categoryAdapter.getItemCount() > 0) {
            categoryAdapter.selectItem(categoryAdapter.getItem(0), 0);
            categoryAdapter.notifyDataSetChanged();
        }
        listAdapter.setSelectedIndex(0);
        listAdapter.setFilterBean(null);
        listAdapter.notifyDataSetChanged();
        lastFocusedView = null;
    }

    /**
     * Moves the selection to a strip category from outside the panel. It is ignored when the strip
     * is hidden or the index is not below the item count or below the last visible position.
     * Example: with positions 0 to 4 visible, index 4 is ignored.
     */
    public void selectCategory(int index) {
        if (configTagList == null || configTagList.getVisibility() != VISIBLE) {
            return;
        }
        if (categoryAdapter == null || categoryAdapter.getItemCount() <= index) {
            return;
        }
        if (!(configTagList.getLayoutManager() instanceof TvGridLayoutManager)) {
            return;
        }
        TvGridLayoutManager layoutManager = (TvGridLayoutManager) configTagList.getLayoutManager();
        if (index >= layoutManager.findLastVisibleItemPosition()) {
            return;
        }

        // Refreshes the previously selected row before changing the selection, so both the old and
        // the new rows redraw.
        categoryAdapter.notifyItemChanged(categoryAdapter.getSelectedIndex());
        categoryAdapter.selectItem(categoryAdapter.getItem(index), index);
        categoryAdapter.notifyItemChanged(index);
        configTagList.setSelectedPosition(index);

        // With the items blocked, focusing the strip lets ConfigTagRecyclerView.onFocusChanged
        // move focus to the position just stored; otherwise the layout manager focuses that item
        // directly.
        if (configTagList.getDescendantFocusability() == FOCUS_BLOCK_DESCENDANTS) {
            configTagList.requestFocus();
        } else {
            layoutManager.focusPosition(index, configTagList);
        }
    }

    /**
     * Works only if row cIndex of the tag list is laid out and is a ConfigTagRecyclerView, and
     * tIndex is below that row's item count and last visible position. That is the same strict
     * visibility check as selectCategory. subItem is only read when the row's adapter is a
     * TLayerMenuAdapter.
     */
    public void selectTag(int cIndex, SLayerItem subItem, int tIndex) {
        if (listRecyclerView == null || listAdapter == null || listAdapter.getItemCount() <= cIndex) {
            return;
        }
        if (!(listRecyclerView.getLayoutManager() instanceof TvGridLayoutManager)) {
            return;
        }
        TvGridLayoutManager layoutManager = (TvGridLayoutManager) listRecyclerView.getLayoutManager();


        if (!(layoutManager.findViewByPosition(cIndex) instanceof ConfigTagRecyclerView)) {
            return;
        }
        ConfigTagRecyclerView recyclerView = (ConfigTagRecyclerView) layoutManager.findViewByPosition(cIndex);

        if (recyclerView.getAdapter() == null || tIndex >= recyclerView.getAdapter().getItemCount()) {
            return;
        }

        if (!(recyclerView.getLayoutManager() instanceof TvGridLayoutManager)) {
            return;
        }
        TvGridLayoutManager recyclerViewLayoutManager = (TvGridLayoutManager) recyclerView.getLayoutManager();
        if (tIndex >= recyclerViewLayoutManager.findLastVisibleItemPosition()) {
            return;
        }


        // Moves the highlight to subItem's tag at tIndex, refreshing the old and the new
        // positions. The shared FilterBean is not changed here.
        if (recyclerView.getAdapter() instanceof TLayerMenuAdapter) {
            TLayerMenuAdapter adapter = (TLayerMenuAdapter) recyclerView.getAdapter();
            if (subItem.getItems() != null && subItem.getItems().size() > tIndex) {
                TLayerItem tlItem = subItem.getItems().get(tIndex);
                if (tlItem != null) {
                    adapter.notifyItemChanged(adapter.getSelectedIndex());
                    adapter.selectItem(tlItem, tIndex);
                    adapter.notifyItemChanged(tIndex);
                }
            }
        }


        recyclerView.setSelectedPosition(tIndex);

        // If the row blocks its items, the outer layout manager focuses the row itself, and its
        // onFocusChanged then focuses tIndex; otherwise the tag is focused directly.
        if (recyclerView.getDescendantFocusability() == FOCUS_BLOCK_DESCENDANTS) {
            layoutManager.focusPosition(cIndex, listRecyclerView);
        } else {
            recyclerViewLayoutManager.focusPosition(tIndex, recyclerView);
        }
    }
}
