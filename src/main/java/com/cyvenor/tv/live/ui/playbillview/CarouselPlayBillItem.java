/*
 * Program-guide item for a carousel channel that adds a marquee title, a time bar with clock icon
 * and time text, a divider and a status label on top of the base item's layers. Sizes and strings
 * load in initSize, elements are created and colored in initElement, and attachElement places them
 * at layer orders baseLayerOrder+1 to +5. setStatus switches among status 0, 1 with the back text
 * and 2 with the ahead text, changing colors, the clock icon and whether the base image and
 * playing icon show. The stored status is read again on each focus change to pick time and title
 * colors and the clock icon.
 */
package com.cyvenor.tv.live.ui.playbillview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.cyvenor.tv.lib.baseview.element.ElementSpec;
import com.cyvenor.tv.lib.baseview.element.IconTextElement;
import com.cyvenor.tv.lib.baseview.element.MarqueeTextElement;
import com.cyvenor.tv.lib.baseview.element.RoundImageElement;
import com.cyvenor.tv.lib.baseview.element.TextElement2;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.live.R;
import com.cyvenor.tv.sdk.templateview.TemplateConfig;

/**
 * CarouselPlayBillItem <br>
 * 功能描述：轮播节目单条目<br>
 */
public class CarouselPlayBillItem extends BasePlayBillItem {
    //元素资源

    //标题
    private MarqueeTextElement titleElement;
    //背景
    private RoundImageElement timeBarElement;
    //分隔线
    private RoundImageElement dividerElement;

    //尺寸变量

    // 完整单元总尺寸
    private int itemWidth, itemHeight;

    //image尺寸
    private int imageWidth, imageHeight;

    //内边距
    private int innerPadding;
    //标题区域高度
    private int titleAreaHeight;
    //大标题字体大小
    private int programTitleSize;
    //副标题字体大小
    private int subTitleSize2;

    //节目名称字体颜色(白)
    private int whiteColor;
    //标签的灰色文字
    private int dimTextColor;
    //黑色
    private int blackColor;
    //时间区域高度
    private int timeHeight;
    //时间区域图标宽高
    private int iconSize;
    //背景颜色
    private int timeBackgroundColor;
    //分隔线宽度
    private int lineTagWidth;
    //分割线颜色
    private int lineColor;
    //回看状态文字
    private String backText;
    //时间
    private IconTextElement timeElement;

    //直播状态文字
    private String aheadText;

    //状态文字
    private TextElement2 statusTextElement;

    /**
     * Status code: 0 and unknown values show the clock icon and white text, 1 shows backText with
     * dimmed title and time, 2 shows aheadText with a white title; focus handling reads it as
     * well.
     */
    private int status = 0;



    public CarouselPlayBillItem(Context context) {
        super(context);
    }

    @Override
    protected void initSize(Context context) {
        super.initSize(context);

        // Item and image share the same width dimension; only their heights come from different
        // resources.
        itemWidth = DisplayUtils.toScaledWidth(context, R.dimen.ottlive_playbill_item_width);
        itemHeight = DisplayUtils.toScaledWidth(context, R.dimen.ottlive_playbill_carousel_item_height);

        imageHeight = DisplayUtils.toScaledWidth(context, R.dimen.ottlive_playbill_item_normal_height);
        imageWidth = DisplayUtils.toScaledWidth(context, R.dimen.ottlive_playbill_item_width);
        titleAreaHeight = DisplayUtils.toScaledHeight(context, R.dimen.ottlive_playbill_item_title_area_height);
        innerPadding = DisplayUtils.toScaledWidth(context, R.dimen.ottlive_playbill_item_inner_padding);

        programTitleSize = DisplayUtils.toScaledWidth(context, R.dimen.ottlive_playbill_program_title_size);
        subTitleSize2 = DisplayUtils.toScaledWidth(context, R.dimen.ottlive_playbill_sub_title_size);
        whiteColor = context.getResources().getColor(R.color.ottlive_white);
        dimTextColor = context.getResources().getColor(R.color.ottlive_shallow_white);
        timeHeight = DisplayUtils.toScaledHeight(context, R.dimen.ottlive_playbill_carousel_item_time_height);
        iconSize = DisplayUtils.toScaledWidth(context, R.dimen.ottlive_playbill_item_icon_size);
        timeBackgroundColor = context.getResources().getColor(R.color.ottlive_playbill_item_time_part_bg);
        lineTagWidth = DisplayUtils.toScaledWidth(context, R.dimen.ottlive_playbill_line_tag_width);
        lineColor = context.getResources().getColor(R.color.sdk_template_white_20);
        blackColor = context.getResources().getColor(R.color.sdk_template_black_90);

        // Both labels are loaded once; setStatus picks one by status code.
        backText = mContext.getString(R.string.ottlive_live_status_back);
        aheadText = mContext.getString(R.string.ottlive_live_status_ahead);

    }

