/*
 * Reads and writes the favorite value of a channel and resets favorites, forwarding each binder
 * call to the ITVApiTvChannelFavorite implementation that MiddleWareApi supplies. The class holds
 * no state, and a missing implementation is reported by a RemoteException with
 * TVAPI_NOFOUND_ERROR.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiTvChannelFavoriteAidl;
import com.evrebex.tv.api.functions.ITVApiTvChannelFavorite;

/**
 * TV-频道收藏
 * tv-channel-favorite 的API服务
 */
public class TVApiTvChannelFavoriteService extends ITVApiTvChannelFavoriteAidl.Stub {
    public final static String TVAPI_NOFOUND_ERROR = "500";

    /**
     * 设置TV的channel的Favorite属性值
     *
     * @param iChannelNum    channel频道编号
     * @param iFavoriteIndex 设置Favorite属性
     * @return result
     */
    @Override
    public boolean eventTVChannelsSetChannelFavorite(int iChannelNum, int iFavoriteIndex) throws RemoteException {
        // iFavoriteIndex is an int rather than a flag, and neither it nor iChannelNum is
        // range-checked here, so the meaning of each value is set by the implementation.
        ITVApiTvChannelFavorite object = MiddleWareApi.getInstance().getTvApi(ITVApiTvChannelFavorite.class);
        if (object == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        } else {
            return object.eventTVChannelsSetChannelFavorite(iChannelNum, iFavoriteIndex);
        }
    }

    /**
     * 获取TV的channel的Favorite属性值
     *
     * @param iChannelNum channel频道编号
     * @return Favorite属性值
     */
    @Override
    public int eventTVChannelsGetChannelFavorite(int iChannelNum) throws RemoteException {
        // The int is returned without interpretation.
        ITVApiTvChannelFavorite object = MiddleWareApi.getInstance().getTvApi(ITVApiTvChannelFavorite.class);
        if (object == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        } else {
            return object.eventTVChannelsGetChannelFavorite(iChannelNum);
        }
    }

    /**
     * 重置TV-频道收藏
     *
     * @param eLevel 根据重置模式进行重置
     * @return OK or FAIL
     */
    @Override
    public boolean eventTvChannelFavoriteReset(EnumResetLevel eLevel) throws RemoteException {
        // A null lookup throws before eLevel is used.
        ITVApiTvChannelFavorite object = MiddleWareApi.getInstance().getTvApi(ITVApiTvChannelFavorite.class);
        if (object == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        } else {
            return object.eventTvChannelFavoriteReset(eLevel);
        }
    }
}
