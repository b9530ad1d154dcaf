/*
 * Loads theme details, uploader details and paged video lists for the instant video screens, and
 * forwards success or failure to the attached ThemeView. loadVideoList picks one of three sources
 * (theme, uploader or liked videos) from InstantVideoConfig. Each path converts its result into
 * InstantVideoListInfo and decides hasNext by comparing the page size with a fixed count. Two
 * fields carry state between calls. themeSource is set by setThemeSource and attached to every
 * error and page-view report. nextIndex is seeded by setNextIndex and advanced by the like-list
 * callback. The report methods build PageViewReport entries and send them through HttpReporter.
 */
package com.cyvenor.tv.ott.instantvideo.presenter;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.DeviceInfoManager2;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.lib.reporter.HttpReporter;
import com.cyvenor.tv.lib.reporter.ReportCodes;
import com.cyvenor.tv.lib.reporter.constants.ReportUrls;
import com.cyvenor.tv.lib.reporter.event.PageViewReport;
import com.cyvenor.tv.ott.instantvideo.R;
import com.cyvenor.tv.ott.instantvideo.base.BasePresenter2;
import com.cyvenor.tv.ott.instantvideo.contract.ThemeContract.ThemeDataSource;
import com.cyvenor.tv.ott.instantvideo.contract.ThemeContract.ThemeListPresenter;
import com.cyvenor.tv.ott.instantvideo.contract.ThemeContract.ThemeView;
import com.cyvenor.tv.ott.instantvideo.entity.InstantThemeInfo;
import com.cyvenor.tv.ott.instantvideo.entity.InstantVideoListInfo;
import com.cyvenor.tv.ott.instantvideo.entity.UPDetailModel;
import com.cyvenor.tv.ott.instantvideo.entity.UPVideoModel;
import com.cyvenor.tv.ott.instantvideo.entity.UPVideoResponseModel;
import com.cyvenor.tv.ott.instantvideo.entity.inner.InstantChildThemeInfo;
import com.cyvenor.tv.ott.instantvideo.entity.inner.InstantListInnerVideoInfo;
import com.cyvenor.tv.ott.instantvideo.config.InstantVideoConfig;
import com.cyvenor.tv.ott.instantvideo.report.InstantVideoReportUtils;
import com.cyvenor.tv.ott.instantvideo.repository.ThemeRepository;
import com.cyvenor.tv.ott.instantvideo.request.callback.InstantVideoRequestCallback;
import com.cyvenor.tv.ott.instantvideo.request.parameter.GetThemeDetailParameter;
import com.cyvenor.tv.ott.instantvideo.request.parameter.GetVideoListParameter;
import com.cyvenor.tv.ott.instantvideo.request.parameter.UPDetailParams;
import com.cyvenor.tv.ott.instantvideo.request.parameter.UPVideoListParams;
import com.cyvenor.tv.sdk.like.bean.LikeResponseModel;
import com.cyvenor.tv.sdk.like.bean.VideoLikeModel;
import com.cyvenor.tv.sdk.like.a.LikeResultCallback;
import com.cyvenor.tv.sdk.like.b.LikeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频列表数据Presenter<br>
 * 如加载专题详情/视频列表，上报数据。
 */
