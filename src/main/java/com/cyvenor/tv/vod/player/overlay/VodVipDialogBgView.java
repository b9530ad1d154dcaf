package com.cyvenor.tv.vod.player.overlay;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyvenor.tv.vod.R;

/**
 * The VIP, ticket or coupon tip laid along the bottom of the player's frame. Its "press OK" text
 * shows unless the frame is drawn without corners (the small window), and only then is the tip a
 * click target.
 */
public class VodVipDialogBgView extends FrameLayout {

    public VodVipDialogBgView(Context context) {
        super(context);
    }

    public VodVipDialogBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initLayout(Rect frame, boolean cornerLess) {
        updateLayout(frame, cornerLess);
    }

    /**
     * Places the tip over the bottom of the frame, as wide as the frame.
     */
    public void updateLayout(Rect frame, boolean cornerLess) {
        View tipText = findViewById(R.id.tip_text_up);
        if (tipText != null) {
            tipText.setVisibility(cornerLess ? GONE : VISIBLE);
        }
        if (frame == null) {
            return;
        }
        ViewGroup.LayoutParams current = getLayoutParams();
        int height = current != null && current.height > 0 ? current.height : LayoutParams.WRAP_CONTENT;
        LayoutParams params = new LayoutParams(frame.width(), height);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.leftMargin = frame.left;
        params.topMargin = frame.top;
        params.height = frame.height();
        setLayoutParams(params);
    }

    public void setTipFocus(boolean focus) {
        setSelected(focus);
        View tipText = findViewById(R.id.tip_text_up);
        if (tipText != null) {
            tipText.setSelected(focus);
        }
    }

    public boolean isClickEnabled() {
        View tipText = findViewById(R.id.tip_text_up);
        return tipText != null && tipText.getVisibility() == VISIBLE;
    }

    public void setOKTipClickEvent(OnClickListener listener) {
        View tipText = findViewById(R.id.tip_text_up);
        if (tipText != null) {
            tipText.setOnClickListener(listener);
        }
    }
}
