/*
 * Builds a three-column grid of twelve ScaleButtons, which makes four rows, and reports each press
 * to one listener. Each key's type is stored as its tag and read back, with the key's text, when
 * it is clicked.
 */
package com.cyvenor.tv.personal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;

import com.cyvenor.tv.lib.baseview.ScaleButton;
import com.cyvenor.tv.personal.R;

/**
 * 数字软键盘：1-9，删除，0，确定，每行三个键。
 */
public class OttPersonalNumKeyBoardView extends GridLayout implements View.OnClickListener {

    /**
     * type类型：0-点击数字 1-点击删除 2-点击确定
     */
    public interface OnKeyBoardClickListener {
        void onKeyBoardClick(String value, int type);
    }

    private OnKeyBoardClickListener listener;

    public OttPersonalNumKeyBoardView(Context context) {
        this(context, null);
    }

    public OttPersonalNumKeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
        String[] labels = {"1", "2", "3", "4", "5", "6", "7", "8", "9",
                context.getString(R.string.ott_personal_keyboard_delete), "0",
                context.getString(R.string.ott_personal_keyboard_ok)};
        // Parallel to labels: index 9 (delete) has type 1, index 11 (ok) has type 2, and every
        // other key has 0.
        int[] types = {0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 2};
        for (int i = 0; i < labels.length; i++) {
            ScaleButton key = new ScaleButton(context);
            key.setText(labels[i]);
            key.setTag(types[i]);
            key.setOnClickListener(this);
            addView(key);
        }
    }

    public void setOnKeyBoardClick(OnKeyBoardClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The value is the button text, so delete and ok send their localized labels rather
            // than digits. A press with no listener set is ignored.
            listener.onKeyBoardClick(((ScaleButton) v).getText().toString(), (Integer) v.getTag());
        }
    }
}
