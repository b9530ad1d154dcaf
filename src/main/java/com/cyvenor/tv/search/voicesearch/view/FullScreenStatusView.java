/*
 * Builds a full-screen status overlay from a layout and attaches it, hidden, to the given parent
 * at construction. Callers fill in a top tip, a message, a sub-message and up to two buttons. They
 * set these first and then call show, which makes the overlay visible and moves focus to the
 * positive button; hide makes it gone again. isShowing reads only the root view's visibility.
 */
package com.cyvenor.tv.search.voicesearch.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.search.R;

public class FullScreenStatusView {
    private Context context;

    private ViewGroup parentView;

    private View rootView;

    private TextView topTipText;

    private TextView contentText;

    private TextView subContentText;

    private TextView positiveButton;

    private TextView negativeButton;

    public FullScreenStatusView(Context context, ViewGroup parentView) {
        this.context = context;
        this.parentView = parentView;
        initViews();
    }

    private void initViews() {
        // The layout is inflated with a null root, so its own root layout parameters are not
        // applied. The MATCH_PARENT parameters passed to addView below set its size instead.
        this.rootView = LayoutInflater.from(context).inflate(R.layout.search_voice_full_screen_layout, null);
        topTipText = rootView.findViewById(R.id.full_status_top_tip_tv);
        contentText = rootView.findViewById(R.id.full_status_content_msg_tv);
        subContentText = rootView.findViewById(R.id.full_status_content_sub_msg_tv);
        positiveButton = rootView.findViewById(R.id.full_status_positive_bt);
        negativeButton = rootView.findViewById(R.id.full_status_negative_bt);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Starts gone, so isShowing returns false until show is called.
        rootView.setVisibility(View.GONE);
        parentView.addView(rootView, layoutParams);
    }

    public void setTopTipVisible(boolean visible) {
        if (visible) {
            topTipText.setVisibility(View.VISIBLE);
        } else {
            topTipText.setVisibility(View.GONE);
        }
    }

    /**
     * Each message is shown only when StringUtils2.isEmpty reports it non-empty. Otherwise its
     * text is cleared and it is set to GONE, so it takes no space.
     */
    public void setContentText(String statusMsg, String statusSubMsg) {
        if (!StringUtils2.isEmpty(statusMsg)) {
            contentText.setText(statusMsg);
            contentText.setVisibility(View.VISIBLE);
        } else {
            contentText.setText("");
            contentText.setVisibility(View.GONE);
        }

        if (!StringUtils2.isEmpty(statusSubMsg)) {
            subContentText.setText(statusSubMsg);
            subContentText.setVisibility(View.VISIBLE);
        } else {
            subContentText.setText("");
            subContentText.setVisibility(View.GONE);
        }
    }

    /**
     * An empty title hides the button, but the listener is set either way. A hidden button
     * therefore keeps whatever listener was passed, including null.
     */
    public void setPositiveButton(String title, View.OnClickListener listener) {
        if (!StringUtils2.isEmpty(title)) {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(title);
        } else {
            positiveButton.setVisibility(View.GONE);
            positiveButton.setText("");
        }
        positiveButton.setOnClickListener(listener);

        positiveButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    parentView.getFocusedChild();
                }
            }
        });
    }

    public void setNegativeButton(String title, View.OnClickListener listener) {
        if (!StringUtils2.isEmpty(title)) {
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setText(title);
        } else {
            negativeButton.setVisibility(View.GONE);
            negativeButton.setText("");
        }
        negativeButton.setOnClickListener(listener);
    }

    public boolean isShowing() {
        return rootView != null && rootView.getVisibility() == View.VISIBLE;
    }

    /**
     * Focus goes to the positive button so D-pad input starts there. If an empty title hid that
     * button, the focus request does not take effect.
     */
    public void show() {
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
        }

        if (positiveButton != null) {
            positiveButton.requestFocus();
        }
    }

    public void hide() {
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
    }
}
