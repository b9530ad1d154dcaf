/*
 * Keeps the boot ad fresh on the main thread: notifyFetchBootAd starts or restarts a chain that
 * asks the ad provider for the boot ad, stores each answer under "boot_ad", and posts itself again
 * after intervalMs. For example, notifyFetchBootAd(5000, 3600000) queries after 5 s and then every
 * hour.
 */
package com.dalnorix.hunan.ads.bootAd;

import android.os.Handler;
import android.os.Looper;

import com.dalnorix.provider.ProviderCacheManager;
import com.dalnorix.provider.TestProvider;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xulapp.model.XulDataCallback;
import com.dalnorix.xulapp.model.XulDataService;

/**
 * Fetches the boot ad for the next start from the ad provider, after a delay and then at an
 * interval, and keeps it on the device ("boot_ad").
 */
public class BootAdManager {
    private static final BootAdManager instance = new BootAdManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long intervalMs;

    /**
     * Reposts itself right after sending the query, without waiting for the answer, so a failed
     * fetch is simply tried again one interval later.
     */
    private final Runnable fetch = new Runnable() {
        @Override
        public void run() {
            XulDataService.obtainDataService().query(TestProvider.DP_AD)
                    .where("type").is("@boot_ad")
                    .exec(new XulDataCallback() {
                        @Override
                        public void onResult(XulDataService.Clause clause, int code, XulDataNode data) {
                            ProviderCacheManager.persistentXulDataNodeInLocal("boot_ad", data);
                        }

                        @Override
                        public void onError(XulDataService.Clause clause, int code) {
                        }
                    });
            handler.postDelayed(this, intervalMs);
        }
    };

    public static BootAdManager getInstance() {
        return instance;
    }

    public void notifyFetchBootAd(long delayMs, long intervalMs) {
        this.intervalMs = intervalMs;
        // Dropping a pending run first keeps a second call from starting a second, parallel chain.
        handler.removeCallbacks(fetch);
        handler.postDelayed(fetch, delayMs);
    }
}
