/*
 * Renders a recommendation banner from a VipDynamicEntryNewBean, either as a loaded image or as a
 * text label on a background. bindEntry tries the image first, then the text, and otherwise hides
 * the view. setNeedShowBanner controls this and rebinds the stored bean when it is turned back on.
 * The image loads asynchronously, and its callback checks the current bean and flag again before
 * showing anything. Text mode keeps two background drawables that onFocusChanged swaps, image mode
 * clears them, and OnShowListener is notified whenever content becomes visible.
 */
package com.cyvenor.tv.vod.dynamic.recycle.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.bumptech.glide.request.target.Target;
import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.lib.tv.imageloader.SimpleViewTarget;
import com.cyvenor.tv.adapter.config.FlavorUtil;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.baseview.element.ElementSpec;
import com.cyvenor.tv.lib.baseview.element.StrokeElement;
import com.cyvenor.tv.lib.baseview.element.TextElement2;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.sdk.templateview.item.SimpleView;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.VipDynamicEntryNewBean;
import com.cyvenor.tv.vod.R;

/**
 * 推荐banner，展示图片或文字
 */
public class RecommendBannerView extends SimpleView {

    private int tipWidth;
    private int tipHeight;
    private int tipTextWidth;
    private int tipTextHeight;
    private int tipTextSize;
    private int tipTextMarginLeft;
    private int tipTextMarginTop;
    private int tipTextBgRadius;
    private int tipImageBgStroke;

    /**
     * These are non-null only in text mode; onFocusChanged uses a null focusBgDrawable to
     * recognise image mode.
     */
    private Drawable normalBgDrawable;
    private Drawable focusBgDrawable;

    private TextElement2 textElement;
    private int radius;

    private OnShowListener onShowListener;

    /**
     * Holds the last bound bean, kept even while hidden, so setNeedShowBanner can rebind it and
     * image callbacks can check that they are still current.
     */
    private VipDynamicEntryNewBean entryBean;
    /**
     * When false, bindEntry hides the view whatever the bean contains.
     */
    private boolean needShowBanner = true;

    public RecommendBannerView(Context context) {
        super(context);
    }

