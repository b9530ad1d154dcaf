/*
 * Singleton that issues the product, QR-code polling, send-code and check-code requests itself,
 * binding each to the caller's activity and executing it at once. Every success handler
 * substitutes an empty bean when the response has no data, copies response metadata onto it
 * through fillBaseFields, then invokes the callback; product results are also trimmed so each page
 * item keeps only fee packages with account type "0", "1" or empty. Failures forward the
 * ErrorObject and message unchanged. A null callback is tolerated in every method.
 */
package com.cyvenor.tv.sdk.paycenter.mgtv.request;

import android.support.v4.app.FragmentActivity;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.sdk.paycenter.callback.ResultCallback;
import com.cyvenor.tv.sdk.paycenter.mgtv.http.MobileCheckRequest;
import com.cyvenor.tv.sdk.paycenter.mgtv.http.PayProductsRequest;
import com.cyvenor.tv.sdk.paycenter.mgtv.http.PollingQrcodeRequest;
import com.cyvenor.tv.sdk.paycenter.mgtv.http.SendMobileCodeRequest;
import com.cyvenor.tv.sdk.paycenter.mgtv.bean.PayCenterBaseBean;
import com.cyvenor.tv.sdk.paycenter.mgtv.bean.PayCenterMobileCodeBean;
import com.cyvenor.tv.sdk.paycenter.mgtv.bean.PayCenterPollingBean;
import com.cyvenor.tv.sdk.paycenter.mgtv.bean.PayInfoBean;
import com.cyvenor.tv.sdk.paycenter.mgtv.bean.PayProPageItemBean;
import com.cyvenor.tv.sdk.paycenter.mgtv.bean.PayProductsBean;
import com.cyvenor.tv.sdk.paycenter.mgtv.params.PayCenterGetProductsParams;
import com.cyvenor.tv.sdk.paycenter.mgtv.params.PayCenterMobileCheckParams;
import com.cyvenor.tv.sdk.paycenter.mgtv.params.PayCenterPollingQrcodeParams;
import com.cyvenor.tv.sdk.paycenter.mgtv.params.PayCenterSendCodeParams;

import java.util.ArrayList;
import java.util.List;

public class PayRequestManager {

    /**
     * The account types filterFeePackages keeps; any other value drops the package.
     */
    private final String zeroAccountType = "0";
    private final String oneAccountType = "1";

    /**
     * volatile so a thread that sees a non-null instance in getInstance's double-checked lock also
     * sees it fully constructed.
     */
    private static volatile PayRequestManager instance;


    public static PayRequestManager getInstance() {
        if (instance == null) {
            synchronized (PayRequestManager.class) {
                if (instance == null) {
                    instance = new PayRequestManager();
                }
            }
        }
        return instance;
    }

    /**
     * 根据不同业务类型获取商品信息
     *
     * @param fragmentActivity
     * @param params
     * @param callback
     */
    public void fetchProducts(FragmentActivity fragmentActivity, PayCenterGetProductsParams params, final ResultCallback<PayInfoBean> callback) {
        // Null params send no request, so the callback is never called.
        if (params == null) {
            return;
        }
        new PayProductsRequest(new NetworkCallback<PayInfoBean>() {
            @Override
            public void onSuccess(NetworkResponse<PayInfoBean> response) {
                // An empty bean is set as the result so the next line reads a real object back,
                // the filtering and fillBaseFields can work on it, and the caller receives a bean
                // carrying the error fields instead of null.
                if (response.getData() == null) {
                    response.setResult(new PayInfoBean());
                }
                final PayInfoBean data = response.getData();
                fillBaseFields(response, data);
                // Each page item is filtered in place, so the callback receives the trimmed lists.
                if (data.getPageItem() != null) {
                    for (PayProPageItemBean payProPageItemBean : data.getPageItem()) {
                        filterFeePackages(payProPageItemBean);
                    }
                }
                if (callback != null) {
                    callback.onSuccess(response.getData());
                }
            }

            @Override
            public void onFailure(ErrorObject errorObject, String str) {
                if (callback != null) {
                    callback.onError(errorObject, str);
                }
            }
        }, params).bindActivity(fragmentActivity).execute();
    }

    /**
     * 去除不符合要求的列表
     *
     * @param payProPageItemBean
     */
    private void filterFeePackages(PayProPageItemBean payProPageItemBean) {
        // Builds a new list and swaps it in, dropping null entries and disallowed account types.
        // Example: packages with types "0", empty, "2", "1" keep the first, second and fourth. An
        // item whose fee package list is null is left unchanged.
        List<PayProductsBean> feePackagesBeanList = new ArrayList<PayProductsBean>();
        if (payProPageItemBean != null && payProPageItemBean.getFeePackages() != null) {
            for (PayProductsBean feePackagesBean : payProPageItemBean.getFeePackages()) {
                if (feePackagesBean == null) {
                    continue;
                }
                String accountType = feePackagesBean.getOrderAccountType();
                // An empty account type is kept alongside "0" and "1".
                if (zeroAccountType.equals(accountType) || StringUtils2.isStringEmpty(accountType) || oneAccountType.equals(accountType)) {
                    feePackagesBeanList.add(feePackagesBean);
                }
            }
            payProPageItemBean.setFeePackages(feePackagesBeanList);
        }
    }

