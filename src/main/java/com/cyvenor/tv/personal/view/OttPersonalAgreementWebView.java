/*
 * A plain WebView subclass with only the two standard constructors, adding no behaviour of its
 * own.
 */
package com.cyvenor.tv.personal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 用户协议页的网页，由上一页/下一页按钮翻页。
 */
public class OttPersonalAgreementWebView extends WebView {

    public OttPersonalAgreementWebView(Context context) {
        super(context);
    }

    public OttPersonalAgreementWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
