/*
 * Static helpers that start the ad SDK and convert window-adjust values between the ad SDK's
 * AdJustType and the player's AdjustType. The public debugMode flag is shared state: setDebugMode
 * writes it, and AdUserDataProvider reads it to force scale mode 0.
 */
package com.cyvenor.tv.sdk.ad.engine;

import android.content.Context;

import com.cyvenor.tv.ad.api.impl.bean.AdJustType;
import com.cyvenor.tv.ad.api.impl.loader.AdFactory;
import com.cyvenor.tv.ad.api.impl.loader.LoadingLoader;
import com.cyvenor.tv.ad.library.baseutil.ContextProvider;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.coreplayer.playerutil.AdjustType;

/**
 * 广告SDK工具类
 * 用户设置SDK相关信息，同时作为广告SDK控制器
 */
public class AdSdkUtil {
    /**
     * 广告测试环境
     */
    public static boolean debugMode;

    /**
     * 初始化广告SDK
     */
    public static void initSdkIfInvalid() {
        // Runs only when AdFactory reports the SDK is not valid. The stored debug flag is
        // reapplied first, which also initializes ContextProvider with the application context
        // before init.
        if (!AdFactory.getInstance().checkSdkValid()) {
            setDebugMode(debugMode);
            initSdk(AppContext.getContext());
        }
    }

    /**
     * 初始化广告SDK
     *
     * @param context 上下文
     */
    public static void initSdk(Context context) {
        Logger.info("AdSDKUtil", "initSDK");
        // A new AdUserDataProvider is passed in on each init. The loading ad is requested only
        // after the factory is initialized.
        AdFactory.getInstance().init(context, new AdUserDataProvider());
        LoadingLoader.requestLoadingAd();
    }

    /**
     * 设置广告是否是测试环境
     *
     * @param isDebugMode 是否是测试环境
     */
    public static void setDebugMode(boolean isDebugMode) {
        debugMode = isDebugMode;
        // Setting the flag also makes sure ContextProvider has the application context.
        ContextProvider.initIfNotInited(AppContext.getContext());
    }

    /**
     * 将广告的窗口大小转换为播放器的窗口大小
     *
     * @param adjustType 广告的窗口类型
     * @return 播放器的窗口类型
     */
    public static AdjustType toPlayerAdjust(AdJustType adjustType) {
        // Type, width and height are copied one to one; a null argument throws
        // NullPointerException.
        AdjustType adjust = new AdjustType(adjustType.getType(), adjustType.getW(), adjustType.getH());

        return adjust;
    }

    /**
     * 将播放器的窗口大小转换为广告的窗口大小
     *
     * @param adjustType 播放器的窗口类型
     * @return 广告的窗口类型
     */
    public static AdJustType toAdJustType(AdjustType adjustType) {
        // Inverse of toPlayerAdjust, reading the player type's width and height getters.
        AdJustType adJustType = new AdJustType(adjustType.getType(), adjustType.getWidth(), adjustType.getHeight());
        return adJustType;
    }
}
