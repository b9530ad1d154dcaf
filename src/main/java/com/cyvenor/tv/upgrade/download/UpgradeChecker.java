/*
 * Polls the upgrade server on a timer, then either downloads the package silently or opens
 * UpgradeTipActivity. checkUpdate waits 2 s while BackHandlerManager reports isBurrow, and
 * otherwise calls performCheck. performCheck sends the request and reschedules itself through the
 * handler after intervalMinutes. A response that needs an update and has a URL either starts a
 * silent download, whose completion opens the tip with the download info, or opens the tip
 * directly, which stops polling. All state sits on one lazily created instance.
 */
package com.cyvenor.tv.upgrade.download;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.activity.manager.BaseActivity;
import com.cyvenor.tv.base.core.activity.manager.handler.BackHandlerManager;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.lib.reporter.ErrorReporter;
import com.cyvenor.tv.lib.reporter.NetworkErrorHelper;
import com.cyvenor.tv.upgrade.request.UpgradeRequest;
import com.cyvenor.tv.upgrade.request.UpgradeRequestBody;
import com.cyvenor.tv.upgrade.download2.DownloadStatus;
import com.cyvenor.tv.upgrade.download2.Downloader;
import com.cyvenor.tv.upgrade.model.DownloadInfo;
import com.cyvenor.tv.upgrade.model.UpgradeInfo;
import com.cyvenor.tv.upgrade.report.UpgradeEvent;
import com.cyvenor.tv.upgrade.ui.UpgradeTipActivity;
import com.cyvenor.tv.upgrade.util.UpgradeUtils;

public class UpgradeChecker {

    private static UpgradeChecker instance = null;

    private final String tag = "UpgradeTools";

    /**
     * The only message code the handler uses; each send is preceded by removeMessages, so at most
     * one check is pending.
     */
    private final int checkWhat = 1;
    private final int checkIntervalMillis = 60 * 1000;// 一分钟的毫秒数
    /**
     * Floor applied to the server interval: a configured 10 becomes 30.
     */
    private final int minIntervalMinutes = 30;// 最小请求间隔 30m

    private final int burrowDelayMillis = 2000;// 未能获取焦点时，延迟重试时间 2s

    private UpgradeCallback listener;

    private int intervalMinutes;// 轮训接口间隔

    /**
     * Set while a silent download runs, so a later response cannot start a second download.
     */
    private boolean silentDownloading = false;
    private Downloader silentDownloader;

    /**
     * Created on the first call; the constructor reads the interval config once, so later server
     * changes do not apply to this instance.
     */
    public static UpgradeChecker getInstance() {
        if (instance == null) {
            instance = new UpgradeChecker();
        }
        return instance;
    }

    private UpgradeChecker() {
        loadIntervalConfig();
    }

    public void setListener(UpgradeCallback listener) {
        this.listener = listener;
        // Setting a listener starts a check right away.
        checkUpdate();
    }

    /**
     * 升级提示前，检测的条件
     * 页面获取焦点，定时器请求接口并判断升级包版本决定是否升级 tip
     * 定时器和activity生命周期解耦
     */
    public void checkUpdate() {
        // The delayed message runs performCheck, not checkUpdate, so isBurrow is not checked again
        // after the 2 s delay.
        boolean isBurrow = BackHandlerManager.getInstance().isBurrow();
        Logger.info(tag, "checkUpdate,isBurrow:" + isBurrow);
        if (isBurrow) {// 需要抢占焦点的地方
            handler.removeMessages(checkWhat);
            handler.sendEmptyMessageDelayed(checkWhat, burrowDelayMillis);
        } else {
            performCheck();
        }
    }

    /**
     * 执行请求检查，更新逻辑
     */
    private void performCheck() {
        // Removes any pending check, so a direct call does not leave two timers running.
        handler.removeMessages(checkWhat);
        UpgradeEvent.onCheckUpgrade();

        requestUpgradeInfo();

        // Rescheduled as soon as the request is sent, whatever its result; at the 30-minute floor,
        // the delay is 30 * 60 * 1000 = 1,800,000 ms.
        handler.sendEmptyMessageDelayed(checkWhat, intervalMinutes * 60 * 1000);
    }

    /**
     * 定时器，间隔请求升级接口
     */
    private Handler handler = new Handler() {
        // A Handler built without a Looper binds to the thread that creates this instance, so
        // getInstance must first be called on a thread that has one.
        @Override
        public void handleMessage(Message msg) {
            performCheck();
        }
    };

    /**
     * 加载后台下发的请求间隔
     */
    private void loadIntervalConfig() {
        intervalMinutes = ServerSideConfigs.getUpgradeCheckInterval();
        if (intervalMinutes < minIntervalMinutes) intervalMinutes = minIntervalMinutes;
    }

