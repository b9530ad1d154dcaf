/*
 * Parses strategy JSON, such as the text QueryPathsTask downloads, and picks which patch to fetch.
 * A rollback applies when rollBackBaseId equals HotfixSdkManager.getTinkerId() ignoring case. An
 * empty rollBackToId rolls back to the base version; otherwise the bean from
 * getPatchBeanByRollBackId is downloaded. In other cases the newest patch from getLasterPatchBean
 * is downloaded if its id differs from getNewTinkerId(). Downloads pass through creatDownloadTask,
 * which checks the Tinker switch, and end in DownloadListener, which hands the file to
 * checkNewPatch and starts ReleaseNoteTask.
 */
package com.cyvenor.nunai.hotfix.task;

import android.content.Context;
import android.text.TextUtils;

import com.cyvenor.nunai.hotfix.HotfixSdkManager;
import com.cyvenor.nunai.hotfix.app.HotfixSharePref;
import com.cyvenor.nunai.hotfix.download.DownloadCallback;
import com.cyvenor.nunai.hotfix.download.DownloadRequest;
import com.cyvenor.nunai.hotfix.download.DownloadResponse;
import com.cyvenor.nunai.hotfix.download.DownloadTask;
import com.cyvenor.nunai.hotfix.download.Md5Util;
import com.cyvenor.nunai.hotfix.download.ResultInfo;
import com.cyvenor.nunai.hotfix.model.PatchBean;
import com.cyvenor.nunai.hotfix.model.PatchVersionUtil;
import com.cyvenor.nunai.hotfix.model.PatchsBean;
import com.cyvenor.nunai.hotfix.model.PatchsJsonParseUtil;
import com.cyvenor.nunai.hotfix.reporter.HotFixReportDelegate;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;

import java.io.File;

/**
 * 主要执行处理补丁升级策略逻辑
 */
public class ExcuteStrategyTask extends Task
{
    public static final String TAG = "Tinker.Strategy";

    private Context mContext;
    /**
     * Raw strategy JSON; it is parsed only when the task runs, and a null parse result ends the
     * task after a log line.
     */
    private String mJsonStr;

    public ExcuteStrategyTask(Context context, String jsonStr)
    {
        this.mContext = context;
        this.mJsonStr = jsonStr;
    }

