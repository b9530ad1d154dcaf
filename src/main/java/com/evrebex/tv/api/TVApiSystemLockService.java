/*
 * Implements the system lock AIDL interface by passing each call to the ITVApiSystemLock
 * implementation obtained from MiddleWareApi at call time. A null lookup ends the call with a
 * RemoteException carrying TVAPI_NOFOUND_ERROR. Otherwise the delegate's boolean result is
 * returned as is. The master switch, password change, password check and reset all rely on that
 * delegate's state rather than on any field here.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiSystemLockAidl;
import com.evrebex.tv.api.functions.ITVApiSystemLock;

/**
 * 系统保护相关的TvApi，MW对该接口的实现
 */
public class TVApiSystemLockService extends ITVApiSystemLockAidl.Stub {
    public static final String TVAPI_NOFOUND_ERROR = "500";

    // 配置主开关
    @Override
    public boolean eventSystemLockSetMasterSwitchEnable(boolean enable) throws RemoteException {
        ITVApiSystemLock itvApiSystemLock = MiddleWareApi.getInstance().getTvApi(ITVApiSystemLock.class);
        if(itvApiSystemLock == null){
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        else{
            return itvApiSystemLock.eventSystemLockSetMasterSwitchEnable(enable);
        }
    }

    // 获取主开关状态
    @Override
    public boolean eventSystemLockIsMasterSwitchEnabled() throws RemoteException {
        ITVApiSystemLock itvApiSystemLock = MiddleWareApi.getInstance().getTvApi(ITVApiSystemLock.class);
        if(itvApiSystemLock == null){
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        else{
            return itvApiSystemLock.eventSystemLockIsMasterSwitchEnabled();
        }
    }

    // 改变密码
    @Override
    public boolean eventSystemLockChangePassword(String oldPassword, String newPassword) throws RemoteException {
        // Both passwords go to the delegate as received. Whether the old one must match and what
        // counts as a valid new one is decided there, and this method only relays the boolean
        // answer.
        ITVApiSystemLock itvApiSystemLock = MiddleWareApi.getInstance().getTvApi(ITVApiSystemLock.class);
        if(itvApiSystemLock == null){
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        else{
            return itvApiSystemLock.eventSystemLockChangePassword(oldPassword, newPassword);
        }
    }

    // 验证密码是否正确
    @Override
    public boolean eventSystemLockConfirmPassword(String password) throws RemoteException {
        // The password is neither compared nor stored here; the check and its verdict come
        // entirely from the delegate.
        ITVApiSystemLock itvApiSystemLock = MiddleWareApi.getInstance().getTvApi(ITVApiSystemLock.class);
        if(itvApiSystemLock == null){
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        else{
            return itvApiSystemLock.eventSystemLockConfirmPassword(password);
        }
    }

    // 复位
    @Override
    public boolean eventSystemLockReset(EnumResetLevel enumResetLevel) throws RemoteException {
        ITVApiSystemLock itvApiSystemLock = MiddleWareApi.getInstance().getTvApi(ITVApiSystemLock.class);
        if(itvApiSystemLock == null){
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        else{
            return itvApiSystemLock.eventSystemLockReset(enumResetLevel);
        }
    }
}
