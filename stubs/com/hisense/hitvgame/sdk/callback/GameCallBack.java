/*
 * Stand-in for the Hisense game-account SDK's result callback (com.hisense.hitvgame.sdk), written
 * from HxPay.
 */
package com.hisense.hitvgame.sdk.callback;

public interface GameCallBack {
    void onSuccess(String paramlist);

    void onFailure(int code, String msg);
}
