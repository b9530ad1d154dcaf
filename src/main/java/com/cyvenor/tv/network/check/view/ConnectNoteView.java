/*
 * Circular image marker that switches between an unchecked and a checked drawable, both taken from
 * XML attributes. Construction draws a faint oval background and shows the unchecked drawable when
 * one is set.
 */
package com.cyvenor.tv.network.check.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import com.cyvenor.tv.lib.baseview.ScaleImageView;
import com.cyvenor.tv.network.check.R;

/**
 * The view for display the state of connection.
 */

public class ConnectNoteView extends ScaleImageView {

    private int uncheckDrawableRes;
    private int checkedDrawableRes;

    public ConnectNoteView(Context context) {
        this(context, null);
    }

    public ConnectNoteView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ConnectNoteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Missing attributes give -1. Without an AttributeSet both ids stay 0, which still passes the
     * -1 guard below.
     */
    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, 
                    R.styleable.ConnectNoteView);
            uncheckDrawableRes = typedArray.getResourceId(R.styleable.ConnectNoteView_uncheck_drawable_res
                    , -1);
            checkedDrawableRes = typedArray.getResourceId(R.styleable.ConnectNoteView_checked_drawable_res
                    , -1);
            typedArray.recycle();
        }
        applyBackground();
        if (uncheckDrawableRes != -1) {
            setImageResource(uncheckDrawableRes);
        }
    }

    private void applyBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        // In ARGB form 0x0D alpha on white is 13/255, about 5% opacity, a faint white circle
        // behind the image.
        drawable.setColor(Color.parseColor("#0DFFFFFF"));
        setBackgroundDrawable(drawable);
    }

    /**
     * Chooses the drawable for the given state and then calls invalidate so the view redraws.
     */
    public void setCheckState(boolean isSuccess) {
        if (isSuccess) {
            setImageResource(checkedDrawableRes);
        } else {
            setImageResource(uncheckDrawableRes);
        }
        invalidate();
    }
}
