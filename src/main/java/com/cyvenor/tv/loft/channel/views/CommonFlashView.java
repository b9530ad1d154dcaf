/*
 * Shows a horizontal row of video tiles inside a vertical LinearLayout and links tile focus to an
 * immersive player. setData hands the models, a shared view pool, a focus recorder and the data
 * provider to the FixScrollRecyclerView and its FlashAdapter, then calls enter on the
 * ImmersiveController. When a tile gains focus, the adapter asks the controller to start playing
 * for that position and passes this view as the FlashFocusListener. Its startFlash and stopFlash
 * callbacks run a 400 ms animation that dims or undims the tile covers. A global focus listener
 * stops the player once focus moves from this view to somewhere else inside the parent.
 * setImmersiveController has to be called before setData, because setData copies the controller
 * into the adapter.
 */
package com.cyvenor.tv.loft.channel.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.loft.channel.R;
import com.cyvenor.tv.loft.channel.callback.FlashFocusListener;
import com.cyvenor.tv.loft.channel.controller.ImmersiveController;
import com.cyvenor.tv.loft.channel.data.bean.ChannelVideoModel;
import com.cyvenor.tv.loft.channel.helper.ChannelUtils;
import com.cyvenor.tv.loft.channel.adapter2.ModuleAdapter;
import com.cyvenor.tv.sdk.recyclerview.BaseViewHolder;
import com.cyvenor.tv.sdk.recyclerview.SpaceItemDecoration;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerAdapter;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.templateview.adapter.SimpleViewHolder;
import com.cyvenor.tv.sdk.templateview.adapter.UnionElementHolder;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.VipDynamicEntryNewBean;

import java.util.ArrayList;
import java.util.List;

public class CommonFlashView extends LinearLayout implements ViewTreeObserver.OnGlobalFocusChangeListener, FlashFocusListener {

    private FlashAdapter adapter;
    private FixScrollRecyclerView recyclerView;
    private ValueAnimator animator;
    private ImmersiveController immersiveController;
    /**
     * Set when focus is seen inside this view. It is cleared when the player is stopped on focus
     * leaving, on detach and on release, which lets onGlobalFocusChanged tell a real exit from
     * focus that was never here.
     */
    private boolean hadFocus;
    /**
     * True between startFlash and stopFlash; each animation frame reads it to choose the dimming
     * direction and to skip the focused tile while expanded.
     */
    protected boolean expanded;

    protected int horizontalPadding;
    private int itemSpace;

    private int itemWidth;
    /**
     * Held for the scroll listener, which needs its channel host; it is null before setData and
     * after release, and the listener then does nothing.
     */
    private ModuleAdapter<?> dataProvider;

    public CommonFlashView(Context context) {
        this(context, null);
    }

