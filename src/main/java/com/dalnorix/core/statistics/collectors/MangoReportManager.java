/*
 * Turns player and device events into analytics reports by filling shared collector singletons and
 * asking each one to send. The device/online method fills a device collector and then an online
 * collector, and does so only when a config flag is on. The two play-video methods fill the same
 * PlayVideoDataCollectorV2 fields and differ only in the act value, "load" versus "md". Because
 * the collectors are process-wide singletons, each method sets every field it relies on before
 * calling reportServer, which overwrites what the previous report left.
 */
package com.dalnorix.core.statistics.collectors;

import com.huawei.iptv.remote.framework.Logger;
import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.core.domain.PlayerIntentParams;
import com.dalnorix.core.logic.GlobalEnv;

import java.util.UUID;

public class MangoReportManager {
    /**
     * Stays null until the first getInstance call creates the single manager.
     */
    private static MangoReportManager instance = null;
    private String TAG = MangoReportManager.class.getSimpleName();

    //单例
    public static MangoReportManager getInstance() {
        if (instance == null) {
            instance = new MangoReportManager();
        }
        return instance;
    }

    private MangoReportManager() {

    }

    /**
     * Sends a device report and then an online report, and does nothing unless
     * FUNCTION_ENABLE_REPORT_41 is true.
     */
    public void mangoDeviceAndonlineReport() {
        Logger.i(TAG, "mangoDeviceAndonlineReport");
        if (AppFuncCfg.FUNCTION_ENABLE_REPORT_41) {
            DeviceDataCollector collector = DeviceDataCollector.getInstance();
            // The card number is always sent as an empty string in this report.
            collector.setCard_No("");
            collector.reportServer();

            OnlineDataCollector onlineDataCollector = OnlineDataCollector.getInstance();
            // The global report play state is turned into text by concatenating it with an empty
            // string.
            onlineDataCollector.setState(GlobalEnv.getReportPlayState() + "");
            onlineDataCollector.reportServer();
        }
    }

    /**
     * Builds and sends a "load" play report from the player's intent parameters. If the collector
     * is null, the method returns and nothing is sent. Both nns_params and its nns_videoInfo must
     * be non-null, because their fields are read without checks.
     */
    public void mangoPlayVideoLoadReport(String url, PlayerIntentParams nns_params) {
        PlayVideoDataCollectorV2 playVideoCollector = PlayVideoDataCollectorV2.getInstance();
        if (playVideoCollector == null) {
            return;
        }
        int _definition = 0;
        String pay = null;
        playVideoCollector.setAct("load");
        playVideoCollector.setBid("3.0.1");

        // Each call creates a fresh random UUID, so two reports for the same video carry different
        // bg_uuid values.
        UUID uuid = UUID.randomUUID();
        String uuidstr = "" + uuid;
        playVideoCollector.setBg_uuid(uuidstr);
        // Maps the quality text to a definition code: "4k" gives 9 with an exact-case match, and
        // "sd", "hd" and "std" give 3, 2 and 1 after lowercasing. Anything else keeps 0, so "HD"
        // gives 2 while "4K" fails every check and stays 0. A null mediaQuality gets past the
        // first check and throws NullPointerException at toLowerCase.
        if ("4k".equals(nns_params.mediaQuality)) {
            _definition = 9;
        } else if ("sd".equals(nns_params.mediaQuality.toLowerCase())) {
            _definition = 3;
        } else if ("hd".equals(nns_params.mediaQuality.toLowerCase())) {
            _definition = 2;
        } else if ("std".equals(nns_params.mediaQuality.toLowerCase())) {
            _definition = 1;
        }

        playVideoCollector.setUrl(url);
        playVideoCollector.setRef(nns_params.out_play);
        // The video and playlist identifiers, index and recommendation source are all sent blank.
        playVideoCollector.setVid("");
        playVideoCollector.setOvid("");
        playVideoCollector.setSovid("");
        playVideoCollector.setPlid("");
        playVideoCollector.setOplid("");
        playVideoCollector.setSoplid("");
        playVideoCollector.setPurl(nns_params.videoRequestUrl);
        playVideoCollector.setAp(String.valueOf(nns_params.autoPlay));
        playVideoCollector.setIdx("");
        playVideoCollector.setRcsrc("");
        playVideoCollector.setDef(_definition + "");

        // The nullable charge, recommend and try-look flags each default to "0"; otherwise their
        // string form is sent.
        if (nns_params.nns_videoInfo.is_charge == null) {
            pay = "0";
            playVideoCollector.setPay(pay);
        } else {
            pay = "" + nns_params.nns_videoInfo.is_charge;
            playVideoCollector.setPay(pay);
        }

        if (nns_params.nns_videoInfo.is_recommend != null) {
            playVideoCollector.setIsrc("" + nns_params.nns_videoInfo.is_recommend);
        } else {
            playVideoCollector.setIsrc("0");
        }
        if (nns_params.nns_videoInfo.is_trylook == null) {
            playVideoCollector.setIstry("0");
        } else {
            playVideoCollector.setIstry("" + nns_params.nns_videoInfo.is_trylook);
        }
        playVideoCollector.reportServer();
    }

