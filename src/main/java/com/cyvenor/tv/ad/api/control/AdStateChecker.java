/*
 * Queries whether an ad is ready, ready for an int show type, or finished.
 */
package com.cyvenor.tv.ad.api.control;

public interface AdStateChecker {

    boolean isAdReady();

    boolean isAdReadyForType(int showType);

    boolean isAdFinished();
}
