/*
 * Maps user-information, ticket, asset and related parameter objects to their network requests,
 * using the same callback adaptation as LoginRequestFactory. createRequest wraps the caller's
 * ResultCallback in a NetworkCallback that creates an empty result reflectively when needed and
 * copies request metadata onto the bean. It then picks a request by the params object's fully
 * qualified class name and hands it that callback. SystemUserInfoFetcher calls this and starts the
 * returned request; a null return means the class name matched none of the sixteen cases.
 */
package com.cyvenor.tv.sdk.usercenter.system.dispatch;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.sdk.usercenter.common.ResultCallback;
import com.cyvenor.tv.sdk.usercenter.system.bean.UserCenterBaseBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.user_login.UserInfoBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.CheckBindMobileBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.ClientInfoBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.MachineCardBindBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.MachineCardInfoBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.UseTicketBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.UserAgreementBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.UserAssetsBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.UserCouponBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.UserOrderListBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.UserRoleBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.UserTicketsListBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.UserVipInfoListBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.UserVoucherListBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.VipDynamicEntryBean;
import com.cyvenor.tv.sdk.usercenter.system.request.os.UserRolesRequest;
import com.cyvenor.tv.sdk.usercenter.system.params.UserCenterBaseParams;
import com.cyvenor.tv.sdk.usercenter.system.request.UserCenterBaseRequest;
import com.cyvenor.tv.sdk.usercenter.system.request.userinfo.AgreementRequest;
import com.cyvenor.tv.sdk.usercenter.system.request.userinfo.CheckBindMobileRequest;
import com.cyvenor.tv.sdk.usercenter.system.request.userinfo.ClientIpRequest;
import com.cyvenor.tv.sdk.usercenter.system.request.userinfo.MachineCardBindRequest;
import com.cyvenor.tv.sdk.usercenter.system.request.userinfo.MachineCardInfoRequest;
import com.cyvenor.tv.sdk.usercenter.system.request.userinfo.RemainTicketsRequest;
import com.cyvenor.tv.sdk.usercenter.system.request.userinfo.UseTicketRequest;
import com.cyvenor.tv.sdk.usercenter.system.request.userinfo.UsedTicketsRequest;
import com.cyvenor.tv.sdk.usercenter.system.request.userinfo.UserAssetsRequest;
import com.cyvenor.tv.sdk.usercenter.system.request.userinfo.UserCardExchangeRequest;
import com.cyvenor.tv.sdk.usercenter.system.request.userinfo.UserInfoByTicketRequest;
import com.cyvenor.tv.sdk.usercenter.system.request.userinfo.UserOrderListRequest;
import com.cyvenor.tv.sdk.usercenter.system.request.userinfo.UserVipInfoRequest;
import com.cyvenor.tv.sdk.usercenter.system.request.userinfo.UserVoucherListRequest;
import com.cyvenor.tv.sdk.usercenter.system.request.userinfo.VipDynamicEntryRequest;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * UserInfo请求工厂
 * 原理同LoginRequestFactory
 */
public class UserInfoRequestFactory extends RequestFactory {

