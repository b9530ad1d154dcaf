/*
 * Info source with no state or behaviour; its constructor does nothing.
 */
package com.cyvenor.tv.sdk.usercenter.impl.stub;

import com.cyvenor.tv.sdk.usercenter.impl.UserInfoSource;

public class EmptyUserInfoSource implements UserInfoSource {

    public EmptyUserInfoSource() {
    }
}
