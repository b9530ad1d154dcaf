/*
 * Compound view that inflates a half-screen status layout into itself and shows an icon, a title
 * and two optional buttons. Each constructor inflates the layout, and the setters fill in the
 * icon, title and buttons. show makes the view visible and focuses the left button.
 */
package com.cyvenor.tv.search.voicesearch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.baseview.ScaleRelativeLayout;
import com.cyvenor.tv.search.R;

public class SearchHalfStatusView extends ScaleRelativeLayout {
    private ImageView statusIcon;

    private TextView titleText;

    private TextView leftButton;

    private TextView rightButton;

    public SearchHalfStatusView(Context context) {
        super(context);
        initViews();
    }

    public SearchHalfStatusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public SearchHalfStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Called from every constructor. Inflating with attachToRoot true adds the layout's views as
     * children of this view and returns this view, so the lookups below search inside it.
     */
    protected void initViews() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.search_voice_half_status_layout, this, true);
        statusIcon = rootView.findViewById(R.id.search_status_icon);
        titleText = rootView.findViewById(R.id.search_status_title);
        leftButton = rootView.findViewById(R.id.search_status_btn_left);
        rightButton = rootView.findViewById(R.id.search_status_btn_right);
    }

    /**
     * resId goes straight to setImageResource. An empty message clears the title text but leaves
     * the title visible.
     */
    public void setStatus(int resId, String statusMsg) {
        if (statusIcon != null) {
            statusIcon.setImageResource(resId);
        }
        if (!StringUtils2.isEmpty(statusMsg)) {
            titleText.setText(statusMsg);
        } else {
            titleText.setText("");
        }
    }

    /**
     * The button is hidden when the title is empty, and the listener is set in both cases.
     */
    public void setLeftButton(String title, OnClickListener listener) {
        if (!StringUtils2.isEmpty(title)) {
            leftButton.setText(title);
            leftButton.setVisibility(VISIBLE);
        } else {
            leftButton.setText("");
            leftButton.setVisibility(GONE);
        }
        leftButton.setOnClickListener(listener);
    }

    public void setRightButton(String title, OnClickListener listener) {
        if (!StringUtils2.isEmpty(title)) {
            rightButton.setText(title);
            rightButton.setVisibility(VISIBLE);
        } else {
            rightButton.setVisibility(GONE);
            rightButton.setText("");
        }
        rightButton.setOnClickListener(listener);
    }


    /**
     * Focus starts on the left button; when that button is hidden, the request does not move
     * focus.
     */
    public void show() {
        setVisibility(VISIBLE);
        leftButton.requestFocus();
    }

    public void hide() {
        setVisibility(GONE);
    }
}