    /**
     * Sends the same fields with the same defaults as the load report, and only the act value "md"
     * differs. A change to the field mapping in one method needs the same change in the other.
     */
    public void mangoPlayVideoMdReport(String url, PlayerIntentParams nns_params) {
        PlayVideoDataCollectorV2 playVideoCollector = PlayVideoDataCollectorV2.getInstance();
        if (playVideoCollector == null) {
            return;
        }
        int _definition = 0;
        String pay = null;
        playVideoCollector.setAct("md");
        playVideoCollector.setBid("3.0.1");

        UUID uuid = UUID.randomUUID();
        String uuidstr = "" + uuid;
        playVideoCollector.setBg_uuid(uuidstr);
        // Uses the same quality mapping as the load report: "4k" gives 9, then lowercased "sd",
        // "hd" and "std" give 3, 2 and 1, and anything else gives 0.
        if ("4k".equals(nns_params.mediaQuality)) {
            _definition = 9;
        } else if ("sd".equals(nns_params.mediaQuality.toLowerCase())) {
            _definition = 3;
        } else if ("hd".equals(nns_params.mediaQuality.toLowerCase())) {
            _definition = 2;
        } else if ("std".equals(nns_params.mediaQuality.toLowerCase())) {
            _definition = 1;
        }

        playVideoCollector.setUrl(url);
        playVideoCollector.setRef(nns_params.out_play);
        playVideoCollector.setVid("");
        playVideoCollector.setOvid("");
        playVideoCollector.setSovid("");
        playVideoCollector.setPlid("");
        playVideoCollector.setOplid("");
        playVideoCollector.setSoplid("");
        playVideoCollector.setPurl(nns_params.videoRequestUrl);
        playVideoCollector.setAp(String.valueOf(nns_params.autoPlay));
        playVideoCollector.setIdx("");
        playVideoCollector.setRcsrc("");
        playVideoCollector.setDef(_definition + "");

        if (nns_params.nns_videoInfo.is_charge == null) {
            pay = "0";
            playVideoCollector.setPay(pay);
        } else {
            pay = "" + nns_params.nns_videoInfo.is_charge;
            playVideoCollector.setPay(pay);
        }

        if (nns_params.nns_videoInfo.is_recommend != null) {
            playVideoCollector.setIsrc("" + nns_params.nns_videoInfo.is_recommend);
        } else {
            playVideoCollector.setIsrc("0");
        }
        if (nns_params.nns_videoInfo.is_trylook == null) {
            playVideoCollector.setIstry("0");
        } else {
            playVideoCollector.setIstry("" + nns_params.nns_videoInfo.is_trylook);
        }
        playVideoCollector.reportServer();
    }
}
