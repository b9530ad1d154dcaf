/*
 * Wraps a bound remote analytics service as one shared client that reports playback events.
 * initialize binds the service. The connection callback then gets the remote interface, moves the
 * state to CONNECTED and sends the device and viewer parameters; initialized is set only once that
 * call succeeds. Each public event method builds an MAEvent and returns without sending unless
 * initialized is true. Some add the current stream time, read through the callback that open
 * stored, and all forward the event code and parameters to the remote onEvent. destory unbinds and
 * resets everything so a later initialize starts over, and playStart and playEnd are paired
 * through isPlayStart.
 */
package com.dalnorix.core.hw.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.huawei.media.aidl.IAnalyticCallback;
import com.huawei.media.aidl.IAnalyticService;
import com.huawei.media.aidl.MAParam;
import com.dalnorix.config.DeviceInfo;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.utils.Logger;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 华为媒体分析服务客户端封装类
 */
public class HWAnalyticService {
    private static final String TAG = HWAnalyticService.class.getSimpleName();

    /**
     * String values a caller can hand to playEnd as endReasonCode; playEnd puts the value into the
     * event as given.
     */
    public static final String playEnd_TYPE_ENDED = "Ended";
    public static final String PLAYEND_TYPE_SWITCHED = "Switched";
    public static final String PLAYEND_TYPE_STOPPED = "Stopped";
    public static final String PLAYEND_TYPE_CLOSED = "Closed";

    /**
     * Gates every event method and open. It is set only after the remote initialize returns
     * without RemoteException, and cleared by onServiceDisconnected and destory.
     */
    private boolean initialized;
    /**
     * Set by playStart and cleared by playEnd, so playEnd is sent at most once per playStart.
     */
    private boolean isPlayStart;
    private IAnalyticService mIAnalyticService;
    /**
     * Player callback stored by open. close, enterBackground, error, exitBackground, switchStart
     * and switchEnd ask its getCurrentPosition for currentStreamTime, and leave that argument out
     * while it is null.
     */
    private IAnalyticCallback analyticCallback;
    /**
     * Tracks binding progress so that repeated initialize calls while a bind is pending do not
     * issue a second bindService.
     */
    private ConnectState mState = ConnectState.NOT_CONNECTED;
    private Context mAppContext;
    private ServiceConnection mConnection;

    /**
     * Created eagerly at class load; the private constructor keeps other code from creating more
     * instances.
     */
    private static final HWAnalyticService mService = new HWAnalyticService();

    private HWAnalyticService() {

    }

    public static synchronized HWAnalyticService getInstance() {
        return mService;
    }

    /**
     * initialize sets CONNECTING before bindService and onServiceConnected sets CONNECTED.
     * NOT_CONNECTED is the initial value and is restored on bind failure, a null interface,
     * disconnect and destory.
     */
    private enum ConnectState {
        CONNECTING,
        CONNECTED,
        NOT_CONNECTED;
    }

    /**
     * Precondition: mIAnalyticService is non-null, which both callers ensure (onServiceConnected
     * after its null check, and initialize in the CONNECTED branch). On RemoteException
     * initialized stays false, so event methods stay silent until initialize is called again while
     * CONNECTED, which retries this method.
     */
    private synchronized void initializeAnalyticService() {
        MAParam param = new MAParam();
        param.addParam("DeviceType", "Android STB");
        param.addParam("RegisterAddress", "TCP://203.0.113.1:37000");
        param.addParam("PlayerName", "ImgoTV");
        param.addParam("PlayerVersion", "3.2");
        // Viewer and device identifiers are read when this runs, so later changes are not sent
        // until initialization runs again.
        param.addParam("ViewerID", GlobalLogic.getInstance().getUserName());
        param.addParam("STBID", GlobalLogic.getInstance().getDeviceId());
        param.addParam("MACAddress", DeviceInfo.getMac());
        try {
            mIAnalyticService.initialize(param);
            initialized = true;
            Logger.d(TAG, "onServiceConnected initialize finish");
        } catch (RemoteException e) {
            Logger.e(TAG, "onServiceConnected initialize failure");
            e.printStackTrace();
        }
    }

