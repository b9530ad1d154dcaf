/*
 * Exposes the sleep timer over the ITVApiSystemSleepTimeAidl binder interface by delegating
 * setting, reading, the remaining time and reset to the ITVApiSystemSleepTime implementation from
 * MiddleWareApi. Each method fetches that implementation anew and throws a RemoteException with
 * TVAPI_NOFOUND_ERROR when none is returned. No timer state or unit conversion lives in this
 * class.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiSystemSleepTimeAidl;
import com.evrebex.tv.api.functions.ITVApiSystemSleepTime;

/**
 * 系统-睡眠
 * system-sleep-time的API服务实现
 */
public class TVApiSystemSleepTimeService extends ITVApiSystemSleepTimeAidl.Stub {
    public final static String TVAPI_NOFOUND_ERROR = "500";

    @Override
    public boolean eventSystemSleepTimeSetSleepTime(int timeOfSecond) throws RemoteException {
        // timeOfSecond reaches the implementation with no range check, so zero or negative values
        // are judged there; a 30 minute timer would be passed as 1800.
        ITVApiSystemSleepTime object = MiddleWareApi.getInstance().getTvApi(ITVApiSystemSleepTime.class);
        if (object == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        } else {
            return object.eventSystemSleepTimeSetSleepTime(timeOfSecond);
        }
    }

    /**
     * get sleep time.
     *
     * @return Second
     * @throws RemoteException
     */
    @Override
    public int eventSystemSleepTimeGetSleepTime() throws RemoteException {
        // The value is returned as the implementation gives it, with no conversion here.
        ITVApiSystemSleepTime object = MiddleWareApi.getInstance().getTvApi(ITVApiSystemSleepTime.class);
        if (object == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        } else {
            return object.eventSystemSleepTimeGetSleepTime();
        }
    }

    /**
     * get remaining.
     *
     * @return Second
     * @throws RemoteException
     */
    @Override
    public int eventSystemSleepTimeGetRemaining() throws RemoteException {
        ITVApiSystemSleepTime object = MiddleWareApi.getInstance().getTvApi(ITVApiSystemSleepTime.class);
        if (object == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        } else {
            return object.eventSystemSleepTimeGetRemaining();
        }
    }

    /**
     * 重置睡眠
     *
     * @param mode 根据重置模式进行重置
     * @return OK or Fail
     */
    @Override
    public boolean eventSystemSleepTimeReset(EnumResetLevel mode) throws RemoteException {
        // As in the other methods, a null lookup throws before mode is used.
        ITVApiSystemSleepTime object = MiddleWareApi.getInstance().getTvApi(ITVApiSystemSleepTime.class);
        if (object == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        } else {
            return object.eventSystemSleepTimeReset(mode);
        }
    }
}
