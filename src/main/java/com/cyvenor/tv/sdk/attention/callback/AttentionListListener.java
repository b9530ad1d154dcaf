/*
 * Callback delivering one fetched page of attentions with a success flag.
 */
package com.cyvenor.tv.sdk.attention.callback;

import com.cyvenor.tv.sdk.attention.bean.AttentionResponseModel;

public interface AttentionListListener {
    void onResult(AttentionResponseModel o, boolean success);
}