    @Override
    protected void initElement() {
        super.initElement();
        // Item and image sizes are set here, before attachElement, where the base layouts read
        // getImageWidth and getImageHeight.
        setLayoutParams(itemWidth, itemHeight);
        setImageWidth(imageWidth);
        setImageHeight(imageHeight);
        //2.初始化底部文字资源
        statusTextElement = new TextElement2();
        //3.初始化标题资源
        titleElement = new MarqueeTextElement();
        //4.初始化时间资源
        timeElement = new IconTextElement();
        timeBarElement = new RoundImageElement();
        //6.初始化分隔线资源
        dividerElement = new RoundImageElement();

        // Status label and time text share the smaller sub-title size; the title uses the program
        // title size.
        statusTextElement.setTextSize(subTitleSize2);
        statusTextElement.setTextColor(dimTextColor);

        titleElement.setTextSize(programTitleSize);
        timeElement.setTextSize(subTitleSize2);

        timeBarElement.setSolidColor(timeBackgroundColor);
        dividerElement.setSolidColor(lineColor);

        // Starts in the status-0 look: clock icon, padded time text and white colors, with the
        // base image and playing icon enabled.
        layoutSubscript();
        timeElement.setTextColor(whiteColor);

    }

    @Override
    protected void attachElement() {
        // Base elements are attached first, so they keep layer orders 1 to 4, lower than this
        // item's.
        super.attachElement();

        //状态文字
        layoutShadow();
        //标题
        layoutTitle();
        //时间区域
        layoutTimeBar();
        //时间
        layoutTime();
        //分隔线
        layoutDivider();
        //描边尺寸
        layoutPlayingIcon();
    }

    @Override
    public int getExtraBottomSpace() {
        return timeHeight;
    }

    /**
     * 设置节目标题
     */
    public void setTitle(String programTitle) {
        // The title also becomes the content description, so accessibility services read the
        // program name.
        setContentDescription(programTitle);
        titleElement.setText(programTitle);
    }

    /**
     * 设置时间
     */
    public void setTime(String time) {
        timeElement.setText(time);
    }

    /**
     * 设置节目状态
     */
    public void setStatus(int status) {
        // Stored first because onImitateFocusChanged reads it. Example: setStatus(1) after
        // setStatus(0) shows backText, removes the clock icon, dims title and time and disables
        // the base image and playing icon; a later setStatus(0) reverses all of that through
        // layoutSubscript. requestLayout runs for every code.
        this.status = status;
        switch (status) {
            case 1:
                statusTextElement.setText(backText);
                layoutImage();
                titleElement.setTextColor(dimTextColor);
                timeElement.setTextColor(dimTextColor);
                setElementsEnabled(false);
                break;
            case 0:
                layoutSubscript();
                break;
            case 2:
                statusTextElement.setText(aheadText);
                titleElement.setTextColor(whiteColor);
                timeElement.setTextColor(dimTextColor);
                layoutImage();
                setElementsEnabled(false);
                break;
            default:
                layoutSubscript();
                break;
        }
        this.requestLayout();
    }


