/*
 * Network task for the feedback endpoint: it posts multipart parameters through the base
 * NetWorkTask and turns the response body into a typed feedback model. Parsing goes through
 * parseFeedbackModel, which never throws; a body that fastjson cannot map yields a placeholder
 * model carrying a fixed error code instead of an exception.
 */
package com.cyvenor.tv.ott.feedback.b.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.cyvenor.tv.base.network.NetWorkTask;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.multipart.MultiPartParams;
import com.cyvenor.tv.lib.util.ErrorDialogUtils2;
import com.cyvenor.tv.ott.feedback.data.OttFeedbackBaseModel;
import com.cyvenor.tv.ott.feedback.data.OttFeedbackResultModel;
import com.cyvenor.tv.ott.feedback.report.OttFeedbackConstants;

/**
 * 反馈接口
 */
public class OttFeedbackRequest extends NetWorkTask<OttFeedbackBaseModel<OttFeedbackResultModel>> {

    public OttFeedbackRequest(NetworkCallback<OttFeedbackBaseModel<OttFeedbackResultModel>> callBack,
            MultiPartParams multiPartParams) {
        super(callBack, multiPartParams);
    }

    @Override
    public OttFeedbackBaseModel<OttFeedbackResultModel> parseData(String json) {
        return parseFeedbackModel(json);
    }

    /**
     * The anonymous TypeReference keeps the generic type past erasure, so the data field is built
     * as OttFeedbackResultModel rather than a raw map.
     */
    public OttFeedbackBaseModel<OttFeedbackResultModel> parseFeedbackModel(String json) {
        OttFeedbackBaseModel<OttFeedbackResultModel> model;
        try {
            model = JSON.parseObject(json,
                    new TypeReference<OttFeedbackBaseModel<OttFeedbackResultModel>>() {
                    });
        } catch (Exception e) {
            e.printStackTrace();

            // 解析失败时返回带错误码的空模型
            model = new OttFeedbackBaseModel<>();
            // The message is looked up from the same code, so the code and its text stay paired.
            model.setErrCode("2010205");
            model.setErrMsg(ErrorDialogUtils2.getErrorMessage("2010205"));
        }
        return model;
    }

    @Override
    public String getRequestPath() {
        return OttFeedbackConstants.FEEDBACK_PATH;
    }
}
