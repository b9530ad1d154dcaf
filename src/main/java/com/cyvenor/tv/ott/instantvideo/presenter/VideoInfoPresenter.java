/*
 * Loads a single video's details and pages of a theme's video list through a VideoInfoRepository.
 * Results and failures reach the view only while it is attached, and server errors and network
 * errors are reported through InstantVideoReportUtils. A response counts as success only when its
 * code is "0" and its data is non-null. Each video in a list page gets a per-page uuid before the
 * page reaches the view, and indexOfVideo and findVideo look videos up by uuid.
 */
package com.cyvenor.tv.ott.instantvideo.presenter;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.lib.reporter.ReportCodes;
import com.cyvenor.tv.ott.instantvideo.R;
import com.cyvenor.tv.ott.instantvideo.base.BasePresenter2;
import com.cyvenor.tv.ott.instantvideo.contract.InstantVideoContract;
import com.cyvenor.tv.ott.instantvideo.entity.InstantVideoInfo;
import com.cyvenor.tv.ott.instantvideo.entity.InstantVideoListInfo;
import com.cyvenor.tv.ott.instantvideo.entity.inner.InstantListInnerVideoInfo;
import com.cyvenor.tv.ott.instantvideo.report.InstantVideoReportUtils;
import com.cyvenor.tv.ott.instantvideo.repository.VideoInfoRepository;
import com.cyvenor.tv.ott.instantvideo.request.callback.InstantVideoRequestCallback;
import com.cyvenor.tv.ott.instantvideo.request.callback.VideoInfoRequestCallback;
import com.cyvenor.tv.ott.instantvideo.request.parameter.GetVideoInfoParameter;
import com.cyvenor.tv.ott.instantvideo.request.parameter.GetVideoListParameter;

import java.util.List;

public class VideoInfoPresenter extends BasePresenter2<InstantVideoContract.InstantVideoView2> implements InstantVideoContract.VideoInfoPresenterContract{

    private InstantVideoContract.VideoInfoDataSource repository;

    public VideoInfoPresenter(InstantVideoContract.InstantVideoView2 view) {
        super(view);
        repository = new VideoInfoRepository();
    }

    /**
     * 加载视频详情
     *
     * @param uuid
     */
    public void loadVideoInfo(String uuid,String reportTag) {
        final GetVideoInfoParameter parameter = new GetVideoInfoParameter(uuid);
        if (repository != null) {
            // reportTag goes to the callback's constructor, and the currentTag the callback
            // supplies is what the view receives with the video info.
            repository.getVideoInfo(parameter, new VideoInfoRequestCallback<InstantVideoInfo>(reportTag) {
                @Override
                public void onSuccess(NetworkResponse<InstantVideoInfo> response, String currentTag) {
                    // Missing data is a failure even when the code is "0". A server error is
                    // reported only when a response exists with a non-"0" code, and it is tagged
                    // theme_home rather than reportTag.
                    if (response == null || response.getData() == null) {
                        if (response != null && !"0".equals(response.getCode())) {
                            InstantVideoReportUtils.reportServerError(response, "theme_home");
                        }
                        if (isViewAttached()) {
                            getView().onGetVideoInfoFail();
                        }
                        return;
                    }
                    if (response.getCode().equals("0")) {
                        InstantVideoInfo infoModel = response.getData();
                        if (isViewAttached())
                            getView().onResponseVideoInfo(infoModel, currentTag);
                    } else {
                        InstantVideoReportUtils.reportServerError(response, "theme_home");
                        if (isViewAttached()) {
                            getView().onGetVideoInfoFail();
                        }
                    }
                }

                @Override
                public void onFailure(ErrorObject errorObject, String errCode, String errMsg) {
                    InstantVideoReportUtils.reportErrorObject(errorObject, "theme_home");
                    if (isViewAttached()) {
                        getView().onGetVideoInfoFail();
                    }
                }
            });
        }
    }

