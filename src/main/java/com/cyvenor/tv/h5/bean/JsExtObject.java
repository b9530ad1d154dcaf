/*
 * Bridges an H5 page in a WebView and the native TV app. The page calls the public methods to read
 * user, app and device values, register handlers, close the page, fetch play URLs and report
 * state. Native code pushes key, video and broadcast events back through JSCallback objects. Each
 * JSCallback.run tags its arguments into a typed JSON array, loads a javascript: URL that calls
 * _invokeCallback with a fresh index, and waits up to 300 ms until setCallbackResult supplies the
 * page's answer for that index. The remote calls do nothing until setRemoteH5Manager has been
 * called, and reset undoes the broadcast registration.
 */
package com.cyvenor.tv.h5.bean;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Pair;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.adapter.userpay.userpayobserver.UserInfo;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.activity.manager.BaseActivity;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.h5.H5EncryptUtils;
import com.cyvenor.tv.h5.aidl.GetVodPlayUrlCallback;
import com.cyvenor.tv.h5.aidl.RemoteH5Manager;
import com.cyvenor.tv.h5.video.VideoWebActivity;
import com.cyvenor.tv.sdk.burrow.tvapp.params.H5PageJumpParams;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * JavaScript实现外部接口
 */
public class JsExtObject {
    private static final String TAG = "JsExtObject";

    /**
     * Set by setHandler("KeyEvent"); handleKey forwards nothing while this is null.
     */
    private JSCallback mKeyCallback;
    /**
     * Set by setHandler("VideoEvent"); handlerVideoEvent drops events while this is null.
     */
    private JSCallback mVideoCallback;
    private WebView mWebView;
    private H5PageJumpParams mExtBaseBean;

    private RemoteH5Manager mRemoteH5Manager;
    private KeyEvent mLastEatEvent;   // keyUp eat, 需要把keyDown也一起吃掉
    /**
     * Used by handleKey to turn key codes with no named mapping into a printable character.
     */
    private final KeyCharacterMap charMap = KeyCharacterMap.load(KeyCharacterMap.BUILT_IN_KEYBOARD);
    private Handler mViewHandler;
    /**
     * Updated by the focus listener installed in the constructor; keys reach the page only while
     * this is true.
     */
    private boolean mHasFocus;
    /**
     * Only one receiver is kept; registering a new Broadcast handler unregisters the previous one
     * first.
     */
    private BroadcastReceiver remoteDataReceiver;

    /**
     * JS回调
     */
    public class JSCallback {
        String methodName; // JS回调对象的key名字

        /**
         * Must be called on the main thread or it throws. Boxed numbers are tagged number, Boolean
         * boolean, CharSequence or Character string, JSONObject object, and null becomes object
         * with JSON null; any other type is dropped, so the page receives fewer arguments. For
         * example run("keyDown", 19, "UP", "[]") sends four entries, one of them a number. Returns
         * the page's answer, or "" if none arrived in time.
         */
        public String run(Object... args) {
            final long currentThreadId = Thread.currentThread().getId();
            if (Looper.getMainLooper().getThread().getId() != currentThreadId) {
                throw new IllegalThreadStateException(
                        "JSCallback must invoked in UI Thread!!!");
            }
            ArrayList<Pair<String, Object>> values = new ArrayList<Pair<String, Object>>();
            for (Object arg : args) {
                if (arg instanceof Integer || arg instanceof Double
                        || arg instanceof Long || arg instanceof Float
                        || arg instanceof Short || arg instanceof Byte) {
                    values.add(Pair.<String, Object>create("number", arg));
                } else if (arg instanceof Boolean) {
                    values.add(Pair.<String, Object>create("boolean", arg));
                } else if (arg instanceof CharSequence
                        || arg instanceof Character) {
                    values.add(Pair.<String, Object>create("string", arg));
                } else if (arg instanceof JSONObject) {
                    values.add(Pair.<String, Object>create("object", arg));
                } else if (arg == null) {
                    values.add(Pair.<String, Object>create("object", JSONObject.NULL));
                }
            }
            final String json = buildJson(values.toArray(new Pair[values.size()]));
            return invokeJSCallback(methodName, json);
        }

