/*
 * Fetches a playback URL for a video in two chained network steps, video info and then
 * authorisation, and reports the outcome through an AIDL GetVodPlayUrlCallback, catching
 * RemoteException around each callback call. Successful steps leave videoInfo, authData and
 * authTimestamp in fields that the reporting methods read. reportVV needs both data fields, so
 * getVodPlayUrl must have succeeded first. reportLoadPV keeps its page-view builder and a
 * timestamp, which reportExitPV reuses to fill in the stay time, so load must be reported before
 * exit. Each failure path gives the callback an error code string, using a fixed fallback code
 * when there is no error object.
 */
package com.cyvenor.tv.h5;

import android.os.RemoteException;

import com.cyvenor.tv.base.core.DeviceInfoManager2;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.base.network.ResponseCallback;
import com.cyvenor.tv.h5.aidl.GetVodPlayUrlCallback;
import com.cyvenor.tv.lib.reporter.ReportCodes;
import com.cyvenor.tv.lib.reporter.constants.ReportUrls;
import com.cyvenor.tv.lib.reporter.event.PageViewReport.PageViewBuilder;
import com.cyvenor.tv.lib.reporter.player.play.BasePlayerReport;
import com.cyvenor.tv.lib.reporter.player.play.PlayReport;
import com.cyvenor.tv.loft.vod.data.params.AuthParams;
import com.cyvenor.tv.loft.vod.data.request.AuthHttpRequest;
import com.cyvenor.tv.loft.vod.data.task.VideoInfoTask;
import com.cyvenor.tv.loft.vod.data.model.auth.AuthDataModel;
import com.cyvenor.tv.loft.vod.data.model.auth.AuthModel;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoAttachModel;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoModel;
import com.cyvenor.tv.sdk.playerframework.ui.model.QualityInfo;
import com.cyvenor.tv.vod.data.params.VideoInfoParameter;
import com.cyvenor.tv.vod.player.PlayingCache;
import com.cyvenor.tv.vod.player.controllers.BitStreamController;
import com.cyvenor.tv.vod.util.CdnPenetrateUtils;
import com.cyvenor.tv.vod.util.ErrorObjectFactory;
import com.cyvenor.tv.vod.util.PlayerUtils;
import com.cyvenor.tv.vod.util.VodReporter;
import com.cyvenor.tv.base.core.log.Logger;

public class VodPlayPresenter {

    private VideoInfoDataModel videoInfo;
    private AuthDataModel authData;
    private PageViewBuilder reportData;
    private long loadPvTimestamp;
    private long authTimestamp;

