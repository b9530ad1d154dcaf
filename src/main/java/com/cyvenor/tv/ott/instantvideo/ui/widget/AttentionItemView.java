/*
 * Draws a TV list item as layered elements on a SimpleView: a round avatar, a single-line main
 * title, a multi-line subtitle and a delete overlay made of a dark background and a trash icon.
 * initSize loads scaled sizes, colours and icons into fields, and initElement and the add*Element
 * helpers read them, so both depend on initSize having run first. The enabled flag of the delete
 * icon is the one piece of shared state: showDeleteIcon sets it, and imitateFocusChange reads it
 * to decide whether focus may recolour the titles and background. onMeasure moves the titles
 * vertically depending on how many lines the subtitle wraps to.
 */
package com.cyvenor.tv.ott.instantvideo.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.cyvenor.tv.lib.util.FocusUtils;
import com.cyvenor.tv.lib.baseview.element.ElementSpec;
import com.cyvenor.tv.lib.baseview.element.GradientElement;
import com.cyvenor.tv.lib.baseview.element.MultiLineTextElement;
import com.cyvenor.tv.lib.baseview.element.RoundImageElement;
import com.cyvenor.tv.lib.baseview.element.TextElement2;
import com.cyvenor.tv.ott.instantvideo.R;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.templateview.item.SimpleView;

/**
 * 关注条目控件，包含头像、主副标题，并支持删除状态显示。
 */
public class AttentionItemView extends SimpleView {
    /**
     * The avatar is filled with the normal colour until setAvatar supplies a bitmap, and clear
     * puts that fill back.
     */
    private GradientElement mAvatarElement;
    private TextElement2 mMainTextElement;
    private MultiLineTextElement mSubTextElement;

    /**
     * Both delete elements are switched on and off together in showDeleteIcon, and the icon's
     * enabled flag is what marks the item as being in delete mode.
     */
    private RoundImageElement mDeleteImageElement;
    private GradientElement mDeleteBgElement;

    /**
     * Pixel sizes scaled by ViewHelper2; they feed both the element layout specs and the padding
     * changes in onMeasure.
     */
    private int mOriginWidth, mOriginHeight;
    private int mAvatarSize, mAvatarMargin;
    private int mTitleMarginLeft, mTitleMarginTopExtra;
    private int mMainTitleSize, mMainTitleHeight;
    private int mSubTitleSize, mSubTitleMarginTop, mSubTitleHeight;
    private int mTitleSpaceAdd;
    private int mDeleteIconSize;

    private int mMainTitleColor;
    private int mSubTitleColor;
    private int mFocusTitleColor;
    private int mNormalColor;
    private int mFocusColor;
    private int mDeleteBgColor;

    /**
     * The icon pair is swapped on every focus change, including while the item is in delete mode.
     */
    private Drawable mDeleteDrawable, mDeleteFocusDrawable;

    public AttentionItemView(Context context) {
        super(context);
    }

    public AttentionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AttentionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initSize(Context context) {
        super.initSize(context);

        mOriginWidth = ViewHelper2.getScaledDimen(context, R.dimen.attention_item_width);
        mOriginHeight = ViewHelper2.getScaledDimen(context, R.dimen.attention_item_height);
        mAvatarSize = ViewHelper2.getScaledDimen(context, R.dimen.attention_item_avatar_size);
        mAvatarMargin = ViewHelper2.getScaledDimen(context, R.dimen.attention_item_avatar_margin);
        mTitleMarginLeft = ViewHelper2.getScaledDimen(context, R.dimen.attention_item_title_margin_left);
        mTitleMarginTopExtra = ViewHelper2.getScaledDimen(context, R.dimen.attention_item_title_margin_top_extra);
        mMainTitleSize = ViewHelper2.getScaledDimen(context, R.dimen.attention_item_main_title_text_size);
        mMainTitleHeight = ViewHelper2.getScaledDimen(context, R.dimen.attention_item_main_title_text_height);
        mSubTitleSize = ViewHelper2.getScaledDimen(context, R.dimen.attention_item_sub_title_text_size);
        mSubTitleMarginTop = ViewHelper2.getScaledDimen(context, R.dimen.attention_item_sub_title_margin_top);
        mSubTitleHeight = ViewHelper2.getScaledDimen(context, R.dimen.attention_item_sub_title_text_height);
        mTitleSpaceAdd = ViewHelper2.getScaledDimen(context, R.dimen.attention_item_sub_title_space_add);
        mDeleteIconSize = ViewHelper2.getScaledDimen(context, R.dimen.attention_item_delete_icon_size);

        mMainTitleColor = ViewHelper2.getColor2(context, R.color.sdk_template_white_80);
        mSubTitleColor = ViewHelper2.getColor2(context, R.color.sdk_template_white_60);
        mFocusTitleColor = ViewHelper2.getColor2(context, R.color.sdk_template_white);
        mNormalColor = ViewHelper2.getColor2(context, R.color.sdk_template_white_10);
        mFocusColor = ViewHelper2.getColor2(context, R.color.sdk_template_white_20);
        mDeleteBgColor = ViewHelper2.getColor2(context, R.color.sdk_template_black_60);

        // The icons are loaded from mContext, not the context parameter, so mContext must already
        // be set when initSize runs.
        mDeleteDrawable = ViewHelper2.getDrawable2(mContext, R.drawable.sdk_template_history_icon_trash_normal);
        mDeleteFocusDrawable = ViewHelper2.getDrawable2(mContext, R.drawable.sdk_template_history_icon_trash_focused);
    }

