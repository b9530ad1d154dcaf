/*
 * Lazily built singleton that answers device identity and configuration queries such as MAC,
 * model, OS and chip data, channel code and jump type. Most getters keep their answer in a static
 * String that starts empty, and an empty or null value counts as not yet known, so a lookup that
 * finds nothing is retried on the next call. A lookup usually asks ConfigInfoProviderHelp first
 * and falls back to DeviceInfoProviderHelp, the NewDeviceInfo record the constructor loads from
 * LocalDeviceResource, or both. Jump requests and key events are forwarded to an IDeviceAdapter
 * created together with the instance.
 */
package com.cyvenor.tvos.middle.databiz;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.cyvenor.tvos.middle.api.IDeviceInfoManager;
import com.cyvenor.tvos.middle.deviceadapter.DeviceAdapterFactory;
import com.cyvenor.tvos.middle.deviceadapter.api.IDeviceAdapter;
import com.cyvenor.tvos.middle.deviceinfo.LocalDeviceResource;
import com.cyvenor.tvos.middle.deviceinfo.NewDeviceInfo;
import com.cyvenor.tvos.middle.utils.MiddleDeviceUtils;
import com.cyvenor.tvos.middle.utils.PlatformUtils;

import java.util.HashMap;
import java.util.Map;

public class DeviceInfoManager implements IDeviceInfoManager {
    /**
     * Volatile so that the unsynchronized first check in getInstance sees a fully constructed
     * object.
     */
    private static volatile IDeviceInfoManager instance = null;
    /**
     * Static and shared by all callers; assigned only in the constructor and used as the last
     * fallback by several getters.
     */
    private static NewDeviceInfo newDeviceInfo;
    private String TAG = DeviceInfoManager.class.getSimpleName();
    private Context mContext;
    /**
     * These static caches start empty and are filled by the first lookup that returns a non-empty
     * value; being static, they live as long as the class rather than the instance.
     */
    private static String macAddress = "";
    private static String deviceBrand = "";
    private static String chipManufacture = "";
    private static String chipModel = "";
    private static String deviceModel = "";
    private static String isConfigedDeviceValue = "";
    private static String deviceUTC = "";
    private static String chiptypeN = "";
    private static String chipcompanyN = "";
    private static String deviceOsName = "";
    private static String devicePolicyNumber = "";
    private static String deviceChannelCode = "";
    private static String jumpType = "";
    private static String deviceROMVersion = "";
    private static String osBusinessVersion = "";
    private static String osROMVersionLine = "";
    /**
     * Keyed by package name plus the isFull flag; only non-empty versions are stored.
     */
    private static Map<String, String> appBusinessVerMap = new HashMap<>();
    /**
     * Created only in getInstance, alongside the first instance; jumptoTargetApp and
     * handleKeyEvent return false while it is null.
     */
    private static volatile IDeviceAdapter deviceAdapter;
    /**
     * Read once in the constructor; when true, getDeviceMacAddress returns a fixed debug MAC
     * instead of querying.
     */
    private static boolean isCommonChannel = false;

    private DeviceInfoManager(Context context) {
        mContext = context;
        isCommonChannel = PlatformUtils.isLauncherCommonChannel(mContext);
        // Loads the local device record using the model reported by the device provider, not the
        // layered lookup of getDeviceModel.
        newDeviceInfo = LocalDeviceResource.getDeviceResourceInstance(mContext, DeviceInfoProviderHelp.getDeviceModel(mContext)).getDeviceInfoObj();
        Log.i(TAG, String.valueOf(newDeviceInfo) );
    }

    public static IDeviceInfoManager getInstance(Context context) {
        // The outer test also enters the lock when deviceAdapter is null, but the inner test only
        // creates anything while instance is null, so the adapter is built only on first creation.
        if (instance == null || deviceAdapter == null) {
            synchronized (DeviceInfoManager.class) {
                if (instance == null) {
                    instance = new DeviceInfoManager(context);
                    deviceAdapter = DeviceAdapterFactory.createDeviceAdapter(context);
                }
            }
        }
        return instance;
    }

    @Override
    public boolean isDhtPlatform() {
        return false;
    }

    @Override
    public String getDeviceMacAddress() {
        // Checked before the cache, so the fixed value is returned on every call and never stored
        // in macAddress.
        if (isCommonChannel) {
            Log.i(TAG, "Is default mac for debug");
            return "00-0B-2F-33-7B-00";
        }
        if (!TextUtils.isEmpty(macAddress)) {
            return macAddress;
        }
        macAddress = DeviceInfoProviderHelp.getDeviceMac(mContext);
        Log.i(TAG, "getDeviceMacAddress:" + macAddress);
        return macAddress;
    }

