/*
 * Exposes methods to page JavaScript through the WebView. Only the @JavascriptInterface methods
 * are callable from the page, and most delegate to the JsExposeObjectImpl given at construction.
 * Incoming JSON is parsed with fastjson into bean types, and numeric arguments are range-checked.
 * Parse failures, out-of-range values or a missing impl make a call do nothing, while an unusable
 * jump payload shows an error toast instead. isNull lets the page detect a missing impl before
 * calling the rest.
 */
package com.cyvenor.tv.h5.bean;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.R;
import com.cyvenor.tv.base.core.IntentUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.h5.WebJumpParser;
import com.cyvenor.tv.h5.video.model.VideoSeekBean;
import com.cyvenor.tv.h5.video.model.WebPlayVideoBean;
import com.cyvenor.tv.lib.function.view.GradientToast;

/**
 * 暴露到Web页的JS接口类，web页面可以通过注入的对象来调用这个类的方法
 */
public class JsExposeObjectWrapper {

    private static final String TAG = "JsExposeObjectWrapper";

    /**
     * May be null; the delegating methods check it, and isNull reports it to the page.
     */
    private JsExposeObjectImpl _impl;

    public JsExposeObjectWrapper(JsExposeObjectImpl impl) {
        _impl = impl;
    }

    @JavascriptInterface
    public String _execAndroidFunc(String name, String json) {
        // Returns the empty string when no impl is set, matching the impl's own failure result.
        String result = _impl != null ? _impl._execAndroidFunc(name, json) : "";
        Logger.d(TAG, "---> _execAndroidFunc, name: " + name + ", json: " + json + ", result:" + result);
        return result;
    }

    @JavascriptInterface
    public void _setCallbackResult(int index, String value) {
        Logger.d(TAG, "---> _setCallbackResult, index: " + index + " ,value: " + value);
        if (_impl != null) {
            _impl._setCallbackResult(index, value);
        }
    }

    @JavascriptInterface
    public void sendIntent(String pkgName, String paramsJson) {

        WebJumpBean webJumpBean = WebJumpParser.parseJumpBean(paramsJson);
        // A null bean or an empty action means the payload cannot form an intent, so the user sees
        // a toast instead of a launch attempt.
        if (webJumpBean == null || StringUtils2.isEmpty(webJumpBean.getAction())) {
            showJumpErrorToast();
            return;
        }
        // The action and the target package from the page are set on the bean's own intent before
        // it is started with the application context.
        webJumpBean.getIntent().setAction(webJumpBean.getAction()).setPackage(pkgName);
        IntentUtils.startActivity2(webJumpBean.getIntent(), AppContext.getContext());
    }

    @JavascriptInterface
    public void sendApkDownload(String json) {
        Logger.d(TAG, "---> sendApkDownload, params: " + json);
        WebApkDownBean apkDownBean = null;
        try {
            apkDownBean = JSON.parseObject(json, WebApkDownBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both the download id and the jump URI must be non-empty. A parse failure leaves the bean
        // null, so malformed JSON is dropped without any feedback to the page.
        if (_impl != null && apkDownBean != null
                && !StringUtils2.isEmpty(apkDownBean.getApkDownId())
                && !StringUtils2.isEmpty(apkDownBean.getJumpUri())) {
            _impl.sendApkDownload(apkDownBean);
        }
    }

    @JavascriptInterface
    public boolean isNull() {
        Logger.d(TAG, "---> isNull");
        return _impl == null;
    }

    @JavascriptInterface
    public void initPlayer(int left, int top, int width, int height) {
        Logger.d(TAG, "---> initPlayer, left: " + left + " top: " + top + " width: " + width + " height: " + height);
        // Rejects a negative origin or a zero or negative size; for example, width 0 drops the
        // whole call.
        if (left >= 0 && top >= 0 && width > 0 && height > 0) {
            if (_impl != null) {
                _impl.initPlayer(left, top, width, height);
            }
        }
    }

    @JavascriptInterface
    public void playVideo(String json) {
        Logger.d(TAG, "---> playVideo, params: " + json);
        WebPlayVideoBean playVideoBean = null;
        try {
            // On a parse exception the bean stays null and the request is silently skipped below.
            playVideoBean = JSON.parseObject(json, WebPlayVideoBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (_impl != null && playVideoBean != null) {
            _impl.playVideo(playVideoBean);
        }
    }

    @JavascriptInterface
    public void controlVideo(int type) {
        Logger.d(TAG, "---> controlVideo, op: " + type);
        // Negative operation codes are dropped here before reaching the impl.
        if (_impl != null && type >= 0) {
            _impl.controlVideo(type);
        }
    }

    @JavascriptInterface
    public void seekVideo(String json) {
        Logger.d(TAG, "---> seekVideo, params: " + json);
        VideoSeekBean seekBean = null;
        try {
            seekBean = JSON.parseObject(json, VideoSeekBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (_impl != null && seekBean != null) {
            _impl.seekVideo(seekBean);
        }
    }

    @JavascriptInterface
    public int getCurrentPosition() {
        return 0;
    }

    @JavascriptInterface
    public void releasePlayer() {
        Logger.d(TAG, "---> releasePlayer, params: ");
        if (_impl != null) {
            _impl.releasePlayer();
        }
    }

    private void showJumpErrorToast() {
        Context context = AppContext.getContext();
        GradientToast.makeToast(context, context.getString(R.string.app_web_jump_error), Toast.LENGTH_LONG).show();
    }
}
