/*
 * Chooses how to present an upgrade, by the server-side channel name: the in-app UpgradeActivity
 * with the upgrade data serialized as JSON, or an app store listing for the current package.
 */
package com.cyvenor.tv.upgrade.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.IntentUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.upgrade.model.UpgradeInfo;
import com.cyvenor.tv.upgrade.ui.UpgradeActivity;

public class UpgradeNavigator {

    /**
     * 打开版本升级页面, 指定渠道跳转应用商店
     *
     * @param upgradeInfo 版本升级配置参数，具体字段释义以升级接口为准
     */
    public static void openUpgrade(UpgradeInfo upgradeInfo) {
        if (StringUtils2.isStringEmpty(ServerSideConfigs.getChannelName())) {
            startUpgradeActivity(upgradeInfo);
        } else {

            // Only the "SHAFA10" channel goes to the market, and in that case upgradeInfo is not
            // used.
            switch (ServerSideConfigs.getChannelName()) {
                case "SHAFA10":
                    openMarket();  ///三方应用商店
                    break;
                default:
                    startUpgradeActivity(upgradeInfo);
                    break;
            }
        }
    }

    private static void startUpgradeActivity(UpgradeInfo upgradeInfo) {
        // A null upgradeInfo opens nothing.
        if (upgradeInfo == null) {
            return;
        }
        Context context = AppContext.getContext();
        Intent intent = new Intent(context, UpgradeActivity.class);
        // NEW_TASK is needed because the application context, not an Activity, starts the page.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("page_jump_params", JSON.toJSONString(upgradeInfo));
        IntentUtils.startActivitySafely(intent, context);
    }

    private static void openMarket() {
        Context context = AppContext.getContext();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // The market URI names this app's own package.
        intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
        IntentUtils.startActivitySafely(intent, context);
    }
}
