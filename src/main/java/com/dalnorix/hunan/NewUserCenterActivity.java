/*
 * Hosts the user-center screen: a XUL-rendered menu on the left and a WebView on the right that
 * loads the web page chosen by the checked menu item. When the XUL render is ready, the layout is
 * inflated and the checked item's command is routed through switchPageDetailsByCommand into
 * loadWeb, which creates or reuses one ExtWebView. A shared isFoucsOnWEB flag decides whether
 * remote-control keys and typed text are forwarded into the page as JavaScript calls or handled by
 * the menu. The page talks back through custom-scheme URLs caught in the WebViewClient and through
 * ExtWebView messages, which drive login checks, logout, focus hand-off and payment launches.
 */
package com.dalnorix.hunan;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.dalnorix.config.DeviceInfo;
import com.dalnorix.core.domain.UserInfo;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.widget.ExtWebView;
import com.dalnorix.mgtv.boss.webUrlBuilder;
import com.dalnorix.sccms.api.SccmsApiCheckValidByWebTokenTask;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiManager;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;
import com.dalnorix.xul.Prop.XulData;
import com.dalnorix.xul.Wrapper.XulGroupAreaWrapper;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulView;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Activity for the user center; relies on the base class for XUL rendering, the loading dialog and
 * the key and action dispatch that the overrides below hook into.
 */
@SuppressLint("SetJavaScriptEnabled")
public class NewUserCenterActivity extends BaseActivity {
    private static final String TAG = "UserCenterActivity";
    /**
     * Handler message that hides the loading dialog and clears the draw overlay; posted with a
     * delay once a page finishes or fails.
     */
    private final int MSG_DISMISS_PROCESS = 1000;
    /**
     * Handler message posted when the server web-token check returns; obj carries the UserInfo on
     * success and is null on error.
     */
    private final int MSG_USER_AUTH = 10001;
    /**
     * While true, the WebView's onDraw paints a solid color over the page, hiding it until
     * MSG_DISMISS_PROCESS clears the flag.
     */
    boolean webViewDelayShow = false;
    private ExtWebView webView;
    public LinearLayout right_content;
    private Context mContext;
    /**
     * True while key and text input belong to the web page; set by focus changes and custom-scheme
     * URLs, cleared by returnFocus.
     */
    private boolean isFoucsOnWEB = false;// 焦点是否在网页上
    /**
     * Once false, every right D-pad press is swallowed in dispatchKeyEvent; only webIsNoData
     * changes it and nothing here sets it back.
     */
    private boolean isfoucsCanRight = true;// button控制能否活动焦点


