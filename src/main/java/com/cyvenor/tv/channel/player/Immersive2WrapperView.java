/*
 * Inflates an immersive play layout holding a VodVideoView, a background view and a text panel of
 * title, tags and detail, and switches that panel between videos with a timed animation.
 * setVideoInfo hides any visible panel with the shared animator, starts loading the video image,
 * and posts showInfoRunnable 500 ms later to fill the texts, apply the loaded image and animate
 * the panel back in. infoShown decides the animation's direction and whether a late image goes
 * straight to the background view. showVideoView and hideVideoView swap between the playing video
 * and the background cover, and reset returns everything to hidden.
 */
package com.cyvenor.tv.channel.player;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyvenor.lib.tv.imageloader.callback.ResultCallback;
import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.channel.vod.VodVideoView;
import com.cyvenor.tv.lib.baseview.ScaleFrameLayout;
import com.cyvenor.tv.lib.util.FocusScaleHelper;
import com.cyvenor.tv.lib.util.FocusUtils;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;
import com.cyvenor.tv.sdk.templateview.SummaryView;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

import java.util.List;

public class Immersive2WrapperView extends ScaleFrameLayout {
    private VodVideoView playerVideoView;
    private ImmersivePlayerBgView playerBgView;

    private View contentArea;
    private TextView titleView;
    private TextView extraInfoView;
    private SummaryView detailView;

    private Drawable bgDrawable;
    private VideoInfoDataModel videoInfo;
    private String videoImageUrl;

    private int animOffset;
    private ValueAnimator infoAnimator;

    /**
     * True once showInfoRunnable has shown a panel; it flips the animator's direction and lets an
     * image that loads late be applied at once.
     */
    private boolean infoShown = false;
    private Runnable showInfoRunnable = new Runnable() {
        @Override
        public void run() {
            if (videoInfo == null) {
                return;
            }

            infoShown = true;

            extraInfoView.setText(videoInfo.getTags());

            List<String> detailList = videoInfo.getDetail();
            if (detailList != null && detailList.size() > 0) {
                // Only the last detail entry is shown; a null or empty list clears the text.
                detailView.setText(detailList.get(detailList.size()-1));
            } else {
                detailView.setText("");
            }

            // Uses getPlName when getClipName is empty.
            titleView.setText(StringUtils2.isEmpty(videoInfo.getClipName()) ? videoInfo.getPlName() : videoInfo.getClipName());
            // bgDrawable may still be null if the image has not loaded yet; the load callback then
            // applies it later because infoShown is now true.
            playerBgView.setVideoBgDrawable(bgDrawable);
            setInfoVisible(true);
            infoAnimator.start();
        }
    };


    public Immersive2WrapperView(Context context) {
        this(context, null);
    }

    public Immersive2WrapperView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Immersive2WrapperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setWillNotDraw(false);

        animOffset = ViewHelper2.getScaledDimenByHeight(context, R.dimen.channel_page_immersive_switch_animal_top_offset);

        LayoutInflater.from(context).inflate(R.layout.channel_layout_immersive2_play, this, true);
        contentArea = findViewById(R.id.channel_immersive_content_area);
        playerVideoView = findViewById(R.id.channel_immersive_player_view);
        playerBgView = findViewById(R.id.channel_immersive_player_bg_view);
        titleView = findViewById(R.id.channel_immersive_video_info_title_tv);
        extraInfoView = findViewById(R.id.channel_immersive_video_info_extra_first);
        detailView = findViewById(R.id.channel_immersive_video_info_detail_view);
        detailView.setSingleLine(false);

        int maxWidth = ViewHelper2.getScaledDimen(context, R.dimen.channel_page_immersive_detail_info_width);
        detailView.setTextSize(ViewHelper2.getScaledDimen(context, R.dimen.channel_page_immersive_detail_info_text_size));
        detailView.setTextColor(ViewHelper2.getColor2(context, R.color.sdk_template_white_60));
        detailView.setTextWidth(maxWidth);
        detailView.setTextSpaceAdd(ViewHelper2.getScaledDimen(context, R.dimen.channel_page_immersive_detail_info_space));

        titleView.setMaxWidth(maxWidth);
        titleView.setTypeface(FocusUtils.getTypeface());

        setInfoVisible(false);

