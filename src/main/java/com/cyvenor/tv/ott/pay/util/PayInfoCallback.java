package com.cyvenor.tv.ott.pay.util;

import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.lib.reporter.ReportCodes;
import com.cyvenor.tv.ott.pay.presenter.PayView;
import com.cyvenor.tv.sdk.paycenter.callback.ResultCallback;
import com.cyvenor.tv.sdk.paycenter.mgtv.bean.PayCenterBaseBean;

/**
 * A pay centre answer for a pay view. An answer with the success code goes to handleSuccess, whose
 * default shows it in the view; any other answer goes to handleFailure and handleError, which
 * report it and show the error. A failed request is reported and shown as well. Nothing reaches a
 * view that is finishing.
 */
public class PayInfoCallback<T extends PayCenterBaseBean> implements ResultCallback {
    private final PayView payView;
    private final String successCode;
    private final String pageName;

    public PayInfoCallback(PayView view, String successCode, String pageName) {
        this.payView = view;
        this.successCode = successCode;
        this.pageName = pageName;
    }

    @Override
    public void onSuccess(Object result) {
        if (payView == null || payView.isActivityFinishing()) {
            return;
        }
        T bean = (T) result;
        if (bean != null && successCode.equals(bean.getMgtvPayCenterErrorCode())) {
            handleSuccess(bean);
        } else {
            handleFailure(bean);
        }
    }

    @Override
    public void onError(ErrorObject errorObject, String msg) {
        if (payView == null || payView.isActivityFinishing()) {
            return;
        }
        PayErrorHandler.reportError(errorObject, pageName);
        payView.showError(errorObject, null,
                ReportCodes.getReportCode(errorObject == null ? -1 : errorObject.getErrorType()), pageName);
    }

    protected void handleSuccess(T bean) {
        onSuccess(bean);
    }

    protected void handleFailure(T bean) {
        onFailure(bean);
    }

    protected void onSuccess(T bean) {
        payView.showPayInfo(bean);
    }

    protected void onFailure(T bean) {
        handleError(bean);
    }

    protected void handleError(T bean) {
        PayErrorHandler.reportServerError(bean, pageName);
        payView.showError(null, bean, bean == null ? "" : bean.getMgtvPayCenterErrorCode(), pageName);
    }
}
