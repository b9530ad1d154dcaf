/*
 * Shows the URL from its jump parameters either as a plain image or as a web page. For a web page
 * it gives the page a script object, and binds RemoteH5Service so playback progress and parameters
 * go out over the RemoteH5Manager binder. onCreate resets the user pay mode, registers the exit
 * broadcast receiver and starts the bind. The binder arrives later in serviceConnection, which
 * hands it to the script object and sends the first vod report that reportDuration had to defer.
 * onDestroy removes the script interface, receiver and binding, then ends the whole process.
 */
package com.cyvenor.tv.h5;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.tv.R;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.UriUtils;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.h5.aidl.RemoteH5Manager;
import com.cyvenor.tv.h5.bean.JsExposeObjectImpl;
import com.cyvenor.tv.h5.bean.JsExposeObjectWrapper;
import com.cyvenor.tv.lib.function.view.MgtvLoadingView;
import com.cyvenor.tv.sdk.ad.util.AdUrlUtil;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

@Deprecated
public class RemoteWebActivity extends BaseWebActivity {
    private static final String TAG = RemoteWebActivity.class.getSimpleName();
    private ImageView imageView;
    private MgtvLoadingView loadingView;
    private RemoteH5Manager remoteH5Manager;
    private ExitReceiver exitReceiver;
    private JsExposeObjectImpl jsExposeObject;
    /**
     * Set only once the binder has been handed to jsExposeObject. onDestroy unbinds only while it
     * is true, and a disconnect clears it.
     */
    private boolean serviceBound;
    /**
     * Records whether the first vod report (progress 0) has gone out, so onServiceConnected sends
     * it only when reportDuration could not.
     */
    private boolean firstLoadDone;

    /**
     * Finishes the page when the "com.cyvenor.tv.web.AppExit" broadcast arrives. It is registered in
     * onCreate and removed in onDestroy.
     */
    class ExitReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mgtv_base_web_page;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pay mode goes back to 0 on every creation, before the service is bound.
        clearUserPayState();
        registerExitReceiver();
        bindRemoteService();
    }

    @Override
    protected void onProgress(int progress) {
        if (progress >= 100 && loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initViews() {
        webView = (WebView) findViewById(R.id.webview);
        imageView = (ImageView) findViewById(R.id.imgV);
        loadingView = (MgtvLoadingView) findViewById(R.id.web_page_loading_view);
        if (GlobalConfig.getDebugMode()) {
            ViewHelper2.setupBackButton(this, 0.6f);
        }
        webView.setBackgroundColor(Color.TRANSPARENT);
        // The page kind comes from the path part of the URL. An image path shows only the
        // ImageView, so no script object is created and key handling and the service connection
        // skip it.
        if (AdUrlUtil.isImageUrl(UriUtils.getPathFromUrl(jumpParams.getUrl()))) {
            webView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            loadImage(jumpParams.getUrl());
        } else {
            initWebView();
            // Created only on the web path; onServiceConnected later gives it the RemoteH5Manager.
            jsExposeObject = new JsExposeObjectImpl(webView, jumpParams);
            // The name "dalnorixExt" must match the one removed in onDestroy.
            webView.addJavascriptInterface(new JsExposeObjectWrapper(jsExposeObject), "dalnorixExt");
            loadUrl(jumpParams.getUrl());
        }
    }

    @Override
    protected void reportDuration(long progress, boolean isVodH5) {
        // The first vod report (progress 0) cannot go out before the binder arrives. Returning
        // here leaves firstLoadDone false, so onServiceConnected repeats the call with 0 and true
        // once bound.
        if (progress == 0 && isVodH5) {
            if (remoteH5Manager == null) {
                return;
            }
            firstLoadDone = true;
        }
        // A missing jumpParams sends an empty URL rather than null.
        String url = "";
        if (jumpParams != null) {
            url = jumpParams.getUrl();
        }
        try {
            if (remoteH5Manager != null) {
                remoteH5Manager.reportPlayProgress(progress, isVodH5, "K", url);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unlike reportDuration, the URL stays null when jumpParams is absent.
        String url = null;
        if (jumpParams != null) {
            url = jumpParams.getUrl();
        }
        try {
            if (remoteH5Manager != null) {
                remoteH5Manager.setParameter("K", url);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    private void clearUserPayState() {
        UserPayManager.getInstance().initPayMode(0);
    }

    @Override
    protected boolean handleKeyEvent(KeyEvent event) {
        // The web page gets each key first; only keys it does not consume reach the base handling.
        if (jsExposeObject != null && jsExposeObject.dispatchKeyByWeb(event)) {
            return true;
        }
        return super.handleKeyEvent(event);
    }

    private void loadImage(String uri) {
        Logger.info(TAG, "---> loadImg url:" + uri);
        // An empty URL is logged and ignored, leaving the ImageView blank.
        if (StringUtils2.isEmpty(uri)) {
            return;
        }
        ImageLoader2.getInstance().loadImage(this, uri, imageView);
    }

    private void killApp() {
        // Ends the whole application process, not only this activity, so every other component
        // running in the same process stops as well.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    protected void onDestroy() {
        // Teardown order: drop the script interface, unregister the receiver, unbind, reset the
        // script object, run the base destroy, then kill the process.
        if (webView != null) {
            webView.removeJavascriptInterface("dalnorixExt");
        }
        // Exceptions here are printed and swallowed so the reset, base destroy and process kill
        // still run. An exception from unregistering also skips the unbind.
        try {
            unregisterExitReceiver();
            if (serviceBound) {
                // The manager is cleared before unbinding so later report calls see null and skip
                // the binder.
                remoteH5Manager = null;
                unbindService(serviceConnection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(jsExposeObject != null) {
            jsExposeObject.reset();
        }
        super.onDestroy();
        killApp();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected void registerExitReceiver() {
        exitReceiver = new ExitReceiver();
        IntentFilter filter = new IntentFilter("com.cyvenor.tv.web.AppExit");
        registerReceiver(exitReceiver, filter);
    }

    private void bindRemoteService() {
        Intent intent = new Intent(this, RemoteH5Service.class);
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    protected void unregisterExitReceiver() {
        if (exitReceiver != null) {
            unregisterReceiver(exitReceiver);
        }
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // With no script object (image page) the binder is ignored: remoteH5Manager stays null
            // and serviceBound false, so reports are skipped.
            if (jsExposeObject == null) {
                return;
            }
            // Stub.asInterface turns the raw binder into the AIDL interface, which is shared with
            // the script object so both use the same manager.
            remoteH5Manager = RemoteH5Manager.Stub.asInterface(binder);
            jsExposeObject.setRemoteH5Manager(remoteH5Manager);
            serviceBound = true;
            // Sends the initial vod report that reportDuration skipped while unbound.
            if (!firstLoadDone) {
                reportDuration(0, true);
                firstLoadDone = true;
            }
            Logger.info(TAG, "onServiceConnected:" + name);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Both are cleared, so reportDuration and onPause skip remote calls until a new
            // connection arrives.
            serviceBound = false;
            remoteH5Manager = null;
            Logger.info(TAG, "onServiceDisconnected:" + name);
        }
    };
}