        /**
         * Putting "" under the new index before loading the URL marks it as pending, so
         * setCallbackResult accepts a value for it; removing it afterwards makes any late answer
         * for this index be ignored and leaves "" as the result after a timeout.
         */
        private String invokeJSCallback(String callbackName, String jsonArgs) {
            // The latch is one shared field, so setCallbackResult releases whichever invocation is
            // currently waiting.
            mLatch = new CountDownLatch(1);
            final int index = evalJsIndex.incrementAndGet();
            jsReturnValues.put(index, "");
            // For callback name "onKey" and index 3 the page runs _invokeCallback("onKey", [...],
            // 3) on the injected object.
            String jsCallback = String.format("javascript:%s._invokeCallback(\"%s\", %s, %d)",
                    "dalnorixExt", callbackName, jsonArgs, index);
            Logger.d(TAG, "loadUrl jsCallback = " + jsCallback);
            mWebView.loadUrl(jsCallback);
            try {
                mLatch.await(TIME_WAIT_CALLBACK_RESULT, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Cleared so a result arriving after the timeout has no latch to count down.
            mLatch = null;
            return jsReturnValues.remove(index);
        }

        /**
         * Produces an array of type/value objects; the pair (number, 19) becomes
         * {"type":"number","value":19}.
         */
        private String buildJson(Pair<String, Object>... array) {
            JSONStringer stringer = new JSONStringer();
            try {
                stringer.array();
                for (Pair<String, Object> value : array) {
                    stringer.object().key("type").value(value.first)
                            .key("value").value(value.second).endObject();
                }
                stringer.endArray();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return stringer.toString();
        }

    }

    private CountDownLatch mLatch;
    /**
     * Milliseconds invokeJSCallback waits for the page's answer.
     */
    private static final long TIME_WAIT_CALLBACK_RESULT = 300;
    /**
     * Gives every callback invocation a distinct index to match answers to waiting calls.
     */
    private final AtomicInteger evalJsIndex = new AtomicInteger(0);
    /**
     * A key present here means that invocation is still waiting; the value is the answer so far.
     */
    private final Map<Integer, String> jsReturnValues = new ConcurrentHashMap<Integer, String>();

    public JsExtObject(WebView webView, H5PageJumpParams extBaseBean) {
        // A Handler created without a looper binds to the constructing thread's looper; it is only
        // used by reset to drop queued messages.
        mViewHandler = new Handler();
        mWebView = webView;
        mExtBaseBean = extBaseBean;
        // This listener replaces any focus listener already set on the WebView.
        mWebView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mHasFocus = hasFocus;
            }
        });
    }

    /**
     * Only logs; focus is not changed.
     */
    public void requestFocus() {
        Logger.d(TAG, "requestFocus");
    }

    /**
     * Only logs the position; focus is not changed.
     */
    public void releaseFocus(String placePos) {
        Logger.d(TAG, "releaseFocus" + placePos);
    }

    /**
     * WebView是否有焦点
     */
    public boolean hasFocus() {
        Logger.d(TAG, "hasFocus" + mHasFocus);
        return mHasFocus;
    }

    /**
     * Never returns null: unknown or empty names, missing page params and getters returning null
     * all give "".
     */
    public String readSystemProp(String propName) {
        String value = getValue(propName);
        Logger.d(TAG, "readSystemProp ," + "propName:" + propName + " ,value:" + value);
        return value == null ? "" : value;
    }

    /**
     * Dispatches on a fixed set of names: user values come from UserPayManager, app and device
     * values from the page jump params. "user.vip" yields "true" or "false"; "user.vip.days"
     * yields the left-day count only when the user has a non-empty end date.
     */
    private String getValue(String propName) {
        // Missing params short-circuit every name, including the user ones that do not read them.
        if (mExtBaseBean == null || StringUtils2.isStringEmpty(propName)) {
            return "";
        }

        if ("user.name".equals(propName)) {
            UserInfo userInfo = UserPayManager.getInstance().getUserInfo();
            if (userInfo == null) {
                return "";
            } else {
                return userInfo.getNickName();
            }
        } else if ("user.token".equals(propName)) {
            return UserPayManager.getInstance().getTicket();
        } else if ("user.id".equals(propName)) {
            return UserPayManager.getInstance().getUuid();
        } else if ("app.name".equals(propName)) {
            return mExtBaseBean.getPackageName();
        } else if ("app.version".equals(propName)) {
            return mExtBaseBean.getAppVerName();
        } else if ("app.netId".equals(propName)) {
            return mExtBaseBean.getNetId();
        } else if ("app.license".equals(propName)) {
            return mExtBaseBean.getLicense();
        } else if ("device.mac".equals(propName)) {
            return mExtBaseBean.getMacAddress();
        } else if ("user.vip".equals(propName)) {
            return String.valueOf(UserPayManager.getInstance().isVip());
        } else if ("user.vip.days".equals(propName)) {
            UserInfo userInfo = UserPayManager.getInstance().getUserInfo();
            if (userInfo == null) {
                return "";
            } else {
                if (StringUtils2.isStringEmpty(userInfo.getEndData())) {
                    return "";
                } else {
                    return String.valueOf(userInfo.getLeftDays());
                }
            }
        } else if ("app.package.name".equals(propName)) {
            return mExtBaseBean.getPackageName();
        } else if ("app.h5.encrypt".equals(propName)) {
            // Encrypts the MAC address with the key string carried in the params.
            return H5EncryptUtils.encrypt(mExtBaseBean.getH5EncryptKeyStr(), mExtBaseBean.getMacAddress());
        } else if ("device.sver".equals(propName)) {
            return mExtBaseBean.getSver();
        } else if ("device.mf".equals(propName)) {
            return mExtBaseBean.getMf();
        } else if ("device.mod".equals(propName)) {
            return mExtBaseBean.getMod();
        }

        return "";
    }

