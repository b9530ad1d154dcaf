/*
 * Centered tip view, hidden until showTip, that shows a device name in a formatted message on a
 * rounded dark background.
 */
package com.cyvenor.tv.vod.player.overlay.throwscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyvenor.tv.lib.util.FocusUtils;
import com.cyvenor.tv.lib.baseview.ScaleFrameLayout;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.vod.R;

public class ThrowScreenSuccessTipView extends ScaleFrameLayout {

    private TextView deviceNameTv;

    private String tipFormat;

    /**
     * Both shorter constructors chain to the three-argument one, so initView runs once however the
     * view is built.
     */
    public ThrowScreenSuccessTipView(Context context) {
        this(context, null);
    }

    public ThrowScreenSuccessTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThrowScreenSuccessTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with attachToRoot true puts the layout's views straight into this frame, so
        // findViewById on this finds the name view.
        LayoutInflater.from(context).inflate(R.layout.vodplayer_throwscreen_success_status_layout,
                this, true);
        deviceNameTv = (TextView) findViewById(R.id.throw_screen_success_device_name_tv);
        tipFormat = context.getString(R.string.throw_screen_success_tips_format);
        // The corner radius is half the scaled device item height.
        ViewHelper2.setBackground(this,
                ViewHelper2.createRoundedSolid(context,
                        ViewHelper2.getScaledDimenByHeight(context,
                                R.dimen.vodplayer_throw_screen_device_item_height) / 2,
                        R.color.sdk_template_black_80));
        // These params center the view in a FrameLayout parent and size it to its content.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
        setVisibility(GONE);
    }

    /**
     * The tip takes focus at once and gives it up after 3000 ms, but stays visible; hiding it is
     * left to the caller.
     */
    public void showTip(String deviceName) {
        deviceNameTv.setText(String.format(tipFormat, deviceName));
        setVisibility(VISIBLE);
        FocusUtils.requestFocusForced(this);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                ThrowScreenSuccessTipView.this.clearFocus();
            }
        }, 3000);
    }
}
