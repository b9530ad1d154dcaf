/*
 * Login state source built on java.util.Observable. It creates an empty info source on
 * construction and adds no further behaviour.
 */
package com.cyvenor.tv.sdk.usercenter.impl.stub;

import com.cyvenor.tv.sdk.usercenter.impl.LoginStateSource;
import com.cyvenor.tv.sdk.usercenter.impl.UserInfoSource;

import java.util.Observable;

public class ObservableLoginStateSource extends Observable implements LoginStateSource {
    private UserInfoSource infoSource;
    public ObservableLoginStateSource() {
        infoSource = new EmptyUserInfoSource();
    }
}
