package com.dalnorix.hunan.widget;

import android.content.Context;
import android.graphics.Rect;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.dalnorix.core.utils.Logger;
import com.dalnorix.ui.UITools;
import com.dalnorix.mgtv.boss.webUrlBuilder;

public class MGFunWebView extends WebView{


    private static final String TAG="MGFunWebView";
    private ShouldCtrlDialogListener mShouldCtrlDialogListener;
    
    private Context mContext;
    boolean isFoucsOnWEB;
    boolean isShow;
   
    
    public MGFunWebView(Context context) {
    	super(context);
        mContext = context;
        initViews();
    }

    public MGFunWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
    }

    private void initViews() {
        // mClient is already set here because field initializers run before the constructor body
        // calls initViews.
        addJavascriptInterface(this, "jsInterface");   
        setWebViewClient(mClient);
        getSettings().setJavaScriptEnabled(true);//允许JS执行，否则很多网页操作无效
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        
        // Pages are fetched from the network instead of the WebView cache.
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        
    }
   
    
    
    
    private WebViewClient mClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view,url);
            Logger.i(TAG,"加载完成了"+url);
            isShow=true;
            //需要自己加焦点 webView才有事件
            setFocusable(true);
            requestFocus();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                String description, String failingUrl) {
            Logger.i(TAG,"onReceivedError errorCode="+errorCode+"-->description="+description+"-->url="+failingUrl);
            //出错时焦点交回 APK
            isFoucsOnWEB=false;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                SslError error) {
            Logger.e(TAG, "onReceivedSslError "+error.toString());
            // Any SSL error cancels the load.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean response = true;
            Logger.i(TAG,"shouldOverrideUrlLoading url:"+url);
            
            if(!url.startsWith("mangofunc://")){
            	loadUrl(url);
            	isFoucsOnWEB=true;
            }else if(url.startsWith("mangofunc://response_login?")){
            	response = procsssMangoFuncResponseLogin(view, url);
            }else if(url.startsWith("mangofunc://reLogin")){
                view.loadUrl(webUrlBuilder.getLoginUrl());
                isFoucsOnWEB=true;
            }else if(url.startsWith("mangofunc://quit_web")){
                response = processMangoFuncQuitWeb(view, url);
            }else if(url.startsWith("mangofunc://close_web")){
                response = processMangoFuncCloseWeb(view, url);
            }else if(url.startsWith("mangofunc://get_focuse")){
            	Logger.i(TAG, "焦点在WEB上");
            	isFoucsOnWEB=true;
            }else if(url.startsWith("mangofunc://return_focuse")){
            	Logger.i(TAG, "把焦点在apk上");
            	isFoucsOnWEB=false;
            }
            return response;
        }

        // A ret of 0 only logs the ticket; any other value, including an empty one when ret is
        // absent, shows a login-error toast.
        private boolean procsssMangoFuncResponseLogin(WebView view, String url) {
        	Logger.i(TAG,"收到登陆信息的时间="+System.currentTimeMillis());
        	String webTokenStr = subData(url,"ticket");
        	String retStr = subData(url, "ret");
        	if("0".equals(retStr)){
        		Logger.d("得到登录后的web_token="+webTokenStr);
        	}else{
        		UITools.ShowCustomToast(mContext, "登陆错误");
        	}
        	
            Logger.i("得到web_token===="+":"+webTokenStr);
            return true;
        }

        private boolean processMangoFuncQuitWeb(WebView view, String url) {
            clearView();
            return true;
        }

        private boolean processMangoFuncCloseWeb(WebView view, String url) {
            return true;
        }

        public String subData(String url, String key) {
            String temp = "";
            String value="";
            if(url.contains(key)){
            	temp = url.substring(url.indexOf(key));
            	if(temp.contains("&")){
            	    temp = temp.split("&")[0];
            	}
            	String[] parts = temp.split("=", -1);
            	value = parts.length > 1 ? parts[1] : "";
            }
            return value;
        }
    };
    

    /**
     * web 获取 apk 当前的焦点
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if(focused){
            Logger.i(TAG, "webView 得到了焦点");
            loadUrl("javascript:getFocus()");
        }
    }

	
    /**
     * While the page owns focus the key code goes to its keymove function, e.g. D-pad up (19)
     * gives javascript:keymove(19), and the event is consumed; otherwise false returns the key to
     * the app. The WebView's own key handling is not called either way.
     */
    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
    	if(isFoucsOnWEB){
    		//焦点在 WEB 上时把按键交给页面的 JS 处理
    	  	loadUrl("javascript:keymove("+keyCode+")");
    	}
    	return isFoucsOnWEB;
    }
 
    public void reSetWindow(int width, int height) {
        if (mShouldCtrlDialogListener != null) {
        	//重新设置窗口大小
        	mShouldCtrlDialogListener.reSetWindowSize(width, height);
        }
    }
	
    public interface ShouldCtrlDialogListener{
    	public void shouldCloseDialog();
        public void reSetWindowSize(int width,int height);
    }

	public void setShouldCtrlDialogListener(
			ShouldCtrlDialogListener mShouldCtrlDialogListener) {
		this.mShouldCtrlDialogListener = mShouldCtrlDialogListener;
	}


}
