/*
 * Collects hardware, OS, codec, network, storage, memory, display and MAC details of an Android
 * device from Build fields, MediaCodecList, /proc and /sys files, a shell command and system
 * services. The class holds no mutable state; its only fields are constants, so its methods can be
 * called in any order. getDeviceId ties several of them together by joining their text with
 * underscores and hashing it with SHA-1. MAC lookup runs through a fixed fallback chain in
 * getMacAddressDef, which the two formatting variants reshape. Most failures are caught and
 * returned as an empty string, zero, null or "unknown" rather than thrown.
 */
package com.cyvenor.tv.ad.library.baseutil.device;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.cyvenor.tv.ad.http.config.ApiDataProvider;
import com.cyvenor.tv.ad.library.baseutil.ContextProvider;
import com.cyvenor.tv.ad.library.baseutil.DeviceUtils;
import com.cyvenor.tv.ad.library.baseutil.FileUtils;
import com.cyvenor.tv.ad.library.baseutil.IOUtils;
import com.cyvenor.tv.ad.library.baseutil.MacUtil;
import com.cyvenor.tv.ad.library.baseutil.SHA1Util;
import com.cyvenor.tv.ad.library.baseutil.StringUtils;
import com.cyvenor.tv.ad.library.baseutil.log.AdMGLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceInfoFetcher {

    private static final String TAG = "DeviceInfoFetcher";

    /**
     * Separator placed after each value that getDeviceId joins before hashing.
     */
    protected static final String SPILT_SUBLINE = "_";

    /**
     * An all-zero address counts as missing, so getMacAddressDef moves on to its next source.
     */
    protected static final String INVALID_MAC = "00:00:00:00:00:00";

    protected static final String IFCONFIG = "busybox ifconfig";

    protected static final String HWADDR = "HWaddr";

    protected static final String SPLIT_COMMA = ",";

    protected final static String GET_OS_MACADDRESS_CMD = "getprop persist.sys.device.ethmac";

    protected final static String GET_PRODUECT_NAME_CMD = "getprop net.hostname";

    /**
     * Read before the wlan0 file, so a valid wired address wins over the wireless one.
     */
    protected static final String SYSETHADDRESS = "/sys/class/net/eth0/address";

    protected static final String SYSWLANADDRESS = "/sys/class/net/wlan0/address";

    protected static final String SPLIT_COLON = ":";

    protected static final String SPLIT_STRIGULA = "-";

    private static final UUID WIDEVINE_UUID = new UUID(-0x121074568629b532L, -0x5c37d8232ae2de13L);

    public static final String FLAVOR_WTCL = "WTCL";

    public String getBuildID() {
        return Build.ID;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getCpuApi() {
        return Build.CPU_ABI;
    }

    /**
     * Returns the text after "Hardware :" on the first matching line of /proc/cpuinfo, e.g.
     * "Hardware\t: abc" gives "abc"; it returns "" if no line matches or reading fails.
     */
    public String getChipType() {
        String chipType = "";
        try {
            BufferedReader cpuReader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/cpuinfo")), 1000);
            String line;
            while ((line = cpuReader.readLine()) != null) {
                Pattern p = Pattern.compile("Hardware\\s+\\:\\s*(.*)");
                Matcher m = p.matcher(line);
                if (m.find()) {
                    chipType = m.group(1);
                    break;
                }
            }
            cpuReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return chipType;
    }

    /**
     * Joins the names of the first AVC and the first HEVC decoder with a comma; if only one exists
     * no comma is added, and if neither exists the result is "".
     */
    public String getDecoderType() {
        if (Build.VERSION.SDK_INT < 16) {
            return "unknown";
        }

        StringBuilder decodeTypeBuilder = new StringBuilder();

        /* 普通视频解码器 */
        MediaCodecInfo mediaCodecInfo = getMediaCodecInfo("video/avc");
        if (mediaCodecInfo != null) {
            if (!StringUtils.equalsNull(mediaCodecInfo.getName())) {
                decodeTypeBuilder.append(mediaCodecInfo.getName());
            }
        }
        /* H.265视频解码器 */
        MediaCodecInfo mediaCodecInfo_x265 = getMediaCodecInfo("video/hevc");
        if (mediaCodecInfo_x265 != null) {
            if (!StringUtils.equalsNull(mediaCodecInfo_x265.getName())) {
                int length = decodeTypeBuilder.length();
                if (length > 0) {
                    decodeTypeBuilder.append(SPLIT_COMMA);
                }
                decodeTypeBuilder.append(mediaCodecInfo_x265.getName());
            }
        }

        return decodeTypeBuilder.toString();
    }

    /**
     * Returns the first decoder, in MediaCodecList order, that lists mediaType among its supported
     * types, compared ignoring case; encoders are skipped, and null is returned for an empty type,
     * below API 16, or when nothing matches.
     */
    public MediaCodecInfo getMediaCodecInfo(String mediaType) {
        MediaCodecInfo codecInfoRes = null;
        if (StringUtils.equalsNull(mediaType)) {
            return codecInfoRes;
        }

        if (Build.VERSION.SDK_INT >= 16) {
            int numCodecs = MediaCodecList.getCodecCount();
            for (int i = 0; i < numCodecs; i++) {
                MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
                if (codecInfo == null) {
                    continue;
                }
                if (codecInfo.isEncoder()) {
                    continue;
                }

                String[] supportedTypes = codecInfo.getSupportedTypes();
                if (supportedTypes == null || supportedTypes.length <= 0) {
                    continue;
                }
                boolean find = false;
                for (String type : supportedTypes) {
                    if (StringUtils.equalsNull(type)) {
                        continue;
                    }
                    if (type.equalsIgnoreCase(mediaType)) {
                        codecInfoRes = codecInfo;
                        find = true;
                        break;
                    }
                }
                // Stops the outer scan too, so the earliest matching codec is kept, not the last.
                if (find) {
                    break;
                }
            }
        }

        return codecInfoRes;
    }

    /**
     * Unlike getSupportedProfiles, this merges positive profile ids from every matching decoder
     * that passes the name filter. It returns null when no profile is found, and after an
     * exception it returns whatever was collected up to that point.
     */
    public Set<Integer> getDecoderSupportProfiles(String mimeType) {
        if (Build.VERSION.SDK_INT < 16 || TextUtils.isEmpty(mimeType)) {
            return null;
        }

        Set<Integer> profileSet = null;
        try {
            int codecSize = MediaCodecList.getCodecCount();
            for (int i = 0; i < codecSize; i++) {
                MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
                if ((codecInfo == null) || codecInfo.isEncoder()) {
                    continue;
                }
                /* 非标准解码器 */
                String name = codecInfo.getName().toLowerCase(Locale.US);
                // Keeps only names starting with "omx." and drops the listed prefixes, leaving
                // just the decoders this method counts.
                if (!name.startsWith("omx.")
                        || name.startsWith("omx.pv")
                        || name.startsWith("omx.google.")
                        || name.startsWith("omx.ffmpeg.")
                        || name.startsWith("omx.k3.ffmpeg.")
                        || name.startsWith("omx.avcodec.")
                        || name.startsWith("omx.ittiam.")) {
                    continue;
                }

                String[] type = codecInfo.getSupportedTypes();
                if (type == null) {
                    continue;
                }

                for (String typeStr : type) {
                    if (TextUtils.isEmpty(typeStr)) {
                        continue;
                    }
                    if (typeStr.equalsIgnoreCase(mimeType)) {
                        MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(mimeType);
                        if (capabilities == null) {
                            // Skips only this type entry; the loop carries on with the codec's
                            // other types.
                            continue;
                        }
                        MediaCodecInfo.CodecProfileLevel[] proLevels = capabilities.profileLevels;
                        if (proLevels != null && proLevels.length > 0) {
                            for (MediaCodecInfo.CodecProfileLevel proLevel : proLevels) {
                                if (proLevel != null) {
                                    if (proLevel.profile > 0) {
                                        // The set is created lazily, which is why callers see null
                                        // rather than an empty set when no profile qualifies.
                                        if (profileSet == null) {
                                            profileSet = new HashSet<>();
                                        }
                                        profileSet.add(proLevel.profile);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return profileSet;
    }

    /**
     * Looks only at the single decoder chosen by getMediaCodecInfo, with no name filter, and
     * returns its distinct positive profile ids joined by commas. HashSet order is unspecified, so
     * {1, 2} may come out as "1,2" or "2,1".
     */
    public String getSupportedProfiles(String mimeType) {
        if (Build.VERSION.SDK_INT >= 16 && !StringUtils.equalsNull(mimeType)) {
            try {
                MediaCodecInfo mediaCodecInfo = getMediaCodecInfo(mimeType);

                if (mediaCodecInfo == null) {
                    return "";
                }

                MediaCodecInfo.CodecCapabilities capabilities = mediaCodecInfo.getCapabilitiesForType(mimeType);
                if (capabilities == null) {
                    return "";
                }

                MediaCodecInfo.CodecProfileLevel[] proLevels = capabilities.profileLevels;
                if (proLevels == null || proLevels.length <= 0) {
                    return "";
                }

                Set<Integer> profiles = new HashSet<>();
                for (MediaCodecInfo.CodecProfileLevel proLevel : proLevels) {
                    if (proLevel != null) {
                        if (proLevel.profile > 0) {
                            profiles.add(proLevel.profile);
                        }
                    }
                }

                StringBuilder sb = new StringBuilder();
                for (Integer pro : profiles) {
                    sb.append(pro).append(SPLIT_COMMA);
                }

                if (sb.length() > 0) {
                    // Drops the trailing comma that the loop adds after every id.
                    return sb.subSequence(0, sb.length() - 1).toString();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public String getHardware() {
        return Build.HARDWARE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getAndroidSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Returns the active network only if it reports itself available, otherwise null; context must
     * be non-null.
     */
    public NetworkInfo getAvailableNetWorkInfo(final Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
        if (activeInfo != null && activeInfo.isAvailable()) {
            return activeInfo;
        }
        return null;
    }

    /**
     * An empty filter matches any line, because every string contains "", so this yields the first
     * output line of the command, or null if it prints nothing.
     */
    public String getDeviceName() {
        return callCmd(GET_PRODUECT_NAME_CMD, "");
    }

    /**
     * Example: getMacAddressDef gives "AA:BB:CC:DD:EE:FF", and this returns "AA-BB-CC-DD-EE-FF".
     */
    public String getMacAddress() {
        String macAddress = getMacAddressDef();
        if (!StringUtils.equalsNull(macAddress)) {
            if (macAddress.contains(SPLIT_COLON)) {
                macAddress = macAddress.replaceAll(SPLIT_COLON, SPLIT_STRIGULA);
            }

            /* 字母转换成大写 */
            macAddress = macAddress.toUpperCase();
        }

        return macAddress;
    }

    /**
     * Same source as getMacAddress, but colons are removed instead, e.g. "AA:BB:CC:DD:EE:FF"
     * becomes "AABBCCDDEEFF".
     */
    public static String getMacWithNoDefAndStrigula() {
        String macAddress = getMacAddressDef();
        if (!StringUtils.equalsNull(macAddress)) {
            if (macAddress.contains(SPLIT_COLON)) {
                macAddress = macAddress.replaceAll(SPLIT_COLON, "");
            }

            /* 字母转换成大写 */
            macAddress = macAddress.toUpperCase();
        }

        return macAddress;
    }

    /**
     * Tries the eth0 sysfs file, the wlan0 sysfs file, then MacUtil's LAN, Wi-Fi and stored
     * values, and returns the first one that is neither empty nor all zeros, upper-cased and
     * trimmed. The all-zero check runs on the raw value before trimming.
     */
    public static String getMacAddressDef() {
        String macAddress;
        String macAddr = getMacFromFile(SYSETHADDRESS);
        if (!StringUtils.equalsNull(macAddr) && !macAddr.equals(INVALID_MAC)) {
            macAddress = processMacAddress(macAddr);
            return macAddress;
        }

        String macAddrWlan = getMacFromFile(SYSWLANADDRESS);
        if (!StringUtils.equalsNull(macAddrWlan) && !macAddrWlan.equals(INVALID_MAC)) {
            macAddress = processMacAddress(macAddrWlan);
            return macAddress;
        }

        String macAddrLan = MacUtil.getLANMac();
        if (!StringUtils.equalsNull(macAddrLan) && !macAddrLan.equals(INVALID_MAC)) {
            macAddress = processMacAddress(macAddrLan);
            return macAddress;
        }

        String macAddrWifi = MacUtil.getWifiMac();
        if (!StringUtils.equalsNull(macAddrWifi) && !macAddrWifi.equals(INVALID_MAC)) {
            macAddress = processMacAddress(macAddrWifi);
            return macAddress;
        }

        String macAddrSp = MacUtil.getMacFromSP();
        if (!StringUtils.equalsNull(macAddrSp) && !macAddrSp.equals(INVALID_MAC)) {
            macAddress = processMacAddress(macAddrSp);
            return macAddress;
        }

        // When every source fails, the last candidate is returned as read, so callers can get an
        // empty or all-zero value.
        return macAddrSp;
    }

    private static String processMacAddress(final String rawMac) {
        if (StringUtils.equalsNull(rawMac)) {
            return rawMac;
        }
        String macAddress = rawMac.toUpperCase();

        return macAddress.trim();
    }

    /**
     * Keeps overwriting str with each line, so the last line of the file is returned; an empty or
     * unreadable file gives "".
     */
    private static String getMacFromFile(final String wifiFile) {
        String str = "";
        FileReader wifiFr = null;
        BufferedReader br = null;
        try {
            wifiFr = new FileReader(wifiFile);
            br = new BufferedReader(wifiFr, 8192);
            String line;
            /* 取文件的最后一行 */
            while ((line = br.readLine()) != null) {
                str = line;
            }
        } catch (IOException ex) {
            AdMGLog.e(TAG, ex.toString());
        } finally {
            IOUtils.closeStream(br);
            IOUtils.closeStream(wifiFr);
        }
        return str;
    }

    /**
     * Reads command output until the first line containing filter and returns that line. If output
     * ends first, line is null and so is the result; "" is returned only when an exception stops
     * the method before that assignment.
     */
    private String callCmd(final String cmdLine, final String filter) {
        String result = "";
        InputStreamReader pIs = null;
        BufferedReader br = null;
        try {
            Process pProcess = Runtime.getRuntime().exec(cmdLine);
            pIs = new InputStreamReader(pProcess.getInputStream());
            br = new BufferedReader(pIs);

            String line;
            while (true) {
                line = br.readLine();
                if (line == null || line.contains(filter)) {
                    break;
                }
            }
            /* 没有匹配的行时为 null */
            result = line;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeStream(pIs);
            IOUtils.closeStream(br);
        }

        return result;
    }

    /**
     * Values rejected by isValueAvailable are skipped, so the hashed text only contains usable
     * fields. Memory and disk sizes enter as formatted text, not byte counts, so any change in
     * that text changes the ID.
     */
    public String getDeviceId() {
        StringBuilder sb = new StringBuilder();
        appendArgs(sb, getDeviceProduct());
        appendArgs(sb, Build.DEVICE);
        appendArgs(sb, Build.BOARD);
        appendArgs(sb, Build.CPU_ABI);
        appendArgs(sb, getDeviceModel());
        appendArgs(sb, Build.SERIAL);
        appendArgs(sb, getTotalMemorySize());
        appendArgs(sb, getTotalDiskSize());
        appendArgs(sb, getMacAddress());
        // Removes the underscore left after the last appended value; getTotalMemorySize always
        // returns formatted text, so at least one value is appended.
        sb.deleteCharAt(sb.length() - 1);
        return SHA1Util.hexSha1(sb.toString());
    }

    private static void appendArgs(StringBuilder sb, String arg) {
        if (isValueAvailable(arg)) {
            sb.append(arg);
            sb.append(SPILT_SUBLINE);
        }
    }

    /**
     * Rejects whatever StringUtils.equalsNull rejects, plus "Unknown" in any letter case.
     */
    public static boolean isValueAvailable(String key) {
        return !(StringUtils.equalsNull(key) || "Unknown".equalsIgnoreCase(key));
    }

    /**
     * Total size of the data partition in bytes, block size times block count, both as long.
     * Example: 4096 × 2,000,000 = 8,192,000,000 bytes, then formatted for display; a missing
     * directory gives "".
     */
    public String getTotalDiskSize() {
        File dir = Environment.getDataDirectory();
        if (dir != null && dir.exists()) {
            StatFs sf = new StatFs(dir.getPath());
            long blockSize = sf.getBlockSize();
            long blockCount = sf.getBlockCount();
            return Formatter.formatFileSize(ContextProvider.getApplicationContext(), blockSize * blockCount);
        } else {
            return "";
        }
    }

    /**
     * The count is divided by 1024 twice and truncated to int, e.g. 5,368,709,120 becomes 5120.
     */
    public int getAvailableDiskSize() {
        long availDiskCount = FileUtils.getExternalStorageSpareQuantity();
        return (int) (availDiskCount / 1024 / 1024);
    }

    /**
     * Uses only the first line of /proc/meminfo. Example: "MemTotal:   2048000 kB" splits into
     * "MemTotal:", "2048000" and "kB", and 2048000 × 1024 = 2,097,152,000 bytes. Any failure, such
     * as a missing file, a null line or an unparsable token, leaves the size at 0, which is still
     * formatted.
     */
    public String getTotalMemorySize() {
        String dir = "/proc/meminfo";
        FileReader fr = null;
        BufferedReader br = null;
        String[] memoryArgs;
        long memorySize;
        try {
            fr = new FileReader(dir);
            br = new BufferedReader(fr, 8192);
            String memoryLine = br.readLine();
            memoryArgs = memoryLine.split("\\s+");

            for (String memoryArg : memoryArgs) {
                AdMGLog.i(TAG, memoryArg + "\t");
            }
            // The second token is taken as kilobytes, hence the factor of 1024 done in long
            // arithmetic.
            memorySize = (Integer.valueOf(memoryArgs[1]) * 1024L);
        } catch (Exception e) {
            e.printStackTrace();
            /* 未有获取到值，填充为零 */
            memorySize = 0;
        } finally {
            IOUtils.closeStream(br);
            IOUtils.closeStream(fr);
        }

        return Formatter.formatFileSize(ContextProvider.getApplicationContext(), memorySize);
    }

    /**
     * Same parsing as getTotalMemorySize, but it returns the raw byte count, or 0 on any failure.
     */
    public long getTotalMemoryLongSize() {
        String dir = "/proc/meminfo";
        FileReader fr = null;
        BufferedReader br = null;
        String[] memoryArgs;
        long memorySize;
        try {
            fr = new FileReader(dir);
            br = new BufferedReader(fr, 8192);
            String memoryLine = br.readLine();
            memoryArgs = memoryLine.split("\\s+");

            for (String memoryArg : memoryArgs) {
                AdMGLog.i(TAG, memoryArg + "\t");
            }
            memorySize = (Long.valueOf(memoryArgs[1]) * 1024L);
        } catch (Exception e) {
            e.printStackTrace();
            /* 未有获取到值，填充为零 */
            memorySize = 0;
        } finally {
            IOUtils.closeStream(br);
            IOUtils.closeStream(fr);
        }

        return memorySize;
    }

    /**
     * Returns Build.BRAND; the context argument is not read.
     */
    public String getDeviceBrand(Context context) {
        return Build.BRAND;
    }

    public String getDeviceProduct() {
        return Build.PRODUCT;
    }

    /**
     * Always false, whatever context is passed.
     */
    public Boolean isDhtPlatform(Context context) {
        return false;
    }

    /**
     * A null context gives a fresh DisplayMetrics with zeroed fields. From API 17 getRealMetrics
     * is used, which includes system decoration areas; older releases fall back to getMetrics.
     */
    private static DisplayMetrics getScreenSize(Context context) {
        DisplayMetrics dm = new DisplayMetrics();

        if (context == null) {
            return dm;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getRealMetrics(dm);
        } else {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(dm);
        }

        return dm;
    }

    /**
     * For the WTCL channel, matched ignoring case, the landscape navigation bar height is taken
     * off the width, e.g. 1920 − 48 = 1872. Any exception or error makes the result null, so
     * callers must check for it.
     */
    public static DisplayMetrics getScreenSizeReal(Context context) {
        DisplayMetrics dm = null;
        try {
            dm = getScreenSize(context);
            if (FLAVOR_WTCL.equalsIgnoreCase(ApiDataProvider.getInstance().getChannelName())) {
                dm.widthPixels = dm.widthPixels - DeviceUtils.getStatusBarHeight("navigation_bar_height_landscape");
            }
        } catch (Exception e) {
            e.printStackTrace();
            dm = null;
        } catch (Throwable e) {
            e.printStackTrace();
            dm = null;
        }
        return dm;
    }

    /**
     * Fixed return values for this and the following methods, whatever arguments are passed.
     */
    public static String getRomVersion(Context context) {
        return "";
    }

    public String getBackGardenMode() {
        return "0";
    }

    public String getDeviceUtcTime() {
        return "-1";
    }

    protected static final String DEFALUT_POLICYNUM = "200";

    /**
     * Always returns DEFALUT_POLICYNUM, "200"; context is not read.
     */
    public String getPolicyNumber(Context context) {
        return DEFALUT_POLICYNUM;
    }
}
