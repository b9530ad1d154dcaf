/*
 * Asks the pay center for agreement data and sends the outcome to the attached PayView through a
 * PayInfoCallback tagged with code "200" and the page name.
 */
package com.cyvenor.tv.ott.pay.agreement;

import android.support.v4.app.FragmentActivity;

import com.cyvenor.tv.ott.pay.presenter.BasePresenter2;
import com.cyvenor.tv.ott.pay.presenter.PayView;
import com.cyvenor.tv.ott.pay.util.PayInfoCallback;
import com.cyvenor.tv.sdk.paycenter.core.PayCenter;
import com.cyvenor.tv.sdk.paycenter.mgtv.params.PayCenterGetAgreementParams;

public class AgreementPresenter extends BasePresenter2 {

    public AgreementPresenter(PayView view, String pageName) {
        super(view, pageName);
    }

    public void fetchAgreement() {
        // Must run before detachView, and the view must be a FragmentActivity because it is cast
        // to one for the request.
        PayCenter.getInstance().fetchPayInfo((FragmentActivity) view,
                new PayCenterGetAgreementParams.Builder().build(),
                new PayInfoCallback<>(view, "200", pageName));
    }
}
