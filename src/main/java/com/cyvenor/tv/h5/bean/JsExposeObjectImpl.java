/*
 * Bridges JavaScript calls to a JsExtObject and forwards player requests to an IJsExposeObject
 * listener. The constructor builds the JsExtObject from the WebView and jump params. Key,
 * video-event, reset, callback-result, APK download and remote-manager calls go straight to that
 * object. Player init, play, control, seek and release go to the listener set through setCallback
 * and are dropped while none is set. _execAndroidFunc turns a JSON argument list into a reflective
 * call on the JsExtObject.
 */
package com.cyvenor.tv.h5.bean;

import android.view.KeyEvent;
import android.webkit.WebView;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.h5.aidl.RemoteH5Manager;
import com.cyvenor.tv.h5.video.interf.IJsExposeObject;
import com.cyvenor.tv.h5.video.model.VideoSeekBean;
import com.cyvenor.tv.h5.video.model.WebPlayVideoBean;
import com.cyvenor.tv.sdk.burrow.tvapp.params.H5PageJumpParams;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsExposeObjectImpl {

    /**
     * Created in the constructor and not reassigned in this class, so it is non-null after
     * construction.
     */
    private JsExtObject mJsExtObject;
    /**
     * Player listener; it is null until setCallback is called, and each player method does nothing
     * while it is null.
     */
    private IJsExposeObject callback;


    public JsExposeObjectImpl(WebView webView, H5PageJumpParams params) {
        mJsExtObject = new JsExtObject(webView, params);
    }


    public boolean dispatchKeyByWeb(KeyEvent keyEvent) {
        return mJsExtObject.handleKey(keyEvent);
    }

    public void dispatchVideoEvent(int eventType, String eventValue) {
        if (mJsExtObject != null) {
            mJsExtObject.handlerVideoEvent(eventType, eventValue);
        }
    }
    public void reset(){
        mJsExtObject.reset();
    }

    // 按JS传入的参数类型列表，反射调用JsExtObject上的同名方法
    public String _execAndroidFunc(String name, String json) {

        // Returned unchanged on empty input or on any exception, so the caller cannot tell a
        // failure from a method that returned the empty string.
        String result = "";

        if (StringUtils2.isEmpty(json)) {
            return result;
        }

        try {
            List<Class<?>> classList = new ArrayList<>();
            List<Object> valueList = new ArrayList<>();

            // The json is an array of {type, value} entries, one per argument in order. The
            // parameter types collected here must match the target method's signature exactly,
            // since getMethod does no widening.
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                String type = item.getString("type");
                String value = item.getString("value");

                if ("boolean".equalsIgnoreCase(type)) {
                    classList.add(boolean.class);
                    valueList.add(Boolean.parseBoolean(value));
                } else if ("number".equalsIgnoreCase(type)) {
                    // Every number maps to primitive double, so a target method taking int or long
                    // is not found. For example, value "3" becomes 3.0 and the lookup uses
                    // double.class.
                    classList.add(double.class);
                    valueList.add(Double.parseDouble(value));
                } else if ("string".equalsIgnoreCase(type)) {
                    classList.add(String.class);
                    valueList.add(value);
                } else if ("callback".equalsIgnoreCase(type)) {
                    // An inner JSCallback tied to mJsExtObject carries the JS function name given
                    // as the value.
                    JsExtObject.JSCallback callback = mJsExtObject.new JSCallback();
                    callback.methodName = value;
                    classList.add(JsExtObject.JSCallback.class);
                    valueList.add(callback);
                } else if ("object".equalsIgnoreCase(type)) {
                    classList.add(JSONObject.class);
                    // Re-reads the entry to get value as a nested JSON object rather than its
                    // string form. A value that is not an object throws, and the call then yields
                    // the empty string.
                    valueList.add(jsonArray.getJSONObject(i).getJSONObject("value"));
                } else {
                    throw new IllegalArgumentException("error type : " + type);
                }
            }
            // getMethod finds only public methods. For example,
            // [{"type":"string","value":"a"},{"type":"boolean","value":"true"}] looks up
            // name(String, boolean) and invokes it with ("a", true).
            Method method = mJsExtObject.getClass().getMethod(name, classList.toArray(new Class<?>[classList.size()]));
            // String.valueOf turns a null return, including that of a void method, into the text
            // "null", not the empty string.
            result = String.valueOf(method.invoke(mJsExtObject, valueList.toArray()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public void _setCallbackResult(int index, String value) {
        if (mJsExtObject != null) {
            mJsExtObject.setCallbackResult(index, value);
        }
    }

    public void sendApkDownload(WebApkDownBean downBean) {
        if (mJsExtObject != null) {
            mJsExtObject.sendApkDownload(downBean);
        }
    }

    public void playVideo(WebPlayVideoBean playVideoBean) {
        if (callback != null) {
            callback.onPlayVideo(playVideoBean);
        }
    }

    public void controlVideo(int type) {
        if (callback != null) {
            callback.onControlVideo(type);
        }
    }

    public void seekVideo(VideoSeekBean seekBean) {
        if (callback != null) {
            // Type 0 seeks to getTime, 1 starts a fast seek by offset in the given direction, and
            // 2 cancels a fast seek; any other type is ignored.
            switch (seekBean.getType()) {
                case 0:
                    callback.onSeekVideo(seekBean.getTime());
                    break;
                case 1:
                    callback.onSeekFastVideo(seekBean.getOffset(), seekBean.isForward());
                    break;
                case 2:
                    callback.onSeekFastCancel();
                    break;
            }
        }
    }

    public void setRemoteH5Manager(RemoteH5Manager remoteH5Manager) {
        if (mJsExtObject != null) {
            mJsExtObject.setRemoteH5Manager(remoteH5Manager);
        }
    }

    /**
     * Passing null stops the forwarding of player requests.
     */
    public void setCallback(IJsExposeObject callback) {
        this.callback = callback;
    }

    public void initPlayer(int left, int top, int width, int height) {
        if (callback != null) {
            callback.initPlayer(left, top, width, height);
        }
    }

    public void releasePlayer() {
        if (callback != null) {
            callback.onReleasePlayer();
        }
    }

}
