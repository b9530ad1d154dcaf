/*
 * Builds and sends the channel page's analytics events: page views, short-video refresh, view and
 * click events, screen-saver and recommendation events, and recommended-video exposure and click
 * events. Callers reach it through the singleton from getInstance. They should call setSessionId
 * and setPageFrom first, because the short-video reports read sessionId, and the view, exit-dialog
 * and recommended-video reports read pageFrom from this shared state. Short-video events go
 * through ReportManager as GET-style requests to recUrl. Page-view, screen-saver, recommendation
 * and recommended-video events go straight to HttpReporter at dispatcherUrl. reportPV alone defers
 * its request, posting a task to the main handler with a 300 ms delay.
 */
package com.cyvenor.tv.loft.channel.report;

import com.cyvenor.tv.base.core.DeviceInfoManager2;
import com.cyvenor.tv.base.core.MainHandler;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.lib.reporter.ErrorReporter;
import com.cyvenor.tv.lib.reporter.HttpReporter;
import com.cyvenor.tv.lib.reporter.ReportData;
import com.cyvenor.tv.lib.reporter.ReportUtil2;
import com.cyvenor.tv.lib.reporter.constants.ReportUrls;
import com.cyvenor.tv.lib.reporter.event.PageViewReport;
import com.cyvenor.tv.lib.reporter.event.RecommendReportParams;
import com.cyvenor.tv.lib.reporter.event.ScreenSaverReportParams;
import com.cyvenor.tv.lib.reporter.event2.ClickReport;
import com.cyvenor.tv.lib.reporter.event2.CpnType;
import com.cyvenor.tv.lib.reporter.event2.RefreshReport;
import com.cyvenor.tv.lib.reporter.event2.ViewReport;
import com.cyvenor.tv.lib.reporter.request.LogReportRequest;
import com.cyvenor.tv.loft.channel.data.bean.ChannelModuleListBean;
import com.cyvenor.tv.loft.channel.data.bean.ChannelVideoModel;
import com.cyvenor.tv.loft.channel.data.bean.RecommendContentDatas;
import com.cyvenor.tv.loft.channel.data.bean.videocontent.PearVideoData;
import com.cyvenor.tv.loft.channel.data.bean.videocontent.PearVideoItem;
import com.cyvenor.tv.loft.channel.helper.ChannelUtils;
import com.cyvenor.tv.loft.channel.report2.ShowReport;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道的PV和其他数据上报接口
 */
public class ChannelReportController {
    private static ChannelReportController instance;
    /**
     * pageId, pageTitle and pageType are only stored and returned by their accessors; no report
     * method here reads them.
     */
    private String pageId;
    private String pageTitle;
    private String pageType;
    /**
     * Used as the sid of the short-video refresh, view and click reports; it stays null until
     * setSessionId is called.
     */
    private String sessionId;
    /**
     * Reused under several field names: the cid of the short-video view report, the fpid of the
     * exit-dialog page view, and the channel id of the recommended-video exposure and click
     * reports.
     */
    private String pageFrom;


    private ChannelReportController() {
    }

    public static ChannelReportController getInstance() {
        // Created on the first call; later calls return the same object, so the session and page
        // fields set on it are shared by every caller.
        if (instance == null) {
            instance = new ChannelReportController();
        }
        return instance;
    }

    /**
     * 上报页面的PV和时长等数据给后台，延时300ms发送
     *
     * @param needDelay 为 true 时 lot 取 "1"，否则取 "2"
     */
    public void reportPV(String pid, String sid, long staytime, boolean needDelay) {
        Logger.d("ChannelReportController", "reportPV");
        PageViewReport.PageViewBuilder builder = new PageViewReport.PageViewBuilder();
        // The standard page-view fields carry device data here: device id as fpn, model as fpid,
        // MAC address as cid, region as fpos and OS version as fpa.
        builder.fpn(DeviceInfoManager2.getInstance().getDeviceId()).fpid(DeviceInfoManager2.getInstance().getDeviceModel());
        builder.cpn(pid).cpid(sid);
        builder.staytime(String.valueOf(staytime)).lot(needDelay ? "1" : "2");
        builder.cid(DeviceInfoManager2.getInstance().getMacAddress());
        builder.fpos(DeviceInfoManager2.getInstance().getRegion());
        builder.fpa(DeviceInfoManager2.getInstance().getOsVersion());
        // The builder is handed to ReportPvTask unbuilt. The report is built and sent only when
        // the task runs 300 ms later on the main handler.
        MainHandler.getInstance().postDelayed(new ReportPvTask(builder), 300);
    }

