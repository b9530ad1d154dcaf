/*
 * Forwards channel locking to the ITVApiTvChannelLock implementation from MiddleWareApi: locking
 * or unlocking one channel, reading that flag, a temporary unlock of all locked channels, and a
 * reset. Each call repeats the lookup and throws a RemoteException with TVAPI_NOFOUND_ERROR if it
 * returns null. The temporary unlock is a separate call from the per-channel flag set by
 * eventTVChannelsSetChannelLock, so whether eventTVChannelsGetChannelLock reflects it depends on
 * the implementation.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiTvChannelLockAidl;
import com.evrebex.tv.api.functions.ITVApiTvChannelLock;

/**
 * TV-频道锁定
 * tv-channel-lock 的API服务
 */
public class TVApiTvChannelLockService extends ITVApiTvChannelLockAidl.Stub {
    public final static String TVAPI_NOFOUND_ERROR = "500";

    /**
     * 设置TV频道锁定
     *
     * @param iChannelNum    channel频道编号
     * @param bLocked: true 设置频道为锁定状态
     *                 false 设置频道为解锁状态
     * @return result
     */
    @Override
    public boolean eventTVChannelsSetChannelLock(int iChannelNum, boolean bLocked) throws RemoteException {
        ITVApiTvChannelLock object = MiddleWareApi.getInstance().getTvApi(ITVApiTvChannelLock.class);
        if (object == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        } else {
            return object.eventTVChannelsSetChannelLock(iChannelNum, bLocked);
        }
    }

    /**
     * 获取TV频道锁定属性
     *
     * @param iChannelNum channel频道编号
     * @return bLocked: true 频道为锁定状态
     * false 频道为非锁定
     */
    @Override
    public boolean eventTVChannelsGetChannelLock(int iChannelNum) throws RemoteException {
        // Both true and false are real answers here, so a missing implementation can only show up
        // as the RemoteException, never as a return value.
        ITVApiTvChannelLock object = MiddleWareApi.getInstance().getTvApi(ITVApiTvChannelLock.class);
        if (object == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        } else {
            return object.eventTVChannelsGetChannelLock(iChannelNum);
        }
    }

    /**
     * 设置频道临时解锁属性
     *
     * @param bUnLock              true 设置所有锁定频道为临时解锁
     *                             false 恢复所有锁定频道为锁定状态
     * @param iAutoRevertTimeOfSec 自动恢复锁定的时间
     * @return result
     */
    @Override
    public boolean eventTVChannelsSetChannelTempUnLock(boolean bUnLock, int iAutoRevertTimeOfSec) throws RemoteException {
        // iAutoRevertTimeOfSec is passed on with no range check; for example, 300 would ask for
        // relocking after five minutes. How zero or negative values behave, or whether the time
        // matters when bUnLock is false, is decided by the implementation.
        ITVApiTvChannelLock object = MiddleWareApi.getInstance().getTvApi(ITVApiTvChannelLock.class);
        if (object == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        } else {
            return object.eventTVChannelsSetChannelTempUnLock(bUnLock, iAutoRevertTimeOfSec);
        }
    }

    /**
     * 重置TV-频道锁定
     *
     * @param eLevel 根据重置模式进行重置
     * @return OK or FAIL
     */
    @Override
    public boolean eventTvChannelLockReset(EnumResetLevel eLevel) throws RemoteException {
        // A null lookup throws before eLevel is used.
        ITVApiTvChannelLock object = MiddleWareApi.getInstance().getTvApi(ITVApiTvChannelLock.class);
        if (object == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        } else {
            return object.eventTvChannelLockReset(eLevel);
        }
    }
}
