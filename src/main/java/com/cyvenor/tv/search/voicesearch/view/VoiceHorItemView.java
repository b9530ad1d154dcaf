/*
 * Horizontal voice-result item that adds three tag elements to TitleOutHorView: a corner tag drawn
 * on a drawable, a coloured shape tag on the right and a bottom shape tag. initSize reads scaled
 * sizes and colours, initElement builds the elements from those fields, and attachElement
 * positions and adds them. All three tags stay disabled until a background image is set, and clear
 * disables them again.
 */
package com.cyvenor.tv.search.voicesearch.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.cyvenor.tv.lib.baseview.element.ElementSpec;
import com.cyvenor.tv.lib.baseview.element.ShapeTagElement;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.sdk.templateview.item.TitleOutHorView;
import com.cyvenor.tv.search.R;
import com.cyvenor.tv.search.view.result.TagDrawableElement;

/**
 * 语音结果横版样式，继承TitleOutHorView
 */
public class VoiceHorItemView extends TitleOutHorView {

    /**
     * 右上角item标题
     */
    private TagDrawableElement rightTopTag;

    //右侧tag
    private ShapeTagElement rightTag;

    //底层底部tag
    private ShapeTagElement bottomTag;

    //角标高度
    private int tagHeight;

    //边距
    private int tagMargin;

    //padding
    private int tagPaddingLeft;
    /**
     * Besides serving as padding, this value is passed as the gravity argument in the corner-tag
     * and bottom-tag layouts.
     */
    private int tagPaddingRight;

    //角标文字颜色
    private int tagTextColor;

    //角标文字大小
    private int tagTextSize;

    //底部tag的高度
    private int bottomTagHeight;

    //底部tag的圆角图度
    private int bottomTagRadius;

    //底部tag的背景色
    private int bottomTagBgColor;

    //底部tag的文字颜色
    private int bottomTagTextColor;

    //底部tag的文字大小
    private int bottomTagTextSize;

    //底部tag左右外间距
    private int bottomTagMargin;

    /**
     * The right-tag fields copy the shared tag values set in initSize. The exception is the
     * radius, which comes from its own resource.
     */
    private int rightTagMargin;

    private int rightTagHeight;

    private int rightTagRadius;

    private int rightTagTextSize;

    private int rightTagTextColor;

    private int rightTagPaddingRight;

    public VoiceHorItemView(Context context) {
        super(context);
    }

    @Override
    protected void initSize(Context context) {
        // Must run before initElement, which reads every field set here. All sizes are scaled from
        // dimension resources.
        super.initSize(context);
        tagHeight = DisplayUtils.toScaledHeight(context,
                R.dimen.search_result_tag_height);
        tagMargin = DisplayUtils.toScaledWidth(context,
                R.dimen.search_result_tag_margin);
        tagPaddingRight = DisplayUtils.toScaledWidth(context,
                R.dimen.search_result_tag_hor_padding_right);
        tagPaddingLeft = DisplayUtils.toScaledWidth(context,
                R.dimen.search_result_tag_hor_padding_left);
        Resources resources = context.getResources();
        tagTextColor = resources.getColor(R.color.search_result_tag_white);
        tagTextSize = DisplayUtils.toScaledWidth(context, R.dimen.search_text_size_23px);

        bottomTagRadius = DisplayUtils.toScaledWidth(context, R.dimen.search_result_bot_tag_radius);
        bottomTagHeight = DisplayUtils.toScaledHeight(context, R.dimen.search_result_hor_tag_height);
        bottomTagMargin = DisplayUtils.toScaledWidth(context,
                R.dimen.search_result_bot_tag_margin);
        bottomTagBgColor = resources.getColor(R.color.search_result_bot_tag_bg_color);
        // The bottom tag and the right tag reuse the corner tag's white text colour.
        bottomTagTextColor = tagTextColor;
        bottomTagTextSize = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_small_text_size);

        rightTagHeight = tagHeight;
        rightTagMargin = tagMargin;
        rightTagRadius = DisplayUtils.toScaledWidth(context, R.dimen.search_result_tag_radius);
        rightTagPaddingRight = DisplayUtils.toScaledWidth(context,
                R.dimen.search_result_tag_hor_padding_right);

