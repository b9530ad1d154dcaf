/*
 * Maps each login-related parameter object to the network request that serves it, and adapts the
 * network layer's callback to the caller's ResultCallback. createRequest first builds one
 * NetworkCallback that fills in a missing result bean and copies request metadata onto it. It then
 * switches on the fully qualified class name of params to pick the request class, passing that
 * shared callback in with an unchecked cast. Eleven exact class names are recognised, and anything
 * else, including subclasses of those params, returns null. The caller must call startRequest on
 * the returned request, as SystemUserLoginChecker does.
 */
package com.cyvenor.tv.sdk.usercenter.system.dispatch;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.sdk.usercenter.common.ResultCallback;
import com.cyvenor.tv.sdk.usercenter.system.bean.UserCenterBaseBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.user_login.FacCheckBindBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.user_login.FactoryUserLoginBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.user_login.IdentifyCodeBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.user_login.UserInfoBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.user_login.UserPollingQrcodeBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.user_login.UserPwdLoginBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.user_login.UserQrConnectBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.user_login.UserQrConnectWeChartBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.user_login.UserWeChartPollingQrcodeBean;
import com.cyvenor.tv.sdk.usercenter.system.params.UserCenterBaseParams;
import com.cyvenor.tv.sdk.usercenter.system.request.UserCenterBaseRequest;
import com.cyvenor.tv.sdk.usercenter.system.request.login.FacBindRequest;
import com.cyvenor.tv.sdk.usercenter.system.request.login.FacCheckBindRequest;
import com.cyvenor.tv.sdk.usercenter.system.request.login.FactoryLoginRequest;
import com.cyvenor.tv.sdk.usercenter.system.request.login.IdentifyCodeRequest;
import com.cyvenor.tv.sdk.usercenter.system.request.login.LoginByPwdRequest;
import com.cyvenor.tv.sdk.usercenter.system.request.login.QrConnectRequest;
import com.cyvenor.tv.sdk.usercenter.system.request.login.QrWechartConnectRequest;
import com.cyvenor.tv.sdk.usercenter.system.request.login.UserLoginByIdentifyCodeRequest;
import com.cyvenor.tv.sdk.usercenter.system.request.login.UserLogoutRequest;
import com.cyvenor.tv.sdk.usercenter.system.request.login.UserPollingRequest;
import com.cyvenor.tv.sdk.usercenter.system.request.login.WeChartLoginPollingRequest;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Login请求工厂
 * 根据参数类的类名创建对应的请求
 */
public class LoginRequestFactory extends RequestFactory {

    private final String loginPackage =
            "com.cyvenor.tv.sdk.usercenter.system.params.user_login";
    /**
     * These are final fields with constant initializers, so Java treats them as compile-time
     * constants and allows them as case labels in the switch below; each must equal the params
     * class's getName() exactly, package included.
     */
    private final String identifyCodeParams =
            "com.cyvenor.tv.sdk.usercenter.system.params.user_login.UserIdentifyCodeParams";
    private final String loginByIdentifyCodeParams =
            "com.cyvenor.tv.sdk.usercenter.system.params.user_login.UserLoginByIdentifyCodeParams";
    private final String loginByPwdParams =
            "com.cyvenor.tv.sdk.usercenter.system.params.user_login.UserLoginByPwdParams";
    private final String loginOutParams =
            "com.cyvenor.tv.sdk.usercenter.system.params.user_login.UserLoginOutParams";
    private final String loginPollingParams =
            "com.cyvenor.tv.sdk.usercenter.system.params.user_login.UserLoginPollingParams";
    private final String qrConnectParams =
            "com.cyvenor.tv.sdk.usercenter.system.params.user_login.UserQrConnectParams";
    private final String qrWechartConnectParams =
            "com.cyvenor.tv.sdk.usercenter.system.params.user_login.UserQrWechartConnectParams";
    private final String weChartLoginPollingParams =
            "com.cyvenor.tv.sdk.usercenter.system.params.user_login.UserWeChartLoginPollingParams";
    private final String factoryLoginParams =
            "com.cyvenor.tv.sdk.usercenter.system.params.user_login.UserFactoryLoginParams";
    private final String facBindParams =
            "com.cyvenor.tv.sdk.usercenter.system.params.user_login.UserFacBindParams";
    private final String facCheckBindParams =
            "com.cyvenor.tv.sdk.usercenter.system.params.user_login.UserFacCheckBindParams";

