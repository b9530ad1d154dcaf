package com.dalnorix.hunan.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalnorix.config.DeviceInfo;
import com.dalnorix.core.domain.UserInfo;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.ui.UITools;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.DialogActivity;
import com.dalnorix.hunan.R;
import com.dalnorix.hunan.SplashActivity;
import com.dalnorix.jsdx.JSDXResultSave;
import com.dalnorix.mgtv.boss.webUrlBuilder;
import com.dalnorix.sccms.api.SccmsApiCheckValidByWebTokenTask;
import com.dalnorix.sccms.api.SccmsApiCheckWebTokenTask;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiManager;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class WebDialog extends WebDialogBase
{
    /**
     * Id of the host activity's progress dialog: loadUrl shows it, and message 3 or close_web
     * dismisses it.
     */
    private static final int DIALOG_TYPE_PROGRESS = 5;
    private static final int MSG_SHOW_WEB = 2;

    /**
     * Handled alongside MSG_SHOW_WEB and the literal what-code 3, which closes the progress
     * dialog.
     */
    private static final int MSG_USER_AUTH = 0x1;
    private static final String TAG = "WebDialog";
    /**
     * Set by setURL and loaded again by reLoad.
     */
    private String URL = "";
    private onQuitWebListener mOnQuitWebListener;
    /**
     * Gates show(): loadUrl clears it, and onPageFinished or reSetWindow sets it, so the dialog
     * stays hidden while a page loads.
     */
    private boolean isShow = false;
    private WebView mWeb;

    /**
     * Raw sizes; both pass through App.OperationHeight before being applied, in setupViews and
     * showWeb.
     */
    private int width = 200;
    private int height = 200;
    /**
     * True when keys and air-control text go to the page; false leaves key events unconsumed so
     * the app handles them.
     */
    public boolean isFoucsOnWEB = true;

    public WebDialog( Context context )
    {
        super( context );
        this.mContext = context;
    }

    public WebDialog(Context context, int theme)
    {
        super( context , theme);
        this.mContext = context;
    }

    /**
     * Built with the no-arg constructor, so it posts to the constructing thread's looper. The
     * server callbacks call handleMessage directly, so those messages run on the callback's thread
     * rather than being queued.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage( Message msg )
        {
            if(msg.what == MSG_USER_AUTH)
            {
                // On the error path obj is null, so the login is skipped, but the dialog is still
                // dismissed and the listener notified.
                if(msg.obj != null)
                {
                    UserInfo userInfo = (UserInfo) msg.obj;
                    Logger.d("reason="+userInfo.reason);
                    if("0".equals(userInfo.state))
                    {
                    }
                    GlobalLogic.getInstance().userLogin( userInfo );

                }
                WebDialog.this.dismiss();
                // Requires setOnQuitWebListener to have been called before any auth result
                // arrives.
                mOnQuitWebListener.QuitWeb();
            }
            if(msg.what == MSG_SHOW_WEB)
            {
                showWeb ();
            }
            if(msg.what == 3){
                // Closes the progress dialog only if the host still flags it open, then clears the
                // flag so a second message 3 does nothing.
                if(((DialogActivity)mContext).hasDialog){
                    ((DialogActivity)mContext).dismissDialog(DIALOG_TYPE_PROGRESS);
                    ((DialogActivity)mContext).hasDialog = false;
                }
            }
        }

        // Applies the stored width and height to the window. show() only displays it when isShow
        // is true, and message 3 closes the progress dialog a second later.
        private void showWeb()
        {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.height       = App.OperationHeight(height);
            params.width        = App.OperationHeight(width);
            getWindow().setAttributes(params);
            Logger.i(TAG, "js设置了窗体的大小->" +isShow+",计算之后的大小："+"newHeight="+params.height+", newWidth="+params.width);
            mWeb.capturePicture();
            show();
            mHandler.sendEmptyMessageDelayed(3,1000);
        }
    };
    private Context mContext;

    @Override
    public void setURL(String URL)
    {
        this.URL = URL;
    }

    /**
     * On KONKA devices each accepted ACTION_DOWN goes to the page's keymove whatever the focus
     * flag. A down within 400 ms of the last accepted one is swallowed without updating the time:
     * downs at 1000, 1350 and 1450 ms give forward, swallow (350 ms), forward (450 ms). On other
     * devices only key-down is forwarded, and only while focus is on the web.
     */
    private View.OnKeyListener webViewKeyListener = new View.OnKeyListener()
    {
        long lastKeyDownTime;

        @Override
        public boolean onKey( View v, int keyCode, KeyEvent event )
        {
            Logger.i(TAG, "mWebView onKey" + " action=" + event.getAction() + "  keycode:" + keyCode + " isfocusOnweb:" + isFoucsOnWEB);
            boolean isKeyDown = false;
            if (DeviceInfo.isKONKA()){
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    long now = System.currentTimeMillis();
                    if (now - lastKeyDownTime <= 400) {
                        Logger.i(TAG, "两次down事件事件不超过400毫秒，不处理");
                        return true;
                    }

                    lastKeyDownTime = now;
                    mWeb.loadUrl("javascript:keymove(" + event.getKeyCode() + ")");
                    return isFoucsOnWEB;
                }
            }else {
                isKeyDown = (event.getAction() == KeyEvent.ACTION_DOWN);
            }
            if(isKeyDown && isFoucsOnWEB)
            {
                mWeb.loadUrl( "javascript:keymove(" + keyCode + ")" );
                Logger.i(TAG, "javascript:keymove(" + keyCode + ")");
            }
            return isFoucsOnWEB;
        }
    };
    /**
     * Same logic as webViewKeyListener, but installed on the dialog for TCL and BDYB boxes, where
     * the WebView is not focusable. It keeps its own lastKeyDownTime.
     */
    private DialogInterface.OnKeyListener dialogKeyListener = new DialogInterface.OnKeyListener()
    {
        long lastKeyDownTime;

        @Override
        public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event)
        {
            Logger.i(TAG, "mWebView onKey" + " action=" + event.getAction() + "  keycode:" + keyCode + " isfocusOnweb:" + isFoucsOnWEB);
            boolean isKeyDown = false;
            if (DeviceInfo.isKONKA()){
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    long now = System.currentTimeMillis();
                    if (now - lastKeyDownTime <= 400) {
                        Logger.i(TAG, "两次down事件事件不超过400毫秒，不处理");
                        return true;
                    }

                    lastKeyDownTime = now;
                    mWeb.loadUrl("javascript:keymove(" + event.getKeyCode() + ")");
                    return isFoucsOnWEB;
                }
            }else {
                isKeyDown = (event.getAction() == KeyEvent.ACTION_DOWN);
            }
            if(isKeyDown && isFoucsOnWEB)
            {
                mWeb.loadUrl( "javascript:keymove(" + keyCode + ")" );
            }
            return isFoucsOnWEB;
        }
    };
    private WebViewClient mClient = new WebViewClient()
    {

        @Override
        public void onPageFinished( WebView view, String url )
        {
            super.onPageFinished( view, url );
            Logger.i(TAG,"加载完成了" + url);

            // On JSDX a finished page hands key focus to the app, and only a get_focuse command
            // takes it back.
            if (DeviceInfo.isJSDX())
                isFoucsOnWEB = false;

            // Allows a later show() from showWeb to display the dialog.
            isShow = true;
            if(DeviceInfo.isTclBox() || DeviceInfo.isBDYB())
            {
                mWeb.setFocusable( false );
            }
            else
            {
                mWeb.setFocusable(true);
            }
            mWeb.requestFocus();
        }

        @Override
        public void onReceivedError( WebView view, int errorCode, String description, String failingUrl )
        {
            Logger.i(TAG,"onReceivedError errorCode=" + errorCode + "-->description=" + description + "-->url="+failingUrl);
            // After a load error, keys and text input stay with the app.
            isFoucsOnWEB = false;
        }

        @Override
        public void onReceivedSslError( WebView view, SslErrorHandler handler, SslError error )
        {
            Logger.e(TAG,"onReceivedSslError "+error.toString());
            // Cancelling refuses the page, so any HTTPS certificate error stops the load.
            handler.cancel(); // Android默认的处理方式
        }

        public String subData(String url, String key)
        {
            String result = "";
            if(url.contains(key))
            {
                result = url.substring(url.indexOf(key));
                if(result.contains("&"))
                {
                    result = result.split("&")[0];
                }
                String[] parts = result.split("=", -1);
                result = parts.length > 1 ? parts[1] : "";
            }
            return result;
        }

        // ret "0" means success: the ticket is stored as the web token before checkWebToken
        // verifies it. Any other ret, including a missing one, shows an error toast.
        private void procsssMangoFuncResponseLogin(WebView view, String url)
        {
            Logger.i(TAG,"收到登陆信息的时间="+System.currentTimeMillis() );
            String web_token = subData(url,"ticket");
            String ret = subData(url, "ret");
            if("0".equals(ret)){
                Logger.d("得到登录后的web_token");
                GlobalLogic.getInstance().userWebLogined( web_token );
                checkWebToken();
            } else {
                UITools.ShowCustomToast(mContext, "登陆错误");
            }

            Logger.i("得到web_token");
        }


        // On JSDX this schedules message 3 and reads a clientid from a data= JSON whose "msg"
        // field is itself a JSON string. The listener and the base handler are notified when a
        // clientid is found, on a parse error, or when data is absent. If "msg" or "clientid" is
        // missing from a valid JSON, neither is notified.
        private void processMangoFuncQuitWeb(WebView view, String url)
        {
            dismiss();
            mWeb.clearView();
            if (DeviceInfo.isJSDX()){
                mHandler.sendEmptyMessageDelayed(3,1000);
                // Both tests run on the still-encoded URL; decoding happens only inside this
                // branch.
                if (url.indexOf("data=")!=-1&&url.contains("clientid")) {
                    url = URLDecoder.decode(url);
                    // substring(5) skips the five characters of "data=", so everything after it up
                    // to the URL's end is parsed as JSON.
                    String data = url.substring(url.indexOf("data=")).substring(5);
                    try {
                        JSONObject obj = new JSONObject(data);
                        if(obj.has("msg")){
                            String msgObjStr = obj.getString("msg");
                            JSONObject msgObj = new JSONObject(msgObjStr);
                            if (msgObj.has("clientid")){
                                String t_clientID = msgObj.getString("clientid");
                                JSDXResultSave.getInstance().setClientId(t_clientID);
                                System.out.println("clientid:" + t_clientID);
                                JSDXResultSave.isNew = true;
                                mOnQuitWebListener.QuitWeb();
                                WebDialogBase.getHandler().sendEmptyMessage(-8001);
                            }
                        }
                    } catch (JSONException e) {
                        mOnQuitWebListener.QuitWeb();
                        WebDialogBase.getHandler().sendEmptyMessage(-8001);
                        e.printStackTrace();
                    }
                }else{
                    mOnQuitWebListener.QuitWeb();
                    WebDialogBase.getHandler().sendEmptyMessage(-8001);
                }
            }else {
                mOnQuitWebListener.QuitWeb();
            }
        }

        // Acts only while the dialog is showing, and always returns true, so the close_web URL
        // itself is never loaded.
        private boolean processMangoFuncCloseWeb(WebView view, String url)
        {
            if(isShowing())
            {
                if(((DialogActivity)mContext).hasDialog){
                    ((DialogActivity)mContext).dismissDialog(DIALOG_TYPE_PROGRESS);
                }
                mWeb.clearView();
                isFoucsOnWEB = false;
                cancel();
                isShow = false;
            }
            return true;
        }

        // Always returns true, so the WebView never loads a URL on its own. Ordinary URLs are
        // loaded here explicitly, and focus returns to the web except on JSDX. Commands are
        // matched by prefix, and an unknown mangofunc command is ignored.
        @Override
        public boolean shouldOverrideUrlLoading( WebView view, String url )
        {
            Logger.i(TAG,"shouldOverrideUrlLoading url:" + url );
            boolean ret = true;
            if(!url.startsWith("mangofunc://"))
            {
                mWeb.loadUrl( url );
                if (!DeviceInfo.isJSDX())
                    isFoucsOnWEB = true;
                return ret;
            }
            else if( url.startsWith("mangofunc://response_login?") )
            {
                procsssMangoFuncResponseLogin(view, url);
            }
            else if(url.startsWith("mangofunc://reLogin"))
            {
                // Loads the login page in place and gives keys back to the web.
                view.loadUrl(webUrlBuilder.getLoginUrl());
                isFoucsOnWEB = true;
                return ret;
            }
            else if( url.startsWith("mangofunc://quit_web") )
            {
                processMangoFuncQuitWeb(view, url);
            }
            else if( url.startsWith("mangofunc://close_web"))
            {
                return processMangoFuncCloseWeb(view, url);
            }
            else if( url.startsWith("mangofunc://get_focuse"))
            {
                Logger.i(TAG, "焦点在WEB上");
                isFoucsOnWEB = true;
            }
            else if( url.startsWith("mangofunc://return_focuse"))
            {
                Logger.i(TAG, "把焦点在apk上");
                isFoucsOnWEB = false;
            }
            return ret;
        }
    };

    /**
     * Both outcomes go to MSG_USER_AUTH. An error sends no UserInfo, so the handler only dismisses
     * and notifies.
     */
    private void checkWebToken()
    {
        ServerApiManager.i().APICheckWebToken(new SccmsApiCheckWebTokenTask.ISccmsApiCheckWebTokenTaskListener()
        {
            @Override
            public void onError( ServerApiTaskInfo taskInfo, ServerApiCommonError error )
            {
                Message msg = new Message();
                msg.what = MSG_USER_AUTH;
                mHandler.handleMessage( msg );
            }

            @Override
            public void onSuccess( ServerApiTaskInfo taskInfo, UserInfo obj )
            {
                Message msg = new Message();
                msg.obj = obj;
                msg.what = MSG_USER_AUTH;
                mHandler.handleMessage( msg );
            }
        });
    }

    /**
     * The layout must be set before setupViews looks up the WebView.
     */
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.dailog_web );
        setupViews(savedInstanceState);
    }

    /**
     * Sizes the window the same way showWeb does and registers this dialog as "jsInterface" for
     * page scripts. Caching is disabled so each load fetches fresh content. Key handling goes on
     * the dialog for TCL and BDYB boxes and on the WebView otherwise.
     */
    public void setupViews(Bundle savedInstanceState)
    {
        mWeb = (WebView) findViewById( R.id.wv_logon );
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height       = App.OperationHeight(height);
        params.width        = App.OperationHeight(width);
        getWindow().setAttributes(params);
        mWeb.addJavascriptInterface( this, "jsInterface" );
        mWeb.setWebViewClient( mClient );
        mWeb.getSettings().setJavaScriptEnabled( true );
        mWeb.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWeb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        if(DeviceInfo.isTclBox() || DeviceInfo.isBDYB())
        {
            this.setOnKeyListener(dialogKeyListener);
            mWeb.setFocusable(false);//无法获得焦点
            Log.i(TAG, "zhixingmei");
        }
        else
        {
            mWeb.setOnKeyListener( webViewKeyListener );
            mWeb.requestFocus();
        }
        if (!DeviceInfo.isJSDX())
            isFoucsOnWEB = true;

        // Each time the WebView gains focus, the page's getFocus function runs.
        mWeb.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange( View v, boolean hasFocus )
            {
                if(hasFocus)
                {
                    Logger.i(TAG, "webView 得到了焦点");
                    mWeb.loadUrl( "javascript:getFocus()" );
                }
            }
        });

        // Consuming long clicks suppresses the WebView's default long-press handling.
        mWeb.setOnLongClickListener( new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick( View v )
            {
                return true;
            }
        } );
    }

    /**
     * Replaces jsInterface with a bare Object so page scripts no longer reach this dialog before
     * the WebView is destroyed. mWeb is null afterwards, so no other method that uses it may be
     * called.
     */
    public void destroy()
    {
    	Logger.i(TAG,"destroy webdialog");
        mWeb.addJavascriptInterface( new Object(), "jsInterface" );
        mWeb.destroy();
        mWeb = null;
    }

    /**
     * Backslashes are escaped before quotes so the added escapes are not doubled. The input C:\x"
     * becomes C:\\x\" inside the JavaScript string literal. Nothing is sent while focus is on the
     * app.
     */
    @Override
    public void onAirControlTextInput(String inputStr)
    {
        if(isFoucsOnWEB)
        {
            String inputStr_bak = inputStr.replace("\\","\\\\").replace("\"","\\\"");
            mWeb.loadUrl( "javascript:setCurrentInputValue(\"" + inputStr_bak + "\")" );
            Logger.i( TAG, "javascript:setCurrentInputValue(\"" + inputStr_bak + "\")" );
        }
    }

    @Override
    public void setOnQuitWebListener( onQuitWebListener listener )
    {
        this.mOnQuitWebListener = listener;
    }

    /**
     * Shows only when isShow is set, and any exception from the base show is printed and ignored.
     */
    @Override
    public void show()
    {
        Logger.i(TAG, "show  isShow:"+isShow + " hasDialog :" + ((DialogActivity)mContext).hasDialog);
        if(isShow)
        {
            Logger.e("显示了");
            try
            {
                super.show();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * On FJYD, when hosted by SplashActivity, every dismiss also notifies the quit listener first.
     */
    @Override
    public void dismiss() {
        if (mOnQuitWebListener != null && mContext instanceof SplashActivity
                && DeviceInfo.isFJYD()) {
            mOnQuitWebListener.QuitWeb();
        }

        super.dismiss();
    }

    /**
     * Only logs, then defers to the base finalizer.
     */
    @Override
    protected void finalize () throws Throwable {
        Logger.i(TAG, "finalize");
        super.finalize();
    }

    /**
     * Starts a load with the dialog hidden and the progress dialog shown. Clearing isShow keeps
     * show() from displaying the dialog until onPageFinished or reSetWindow sets it again.
     * mContext must be a DialogActivity.
     */
    @Override
    public void loadUrl( String url )
    {
        Logger.i(TAG,"loadUrl url:" + url );
        mWeb.clearView();
        mWeb.loadUrl( url );
        if (!DeviceInfo.isJSDX())
            isFoucsOnWEB = true;
        mWeb.requestFocus();
        isShow = false;
        hide();
        ((DialogActivity)mContext).showDialog(DIALOG_TYPE_PROGRESS,null);
        ((DialogActivity)mContext).hasDialog = true;
    }

    /**
     * Loads the URL last given to setURL, which is "" if none was set.
     */
    public void reLoad()
    {
        loadUrl( this.URL );
    }

    /**
     * Ignores non-positive sizes. For W=800 and H=600 the dialog is marked showable, and after 100
     * ms showWeb applies OperationHeight(800) as width and OperationHeight(600) as height.
     */
    public void reSetWindow( int W, int H )
    {
        Logger.i(TAG,"reSetWindow w:" + W + " ,h:" + H);
        if(W > 0 && H > 0)
        {
            width = W;
            height = H;
            isShow = true;
            mHandler.sendEmptyMessageDelayed(MSG_SHOW_WEB, 100);
        }
    }
    /**
     * Routes the server's result to MSG_USER_AUTH like checkWebToken does, but through the
     * valid-by-web-token check.
     */
    public void doCheck(String path,String op){
        Logger.d("调用了token认证的方法");
        ServerApiManager.i().APICheckValidByWebToken(new SccmsApiCheckValidByWebTokenTask.ISccmsApiCheckValidByWebTokenTaskListener() {
            @Override
            public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
                Message msg = new Message();
                msg.what = MSG_USER_AUTH;
                mHandler.handleMessage( msg );
            }

            @Override
            public void onSuccess(ServerApiTaskInfo taskInfo, UserInfo obj) {
                Message msg = new Message();
                msg.obj = obj;
                msg.what = MSG_USER_AUTH;
                mHandler.handleMessage(msg);
            }
        });
    }

}
