/*
 * Shows an operator-configured message in a dialog: a title plus either an image drawn by the XUL
 * "content" item or a web page in a WebView laid over that item's rectangle. When rendering is
 * ready, the items are looked up, the URL is classified by file extension, loading is shown, a
 * page_load report is sent and stay-time collection begins. Image results come back as XUL actions
 * and web results through the WebViewClient callbacks; both paths hide the loading view and then
 * show either the content or a focused retry area, whose action reruns loadData. The webError flag
 * is shared by loadData, addWebView and those callbacks, and dismiss tears down the WebView and
 * sends the stay event started in reportLoad.
 */
package com.dalnorix.hunan.msgsys.widget;

import android.content.Context;
import android.graphics.RectF;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.R;
import com.dalnorix.hunan.util.AppTraceLogger;
import com.dalnorix.hunan.widget.ExtWebView;
import com.dalnorix.hunan.widget.XULDialog;
import com.dalnorix.report.PageLoadOtherInfo;
import com.dalnorix.report.PageReportInfo;
import com.dalnorix.report.ReportArea;
import com.dalnorix.report.ReportInfo;
import com.dalnorix.report.page.PageReportHelper;
import com.dalnorix.report.newreport.datanode.page.PageStayCollector;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulRenderContext;
import com.dalnorix.xul.XulView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 显示运营配置
 */
public class MessageDialog extends XULDialog {

    private static final String TAG = MessageDialog.class.getSimpleName();

    private XulDataNode dataNode;

    /**
     * Keeps the message node for loadData and creates the page report info used by reportLoad;
     * nothing is read from the node until rendering is ready.
     */
    public MessageDialog(Context context, XulDataNode message) {
        super(context, "message_dialog", null, R.style.DialogNoDark);
        dataNode = message;
        curPageInfo = PageReportInfo.obtain(ReportArea.getValue("message_dialog"));
    }

    /**
     * Wraps the rendered XUL view in a RelativeLayout, added with -1 width and height (match
     * parent), so that addWebView can later place a WebView on top of it using margins; _viewRoot
     * is that wrapper.
     */
    @Override
    public View initRenderContextView(View view) {
        AppTraceLogger.logPlayerKeyInfo("dalnorix_message", "initRenderContextView");
        _viewRoot = new RelativeLayout(getContext());
        _viewRoot.addView(view, -1, -1);
        return _viewRoot;
    }

    /**
     * Image outcomes from the content item end the loading state here; "doRetry" restarts loading
     * but leaves result false, so that action is also passed on to the superclass, as is every
     * other action.
     */
    @Override
    protected boolean xulDoAction(XulView area, String source, String type, String action, Object obj) {
        AppTraceLogger.logPlayerKeyInfo("dalnorix_message", "xulDoAction:" + action);
        boolean result = false;
        if ("loadImageSuccess".equals(action)) {
            dismissLoading();
            dismissRetryView();
            result = true;
        } else if ("loadImageFailed".equals(action)) {
            dismissLoading();
            showRetryView();
            result = true;
        } else if ("doRetry".equals(action)) {
            dismissRetryView();
            showLoading();
            loadData();
        }

        if (!result) {
            result = super.xulDoAction(area, source, type, action, obj);
        }
        return result;
    }

    /**
     * Only the key-down of Back dismisses; the matching key-up and all other keys go to the
     * superclass.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Logger.d(TAG, "dispatchKeyEvent :" + event);
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN) {
            dismiss();
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Consumes every touch that reaches the dialog, so no touch is handled further by it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * Views must be found before loadData fills them, and showLoading follows loadData so the
     * spinner is shown for both the image and web paths; the report also starts the stay collector
     * that dismiss finishes.
     */
    @Override
    protected void xulOnRenderIsReady() {
        super.xulOnRenderIsReady();
        AppTraceLogger.logPlayerKeyInfo("dalnorix_message", "xulOnRenderIsReady");
        initView();
        loadData();
        showLoading();
        reportLoad();
    }

    /**
     * Set by onReceivedError or by an empty finished URL, and read in onPageFinished to choose
     * between the retry view and showing the page; reset at the start of each load.
     */
    private boolean webError = false;
    private XulView title;
    private XulView content;
    private XulView loading;
    private XulView retryArea;
    private RelativeLayout _viewRoot;

    /**
     * Looks items up by id; a missing id leaves its field null, and the show and dismiss helpers
     * call this again while their field is still null.
     */
    private void initView() {
        XulRenderContext context = xulGetRenderContext();

        content = context.findItemById("content");
        title = context.findItemById("title");

        loading = context.findItemById("message_loading_view");
        retryArea = context.findItemById("retry_area");
    }

