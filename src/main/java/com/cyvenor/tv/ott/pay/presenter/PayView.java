/*
 * What pay presenters and callbacks need from a page: show results or errors, hide loading, and
 * check whether it is finishing.
 */
package com.cyvenor.tv.ott.pay.presenter;

import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.sdk.paycenter.mgtv.bean.PayCenterBaseBean;

public interface PayView {
    void showError(ErrorObject errorObject, PayCenterBaseBean payCenterBaseBean, String errorNum, String pageName);

    void showPayInfo(PayCenterBaseBean payCenterBaseBean);

    void hideLoading();

    boolean isActivityFinishing();
}
