/*
 * Compound view holding an icon and a label that shows a pass or fail result. The four resource
 * ids come from XML attributes at construction, and setCheckState chooses the success or failure
 * pair and makes the view visible.
 */
package com.cyvenor.tv.network.check.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvenor.tv.lib.baseview.ScaleLinearLayout;
import com.cyvenor.tv.network.check.R;

/**
 * The view for display check result.
 */

public class CheckResultView extends ScaleLinearLayout {

    private ImageView iconView;
    private TextView textView;

    /**
     * These are read from XML and are -1 when an attribute is absent. With no AttributeSet at all
     * they stay 0.
     */
    private int failureIconRes;
    private int successIconRes;
    private int failureTextRes;
    private int successTextRes;

    public CheckResultView(Context context) {
        this(context, null);
    }

    public CheckResultView(Context context, AttributeSet attrs) {
        // The two-argument constructor passes -1 as defStyleAttr.
        this(context, attrs, -1);
    }

    public CheckResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // attachToRoot is true, so the layout's children become children of this view, and the
        // findViewById lookups must come after the inflate.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_check_result, this, true);
        iconView = (ImageView) findViewById(R.id.checkout_result_icon);
        textView = (TextView) findViewById(R.id.checkout_result_text);
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CheckResultView);
            failureIconRes = typedArray.getResourceId(R.styleable.CheckResultView_failure_icon_res, 
                    -1);
            successIconRes = typedArray.getResourceId(R.styleable.CheckResultView_success_icon_res, 
                    -1);
            failureTextRes = typedArray.getResourceId(R.styleable.CheckResultView_failure_text_res, 
                    -1);
            successTextRes = typedArray.getResourceId(R.styleable.CheckResultView_success_text_res, 
                    -1);
            // The TypedArray is recycled once all four ids are copied into fields.
            typedArray.recycle();
        }
    }

    /**
     * Applies the icon and text pair for the given outcome, then makes the view visible, so a view
     * hidden in layout appears on its first result.
     */
    public void setCheckState(boolean isSuccess) {
        if (isSuccess) {
            iconView.setImageResource(successIconRes);
            textView.setText(successTextRes);
        } else {
            iconView.setImageResource(failureIconRes);
            textView.setText(failureTextRes);
        }
        setVisibility(VISIBLE);
    }
}
