/*
 * Fetches one page of episode-list (EPG) data for a category and hands it to the job framework as
 * a BaseEpgModel. execute() checks the category and builds an EpgInfoParameter from the
 * constructor's page number and size plus the owning video's data model. It then starts an
 * EpgInfoTask whose callback ends each outcome in either setResult plus notifySuccess or
 * notifyFail with a JobError. A successful page is stamped with the request's sort order and the
 * category's index, data type and play order, may be enriched with corner labels, and is then
 * published and cached in VodEpgDataHelper. cancel() detaches the listener and drops the Context.
 */
package com.cyvenor.tv.vod.player.controllers.auth2;

import android.content.Context;

import com.cyvenor.tv.adapter.config.FlavorUtil;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.lib.reporter.NetworkErrorHelper;
import com.cyvenor.tv.lib.reporter.ReportCodes;
import com.cyvenor.tv.lib.util.ErrorDialogUtils2;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoCategoryModel;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;
import com.cyvenor.tv.sdk.playerframework.player.job.Job;
import com.cyvenor.tv.sdk.playerframework.player.job.JobCallback;
import com.cyvenor.tv.sdk.playerframework.player.job.JobError;
import com.cyvenor.tv.vod.data.model.EPG.BaseEpgModel;
import com.cyvenor.tv.vod.data.model.EPG.IVodEpgBaseItem;
import com.cyvenor.tv.vod.data.model.EPG.VideoListModel;
import com.cyvenor.tv.vod.data.params.EpgInfoParameter;
import com.cyvenor.tv.vod.data.task.EpgInfoTask;
import com.cyvenor.tv.vod.player.controllers.VodEpgDataHelper;
import com.cyvenor.tv.vod.player.corner.CornerLabelCallback;
import com.cyvenor.tv.vod.player.corner.VideoListCornerLoader;
import com.cyvenor.tv.vod.util.PlayerUtils;
import com.cyvenor.tv.vod.util.VodReporter;

import java.util.List;

/**
 * EPG分集信息获取请求
 */
public class EpgInfoJob extends Job<VideoInfoCategoryModel, BaseEpgModel> {

    /**
     * Page number and page size are copied into the request parameters on each execute; the job
     * never changes them.
     */
    private int pageNum;
    private int pageSize;
    /**
     * Video-level model of the item being played; when null, the request sorts ascending, sends no
     * playlist id, and the page is neither labelled nor cached.
     */
    private VideoInfoDataModel dataModel;
    private Context context;

    public EpgInfoJob(Context context, VideoInfoDataModel dataModel, VideoInfoCategoryModel data,
                      JobCallback<Job<VideoInfoCategoryModel, BaseEpgModel>> callback, int pageNum, int pageSize) {
        super("EpgInfoJob", data, callback);
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.dataModel = dataModel;
        this.context = context;
    }

