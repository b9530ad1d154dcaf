/*
 * Serves color temperature requests arriving through the ITVApiPictureColorTempAidl stub by
 * passing each one to the ITVApiPictureColorTemp object that MiddleWareApi returns for that class.
 * Every method follows one shape: look up the middleware object and throw a RemoteException with
 * TVAPI_NOFOUND_ERROR if it is null. Otherwise it forwards the arguments unchanged and returns the
 * middleware's answer as-is. No fields other than the constant exist, so calls share no state
 * here. This class enforces no order between setting a mode, editing item values and committing
 * them as default.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumColorTempItem;
import com.evrebex.tv.api.aidl.EnumItemStatus;
import com.evrebex.tv.api.aidl.EnumModeOptionId;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiPictureColorTempAidl;
import com.evrebex.tv.api.functions.ITVApiPictureColorTemp;

import java.util.List;

public class TVApiPictureColorTempService extends ITVApiPictureColorTempAidl.Stub {

    /**
     * Sent as the exception message, so a missing middleware object shows up as an exception
     * rather than as a false or zero result.
     */
    public static final String TVAPI_NOFOUND_ERROR = "500";

    /**
     * color temperature item set value
     *
     * @param eColorTempItem
     * @param nValue
     * @return true - 成功；false - 失败
     */
    @Override
    public boolean eventPictureColorTempSetValue(EnumColorTempItem eColorTempItem, int nValue) throws RemoteException {
        // A null here means the middleware supplied no ITVApiPictureColorTemp object; without the
        // check the next line would throw NullPointerException instead.
        final ITVApiPictureColorTemp pictureColorTemp = MiddleWareApi.getInstance().getTvApi(ITVApiPictureColorTemp.class);
        if (pictureColorTemp == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // nValue reaches the middleware unchecked; this layer applies no range or per-item limit.
        return pictureColorTemp.eventPictureColorTempSetValue(eColorTempItem, nValue);
    }

    /**
     * color temperature item get value
     *
     * @param eColorTempItem
     * @return the specified color temperature item's value
     */
    @Override
    public int eventPictureColorTempGetValue(EnumColorTempItem eColorTempItem) throws RemoteException {
        final ITVApiPictureColorTemp pictureColorTemp = MiddleWareApi.getInstance().getTvApi(ITVApiPictureColorTemp.class);
        if (pictureColorTemp == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // The int comes straight from the middleware; this method adds no default or error value
        // of its own.
        return pictureColorTemp.eventPictureColorTempGetValue(eColorTempItem);
    }

    /**
     * color temperature item get status
     *
     * @param eColorTempItem
     * @return the specified color temperature item's status
     */
    @Override
    public EnumItemStatus eventPictureColorTempGetItemStatus(EnumColorTempItem eColorTempItem) throws RemoteException {
        final ITVApiPictureColorTemp pictureColorTemp = MiddleWareApi.getInstance().getTvApi(ITVApiPictureColorTemp.class);
        if (pictureColorTemp == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        return pictureColorTemp.eventPictureColorTempGetItemStatus(eColorTempItem);
    }

    /**
     * @return true - 成功；false - 失败
     */
    @Override
    public boolean eventCommitCurrentColorTempModeDataAsDefault() throws RemoteException {
        final ITVApiPictureColorTemp pictureColorTemp = MiddleWareApi.getInstance().getTvApi(ITVApiPictureColorTemp.class);
        if (pictureColorTemp == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // Takes no mode argument, so nothing in this class ties the commit to a particular mode;
        // it forwards straight to the middleware.
        return pictureColorTemp.eventCommitCurrentColorTempModeDataAsDefault();
    }

    /**
     * 设置Picture color temperature mode
     *
     * @param eModeOptionId 设置的Picture color temperature mode
     * @return true - 成功；false - 失败
     */
    @Override
    public boolean eventSetCurrentColorTempMode(EnumModeOptionId eModeOptionId) throws RemoteException {
        final ITVApiPictureColorTemp pictureColorTemp = MiddleWareApi.getInstance().getTvApi(ITVApiPictureColorTemp.class);
        if (pictureColorTemp == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // The mode is forwarded without checking it against eventGetColorTempModeOptions, so an
        // unsupported or null option reaches the middleware as given.
        return pictureColorTemp.eventSetCurrentColorTempMode(eModeOptionId);
    }

    /**
     * 获得Picture color temperature mode
     *
     * @return <ul>
     * <li>当前的Picture color temperature mode</li>
     * </ul>
     */
    @Override
    public EnumModeOptionId eventGetCurrentColorTempMode() throws RemoteException {
        final ITVApiPictureColorTemp pictureColorTemp = MiddleWareApi.getInstance().getTvApi(ITVApiPictureColorTemp.class);
        if (pictureColorTemp == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        return pictureColorTemp.eventGetCurrentColorTempMode();
    }

    /**
     * 获得支持的Picture color temperature mode List
     *
     * @return 支持的Picture color temperature mode的List
     */
    @Override
    public List<EnumModeOptionId> eventGetColorTempModeOptions() throws RemoteException {
        final ITVApiPictureColorTemp pictureColorTemp = MiddleWareApi.getInstance().getTvApi(ITVApiPictureColorTemp.class);
        if (pictureColorTemp == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // The list is returned as the middleware gives it; a null or empty list is not replaced
        // here.
        return pictureColorTemp.eventGetColorTempModeOptions();
    }

    /**
     * 重置PictureColorTemp
     *
     * @param eEnumResetLevel 重置水平
     * @return true - 成功；false - 失败
     */
    @Override
    public boolean eventPictureColorTempReset(EnumResetLevel eEnumResetLevel) throws RemoteException {
        final ITVApiPictureColorTemp pictureColorTemp = MiddleWareApi.getInstance().getTvApi(ITVApiPictureColorTemp.class);
        if (pictureColorTemp == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // The reset level is passed through; this class neither interprets it nor clears any state
        // itself, having none.
        return pictureColorTemp.eventPictureColorTempReset(eEnumResetLevel);
    }

}
