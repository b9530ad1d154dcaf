/*
 * Shows a rotating pair of texts, a title and a time line, over a fixed-size item. setTextPairs
 * packs each title and subtitle into a SparseArray under keys 0 and 1, hands the list to
 * InstantTextProvider and starts the AlternatingElement carousel. The carousel gets its
 * ElementGroup from the provider's createElement. On each switch it calls onSwitch, and bindTexts
 * reduces that count modulo the number of pairs to choose the pair shown. The provider and
 * carousel are built in initElement, so that must have run before setTextPairs or the window
 * callbacks use them.
 */
package com.cyvenor.tv.sdk.templateview.item;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;

import com.cyvenor.tv.lib.baseview.element.AlternatingElement;
import com.cyvenor.tv.lib.baseview.element.BaseElement;
import com.cyvenor.tv.lib.baseview.element.ElementGroup;
import com.cyvenor.tv.lib.baseview.element.ElementSpec;
import com.cyvenor.tv.lib.baseview.element.MultiLineTextElement;
import com.cyvenor.tv.lib.baseview.element.TextElement2;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.sdk.templateview.R;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class InstantEntranceView extends SimpleView {

    /**
     * Shared by every instance; the two offsets are scaled once at class load, and initElement
     * hands all four to the carousel.
     */
    private static int slideDuration = 600;
    private static int fadeDuration = 400;
    private static int offsetX = ViewHelper2.scaleHeight(30);
    private static int offsetY = ViewHelper2.scaleHeight(-20);

    private int itemWidth;

    private int itemHeight;

    private int titleTextSize;

    private int titleColor;

    private int titleHeight;

    private int titleMarginTop;

    private int titleSpaceAdd;

    private int textPadding;

    private int timeTextSize;
    private int timeHeight;
    private int timeMarginTop;
    private int timeColor;

    private AlternatingElement<ElementGroup> carousel;
    private InstantTextProvider textProvider;

    public InstantEntranceView(Context context) {
        super(context);
    }

    public InstantEntranceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InstantEntranceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Every value except itemHeight goes through toScaledWidth, including the title and time
     * heights and top margins; the two colors are read unscaled.
     */
    @Override
    protected void initSize(Context context) {
        super.initSize(context);
        this.itemWidth = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_hor_item_width);
        this.itemHeight = DisplayUtils.toScaledHeight(context, R.dimen.sdk_template_hor_item_height);

        this.textPadding = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_text_normal_padding);

        this.titleTextSize = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_instant_entrance_title_text_size);
        this.titleHeight = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_instant_entrance_title_height);
        this.titleMarginTop = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_instant_entrance_title_margin_top);
        this.titleSpaceAdd = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_instant_entrance_title_space_add);
        this.titleColor = ViewHelper2.getColor2(context, R.color.sdk_template_white);

        this.timeTextSize = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_instant_entrance_time_text_size);
        this.timeHeight = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_instant_entrance_time_height);
        this.timeMarginTop = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_instant_entrance_time_margin_top);
        this.timeColor = ViewHelper2.getColor2(context, R.color.sdk_template_white_60);
    }

    @Override
    protected void initElement() {
        super.initElement();
        // The argument order does not match the fields it feeds: titleSpaceAdd becomes the
        // provider's lineSpacing, titleHeight its itemHeight, titleMarginTop its topMargin and
        // textPadding its sidePadding.
        this.textProvider = new InstantTextProvider(titleTextSize, titleColor, titleSpaceAdd, itemWidth, titleHeight, titleMarginTop, timeHeight, timeMarginTop, textPadding);
        // The time size and color are not constructor parameters, so they are written straight
        // into the nested class's private fields, before the carousel is built and can ask the
        // provider for elements.
        this.textProvider.timeTextSize = timeTextSize;
        this.textProvider.timeColor = timeColor;
        this.carousel = new AlternatingElement<>(textProvider);
        this.carousel.setFadeDurations(slideDuration, fadeDuration);
        this.carousel.setClipOffsets(offsetX, offsetY);
    }

    @Override
    protected void attachElement() {
        super.attachElement();
        attachCarousel();
        setLayoutParams(this.itemWidth, this.itemHeight);
        setCommonAnimation();
        setRadius();
    }

    /**
     * Gives the carousel the full item width and height through the builder's marginLeft and
     * marginTop slots, the same slots LightWaveImageView.setLayoutParams fills with width and
     * height.
     */
    private void attachCarousel() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        builder.withMarginLeft(itemWidth)
                .withMarginTop(itemHeight);
        carousel.setLayoutParams(builder.build());
        carousel.setLayerOrder(1);
        addElement(carousel);
    }

    /**
     * Pairs titles.get(i) with subTitles.get(i); for titles [A, B] and subtitles [x, y] the
     * provider receives {0:A, 1:x} and {0:B, 1:y}. If either list is null or the sizes differ
     * nothing happens, and the old pairs stay. Two empty lists clear the pairs but still call
     * start; hasNext then reports false and bindTexts leaves the texts untouched.
     */
    public void setTextPairs(List<String> titles, List<String> subTitles) {
        List<SparseArray<String>> textPairs = new ArrayList<>();
        if (titles != null && subTitles != null && titles.size() == subTitles.size()) {
            int size = subTitles.size();
            for (int i = 0; i < size; i++) {
                SparseArray<String> array = new SparseArray<>();
                array.append(0, titles.get(i));
                array.append(1, subTitles.get(i));
                textPairs.add(array);
            }
            textProvider.setTexts(textPairs);
            carousel.start();
        }
    }

    /**
     * Returns the carousel's raw cycle count, not reduced modulo the number of pairs the way
     * bindTexts reduces its count.
     */
    public int getCurrentIndex() {
        return carousel.getCycleCount();
    }

    /**
     * Rotation restarts on reattach only when the carousel reports it can switch, while detaching
     * always stops it.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (carousel.canSwitch()) {
            carousel.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        carousel.stop();
    }

    /**
     * Supplies the carousel's content: createElement builds one title-plus-time group, and
     * onSwitch rebinds that group's two texts to the pair chosen by the switch count.
     */
    private static class InstantTextProvider implements AlternatingElement.AlternatingCallback<ElementGroup> {

        private static final int shadowRadius = ViewHelper2.scaleHeight(2);
        private static final int shadowDy = ViewHelper2.scaleHeight(2);

        private int titleTextSize;
        private int lineSpacing;
        private int titleColor;

        private int itemWidth;
        private int itemHeight;
        private int sidePadding;
        private int topMargin;

        private int timeHeight;
        private int timeMarginTop;
        private int timeTextSize;
        private int timeColor;

        /**
         * Key 0 holds a title and key 1 its time text; the list starts empty, so hasNext and
         * bindTexts work before setTexts is ever called.
         */
        private List<SparseArray<String>> texts;

        /**
         * Rotation needs at least two pairs; with one or none this is false.
         */
        @Override
        public boolean hasNext() {
            return texts.size() > 1;
        }

        @Override
        public void onSwitch(int count, ElementGroup element) {
            bindTexts(count, element);
        }

        public InstantTextProvider(int titleTextSize, int titleColor, int lineSpacing, int itemWidth, int itemHeight, int topMargin, int timeHeight, int timeMarginTop, int sidePadding) {
            this.texts = new ArrayList<>();
            this.titleTextSize = titleTextSize;
            this.lineSpacing = lineSpacing;
            this.titleColor = titleColor;
            this.itemWidth = itemWidth;
            this.itemHeight = itemHeight;
            this.sidePadding = sidePadding;
            this.topMargin = topMargin;
            this.timeHeight = timeHeight;
            this.timeMarginTop = timeMarginTop;
        }

        @Override
        public ElementGroup createElement() {
            return createElement2();
        }

        public void setTexts(List<SparseArray<String>> texts) {
            this.texts.clear();
            if (texts == null) {
                return;
            }
            this.texts.addAll(texts);
        }

        /**
         * The title is added first and the time text second, and bindTexts finds them by that
         * position and type, so the add order at the end must stay as it is.
         */
        public ElementGroup createElement2() {
            ElementGroup elementGroup = new ElementGroup();
            MultiLineTextElement titleTextElement = new MultiLineTextElement();
            titleTextElement.setShadowLayer(shadowRadius, 0.0F, shadowDy, 0xFF533F9A);
            titleTextElement.setLineSpacing(2);
            titleTextElement.setTextSize(titleTextSize);
            titleTextElement.setTextColor(titleColor);
            titleTextElement.setIncludePad(lineSpacing);
            titleTextElement.setTextGravity(2);
            ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
            builder.withMarginLeft(itemWidth)
                    .withMarginTop(itemHeight)
                    .withPaddingBottom(sidePadding)
                    .withGravity(sidePadding)
                    .withPaddingTop(topMargin);
            titleTextElement.setLayoutParams(builder.build());

            TextElement2 timeTextElement = new TextElement2();
            timeTextElement.setTextSize(timeTextSize);
            timeTextElement.setTextColor(timeColor);
            // Reuses the builder after the title spec was built; the chain resets all five values,
            // so the two specs differ only in the time height and time top margin.
            builder.withMarginLeft(itemWidth).withMarginTop(timeHeight).withPaddingBottom(sidePadding).withGravity(sidePadding).withPaddingTop(timeMarginTop);
            timeTextElement.setLayoutParams(builder.build());

            elementGroup.addElement(titleTextElement);
            elementGroup.addElement(timeTextElement);
            return elementGroup;
        }


        /**
         * Uses pair count % texts.size(): with three pairs, count 4 selects pair 1, whose key-0
         * string goes to the title and key-1 string to the time text. Returns early when there are
         * no pairs or the group holds fewer than two elements. An element whose position and type
         * do not match is skipped.
         */
        public void bindTexts(int count, ElementGroup element) {
            if (texts.size() <= 0) {
                return;
            }
            Set<BaseElement> elements = element.getElements();
            if (elements == null || elements.size() <= 1) {
                return;
            }
            int index = 0;
            for (BaseElement iEle : elements) {
                if (index == 0 && iEle instanceof MultiLineTextElement) {
                    MultiLineTextElement textElement = (MultiLineTextElement) iEle;
                    textElement.setText(texts.get(count % texts.size()).get(0));
                } else if (index == 1 && iEle instanceof TextElement2) {
                    TextElement2 textElement = (TextElement2) iEle;
                    textElement.setText(texts.get(count % texts.size()).get(1));
                }
                index++;
            }
        }
    }
}
