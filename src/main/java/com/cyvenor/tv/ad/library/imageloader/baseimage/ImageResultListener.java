/*
 * Told once per image load whether it succeeded or failed.
 */
package com.cyvenor.tv.ad.library.imageloader.baseimage;

public interface ImageResultListener {
    void onSuccess();

    void onError();
}
