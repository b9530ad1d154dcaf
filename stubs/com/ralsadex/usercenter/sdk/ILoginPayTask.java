/*
 * Stand-in for a class of the device maker's user-centre SDK (sign-in and pay through its own
 * user-centre app; no registry serves it): only the members that LoginPayTask and TclLogin call.
 */
package com.ralsadex.usercenter.sdk;

public interface ILoginPayTask {
    UserInfo isUserLogin(String appid);

    UserInfo getUserDetail(String appid);

    void userLogin(String appid, Boolean isShowUserCenter, ILoginListener listener);

    void userPay(IPayListener listener, TradeInfo tradeinfo, UserInfo userinfo);

    void userPayDirect(IPayListener listener, TradeInfo tradeinfo, UserInfo userinfo, String payType);

    void userPayAndLogin(IPayListener listener, TradeInfo tradeinfo, UserInfo userinfo);

    void getDeliveryAddress(IAddressListener listener);

    void editDeliveryAddress(IAddressListener listener);

    void enterUsercenter(String appid);
}