    @Override
    protected void initElement() {
        super.initElement();

        mAvatarElement = new GradientElement();
        mMainTextElement = new TextElement2();
        mSubTextElement = new MultiLineTextElement();
        mDeleteImageElement = new RoundImageElement();
        mDeleteBgElement = new GradientElement();
        mDeleteBgElement.setColor(mDeleteBgColor);
        mAvatarElement.setColor(mNormalColor);
        // A radius of half the avatar size, for example 50 for a 100 px avatar; integer division
        // drops the half pixel of an odd size.
        mAvatarElement.setRadius(mAvatarSize / 2);
        mMainTextElement.setTextColor(mMainTitleColor);
        mMainTextElement.setTextSize(mMainTitleSize);
        mMainTextElement.setTypeFace(FocusUtils.getTypeface());
        mMainTextElement.setTextEllipsize(1);
        mSubTextElement.setTextColor(mSubTitleColor);
        mSubTextElement.setTextSize(mSubTitleSize);
        mSubTextElement.setLineSpacing(2);
        mSubTextElement.setIncludePad(mTitleSpaceAdd);
        mSubTextElement.setTextGravity(2);
        mDeleteImageElement.setFallbackDrawable(mDeleteDrawable);

        setPlaceDrawable(null);
        setBackgroundColor(mNormalColor);
        setLayoutParams(mOriginWidth, mOriginHeight);
    }

    @Override
    protected void attachElement() {
        super.attachElement();

        addAvatarElement();
        addMainTitleElement();
        addSubTitleElement();
        addDeleteBgElement();
        addDeleteImageElement();
        setRadius();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The subtitle's line count is read after the base measure pass, and the paddings are then
        // rewritten on every measure.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 动态调节两行标题上下边距
        ElementSpec mainTextSpec = mMainTextElement.getLayoutParams();
        ElementSpec subTextSpec = mSubTextElement.getLayoutParams();
        if (mainTextSpec != null && subTextSpec != null) {
            int subLine = mSubTextElement.getLineCount();
            // With a wrapped subtitle the main title loses its extra top padding. With a single
            // line both titles move down by the same extra amount; for example, extra 10 and
            // margin 6 give paddings of 10 and 16.
            if (subLine > 1) {
                mainTextSpec.paddingTop = 0;
                subTextSpec.paddingTop = mSubTitleMarginTop;
            } else {
                mainTextSpec.paddingTop = mTitleMarginTopExtra;
                subTextSpec.paddingTop = mTitleMarginTopExtra + mSubTitleMarginTop;
            }
            // Pushes the edited specs back into both text elements so the new paddings apply.
            mMainTextElement.checkoutLayoutParams();
            mSubTextElement.checkoutLayoutParams();
        }
    }

    @Override
    protected void onImitateFocusChanged(boolean gainFocus) {
        super.onImitateFocusChanged(gainFocus);

        imitateFocusChange(gainFocus);
    }

    /**
     * The icon is swapped before the delete-mode check, so it follows focus in both modes. The
     * early return then leaves the title colours and background untouched while the overlay is
     * shown.
     */
    private void imitateFocusChange(boolean gainFocus) {
        if (gainFocus) { // 获得焦点
            mDeleteImageElement.setFallbackDrawable(mDeleteFocusDrawable);
            if (mDeleteImageElement.isEnable()) { // 此时为删除状态
                return;
            }
            mMainTextElement.setTextColor(mFocusTitleColor);
            mSubTextElement.setTextColor(mFocusTitleColor);
            setBackgroundColor(mFocusColor);
        } else { // 失去焦点
            mDeleteImageElement.setFallbackDrawable(mDeleteDrawable);
            if (mDeleteImageElement.isEnable()) { // 此时为删除状态
                return;
            }
            setBackgroundColor(mNormalColor);
            mMainTextElement.setTextColor(mMainTitleColor);
            mSubTextElement.setTextColor(mSubTitleColor);
        }
    }