        initAnimator();
    }

    private void initAnimator() {
        // One 0-to-1 animator serves both directions; the update listener reverses it when
        // infoShown is true.
        infoAnimator = ValueAnimator.ofFloat(0, 1);
        infoAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = animation.getAnimatedFraction();
                // Showing: fraction 0.25 becomes 0.75, so the panel sits at 0.75 × animOffset with
                // alpha 0.25 and rises to offset 0 at full alpha. Hiding uses the fraction
                // directly, sliding down while fading out.
                if (infoShown) {
                    value = 1 - value;
                }
                contentArea.setTranslationY(animOffset * value);
                ViewHelper2.setAlphaWithLayer(contentArea, 1 - value, false);
            }
        });
        infoAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                contentArea.setLayerType(View.LAYER_TYPE_NONE, null);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        infoAnimator.setDuration(500);
    }

    /**
     * The detail view is GONE only while the panel is hidden, so its visibility tells whether an
     * outgoing animation is needed first.
     */
    public void setVideoInfo(VideoInfoDataModel info) {
        // 此时信息面板显示在屏幕上，直接执行切换动画
        if (detailView.getVisibility() == VISIBLE) {
            // The player's open delay is 1100 ms when a panel is already up and 1500 ms otherwise.
            playerVideoView.setOpenDelayTime(1100);

            // Drops a show still pending from an earlier call, so the older info never appears
            // after the newer one.
            removeCallbacks(showInfoRunnable);
            playerBgView.showCover(false);
            FocusScaleHelper.stopMarquee(titleView);
            // infoShown is cleared before start so that this run slides the panel out.
            infoShown = false;
            infoAnimator.start();
        } else {
            playerVideoView.setOpenDelayTime(1500);
        }

        videoInfo = info;
        // Cleared so the coming showInfoRunnable cannot apply the previous video's image.
        bgDrawable = null;

        final String imageUrl = videoInfo.getVideoImage();
        videoImageUrl = imageUrl;
        ViewHelper2.loadDrawable(getContext(), imageUrl, playerVideoView.getMeasuredWidth(), playerVideoView.getMeasuredHeight(), new ResultCallback<Drawable>() {
            @Override
            public void onResult(Drawable drawable) {
                // videoImageUrl holds the latest request; a failed load, or a result for an older
                // URL, is ignored.
                if (drawable == null || !imageUrl.equals(videoImageUrl)) {
                    return;
                }
                bgDrawable = drawable;
                // Before the panel shows, the image waits in bgDrawable for showInfoRunnable.
                if (infoShown) {
                    playerBgView.setVideoBgDrawable(drawable);
                }
            }
        });

        // Same 500 ms as the animator's duration, so the new panel starts animating in as the old
        // one finishes leaving.
        postDelayed(showInfoRunnable, 500);
    }

    public VodVideoView getPlayerVideoView() {
        return playerVideoView;
    }

    public void showVideoView() {
        playerVideoView.setVisibility(View.VISIBLE);
        playerVideoView.play();
        playerBgView.hideCover();
        invalidate();
        Logger.info("Immersive2WrapperView", "showVideoView");
    }

    public void hideVideoView() {
        playerVideoView.pause();
        playerVideoView.setVisibility(View.GONE);
        playerBgView.showCover(true);
        Logger.info("Immersive2WrapperView", "hideVideoView");
    }

    public void reset() {
        // Cancels a pending show first so it cannot reopen the panel after the reset.
        removeCallbacks(showInfoRunnable);
        setVisibility(View.GONE);

        bgDrawable = null;
        playerBgView.setVideoBgDrawable(null);

        hideVideoView();
        setInfoVisible(false);
        invalidate();
    }

    private void setInfoVisible(boolean visible) {
        detailView.setVisibility(visible ? VISIBLE : View.GONE);
        // The title goes INVISIBLE rather than GONE, keeping its layout space, while the other
        // views collapse.
        titleView.setVisibility(visible ? VISIBLE : INVISIBLE);
        extraInfoView.setVisibility(visible ? VISIBLE : View.GONE);
        playerBgView.setVisibility(visible ? VISIBLE : View.GONE);
        if (visible) {
            FocusScaleHelper.startMarqueeDelayed(titleView, 2000, false);
        } else {
            FocusScaleHelper.stopMarquee(titleView);
        }
    }
}