    private void layoutSubscript() {
        // Resets the time element for status 0: clears the status label, restores the clock icon
        // at iconSize with innerPadding before the text, whitens title and time and re-enables the
        // base image elements.
        statusTextElement.setText("");
        timeElement.setIconWidth(iconSize);
        timeElement.setIconHeight(iconSize);
        timeElement.setBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ottlive_play_current_time_white));
        timeElement.setTextPadding(innerPadding);
        timeElement.setTextColor(whiteColor);

        titleElement.setTextColor(whiteColor);
        setElementsEnabled(true);
    }

    private void layoutImage() {
        // Removes the clock icon by zeroing its size, bitmap and text padding, so the time text
        // sits flush for statuses 1 and 2.
        timeElement.setIconWidth(0);
        timeElement.setIconHeight(0);
        timeElement.setBitmap((Bitmap) null);
        timeElement.setTextPadding(0);
    }

    /**
     * 设置描边尺寸
     */
    private void layoutPlayingIcon() {
        // The stroke spec is changed in place to the full item size, then invalidate redraws;
        // nothing happens while the stroke element or its spec is null.
        if (mStrokeElement != null && mStrokeElement.getLayoutParams() != null) {
            ElementSpec elementSpec = mStrokeElement.getLayoutParams();
            elementSpec.marginLeft = itemWidth;
            elementSpec.marginTop = itemHeight;
            invalidate();
        }
    }

    /**
     * 布局状态文字
     */
    private void layoutShadow() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        // The status label's right padding is the title area plus the time bar, e.g. 60 + 40 =
        // 100.
        builder.withMarginLeft(-1)
                .withMarginTop(-2)
                .withMarginBottom(innerPadding)
                .withPaddingRight(titleAreaHeight + timeHeight)
                .withMarginRight(4);
        statusTextElement.setLayoutParams(builder.build());
        // With baseLayerOrder at 4 this item's elements take layers 5 to 9 after the base's 1 to
        // 4; the time text at 8 is one above its bar at 7.
        statusTextElement.setLayerOrder(baseLayerOrder + 1);
        addElement(statusTextElement);
    }

    /**
     * 布局标题
     */
    private void layoutTitle() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        builder.withMarginLeft(-1)
                .withMarginTop(titleAreaHeight)
                .withPaddingBottom(innerPadding)
                .withGravity(innerPadding)
                .withPaddingRight(timeHeight)
                .withMarginRight(4);
        titleElement.setLayoutParams(builder.build());
        titleElement.setLayerOrder(baseLayerOrder + 2);
        addElement(titleElement);
    }

    /**
     * 布局时间背景
     */
    private void layoutTimeBar() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        builder.withMarginLeft(-1)
                .withMarginTop(timeHeight)
                .withMarginRight(4);
        timeBarElement.setLayoutParams(builder.build());
        timeBarElement.setLayerOrder(baseLayerOrder + 3);
        addElement(timeBarElement);
    }

    /**
     * 布局时间
     */
    private void layoutTime() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        builder.withMarginLeft(-1)
                .withMarginTop(timeHeight)
                .withMarginBottom(innerPadding)
                .withMarginRight(4);
        timeElement.setLayoutParams(builder.build());
        timeElement.setLayerOrder(baseLayerOrder + 4);
        addElement(timeElement);
    }

    /**
     * 布局分隔符
     */
    private void layoutDivider() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        // Both divider offsets are half the time bar height, e.g. 20 and 20 for a bar of 40.
        builder.withMarginLeft(lineTagWidth)
                .withMarginTop(timeHeight / 2)
                .withPaddingRight(timeHeight / 2)
                .withMarginRight(4);
        dividerElement.setLayoutParams(builder.build());
        dividerElement.setLayerOrder(baseLayerOrder + 5);
        addElement(dividerElement);
    }


    @Override
    protected void onImitateFocusChanged(boolean hasFocus) {
        super.onImitateFocusChanged(hasFocus);

        // On focus the time bar drops its solid fill for a white gradient, the time text turns
        // black and grows to the title size, and the divider hides; only status 0 swaps in the
        // black clock icon, since statuses 1 and 2 carry no icon.
        if (hasFocus) {
            titleElement.startMarquee();
            timeBarElement.setSolidColor(0x00000000);
            timeBarElement.setDrawable(TemplateConfig.getInstance().getWhiteGradientDrawable(mContext));
            timeElement.setTextColor(blackColor);
            statusTextElement.setTextColor(whiteColor);
            titleElement.setTextColor(whiteColor);
            timeElement.setTextSize(programTitleSize);

            dividerElement.setEnable(false);
            if (status == 0) {
                timeElement.setBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ottlive_play_current_time_black));
            }

        } else {
            // Losing focus restores fill, sizes and divider; colors depend on status, so status 1
            // gets a dimmed title and time, status 2 a white title and dimmed time, and status 0
            // white for both with the white clock icon back.
            titleElement.stopMarquee();
            timeBarElement.setSolidColor(timeBackgroundColor);
            timeBarElement.setDrawable((Drawable) null);

            timeElement.setTextColor(status == 0 ? whiteColor : dimTextColor);
            statusTextElement.setTextColor(dimTextColor);
            timeElement.setTextSize(subTitleSize2);

            titleElement.setTextColor(status == 1 ? dimTextColor : whiteColor);
            dividerElement.setEnable(true);
            if (status == 0) {
                timeElement.setBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ottlive_play_current_time_white));
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the marquee once the view leaves its window.
        titleElement.stopMarquee();
    }

}
