/*
 * Shows either a loading animation or a retry panel with two buttons, both centred in this layout
 * and hidden at first. Clicks on the two buttons are routed by id to one RetryClickListener. Focus
 * changes swap the button text between a normal size and a larger bold size. A key listener stops
 * D-pad focus from leaving the pair sideways. showLoadingRunnable hides the retry panel, starts
 * the LoadingView and makes the container visible.
 */
package com.cyvenor.tv.sdk.desktop.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvenor.tv.base.core.FontLoader;
import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.lib.baseview.ScaleRelativeLayout;
import com.cyvenor.tv.sdk.templateview.R;

public class LoadingAndRetryView extends ScaleRelativeLayout {

    private View retryView;
    private Button leftButton;
    private Button rightButton;
    private LoadingView loadingView;

    private Handler handler = new Handler();

    private RetryClickListener retryClickListener;
    private int textSize;
    private int focusTextSize;

    public LoadingAndRetryView(Context context) {
        super(context);
        initViews();
    }

    public LoadingAndRetryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LoadingAndRetryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        super.measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
    }

    private void initViews() {
        // Inflated without a parent, so the root's XML layout params are ignored and the centred
        // params below are used.
        retryView = LayoutInflater.from(getContext()).inflate(R.layout.sdk_templateview_loading_layout, null);
        TextView retryText = (TextView) retryView.findViewById(R.id.retry_title_text);
        retryText.setTypeface(FontLoader.getLightTypeface());
        leftButton = (Button) retryView.findViewById(R.id.btn_left);
        // Both buttons share the same three listeners, which tell them apart by view id.
        leftButton.setOnClickListener(onClickListener);
        leftButton.setOnKeyListener(keyListener);
        leftButton.setOnFocusChangeListener(focusChangeListener);
        rightButton = (Button) retryView.findViewById(R.id.btn_right);
        rightButton.setOnClickListener(onClickListener);
        rightButton.setOnKeyListener(keyListener);
        rightButton.setOnFocusChangeListener(focusChangeListener);
        retryView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(retryView, params);

        loadingView = new LoadingView(getContext());
        loadingView.setVisibility(View.GONE);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(loadingView, params);

        Resources resources = getResources();
        ScaleManager scaleManager = ScaleManager.getInstance();
        // Both sizes use the width scale factor and are already in pixels for the focus listener.
        textSize = scaleManager.scaleWidth(resources.getDimensionPixelSize(R.dimen.sdk_templateview_retry_btn_text_size));
        focusTextSize = scaleManager.scaleWidth(resources.getDimensionPixelSize(R.dimen.sdk_templateview_retry_btn_focus_text_size));
    }

    /**
     * May be null, in which case button clicks do nothing.
     */
    public void setOnRetryClickListener(RetryClickListener listener) {
        retryClickListener = listener;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (retryClickListener == null) {
                return;
            }
            // Views with any other id are ignored.
            if (v.getId() == R.id.btn_left) {
                retryClickListener.onLeftClick(v);
            } else if (v.getId() == R.id.btn_right) {
                retryClickListener.onRightClick(v);
            }
        }

    };

    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if(v instanceof Button){
                Button button = (Button) v;
                // Pixel units because the sizes are already scaled pixels; the default sp unit
                // would scale them a second time.
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX, hasFocus ? focusTextSize : textSize);
                button.setTypeface(hasFocus ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }

    };

    // 左按钮拦截左键、右按钮拦截右键，避免焦点移出
    private View.OnKeyListener keyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Consumes both key down and key up of the outward D-pad key; every other key returns
            // false and keeps normal handling.
            if (v.getId() == R.id.btn_left) {
                return event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT;
            } else if (v.getId() == R.id.btn_right) {
                return event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT;
            } else {
                return false;
            }
        }

    };

    /**
     * Receives the clicked button view for the left and the right button respectively.
     */
    public interface RetryClickListener {
        void onLeftClick(View view);

        void onRightClick(View view);

    }

    private Runnable showLoadingRunnable = new Runnable() {

        @Override
        public void run() {
            // Hides the retry panel before showing the loading view, so the two never appear
            // together.
            retryView.setVisibility(View.GONE);
            loadingView.show();
            setVisibility(View.VISIBLE);
        }

    };
}
