/*
 * Animates the short-video page between its normal layout and a topic-focused layout: the topic
 * list and title scale and slide, the related list moves, a mask fades, the player area scales and
 * a shadow fades. The constructor loads every offset once from scaled dimension resources. bind
 * must supply the views before show or hide, and the topic animations return early until it has.
 * Player listeners keep the animating flag. When a player animation ends they hand a new player
 * rect to the RectListener and clear the transforms on both player views.
 */
package com.cyvenor.tv.shortvideo.util;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyvenor.tv.adapter.config.FlavorUtil;
import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerAdapter;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerView;
import com.cyvenor.tv.shortvideo.R;
import com.cyvenor.tv.shortvideo.controller.RectListener;
import com.cyvenor.tv.shortvideo.data.provider.PlayerRectProvider;
import com.cyvenor.tv.shortvideo.view.ShortVideoShadowView;

public class ShortVideoTransitionAnimator {
    // player
    private RectListener rectCallback;
    private FrameLayout playerLayer;
    private FrameLayout playerContainer;

    // related topic
    private TvRecyclerView relatedRecycler;
    private TextView relatedTitle;

    // topic content
    private TextView topicTitle;
    private TvRecyclerView topicRecycler;
    /**
     * Supplies the nearest focus position that decides whether every topic child gets the extra
     * item offset.
     */
    private TvRecyclerAdapter topicFocusHelper;
    /**
     * Supplies the position the related list refocuses when the topic layout is hidden.
     */
    private TvRecyclerAdapter relatedFocusHelper;

    // mask
    private FrameLayout maskLayer;

    // shadow
    private ShortVideoShadowView shadowView;

    // context
    private Context context;

    // dimens
    private int topicContentTranslateY;
    /**
     * The related list and its title move by this same amount, so they stay aligned.
     */
    private int relatedTopicTranslateY;
    private int topicTitleTranslateX;
    private int topicTitleTranslateY;

    /**
     * The base shift given to every child in translateChildren; topicItemTranslateX is added once
     * per child index.
     */
    private int topicFirstItemTranslateX;
    private int topicItemTranslateX;

    /**
     * The small width is compared with the player layer's layout width when an animation ends, to
     * pick the next rect.
     */
    private int smallPlayerWidth;
    private int smallPlayerHeight;
    private int smallPlayerMarginLeft;
    private int smallPlayerMarginTop;
    private int bigPlayerWidth;
    private int bigPlayerHeight;
    private int bigPlayerMarginLeft;
    private int bigPlayerMarginTop;
    private int playerTranslateX;
    private int playerTranslateY;
    /**
     * The factor the player views grow by when shown; shrinking uses its reciprocal.
     */
    private float playerScale;

    /**
     * True from the start of a player-layer animation until that animation ends or is cancelled.
     */
    private boolean animating;

    private PlayerAnimatorListener playerAnimListener;

    /**
     * Shared by every instance but read only in loadDimens, so a later change affects only
     * animators constructed afterwards.
     */
    public static float scale = FlavorUtil.isWtclFlavor()? 1.13f:1.19f;

    public ShortVideoTransitionAnimator(Context context, RectListener rectCallback) {
        this.context = context;
        this.rectCallback = rectCallback;
        playerAnimListener = new PlayerAnimatorListener();
        loadDimens();
    }

    private void loadDimens() {
        topicContentTranslateY = DisplayUtils.toScaledHeight(context, R.dimen.short_video_topic_content_rv_translate_y);
        relatedTopicTranslateY = DisplayUtils.toScaledHeight(context, R.dimen.short_video_related_topic_rv_translate_y);

        // In debug mode a separate dimension supplies the title's horizontal shift.
        topicTitleTranslateX = DisplayUtils.toScaledWidth(context,
                GlobalConfig.getDebugMode() ?
                        R.dimen.short_video_topic_title_translate_touch_mode_x :
                        R.dimen.short_video_topic_title_translate_x);
        topicTitleTranslateY = DisplayUtils.toScaledHeight(context, R.dimen.short_video_topic_title_translate_y);

        topicFirstItemTranslateX = DisplayUtils.toScaledWidth(context, R.dimen.short_video_topic_rv_first_item_translate_x);
        topicItemTranslateX = DisplayUtils.toScaledWidth(context, R.dimen.short_video_topic_rv_item_translate_x);

        // Combines the fixed 1.8 topic zoom with the flavor factor: 1.8 × 1.19 = 2.142, or 1.8 ×
        // 1.13 = 2.034.
        playerScale = 1.8f * scale;
        smallPlayerWidth = DisplayUtils.toScaledWidth(context, R.dimen.short_video_player_area_small_width);
        smallPlayerHeight = DisplayUtils.toScaledHeight(context, R.dimen.short_video_player_area_small_height);
        smallPlayerMarginLeft = DisplayUtils.toScaledWidth(context, R.dimen.short_video_player_area_small_margin_l);
        smallPlayerMarginTop = DisplayUtils.toScaledHeight(context, R.dimen.short_video_player_area_small_margin_t);
        bigPlayerWidth = DisplayUtils.toScaledWidth(context, R.dimen.short_video_player_area_big_width);
        bigPlayerHeight = DisplayUtils.toScaledHeight(context, R.dimen.short_video_player_area_big_height);
        bigPlayerMarginLeft = DisplayUtils.toScaledWidth(context, R.dimen.short_video_player_area_big_margin_l);
        bigPlayerMarginTop = DisplayUtils.toScaledHeight(context, R.dimen.short_video_player_area_big_margin_t);
        playerTranslateX = DisplayUtils.toScaledWidth(context, R.dimen.short_video_player_area_translate_x);
        playerTranslateY = DisplayUtils.toScaledHeight(context, R.dimen.short_video_player_area_translate_y);
    }

