/*
 * Stand-in for the Hisense game-account SDK's entrust query callback (com.hisense.hitvgame.sdk),
 * written from HxPay.
 */
package com.hisense.hitvgame.sdk.callback;

public interface GameQueryEntrustCallBack {
    void onSuccess(String param);

    void onFailure(int code, String param);
}
