/*
 * Wraps the TV service's screen-window interface for the small preview window. A lazily created
 * shared instance requests that interface when it is constructed, and scaleWindow, release and
 * restore forward their calls to it. The interface arrives through a connect callback; until that
 * callback has run, windowAidl is null and every call does nothing. Remote failures are printed
 * and swallowed, so callers never see them.
 */
package com.dalnorix.hunan.gmsy;

import android.os.RemoteException;

import com.evrebex.tv.api.TvServiceConnectListener;
import com.evrebex.tv.api.aidl.ITVApiScreenWindowAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.dalnorix.core.utils.Logger;

/**
 * 管理小窗口
 */
public class PreviewWindow {

    private static final String TAG = PreviewWindow.class.getSimpleName();
    private static PreviewWindow _instance = null;

    private ITVApiScreenWindowAidl windowAidl;

    /**
     * Creates the instance on first use; the constructor is public, so direct construction makes a
     * separate instance that sends its own connection request.
     */
    public static PreviewWindow getInstance() {
        if (_instance == null) {
            _instance = new PreviewWindow();
        }
        return _instance;
    }

    public PreviewWindow() {
        init();
    }

    private void init() {
        Logger.i(TAG, "init!");
        GMSYTvApiManager.getTvApi(new TvServiceConnectListener() {
            @Override
            public void OnConnected(ITvApiManager iTvApiManager) {
                try {
                    windowAidl = iTvApiManager.getTVApiScreenWindow();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 对预览窗口显示的布局进行设置
     */
    public void scaleWindow(int left, int top, int width, int height) {
        try {
            if (windowAidl != null) {
                // A negative left or top skips the call entirely; width and height are passed
                // unchecked, and the service's boolean result is only logged.
                if (left >= 0 && top >= 0) {
                    Logger.d(TAG, "scaleWindow left=" + left + ",top=" + top + ",width=" + width + ",height=" + height);
                    boolean isSuccess = windowAidl.eventScreenWindowSetPipValue(left, top, width, height);
                    if (isSuccess) {
                        Logger.i(TAG, "小窗口设置成功!");
                    } else {
                        Logger.i(TAG, "小窗口设置失败!");
                    }
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Mutes the window by sending true, while restore sends false.
     */
    public void release() {
        try {
            if (windowAidl != null) {
                Logger.i(TAG, "eventScreenWindowMute true:释放信道");
                windowAidl.eventScreenWindowMute(true);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void restore() {
        try {
            if (windowAidl != null) {
                Logger.i(TAG, "eventScreenWindowMute false:恢复原有的信道");
                windowAidl.eventScreenWindowMute(false);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
