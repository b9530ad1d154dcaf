/*
 * Answers device and build questions for the player by comparing the device model from
 * ChannelUtils and the build flavor from AppUtils against fixed strings, and by reading a system
 * property for HEVC. Each method is static and stateless, reading these values fresh on every
 * call.
 */
package com.cyvenor.tv.lib.coreplayer.playerutil;

import android.content.Context;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.AppUtils;
import com.cyvenor.tv.base.core.ChannelUtils;
import com.cyvenor.tv.base.core.StringUtils2;

/**
 * 设备工具类
 */
public class DeviceChecker {

    private static final String CHANEEL_ID_Q5 = "HIMEDIA Q5IIemmc";
    private static final String CHANEEL_ID_M16S = "MagicBox_M16S";
    private static final String CHANEEL_ID_M16C = "MagicBox_M16C";
    private static final String FLAVOR_TMJL = "TMJL";
    private static final String FLAVOR_NUNAI_YJ = "NUNAI_YJ";

    // Q5型号设备
    public static boolean isHimediaQ5Device() {
        String channelId = ChannelUtils.getDeviceModel();
        return (CHANEEL_ID_Q5).equals(channelId);
    }

    // MagicBox M16C型号
    public static boolean isMagicBoxDevice() {
        // True for the magic box flavor whatever the model, or for the M16C model on any flavor.
        return AppUtils.isMagicBoxFlavor()
                || (CHANEEL_ID_M16C).equals(ChannelUtils.getDeviceModel());
    }

    // 两个特殊机型：Q5 型号和 MagicBox M16C型号
    public static boolean isSpecialBox() {
        String channelId = ChannelUtils.getDeviceModel();
        // Covers only the Q5 and M16C models; M16S is not included.
        return (CHANEEL_ID_Q5).equals(channelId) || (CHANEEL_ID_M16C).equals(channelId);
    }


    /**
     * check device region
     */
    public static boolean isUnsupportedRegion() {
        String flavor = AppUtils.getFlavor();
        // An empty flavor counts as unsupported, as does any flavor other than TMJL and NUNAI_YJ.
        if (StringUtils2.isEmpty(flavor)) {
            return true;
        }
        switch (flavor) {
            case FLAVOR_TMJL:
            case FLAVOR_NUNAI_YJ:
                return false;
        }
        return true;
    }

    /**
     * 是否不是TMJL渠道的设备
     */
    public static boolean isTmjlDevice() {
        String flavor = AppUtils.getFlavor();
        // Returns true for an empty flavor or any flavor except TMJL, and false only for TMJL,
        // which matches the Javadoc's "not TMJL" meaning.
        if (StringUtils2.isEmpty(flavor)) {
            return true;
        }
        switch (flavor) {
            case FLAVOR_TMJL:
                return false;
        }
        return true;
    }

    /**
     * PANDA平台 设备 HEVC 是否打开
     */
    public static boolean isPandaHevcEnabled() {
        // Requires, in order, a nunai build, a non-null app context and a PANDA chip platform; any
        // failing step gives false without reading the property.
        if (!AppUtils.isNunaiBuild()) {
            return false;
        }
        Context context = AppContext.getContext();
        if (context == null) {
            return false;
        }
        String chipPlatform = ChannelUtils.getChipPlatform(context);
        if ("PANDA".equals(chipPlatform)) {
            // The property defaults to "0" when absent, so only an explicit "1" enables HEVC.
            return "1".equals(ChannelUtils.getSystemProperty("mstar.media.type.HEVC.enable", "0"));// 是否打开HEVC 1otherwise0
        }
        return false;
    }

    /**
     * TC渠道
     */
    public static boolean isTcDevice() {
        String flavor = AppUtils.getFlavor();
        return "TC".equals(flavor);
    }

    /**
     * nunai盒子及M16S型号
     */
    public static boolean isNunaiBox() {
        String channelId = ChannelUtils.getDeviceModel();
        return "nunai-box".equals(channelId) || "nunai_max".equals(channelId) || CHANEEL_ID_M16S.equals(channelId);
    }

    /**
     * Whether the player watches the network while a play opens (both players ask under their own
     * name); every device does.
     */
    public static boolean isNeedNetworkWatch() {
        // Constant true; isNetworkWatcherEnable delegates here, so both give the same answer.
        return true;
    }

    public static boolean isNetworkWatcherEnable() {
        return isNeedNetworkWatch();
    }

    /**
     * Whether the vendor video view may pick its TCP strategy per device (T860M-class chips); no
     * device is known to need it.
     */
    public static boolean isTcpSelectEnable() {
        return false;
    }
}
