/*
 * Serves the input-source AIDL interface by forwarding each incoming call to the
 * ITVApiSystemInputSource implementation fetched from the MiddleWareApi singleton. Every method
 * takes the same three steps. It looks the implementation up, throws a RemoteException carrying
 * TVAPI_NOFOUND_ERROR if the lookup returned null, and otherwise returns the delegate's result
 * unchanged. The lookup runs on every call, so the class holds no state besides the error
 * constant, and no call order is required.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EntityInputSource;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiSystemInputSourceAidl;
import com.evrebex.tv.api.functions.ITVApiSystemInputSource;

import java.util.List;

/**
 * 输入源相关的TvApi，MW对该接口的实现
 */
public class TVApiSystemInputSourceService extends ITVApiSystemInputSourceAidl.Stub {
    /**
     * Message of the RemoteException raised when no implementation is registered. Each service
     * class here declares its own copy with the same value, so a caller matching on it sees one
     * code for all of them.
     */
    public static final String TVAPI_NOFOUND_ERROR = "500";

    // 获取输入源列表
    @Override
    public List<EntityInputSource> eventSystemInputSourceGetList() throws RemoteException {
        // The implementation is fetched per call and not cached, so a null result fails only this
        // call, and the next call tries the lookup again.
        ITVApiSystemInputSource itvApiSystemInputSource = MiddleWareApi.getInstance().getTvApi(ITVApiSystemInputSource.class);
        if(itvApiSystemInputSource == null){
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        else{
            // The list goes back exactly as the delegate produced it, with no copying or filtering
            // here, before the binder layer writes it into the reply.
            return itvApiSystemInputSource.eventSystemInputSourceGetList();
        }
    }

    // 获取当前输入源
    @Override
    public EntityInputSource eventSystemInputSourceGetInputSource() throws RemoteException {
        ITVApiSystemInputSource itvApiSystemInputSource = MiddleWareApi.getInstance().getTvApi(ITVApiSystemInputSource.class);
        if(itvApiSystemInputSource == null){
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        else{
            return itvApiSystemInputSource.eventSystemInputSourceGetInputSource();
        }
    }

    // 设置输入源
    @Override
    public boolean eventSystemInputSourceSetInputSource(int id) throws RemoteException {
        ITVApiSystemInputSource itvApiSystemInputSource = MiddleWareApi.getInstance().getTvApi(ITVApiSystemInputSource.class);
        if(itvApiSystemInputSource == null){
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        else{
            // The id is passed through without a range check, so the delegate decides what an
            // unknown id does and what a false return means.
            return itvApiSystemInputSource.eventSystemInputSourceSetInputSource(id);
        }
    }

    // 设置输入源的别名
    @Override
    public boolean eventSystemInputSourceSetInputSourceName(int id, String newName) throws RemoteException {
        ITVApiSystemInputSource itvApiSystemInputSource = MiddleWareApi.getInstance().getTvApi(ITVApiSystemInputSource.class);
        if(itvApiSystemInputSource == null){
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        else{
            // newName reaches the delegate as received, null or empty included, since nothing here
            // validates it.
            return itvApiSystemInputSource.eventSystemInputSourceSetInputSourceName(id, newName);
        }
    }

    // 设置开机输入源
    @Override
    public boolean eventSystemInputSourceSetBootInputSource(int id) throws RemoteException {
        ITVApiSystemInputSource itvApiSystemInputSource = MiddleWareApi.getInstance().getTvApi(ITVApiSystemInputSource.class);
        if(itvApiSystemInputSource == null){
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        else{
            return itvApiSystemInputSource.eventSystemInputSourceSetBootInputSource(id);
        }
    }

    // 获取开机输入源
    @Override
    public EntityInputSource eventSystemInputSourceGetBootInputSource() throws RemoteException {
        ITVApiSystemInputSource itvApiSystemInputSource = MiddleWareApi.getInstance().getTvApi(ITVApiSystemInputSource.class);
        if(itvApiSystemInputSource == null){
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        else{
            return itvApiSystemInputSource.eventSystemInputSourceGetBootInputSource();
        }
    }

    // 设置输入源的锁定
    @Override
    public boolean eventSystemInputSourceSetLock(int id, boolean lock) throws RemoteException {
        ITVApiSystemInputSource itvApiSystemInputSource = MiddleWareApi.getInstance().getTvApi(ITVApiSystemInputSource.class);
        if(itvApiSystemInputSource == null){
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        else{
            return itvApiSystemInputSource.eventSystemInputSourceSetLock(id, lock);
        }
    }

    // 复位
    @Override
    public boolean eventSystemInputSourceReset(EnumResetLevel enumResetLevel) throws RemoteException {
        ITVApiSystemInputSource itvApiSystemInputSource = MiddleWareApi.getInstance().getTvApi(ITVApiSystemInputSource.class);
        if(itvApiSystemInputSource == null){
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }
        else{
            // The reset level is forwarded unchecked, so a null enum value is left to the delegate
            // to handle.
            return itvApiSystemInputSource.eventSystemInputSourceReset(enumResetLevel);
        }
    }
}
