/*
 * Horizontal list of EPG items that, while its data is pending, paints a pulsing skeleton in place
 * of its children. initView runs from every constructor and sets up the TvLinearLayoutManager, a
 * DynamicAdapter, spacing and fading-edge sizes. It then calls initDimens to size the placeholders
 * and initSkeletonAnimator to build five staggered alpha animators that write into alphas.
 * setSkeletonShowing starts or cancels those animators, and dispatchDraw reads alphas each frame
 * and keeps invalidating while the skeleton shows. setData forwards non-empty lists to the
 * adapter, and resetFocus clears both the animation and the items.
 */
package com.cyvenor.tv.vod.dynamic.recycle.view;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.sdk.recyclerview.BorderListener;
import com.cyvenor.tv.sdk.recyclerview.TvLinearLayoutManager;
import com.cyvenor.tv.sdk.templateview.TemplateConfig;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.vod.R;
import com.cyvenor.tv.vod.data.model.EPG.IVodEpgBaseItem;
import com.cyvenor.tv.vod.data.model.EPG.VideoInfoRelatedPlayModel;
import com.cyvenor.tv.vod.dynamic.recycle.SpacingItemDecoration;
import com.cyvenor.tv.vod.dynamic.recycle.VodChildRecyclerView;
import com.cyvenor.tv.vod.dynamic.recycle.adapter.DynamicAdapter;
import com.cyvenor.tv.vod.player.rect.listener.PlayerEventListener;
import com.cyvenor.tv.vod.player.setting.listener.EpisodeClickListener;
import com.cyvenor.tv.vod.util.PlayerUtils;

import java.util.ArrayList;
import java.util.List;

public class EpgHorItemRecyclerView extends VodChildRecyclerView {
    private Context context;

    private DynamicAdapter adapter;
    private int itemWidth;
    private int itemHeight;
    private int titleWidth;
    private int titleHeight;
    private int titleTopMargin;

    private int itemMargin;
    private int cornerRadius;

    //骨架屏相关
    private int coverWidth;
    private int coverHeight;
    private Bitmap placeholderBitmap;
    private RectF rect;
    private Paint paint;
    private List<Integer> alphas;
    private AnimatorSet animatorSet;
    /**
     * Number of skeleton slots painted and animated; alphas holds one entry per slot.
     */
    private final int itemCount = 5;
    private final int animDuration = 1000;
    /**
     * Start-delay step in ms: slot i starts i × 300 ms later, so slots 0 to 4 begin at 0, 300,
     * 600, 900 and 1200 ms.
     */
    private final int staggerDelay = 300;
    private int topPaddingOffset;
    private int scrollOffsetEnd;
    private boolean skeletonShowing = false;

    public EpgHorItemRecyclerView(Context context) {
        super(context);
        initView(context);
    }

