/*
 * Lays out a one-plus-four channel module: a large play-anchor panel on the left and four small
 * title panels in a two-by-two grid to its right. All five sit in one FrameLayout and are placed
 * only by margins computed from scaled dimensions. init loads the dimensions and widens the view
 * with negative margins and matching padding. It then adds the four small panels followed by the
 * anchor, so after init the anchor is the fifth and last child. bindVideos sends list item 0 to
 * the anchor and items 1 to 4 to the small panels, and focus and hover changes trigger redraws so
 * getChildDrawingOrder can reorder the children around the focused or hovered one.
 */
package com.cyvenor.tv.loft.channel.views;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.loft.channel.R;
import com.cyvenor.tv.loft.channel.adapter2.ModuleAdapter;
import com.cyvenor.tv.loft.channel.controller.PlayerController;
import com.cyvenor.tv.loft.channel.data.InstantEntranceHelper;
import com.cyvenor.tv.loft.channel.data.bean.ChannelVideoModel;
import com.cyvenor.tv.loft.channel.helper.ChannelUtils;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.templateview.item.SimpleView;
import com.cyvenor.tv.sdk.templateview.item.TitleInView;

import java.util.List;

/**
 * 频道模块中的一加四容器：一个大面板加四个小面板。
 */
public class OneAddFourView extends FrameLayout implements ViewTreeObserver.OnGlobalFocusChangeListener {

    private Context context;
    private ModuleAdapter callback;
    private TitleInView titleView;
    /**
     * Base for the corner numbers and proxy indexes set in bindItem; the panel at position i gets
     * startNum + i.
     */
    protected int startNum;

    /**
     * Set by dispatchHoverEvent and cleared on detach; getChildDrawingOrder prefers it over the
     * focused child while it is still one of this view's children.
     */
    private View hoveredChild;
    private PlayerController playerController;

    // buffer values
    private int oneNMargin;
    private int titleInBigViewWidth;
    private int titleInBigViewHeight;
    private int horItemWidth;
    private int horItemHeight;
    private int recyclerPadding;
    private boolean pendingRefresh;

    public OneAddFourView(Context context) {
        this(context, null);
    }

    public OneAddFourView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OneAddFourView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Called from the three-argument constructor, so the other two constructors also reach it.
     */
    protected void init(Context context) {
        this.context = context;
        setClipChildren(false);
        setClipToPadding(false);
        setFocusable(false);
        // Without this, FrameLayout never calls the getChildDrawingOrder override below.
        setChildrenDrawingOrderEnabled(true);
        ViewHelper2.enableHardwareLayer(this);

        // Must run before applyPadding and the create calls, because both read recyclerPadding,
        // oneNMargin and the panel sizes from these fields.
        loadDimens(context);

        applyPadding();

        // 右侧四个小面板
        createTitleInView(0);
        // The small panels are added first, so they take child indexes 0 to 3 in grid order, which
        // bindVideos relies on when it maps list item i to child i - 1.
        createTitleInView(1);
        createTitleInView(2);
        createTitleInView(3);

        // 左侧大面板
        titleView = createAnchorView();
    }

    /**
     * Returns, for drawing step i, which child index to draw; later steps draw over earlier ones.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // 确保有焦点的视图位于最上层
        View focusedChild = hoveredChild != null && indexOfChild(hoveredChild) >= 0
                ? hoveredChild
                : getFocusedChild();

        if (focusedChild != null) {
            int focusIndex = indexOfChild(focusedChild);
            // On N and later the steps count down, with the focus step taking the last child and
            // step 0 taking the focus index; for 5 children with focus at index 2, steps 0 to 4
            // draw children 2, 3, 4, 1, 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return childCount - (i == focusIndex ? 0 : i == 0 ? focusIndex : i) - 1;
            } else {
                // Before N, the focused child and the last child trade places; for 5 children with
                // focus at index 1, step 1 draws child 4, step 4 draws child 1, and the focused
                // child is drawn last.
                int result;
                if (i == focusIndex) {
                    result = childCount - 1;
                } else if (i == childCount - 1) {
                    result = focusIndex;
                } else {
                    result = i;
                }
                return result;
            }
        }

        // With no focused or hovered child, N and later draw in reverse index order and older
        // versions draw in index order.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? childCount - i - 1 : i;
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        // Only redraws when focus lands inside this view, so the drawing order is recomputed for
        // the new focused child.
        if (ViewHelper2.isDescendantOf(this, newFocus)) {
            invalidate();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach and removed on detach so the tree observer does not keep calling a
        // view that has left the window.
        getViewTreeObserver().addOnGlobalFocusChangeListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
        // Dropped so a stale hovered view does not affect the drawing order after the view is
        // attached again.
        hoveredChild = null;
    }

    @Override
    protected boolean dispatchHoverEvent(MotionEvent event) {
        // The parent's dispatch runs first, so each child's hovered state is already updated when
        // the loop reads it.
        boolean handled = super.dispatchHoverEvent(event);
        final int childCount = getChildCount();
        // Keeps the first hovered child it finds, or none once no child is hovered.
        hoveredChild = null;
        for (int i = 0; i < childCount; ++i) {
            final View child = getChildAt(i);
            if (child != null && child.isHovered()) {
                hoveredChild = child;
                break;
            }
        }
        return handled;
    }

    /**
     * Tries the anchor panel first and only falls back to the normal descendant search when the
     * anchor refuses focus.
     */
    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // 面板获得焦点时，默认让大面板获得焦点
        return (titleView != null && titleView.requestFocus(direction, previouslyFocusedRect))
                || super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    public void setStartNum(int startNum) {
        this.startNum = startNum;
    }

