/*
 * View contract for MobileBindPresenter's bind flow; the presenter always passes "" as
 * onBindError's second argument.
 */
package com.cyvenor.tv.personal.mobile.presenter;

import com.cyvenor.tv.personal.callback.BaseCallback;

public interface MobileBindView {
    interface MobileBindViewCallback extends BaseCallback {
        void onBindUrl(String url);

        void onBindError(String errMsg, String empty);

        void onBindTimeout();

        void onMobileUpdated();
    }
}
