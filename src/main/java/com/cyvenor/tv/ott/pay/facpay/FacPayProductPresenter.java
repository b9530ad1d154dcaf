/*
 * Product-page form of the factory pay presenter: it loads the factory list with its own callback
 * and buys the appended single-price item through the parent order flow. It relies on the flags
 * and state that the parent's check step fills in.
 */
package com.cyvenor.tv.ott.pay.facpay;

import android.support.v4.app.FragmentActivity;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.AppUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.lib.reporter.ReportCodes;
import com.cyvenor.tv.ott.pay.R;
import com.cyvenor.tv.ott.pay.presenter.PayView;
import com.cyvenor.tv.ott.pay.util.PayErrorHandler;
import com.cyvenor.tv.ott.pay.util.PayInfoCallback;
import com.cyvenor.tv.ott.pay.util.PayUtil;
import com.cyvenor.tv.sdk.paycenter.core.PayCenter;
import com.cyvenor.tv.sdk.paycenter.mgtv.bean.PayProductsBean;
import com.cyvenor.tv.sdk.paycenter.mgtv.bean.facpay.FacPayProListBean;
import com.cyvenor.tv.sdk.paycenter.mgtv.params.facpay.FacPayProParams;

import java.util.HashMap;

public class FacPayProductPresenter extends FacPayPresenter {

    /**
     * Built from this app's package name and the drawable's resource id, as an android.resource
     * URI string.
     */
    public static final String defaultBgUrl = "android.resource://" + AppUtils.getPackageName(AppContext.getContext()) + "/drawable-hdpi" + "/" + R.drawable.ott_pay_fac_default_bg;

    public FacPayProductPresenter(PayView view, String pageName) {
        super(view, pageName);
    }

    /**
     * Repeats the parent's price choice without the page-items-only mode. A request error here is
     * also reported and shown on the view through its report code. The upgrade flag still wins
     * over the single-price flag.
     */
    @Override
    public void fetchProducts(final HashMap<String, String> data) {
        if (!openFactoryPay) {
            super.fetchProducts(data);
            return;
        }
        FacPayProParams facPayProParams = new FacPayProParams.Builder().build();
        PayCenter.getInstance().fetchPayInfo((FragmentActivity) view, facPayProParams, new PayInfoCallback<FacPayProListBean>(view, "0", "P") {

            @Override
            public void onError(ErrorObject errorObject, String failedTag) {
                if (null != view && !view.isActivityFinishing()) {
                    PayErrorHandler.reportError(errorObject, pageName);
                    view.showError(errorObject, null, ReportCodes.getReportCode(errorObject.getErrorType()), failedTag);
                }
            }

            @Override
            public void onSuccess(Object o) {
                if (null != view && !view.isActivityFinishing() && o != null) {
                    FacPayProListBean facPayProListBean = (FacPayProListBean) o;
                    if ("0".equals(facPayProListBean.getMgtvPayCenterErrorCode())) {
                        payInfo = PayUtil.convertFacPayList(facPayProListBean);
                        if (upgradeFlag == 1) {
                            // 显示套餐包升级优惠的价
                            fetchPayInfo2(data, "3");
                        } else if (isSingle == 1) {
                            // 显示单片价
                            fetchPayInfo2(data, "1");
                        } else {
                            // 显示原价
                            showPayInfo(null, null);
                        }
                    } else {
                        super.handleError(facPayProListBean);
                    }
                }
            }
        });
    }

    /**
     * Only an appended item of type "1" is handled here, under sceneCode2 or "system". Everything
     * else goes to FacPayPresenter.createBuyOrder, which treats type "3" the same way and gives
     * other products a factory order.
     */
    @Override
    public void createBuyOrder(PayProductsBean payProductsBean) {
        if (!openFactoryPay || pageItem == null || !"1".equals(pageItem.getType())) {
            super.createBuyOrder(payProductsBean);
            return;
        }
        sceneCode = sceneCode2;
        if (StringUtils2.isStringEmpty(sceneCode)) {
            sceneCode = "system";
        }
        getVoucherId2(payProductsBean);
    }
}
