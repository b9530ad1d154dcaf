/*
 * Relays gamma requests from the ITVApiPictureGammaAidl stub to the ITVApiPictureGamma object
 * supplied by MiddleWareApi. Each method looks that object up and throws
 * RemoteException(TVAPI_NOFOUND_ERROR) on null. Otherwise it forwards its arguments and returns
 * the middleware's answer without change. The calls cover mode choice with its option list, an
 * on/off flag, a single generated color, a custom per-channel curve and reset. Nothing in this
 * class ties their order, so a custom curve is forwarded whether or not the enable flag was set.
 */
package com.evrebex.tv.api;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumModeOptionId;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiPictureGammaAidl;
import com.evrebex.tv.api.functions.ITVApiPictureGamma;

import java.util.List;

public class TVApiPictureGammaService extends ITVApiPictureGammaAidl.Stub {

    /**
     * Exception message for a null middleware lookup, identical in every method of this class.
     */
    public static final String TVAPI_NOFOUND_ERROR = "500";

    /**
     * 设置Picture gamma mode
     *
     * @param eGammaMode 设置的Picture gamma mode
     * @return true - 成功；false - 失败
     */
    @Override
    public boolean eventSetPictureGammaMode(EnumModeOptionId eGammaMode) throws RemoteException {
        // A fresh lookup per call means no middleware reference is cached in this stub.
        final ITVApiPictureGamma pictureGamma = MiddleWareApi.getInstance().getTvApi(ITVApiPictureGamma.class);
        if (pictureGamma == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // eGammaMode is forwarded without checking eventGetPictureGammaOptions first.
        return pictureGamma.eventSetPictureGammaMode(eGammaMode);
    }

    /**
     * 获得Picture gamma mode
     *
     * @return <ul>
     * <li>当前的Picture gamma mode</li>
     * </ul>
     */
    @Override
    public EnumModeOptionId eventGetPictureGammaMode() throws RemoteException {
        final ITVApiPictureGamma pictureGamma = MiddleWareApi.getInstance().getTvApi(ITVApiPictureGamma.class);
        if (pictureGamma == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        return pictureGamma.eventGetPictureGammaMode();
    }

    /**
     * 获得支持的Picture gamma mode List
     *
     * @return 支持的Picture gamma mode的List
     */
    @Override
    public List<EnumModeOptionId> eventGetPictureGammaOptions() throws RemoteException {
        final ITVApiPictureGamma pictureGamma = MiddleWareApi.getInstance().getTvApi(ITVApiPictureGamma.class);
        if (pictureGamma == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // The option list is returned as the middleware built it; null or empty passes through.
        return pictureGamma.eventGetPictureGammaOptions();
    }

    /**
     * 设置单一颜色(RGB24bits)
     *
     * @param nColor24bits 需要生成的颜色
     * @return true - 成功；false - 失败
     */
    @Override
    public boolean eventPictureGammaGenColor(int nColor24bits) throws RemoteException {
        final ITVApiPictureGamma pictureGamma = MiddleWareApi.getInstance().getTvApi(ITVApiPictureGamma.class);
        if (pictureGamma == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // nColor24bits goes through as a full int; no masking to 24 bits is done here, so for
        // example 0x01FF0000 reaches the middleware with its top byte still set.
        return pictureGamma.eventPictureGammaGenColor(nColor24bits);
    }

    /**
     * 启用图像伽马
     *
     * @param bEnable true表示启用
     * @return true - 成功；false - 失败
     */
    @Override
    public boolean eventPictureGammaSetEnable(boolean bEnable) throws RemoteException {
        final ITVApiPictureGamma pictureGamma = MiddleWareApi.getInstance().getTvApi(ITVApiPictureGamma.class);
        if (pictureGamma == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        return pictureGamma.eventPictureGammaSetEnable(bEnable);
    }

    /**
     * 是否启用图像伽马
     *
     * @return true - 已启用；false - 未启用
     */
    @Override
    public boolean eventPictureGammaIsEnable() throws RemoteException {
        final ITVApiPictureGamma pictureGamma = MiddleWareApi.getInstance().getTvApi(ITVApiPictureGamma.class);
        if (pictureGamma == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // Reports the middleware's flag directly; it is not cached from
        // eventPictureGammaSetEnable.
        return pictureGamma.eventPictureGammaIsEnable();
    }

    /**
     * 可设置自定义gamma曲线值
     *
     * @param pRValue Gamma红色数值
     * @param pGValue Gamma绿色数值
     * @param pBValue Gamma蓝色数值
     * @return true - 成功；false - 失败
     */
    @Override
    public boolean eventPictureGammaSetGammaCurve(int[] pRValue, int[] pGValue, int[] pBValue) throws RemoteException {
        final ITVApiPictureGamma pictureGamma = MiddleWareApi.getInstance().getTvApi(ITVApiPictureGamma.class);
        if (pictureGamma == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // The three channel arrays are passed as given; their lengths are not compared or checked
        // here, and a null array is not rejected.
        return pictureGamma.eventPictureGammaSetGammaCurve(pRValue, pGValue, pBValue);
    }

    /**
     * 重置PictureGamma
     *
     * @param eEnumResetLevel 重置水平
     * @return true - 成功；false - 失败
     */
    @Override
    public boolean eventPictureGammaReset(EnumResetLevel eEnumResetLevel) throws RemoteException {
        final ITVApiPictureGamma pictureGamma = MiddleWareApi.getInstance().getTvApi(ITVApiPictureGamma.class);
        if (pictureGamma == null) {
            throw new RemoteException(TVAPI_NOFOUND_ERROR);
        }

        // Only the level is forwarded; this class holds nothing that a reset would clear.
        return pictureGamma.eventPictureGammaReset(eEnumResetLevel);
    }

}
