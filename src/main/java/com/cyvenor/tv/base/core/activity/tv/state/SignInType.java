package com.cyvenor.tv.base.core.activity.tv.state;

/**
 * The two daily sign-in tasks: the app's own, and one tied to a channel of the home page.
 */
public enum SignInType {
    AppSignIn,
    ChannelSignIn
}
