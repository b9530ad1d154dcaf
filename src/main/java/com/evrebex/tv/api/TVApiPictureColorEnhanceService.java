/*
 * Exposes picture color enhancement over Binder by implementing the generated AIDL stub. Each of
 * its three calls is passed to the ITVApiPictureColorEnhance object that MiddleWareApi returns.
 * Every call repeats that lookup, so no reference is kept between calls. A null lookup becomes a
 * RemoteException carrying TVAPI_NOFOUND_ERROR instead of a result.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiPictureColorEnhanceAidl;
import com.evrebex.tv.api.functions.ITVApiPictureColorEnhance;

public class TVApiPictureColorEnhanceService extends ITVApiPictureColorEnhanceAidl.Stub {

    /**
     * Message of the RemoteException that every method here throws when the middleware lookup
     * returns null.
     */
    public static final String TVAPI_NOFOUND_ERROR = "500";

    /**
     * 启用或关闭图像增强
     *
     * @param bEnable true表示启用
     * @return true - 成功；false - 失败
     */
    @Override
    public boolean eventPictureColorEnhanceSetEnabel(boolean bEnable) throws RemoteException {
        // Looked up on each call rather than stored in a field, so this stub holds no state of its
        // own.
        final ITVApiPictureColorEnhance pictureColorEnhance = MiddleWareApi.getInstance().getTvApi(ITVApiPictureColorEnhance.class);
        if (pictureColorEnhance == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // bEnable is forwarded as given, and the middleware's success flag is returned unchanged.
        return pictureColorEnhance.eventPictureColorEnhanceSetEnabel(bEnable);
    }

    /**
     * 是否启用图像增强
     *
     * @return true - 已启用；false - 未启用
     */
    @Override
    public boolean eventPictureColorEnhanceIsEnabled() throws RemoteException {
        final ITVApiPictureColorEnhance pictureColorEnhance = MiddleWareApi.getInstance().getTvApi(ITVApiPictureColorEnhance.class);
        if (pictureColorEnhance == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        return pictureColorEnhance.eventPictureColorEnhanceIsEnabled();
    }

    /**
     * 重置PictureColorEnhance
     *
     * @param eEnumResetLevel 重置水平
     * @return true - 成功；false - 失败
     */
    @Override
    public boolean eventPictureColorEnhanceReset(EnumResetLevel eEnumResetLevel) throws RemoteException {
        final ITVApiPictureColorEnhance pictureColorEnhance = MiddleWareApi.getInstance().getTvApi(ITVApiPictureColorEnhance.class);
        if (pictureColorEnhance == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        return pictureColorEnhance.eventPictureColorEnhanceReset(eEnumResetLevel);
    }

}
