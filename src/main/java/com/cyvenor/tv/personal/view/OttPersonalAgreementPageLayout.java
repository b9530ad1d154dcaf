/*
 * A focusable button that scrolls an attached WebView one step up or down when turnPage() is
 * called. setNext both picks the direction and sets the centred label, and setWebView supplies the
 * page to scroll. Both are needed before the button does anything visible.
 */
package com.cyvenor.tv.personal.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.personal.R;

/**
 * 用户协议页的翻页按钮：下一页或上一页，点击时网页翻一页。
 */
public class OttPersonalAgreementPageLayout extends FrameLayout {
    /**
     * False until setNext is called, so turnPage scrolls up by default; the label also has no text
     * until then.
     */
    private boolean next;
    private WebView webView;
    private final TextView label;

    public OttPersonalAgreementPageLayout(Context context) {
        this(context, null);
    }

    public OttPersonalAgreementPageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        label = new TextView(context);
        // The button's word, in the middle of the button the layout sizes.
        label.setTextColor(Color.WHITE);
        // Size is set in px, from 30 passed through ScaleManager's height scaling.
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaleManager.getInstance().scaleHeight(30));
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setNext(boolean next) {
        this.next = next;
        label.setText(getContext().getString(next ? R.string.ott_personal_next_page : R.string.ott_personal_pre_page));
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    public void turnPage() {
        // Without a WebView the call does nothing.
        if (webView == null) {
            return;
        }
        if (next) {
            // false makes it scroll by a page step rather than jump to the bottom.
            webView.pageDown(false);
        } else {
            webView.pageUp(false);
        }
    }
}
