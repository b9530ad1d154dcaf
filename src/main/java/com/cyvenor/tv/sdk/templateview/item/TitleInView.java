/*
 * Draws a horizontal item card whose main title and subtitle sit inside the image area, using
 * resource sizes and colors loaded once per class. Setup follows the base hooks: initSize copies
 * the static values into instance fields, initElement creates both text elements disabled and
 * sizes the view, and attachElement lays them out and adds them. showTitle decides whether the
 * main title is visible while unfocused. onImitateFocusChanged swaps colors, shows the subtitle
 * and bottom tag, and grows the stroke area to cover a text band below the image. mTextBgElement
 * is tied to whether there is title text to back, and setStrokeEnabled can limit drawing to
 * stroke, shadow and icon.
 */
package com.cyvenor.tv.sdk.templateview.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.baseview.element.BaseElement;
import com.cyvenor.tv.lib.baseview.element.ElementSpec;
import com.cyvenor.tv.lib.baseview.element.TextElement2;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.sdk.templateview.R;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

public class TitleInView extends BaseTagView {

    /**
     * A single value for every instance, written through setTitleInEnabled.
     */
    protected static boolean titleInEnabled = false;

    /**
     * These statics are computed when the class loads, from the application context, and are
     * shared by all instances; initSize copies them into instance fields that a subclass or setter
     * may change per view.
     */
    private static int horItemWidth = DisplayUtils.toScaledWidth(AppContext.getContext(),
        R.dimen.sdk_template_hor_item_width);
    private static int horItemHeight = DisplayUtils.toScaledHeight(AppContext.getContext(),
        R.dimen.sdk_template_hor_item_height);
    private static int textAreaPadding = DisplayUtils.toScaledWidth(AppContext.getContext(),
        R.dimen.sdk_template_title_in_item_text_area_padding);
    private static int mainTextAreaHeight = DisplayUtils.toScaledHeight(AppContext.getContext(),
        R.dimen.sdk_template_title_in_item_main_text_area_height);
    private static int normalTextSize = DisplayUtils.toScaledWidth(AppContext.getContext(),
        R.dimen.sdk_template_normal_text_size);
    private static int whiteColor = ViewHelper2.getColor2(AppContext.getContext(),
        R.color.sdk_template_white);
    private static int focusTextColor = ViewHelper2.getColor2(AppContext.getContext(),
        R.color.sdk_template_default_text_color_focused);

    private static int mainTextAreaMarginBottom = DisplayUtils.toScaledHeight(AppContext.getContext(),
        R.dimen.sdk_template_title_in_item_main_text_area_margin_b);
    private static int white60Color = ViewHelper2.getColor2(AppContext.getContext(),
        R.color.sdk_template_white_60);
    private static int subTextColorFocusedRes = ViewHelper2.getColor2(AppContext.getContext(),
        R.color.sdk_template_sub_text_color_focused);
    private static int subTextHeightRes = DisplayUtils.toScaledWidth(AppContext.getContext(),
        R.dimen.sdk_template_title_in_item_sub_text_height);
    private static int subTextSizeRes = DisplayUtils.toScaledWidth(AppContext.getContext(),
        R.dimen.sdk_template_title_in_item_sub_text_size);
    private static int subTextMarginBottomRes = DisplayUtils.toScaledHeight(AppContext.getContext(),
        R.dimen.sdk_template_title_in_item_sub_text_area_margin_b);

    private static int focusTextBgHeightRes = DisplayUtils.toScaledHeight(AppContext.getContext(),
        R.dimen.sdk_template_title_in_item_focus_text_bg_height);
    private static int adjustSizeRes = DisplayUtils.toScaledHeight(AppContext.getContext(),
        R.dimen.sdk_template_title_in_item_adjust_size);

    /**
     * Track the most recent setLayoutParams size; onImitateFocusChanged builds the stroke area
     * from them.
     */
    protected int itemWidth;
    protected int itemHeight;

    protected int textPadding;
    private int mainTextAreaHeightSize;
    private int mainTextSize;
    /** 主标题颜色 */
    protected int mainTextColor;
    private int focusTextBgHeight;
    private int adjustSize;
    /** 聚焦时字体的颜色 */
    protected int focusedTextColor;
    protected TextElement2 mainTitleElement;
    private int mainTextMarginBottom;
    private int subTextColor;
    private int subTextColorFocused;
    private int subTextHeight;
    private int subTextSize;
    private int subTextMarginBottom;
    private TextElement2 subTitleElement;
    /** 表示是否显示影片名称。 */
    protected boolean showTitle;

    /**
     * Controls which elements drawElement passes on; clear sets it back to true.
     */
    private boolean drawTitle = true;

    public TitleInView(Context context) {
        super(context);
    }