    /**
     * 获取视频列表
     *
     * @param topicId       专题id，排序用默认cid
     * @param cid           排序用cid
     * @param subTopicId    子专题id
     * @param sortType      排序方式
     * @param pageIndex     当前分页页面
     * @param referId       调用来源id
     * @param reportTag     调用来源
     */
    public void loadVideoList(String topicId, String cid, String subTopicId, String sortType, int pageIndex, int referId, String reportTag) {
        if (repository == null) {
            return;
        }
        // Declared final so the anonymous callback can read its sub-topic id when reporting a
        // failure.
        final GetVideoListParameter parameter = new GetVideoListParameter(topicId, cid,
                subTopicId, sortType, pageIndex);
        // referId seeds the callback, whose int currentTag is passed to the view with each result
        // or failure.
        repository.getVideoList(parameter, new InstantVideoRequestCallback<InstantVideoListInfo>(referId) {

            @Override
            public void onSuccess(NetworkResponse<InstantVideoListInfo> response, int currentTag, String errCode) {
                super.onSuccess(response, currentTag, errCode);
                if (response == null || response.getData() == null) {
                    Logger.info("InstantPlayerListPresenter",
                            "on get Video List fail");
                    if (isViewAttached()) {
                        // With no response at all, the request URL falls back to an empty string.
                        // The failure carries the fixed code 2010204 and a localized server-data
                        // error message.
                        String errMsg = response != null ? response.getRequestUrl() : "";
                        getView().onGetVideoListFail(parameter.getSubTopicId(),
                                currentTag, "2010204",
                                AppContext.getContext().getString(R.string.lib_baseView_server_data_error), errMsg);
                    }
                    return;
                }
                if (response.getCode().equals("0")) {
                    InstantVideoListInfo listInfo = response.getData();
                    // A page holding at least 10 videos is taken to have more. Example: 10 videos
                    // gives true, 9 gives false, and a null list gives false. A last page of
                    // exactly 10 therefore still reports more.
                    boolean hasMore = listInfo.getVideoList() != null && listInfo.getVideoList().size() >= 10;
                    // uuids are written before the view sees the list, so indexOfVideo and
                    // findVideo can match on them.
                    assignUuids(listInfo);
                    if (isViewAttached()) {
                        getView().onGetVideoList(listInfo, currentTag, hasMore);
                    }
                } else {
                    InstantVideoReportUtils.reportServerError(response, reportTag);
                    if (isViewAttached()) {
                        getView().onGetVideoListFail(parameter.getSubTopicId(),
                                currentTag, response.getCode(), response.getMsg(), response.getRequestUrl());
                    }
                }
            }

            @Override
            public void onFailure(ErrorObject errorObject, String errMsg, int currentTag, String errCode) {
                super.onFailure(errorObject, errMsg, currentTag, errCode);
                InstantVideoReportUtils.reportErrorObject(errorObject, reportTag);
                if (isViewAttached()) {
                    String errorCode = ReportCodes.getReportCode(errorObject.getErrorType());
                    getView().onGetVideoListFail(parameter.getSubTopicId(), currentTag, errorCode, errMsg, errorObject.getRequestUrl());
                }
            }
        });
    }

    /**
     * 获取参数视频在视频列表中的索引值
     *
     * @param uuid   即刻看视频唯一id
     * @param videos 视频列表
     * @return
     */
    public int indexOfVideo(String uuid, final List<InstantListInnerVideoInfo> videos) {
        if (StringUtils2.isEmpty(uuid) || videos == null || videos.size() == 0) {
            return -1;
        }
        // Null entries and entries without a uuid still advance the index, so the result is the
        // position in the original list. Example: [null, A, B] with B's uuid returns 2.
        int index = 0;
        for (InstantListInnerVideoInfo video : videos) {
            if (video == null || StringUtils2.isEmpty(video.getUuid())) {
                index++;
                continue;
            }
            if (uuid.equals(video.getUuid())) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * 根据uuid获取视频
     *
     * @param uuid
     * @param videos
     * @return
     */
    public InstantListInnerVideoInfo findVideo(String uuid, final List<InstantListInnerVideoInfo> videos) {
        if (StringUtils2.isEmpty(uuid) || videos == null || videos.size() <= 0) {
            return null;
        }
        // No position is needed here, so null entries are simply skipped, and the first video
        // whose uuid equals the argument is returned.
        for (InstantListInnerVideoInfo video : videos) {
            if (video == null) {
                continue;
            }
            if (uuid.equals(video.getUuid())) {
                return video;
            }
        }
        return null;
    }

    /**
     * 分配即刻看视频在当前列表页中的唯一值
     *
     * @param listInfo 列表结果
     */
    private void assignUuids(InstantVideoListInfo listInfo) {
        if (listInfo == null || listInfo.getVideoList() == null || listInfo.getVideoList().size() <= 0) {
            return;
        }
        String subTopicId = listInfo.getSubTopicId();
        // The uuid is "theme_" + subTopicId + partId + pageIndex + "_" + position. Example:
        // sub-topic s1, part p9, page 2, third video gives theme_s1p92_2. The position suffix
        // keeps two videos of the same part on one page distinct.
        String uuidPrefix = "theme_" + subTopicId;
        String sufix = listInfo.getPageIndex();
        int uuidIndex = 0;
        for (InstantListInnerVideoInfo video : listInfo.getVideoList()) {
            video.setUuid(uuidPrefix + video.getPartId() + sufix + "_" + uuidIndex);
            uuidIndex++;
        }
    }
}
