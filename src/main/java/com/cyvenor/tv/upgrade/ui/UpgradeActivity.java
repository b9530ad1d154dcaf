/*
 * Shows the download screen for an upgrade. It reads the upgrade info passed to the activity,
 * starts the download, shows progress on a bar and a text, and on completion installs the APK from
 * the downloaded path. Download status changes become a toast plus an inline failure message. The
 * download is cancelled on back and on destroy, and for a forced update back also terminates the
 * application. Whether the update is forced decides the "1" or "2" flag sent in page events and in
 * the duration report.
 */
package com.cyvenor.tv.upgrade.ui;

import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.DeviceInfoManager2;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.activity.tv.TVBaseActivity;
import com.cyvenor.tv.base.core.activity.tv.manager.finish.FinishCallback;
import com.cyvenor.tv.base.core.activity.tv.manager.finish.FinishCallbackManager;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.baseview.gray.GrayModeManager;
import com.cyvenor.tv.lib.function.view.GradientToast;
import com.cyvenor.tv.lib.reporter.HttpReporter;
import com.cyvenor.tv.lib.reporter.constants.ReportUrls;
import com.cyvenor.tv.lib.reporter.event.PageViewReport;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.upgrade.R;
import com.cyvenor.tv.upgrade.download2.DownloadStatus;
import com.cyvenor.tv.upgrade.download2.Downloader;
import com.cyvenor.tv.upgrade.model.DownloadInfo;
import com.cyvenor.tv.upgrade.model.UpgradeInfo;
import com.cyvenor.tv.upgrade.util.UpgradeUtils;

/**
 * 升级界面
 */
public class UpgradeActivity extends TVBaseActivity implements FinishCallback {
    private final String logTag = "UpgradeActivity";
    /**
     * Report value for a forced update; normalUpdateValue covers every other case, including
     * missing upgrade info.
     */
    private final String forceUpdateValue = "1";
    private final String normalUpdateValue = "2";

