/*
 * Base for a program-guide item drawn as layered elements on a SimpleView: a subscript tag, an
 * image backdrop, a playing icon and a bottom shadow. initSize turns dimension and color resources
 * into scaled pixel values, initElement creates and styles the four elements from them, and
 * attachElement places each with its own layout spec and layer orders 1 to 4. The subscript and
 * shadow stay disabled until a non-null background image is set and are disabled again by clear.
 * Subclasses supply getExtraBottomSpace, which shifts the playing icon, and stack their own
 * elements from baseLayerOrder upward.
 */
package com.cyvenor.tv.live.ui.playbillview;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.cyvenor.tv.lib.baseview.element.ElementSpec;
import com.cyvenor.tv.lib.baseview.element.RoundImageElement;
import com.cyvenor.tv.lib.baseview.element.ShapeTagElement;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.live.R;
import com.cyvenor.tv.live.data.DrawableCache;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.templateview.item.SimpleView;

/**
 * BasePlayBillItem <br>
 * 功能描述：节目单条目基类<br>
 */
public abstract class BasePlayBillItem extends SimpleView {
    //基础层级
    public static int baseLayerOrder = 4;

    //元素资源
    protected ShapeTagElement subscriptElement;
    /**
     * Plain fill behind the image, colored in initElement; setElementsEnabled toggles it together
     * with playingIconElement.
     */
    protected RoundImageElement imageElement;
    protected RoundImageElement playingIconElement;
    protected RoundImageElement shadowElement;

    //尺寸变量

    //角标高度
    private int subscriptHeight;

    //角标、副标题字体大小
    private int subTitleSize;
    //vip与标签内容的空隙
    private int vipMargin;
    //vip的padding
    private int vipPadding;
    //vip背景的圆角
    private int subscriptRadius;
    //vip背景颜色
    private int subscriptBackgroundColor;
    //vip文字颜色
    private int subscriptTextColor;
    //正在播放的宽高
    private int playingIconWidth, playingIconHeight;

    //底部阴影高度
    private int shadowHeight;

    public BasePlayBillItem(Context context) {
        super(context);
    }

    @Override
    protected void initSize(Context context) {
        super.initSize(context);

        // Sizes go through DisplayUtils so elements get screen-scaled pixel values; the two colors
        // are read as plain ARGB ints.
        shadowHeight = DisplayUtils.toScaledHeight(context, R.dimen.ottlive_playbill_item_shadow_area_height);
        subscriptHeight = DisplayUtils.toScaledWidth(context, R.dimen.ottlive_playbill_subscript_height);
        subTitleSize = DisplayUtils.toScaledWidth(context, R.dimen.ottlive_playbill_sub_title_size);
        vipMargin = DisplayUtils.toScaledWidth(context, R.dimen.ottlive_playbill_vip_margin);
        vipPadding = DisplayUtils.toScaledWidth(context, R.dimen.ottlive_playbill_vip_padding);
        subscriptRadius = DisplayUtils.toScaledWidth(context, R.dimen.ottlive_playbill_vip_radius);
        subscriptBackgroundColor = context.getResources().getColor(R.color.ottlive_channel_list_vip);
        subscriptTextColor = context.getResources().getColor(R.color.ottlive_shallow_white);
        playingIconWidth = DisplayUtils.toScaledWidth(context, R.dimen.ottlive_playbill_playing_icon_width);
        playingIconHeight = DisplayUtils.toScaledWidth(context, R.dimen.ottlive_playbill_playing_icon_height);
    }

