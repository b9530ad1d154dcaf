/*
 * Delivers a like-list response with a success flag; on failure the model passed here is null.
 */
package com.cyvenor.tv.sdk.like.a;

import com.cyvenor.tv.sdk.like.bean.LikeResponseModel;

public interface LikeResultCallback {
    void onResult(LikeResponseModel model, boolean isSuccess);
}
