package com.cyvenor.tv.ott.pay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.cyvenor.tv.lib.baseview.ScaleTextView;

/**
 * A button of the pay page's bottom row; left from it goes to the login entry when it shows.
 */
public class OttPayVipTextView extends ScaleTextView {
    private View vLogin;

    public OttPayVipTextView(Context context) {
        super(context);
        setFocusable(true);
    }

    public OttPayVipTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
    }

    public void setvLogin(View vLogin) {
        this.vLogin = vLogin;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && vLogin != null && vLogin.isShown()
                && focusSearch(FOCUS_LEFT) == null) {
            return vLogin.requestFocus();
        }
        return super.onKeyDown(keyCode, event);
    }
}
