/*
 * Keeps the normal colour and the focused drawable in fields and swaps between them in
 * onImitateFocusChanged. Focus with a drawable clears the colour and shows the drawable; anything
 * else drops the drawable and restores the colour. setPadding copies the left and right paddings
 * into the title element's spec, so the text insets follow the view's padding once the element
 * exists.
 */
package com.cyvenor.tv.sdk.templateview.item;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.cyvenor.tv.lib.baseview.element.ElementSpec;
import com.cyvenor.tv.lib.baseview.element.TextElement2;
import com.cyvenor.tv.sdk.templateview.R;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

/**
 * A card that is one line of text: a plain colour behind it, and a drawable of its own while it
 * is focused. The view's left and right paddings are the text's.
 */
public class SimpleTextView extends SimpleView {

    private TextElement2 titleElement;
    private int backgroundColorNormal;
    private Drawable backgroundDrawableFocused;

    public SimpleTextView(Context context) {
        super(context);
    }

    @Override
    protected void initElement() {
        super.initElement();
        titleElement = new TextElement2();
        titleElement.setTextColor(ViewHelper2.getColor2(mContext, R.color.sdk_template_white_90));
        titleElement.setTextEllipsize(1);
        setRadius();
        setPlaceElementEnable(false);
        setCommonAnimation(titleElement);
    }

    @Override
    protected void attachElement() {
        super.attachElement();
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        builder.withMarginLeft(-1).withMarginTop(-1);
        titleElement.setLayoutParams(builder.build());
        titleElement.setLayerOrder(LAYOUT_ORDER_STROKE - 1);
        addElement(titleElement);
    }

    public void setTitle(String title) {
        setContentDescription(title);
        titleElement.setText(title);
    }

    public void setTextSize(int textSize) {
        titleElement.setTextSize(textSize);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        // Before initElement and attachElement have run there is no element or spec yet, so the
        // paddings reach only the view.
        ElementSpec spec = titleElement == null ? null : titleElement.getLayoutParams();
        if (spec != null) {
            // paddingBottom and gravity hold the text's left and right insets (see BaseElement).
            spec.paddingBottom = left;
            spec.gravity = right;
            titleElement.checkoutLayoutParams();
        }
    }

    public void setBackgroundColorNormal(int color) {
        backgroundColorNormal = color;
        // While the view has focus the colour is only stored, and onImitateFocusChanged applies it
        // later.
        if (!hasFocus()) {
            setBackgroundColor(color);
        }
    }

    public void setBackgroundDrawableFocused(Drawable drawable) {
        // The drawable is only stored; it shows on the next focus change, and passing null makes
        // focus keep the normal colour.
        backgroundDrawableFocused = drawable;
    }

    @Override
    protected void onImitateFocusChanged(boolean hasFocus) {
        super.onImitateFocusChanged(hasFocus);
        if (hasFocus && backgroundDrawableFocused != null) {
            // Colour 0 is transparent, so the normal colour does not show behind the focused
            // drawable.
            setBackgroundColor(0);
            setBackgroundImage(backgroundDrawableFocused);
        } else {
            setBackgroundImage((Drawable) null);
            setBackgroundColor(backgroundColorNormal);
        }
    }
}
