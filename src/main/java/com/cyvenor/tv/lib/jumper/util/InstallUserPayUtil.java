/*
 * Decides whether to request installation of the user pay package and, when it should, broadcasts
 * an install request. The flag set by setValueInstallUserPay is static state that
 * installUserPayIfNotExits reads.
 */
package com.cyvenor.tv.lib.jumper.util;

import android.content.Intent;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.AppUtils;

/**
 * 安装支付管控工具类，供调用者使用<br>
 *     <br/>
 * 使用方法:<br/>
 * 1.调用setValueInstallUserPay(int value)保存类型<br/>
 *  value为VALUE_INSTALL_USERPAY，则需要安装，为其他值则不安装<br/>
 * 2.关键节点调用installUserPayIfNotExits()，如果需要安装并没有安装则发送安装广播并返回true<br/>
 *
 */
public class InstallUserPayUtil {
    public static final int VALUE_INSTALL_USERPAY = 1;

    public final static String APK_USERPAY_PACKAGENAME = "com.cyvenor.tv.userpaycenter";

    private static final String ACTION_INSTALL_USERPAY_APK = "com.cyvenor.mgui.receiver.operate_app";
    private static final int VALUE_INSTALL_APP = 1;
    private static final String KEY_OPERATE_APP = "KEY_OPERATE_APP";
    private static final String KEY_PACKAGE_NAME = "KEY_PACKAGE_NAME";

    /**
     * Defaults to 0, so no install is requested until it is set to VALUE_INSTALL_USERPAY.
     */
    private static int valueInstallUserPay;

    public static void setValueInstallUserPay(int valueInstallUserPay) {
        InstallUserPayUtil.valueInstallUserPay = valueInstallUserPay;
    }

    @Deprecated
    public static boolean installUserPayIfNotExits() {
        // Returns true only when the flag is 1 and the package is missing. The broadcast is sent
        // each time this holds, with no record of an earlier request.
        if (valueInstallUserPay == VALUE_INSTALL_USERPAY && (!AppUtils.isPackageInstalled(APK_USERPAY_PACKAGENAME))) {
            broadcastToInstallUserPay();
            return true;
        }
        return false;
    }

    private static void broadcastToInstallUserPay() {
        Intent intent = new Intent(ACTION_INSTALL_USERPAY_APK);
        intent.putExtra(KEY_PACKAGE_NAME, APK_USERPAY_PACKAGENAME);
        intent.putExtra(KEY_OPERATE_APP, VALUE_INSTALL_APP);
        AppContext.getContext().sendBroadcast(intent);
    }
}
