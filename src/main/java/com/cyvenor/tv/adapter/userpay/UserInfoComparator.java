/*
 * Turns a user change into a code: 1 when the new user is null (both null included), 0 when only
 * the old user is null, 2 when both share the same non-empty uuid, and 3 otherwise, for example a
 * different uuid or an empty old uuid.
 */
package com.cyvenor.tv.adapter.userpay;

import com.cyvenor.tv.adapter.userpay.userpayobserver.UserInfo;
import com.cyvenor.tv.base.core.StringUtils2;

/**
 * Description :用户信息比较器<br>
 */
public class UserInfoComparator {
    public static int compareUserInfo(UserInfo oldUserInfo, UserInfo currentUserInfo) {
        //新用户是空的
        if (null == currentUserInfo) {
            return 1;
        }
        //老用户是空的，新用户不是空的
        else if (null == oldUserInfo && null != currentUserInfo) {
            return 0;
        }
        //新老用户都不是空的,比较id相同,但是其他信息可能变了
        else if (!StringUtils2.isEmpty(oldUserInfo.getUuid()) && oldUserInfo.getUuid().equals(currentUserInfo.getUuid())) {
            return 2;
        }
        //新老用户都不是空的,比较id不同
        else {
            return 3;
        }
    }
}
