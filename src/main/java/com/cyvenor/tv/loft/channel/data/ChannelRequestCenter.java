/*
 * Static entry points for channel network requests, with no shared state between calls. Each one
 * builds a parameter object, wraps the listener in a response callback and runs the request. Four
 * of the five use ChannelBaseTaskCallback: its getResultCode, handleData and buildErrorObject
 * methods give the result code, pass on the data and build server errors, all of them under code
 * "2010204". requestSportTopic uses a plain NetworkCallback instead. It checks the code itself and
 * reports errors tagged with the current page type, page id and page title from
 * ChannelReportController.
 */
package com.cyvenor.tv.loft.channel.data;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.lib.reporter.ReportCodes;
import com.cyvenor.tv.lib.util.ErrorDialogUtils2;
import com.cyvenor.tv.loft.channel.data.bean.ChannelPageBean;
import com.cyvenor.tv.loft.channel.data.bean.ChannelTagBean;
import com.cyvenor.tv.loft.channel.data.bean.SportTopicModel;
import com.cyvenor.tv.loft.channel.data.bean.VideoClipsModel;
import com.cyvenor.tv.loft.channel.data.bean.videocontent.PearVideoResponseModel;
import com.cyvenor.tv.loft.channel.data.bean.videocontent.VideoListModel;
import com.cyvenor.tv.loft.channel.helper.VideoClipsUrlParser;
import com.cyvenor.tv.loft.channel.listener.ChannelListeners.PearVideoListener;
import com.cyvenor.tv.loft.channel.listener.ChannelListeners.SportTopicListener;
import com.cyvenor.tv.loft.channel.listener.ChannelListeners.TagListener;
import com.cyvenor.tv.loft.channel.listener.ChannelListeners.VideoClipsListener;
import com.cyvenor.tv.loft.channel.listener.ChannelPageListener;
import com.cyvenor.tv.loft.channel.net.params.ChannelPageParams;
import com.cyvenor.tv.loft.channel.net.param.PearVideoParameter;
import com.cyvenor.tv.loft.channel.net.param.PlaylistParameter;
import com.cyvenor.tv.loft.channel.net.param.SportTopicParameter;
import com.cyvenor.tv.loft.channel.net.params.ChannelTagParams;
import com.cyvenor.tv.loft.channel.net.param.VideoClipsRequest;
import com.cyvenor.tv.loft.channel.request.ChannelPageRequest;
import com.cyvenor.tv.loft.channel.request.ChannelTagRequest;
import com.cyvenor.tv.loft.channel.request.PearVideoRequest;
import com.cyvenor.tv.loft.channel.request.PlaylistRequest;
import com.cyvenor.tv.loft.channel.request.SportTopicRequest;
import com.cyvenor.tv.loft.channel.request.VideoListRequest;
import com.cyvenor.tv.loft.channel.report.ChannelReportController;
import com.cyvenor.tv.loft.channel.report.ServerErrorFactory;

public class ChannelRequestCenter {

    /**
     * Page data without a module list counts as an error, so the listener only gets onPageLoaded
     * with a usable module list.
     */
    public static void requestChannelPage(final String vclassId, final ChannelPageListener listener) {
        ChannelPageParams parameter = new ChannelPageParams();
        parameter.setVclassID(vclassId);
        new ChannelPageRequest(new ChannelBaseTaskCallback<ChannelPageBean>() {
            @Override
            public int getResultCode(ChannelPageBean response) {
                return response.getCode();
            }

            @Override
            public void handleData(ChannelPageBean response, String isFromDisk) {
                Logger.i("ChannelRequestCenter", "request channelPageBean from server success !vClassId:" + vclassId);
                if (response.getData() == null || response.getData().getModuleList() == null) {
                    if (listener != null) {
                        listener.onPageError(ErrorDialogUtils2.getErrorMessage("2010204"));
                    }
                    return;
                }

                if (listener != null) {
                    listener.onPageLoaded(response.getData());
                }
            }

            @Override
            public ServerErrorObject buildErrorObject(NetworkResponse netResp, ChannelPageBean response) {
                return ServerErrorFactory.buildServerError(String.valueOf(response.getCode()), response.getMsg(), netResp, "2010204");
            }

            @Override
            public void reportError(ServerErrorObject serverErrorObject, ErrorObject errorObject) {
                Logger.i("ChannelRequestCenter", "request channelPageBean from server failed !vClassId:" + vclassId);
                // The base class reports the error first, and then the listener is given a message
                // it can show.
                super.reportError(serverErrorObject, errorObject);
                if (listener == null) {
                    return;
                }
                // A transport error carries a type, which is mapped through ReportCodes to choose
                // the message. A server error without one falls back to "2010204".
                if (errorObject != null) {
                    String errorType = ReportCodes.getReportCode(errorObject.getErrorType());
                    listener.onPageError(ErrorDialogUtils2.getErrorMessage(errorType));
                } else {
                    listener.onPageError(ErrorDialogUtils2.getErrorMessage("2010204"));
                }
            }
        }, parameter).execute();
    }


