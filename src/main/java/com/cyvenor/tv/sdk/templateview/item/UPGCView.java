/*
 * Builds a TV grid item that shows a cover image with a main title led by a tag icon and a
 * subtitle below it, all drawn as elements inside the base tag view. initSize turns dimension and
 * colour resources into scaled pixel values. initElement builds the two text elements and styles
 * them from those values. attachElement gives each element a layout spec and a layer, then adds
 * it. Callers then fill in the content through setMainTitle, setSubTitle and setTagBitmap.
 */
package com.cyvenor.tv.sdk.templateview.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvenor.tv.lib.baseview.element.ElementSpec;
import com.cyvenor.tv.lib.baseview.element.IconTextElement;
import com.cyvenor.tv.lib.baseview.element.TextElement2;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.sdk.templateview.R;

/**
 * upgc user
 */
public class UPGCView extends BaseTagView {

    /**
     * Main title drawn with a leading icon; the icon starts as a bundled bitmap and setTagBitmap
     * can swap it.
     */
    private IconTextElement mainTitleElement;
    private TextElement2 subTitleElement;
    private int itemWidth;
    private int itemHeight;
    private int upgcHeight;
    private int mainTitleColor;
    private int tagTitleColor;
    private int tagWidth;
    private int tagHeight;
    private int tagPadding;
    private int mainTitleTextSize;
    private int subTitleColor;
    private int subTitleTextSize;
    private int textAreaHeight;
    private int subTitleTopMargin;
    private int titleAreaHeight;

    public UPGCView(Context context) {
        super(context);
    }

    @Override
    protected void initSize(Context context) {
        super.initSize(context);
        itemWidth = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_hor_item_width);
        upgcHeight = DisplayUtils.toScaledHeight(context, R.dimen.sdk_template_upgc_height);
        itemHeight = DisplayUtils.toScaledHeight(context, R.dimen.sdk_template_hor_item_height);

        textAreaHeight = DisplayUtils.toScaledHeight(context, R.dimen.sdk_template_upgc_text_area_height);
        // The subtitle's top margin and the title's right padding both reuse the text area height,
        // so changing that one dimension moves both.
        subTitleTopMargin = textAreaHeight;
        titleAreaHeight = textAreaHeight;
        mainTitleTextSize = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_normal_text_size);
        mainTitleColor = context.getResources().getColor(R.color.sdk_template_white);
        tagTitleColor = context.getResources().getColor(R.color.sdk_template_white);
        subTitleColor = context.getResources().getColor(R.color.sdk_template_white_60);
        // The subtitle uses the same scaled size as the main title, so only its colour sets it
        // apart.
        subTitleTextSize = mainTitleTextSize;
        tagWidth = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_upgc_tag_width);
        // Tag height is scaled by width, like the other tag sizes, so the icon's width and height
        // use the same scale factor.
        tagHeight = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_upgc_tag_height);
        tagPadding = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_upgc_tag_padding);
    }

    @Override
    protected void initElement() {
        super.initElement();

        mainTitleElement = new IconTextElement();
        subTitleElement = new TextElement2();

        // Both style helpers read fields filled in initSize, so initSize must already have run
        // when this point is reached.
        initTagElement(mContext);
        initSubTitleStyle();

        // The view is sized itemWidth by upgcHeight, while the cover image inside it is sized
        // itemWidth by itemHeight.
        setLayoutParams(itemWidth, upgcHeight);
        setImageWidth(itemWidth);
        setImageHeight(itemHeight);
    }

    @Override
    protected void attachElement() {
        super.attachElement();

        attachMainTitleElement();
        attachSubTitleElement();
    }

    private void initTagElement(Context context) {
        mainTitleElement.setIconWidth(tagWidth);
        mainTitleElement.setIconHeight(tagHeight);
        mainTitleElement.setTextPadding(tagPadding);
        // The default tag icon is decoded from resources each time a view is built; setTagBitmap
        // replaces it afterwards.
        mainTitleElement.setBitmap(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.sdk_templateview_upgc_user_icon));
        mainTitleElement.setTextSize(mainTitleTextSize);
        mainTitleElement.setTextColor(mainTitleColor);
    }

    private void initSubTitleStyle() {
        subTitleElement.setTextSize(subTitleTextSize);
        subTitleElement.setTextColor(subTitleColor);
    }

    public void setMainTitle(String name) {
        // The name also becomes the content description, so accessibility services read the title.
        this.setContentDescription(name);
        mainTitleElement.setText(name);
    }

    public void setSubTitle(String subTitle) {
        subTitleElement.setText(subTitle);
    }

    public void setTagBitmap(Bitmap bitmap) {
        mainTitleElement.setBitmap(bitmap);
    }

    private void attachMainTitleElement() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        builder.withMarginLeft(-1).withMarginTop(
                textAreaHeight)
                .withMarginRight(4)
                .withPaddingRight(titleAreaHeight);

        mainTitleElement.setLayoutParams(builder.build());
        // The main title sits on layer 1, below the subtitle's layer 2.
        mainTitleElement.setLayerOrder(1);
        addElement(mainTitleElement);
    }

    private void attachSubTitleElement() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        builder.withMarginLeft(-1).withMarginTop(
                subTitleTopMargin).
                withMarginRight(4);

        subTitleElement.setLayoutParams(builder.build());
        subTitleElement.setLayerOrder(2);
        addElement(subTitleElement);
    }
}
