/*
 * Submits user feedback and reports the outcome to an OttFeedbackCallback. submitFeedback builds
 * multipart params from the optional sub id, the free text and the current log file path, sends
 * them through OttFeedbackRequest, and after clearing the loading state maps the result to exactly
 * one outcome callback. Server-side failures go through OttFeedbackUtil, which reports them and
 * shows an error dialog before the callback sees them.
 */
package com.cyvenor.tv.ott.feedback.presenter;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.FileLogger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.ott.feedback.data.OttFeedbackBaseModel;
import com.cyvenor.tv.ott.feedback.data.OttFeedbackResultModel;
import com.cyvenor.tv.ott.feedback.listener.OttFeedbackCallback;
import com.cyvenor.tv.ott.feedback.params.FeedbackParams;
import com.cyvenor.tv.ott.feedback.b.request.OttFeedbackRequest;
import com.cyvenor.tv.ott.feedback.report.OttFeedbackUtil;

/**
 * 反馈
 */
public class OttFeedbackPresenter {
    private OttFeedbackCallback callback;

    public OttFeedbackPresenter(OttFeedbackCallback callback) {
        this.callback = callback;
    }

    /**
     * Sends feedback with no sub id and no additional text.
     */
    public void submit() {
        submitFeedback(null, null);
    }

    public void submitFeedback(String subId, String addition) {
        // Without a listener the request is never built or sent.
        if (callback == null) {
            return;
        }

        FeedbackParams params = new FeedbackParams(null, subId, addition,
            FileLogger.getInstance().getLogFilePath());

        OttFeedbackRequest request = new OttFeedbackRequest(
                new NetworkCallback<OttFeedbackBaseModel<OttFeedbackResultModel>>() {
                    @Override
                    public void onSuccess(
                            NetworkResponse<OttFeedbackBaseModel<OttFeedbackResultModel>> response) {
                        callback.onLoadingChanged(false);

                        // A missing response or parsed model is reported with server code -1; the
                        // helper has already reported the error and shown a dialog by the time
                        // onServerError runs.
                        if (response == null || response.getResult() == null) {
                            ServerErrorObject error = OttFeedbackUtil
                                    .buildServerErrorFromResponse(response, "-1");
                            callback.onServerError(error);
                            return;
                        }
                        OttFeedbackBaseModel<OttFeedbackResultModel> model = response
                                .getResult();
                        // Business failure: the server code comes from the response's error code,
                        // not from the model.
                        if (!model.isRealOk()) {
                            ServerErrorObject error = OttFeedbackUtil
                                    .buildServerErrorFromResponse(response,
                                            response.getErrorCode());
                            callback.onServerError(error);
                            return;
                        }
                        OttFeedbackResultModel resultData = model
                                .getData();

                        // Success still fires when the server returns no id; listeners then get an
                        // empty string, never null.
                        if (resultData != null
                                && !StringUtils2.isStringEmpty(
                                resultData.getId())) {
                            callback.onSuccess(resultData.getId());
                        } else {
                            callback.onSuccess("");
                        }
                    }

                    @Override
                    public void onFailure(ErrorObject errorObject, String errorMsg) {
                        callback.onLoadingChanged(false);

                        // Transport or local failures are reported under event type UF; unlike the
                        // server path, no dialog is shown here.
                        OttFeedbackUtil.reportError("UF", errorObject,
                                null);
                        callback.onError(errorObject);
                    }
                }, params);
        request.execute();
    }
}