    @Override
    public void clear() {
        super.clear();
        mAvatarElement.setColor(mNormalColor);
    }

    /**
     * Delete mode enables the overlay, disables the stroke element if there is one, and sets the
     * focus scale to 0; leaving delete mode sets it back to 1.1.
     */
    public void showDeleteIcon(boolean show) {
        mDeleteImageElement.setEnable(show);
        mDeleteBgElement.setEnable(show);
        if (mStrokeElement != null) {
            mStrokeElement.setEnable(!show);
        }
        setFocusScale(show ? 0f : 1.1f);
        // When leaving delete mode while focused, the focus scale animation is replayed, because
        // the scale was 0 during delete mode.
        if (hasFocus() && !show) {
            FocusUtils.animateFocusScale(this, true);
        }
        // This reapplies the focus visuals for the new mode. Entering delete mode only swaps the
        // icon, because imitateFocusChange returns early; leaving it restores the title and
        // background colours that match the current focus.
        imitateFocusChange(hasFocus());
        invalidate();
    }

    public int getAvatarSize() {
        return mAvatarSize;
    }

    public void setAvatar(Bitmap bitmap) {
        // A colour of 0 is fully transparent in ARGB, which removes the placeholder fill behind
        // the bitmap.
        mAvatarElement.setColor(0);
        mAvatarElement.setDrawable(new BitmapDrawable(getResources(), bitmap));
        invalidate();
    }

    public void setMainTitle(String text) {
        mMainTextElement.setText(text);
    }

    public void setSubTitle(String text) {
        // A longer subtitle can wrap to more lines, and onMeasure then switches the title
        // paddings.
        mSubTextElement.setText(text);
    }

    private void addAvatarElement() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        builder.withMarginLeft(mAvatarSize).withMarginTop(mAvatarSize).withMarginBottom(mAvatarMargin)
                .withPaddingTop(mAvatarMargin);
        mAvatarElement.setLayoutParams(builder.build());
        mAvatarElement.setLayerOrder(1);
        addElement(mAvatarElement);
    }

    private void addMainTitleElement() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        // The first value is the item width minus the title margin and the avatar margin; for
        // example, 400 − 120 − 20 = 260.
        builder.withMarginLeft(mOriginWidth - mTitleMarginLeft - mAvatarMargin).withMarginTop(mMainTitleHeight)
                .withMarginBottom(mTitleMarginLeft);
        mMainTextElement.setLayoutParams(builder.build());
        mMainTextElement.setLayerOrder(1);
        addElement(mMainTextElement);
    }

    private void addSubTitleElement() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        // Unlike the main title, only the title margin is subtracted here, for example 400 − 120 =
        // 280.
        builder.withMarginLeft(mOriginWidth - mTitleMarginLeft).withMarginTop(mSubTitleHeight)
                .withPaddingTop(mSubTitleMarginTop).withMarginBottom(mTitleMarginLeft).withGravity(mAvatarMargin);
        mSubTextElement.setLayoutParams(builder.build());
        mSubTextElement.setLayerOrder(1);
        addElement(mSubTextElement);
    }

    private void addDeleteBgElement() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        // Uses the item's own width and height, so the background spec matches the whole item.
        builder.withMarginLeft(mOriginWidth).withMarginTop(mOriginHeight);
        mDeleteBgElement.setLayerOrder(2);
        mDeleteBgElement.setLayoutParams(builder.build());
        addElement(mDeleteBgElement);
    }

    private void addDeleteImageElement() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        // The offsets are half the item size minus half the icon size; for example, height 200 and
        // icon 40 give 100 − 20 = 80, and width 400 gives 200 − 20 = 180.
        builder.withMarginLeft(mDeleteIconSize).withMarginTop(mDeleteIconSize)
                .withPaddingTop(mOriginHeight / 2 - mDeleteIconSize / 2)
                .withMarginBottom(mOriginWidth / 2 - mDeleteIconSize / 2);
        mDeleteImageElement.setLayerOrder(2);
        mDeleteImageElement.setLayoutParams(builder.build());
        addElement(mDeleteImageElement);
    }

}
