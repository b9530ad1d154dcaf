/*
 * Gathers device facts (RAM, data-partition size, product name) and builds version strings for
 * apps and for the OS from the package manager, a NewDeviceInfo record and DeviceInfoManager. The
 * NewDeviceInfo is loaded lazily through LocalDeviceResource and shared by the policy, chip and
 * OS-version builders, so whichever runs first fixes it for the process. getMgtvAppVersionName_
 * joins an app version, policy fields, an app tag, chip numbers and a build-line tag.
 * getMgtvOSBusinessVersion_ joins a ROM version, the same policy and chip fields and a ROM-line
 * tag, and caches the result. encryptSHA and hex turn a string into a lowercase SHA-1 hex digest.
 */
package com.cyvenor.tvos.middle.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import com.cyvenor.tvos.middle.databiz.DeviceInfoManager;
import com.cyvenor.tvos.middle.databiz.DeviceInfoProviderHelp;
import com.cyvenor.tvos.middle.deviceinfo.LocalDeviceResource;
import com.cyvenor.tvos.middle.deviceinfo.NewDeviceInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.util.Properties;

public class HelpUtils {

    private static final String TAG = HelpUtils.class.getSimpleName();

    /**
     * Cached OS business version, set on the first full build and returned unchanged by every
     * later call.
     */
    private static String OSBusinessVersionNumber;

    /**
     * Shared device record, loaded on first use by any builder with the context passed at that
     * time.
     */
    private static NewDeviceInfo newDeviceInfo;