    /**
     * One downloader per activity. cancelAll on it is the only cleanup, run from back and from
     * destroy.
     */
    private final Downloader downloader = new Downloader();
    private TextView progressText;
    private String progressFormat;
    private ProgressBar progressBar;
    private TextView failedTitleText;
    private TextView failedMsgText;
    private TextView titleText;
    private TextView versionText;
    private UpgradeInfo upgradeInfo;
    /**
     * Read once when the activity is constructed, so the layout choice in onCreate stays fixed for
     * the activity's lifetime.
     */
    private final boolean isMgtvOs = ServerSideConfigs.isMgtvOsApp();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isMgtvOs) {
            setContentView(R.layout.ott_upgrade_nunai_os_page_layout);
        } else {
            setContentView(R.layout.ott_upgrade_page_layout);
        }
        GrayModeManager.getInstance().addActivity(this);

        // Views must be bound before startUpgrade, because the download listener writes to
        // progressText, progressBar and the failure labels.
        initViews();
        upgradeInfo = getJumpParams(UpgradeInfo.class);
        startUpgrade(upgradeInfo);
        // Registering lets FinishCallbackManager close this screen through onFinishRequested;
        // onDestroy unregisters it.
        FinishCallbackManager.getInstance().register(this);
    }

    private void startUpgrade(UpgradeInfo info) {
        Logger.d(logTag, "------>startUpgrade , info : " + (info == null ? null : info.toString()));
        // Without upgrade info no download starts, and the screen stays in its initial state with
        // the failure labels hidden.
        if (info == null) {
            return;
        }

        if (versionText != null) {
            versionText.setText(StringUtils2.formatVersion(info.getVer()));
        }
        DownloadInfo downloadInfo = UpgradeUtils.buildDownloadInfo(info);
        downloader.startDownload(downloadInfo);
        // Progress goes to updateProgress. Completion installs from the path in the returned
        // DownloadInfo. Every status change goes to showUpgradeError.
        downloader.setListener(new Downloader.DownloadListener() {
            @Override
            public void onProgress(String filePath, int progress) {
                updateProgress(progress);
            }

            @Override
            public void onCompleted(String filePath, DownloadInfo info) {
                UpgradeUtils.installApkFromPath(info.getFilePath());
            }

            @Override
            public void onStatusChanged(String filePath, DownloadStatus code, DownloadInfo info) {
                showUpgradeError(code);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super handles back first; the download is then cancelled, and for a forced update the
        // application is also told to terminate.
        super.onBackPressed();
        cancelDownload();
        if (upgradeInfo != null && upgradeInfo.isForceUpdate()) {
            Application application = getApplication();
            if (application != null) {
                application.onTerminate();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each pause sends a DL event tagged with the force flag.
        sendEventWithValue("DL", getForceFlag());
    }

    @Override
    protected void onDestroy() {
        // Downloads are cancelled and the finish callback is unregistered before the base class
        // tears down.
        cancelDownload();
        FinishCallbackManager.getInstance().unregister(this);
        super.onDestroy();
    }

    private void initViews() {
        versionText = findViewById(R.id.ott_upgrade_page_ver);
        titleText = findViewById(R.id.ott_upgrade_page_title);
        progressText = (TextView) findViewById(R.id.ott_upgrade_progress);
        failedTitleText = findViewById(R.id.ott_upgrade_failed_title);
        progressBar = findViewById(R.id.ott_upgrade_bar);
        failedMsgText = findViewById(R.id.ott_upgrade_failed_msg);
        // The failure texts start hidden; INVISIBLE keeps their space in the layout. Only
        // showFailedMessage reveals them.
        failedTitleText.setVisibility(View.INVISIBLE);
        failedMsgText.setVisibility(View.INVISIBLE);
        // The format is applied with String.format and the progress int in updateProgress.
        progressFormat = getString(R.string.ott_upgrade_page_progress);
        // In debug mode an on-screen back button is added; showUpgradeError sets it up again after
        // a failure.
        if (GlobalConfig.getDebugMode()) {
            ViewHelper2.setupBackButton(this, 0.6F);
        }
        ViewHelper2.tintDrawable(progressBar.getProgressDrawable(), this);
    }

    private void updateProgress(int progress) {
        // Negative progress is clamped to 0, so -1 shows as 0 in both the text and the bar. There
        // is no upper clamp here.
        progress = progress < 0 ? 0 : progress;
        progressText.setText(String.format(progressFormat, progress));
        progressBar.setProgress(progress);
    }

    private void cancelDownload() {
        downloader.cancelAll();
    }

    private void showUpgradeError(DownloadStatus code) {
        // A null status shows nothing.
        if (code == null) {
            return;
        }
        String msg;
        // Space shortage and the two checksum failures each get their own message; every other
        // status falls to the download-failed text.
        switch (code) {
            case SPACE_NOT_ENOUGH:
                msg = getString(R.string.ott_upgrade_space_not_enough);
                break;
            case COMPLETED_CRC_ERROR:
            case COMPLETED_MD5_ERROR:
                msg = getString(R.string.ott_upgrade_failed_check);
                break;
            default:
                msg = getString(R.string.ott_upgrade_failed_download);
                break;
        }
        // The same text goes to a long toast and to the inline failure labels.
        showToast(msg);
        showFailedMessage(msg);
        if (GlobalConfig.getDebugMode()) {
            ViewHelper2.setupBackButton(this, 0.6F);
        }
    }

    private void showToast(String msg) {
        GradientToast.makeToast(this, msg, Toast.LENGTH_LONG)
                .show();
    }

    private void showFailedMessage(String msg) {
        failedTitleText.setVisibility(View.VISIBLE);
        failedMsgText.setVisibility(View.VISIBLE);
        failedMsgText.setText(msg);
    }

    @Override
    protected void reportDuration(long stayTime, boolean currentUpdateFlag) {
        // The page-view report names the page DL and carries the device id and model, the stay
        // time as a string, lot 1 or 2 from currentUpdateFlag and cpid from the force flag. It is
        // sent to the dispatcher URL.
        PageViewReport.PageViewBuilder pageViewBuilder = new PageViewReport.PageViewBuilder();
        pageViewBuilder.cpn("DL");
        pageViewBuilder.fpn(DeviceInfoManager2.getInstance().getDeviceId());
        pageViewBuilder.fpid(DeviceInfoManager2.getInstance().getDeviceModel());
        pageViewBuilder.staytime(String.valueOf(stayTime));
        pageViewBuilder.lot(currentUpdateFlag ? forceUpdateValue : normalUpdateValue);
        pageViewBuilder.cpid(getForceFlag());
        HttpReporter.getInstance().report(ReportUrls.dispatcherUrl,
                pageViewBuilder.build());
    }

    @Override
    public void onFinishRequested() {
        finish();
    }

    // 当前app版本是否为强更
    private String getForceFlag() {
        // Null upgrade info counts as a normal update, so the flag is "2".
        boolean isForceUpdate = upgradeInfo != null && upgradeInfo.isForceUpdate();
        return isForceUpdate ? forceUpdateValue : normalUpdateValue;
    }

    @Override
    public int getPriority() {
        return 99;
    }

    @Override
    public boolean isPersistent() {
        return false;
    }
}