    @Override
    public String getDeviceModel() {
        if (!TextUtils.isEmpty(deviceModel)) {
            return deviceModel;
        }
        // Three sources in order: the configuration provider, then the device provider, then the
        // local record; the first non-empty answer is cached.
        deviceModel = ConfigInfoProviderHelp.getConfigDeviceModel(mContext);
        if (TextUtils.isEmpty(deviceModel)) {
            Log.w(TAG, "From Configinfo Provider get Model is null");
            deviceModel = DeviceInfoProviderHelp.getDeviceModel(mContext);
        }
        if (TextUtils.isEmpty(deviceModel) && newDeviceInfo != null) {
            Log.w(TAG, "From DeviceInfo Provider get Model is null");
            deviceModel = newDeviceInfo.getModel();
        }
        Log.i(TAG, "getDeviceModel:" + deviceModel);
        return deviceModel;
    }

    @Override
    public String getDeviceOsName() {
        if (!TextUtils.isEmpty(deviceOsName)) {
            return deviceOsName;
        }
        deviceOsName = ConfigInfoProviderHelp.getDeviceOsName(mContext);
        // The configuration provider comes first, and the local record is consulted only if it
        // answered empty and the record exists.
        if (TextUtils.isEmpty(deviceOsName) && newDeviceInfo != null) {
            deviceOsName = newDeviceInfo.getTvos_name();
        }
        Log.i(TAG, "getDeviceOsName:" + deviceOsName);
        return deviceOsName;
    }

    @Override
    public String getDeviceVersion() {
        if (!TextUtils.isEmpty(deviceROMVersion)) {
            return deviceROMVersion;
        }
        // Only the provider fallback is cached; the system property is read on each call
        String systemProp = MiddleDeviceUtils.getSystemProp("ro.mgtv.nunaios.version", "UNKNOWN");
        // A missing property comes back as the default UNKNOWN, which switches the lookup to the
        // device provider.
        if ("UNKNOWN".equals(systemProp)) {
            deviceROMVersion = DeviceInfoProviderHelp.getDeviceOsVersion(mContext);
            return deviceROMVersion;
        }
        return systemProp;
    }

    @Override
    public String getDevicePolicyNumber() {
        if (!TextUtils.isEmpty(devicePolicyNumber)) {
            return devicePolicyNumber;
        }
        devicePolicyNumber = ConfigInfoProviderHelp.getDevicePolicyNumber(mContext);
        if (TextUtils.isEmpty(devicePolicyNumber) && newDeviceInfo != null) {
            devicePolicyNumber = newDeviceInfo.getPolicy_number();
        }
        Log.i(TAG, "getDevicePolicyNumber:" + devicePolicyNumber);
        return devicePolicyNumber;
    }

    @Override
    public String getDeviceBrand() {
        if (!TextUtils.isEmpty(deviceBrand)) {
            return deviceBrand;
        }
        deviceBrand = DeviceInfoProviderHelp.getDeviceBrand(mContext);
        Log.i(TAG, "getDeviceBrand:" + deviceBrand);
        return deviceBrand;
    }

    @Override
    public String getOSVersion() {
        if (!TextUtils.isEmpty(osBusinessVersion)) {
            return osBusinessVersion;
        }
        osBusinessVersion = ConfigInfoProviderHelp.getDeviceOSBusinessVersion(mContext);
        // The guard tests newDeviceInfo, but the fallback reads the version through
        // MiddleDeviceUtils rather than from that record.
        if (TextUtils.isEmpty(osBusinessVersion) && newDeviceInfo != null) {
            osBusinessVersion = MiddleDeviceUtils.getMgtvOSBusinessVersion(mContext);
        }
        Log.i(TAG, "getOSVersion:" + osBusinessVersion);
        return osBusinessVersion;
    }

    @Override
    public String getOSROMVersionLine() {
        if (!TextUtils.isEmpty(osROMVersionLine)) {
            return osROMVersionLine;
        }
        osROMVersionLine = DeviceInfoProviderHelp.getDeviceOsLine(mContext);
        Log.i(TAG, "getOSROMVersionLine:" + osROMVersionLine);
        return osROMVersionLine;
    }