    /**
     * 轮询二维码
     *
     * @param fragmentActivity
     * @param params
     * @param callback
     */
    public void fetchPollingQrcode(FragmentActivity fragmentActivity, PayCenterPollingQrcodeParams params, final ResultCallback<PayCenterPollingBean> callback) {
        // As in fetchProducts, null params skip the request and the callback.
        if (params == null) {
            return;
        }
        new PollingQrcodeRequest(new NetworkCallback<PayCenterPollingBean>() {
            @Override
            public void onSuccess(NetworkResponse<PayCenterPollingBean> response) {
                // Same empty-bean substitution as fetchProducts, without any filtering.
                if (response.getData() == null) {
                    response.setResult(new PayCenterPollingBean());
                }
                fillBaseFields(response, response.getData());
                if (callback != null) {
                    callback.onSuccess(response.getData());
                }
            }

            @Override
            public void onFailure(ErrorObject errorObject, String str) {
                if (callback != null) {
                    callback.onError(errorObject, str);
                }
            }
        }, params).bindActivity(fragmentActivity).execute();
    }

    /**
     * 发送验证码
     *
     * @param fragmentActivity
     * @param mobile
     * @param callback
     */
    public void sendMobileCode(FragmentActivity fragmentActivity, String mobile, final ResultCallback<PayCenterMobileCodeBean> callback) {
        // The mobile number is wrapped in a params object here, so callers pass it directly.
        PayCenterSendCodeParams params = new PayCenterSendCodeParams(mobile);
        new SendMobileCodeRequest(new NetworkCallback<PayCenterMobileCodeBean>() {
            @Override
            public void onSuccess(NetworkResponse<PayCenterMobileCodeBean> response) {
                if (response.getData() == null) {
                    response.setResult(new PayCenterMobileCodeBean());
                }
                fillBaseFields(response, response.getData());
                if (callback != null) {
                    callback.onSuccess(response.getData());
                }
            }

            @Override
            public void onFailure(ErrorObject errorObject, String str) {
                if (callback != null) {
                    callback.onError(errorObject, str);
                }
            }
        }, params).bindActivity(fragmentActivity).execute();
    }

    /**
     *checkMobileCode方法
     *
     * @Description :  校验验证码
     * @param fragmentActivity : Activity
     * @param mobile :  手机号
     * @param code :  验证码
     * @param callback :   回调
     */
    public void checkMobileCode(FragmentActivity fragmentActivity, String mobile, String code, final ResultCallback<PayCenterMobileCodeBean> callback) {
        // Mobile number and code are wrapped together into the check params before the request
        // runs.
        PayCenterMobileCheckParams params = new PayCenterMobileCheckParams(mobile, code);
        new MobileCheckRequest(new NetworkCallback<PayCenterMobileCodeBean>() {
            @Override
            public void onSuccess(NetworkResponse<PayCenterMobileCodeBean> response) {
                if (response.getData() == null) {
                    response.setResult(new PayCenterMobileCodeBean());
                }
                fillBaseFields(response, response.getData());
                if (callback != null) {
                    callback.onSuccess(response.getData());
                }
            }

            @Override
            public void onFailure(ErrorObject errorObject, String str) {
                if (callback != null) {
                    callback.onError(errorObject, str);
                }
            }
        }, params).bindActivity(fragmentActivity).execute();
    }

    /**
     * 将response中的一些字段填充到对应的Bean中
     *
     * @param response
     * @param response_bean
     */
    private void fillBaseFields(NetworkResponse response, PayCenterBaseBean response_bean) {
        // A null bean is replaced by a local one the caller never sees, so the fields would be
        // lost; callers must pass the bean they will deliver, as each caller here does after
        // substituting an empty one.
        if (response_bean == null) {
            response_bean = new PayCenterBaseBean();
        }
        response_bean.setResponse(response.getResponse());
        // As in PayRequestFactoryImpl, error message and code already in the bean win; the
        // response's values are used only when the bean's are empty.
        if (StringUtils2.isStringEmpty(response_bean.getMgtvPayCenterErrorMsg())) {
            response_bean.setMgtvPayCenterErrorMsg(response.getErrorMsg());
        }
        if (StringUtils2.isStringEmpty(response_bean.getMgtvPayCenterErrorCode())) {
            response_bean.setMgtvPayCenterErrorCode(response.getErrorCode());
        }
        response_bean.setBaseParameter(response.getRequestParam());
        response_bean.setReportRequestUrl(response.getRequestUrl());
        response_bean.setReportTraceId(response.getTraceId());
        response_bean.setMgtvPayCenterRequestMethod(response.getRequestMethod());
    }
}