    /**
     * Gives the base class the first chance at remote text input; if it declines and the page has
     * focus, the text is pushed into the page's input field.
     */
    @Override
    public boolean onAirControlTextInput(String text) {
        if (!super.onAirControlTextInput(text)) {
            if (isFoucsOnWEB) {
                // Escapes backslashes first, then quotes, so the text stays one JavaScript string
                // literal: a"b\c becomes a\"b\\c and the call reads
                // setCurrentInputValue("a\"b\\c").
                text = text.replace("\\", "\\\\").replace("\"", "\\\"");
                webView.loadUrl("javascript:setCurrentInputValue(\"" + text + "\")");
                Logger.i(TAG, "javascript:setCurrentInputValue(\"" + text + "\")");
                return true;
            } else {
                // Not consumed, so the caller can fall back to its own handling.
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Tears down in order: views out of the container, then the WebView, then pending handler
        // messages, so late callbacks find null references and do nothing.
        super.onDestroy();
        if (null != right_content) {
            right_content.removeAllViews();
        }
        if (webView != null) {
            // Replaces the activity bound as jsInterface with an empty object before destroying
            // the WebView.
            webView.addJavascriptInterface(new Object(), "jsInterface");
            webView.freeMemory();
            webView.destroyDrawingCache();
            webView.destroy();
            webView = null;
        }
        if (mHandler != null) {
            // Drops any delayed dismiss or auth messages so they cannot run against the destroyed
            // WebView.
            mHandler.removeCallbacksAndMessages(null);
        }
        // The token-check callbacks copy mHandler into a local and skip sending when it is null,
        // so results that arrive after destroy are discarded.
        mHandler = null;
        mClient = null;
        hasDialog = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Click command of the menu entry last shown; updateContent uses it to re-select and reload
     * the same entry.
     */
    private String _lastPageCommand = "";
    /**
     * Raw ex_url of the last opened page, kept so refreshPage can rebuild the full URL after a
     * login check.
     */
    private String _lastPageKey = "";

    /**
     * Finds the menu item whose click action equals command, checks and focuses it, and takes its
     * userdata; then opens the matching details whatever the search found. Always returns true.
     */
    private boolean switchSelectedPageContent(String command) {
        Object userdata = null;
        // The do/while(false) only scopes the block; any exception from the lookup is printed and
        // userdata stays null.
        do {
            try {
                XulView v = xulFindViewById("page_content_normal_group");
                XulGroupAreaWrapper group = XulGroupAreaWrapper.fromXulView(v);
                ArrayList<XulView> items = group.getAllGroupItems();
                for (XulView item : items) {
                    if (command.equals(item.getActionString("click"))) {

                        group.setChecked(item);

                        xulRequestFocus(item);

                        userdata = item.getData("userdata").getValue();
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } while (false);

        // With null userdata this only records the command, because the details branch logs and
        // stops on non-node data.
        switchPageDetailsByCommand(command, userdata);
        return true;
    }

    /**
     * Only the m_open_web_by_right command opens a page: its userdata node is turned into a Bundle
     * and ex_url is loaded. Every other command is only recorded in _lastPageCommand. Always
     * returns false.
     */
    private boolean switchPageDetailsByCommand(String command, Object userdata) {
        if ("m_open_web_by_right".equals(command)) {
            _lastPageCommand = command;

            // show details view page
            do {
                // A missing or wrong-typed userdata ends the block with a log line and loads
                // nothing.
                if (!(userdata instanceof XulDataNode)) {
                    Logger.e(TAG, "invalid command parameters !" + command + " / " + userdata);
                    break;
                }

                Bundle bundle = xulArgListToBundle((XulDataNode) userdata);
                String url = bundle.getString("ex_url");
                // Stores the unexpanded ex_url; loadWeb and refreshPage each pass it through
                // webUrlBuilder themselves.
                _lastPageKey = url;
                loadWeb(url);
                webView.setFocusable(true);

            } while (false);

        }
        // Reached for every command, so _lastPageCommand ends up equal to command on all paths.
        if (!_lastPageCommand.equals(command)) {
            _lastPageCommand = command;
        }
        return false;
    }

    /**
     * Reloads the last page through webUrlBuilder with an empty second argument, the same way
     * loadWeb builds it, then gives focus back to the menu.
     */
    private void refreshPage() {
        webView.loadUrl(webUrlBuilder.getUserCenterWebUrl(_lastPageKey, ""));
        returnFocus();

    }

    /**
     * Runs on the thread that created the activity, so the network callbacks below reach the UI
     * only through it.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_DISMISS_PROCESS:
                    dismissLoaddingDialog();
                    webViewDelayShow = false;
                    // The WebView may already be destroyed when this delayed message fires.
                    if (webView != null) {
                        // Forces a redraw so onDraw stops painting over the page now that the
                        // overlay flag is false.
                        webView.postInvalidate();
                    }
                    break;
                case MSG_USER_AUTH:
                    UserInfo result;
                    // A null obj means the server check failed; no login is recorded, but the page
                    // is still refreshed below.
                    if (msg.obj != null) {
                        result = (UserInfo) msg.obj;
                        Logger.d(TAG, "reason=" + result.reason);
                        if ("0".equals(result.state)) {

                        }
                        GlobalLogic.getInstance().userLogin(result);
                    }
                    Logger.d("refreshPage");
                    // Runs for success and failure alike, so the page always reloads and reflects
                    // the current login state.
                    refreshPage();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Rebuilds the right pane for the remembered command: hides the empty tip, re-checks and
     * focuses that menu item and reloads its page. Returns false only when that command is
     * m_open_web_by_right and its userdata is not a node; otherwise true.
     */
    private boolean updateContent() {
        showEmptyTip(false);
        Object userdata = null;
        do {
            try {
                XulView v = xulFindViewById("page_content_normal_group");
                XulGroupAreaWrapper group = XulGroupAreaWrapper.fromXulView(v);
                ArrayList<XulView> items = group.getAllGroupItems();
                for (XulView item : items) {
                    // _lastPageCommand starts as the empty string, so before any command is stored
                    // no item matches and nothing is selected.
                    if (_lastPageCommand.equals(item.getActionString("click"))) {

                        group.setChecked(item);

                        xulRequestFocus(item);

                        userdata = item.getData("userdata").getValue();
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } while (false);
        if ("m_open_web_by_right".equals(_lastPageCommand)) {

            do {
                if (!(userdata instanceof XulDataNode)) {
                    Logger.e(TAG, "invalid command parameters !" + _lastPageCommand + " / " + userdata);
                    return false;
                }

                Bundle bundle = xulArgListToBundle((XulDataNode) userdata);
                String url = bundle.getString("ex_url");
                Logger.i(TAG, "url=" + url);
                loadWeb(url);
                webView.setFocusable(true);
            } while (false);
        }
        return true;
    }

    /**
     * Hands input back to the menu: clears the web-focus flag first, so keys stop going to the
     * page even if the focus request below fails.
     */
    public void returnFocus() {
        isFoucsOnWEB = false;
        try {
            XulView v = xulFindViewById("page_content_normal_group");
            XulGroupAreaWrapper group = XulGroupAreaWrapper.fromXulView(v);

            ArrayList<XulView> items = group.getAllCheckedItems();
            // Focuses the first checked menu item; with none checked, get(0) throws and the
            // exception is only printed.
            XulView view = items.get(0);
            xulRequestFocus(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Enables or disables the custom_content_view XUL element, which showEmptyTip uses to keep
     * focus out of an empty details area.
     */
    private void setDetailsFocusable(boolean focusable) {
        XulView customContentView = xulFindViewById("custom_content_view");
        if (customContentView != null) {
            customContentView.setEnabled(focusable);
        }
    }

    /**
     * Shows or hides the "no content" tip; while it shows, the details element is disabled and the
     * WebView container is GONE, and hiding it restores both.
     */
    public void showEmptyTip(boolean show) {
        setDetailsFocusable(!show);
        XulView areaView = xulFindViewById("page_details_empty_tips");
        if (areaView != null) {
            areaView.setAttr("text", "对不起,  该选项暂无内容!");
            areaView.setStyle("display", show ? "block" : "none");
            // Forces the XUL view to re-render so the new text and display style show up.
            areaView.resetRender();
        }
        if (right_content != null)
            right_content.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @Override
    protected boolean xulDoAction(XulView view, String action, String type, String command, Object userdata) {
        // Actions that arrive before the XUL render is ready are dropped and reported as
        // unhandled.
        if (!xulIsReady()) {
            return false;
        }
        // User commands open the right-hand details here and are then still passed to the base
        // class.
        if ("usr_cmd".equals(type)) {
            switchPageDetailsByCommand(command, userdata);
        }
        return super.xulDoAction(view, action, type, command, userdata);
    }

    /**
     * Runs when the XUL render reports ready; the native layout must be set and mContext assigned
     * before initViews, because initViews finds the container and loadWeb builds the WebView with
     * mContext.
     */
    @Override
    protected void xulOnRenderIsReady() {
        setContentView(R.layout.activity_user_manage);
        mContext = this;
        initViews();
        super.xulOnRenderIsReady();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 加载资源文件
        initXul("UserCenter", true);
        xulUpdateTitle("用户中心", "UserCenter");
    }

    /**
     * Makes the WebView container fill its parent, then opens the page for whichever menu item is
     * checked at start-up.
     */
    private void initViews() {
        right_content = (LinearLayout) findViewById(R.id.user_ll_right_content);
        // Mutates the container's existing layout params in place to fill the parent both ways.
        ViewGroup.LayoutParams lp = right_content.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;

        try {
            XulView v = xulFindViewById("page_content_normal_group");
            XulGroupAreaWrapper group = XulGroupAreaWrapper.fromXulView(v);

            // Uses the first checked item as the initial selection; with none checked, get(0)
            // throws and no page is loaded.
            ArrayList<XulView> items = group.getAllCheckedItems();
            XulView xulView = items.get(0);
            String command = xulView.getActionString("click");
            XulData xulData = xulView.getData("userdata");

            // An item without userdata yields null, which switchPageDetailsByCommand logs and
            // ignores.
            Object userdata = null;
            if (xulData != null) {
                userdata = xulData.getValue();
            }

            switchPageDetailsByCommand(command, userdata);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a page in the right pane, reusing one ExtWebView: the first call creates it, later
     * calls detach it and attach it again. Settings, the loading dialog, focus listener, JS bridge
     * and client are set again on every call, and the page loads only while a user is logged in;
     * otherwise the activity finishes.
     */
    public void loadWeb(String url) {
        if (isFinishing()) {
            return;
        }
        Logger.i(TAG, "loadWeb url:" + url);
        if (webView != null) {
            // Detaches the reused WebView so the addView below does not add a view that already
            // has a parent.
            right_content.removeView(webView);
        } else {
            webView = new ExtWebView(mContext) {
                @Override
                public boolean dispatchKeyEvent(KeyEvent event) {
                    // Both the activity's key logic and ExtWebView's own key handling run for
                    // every event; the key counts as consumed if either one claims it.
                    boolean returnedValue = NewUserCenterActivity.this.handleKey(event.getKeyCode(), event);
                    return super.handleKey(event) || returnedValue;
                }

                @Override
                protected void finalize() throws Throwable {
                    Logger.i(TAG, "finalize " + this.getClass().getSimpleName());
                    super.finalize();
                }

                @Override
                protected void onDraw(Canvas canvas) {
                    super.onDraw(canvas);
                    // While the overlay flag is set, paints over the freshly drawn page so
                    // half-loaded content stays hidden behind the loading dialog.
                    if (webViewDelayShow) {
                        int color = 0xff252525;
                        canvas.drawColor(color);
                    }
                }
                @Override
                public void onSetHandler(String name, JSCallback callback) {
                }

                @Override
                public void onReceiveMessage(String action, Object data) {
                    // Messages from the page: onLogin carries a web_token to check with the
                    // server, onLogout logs the user out, and child/parent relay data between
                    // linked web views.
                    if (action.equals("onLogin")) {
                        if (data instanceof JSONObject) {
                            JSONObject jsonObject = (JSONObject) data;
                            // optString gives an empty string when web_token is missing, so the
                            // check still runs, with an empty token.
                            String webToken = jsonObject.optString("web_token");
                            checkValidByWebToken(webToken);
                        }
                    } else if (action.equals("onLogout")) {
                        GlobalLogic.getInstance().userLogout();// 用户注销
                    } else if (action.equals("onPurchases")) {
                    } else if (action.equals("child")) {
                        // Only the parent view relays child messages; it forwards the data to its
                        // child, tagged as coming from the parent.
                        if (isChild()) {
                            return;
                        }
                        if (getChildWeb() != null) {
                            if (data instanceof String) {
                                getChildWeb().sendMessage("parent", (String) data);
                            } else if (data instanceof JSONObject) {
                                getChildWeb().sendMessage("parent", (JSONObject) data);
                            }
                        }
                    } else if (action.equals("parent")) {
                        // Mirror of the child case: only a child view forwards parent messages up
                        // to its parent, tagged as coming from the child.
                        if (!isChild()) {
                            return;
                        }
                        if (getParentWeb() != null) {
                            if (data instanceof String) {
                                getParentWeb().sendMessage("child", (String) data);
                            } else if (data instanceof JSONObject) {
                                getParentWeb().sendMessage("child", (JSONObject) data);
                            }
                        }
                    }
                }

                @Override
                public void onCloseBrowser(String extra) {
                    // The page closing the browser closes the whole activity.
                    finish();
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

            };
        }

        // Turns the draw overlay on for each load; it stays until MSG_DISMISS_PROCESS, which the
        // client posts after the page finishes or fails.
        webViewDelayShow = true;
        // Disables the cache so each visit fetches fresh content, including user state.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        showLoaddingDialog();// 显示加载框
        ViewGroup.LayoutParams layoutParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Focus entering the WebView tells the page through getFocus() and routes input to it;
        // focus leaving hands input back to the menu.
        webView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Logger.i(TAG, "webview hasFocus: " + hasFocus);
                if (hasFocus) {
                    webView.loadUrl("javascript:getFocus()");
                    isFoucsOnWEB = true;
                } else {
                    Logger.i(TAG, "webview returnFocus: " + hasFocus);
                    returnFocus();
                }
            }
        });
        right_content.addView(webView, layoutParam);

        // Exposes this activity to page scripts under the name jsInterface; onDestroy later swaps
        // in an empty object under the same name.
        webView.addJavascriptInterface(this, "jsInterface");
        webView.setWebViewClient(mClient);

        // Expands the raw ex_url into the full user-center URL, the same way refreshPage does.
        url = webUrlBuilder.getUserCenterWebUrl(url, "");
        Logger.i(TAG, "GlobalLogic.getInstance().isUserLogined():" + GlobalLogic.getInstance().isUserLogined());
        if (GlobalLogic.getInstance().isUserLogined()) {
            // Starts each load with input on the menu; the page takes focus later through its
            // focus hand-off URL or by gaining view focus.
            isFoucsOnWEB = false;
            webView.loadUrl(url);
        } else {
            finish();
        }
        if (DeviceInfo.isTclBox() || DeviceInfo.isBDYB()) {
        }
    }

    /**
     * Key logic called from the WebView's dispatchKeyEvent: volume keys are never taken; on
     * key-down the code is forwarded to the page's keymove() while it has focus; Back with the
     * menu focused refocuses the menu and is consumed. Otherwise an event counts as consumed
     * exactly when the page has focus, key-up included.
     */
    private boolean handleKey(int keyCode, KeyEvent event) {
        Logger.i(TAG, "setOnKeyListener  keyCode:" + keyCode + "  isFoucsOnWEB:" + isFoucsOnWEB);
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return false;
        }

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isFoucsOnWEB) {
                webView.loadUrl("javascript:keymove(" + keyCode + ")");
            }

            if (keyCode == KeyEvent.KEYCODE_BACK && !isFoucsOnWEB) {
                returnFocus();
                return true;
            }

        }
        return isFoucsOnWEB;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Blocks right moves entirely once webIsNoData has cleared the flag, so focus cannot enter
        // an empty page.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && !isfoucsCanRight) {
            Logger.i(TAG, "dispatchKeyEvent stop");
            return true;
        }

        // On the two device types checked here, keys are routed to the page at activity level when
        // the WebView has focus, ahead of normal dispatch.
        if ((DeviceInfo.isTclBox() || DeviceInfo.isBDYB()) && webView != null) {
            boolean isRequestFocus = webView.hasFocus();
            Logger.i(TAG, "onKeyDown setOnKeyListener  isWebViewFocusedfocus：" + isRequestFocus + "keyCode:"
                    + event.getKeyCode() + "  isFoucsOnWEB:" + isFoucsOnWEB);

            if (isFoucsOnWEB && isRequestFocus) {
                Logger.i(TAG, "setOnKeyListener  keyCode:" + event.getKeyCode() + "  isFoucsOnWEB:" + isFoucsOnWEB);
                if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
                    return false;
                }

                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (isFoucsOnWEB) {
                        webView.loadUrl("javascript:keymove(" + event.getKeyCode() + ")");
                    }

                    // Here Back, while the page has focus, returns focus to the menu and is
                    // consumed, unlike handleKey, where it is only forwarded to the page.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        returnFocus();
                        return true;
                    }

                }
                return isFoucsOnWEB;
            } else {
                return super.dispatchKeyEvent(event);
            }
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Refreshes base views, then reloads the remembered page through updateContent.
     */
    @Override
    public void refreshViews() {
        super.refreshViews();
        updateContent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this result code triggers a refresh; every other result is ignored, and the base
        // implementation is not called.
        if (resultCode == 22) {
            refreshViews();
        }
    }

    /**
     * Tracks page load state and turns custom-scheme URLs from the page into native actions.
     * isError is reset whenever a new load or URL starts.
     */
    private WebViewClient mClient = new WebViewClient() {
        boolean isError = false;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            isError = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Logger.d("onPageFinished" + isFoucsOnWEB);
            // A failed load already hid the WebView and scheduled the dismiss, so success handling
            // is skipped.
            if (!isError) {
                webView.setVisibility(View.VISIBLE);
                // Keeps the overlay and loading dialog for 1600 ms after the page finishes before
                // revealing it.
                mHandler.sendEmptyMessageDelayed(MSG_DISMISS_PROCESS, 1600);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Logger.i(TAG, "errorCode=" + errorCode + "-->description=" + description + "-->url=" + failingUrl);
            // Only these two error codes replace the page with the empty tip; any other error
            // leaves the page as it is.
            if (-8 == errorCode || -1 == errorCode) {
                webView.setVisibility(View.GONE);
                showEmptyTip(true);
                isError = true;
                isFoucsOnWEB = false;
                // Uses a shorter 1100 ms delay, since there is no page to reveal.
                mHandler.sendEmptyMessageDelayed(MSG_DISMISS_PROCESS, 1100);
            }
        }

        public String subData(String url, String string) {
            String value = "";
            if (url.contains(string)) {
                url = url.substring(url
                        .indexOf(string));
                if (url.contains("&")) {
                    // Split with limit -1 keeps an empty value, so "token=&y" gives "" rather than
                    // failing.
                    value = url.split("&")[0].split("=", -1)[1];
                } else {
                    value = url.split("=", -1)[1];
                }
            }
            return value;

        }

        // Handles the page's custom-scheme URLs. The first two checks only return focus, and any
        // of them can match together with the later chain. Every custom-scheme URL returns true so
        // the WebView never navigates to it, and only ordinary URLs fall through to default
        // loading.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.d(TAG, "用户 : " + url);
            isError = false;
            if (url.startsWith("mangofunc://moveLeft")) {
                Logger.i(TAG, "mangofunc://moveLeft");
                returnFocus();
            } else if (url.startsWith("mangofunc://close_web")) {
                Logger.i(TAG, "mangofunc://close_web");
                returnFocus();
            }
            // Logout is honored only when the token in the URL matches the stored web token;
            // reLogin logs out with no check.
            if (url.startsWith("mangofunc://quit_login")) {
                Logger.i(TAG, "mangofunc://quit_login");
                qutiLogin(url);
            } else if (url.startsWith("mangofunc://reLogin")) {
                Logger.i(TAG, "mangofunc://reLogin,  token验证失败，重新登陆");
                processQuitLogin();
            } else {
                // Focus hand-off from the page: get_focuse routes keys and text to the page,
                // return_focuse gives them back to the app without moving view focus.
                if (url.startsWith("mangofunc://get_focuse")) {
                    Logger.i(TAG, "mangofunc://get_focuse,  把焦点给芒果");
                    isFoucsOnWEB = true;
                }
                if (url.startsWith("mangofunc://return_focuse")) {
                    Logger.i(TAG, "mangofunc://return_focuse,  把焦点给apk" + isFoucsOnWEB);
                    isFoucsOnWEB = false;
                    Logger.e("apk应该得到焦点" + isFoucsOnWEB);
                }
                if (url.startsWith("mangofunc://quit_web")) {
                    Logger.i(TAG, "mangofunc://quit_web");
                    returnFocus();
                } else if (url.startsWith("mangofunc://start_pay?")) {
                    ComponentName cn = new ComponentName("cn.com.thtf.pay.sdk",
                            "cn.com.thtf.pay.sdk.CheckstandActivity");
                    Intent intent = new Intent();
                    intent.setComponent(cn);
                    buildTHTFPayIntent(url, intent);
                    try {
                        startActivityForResult(intent, 100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any ordinary URL means the page keeps input focus, and loading follows the
                    // default WebView behavior.
                    if (!url.startsWith("mangofunc://")) {
                        Logger.i(TAG, " ! mangofunc://");
                        isFoucsOnWEB = true;
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                }
            }
            return true;//设置true， 阻止处理下一层
        }

        // Turns the start_pay query into Bundle extras after URL-decoding it once. Example:
        // "a=1&b=&=c" gives a to "1" and b to "" (split drops the trailing empty part, leaving
        // length 1), and "=c" is skipped because its key is empty. For "a=b=c", only "b" is stored
        // under a.
        private Intent buildTHTFPayIntent(String url, Intent intent) {
            if (intent == null) {
                Logger.i(TAG, "buildTHTFPayIntent intent is null");
                return null;
            }
            String newpayurl;
            String[] newpay;
            String[] keyValue;
            Bundle bundle = new Bundle();
            newpayurl = url.replace("mangofunc://start_pay?", "").trim();
            newpayurl = URLDecoder.decode(newpayurl);

            Logger.i(TAG, "newpayurl = " + newpayurl);

            newpay = newpayurl.split("&");
            for (int m = 0; m < newpay.length; m++) {
                keyValue = newpay[m].split("=");
                Logger.i(TAG, "keyValue[0] = " + (keyValue.length == 0 ? "" : keyValue[0]) + ";" + "keyValue[1] = "
                        + (keyValue.length == 1 ? "" : keyValue[1]));
                if (!TextUtils.isEmpty(keyValue[0])) {
                    bundle.putString(keyValue[0], keyValue.length == 1 ? "" : keyValue[1]);
                }
            }
            Logger.i(TAG, "最终传递参数：" + bundle.toString());
            intent.putExtras(bundle);

            return intent;
        }

        private void qutiLogin(String url) {
            String temp;
            temp = subData(url, "token");
            String token = GlobalLogic.getInstance().getWebToken();
            Logger.i(TAG, "退出登陆--》" + temp + "--->" + token);
            if (token != null && token.equals(temp)) {
                processQuitLogin();
            }
        }

        // Logs out, then logs the same UserInfo object back in with the web token cleared, user_id
        // "1" and name "guest", and closes the activity. With no current user, only the logout and
        // finish happen.
        private void processQuitLogin() {
            UserInfo userInfo = GlobalLogic.getInstance().getUserInfo();
            GlobalLogic.getInstance().userLogout();
            if (userInfo != null) {
                userInfo.web_token = "";
                userInfo.user_id = "1";
                userInfo.name = "guest";
                GlobalLogic.getInstance().userLogin(userInfo);
            }
            finish();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load instead of continuing.
            handler.cancel();
        }

    };

    public void webIsNoData() {
        Logger.i(TAG, "webIsNoData");
        isfoucsCanRight = false;

    }

    /**
     * Records the web token first, then asks the server to validate it; both outcomes post
     * MSG_USER_AUTH, which logs in on success and refreshes the page either way.
     */
    private void checkValidByWebToken(String web_token) {
        GlobalLogic.getInstance().userWebLogined(web_token);
        ServerApiManager.i()
                .APICheckValidByWebToken(
                        new SccmsApiCheckValidByWebTokenTask.ISccmsApiCheckValidByWebTokenTaskListener() {
                            @Override
                            public void onSuccess(ServerApiTaskInfo taskInfo, UserInfo result) {
                                Message msg = new Message();
                                msg.obj = result;
                                msg.what = MSG_USER_AUTH;
                                // Copies the field once, so a handler nulled by onDestroy is seen
                                // as null here and the result is dropped instead of being sent.
                                Handler handler = mHandler;
                                if (handler != null) {
                                    handler.sendMessage(msg);
                                }
                            }

                            @Override
                            public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
                                // No obj is set, so the handler treats this as a failed check and
                                // only refreshes.
                                Message msg = new Message();
                                msg.what = MSG_USER_AUTH;
                                Handler handler = mHandler;
                                if (handler != null) {
                                    handler.sendMessage(msg);
                                }
                            }
                        }
                );
    }
}