    /**
     * 上报网络请求业务参数错误异常数据
     */
    public void reportCommonError(String dataId, ErrorObject error, ServerErrorObject serverError) {
        Logger.d("ChannelReportController", "reportCommonError");
        // Delegates entirely to ErrorReporter; this controller adds nothing to the error data.
        ErrorReporter.getInstance().reportNetworkError(dataId, error, serverError);
    }

    /**
     * 上报指定链接
     *
     * @param url 上报的链接
     */
    public void reportUrl(String url) {
        // A URL that StringUtils2.isEmpty rejects is dropped, so no request object is created for
        // it.
        if (StringUtils2.isEmpty(url)) {
            return;
        }

        // Sends the URL with no extra parameters, using LogReportRequest's default execute.
        new LogReportRequest(url, null).execute();
    }

    /**
     * 批量上报url
     *
     * @param list List of url string.
     */
    public void reportUrls(List<String> list) {
        // Each URL is sent as its own request. A null or empty list sends nothing, and empty
        // entries are skipped inside reportUrl.
        if (list != null && list.size() > 0) {
            for (String url : list) {
                reportUrl(url);
            }
        }
    }

    /**
     * 上报短视频列表刷新事件
     */
    public void reportShortVideoRefresh(PearVideoData pearVideoData) {
        // Only a null page or a null list stops the report; an empty list still sends a refresh
        // event with no rdata entries.
        if (pearVideoData == null || pearVideoData.getVideos() == null) {
            return;
        }

        Logger.d("ChannelReportController", "reportShortVideoRefresh,sid :" + sessionId);
        RefreshReport.Builder2 builder = new RefreshReport.Builder2();
        builder.setCpnSource(CpnType.CPN_CHANNEL_RECOMMEND).setSid(sessionId);
        RefreshReport report = builder.build();
        // One rdata entry is collected per video by ChannelUtils. needPost false makes
        // ReportManager send by GET on whichever path it takes.
        report.putRData(ChannelUtils.getRdataList(pearVideoData.getVideos()));
        ReportManager.getInstance().report(ReportUrls.recUrl, report, false);
    }

    /**
     * 上报短视频浏览事件
     */
    public void reportShortVideoView(List<PearVideoItem> videoItemList) {
        if (videoItemList == null || videoItemList.size() <= 0) {
            return;
        }
        Logger.d("ChannelReportController", "reportShortVideoView");
        // Only the first item is null-checked, and it gates the whole report; later items go to
        // ChannelUtils unchecked.
        PearVideoItem model = videoItemList.get(0);
        if (model == null) {
            return;
        }
        ViewReport.Builder2 builder = new ViewReport.Builder2();
        // sid and vtime are repeated once per item, so each joined vid has matching entries. For
        // example, three items repeat sessionId three times. The time is read once, so every item
        // in the batch shares the same timestamp.
        builder.setCpnSource(CpnType.CPN_CHANNEL_RECOMMEND)
                .setSid(ChannelUtils.repeatString(sessionId, videoItemList.size()))
                .setVtime(ChannelUtils.repeatString(ReportUtil2.getDateTimeString(), videoItemList.size()))
                .setVid(ChannelUtils.joinVids(videoItemList))
                .setCid(pageFrom);
        ViewReport report = builder.build();
        report.putRData(ChannelUtils.getRdataList(videoItemList));
        ReportManager.getInstance().report(ReportUrls.recUrl, report, false);
    }