    /**
     * With no node nothing loads and the loading view stays until dismissed. Otherwise isPicType
     * decides the path: true puts the URL into the content item's first image slot, false loads it
     * in a WebView that is created once and reused on retry.
     */
    private void loadData() {
        if (dataNode == null) {
            AppTraceLogger.logPlayerKeyInfo("dalnorix_message", "dataNode is null.");
        } else {
            webError = false;
            if (title != null) {
                title.setAttr("text", dataNode.getChildNodeValue("title"));
                title.resetRender();
            }

            String url = dataNode.getChildNodeValue("url");
            if (isPicType(url)) {
                if (content != null) {
                    content.cleanImageItems();
                    content.setAttr("img.0", url);
                    content.resetRender();
                }
            } else {
                if (mWeb == null) {
                    addWebView(_viewRoot);
                }
                if (!TextUtils.isEmpty(url)) {
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        url = "http://" + url;
                    }
                }
                mWeb.loadUrl(url);
            }
        }
    }

    /**
     * These are used with matches(), so the whole URL must fit: png and svg must end with the
     * extension, while gif, jpg, jpeg and bmp may be followed by a query, e.g. "a.JPG?w=1" matches
     * but "a.png?v=2" does not and goes down the WebView path.
     */
    private static Pattern pngPattern = Pattern.compile("^.+\\.png", Pattern.CASE_INSENSITIVE);
    private static Pattern svgPattern = Pattern.compile("^.+\\.svg$", Pattern.CASE_INSENSITIVE);
    private static Pattern gifPattern = Pattern.compile("^.+\\.gif(\\?.*)?$", Pattern.CASE_INSENSITIVE);
    private static Pattern jpgPattern = Pattern.compile("^.+\\.jpg(\\?.*)?$", Pattern.CASE_INSENSITIVE);
    private static Pattern jpegPattern = Pattern.compile("^.+\\.jpeg(\\?.*)?$", Pattern.CASE_INSENSITIVE);
    private static Pattern bmpPattern = Pattern.compile("^.+\\.bmp(\\?.*)?$", Pattern.CASE_INSENSITIVE);

    /**
     * Tries the patterns in turn and returns true on the first full match; null or empty input
     * gives false.
     */
    private boolean isPicType(String url) {
        boolean result = false;
        if (!TextUtils.isEmpty(url)) {
            Matcher matcher = pngPattern.matcher(url);
            if (matcher != null && matcher.matches()) {
                result = true;
            } else {
                matcher = jpgPattern.matcher(url);
                if (matcher != null && matcher.matches()) {
                    result = true;
                } else {
                    matcher = jpegPattern.matcher(url);
                    if (matcher != null && matcher.matches()) {
                        result = true;
                    } else {
                        matcher = svgPattern.matcher(url);
                        if (matcher != null && matcher.matches()) {
                            result = true;
                        } else {
                            matcher = gifPattern.matcher(url);
                            if (matcher != null && matcher.matches()) {
                                result = true;
                            } else {
                                matcher = bmpPattern.matcher(url);
                                if (matcher != null && matcher.matches()) {
                                    result = true;
                                }
                            }

                        }
                    }
                }
            }
        }

        return result;

    }

    private ExtWebView mWeb;

    /**
     * Builds the WebView sized and positioned from the content item's focus rectangle, attaches
     * the load callbacks and adds it to the given parent. The view starts invisible and only
     * becomes visible from onPageFinished when no error was recorded.
     */
    private View addWebView(ViewGroup _parentView) {
        AppTraceLogger.logPlayerKeyInfo("dalnorix_message", "addWebView in.");
        // The content item's rectangle is read below, so the lookup is redone if it has not run
        // yet.
        if (content == null) {
            initView();
        }
        if (mWeb != null) {
            destroyWebView();
        }

        webError = false;


        // The ExtWebView callbacks have empty bodies, so those browser requests are ignored by
        // this dialog.
        mWeb = new ExtWebView(getContext()) {

            @Override
            public void onSetHandler(String type, JSCallback callback) {

            }

            @Override
            public void onCloseBrowser(String reason) {

            }

            @Override
            public void onShowBrowser(double x, double y) {

            }


            @Override
            public void onResizeBrowser(double width, double height) {

            }

            @Override
            public void onMoveBrowser(double x, double y) {

            }

            @Override
            public void onMoveBrowser(double x, double y, double width, double height) {

            }

            @Override
            public void onReceiveMessage(String id, Object msg) {

            }
        };
        // Float rectangle values are cast to int, which truncates: a rectangle with left 100.7 and
        // width 600.9 gives leftMargin 100 and width 600.
        RectF rf = content.getFocusRc();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) rf.width(), (int) rf.height());
        layoutParams.leftMargin = (int) rf.left;
        layoutParams.topMargin = (int) rf.top;

        mWeb.setWebViewClient(new WebViewClient() {
            // When onReceivedError has run for this load, the flag it set is seen here; an empty
            // finished URL is also treated as a failure.
            public void onPageFinished(WebView view, String url) {

                AppTraceLogger.logPlayerKeyInfo("dalnorix_message", "onPageFinished:" + url + ",webError:" + webError);

                dismissLoading();
                if (TextUtils.isEmpty(url)) {
                    webError = true;
                }
                if (webError) {
                    showRetryView();
                } else if (mWeb != null) {
                    mWeb.setVisibility(View.VISIBLE);
                }
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                AppTraceLogger.logPlayerKeyInfo("dalnorix_message", "onReceivedError errorCode:" + errorCode + ", errorCode:" + description + "failingUrl:" + failingUrl + "," + mWeb);
                if (mWeb != null) {
                    mWeb.setVisibility(View.INVISIBLE);
                }
                webError = true;
            }

            // Every SSL error cancels the load instead of proceeding.
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                AppTraceLogger.logPlayerKeyInfo("dalnorix_message", "onReceivedSslError error:" + error);
                handler.cancel();
            }
        });

        // Caching is off, so each open or retry fetches the page again; the view is not focusable,
        // so key focus stays with the dialog's XUL layout and its retry area.
        mWeb.setWebChromeClient(new WebChromeClient());
        mWeb.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWeb.setHorizontalScrollBarEnabled(false);
        mWeb.setVerticalScrollBarEnabled(false);
        mWeb.getSettings().setLoadWithOverviewMode(true);
        mWeb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWeb.setVisibility(View.INVISIBLE);
        mWeb.setBackgroundColor(0xff2d2c31);
        mWeb.setFocusable(false);

        _parentView.addView(mWeb, layoutParams);
        return mWeb;
    }

    /**
     * Started in reportLoad and reported in dismiss to measure how long the dialog was shown.
     */
    private PageStayCollector pageCollector = new PageStayCollector();

    /**
     * Hides, detaches and destroys the WebView and clears mWeb so a later loadData would create a
     * new one; removeAllViews then also detaches the XUL view added in initRenderContextView.
     * Exceptions are caught and printed so dismiss goes on.
     */
    private void destroyWebView() {
        try {
            if (mWeb != null) {
                mWeb.setVisibility(View.GONE);
            }
            if (null != _viewRoot) {
                if (null != mWeb) {
                    _viewRoot.removeView(mWeb);
                }
            }

            if (mWeb != null) {
                mWeb.destroy();
                mWeb = null;
            }

            if (_viewRoot != null) {
                _viewRoot.removeAllViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        AppTraceLogger.logPlayerKeyInfo("dalnorix_message", "show.");
        super.show();
    }

    /**
     * The WebView is torn down before the dialog closes, and the stay event is sent afterwards.
     */
    @Override
    public void dismiss() {
        AppTraceLogger.logPlayerKeyInfo("dalnorix_message", "dismiss.");
        destroyWebView();
        dismissLoading();
        super.dismiss();
        PageStayCollector.reportStayEvent(pageCollector);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Loading and retry views are switched by adding or removing a class on a XUL item and
     * re-rendering; an item still null after lookup makes these calls do nothing.
     */
    private void showLoading() {
        if (loading == null) {
            initView();
        }
        if (loading != null) {
            loading.addClass("loading_enabled");
            loading.resetRender();
        }
    }

    private void dismissLoading() {
        if (loading == null) {
            initView();
        }
        if (loading != null) {
            loading.removeClass("loading_enabled");
            loading.resetRender();
        }
    }

    /**
     * Moves focus to the retry area so key input goes there.
     */
    private void showRetryView() {
        if (retryArea == null) {
            initView();
        }
        if (retryArea != null) {
            retryArea.addClass("show_retry");
            retryArea.resetRender();
            xulGetRenderContext().getLayout().requestFocus(retryArea);
        }
    }

    /**
     * Focus is cleared before the class is removed so it does not stay on a hidden item.
     */
    private void dismissRetryView() {
        if (retryArea == null) {
            initView();
        }
        if (retryArea != null) {
            xulGetRenderContext().getLayout().requestFocus(null);
            retryArea.removeClass("show_retry");
            retryArea.resetRender();
        }
    }

    /**
     * 上报page_load(pageName=message_dialog)
     */
    private PageReportInfo curPageInfo;

    /**
     * Reports page_load with the previous page as source, lot "1" and that page's area as playSrc
     * (empty when there is no previous page), then starts stay collection with the same info.
     */
    private void reportLoad() {
        ReportInfo.getInstance().updateFpa("");
        PageReportInfo fromPageInfo = ReportInfo.getInstance().getLastPageInfo();
        PageLoadOtherInfo otherInfo = new PageLoadOtherInfo();
        otherInfo.setLot(String.valueOf(1));
        otherInfo.setPlaySrc(fromPageInfo != null ? fromPageInfo.getArea() : "");
        PageReportHelper.reportLoad(curPageInfo, fromPageInfo, otherInfo, false);
        //开始采集
        PageStayCollector.collectPageInfo(pageCollector, curPageInfo, otherInfo, fromPageInfo);
    }

}
