/*
 * Shows a channel-switch tip panel. It draws an animated circle and two bars behind an inflated
 * layout, alternates two coloured hint lines in a TextSwitcher, and hides itself after a delay.
 * show() resets the drawn geometry, runs a short reveal animation and starts a Handler loop that
 * swaps the hint every seven seconds until a thirty-second hide message fires; hide(true) then
 * plays a five-step exit sequence whose end listener resets the geometry and sets the view GONE.
 * The shared update listener writes animated values into radius, rect and point fields and
 * invalidates, and onDraw paints from those fields. release() shows the tip with the current
 * carousel program title unless that title is non-empty and equals the stored one, waiting for the
 * data provider to report success.
 */
package com.cyvenor.tv.live.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;
import android.widget.ViewSwitcher;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.baseview.ScaleLinearLayout;
import com.cyvenor.tv.lib.baseview.ScaleTextView;
import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.live.R;
import com.cyvenor.tv.live.data.LiveDataProvider;
import com.cyvenor.tv.live.data.model.PlayBillModel;
import com.cyvenor.tv.live.ui.popup.PopupView;
import com.cyvenor.tv.live.util.LiveProgramUtils;

/**
 * 频道切换提示页面
 */
public class ChannelTipView extends ScaleLinearLayout implements PopupView {

    /**
     * Delay in milliseconds from show() until the msgHide message starts the animated hide; each
     * show() restarts it.
     */
    private static final int TIP_HIDE_DELAY = 30000;

    private Context context;
    private int outerCircleColor;
    private int innerCircleColor;

    /**
     * Last title passed to setPlayTitle; release() compares it with the current carousel program
     * text to skip a repeated refresh.
     */
    private String playTitle;

    /**
     * Child container faded by alphaAnimator; the circle and bars drawn in onDraw belong to this
     * view itself, so they are not faded with it.
     */
    private ViewGroup animatorContainer;
    private TextSwitcher titleSwitcher;
    private ScaleTextView titleView;
    /**
     * Hint texts built once in initViews with part of each string recoloured; the Handler loop
     * stops if either is null.
     */
    private SpannableString okTip;
    private SpannableString downTip;

    /**
     * Time in milliseconds each hint stays before the Handler swaps to the other one.
     */
    private final int switchInterval = 7000;
    /**
     * Message codes for the Handler: show the ok hint, show the down hint, and start the animated
     * hide.
     */
    private final int msgShowOk = 0;
    private final int msgShowDown = 1;
    private final int msgHide = 2;
    /**
     * True from hide(true) until the next show(). The shared end listener only resets and
     * hides the view while this is set.
     */
    private boolean hiding = false;

    /**
     * Full sizes read from scaled dimensions; radii and stroke use the width axis and bar heights
     * the height axis.
     */
    private int innerRadius;
    private int outerRadius;
    private int strokeWidth;
    private int bottomLineHeight;
    private int topLineHeight;

    /**
     * Animated values drawn by onDraw; the update listener writes them, and initRects or
     * startAnimation puts them back to full size.
     */
    private int currentRadius;
    private int topLineCurrentHeight;
    private int bottomLineCurrentHeight;

    /**
     * Geometry shared by onDraw, the update listener and initRects; these objects are mutated in
     * place and never replaced.
     */
    private Point circleCenter = new Point();
    private Rect topLineRect = new Rect();
    private Rect bottomLineRect = new Rect();

    private ValueAnimator circleRadiusAnimator;
    private ValueAnimator topLineAnimator;
    private ValueAnimator bottomLineAnimator;
    private ValueAnimator positionAnimator;
    private ValueAnimator alphaAnimator;

