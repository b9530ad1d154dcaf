/*
 * Callback pair reporting whether an add or remove request succeeded.
 */
package com.cyvenor.tv.sdk.attention.callback;

public interface AttentionActionListener {

    void onSuccess();

    void onFailure();
}
