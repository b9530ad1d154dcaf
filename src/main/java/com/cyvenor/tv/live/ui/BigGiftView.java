/*
 * Shows one big-gift barrage entry. setDate copies the avatar, gift image, sender, receiver and
 * count from a BigGiftBarrageModel, and showGift checks them, fills the inflated child views and
 * starts three animations at once. The view starts GONE and becomes visible only on a successful
 * showGift. The animationFinished flag is cleared when the animations start and set again by the
 * end callback of the whole-view animation, so callers can poll isAnimationFinished before showing
 * the next gift.
 */
package com.cyvenor.tv.live.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.baseview.ScaleFrameLayout;
import com.cyvenor.tv.lib.baseview.ScaleImageView;
import com.cyvenor.tv.lib.baseview.ScaleLinearLayout;
import com.cyvenor.tv.lib.baseview.ScaleTextView;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.live.R;
import com.cyvenor.tv.live.data.model.barragemodel.BigGiftBarrageModel;

public class BigGiftView extends ScaleLinearLayout implements Animation.AnimationListener {
    private Context context;

    private String avatarUrl;
    private String giftUrl;
    private String fromName;
    private String toName;
    private int count;

    private ScaleFrameLayout contentFrame;
    private ScaleImageView avatarView, giftView;
    private ScaleTextView fromNameView, toNameView, countView;
    private ScaleLinearLayout countLayout, contentLayout;

    private AnimationSet sendGiftAnimation;
    private AnimationSet giftCountAnimation;
    private TranslateAnimation giftTranslateAnimation;

    /**
     * Starts true so that the first gift can be shown before any animation has run.
     */
    private boolean animationFinished = true;

    public BigGiftView(Context context) {
        super(context);
        initView();
    }

    public BigGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BigGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        context = getContext();
        setVisibility(GONE);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClipChildren(false);
        // The layout is attached to this view, so the findViewById lookups below search its
        // children.
        LayoutInflater.from(context).inflate(R.layout.ottlive_view_big_gift, this, true);
        contentFrame = (ScaleFrameLayout) findViewById(R.id.ottlive_danmu_content_sfl);
        avatarView = (ScaleImageView) findViewById(R.id.ottlive_danmu_avatar_siv);
        giftView = (ScaleImageView) findViewById(R.id.ottlive_danmu_gift_siv);
        fromNameView = (ScaleTextView) findViewById(R.id.ottlive_danmu_from_name_stv);
        toNameView = (ScaleTextView) findViewById(R.id.ottlive_danmu_to_name_stv);
        countView = (ScaleTextView) findViewById(R.id.ottlive_danmu_count_stv);
        countLayout = (ScaleLinearLayout) findViewById(R.id.ottlive_danmu_count_sll);
        contentLayout = (ScaleLinearLayout) findViewById(R.id.ottlive_danmu_content_sll);
        // The casts require the three anim resources to have a set, a translate and a set as their
        // root; any other root makes the cast throw ClassCastException.
        sendGiftAnimation = (AnimationSet) AnimationUtils.loadAnimation(context, R.anim.ottlive_danmu_sendgift_l2r_trans);
        giftTranslateAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(context, R.anim.ottlive_danmu_gift_l2r_trans);
        giftCountAnimation = (AnimationSet) AnimationUtils.loadAnimation(context, R.anim.ottlive_danmu_gift_count_scale);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(this.context.getResources().getColor(R.color.ottlive_orange));
        int radius = DisplayUtils.toScaledWidth(this.context, R.dimen.ottlive_danmu_big_gift_radius);
        // Android reads the eight values as x and y radii for the top-left, top-right,
        // bottom-right and bottom-left corners, so the left side stays square and the right side
        // is rounded.
        drawable.setCornerRadii(new float[]{0, 0, radius, radius, radius, radius, 0, 0});
        contentFrame.setBackgroundDrawable(drawable);
    }

    public void setDate(BigGiftBarrageModel data) {
        if (data == null) {
            // A null model returns early and leaves the previous values in place, so a later
            // showGift shows the last stored gift again.
            return;
        }
        avatarUrl = data.getA();
        giftUrl = data.getPa();
        fromName = data.getN();
        toName = data.getTp();
        count = data.getCo();
    }

    public void showGift() {
        // All four strings must be non-empty and count must be above zero; otherwise the view
        // keeps its current state and only an error is logged.
        if (StringUtils2.isEmpty(avatarUrl) || StringUtils2.isEmpty(fromName) || StringUtils2.isEmpty(toName) || StringUtils2.isEmpty(giftUrl) || count <= 0) {
            Logger.e("LiveModule", "can't show big gift view !mAvatarUrl:" + avatarUrl + ",mFromName:" + fromName + ",mToName:" + toName + ",mGiftUrl:" + giftUrl + ",mCount:" + count);
            return;
        }
        setVisibility(VISIBLE);
        ImageLoader2.getInstance().loadCircleImage(this.context, avatarUrl, avatarView);
        ImageLoader2.getInstance().loadImage(this.context, giftUrl, giftView);
        fromNameView.setText(fromName);
        toNameView.setText(toName);
        countView.setText(String.valueOf(count));
        startAnimations();
    }

    private void startAnimations() {
        setDrawingCacheEnabled(true);
        // Only the whole-view animation gets this listener, so onAnimationEnd fires for it alone
        // and the child animations never change the flag.
        sendGiftAnimation.setAnimationListener(this);
        startAnimation(sendGiftAnimation);
        // Any running child animation is cleared before the new one starts, so a repeated gift
        // restarts the content slide and the count scale from their beginning.
        contentLayout.clearAnimation();
        countLayout.clearAnimation();
        contentLayout.startAnimation(giftTranslateAnimation);
        countLayout.startAnimation(giftCountAnimation);
        // Setting the flag after the start calls works because the end callback arrives later on
        // the UI thread, not from inside startAnimation.
        animationFinished = false;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        animationFinished = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    public boolean isAnimationFinished() {
        return animationFinished;
    }
}