    public static void setTitleInEnabled(boolean enabled) {
        titleInEnabled = enabled;
    }

    @Override
    protected void initSize(Context context) {
        super.initSize(context);
        itemWidth = horItemWidth;
        itemHeight = horItemHeight;
        textPadding = textAreaPadding;
        mainTextAreaHeightSize = mainTextAreaHeight;
        mainTextSize = normalTextSize;
        mainTextColor = whiteColor;
        focusedTextColor = focusTextColor;
        mainTextMarginBottom = mainTextAreaMarginBottom;
        subTextColor = white60Color;
        subTextColorFocused = subTextColorFocusedRes;
        subTextHeight = subTextHeightRes;
        subTextSize = subTextSizeRes;
        subTextMarginBottom = subTextMarginBottomRes;
        focusTextBgHeight = focusTextBgHeightRes;
        adjustSize = adjustSizeRes;
    }

    @Override
    protected void initElement() {
        super.initElement();
        mainTitleElement = new TextElement2();
        mainTitleElement.setSkeleton(false);
        // Both titles start disabled; they are enabled later by setShowTitle, setMainTitle while
        // focused, or the focus handler.
        mainTitleElement.setEnable(false);
        mainTitleElement.setTextSize(mainTextSize);
        mainTitleElement.setTextColor(mainTextColor);
        subTitleElement = new TextElement2();
        subTitleElement.setSkeleton(false);
        subTitleElement.setEnable(false);
        subTitleElement.setTextSize(subTextSize);
        subTitleElement.setTextColor(subTextColor);
        setFillColor();
        // Goes through the override below, so itemWidth and itemHeight pick up the initial size.
        setLayoutParams(itemWidth, itemHeight);
    }

    @Override
    public void setLayoutParams(int width, int height) {
        // The size is recorded after the base call, so later stroke-area calculations use the same
        // size the base was given.
        super.setLayoutParams(width, height);
        itemWidth = width;
        itemHeight = height;
    }

    @Override
    protected void attachElement() {
        super.attachElement();
        addMainTitleElement();
        addSubTitleElement();
        setCommonAnimation(mainTitleElement,subTitleElement);
        setRadius();
    }

    @Override
    public void setBackgroundImage(Drawable imageRes) {
        super.setBackgroundImage(imageRes);
        // Only with a non-null image and a shown title: while unfocused the bottom tag is hidden,
        // and the text background is shown only when the main title has text. The Bitmap overload
        // below applies the same rule.
        if (imageRes != null && showTitle) {
            if (!hasFocus()) {
                mBotShapeTagElement.setEnable(false);
            }
            mTextBgElement.setEnable(!StringUtils2.isEmpty(mainTitleElement.getText()));
        }
    }

    @Override
    public void setBackgroundImage(Bitmap imageRes) {
        super.setBackgroundImage(imageRes);
        if (imageRes != null && showTitle) {
            if (!hasFocus()) {
                mBotShapeTagElement.setEnable(false);
            }
            mTextBgElement.setEnable(!StringUtils2.isEmpty(mainTitleElement.getText()));
        }
    }

