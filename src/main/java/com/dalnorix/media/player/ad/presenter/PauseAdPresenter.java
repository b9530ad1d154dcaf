/*
 * Requests a pause-time ad for the current video, hands a displayable one to the view, and reports
 * how the ad API call turned out to CDN statistics. fetchPauseAd checks the ad id and the data
 * service, builds the query parameters, primes the shared AdCDNHelper with the video node, then
 * runs a data-service query. Its callback either reports a failure code or parses the returned XML
 * and goes through onSuccess. onSuccess records success, and only a parsed pause ad that carries
 * an image leads to a node of image and optional QR-code URLs for the view. onAdMetaSuccess lets a
 * caller report a later cache result into the same helper.
 */
package com.dalnorix.media.player.ad.presenter;

import android.text.TextUtils;

import com.dalnorix.behavior.mvp.AbstractBasePresenter;
import com.dalnorix.core.parser.sax.GetVideoAdInfoSAXParser;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.ads.BuildRequestParams;
import com.dalnorix.hunan.ads.ClickThrough;
import com.dalnorix.hunan.ads.VideoAd;
import com.dalnorix.hunan.ads.VideoAds;
import com.dalnorix.hunan.util.AppTraceLogger;
import com.dalnorix.media.player.ad.contract.AdContract;
import com.dalnorix.media.player.ad.utils.AdCDNHelper;
import com.dalnorix.media.player.ad.utils.AdUtils;
import com.dalnorix.ottapi.mgtvapi.ApiCollectInfo;
import com.dalnorix.provider.TestProvider;
import com.dalnorix.report.newreport.DataCollectCallback;
import com.dalnorix.report.newreport.datanode.cdn.ad.AdCDNErrorCode;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulUtils;
import com.dalnorix.xulapp.model.XulDataCallback;
import com.dalnorix.xulapp.model.XulDataService;

import java.util.UUID;

public class PauseAdPresenter extends AbstractBasePresenter<AdContract.IPauseAdView> {
    private static final String TAG = PauseAdPresenter.class.getSimpleName();
    /**
     * Created once per presenter and shared by every request and both callbacks. Each fetch
     * reinitialises its collector, so a callback reports into whichever collector the helper holds
     * when it runs.
     */
    private AdCDNHelper cdnEventHelper;

    public PauseAdPresenter(AdContract.IPauseAdView view) {
        super(view);
        cdnEventHelper = new AdCDNHelper();
    }

    /**
     * Returns without querying or reporting when the ad id is not an integer (or is literally -1),
     * or when the view has no data service. Otherwise it appends children to the caller's
     * videoDataNode.
     */
    public void fetchPauseAd(int position, VideoAd currentAd, XulDataNode videoDataNode) {
        int adId = XulUtils.tryParseInt(currentAd.getAdId(), -1);
        if (adId == -1) {
            return;
        }
        XulDataService xulDataService = getXulDataService();
        if (xulDataService == null) {
            return;
        }
        // A negative playback position is clamped to zero: -3000 becomes 0, while 5000 passes
        // through unchanged.
        String p = BuildRequestParams.buildFloatAdParams("pause", adId, position < 0 ? 0 : position);
        String v = AdUtils.build(videoDataNode);
        // A fresh random id is generated on every call and sent as request_id.
        String sessionId = UUID.randomUUID().toString();
        XulDataCallback dataHandler = new DataCollectCallback() {
            @Override
            public void onError(XulDataService.Clause clause, int error) {
                // A blank ApiCollectInfo is used when none was collected, so the message and the
                // failure report can still be built.
                ApiCollectInfo apiCollectInfo = getApiCollectInfo();
                if (apiCollectInfo == null) {
                    apiCollectInfo = new ApiCollectInfo();
                }
                StringBuilder sb = new StringBuilder();
                sb.append("请求暂停广告接口出错:")
                        .append(apiCollectInfo.errorCode).append(",")
                        .append("errorMsg:").append(apiCollectInfo.errorMsg).append(",")
                        .append("httpCode:").append(apiCollectInfo.httpCode);
                Logger.d(TAG, "onError:" + sb.toString());
                if (cdnEventHelper != null) {
                    cdnEventHelper.setCDNErrorMessage(sb.toString());
                    cdnEventHelper.onMediaApiFinish(false, apiCollectInfo.url,
                            AdCDNErrorCode.parseCDNAdErrorCode(apiCollectInfo));
                }
            }

            @Override
            public void onResult(XulDataService.Clause clause, int error, XulDataNode data) {
                StringBuilder sb = new StringBuilder();
                ApiCollectInfo apiCollectInfo = getApiCollectInfo();
                if (apiCollectInfo == null) {
                    apiCollectInfo = new ApiCollectInfo();
                }
                // A missing node or an empty resultJson is reported as a failure with code 103000,
                // and nothing is logged for this case.
                if (data == null || TextUtils.isEmpty(data.getChildNodeValue("resultJson"))) {
                    cdnEventHelper.onMediaApiFinish(false, apiCollectInfo.url, "103000");
                    return;
                }
                Logger.d(TAG, "getData url is:" + apiCollectInfo.url);
                String resultData = data.getChildNodeValue("resultJson");
                String errorCode = AdCDNErrorCode.getVodAdErrorCode(resultData);
                // An empty code from getVodAdErrorCode means the payload passed its checks and is
                // parsed. Any other code is reported as a failure with that code.
                if (TextUtils.isEmpty(errorCode)) {
                    GetVideoAdInfoSAXParser<VideoAds> parser = new GetVideoAdInfoSAXParser<>();
                    try {
                        VideoAds param = parser.parser(resultData.getBytes());
                        onSuccess(param, apiCollectInfo);
                        sb.append("暂停广告解析成功");
                    } catch (Exception e) {
                        sb.append("暂停广告解析错误:").append(e.getMessage());
                        cdnEventHelper.setCDNErrorMessage(sb.toString());
                        cdnEventHelper.onMediaApiFinish(false, apiCollectInfo.url, "104000");
                        e.printStackTrace();
                    }
                } else {
                    // Only these two codes get a descriptive message. For any other code the error
                    // message sent to the helper is empty.
                    if ("102000".equals(errorCode)) {
                        sb.append("暂停广告非xml:").append(resultData);
                    } else if ("103000".equals(errorCode)) {
                        sb.append("暂停广告无VAST节点:").append(resultData);
                    }
                    cdnEventHelper.setCDNErrorMessage(sb.toString());
                    cdnEventHelper.onMediaApiFinish(false, apiCollectInfo.url, errorCode);
                }
                Logger.d(TAG, "onResult:" + sb.toString());
            }
        };
        // Appended before initCDNReport so that it can read adType and from out of this node.
        videoDataNode.appendChild("suuid", getView().getUUid());
        videoDataNode.appendChild("adType", "pause");
        videoDataNode.appendChild("from", "1");
        cdnEventHelper.initCDNReport(videoDataNode);
        // The query carries the serialised video info, the pause position parameters and the
        // request id, and it answers through dataHandler.
        XulDataService.obtainDataService()
                .query(TestProvider.DP_AD)
                .where("video_info").is(v)
                .where("video_p").is(p)
                .where("request_id").is(sessionId)
                .where("sub_type").is("pause")
                .where("type").is("ad_vod")
                .exec(dataHandler);
    }