    @Override
    protected void onExecute() throws Exception
    {
        PatchsBean patchsBean = PatchsJsonParseUtil.parseJsonStr(mJsonStr);
        if (null == patchsBean)
        {
            TinkerLog.d(TAG, "PatchsBean is null !!!");
            return;
        }

        PatchBean patchBean = null;
        boolean isRollBack = false;

        //首先判断是否需要回退版本
        if (!TextUtils.isEmpty(patchsBean.rollBackBaseId) &&
                patchsBean.rollBackBaseId.equalsIgnoreCase(HotfixSdkManager.getTinkerId()) )
        {
            if (TextUtils.isEmpty(patchsBean.rollBackToId)) //回退到baseVersion
            {
                isRollBack = true;
                TinkerLog.d(TAG, "rollBackBaseId == null  !!!");
            }
            else
            {
                //回退到指定版本
                patchBean = PatchVersionUtil.getPatchBeanByRollBackId(patchsBean);
                // If no bean matches rollBackToId, isRollBack stays false and the task falls
                // through to the newest-patch branch.
                if (null != patchBean)
                {
                    isRollBack = true;
                }
            }
        }

        if (isRollBack)
        {
            TinkerLog.d(TAG, "start rollBack Patch!!! ");
            if (null == patchBean)
            {
                // A null patchBean here means a rollback to the base version; when no patch is
                // loaded, only an event is reported.
                if (HotfixSdkManager.getInstance().isTinkerLoad())
                {
                    HotfixSharePref.setNeedRollBack(mContext, true);
                    HotfixSdkManager.getInstance().rollBackToBaseVersion(false);
                    TinkerLog.d(TAG, "Rollback To Base version & return !!!");
                    HotFixReportDelegate.getInstance().onNewPatchEvent(null, "Rollback To Base version & return !!!");
                }
                else
                {
                    TinkerLog.d(TAG, "already Base version !!! & return ");
                    HotFixReportDelegate.getInstance().onNewPatchEvent(null,"already Base version !!! & return ");
                }
            }
            else
            {
                // Compared case-sensitively with getNewTinkerId(); an equal id means the target is
                // already in place, so only an event is reported.
                if (!HotfixSdkManager.getNewTinkerId().equals(patchBean.curPatchId))
                {
                    TinkerLog.d(TAG, "start Rollback To  version = " + patchBean.curPatchId);
                    creatDownloadTask(mContext, patchBean, new DownloadListener(patchBean));
                    // The rollback id is saved once the download has been handed off, not when it
                    // completes.
                    HotfixSharePref.setRollBackPatchId(mContext,patchBean.curPatchId);
                    HotFixReportDelegate.getInstance().onNewPatchEvent(patchBean,"");
                }
                else
                {
                    TinkerLog.d(TAG, "already rollBase To assign version = "+patchBean.curPatchId+" !!! & return ");
                    HotFixReportDelegate.getInstance().onNewPatchEvent(null,"already rollBase To assign version");
                }
            }
        }
        else
        {
            TinkerLog.d(TAG, "Get laster Patch!!! ");
            PatchBean lasterPatch = PatchVersionUtil.getLasterPatchBean(patchsBean);
            if (null != lasterPatch)
            {
                String currentTinkerId = HotfixSdkManager.getNewTinkerId();
                // Case-insensitive: a newest id "P2" against a current id "p2" downloads nothing
                // and reports no event.
                if (!currentTinkerId.equalsIgnoreCase(lasterPatch.curPatchId))
                {
                    creatDownloadTask(mContext, lasterPatch, new DownloadListener(lasterPatch));
                    HotFixReportDelegate.getInstance().onNewPatchEvent(lasterPatch,"");
                }
            }
            else
            {
                HotFixReportDelegate.getInstance().onNewPatchEvent(null,"");
                TinkerLog.d(TAG, "No updates detected. Patch is already up to date ");
            }
        }
    }

    /**
     * Builds a DownloadRequest from the bean and starts a DownloadTask with the callback only if
     * checkTinkerEnable passes. Otherwise it calls callback.onFail at once with status 8880049 and
     * message "tinker disable".
     */
    public void creatDownloadTask(final Context context, final PatchBean patchBean, DownloadCallback callback)
    {
        TinkerLog.d(TAG, "creatDownloadTask patch id  =  " + patchBean.curPatchId);

        DownloadRequest request = new DownloadRequest();
        request.downloadType = 0;
        request.md5 = patchBean.md5;
        request.downloadUrl = patchBean.downloadUrl;
        // An empty fileSize leaves request.size at its default. A non-numeric value makes
        // Long.valueOf throw NumberFormatException, which leaves onExecute before any download
        // starts.
        if (!TextUtils.isEmpty(patchBean.fileSize))
        {
            request.size = Long.valueOf(patchBean.fileSize);
        }
        request.patchId = patchBean.curPatchId;

        if (checkTinkerEnable(context, request.patchId))
        {
            DownloadTask task = new DownloadTask(context, request);
            task.addDownloadCallback(callback);
            TaskManager.runOnDownloadThread(task);
        }
        else
        {
            if (null != callback)
            {
                DownloadResponse response = new DownloadResponse();
                ResultInfo resultInfo = new ResultInfo(8880049, "tinker disable");
                // downloadCode is set to 8880049, outside 400 to 599. DownloadListener.onFail
                // therefore reports it as a failed download but not as a network error.
                response.downloadCode = resultInfo.status;
                response.downloadUrl = request.downloadUrl;
                response.filePath = "";
                response.resultInfo = resultInfo;
                callback.onFail(response);
            }
        }
    }

