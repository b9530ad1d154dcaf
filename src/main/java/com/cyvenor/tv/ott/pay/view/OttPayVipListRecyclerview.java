package com.cyvenor.tv.ott.pay.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.cyvenor.tv.ott.pay.activity.OttPayOpenVipActivity;
import com.cyvenor.tv.ott.pay.util.PayUtil;
import com.cyvenor.tv.sdk.paycenter.mgtv.bean.PayProPageItemBean;
import com.cyvenor.tv.sdk.paycenter.mgtv.bean.PayProductsBean;

/**
 * The vertical list of a pay page's products. Down from the last item goes to the border
 * listener's bottom view, right to its right focus, left to the login entry when it shows.
 */
public class OttPayVipListRecyclerview extends OttPayBaseRecyclerview {
    private View vLogin;
    private BorderListener borderListener;
    private boolean focusDecorationEnable;

    public interface BorderListener {
        View getBottomFocusView();

        boolean requestRightFocus();
    }

    public OttPayVipListRecyclerview(Context context) {
        this(context, null);
    }

    public OttPayVipListRecyclerview(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        setItemAnimator(null);
        setClipChildren(false);
        setClipToPadding(false);
    }

    public void setvLogin(View vLogin) {
        this.vLogin = vLogin;
    }

    public void setBorderListener(BorderListener borderListener) {
        this.borderListener = borderListener;
    }

    /**
     * The "2" template draws a focus frame around the item, which takes the list's padding.
     */
    public void setFocusDecorationEnable(boolean enable) {
        focusDecorationEnable = enable;
    }

    public boolean isFocusDecorationEnable() {
        return focusDecorationEnable;
    }

    /**
     * Selects the page's default product (PayUtil.findSelectedFeeIndex) and focuses it.
     */
    public void selectDefaultItem(PayProPageItemBean pageItem, OttPayOpenVipActivity activity) {
        final int index = PayUtil.findSelectedFeeIndex(pageItem);
        if (index < 0) {
            return;
        }
        setCurrentPos(index);
        scrollToPosition(index);
        PayProductsBean product = pageItem.getFeePackages().get(index);
        activity.onPageSelected(pageItem, product);
        post(new Runnable() {
            @Override
            public void run() {
                View child = getLayoutManager() == null ? null : getLayoutManager().findViewByPosition(index);
                if (child != null) {
                    child.requestFocus();
                }
            }
        });
    }

    /**
     * Focuses the item at pos again; false when it is not laid out or already has the focus, so
     * its selection would not run again.
     */
    public boolean reselect(int pos) {
        View child = getLayoutManager() == null ? null : getLayoutManager().findViewByPosition(pos);
        return child != null && !child.hasFocus() && child.requestFocus();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && borderListener != null) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (getCurrentPos() >= getAdapter().getItemCount() - 1) {
                        View bottom = borderListener.getBottomFocusView();
                        return bottom == null || bottom.requestFocus();
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    return borderListener.requestRightFocus();
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (vLogin != null && vLogin.isShown()) {
                        return vLogin.requestFocus();
                    }
                    return true;
                default:
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
