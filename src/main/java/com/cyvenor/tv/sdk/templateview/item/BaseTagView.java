/*
 * Adds two text tags and a gradient backdrop on top of the image item that SimpleView provides: a
 * shaped tag near the top, and a text tag near the bottom with the gradient behind it. Sizes and
 * colours are read once into static fields, and initSize copies them into instance fields.
 * initElement builds the three elements disabled, and attachElement gives them layout specs. The
 * setters then switch the elements on once a background image and tag text are present. The bottom
 * tag and the backdrop sit at an offset taken from the image height, or from the top of a text
 * area when setStrokeElementArea is given one.
 */
package com.cyvenor.tv.sdk.templateview.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.ParseUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.baseview.element.ElementSpec;
import com.cyvenor.tv.lib.baseview.element.GradientElement;
import com.cyvenor.tv.lib.baseview.element.ShapeTagElement;
import com.cyvenor.tv.lib.baseview.element.TextElement2;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.sdk.templateview.R;
import com.cyvenor.tv.sdk.templateview.TemplateConfig;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

public abstract class BaseTagView extends SimpleView {
    /**
     * Both values are passed to setLayerOrder. The top tag gets LAYOUT_ORDER_TOP_TAG, while the
     * bottom tag and its gradient backdrop share LAYOUT_ORDER_BOT_TAG.
     */
    public static final int LAYOUT_ORDER_TOP_TAG = 0x40000000;
    public static final int LAYOUT_ORDER_BOT_TAG = 0x00000001;

    /**
     * These elements exist only after initElement and get their specs in attachElement, so setters
     * that use them must run after initElement.
     */
    protected ShapeTagElement mShapeTagElement;
    protected TextElement2 mBotShapeTagElement;
    protected GradientElement mTextBgElement;

    protected int mTagHeight;

    /** 顶部标签边距 */
    protected int mTagMarginIn;
    /** 顶部标签内边距 */
    private int mTagPadding;
    /** 顶部标签圆角大小 */
    private int mTagRadius;

    /** 顶部标签字体颜色 */
    private int mTagTextColor;
    /** 顶部标签字体大小 */
    protected int mTagTextSize;

    /** 底部标签高度 */
    protected int mBotTagHeight;
    /** 底部标签与底部的间距 */
    protected int mBotTagMargin;
    /** 底部标签字体颜色 */
    private int mBotTagTextColor;
    /** 底部标签字体大小 */
    protected int mBotTagTextSize;
    /** 背景遮罩区高度 */
    private int mTextBgHeight;

    /** 聚焦相关参数-内侧填充宽度 */
    protected int mFillStrokeTextPadding;

    /** Icon层的偏移修正 */
    private int mIconMarginExtra;

    /** 底部标签文本内边距 */
    private int mTextPadding;

    /**
     * Shared by every instance and filled once by the static block below. Instances never write
     * them and only copy them in initSize.
     */
    private static int sTagHeight;
    private static int sTagMarginIn;
    private static int sTagPadding;
    private static int sTagRadius;
    private static int sTagTextColor;
    private static int sTagTextSize;
    private static int sBotTagHeight;
    private static int sBotTagMargin;
    private static int sBotTagTextColor;
    private static int sBotTagTextSize;
    private static int sTextBgHeight;
    private static int sIconMarginExtra;
    private static int sFillStrokeTextPadding;
    private static int sTextPadding;

