package com.cyvenor.tv.sdk.ad.api;

import android.content.Context;
import android.view.KeyEvent;
import android.view.ViewGroup;

/**
 * The boot ad as the launcher drives it: request, show, keys, release.
 */
public interface IBootAdPresenter {

    void init(Context context, OnBootAdResultCallBack resultCallback);

    void requestAd();

    /**
     * @return false when there is no ad to show
     */
    boolean showAd(ViewGroup parentGroup);

    boolean dispatchKeyEvent(KeyEvent keyEvent);

    void release();
}