    //获取播放数据
    public void getVodPlayUrl(int videoId, int clipId, int plId, final GetVodPlayUrlCallback callback) {
        // Starts the chain: the video info task runs, and on success requestAuth is called from
        // its callback. The result reaches the caller only through callback.
        Logger.info("VodH5PlayPresenter", "getVodPlayUrl -- partId:" + videoId + ",clipId:" + clipId
                + "plId:" + plId);
        VideoInfoParameter param = new VideoInfoParameter(videoId, clipId, plId, -1);

        new VideoInfoTask(new ResponseCallback<VideoInfoModel>() {
            @Override
            public void onRetryError(ErrorObject errorObject, int progress, int total) {
            }

            @Override
            public void onSuccess(NetworkResponse<VideoInfoModel> resultObject) {
                if (resultObject != null && resultObject.getData() != null) {
                    VideoInfoModel mVideoInfoModel = resultObject.getData();
                    Logger.debug("VodH5PlayPresenter", " task onSuccess : " + mVideoInfoModel.toString());

                    // Both 0 and 200 count as success. Any other code is mapped by mapVodErrorCode
                    // and reported as a failure, with no auth request made.
                    if (mVideoInfoModel.getCode() == 0 || mVideoInfoModel.getCode() == 200) {
                        requestAuth(mVideoInfoModel.getData(), callback);
                    } else {
                        String errorCode = ErrorObjectFactory.mapVodErrorCode(mVideoInfoModel.getCode());
                        try {
                            callback.onGetPlayUrlFail(errorCode);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }

                    }
                } else {
                    // A null response or null data ends the chain with the fixed fallback code.
                    Logger.error("VodH5PlayPresenter", "result is null ");
                    try {
                        callback.onGetPlayUrlFail("2010201");
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(ErrorObject errorObject, String failureString) {
                try {
                    // With no error object the fallback code is used; otherwise the error type is
                    // mapped through ReportCodes.
                    String errorCode = errorObject == null ? "2010201" : ReportCodes.getReportCode(errorObject.getErrorType());
                    callback.onGetPlayUrlFail(errorCode);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

        }, param).execute();
    }

    private void requestAuth(VideoInfoDataModel videoInfoData, final GetVodPlayUrlCallback callback) {
        // A success code that carries null data also fails here with the fallback code.
        if (videoInfoData == null) {
            try {
                callback.onGetPlayUrlFail("2010201");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return;
        }

        // videoInfo is stored before the auth request, so it stays set even if authorisation later
        // fails.
        videoInfo = videoInfoData;
        int mAuthPartId = PlayerUtils.parseIntOrDefault(videoInfoData.getVideoId());
        int mAuthPlId = PlayerUtils.parseIntOrDefault(videoInfoData.getPlId());

        final QualityInfo quality = BitStreamController.chooseInitialBitStream(videoInfoData);
        // When no initial quality is chosen, the stream falls back to 2. The same value goes into
        // AuthParams, the stored bit stream and the success callback.
        final int bitStream = quality == null ? 2 : quality.getStream();
        final AuthParams authParams = new AuthParams(mAuthPartId, mAuthPlId, -1, bitStream);

        new AuthHttpRequest(new ResponseCallback<AuthDataModel>() {
            @Override
            public void onRetryError(ErrorObject errorObject, int progress, int total) {
            }

            @Override
            public void onSuccess(NetworkResponse<AuthDataModel> response) {
                if (response == null) {
                    Logger.debug("VodH5PlayPresenter", "resultObject is null");
                    try {
                        callback.onGetPlayUrlFail("2010201");
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    return;
                }
                AuthDataModel authDataModel = response.getData();
                // The response is repacked into an AuthModel so its code can be parsed as an
                // errno.
                AuthModel authModel = new AuthModel();
                authModel.setData(authDataModel);
                authModel.setErrno(response.getCode());
                authModel.setMsg(response.getMsg());

                Logger.debug("VodH5PlayPresenter", "onSucess = " + authModel.toString());
                int errno = PlayerUtils.parseIntOrDefault(authModel.getErrno());
                // Two outcomes are accepted: errno 0 with data, or errno 2040352 with data whose
                // canPreview is true. For example, errno 2040352 with canPreview false fails
                // through mapErrorCode, and errno 0 with null data fails too.
                boolean isSucc = errno == 0 && authDataModel != null;
                boolean mPreview = !isSucc && errno == 2040352 && authDataModel != null && authDataModel.canPreview();
                if (isSucc || mPreview) {
                    Logger.debug("VodH5PlayPresenter", "auth success mPreview = " + mPreview);
                    // The preview flag and the chosen bit stream are set on the auth data before
                    // it is kept for reportVV and fillCommonPlayData.
                    authModel.getData().setPreviewStream(mPreview);
                    Logger.debug("VodH5PlayPresenter", "auth success mBitStream = " + bitStream);
                    authModel.getData().setBitStream(new QualityInfo(bitStream));

                    // authData is replaced only on an accepted result; a failed later request
                    // keeps the previous value.
                    authData = authDataModel;
                    try {
                        callback.onGetPlayUrlSuccess(authDataModel.getUrl(), bitStream);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                } else {
                    String errorCode = ErrorObjectFactory.mapErrorCode(errno);
                    try {
                        callback.onGetPlayUrlFail(errorCode);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    return;
                }
                // Reached only on an accepted result, after the callback returns. reportVV sends
                // the time elapsed since this point as sbs.
                authTimestamp = TimeUtils2.getCurrentTime2();
            }

            @Override
            public void onFailure(ErrorObject errorObject, String failureMsg) {
                try {
                    String errorCode = errorObject == null ? "2010201" : ReportCodes.getReportCode(errorObject.getErrorType());
                    callback.onGetPlayUrlFail(errorCode);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

        }, authParams).execute();
    }

    //播放开始上报
    @Deprecated
    public void reportVV() {
        Logger.info("VodH5PlayPresenter", "reportVV");
        // Both fields must come from a successful getVodPlayUrl; otherwise nothing is sent.
        if (authData == null || videoInfo == null) {
            Logger.error("VodH5PlayPresenter", "reportVV failed :player data is null");
            return;
        }

        PlayReport.Builder2 builder = new PlayReport.Builder2();
        // Common fields use no pre-roll ad, no trailer, position 0 and page name K.
        fillCommonPlayData(builder, false, false, 0, "K");

        if (authData.isDrm()) {
            builder.setCanl("4");
        }

        builder.setVtxt(getFormatTags());
        builder.setPurl(authData.getUrl());
        builder.setAcp("0");
        // Time since authorisation, e.g. auth at 5000 and report at 7500 gives 2500 in
        // TimeUtils2's units.
        builder.setSbs(TimeUtils2.getCurrentTime2() - authTimestamp);
        builder.setFpid(DeviceInfoManager2.getInstance().getDeviceModel());
        builder.setFpn(DeviceInfoManager2.getInstance().getDeviceId());
        builder.setCanlAlt("0");

        VodReporter.getInstance().reportEvent(ReportUrls.logDispatcherUrl, builder.build(), true);
    }

    /**
     * 模拟上报gr-load-pv
     */
    @Deprecated
    public void reportLoadPV() {
        Logger.info("VodH5PlayPresenter", "reportLoadPV");
        // Only videoInfo is needed, so the load report can go out even if authorisation failed.
        if (videoInfo == null) {
            Logger.error("VodH5PlayPresenter", "reportLoadPV failed :player data is null");
            return;
        }

        PageViewBuilder builder = new PageViewBuilder();
        //默认为0
        builder.staytime(String.valueOf(0));
        builder.fpa(DeviceInfoManager2.getInstance().getOsVersion());
        builder.fpid(DeviceInfoManager2.getInstance().getDeviceModel());
        builder.fpn(DeviceInfoManager2.getInstance().getDeviceId());
        builder.fpt(DeviceInfoManager2.getInstance().getNetworkType());
        builder.lot("1");
        builder.cpn("K");

        String partId = videoInfo.getVideoId();
        String plId = videoInfo.getPlId();
        String clipId = videoInfo.getClipId();

        String bsid = videoInfo.getSeriesId();
        if (!StringUtils2.isEmpty(bsid)) { //bsid为空时不用传
            builder.bsid(bsid);
        }

        Logger.info("VodH5PlayPresenter", "reportLoadPV , partId = " + partId + ", plId = " + plId + ", clipId = " + clipId);
        builder.pt(PlayerUtils.getPlayType(partId, plId, clipId));

        if (!StringUtils2.isEmpty(plId)) {
            builder.bdid(plId);
        }
        builder.cpid(partId);

        VideoInfoDataModel playData = videoInfo;
        if(playData != null){
            builder.cma(CdnPenetrateUtils.buildDataTypeString(playData.getCategoryList()));
        }
        builder.ctl(String.valueOf(0));
        VodReporter.getInstance().reportEvent(ReportUrls.dispatcherUrl, builder.build(), false);
        // The builder is kept rather than rebuilt, so reportExitPV resends these same fields with
        // a real stay time.
        reportData = builder;
        loadPvTimestamp = TimeUtils2.getCurrentTime2();
    }

    public void reportExitPV() {
        Logger.info("VodH5PlayPresenter", "reportExitPV");

        // Without a prior reportLoadPV there is nothing to resend.
        if (reportData == null) {
            Logger.error("VodH5PlayPresenter", "state error, should report Load VV frist");
            return;
        }
        long exitTimestamp = TimeUtils2.getCurrentTime2();
        // Stay time is exit minus load time, e.g. loaded at 1000 and exiting at 61000 gives
        // "60000". reportData is never cleared, so a second call sends again with a longer stay
        // time.
        reportData.staytime(String.valueOf((exitTimestamp - loadPvTimestamp)));

        // If auth or video data is missing, the report still goes out, only without refreshing
        // cma.
        if (authData == null || videoInfo == null) {
            Logger.error("VodH5PlayPresenter", "initPlayData data is null");
            VodReporter.getInstance().reportEvent(ReportUrls.dispatcherUrl, reportData.build(), false);
            return;
        }

        reportData.cma(CdnPenetrateUtils.buildDataTypeString(videoInfo.getCategoryList()));

        VodReporter.getInstance().reportEvent(ReportUrls.dispatcherUrl, reportData.build(), false);
    }

    private void fillCommonPlayData(BasePlayerReport.Builder2 builder, boolean isPreAd, boolean isTrailer, long playPostion, String playType) {
        // Returns silently and leaves the builder unfilled when any input is missing; reportVV has
        // already checked both data fields.
        if (builder == null || authData == null || videoInfo == null) {
            Logger.error("VodH5PlayPresenter", "initPlayerCommonData failed :player data is null");
            return;
        }

        // Stays -1 when the auth data has no bit stream. It then feeds both the VIP check and def.
        int streamType = -1;
        if(authData.getBitStream() != null){
            streamType = authData.getBitStream().getStream();
        }

        VideoInfoAttachModel attach = videoInfo.getAttach();
        // Without attach data, pay is 0. With it, pay is 1 only when the stream counts as a VIP
        // definition under the OTT VIP info.
        if (attach == null) {
            builder.setPay("0");
        } else {
            boolean isVip = PlayerUtils.isOttVipDefinition(streamType, videoInfo.getVipInfoOtt());
            builder.setPay(isVip ? "1" : "0");
        }

        int dataType = PlayerUtils.getContentType(videoInfo);
        // Content type 3 uses the clip id for oplid and plid, and type 2 uses the playlist id. Any
        // other type leaves both unset, while bdid always gets the playlist id.
        if (dataType == 3) {
            builder.setOplid(videoInfo.getClipId());
            builder.setPlid(videoInfo.getClipId());
        } else if (dataType == 2) {
            builder.setOplid(videoInfo.getPlId());
            builder.setPlid(videoInfo.getPlId());
        }
        builder.setBdid(videoInfo.getPlId());

        builder.setAp(isPreAd ? "1" : "0");
        builder.setPagename(playType);
        builder.setCpn(PlayerUtils.getPlayTypeByCodecType(videoInfo.getVideoId(), videoInfo.getPlId(), videoInfo.getClipId()));
        builder.setOvid(videoInfo.getVideoId());
        builder.setSovid(videoInfo.getVideoId());
        builder.setVid(videoInfo.getVideoId());
        builder.setCid(videoInfo.getFstlvlId());
        builder.setDef(String.valueOf(streamType));
        builder.setSuuid(PlayingCache.Inst.getSessionId());
        builder.setIstry(isTrailer ? "1" : "0");
        builder.setVts(String.valueOf(videoInfo.getDuration()));
        // The position is divided by 1000 with truncation, e.g. 65432 gives "65". reportVV passes
        // 0, so ct is "0".
        builder.setCt(String.valueOf(playPostion / 1000));
        builder.setCf(String.valueOf(videoInfo.getIsIntact()));
        builder.setPt("0");
        String bsid = videoInfo.getSeriesId();
        if (!StringUtils2.isEmpty(bsid)) { //bsid为空时不用传
            builder.setBsid(bsid);
        }
    }

    /**
     * Builds a ";"-separated tag list: DRM adds a, H265 adds b, and n is used when neither
     * applies. For example, DRM plus H265 gives "a;b", and H265 alone gives "b".
     */
    private String getFormatTags() {
        StringBuilder sb = new StringBuilder();
        if (authData.isDrm()) {
            sb.append("a");
        }
        if (authData.isH265()) {
            if (sb.length() > 0) {
                sb.append(";");
            }
            sb.append("b");
        }

        if (sb.length() <= 0) {
            sb.append("n");
        }
        return sb.toString();
    }
}
