/*
 * Loads the short-video list and play addresses for a view and hands results back through
 * PresenterContract.DataCallback. loadVideoList picks the path from the FetchMode: a first load
 * fetches the current video's info, works out which page holds it and then requests that page,
 * while later loads step to the previous or next page using pageInfo. The shared loadFinished flag
 * stops page loads from overlapping, and pageInfo is rebuilt from each clip, playlist or pear list
 * response. For playback, fetchPlayUrl stores the current PlayerModel and goes through CDN
 * dispatch when it has a vid, or through auth when it does not. Auth and CDN answers reach the
 * view only if they still match the stored model. setLocatePartId must be called before
 * loadVideoList, because the first load and the list choice read locatePartId.
 */
package com.cyvenor.tv.shortvideo.presenter;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.loft.vod.data.model.auth.AuthDataModel;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoAttachModel;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoModel;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VipInfoOttModel;
import com.cyvenor.tv.loft.vod.data.task.VideoInfoTask;
import com.cyvenor.tv.shortvideo.b.request.ClipPageRequest;
import com.cyvenor.tv.shortvideo.b.request.PartRequest;
import com.cyvenor.tv.shortvideo.b.request.PlayInfoRequest;
import com.cyvenor.tv.shortvideo.b.request.PlaylistPageRequest;
import com.cyvenor.tv.shortvideo.b.request.VideoPageRequest;
import com.cyvenor.tv.shortvideo.b.callback.ShortVideoResponseCallback;
import com.cyvenor.tv.loft.channel.request.VideoListRequest;
import com.cyvenor.tv.loft.channel.request.PearVideoRequest;
import com.cyvenor.tv.loft.channel.request.PlaylistRequest;
import com.cyvenor.tv.shortvideo.net.request.TitBitsListRequest;
import com.cyvenor.tv.shortvideo.controller.AuthController;
import com.cyvenor.tv.shortvideo.controller.CdnDispatchController;
import com.cyvenor.tv.shortvideo.data.FetchMode;
import com.cyvenor.tv.shortvideo.data.model.CDNUrlModel;
import com.cyvenor.tv.shortvideo.data.model.PageInfo;
import com.cyvenor.tv.loft.channel.data.bean.videocontent.PearVideoData;
import com.cyvenor.tv.loft.channel.data.bean.videocontent.PearVideoItem;
import com.cyvenor.tv.loft.channel.data.bean.videocontent.PearVideoResponseModel;
import com.cyvenor.tv.shortvideo.data.model.PlayerModel;
import com.cyvenor.tv.loft.channel.data.bean.videocontent.VideoListDataModel;
import com.cyvenor.tv.loft.channel.data.bean.videocontent.VideoListItemModel;
import com.cyvenor.tv.loft.channel.data.bean.videocontent.VideoListModel;
import com.cyvenor.tv.shortvideo.data.model.VideoTitBitsModel;
import com.cyvenor.tv.shortvideo.report.PlaySession;
import com.cyvenor.tv.shortvideo.report.ShortVideoReportCenter;
import com.cyvenor.tv.shortvideo.util.VideoIndexUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to both controllers it creates, so their results come back to onAuthSuccess,
 * onAuthError, onCdnUrlReady and onCdnError.
 */