    /**
     * Success with code 200 is reported as soon as parsing succeeds, even when no usable pause ad
     * follows. The view is notified only for an ad with a non-empty image while a view is still
     * attached.
     */
    protected void onSuccess(VideoAds param, ApiCollectInfo apiCollectInfo) {
        if (apiCollectInfo == null) {
            apiCollectInfo = new ApiCollectInfo();
        }
        if (cdnEventHelper != null) {
            cdnEventHelper.onMediaApiFinish(true, apiCollectInfo.url, "200");
        }
        VideoAd videoAd = param.getPauseAd();
        AppTraceLogger.logPlayerKeyInfo("dalnorix_player", "请求广告接口成功：" + videoAd);
        if (videoAd == null || TextUtils.isEmpty(videoAd.getAdImage())) {
            return;
        }
        if (getView() == null) {
            return;
        }
        getView().notifyShowPauseAd(videoAd, buildPauseAdUrlDataNode(videoAd));

    }

    public void onAdMetaSuccess(boolean status, String url, String code) {
        if (cdnEventHelper != null) {
            cdnEventHelper.onCDNCacheFinish(status, url, code);
        }
    }

    /**
     * Returns null when the ad or its image is missing. The QR-code child is added only when the
     * click-through has a non-empty URL, so the view can receive an image without a QR code.
     */
    private XulDataNode buildPauseAdUrlDataNode(VideoAd videoAd) {
        XulDataNode dataNode = null;
        if (videoAd != null) {
            String pauseAdImg = videoAd.getAdImage();
            if (!TextUtils.isEmpty(pauseAdImg)) {
                dataNode = XulDataNode.obtainDataNode("pause_ad_url");
                dataNode.appendChild("pause_ad_img_url", pauseAdImg);
                ClickThrough clickThrough = videoAd.getNonLinearThrough();
                if (clickThrough != null && !TextUtils.isEmpty(clickThrough.throughUrl)) {
                    String qrCodePath = clickThrough.createQRCodePath(clickThrough.throughUrl);
                    dataNode.appendChild("pause_ad_qrcode_url", qrCodePath);
                    Logger.i(TAG, "buildPauseAdUrlDataNode :" + qrCodePath + "," + clickThrough.throughUrl);
                }
            }
        }
        return dataNode;
    }

    /**
     * Yields null when the presenter has no view, which makes fetchPauseAd stop early.
     */
    private XulDataService getXulDataService() {
        AdContract.IPauseAdView view = getView();
        return (view != null) ? view.xulGetDataService() : null;
    }
}
