/*
 * Error panel inflated from a layout with an icon, a message and a refresh button, where the
 * button gets a rounded focus background sized by a dimension resource. Callers set the message
 * with setErrorInfo and show and wire the button with setRefreshListener. The layout itself is not
 * focusable, which leaves focus to its children.
 */
package com.cyvenor.tv.channel.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.lib.baseview.ScaleButton;
import com.cyvenor.tv.lib.baseview.ScaleLinearLayout;
import com.cyvenor.tv.lib.baseview.ScaleTextView;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

public class ChannelErrorView extends ScaleLinearLayout {
    private ScaleTextView iconText;
    private ScaleTextView infoText;
    private ScaleButton refreshButton;

    public ChannelErrorView(Context context) {
        this(context, null);
    }

    public ChannelErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChannelErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.channel_error_view, this);
        setFocusable(false);
        infoText = (ScaleTextView) findViewById(R.id.channel_error_info);
        iconText = (ScaleTextView) findViewById(R.id.channel_error_icon);
        refreshButton = (ScaleButton) findViewById(R.id.channel_error_refresh);
        ViewHelper2.setBackground(refreshButton, ViewHelper2.createFocusDrawable(context,
                getResources().getDimensionPixelSize(R.dimen.channel_home_error_btn_radius)));
    }

    public ScaleButton getChannelRefreshBtn() {
        return refreshButton;
    }

    public void setRefreshListener(OnClickListener onClickListener) {
        // The button is shown even when the listener is null; in that case any listener set
        // earlier stays attached.
        refreshButton.setVisibility(VISIBLE);
        if (onClickListener != null) {
            refreshButton.setOnClickListener(onClickListener);
        }
    }

    public void setErrorInfo(String msg) {
        // A null or empty message keeps the text already shown.
        if (infoText != null && !StringUtils2.isStringEmpty(msg)) {
            infoText.setText(msg);
        }
    }
}