    @Override
    public <T extends UserCenterBaseBean> UserCenterBaseRequest createRequest(ResultCallback<T> resultCallback,
                                                                              UserCenterBaseParams params) {
        // Stays null unless a case matches, and that null is what callers check before starting a
        // request.
        UserCenterBaseRequest request = null;
        // Built before the switch and shared by every request type; T is erased at runtime, so
        // this one instance serves whichever bean the chosen request produces.
        NetworkCallback<T> callback = new NetworkCallback<T>() {
            @Override
            public void onSuccess(NetworkResponse<T> response) {
                // With no caller callback the response is dropped entirely, including the metadata
                // copying below.
                if (resultCallback != null) {
                    T result = response.getResult();
                    //结果为空时，通过回调的泛型参数创建一个空实例
                    if (result == null) {
                        try {
                            // Recovers the bean class from the caller's callback. If the
                            // callback's class declares ResultCallback<IdentifyCodeBean> as its
                            // first interface, the type argument is IdentifyCodeBean.class and a
                            // blank bean is built with its no-argument constructor. A lambda, a
                            // raw or type-variable argument, or a class with no interfaces throws
                            // inside this block and is caught.
                            Type type = resultCallback.getClass().getGenericInterfaces()[0];
                            //得到泛型里的class类型对象
                            Class<T> tClazz = (Class<T>) ((ParameterizedType) type).getActualTypeArguments()[0];
                            result = tClazz.newInstance();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Reached only when reflection failed; handleEmptyResponse from
                        // RequestFactory takes over, and onSuccess is not called from here.
                        if (result == null) {
                            handleEmptyResponse(response, resultCallback);
                            return;
                        }
                    }
                    // From here the bean carries the raw response plus request parameters, URL,
                    // trace id and method, so callers can report on the call without holding the
                    // NetworkResponse.
                    result.setResponse(response.getResponse());
                    // The response's error message and code only fill gaps: a value already set on
                    // the bean, such as one parsed from the body, is kept.
                    if (StringUtils2.isStringEmpty(result.getMgtvUserCenterErrorMsg())) {
                        result.setMgtvUserCenterErrorMsg(response.getErrorMsg());
                    }
                    if (StringUtils2.isStringEmpty(result.getMgtvUserCenterErrorCode())) {
                        result.setMgtvUserCenterErrorCode(response.getErrorCode());
                    }
                    result.setBaseParameter(response.getRequestParam());
                    result.setReportRequestUrl(response.getRequestUrl());
                    result.setReportTraceId(response.getTraceId());
                    result.setMgtvUserCenterRequestMethod(response.getRequestMethod());
                    resultCallback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(ErrorObject errorObject, String promptMessage) {
                // Failures bypass the bean entirely and go straight to onError with the network
                // layer's error object and prompt text.
                if (resultCallback != null) {
                    resultCallback.onError(errorObject, promptMessage);
                }
            }
        };
        if (StringUtils2.isStringEmpty(params.getClass().getName())) {
            return null;
        }
        // Matching is by exact runtime class name, not instanceof, so a subclass or a params class
        // moved to another package falls through to default and yields null.
        switch (params.getClass().getName()) {
            case loginOutParams:
                //退出登录
                request = new UserLogoutRequest((NetworkCallback<UserCenterBaseBean>) callback, params);
                break;
            case qrConnectParams:
                //获取登录二维码连接
                request = new QrConnectRequest((NetworkCallback<UserQrConnectBean>) callback, params);
                break;
            case qrWechartConnectParams:
                //微信获取登录二维码连接
                request = new QrWechartConnectRequest((NetworkCallback<UserQrConnectWeChartBean>) callback, params);
                break;
            case loginPollingParams:
                //用户手机轮询
                request = new UserPollingRequest((NetworkCallback<UserPollingQrcodeBean>) callback, params);
                break;
            case weChartLoginPollingParams:
                //用户微信轮询
                request = new WeChartLoginPollingRequest((NetworkCallback<UserWeChartPollingQrcodeBean>) callback, params);
                break;
            case identifyCodeParams:
                //获取验证码
                request = new IdentifyCodeRequest((NetworkCallback<IdentifyCodeBean>) callback, params);
                break;
            case loginByIdentifyCodeParams:
                //用户登录
                request = new UserLoginByIdentifyCodeRequest((NetworkCallback<UserInfoBean>) callback, params);
                break;
            case loginByPwdParams:
                //用户登录
                request = new LoginByPwdRequest((NetworkCallback<UserPwdLoginBean>) callback, params);
                break;
            case factoryLoginParams:
                //厂商登录
                request = new FactoryLoginRequest((NetworkCallback<FactoryUserLoginBean>) callback, params);
                break;
            case facBindParams:
                //厂商账号绑定
                request = new FacBindRequest((NetworkCallback<UserCenterBaseBean>) callback, params);
                break;
            case facCheckBindParams:
                //查询厂商账号绑定状态
                request = new FacCheckBindRequest((NetworkCallback<FacCheckBindBean>) callback, params);
                break;
            // Unknown names leave request null, and the callback built above is discarded unused.
            default:
                break;
        }
        return request;
    }
}
