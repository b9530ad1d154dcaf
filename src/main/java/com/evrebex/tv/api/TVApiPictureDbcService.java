/*
 * Forwards Dbc requests from the ITVApiPictureDbcAidl stub to the ITVApiPictureDbc object that
 * MiddleWareApi returns. Each method repeats one lookup-then-delegate shape: a null lookup raises
 * RemoteException(TVAPI_NOFOUND_ERROR). Otherwise the arguments go through unchanged, and the
 * middleware's return value comes back unchanged. The enable flag, curve node values, item status
 * and reset are independent calls here, and the class stores nothing between them.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumCurveKeyPoint;
import com.evrebex.tv.api.aidl.EnumItemStatus;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiPictureDbcAidl;
import com.evrebex.tv.api.functions.ITVApiPictureDbc;

public class TVApiPictureDbcService extends ITVApiPictureDbcAidl.Stub {

    /**
     * Message given to the RemoteException raised when the middleware lookup in any method below
     * returns null.
     */
    public static final String TVAPI_NOFOUND_ERROR = "500";

    /**
     * 启用或关闭动态背光控制
     *
     * @param bEnable true表示启用
     * @return true - 成功；false - 失败
     */
    @Override
    public boolean eventPictureDbcSetEnable(boolean bEnable) throws RemoteException {
        // Without this null check, the call on the next line would fail with NullPointerException
        // instead of a RemoteException.
        final ITVApiPictureDbc pictureDbc = MiddleWareApi.getInstance().getTvApi(ITVApiPictureDbc.class);
        if (pictureDbc == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        return pictureDbc.eventPictureDbcSetEnable(bEnable);
    }

    /**
     * 是否启用动态背光控制
     *
     * @return true - 已启用；false - 未启用
     */
    @Override
    public boolean eventPictureDbcIsEnable() throws RemoteException {
        final ITVApiPictureDbc pictureDbc = MiddleWareApi.getInstance().getTvApi(ITVApiPictureDbc.class);
        if (pictureDbc == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        return pictureDbc.eventPictureDbcIsEnable();
    }

    /**
     * 设置Dbc曲线上曲线节点之值
     *
     * @param eCurveNode 曲线节点
     * @param value      值
     * @return true - 成功；false - 失败
     */
    @Override
    public boolean eventPictureDbcSetCurveValue(EnumCurveKeyPoint eCurveNode, int value) throws RemoteException {
        final ITVApiPictureDbc pictureDbc = MiddleWareApi.getInstance().getTvApi(ITVApiPictureDbc.class);
        if (pictureDbc == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // eCurveNode selects which curve point receives value; neither is validated here.
        return pictureDbc.eventPictureDbcSetCurveValue(eCurveNode, value);
    }

    /**
     * 获得Dbc曲线上曲线节点之值
     *
     * @param eCurveNode 曲线节点
     * @return 曲线节点之值
     */
    @Override
    public int eventPictureDbcGetCurveValue(EnumCurveKeyPoint eCurveNode) throws RemoteException {
        final ITVApiPictureDbc pictureDbc = MiddleWareApi.getInstance().getTvApi(ITVApiPictureDbc.class);
        if (pictureDbc == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // Returns the middleware's value for the node directly; this layer has no fallback when
        // the node is unsupported.
        return pictureDbc.eventPictureDbcGetCurveValue(eCurveNode);
    }

    /**
     * 获得Picture Dbc status
     *
     * @return EnumItemStatus
     * @throws RemoteException
     */
    @Override
    public EnumItemStatus eventPictureDbcGetItemStatus() throws RemoteException {
        final ITVApiPictureDbc pictureDbc = MiddleWareApi.getInstance().getTvApi(ITVApiPictureDbc.class);
        if (pictureDbc == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // Takes no item argument, so one status covers the whole Dbc interface.
        return pictureDbc.eventPictureDbcGetItemStatus();
    }

    /**
     * @param eEnumResetLevel 重置水平
     * @return true - 成功；false - 失败
     */
    @Override
    public boolean eventPictureDbcReset(EnumResetLevel eEnumResetLevel) throws RemoteException {
        final ITVApiPictureDbc pictureDbc = MiddleWareApi.getInstance().getTvApi(ITVApiPictureDbc.class);
        if (pictureDbc == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // The reset level is forwarded; nothing in this class changes on reset.
        return pictureDbc.eventPictureDbcReset(eEnumResetLevel);
    }

}