    /**
     * 上报短视频播放事件
     */
    public void reportShortVideoClick(PearVideoItem videoItem) {
        // Returns without sending when the item is null.
        if (videoItem == null) {
            return;
        }
        Logger.d("ChannelReportController", "reportShortVideoClick");
        ClickReport.Builder2 builder = new ClickReport.Builder2();
        builder.setCpnSource(CpnType.CPN_CHANNEL_RECOMMEND).setSid(sessionId).setVid(videoItem.getVid());
        ClickReport report = builder.build();
        // rdata is attached only when non-empty, wrapped as a one-element list; otherwise the
        // click is sent without it.
        if (!StringUtils2.isEmpty(videoItem.getRdata())) {
            List<String> itemList = new ArrayList<>();
            itemList.add(videoItem.getRdata());
            report.putRData(itemList);
        }
        ReportManager.getInstance().report(ReportUrls.recUrl, report, false);
    }

    /**
     * 屏保事件上报
     *
     * 分区页面上报字段
     * Cpn： Q1
     * cpId: 1
     * flag: 2
     */
    public void reportEvent(String scrid) {
        // Only scrid varies; the flag, cpn and cpid values are fixed, and the event is sent
        // immediately through HttpReporter.send.
        ScreenSaverReportParams.ScreenSaverReportBuilder builder = new ScreenSaverReportParams.ScreenSaverReportBuilder();
        builder.setFlag("2")
                .setScrid(scrid)
                .setCpn("Q1")
                .setCpid("1");
        HttpReporter.getInstance().send(ReportUrls.dispatcherUrl, builder.build(), true);
    }

    /**
     * Event事件上报
     *
     * 分区页面上报字段
     * Cpn： Q1
     * cpId: 1
     * flag: 2
     */
    public void reportEventWithValue(String pos, String url) {
        // Same fixed flag, cpn and cpid as reportEvent, but the builder carries the caller's
        // position and URL instead of a screen-saver id.
        RecommendReportParams.RecommendReportBuilder builder = new RecommendReportParams.RecommendReportBuilder();
        builder.setFlag("2")
                .setPos(pos)
                .setUrl(url)
                .setCpn("Q1")
                .setCpid("1");
        HttpReporter.getInstance().send(ReportUrls.dispatcherUrl, builder.build(), true);
    }

    /**
     * 上报页面的PV(退出浮层)
     *退出页面触发的字段
     *Cpn=Q1
     *cpid=1
     *fpn=A
     */
    public void reportExitDialogPV(long staytime) {
        Logger.d("ChannelReportController", "reportExitDialogPV");
        PageViewReport.PageViewBuilder builder = new PageViewReport.PageViewBuilder();
        // Unlike reportPV, the fpid comes from pageFrom rather than device data, lot is fixed, and
        // the GET is sent at once with no delay.
        builder.fpn("A").fpid(pageFrom);
        builder.cpn("Q1").cpid("1");
        builder.staytime(String.valueOf(staytime)).lot("1");
        HttpReporter.getInstance().get(ReportUrls.dispatcherUrl, builder.build());
    }

    /**
     * 推荐内容曝光上报
     */
    public void reportRecommendShow(RecommendContentDatas data, boolean isWgtj1) {
        if (data == null) {
            return;
        }
        ScreenSaverReportParams.ScreenSaverReportBuilder builder = new ScreenSaverReportParams.ScreenSaverReportBuilder();
        // isWgtj1 selects the whole variant. true gives flag "3" and cpn "WGTJ1"; false gives flag
        // "4" and cpn "WGTJ2". The data id fills both scrid and cpid.
        builder.setFlag(isWgtj1 ? "3" : "4")
                .setScrid(data.getDataId())
                .setCpn(isWgtj1 ? "WGTJ1" : "WGTJ2")
                .setCpid(data.getDataId());
        HttpReporter.getInstance().send(ReportUrls.dispatcherUrl, builder.build(), true);
    }

    /**
     * 推荐内容点击上报
     *
     * @param data:推荐内容数据
     */
    public void reportRecommendClick(RecommendContentDatas data, boolean isWgtj1) {
        if (data == null) {
            return;
        }
        RecommendReportParams.RecommendReportBuilder builder = new RecommendReportParams.RecommendReportBuilder();
        // The position is tied to the variant: WGTJ1 reports "3" and WGTJ2 reports "0". The URL
        // comes from data.getUri().
        builder.setFlag(isWgtj1 ? "3" : "4")
                .setPos(!isWgtj1 ? "0" : "3")
                .setUrl(data.getUri())
                .setCpn(isWgtj1 ? "WGTJ1" : "WGTJ2")
                .setCpid(data.getDataId());
        HttpReporter.getInstance().send(ReportUrls.dispatcherUrl, builder.build(), true);
    }