    /**
     * The URL is parsed into a clip model, and an unparseable URL gives the listener null with
     * page size 0 without sending a request.
     */
    public static void requestVideoClips(String url, final VideoClipsListener listener) {
        final VideoClipsModel currentClipsModel = VideoClipsUrlParser.parseVideoClips(url);
        if (currentClipsModel == null) {
            listener.onVideoListLoaded(null, 0);
            return;
        }

        final int pageSize;
        int tmpSize = 0;
        // A page size that is missing or not a number, such as "abc", leaves 0; "20" gives 20.
        try {
            tmpSize = Integer.parseInt(currentClipsModel.getPageSize());
        } catch (NumberFormatException exception) {
            exception.printStackTrace();
        }
        // Copied into a final local so the anonymous callback can capture it.
        pageSize = tmpSize;
        ChannelBaseTaskCallback requestCallback = new ChannelBaseTaskCallback<VideoListModel>() {
            @Override
            public void handleData(VideoListModel result, String isFromDisk) {
                if (listener != null) {
                    listener.onVideoListLoaded(result.getData(), pageSize);
                }
            }

            @Override
            public int getResultCode(VideoListModel response) {
                return response.getCode();
            }

            @Override
            public ServerErrorObject buildErrorObject(NetworkResponse netResp, VideoListModel response) {
                return ServerErrorFactory.buildServerError(String.valueOf(response.getCode()), response.getMsg(), netResp, "2010204");
            }
        };
        // A clip id takes priority over a playlist id. When both are empty no request is sent and
        // the listener is never called.
        if (!StringUtils2.isEmpty(currentClipsModel.getClipId())) {
            VideoClipsRequest clipsRequest = new VideoClipsRequest(currentClipsModel.getClipId(),
                    currentClipsModel.getPageSize());
            new VideoListRequest(requestCallback, clipsRequest).execute();
        } else if (!StringUtils2.isEmpty(currentClipsModel.getPlId())) {
            // The playlist request sends only the id, yet the listener still gets the page size
            // parsed from the URL.
            PlaylistParameter playlistRequest = new PlaylistParameter(currentClipsModel.getPlId());
            new PlaylistRequest(requestCallback, playlistRequest).execute();
        }
    }


    /**
     * The URL is used only for the page size; the request goes out with a fresh PearVideoParameter
     * that holds nothing from the URL.
     */
    public static void requestPearVideo(String url, final PearVideoListener listener) {
        final VideoClipsModel currentClipsModel = VideoClipsUrlParser.parseVideoClips(url);
        if (currentClipsModel == null) {
            listener.onPearVideoLoaded(null, 0);
            return;
        }

        final int pageSize;
        int tmpSize = 0;
        try {
            tmpSize = Integer.parseInt(currentClipsModel.getPageSize());
        } catch (NumberFormatException exception) {
            exception.printStackTrace();
        }
        pageSize = tmpSize;
        // Kept final because the handler reads the session id from this same parameter object
        // after the response arrives.
        final PearVideoParameter pearVideoRequest = new PearVideoParameter();
        ChannelBaseTaskCallback requestCallback = new ChannelBaseTaskCallback<PearVideoResponseModel>() {
            @Override
            public void handleData(PearVideoResponseModel result, String isFromDisk) {
                if (listener != null) {
                    listener.onPearVideoLoaded(result.getData(), pageSize);
                }

                // Reporting runs after the listener and even when the listener is null.
                ChannelReportController.getInstance().setSessionId(pearVideoRequest.getSid());
                ChannelReportController.getInstance().reportShortVideoRefresh(result.getData());
            }

            @Override
            public int getResultCode(PearVideoResponseModel response) {
                return response.getCode();
            }

            @Override
            public ServerErrorObject buildErrorObject(NetworkResponse netResp, PearVideoResponseModel response) {
                return ServerErrorFactory.buildServerError(String.valueOf(response.getCode()), response.getMsg(), netResp, "2010204");
            }
        };
        new PearVideoRequest(requestCallback, pearVideoRequest).execute();
    }


