package com.cyvenor.tv.network.check.contract;

/**
 * The log upload of the network-check page: loading while it runs, then its result (the
 * feedback id on success).
 */
public interface FeedbackCallback {
    void showLoading(boolean show);

    void onFeedbackResult(boolean success, String feedbackId);
}
