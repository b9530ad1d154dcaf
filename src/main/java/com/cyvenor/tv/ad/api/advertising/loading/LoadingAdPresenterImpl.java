/*
 * Fetches loading-screen ads from the server, keeps them in an in-memory list, downloads each ad
 * image through Glide ahead of time and hands out a matching ad once its image is stored.
 * requestLoadingAd posts a request built by buildRequestInfo, and every callback path ends in
 * cacheAds. cacheAds replaces the whole list, leaving it empty on failure, and starts a
 * preloadImage download for each entry. Each download's listener sets the entry's cached flag,
 * which getLoadingAd checks before returning an unexpired match; a match that is not yet cached
 * gets its download retried. Request and image outcomes are passed to the report helpers.
 */
package com.cyvenor.tv.ad.api.advertising.loading;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cyvenor.tv.ad.api.impl.bean.LoadingAdResult;
import com.cyvenor.tv.ad.api.impl.callback.ILoadingAdPresenter;
import com.cyvenor.tv.ad.http.ReqAdInfo;
import com.cyvenor.tv.ad.http.ReqDeviceInfo;
import com.cyvenor.tv.ad.http.loading.GetLoadingAdParameter;
import com.cyvenor.tv.ad.http.loading.GetLoadingAdRequest;
import com.cyvenor.tv.ad.http.loading.LoadingAdBean;
import com.cyvenor.tv.ad.library.baseutil.ContextProvider;
import com.cyvenor.tv.ad.library.baseutil.TimeUtils;
import com.cyvenor.tv.ad.library.baseutil.log.AdMGLog;
import com.cyvenor.tv.ad.library.network.basehttp.ErrorObject;
import com.cyvenor.tv.ad.library.network.basehttp.MgtvAbstractRequest;
import com.cyvenor.tv.ad.library.network.basehttp.ResultObject;
import com.cyvenor.tv.ad.library.network.basehttp.ServerErrorObject;
import com.cyvenor.tv.ad.library.network.basehttp.TaskCallback;
import com.cyvenor.tv.ad.library.report.cdn.CdnAdDataReporter;
import com.cyvenor.tv.ad.library.report.util.AdErrorReporter;
import com.cyvenor.tv.ad.library.report.util.ErrorReporterUtils;
import com.cyvenor.tv.ad.library.report.util.ReportErrorUtil;
import com.cyvenor.tv.ad.library.report.util.ReportUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * loading广告数据请求、缓存、上报
 */
public class LoadingAdPresenterImpl implements ILoadingAdPresenter {
    /**
     * Rewritten by cacheAds from the network callback and read by getLoadingAd; it holds one
     * LoadingAdResult per non-null bean of the last response.
     */
    private List<LoadingAdResult> cachedAds = new ArrayList<>();

