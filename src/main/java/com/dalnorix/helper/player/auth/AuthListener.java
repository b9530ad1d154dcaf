package com.dalnorix.helper.player.auth;

import com.dalnorix.ottapi.mgtvapi.ApiCollectInfo;
import com.dalnorix.xul.XulDataNode;

/**
 * What a play authorization (BaseAuth) tells its player: the play data, a purchase needed, a
 * sign-in that expired, a refusal by code, or a request that failed.
 */
public abstract class AuthListener {
    public abstract void onAuthSuccess(XulDataNode data);

    public abstract void onAuthPay(XulDataNode payNode, String errCode, ApiCollectInfo info);

    public abstract void onTokenError(String tokenStatus, ApiCollectInfo info);

    public abstract void onAuthError(String code, ApiCollectInfo info);

    public abstract void onApiError(int errCode, ApiCollectInfo info);
}
