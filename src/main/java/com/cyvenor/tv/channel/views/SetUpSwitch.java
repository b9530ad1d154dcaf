/*
 * A settings switch row that inflates a text view and an image view, showing the open or close
 * string and matching icon for its checked state. setChecked and toggle both go through
 * updateState, which always refreshes the text and icon and calls the listener only when the value
 * changes. It starts unchecked, and nothing sets its text or icon before the first setChecked or
 * toggle.
 */
package com.cyvenor.tv.channel.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;

import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.lib.baseview.ScaleImageView;
import com.cyvenor.tv.lib.baseview.ScaleLinearLayout;
import com.cyvenor.tv.lib.baseview.ScaleTextView;

/**
 * 设置项中开关项
 */

public class SetUpSwitch extends ScaleLinearLayout {
    private Context mContext;

    private ScaleTextView mTitleView;
    private ScaleImageView mIconView;

    private String mOpenText;
    private String mCloseText;
    private int mCheckedIcon;
    private int mUncheckedIcon;

    private OnSwitchChangedListener mListener;

    /**
     * This is false at construction, so a first setChecked(false) sets the close text and icon but
     * notifies no one.
     */
    private boolean mChecked;

    public SetUpSwitch(Context context) {
        super(context);
        initView();
    }

    public SetUpSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SetUpSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        mContext = getContext();
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);

        mOpenText = mContext.getString(R.string.channel_setup_open);
        mCloseText = mContext.getString(R.string.channel_setup_close);
        mCheckedIcon = R.drawable.channel_setup_icon_checked;
        mUncheckedIcon = R.drawable.channel_setup_switch_default;

        // Inflating with attachToRoot true adds the layout's views into this LinearLayout, which
        // is why findViewById on this finds them.
        LayoutInflater.from(mContext)
                .inflate(R.layout.channel_switch_setup, this, true);
        mTitleView = (ScaleTextView) findViewById(R.id.channel_setup_switch_stv);
        mIconView = (ScaleImageView) findViewById(R.id.channel_setup_switch_siv);
    }

    public void setChecked(boolean checked) {
        updateState(checked);
    }

    public void toggle() {
        // A toggle is always a change, so a listener, if set, is called on every call.
        updateState(!isChecked());
    }

    /**
     * The listener hears only a change, so a setting written back by the listener and shown again
     * by its observer does not write it once more. A call made before a listener is set notifies
     * no one.
     */
    private void updateState(boolean checked) {
        // The change is computed before mChecked is overwritten.
        boolean changed = mChecked != checked;
        mChecked = checked;
        if (!checked) {
            mTitleView.setText(mCloseText);
            mIconView.setImageResource(mUncheckedIcon);
            if (changed && mListener != null) {
                mListener.onChanged(checked);
            }
        } else {
            mTitleView.setText(mOpenText);
            mIconView.setImageResource(mCheckedIcon);
            if (changed && mListener != null) {
                mListener.onChanged(checked);
            }
        }
    }

    public void setOnSwitchChangedListener(OnSwitchChangedListener listener) {
        mListener = listener;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public interface OnSwitchChangedListener {
        void onChanged(boolean newState);
    }
}
