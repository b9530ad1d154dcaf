/*
 * Single entry point for the VOD module's reporting. It forwards event reports to HttpReporter or
 * LogReportRequest, stamps error objects with device details before passing them to ErrorReporter,
 * and builds recommendation show and click reports. getInstance lazily creates one shared instance
 * under the class lock, and the object holds no state of its own. Error reports read device model,
 * ID and OS version from DeviceInfoManager2 at call time.
 */
package com.cyvenor.tv.vod.util;

import com.cyvenor.tv.base.core.DeviceInfoManager2;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetWorkTask;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.lib.reporter.ErrorReporter;
import com.cyvenor.tv.lib.reporter.HttpReporter;
import com.cyvenor.tv.lib.reporter.constants.ReportUrls;
import com.cyvenor.tv.lib.reporter.bean.VodErrorObject;
import com.cyvenor.tv.lib.reporter.event.BaseCommonReport;
import com.cyvenor.tv.lib.reporter.event.RecClickReport;
import com.cyvenor.tv.lib.reporter.event.RecShowReport;
import com.cyvenor.tv.lib.reporter.request.LogReportRequest;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;
import com.cyvenor.tv.vod.data.model.EPG.VideoLikeListModel;

/**
 * VOD数据上报
 *
 */

public class VodReporter {
    private static VodReporter sInstance;

    /**
     * synchronized makes the null check and the creation atomic, so concurrent first calls still
     * share one instance.
     */
    public static synchronized VodReporter getInstance() {
        if (sInstance == null) {
            sInstance = new VodReporter();
        }
        return sInstance;
    }

    private VodReporter() {

    }

    public void reportEvent(String url, BaseCommonReport commonReport) {
        reportEvent(url, commonReport, true);
    }

    public void reportEvent(String url, BaseCommonReport commonReport, boolean isLog) {
        // An empty URL or a null report is dropped silently: nothing is sent and no error is
        // raised.
        if (StringUtils2.isEmpty(url) || null == commonReport) {
            return;
        }

        // isLog selects HttpReporter.send with its flag true; otherwise HttpReporter.get is used.
        // The two-argument overload always takes the send path.
        if (isLog) {
            HttpReporter.getInstance().send(url, commonReport, true);
        } else {
            HttpReporter.getInstance().get(url, commonReport);
        }
    }

    public void reportEvent(String url, RequestParams requestParams) {
        if (StringUtils2.isEmpty(url) || null == requestParams) {
            return;
        }
        // Parameter-based reports go out as a GET through LogReportRequest, with the execute flag
        // false.
        new LogReportRequest(url, requestParams).execute(NetWorkTask.RequestMethod.GET, false);
    }

    public void reportErrorWithModel(String method, ErrorObject errorObject, ServerErrorObject serverErrorObject, VideoInfoDataModel model) {
        VodErrorObject vodErrorObject = null;
        // Play position 0 gives ct "0" and a playPos of "0/" followed by the duration.
        if (null != model) {
            vodErrorObject = ErrorObjectFactory.createVodErrorObject(model, 0);
        }
        reportErrorInternal(method, errorObject, serverErrorObject, vodErrorObject, true);
    }

    public void reportError(String method, ErrorObject errorObject, ServerErrorObject serverErrorObject, VodErrorObject vodErrorObject) {
        reportErrorInternal(method, errorObject, serverErrorObject, vodErrorObject, true);
    }

    public void reportServerError(String method, ErrorObject errorObject, ServerErrorObject serverErrorObject) {
        // reportError and reportErrorWithModel take the VOD error path. This method passes false
        // and no VOD object, so it goes to reportNetworkError.
        reportErrorInternal(method, errorObject, serverErrorObject, null, false);
    }

    public void reportErrorInternal(String method, ErrorObject errorObject, ServerErrorObject serverErrorObject,
                                    VodErrorObject vodErrorObject, boolean isVodReport) {
        // Device details are read once and copied onto whichever objects are non-null. A null
        // object is skipped here but still passed on to ErrorReporter.
        String fpid = DeviceInfoManager2.getInstance().getDeviceModel();
        String fpn = DeviceInfoManager2.getInstance().getDeviceId();
        String fpa = DeviceInfoManager2.getInstance().getOsVersion(); // 获取系统软件版本号
        if (null != errorObject) {
            errorObject.setFpn(fpn);
            errorObject.setFpid(fpid);
            errorObject.setFpa(fpa);
        }
        if (null != serverErrorObject) {
            serverErrorObject.setFpid(fpid);
            serverErrorObject.setFpn(fpn);
            serverErrorObject.setFpa(fpa);
        }
        if (isVodReport) {
            ErrorReporter.getInstance().reportVodError(method, errorObject, serverErrorObject, vodErrorObject);
        } else {
            ErrorReporter.getInstance().reportNetworkError(method, errorObject, serverErrorObject);
        }
    }

    public void reportLikeListEvent(VideoLikeListModel videoLikeListModel, String vid,
                                    String cid, boolean isPreview, String clipType, int rcdataIndex, int partId) {
        if (videoLikeListModel == null) {
            return;
        }
        RecShowReport.RecShowBuilder recShowBuilder = new RecShowReport.RecShowBuilder();
        // region is fixed to "1", ap is "0" for normal play and "1" for preview, and vid fills
        // both vid and cpid. rcdata is chosen from the model by rcdataIndex and partId.
        recShowBuilder.recver(videoLikeListModel.getVer())
                .reqid(videoLikeListModel.getReqid())
                .region("1")
                .rcdata(videoLikeListModel.getRcdata(rcdataIndex, partId))
                .vid(vid).ap(!isPreview ? "0" : "1")
                .cid(cid).rctype(videoLikeListModel.getRctype())
                .cpid(vid).cpn(clipType);
        // Sent to ReportUrls.dispatcherUrl with the send flag true, like reportEvent's default
        // path.
        HttpReporter.getInstance().send(ReportUrls.dispatcherUrl, recShowBuilder.build(), true);
    }

    public void reportLikeListItemEvent(VideoLikeListModel videoLikeListModel, int index, String vid,
                                        String cid, boolean isPreview, String clipType, int rcdataIndex, int partId) {
        if (videoLikeListModel == null) {
            return;
        }
        RecClickReport.RecClickBuilder recClickBuilder = new RecClickReport.RecClickBuilder();
        // pos is one-based while index is zero-based. For example, index 2 is reported as "3", and
        // its hit ID is the model's collection ID at position 2.
        recClickBuilder.hitid(videoLikeListModel.getCollectionIdByPos(index))
                .pos(String.valueOf(index + 1)) //表示位置，从1开始
                .recver(videoLikeListModel.getVer())
                .reqid(videoLikeListModel.getReqid())
                .region("1")
                .rcdata(videoLikeListModel.getRcdata(rcdataIndex, partId))
                .vid(vid)
                .ap(!isPreview ? "0" : "1")
                .cid(cid)
                .rctype(videoLikeListModel.getRctype())
                .cpid(vid).cpn(clipType);

        // Apart from hitid and pos, the click report carries the same fields as the show report
        // built by reportLikeListEvent.
        HttpReporter.getInstance().send(ReportUrls.dispatcherUrl, recClickBuilder.build(), true);
    }
}