    public void setPlayerController(PlayerController playerController) {
        this.playerController = playerController;
    }

    /**
     * In init the view normally has no layout params yet, so WRAP_CONTENT params are created as
     * the base.
     */
    private void applyPadding() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // 往外扩展
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(layoutParams);
        // Negative margins equal to the padding let the view spill into the parent's padding,
        // while the padding below keeps the panels where they would be without it; the bottom
        // padding is 0, so the bottom edge extends by recyclerPadding.
        marginLayoutParams.setMargins(-recyclerPadding, -recyclerPadding, -recyclerPadding, -recyclerPadding);
        setLayoutParams(marginLayoutParams);

        // 设置 Padding ，相当于设置内容起始位置
        setPadding(recyclerPadding, recyclerPadding, recyclerPadding, 0);
    }

    private void loadDimens(Context context) {
        oneNMargin = DisplayUtils.toScaledWidth(context, R.dimen.channel_home_one_plus_n_margin);
        titleInBigViewWidth = DisplayUtils.toScaledWidth(context,
                R.dimen.channel_home_title_in_big_view_width);
        titleInBigViewHeight = DisplayUtils.toScaledHeight(context,
                R.dimen.channel_home_title_in_big_view_height);
        horItemWidth = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_hor_item_width);
        horItemHeight = DisplayUtils.toScaledHeight(context, R.dimen.sdk_template_hor_item_height);
        recyclerPadding = DisplayUtils.toScaledWidth(context, R.dimen.channel_home_recycler_view_padding_l);
    }

    /**
     * ChannelPlayAnchorView is returned as a TitleInView, so in bindItem it passes both the anchor
     * branch and the TitleInView branch.
     */
    private TitleInView createAnchorView() {
        ChannelPlayAnchorView anchorView = new ChannelPlayAnchorView(context);
        anchorView.setLayoutParams(titleInBigViewWidth, titleInBigViewHeight);
        ViewHelper2.setViewEnabled(anchorView, false);
        // The anchor sits at the top-left with left, right and top margins of 0 and a bottom
        // margin of oneNMargin + recyclerPadding.
        FrameLayout.LayoutParams layoutParams = createLayoutParams(anchorView, 0, 0, 0,
                oneNMargin + recyclerPadding);
        addView(anchorView, layoutParams);
        return anchorView;
    }

    private TitleInView createTitleInView(int index) {
        TitleInView titleInView = new TitleInView(context);
        ViewHelper2.setViewEnabled(titleInView, false);
        ViewGroup.LayoutParams layoutParams = getItemLayoutParams(titleInView, index);
        addView(titleInView, layoutParams);
        return titleInView;
    }

    /**
     * Needs at least five models and five children; anything shorter returns after storing the
     * controller, and models past index 4 are ignored.
     */
    public void bindVideos(List<ChannelVideoModel> videoList, String pageId, Fragment fragment,
                           ModuleAdapter controller, boolean showTitle) {
        this.callback = controller;
        // The size check is the only guard, so a list of exactly 5 is the smallest that binds.
        if (videoList == null || videoList.size() <= 0 || videoList.size() < 5) {
            return;
        }

        if (getChildCount() < 5) {
            return;
        }

        // 放置直达视图
        InstantEntranceHelper.placeInstantEntrancesLimited(videoList, 1, 0, 4, this,
                OneAddFourView.this::getItemLayoutParams, controller);

        getChildCount();

        // Reads children by index, so with the order from init, list item 1 goes to child 0
        // (top-left small panel) and list item 4 goes to child 3 (bottom-right).
        for (int i = 1; i < 5; i++) {
            View view = getChildAt(i - 1);
            ChannelVideoModel model = videoList.get(i);
            if (model == null || view == null) {
                continue;
            }
            bindItem(view, model, pageId, fragment, showTitle, i);
        }

        // The anchor is bound through the saved titleView reference rather than by child index, so
        // its position among the children does not matter here.
        TitleInView titleInView = titleView;
        ChannelVideoModel model = videoList.get(0);
        if (model != null && titleInView != null) {
            bindItem(titleInView, model, pageId, fragment, showTitle, 0);
        }
    }

    /**
     * Applies each matching branch in turn; the anchor view matches the ChannelPlayAnchorView
     * branch and the TitleInView branch, so it gets the player setup and the title, tag and click
     * binding.
     */
    private void bindItem(View itemView, ChannelVideoModel model, String pageId, Fragment fragment,
                          boolean showTitle, int i) {
        if (itemView instanceof SimpleView) {
            ChannelUtils.bindElementView((SimpleView) itemView, callback);
        }

        if (itemView instanceof ChannelPlayAnchorView) {
            ChannelPlayAnchorView anchorView = (ChannelPlayAnchorView) itemView;
            anchorView.setShowTitle(showTitle);
            anchorView.setPlayerController(playerController);
            anchorView.setVideoModel(model);
            anchorView.setPageId(pageId);
            // The indicator is shown exactly when the anchor reports it would auto-play.
            anchorView.setNeedShowIndicator(anchorView.shouldAutoPlay());
            if (playerController != null) {
                if (anchorView.addMainTitleElement()) {
                    // 设置页面Id
                    playerController.enterPage(pageId);
                }
            }
            // A sub-title element keeps the anchor at its normal size on focus (scale 1); without
            // one it grows to 1.1 times its size.
            if (anchorView.addSubTitleElement()) {
                anchorView.setFocusScale(1f);
            } else {
                anchorView.setFocusScale(1.1f);
            }
        }

        // The model is stored as a tag so the shared itemClickListener can recover it from
        // whichever panel was clicked.
        if (itemView instanceof TitleInView) {
            TitleInView titleInView = (TitleInView) itemView;
            titleInView.setTag(R.id.channel_page_tag_click, model);
            titleInView.setOnClickListener(itemClickListener);
            titleInView.setShowTitle(showTitle);
            ChannelUtils.bindTagView(titleInView, callback, model);
            titleInView.setMainTitle(model.getName());
            titleInView.setSubTitle(model.getSubName());
            // With startNum 10, the anchor gets 10 and the small panels get 11 to 14, both as
            // proxy index and as corner number.
            ViewHelper2.setProxyIndex(startNum + i, titleInView);
            // 设置角标数字
            model.setCornerNumber(startNum + i);
        }
    }

    /**
     * Clears the callback first, so clicks after this reach ChannelUtils.handleClick with a null
     * callback.
     */
    public void detachFragment(Fragment fragment) {
        callback = null;

        int count = getChildCount();
        if (count <= 0) {
            return;
        }

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof SimpleView) {
                ViewHelper2.releaseElementView((SimpleView) child, fragment);
            }
            pendingRefresh = false;
        }
    }

    /**
     * One listener shared by all five panels; a view without a ChannelVideoModel tag, such as one
     * never bound, is ignored.
     */
    private OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            Object object = view.getTag(R.id.channel_page_tag_click);
            if (!(object instanceof ChannelVideoModel)) {
                return;
            }
            ChannelUtils.handleClick((ChannelVideoModel) object, callback);
        }
    };

    /**
     * 按位置计算右侧小面板的布局参数
     */
    private ViewGroup.LayoutParams getItemLayoutParams(View view, int index) {
        // Margins are measured from the padded top-left corner; with titleInBigViewWidth 400,
        // oneNMargin 20, horItemWidth 200 and horItemHeight 120, the left column starts at 420,
        // the right column at 640 and the bottom row at 140. Also passed to InstantEntranceHelper,
        // so views it places use the same slots.
        switch (index) {
            case 0:
                // 左上小面板，位于大面板右侧
                return createLayoutParams(view, titleInBigViewWidth + oneNMargin, 0, 0, 0);
            case 1:
                // 右上小面板
                return createLayoutParams(view, titleInBigViewWidth + 2 * oneNMargin + horItemWidth,
                        0, 0, 0);
            case 2:
                // 左下小面板
                return createLayoutParams(view, titleInBigViewWidth + oneNMargin, 0,
                        oneNMargin + horItemHeight, 0);
            // Unlike the other slots, this one also sets right and bottom margins of
            // recyclerPadding + oneNMargin.
            case 3:
                // 右下小面板
                return createLayoutParams(view,
                        titleInBigViewWidth + oneNMargin + oneNMargin + horItemWidth,
                        recyclerPadding + oneNMargin, oneNMargin + horItemHeight,
                        recyclerPadding + oneNMargin);
            // Any index outside 0 to 3 yields null rather than params.
            default:
                return null;
        }
    }

    /**
     * 生成Layout参数，可供子视图共用的。
     */
    protected FrameLayout.LayoutParams createLayoutParams(View child, int left, int right, int top,
                                                          int bottom) {
        // Keeps the child's own width and height when it already has params, and falls back to
        // WRAP_CONTENT otherwise.
        ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
        if (null == layoutParams) {
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        // A new params object is built each time, so the child's existing params object is not
        // changed; the caller applies the result through addView.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(layoutParams);
        params.leftMargin = left;
        params.rightMargin = right;
        params.topMargin = top;
        params.bottomMargin = bottom;
        return params;
    }
}
