/*
 * Fetches download info for an app id from the server, then either opens the given jump URI when
 * the package is already installed, or downloads the APK on an IO thread and installs it.
 * startDownload cancels running downloads and stamps each request with a sequence number, so only
 * the newest response acts. Running downloads are kept in tasks by download app id. The shared
 * listener removes a task when its state changes and passes the result to the main thread, where a
 * completed download is installed and any other state shows an error toast.
 */
package com.cyvenor.tv.h5.apkdown;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.cyvenor.tv.R;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.AppUtils;
import com.cyvenor.tv.base.core.IntentUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.ThreadUtils2;
import com.cyvenor.tv.base.core.UriUtils;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.lib.function.view.GradientToast;
import com.cyvenor.tv.lib.reporter.ErrorReporter;
import com.cyvenor.tv.lib.reporter.NetworkErrorHelper;
import com.cyvenor.tv.lib.reporter.ReportUtil2;
import com.cyvenor.tv.upgrade.download2.DownloadStatus;
import com.cyvenor.tv.upgrade.report.UpgradeEvent;
import com.cyvenor.tv.upgrade.util.UpgradeUtils;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class ApkDownManager
{

    private final String TAG = "ApkDownManager";

    /**
     * Running downloads keyed by download app id. Entries are added in startDownloadTask and
     * removed by cancelTask or cancelAllTasks, which also cancel the runnable.
     */
    private final ConcurrentHashMap<String, ApkDownRunnable> tasks = new ConcurrentHashMap<>();
    /**
     * Incremented on each startDownload. A network callback acts only if its captured seq still
     * equals this value: after two calls, the response for seq 1 sees requestSeq 2 and is dropped.
     */
    private int requestSeq;
    /**
     * Moves toast and install work from the download thread onto the main looper.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 下载任务回调
     */
    private final DownloadCallback2 listener = new DownloadCallback2()
    {
        // Called on the download thread. Removing the task first lets a later request for the same
        // id start a new download instead of being ignored as already running. The cancel this
        // triggers clears the runnable's listener, but the runnable already holds its own copy for
        // this call.
        @Override
        public void onStateChanged(final String downloadAppId, final DownloadStatus status, final ApkDownInfo apkInfo)
        {
            //状态改变后可以清理
            cancelTask(downloadAppId);

            mainHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    // Only COMPLETED leads to an install; every other status, including
                    // PAUSED_BY_USER, ends in the install error toast.
                    if (status == DownloadStatus.COMPLETED)
                    {
                        onDownloadCompleted(apkInfo.getDownloadAppId(), apkInfo);
                    } else
                    {
                        onDownloadStateError(apkInfo.getDownloadAppId(), status, apkInfo);
                    }
                }
            });

        }

        // Progress updates are ignored here.
        @Override
        public void onProgress(String downloadAppId, int percent)
        {
        }

    };

    public void startDownload(final String appId, final String jumpUri)
    {
        Logger.i(TAG, "------>doRequest, appId: " + appId + ", jumpUri:" + jumpUri);
        // Earlier downloads are cancelled first, so a new request replaces them instead of running
        // beside them.
        cancelAllTasks();

        final int seq = ++requestSeq;

        ApkDownParams params = new ApkDownParams(appId);

        new ApkDownRequest(new NetworkCallback<ApkDownInfo>()
        {
            @Override
            public void onSuccess(NetworkResponse<ApkDownInfo> response)
            {
                // Stale response from an older startDownload, so it is dropped.
                if (seq != requestSeq)
                {
                    return;
                }

                // A missing body or a code other than "0" ends the request silently, with no
                // toast; reports are sent only when logging is enabled.
                if (response.getData() == null)
                {
                    if (ApkDownUtils.isLogEnabled())
                    {
                        NetworkErrorHelper.reportNullResponse("K", response);
                    }
                    return;
                }

                if (!"0".equals(response.getCode()))
                {
                    if (ApkDownUtils.isLogEnabled())
                    {
                        NetworkErrorHelper.reportResponseFailure("K", response);
                    }
                    return;
                }

                onResultReceived(response.getData(), jumpUri);
            }

            @Override
            public void onFailure(ErrorObject errObj, String requestUrl)
            {
                if (seq != requestSeq)
                {
                    return;
                }
                // Unlike an empty or rejected response, a network failure shows the install error
                // toast.
                showInstallError();
                if (ApkDownUtils.isLogEnabled())
                {
                    ErrorReporter.getInstance().reportNetworkError("K", errObj, null);
                }
            }
        }, params).execute();
    }

    /**
     * Cancels each runnable, then empties the map; a cancelled runnable stops its read loop and no
     * longer calls back.
     */
    public void cancelAllTasks()
    {
        for (String id : tasks.keySet())
        {
            ApkDownRunnable runnable = tasks.get(id);
            if (runnable != null)
            {
                runnable.cancel();
            }
        }
        tasks.clear();
    }

    /**
     * Removes and cancels one task; an unknown id does nothing.
     */
    public void cancelTask(String downloadAppId)
    {
        ApkDownRunnable runnable = tasks.remove(downloadAppId);
        if (runnable != null)
        {
            runnable.cancel();
        }
    }

    private void onDownloadStateError(String downloadAppId, DownloadStatus status, ApkDownInfo info)
    {
        showInstallError();
    }

    /**
     * 展示安装出错
     */
    private void showInstallError()
    {
        showToast(AppContext.getContext().getString(R.string.app_h5_apk_down_install_err));
    }


    /**
     * 下载完成
     */
    private void onDownloadCompleted(String downloadAppId, ApkDownInfo info)
    {
        // filePath was set by the runnable after the MD5 check passed.
        installApk(info.getFilePath());
    }

    private void showToast(String message)
    {
        GradientToast.makeToast(AppContext.getContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * 安装应用
     *
     * @param filePath 应用文件路径
     */
    private void installApk(String filePath)
    {
        Logger.i(TAG, "------>installApk , path: " + filePath);
        UpgradeEvent.onInstallStart();

        // Install failures are reported with code 2010605 and recorded as an install error event;
        // they are not rethrown and show no toast.
        try
        {
            UpgradeUtils.installApk(new File(filePath));
        } catch (Exception e)
        {
            UpgradeUtils.reportError(filePath, "2010605", 0, "h5 installApk fail,path:" + filePath + ", e:" + ReportUtil2.getExceptionCause(e));
            e.printStackTrace();
            UpgradeEvent.onInstallError();
        }
    }

    private void onResultReceived(ApkDownInfo apkDownInfo, String jumpUri)
    {
        Logger.e(TAG, "onGetResultSucc ApkDownInfo：" + apkDownInfo);

        // Null info, an empty download app id or an empty package name end here silently: the id
        // keys the task map and the package decides whether to install.
        if (apkDownInfo == null)
        {
            return;
        }

        if (StringUtils2.isEmpty(apkDownInfo.getDownloadAppId()))
        {
            return;
        }

        if (StringUtils2.isEmpty(apkDownInfo.getAppPackage()))
        {
            return;
        }

        // An installed app is opened through jumpUri instead of being downloaded again.
        if (AppUtils.isPackageInstalled(apkDownInfo.getAppPackage()))
        {
            IntentUtils.openUri(UriUtils.parseUri(jumpUri));
        } else
        {
            startDownloadTask(apkDownInfo);
        }
    }

    private void startDownloadTask(ApkDownInfo apkDownInfo)
    {
        // An entry with the same id means that download is still running, so this request is
        // dropped.
        if (tasks.containsKey(apkDownInfo.getDownloadAppId()))
        {
            Logger.e(TAG, "Download task already running, ignore the download request");
            return;
        }

        showToast(AppContext.getContext().getString(R.string.app_h5_apk_down_start));

        ApkDownRunnable runnable = new ApkDownRunnable(apkDownInfo, listener);
        // Added to the map before the thread starts, so a duplicate request arriving meanwhile is
        // caught by the check above.
        tasks.put(apkDownInfo.getDownloadAppId(), runnable);
        ThreadUtils2.runOnIoThread(runnable);
    }
}