    /**
     * One listener attached to every ValueAnimator; it tells them apart by identity, writes each
     * value into the matching field and invalidates so onDraw repaints. Bar heights grow or shrink
     * downward from a fixed rect top, e.g. a top of 100 and an animated value of 30 give a bottom
     * of 130.
     */
    private ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (animation == bottomLineAnimator) {
                bottomLineCurrentHeight = (int) animation.getAnimatedValue();
                bottomLineRect.bottom = bottomLineRect.top + bottomLineCurrentHeight;
            } else if (animation == topLineAnimator) {
                topLineCurrentHeight = (int) animation.getAnimatedValue();
                topLineRect.bottom = topLineRect.top + topLineCurrentHeight;
            } else if (animation == circleRadiusAnimator) {
                currentRadius = (int) animation.getAnimatedValue();
            } else if (animation == positionAnimator) {
                circleCenter.x = (int) animation.getAnimatedValue();
            } else if (animation == alphaAnimator) {
                // alphaAnimator is built with ofFloat, so its value is cast to float, unlike the
                // int values above.
                float alpha = (float) animation.getAnimatedValue();
                animatorContainer.setAlpha(alpha);
            }
            invalidate();
        }
    };

    /**
     * Attached to each AnimatorSet; only the end callback does any work.
     */
    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // A show set also ends here, but with hiding false it leaves the geometry alone; after
            // a hide the rects and radius are restored so the next reveal starts from the full
            // shape.
            if (hiding) {
                initRects();
                currentRadius = outerRadius;
                setVisibility(View.GONE);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };
    /**
     * The set currently running, kept so the next startAnimation can detach and cancel it.
     */
    AnimatorSet animatorSet;

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that created
     * the view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (titleSwitcher == null) {
                return;
            }
            // Ok and down messages re-post each other, so one show() yields ok at 0 s, down at 7
            // s, ok at 14 s, down at 21 s and ok at 28 s before msgHide arrives at 30 s.
            switch (msg.what) {
                case msgShowOk:
                    if (okTip == null) {
                        // Returning without re-posting ends the alternation.
                        return;
                    }
                    titleSwitcher.setText(okTip);
                    sendEmptyMessageDelayed(msgShowDown, switchInterval);
                    break;
                case msgShowDown:
                    if (downTip == null) {
                        return;
                    }
                    titleSwitcher.setText(downTip);
                    sendEmptyMessageDelayed(msgShowOk, switchInterval);
                    break;

                case msgHide:
                    // hide(true) starts the hide animation.
                    hide(true);
                    // Clears the pending ok or down message so the hint loop stops once hiding
                    // begins.
                    removeCallbacksAndMessages(null);
                    break;

            }
        }
    };

    public ChannelTipView(Context context) {
        super(context);
        initViews();
    }

    public ChannelTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ChannelTipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Steps run in a needed order: context is set before scaleDimen and the span builders use it,
     * and both colours are read before getOkTipString, getDownTipString and initDimens, which read
     * innerCircleColor and outerCircleColor.
     */
    private void initViews() {
        context = getContext();
        LayoutInflater.from(context).inflate(R.layout.ottlive_layout_channel_tips_view, this);

        animatorContainer = ((ViewGroup) findViewById(R.id.live_channel_animator_container));
        titleSwitcher = (TextSwitcher) findViewById(R.id.ottlive_channel_title_ts);
        titleView = (ScaleTextView) findViewById(R.id.channel_title);
        initMarquee();

        outerCircleColor = context.getResources().getColor(R.color.ottlive_channel_tip_outer_circle_color);
        innerCircleColor = context.getResources().getColor(R.color.ottlive_channel_tip_inner_circle_color);
        okTip = getOkTipString();
        downTip = getDownTipString();
        initRects();
        initDimens();

        // ViewGroups skip onDraw by default; clearing the flag lets the circle and bars be
        // painted.
        setWillNotDraw(false);
        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);

        setBackgroundResource(R.drawable.ottlive_channel_animation_bg);
        // Starts hidden; show() makes it visible.
        setVisibility(GONE);
        setGravity(Gravity.BOTTOM);
    }

    /**
     * Reads full radii, stroke and bar heights, primes the current values and builds the top bar's
     * gradient.
     */
    private void initDimens() {
        innerRadius = scaleDimen(R.dimen.ottlive_channel_tips_inner_circle_radius, true);
        outerRadius = scaleDimen(R.dimen.ottlive_channel_tips_out_circle_radius, true);
        strokeWidth = scaleDimen(R.dimen.ottlive_channel_tips_stroke_width, true);

        bottomLineHeight = scaleDimen(R.dimen.ottlive_channel_tips_bottom_line_height, false);
        topLineHeight = scaleDimen(R.dimen.ottlive_channel_tips_top_line_height, false);

        currentRadius = outerRadius;
        // Only the top bar's current height is primed here; initRects already gave both bar rects
        // their full laid-out size.
        topLineCurrentHeight = topLineHeight;

        int leftLinear = scaleDimen(R.dimen.ottlive_channel_tips_line_rect_left, true);
        int bottomLinear = scaleDimen(R.dimen.ottlive_channel_tips_top_line_rect_top, false);
        int rightLinear = scaleDimen(R.dimen.ottlive_channel_tips_line_rect_right, true);
        int topLinear = scaleDimen(R.dimen.ottlive_channel_tips_top_line_rect_bottom, false);
        // The gradient runs from fully transparent (colour 0) at the top bar's left/top corner to
        // the outer circle colour at its right/bottom corner, clamped beyond. Its coordinates are
        // fixed here, so shrinking topLineRect later shows less of the same gradient rather than
        // rescaling it.
        lineGradient = new LinearGradient(leftLinear, bottomLinear, rightLinear, topLinear, 0, outerCircleColor, Shader.TileMode.CLAMP);

    }

    /**
     * Resets the circle centre and both bar rects to their laid-out positions; called at init,
     * before each show animation and after a hide ends.
     */
    private void initRects() {
        circleCenter.set(scaleDimen(R.dimen.ottlive_channel_tips_circle_position_x, true), scaleDimen(R.dimen.ottlive_channel_tips_circle_position_y, false));
        topLineRect.set(scaleDimen(R.dimen.ottlive_channel_tips_line_rect_left, true), scaleDimen(R.dimen.ottlive_channel_tips_top_line_rect_top, false),
                scaleDimen(R.dimen.ottlive_channel_tips_line_rect_right, true), scaleDimen(R.dimen.ottlive_channel_tips_top_line_rect_bottom, false));
        bottomLineRect.set(scaleDimen(R.dimen.ottlive_channel_tips_line_rect_left, true), scaleDimen(R.dimen.ottlive_channel_tips_bottom_line_rect_top, false),
                scaleDimen(R.dimen.ottlive_channel_tips_line_rect_right, true), scaleDimen(R.dimen.ottlive_channel_tips_bottom_line_rect_bottom, false));

    }

    /**
     * Reads a dimension as integer pixels and passes it through ScaleManager on the width axis for
     * x values and radii, or the height axis for y values and heights.
     */
    private int scaleDimen(int resId, boolean isWidth) {
        ScaleManager scaleManager = ScaleManager.getInstance();
        if (isWidth) {
            return scaleManager.scaleWidth(context.getResources().getDimensionPixelOffset(resId));
        } else {
            return scaleManager.scaleHeight(context.getResources().getDimensionPixelOffset(resId));
        }
    }

    /**
     * The TextSwitcher calls the factory to make the two text views it alternates; each setText
     * then animates the old text out and the new one in.
     */
    private void initMarquee() {
        Animation inAnim = AnimationUtils.loadAnimation(context, R.anim.ottlive_anim_marquee_in);
        Animation outAnim = AnimationUtils.loadAnimation(context, R.anim.ottlive_anim_marquee_out);
        titleSwitcher.setInAnimation(inAnim);
        titleSwitcher.setOutAnimation(outAnim);

        titleSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                ScaleTextView textView = new ScaleTextView(context);
                textView.setTextColor(context.getResources().getColor(R.color.ottlive_shallow_white));
                textView.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.ottlive_channel_info_operation_tips_text_size));
                return textView;
            }
        });

    }

    /**
     * Clearing hiding keeps the new show set's end listener from hiding the view, and pending
     * messages are removed before the loop and hide timer are posted again, so repeated calls
     * restart the thirty seconds.
     */
    public void show() {
        hiding = false;
        setVisibility(VISIBLE);
        startAnimation(false);
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(msgShowOk);
        handler.sendEmptyMessageDelayed(msgHide, TIP_HIDE_DELAY);
    }

    /**
     * The title is stored even when titleView is missing, so release() can still compare it;
     * selecting the view lets a marquee-ellipsized TextView scroll.
     */
    public void setPlayTitle(String playTitle) {
        this.playTitle = playTitle;

        if (titleView == null) {
            return;
        }
        titleView.setText(LiveProgramUtils.emptyIfNull(playTitle));
        titleView.setSelected(true);
    }


    private void startAnimation(boolean isHideAnimation) {
        // A new set is built on every call. The earlier one is cancelled without its end
        // listener, and a show restores the laid-out geometry the earlier set may have changed.
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
        if (!isHideAnimation) {
            initRects();
            currentRadius = outerRadius;
        }
        animatorSet = new AnimatorSet();
        animatorSet.addListener(animatorListener);

        // Radius shrinks from the outer to the inner value, so the stroked ring closes onto the
        // filled inner circle.
        if (isHideAnimation) {
            //circle radius
            circleRadiusAnimator = ValueAnimator.ofInt(outerRadius, innerRadius);
            circleRadiusAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            circleRadiusAnimator.setDuration(400);
            circleRadiusAnimator.addUpdateListener(updateListener);
        }

        //set line height
        if (isHideAnimation) {
            // Hiding collapses both bars to zero; showing grows only the bottom bar, while the top
            // bar keeps the full height initRects gave it.
            bottomLineAnimator = ValueAnimator.ofInt(bottomLineHeight, 0);
            topLineAnimator = ValueAnimator.ofInt(topLineHeight, 0);
            bottomLineAnimator.setDuration(800);
            topLineAnimator.setDuration(400);
            topLineAnimator.addUpdateListener(updateListener);
        } else {
            bottomLineAnimator = ValueAnimator.ofInt(0, bottomLineHeight);
            bottomLineAnimator.setDuration(800);
        }
        bottomLineAnimator.addUpdateListener(updateListener);

        //position
        if (isHideAnimation) {
            // Slides the circle centre from the bottom bar's right edge to x = 0.
            positionAnimator = ValueAnimator.ofInt(bottomLineRect.right, 0);
            positionAnimator.setDuration(400);
            positionAnimator.addUpdateListener(updateListener);
        }

        //alpha
        if (isHideAnimation) {
            alphaAnimator = ValueAnimator.ofFloat(1f, 0f);
        } else {
            alphaAnimator = ValueAnimator.ofFloat(0f, 1f);
        }
        alphaAnimator.setDuration(800);
        alphaAnimator.addUpdateListener(updateListener);

        //play order
        if (isHideAnimation) {
            animatorSet.play(positionAnimator);
            animatorSet.play(circleRadiusAnimator).before(positionAnimator);
            animatorSet.play(topLineAnimator).before(circleRadiusAnimator);
            animatorSet.play(bottomLineAnimator).before(topLineAnimator);
            animatorSet.play(alphaAnimator).before(bottomLineAnimator);
        } else {
            animatorSet.play(bottomLineAnimator);
            animatorSet.play(alphaAnimator).after(bottomLineAnimator);
        }

        animatorSet.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the hint loop and the hide timer so no delayed message touches the view after it
        // leaves the window.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public View getView() {
        return this;
    }

    private Paint paint;
    private LinearGradient lineGradient;

    @Override
    protected void onDraw(Canvas canvas) {
        //out circle
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(outerCircleColor);
        // The ring uses the animated radius and the filled circle the fixed inner radius, so
        // during a hide the ring shrinks onto the dot.
        canvas.drawCircle(circleCenter.x, circleCenter.y, currentRadius, paint);

        //inner circle
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(innerCircleColor);
        canvas.drawCircle(circleCenter.x, circleCenter.y, innerRadius, paint);

        //line
        paint.setColor(outerCircleColor);
        // The bars use the FILL style left over from the inner circle.
        canvas.drawRect(bottomLineRect, paint);

        paint.setShader(lineGradient);
        canvas.drawRect(topLineRect, paint);
        // Clearing the shader keeps the next frame's circles in their plain colours.
        paint.setShader(null);
    }

    private SpannableString getOkTipString() {
        Resources res = context.getResources();
        String tips = res.getString(R.string.ottlive_channel_play_tips_ok_text);
        SpannableString spannableString = new SpannableString(tips);
        // Colours characters 1 to 4 (end index exclusive) with the inner circle colour; the string
        // must be at least five characters long or setSpan throws.
        spannableString.setSpan(new ForegroundColorSpan(innerCircleColor), 1, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;

    }

    private SpannableString getDownTipString() {
        Resources res = context.getResources();
        String tips = res.getString(R.string.ottlive_channel_play_tips_down_text);
        SpannableString spannableString = new SpannableString(tips);
        // Same as the ok hint but colours characters 1 to 3, so this string needs at least four
        // characters.
        spannableString.setSpan(new ForegroundColorSpan(innerCircleColor), 1, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;

    }

    @Override
    public boolean handleKeyEvent(KeyEvent keyEvent) {
        // Returns false, leaving every key to other handlers.
        return false;
    }

    @Override
    public boolean isBlocking() {
        return true;
    }

    @Override
    public boolean isShowing() {
        // Stays true while the hide animation runs, since GONE is only set when it ends.
        return getVisibility() == View.VISIBLE;
    }

    @Override
    public void hide(boolean animated) {
        // The animated path keeps the view visible until the set ends; the plain path hides it at
        // once.
        if (animated) {
            hiding = true;
            startAnimation(true);
        } else {
            setVisibility(GONE);

        }
    }

    @Override
    public void release() {
        PlayBillModel.PlayBillItemModel channelItemModel = LiveProgramUtils.getCurrentCarouselItem();
        // Skips the refresh only when the current carousel item has non-empty program text equal
        // to the stored title; a null item, empty text or a null stored title all fall through to
        // registering the callback.
        if (channelItemModel != null && !StringUtils2.isStringEmpty(channelItemModel.getProgramText()) && channelItemModel.getProgramText().equals(playTitle)) {

            Logger.d("ChannelTipView", "program no change,don't need refresh !");
            return;
        }
        // Each call registers a new callback; a failure leaves the view as it is.
        LiveDataProvider.getInstance().addCarouselCallback(new LiveDataProvider.Callback() {
            @Override
            public void onSuccess() {
                // Becomes visible here with the show animation, the hint loop and the hide timer.
                show();
                PlayBillModel.PlayBillItemModel itemModel = LiveProgramUtils.getCurrentCarouselItem();
                if (itemModel == null) {
                    return;
                }
                setPlayTitle(itemModel.getProgramText());
            }

            @Override
            public void onFailure() {

            }
        });
    }

}