    /**
     * Only stores references; it must run before show or hide, and it can be called again to point
     * the animator at new views.
     */
    public void bind(TvRecyclerView topicRecycler, TvRecyclerAdapter topicFocusHelper,
                     TvRecyclerView relatedRecycler, TvRecyclerAdapter relatedFocusHelper,
                     TextView topicTitle, TextView relatedTitle,
                     FrameLayout maskLayer, FrameLayout playerLayer, FrameLayout playerContainer,
                     ShortVideoShadowView shadowView) {
        this.topicRecycler = topicRecycler;
        this.topicFocusHelper = topicFocusHelper;

        this.relatedRecycler = relatedRecycler;
        this.relatedFocusHelper = relatedFocusHelper;
        this.topicTitle = topicTitle;
        this.relatedTitle = relatedTitle;
        this.maskLayer = maskLayer;
        this.playerLayer = playerLayer;
        this.playerContainer = playerContainer;
        this.shadowView = shadowView;
    }

    public void show() {
        showAnimated(400);
    }

    public void hide() {
        hideAnimated(400);
    }

    /**
     * Starts the topic, player and shadow animations together with one duration, though the topic
     * title and the child moves use half of it.
     */
    public void showAnimated(int duration) {
        animateTopicIn(duration);
        animatePlayerEnlarge(duration);
        showShadow(duration);
    }

    /**
     * Mirror of showAnimated; the topic offsets use relative moves, so each hide must follow a
     * show or the views drift by one offset.
     */
    public void hideAnimated(int duration) {
        animateTopicOut(duration);
        animatePlayerShrink(duration);
        hideShadow(duration);
    }

    public boolean isAnimating() {
        return animating;
    }

    private void animateTopicIn(int duration) {
        if (!isReady()) {
            return;
        }
        // translationYBy moves relative to the current offset; animateTopicOut subtracts the same
        // amount.
        ViewCompat.animate(topicRecycler)
                .scaleX(1.8f)
                .scaleY(1.8f)
                .translationYBy(topicContentTranslateY)
                .setDuration(duration);

        ViewCompat.animate(relatedRecycler)
                .translationYBy(relatedTopicTranslateY)
                .setDuration(duration);

        ViewCompat.animate(relatedTitle)
                .translationYBy(relatedTopicTranslateY)
                .setDuration(duration);

        // The title scales by 4/3 and finishes in half the duration, ahead of the other topic
        // views.
        ViewCompat.animate(topicTitle)
                .scaleX(1.3333333f)
                .scaleY(1.3333333f)
                .translationXBy(topicTitleTranslateX)
                .translationYBy(topicTitleTranslateY)
                .setDuration(duration / 2);

        ViewCompat.animate(maskLayer)
                .alpha(1f)
                .setDuration(duration);

        // Passing false returns every visible topic child to no horizontal offset, over half the
        // duration.
        translateChildren(topicRecycler, false, topicFocusHelper.getNearestFocusPosition(), duration / 2);
    }

    private void animateTopicOut(int duration) {
        if (!isReady()) {
            return;
        }

        // Focus moves to the related list at its remembered position before the topic views slide
        // back.
        relatedRecycler.requestChildFocusAt(relatedFocusHelper.getNearestFocusPosition());

        ViewCompat.animate(topicRecycler)
                .scaleX(1f)
                .scaleY(1f)
                .translationYBy(-topicContentTranslateY)
                .setDuration(duration)
                .start();

        ViewCompat.animate(relatedRecycler)
                .translationYBy(-relatedTopicTranslateY)
                .setDuration(duration);

        ViewCompat.animate(relatedTitle)
                .translationYBy(-relatedTopicTranslateY)
                .setDuration(duration);

        ViewCompat.animate(topicTitle)
                .scaleX(1f)
                .scaleY(1f)
                .translationXBy(-topicTitleTranslateX)
                .translationYBy(-topicTitleTranslateY)
                .setDuration(duration / 2);

        ViewCompat.animate(maskLayer)
                .alpha(0f)
                .setDuration(duration);

        // Passing true reapplies the per-child horizontal offsets over the full duration.
        translateChildren(topicRecycler, true, topicFocusHelper.getNearestFocusPosition(), duration);
    }