    @Override
    public String getDeviceUTC() {
        if (!TextUtils.isEmpty(deviceUTC)) {
            return deviceUTC;
        }
        // When the property exists, the value comes from ro.build.date.utc with a default of "0";
        // "0" is not empty, so it is cached like a real value.
        if (MiddleDeviceUtils.isHasNunaiVersionCodeProp()) {
            deviceUTC = MiddleDeviceUtils.getSystemProp("ro.build.date.utc", "0");
        } else {
            deviceUTC = DeviceInfoProviderHelp.getDeviceUtc(mContext);
        }
        Log.i(TAG, "getDeviceUTC:" + deviceUTC);
        return deviceUTC;
    }

    @Override
    public String getChipManufacture() {
        if (!TextUtils.isEmpty(chipManufacture)) {
            return chipManufacture;
        }
        chipManufacture = DeviceInfoProviderHelp.getDeviceChipManufacture(mContext);
        Log.i(TAG, "getChipManufacture:" + chipManufacture);
        return chipManufacture;
    }

    @Override
    public String getChipModel() {
        if (!TextUtils.isEmpty(chipModel)) {
            return chipModel;
        }
        chipModel = DeviceInfoProviderHelp.getDeviceChipModel(mContext);
        Log.i(TAG, "getChipModel:" + chipModel);
        return chipModel;
    }

    @Override
    public String getChipCompanyNumber() {
        if (!TextUtils.isEmpty(chipcompanyN)) {
            return chipcompanyN;
        }
        chipcompanyN = ConfigInfoProviderHelp.getChipCompanyNumber(mContext);
        if (TextUtils.isEmpty(chipcompanyN) && newDeviceInfo != null) {
            chipcompanyN = newDeviceInfo.getChip_company_number();
        }
        Log.i(TAG, "getChipCompanyNumber:" + chipcompanyN);
        return chipcompanyN;
    }

    @Override
    public String getChipTypeNumber() {
        if (!TextUtils.isEmpty(chiptypeN)) {
            return chiptypeN;
        }
        chiptypeN = ConfigInfoProviderHelp.getChipTypeNumber(mContext);
        if (TextUtils.isEmpty(chiptypeN) && newDeviceInfo != null) {
            chiptypeN = newDeviceInfo.getChip_type_number();
        }
        Log.i(TAG, "getChipTypeNumber:" + chiptypeN);
        return chiptypeN;
    }

    @Override
    public boolean isFactoryModel() {
        // Read fresh on each call and not cached; only "1" in any case means factory mode, so a
        // missing property gives "0" and false.
        String value = MiddleDeviceUtils.getSystemProp("persist.sys.cus.facmode", "0");
        Log.i(TAG, "isFactoryModel value:" + value);
        if ("1".equalsIgnoreCase(value)) {
            return true;
        }
        return false;
    }

    /**
     * Requests the short form (isFull false), so it shares cache entries with explicit false
     * calls.
     */
    public String getAppBusinessVersion(Context context,String packgeName) {
        return getAppBusinessVersion(context,packgeName,false);
    }

    @Override
    public String getAppBusinessVersion(Context context,String packgeName, boolean isFull) {
        // The context argument is only null-checked and used to default the package name; the
        // lookups below use mContext.
        if (context == null) return "";
        if (TextUtils.isEmpty(packgeName)) {
            packgeName = context.getPackageName();
        }
        if(TextUtils.isEmpty(packgeName)) {
            Log.e(TAG,"getAppBusinessVersion error");
            return "";
        }
        // The cache is keyed by package name and isFull form, so each form is stored separately.
        String cacheKey = packgeName + "|" + isFull;
        // For example, package com.example.app with isFull true is looked up under
        // "com.example.app|true".
        String deviceAppVer = appBusinessVerMap.get(cacheKey);
        if(!TextUtils.isEmpty(deviceAppVer)){
            Log.d(TAG,"App Business Version is not Empty");
            return deviceAppVer;
        }

        // The configuration provider is tried first, then the installed app's version name via
        // MiddleDeviceUtils; an empty result is returned but not cached, so the next call retries.
        deviceAppVer = ConfigInfoProviderHelp.getAppBusinessVersion(mContext,packgeName,isFull);
        if(TextUtils.isEmpty(deviceAppVer))
            deviceAppVer = MiddleDeviceUtils.getMgtvAppVersionName(mContext, packgeName, isFull);
        if(!TextUtils.isEmpty(deviceAppVer)) {
            appBusinessVerMap.put(cacheKey, deviceAppVer);
        }
        return deviceAppVer;
    }