    public CommonFlashView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonFlashView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * A null model returns before anything is touched, so a reused tile keeps its previous
     * binding. With cornerSeparate false, a tile without a non-empty image URL is made INVISIBLE
     * and keeps its place in the row. The adapter always passes true, so its tiles are always
     * visible and have the always-on stroke shadow switched off.
     */
    protected static void bindItem(final ImmersiveFlashItemView itemView, final ChannelVideoModel model, boolean cornerSeparate, Fragment fragment, Context context, final ModuleAdapter dataProvider) {
        if (model == null) {
            return;
        }

        if (cornerSeparate || hasValidImage(model)) {
            itemView.setVisibility(View.VISIBLE);
        } else {
            itemView.setVisibility(View.INVISIBLE);
        }

        itemView.setStrokeShadowAlwaysEnable(!cornerSeparate);

        ChannelUtils.bindTagView(itemView, dataProvider, model, false, false);

        // The listener captures this model and provider, so rebinding a tile replaces it with one
        // for the new model.
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ChannelUtils.handleClick(model, dataProvider);
            }
        });

        ChannelUtils.bindElementView(itemView, dataProvider);
    }

    private static boolean hasValidImage(ChannelVideoModel model) {
        return model != null && !StringUtils2.isStringEmpty(model.getOttImgUrl());
    }

    protected void initView(Context context) {
        setOrientation(VERTICAL);

        // These dimensions must be read first, because initRecyclerView and adjustLayoutMargins
        // size the padding, spacing and margins from them.
        horizontalPadding = DisplayUtils.toScaledWidth(context, R.dimen.channel_home_recycler_view_padding_l);
        itemSpace = DisplayUtils.toScaledWidth(context, R.dimen.channel_home_hor_item_space);
        itemWidth = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_hor_item_width);

        initRecyclerView(context);
        adjustLayoutMargins();

        initAnimator();

        // Clipping is off so tiles can draw into the padding and the area gained by the negative
        // margins; the custom drawing order makes getChildDrawingOrder decide what draws last.
        setClipChildren(false);
        setClipToPadding(false);
        setChildrenDrawingOrderEnabled(true);

        ViewHelper2.enableHardwareLayer(this);
    }

    /**
     * Lets the view reach horizontalPadding past its slot on every side while the tiles stay in
     * place. With padding p, the view top sits p above the slot and its p top padding brings
     * content back. The recycler's -p margin lifts it by p again, and its own p padding puts the
     * tiles at the slot top. Horizontally, the -p margin and the recycler's p left padding cancel
     * in the same way. With no layout params yet, MATCH_PARENT by WRAP_CONTENT is assumed.
     */
    private void adjustLayoutMargins() {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        MarginLayoutParams p = new MarginLayoutParams(params);
        p.setMargins(-horizontalPadding, -horizontalPadding, -horizontalPadding, -horizontalPadding);
        setLayoutParams(p);

        setPadding(0, horizontalPadding, 0, horizontalPadding);
    }

    /**
     * The adapter starts empty until setData. The spacing goes both to the recycler, where it
     * feeds the focused-item offset, and to the item decoration.
     */
    protected void initRecyclerView(Context context) {
        recyclerView = new FixScrollRecyclerView(context);
        LayoutParams recyclerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        recyclerParams.topMargin = -horizontalPadding;
        recyclerParams.bottomMargin = -horizontalPadding;

        recyclerView.setPadding(horizontalPadding, horizontalPadding, horizontalPadding, horizontalPadding);
        addView(recyclerView, recyclerParams);

        adapter = new FlashAdapter(context, null);
        recyclerView.setAdapter(adapter);
        recyclerView.setSpace(itemSpace);
        recyclerView.addItemDecoration(new SpaceItemDecoration(itemSpace, false, false));
    }

    /**
     * Each startFlash or stopFlash restarts this animator from 0. Expanding raises the cover alpha
     * of the laid-out tiles from 0 to 0.5 and skips the focused tile; collapsing lowers it from
     * 0.5 to 0 on every tile. At fraction 0.4, expanding gives 0.2 and collapsing gives 0.3.
     */
    private void initAnimator() {
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(400);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float value = animation.getAnimatedFraction();
                onAnimationProgress(value);
                int childCount = recyclerView.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = recyclerView.getChildAt(i);
                    // The cast holds because createFlashHolder only ever creates
                    // ImmersiveFlashItemView tiles.
                    if (!expanded || !child.hasFocus()) {
                        ((ImmersiveFlashItemView) child).setCoverAlpha((expanded ? value : 1f - value) * 0.5f);
                    }
                }
            }
        });
    }

    protected void onAnimationProgress(float progress) {

    }

    /**
     * A hovered child that is still attached takes priority over the focused child. Before Android
     * N, the selected child and the last child swap slots: with four children and the selection at
     * 1, the order is 0, 3, 2, 1, so the selection draws last. From N on, the order is reversed:
     * three children with no selection draw as 2, 1, 0, and with the selection at 1 the formula
     * gives 1, 2, 0.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int pos) {
        View targetFocusedChild = hoveredChild != null && indexOfChild(hoveredChild) >= 0 ? hoveredChild : getFocusedChild();
        if (targetFocusedChild != null) {
            final int selectedPosition = indexOfChild(targetFocusedChild);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return childCount - (pos == selectedPosition ? 0 : pos == 0 ? selectedPosition : pos) - 1;
            }
            final int lastIndex = childCount - 1;
            return pos == selectedPosition ? lastIndex : pos == lastIndex ? selectedPosition : pos;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? childCount - pos - 1 : pos;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalFocusChangeListener(this);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
        // Forgetting focus and hover on detach means a reattached view neither stops the player
        // for an old exit nor reuses a stale hovered child.
        hadFocus = false;
        hoveredChild = null;
    }

    private View hoveredChild;

    /**
     * Remembers the hovered direct child, or none once no child is hovered.
     */
    @Override
    protected boolean dispatchHoverEvent(MotionEvent event) {
        boolean result = super.dispatchHoverEvent(event);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child != null && child.isHovered()) {
                hoveredChild = child;
                return result;
            }
        }
        hoveredChild = null;
        return result;
    }

    /**
     * setData passes this controller to the adapter and calls enter on it, so it must be set
     * first; release clears it again.
     */
    public void setImmersiveController(ImmersiveController controller) {
        this.immersiveController = controller;
    }

    /**
     * Null or empty data, or a null provider, returns without change and leaves the earlier data
     * in place. The scroll listener is removed before it is added, so repeated calls register it
     * only once.
     */
    public void setData(List<ChannelVideoModel> data, final String viewName, Fragment fragment, ModuleAdapter provider, FixScrollRecyclerView.FocusRecord recorder) {
        if (adapter == null || data == null || data.size() <= 0 || recyclerView == null || provider == null) {
            return;
        }
        this.dataProvider = provider;
        if (provider.getChannelHost() != null && provider.getChannelHost().getRecycledViewPool() != null) {
            recyclerView.setRecycledViewPool(provider.getChannelHost().getRecycledViewPool());
        }
        recyclerView.removeOnScrollListener(scrollListener);
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setFocusRecorder(recorder);
        adapter.updateData(data);
        adapter.setImmersiveController2(immersiveController);
        adapter.setFocusListener(this);
        adapter.setDataProvider(provider);

        if (immersiveController != null) {
            immersiveController.enter(data, false, viewName);
        }
    }

    /**
     * Afterwards, setImmersiveController and setData must run again before focus can start the
     * player. The FocusRecord given to the recycler is kept.
     */
    public void release(Fragment fragment) {
        expanded = false;
        hadFocus = false;
        recyclerView.removeAllViews();
        immersiveController = null;
        if (adapter != null) {
            adapter.clearListeners();
        }
        this.dataProvider = null;
    }

    /**
     * When focus has left this view but is still inside the parent, the player is stopped once and
     * the flag is cleared. A move that leaves the parent altogether keeps hadFocus set and stops
     * nothing here. Focus landing inside this view triggers a redraw so the drawing order follows
     * the new focused child.
     */
    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        ViewGroup parent = (ViewGroup) getParent();
        if (hasFocus()) {
            hadFocus = true;
        }
        if (parent != null && immersiveController != null) {
            if (hadFocus && !hasFocus() && parent.hasFocus()) {
                immersiveController.stopPlayer(false);
                hadFocus = false;
            }
            if (ViewHelper2.isDescendantOf(this, newFocus)) {
                invalidate();
            }
        }
    }

    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        View focusedChild = findFocus();
        // findFocus returns the deepest focused view, so the index is -1 unless that view is a
        // direct child, and the normal search then runs.
        int i = focusedChild == null ? -1 : indexOfChild(focusedChild);
        // Moving right from the first two children offers only the current focus.
        if (direction == View.FOCUS_RIGHT && i >= 0 && i <= 1) {
            if (views != null) {
                views.add(focusedChild);
            }
        } else {
            super.addFocusables(views, direction, focusableMode);
        }
    }

    public void setVipEntries(List<VipDynamicEntryNewBean> entries) {

    }

    @Override
    public void startFlash() {
        // expanded is set before the animator starts so the first frame already dims in the
        // expanding direction.
        expanded = true;
        animator.start();
        View focus = recyclerView.findFocus();
        if (focus instanceof ImmersiveFlashItemView) {
            ((ImmersiveFlashItemView) focus).setPlayState(3);
        }
    }

    @Override
    public void stopFlash() {
        // This is the mirror of startFlash: every tile cover returns to alpha 0, and the focused
        // tile gets play state 0 instead of 3.
        expanded = false;
        animator.start();
        View focus = recyclerView.findFocus();
        if (focus instanceof ImmersiveFlashItemView) {
            ((ImmersiveFlashItemView) focus).setPlayState(0);
        }
    }

    public RecyclerView.LayoutManager getContentLayoutManger() {
        return recyclerView == null ? null : recyclerView.getLayoutManager();
    }

    public FixScrollRecyclerView.FocusRecord getContentRecorder() {
        return recyclerView == null ? null : recyclerView.getFocusRecorder();
    }

    /**
     * Each time the row stops scrolling, the recycler is handed to the channel host's
     * attachRecyclerView.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (dataProvider != null && dataProvider.getChannelHost() != null) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    dataProvider.getChannelHost().attachRecyclerView(CommonFlashView.this.recyclerView);
                }
            }
        }
    };

    /**
     * Its controller, focus listener and provider come from setData and are dropped by
     * clearListeners.
     */
    private static class FlashAdapter extends TvRecyclerAdapter<BaseViewHolder, ChannelVideoModel> {
        private ImmersiveController immersiveController;
        private FlashFocusListener focusListener;
        private ModuleAdapter dataProvider;
        private Fragment fragment;

        public FlashAdapter(Context context, List<ChannelVideoModel> dataList) {
            super(context, dataList);
        }

        @Override
        public int getItemViewType(int position) {
            // Every position reports this one type, and in the pool shared with the channel host
            // this value is what separates these holders from other types.
            return 63;
        }

        @Override
        protected void onBindBaseViewHolder(BaseViewHolder holder, int position) {
            bindFlashItem((SimpleViewHolder<ImmersiveFlashItemView>) holder, position);
        }

        protected void bindFlashItem(final SimpleViewHolder<ImmersiveFlashItemView> holder, final int position) {
            // getItem returns null for a missing list or an out-of-range position, and bindItem
            // then leaves the tile unchanged.
            final ChannelVideoModel bean = getItem(position);
            if (!(holder.view instanceof ImmersiveFlashItemView)) return;
            final ImmersiveFlashItemView itemView = (ImmersiveFlashItemView) holder.view;

            bindItem(itemView, bean, true, fragment, mContext, dataProvider);

            // The bound position is captured here. Gaining focus starts the player for it, and
            // losing focus stops it; with no controller, before setData or after release, nothing
            // happens.
            itemView.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (immersiveController == null) return;
                    if (hasFocus) {
                        immersiveController.startPlayer(focusListener, position);
                    } else {
                        immersiveController.stopPlayer(false);
                    }
                }
            });
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createFlashHolder(parent, viewType);
        }

        public SimpleViewHolder<ImmersiveFlashItemView> createFlashHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            int width = ViewHelper2.getScaledDimen(context, R.dimen.sdk_template_hor_item_width);
            int height = ViewHelper2.getScaledDimenByHeight(context, R.dimen.sdk_template_hor_item_height);
            ImmersiveFlashItemView itemView = new ImmersiveFlashItemView(parent.getContext());
            itemView.setLayoutParams(width, height);
            return new SimpleViewHolder<ImmersiveFlashItemView>(itemView);
        }

        @Override
        public void onViewRecycled(BaseViewHolder holder) {
            recycleHolder(holder);
        }

        public void recycleHolder(BaseViewHolder holder) {
            super.onViewRecycled(holder);
            if (holder instanceof UnionElementHolder) {
                ((UnionElementHolder) holder).bindFragment(fragment);
            }
        }

        public void clearListeners() {
            this.immersiveController = null;
            this.dataProvider = null;
            this.fragment = null;
            this.focusListener = null;
        }

        public void setImmersiveController2(ImmersiveController immersiveController) {
            this.immersiveController = immersiveController;
        }

        public void setFocusListener(FlashFocusListener focusListener) {
            this.focusListener = focusListener;
        }

        public void setDataProvider(ModuleAdapter dataProvider) {
            this.dataProvider = dataProvider;
        }

        private ChannelVideoModel getItem(int position) {
            if (mDataList == null || position < 0 || position >= mDataList.size()) {
                return null;
            }
            return mDataList.get(position);
        }
    }
}