    /**
     * 初始化分析管理插件，之后方可使用此插件
     */
    public synchronized void initialize(Context context) {
        // Order of checks: already initialized returns first, then a pending bind returns. Only
        // NOT_CONNECTED binds; CONNECTED without initialized falls to the else branch and retries
        // the remote initialize.
        if (initialized) {
            Logger.d(TAG, "already initialized");
            return;
        }
        if (mState == ConnectState.CONNECTING) {
            Logger.d(TAG, "service connecting...");
            return;
        }

        if (mState == ConnectState.NOT_CONNECTED) {
            mState = ConnectState.CONNECTING;
            Intent intent = new Intent("com.huawei.mediaService.MediaAnalyticService");
            // Binding through the application context ties the connection to the process rather
            // than to the calling component, and destory unbinds through this same context.
            mAppContext = context.getApplicationContext();
            mConnection = new HWAnalyticServiceConnection();
            boolean ret = mAppContext
                    .bindService(intent, mConnection,
                            Context.BIND_AUTO_CREATE);
            Logger.d(TAG, "initialize bindService ret:" + ret);
            // A false return means no connection callback will arrive, so the state is reset;
            // otherwise every later initialize would stop at the CONNECTING check.
            if (!ret) {
                mState = ConnectState.NOT_CONNECTED;
                mConnection = null;
            }
        } else {
            initializeAnalyticService();
        }
    }

    /**
     * Connection callbacks arrive on the main thread and write the shared fields without taking
     * the instance lock; initializeAnalyticService takes the lock itself.
     */
    private class HWAnalyticServiceConnection implements ServiceConnection {
        public void onServiceConnected(ComponentName name, IBinder service) {
            mIAnalyticService = IAnalyticService.Stub.asInterface(service);
            // asInterface gives null for a null binder. The state then falls back to NOT_CONNECTED
            // so a later initialize binds again.
            if (mIAnalyticService == null) {
                mState = ConnectState.NOT_CONNECTED;
                Logger.e(TAG, "onServiceConnected failure IAnalyticService is null");
            } else {
                mState = ConnectState.CONNECTED;
                Logger.d(TAG, "onServiceConnected scuccess");
                initializeAnalyticService();
            }

        }

        public void onServiceDisconnected(ComponentName name) {
            Logger.d(TAG, "onServiceDisconnected:" + name);
            // Only the state and the initialized flag are reset here; mIAnalyticService and
            // mConnection keep their values until destory or the next bind replaces them.
            mState = ConnectState.NOT_CONNECTED;
            initialized = false;
        }
    }

    /**
     * Argument keys. Each constant's toString, which is its declared name, becomes the MAParam
     * key, so renaming a constant changes what the remote side receives.
     */
    private enum EventArgType {
        currentStreamTime,
        bitrate,
        errorCode,
        toPosition,
        currentPosition,
        endReasonCode,
        callback,
        category,
        title,
        url,
        initParam;
    }

    /**
     * Event codes. getEventCode sends the constant's declared name, so the spelling here is
     * exactly what the remote service sees.
     */
    private enum MAEventType {
        switchEnd,
        switchStart,
        close,
        exitBackground,
        enterBackground,
        error,
        seekEnd,
        seekStart,
        playEnd,
        resume,
        pause,
        playStart,
        bufferEnd,
        bufferStart,
        open;
    }

    /**
     * Shared by all events and seeded with the wall-clock milliseconds at class load. Each MAEvent
     * created takes the next number, including events that are then dropped because initialized is
     * false.
     */
    private final static AtomicLong sno = new AtomicLong(System.currentTimeMillis());

    /**
     * One event: a type, a sequence number and its argument map. Sending uses only getEventCode
     * and getParam; the sequence shows up only in toString.
     */
    private final class MAEvent {
        private MAParam argValues;
        private MAEventType type;
        private long sequence;

