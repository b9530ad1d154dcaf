/*
 * Stand-in for the Hisense game-account SDK's account listener (com.hisense.hitvgame.sdk), written
 * from HxPay.
 */
package com.hisense.hitvgame.sdk.callback;

public interface GameAccountChangeLisenner {
    void logout();

    void login(String account);
}
