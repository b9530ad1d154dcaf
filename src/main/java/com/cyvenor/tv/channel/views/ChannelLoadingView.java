/*
 * Loading indicator made of one image that turns a full circle per rotateDuration, repeating
 * endlessly while the view is visible. The view's visibility drives the animation: setVisibility
 * returns early when the state does not change and otherwise calls updateAnimationState, which
 * starts the animator set when the view is visible and cancels it in any other state. Detaching
 * from the window sets the view to GONE, which stops the spinning. Styled attributes choose the
 * loading type and an optional fixed size for the rotating image.
 */
package com.cyvenor.tv.channel.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.lib.baseview.ScaleImageView;
import com.cyvenor.tv.lib.baseview.ScaleRelativeLayout;
import com.cyvenor.tv.lib.baseview.ScaleTextView;

import java.text.DecimalFormat;

public class ChannelLoadingView extends ScaleRelativeLayout {


    /**
     * Only one type exists, and both attribute branches in the constructor select it.
     */
    protected enum LoadingType {
        Normal_Load,
    }

    private final String TAG = "ChannelLoadingView";
    private int uid = -1;
    private long startTime = 0;
    private ObjectAnimator rotateAnimator;
    private AnimatorSet animatorSet;
    /**
     * Milliseconds per 360-degree turn.
     */
    private int rotateDuration = 1000;
    private DecimalFormat decimalFormat = new DecimalFormat("#.#");
    private ScaleTextView subText;
    private ScaleTextView showText;
    private ScaleImageView rotateView;
    private Animator.AnimatorListener animatorListener;
    private float progress = 0;
    protected LoadingType loadingType = LoadingType.Normal_Load;

    public ChannelLoadingView(Context context) {
        this(context, null);
    }

    public ChannelLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChannelLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        RelativeLayout.LayoutParams rotateLayoutParam;

        setGravity(Gravity.CENTER_VERTICAL);

        // Read against the theme with defStyleAttr as the default style; the array is recycled
        // once the image size has been read.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ChannelLoadingView, defStyleAttr, 0);
        // Defaults to 0 when the attribute is absent; every value gives the same image and type.
        int lvType = ta.getInt(R.styleable.ChannelLoadingView_loadingViewType, 0);

        Resources res = context.getResources();
        int tvTextSizeNormal = res.getDimensionPixelSize(R.dimen.channel_home_videoview_load_tv_textsize);
        int tvMarginTopNormal = res.getDimensionPixelOffset(R.dimen.channel_home_videoview_load_tv_margin_top);

        int tvTextSizeSub = res.getDimensionPixelSize(R.dimen.channel_home_pressoktip_tv_textsize);
        int tvMarginTopSub = res.getDimensionPixelOffset(R.dimen.channel_home_pressoktip_margin_top);

        int tvTextSizeDianbo = res.getDimensionPixelOffset(R.dimen.channel_home_dianbo_load_textsize);
        int tvMarginTopDianbo = res.getDimensionPixelOffset(R.dimen.channel_home_dianbo_load_text_margin_top);
        int tvMarginTopDianbo2 = res.getDimensionPixelOffset(R.dimen.channel_home_dianbo_load_sub_text_margin_top);

        int tvTextSizeDsearchLoading = res.getDimensionPixelOffset(R.dimen.channel_home_dsearch_loading_textsize);
        int tvMarginLeftDsearchLoading = res.getDimensionPixelOffset(R.dimen.channel_home_dsearch_loading_left_margin);

        int tvTextSizeDianboVideo = res.getDimensionPixelOffset(R.dimen.channel_home_dianbo_video_tv_textsize);
        int tvMarginTopDianboVideo = res.getDimensionPixelOffset(R.dimen.channel_home_dianbo_video_tv_margin_top);