        public MAEvent(MAEventType type) {
            sequence = sno.getAndIncrement();
            this.type = type;
            this.argValues = new MAParam();
        }

        public void addEventArg(EventArgType name, Object value) {
            argValues.addParam(name.toString(), value);
        }

        /**
         * Unchecked cast: the type the caller expects is not verified here, so a mismatch fails
         * with ClassCastException where the caller assigns the result.
         */
        public <T> T getEventArg(EventArgType name) {
            return (T) argValues.getParam(name.toString());
        }

        public String getEventCode() {
            return type.toString();
        }

        public MAParam getParam() {
            return argValues;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("EventType=").append(type).append(", Sequence=").append(sequence)
                    .append(", argValues=").append(argValues);

            return builder.toString();
        }
    }

    /**
     * Any exception from the remote call, not only RemoteException, is logged and swallowed, so a
     * failed report never reaches the caller of a public event method.
     */
    private void onPluginEvent(HWAnalyticService.MAEvent event) {
        String eventCode = event.getEventCode();
        try {
            mIAnalyticService.onEvent(eventCode, event.getParam());
            Logger.i(TAG, "onPluginEvent eventCode:" + eventCode);
        } catch (Exception e) {
            Logger.e(TAG, "onPluginEvent Exception:" + e.getLocalizedMessage());
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * 缓冲结束
     */
    public synchronized void bufferEnd() {
        // The event is built before the initialized check, so a sequence number is used up even
        // when nothing is sent; bufferStart, pause, resume, playStart, playEnd, error and the seek
        // methods do the same.
        HWAnalyticService.MAEvent event = new HWAnalyticService.MAEvent(
                HWAnalyticService.MAEventType.bufferEnd);
        if (!initialized) {
            Logger.i(TAG, "bufferEnd initialized=" + initialized);
            return;
        }

        onPluginEvent(event);
    }

    /**
     * 缓冲开始
     */
    public synchronized void bufferStart() {
        HWAnalyticService.MAEvent event = new HWAnalyticService.MAEvent(
                HWAnalyticService.MAEventType.bufferStart);
        if (!initialized) {
            Logger.i(TAG, "bufferStart initialized=" + initialized);
            return;
        }

        onPluginEvent(event);
    }

    /**
     * 关闭播放
     */
    public synchronized void close() {
        // Here the check comes before the event is built, so no sequence number is used up when
        // uninitialized.
        if (!initialized) {
            Logger.i(TAG, "close initialized=" + initialized);
            return;
        }
        HWAnalyticService.MAEvent event = new HWAnalyticService.MAEvent(
                HWAnalyticService.MAEventType.close);
        // currentStreamTime is added only when open has stored a callback. If the remote query
        // throws, the event is still sent without it.
        if (analyticCallback != null) {
            try {
                event.addEventArg(HWAnalyticService.EventArgType.currentStreamTime,
                        Double.valueOf(analyticCallback.getCurrentPosition()));
            } catch (RemoteException e) {
                Logger.e(TAG, "close Exception:" + e.getLocalizedMessage());
            }
        }

        onPluginEvent(event);
    }

    /**
     * Clears both references, unbinds the service and resets initialized and the connection
     * state, so a later initialize() binds again.
     */
    public synchronized void destory() {
        analyticCallback = null;
        mIAnalyticService = null;
        if (mConnection != null && mAppContext != null) {
            try {
                // unbindService throws IllegalArgumentException for a connection that is not
                // registered, such as after an earlier unbind. That case is logged and the reset
                // below still runs.
                mAppContext.unbindService(mConnection);
            } catch (IllegalArgumentException e) {
                Logger.e(TAG, "destory unbindService Exception:" + e.getLocalizedMessage());
            }
        }
        mConnection = null;
        initialized = false;
        mState = ConnectState.NOT_CONNECTED;
    }

    /**
     * app进入后台
     */
    public synchronized void enterBackground() {
        if (!initialized) {
            Logger.i(TAG, "enterBackground initialized=" + initialized);
            return;
        }
        HWAnalyticService.MAEvent event = new HWAnalyticService.MAEvent(
                HWAnalyticService.MAEventType.enterBackground);
        if (analyticCallback != null) {
            try {
                event.addEventArg(HWAnalyticService.EventArgType.currentStreamTime,
                        Double.valueOf(analyticCallback.getCurrentPosition()));
            } catch (RemoteException e) {
                Logger.e(TAG, "enterBackground Exception:" + e.getLocalizedMessage());
            }
        }

        onPluginEvent(event);
    }

    /**
     * app出现错误
     */
    public synchronized void error(String errorCode) {
        HWAnalyticService.MAEvent event = new HWAnalyticService.MAEvent(
                HWAnalyticService.MAEventType.error);
        // errorCode is added before the initialized check; currentStreamTime is added after it,
        // and only when a callback exists.
        event.addEventArg(HWAnalyticService.EventArgType.errorCode, errorCode);
        if (!initialized) {
            Logger.i(TAG, "error initialized=" + initialized);
            return;
        }
        if (analyticCallback != null) {
            try {
                event.addEventArg(HWAnalyticService.EventArgType.currentStreamTime,
                        Double.valueOf(analyticCallback.getCurrentPosition()));
            } catch (RemoteException e) {
                Logger.e(TAG, "error Exception:" + e.getLocalizedMessage());
            }
        }

        onPluginEvent(event);
    }

    /**
     * app退出后台
     */
    public synchronized void exitBackground() {
        if (!initialized) {
            Logger.i(TAG, "exitBackground initialized=" + initialized);
            return;
        }
        HWAnalyticService.MAEvent event = new HWAnalyticService.MAEvent(
                HWAnalyticService.MAEventType.exitBackground);
        if (analyticCallback != null) {
            try {
                event.addEventArg(HWAnalyticService.EventArgType.currentStreamTime,
                        Double.valueOf(analyticCallback.getCurrentPosition()));
            } catch (RemoteException e) {
                Logger.e(TAG, "exitBackground Exception:" + e.getLocalizedMessage());
            }
        }

        onPluginEvent(event);
    }

    /**
     * 播放开始时播放器各相关参数的初始化
     */
    public synchronized void open(IAnalyticCallback analyticCallback, String category, String title, String url) {
        if (!initialized) {
            Logger.i(TAG, "open initialized=" + initialized);
            return;
        }

        try {
            // The callback is stored before the remote open, so later currentStreamTime queries
            // use it even if the remote call throws. open sends no MAEvent; it calls the service's
            // own open method.
            this.analyticCallback = analyticCallback;
            Logger.d(TAG, "open, callback=" + analyticCallback + ", category=" + category + ", title="
                    + title + ", url=" + url);
            mIAnalyticService.open(analyticCallback, category, title, url);
        } catch (Exception e) {
            Logger.e(TAG, "open Exception:" + e.getLocalizedMessage());
        }
    }

    /**
     * APP进入暂停状态
     */
    public synchronized void pause() {
        HWAnalyticService.MAEvent event = new HWAnalyticService.MAEvent(
                HWAnalyticService.MAEventType.pause);
        if (!initialized) {
            Logger.i(TAG, "pause initialized=" + initialized);
            return;
        }

        onPluginEvent(event);
    }

    /**
     * app播放停止
     */
    public synchronized void playEnd(String endReasonCode) {
        HWAnalyticService.MAEvent event = new HWAnalyticService.MAEvent(
                HWAnalyticService.MAEventType.playEnd);
        event.addEventArg(HWAnalyticService.EventArgType.endReasonCode, endReasonCode);
        if (!initialized) {
            Logger.i(TAG, "playEnd initialized=" + initialized);
            return;
        }
        // Without a preceding playStart nothing is sent. For example, playStart, playEnd("Ended"),
        // playEnd("Stopped") sends a single playEnd, because the first call clears isPlayStart.
        if (!isPlayStart) {
            Logger.i(TAG, "Do not call the PlayStart()");
            return;
        }
        isPlayStart = false;
        onPluginEvent(event);
    }

    /**
     * app播放开始
     */
    public synchronized void playStart() {
        HWAnalyticService.MAEvent event = new HWAnalyticService.MAEvent(
                HWAnalyticService.MAEventType.playStart);
        if (!initialized) {
            Logger.i(TAG, "playStart initialized=" + initialized);
            return;
        }

        // Set before sending and kept even if the remote call fails, since onPluginEvent swallows
        // errors. A second playStart before playEnd leaves the flag true and sends another
        // playStart.
        isPlayStart = true;
        onPluginEvent(event);
    }

    /**
     * APP恢复状态
     */
    public synchronized void resume() {
        HWAnalyticService.MAEvent event = new HWAnalyticService.MAEvent(
                HWAnalyticService.MAEventType.resume);
        if (!initialized) {
            Logger.i(TAG, "resume initialized=" + initialized);
            return;
        }

        onPluginEvent(event);
    }

    /**
     * app用户拖动进度结束
     */
    public synchronized void seekEnd(double toPosition) {
        HWAnalyticService.MAEvent event = new HWAnalyticService.MAEvent(
                HWAnalyticService.MAEventType.seekEnd);
        // toPosition is passed on unscaled as a Double; it does not go through the callback's
        // multiplied position.
        event.addEventArg(HWAnalyticService.EventArgType.toPosition, Double.valueOf(toPosition));
        if (!initialized) {
            Logger.i(TAG, "seekEnd initialized=" + initialized);
            return;
        }

        onPluginEvent(event);
    }

    /**
     * app用户拖动进度开始
     */
    public synchronized void seekStart(double currentPosition) {
        HWAnalyticService.MAEvent event = new HWAnalyticService.MAEvent(
                HWAnalyticService.MAEventType.seekStart);
        // currentPosition is autoboxed to Double, the same value type that seekEnd builds with
        // Double.valueOf.
        event.addEventArg(HWAnalyticService.EventArgType.currentPosition, currentPosition);
        if (!initialized) {
            Logger.i(TAG, "seekStart initialized=" + initialized);
            return;
        }

        onPluginEvent(event);
    }

    /**
     * 切换码率结束
     */
    public synchronized void switchEnd(double bitrate) {
        if (!initialized) {
            Logger.i(TAG, "switchEnd initialized=" + initialized);
            return;
        }
        HWAnalyticService.MAEvent event = new HWAnalyticService.MAEvent(
                HWAnalyticService.MAEventType.switchEnd);
        // For example, switchEnd(2000.0) with a PluginCallBackImpl whose player reports position 5
        // sends bitrate 2000.0 and currentStreamTime 5000.0.
        event.addEventArg(HWAnalyticService.EventArgType.bitrate, Double.valueOf(bitrate));
        if (analyticCallback != null) {
            try {
                event.addEventArg(HWAnalyticService.EventArgType.currentStreamTime,
                        Double.valueOf(analyticCallback.getCurrentPosition()));
            } catch (RemoteException e) {
                Logger.e(TAG, "switchEnd Exception:" + e.getLocalizedMessage());
            }
        }
        onPluginEvent(event);
    }

    /**
     * 切换码率开始
     */
    public synchronized void switchStart(double bitrate) {
        // Same argument layout as switchEnd. Both check initialized before building the event, so
        // no sequence number is used when nothing is sent.
        if (!initialized) {
            Logger.i(TAG, "switchStart initialized=" + initialized);
            return;
        }
        HWAnalyticService.MAEvent event = new HWAnalyticService.MAEvent(
                HWAnalyticService.MAEventType.switchStart);
        event.addEventArg(HWAnalyticService.EventArgType.bitrate, Double.valueOf(bitrate));
        if (analyticCallback != null) {
            try {
                event.addEventArg(HWAnalyticService.EventArgType.currentStreamTime,
                        Double.valueOf(analyticCallback.getCurrentPosition()));
            } catch (RemoteException e) {
                Logger.e(TAG, "switchStart Exception:" + e.getLocalizedMessage());
            }
        }
        onPluginEvent(event);
    }
}