    public EpgHorItemRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EpgHorItemRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        // Passes the left padding and scrollOffsetEnd to setSelectedItemOffset so the
        // selected-item offset follows the padding; the type check skips calls made before a
        // TvLinearLayoutManager is set.
        if (getLayoutManager() instanceof TvLinearLayoutManager) {
            ((TvLinearLayoutManager) getLayoutManager()).setSelectedItemOffset(left, scrollOffsetEnd);
        }
    }

    @Override
    public void resetFocus() {
        // Stops the skeleton animators, empties the adapter and drops all child views.
        animatorSet.cancel();
        adapter.clearItems();
        removeAllViews();
    }

    public void setData(List<IVodEpgBaseItem> itemList, VideoInfoRelatedPlayModel relatedModel,
                        int position, PlayerEventListener playerEventListener, EpisodeClickListener episodeClickListener) {
        // A list that PlayerUtils treats as empty is ignored, and the adapter keeps its earlier
        // items.
        if (PlayerUtils.isListEmpty(itemList)) {
            return;
        }

        adapter.setData(itemList, relatedModel, position, playerEventListener);
        adapter.setEpisodeListener(episodeClickListener);
    }

    public void setSkeletonShowing(boolean show) {
        // A repeated call with the same value returns early, so the animators are not restarted.
        if (show == skeletonShowing) {
            return;
        }
        this.skeletonShowing = show;
        if (skeletonShowing) {
            animatorSet.start();
        } else {
            animatorSet.cancel();
        }
        postInvalidate();
    }

    @Override
    public boolean isAnimating() {
        // Counts the skeleton as animation, in addition to RecyclerView's own item animations.
        return skeletonShowing || super.isAnimating();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // While the skeleton shows, children are not drawn at all. Each slot gets a card, a
        // centered placeholder image and a title bar.
        if (skeletonShowing) {
            for (int i = 0; i < itemCount; i++) {
                int alpha = alphas.get(i);
                paint.setAlpha(alpha);
                // Example: with itemWidth 200, itemMargin 20 and left padding 40, slot 2 starts at
                // x = 2 × 220 + 40 = 480.
                int x = i * (itemWidth + itemMargin) + getPaddingLeft(), y = getPaddingTop();
                rect.set(x, y, x + itemWidth, y + itemHeight);
                canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
                // The placeholder image is drawn fully opaque; only the card and the title bar use
                // the slot's pulsing alpha.
                paint.setAlpha(255);

                // Centers the image in the card: with itemWidth 200 and coverWidth 80, left = x +
                // 60.
                int left = x + (itemWidth - coverWidth) / 2, top = y + (itemHeight - coverHeight) / 2;
                rect.set(left, top, left + coverWidth, top + coverHeight);
                canvas.drawBitmap(placeholderBitmap, null, rect, paint);

                paint.setAlpha(alpha);
                // The title bar sits titleTopMargin below the card's bottom edge.
                int titleTop = y + (itemHeight + titleTopMargin);
                rect.set(x, titleTop, x + titleWidth, titleTop + titleHeight);
                canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
            }
            if (skeletonShowing) {
                // Requests another frame each time, so the alphas written by the animators reach
                // the screen while the skeleton shows.
                postInvalidate();
            }
        } else {
            super.dispatchDraw(canvas);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Animators stop while detached; onAttachedToWindow starts them again if the skeleton is
        // still meant to show.
        if (animatorSet.isRunning()) {
            animatorSet.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (skeletonShowing && !animatorSet.isStarted()) {
            animatorSet.start();
        }
    }

    @Override
    protected float getRightFadingEdgeStrength() {
        return 0;
    }

    @Override
    protected boolean isPaddingOffsetRequired() {
        // Enables the padding offsets below, which widen the area used for fading edges: left into
        // the left padding, top up by topPaddingOffset and bottom down by the bottom padding.
        return true;
    }

    @Override
    protected int getLeftPaddingOffset() {
        return -getPaddingLeft();
    }

    @Override
    protected int getTopPaddingOffset() {
        return -topPaddingOffset;
    }

    @Override
    protected int getBottomPaddingOffset() {
        return getPaddingBottom();
    }

    private void initView(Context context) {
        this.context = context;
        int space = context.getResources().getDimensionPixelOffset(R.dimen.vod_epg_recycler_view_hor_item_space);
        this.addItemDecoration(new SpacingItemDecoration(space, 0));
        TvLinearLayoutManager layoutManager = new TvLinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false);
        layoutManager.fastScrollEnable(false);
        setLayoutManager(layoutManager);
        adapter = new DynamicAdapter(context);
        setAdapter(adapter);

        setBorderListener(new BorderListener() {
            @Override
            public boolean onLeftBorder() {
                return true;
            }

            @Override
            public boolean onRightBorder() {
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
        // initDimens creates the paint, rect and alphas that dispatchDraw and the animator update
        // listeners use, so it has to run before the skeleton can show.
        initDimens(context);
        initSkeletonAnimator();
        setHorizontalFadingEdgeEnabled(true);
        topPaddingOffset = ViewHelper2.getScaledDimenByHeight(context, R.dimen.vod_dynamic_list_top_padding_offset);
        scrollOffsetEnd = ViewHelper2.getScaledDimen(context, R.dimen.vod_dynamic_list_scroll_offset_end);
        setFadingEdgeLength(ViewHelper2.getScaledDimenByHeight(context, R.dimen.vod_dynamic_list_sub_container_shadow_width));
    }

    private void initDimens(Context context) {
        // The place drawable must be a BitmapDrawable, or this cast throws ClassCastException.
        placeholderBitmap = ((BitmapDrawable) TemplateConfig.getInstance().getPlaceDrawable(context)).getBitmap();
        itemWidth = ViewHelper2.getScaledDimen(context, R.dimen.vod_dynamic_hor_item_width);
        itemHeight = ViewHelper2.getScaledDimenByHeight(context, R.dimen.vod_dynamic_hor_item_height);
        itemMargin = ViewHelper2.getScaledDimen(context, R.dimen.vod_dynamic_skeleton_list_item_margin);
        titleHeight = ViewHelper2.getScaledDimenByHeight(context, R.dimen.vod_dynamic_skeleton_list_item_title_height);
        titleTopMargin = ViewHelper2.getScaledDimenByHeight(context, R.dimen.vod_dynamic_skeleton_list_item_title_top_margin);
        cornerRadius = ViewHelper2.getScaledDimen(context, R.dimen.sdk_template_normal_radius);
        titleWidth = ViewHelper2.getScaledDimen(context, R.dimen.vod_dynamic_skeleton_list_item_title_width);

        paint = DisplayUtils.createPaint();
        int color = context.getResources().getColor(R.color.vod_dynamic_small_player_skeleton_color);
        paint.setColor(color);
        rect = new RectF();

        // Placeholder size follows the screen scale: width by the long-side factor and height by
        // the short-side factor, truncated to int.
        coverWidth = (int) (ScaleManager.getInstance().getLongSideScale() * placeholderBitmap.getWidth());
        coverHeight = (int) (ScaleManager.getInstance().getShortSideScale() * placeholderBitmap.getHeight());
        alphas = new ArrayList<>();
        for (int i = 0; i < itemCount; i++) {
            // Every slot starts at alpha 25, the top of the stored range.
            alphas.add(25);
        }
    }

    private void initSkeletonAnimator() {
        animatorSet = new AnimatorSet();
        AnimatorSet.Builder builder = null;
        for (int i = 0; i < itemCount; i++) {
            final int index = i;
            // Each animator swings from 25 to 5 and back forever (REVERSE, INFINITE), taking one
            // second per direction.
            ValueAnimator animator = ValueAnimator.ofInt(25, 5);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.setDuration(animDuration);
            animator.setStartDelay(i * staggerDelay);
            // The first animator anchors play() and the rest are added with with(), so all five
            // start together apart from their own start delays.
            if (builder == null) {
                builder = animatorSet.play(animator);
            } else {
                builder.with(animator);
            }
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int newAlpha = (int) animation.getAnimatedValue();
                    // Only values from 15 to 25 are stored. For example, 10 is ignored, so a slot
                    // holds at its last stored value, around 15, while its animator runs down to 5
                    // and back.
                    if (newAlpha >= 15 && newAlpha <= 25) {
                        alphas.set(index, newAlpha);
                    }
                }
            });
            animator.setRepeatCount(ValueAnimator.INFINITE);
        }
    }
}
