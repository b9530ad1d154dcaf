/*
 * Asks the user center for the client's public IP and answers each success or error with one
 * callback call. When the server result is unusable, the device's local IP is passed instead, and
 * an error code from 0 to 2 tells the caller which case occurred.
 */
package com.cyvenor.tv.sdk.usercenter.system.session;

import com.cyvenor.tv.base.core.NetworkUtils;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.sdk.usercenter.common.ResultCallback;
import com.cyvenor.tv.sdk.usercenter.common.UserCenter;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.ClientInfoBean;
import com.cyvenor.tv.sdk.usercenter.system.params.userinfo_fetcher.GetClientIpParams;

public class ClientIpFetcher {

    public interface IpResultCallback {
        /**
         * 获取公网IP结果
         *
         * @param ip          成功时为接口返回的IP，失败时使用本地IP
         * @param userInfo    接口返回的数据，网络失败时为null
         * @param errorObject 网络失败时的错误信息
         * @param errorCode   0-获取成功, 1-业务失败, 2-网络失败
         */
        void onResult(String ip, ClientInfoBean userInfo, ErrorObject errorObject, int errorCode);
    }


    // 通过公网IP接口获取公网ip
    public static void fetchClientIp(final IpResultCallback callback) {
        // The request carries nothing beyond the builder's defaults.
        GetClientIpParams params = new GetClientIpParams.Builder().build();
        UserCenter.getInstance().fetchUserRelateInfo(new ResultCallback<ClientInfoBean>() {

            @Override
            public void onSuccess(ClientInfoBean userInfo) {
                // Only server code "0" counts as success, giving errorCode 0 and the IP from the
                // response. Any other code still passes the response bean but substitutes the
                // local IP, with errorCode 1.
                if ("0".equals(userInfo.getMgtvUserCenterErrorCode())) { // 成功
                    callback.onResult(userInfo.getIp(), userInfo, null, 0);
                } else { //使用本地ip
                    callback.onResult(NetworkUtils.getLocalIp(), userInfo, null, 1);
                }
            }

            @Override
            public void onError(ErrorObject error, String errorMessage) {
                // On a network failure the callback gets the local IP, no response bean, the error
                // object and errorCode 2.
                callback.onResult(NetworkUtils.getLocalIp(), null, error, 2);
            }
        }, params);
    }

}