    /**
     * 请求升级接口
     *
     */
    private void requestUpgradeInfo() {
        new UpgradeRequest(new NetworkCallback<UpgradeInfo>() {
            @Override
            public void onSuccess(NetworkResponse<UpgradeInfo> networkResponse) {
                // A response that the helper flags is reported under "DL" and dropped; the already
                // scheduled check tries again later.
                if (NetworkErrorHelper.checkAndReport("DL", networkResponse)) {
                    Logger.error("UpgradeModule", "doRequest success,but result is empty.");
                    return;
                }

                UpgradeInfo upgradeInfo = networkResponse.getData();
                handleUpgradeInfo(upgradeInfo);
            }

            @Override
            public void onFailure(ErrorObject errorObject, String msg) {
                Logger.error("UpgradeModule", "doRequest failed, errorObject:" + errorObject + ", msg:" + msg);
                ErrorReporter.getInstance().reportNetworkError("DL", errorObject, null);
            }
        }, new UpgradeRequestBody()).execute();
    }

    /**
     * 处理升级信息
     */
    private void handleUpgradeInfo(UpgradeInfo upgradeInfo) {
        Logger.info(tag, "---> dealUpdate, UpgradeInfo: " + (upgradeInfo == null ? null : upgradeInfo.toString()));

        // Nothing happens when there is no info, no update is needed or the URL is empty, and
        // polling continues.
        if (upgradeInfo == null) return;

        if (!upgradeInfo.isNeedUpdate() || StringUtils2.isEmpty(upgradeInfo.getUrl())) {
            return;
        }
        UpgradeEvent.initUpgradeInfo(upgradeInfo.getType(), upgradeInfo.getDesc(), upgradeInfo.getVer());

        if (upgradeInfo.isSilentUpdate()) {
            downloadSilently(upgradeInfo);
            return;
        }
        if(!isTipAllowed()) return;
        // The pending check is removed and nothing reschedules it, so polling stops until
        // checkUpdate or setListener is called again.
        handler.removeMessages(checkWhat);

        listener = null;
        showUpgradeTip(upgradeInfo, null);
    }

    private boolean isTipAllowed() {
        return true;
    }

    /**
     * 执行跳转升级弹层
     */
    private void showUpgradeTip(UpgradeInfo upgradeInfo, DownloadInfo downloadInfo) {
        // If there is no usable top activity, the tip is dropped, and polling has already stopped
        // on both paths that reach here.
        Activity activity = BaseActivity.currentActivity();
        if (activity == null || activity.isFinishing()) {
            Logger.error("UpgradeModule", "dealShowUpdateTipActivity but top activity is null or isFinishing.");
            return;
        }

        Intent intent = new Intent(activity, UpgradeTipActivity.class);
        // The upgrade info is sent as JSON, and the download info is attached only when it comes
        // from a finished silent download.
        intent.putExtra("JUMP_PARAMS_UPGRADE_INFO", JSON.toJSONString(upgradeInfo));
        if (downloadInfo != null) {
            intent.putExtra("JUMP_PARAMS_DOWNLOAD_INFO", JSON.toJSONString(downloadInfo));
        }
        activity.startActivity(intent);

        UpgradeEvent.onUpgradeDialogShow();
    }

    private void downloadSilently(final UpgradeInfo upgradeInfo) {
        if (upgradeInfo == null) return;
        if (silentDownloading) {
            Logger.warn(tag, "doSilentDownload, but mSilentDownloading.");
            return;
        }
        // Polling stops for the silent download, and nothing on this path schedules it again.
        handler.removeMessages(checkWhat);
        Logger.info(tag, "doSilentDownload:" + upgradeInfo.getUrl());

        if (silentDownloader == null) {
            silentDownloader = new Downloader();
        }
        final DownloadInfo downloadInfo = UpgradeUtils.buildDownloadInfo(upgradeInfo);
        silentDownloader.startDownload(downloadInfo);

        silentDownloading = true;
        silentDownloader.setListener(new Downloader.DownloadListener() {

            @Override
            public void onStatusChanged(String videoId, DownloadStatus status, DownloadInfo downloadInfo) {
                // Any status change clears the flag, so a later check can start a new silent
                // download.
                silentDownloading = false;
            }

            @Override
            public void onProgress(String videoId, int progress) {
                Logger.info(tag, "silent download onProgressChanged:" + progress);
            }

            @Override
            public void onCompleted(String videoId, DownloadInfo downloadInfo) {
                // Once the download completes, the tip opens with both the upgrade info and the
                // downloaded file's info.
                showUpgradeTip(upgradeInfo, downloadInfo);
                silentDownloading = false;
            }

        });
    }

}
