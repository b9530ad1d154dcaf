/*
 * Copies a UserInfo's avatar, login account, uuid, ticket and vip tag into a new UserInfoBean2,
 * returning null for null input; package-private, so only this package calls it.
 */
package com.cyvenor.tv.adapter.userpay.userinfo;

import com.cyvenor.tv.adapter.userpay.userpayobserver.UserInfo;

public class UserInfoConverter {

    static UserInfoBean2 convert(UserInfo userInfo) {
        if (userInfo == null) {
            return null;
        }
        UserInfoBean2 resultInfo = new UserInfoBean2();
        resultInfo.setAvatar(userInfo.getAvatar());
        resultInfo.setLoginAccount(userInfo.getLoginAccount());
        resultInfo.setUuid(userInfo.getUuid());
        resultInfo.setTicket(userInfo.getTicket());
        resultInfo.setVipTag(userInfo.getVipTag());

        return resultInfo;
    }

}