    @Override
    protected void initElement() {
        // Relies on the values from initSize; were they still zero, the subscript would get a zero
        // radius and text size.
        super.initElement();

        subscriptElement = new ShapeTagElement();
        imageElement = new RoundImageElement();
        playingIconElement = new RoundImageElement();
        shadowElement = new RoundImageElement();

        // Subscript and shadow start hidden; setBackgroundImage turns them on once a non-null
        // image arrives.
        subscriptElement.setEnable(false);
        shadowElement.setEnable(false);

        mStrokeElement.setRoundEnabled(true);
        subscriptElement.setRadius(subscriptRadius);
        subscriptElement.setShapeColor(subscriptBackgroundColor);
        subscriptElement.setTextSize(subTitleSize);
        subscriptElement.setTextColor(subscriptTextColor);

        // Drawables come from the shared DrawableCache; the playing icon is tinted before it is
        // handed to its element.
        shadowElement.setDrawable(DrawableCache.getInstance().getItemGradientDrawable(mContext));
        Drawable playingIcon = DrawableCache.getInstance().getPlayingIconDrawable(mContext);
        ViewHelper2.tintDrawable(playingIcon, mContext);
        playingIconElement.setDrawable(playingIcon);

        imageElement.setSolidColor(mContext.getResources().getColor(R.color.ottlive_shallow_black));
        setPlaceDrawable(DrawableCache.getInstance().getDefaultImageDrawable(mContext));

        setFocusScale(0.0f);
    }


    @Override
    protected void attachElement() {
        super.attachElement();

        // Each layout call builds a fresh spec and adds its element, giving layer orders 1 to 4 in
        // this call order.
        layoutSubscriptElement();
        layoutImageElement();
        layoutPlayingIconElement();
        layoutShadowElement();
    }

    @Override
    public void setBackgroundImage(Drawable backgroundImage) {
        // A null image leaves the subscript and shadow as they were, so this method only enables
        // them; clear is where they are hidden again.
        if (backgroundImage != null) {
            subscriptElement.setEnable(true);
            shadowElement.setEnable(true);
        }
        super.setBackgroundImage(backgroundImage);
    }

    @Override
    public void clear() {
        subscriptElement.setEnable(false);
        shadowElement.setEnable(false);
        super.clear();
    }

    public void setSubscript(String subscript) {
        subscriptElement.setText(subscript);
    }

    /**
     * 标签
     */
    private void layoutSubscriptElement() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        builder.withMarginLeft(-2)
                .withMarginTop(subscriptHeight)
                .withPaddingBottom(vipPadding)
                .withGravity(vipPadding)
                .withPaddingTop(vipMargin)
                .withPaddingLeft(vipMargin)
                .withMarginRight(3);
        subscriptElement.setLayoutParams(builder.build());
        subscriptElement.setLayerOrder(1);
        addElement(subscriptElement);
    }

    /**
     * 图片区域的底色
     */
    private void layoutImageElement() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        builder.withMarginLeft(getImageWidth()).withMarginTop(getImageHeight());
        imageElement.setLayoutParams(builder.build());
        imageElement.setLayerOrder(2);
        addElement(imageElement);
    }

    private void layoutPlayingIconElement() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        // Offsets are half-size differences: with an image height of 200 and an icon height of 40
        // the padding is 100 - 20 = 80 plus getExtraBottomSpace, and the width terms work the same
        // way.
        builder.withMarginLeft(playingIconWidth).withMarginTop(playingIconHeight)
                .withPaddingRight((getImageHeight() / 2 - playingIconHeight / 2) + getExtraBottomSpace())
                .withMarginBottom(getImageWidth() / 2 - playingIconWidth / 2).withMarginRight(4);
        playingIconElement.setLayoutParams(builder.build());
        playingIconElement.setLayerOrder(3);
        addElement(playingIconElement);
    }

    /**
     * 底部阴影
     */
    private void layoutShadowElement() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        // The shadow's top padding is the image height minus its own height, e.g. 200 - 40 = 160.
        builder.withMarginLeft(-1).withMarginTop(shadowHeight).withPaddingTop(getImageHeight() - shadowHeight);
        shadowElement.setLayoutParams(builder.build());
        shadowElement.setLayerOrder(4);
        addElement(shadowElement);
    }

    /**
     * Called from subclass status handling; the subscript and shadow follow the background image
     * instead.
     */
    protected void setElementsEnabled(boolean enabled) {
        //置隐只影响imageElement和徽章
        imageElement.setEnable(enabled);
        playingIconElement.setEnable(enabled);
    }

    /**
     * Extra amount added to the playing icon's right padding; the carousel item returns its
     * time-bar height.
     */
    protected abstract int getExtraBottomSpace();

}