public class InstantVideoPresenter extends BasePresenter2<ThemeView>
        implements ThemeListPresenter {
    private static final String TAG = "InstantVideoPresenter";
    // 喜欢的视频列表开始加载的索引
    private int nextIndex = 0;
    /**
     * Report source label, either theme_splay or theme_home. It stays null until setThemeSource is
     * called, and every report built here carries it.
     */
    private String themeSource;

    /**
     * Data source for every network request. It is created in the constructor, yet each load
     * method still returns early if it is null.
     */
    private ThemeDataSource requestModel;

    public InstantVideoPresenter(ThemeView view) {
        super(view);
        requestModel = new ThemeRepository();
    }

    @Override
    public void setThemeSource(boolean fromSplay) {
        // Maps the entry point to the source string used in all later reports, so it must be
        // called before any load or report for those reports to carry a source.
        themeSource = fromSplay ? "theme_splay" : "theme_home";
    }

    @Override
    public void setNextIndex(int index) {
        // Rounds the index down to the start of its 15-item page by integer division, e.g. 37 / 15
        // = 2, times 15 gives 30, and 14 gives 0. Negative input rounds toward zero, e.g. -5 gives
        // 0.
        nextIndex = (index / 15) * 15;
    }

    @Override
    public void loadThemeDetail(String themeId) {
        if (requestModel == null) {
            return;
        }

        GetThemeDetailParameter parameter = new GetThemeDetailParameter(themeId);
        requestModel.getThemeDetail(parameter, new NetworkCallback<InstantThemeInfo>() {

            @Override
            public void onSuccess(NetworkResponse<InstantThemeInfo> response) {
                // Loading is hidden before the result is checked, so every outcome, including a
                // null body, clears the indicator.
                if (isViewAttached()) {
                    getView().hideLoading();
                }
                // A missing response or body is treated as a server data error. A fixed error code
                // and a localized message go to the view, with the request URL when a response
                // exists.
                if (response == null || response.getData() == null) {
                    if (isViewAttached()) {
                        String reqUrl = response != null ? response.getRequestUrl() : "";
                        getView().onGetDetailFail("2010204",
                                AppContext.getContext()
                                        .getString(R.string.lib_baseView_server_data_error),
                                reqUrl);
                    }
                    return;
                }

                // 成功，根据状态码来判断是否成功返回结果
                if (response.getCode().equals("0")) {
                    InstantThemeInfo data = response.getData();

                    if (isViewAttached()) {
                        getView().onGetThemeInfo(data);
                    }
                } else {
                    // 上报错误信息
                    InstantVideoReportUtils.reportServerError(response, themeSource);
                    if (isViewAttached()) {
                        getView().onGetDetailFail(response.getCode(), response.getMsg(),
                                response.getRequestUrl());
                    }
                }
            }

            @Override
            public void onFailure(ErrorObject err, String msg) {
                if (isViewAttached()) {
                    getView().hideLoading();
                }

                // 上报错误信息
                InstantVideoReportUtils.reportErrorObject(err, themeSource);

                if (isViewAttached()) {
                    // The error type is mapped to a code through ReportCodes; err must be non-null
                    // here.
                    String errorCode = ReportCodes.getReportCode(err.getErrorType());
                    getView().onGetDetailFail(errorCode, msg, err.getRequestUrl());
                }
            }
        });
    }

    @Override
    public void loadVideoList(String reqKey, String themeId, String subThemeId, String width,
                              String height, int dataSize, int reqKeyIndex) {
        if (requestModel == null) {
            return;
        }

        // The first mode that reports true wins, in the order theme, uploader, like. Uploader mode
        // passes only themeId, height and dataSize, so width is unused there. Like mode needs no
        // ids and pages by nextIndex.
        if (InstantVideoConfig.getInstance().isThemeMode()) {
            GetVideoListParameter param =
                    new GetVideoListParameter(themeId, subThemeId, width, height, dataSize);
            loadThemeVideos(param, reqKeyIndex, reqKey);

        } else if (InstantVideoConfig.getInstance().isUploaderMode()) {
            UPVideoListParams param = new UPVideoListParams(themeId, height, dataSize);
            loadUploaderVideos(param, reqKeyIndex, reqKey);

        } else if (InstantVideoConfig.getInstance().isLikeMode()) {
            loadLikeVideos(reqKeyIndex, reqKey);

        } else {
            // With no mode active, the view gets a list failure with empty strings for every field
            // except the request index.
            if (isViewAttached()) {
                getView().onGetListFail("", reqKeyIndex, "", "", "");
            }
        }
    }

    @Override
    public void loadUploaderDetail(String uploaderId) {
        if (requestModel == null) {
            return;
        }

        UPDetailParams parameter = new UPDetailParams(uploaderId);
        requestModel.getUpDetail(parameter, new NetworkCallback<UPDetailModel>() {

            @Override
            public void onSuccess(NetworkResponse<UPDetailModel> response) {
                // Unlike the list loaders, failures here are only reported and never reach the
                // view.
                if (response == null || response.getData() == null) {
                    return;
                }

                // 成功，根据状态码来判断是否成功返回结果
                if (response.getCode().equals("0")) {
                    UPDetailModel data = response.getData();
                    if (isViewAttached()) {
                        getView().onGetUpDetail(data);
                    }
                } else {
                    // 上报错误信息
                    InstantVideoReportUtils.reportServerError(response, themeSource);
                }
            }

            @Override
            public void onFailure(ErrorObject err, String msg) {
                // 上报错误信息
                InstantVideoReportUtils.reportErrorObject(err, themeSource);
            }
        });
    }

    private void loadLikeVideos(int reqKeyIndex, String reqKey) {
        // The request starts at the current nextIndex. The callback later uses that index as the
        // page index for uuids, then replaces it with the index from the response.
        LikeManager.getInstance().refreshWithType(nextIndex, new LikeResultCallback() {
            @Override
            public void onResult(LikeResponseModel responseModel, boolean isFirstPage) {
                // If the view is detached the result is dropped entirely, including the nextIndex
                // update at the end, so a later request starts from the same index.
                if (!isViewAttached()) {
                    return;
                }
                if (responseModel == null) {
                    Logger.e(TAG, "load failed !nextIndex:" + nextIndex);
                    getView().hideLoading();

                    String reqUrl = "";
                    getView().onGetListFail(reqUrl, reqKeyIndex, "2010204",
                            AppContext.getContext()
                                    .getString(R.string.lib_baseView_server_data_error), reqUrl);
                    return;
                }

                // 如果接口返回的数据量小于一页的数量，即可判定为已获取该接口所有数据。
                boolean hasNext = true;
                // A page shorter than 15 items, or no list at all, marks the end, e.g. 15 items
                // gives hasNext true and 14 gives false.
                if (responseModel.getVideoList() == null
                        || responseModel.getVideoList().size() < 15) {
                    hasNext = false;
                }
                InstantVideoListInfo data =
                        convertLikeVideos(responseModel.getVideoList(), nextIndex);

                if (isViewAttached()) {
                    getView().hideLoading();
                    getView().onGetVideoList(data, reqKeyIndex, reqKey, hasNext);
                }
                // nextIndex advances only after the view has the data, so the next call continues
                // from the index the server returned.
                nextIndex = responseModel.getNextIndex();
            }
        });
    }

    private void loadUploaderVideos(final UPVideoListParams param, int reqKeyIndex,
                                    final String reqKey) {
        if (param == null || requestModel == null) {
            return;
        }

        requestModel.getUpVideoList(param,
                new InstantVideoRequestCallback<UPVideoResponseModel>(reqKeyIndex, reqKey) {

                    @Override
                    public void onSuccess(NetworkResponse<UPVideoResponseModel> response,
                                          int keyIndex, String key) {
                        super.onSuccess(response, keyIndex, key);
                        // This check covers every later getView call in this method, including the
                        // error branch.
                        if (!isViewAttached()) {
                            return;
                        }

                        // 数据解析异常
                        if (response == null || response.getData() == null) {
                            String reqUrl = response != null ? response.getRequestUrl() : "";
                            getView().hideLoading();
                            getView().onGetListFail("", keyIndex, "2010204",
                                    AppContext.getContext()
                                            .getString(R.string.lib_baseView_server_data_error),
                                    reqUrl);
                            return;
                        }

                        // 成功，根据状态码来判断是否成功返回结果
                        if (response.getCode().equals("0")) {
                            UPVideoResponseModel data = response.getData();

                            // 判定是否有下一页
                            boolean hasNext = true;
                            // Uploader pages use the same 15-item rule as liked videos.
                            if (data.getVideoList() == null
                                    || data.getVideoList().size() < 15) {
                                hasNext = false;
                            }

                            InstantVideoListInfo instantVideoInfos =
                                    convertUploaderVideos(data.getVideoList(), data.getPageIndex());
                            if (isViewAttached()) {
                                getView().hideLoading();
                                getView().onGetVideoList(instantVideoInfos, keyIndex, key, hasNext);
                            }

                        } else {
                            InstantVideoReportUtils.reportServerError(response, themeSource);
                            getView().hideLoading();
                            getView().onGetListFail("", keyIndex, response.getCode(),
                                    response.getMsg(), response.getRequestUrl());
                        }
                    }

                    @Override
                    public void onFailure(ErrorObject err, String msg, int keyIndex, String key) {
                        super.onFailure(err, msg, keyIndex, key);
                        if (isViewAttached()) {
                            getView().hideLoading();
                        }
                        // 上报错误信息
                        InstantVideoReportUtils.reportErrorObject(err, themeSource);

                        if (isViewAttached()) {
                            String errorCode = ReportCodes.getReportCode(err.getErrorType());
                            getView().onGetListFail("", keyIndex, errorCode, msg,
                                    err.getRequestUrl());
                        }
                    }
                });
    }

    private void loadThemeVideos(final GetVideoListParameter parameter, int reqKeyIndex,
                                 final String reqKey) {
        if (parameter == null || requestModel == null) {
            return;
        }

        requestModel.getVideoList(parameter,
                new InstantVideoRequestCallback<InstantVideoListInfo>(reqKeyIndex,
                        reqKey) {

                    @Override
                    public void onSuccess(NetworkResponse<InstantVideoListInfo> response,
                                          int keyIndex,
                                          String key) {
                        super.onSuccess(response, keyIndex, key);
                        // 数据解析异常
                        if (response == null || response.getData() == null) {
                            Logger.w(TAG, "on get Video List fail");

                            if (isViewAttached()) {
                                String reqUrl = response != null ? response.getRequestUrl() : "";
                                getView().onGetListFail(parameter.getSubTopicId(), keyIndex,
                                        "2010204",
                                        AppContext.getContext()
                                                .getString(
                                                        R.string.lib_baseView_server_data_error),
                                        reqUrl);
                            }
                            return;
                        }

                        // 成功，根据状态码来判断是否成功返回结果
                        if (response.getCode().equals("0")) {
                            InstantVideoListInfo data = response.getData();

                            boolean hasNext = true;
                            // Theme pages use a threshold of 10, not 15: fewer than 10 items, or
                            // none, ends paging.
                            if (data.getVideoList() == null
                                    || data.getVideoList().size() < 10) {
                                hasNext = false;
                            }
                            // Uuids are set before the data reaches the view, so the view always
                            // receives filled ids.
                            setVideoUuids(data);
                            if (isViewAttached()) {
                                getView().onGetVideoList(data, keyIndex, key, hasNext);
                            }

                        } else {
                            // 上报错误信息
                            InstantVideoReportUtils.reportServerError(response, themeSource);

                            if (isViewAttached()) {
                                getView().onGetListFail(parameter.getSubTopicId(), keyIndex,
                                        response.getCode(), response.getMsg(),
                                        response.getRequestUrl());
                            }
                        }
                    }

                    @Override
                    public void onFailure(ErrorObject err, String msg, int keyIndex, String key) {
                        super.onFailure(err, msg, keyIndex, key);
                        // 上报错误信息
                        InstantVideoReportUtils.reportErrorObject(err, themeSource);

                        if (isViewAttached()) {
                            String errorCode = ReportCodes.getReportCode(err.getErrorType());
                            getView().onGetListFail(parameter.getSubTopicId(), keyIndex, errorCode,
                                    msg, err.getRequestUrl());
                        }
                    }
                });
    }

    /**
     * 查找子专题的index
     *
     * @param subthemes   全部子专题
     * @param selectSubId 需要查找的子专题Id
     * @return 选中的子专题index
     */
    @Override
    public int findSubTopicIndex(List<InstantChildThemeInfo> subthemes, String selectSubId) {
        // Empty input or no match returns 0, so a missing id falls back to the first sub-topic and
        // cannot be told apart from a match at index 0. Null entries are skipped but keep their
        // positions.
        if (subthemes == null || subthemes.size() == 0 || StringUtils2.isStringEmpty(selectSubId)) {
            return 0;
        }
        // 寻找指定的子专题
        for (int i = 0; i < subthemes.size(); i++) {
            InstantChildThemeInfo item = subthemes.get(i);
            if (item == null) {
                continue;
            }
            if (selectSubId.equals(item.getSubTopicId())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 查找partId的index
     *
     * @param videos        视频列表
     * @param currentPartId 需要查找的partId
     * @return 选中的视频index
     */
    @Override
    public int findPartIndex(List<InstantListInnerVideoInfo> videos, String currentPartId) {
        // Same rules as findSubTopicIndex: the first matching part id wins, e.g. p2 in [p1, null,
        // p2] gives 2, and anything not found gives 0.
        if (videos == null || videos.size() == 0 || StringUtils2.isStringEmpty(currentPartId)) {
            return 0;
        }
        // 寻找指定的partId
        for (int i = 0; i < videos.size(); i++) {
            InstantListInnerVideoInfo item = videos.get(i);
            if (item == null) {
                continue;
            }
            if (currentPartId.equals(item.getPartId())) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void reportPlayEvent(String id, String title, String name, long duration, String uid,
                                boolean isLiked) {
        // The builder already sets source to themeSource. The setSource call that follows replaces
        // it with uid, so play events carry the uid instead.
        PageViewReport.PageViewBuilder builder = buildReportBuilder(id, title, name, isLiked);
        builder.setDuration(String.valueOf(duration));
        builder.setSource(uid);
        HttpReporter.getInstance().report(ReportUrls.dispatcherUrl, builder.build());
    }

    @Override
    public void reportExposure(String id, String title, String name, boolean isLiked) {
        // Exposure reports keep themeSource as their source and carry no duration.
        PageViewReport.PageViewBuilder builder = buildReportBuilder(id, title, name, isLiked);
        HttpReporter.getInstance().report(ReportUrls.dispatcherUrl, builder.build());
    }

    @Override
    public void reportModuleClick(int index, String title, String id, String clickedViewName,
                                  String name) {
        // Click reports are sent only in theme mode; in uploader or like mode this method does
        // nothing.
        if (InstantVideoConfig.getInstance().isThemeMode()) {
            String moduleValue =
                    InstantVideoReportUtils.buildModuleValue(title, id, name, clickedViewName);
            InstantVideoReportUtils.reportClick(themeSource, id, index, moduleValue);
        }
    }

    /**
     * 设置每个视频的uuid
     */
    private void setVideoUuids(InstantVideoListInfo data) {
        // A null or empty list is left unchanged. Each entry is dereferenced, so entries must be
        // non-null.
        if (data == null || data.getVideoList() == null || data.getVideoList().size() <= 0) {
            return;
        }

        String subThemeId = data.getSubTopicId();
        String pageId = data.getPageIndex();
        int index = 0;
        for (InstantListInnerVideoInfo entity : data.getVideoList()) {
            // The parts are joined without separators, e.g. sub-topic s1, part p9, page 2 and
            // position 0 give theme_s1p92_0. The position counter keeps ids distinct within one
            // page even if a part repeats.
            entity.setUuid(
                    "theme_" + subThemeId + entity.getPartId() + pageId + "_" + index);
            index++;
        }
    }

    private PageViewReport.PageViewBuilder buildReportBuilder(String id, String title,
                                                              String name,
                                                              boolean isCollect) {

        PageViewReport.PageViewBuilder builder = new PageViewReport.PageViewBuilder();
        builder.setSource(themeSource);
        builder.setDeviceId(DeviceInfoManager2.getInstance().getDeviceId());
        builder.setOsVersion(DeviceInfoManager2.getInstance().getOsVersion());
        builder.setRegion(DeviceInfoManager2.getInstance().getRegion());
        // The like flag is 1 when liked and 2 otherwise, never empty.
        builder.setLikeFlag(isCollect ? "1" : "2");
        builder.setTitle(title);
        builder.setId(id);
        builder.setName(name);
        return builder;
    }

    private InstantVideoListInfo convertUploaderVideos(List<UPVideoModel> uplist, int pageIndex) {
        InstantVideoListInfo result = new InstantVideoListInfo();
        // The page index is stored as a string, e.g. 3 becomes "3". A null or empty input list
        // still yields a result with an empty list, not null.
        result.setPageIndex("" + pageIndex);

        List<InstantListInnerVideoInfo> videoList = new ArrayList<>();
        if (uplist == null || uplist.size() == 0) {
            result.setVideoList(videoList);
            return result;
        }

        int index = 0;
        for (UPVideoModel model : uplist) {
            // A null model ends the loop with break, so every item from the first null onward is
            // left out, not just the null one.
            if (model == null) {
                break;
            }
            InstantListInnerVideoInfo info = new InstantListInnerVideoInfo();
            info.setTitle(model.getTitle());
            info.setImgurl(model.getImgurl());
            info.setPartId(model.getPartId());
            info.setDuration(model.getDuration());
            // Uuid format is uploader_, part id, page index, _, position, e.g. part p9 on page 3
            // at position 0 gives uploader_p93_0.
            info.setUuid("uploader_" + model.getPartId() + pageIndex + "_" + index);
            videoList.add(info);
            index++;
        }
        result.setVideoList(videoList);
        return result;
    }

    private InstantVideoListInfo convertLikeVideos(List<VideoLikeModel> likeList, int pageIndex) {
        InstantVideoListInfo result = new InstantVideoListInfo();
        // For likes, pageIndex is the nextIndex value the request started from.
        result.setPageIndex("" + pageIndex);

        List<InstantListInnerVideoInfo> videoList = new ArrayList<>();
        if (likeList == null || likeList.size() == 0) {
            result.setVideoList(videoList);
            return result;
        }

        int index = 0;
        for (VideoLikeModel model : likeList) {
            if (model == null) {
                // As in convertUploaderVideos, the first null model stops the conversion.
                break;
            }
            InstantListInnerVideoInfo info = new InstantListInnerVideoInfo();
            info.setTitle(model.getTitle());
            info.setImgurl(model.getImgurl());
            info.setPartId(model.getPartId());
            info.setDuration(model.getDuration());
            // E.g. part p9 with starting index 30 at position 1 gives like_p930_1.
            info.setUuid("like_" + model.getPartId() + pageIndex + "_" + index);
            videoList.add(info);
            index++;
        }
        result.setVideoList(videoList);
        return result;
    }
}
