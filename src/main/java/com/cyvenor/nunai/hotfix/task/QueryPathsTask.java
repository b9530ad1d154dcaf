/*
 * Asks the patch server where the strategy file is, downloads that file and hands its text to
 * ExcuteStrategyTask. With request parameters, it sends a GET request with retries over the
 * configured domains and reads data.url from the JSON answer. Built with only a JSON URL, it skips
 * the request and downloads that URL directly. Outcomes are reported through HotFixReportDelegate,
 * and requestUrl is shared between onExecute and the download callback.
 */
package com.cyvenor.nunai.hotfix.task;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.cyvenor.nunai.hotfix.download.DownloadCallback;
import com.cyvenor.nunai.hotfix.download.DownloadRequest;
import com.cyvenor.nunai.hotfix.download.DownloadResponse;
import com.cyvenor.nunai.hotfix.download.DownloadTask;
import com.cyvenor.nunai.hotfix.network.HttpResultInfo;
import com.cyvenor.nunai.hotfix.network.HttpUtil;
import com.cyvenor.nunai.hotfix.network.IReqConfig;
import com.cyvenor.nunai.hotfix.network.IReqPatchParams;
import com.cyvenor.nunai.hotfix.network.IReqPublicParams;
import com.cyvenor.nunai.hotfix.network.UrlConstants;
import com.cyvenor.nunai.hotfix.reporter.HotFixReportDelegate;
import com.cyvenor.nunai.hotfix.util.FileUtil;
import com.tencent.tinker.lib.util.TinkerLog;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取服务器上的策略补丁信息任务
 */
public class QueryPathsTask extends Task
{
    public static final String TAG = "Tinker.QueryPathsTask";

    /**
     * Attempts per domain, or in total when no retry domains are configured.
     */
    private static final int API_RETRY_COUNT = 3;

    private Context mContext;

    private IReqPatchParams mRequsetParms;

    private IReqConfig mIReqConfig;

    private IReqPublicParams mPublicReqParams;

    private String jsonDownLoadUrl;

    /**
     * Filled from the server answer; on the URL-only path it stays empty, so the later success
     * report carries an empty URL.
     */
    private String requestUrl = "";

    public QueryPathsTask(Context context, IReqPatchParams requestParams)
    {
        this.mContext = context;
        this.mRequsetParms = requestParams;
    }

    public QueryPathsTask(Context context, IReqPatchParams requestParams, IReqConfig iReqConfig)
    {
        this.mContext = context;
        this.mRequsetParms = requestParams;
        this.mIReqConfig = iReqConfig;
    }

    public QueryPathsTask(Context context, IReqPatchParams requestParams, IReqPublicParams publicParams, IReqConfig iReqConfig)
    {
        this.mContext = context;
        this.mRequsetParms = requestParams;
        this.mIReqConfig = iReqConfig;
        this.mPublicReqParams = publicParams;
    }

    public QueryPathsTask(Context context, String jsonUrl)
    {
        this.mContext = context;
        this.jsonDownLoadUrl = jsonUrl;
    }

