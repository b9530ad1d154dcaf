/*
 * Edits the channel list for binder clients by swapping, moving, skipping and deleting channels,
 * forwarding each call to the ITVApiTvChannelMoveSwapSkipDelete implementation from MiddleWareApi.
 * Because this class keeps no copy of the list, it cannot adjust channel numbers after a move or
 * delete. Callers that chain edits must account for any renumbering the implementation does. A
 * null lookup produces a RemoteException with TVAPI_NOFOUND_ERROR.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiTvChannelMoveSwapSkipDeleteAidl;
import com.evrebex.tv.api.functions.ITVApiTvChannelMoveSwapSkipDelete;

/**
 * TV-频道MoveSwapSkipDelete
 * tv-channel-move-swap-skip-delete 的API服务
 */
public class TVApiTvChannelMoveSwapSkipDeleteService extends ITVApiTvChannelMoveSwapSkipDeleteAidl.Stub {
    public final static String TVAPI_NOFOUND_ERROR = "500";

    /**
     * 设置2个Channel的位置置换
     *
     * @param iChannelNumA channel频道号A
     * @param iChannelNumB channel频道号B
     * @return result
     */
    @Override
    public boolean eventTVChannelsSwapChannel(int iChannelNumA, int iChannelNumB) throws RemoteException {
        // The two numbers are forwarded in order; whether equal numbers or unknown channels fail
        // is up to the implementation.
        ITVApiTvChannelMoveSwapSkipDelete object = MiddleWareApi.getInstance().getTvApi(ITVApiTvChannelMoveSwapSkipDelete.class);
        if (object == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        } else {
            return object.eventTVChannelsSwapChannel(iChannelNumA, iChannelNumB);
        }
    }

    /**
     * 将一个channel频道Move到另外一个的channel频道位置
     *
     * @param iMoveChannelNum   要移动的channel
     * @param iMoveToChannelNum 需要移动到的位置
     * @return result
     */
    @Override
    public boolean eventTVChannelsMoveChannel(int iMoveChannelNum, int iMoveToChannelNum) throws RemoteException {
        // iMoveChannelNum is the source and iMoveToChannelNum the target, so swapping the
        // arguments would move the other channel.
        ITVApiTvChannelMoveSwapSkipDelete object = MiddleWareApi.getInstance().getTvApi(ITVApiTvChannelMoveSwapSkipDelete.class);
        if (object == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        } else {
            return object.eventTVChannelsMoveChannel(iMoveChannelNum, iMoveToChannelNum);
        }
    }

    /**
     * 设置指定频道的跳过属性
     *
     * @param iChannelNum  channel需要设置的频道号
     * @param bSkipChannel true :need skip current channel
     *                     false :need not skip current channel
     * @return result
     */
    @Override
    public boolean eventTVChannelsSetChannelSkip(int iChannelNum, boolean bSkipChannel) throws RemoteException {
        // Unlike the delete call, this one takes a boolean, so passing false clears a skip set
        // earlier, per the parameter doc.
        ITVApiTvChannelMoveSwapSkipDelete object = MiddleWareApi.getInstance().getTvApi(ITVApiTvChannelMoveSwapSkipDelete.class);
        if (object == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        } else {
            return object.eventTVChannelsSetChannelSkip(iChannelNum, bSkipChannel);
        }
    }

    /**
     * 删除一个指定的channel频道
     *
     * @param iChannelNum channel需要删除的channel频道号
     * @return result
     */
    @Override
    public boolean eventTVChannelsDeleteChannel(int iChannelNum) throws RemoteException {
        // No confirmation or existence check is done before the delete is forwarded.
        ITVApiTvChannelMoveSwapSkipDelete object = MiddleWareApi.getInstance().getTvApi(ITVApiTvChannelMoveSwapSkipDelete.class);
        if (object == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        } else {
            return object.eventTVChannelsDeleteChannel(iChannelNum);
        }
    }

    /**
     * 重置TV-频道MoveSwapSkipDelete
     *
     * @param eLevel 根据重置模式进行重置
     * @return OK or FAIL
     */
    @Override
    public boolean eventTvChannelMoveSwapSkipDeleteReset(EnumResetLevel eLevel) throws RemoteException {
        // The not-found rule is the same as in the other methods: the lookup is repeated and a
        // null result throws before eLevel is used.
        ITVApiTvChannelMoveSwapSkipDelete object = MiddleWareApi.getInstance().getTvApi(ITVApiTvChannelMoveSwapSkipDelete.class);
        if (object == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        } else {
            return object.eventTvChannelMoveSwapSkipDeleteReset(eLevel);
        }
    }
}
