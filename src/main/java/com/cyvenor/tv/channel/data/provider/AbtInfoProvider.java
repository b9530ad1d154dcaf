/*
 * Lazily created singleton that runs two server-side A/B checks. The result of check "3"/"B"
 * switches the title-in view on or off globally. The result of check "4"/"A" is logged and stored
 * in showFlashBanner, which reset() clears to false.
 */
package com.cyvenor.tv.channel.data.provider;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.adapter.config.api.SyncResultCallback;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.sdk.templateview.item.TitleInView;

public class AbtInfoProvider {
    private static AbtInfoProvider instance;
    /**
     * False until check "4" reports a match, and false again after reset().
     */
    private boolean showFlashBanner;

    private AbtInfoProvider() {
    }

    public static AbtInfoProvider getInstance() {
        if (instance == null) {
            instance = new AbtInfoProvider();
        }
        return instance;
    }

    /**
     * 加载abt相关的配置信息
     */
    public void loadAbtConfig() {
        ServerSideConfigs.getIsMatchAbtSync("3",
                "B", new SyncResultCallback<String>() {
            @Override
            public void onResult(boolean result, String abInfo) {
                // A static switch, so it affects every title-in view at once, not only one owned
                // by this provider.
                TitleInView.setTitleInEnabled(result);
            }
        }, false);

        ServerSideConfigs.getIsMatchAbtSync("4",
                "A", new SyncResultCallback<String>() {
            @Override
            public void onResult(boolean result, String abInfo) {
                Logger.info("AbtInfoProvider",
                        "get show extra flash banner info !need show:" + result);
                showFlashBanner = result;

            }
        }, false);
    }

    public void reset() {
        showFlashBanner = false;
    }


}