    // Moves the visible children to their item offsets, or back to 0 when applyOffset is false
    public void translateChildren(RecyclerView rv, boolean applyOffset, int nearestFocusIndex, int duration) {
        if (rv == null) {
            return;
        }
        int childCount = rv.getChildCount();
        if (childCount <= 0) {
            return;
        }
        // When the nearest focus is position 0, every child gets one extra item offset. With a
        // first offset of 20 and an item offset of 10, focus at 0 gives a base of 30, so children
        // 0, 1 and 2 move to 30, 40 and 50; with focus elsewhere they move to 20, 30 and 40.
        int firstItemTranslate = topicFirstItemTranslateX;
        if (nearestFocusIndex == 0) {
            firstItemTranslate += topicItemTranslateX;
        }
        for (int i = 0; i < childCount; i++) {
            View child = rv.getChildAt(i);
            // i counts visible children, not adapter positions, so the first visible child gets
            // the base offset whatever item it shows.
            float translateX = !applyOffset ? 0 : i == 0 ? firstItemTranslate : firstItemTranslate + i * topicItemTranslateX;
            rv.getChildAdapterPosition(child);
            ViewCompat.animate(child)
                    .translationX(translateX)
                    .setDuration(duration);
        }
    }

    private void animatePlayerEnlarge(int duration) {
        // The translation targets are absolute, and the end listener resets scale and translation,
        // so each enlarge starts from scale 1 and no translation.
        ViewCompat.animate(playerLayer)
                .scaleX(playerScale)
                .scaleY(playerScale)
                .translationX(playerTranslateX)
                .translationY(playerTranslateY)
                .setDuration(duration)
                .setListener(playerAnimListener);

        // The container runs the same transform with its own listener, which only clears its
        // transform when done.
        ViewCompat.animate(playerContainer)
                .scaleX(playerScale)
                .scaleY(playerScale)
                .translationX(playerTranslateX)
                .translationY(playerTranslateY)
                .setDuration(duration)
                .setListener(containerAnimListener);
    }

    private void animatePlayerShrink(int duration) {
        // After the previous end reset, this shrinks from scale 1 down to 1/playerScale, about
        // 0.467 when playerScale is 2.142, before the end listener resets it again.
        ViewCompat.animate(playerLayer)
                .scaleX(1f / playerScale)
                .scaleY(1f / playerScale)
                .translationX(-playerTranslateX)
                .translationY(-playerTranslateY)
                .setDuration(duration)
                .setListener(playerAnimListener);

        ViewCompat.animate(playerContainer)
                .scaleX(1f / playerScale)
                .scaleY(1f / playerScale)
                .translationX(-playerTranslateX)
                .translationY(-playerTranslateY)
                .setDuration(duration)
                .setListener(containerAnimListener);
    }

    private void showShadow(int duration) {
        shadowView.fadeInShadow(duration);
    }

    private void hideShadow(int duration) {
        shadowView.fadeOutShadow(duration);
    }

    /**
     * Ready means the context, every topic-side view and topicFocusHelper are set; the player end
     * listener also checks it before it touches playerLayer.
     */
    private boolean isReady() {
        return context != null
                && topicRecycler != null
                && relatedRecycler != null
                && relatedTitle != null
                && topicTitle != null
                && maskLayer != null
                && topicFocusHelper != null;
    }

    private class PlayerAnimatorListener implements ViewPropertyAnimatorListener {

        @Override
        public void onAnimationStart(View view) {
            animating = true;
        }

        @Override
        public void onAnimationEnd(View view) {
            if (!isReady()) {
                return;
            }
            animating = false;
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) playerLayer.getLayoutParams();
            if (lp == null) {
                return;
            }
            // A layout width equal to the small width selects the middle rect; any other width
            // selects the small rect.
            Rect rect = lp.width == smallPlayerWidth ?
                    PlayerRectProvider.getInstance().provideMiddlePlayerRect() :
                    PlayerRectProvider.getInstance().provideSmallPlayerRect();
            if (rectCallback != null) {
                rectCallback.onRectUpdate(rect);
            }

            // The transform is cleared after the new rect has gone to the callback, so the next
            // animation starts from scale 1 and no translation.
            playerLayer.setScaleX(1);
            playerLayer.setScaleY(1);
            playerLayer.setTranslationX(0);
            playerLayer.setTranslationY(0);

        }

        @Override
        public void onAnimationCancel(View view) {
            animating = false;
        }
    }

    /**
     * Field initializers run before the constructor body, so this listener exists before any
     * animation can be started.
     */
    private ViewPropertyAnimatorListener containerAnimListener = new ViewPropertyAnimatorListener() {
        @Override
        public void onAnimationStart(View view) {

        }

        @Override
        public void onAnimationEnd(View view) {
            // Clears the container's transform at the end and sends no rect update, unlike the
            // player-layer listener.
            playerContainer.setScaleX(1);
            playerContainer.setScaleY(1);
            playerContainer.setTranslationX(0);
            playerContainer.setTranslationY(0);
        }

        @Override
        public void onAnimationCancel(View view) {

        }
    };
}
