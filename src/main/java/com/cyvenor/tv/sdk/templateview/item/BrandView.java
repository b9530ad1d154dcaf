/*
 * Shows a brand label as one icon-and-text element, with an optional image that is loaded by URL
 * and scaled to the text area height. Sizes come from static fields read once per class load, and
 * initSizes copies them per instance before initView builds the element. loadBrandImage records
 * the latest requested URL in mImageUrl. Each load callback applies its drawable only if that URL
 * is still current, so after clear or a newer request, older results are dropped.
 */
package com.cyvenor.tv.sdk.templateview.item;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;

import com.cyvenor.lib.tv.imageloader.callback.ResultCallback;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.baseview.element.ElementSpec;
import com.cyvenor.tv.lib.baseview.element.IconTextElement;
import com.cyvenor.tv.lib.baseview.element.UnionElementView;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.lib.util.FocusUtils;
import com.cyvenor.tv.sdk.templateview.R;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

public class BrandView extends UnionElementView {
    protected IconTextElement mBrandElement;
    /** 品牌图 宽度 */
    protected int mWidth;
    /** 品牌图 高度 */
    protected int mHeight;
    /** 品牌图 文本大小 */
    protected int mTextSize;
    /** 品牌图 文本区域高度 */
    protected int mTextAreaHeight;
    /** 品牌图 文本颜色 */
    protected int mTextColor;
    private String mImageUrl;

    private static int sBrandWidth;
    private static int sBrandHeight;
    private static int sBrandTextSize;
    private static int sBrandTextAreaHeight;
    private static int sBrandTextColor;

    static {
        Context context = AppContext.getContext();
        sBrandWidth = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_brand_width);
        sBrandHeight = DisplayUtils.toScaledHeight(context, R.dimen.sdk_template_brand_height);
        sBrandTextSize = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_brand_text_size);
        sBrandTextAreaHeight = DisplayUtils.toScaledHeight(context,
                R.dimen.sdk_template_brand_text_area_height);
        sBrandTextColor = ViewHelper2.getColor2(context, R.color.sdk_template_white);
    }

    public BrandView(Context context) {
        super(context);
        // Each constructor finishes with initView, so the element and its sizes exist once
        // construction returns.
        initView(context);
    }

    public BrandView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    public BrandView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initView(context);
    }

    protected void initView(Context context) {
        // Must come first, because the layout size and the element spec below read mWidth, mHeight
        // and mTextAreaHeight.
        initSizes(context);
        mBrandElement = new IconTextElement();
        mBrandElement.setSkeleton(true);
        mBrandElement.setTypeface(FocusUtils.getTypeface());

        setLayoutParams(mWidth, mHeight);
        mBrandElement.setTextColor(mTextColor);
        mBrandElement.setTextSize(mTextSize);
        mBrandElement.setFakeBold(true);
        addBrandElement();
    }

    protected void initSizes(Context context) {
        mWidth = sBrandWidth;
        mHeight = sBrandHeight;
        mTextSize = sBrandTextSize;
        mTextAreaHeight = sBrandTextAreaHeight;
        mTextColor = sBrandTextColor;
    }

    public void setBrandTextColor(int color) {
        // Skips the work when the colour is unchanged. The new colour is also used as the shape
        // colour the next time an image is applied.
        if (mTextColor == color) {
            return;
        }
        mTextColor = color;
        mBrandElement.setTextColor(color);
    }

    public void setBrandText(String text) {
        // The brand text doubles as the content description used by accessibility services.
        mBrandElement.setText(text);
        setContentDescription(text);
    }

    public void loadBrandImage(final String url, Fragment fragment) {
        mImageUrl = url;
        // A null or empty URL removes any current image and its spacing right away. It also leaves
        // mImageUrl empty, so a pending callback no longer matches.
        if (StringUtils2.isEmpty(mImageUrl)) {
            clearBrandImage();
            return;
        }
        // Without a fragment the load is tied to the view's context. Otherwise it goes through the
        // fragment overload of ViewHelper2.loadDrawable.
        if (fragment == null) {
            ViewHelper2.loadDrawable(mContext, mImageUrl, 0, mHeight,
                    new ResultCallback<Drawable>() {
                        @Override
                        public void onResult(Drawable drawable) {
                            // The captured url is compared with the current mImageUrl. A result
                            // from an earlier request, or one that arrives after clear, is
                            // ignored.
                            if (drawable != null && !StringUtils2.isEmpty(url) && url
                                    .equals(mImageUrl)) {
                                // Animated drawables are started before being shown.
                                if (drawable instanceof Animatable) {
                                    ((Animatable) drawable).start();
                                }
                                setBrandImage(drawable);
                            }
                        }
                    });
        } else {
            ViewHelper2.loadDrawable(fragment, mImageUrl, 0, mHeight,
                    new ResultCallback<Drawable>() {
                        @Override
                        public void onResult(Drawable drawable) {
                            if (drawable != null && !StringUtils2.isEmpty(url) && url
                                    .equals(mImageUrl)) {
                                if (drawable instanceof Animatable) {
                                    ((Animatable) drawable).start();
                                }
                                setBrandImage(drawable);
                            }
                        }
                    });
        }
    }

    @Override
    public void clear() {
        super.clear();
        // Resetting the URL makes callbacks still in flight fail the match check.
        mImageUrl = null;
    }

    private void clearBrandImage() {
        // Zero icon size and padding leave only the text laid out.
        mBrandElement.setIconWidth(0);
        mBrandElement.setIconHeight(0);
        mBrandElement.setTextPadding(0);
        mBrandElement.setDrawable((Drawable) null);
    }

    private void setBrandImage(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        mBrandElement.setCornerRadius(0);
        mBrandElement.setShapeColor(mTextColor);
        mBrandElement.setIconHeight(mTextAreaHeight);
        // The icon keeps its aspect ratio at the text area height. For example, a 200×100 drawable
        // with a text area of 40 gets a width of 80. A drawable with no positive intrinsic height
        // gets width 0.
        mBrandElement.setIconWidth(height > 0 ? width * mTextAreaHeight / height : 0);
        mBrandElement.setDrawable(drawable);
    }

    private void addBrandElement() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        // The element spec receives the full brand width and the text area height.
        builder.withMarginLeft(mWidth).withMarginTop(mTextAreaHeight);
        mBrandElement.setLayoutParams(builder.build());
        mBrandElement.setLayerOrder(1);
        addElement(mBrandElement);
    }
}