    /**
     * showTitle : true : 显示主标题。 false:不显示主标题
     */
    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
        // Hiding the title disables the main title element. The text background's state is left as
        // it was, because only the shown case updates it.
        mainTitleElement.setEnable(showTitle);
        if (this.showTitle) {
            mTextBgElement.setEnable(!StringUtils2.isEmpty(mainTitleElement.getText()));
        }
    }

    /**
     * set image title
     */
    public void setMainTitle(String mainTitle) {
        setContentDescription(mainTitle);
        mainTitleElement.setText(mainTitle);
        // A focused item enables the title even when showTitle is false, matching what the focus
        // handler does.
        if (isFocused()) {
            mainTitleElement.setEnable(true);
        }
        if (showTitle) {
            // The text background follows the new text: it is enabled when StringUtils2.isEmpty
            // reports text, and disabled otherwise.
            mTextBgElement.setEnable(!StringUtils2.isEmpty(mainTitleElement.getText()));
        }
    }

    public void setSubTitle(String subTitle) {
        subTitleElement.setText(subTitle);
    }

    @Override
    public void setBottomTag(String bottomTag) {
        // Re-applies the text background rule after the base class updates the bottom tag.
        super.setBottomTag(bottomTag);
        if (showTitle) {
            mTextBgElement.setEnable(!StringUtils2.isEmpty(mainTitleElement.getText()));
        }
    }

    public void setStrokeEnabled(boolean hasStroke) {
        // One flag drives both the stroke element and drawElement, so passing false leaves only
        // the stroke, its shadow and the icon being drawn.
        this.drawTitle = hasStroke;
        mStrokeElement.setStrokeEnable(hasStroke);
    }

    // 添加mainTitleElement以在Item上展示影片名称。
    private void addMainTitleElement() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        // The main title's paddingRight starts at mainTextMarginBottom, the value both unfocused
        // branches of onImitateFocusChanged restore.
        builder.withMarginLeft(-1).withMarginTop(mainTextAreaHeightSize).withMarginRight(4).withPaddingBottom(textPadding).withGravity(textPadding).withPaddingRight(mainTextMarginBottom);
        mainTitleElement.setLayoutParams(builder.build());
        // Both title elements use the same layer order value.
        mainTitleElement.setLayerOrder(1073741823);
        addElement(mainTitleElement);
    }

    private void addSubTitleElement() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        builder.withMarginLeft(-1).withMarginTop(subTextHeight).withGravity(textPadding).withPaddingBottom(textPadding).withPaddingRight(subTextMarginBottom).withMarginRight(4);
        subTitleElement.setLayoutParams(builder.build());
        subTitleElement.setLayerOrder(1073741823);
        addElement(subTitleElement);
    }

    @Override
    protected void onImitateFocusChanged(boolean hasFocus) {
        super.onImitateFocusChanged(hasFocus);
        // With no main title text, a focus change leaves the titles, the tag and the stroke area
        // exactly as they were.
        if (StringUtils2.isEmpty(mainTitleElement.getText())) {
            return;
        }
        ElementSpec params = mainTitleElement.getLayoutParams();
        if (params == null) {
            return;
        }
        if (showTitle) {
            if (hasFocus) {
                params.paddingRight = 0;
                mainTitleElement.setTextColor(focusedTextColor);
                mainTitleElement.setEnable(true);
                subTitleElement.setTextColor(subTextColorFocused);
                subTitleElement.setEnable(true);
                mBotShapeTagElement.setEnable(true);
                // While focused, the text background follows the bottom tag's text; unfocused, it
                // follows the main title's text.
                mTextBgElement.setEnable(!StringUtils2.isEmpty(mBotShapeTagElement.getText()));
                params.paddingRight = 0;
                // The stroke area grows into the band below the image. For example, with
                // itemHeight 200, focusTextBgHeight 60 and adjustSize 4, the height passed is 200
                // + 30 - 4 = 226, with a band of 60.
                setStrokeElementArea(itemWidth, itemHeight + focusTextBgHeight / 2 - adjustSize, focusTextBgHeight);
                mainTitleElement.checkoutLayoutParams();
            } else {
                params.paddingRight = mainTextMarginBottom;
                mainTitleElement.setTextColor(mainTextColor);
                subTitleElement.setTextColor(subTextColor);
                subTitleElement.setEnable(false);
                mBotShapeTagElement.setEnable(false);
                mTextBgElement.setEnable(!StringUtils2.isEmpty(mainTitleElement.getText()));
                setStrokeElementArea(itemWidth, itemHeight, 0);
            }
        } else { // 不展示主标题
            if (hasFocus) {
                // Half the text area height with integer division, negated. For example, 50 gives
                // -25, and 51 also gives -25.
                params.paddingRight = -mainTextAreaHeightSize / 2;
                mainTitleElement.setTextColor(focusedTextColor);
                mainTitleElement.setEnable(true);
                // For example, with itemHeight 200 and mainTextAreaHeightSize 50, the stroke area
                // height is 225, with a band of 50.
                setStrokeElementArea(itemWidth, itemHeight + mainTextAreaHeightSize / 2, mainTextAreaHeightSize);
                mainTitleElement.checkoutLayoutParams();
            } else {
                params.paddingRight = mainTextMarginBottom;
                mainTitleElement.setTextColor(mainTextColor);
                mainTitleElement.setEnable(false);
                setStrokeElementArea(itemWidth, itemHeight, 0);
                mainTitleElement.checkoutLayoutParams();
            }
        }
    }

    @Override
    protected boolean justDrawSkeletonEnable() {
        // A focused item is always fully drawn. An unfocused item with no background content draws
        // only its skeleton; otherwise the base class decides.
        return hasFocus() ? false : mBgElement.hasContent() ? super.justDrawSkeletonEnable() : true;
    }

    /**
     * drawTitle为false时只绘制描边、描边阴影和图标
     */
    @Override
    protected void drawElement(Canvas canvas, BaseElement element) {
        // With drawTitle false, only the stroke shadow, icon and stroke reach the base draw; every
        // other element is skipped.
        if (drawTitle || element == mStrokeShadowElement || element == mIconElement || element == mStrokeElement) {
            super.drawElement(canvas, element);
        } else {
            return;
        }
    }

    @Override
    public void clear() {
        super.clear();
        // Resetting after the base clear means a reused view draws all of its elements again, even
        // if setStrokeEnabled(false) was called earlier.
        drawTitle = true;
    }

}
