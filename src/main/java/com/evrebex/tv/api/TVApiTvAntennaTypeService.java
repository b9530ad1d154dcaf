/*
 * Forwards antenna-type queries and changes from binder clients to the ITVApiTvAntennaType
 * implementation held by MiddleWareApi. Each call repeats the lookup and turns a null result into
 * a RemoteException with TVAPI_NOFOUND_ERROR. Nothing here checks that a value passed to
 * eventSetAntennaType is among those returned by eventGetAntennaTypeOptions; that rule, if any,
 * belongs to the implementation.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumAntennaType;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiTvAntennaTypeAidl;
import com.evrebex.tv.api.functions.ITVApiTvAntennaType;

import java.util.List;

/**
 * TV-天线制式
 * tv-antenna-type 的API服务实现
 */
public class TVApiTvAntennaTypeService extends ITVApiTvAntennaTypeAidl.Stub {

    public final static String TVAPI_NOFOUND_ERROR = "500";

    /**
     * 天线制式选项
     *
     * @return EnumAntennaType枚举
     */
    @Override
    public List<EnumAntennaType> eventGetAntennaTypeOptions() throws RemoteException {
        // The options list is returned as received and the Stub parcels it back to the caller; no
        // filtering happens here.
        ITVApiTvAntennaType object = MiddleWareApi.getInstance().getTvApi(ITVApiTvAntennaType.class);
        if (object == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        } else {
            return object.eventGetAntennaTypeOptions();
        }
    }

    /**
     * 设置频道天线制式
     *
     * @param eAntennaType 天线制式
     * @return result
     */
    @Override
    public boolean eventSetAntennaType(EnumAntennaType eAntennaType) throws RemoteException {
        // eAntennaType is forwarded without a null check.
        ITVApiTvAntennaType object = MiddleWareApi.getInstance().getTvApi(ITVApiTvAntennaType.class);
        if (object == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        } else {
            return object.eventSetAntennaType(eAntennaType);
        }
    }

    /**
     * 获取当前频道天线制式
     *
     * @return 天线制式
     */
    @Override
    public EnumAntennaType eventGetAntennaType() throws RemoteException {
        ITVApiTvAntennaType object = MiddleWareApi.getInstance().getTvApi(ITVApiTvAntennaType.class);
        if (object == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        } else {
            return object.eventGetAntennaType();
        }
    }

    /**
     * 重置TV-天线制式选项
     *
     * @param eLevel 根据重置模式进行重置
     * @return OK or FAIL
     */
    @Override
    public boolean eventTvAntennaTypeReset(EnumResetLevel eLevel) throws RemoteException {
        // The not-found rule is the same as above: a null lookup throws before eLevel is used.
        ITVApiTvAntennaType object = MiddleWareApi.getInstance().getTvApi(ITVApiTvAntennaType.class);
        if (object == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        } else {
            return object.eventTvAntennaTypeReset(eLevel);
        }
    }
}