public class DataPresenter implements
        PresenterContract.PlayerController,
        AuthController.AuthListener, CdnDispatchController.CdnDispatchListener {


    /**
     * Attach data from the first video-info response, used for auth when the played part is the
     * located part.
     */
    private VideoInfoAttachModel attachInfo;
    /**
     * Copied onto every PlayerModel in applyAttachInfo before auth starts; the per-part info
     * request in loadByPartId also replaces it.
     */
    private VipInfoOttModel vipInfo;
    /**
     * True when the video info's isIntact is "2" or "4"; together with a located part it makes
     * fetchVideoList request the part-based list.
     */
    private boolean isIntact;

    private PresenterContract.DataCallback view;

    /**
     * Serves models without a vid (auth path); modelController serves models with a vid (CDN
     * dispatch).
     */
    private AuthController playbackController;
    private CdnDispatchController modelController;

    /**
     * Stays null until the first clip, playlist or pear list response, so previous and next page
     * loads do nothing before that.
     */
    private PageInfo pageInfo;

    /**
     * Read when each response arrives, so every callback reports the mode of the latest
     * loadVideoList call.
     */
    private FetchMode fetchMode;
    private String locatePartId;
    /**
     * False while a list request is in flight; starts true so the first previous or next page
     * request can run.
     */
    private boolean loadFinished = true;

    private PlayerModel playerModel;

    public DataPresenter(PresenterContract.DataCallback view) {
        super();
        this.view = view;
        playbackController = new AuthController(this);
        modelController = new CdnDispatchController(this);
    }

    @Override
    public void setLocatePartId(String partId) {
        this.locatePartId = partId;
    }

    @Override
    public void loadVideoList(String clipId, String plId, String partId, FetchMode loadMode) {
        this.fetchMode = loadMode;
        // LOAD_FIRST starts from video info, LOAD_LAST goes to the previous page, and every other
        // mode goes to the next page.
        switch (fetchMode) {
            case LOAD_FIRST:
                fetchVideoInfo(clipId, plId, partId);
                break;
            case LOAD_LAST:
                loadPreviousPage(clipId, plId, partId);
                break;
            default:
                loadNextPage(clipId, plId, partId);
                break;
        }
    }

    /**
     * 第一步，获取单视频信息
     */
    private void fetchVideoInfo(String clipId, String plId, String pearId) {
        // 推荐列表：直接拉取推荐列表
        if (!StringUtils2.isStringEmpty(pearId)) {
            // Page 1 sends this pearId in the request; later pages send null (see
            // fetchPearVideos).
            fetchPearVideos(pearId, 1);
            return;
        }
        // Copied into a local so the request uses the part id set before this call.
        String locatePartId = this.locatePartId;
        // 先获取当前视频信息：包括isIntact等 用于判断是否可以刷新数据或拉取下一页
        PlayInfoRequest param = new PlayInfoRequest(locatePartId, clipId, plId);
        new VideoInfoTask(new ShortVideoResponseCallback<VideoInfoModel>() {
            @Override
            public String getResultCode(VideoInfoModel bean) {
                return String.valueOf(bean.getCode());
            }

            @Override
            public void onDataReceived(VideoInfoModel videoInfoModel) {

                VideoInfoDataModel data = videoInfoModel.getData();

                if (data != null) {
                    vipInfo = data.getVipInfoOtt();
                    attachInfo = data.getAttach();
                    // Any other value, including null, leaves isIntact false.
                    isIntact = "2".equals(data.getIsIntact()) || "4".equals(data.getIsIntact());
                    if (view != null) {
                        notifyVideoInfo(data);
                    }

                    // The second argument to getEpisodeIndex is true only when a clipId was given.
                    boolean reverseOrder = StringUtils2.isStringEmpty(clipId);
                    int index = VideoIndexUtil.getEpisodeIndex(data, !reverseOrder, false);
                    // 每页100条，index从1开始
                    int targetIndex = (index - 1) / 100 + 1;
                    Logger.info("DataPresenter", "locate index :" + index);

                    // Uses the ids from the response, not the caller's arguments.
                    fetchVideoList(data.getClipId(), data.getPlId(), targetIndex);
                    /*
                     * 数据统计逻辑
                     * 将需要的视频的属性值赋值给PlaySession
                     * 拷贝到PlaySession里面
                     * */
                    PlaySession.getInstance().setSourceUrl(data.getSeriesId());
                    PlaySession.getInstance().setDuration(data.getDuration());
                    PlaySession.getInstance().setColumnId(data.getIsIntact());
                    PlaySession.getInstance().setSourceId(data.getFstlvlId());
                } else {
                    // Without data the view gets null info and page 1 is requested with the
                    // caller's ids; vipInfo, attachInfo and isIntact keep their earlier values.
                    if (view != null) {
                        notifyVideoInfo((VideoInfoDataModel) null);
                    }
                    fetchVideoList(clipId, plId, 1);
                }
            }

            @Override
            public void onErrorDetail(String msg, String errorCode) {
                // No list request is made on this path, so loadFinished keeps its value and the
                // view gets null info followed by the error.
                super.onErrorDetail(msg, errorCode);
                Logger.error("ShortVodModule", "fetch video info error !" + "msg:" + msg + ",errorCode:" + errorCode);
                if (view != null) {
                    view.onVideoInfo(null, fetchMode);
                }

                if (view != null) {
                    view.onError(errorCode, fetchMode);
                }
            }

            @Override
            public void onError(ErrorObject errorObject, ServerErrorObject serverError) {
                // Only reports the error; the view is told in onErrorDetail.
                ShortVideoReportCenter.getInstance().reportCommonError(errorObject, serverError);
            }
        }, param).execute();
    }

    /**
     * 查询前一页数据：以是否有上一页判断
     **/
    private void loadPreviousPage(String clipId, String plId, String partId) {
        // Returns without a request until some list page has arrived.
        if (pageInfo == null) {
            return;
        }
        Logger.debug("DataPresenter", "load more shortVideo list --- hasLastPage :" + pageInfo.hasLastPage()
                + ",requestPageIndex:" + pageInfo.getLastPageIndex()
                + ",isLoadVideoListFinish:" + loadFinished);
        // A repeated request while a page is still loading is ignored rather than queued.
        if (pageInfo.hasLastPage() && loadFinished) {
            loadPageByIndex(clipId, plId, partId, pageInfo.getLastPageIndex());
        }
    }

    /**
     * 查询下一页数据：以是否有下一页判断
     **/
    private void loadNextPage(String clipId, String plId, String partId) {
        if (pageInfo == null) {
            return;
        }
        Logger.debug("DataPresenter", "load more shortVideo list --- hasNextPage :" + pageInfo.hasNextPage()
                + ",requestPageIndex:" + pageInfo.getNextPageIndex()
                + ",isLoadVideoListFinish:" + loadFinished);
        if (pageInfo.hasNextPage() && loadFinished) {
            loadPageByIndex(clipId, plId, partId, pageInfo.getNextPageIndex());
        }
    }

    /**
     * 第二步，获单视频下的剧集列表
     */
    private void loadPageByIndex(String clipId, String plId, String partId, int targetIndex) {
        // A non-empty partId pages the pear list; otherwise the clip or playlist list is paged.
        if (!StringUtils2.isStringEmpty(partId)) {
            fetchPearVideos(partId, targetIndex);
        } else {
            fetchVideoList(clipId, plId, targetIndex);
        }
    }

    private void fetchVideoList(String clipId, String plId, int pageIndex) {
        // Each request branch resets this flag in its callbacks; the branch with no id resets it
        // at once.
        loadFinished = false;
        // Checked in order: intact video with a located part (pageIndex is not used), then clipId
        // paging, then plId paging, then an error with a null code.
        if (isIntact && !StringUtils2.isStringEmpty(locatePartId)) { //完整剧集类型
            PartRequest param = new PartRequest(locatePartId, clipId, plId);
            new TitBitsListRequest(buildTitBitsCallback(), param).execute();
        } else if (!StringUtils2.isStringEmpty(clipId)) {
            ClipPageRequest param = new ClipPageRequest(clipId, String.valueOf(pageIndex));
            new VideoListRequest(buildVideoListCallback(), param).execute();
        } else if (!StringUtils2.isStringEmpty(plId)) {
            PlaylistPageRequest param = new PlaylistPageRequest(plId, String.valueOf(pageIndex));
            new PlaylistRequest(buildVideoListCallback(), param).execute();
        } else if (view != null) {
            loadFinished = true;
            Logger.error("DataPresenter", "error !can't fetch video list !clipId:" + clipId + ",plId:" + plId + ",mLocatePartId:" + locatePartId);
            view.onError(null, fetchMode);
        }
    }

    private ShortVideoResponseCallback<VideoListModel> buildVideoListCallback() {
        return new ShortVideoResponseCallback<VideoListModel>() {
            @Override
            public String getResultCode(VideoListModel bean) {
                return String.valueOf(bean.getCode());
            }

            @Override
            public void onDataReceived(VideoListModel videoListModel) {
                // Reset before notifying the view so the view can ask for another page right away.
                loadFinished = true;
                if (view != null && videoListModel.getData() != null) {

                    view.onVideoList(filterVideos(videoListModel.getData().getRows()), fetchMode);
                }
                // Runs even when data is null, which resets pageInfo to page 0 with 0 pages.
                updatePageFromList(videoListModel.getData());

            }

            @Override
            public void onErrorDetail(String msg, String errorCode) {
                super.onErrorDetail(msg, errorCode);
                loadFinished = true;

                if (view != null) {
                    view.onError(errorCode, fetchMode);
                }

                Logger.error("ShortVodModule", "fetch intact video list error !" + "msg:" + msg + ",errorCode:" + errorCode);
            }

            @Override
            public void onError(ErrorObject errorObject, ServerErrorObject serverError) {
                ShortVideoReportCenter.getInstance().reportCommonError(errorObject, serverError);
            }
        };
    }

    /**
     * Returns a new list without null items and without items whose type is 8; returns null only
     * when the input is null, and an empty input gives an empty list.
     */
    private List<VideoListItemModel> filterVideos(List<VideoListItemModel> videos) {

        if (videos != null && videos.size() >= 0) {

            List<VideoListItemModel> litemodel = new ArrayList<VideoListItemModel>();
            for (VideoListItemModel model : videos) {
                // String.valueOf turns the type into text first, so the test does not depend on
                // how the type is stored.
                if (model != null && !"8".equals(String.valueOf(model.getType()))) {
                    litemodel.add(model);
                }
            }
            return litemodel;
        }
        return null;
    }

    private ShortVideoResponseCallback<VideoTitBitsModel> buildTitBitsCallback() {
        return new ShortVideoResponseCallback<VideoTitBitsModel>() {
            @Override
            public String getResultCode(VideoTitBitsModel bean) {
                return String.valueOf(bean.getCode());
            }

            @Override
            public void onDataReceived(VideoTitBitsModel videoListModel) {
                // pageInfo is not updated here, so later paging uses whatever pageInfo already
                // held.
                loadFinished = true;
                if (view != null && videoListModel.getData() != null) {
                    view.onVideoList(videoListModel.getData(), fetchMode);
                }
            }

            @Override
            public void onErrorDetail(String msg, String errorCode) {
                super.onErrorDetail(msg, errorCode);
                loadFinished = true;
                if (view != null) {
                    view.onError(errorCode, fetchMode);
                }
                Logger.error("ShortVodModule", "fetch titbits video list error !" + "msg:" + msg + ",errorCode:" + errorCode);
            }

            @Override
            public void onError(ErrorObject errorObject, ServerErrorObject serverError) {
                ShortVideoReportCenter.getInstance().reportCommonError(errorObject, serverError);

            }
        };
    }

    private void fetchPearVideos(String pearId, int pageIndex) {
        loadFinished = false;
        // Example: fetchPearVideos(id, 1) sends id, while page 2 from loadNextPage sends null.
        VideoPageRequest param = new VideoPageRequest(pageIndex > 1 ? null : pearId, pageIndex);
        new PearVideoRequest(new ShortVideoResponseCallback<PearVideoResponseModel>() {
            @Override
            public String getResultCode(PearVideoResponseModel bean) {
                return String.valueOf(bean.getCode());
            }

            @Override
            public void onDataReceived(PearVideoResponseModel pearVideoResponse) {
                loadFinished = true;
                if (view != null && pearVideoResponse.getData() != null) {
                    List<PearVideoItem> videoItemList = pearVideoResponse.getData().getVideos();
                    // An empty or missing video list returns here, so pageInfo is not updated and
                    // the view gets no list; loadFinished is already true.
                    if (videoItemList == null || videoItemList.size() <= 0) {
                        return;
                    }
                    for (PearVideoItem item : videoItemList) {
                        if (item != null) {
                            // Stamps each item with the sid the request carries.
                            item.setSid(param.getSid());
                        }
                    }
                    view.onVideoList(pearVideoResponse.getData().getVideos(), fetchMode);
                    ShortVideoReportCenter.getInstance().reportShortVideoRefresh(pearVideoResponse.getData());
                }
                // Runs even without a view; null data resets pageInfo to page 0 with 0 pages.
                updatePageFromPear(pearVideoResponse.getData());

            }

            @Override
            public void onErrorDetail(String msg, String errorCode) {
                super.onErrorDetail(msg, errorCode);
                loadFinished = true;
                if (view != null) {
                    view.onError(errorCode, fetchMode);
                }

                Logger.error("ShortVodModule", "fetch pear video list error !" + "msg:" + msg + ",errorCode:" + errorCode);
            }

            @Override
            public void onError(ErrorObject errorObject, ServerErrorObject serverError) {
                ShortVideoReportCenter.getInstance().reportCommonError(errorObject, serverError);
            }
        }, param).execute();
    }

    @Override
    public void fetchPlayUrl(PlayerModel model) {
        if (model == null) {
            Logger.error("DataPresenter", "playerModel is null ,can't fetchPlayUrl !!!");
            return;
        }
        // Stored first, because canPlay, pausePlayback and the auth and CDN answers all compare
        // against it.
        playerModel = model;
        // A vid goes through CDN dispatch; without one the part id goes through auth.
        if (!StringUtils2.isStringEmpty(model.getVid())) {
            loadByVid(model);
        } else {
            loadByPartId(model);
        }
    }

    @Override
    public boolean canPlay() {
        // Without a model there is nothing to retry; otherwise the result is whatever the matching
        // controller's retry returns.
        if (playerModel == null) {
            return false;
        }
        if (!StringUtils2.isStringEmpty(playerModel.getVid())) {
            return modelController.retryDispatch(playerModel);
        } else {
            return playbackController.retry();
        }
    }

    @Override
    public void pausePlayback() {
        if (playerModel == null) {
            return;
        }
        // Only models on the auth path are re-authenticated; models with a vid are left alone.
        if (StringUtils2.isStringEmpty(playerModel.getVid())) {
            playbackController.reauth();
        }
    }

    @Override
    public void release() {
        // Both controllers are reset, whichever path played last.
        modelController.reset();
        playbackController.reset();
    }

    @Override
    public void stopPlayback() {
        if (playbackController != null) {
            playbackController.showVipDialog();
        }
    }

    @Override
    public boolean resumePlayback() {
        if (playbackController != null) {
            // Returns true whenever playbackController is set, which the constructor does.
            playbackController.purchaseVip();
            return true;
        }
        return false;
    }

    private void loadByVid(PlayerModel model) {
        // A page view is reported before the CDN request, as applyAttachInfo does on the auth
        // path.
        ShortVideoReportCenter.getInstance().reportPV(true);
        modelController.requestCdnUrl(model);
    }

    private void loadByPartId(PlayerModel model) {
        // Uses the attach data cached from the first video-info response when no part is located
        // or the played part is the located one; otherwise this part's info is fetched first.
        // playerModel is the same object as model, since fetchPlayUrl stores it just before.
        if (locatePartId == null || locatePartId.equals(playerModel.getPartId())) {
            applyAttachInfo(attachInfo, playerModel);
        } else {
            ShortVideoResponseCallback<VideoInfoModel> callback = new ShortVideoResponseCallback<VideoInfoModel>() {
                @Override
                public String getResultCode(VideoInfoModel bean) {
                    return String.valueOf(bean.getCode());
                }

                @Override
                public void onDataReceived(VideoInfoModel videoInfoModel) {
                    VideoInfoDataModel data = videoInfoModel.getData();

                    if (data != null) {
                        // This updates PlaySession and vipInfo but leaves the attachInfo field and
                        // isIntact unchanged; this part's own attach data goes to auth.
                        notifyVideoInfo(data);
                        PlaySession.getInstance().setSourceUrl(data.getSeriesId());
                        PlaySession.getInstance().setDuration(data.getDuration());
                        PlaySession.getInstance().setColumnId(data.getIsIntact());
                        PlaySession.getInstance().setSourceId(data.getFstlvlId());
                        vipInfo = data.getVipInfoOtt();
                        applyAttachInfo(data.getAttach(), model);
                    } else {
                        notifyVideoInfo((VideoInfoDataModel) null);
                        applyAttachInfo(null, model);
                    }

                }

                @Override
                public void onErrorDetail(String msg, String errorCode) {
                    super.onErrorDetail(msg, errorCode);
                    // On failure the view gets null info and auth still starts with null attach
                    // data.
                    notifyVideoInfo((VideoInfoDataModel) null);
                    applyAttachInfo(null, model);
                }

                @Override
                public void onError(ErrorObject errorObject, ServerErrorObject serverError) {
                    // Only reports the error, as in the other callbacks.
                    ShortVideoReportCenter.getInstance().reportCommonError(errorObject, serverError);
                }
            };
            fetchVideoInfoForPlayer(model, callback);
        }
    }

    private void notifyVideoInfo(VideoInfoDataModel data) {
        // A null view skips the call, so callers that pass null still reach the auth step after
        // it.
        if (view != null) {
            view.onVideoInfo(data, fetchMode);
        }
    }

    private void fetchVideoInfoForPlayer(PlayerModel model, ShortVideoResponseCallback<VideoInfoModel> callback) {
        // 先获取当前视频信息：包括isIntact等 用于判断是否可以刷新数据或拉取下一页
        PlayInfoRequest param = new PlayInfoRequest(model.getPartId(), model.getClipId(), model.getPlId());
        new VideoInfoTask(callback, param).execute();
    }

    /**
     * The attachInfo parameter hides the field of the same name; only the argument is used.
     */
    private void applyAttachInfo(VideoInfoAttachModel attachInfo, PlayerModel model) {
        if (model != null) {
            // Copies the current vipInfo onto the model before auth reads it.
            model.setVipInfoOtt(vipInfo);
        }
        ShortVideoReportCenter.getInstance().reportPV(true);
        playbackController.startAuth(attachInfo, model);
    }

    private void updatePageFromList(VideoListDataModel dataModel) {
        if (pageInfo == null) {
            pageInfo = new PageInfo();
        }
        if (dataModel == null) {
            // A missing data block resets paging to page 0 with 0 pages.
            pageInfo.setTotalPage(0);
            pageInfo.updatePageIndex(0);
        } else {
            pageInfo.updatePageIndex(dataModel.getPageNo());
            pageInfo.setTotalPage(dataModel.getTotalPage());
        }
    }

    private void updatePageFromPear(PearVideoData dataModel) {
        if (pageInfo == null) {
            pageInfo = new PageInfo();
        }
        if (dataModel == null) {
            pageInfo.setTotalPage(0);
            pageInfo.updatePageIndex(0);
        } else {
            pageInfo.updatePageIndex(dataModel.getPageNum());
            // Pear lists use Integer.MAX_VALUE as their total page count instead of a value from
            // the response.
            pageInfo.setTotalPage(Integer.MAX_VALUE);
        }
    }

    @Override
    public void onAuthSuccess(AuthDataModel result, PlayerModel model, boolean fromAuth) {
        if (result == null || model == null || playerModel == null) {
            return;
        }
        // Drops auth answers for any part other than the one now playing, so a late answer for an
        // earlier video cannot reach the view; an empty part id is dropped too.
        if (StringUtils2.isStringEmpty(model.getPartId()) || !model.getPartId().equals(playerModel.getPartId())) {
            Logger.error("DataPresenter", "authSuccess but partId don't equals !!!");
            return;
        }
        if (view != null) {
            view.onAuthResult(result, fromAuth);
        }
    }

    @Override
    public void onAuthError(String msg, boolean showToast) {
        if (view != null) {
            // showToast is passed on as the view's clearUrl argument.
            view.onUrlFailed(msg, showToast);
        }
    }


    @Override
    public void onCdnUrlReady(CDNUrlModel result, PlayerModel model) {
        if (result == null || model == null || playerModel == null) {
            return;
        }
        // Same rule as onAuthSuccess, matched by vid: only the CDN answer for the current vid
        // reaches the view.
        if (StringUtils2.isStringEmpty(model.getVid()) || !model.getVid().equals(playerModel.getVid())) {
            Logger.error("DataPresenter", "onGetCdnUrlSuccess but vid don't equals !!!");
            return;
        }
        if (view != null) {
            view.onCdnUrl(result);
        }
    }

    @Override
    public void onCdnError(String msg) {
        if (view != null) {
            // CDN failures always pass true as clearUrl.
            view.onUrlFailed(msg, true);
        }
    }

}