    /**
     * Registering again replaces the earlier callback of that type; names other than KeyEvent and
     * VideoEvent go to onSetHandler, which only acts on Broadcast.
     */
    public void setHandler(String handlerType, JSCallback jsCallback) {
        Logger.d(TAG, "setHandler, handlerType:" + handlerType);
        if ("KeyEvent".equals(handlerType)) {
            mKeyCallback = jsCallback;
        } else if ("VideoEvent".equals(handlerType)) {
            mVideoCallback = jsCallback;
        } else {
            onSetHandler(handlerType, jsCallback);
        }
    }


    /**
     * Finishes the current activity only when it is a VideoWebActivity; otherwise nothing happens.
     */
    public void closeBrowser(String placePos) {
        Logger.d(TAG, "closeBrowser," + placePos);
        if (BaseActivity.currentActivity() instanceof VideoWebActivity) {
            BaseActivity.currentActivity().finish();
        }
    }

    /**
     * Returns true when the page consumed the key, and does nothing while no key callback is set
     * or the WebView lacks focus. Key-downs are sent as (action, keyCode, keyStr, modifier array);
     * a "true" answer consumes the key and remembers it. Key-ups never reach the page: they are
     * consumed only when their code matches the remembered down, so a consumed DPAD_UP down also
     * consumes its DPAD_UP up.
     */
    public boolean handleKey(KeyEvent keyEvent) {
        if (mKeyCallback != null && mHasFocus) {
            // The remembered down is cleared on every key-up, so it pairs only with the next up.
            if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                // keyUp 事件的eat 需要跟keyDown事件同步
                if (mLastEatEvent!=null &&
                        mLastEatEvent.getKeyCode() == keyEvent.getKeyCode()) {
                    mLastEatEvent = null;
                    return true;
                }
                mLastEatEvent = null;
                return false;
            }
            String actionDesc;
            switch (keyEvent.getAction()) {
                case KeyEvent.ACTION_DOWN:
                    actionDesc = "keyDown";
                    break;
                case KeyEvent.ACTION_UP:
                    actionDesc = "keyUp";
                    break;
                // Multiple and other actions are not forwarded.
                default:
                    return false;
            }
            // Modifier list such as ["shift"] or ["alt","shift"].
            JSONArray array = new JSONArray();
            if ((keyEvent.getMetaState() & KeyEvent.META_ALT_ON) != 0) {
                array.put("alt");
            }
            if ((keyEvent.getMetaState() & KeyEvent.META_SHIFT_ON) != 0) {
                array.put("shift");
            }
            String keyStr;
            switch (keyEvent.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    keyStr = "UP";
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    keyStr = "DOWN";
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    keyStr = "LEFT";
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    keyStr = "RIGHT";
                    break;
                case KeyEvent.KEYCODE_MENU:
                    keyStr = "MENU";
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    keyStr = "ENTER";
                    break;
                case KeyEvent.KEYCODE_BACK:
                    keyStr = "BACK";
                    break;
                case KeyEvent.KEYCODE_DEL:
                    // Shift+DEL is reported as DELETE, plain DEL as BACKSPACE.
                    if ((keyEvent.getMetaState() & KeyEvent.META_SHIFT_ON) != 0) {
                        keyStr = "DELETE";
                        break;
                    } else {
                        keyStr = "BACKSPACE";
                        break;
                    }
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    keyStr = "MEDIA_NEXT";
                    break;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    keyStr = "MEDIA_PREVIOUS";
                    break;
                case KeyEvent.KEYCODE_MEDIA_STOP:
                    keyStr = "MEDIA_STOP";
                    break;
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    keyStr = "MEDIA_PLAY_PAUSE";
                    break;
                case KeyEvent.KEYCODE_MEDIA_REWIND:
                    keyStr = "MEDIA_REWIND";
                    break;
                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                    keyStr = "MEDIA_FAST_FORWARD";
                    break;
                default:
                    // Other keys go through the keyboard map with the current meta state;
                    // KEYCODE_A with shift gives "A", and keys with no character give "".
                    int k = charMap.get(keyEvent.getKeyCode(), keyEvent.getMetaState());
                    keyStr = k == 0 ? "" : Character.valueOf((char)k).toString();
                    break;
            }
            CharSequence value = mKeyCallback.run(actionDesc, keyEvent.getKeyCode(),
                    keyStr, array.toString());
            // Only the exact answer "true" consumes the key; a timeout answer of "" lets the key
            // pass on.
            if ("true".equals(value)) {
                mLastEatEvent = keyEvent;
                return true;
            }
            mLastEatEvent = null;
            return false;
        }
        return false;
    }

    /**
     * The page's answer is ignored; like every run call this must happen on the main thread.
     */
    public void handlerVideoEvent(int videoKeyCode, String extra) {
        if (mVideoCallback != null) {
            mVideoCallback.run(videoKeyCode, extra);
        }
    }

    /**
     * Stores the page's answer for a pending index and releases the waiting run; ids never issued
     * or already removed after a timeout are ignored, and a null result is stored as "".
     */
    public void setCallbackResult(int callbackId, String result) {
        if (result == null) {
            result = "";
        }

        if (jsReturnValues.containsKey(callbackId)) {
            jsReturnValues.put(callbackId, result);

            // Copied to a local because invokeJSCallback may clear the field at any moment.
            CountDownLatch latch = mLatch;
            if (latch != null) {
                latch.countDown();
            }
        }
    }

    /**
     * Forwards the download id and jump URI to the remote manager; failures are only logged.
     */
    public void sendApkDownload(WebApkDownBean apkDownBean) {
        if (mRemoteH5Manager != null) {
            try {
                mRemoteH5Manager.notifyEvent(apkDownBean.getApkDownId(), apkDownBean.getJumpUri());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unregister errors are swallowed, and all messages and callbacks queued on the view handler
     * are removed.
     */
    public void reset(){
        try {
            if (remoteDataReceiver != null) {
                AppContext.getContext().unregisterReceiver(remoteDataReceiver);
            }
        }catch (IllegalArgumentException e){
            e.printStackTrace();
        }
        mViewHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 处理KeyEvent、VideoEvent之外的handler
     *
     * @param handlerType JS传递的变量名称
     * @param jsCallback  JS 传递的回调函数
     */
    private void onSetHandler(String handlerType, final JSCallback jsCallback) {
        // The previous receiver is unregistered before the new one is registered, so at most one
        // receiver delivers to the page.
        if ("Broadcast".equals(handlerType)) {
            if (remoteDataReceiver != null) {
                try {
                    AppContext.getContext().unregisterReceiver(remoteDataReceiver);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            remoteDataReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (jsCallback != null) {
                        // Each broadcast calls the callback with (sender, data) from the "from"
                        // and "key" extras, on the main thread where receivers registered without
                        // a handler run.
                        String broadcastData = intent.getStringExtra("key");
                        /**
                         * 广播发送方包名
                         */
                        String from = intent.getStringExtra("from");
                        jsCallback.run(from, broadcastData);
                    }
                }
            };
            try {
                IntentFilter intentFilter = new IntentFilter("com.dalnorix.remoteDataCallback");
                AppContext.getContext().registerReceiver(remoteDataReceiver,
                        intentFilter);
            }catch (IllegalArgumentException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * JS numbers arrive as double and are truncated to int, so 12.0 becomes 12 and 3.9 becomes 3.
     * The result comes back on a binder callback and is posted to the WebView so run executes on
     * the UI thread; success passes (playUrl, bitStream), failure passes only the error code.
     * Returns at once without a remote manager.
     */
    public void getVodPlayUrl(double vodId, double episodeId, double vodType, final JSCallback jsonCallback) {
        if(mRemoteH5Manager == null){
            return;
        }
        int intVodId = (int)vodId;
        int intEpisodeId = (int)episodeId;
        int intVodType = (int)vodType;
        try {
            mRemoteH5Manager.getVodPlayUrl(intVodId, intEpisodeId, intVodType, new GetVodPlayUrlCallback.Stub() {
                @Override
                public void onGetPlayUrlSuccess(final String playUrl,final int bitStream) throws RemoteException {
                    if(mWebView == null){
                        return;
                    }
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            jsonCallback.run(playUrl, bitStream);
                        }
                    });
                }

                @Override
                public void onGetPlayUrlFail(final String errorCode) throws RemoteException {
                    if(mWebView == null){
                        return;
                    }
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            jsonCallback.run(errorCode);
                        }
                    });
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls release on the remote manager; without one this does nothing.
     */
    public void reportVV(){
        if(mRemoteH5Manager == null){
            return;
        }
        try {
            mRemoteH5Manager.release();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the flag to the remote manager's setEnabled; without one this does nothing.
     */
    public void reportPV(boolean isWebViewStart){
        if(mRemoteH5Manager == null){
            return;
        }
        try {
            mRemoteH5Manager.setEnabled(isWebViewStart);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null argument turns the remote-backed calls back into no-ops.
     */
    public void setRemoteH5Manager(RemoteH5Manager remoteH5Manager) {
        this.mRemoteH5Manager = remoteH5Manager;
    }
}