    @Override
    public String getDeviceChannelCode(Context context) {
        if (!TextUtils.isEmpty(deviceChannelCode)){
            return deviceChannelCode;
        }
        // Unlike most getters, this one queries the provider with the context argument; the local
        // record's company value is the fallback.
        deviceChannelCode = ConfigInfoProviderHelp.getDeviceChannleCode(context);
        if (TextUtils.isEmpty(deviceChannelCode) && newDeviceInfo != null) {
            deviceChannelCode = newDeviceInfo.getCompany();
        }
        Log.i(TAG, "getDeviceChannelCode:" + deviceChannelCode);
        return deviceChannelCode;
    }

    @Override
    public boolean isConfigedDeviceModel() {
        // The raw provider string is cached. Only "true" or "false" decide the result directly;
        // any other non-empty text stays cached and still reaches the local resource check below.
        if (TextUtils.isEmpty(isConfigedDeviceValue)) {
            isConfigedDeviceValue = ConfigInfoProviderHelp.getArgIsConfigedDevice(mContext);
        }
        Log.i(TAG, "isConfigedDeviceModel:" + isConfigedDeviceValue);
        if ("true".equalsIgnoreCase(isConfigedDeviceValue)) {
            return true;
        }
        if ("false".equalsIgnoreCase(isConfigedDeviceValue)) {
            return false;
        }
        // Asks LocalDeviceResource, keyed by the device provider's model, on every call that gets
        // this far.
        return LocalDeviceResource.getDeviceResourceInstance(mContext, DeviceInfoProviderHelp.getDeviceModel(mContext)).isConfigedModel();
    }

    @Override
    public IDeviceInfoManager.DeviceTypeEnum getDevicePerformanceLevel() {
        // Relies on newDeviceInfo set by the constructor. Score bands are up to 25000 LOW, up to
        // 40000 MIDDLE, above that HIGH; e.g. "30000" gives MIDDLE, "25000" gives LOW, and "abc"
        // throws NumberFormatException and falls back to LOW.
        String value = newDeviceInfo.getMainboard_paofen();
        if (TextUtils.isEmpty(value)) {
            return DeviceTypeEnum.LOW;
        }
        try {
            int level = Integer.parseInt(value);
            if (level <= 25000) {
                return DeviceTypeEnum.LOW;
            } else if (level <= 40000) {
                return DeviceTypeEnum.MIDDLE;
            } else {
                return DeviceTypeEnum.HIGH;
            }
        } catch (Exception e) {
            Log.w(TAG, e.getMessage());
            return DeviceTypeEnum.LOW;
        }
    }

    @Override
    public String getChipTypeName() {
        // This and the two OTA getters below read straight from the local record, with no provider
        // lookup or cache.
        return newDeviceInfo.getChip_type_name();
    }

    @Override
    public String getConfigRomOTAZIPPath() {
        return newDeviceInfo.getOta_rom_path();
    }

    @Override
    public String getConfigRomOTAZIPName() {
        return newDeviceInfo.getOta_rom_name();
    }

    @Override
    public boolean jumptoTargetApp(DeviceJumpEnum jumpType) {
        Log.i(TAG, "jumptoTargetApp:" + jumpType);
        if (deviceAdapter != null) {
            // Delegates to the device-specific adapter; false means either there is no adapter or
            // the adapter did not handle the jump.
            return deviceAdapter.jumptoTargetApp(jumpType);
        }
        return false;
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        Log.i(TAG, "handleKeyEvent:" + event);
        // A null event is not forwarded and is reported as unhandled.
        if (deviceAdapter != null && null != event) {
            return deviceAdapter.handleKeyEvent(event);
        }
        return false;
    }

    @Override
    public String getARGAppSort(int type) {
        // Passed through on each call without caching.
        return ConfigInfoProviderHelp.getARGAppSort(mContext,type);
    }

    @Override
    public String getDeviceJumpType(Context context) {
        // Follows the same cache, provider, record pattern as getDeviceChannelCode, and also
        // queries with the context argument.
        if (!TextUtils.isEmpty(jumpType)){
            return jumpType;
        }
        jumpType = ConfigInfoProviderHelp.getDeviceJumpType(context);
        if (TextUtils.isEmpty(jumpType) && newDeviceInfo != null) {
            jumpType = newDeviceInfo.getJump_type();
        }
        Log.i(TAG, "getJumpType:" + jumpType);
        return jumpType;
    }
}