    public RecommendBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecommendBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);
        // Without XML attributes the radius stays 0; the styleable value is scaled by width.
        if (null != attrs) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RecommendBannerView);
            radius = DisplayUtils.toScaledWidth(typedArray.getLayoutDimension(R.styleable.RecommendBannerView_radius, 0));
            typedArray.recycle();
        }
    }

    @Override
    protected void initSize(Context context) {
        super.initSize(context);
        // Every size here, including the heights, is scaled by width.
        tipWidth = DisplayUtils.toScaledWidth(context, R.dimen.vod_dynamic_tip_width);
        tipHeight = DisplayUtils.toScaledWidth(context, R.dimen.vod_dynamic_tip_height);
        tipTextWidth = DisplayUtils.toScaledWidth(context, R.dimen.vod_dynamic_tip_text_width);
        tipTextHeight = DisplayUtils.toScaledWidth(context, R.dimen.vod_dynamic_tip_text_height);
        tipTextMarginLeft = DisplayUtils.toScaledWidth(context, R.dimen.vod_dynamic_tip_text_margin_left);
        tipTextMarginTop = DisplayUtils.toScaledWidth(context, R.dimen.vod_dynamic_tip_text_margin_top);
        tipTextSize = DisplayUtils.toScaledWidth(context, R.dimen.vod_dynamic_tip_text_size);
        tipTextBgRadius = DisplayUtils.toScaledWidth(context, R.dimen.vod_dynamic_tip_text_bg_radius);
        tipImageBgStroke = DisplayUtils.toScaledWidth(context, R.dimen.vod_dynamic_tip_image_bg_stroke);
    }

    @Override
    protected void initElement() {
        super.initElement();
        setRadius(radius);

        textElement = new TextElement2();
        textElement.setTextEllipsize(1);
        textElement.setTextColor(mContext.getResources().getColor(R.color.vod_detail_title_white));
        textElement.setTextSize(tipTextSize);
        setLayoutParams(tipWidth, tipHeight);
    }

    @Override
    protected void attachElement() {
        super.attachElement();
        // Needs textElement from initElement to exist already.
        layoutTextElement();
    }

    private void layoutTextElement() {
        ElementSpec.ElementSpecBuilder textSpecBuilder = new ElementSpec.ElementSpecBuilder();
        textSpecBuilder.withMarginLeft(tipTextWidth).withMarginTop(tipTextHeight).withMarginBottom(tipTextMarginLeft)
                .withPaddingTop(tipTextMarginTop);
        textElement.setLayoutParams(textSpecBuilder.build());
        textElement.setLayerOrder(1);
        addElement(textElement);
    }

    /**
     * 绑定实体
     */
    public void bindEntry(VipDynamicEntryNewBean bean) {
        this.entryBean = bean;
        // A null bean, the flavor check or a false needShowBanner hides the view; INVISIBLE still
        // keeps its layout space.
        if (null != bean && !FlavorUtil.isHxFlavor() && needShowBanner) {
            // An image URL takes precedence over button text: if imgUrl1 is empty and btnText is
            // set, the text path runs, and if both are empty the view is hidden.
            if (!StringUtils2.isStringEmpty(bean.getImgUrl1())) {
                showImage(bean.getImgUrl1());
            } else if (!StringUtils2.isStringEmpty(bean.getBtnText())) {
                showText(bean.getBtnText());
            } else {
                setVisibility(View.INVISIBLE);
            }
        } else {
            setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置是否需要展示banner
     */
    public void setNeedShowBanner(boolean needShowBanner) {
        this.needShowBanner = needShowBanner;
        // Turning it on with a bean present rebinds; turning it off, or on before any bean exists,
        // only hides a visible view.
        if (this.needShowBanner && entryBean != null) {
            bindEntry(entryBean);
        } else if (getVisibility() == View.VISIBLE) {
            setVisibility(View.INVISIBLE);
        }
    }

    private void showText(String text) {
        setVisibility(VISIBLE);
        clear();
        // Loading both drawables puts the view in text mode, so onFocusChanged can swap them.
        normalBgDrawable = mContext.getResources().getDrawable(R.drawable.vod_dynamic_banner_text_bg_normal);
        focusBgDrawable = mContext.getResources().getDrawable(R.drawable.vod_dynamic_banner_text_bg_focus);
        mStrokeElement.setRadius(tipTextBgRadius);
        mStrokeElement.setStrokeSpace(0);
        setFocusScale(1.07f);
        // Chooses the starting drawable from the current focus, because no focus change may
        // follow.
        setPlaceDrawable(hasFocus() ? focusBgDrawable : normalBgDrawable);
        setContentDescription(text);
        textElement.setText(text);
        if (onShowListener != null) {
            onShowListener.onShow();
        }
    }

    private void showImage(final String url) {
        // Nothing becomes visible until the image arrives, so the view keeps its earlier
        // visibility while loading.
        SimpleViewTarget<SimpleView, Drawable> target = new SimpleViewTarget<SimpleView, Drawable>(this) {

            @Override
            protected void onResult(Drawable resource) {
                if (null == resource) {
                    return;
                }
                // Drops stale results: if the banner was disabled, or the bean now has a different
                // image URL, a late load from an earlier bind is ignored.
                if (!needShowBanner || null == entryBean || !url.equals(entryBean.getImgUrl1())) {
                    return;
                }

                // Clearing these ends text mode, so onFocusChanged stops replacing the image
                // background.
                normalBgDrawable = null;
                focusBgDrawable = null;

                setVisibility(VISIBLE);
                if (onShowListener != null) {
                    onShowListener.onShow();
                }

                clear();
                setFocusScale(1.07f);
                mStrokeElement.setStrokeSpace(0);
                mStrokeElement.setMode(StrokeElement.StrokeMode.STROKE_OUT_RECT);
                // Removes any text-mode background so only the loaded image shows.
                setPlaceDrawable(null);
                setBackgroundImage(resource);
            }

        };

        try {
            // Requests the image at this view's image width and height; if the loader throws
            // IllegalArgumentException, the error is printed and the view is not made visible.
            ImageLoader2.getInstance().loadIntoTarget(mContext, url, (Target) target, getImageWidth(), getImageHeight());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // A null focus drawable means image mode or nothing shown yet, so the background is left
        // as it is.
        if (null == focusBgDrawable) {
            return;
        }
        setPlaceDrawable(gainFocus ? focusBgDrawable : normalBgDrawable);
    }

    /**
     * Called when text is shown or when a current image result is applied.
     */
    public interface OnShowListener {
        void onShow();
    }

    public void setOnShowListener(OnShowListener onShowListener) {
        this.onShowListener = onShowListener;
    }
}
