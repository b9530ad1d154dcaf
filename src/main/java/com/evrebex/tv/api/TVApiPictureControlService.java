/*
 * Backs the picture control AIDL stub. Each incoming call fetches the ITVApiPictureControl object
 * from MiddleWareApi and throws RemoteException(TVAPI_NOFOUND_ERROR) if that lookup yields null.
 * Otherwise it hands the same arguments to the same-named middleware method and returns its
 * result. The calls fall into three groups: per-item values and status keyed by
 * EnumPictureControlItem, curve points keyed by an item plus an EnumCurveKeyPoint, and picture
 * mode selection with commit and reset. The class keeps no fields beyond the constant, so it adds
 * no caching, validation or ordering between these groups.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumCurveKeyPoint;
import com.evrebex.tv.api.aidl.EnumItemStatus;
import com.evrebex.tv.api.aidl.EnumModeOptionId;
import com.evrebex.tv.api.aidl.EnumPictureControlItem;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiPictureControlAidl;
import com.evrebex.tv.api.functions.ITVApiPictureControl;

import java.util.List;

public class TVApiPictureControlService extends ITVApiPictureControlAidl.Stub {

    /**
     * Message for the null-lookup exception; the same value is declared separately in each of the
     * service classes here.
     */
    public static final String TVAPI_NOFOUND_ERROR = "500";

    /**
     * 设置图像控制项目值
     *
     * @param ePictureControlItem 设置的项目
     * @param value               值
     * @return true - 成功；false - 失败
     */
    @Override
    public boolean eventPictureControlSetValue(EnumPictureControlItem ePictureControlItem, int value) throws RemoteException {
        // Fetched per call instead of in a constructor, so this stub holds no reference to the
        // middleware between calls.
        final ITVApiPictureControl pictureControl = MiddleWareApi.getInstance().getTvApi(ITVApiPictureControl.class);
        if (pictureControl == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // value is forwarded as given; no clamping to the item's range happens in this layer.
        return pictureControl.eventPictureControlSetValue(ePictureControlItem, value);
    }

    /**
     * 获得图像控制项目值
     *
     * @param ePictureControlItem 获得的项目
     * @return <ul>
     * <li>当前图像控制项目值</li>
     * </ul>
     */
    @Override
    public int eventPictureControlGetValue(EnumPictureControlItem ePictureControlItem) throws RemoteException {
        final ITVApiPictureControl pictureControl = MiddleWareApi.getInstance().getTvApi(ITVApiPictureControl.class);
        if (pictureControl == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // Returns the middleware's int unchanged; a failed read is not mapped to any sentinel
        // here.
        return pictureControl.eventPictureControlGetValue(ePictureControlItem);
    }

    /**
     * 获得Picture control item status
     *
     * @param ePictureControlItem control item
     * @return <ul>
     * <li>EnumItemStatus</li>
     * </ul>
     */
    @Override
    public EnumItemStatus eventPictureControlGetItemStatus(EnumPictureControlItem ePictureControlItem) throws RemoteException {
        final ITVApiPictureControl pictureControl = MiddleWareApi.getInstance().getTvApi(ITVApiPictureControl.class);
        if (pictureControl == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // Status comes back from the middleware as-is; nothing in this class consults it before
        // the setters forward a value.
        return pictureControl.eventPictureControlGetItemStatus(ePictureControlItem);
    }

    /**
     * 设置Curve值
     *
     * @param ePictureControlItem control item
     * @param eCurveNode          曲线节点
     * @param value               曲线上的值
     * @return true - 成功；false - 失败
     * @throws RemoteException
     */
    @Override
    public boolean eventPictureControlSetCurveValue(EnumPictureControlItem ePictureControlItem, EnumCurveKeyPoint eCurveNode, int value) throws RemoteException {
        final ITVApiPictureControl pictureControl = MiddleWareApi.getInstance().getTvApi(ITVApiPictureControl.class);
        if (pictureControl == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // The item and the curve node are forwarded together; this layer does not check that the
        // item has a curve.
        return pictureControl.eventPictureControlSetCurveValue(ePictureControlItem, eCurveNode, value);
    }

    /**
     * 获得Curve值
     *
     * @param ePictureControlItem control item
     * @param eCurveNode          曲线节点
     * @return <ul>
     * <li>当前节点上的曲线值</li>
     * </ul>
     */
    @Override
    public int eventPictureControlGetCurveValue(EnumPictureControlItem ePictureControlItem, EnumCurveKeyPoint eCurveNode) throws RemoteException {
        final ITVApiPictureControl pictureControl = MiddleWareApi.getInstance().getTvApi(ITVApiPictureControl.class);
        if (pictureControl == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // Mirrors the curve setter with the same item and node pair; the int is returned without
        // conversion.
        return pictureControl.eventPictureControlGetCurveValue(ePictureControlItem, eCurveNode);
    }

    /**
     * 设置Picture mode
     *
     * @param eModeOptionId 设置的Picture mode
     * @return true - 成功；false - 失败
     */
    @Override
    public boolean eventSetCurrentPictureMode(EnumModeOptionId eModeOptionId) throws RemoteException {
        final ITVApiPictureControl pictureControl = MiddleWareApi.getInstance().getTvApi(ITVApiPictureControl.class);
        if (pictureControl == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // The mode is not checked against eventGetPictureModeOptions here; any option, including
        // null, reaches the middleware.
        return pictureControl.eventSetCurrentPictureMode(eModeOptionId);
    }

    /**
     * 获得Picture mode
     *
     * @return <ul>
     * <li>当前的Picture mode</li>
     * </ul>
     */
    @Override
    public EnumModeOptionId eventGetCurrentPictureMode() throws RemoteException {
        final ITVApiPictureControl pictureControl = MiddleWareApi.getInstance().getTvApi(ITVApiPictureControl.class);
        if (pictureControl == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        return pictureControl.eventGetCurrentPictureMode();
    }

    /**
     * 获得支持的Picture mode List
     *
     * @return 支持的Picture mode的List
     */
    @Override
    public List<EnumModeOptionId> eventGetPictureModeOptions() throws RemoteException {
        final ITVApiPictureControl pictureControl = MiddleWareApi.getInstance().getTvApi(ITVApiPictureControl.class);
        if (pictureControl == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // The returned list is whatever the middleware produces; null or empty is passed on
        // unchanged.
        return pictureControl.eventGetPictureModeOptions();
    }

    /**
     * @return true - 成功；false - 失败
     */
    @Override
    public boolean eventCommitCurrentPictureModeDataAsDefault() throws RemoteException {
        final ITVApiPictureControl pictureControl = MiddleWareApi.getInstance().getTvApi(ITVApiPictureControl.class);
        if (pictureControl == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // No mode argument is taken, so the commit carries no information from this class about
        // which mode it applies to.
        return pictureControl.eventCommitCurrentPictureModeDataAsDefault();
    }

    /**
     * @param eEnumResetLevel 重置水平
     * @return true - 成功；false - 失败
     */
    @Override
    public boolean eventPictureControlReset(EnumResetLevel eEnumResetLevel) throws RemoteException {
        final ITVApiPictureControl pictureControl = MiddleWareApi.getInstance().getTvApi(ITVApiPictureControl.class);
        if (pictureControl == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // The reset level is the only input; this class has no state of its own to reset alongside
        // the middleware.
        return pictureControl.eventPictureControlReset(eEnumResetLevel);
    }

}
