/*
 * Looks up the configuration for the current device model in the bundled device_config.json asset.
 * A lazily created singleton keeps the context and model in static fields. getDeviceInfoObj
 * rereads and parses the asset on every call, and isConfigedModel reports whether any lookup so
 * far found a match.
 */
package com.cyvenor.tvos.middle.deviceinfo;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tvos.middle.utils.PlatformUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * <br>
 * Description：本地设备信息
 * <br>
 */
public class LocalDeviceResource {

    private static String TAG = LocalDeviceResource.class.getSimpleName();

    private static Context mContext;
    private static String deviceModel;
    /**
     * Set true on the first successful match and never reset, so it stays true even if a later
     * lookup falls back to the default.
     */
    private static boolean isConfigedModel = false;

    private static volatile LocalDeviceResource instance;

    private LocalDeviceResource(Context context, String model) {
        LocalDeviceResource.mContext = context;
        LocalDeviceResource.deviceModel = model;
    }

    /**
     *
     * 方法名：getDeviceResourceInstance
     * <br>功能描述：双重检查锁定创建单例
     * <br><p>输入参数：@param context
     * 输入参数：@param model
     * 输入参数：@return</p>
     * <p>返回类型：LocalDeviceResource</p>
     *
     */
    public static LocalDeviceResource getDeviceResourceInstance(Context context,
            String model) {
        // Once the instance exists, later calls ignore their arguments, so the first caller's
        // context and model stay. The volatile field makes the unlocked check see a fully built
        // instance.
        if (instance == null) {
            synchronized (LocalDeviceResource.class) {
                if (instance == null) {
                    instance = new LocalDeviceResource(context, model);
                }
            }
        }
        return instance;
    }

    /**
     * 方法名称：getDeviceInfoObj
     * <br>功能描述：<p>当前设备型号的配置信息</p>
     * <br><p>返回类型：NewDeviceInfo
     *
     */
    public NewDeviceInfo getDeviceInfoObj() {
        // On this platform the stored model is replaced by a fixed model string, so the asset
        // needs an entry for that string.
        if (PlatformUtils.isSkyWorthPlatform()) {
            return getDeviceConfig(mContext, "55MZ1");
        }
        return getDeviceConfig(mContext, deviceModel);
    }

    /**
     * 方法名称：getStringFromAssets
     * <br>功能描述：<p>读取assets文件夹下文件信息并返回string</p>
     * <br><p>返回类型：String
     * <br><p>参数说明：@param context 对象
     * 参数说明：@param fileName 文件名称
     * 参数说明：@return
     */
    private static String getStringFromAssets(Context context, String fileName) {
        StringBuilder Result = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        try {
            InputStreamReader inputReader = new InputStreamReader(
                    assetManager.open(fileName));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            while ((line = bufReader.readLine()) != null) {
                // Lines are trimmed and joined with no separator, so a string value broken across
                // lines loses its line break and edge spaces.
                Result.append(line.trim());
            }
            inputReader.close();
            bufReader.close();
        } catch (IOException e) {
            Log.e(TAG, "getStringFromAssets IOException:" + e.toString());
            // An I/O error, such as a missing asset, clears partial text and yields an empty
            // string; other exceptions keep whatever was read.
            Result.delete(0, Result.length());
        } catch (Exception e) {
            Log.e(TAG, "getStringFromAssets Exception:" + e.toString());
        }
        return Result.toString();
    }

    /**
     * 方法名称：getDeviceConfig
     * <br>功能描述：<p>获取当前设备配置信息</p>
     * <br><p>返回类型：NewDeviceInfo
     * <br><p>参数说明：@param context
     * 参数说明：@param model：设备型号
     * 参数说明：@return
     */
    private static NewDeviceInfo getDeviceConfig(Context context, String model) {
        Log.i(TAG, "Device model:" + model);
        //assets 设备配置文件
        String assetsDeviceInfo = getStringFromAssets(context, "device_config.json");

        NewDeviceInfoList deviceInfoList = JSON.parseObject(assetsDeviceInfo, NewDeviceInfoList.class);
        Log.i(TAG, "NewDeviceInfoList:" + String.valueOf(deviceInfoList));
        if (deviceInfoList != null && deviceInfoList.getDevice_configs() != null) {
            List<NewDeviceInfo> deviceInfos = deviceInfoList
                    .getDevice_configs();
            for (int i = 0; i < deviceInfos.size(); i++) {
                NewDeviceInfo deviceInfo = deviceInfos.get(i);
                // Matching ignores case, so a configured model "abc" matches a device model "ABC";
                // the first matching entry wins over later duplicates.
                if (model.equalsIgnoreCase(deviceInfo.getModel())) {
                    isConfigedModel = true;
                    return deviceInfo;
                }
            }
        }
        Log.w(TAG, "Match device fail");
        // With no match or no parsed list, an empty NewDeviceInfo is returned instead of null;
        // isConfigedModel tells the cases apart.
        return new NewDeviceInfo();
    }

    public boolean isConfigedModel() {
        return isConfigedModel;
    }
}
