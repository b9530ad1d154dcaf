/*
 * Handles channel renaming for binder clients by passing each request to the
 * ITVApiTvChannelEditChName implementation from MiddleWareApi.
 * eventTVChannelsIsAllowEditChannelName lets a caller ask first whether a channel may be renamed,
 * but eventTVChannelsSetChannelName does not call it. The permission rule, if enforced, therefore
 * lives in the implementation. Every method throws a RemoteException with TVAPI_NOFOUND_ERROR when
 * the lookup returns null.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiTvChannelEditChNameAidl;
import com.evrebex.tv.api.functions.ITVApiTvChannelEditChName;

/**
 * TV-频道更名
 * tv-channel-edit-ch-name 的API服务实现
 */
public class TVApiTvChannelEditChNameService extends ITVApiTvChannelEditChNameAidl.Stub {
    public final static String TVAPI_NOFOUND_ERROR = "500";

    /**
     * 判断channel能不能编辑频道名称
     *
     * @param iChannelNum channel频道编号
     * @return result
     */
    @Override
    public boolean eventTVChannelsIsAllowEditChannelName(int iChannelNum) throws RemoteException {
        ITVApiTvChannelEditChName object = MiddleWareApi.getInstance().getTvApi(ITVApiTvChannelEditChName.class);
        if (object == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        } else {
            return object.eventTVChannelsIsAllowEditChannelName(iChannelNum);
        }
    }

    /**
     * 设置channel的Name名称
     *
     * @param iChannelNum channel频道编号
     * @param strName     设置的频道名称
     * @return result
     */
    @Override
    public boolean eventTVChannelsSetChannelName(int iChannelNum, String strName) throws RemoteException {
        // strName is forwarded unchanged, including an empty or null string; no length or
        // character limits are applied here.
        ITVApiTvChannelEditChName object = MiddleWareApi.getInstance().getTvApi(ITVApiTvChannelEditChName.class);
        if (object == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        } else {
            return object.eventTVChannelsSetChannelName(iChannelNum, strName);
        }
    }

    /**
     * 获取channel的Name名称
     *
     * @param iChannelNum channel频道编号
     * @return Name名称
     */
    @Override
    public String eventTVChannelsGetChannelName(int iChannelNum) throws RemoteException {
        // The name comes back exactly as the implementation returns it.
        ITVApiTvChannelEditChName object = MiddleWareApi.getInstance().getTvApi(ITVApiTvChannelEditChName.class);
        if (object == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        } else {
            return object.eventTVChannelsGetChannelName(iChannelNum);
        }
    }

    /**
     * 重置TV-频道更名
     *
     * @param eLevel 根据重置模式进行重置
     * @return OK or FAIL
     */
    @Override
    public boolean eventTvChannelEditChNameReset(EnumResetLevel eLevel) throws RemoteException {
        // The not-found rule is the same as in the other methods.
        ITVApiTvChannelEditChName object = MiddleWareApi.getInstance().getTvApi(ITVApiTvChannelEditChName.class);
        if (object == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        } else {
            return object.eventTvChannelEditChNameReset(eLevel);
        }
    }
}
