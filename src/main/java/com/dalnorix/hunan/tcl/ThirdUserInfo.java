/*
 * Holds one SDK UserInfo, possibly null, for use within the package.
 */
package com.dalnorix.hunan.tcl;

import com.ralsadex.usercenter.sdk.UserInfo;

public class ThirdUserInfo {
    UserInfo info = null;

    ThirdUserInfo(UserInfo info){
        this.info = info;
    }
}