    @Override
    protected void onExecute() throws Exception
    {
        // Without request parameters the query is skipped; if jsonDownLoadUrl is also empty, the
        // task does nothing beyond the log line.
        if (mRequsetParms == null)
        {
            TinkerLog.d(TAG, "IReqPatchParams is Null ,please init it");

            if (!TextUtils.isEmpty(jsonDownLoadUrl))
            {
                // 下载策略文件
                downloadStategyFile(jsonDownLoadUrl);
            }
            return;
        }

        HttpResultInfo resultInfo = getPatchsInfo(mContext, mRequsetParms, mIReqConfig);
        TinkerLog.d(TAG, "getPatchsInfo  ：" + resultInfo.toString());

        // A resultCode of 0 with an empty resultMsg ends the task without any report.
        if (null != resultInfo && 0 == resultInfo.resultCode)
        {
            if (!TextUtils.isEmpty(resultInfo.resultMsg))
            {
                HotFixReportDelegate.getInstance().onPrqEvent(requestUrl,resultInfo.httpCode,"");

                requestUrl = resultInfo.requestUrl;
                try
                {
                    // The body must hold "data", parsed again as an object with "url". A missing
                    // key makes getString throw JSONException, reported in the catch below with
                    // "2010205".
                    JSONObject jsonObject = new JSONObject(resultInfo.resultMsg);

                    String dataStr = jsonObject.getString("data");
                    if (!TextUtils.isEmpty(dataStr))
                    {
                        JSONObject data = new JSONObject(dataStr);
                        String jsonUrl = data.getString("url");
                        TinkerLog.d(TAG, "jsonUrl = " + jsonUrl);

                        if (!TextUtils.isEmpty(jsonUrl))
                        {
                            // 下载策略文件
                            downloadStategyFile(jsonUrl);
                        }
                        else
                        {
                            // An empty url is reported as a request event with the message "no new
                            // patch info".
                            HotFixReportDelegate.getInstance().onReqEvent("",resultInfo.httpCode,"no new patch info");
                        }
                    }
                    else
                    {
                        // An empty data value is treated as a server error, and the top-level
                        // errno and msg are reported.
                        String errorNo =jsonObject.getString("errno");
                        String errorMsg =jsonObject.getString("msg");
                        HotFixReportDelegate.getInstance().onNetworkCommuniError("2010204",resultInfo.requestUrl,
                                ""+errorMsg,""+resultInfo.httpCode,""+errorNo);
                    }
                }
                catch (Exception e)
                {
                    TinkerLog.d(TAG, e.getMessage());
                    HotFixReportDelegate.getInstance().onNetworkCommuniError("2010205",resultInfo.requestUrl,
                            e.getMessage(), "" + resultInfo.httpCode,"");

                    HotFixReportDelegate.getInstance().onPrqEvent(resultInfo.requestUrl,resultInfo.httpCode,e.getMessage());
                }

            }
        }
        else
        {
            // A non-zero resultCode is reported both as a network error and as a request event,
            // with resultMsg as the message.
            if (null != resultInfo)
            {
                HotFixReportDelegate.getInstance().onNetworkCommuniError("2010203", resultInfo.requestUrl,
                        resultInfo.resultMsg, "" + resultInfo.httpCode,"");
                HotFixReportDelegate.getInstance().onPrqEvent(resultInfo.requestUrl,resultInfo.httpCode,resultInfo.resultMsg);
            }
        }
    }

    /**
     * Builds the query from the request parameters plus the Android SDK level. Public parameters
     * are merged last, so a public key such as "version" replaces the value set above.
     */
    private HttpResultInfo getPatchsInfo(Context context, IReqPatchParams requestParams, IReqConfig iReqConfig)
    {
        HashMap<String, Object> psMap = new HashMap<String, Object>();
        psMap.put("mac_id", requestParams.getMacId());
        psMap.put("uuid", requestParams.getUUid());
        psMap.put("version", requestParams.getVersion());
        psMap.put("device_id", requestParams.getDevice());
        psMap.put("code", requestParams.getCode());
        psMap.put("b_version", requestParams.getBaseVersion());
        psMap.put("package", requestParams.getPackage());
        psMap.put("android_sdk_ver", Build.VERSION.SDK_INT + "");

        if (null != mPublicReqParams)
        {
            if (null != mPublicReqParams.getPublicReqParamsMap())
            {
                psMap.putAll(mPublicReqParams.getPublicReqParamsMap());
            }
        }

        HttpResultInfo result = null;
        // Each non-empty domain gets up to API_RETRY_COUNT attempts, and the first result with
        // resultCode 0 is returned. E.g. with domains a and b, three failures on a and success on
        // b's first try make four requests.
        if (iReqConfig != null && iReqConfig.getRetryDomainNameList() != null
                && iReqConfig.getRetryDomainNameList().size() > 0)
        {
            List<String> retryDomainNameList = iReqConfig.getRetryDomainNameList();
            for (int i = 0, len = retryDomainNameList.size(); i < len; i++)
            {
                String retryDomain = retryDomainNameList.get(i);
                if (!TextUtils.isEmpty(retryDomain))
                {
                    for (int k = 0; k < API_RETRY_COUNT; k++)
                    {
                        result = HttpUtil.doGetRequest(UrlConstants.getPatchInfoAddUrl(retryDomain), psMap);
                        if (0 == result.resultCode)
                        {
                            return result;
                        }
                    }
                }
            }
        }
        else
        {
            for (int i = 0; i < API_RETRY_COUNT; i++)
            {
                result = HttpUtil.doGetRequest(UrlConstants.getPatchInfoAddUrl(), psMap);
                if (0 == result.resultCode)
                {
                    return result;
                }
            }
        }

        // When all attempts fail, the last failed result is returned; it is null only if every
        // listed domain is empty.
        return result;

    }

