/*
 * Base for TV activities that show a web page in a WebView. onCreate reads H5PageJumpParams and,
 * only if they are present, sets the subclass layout from getLayoutId and calls initViews. In
 * initViews a subclass can assign webView and then call initWebView and loadUrl, both of which do
 * nothing while webView is null. initWebView forwards load progress to the abstract onProgress and
 * shows a dialog on an SSL date error. onDestroy detaches and destroys the WebView.
 */
package com.cyvenor.tv.h5;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvenor.tv.R;
import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.base.core.activity.tv.TVBaseActivity;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.function.view.TipsDialog;
import com.cyvenor.tv.lib.function.view.TipsDialog.DialogType;
import com.cyvenor.tv.lib.function.view.TipsDialog.TipsDialogBuilder;
import com.cyvenor.tv.sdk.burrow.tvapp.params.H5PageJumpParams;

public abstract class BaseWebActivity extends TVBaseActivity {
    /**
     * Set by a subclass; it is null before that and after onDestroy, and initWebView and loadUrl
     * check for this.
     */
    protected WebView webView;
    /**
     * Refreshed from TimeUtils2 on every onResume.
     */
    protected long resumeTime;
    protected H5PageJumpParams jumpParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.drawable.sdk_templateview_default_bg);
        // Without jump params, no layout is set and initViews never runs, so the window shows only
        // the background drawable.
        jumpParams = getJumpParams(H5PageJumpParams.class);
        if (jumpParams == null) {
            return;
        }
        // Inflation or subclass setup errors are logged, not rethrown, so the activity stays open
        // with whatever content was set.
        try {
            setContentView(getLayoutId());
            initViews();
        } catch (Exception e) {
            Logger.e("BaseWebActivity", "web page inflate error reason is " + e.getMessage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeTime = TimeUtils2.getCurrentTime2();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (webView != null) {
                // The view is detached from its parent before destroy, and the field is cleared so
                // that later loadUrl or initWebView calls return early.
                if (webView.getParent() != null && webView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) webView.getParent()).removeView(webView);
                }
                webView.removeAllViews();
                webView.setVisibility(View.GONE);
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载Url页面
     */
    protected void loadUrl(String url) {
        Logger.d("BaseWebActivity", "---> loadUrl url:" + url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Copied to a local so the null check and the call use the same reference.
        WebView webView = this.webView;
        if (null != webView) {
            webView.loadUrl(url);
        }
    }

    /**
     * 配置一下WebView必要的配置
     */
    protected void initWebView() {
        if (webView == null) {
            return;
        }
        webView.setVisibility(View.VISIBLE);
        // Each progress update, from 0 to 100, is passed on to the subclass's onProgress.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                BaseWebActivity.this.onProgress(newProgress);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The default WebViewClient handling runs first; a dialog is then shown only for
                // SSL_DATE_INVALID, and other SSL errors get no message.
                super.onReceivedSslError(view, handler, error);
                if (error != null && error.getPrimaryError() == SslError.SSL_DATE_INVALID) {
                    showSslErrorDialog();
                }
            }
        });

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings webSetting = webView.getSettings();
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setPluginState(WebSettings.PluginState.ON);
        // Scripts may not open windows on their own, even though multiple windows are enabled
        // below.
        webSetting.setJavaScriptCanOpenWindowsAutomatically(false);
        webSetting.setNeedInitialFocus(true); // 当webview调用requestFocus时为webview设置节点
        webSetting.setSupportMultipleWindows(true); // 多窗口

        webSetting.setAppCacheEnabled(true);
        webSetting.setDatabaseEnabled(true);

        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);

        webSetting.setSaveFormData(true);
        webSetting.setSavePassword(true);

        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setDomStorageEnabled(true);

        // Default zoom follows the screen density: 240, DENSITY_XHIGH and DENSITY_TV map to FAR,
        // 160 to MEDIUM and 120 to CLOSE; any other density keeps the WebView default.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mDensity = dm.densityDpi;
        if (mDensity == 240) {
            webSetting.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == 160) {
            webSetting.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == 120) {
            webSetting.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == DisplayMetrics.DENSITY_XHIGH) {
            webSetting.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == DisplayMetrics.DENSITY_TV) {
            webSetting.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }

        webSetting.setSupportZoom(true);
        // App cache, databases and geolocation data each go into their own app directory, created
        // with mode 0.
        String cacheDirPath = getApplicationContext().getDir("appcache", 0).getPath();
        // Long.MAX_VALUE sets no practical limit on the app cache size.
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setAppCachePath(cacheDirPath);
        webSetting.setDatabasePath(getApplicationContext().getDir("databases", 0).getPath());
        webSetting.setGeolocationDatabasePath(getApplicationContext().getDir("geolocation", 0)
                .getPath());

        // The mixed content setting exists only from Lollipop on, so older versions keep their
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    private void showSslErrorDialog() {
        // Error-type dialog with the negative button disabled. It can be dismissed with back
        // (setCancelable true) but not by touching outside it.
        TipsDialogBuilder dialogBuilder = new TipsDialogBuilder(this, DialogType.TYPE_ERROR);
        dialogBuilder
                .setTitle(getString(R.string.lib_baseView_dialog_title_name))
                .setContentSubMsg(getString(R.string.app_web_act_ssl_date_invalidate))
                .setCancelableOnTouchOutside(false).setNegativeEnabled(false);
        // In debug mode, the dialog's title message is hidden.
        if (GlobalConfig.getDebugMode()) {
            dialogBuilder.hideTitleMsg();
        }
        TipsDialog mTipsDialog = dialogBuilder.build();
        mTipsDialog.setCancelable(true);
        mTipsDialog.show();
    }

    /**
     * Called once from onCreate, right after setContentView, and only when jump params exist.
     */
    protected abstract void initViews();

    /**
     * Layout resource that onCreate sets as the content view.
     */
    protected abstract int getLayoutId();

    /**
     * Receives WebView load progress from the chrome client set in initWebView.
     */
    protected abstract void onProgress(int progress);
}