        rightTagTextColor = tagTextColor;
        rightTagTextSize = tagTextSize;
    }

    @Override
    protected void initElement() {
        super.initElement();
        // The tags begin disabled; setBackgroundImage turns them on.
        rightTopTag = new TagDrawableElement();
        bottomTag = new ShapeTagElement();
        rightTopTag.setEnable(false);
        bottomTag.setEnable(false);
        rightTopTag.setDrawable(getResources().getDrawable(R.mipmap.search_hor_item_corner));
        rightTopTag.setTextColor(tagTextColor);
        rightTopTag.setTextSize(tagTextSize);
        bottomTag.setRadius(bottomTagRadius);
        bottomTag.setTextColor(bottomTagTextColor);
        bottomTag.setShapeColor(bottomTagBgColor);
        bottomTag.setTextSize(bottomTagTextSize);

        // No shape colour is set here; setRightTag supplies it together with the text.
        rightTag = new ShapeTagElement();
        rightTag.setEnable(false);
        rightTag.setRadius(rightTagRadius);
        rightTag.setTextColor(rightTagTextColor);
        rightTag.setTextSize(rightTagTextSize);
    }

    /**
     * color is applied to the tag shape before the text is set.
     */
    public void setRightTag(String tag, int color) {
        rightTag.setShapeColor(color);
        rightTag.setText(tag);
    }

    public void setRightTopTag(String tag) {
        rightTopTag.setText(tag);
    }

    @Override
    public void setBottomTag(String tag) {
        bottomTag.setText(tag);
    }

    @Override
    public void setBackgroundImage(Drawable drawable) {
        // Enables all three tags before passing the image to the parent, so they switch on
        // together with the image. The Bitmap overload below does the same.
        rightTopTag.setEnable(true);
        rightTag.setEnable(true);
        bottomTag.setEnable(true);
        super.setBackgroundImage(drawable);
    }

    @Override
    public void setBackgroundImage(Bitmap bitmap) {
        rightTopTag.setEnable(true);
        rightTag.setEnable(true);
        bottomTag.setEnable(true);
        super.setBackgroundImage(bitmap);
    }

    @Override
    public void clear() {
        rightTopTag.setEnable(false);
        bottomTag.setEnable(false);
        rightTag.setEnable(false);
        super.clear();
    }

    @Override
    protected void attachElement() {
        // The parent's elements are added first, then the corner tag, the right tag and the bottom
        // tag, in that order.
        super.attachElement();
        layoutRightTopTag();
        layoutRightTag();
        layoutBottomTag();
    }

    /**
     * 右侧tag
     */
    private void layoutRightTag() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        builder.withMarginTop(rightTagHeight).withMarginLeft(-2).withMarginRight(3)
                .withPaddingTop(rightTagMargin).withPaddingLeft(rightTagMargin).withPaddingBottom(rightTagPaddingRight)
                .withGravity(rightTagPaddingRight);
        rightTag.setLayoutParams(builder.build());
        // Both right-side tags get layer order 1<<30 (1073741824), while the bottom tag gets 1.
        rightTag.setLayerOrder(1 << 30);
        addElement(rightTag);
    }

    /**
     * 上层右角标签
     */
    private void layoutRightTopTag() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        builder.withMarginTop(tagHeight).withMarginLeft(-2).withMarginRight(3).withPaddingTop(tagMargin)
                .withPaddingLeft(tagMargin).withPaddingBottom(tagPaddingLeft).withGravity(tagPaddingRight);
        rightTopTag.setLayoutParams(builder.build());
        rightTopTag.setLayerOrder(1 << 30);
        addElement(rightTopTag);
    }

    /**
     * 底层底部tag
     */
    private void layoutBottomTag() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        // Right padding is the height difference from getBotTagMarginBottom plus the side margin.
        // With mOriginHeight 300, mOriginImageHeight 240 and a margin of 10, it comes to 70.
        builder.withMarginTop(bottomTagHeight).withMarginLeft(-2).withMarginRight(5)
                .withPaddingRight(getBotTagMarginBottom() + bottomTagMargin).withPaddingLeft(bottomTagMargin)
                .withPaddingBottom(tagPaddingRight).withGravity(tagPaddingRight);
        bottomTag.setLayoutParams(builder.build());
        bottomTag.setLayerOrder(1);
        addElement(bottomTag);
    }

    /**
     * Difference between the item's origin height and its image height. It is zero when they match
     * and negative if the image is taller.
     */
    protected int getBotTagMarginBottom() {
        return mOriginHeight - mOriginImageHeight;
    }

}