    private void downloadStategyFile(String url)
    {
        if (TextUtils.isEmpty(url))
        {
            return;
        }

        DownloadRequest request = new DownloadRequest();
        request.downloadUrl = url;
        request.downloadType = 2;
        request.verifyMd5 = false;

        DownloadTask task = new DownloadTask(mContext, request);
        task.addDownloadCallback(new DownloadCallback()
        {
            @Override
            public void onSuccess(DownloadResponse downloadResponse)
            {
                if (null == downloadResponse)
                {
                    return;
                }
                TinkerLog.d(TAG, "onSuccess response ==  " + downloadResponse.toString());

                // Read as UTF-8; empty content ends here with no report and no strategy task.
                String value = FileUtil.readString(downloadResponse.filePath, "UTF-8");
                TinkerLog.d(TAG, "jsonValue ：" + value);
                if (!TextUtils.isEmpty(value))
                {
                    HotFixReportDelegate.getInstance().onReqEvent(requestUrl,200,"");

                    // The strategy text runs in ExcuteStrategyTask on a worker thread, which
                    // selects and downloads the patch.
                    TaskManager.runOnWorkerThread(new ExcuteStrategyTask(mContext,value));
                }
            }

            @Override
            public void onFail(DownloadResponse downloadResponse)
            {
                if (null == downloadResponse)
                {
                    return;
                }
                TinkerLog.d(TAG, "onFail response ==  " + downloadResponse.toString());

                // Without resultInfo the code stays 0 and the fixed message is used. Only the
                // request event below is sent then, unless downloadCode is 400 to 599.
                int code = 0;
                String resultMsg = "download Josn file error";
                if (null != downloadResponse.resultInfo)
                {
                    code  = downloadResponse.resultInfo.status;
                    resultMsg = downloadResponse.resultInfo.toString();
                }

                if (code == 8880047
                        || downloadResponse.downloadCode >= 400 && downloadResponse.downloadCode <= 599)
                {
                    HotFixReportDelegate.getInstance().onNetworkCommuniError("2010203",downloadResponse.downloadUrl,
                            ""+resultMsg,""+code,"");
                }


                // Every failure with a response is reported as a request event, whether or not a
                // network error was sent above.
                HotFixReportDelegate.getInstance().onReqEvent(downloadResponse.downloadUrl,code,resultMsg);
            }
        });

        // The target path uses the same type 2 as the request and the task's getFileName(url); any
        // existing file there is deleted before the download starts.
        String filePath = FileUtil.getFileStorePath(mContext, 2, "") + task.getFileName(url);
        File file = new File(filePath);
        TinkerLog.d(TAG, "json path ：" + filePath + " File.exist = " + file.exists());
        if (file.exists())
        {
            file.delete();
        }
        TaskManager.runOnDownloadThread(task);

    }
}
