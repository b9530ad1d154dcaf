/*
 * Loading indicator that inflates a layout holding a text label and a progress bar into itself,
 * whichever constructor runs. show and hide switch the whole view between VISIBLE and GONE, while
 * setTitle and setShowTextEnable act only on the label.
 */
package com.cyvenor.tv.lib.function.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.baseview.R;
import com.cyvenor.tv.lib.baseview.ScaleRelativeLayout;

public class MgtvLoadingView extends ScaleRelativeLayout {

    private TextView loadingText;

    private ProgressBar progressBar;

    public MgtvLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public MgtvLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MgtvLoadingView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Inflating with this view as the parent attaches the layout's views as children, which is
        // what lets the findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_data_loading, this);
        loadingText = (TextView) findViewById(R.id.loading_text);
        progressBar = (ProgressBar) findViewById(R.id.loading_icon);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void setTitle(String title) {
        // A null or empty title leaves the previous text in place rather than clearing it.
        if (null != loadingText && !StringUtils2.isEmpty(title)) {
            loadingText.setText(title);
        }
    }

    public void setShowTextEnable(boolean isEnable) {
        if (loadingText == null) {
            // Returns quietly when the inflated layout has no view with the loading_text id.
            return;
        }
        if (isEnable) {
            loadingText.setVisibility(VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden label frees its space in the layout.
            loadingText.setVisibility(GONE);
        }
    }
}
