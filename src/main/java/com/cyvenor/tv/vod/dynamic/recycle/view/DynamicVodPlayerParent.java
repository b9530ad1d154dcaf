/*
 * Player frame that can cover its content in two ways: a CoverDrawable painted over its children
 * in certain states, and a separate cover view whose image is loaded from a URL and then shown or
 * faded out. init must run before updateCover, setCoverUrl or reset, since all of them use the
 * coverView it finds. coverVisible records whether the cover is wanted, so an image that arrives
 * after updateCover(false, …) is loaded but not shown. The frame also swallows left presses while
 * it holds focus itself, and keeps appended children below its last child.
 */
package com.cyvenor.tv.vod.dynamic.recycle.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.lib.tv.imageloader.callback.ResultCallback;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.baseview.ScaleFrameLayout;
import com.cyvenor.tv.sdk.templateview.CoverDrawable;
import com.cyvenor.tv.vod.R;

public class DynamicVodPlayerParent extends ScaleFrameLayout {
    /**
     * Only states 102 and 104 draw coverDrawable; 102 is the starting value, so the drawable is
     * painted until setState changes it.
     */
    private int state = 102;
    private String coverUrl = null;
    private boolean coverVisible = false;

    private View coverView;
    private Drawable coverDrawable;
    private ValueAnimator coverAnimator;

    public DynamicVodPlayerParent(Context context) {
        super(context);
    }

    public DynamicVodPlayerParent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicVodPlayerParent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init(Context context) {
        coverDrawable = new CoverDrawable();
        coverView = this.findViewById(R.id.vod_dynamic_player_cover);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 遮挡focus事件
        if (isFocused() && event != null && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
            // Consuming DPAD_LEFT only when this view itself has focus keeps focus from moving
            // left out of the frame; focused children still receive the key.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the cover drawable ends up on top, stretched over the whole
        // view; before init it is null and skipped.
        super.dispatchDraw(canvas);
        boolean draw = state == 102 || state == 104;
        if (draw && coverDrawable != null) {
            coverDrawable.setBounds(0, 0, getWidth(), getHeight());
            coverDrawable.draw(canvas);
        }
    }

    public void setState(int newState) {
        if (this.state != newState) {
            this.state = newState;
            // postInvalidate allows state changes from any thread; the cover appears or disappears
            // on the next draw.
            postInvalidate();  // 强制刷新
        }
    }

    /**
     * Three outcomes: useCover shows the cover at full alpha; otherwise, with showing true, the
     * cover fades out; otherwise it is hidden at once.
     */
    public void updateCover(boolean useCover, boolean showing) {
        coverVisible = useCover;
        if (useCover) {
            showCover();
        } else if (showing) {
            fadeOutCover();
        } else {
            coverView.setAlpha(0f);
        }
    }

    private void showCover() {
        Logger.d("DynamicVodPlayerParent", "showCover:" + coverVisible);
        // Does nothing when the cover is no longer wanted, which matters when this runs from the
        // image callback.
        if (coverVisible) {
            cancelCoverFade();
            coverView.setAlpha(1f);
        }
    }

    private void fadeOutCover() {
        coverVisible = false;
        // Fades only from full alpha; a cover that is hidden or already fading is left as it is.
        if (coverView.getAlpha() != 1f) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Alpha runs from 1 to 0 over 500 ms; at fraction 0.4 the cover is at 0.6.
                coverView.setAlpha(1f - animation.getAnimatedFraction());
            }
        });
        coverAnimator = animator;
        animator.start();
    }

    private void cancelCoverFade() {
        if (coverAnimator != null) {
            coverAnimator.cancel();
            coverAnimator = null;
        }
    }

    public void setCoverUrl(String coverUrl) {
        // Empty URLs and the URL already set are ignored, so repeated calls do not reload.
        if (StringUtils2.isStringEmpty(coverUrl) || TextUtils.equals(this.coverUrl, coverUrl)) {
            return;
        }
        this.coverUrl = coverUrl;
        coverView.setBackgroundDrawable(null);
        // Requested at the cover view's current size; the result becomes its background and is
        // shown only if the cover is still wanted.
        ImageLoader2.getInstance().loadDrawableSized(getContext(), coverUrl,
                coverView.getWidth(), coverView.getHeight(), new ResultCallback<Drawable>() {
                    @Override
                    public void onResult(Drawable drawable) {
                        coverView.setBackgroundDrawable(drawable);
                        showCover();
                    }
                });
    }

    @Override
    public void addView(View child, int index) {
        int insertPos = index;
        // A negative index means append. Other children are then inserted just before the last
        // child, so with 3 children the new one goes to index 2 and the existing last child stays
        // on top. The overlay root is appended normally.
        if (insertPos < 0 && child.getId() != R.id.vod_player_overlay_root) {
            insertPos = getChildCount() - 1; // 插入窗口到对应的位置
        }
        super.addView(child, insertPos);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void reset() {
        // Clears the image, any running fade and the remembered URL, so a later setCoverUrl with
        // the same URL loads again.
        coverView.setBackgroundDrawable(null);
        cancelCoverFade();
        coverView.setAlpha(0f);
        coverVisible = false;
        coverUrl = null;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
    }
}