    /**
     * An empty page type gives the listener null at once, without a request.
     */
    public static void requestTagChannels(String pageType, final TagListener listener) {
        if (StringUtils2.isEmpty(pageType)) {
            Logger.w("ChannelModule", "requestTagChannelListFromServer pageType is null");
            listener.onTagChannelsLoaded(null);
            return;
        }

        ChannelTagParams parameter = new ChannelTagParams();
        parameter.setPageType(pageType);
        ChannelBaseTaskCallback requestCallback = new ChannelBaseTaskCallback<ChannelTagBean>() {
            @Override
            public void handleData(ChannelTagBean result, String isFromDisk) {
                if (listener != null) {
                    listener.onTagChannelsLoaded(result);
                }
            }

            @Override
            public int getResultCode(ChannelTagBean response) {
                return response.getCode();
            }

            @Override
            public ServerErrorObject buildErrorObject(NetworkResponse netResp, ChannelTagBean response) {
                return ServerErrorFactory.buildServerError(String.valueOf(response.getCode()), response.getMsg(), netResp, "2010204");
            }
        };
        ChannelTagRequest channelTagRequest = new ChannelTagRequest(requestCallback, parameter);
        channelTagRequest.execute();
    }

    /**
     * The three strings go to SportTopicParameter unchanged.
     */
    public static void requestSportTopic(String pageType, String fpid, String fpn, final SportTopicListener listener) {
        SportTopicParameter requestParams = new SportTopicParameter(pageType, fpid, fpn);
        new SportTopicRequest(new NetworkCallback<SportTopicModel>() {
            @Override
            public void onSuccess(NetworkResponse<SportTopicModel> response) {
                SportTopicModel sportTopicModel = null;
                // Only a code equal to "0" as text gives a result. Any other code leaves the model
                // null and is reported as a server error.
                if (String.valueOf(0).equals(response.getCode())) {
                    sportTopicModel = response.getResult();
                } else {
                    ServerErrorObject errorObject = ServerErrorFactory.buildServerError(String.valueOf(response.getCode()), response.getMsg(),
                            response, "2010204");
                    // fpid takes the page type, fpn the page id and fpa the page title. Each one
                    // is set only when non-empty, so empty values leave the error object's own
                    // fields as they are.
                    String fpidStr = ChannelReportController.getInstance().getPageType();
                    if (!StringUtils2.isEmpty(fpidStr)) {
                        errorObject.setFpid(fpidStr);
                    }
                    String fpnStr = ChannelReportController.getInstance().getPageId();
                    if (!StringUtils2.isEmpty(fpnStr)) {
                        errorObject.setFpn(fpnStr);
                    }
                    String fpaStr = ChannelReportController.getInstance().getPageTitle();
                    if (!StringUtils2.isEmpty(fpaStr)) {
                        errorObject.setFpa(fpaStr);
                    }
                    ChannelReportController.getInstance().reportCommonError("A", null, errorObject);
                }
                // The listener is called on both branches, with null after a server error.
                if (listener != null) {
                    listener.onSportTopicLoaded(sportTopicModel);
                }
            }

            @Override
            public void onFailure(ErrorObject errObj, String errMsg) {
                // A failure without an error object returns before reporting, and the listener is
                // not called.
                if (errObj == null) {
                    return;
                }
                Logger.w("ChannelRequestCenter", "getData onFailure errorObject StatusCode = " + errObj.getStatusCode() + ", msg = " + errMsg);
                String fpidStr = ChannelReportController.getInstance().getPageType();
                if (!StringUtils2.isEmpty(fpidStr)) {
                    errObj.setFpid(fpidStr);
                }
                String fpnStr = ChannelReportController.getInstance().getPageId();
                if (!StringUtils2.isEmpty(fpnStr)) {
                    errObj.setFpn(fpnStr);
                }
                String fpaStr = ChannelReportController.getInstance().getPageTitle();
                if (!StringUtils2.isEmpty(fpaStr)) {
                    errObj.setFpa(fpaStr);
                }
                ChannelReportController.getInstance().reportCommonError("A", errObj, null);
                if (listener != null) {
                    listener.onSportTopicLoaded(null);
                }
            }
        }, requestParams).execute();
    }

}
