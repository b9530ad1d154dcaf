/*
 * Network task that posts the feedback multipart form and turns the JSON reply into a typed
 * feedback result model. parseData turns any parse exception into a model carrying error code
 * 2010205, so the callback gets an error model instead of an exception. getRequestPath builds the
 * URL from server-side config and falls back to a fixed constant.
 */
package com.cyvenor.tv.network.check.feedback.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.adapter.config.net.model.ApiPathInfo;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.NetWorkTask;
import com.cyvenor.tv.base.network.multipart.MultiPartParams;
import com.cyvenor.tv.lib.util.ErrorDialogUtils2;
import com.cyvenor.tv.ott.feedback.report.OttFeedbackConstants;
import com.cyvenor.tv.ott.feedback.data.OttFeedbackBaseModel;
import com.cyvenor.tv.ott.feedback.data.OttFeedbackResultModel;

public class FeedbackRequest extends NetWorkTask<OttFeedbackBaseModel<OttFeedbackResultModel>> {

    public FeedbackRequest(NetworkCallback<OttFeedbackBaseModel<OttFeedbackResultModel>> callback, MultiPartParams params) {
        super(callback, params);
    }

    @Override
    public OttFeedbackBaseModel<OttFeedbackResultModel> parseData(String jsonString) {
        try {
            return JSON.parseObject(jsonString, new TypeReference<OttFeedbackBaseModel<OttFeedbackResultModel>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
            // The error message is looked up from the same code string, so the two stay in step.
            OttFeedbackBaseModel<OttFeedbackResultModel> baseModel = new OttFeedbackBaseModel<OttFeedbackResultModel>();
            baseModel.setErrCode("2010205");
            baseModel.setErrMsg(ErrorDialogUtils2.getErrorMessage("2010205"));
            return baseModel;
        }
    }

    @Override
    public String getRequestPath() {
        // A null value here means no usable configured URL, and the return below swaps it for the
        // constant.
        String url = null;

        ApiPathInfo request = ServerSideConfigs.getPathInfo("userfeedback_api_addr", "OTT/report");
        // Uses only the first configured base URL with "OTT/report" appended. It falls back to
        // OttFeedbackConstants.FEEDBACK_PATH when the config, its URL list or that list's entries are
        // missing.
        if (request != null && request.getUrl() != null && request.getUrl().size() > 0) {
            url = request.getUrl().get(0) + "OTT/report";
        }
        return url == null ? OttFeedbackConstants.FEEDBACK_PATH : url;
    }
}