    static {
        // Runs once, when the class is first used, with whatever context AppContext returns at
        // that moment. Each value is scaled through DisplayUtils, or read as a colour resource.
        Context context = AppContext.getContext();
        sIconMarginExtra = DisplayUtils.toScaledHeight(context,
                R.dimen.sdk_template_play_icon_margin_bottom_with_title_extra);
        sTagHeight = DisplayUtils.toScaledHeight(context, R.dimen.sdk_template_top_tag_height);
        sTagMarginIn = DisplayUtils.toScaledWidth(context,
                R.dimen.sdk_template_top_tag_margin_in);
        sTagPadding = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_top_tag_padding);
        sTagRadius = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_top_tag_radius);
        sTagTextColor = ViewHelper2.getColor2(context, R.color.sdk_template_white);
        sTagTextSize = DisplayUtils.toScaledWidth(context,
                R.dimen.sdk_template_top_tag_text_size);
        sBotTagHeight = DisplayUtils.toScaledHeight(context, R.dimen.sdk_template_bottom_tag_height);
        sBotTagMargin = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_bottom_tag_margin);
        sBotTagTextColor = context.getResources().getColor(R.color.sdk_template_white_90);
        sBotTagTextSize = DisplayUtils.toScaledWidth(context,
                R.dimen.sdk_template_small_text_size);
        sTextBgHeight = DisplayUtils.toScaledHeight(context,
                R.dimen.sdk_template_title_in_item_shadow_area_height);
        sFillStrokeTextPadding = DisplayUtils
                .toScaledHeight(context, R.dimen.sdk_template_focus_fill_stroke_padding);
        sTextPadding = DisplayUtils.toScaledHeight(context, R.dimen.sdk_template_text_normal_padding);
    }

    public BaseTagView(Context context) {
        super(context);
    }

    public BaseTagView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public BaseTagView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    protected void initSize(Context context) {
        super.initSize(context);
        // Runs after super.initSize. Subclasses that override initSize and call it first can
        // change their own copies without affecting the shared static values.
        mIconMarginExtra = sIconMarginExtra;
        mTagHeight = sTagHeight;
        mTagMarginIn = sTagMarginIn;
        mTagPadding = sTagPadding;
        mTagRadius = sTagRadius;
        mTagTextColor = sTagTextColor;
        mTagTextSize = sTagTextSize;
        mTextPadding = sTextPadding;

        mBotTagHeight = sBotTagHeight;
        mBotTagMargin = sBotTagMargin;
        mBotTagTextColor = sBotTagTextColor;
        mBotTagTextSize = sBotTagTextSize;
        mTextBgHeight = sTextBgHeight;
        mFillStrokeTextPadding = sFillStrokeTextPadding;
    }

    @Override
    protected void initElement() {
        super.initElement();
        mShapeTagElement = new ShapeTagElement();
        mBotShapeTagElement = new TextElement2();
        mTextBgElement = new GradientElement();

        // All three start disabled. Only setShapeTag, setBottomTag and setBackgroundImage turn
        // them on, and clear turns them off again.
        mShapeTagElement.setEnable(false);
        mBotShapeTagElement.setEnable(false);
        mTextBgElement.setEnable(false);
        mTextBgElement.setSkeleton(false);

        mShapeTagElement.setRadius(mTagRadius);
        mShapeTagElement.setTextColor(mTagTextColor);
        mShapeTagElement.setTextSize(mTagTextSize);

        mBotShapeTagElement.setTextColor(mBotTagTextColor);
        mBotShapeTagElement.setTextSize(mBotTagTextSize);

        mTextBgElement.setGradientDrawable(TemplateConfig.getInstance().getTextBgDrawable(mContext));
    }

    @Override
    public void setRadius(int radius) {
        super.setRadius(radius);
        // Keeps the backdrop's corner radius the same as the item's radius.
        mTextBgElement.setRadius(radius);
    }

    public void setShapeTag(String text, int color) {
        setShapeTag(text, color, true);
    }

    public void setShapeTag(String text, int color, boolean enable) {
        // With enable false nothing changes, and the old text, colour and visibility stay. With
        // true, the tag is shown only if the text is non-empty and a background image is already
        // set. If this is called before the image arrives, the text and colour are stored but the
        // tag stays hidden until setBackgroundImage enables it.
        if (enable) {
            mShapeTagElement.setEnable(!StringUtils2.isEmpty(text) && getBackgroundImage() != null);
            mShapeTagElement.setShapeColor(color);
            mShapeTagElement.setText(text);
        }
    }

    public void setBottomTag(String text) {
        // Text that ParseUtils.parseInt turns into zero or less, such as "0" or "-2", is ignored
        // and the previous tag stays. Null or empty text falls through, which clears the tag text
        // and disables the backdrop.
        if (StringUtils2.isNotEmpty(text)) {
            int tag = ParseUtils.parseInt(text);
            if (tag <= 0) {
                return;
            }
        }
        mBotShapeTagElement.setText(text);
        // The backdrop shows only when the background element is enabled and the bottom tag has
        // text.
        mTextBgElement.setEnable(mBgElement.isEnable() && !StringUtils2.isEmpty(text));
    }

    @Override
    public void setBackgroundImage(Drawable bgImage) {
        // A null image leaves every enable flag as it was. A non-null image turns on both tags,
        // and turns on the backdrop only if the bottom tag already holds text.
        if (bgImage != null) {
            mShapeTagElement.setEnable(true);
            mBotShapeTagElement.setEnable(true);
            mTextBgElement.setEnable(!StringUtils2.isEmpty(mBotShapeTagElement.getText()));
        }
        super.setBackgroundImage(bgImage);
    }

    @Override
    public void setBackgroundImage(Bitmap bgImage) {
        // Same enabling rules as the Drawable overload above.
        if (bgImage != null) {
            mShapeTagElement.setEnable(true);
            mBotShapeTagElement.setEnable(true);
            mTextBgElement.setEnable(!StringUtils2.isEmpty(mBotShapeTagElement.getText()));
        }
        super.setBackgroundImage(bgImage);
    }

    @Override
    protected void attachElement() {
        super.attachElement();
        // Added after whatever SimpleView attaches, in the order top tag, backdrop, bottom tag.
        addShapeTagElement();
        addTextBgElement();
        addBotShapeTagElement();
    }

    @Override
    public void clear() {
        // Hides all three before the base clear, so a reused view shows no tags or backdrop until
        // new content enables them.
        mShapeTagElement.setEnable(false);
        mBotShapeTagElement.setEnable(false);
        mTextBgElement.setEnable(false);
        super.clear();
    }

    @Override
    public void setImageHeight(int height) {
        super.setImageHeight(height);
        ElementSpec botLayoutParams = mBotShapeTagElement.getLayoutParams();
        ElementSpec textLayoutParams = mTextBgElement.getLayoutParams();
        // The specs exist only after attachElement has run. Before that, the add methods compute
        // these same offsets from getImageHeight when they build the specs.
        if (botLayoutParams != null && textLayoutParams != null) {
            // For example, image height 300, mBotTagMargin 10 and mBotTagHeight 30 give a
            // paddingTop of 260.
            botLayoutParams.paddingTop = getBotTagMarginTop();
            textLayoutParams.paddingTop = getBgElementMarginTop();
        }
    }

    private void addShapeTagElement() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        // The spec receives the tag height as marginTop, mTagMarginIn as both top and left
        // padding, and mTagPadding as both bottom padding and gravity.
        builder.withMarginTop(mTagHeight)
                .withMarginLeft(-2)
                .withMarginRight(3)
                .withPaddingTop(mTagMarginIn)
                .withPaddingLeft(mTagMarginIn)
                .withPaddingBottom(mTagPadding)
                .withGravity(mTagPadding);
        mShapeTagElement.setLayoutParams(builder.build());
        mShapeTagElement.setLayerOrder(LAYOUT_ORDER_TOP_TAG);
        addElement(mShapeTagElement);
    }

    private void addBotShapeTagElement() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        // The vertical offset comes from getBotTagMarginTop, so it follows the image height at the
        // time the element is attached.
        builder.withMarginTop(mBotTagHeight).withMarginLeft(-2).withMarginRight(2)
                .withPaddingTop(getBotTagMarginTop())
                .withPaddingBottom(mTextPadding).withGravity(mTextPadding);
        mBotShapeTagElement.setLayoutParams(builder.build());
        mBotShapeTagElement.setLayerOrder(LAYOUT_ORDER_BOT_TAG);
        addElement(mBotShapeTagElement);
    }

    private void addTextBgElement() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        // The paddingTop puts the backdrop's top mTextBgHeight above the image bottom.
        builder.withMarginLeft(-1).withMarginTop(mTextBgHeight)
                .withPaddingTop(getBgElementMarginTop());
        mTextBgElement.setLayoutParams(builder.build());
        mTextBgElement.setLayerOrder(LAYOUT_ORDER_BOT_TAG);
        addElement(mTextBgElement);
    }

    /**
     * Replaces the stroke element's drawable with the fill drawable from TemplateConfig.
     * BaseTitleOutView calls this from its initElement.
     */
    protected void setFillColor() {
        mStrokeElement.setDrawable(
                TemplateConfig.getInstance().getFillDrawable(mContext));
    }

    /**
     * Moves the icon, bottom tag and backdrop so they are measured from the top of a text area
     * under the image, instead of from the image bottom. If any of the three specs is missing,
     * nothing is moved.
     */
    public void setStrokeElementArea(int width, int top, int textAreaHeight) {
        super.setStrokeElementArea(width, top);
        mStrokeElement.setTextAreaHeight(textAreaHeight);

        ElementSpec iconLayoutParams = mIconElement.getLayoutParams();
        ElementSpec botLayoutParams = mBotShapeTagElement.getLayoutParams();
        ElementSpec textLayoutParams = mTextBgElement.getLayoutParams();
        if (iconLayoutParams == null || botLayoutParams == null || textLayoutParams == null) {
            return;
        }

        // 无文本区域时位置复位
        if (textAreaHeight <= 0) {
            // With no text area, the positions go back to the same image-relative values that
            // setImageHeight uses, and the backdrop is hidden.
            iconLayoutParams.paddingTop = getIconMarginTop();
            botLayoutParams.paddingTop = getBotTagMarginTop();
            textLayoutParams.paddingTop = getBgElementMarginTop();
            mTextBgElement.setHidden(true);
        } else {
            // For example, top 320 and textAreaHeight 40 give childRefTop 280. With mBotTagMargin
            // 10 and mBotTagHeight 30, the bottom tag's paddingTop becomes 240, and the backdrop
            // starts mTextBgHeight above 280.
            int childRefTop = top - textAreaHeight;
            iconLayoutParams.paddingTop = childRefTop - (mIconSize - mIconMarginExtra);
            botLayoutParams.paddingTop = childRefTop - mBotTagMargin - mBotTagHeight;
            textLayoutParams.paddingTop = childRefTop - mTextBgHeight;
            mTextBgElement.setHidden(false);
        }
    }

    /** 底部标签的上边距 */
    protected int getBotTagMarginTop() {
        // Image height minus the bottom margin and the tag height. For example, 300 − 10 − 30 =
        // 260.
        return getImageHeight() - mBotTagMargin - mBotTagHeight;
    }

    protected int getBgElementMarginTop() {
        // The top of the backdrop, so that its bottom edge lines up with the image height.
        return getImageHeight() - mTextBgHeight;
    }
}