        int tvTextSizeDianboVip  = res.getDimensionPixelOffset(R.dimen.channel_home_dianbo_vip_textsize);
        int tvMarginTopDianboVip  = res.getDimensionPixelOffset(R.dimen.channel_home_dianbo_vip_tv_margin_top);

        rotateView = new ScaleImageView(context);
        rotateView.setId(R.id.channel_loading_rotate_view);

        if (lvType == 0) {
            rotateView.setImageResource(R.drawable.channel_loading_big_img);
            loadingType = LoadingType.Normal_Load;

        } else {
            rotateView.setImageResource(R.drawable.channel_loading_big_img);
            loadingType = LoadingType.Normal_Load;
        }
        // -1 marks an absent attribute and becomes WRAP_CONTENT below; the float dimension is
        // truncated to whole pixels.
        int rw = (int) ta.getDimension(R.styleable.ChannelLoadingView_rotateview_width, -1);
        int rh = (int) ta.getDimension(R.styleable.ChannelLoadingView_rotateview_height, -1);
        ta.recycle();
        rotateLayoutParam = new RelativeLayout.LayoutParams(rw == -1 ? ViewGroup.LayoutParams.WRAP_CONTENT
                : rw, rh == -1 ? ViewGroup.LayoutParams.WRAP_CONTENT : rh);
        RelativeLayout.LayoutParams tvParam = new RelativeLayout.LayoutParams(ViewGroup
                .LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Only the rotating image is added; it is centred horizontally here and centred vertically
        // by the layout's CENTER_VERTICAL gravity.
        if (loadingType == LoadingType.Normal_Load) {
            rotateLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
            showText = null;
            addView(rotateView, rotateLayoutParam);
        }

        PackageManager pm = context.getPackageManager();
        // If the package lookup fails, uid stays -1 after the stack trace is printed.
        try {
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), 0);
            if (info != null) {
                uid = info.uid;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Must run after rotateView exists, because the animator targets it.
        setupAnimation();
    }

    private void setupAnimation() {
        animatorSet = new AnimatorSet();
        // Animates the view's rotation property from 0 to 360 degrees; with an infinite repeat
        // count it runs until it is cancelled.
        rotateAnimator = ObjectAnimator.ofFloat(rotateView, "rotation", 0f, 360f);
        rotateAnimator.setDuration(rotateDuration);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        animatorSet.play(rotateAnimator);
        // A linear interpolator keeps the speed constant, so the spin does not slow down at the
        // end of each turn.
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        };

        // A view that is already visible when constructed starts spinning at once.
        if (getVisibility() == VISIBLE) {
            updateAnimationState();
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Goes through setVisibility, so the animators are cancelled; after the view is attached
        // again it stays GONE until a caller shows it.
        hide();
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void setShowText(String value) {
        // Writes only if the text view exists.
        if (showText != null) {
            showText.setText(value);
        }
    }

    public void setSubShowText(String value) {
        if (subText != null) {
            subText.setText(value);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // These three checks stop a repeated VISIBLE from calling start again; any real change,
        // such as INVISIBLE to GONE, still reaches updateAnimationState.
        if (getVisibility() == View.VISIBLE && visibility == View.VISIBLE) {
            return;
        }
        if (getVisibility() == View.GONE && visibility == View.GONE) {
            return;
        }
        if(getVisibility() == View.INVISIBLE && visibility == View.INVISIBLE){
            return;
        }
        super.setVisibility(visibility);
        updateAnimationState();
    }

    private void updateAnimationState() {
        // Checks only this view's own visibility flag, not whether its parents are shown.
        if (getVisibility() == View.VISIBLE) {
            animatorSet.start();
        } else {
            if (rotateAnimator != null) {
                // pause is available only from API 19 (above JELLY_BEAN_MR2, API 18); cancel
                // follows on every version.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    rotateAnimator.pause();
                }
                rotateAnimator.cancel();
            }
            if (animatorSet != null) {
                animatorSet.cancel();
            }
        }
    }

}