    /**
     * The holder class is initialised on the first call here, so the JVM creates exactly one
     * instance without explicit locking.
     */
    public static LoadingAdPresenterImpl getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        public static final LoadingAdPresenterImpl instance = new LoadingAdPresenterImpl();
    }

    @Override
    public void requestLoadingAd() {
        try {
            GetLoadingAdParameter parameter = new GetLoadingAdParameter(buildRequestInfo());
            new GetLoadingAdRequest(new TaskCallback<String>() {
                @Override
                public void onSuccess(ResultObject<String> result) {
                    // Stays null when the response body is null, which is then reported below as a
                    // failure with code "-1".
                    List<LoadingAdBean> listAds = null;
                    if (result.getResult() != null) {
                        try {
                            // A parse failure is reported with its own codes and empties the
                            // cache; the return skips the success report below.
                            listAds = JSON.parseObject(result.getResult(),
                                    new TypeReference<List<LoadingAdBean>>() {
                                    });
                        } catch (Exception e) {
                            AdMGLog.i("AdError", e.getMessage());
                            e.printStackTrace();
                            ServerErrorObject errorObject =
                                    ErrorReporterUtils.getServerErrorObject(
                                            "20108205",
                                            "0004",
                                            ReportErrorUtil.getErrDetail(e),
                                            result);
                            reportRequestFail(errorObject, null);

                            cacheAds(null);
                            return;
                        }
                    }

                    // The cache is replaced before reporting, so a null result also clears older
                    // ads. An empty JSON array gives an empty list, which takes the success branch
                    // rather than the failure one.
                    cacheAds(listAds);

                    if (listAds == null) {
                        ServerErrorObject serverErrorObject =
                                ErrorReporterUtils.getServerErrorObject(
                                        "20108204",
                                        "-1", result);
                        reportRequestFail(serverErrorObject, null);
                    } else {
                        reportGetAdSuccess(result.getRequestUrl());

                    }
                }

                @Override
                public void onFailure(ErrorObject errorObject, String msg) {
                    AdMGLog.e("SDKLoadingAdManager", "pause ad onGetAdResultFail,errorObject:"
                            + errorObject + ",msg:" + msg);
                    // Only the client error is passed, so reportRequestFail takes its code and URL
                    // from it.
                    reportRequestFail(null, errorObject);

                    cacheAds(null);
                }
            }, parameter).execute(MgtvAbstractRequest.RequestMethod.POST, false);
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    @Override
    public void clearCachedAd() {
        // Only the list is emptied; image files already downloaded by Glide are not touched here.
        cachedAds.clear();
    }

    @Override
    public LoadingAdResult getLoadingAd(String videoId, String videoTitle) {
        LoadingAdResult target = null;
        try {
            // The time is read once, so every entry is checked against the same instant.
            long currentUtcTime = TimeUtils.getCurrentTime();
            for (LoadingAdResult result : cachedAds) {
                if (result.isExpired(currentUtcTime)) {
                    continue;
                }
                if (result.contains(videoId, videoTitle)) {
                    if (result.isCached()) {
                        target = result;
                        break;
                    }

                    AdMGLog.i("SDKLoadingAdManager",
                            "hit result:" + result.getUrl() + ",but not cached.");

                    preloadImage(result); // 重新下载广告
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
        return target;
    }

    /**
     * The device, extra and user sections are sent as freshly constructed objects; only the ad
     * position section is filled, with id 9000142 and type "loading".
     */
    private ReqAdInfo buildRequestInfo() {
        ReqAdInfo reqAdInfo = new ReqAdInfo();
        ReqDeviceInfo reqDeviceInfo = new ReqDeviceInfo();

        reqAdInfo.setC(reqDeviceInfo);
        ReqAdInfo.ReqExtraInfo extraInfo = new ReqAdInfo.ReqExtraInfo();

        reqAdInfo.setEx(extraInfo);

        ReqAdInfo.ReqAdPosInfo reqAdPosInfo = new ReqAdInfo.ReqAdPosInfo();
        reqAdPosInfo.setAid(9000142);
        reqAdPosInfo.setPtype("loading");
        reqAdInfo.setM(reqAdPosInfo);

        ReqAdInfo.ReqAdUserInfo reqAdUserInfo = new ReqAdInfo.ReqAdUserInfo();
        reqAdInfo.setU(reqAdUserInfo);

        return reqAdInfo;
    }

    private void cacheAds(List<LoadingAdBean> listAds) {
        try {
            // Clearing first means a null list leaves the cache empty. An exception partway
            // through keeps the entries already added.
            cachedAds.clear();
            if (listAds != null) {
                for (LoadingAdBean loadingAdBean : listAds) {
                    if (loadingAdBean == null) {
                        continue;
                    }

                    LoadingAdResult result = new LoadingAdResult(loadingAdBean);
                    cachedAds.add(result);
                    // The entry is added before its download starts, so the listener's flag change
                    // lands on an object that getLoadingAd can already see.
                    preloadImage(result);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    private void preloadImage(final LoadingAdResult result) {
        try {
            // Glide's download fetches the file without a view, and submit runs it in the
            // background. Both listener methods return false, so Glide also completes its own
            // handling of the request.
            Glide.with(ContextProvider.getApplicationContext()).download(result.getUrl())
                    .listener(new RequestListener<File>() {
                        @Override
                        public boolean onResourceReady(File resource, Object model,
                                Target<File> target, DataSource dataSource, boolean isFirstResource) {
                            return handleImageReady(resource, model, target, dataSource,
                                    isFirstResource);
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model,
                                Target<File> target, boolean isFirstResource) {
                            if (e != null) {
                                e.printStackTrace();
                            }
                            result.setCached(false);

                            AdMGLog.e("SDKLoadingAdManager",
                                    "loading ad load image failed, " + result.getUrl());
                            // String.valueOf gives "null" when Glide passes no exception, so the
                            // reports still receive a message.
                            result.reportError(String.valueOf(e));
                            reportShowFail(result.getUrl(), String.valueOf(e));
                            return false;
                        }

                        // Marks the entry usable by getLoadingAd and reports the image as fetched.
                        public boolean handleImageReady(File resource, Object model,
                                Target<File> target, DataSource dataSource,
                                boolean isFirstResource) {
                            AdMGLog.i("SDKLoadingAdManager", "loadImageToCache Read:"
                                    + resource.getAbsolutePath());
                            result.setCached(true);
                            reportShowSuccess(result.getUrl());
                            return false;
                        }
                    }).submit();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报加载loading广告展示失败
     */
    private void reportShowFail(String imageUrl, String errmsg) {
        try {
            // Failures without an image URL are not reported.
            if (TextUtils.isEmpty(imageUrl)) {
                return;
            }
            String errCode = "300000";
            CdnAdDataReporter.onShowAdFail("loading", imageUrl, errCode,
                    errmsg, "", "");
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    /**
     * 上报加载loading广告展示成功
     */
    private void reportShowSuccess(String imageUrl) {
        try {
            // Successes without an image URL are not reported.
            if (TextUtils.isEmpty(imageUrl)) {
                return;
            }

            CdnAdDataReporter.onShowSrcSuccess("loading", imageUrl, "", "");
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    /**
     * 上报广告请求成功
     */
    private void reportGetAdSuccess(String url) {
        try {
            // The URL comes from the response's request URL.
            CdnAdDataReporter.onGetAdResultSuccess("loading", url, "", "");
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }

    /**
     * cdn统计广告请求失败
     */
    private void reportRequestFail(ServerErrorObject serverErrorObject,
            ErrorObject clientErrorObject) {
        try {
            // Both errors go to AdErrorReporter first; the server error, when present, then takes
            // priority for the code and URL sent to the CDN report. In requestLoadingAd, server
            // errors come from empty or unparsable responses and client errors come from
            // onFailure.
            AdErrorReporter.getInstance().reportErrorInfo("",
                    clientErrorObject, serverErrorObject);
            String errCode;
            String reqUrl;
            if (serverErrorObject != null) {
                errCode = ReportUtil.parseCDNReqErrorCode(serverErrorObject);
                reqUrl = ReportErrorUtil.transUrl(serverErrorObject);
            } else {
                errCode = ReportUtil.parseCDNReqErrorCode(clientErrorObject);
                reqUrl = ReportErrorUtil.transUrl(clientErrorObject);
            }
            CdnAdDataReporter.onGetAdResultFail("loading", reqUrl, errCode,
                    "", "", "");
        } catch (Exception e) {
            e.printStackTrace();
            AdMGLog.i("AdError", e.getMessage());
        }
    }
}
