package com.cyvenor.tv.third.common.wtcl;

/**
 * Told when live play starts and stops; WtclCarManager stores the instance it is given. Screens
 * without live play leave both calls empty.
 */
public interface WtclCarListener {

    default void onLiveStart() {
    }

    default void onLiveStop() {
    }
}