    /**
     * 检查tinker开关
     */
    public boolean checkTinkerEnable(Context context, String patchId)
    {
        // Returns false for a null context, an empty patchId or disabled Tinker. With stored id
        // "p1", asking for "p1" returns the preference switch as stored. Asking for "p2" saves
        // "p2", turns the switch on if it was off and returns true.
        if (null != context && !TextUtils.isEmpty(patchId))
        {
            if (Tinker.with(context).isTinkerEnabled())
            {
                String newPatchId = HotfixSharePref.getPatchId(context);
                if (patchId.equals(newPatchId))
                {
                    // patchId未变化时直接返回sp中的tinker开关
                    return ShareTinkerInternals.isTinkerEnableWithSharedPreferences(context);
                }
                else
                {
                    // patchId不同时保存新的patchId，并打开sp中的tinker开关
                    HotfixSharePref.setPatchId(context, patchId);
                    if (!ShareTinkerInternals.isTinkerEnableWithSharedPreferences(context))
                    {
                        HotfixSharePref.setTinkerEnableWithSharedPreferences(context);
                    }
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Callback for one patch download; it keeps the bean so the download and MD5 reports can name
     * the patch.
     */
    private class DownloadListener implements DownloadCallback
    {
        private PatchBean mPatchBean;

        public DownloadListener(PatchBean patchBean)
        {
            this.mPatchBean = patchBean;
        }

        @Override
        public void onSuccess(DownloadResponse downloadResponse)
        {
            if (null == downloadResponse)
            {
                TinkerLog.e(TAG, "onSuccess ：" + " downloadResponse == null");
                return;
            }

            TinkerLog.d(TAG, "onSuccess ：" + " downloadResponse ==" + downloadResponse.toString());
            // The "0" downloaded event is sent before checkNewPatch, so a rejected file yields
            // both a "0" and a "1" event.
            HotFixReportDelegate.getInstance().onDownedPatchEvent(mPatchBean,"0","");
            // Only when checkNewPatch accepts the file path and patch id do ReleaseNoteTask and
            // the MD5 report run.
            if (HotfixSdkManager.getInstance().checkNewPatch(downloadResponse.filePath, downloadResponse.patchId))
            {
                // 开始执行release note请求任务
                TaskManager.runOnWorkerThread(new ReleaseNoteTask(mContext, mPatchBean));
                String md5 = Md5Util.getFileMD5(new File(downloadResponse.filePath));
                HotFixReportDelegate.getInstance().onMd5Event(mPatchBean,md5);
            }
            else
            {
                HotFixReportDelegate.getInstance().onDownedPatchEvent(mPatchBean,"1","checkNewPatch failed");
            }
        }

        @Override
        public void onFail(DownloadResponse downloadResponse)
        {
            if (null == downloadResponse)
            {
                TinkerLog.d(TAG, "onError ：" + " + downloadResponse == null");
                return;
            }
            TinkerLog.d(TAG, "onError ：" + " downloadResponse == " + downloadResponse.toString());

            if (null != downloadResponse && null != downloadResponse.resultInfo)
            {
                // Each failure carrying resultInfo first goes to
                // HotfixSdkManager.onDownloadFailure; a response without resultInfo is only
                // logged.
                HotfixSdkManager.getInstance().onDownloadFailure(downloadResponse.resultInfo.message);
                String msg = downloadResponse.resultInfo.message;
                // && binds tighter than ||, so this means status 8880047 or an HTTP error code
                // from 400 to 599.
                if (downloadResponse.resultInfo.status == 8880047 || downloadResponse.downloadCode >= 400 && downloadResponse.downloadCode <= 599)
                {
                    HotFixReportDelegate.getInstance().onNetworkCommuniError("2010203", downloadResponse.downloadUrl,
                            "" + msg, "" + downloadResponse.resultInfo.status,"");
                }

                // Status 8880043 is reported as an MD5 event with resultInfo.fileMd5 instead of a
                // failed-download event.
                if (downloadResponse.resultInfo.status == 8880043)
                {
                    HotFixReportDelegate.getInstance().onMd5Event(mPatchBean,downloadResponse.resultInfo.fileMd5);
                }
                else
                {
                    HotFixReportDelegate.getInstance().onDownedPatchEvent(mPatchBean, "1", msg);
                }
            }

        }
    }
}
