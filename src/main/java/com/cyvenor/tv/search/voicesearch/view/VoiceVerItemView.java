/*
 * Vertical voice-result item that adds to TitleOutVerView a large number text over a background
 * drawable, a coloured number tag and a bottom tag. initSize loads scaled sizes, colours and the
 * background drawable, initElement builds the elements from them, and attachElement adds them
 * after the parent's elements. The number tag and bottom tag are enabled only once a background
 * image is set, and clear disables them. The number text and its background are switched off only
 * by disableTopTag.
 */
package com.cyvenor.tv.search.voicesearch.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

import com.cyvenor.tv.lib.baseview.element.ElementSpec;
import com.cyvenor.tv.lib.baseview.element.RoundImageElement;
import com.cyvenor.tv.lib.baseview.element.ShapeTagElement;
import com.cyvenor.tv.lib.baseview.element.TextElement2;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.sdk.templateview.item.TitleOutVerView;
import com.cyvenor.tv.search.R;

/**
 * 语音搜索竖版ItemView样式
 */
public class VoiceVerItemView extends TitleOutVerView {

    //顶部文字
    private TextElement2 topTag;
    /**
     * Added before topTag in attachElement; disableTopTag switches both off together.
     */
    private RoundImageElement numBackgroundElement;


    //角标文字大小
    private int numTextSize;
    //角标文字颜色
    private int numTextColor;

    //角标左间距
    private int numPaddingLeft;
    //字高
    private int numTextHeight;

    //阴影区域
    private int shaderHeight;
    /**
     * Loaded in initSize and handed to numBackgroundElement in initElement.
     */
    private Drawable numBackground;

    //右侧tag
    private ShapeTagElement numTag;
    //底部tag
    private ShapeTagElement bottomTag;

    //角标高度
    private int numTagHeight;
    //边距
    private int numTagMargin;

    //padding
    private int numTagPaddingHorizontal;

    //角标文字颜色
    private int numTagTextColor;

    //角标文字大小
    private int numTagTextSize;
    //圆角角度
    private int numTagRadius;

    //底部tag的圆角度
    private int bottomTagRadius;

    //底部tag的背景色
    private int bottomTagBgColor;

    //底部tag的高度
    private int bottomTagHeight;

    //底部tag的文字颜色
    private int bottomTagTextColor;

    //底部tag的文字大小
    private int bottomTagTextSize;

    //底部tag左右外间距
    private int bottomTagMargin;

    public VoiceVerItemView(Context context) {
        super(context);
    }

