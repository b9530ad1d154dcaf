/*
 * A button made of an icon and a text that shows its focus image and text colour and enlarges
 * itself while focused, then restores all three when focus leaves. Hover only sets the activated
 * state through ViewHelper2. Images, colours and text come from PiankuEnterView styleable
 * attributes, which are read once at construction.
 */
package com.cyvenor.tv.pianku.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvenor.tv.base.core.ViewScaleUtils;
import com.cyvenor.tv.lib.baseview.ScaleLinearLayout;
import com.cyvenor.tv.pianku.R;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

/**
 * 片库进入按钮
 */

public class PiankuEnterView extends ScaleLinearLayout {
    private ImageView iconView;
    private TextView textView;
    private int normalImageRes;
    private int focusImageRes;
    private int normalTextColor;
    private int focusTextColor;
    private int textRes;

    public PiankuEnterView(Context context) {
        this(context, null);
    }


    public PiankuEnterView(Context context, AttributeSet attrs) {
        // The style attribute passed on is -1.
        this(context, attrs, -1);
    }

    public PiankuEnterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(attrs);
    }

    /**
     * The layout is inflated before attributes are read so that the icon and text views exist.
     * Without attrs, the image fields stay 0 and both colours stay 0, which is transparent.
     */
    private void initAttributes(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.pianku_enter_layout, this, true);

        iconView = (ImageView) findViewById(R.id.pianku_enter_imageview);
        textView = (TextView) findViewById(R.id.pianku_enter_textview);

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.PiankuEnterView);
            // A missing image attribute leaves -1 here, and that value is used as-is by
            // setImageResource.
            normalImageRes = a.getResourceId(R.styleable.PiankuEnterView_normal_image_res, -1);
            focusImageRes = a.getResourceId(R.styleable.PiankuEnterView_focus_image_res, -1);
            // Colour attributes are resource ids; when they are missing the module's normal and
            // focus colours are used, and each is turned into a colour value once here.
            normalTextColor = getResources().getColor(a.getResourceId(R.styleable.PiankuEnterView_normal_text_color_res,
                    R.color.pianku_text_normal_color));
            focusTextColor = getResources().getColor(a.getResourceId(R.styleable.PiankuEnterView_focus_text_color_res,
                    R.color.pianku_text_focus_color));
            textRes = a.getResourceId(R.styleable.PiankuEnterView_text_res, -1);



            // recycle returns the TypedArray for reuse, so it must not be read after this line.
            a.recycle();
        }

        iconView.setImageResource(normalImageRes);
        textView.setTextColor(normalTextColor);
        // Both 0 and -1 mean no text attribute was given, and then the layout's own text stays.
        if (textRes != 0 && textRes != -1) {
            textView.setText(textRes);
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

        applyFocusStyle(gainFocus);
    }

    @Override
    public void onHoverChanged(boolean hover) {
        super.onHoverChanged(hover);

        // Hover changes only the activated state, not the focus image, colour or scale.
        ViewHelper2.setViewActivated(this, hover);
    }

    private void applyFocusStyle(boolean gainFocus) {
        if (gainFocus) {
            iconView.setImageResource(focusImageRes);
            textView.setTextColor(focusTextColor);
            ViewScaleUtils.enlarge(this);
        } else {
            iconView.setImageResource(normalImageRes);
            textView.setTextColor(normalTextColor);
            ViewScaleUtils.restore(this);
        }
    }
}
