/*
 * Callback for a like add or remove request that reports only success or failure and carries no
 * data.
 */
package com.cyvenor.tv.sdk.like.a;

public interface LikeActionCallback {
    void onSuccess();
    void onFailure();
}