    @Override
    public void execute() {
        final VideoInfoCategoryModel data = getData();
        // A null category, or one whose object type PlayerUtils.isKnownType rejects, fails at once
        // with code 2010201 and no request is sent.
        if (data == null) {
            Logger.error("VodModule", "get EpgInfo source data is NULL !!!");

            int error = PlayerUtils.parseIntOrDefault("2010201");
            notifyFail(new JobError("EpgInfoJob", error, ErrorDialogUtils2.getErrorMessage("2010201")));
            return;
        }

        if (!PlayerUtils.isKnownType(data.getObjectType())) {
            Logger.error("VodModule", "get EpgInfo ObjectType is not valid !!!");
            int error = PlayerUtils.parseIntOrDefault("2010201");
            notifyFail(new JobError("EpgInfoJob", error, ErrorDialogUtils2.getErrorMessage("2010201")));
            return;
        }

        Logger.info("EpgInfoJob", "onRun data = " + data.toString());

        EpgInfoParameter params = new EpgInfoParameter(data.getUrl(), data.getObjectType());
        params.setPageSize(pageSize);
        params.setPageNum(pageNum);
        // Ascending order is forced when no data model is known; otherwise
        // PlayerUtils.isReversedCategory decides from the model's show mode and the category, and
        // the same flag is later written onto the result.
        boolean isSortAsc = dataModel == null || PlayerUtils.isReversedCategory(dataModel.getShowMode(), data);
        params.setSortAsc(isSortAsc);
        params.setShowType(data.getShowtype());
        if (dataModel != null) {
            params.setPlId(dataModel.getPlId());
        }

        // Final copy of the sort flag so the anonymous callback can capture it and stamp it on the
        // returned model.
        final boolean sourceAsc = isSortAsc;
        new EpgInfoTask(new NetworkCallback<BaseEpgModel>() {
            @Override
            public void onSuccess(NetworkResponse<BaseEpgModel> epgInfo) {

                if (epgInfo.getResult() == null) {
                    Logger.error("VodModule", "get EpgInfo result is null ");

                    int error = PlayerUtils.parseIntOrDefault("2010201");
                    notifyFail(new JobError("EpgInfoJob", error, ErrorDialogUtils2.getErrorMessage("2010201")));
                    return;
                }

                BaseEpgModel baseEpgModel = epgInfo.getResult();
                // Codes 200 and 0 both count as success; any other code, e.g. 500, is reported
                // with the server's code and message and fails the job with 2010204.
                if (200 != baseEpgModel.getCode()
                        && 0 != baseEpgModel.getCode()) {
                    ServerErrorObject serverErrorObject = NetworkErrorHelper.buildServerErrorObject("2010204",
                            String.valueOf(epgInfo.getResult().getCode()), epgInfo.getResult().getMsg(), epgInfo);
                    VodReporter.getInstance().reportErrorWithModel("IF", null, serverErrorObject, dataModel);

                    int error = PlayerUtils.parseIntOrDefault("2010204");
                    notifyFail(new JobError("EpgInfoJob", error, ErrorDialogUtils2.getErrorMessage("2010204")));
                    Logger.error("VodModule", "get EpgInfo get failed status code:" + baseEpgModel.getCode());
                    return;
                }
                Logger.info("EpgInfoJob", " onSuccess : " + baseEpgModel.toString());

                // These fields are copied from the request's category onto the response so
                // listeners can tell which category, ordering and play order this page belongs to.
                baseEpgModel.setSortAsc(sourceAsc);
                baseEpgModel.setIndex(getData().getIndex());
                baseEpgModel.setDataType(getData().getDataType());
                baseEpgModel.setPlayerOrder(getData().getPlayorder());
                VideoListModel videoListModel = null;
                if (baseEpgModel instanceof VideoListModel) {
                    videoListModel = (VideoListModel) baseEpgModel;
                    PlayerUtils.extractRelatedPlay(videoListModel);
                    // For data type 1 the corner-label path may take over; when it returns true it
                    // publishes and caches the result from its own callback, so returning here
                    // avoids publishing the page twice.
                    if (getData().getDataType() == 1 && loadLetvEpgData(baseEpgModel, data.getTitle())) {
                        return;
                    }
                }

                cacheEpgModel(baseEpgModel, data.getTitle());
            }

            @Override
            public void onFailure(ErrorObject errorType, String errorMsg) {

                // On network failure a placeholder with a null list and page 0 becomes the result,
                // carrying only the category index so a listener can still see which category
                // failed.
                BaseEpgModel emptyModel = new BaseEpgModel() {

                    @Override
                    public List<IVodEpgBaseItem> getDataList() {
                        return null;
                    }

                    @Override
                    public void setDataList(List<IVodEpgBaseItem> dataList) {

                    }

                    @Override
                    public int getPageNo() {
                        return 0;
                    }

                };
                emptyModel.setIndex(getData().getIndex());
                setResult(emptyModel);

                // A null error type falls back to code 2010201; otherwise the error type is mapped
                // through ReportCodes to both the numeric code and the dialog message.
                if (errorType == null) {
                    Logger.error("VodModule", "get EpgInfo onFailure and network errorType is null !!!");
                    int error = PlayerUtils.parseIntOrDefault("2010201");
                    notifyFail(new JobError("EpgInfoJob", error, ErrorDialogUtils2.getErrorMessage("2010201")));
                } else {
                    Logger.error("VodModule", "get EpgInfo onFailure errorType : " + errorType.getStatusCode() + ", msg: " + errorMsg);
                    VodReporter.getInstance().reportErrorWithModel("IF", errorType, null, dataModel);

                    String errorCode = ReportCodes.getReportCode(errorType.getErrorType());
                    int error = PlayerUtils.parseIntOrDefault(errorCode);

                    notifyFail(new JobError("EpgInfoJob", error, ErrorDialogUtils2.getErrorMessage(errorCode)));
                }
            }
        }, params, data.getObjectType(), data.getUrl()).with(context).execute();
    }

    /**
     * Letv：先加载角标，加载完成后再缓存分集数据
     */
    private boolean loadLetvEpgData(BaseEpgModel baseEpgModel, final String title) {
        // Returns false, so the caller caches the page directly, unless FlavorUtil.isLetvFlavor()
        // is true and a data model exists to supply the clip and first-level ids.
        if (!FlavorUtil.isLetvFlavor() || dataModel == null) {
            return false;
        }
        VideoListCornerLoader cornerLoader = new VideoListCornerLoader();
        cornerLoader.loadCornerLabels(baseEpgModel, dataModel.getClipId(), dataModel.getFstlvlId(),
                getData().getShowtype(), new CornerLabelCallback() {
                    @Override
                    public void onLabelsLoaded(VideoListModel result) {
                        cacheEpgModel(result, title);
                    }
                });
        // True means the result arrives later through onLabelsLoaded, which is what publishes and
        // caches it.
        return true;
    }

    private void cacheEpgModel(BaseEpgModel result, String title) {
        // The result is set before notifySuccess so the listener can read it, and caching runs
        // only after the listener has been told.
        setResult(result);
        notifySuccess();

        // Only a non-empty list is cached, under a key PlayerUtils.buildKey builds from the video
        // id and the result's data type; an empty or null list is still published but not stored.
        if (result.getDataList() != null && result.getDataList().size() > 0) {
            if (dataModel != null) {
                String key = PlayerUtils.buildKey(dataModel.getVideoId(), result.getDataType());
                VodEpgDataHelper.INSTANCE.putEpgModel(result, key, title);
            }
        } else {
            Logger.debug("EpgInfoJob", "index is null, do not cache");
        }
    }

    @Override
    public synchronized void cancel() {
        // Besides the framework's cancel, the listener is cleared and the Context dropped so the
        // job keeps no reference to either after cancellation.
        super.cancel();
        setListener(null);
        context = null;
    }
}