    public static float getTotalMemorySize(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService("activity"));
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // totalMem is in bytes, and dividing three times by 1024 gives GiB, e.g. 2147483648 bytes
        // gives 2.0. The first division is integer, so remainders under 1 KiB are dropped.
        return mi.totalMem / 1024L / 1024.0F / 1024.0F;
    }

    public static float getTotalDiskSize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        // Total bytes of the data partition, computed as block count times block size and
        // converted to GiB the same way as the memory size.
        return totalBlocks * blockSize / 1024L / 1024.0F / 1024.0F;
    }

    public static final String encryptSHA(String data) {
        // Empty or null input throws IllegalArgumentException instead of being hashed.
        if (TextUtils.isEmpty(data)) {
            throw new IllegalArgumentException("请设置要加密的内容");
        }
        try {
            MessageDigest md = MessageDigest.getInstance("sha-1");
            md.update(data.getBytes("UTF8"));
            byte dig[] = md.digest();
            return hex(dig);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only when SHA-1 or UTF-8 is unavailable, in which case callers get an empty
        // string.
        return "";
    }

    public static String hex(byte[] array) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < array.length; ++i) {
            // OR-ing with 0x100 forces three hex digits, so substring(1,3) keeps a zero-padded
            // pair. For example, byte 0x0A gives "10a" and then "0a", and byte -1 gives "1ff" and
            // then "ff".
            sb.append(Integer.toHexString((array[i] & 0xFF)
                    | 0x100).substring(1, 3));
        }
        return sb.toString();
    }

    //----------------------------------------------------------------
    //version rules
    //----------------------------------------------------------------

    public static String buildAndroidVersion(Context context, String packageName) {
        // A null context, or a package whose version name cannot be read, both give the default
        // 1.0.0.
        if (context == null)
            return "1.0.0";
        String versionName = getAPPVersionName(context, packageName);

        if (TextUtils.isEmpty(versionName))
            return "1.0.0";
        String[] versionlist = new String[]{"1", "0", "0"};
        try {
            versionlist = versionName.split("\\.");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String resultVersion = "1.0.0";
        if (versionlist == null || versionlist.length <= 2) {
            Log.e(TAG, packageName + " verison name error");
        } else {
            resultVersion = "";
            for (int i = 0; i < versionlist.length; i++) {
                resultVersion = resultVersion + versionlist[i] + (i > 1 ? "" : ".");
            }
        }
        return resultVersion;
    }

    /**
     * 获取app版本名称
     *
     * @param context     上下文
     * @param packageName 包名
     */
    private static String getAPPVersionName(Context context, String packageName) {
        String resultName = "";
        if (context == null)
            return resultName;
        PackageManager pm = context.getPackageManager();
        try {
            // An unknown package is caught here and leaves the empty string, which
            // buildAndroidVersion turns into its default.
            resultName = pm.getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultName;
    }

    private static String buildPolicyVersion(Context context) {

        // Loads the shared device record once; later calls reuse it even when a different context
        // is passed.
        if(newDeviceInfo == null){
            newDeviceInfo =  LocalDeviceResource.getDeviceResourceInstance(context, DeviceInfoProviderHelp.getDeviceModel(context)).getDeviceInfoObj();
        }
        StringBuffer sb = new StringBuffer();
        // Produces ".policy.tvos_number.tvos_name_company", whose leading dot joins it to the app
        // version.
        sb.append(".")
                .append(newDeviceInfo.getPolicy_number())
                .append(".")
                .append(newDeviceInfo.getTvos_number())
                .append(".")
                .append(newDeviceInfo.getTvos_name())
                .append("_")
                .append(newDeviceInfo.getCompany())
                .toString();
        return sb.toString();
    }

    /**
     * APP 是否已经安装
     *
     * @param context     上下文
     * @param packageName 包名
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        boolean isInstalled = false;
        if (context == null || TextUtils.isEmpty(packageName))
            return isInstalled;
        PackageManager pm = context.getPackageManager();
        try {
            // Any lookup failure, including NameNotFoundException, leaves the result false.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            isInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isInstalled;
    }

    private static String buildAppTag(String packageName) {
        String tag = "COMMON";
        // Known package names map to fixed tags, and the three package names in the next branch
        // all share LAUNCHER.
        if (TextUtils.isEmpty(packageName)) {
            // no package name: keep the default tag
        } else if ("com.cyvenor.mgui".equals(packageName) || "com.rallerel.license".equals(packageName) || "com.pivos.tofu".equals(packageName)) {
            tag = "LAUNCHER";
        } else if ("com.cyvenor.setting".equals(packageName)) {
            tag = "SETTING";
        } else if ("com.cyvenor.tv".equals(packageName)) {
            tag = "TVAPP";
        } else if ("com.cyvenor.remote".equals(packageName)) {
            tag = "REMOTE";
        } else if ("com.cyvenor.commonservice".equals(packageName)) {
            tag = "COMMONSERVICE";
        } else if ("com.cyvenor.surveyor".equals(packageName)) {
            tag = "SURVEYOR";
        } else if ("com.cyvenor.guide".equals(packageName)) {
            tag = "GUIDE";
        } else if ("com.cyvenor.myapp".equals(packageName)) {
            tag = "MYAPP";
        } else if ("com.cyvenor.voice".equals(packageName)) {
            tag = "VOICE";
        } else if ("com.cyvenor.filemanager".equals(packageName)) {
            tag = "FILEMANAGER";
        } else if ("com.cyvenor.mediaplayer".equals(packageName)) {
            tag = "MEDIAPLAYER";
        } else if ("com.cyvenor.mediacenter".equals(packageName)) {
            tag = "MEDIACENTER";
        } else if ("com.cyvenor.ota".equals(packageName)) {
            tag = "OTA";
        } else if ("com.android.packageinstaller".equals(packageName)) {
            tag = "INSTALLER";
        } else if ("com.cyvenor.tv.character".equals(packageName)) {
            tag = "CHILD";
        } else {
            // An unlisted package uses its name with the dots removed, e.g. "org.example.app"
            // becomes "orgexampleapp".
            tag = packageName.replace(".", "");
        }
        return tag;
    }

    /**
     * build cup version
     *
     * @param context 上下文
     */
    private static String buildCupTag(Context context) {
        if(newDeviceInfo == null){
            newDeviceInfo =  LocalDeviceResource.getDeviceResourceInstance(context, DeviceInfoProviderHelp.getDeviceModel(context)).getDeviceInfoObj();
        }
        StringBuffer sb = new StringBuffer();
        // Gives "chip_company.chip_type" from the shared record, loading it here if no other
        // builder has done so yet.
        sb.append(newDeviceInfo.getChip_company_number())
                .append(".")
                .append(newDeviceInfo.getChip_type_number())
                .toString();
        return sb.toString();
    }

    private static String buildLineTag(Context context, String packageName, boolean isDebug) {
        // Only isDebug decides the suffix; context and package name are not read.
        if (isDebug) {
            return "_Debug";
        }
        return "_Release";
    }

    /**
     * --------------------------
     * build Rules
     * --------------------------
     * android version   . policy version   _ tag    . cup version   line tag (_Debug / _Release)
     */
    public static String getMgtvAppVersionName_(Context context, String packageName, boolean isDebug) {
        if (context == null)
            return "";
        StringBuffer sb = new StringBuffer();
        // Each part brings its own separators apart from the ones added here, e.g. "2.3.4" +
        // ".P.T.N_C" + "_" + "SETTING" + "." + "CC.CT" + "_Release". A null context returns ""
        // before any lookup.
        sb.append(buildAndroidVersion(context, packageName))
                .append(buildPolicyVersion(context))
                .append("_")
                .append(buildAppTag(packageName))
                .append(".")
                .append(buildCupTag(context))
                .append(buildLineTag(context, packageName, isDebug));
        return sb.toString();
    }

    /**
     * 生成ROM版本号  针对老项目（无nunai版本号） 采用配置的ROM版本号
     *
     * @param tvosVersion 当前ROM版本号
     * @return ROM版本号，为空时返回 3.999.99
     */
    private static String generateROMVersion4Coll(String tvosVersion) {
        // Used when the ROM lacks the property checked by isHasNunaiVersionCodeProp; empty input
        // gives 3.999.99.
        if (TextUtils.isEmpty(tvosVersion))
            return "3.999.99";
        Log.i(TAG, "generateROMVersion:" + tvosVersion);
        String[] versionlist = new String[]{"3", "0", "0"};
        try {
            versionlist = tvosVersion.split("\\.");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String resultVersion = "3.999.99";
        if (versionlist == null) {
            Log.e(TAG, "mui launcher verison name error");
        } else {
            if (versionlist.length == 2) {
                resultVersion = new StringBuffer().append(versionlist[0]).append(".").append(versionlist[1]).append(".").append("99").toString();
            } else if (versionlist.length == 1) {
                resultVersion = new StringBuffer().append(versionlist[0]).append(".").append("999").append(".").append("99").toString();
            } else {
                resultVersion = "";
                for (int i = 0; i < versionlist.length; i++) {
                    resultVersion = resultVersion + versionlist[i] + (i > 1 ? "" : ".");
                }
                Log.i(TAG, "versions:" + resultVersion);
            }
        }
        return resultVersion;
    }

    /**
     * 生成ROM版本号
     *
     * @param tvosVersion 当前ROM版本号
     * @return ROM版本号，为空时返回 3.999.99
     */
    private static String generateROMVersion(String tvosVersion) {
        if (TextUtils.isEmpty(tvosVersion))
            return "3.999.99";
        Log.i(TAG, "generateROMVersion:" + tvosVersion);
        String[] versionlist = new String[]{"3", "0", "0"};
        try {
            versionlist = tvosVersion.split("\\.");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String resultVersion = "3.999.99";
        // An input made only of dots splits into no parts and keeps 3.999.99.
        if (versionlist == null || versionlist.length == 0) {
            Log.e(TAG, "mui launcher verison name error");
        } else {
            if (versionlist.length == 2) {
                resultVersion = new StringBuffer().append(versionlist[0]).append(".").append(versionlist[1]).append(".").append("99").toString();
            } else if (versionlist.length == 1) {
                resultVersion = new StringBuffer().append(versionlist[0]).append(".").append("999").append(".").append("99").toString();
            } else {
                Log.d(TAG, "versionName2:" + versionlist[2]);
                String major = versionlist[0];
                String specialFunction = versionlist[1];
                String buildTimePrefix = major + "." + specialFunction;
                String buildTimeDayPrefix = versionlist[2];
                // A third part that is not exactly six characters is joined as it stands, as in
                // the other builders. Only a six-character third part is treated as a date code.
                if (TextUtils.isEmpty(buildTimeDayPrefix) || buildTimeDayPrefix.length() != 6) {
                    resultVersion = "";
                    for (int i = 0; i < versionlist.length; i++) {
                        resultVersion = resultVersion + versionlist[i] + (i > 1 ? "" : ".");
                    }
                    Log.i(TAG, "versions:" + resultVersion);
                } else {
                    // Prefixing "20" turns the six-character code into an eight-character date
                    // string for MiddleDateUtils to parse.
                    String buildTimeDayStr = "20" + buildTimeDayPrefix;
                    String dayToMonth;
                    try {
                        dayToMonth = MiddleDateUtils.dayToMonth(MiddleDateUtils.strToDateFormat(buildTimeDayStr));
                    } catch (ParseException e) {
                        e.printStackTrace();
                        // A parse failure returns the first two parts plus "0000" with no dot
                        // between them, e.g. "4.2" gives "4.20000".
                        return buildTimePrefix + "0000";
                    }
                    Log.d(TAG, "dayToMonth:" + dayToMonth);
                    String[] dayToMonthSplit = dayToMonth.split("-");
                    Log.d(TAG, "dayToMonthSplit.length():" + dayToMonthSplit.length);
                    if (dayToMonthSplit.length == 2) {
                        try {
                            // The first part is read as a year and the second as a month, then
                            // counted as months since 2018, so year 2020, month 3 gives 2*12+3 =
                            // 27. Parts after the third are not used on this path.
                            String buildTimeMonth = String.valueOf((Integer.parseInt(dayToMonthSplit[0]) - Integer.parseInt("2018")) * 12 + Integer.parseInt(dayToMonthSplit[1]));
                            String buildTimeWeekofmonth = MiddleDateUtils.dayWeekOfMonth(MiddleDateUtils.strToDateFormat(buildTimeDayStr));
                            String buildTimeDayofweek = MiddleDateUtils.dayToDayOfWeek(MiddleDateUtils.strToDateFormat(buildTimeDayStr));
                            // Appends the week-of-month and day-of-week strings from
                            // MiddleDateUtils directly after the month count, e.g. "4.2." + "27" +
                            // week + day.
                            return buildTimePrefix + "." + buildTimeMonth + buildTimeWeekofmonth + buildTimeDayofweek;
                        } catch (Exception e) {
                            Log.w(TAG, e.getMessage());
                            return buildTimePrefix + "0000";
                        }
                    } else {
                        Log.e(TAG, "dayToMonthSplit.length  !=2");
                        return buildTimePrefix + "0000";
                    }
                }
            }
        }
        return resultVersion;
    }

    public static String getMgtvOSBusinessVersion_(Context context) {
        if (context == null)
            return "";
        // The cached value is returned before any context-dependent lookup, so later changes to
        // the device record or to the ROM line are not seen.
        if (!TextUtils.isEmpty(OSBusinessVersionNumber))
            return OSBusinessVersionNumber;
        if(newDeviceInfo == null){
            newDeviceInfo =  LocalDeviceResource.getDeviceResourceInstance(context, DeviceInfoProviderHelp.getDeviceModel(context)).getDeviceInfoObj();
        }
        Log.i(TAG, "start to getMgtvOSBusinessVersion");
        StringBuffer sb = new StringBuffer();
        // The property check chooses the source: either the DeviceInfoManager version decoded by
        // generateROMVersion, or the configured ROM version handled by generateROMVersion4Coll.
        if (MiddleDeviceUtils.isHasNunaiVersionCodeProp()) {
            sb.append(generateROMVersion(DeviceInfoManager.getInstance(context).getDeviceVersion()));
        } else {
            Log.d(TAG, "Use config Rom version");
            sb.append(generateROMVersion4Coll(newDeviceInfo.getConfig_rom_version()));
        }
        // The policy, TVOS and chip fields follow in the same order and with the same separators
        // as in the app version string.
        sb.append(".");
        sb.append(newDeviceInfo.getPolicy_number());
        sb.append(".");
        sb.append(newDeviceInfo.getTvos_number());
        sb.append(".");
        sb.append(newDeviceInfo.getTvos_name());
        sb.append("_");
        sb.append(newDeviceInfo.getCompany());
        sb.append(".");
        sb.append(newDeviceInfo.getChip_company_number());
        sb.append(".");
        sb.append(newDeviceInfo.getChip_type_number());
        sb.append("_");
        // The ROM line is compared case-insensitively with fixed names, and anything else,
        // including null, gives Release. Each branch fetches the line again from
        // DeviceInfoManager.
        if ("dev".equalsIgnoreCase(DeviceInfoManager.getInstance(context).getOSROMVersionLine())) {
            sb.append("Debug");
        } else if ("user-debug".equalsIgnoreCase(DeviceInfoManager.getInstance(context).getOSROMVersionLine())) {
            sb.append("UserDebug");
        } else if ("beta".equalsIgnoreCase(DeviceInfoManager.getInstance(context).getOSROMVersionLine())) {
            sb.append("Beta");
        } else if ("sepc-release".equalsIgnoreCase(DeviceInfoManager.getInstance(context).getOSROMVersionLine())) {
            sb.append("Spec");
        } else if ("dev-cmcc-iptv".equalsIgnoreCase(DeviceInfoManager.getInstance(context).getOSROMVersionLine())) {
            sb.append("DevCMCC");
        } else if ("dev-cucc-iptv".equalsIgnoreCase(DeviceInfoManager.getInstance(context).getOSROMVersionLine())) {
            sb.append("DevCUCC");
        } else if ("dev-ctcc-iptv".equalsIgnoreCase(DeviceInfoManager.getInstance(context).getOSROMVersionLine())) {
            sb.append("DevCTCC");
        } else {
            sb.append("Release");
        }
        OSBusinessVersionNumber = sb.toString();
        return OSBusinessVersionNumber;
    }

    public static String getProductName() {
        String name = "";
        Properties prop = new Properties();
        FileInputStream iStream = null;
        // Reads build.prop in the system root directory and returns its hardware property.
        File buidFile = new File(Environment
                .getRootDirectory(), "build.prop");
        String hardware = "ro.device.hw";
        try {
            iStream = new FileInputStream(buidFile);
            prop.load(iStream);
            // A missing key makes getProperty return null, so the result can be null, while an
            // IOException gives "".
            name = prop.getProperty(hardware);
        } catch (IOException e) {
            name = "";
        }
        try {
            // The stream is closed after the read whether or not loading succeeded.
            if (iStream != null) {
                iStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return name;
    }
}
