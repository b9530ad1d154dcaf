/*
 * Hosts a web page in a WebView, with the URL and an optional script name taken from the starting
 * Intent. Pages ending in html get the account and customer type appended as query parameters.
 * Back presses go to the page's own back() JavaScript function until a load error or a console
 * message saying back is not defined turns that off, after which normal activity back applies. A
 * broadcast receiver registered in initWidget and unregistered in onDestroy lets other code press
 * back, close the page, run a script, reload or report a finished order, and the page itself can
 * close the screen or open sign-in through the object exposed as android.
 */
package com.altavio.allchampion.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.altavio.allchampion.R;
import com.altavio.allchampion.frame.MyApplication;
import com.altavio.allchampion.frame.MyBaseActivity;
import com.altavio.allchampion.util.LoginInfoUtils;
import com.altavio.allchampion.util.QUGJLogUtils;

public class WebActivityAct extends MyBaseActivity {

    /**
     * Page to load, read from the "default_key" extra and possibly extended with query parameters
     * before loading.
     */
    String linkUrl;
    WebView mWebView;
    /**
     * True while back presses go to the page's back() function; it is only ever set to false, by a
     * load error or a console message, and never reset to true.
     */
    boolean isHanlde = true;
    /**
     * Read from the "second_key" extra and used only when an order-done broadcast arrives.
     */
    private String refreshFunctionName = null;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_webactivity);
    }


    /**
     * Kept so onDestroy can unregister it; stays null when initWidget returns early for a missing
     * URL.
     */
    WebReciver webReciver;

    @Override
    protected void initWidget() {
        super.initWidget();
        mWebView = findViewById(R.id.webView);

        // Settings and clients go in before loadUrl so the first page already has JavaScript and
        // the android bridge.
        webViewSetting();

        linkUrl = getIntent().getStringExtra("default_key");

        refreshFunctionName = getIntent().getStringExtra("second_key");
        QUGJLogUtils.loge("=======" + refreshFunctionName);

        // Without a URL there is nothing to show, so the screen closes; returning here also skips
        // receiver registration.
        if(null == linkUrl){
            Toast.makeText(this, "linkUrl 为空", Toast.LENGTH_SHORT).show();
            finish();
            return;

        }else {

            // Only a plain suffix test: e.g. .../page.html becomes
            // .../page.html?account=A&customerType=T with the values from MyApplication, while a
            // URL ending in anything else, such as a query string, is loaded unchanged.
            if(linkUrl.endsWith("html")){
                linkUrl = linkUrl+ "?account="+ MyApplication.ACCOUNT+"&customerType="+MyApplication.CUSTORMERTYPE;
            }else {
                QUGJLogUtils.loge("配置的链接不是url 非html");

            }
        }

        mWebView.loadUrl(linkUrl);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WEBVIEW_ACTION_BACK);
        intentFilter.addAction(WEBVIEW_ACTION_FUNCTION);
        intentFilter.addAction(WEBVIEW_ACTION_FINISH);
        intentFilter.addAction(WEBVIEW_ACTION_REFRESH);
        intentFilter.addAction(WEBVIEW_ACTION_ORDERDONE);
        webReciver = new WebReciver();
        // On API 33 and up the export flag is passed, and RECEIVER_NOT_EXPORTED accepts broadcasts
        // only from this app or the system; older versions take no flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(webReciver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(webReciver, intentFilter);
        }


    }


    private void webViewSetting() {
        WebSettings ws = mWebView.getSettings();
        ws.setSupportZoom(false);
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        ws.setLoadsImagesAutomatically(true);
        // JavaScript must be on both for the javascript:back() call in onBackPressed and for the
        // android bridge.
        ws.setJavaScriptEnabled(true);
        //提供webview可以供页面调用的方法，参数二是映射这个方法的别名。
        mWebView.addJavascriptInterface(new ActInterface(), "android");


        mWebView.setWebViewClient(new WebViewClient() {
            // Every link is loaded inside this WebView instead of being handed to another app;
            // returning true marks the navigation as handled here.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("WebView", url);
                mWebView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.e("ttttt", "onReceivedError");
                isHanlde = false;
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                Log.e("ttttt", "onReceivedHttpError");

            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // When the page defines no back function, the javascript:back() call logs a
                // ReferenceError with this text, which switches back presses to the activity
                // default.
                if (consoleMessage.message().contains("back is not defined")) {
                    isHanlde = false;
                }
                return super.onConsoleMessage(consoleMessage);
            }

        });


    }


    @Override
    public void onBackPressed() {
        // e.g. on a page without back(): the first press runs the script, which fails and clears
        // isHanlde through the console hook, so only a second press leaves the screen.
        if (isHanlde) {
            mWebView.loadUrl("javascript:back()");//调用js中的back方法
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onDestroy() {
        // destroy and unregister are wrapped so that an exception, such as unregistering a
        // receiver that is no longer registered, is only logged.
        super.onDestroy();
        try {
            mWebView.destroy();
            if (webReciver != null) {
                unregisterReceiver(webReciver);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Broadcast actions handled by WebReciver; on API 33 and up senders must be in this app
     * because the receiver is registered as not exported.
     */
    public static final String WEBVIEW_ACTION_BACK = "WEBVIEW_ACTION_BACK";
    public static final String WEBVIEW_ACTION_FINISH = "WEBVIEW_ACTION_FINISH";
    public static final String WEBVIEW_ACTION_FUNCTION = "WEBVIEW_ACTION_FUNCTION";
    public static final String WEBVIEW_ACTION_REFRESH = "WEBVIEW_ACTION_REFRESH";
    public static final String WEBVIEW_ACTION_ORDERDONE = "WEBVIEW_ACTION_ORDERDONE";

    /**
     * Extra key holding the script to run for WEBVIEW_ACTION_FUNCTION.
     */
    public static final String DEFAULT_FUNCTION_NAME = "function";
    /**
     * Value of refreshFunctionName that turns off both the script and the reload after an order.
     */
    public static final String VOID_FUNCTION = "void";

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Inner, non-static receiver so it can reach mWebView and the activity's own methods.
     */
    public class WebReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            QUGJLogUtils.loge(" webact 接收到广播  " + intent.getAction());
            if (intent.hasExtra(DEFAULT_FUNCTION_NAME)) {
                QUGJLogUtils.loge(" webact 接收到广播 接收到参数  " + intent.getStringExtra(DEFAULT_FUNCTION_NAME));
            }

            // Guard in case a broadcast arrives with no WebView bound.
            if (mWebView == null) {
                QUGJLogUtils.loge(" mWebView == null  方法返回  ");

                return;
            }
            // The filter only matches the five actions above, so the action reaching this switch
            // is never null and always one of the cases.
            switch (intent.getAction()) {
                case WEBVIEW_ACTION_BACK:   // 等于 返回
                    // Same path as the hardware back key, so it either calls the page's back() or
                    // closes the screen.
                    onBackPressed();
                    break;
                case WEBVIEW_ACTION_FINISH: // 关闭页面
                    finish();
                    break;
                case WEBVIEW_ACTION_FUNCTION:  // 执行 内置方法
                    String functionName = intent.getStringExtra(DEFAULT_FUNCTION_NAME);
                    if (functionName != null) {
                        // The extra is appended after javascript: as is, so it must be a full
                        // expression, e.g. "refresh()" rather than "refresh".
                        mWebView.loadUrl("javascript:" + functionName);
                    }
                    break;
                case WEBVIEW_ACTION_REFRESH:  // 刷新  重新加载
                    mWebView.reload();
                    break;
                case WEBVIEW_ACTION_ORDERDONE:  // 下单回调
                    // isDone defaults to false, so an order broadcast without the extra does
                    // nothing; when true, a null script name reloads the page, "void" does
                    // nothing, and any other name runs as a script.
                    boolean isDone = intent.getBooleanExtra("isDone", false);
                    if (isDone) {
                        if (refreshFunctionName != null) {
                            if (!VOID_FUNCTION.equals(refreshFunctionName)) {
                                mWebView.loadUrl("javascript:" + refreshFunctionName);
                            }
                        } else {
                            mWebView.reload();
                        }
                    }

                    break;
            }


        }
    }



    /**
     * What the H5 page may call as "android": close this page, or open the sign-in.
     */
    public class ActInterface {
        @JavascriptInterface
        public void finish() {
            // JavaScript bridge methods run on a WebView background thread, so the work is posted
            // to the main-thread handler.
            MyApplication.mainHandler.post(WebActivityAct.this::finish);
        }

        @JavascriptInterface
        public void showLogin() {
            MyApplication.mainHandler.post(LoginInfoUtils::showLogin);
        }
    }
}
