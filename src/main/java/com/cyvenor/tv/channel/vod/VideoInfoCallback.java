/*
 * Turns the network callback of a video-info request into onVideoInfo on success, or into onError
 * plus onErrorCode on failure. A result succeeds only when its code reads 200 and it carries data.
 * Any other result is mapped to a VOD error code, with 2010204 used when no mapping exists.
 * Subclasses implement onVideoInfo and onError and may override onErrorCode, which does nothing by
 * default.
 */
package com.cyvenor.tv.channel.vod;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.lib.reporter.ReportCodes;
import com.cyvenor.tv.loft.channel.helper.ChannelUtils;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoModel;
import com.cyvenor.tv.vod.util.ErrorObjectFactory;

/**
 * 获取播放信息的回调，返回错误码后需要对其进行处理
 */
public abstract class VideoInfoCallback implements NetworkCallback<VideoInfoModel> {

    @Override
    public void onSuccess(NetworkResponse<VideoInfoModel> response) {
        if (response == null) {
            // With a null response, onError gets two nulls, then onErrorCode gets an empty message
            // and 2010204.
            onError(null, null);
            onErrorCode("", "2010204");
            return;
        }

        VideoInfoModel bean = response.getResult();
        if (bean == null) {
            handleResponse(response);
            return;
        }
        // String.valueOf lets the check read 200 whether getCode yields a number or a string.
        if ("200".equals(String.valueOf(bean.getCode())) && bean.getData() != null) {
            onVideoInfo(bean.getData());
        } else {
            handleResponse(response);
        }
    }

    @Override
    public void onFailure(ErrorObject errorObject, String errorMsg) {
        // Here onErrorCode comes before onError. Without an error object the code passed is null.
        onErrorCode(errorMsg, (errorObject == null) ? null : ReportCodes.getReportCode(errorObject.getErrorType()));
        onError(errorObject, null);
    }

    private void handleResponse(NetworkResponse<VideoInfoModel> response) {
        String errorCode = ErrorObjectFactory.mapVodErrorCode(ChannelUtils.parseInt(response.getCode()));
        // An empty mapping skips onError, so only mapped codes produce a server error object.
        if (!StringUtils2.isEmpty(errorCode)) {
            ServerErrorObject errorObject = ErrorObjectFactory.createServerErrorFromResponse(response.getCode(), response, errorCode);
            onError(null, errorObject);
        }
        // Example: a response code with no mapping sends 2010204 with the response message.
        onErrorCode(response.getMsg(), (StringUtils2.isEmpty(errorCode))
                ? "2010204" : errorCode);

    }

    public abstract void onVideoInfo(VideoInfoDataModel result);

    public void onErrorCode(String errMsg, String errCode) {

    }

    public abstract void onError(ErrorObject errorObject, ServerErrorObject serverErrorObject);

}
