/*
 * Extends the tagged image item with a title drawn under the picture, so the item is taller than
 * its image. Subclasses give the picture size in initImageWidthAndHeight, which initSize calls
 * first. The item height is then the picture height plus the title padding and the title area. On
 * focus the title changes colour and the stroke area is reshaped through setStrokeElementArea to
 * wrap the measured title. Losing focus restores the plain layout.
 */
package com.cyvenor.tv.sdk.templateview.item;

import android.content.Context;
import android.util.AttributeSet;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.baseview.element.ElementSpec;
import com.cyvenor.tv.lib.baseview.element.TextElement;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.sdk.templateview.R;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

/**
 * 文本外显的基类
 */
public abstract class BaseTitleOutView extends BaseTagView {
    private TextElement mTextElement;
    protected int mTextHeight;
    protected int mTextPaddingTop;
    protected int mTextPaddingHor;
    protected int mTextSize;
    private int mSpacingAdd;
    private int mTextColor;
    private int mTextFocusColor;

    /**
     * Full item size (picture plus title area) and the picture size alone. They are set in
     * initSize and used for layout, element specs and the stroke area.
     */
    protected int mOriginWidth;
    protected int mOriginHeight;

    /** 初始的图片宽度 */
    protected int mOriginImageWidth;
    /** 初始的图片高度 */
    protected int mOriginImageHeight;

    private static int sTextHeight;
    private static int sTextSize;
    private static int sTextPaddingTop;
    private static int sTextPaddingHor;
    private static int sSpacingAdd;
    private static int sTextColor;
    private static int sTextFocusColor;

    static {
        Context context = AppContext.getContext();
        sTextHeight = DisplayUtils.toScaledHeight(context,
                R.dimen.sdk_template_title_out_ver_item_text_area_height);
        sTextSize = DisplayUtils.toScaledWidth(context,
                R.dimen.sdk_template_normal_text_size);
        sTextPaddingTop = DisplayUtils.toScaledWidth(context,
                R.dimen.sdk_template_title_out_ver_item_text_area_padding_top);
        sTextPaddingHor = DisplayUtils.toScaledWidth(context,
                R.dimen.sdk_template_title_out_ver_item_text_area_padding_right);
        sSpacingAdd = DisplayUtils.toScaledHeight(context,
                R.dimen.sdk_template_normal_line_space_add);
        sTextColor = ViewHelper2.getColor2(context, R.color.sdk_template_main_text_color);
        sTextFocusColor = ViewHelper2.getColor2(context,
                R.color.sdk_template_default_text_color_focused);
    }

    public BaseTitleOutView(Context context) {
        super(context);
    }

    public BaseTitleOutView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public BaseTitleOutView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    protected abstract void initImageWidthAndHeight(Context context);

    @Override
    protected void initSize(Context context) {
        // Must run before super.initSize and the sums below, because mOriginImageWidth and
        // mOriginImageHeight hold nothing until the subclass sets them.
        initImageWidthAndHeight(context);
        super.initSize(context);
        mTextHeight = sTextHeight;
        mTextSize = sTextSize;
        mTextPaddingTop = sTextPaddingTop;
        mTextPaddingHor = sTextPaddingHor;
        mSpacingAdd = sSpacingAdd;
        mTextColor = sTextColor;
        mTextFocusColor = sTextFocusColor;

        // For example, picture height 400, padding 10 and text area 60 give a total height of 470.
        // The width is the picture width.
        mOriginHeight = mOriginImageHeight + mTextPaddingTop + mTextHeight;
        mOriginWidth = mOriginImageWidth;
    }

    @Override
    protected void initElement() {
        super.initElement();
        mTextElement = new TextElement();
        mTextElement.setTextSize(mTextSize);
        mTextElement.setTextColor(mTextColor);
        mTextElement.setLineSpacing(mSpacingAdd);
        mTextElement.setSkeleton(true);
        // Uses BaseTagView's fill drawable for the stroke element.
        setFillColor();

        // The view takes the full size including the title, while the image part keeps the picture
        // size.
        setLayoutParams(mOriginWidth, mOriginHeight);
        setImageWidth(mOriginImageWidth);
        setImageHeight(mOriginImageHeight);
    }

    @Override
    protected void attachElement() {
        super.attachElement();
        addExpandTitleElement();
        // The title gets the same common animation setup as the other animated elements.
        setCommonAnimation(mTextElement);
        setRadius();
    }

    public void setTitle(String title) {
        // The title also becomes the content description, which accessibility services announce.
        setContentDescription(title);
        mTextElement.setText(title);
    }


    private void addExpandTitleElement() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        // The spec receives the full item width and the text area height, with the horizontal text
        // padding as both bottom padding and gravity.
        builder.withMarginLeft(mOriginWidth).withMarginTop(mTextHeight)
                .withPaddingBottom(mTextPaddingHor).withGravity(mTextPaddingHor)
                .withMarginRight(4);
        mTextElement.setLayoutParams(builder.build());
        // 1073741823 equals 0x3FFFFFFF, one less than LAYOUT_ORDER_TOP_TAG.
        mTextElement.setLayerOrder(1073741823);
        addElement(mTextElement);
    }

    @Override
    protected void onImitateFocusChanged(boolean hasFocus) {
        super.onImitateFocusChanged(hasFocus);
        changeExtraState(hasFocus);
    }

    protected void changeExtraState(boolean hasFocus) {
        ElementSpec textLayoutParams = mTextElement.getLayoutParams();
        if (textLayoutParams == null) {
            return;
        }
        if (hasFocus) {
            // With no title, the stroke area covers only the picture and the text colour is left
            // unchanged.
            if (StringUtils2.isEmpty(mTextElement.getText())) {
                setStrokeElementArea(mOriginWidth, mOriginImageHeight, 0);
            } else {
                mTextElement.setTextColor(mTextFocusColor);
                // For example, a text height of 30 and a padding of 6 give a textAreaHeight of 42.
                // paddingRight becomes 21 − 6 + mTextPaddingTop, and the stroke top becomes the
                // picture height plus 21.
                int textAreaHeight = mTextElement.getTextHeight() + mFillStrokeTextPadding * 2;
                textLayoutParams.paddingRight = textAreaHeight / 2 - mFillStrokeTextPadding
                        + mTextPaddingTop;
                setStrokeElementArea(mOriginWidth,
                        mOriginImageHeight + textAreaHeight / 2, textAreaHeight);
                mTextElement.checkoutLayoutParams();
            }
        } else {
            mTextElement.setTextColor(mTextColor);
            textLayoutParams.paddingRight = 0;
            // With a text area of zero, BaseTagView resets the tag offsets to image-based values
            // and hides the backdrop.
            setStrokeElementArea(mOriginWidth, mOriginHeight, 0);
        }
    }
}