    /**
     * 创建请求类
     *
     * @param resultCallback 回调
     * @param params         参数
     * @return 请求类
     */
    @Override
    public <T extends UserCenterBaseBean> UserCenterBaseRequest createRequest(ResultCallback<T> resultCallback,
                                                                              UserCenterBaseParams params) {
        // Remains null for unmatched class names, which the caller uses to skip startRequest.
        UserCenterBaseRequest request = null;
        // One erased callback serves every request type below; each case casts it to the
        // NetworkCallback of its own bean without any runtime check.
        NetworkCallback<T> callback = new NetworkCallback<T>() {
            @Override
            public void onSuccess(NetworkResponse<T> response) {
                // Without a caller callback, success is ignored and no bean is created or filled.
                if (resultCallback != null) {
                    T result = response.getResult();
                    //结果为空时，通过回调的泛型参数创建一个空实例
                    if (result == null) {
                        try {
                            // The bean class comes from the callback's first declared interface.
                            // If the callback's class declares ResultCallback<UserAssetsBean>
                            // there, tClazz is UserAssetsBean.class and newInstance gives an empty
                            // bean. Lambdas, raw types, type-variable arguments, classes without
                            // interfaces or beans lacking an accessible no-argument constructor
                            // all throw and are caught below.
                            Type type = resultCallback.getClass().getGenericInterfaces()[0];
                            //得到泛型里的class类型对象
                            Class<T> tClazz = (Class<T>) ((ParameterizedType) type).getActualTypeArguments()[0];
                            result = tClazz.newInstance();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Still null only when reflection failed; the inherited
                        // handleEmptyResponse handles that case and the normal success path is
                        // skipped.
                        if (result == null) {
                            handleEmptyResponse(response, resultCallback);
                            return;
                        }
                    }
                    // Metadata copying happens before onSuccess so the caller always receives a
                    // bean that already carries the raw response and request details.
                    result.setResponse(response.getResponse());
                    // Bean values win: the response's message and code are copied only into empty
                    // fields, so a code parsed from the response body is not overwritten.
                    if (StringUtils2.isStringEmpty(result.getMgtvUserCenterErrorMsg())) {
                        result.setMgtvUserCenterErrorMsg(response.getErrorMsg());
                    }
                    if (StringUtils2.isStringEmpty(result.getMgtvUserCenterErrorCode())) {
                        result.setMgtvUserCenterErrorCode(response.getErrorCode());
                    }
                    // Request parameters, URL, trace id and method are attached for reporting,
                    // letting the caller log the call from the bean alone.
                    result.setBaseParameter(response.getRequestParam());
                    result.setReportRequestUrl(response.getRequestUrl());
                    result.setReportTraceId(response.getTraceId());
                    result.setMgtvUserCenterRequestMethod(response.getRequestMethod());
                    resultCallback.onSuccess(result);

                }

            }

            @Override
            public void onFailure(ErrorObject errorObject, String promptMessage) {
                // Errors are forwarded unchanged to the caller's onError; no bean is created on
                // this path.
                if (resultCallback != null) {
                    resultCallback.onError(errorObject, promptMessage);
                }
            }
        };
        // params must be non-null, because getClass is called on it here before any matching.
        if (StringUtils2.isStringEmpty(params.getClass().getName())) {
            return null;
        }
        // Case labels are full class names as string literals; renaming or moving a params class
        // without updating its label makes this return null with no error.
        switch (params.getClass().getName()) {
            case "com.cyvenor.tv.sdk.usercenter.system.params.userinfo_fetcher.GetUserVipInfoParams":
                // 获取用户会员信息
                request = new UserVipInfoRequest((NetworkCallback<UserVipInfoListBean>) callback, params);
                break;
            case "com.cyvenor.tv.sdk.usercenter.system.params.userinfo_fetcher.MachineCardInfoParams":
                //机卡信息查询
                request = new MachineCardInfoRequest((NetworkCallback<MachineCardInfoBean>) callback, params);
                break;
            case "com.cyvenor.tv.sdk.usercenter.system.params.userinfo_fetcher.MachineCardBindParams":
                // 机卡信息绑定
                request = new MachineCardBindRequest((NetworkCallback<MachineCardBindBean>) callback, params);
                break;
            case "com.cyvenor.tv.sdk.usercenter.system.params.userinfo_fetcher.GetUserInfoByTicketParams":
                //通过用户Ticket获取用户信息
                request = new UserInfoByTicketRequest((NetworkCallback<UserInfoBean>) callback, params);
                break;
            case "com.cyvenor.tv.sdk.usercenter.system.params.userinfo_fetcher.UseTicketParams":
                // 使用用户ticket
                request = new UseTicketRequest((NetworkCallback<UseTicketBean>) callback, params);
                break;
            case "com.cyvenor.tv.sdk.usercenter.system.params.userinfo_fetcher.UserCardExchangeParams":
                // 用户卡密兑换
                request = new UserCardExchangeRequest((NetworkCallback<UserCouponBean>) callback, params);
                break;
            case "com.cyvenor.tv.sdk.usercenter.system.params.userinfo_fetcher.GetUserRemainTicketsParams":
                // 获取用户可用的ticket信息
                request = new RemainTicketsRequest((NetworkCallback<UserTicketsListBean>) callback, params);
                break;
            // Remaining and used tickets share UserTicketsListBean, so one callback type serves
            // both queries.
            case "com.cyvenor.tv.sdk.usercenter.system.params.userinfo_fetcher.GetUsedTicketsParams":
                // 获取用户已使用的ticket信息
                request = new UsedTicketsRequest((NetworkCallback<UserTicketsListBean>) callback, params);
                break;
            case "com.cyvenor.tv.sdk.usercenter.system.params.userinfo_fetcher.GetAgreementParams":
                // 获取用户协议内容
                request = new AgreementRequest((NetworkCallback<UserAgreementBean>) callback, params);
                break;
            case "com.cyvenor.tv.sdk.usercenter.system.params.userinfo_fetcher.GetClientIpParams":
                // 获取本机ip地址
                request = new ClientIpRequest((NetworkCallback<ClientInfoBean>) callback, params);
                break;
            case "com.cyvenor.tv.sdk.usercenter.system.params.userinfo_fetcher.GetUserPurchaseParams":
                // 获取用户概览消费情况
                request = new UserOrderListRequest((NetworkCallback<UserOrderListBean>) callback, params);
                break;
            // This params class lives in the user_os package and maps to a request from the os
            // package, yet it is dispatched through this factory like the others.
            case "com.cyvenor.tv.sdk.usercenter.system.params.user_os.GetUserRolesParams":
                // 获取用户权限
                request = new UserRolesRequest((NetworkCallback<UserRoleBean>) callback, params);
                break;
            case "com.cyvenor.tv.sdk.usercenter.system.params.userinfo_fetcher.GetVipDynamicEntryParams":
                // 获取VIP Dynamic配置
                request = new VipDynamicEntryRequest((NetworkCallback<VipDynamicEntryBean>) callback, params);
                break;
            case "com.cyvenor.tv.sdk.usercenter.system.params.userinfo_fetcher.CheckBindMobileParams":
                // 查询绑定手机号
                request = new CheckBindMobileRequest((NetworkCallback<CheckBindMobileBean>) callback, params);
                break;
            case "com.cyvenor.tv.sdk.usercenter.system.params.userinfo_fetcher.GetUserVoucherParams":
                // 获取用户兑换券信息
                request = new UserVoucherListRequest((NetworkCallback<UserVoucherListBean>) callback, params);
                break;
            case "com.cyvenor.tv.sdk.usercenter.system.params.userinfo_fetcher.GetUserAssetsParams":
                // 获取用户资产信息
                request = new UserAssetsRequest((NetworkCallback<UserAssetsBean>) callback, params);
                break;
            // Any other params class leaves request null, and the callback created above goes
            // unused.
            default:
                break;
        }
        return request;
    }
}
