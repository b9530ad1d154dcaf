/*
 * Lets binder clients start, stop and poll the digital automatic channel scan and reset its
 * settings, each call forwarded to the ITVApiTvAtsc implementation from MiddleWareApi. The class
 * keeps no scan state: eventTvAtscIsScanning reports whatever the implementation says, and start
 * and stop return its result directly. A null lookup becomes a RemoteException with
 * TVAPI_NOFOUND_ERROR.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiTvAtscAidl;
import com.evrebex.tv.api.functions.ITVApiTvAtsc;

/**
 * TV-ATSC
 * tv-atsc 的API服务实现
 */
public class TVApiTvAtscService extends ITVApiTvAtscAidl.Stub {
    public final static String TVAPI_NOFOUND_ERROR = "500";

    /**
     * 判断数字是否正在自动搜台状态
     *
     * @return result
     */
    @Override
    public boolean eventTvAtscIsScanning() throws RemoteException {
        ITVApiTvAtsc object = MiddleWareApi.getInstance().getTvApi(ITVApiTvAtsc.class);
        if (object == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        } else {
            return object.eventTvAtscIsScanning();
        }
    }

    /**
     * 开始数字自动搜台
     *
     * @return result
     */
    @Override
    public boolean eventTvAtscStartAutoScan() throws RemoteException {
        // No call to eventTvAtscIsScanning is made first, so a second start while a scan is
        // running is left to the implementation.
        ITVApiTvAtsc object = MiddleWareApi.getInstance().getTvApi(ITVApiTvAtsc.class);
        if (object == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        } else {
            return object.eventTvAtscStartAutoScan();
        }
    }

    /**
     * 停止数字自动搜台
     *
     * @return result
     */
    @Override
    public boolean eventTvAtscStopAutoScan() throws RemoteException {
        // Stop is likewise forwarded even when no scan is running.
        ITVApiTvAtsc object = MiddleWareApi.getInstance().getTvApi(ITVApiTvAtsc.class);
        if (object == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        } else {
            return object.eventTvAtscStopAutoScan();
        }
    }

    /**
     * 重置TV-ATSC
     *
     * @param eLevel 根据重置模式进行重置
     * @return OK or FAIL
     */
    @Override
    public boolean eventTvAtscReset(EnumResetLevel eLevel) throws RemoteException {
        ITVApiTvAtsc object = MiddleWareApi.getInstance().getTvApi(ITVApiTvAtsc.class);
        if (object == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        } else {
            return object.eventTvAtscReset(eLevel);
        }
    }
}
