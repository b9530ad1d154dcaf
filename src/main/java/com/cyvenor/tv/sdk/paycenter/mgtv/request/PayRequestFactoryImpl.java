/*
 * Builds the HTTP request object for a pay-center parameter object, choosing the request class
 * from the parameter's exact runtime class name and wrapping the caller's ResultCallback in a
 * NetworkCallback. On success the wrapper takes the response bean, or builds one reflectively from
 * the callback's generic type argument when the response has no data. It then copies response
 * metadata onto the bean before passing it on, while failures pass straight through. The returned
 * request is only constructed here; running it is left to the caller.
 */
package com.cyvenor.tv.sdk.paycenter.mgtv.request;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.sdk.paycenter.callback.ResultCallback;
import com.cyvenor.tv.sdk.paycenter.mgtv.http.PayAgreementRequest;
import com.cyvenor.tv.sdk.paycenter.mgtv.http.PayBaseRequest;
import com.cyvenor.tv.sdk.paycenter.mgtv.request.facpay.FacPayBuyOrderRequest;
import com.cyvenor.tv.sdk.paycenter.mgtv.http.facpay.FacPayCheckRequest;
import com.cyvenor.tv.sdk.paycenter.mgtv.http.facpay.FacPayProRequest;
import com.cyvenor.tv.sdk.paycenter.mgtv.http.facpay.FacPayQueryOrderRequest;
import com.cyvenor.tv.sdk.paycenter.mgtv.bean.PayCenterBaseBean;
import com.cyvenor.tv.sdk.paycenter.mgtv.params.PayCenterBaseParams;

import java.lang.reflect.ParameterizedType;

public class PayRequestFactoryImpl implements PayRequestFactory {

    /**
     * Reports a response that came back as success but yielded no usable bean: it records status
     * 200 with error type 1 and copies the request URL, method, trace id and params so the caller
     * can trace it. The message passed is whatever getErrorMsg returns on the new ErrorObject,
     * since none is set here. Does nothing if either argument is null.
     */
    private void notifyError(NetworkResponse networkResponse, ResultCallback resultCallback) {
        if (networkResponse != null && resultCallback != null) {
            ErrorObject errorObject = new ErrorObject();
            errorObject.setStatusCode(200);
            errorObject.setRequestUrl(networkResponse.getRequestUrl());
            errorObject.setRequestMethod(networkResponse.getRequestMethod());
            errorObject.setErrorType(1);
            errorObject.setTraceId(networkResponse.getTraceId());
            errorObject.setRequestParam(networkResponse.getRequestParam());
            resultCallback.onError(errorObject, errorObject.getErrorMsg());
        }
    }

    /**
     * createRequest方法
     *
     * @Description : 根据不同的参数，生成不同的请求对象
     * @param callback   回调
     * @param params   请求参数
     */
    @Override
    public <T extends PayCenterBaseBean> PayBaseRequest createRequest(ResultCallback<T> callback, final PayCenterBaseParams params) {
        // Raw-typed so the anonymous callback can pass a PayCenterBaseBean to onSuccess without a
        // generic mismatch, and final so the inner class can capture it.
        final ResultCallback finalCallback = (ResultCallback) callback;

        NetworkCallback requestCallback = new NetworkCallback<T>() {
            @Override
            public void onSuccess(NetworkResponse<T> networkResponse) {

                if (finalCallback != null) {
                    PayCenterBaseBean bean = networkResponse.getData();
                    // When the response carries no data, a bean is built so the caller still
                    // receives the request metadata.
                    if (bean == null) {
                        try {
                            // 根据回调的泛型参数类型创建数据对象
                            if (finalCallback.getClass().isInterface()) {
                                bean = (PayCenterBaseBean) ((Class) ((ParameterizedType) finalCallback.getClass()
                                        .getGenericInterfaces()[0]).getActualTypeArguments()[0])
                                        .newInstance();
                            } else {
                                // Reads the first type argument of the callback class's generic
                                // superclass and instantiates it, e.g. an anonymous subclass
                                // declared with PayInfoBean yields a new PayInfoBean. A superclass
                                // that is not parameterized, or a type argument without a public
                                // no-argument constructor, throws, which is caught and leaves bean
                                // null.
                                bean = (PayCenterBaseBean) ((Class) ((ParameterizedType) finalCallback.getClass()
                                        .getGenericSuperclass()).getActualTypeArguments()[0])
                                        .newInstance();
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // If reflection failed the caller gets onError rather than a null bean.
                        if (bean == null) {
                            notifyError(networkResponse, finalCallback);
                            return;
                        }

                    }

                    PayCenterBaseBean response_bean = bean;
                    response_bean.setResponse(networkResponse.getResponse());
                    // Error message and code parsed into the bean take precedence; the
                    // response-level values fill in only when the bean's own are empty.
                    if (StringUtils2.isStringEmpty(response_bean.getMgtvPayCenterErrorMsg())) {
                        response_bean.setMgtvPayCenterErrorMsg(networkResponse.getErrorMsg());
                    }
                    if (StringUtils2.isStringEmpty(response_bean.getMgtvPayCenterErrorCode())) {
                        response_bean.setMgtvPayCenterErrorCode(networkResponse.getErrorCode());
                    }
                    response_bean.setBaseParameter(networkResponse.getRequestParam());
                    response_bean.setReportRequestUrl(networkResponse.getRequestUrl());
                    response_bean.setReportTraceId(networkResponse.getTraceId());
                    response_bean.setMgtvPayCenterRequestMethod(networkResponse.getRequestMethod());
                    finalCallback.onSuccess(response_bean);

                }

            }

            @Override
            public void onFailure(ErrorObject errorObject, String str) {
                if (finalCallback != null) {
                    finalCallback.onError(errorObject, str);
                }
            }
        };

        // Matching is by exact class name string, so a subclass of one of these parameter types,
        // or any other type, falls through to null. params must be non-null, or getClass throws
        // NullPointerException.
        if ("com.cyvenor.tv.sdk.paycenter.mgtv.params.PayCenterGetAgreementParams".equals(params.getClass().getName())) { //根据上送参数动态生成支付请求对象,并封装回调
            return new PayAgreementRequest(requestCallback, params);

        } else if ("com.cyvenor.tv.sdk.paycenter.mgtv.params.facpay.FacPayQueryOrderParams".equals(params.getClass().getName())) {
            return new FacPayQueryOrderRequest(requestCallback, params);

        } else if ("com.cyvenor.tv.sdk.paycenter.mgtv.params.facpay.FacPayProParams".equals(params.getClass().getName())) {
            return new FacPayProRequest(requestCallback, params);

        } else if ("com.cyvenor.tv.sdk.paycenter.mgtv.params.facpay.FacPayCheckParams".equals(params.getClass().getName())) {
            return new FacPayCheckRequest(requestCallback, params);

        } else if ("com.cyvenor.tv.sdk.paycenter.mgtv.params.facpay.FacPayBuyOrderParams".equals(params.getClass().getName())) {
            return new FacPayBuyOrderRequest(requestCallback, params);
        }
        // Callers must handle a null request for unrecognised parameter types.
        return null;
    }

}