    /**
     * 上报推荐视频曝光事件
     *
     * @param moduleData   推荐详情
     * @param videoModelList 推荐视频列表
     */
    public void reportRecVideoExposure(ChannelModuleListBean moduleData, List<ChannelVideoModel> videoModelList) {
        Logger.d("ChannelReportController", "reportRecVideoExposure");
        // moduleData must not be null, because its getters are called directly when the builder is
        // filled below.
        List<String> offsetList = ChannelUtils.collectOffsetMentaData(videoModelList);
        List<String> moduleList = ChannelUtils.getModuleMentaDataList(moduleData);

        ShowReport.Builder builder = new ShowReport.Builder();
        // pageFrom is parsed to an int for the channel id here, while reportRecVideoClick passes
        // it through as a string.
        builder.setChannelId(ChannelUtils.parseInt(pageFrom))
                .setModuleId(moduleData.getModuleId())
                .setContentPosition("A")
                .setModuleTitle(moduleData.getModuleTitle())
                .setModuleType(moduleData.getOttModuleType())
                .setVideos(videoModelList)
                .setOffsetMentaData(offsetList)
                .setModuleMentaData(moduleList);
        // Common parameters are filled into the built report before it is handed to
        // HttpReporter.report.
        HttpReporter.getInstance().report(ReportUrls.dispatcherUrl, builder.build().fillCommonParams());
    }

    /**
     * 上报推荐视频点击事件
     *
     * @param moduleData   推荐详情
     * @param videoModel 视频信息
     * @param position   视频位置
     */
    public void reportRecVideoClick(ChannelModuleListBean moduleData, ChannelVideoModel videoModel, int position) {
        Logger.d("ChannelReportController", "reportRecVideoClick");
        // videoModel is cast to ReportData, so the model passed in must be a ReportData at runtime
        // or a ClassCastException is thrown.
        List<String> offsetList = ChannelUtils.getOffsetMentaDataList((ReportData) videoModel);
        List<String> moduleList = ChannelUtils.getModuleMentaDataList(moduleData);

        // Fully qualified because the imported event2.ClickReport has the same simple name.
        com.cyvenor.tv.loft.channel.report2.ClickReport.Builder builder = new com.cyvenor.tv.loft
                .channel.report2.ClickReport.Builder();
        builder.setContentPosition("A")
                .setChannelId(pageFrom)
                .setChildId(videoModel.getChildId())
                .setFdParam(videoModel.getFdParams())
                .setHitId(videoModel.getSourceId())
                .setImgCode(ChannelUtils.getPrimaryImageUrl(videoModel))
                .setJumpId(videoModel.getJumpId())
                .setJumpKind(videoModel.getJumpKind())
                .setModuleId(moduleData.getModuleId())
                .setPageUrl(videoModel.getOttJumpUrl())
                .setPosition(String.valueOf(position + 1))
                .setTvChannelId(videoModel.getTvChannelId())
                .setOffsetMentaData(offsetList)
                .setModuleMentaData(moduleList);
        HttpReporter.getInstance().report(ReportUrls.dispatcherUrl, builder.build().fillCommonParams());
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setPageFrom(String pageFrom) {
        this.pageFrom = pageFrom;
    }

    // ==================================================== 上报runnable

    private static class ReportPvTask implements Runnable {
        /**
         * Holds the unbuilt page-view builder until the main handler runs the task.
         */
        PageViewReport.PageViewBuilder builder;

        ReportPvTask(PageViewReport.PageViewBuilder builder) {
            this.builder = builder;
        }

        @Override
        public void run() {
            // Guards against a null builder; otherwise the report is built at run time and sent as
            // a GET to dispatcherUrl.
            if (builder == null) {
                return;
            }
            HttpReporter.getInstance().get(ReportUrls.dispatcherUrl, builder.build());
        }
    }
}