    @Override
    protected void initSize(Context context) {
        // Must run before initElement, which reads these fields. shaderHeight also serves as both
        // margins of the number background and as the left margin of the number text.
        super.initSize(context);
        shaderHeight = DisplayUtils.toScaledHeight(context, R.dimen.search_voice_tag_shader);
        numPaddingLeft = DisplayUtils.toScaledWidth(context,
                R.dimen.search_voice_num_padding_left);
        numTextHeight = DisplayUtils.toScaledHeight(context,
                R.dimen.search_voice_num_text_height);
        numTextSize = DisplayUtils.toScaledWidth(context, R.dimen.search_text_size_72px);
        Resources resources = getResources();
        numTextColor = resources.getColor(R.color.white_60);
        numBackground = resources.getDrawable(R.drawable.search_voice_num_bg);
        numTagTextColor = context.getResources().getColor(
                R.color.search_result_tag_white);
        numTagTextSize = DisplayUtils.toScaledWidth(context,
                R.dimen.search_text_size_23px);
        numTagHeight = DisplayUtils.toScaledHeight(context,
                R.dimen.search_result_tag_height);
        numTagMargin = DisplayUtils.toScaledWidth(context,
                R.dimen.search_result_tag_margin);
        numTagPaddingHorizontal = DisplayUtils.toScaledWidth(context,
                R.dimen.search_result_tag_hor_padding_right);

        numTagRadius = DisplayUtils.toScaledWidth(context, R.dimen.search_result_tag_radius);

        bottomTagRadius = DisplayUtils.toScaledWidth(context, R.dimen.search_result_bot_tag_radius);
        // The bottom tag takes its own template black and white-50 colours, unlike the horizontal
        // item, which reuses the corner-tag text colour.
        bottomTagBgColor = context.getResources().getColor(R.color.sdk_template_black_80);

        bottomTagHeight = DisplayUtils.toScaledHeight(context, R.dimen.search_result_hor_bot_tag_height);
        bottomTagTextColor = context.getResources().getColor(R.color.sdk_template_white_50);

        bottomTagTextSize = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_small_text_size);
        bottomTagMargin = DisplayUtils.toScaledWidth(context,
                R.dimen.search_result_bot_tag_margin);
    }

    @Override
    protected void initElement() {
        super.initElement();
        // topTag and numBackgroundElement are not disabled here, unlike numTag and bottomTag.
        topTag = new TextElement2();
        numBackgroundElement = new RoundImageElement();
        topTag.setTextColor(numTextColor);
        topTag.setTextSize(numTextSize);
        numBackgroundElement.setDrawable(numBackground);
        // No shape colour is set yet; setNumTag supplies it together with the text.
        numTag = new ShapeTagElement();
        numTag.setEnable(false);
        numTag.setRadius(numTagRadius);
        numTag.setTextColor(numTagTextColor);
        numTag.setTextSize(numTagTextSize);

        bottomTag = new ShapeTagElement();
        bottomTag.setEnable(false);
        bottomTag.setRadius(bottomTagRadius);
        bottomTag.setShapeColor(bottomTagBgColor);

        bottomTag.setTextColor(bottomTagTextColor);
        bottomTag.setTextSize(bottomTagTextSize);
    }

    @Override
    public void setBackgroundImage(Drawable drawable) {
        // Turns both tags on before the parent takes the image. The Bitmap overload below does the
        // same.
        numTag.setEnable(true);
        bottomTag.setEnable(true);
        super.setBackgroundImage(drawable);
    }

    @Override
    public void setBackgroundImage(Bitmap bitmap) {
        numTag.setEnable(true);
        bottomTag.setEnable(true);
        super.setBackgroundImage(bitmap);
    }

    @Override
    public void clear() {
        // Only numTag and bottomTag are disabled here. A top tag switched off by disableTopTag
        // stays off, because this class has no call that enables it again.
        numTag.setEnable(false);
        bottomTag.setEnable(false);
        super.clear();
    }

    /**
     * 右侧tag
     */
    private void layoutNumTag() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        builder.withMarginTop(numTagHeight).withMarginLeft(-2).withMarginRight(3)
                .withPaddingTop(numTagMargin).withPaddingLeft(numTagMargin).withPaddingBottom(numTagPaddingHorizontal)
                .withGravity(numTagPaddingHorizontal);
        numTag.setLayoutParams(builder.build());
        // The number tag gets layer order 1<<30, while the bottom tag gets no layer order in this
        // class.
        numTag.setLayerOrder(1 << 30);
        addElement(numTag);
    }

    /**
     * 底层底部tag
     */
    private void layoutBottomTag() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        // Right padding is the height difference from getBotTagMarginBottom plus the side margin;
        // for example, 300-240+10 gives 70.
        builder.withMarginTop(bottomTagHeight).withMarginLeft(-2).withMarginRight(5)
                .withPaddingRight(getBotTagMarginBottom() + bottomTagMargin).withPaddingLeft(bottomTagMargin)
                .withPaddingBottom(numTagPaddingHorizontal).withGravity(numTagPaddingHorizontal);
        bottomTag.setLayoutParams(builder.build());
        // The bottom tag's text is centred horizontally, which the horizontal item does not do.
        bottomTag.setTextGravity(Gravity.CENTER_HORIZONTAL);
        addElement(bottomTag);
    }

    public void setTopTag(String tag) {
        topTag.setText(tag);
    }

    /**
     * Disables the number text and its background. This class never enables them again, so they
     * stay off through later setTopTag calls.
     */
    public void disableTopTag() {
        numBackgroundElement.setEnable(false);
        topTag.setEnable(false);
    }

    /**
     * color is applied to the tag shape, and then the text is set.
     */
    public void setNumTag(String tag, int color) {
        numTag.setShapeColor(color);
        numTag.setText(tag);
    }

    @Override
    public void setBottomTag(String tag) {
        bottomTag.setText(tag);
    }

    @Override
    protected void attachElement() {
        // Adds the parent's elements first, then the number background, number text, number tag
        // and bottom tag, in that order.
        super.attachElement();
        layoutNumBackground();
        layoutTopTag();
        layoutNumTag();
        layoutBottomTag();
    }

    private void layoutTopTag() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        builder.withMarginTop(numTextHeight).withMarginLeft(shaderHeight).withMarginRight(2).withPaddingBottom(numPaddingLeft);
        topTag.setLayoutParams(builder.build());
        addElement(topTag);
    }

    private void layoutNumBackground() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        builder.withMarginTop(shaderHeight).withMarginLeft(shaderHeight).withMarginRight(2);
        numBackgroundElement.setLayoutParams(builder.build());
        addElement(numBackgroundElement);
    }

    /**
     * Origin height minus image height, the same as in the horizontal item; for example, 300 and
     * 240 give 60.
     */
    protected int getBotTagMarginBottom() {
        return mOriginHeight - mOriginImageHeight;
    }

}
