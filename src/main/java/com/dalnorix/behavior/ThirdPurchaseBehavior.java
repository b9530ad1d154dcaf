/*
 * Runs a purchase page: on startup it shows a loading state and queries the product list, the pay
 * channel list when FUNCTION_ENABLE_QRCODE_PAGE is set, and the user's VIP info, binding the
 * results to product_list, pay_channel_list and user_info. With the QR flag set, a product result
 * leaves the loading state to the channel query to dismiss; without it, the product result
 * dismisses it. A pay button click opens the QR pay page with the command's data object flattened
 * into a data node. A product click with the QR flag off sends the product id straight to the SDK
 * pay call. User info is queried again on restart, and a message with tag 4102 closes the page.
 */
package com.dalnorix.behavior;

import android.app.Activity;
import android.text.TextUtils;

import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.config.DeviceInfo;
import com.dalnorix.core.utils.GeneralUtils;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.helper.ReportHelper;
import com.dalnorix.hunan.UiManager;
import com.dalnorix.ottapi.mgtvapi.ApiCollectInfo;
import com.dalnorix.ottapi.mgtvapi.MgtvApiResultListener;
import com.dalnorix.ottapi.mgtvapi.MgtvApiSDK;
import com.dalnorix.ottapi.mgtvapi.ThirdPayRequestParam;
import com.dalnorix.provider.TestProvider;
import com.dalnorix.provider.UserCenterProvider;
import com.dalnorix.report.newreport.DataCollectCallback;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulView;
import com.dalnorix.xulapp.XulPresenter;
import com.dalnorix.xulapp.behavior.XulBehaviorManager;
import com.dalnorix.xulapp.behavior.XulUiBehavior;
import com.dalnorix.xulapp.message.XulSubscriber;
import com.dalnorix.xulapp.model.XulDataService;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方支付逻辑
 */
public class ThirdPurchaseBehavior extends BaseBehavior {
    public static final String NAME = ThirdPurchaseBehavior.class.getSimpleName();

    /**
     * Keys into a product's JSON data; of these, only PRODUCE_ID is read here, by
     * jumpThirdPayPage.
     */
    public static String PRODUCE_NAME = "product_name";
    public static String PRODUCE_ID = "product_id";
    public static String PRODUCE_PRICE = "product_price";
    public static String PRODUCE_TYPE = "product_type";
    public static String PAY_CODE = "code";
    public static String ORDER_ID = "order_id";
    public static String BUTTON_NAME = "button_name";

    public ThirdPurchaseBehavior(XulPresenter presenter) {
        super(presenter);
    }

    public static void register() {

        XulBehaviorManager.registerBehavior(NAME, new XulBehaviorManager.IBehaviorFactory() {
            @Override
            public XulUiBehavior createBehavior(XulPresenter presenter) {
                return new ThirdPurchaseBehavior(presenter);
            }

            @Override
            public Class getBehaviorClass() {
                return ThirdPurchaseBehavior.class;
            }
        });
    }

    @Override
    protected void appOnStartUp(boolean skipAnim) {
        initView();
        showLoading();
        getProductList();
        if (AppFuncCfg.FUNCTION_ENABLE_QRCODE_PAGE) {
            getChannelList();
        }
        getUserInfo();
    }

    private void initView() {
    }

    @Override
    public void xulDoAction(XulView view, String event, String type, String command, Object userdata) {
        Logger.i(TAG, "xulDoAction action: " + event + ", type:" + type + ", command:" + command);
        // Pay button clicks are handled here alone and skip the base handler; every other type is
        // also passed to super.
        if ("pay_button_click".equals(type)) {
            try {
                JSONObject cmdObj = new JSONObject(command);
                // If the command has no data object, toXulDataNode returns null and the QR page is
                // opened without data.
                JSONObject object = cmdObj.has("data") ? cmdObj.optJSONObject("data") : null;
                UiManager.openUiPage(_presenter.xulGetContext(), "page_qrcode_pay", toXulDataNode(object));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            if ("product_button_click".equals(type)) {
                try {
                    // With the QR flag on, a product click does nothing here beyond the base
                    // handling.
                    if (!AppFuncCfg.FUNCTION_ENABLE_QRCODE_PAGE) {//未启用扫码购买页面时，走第三方的购买逻辑
                        JSONObject cmdObj = new JSONObject(command);
                        jumpThirdPayPage(cmdObj);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.xulDoAction(view, event, type, command, userdata);
        }
    }

    private void jumpThirdPayPage(JSONObject cmdObj) {
        Logger.i(TAG, "jumpThirdPayPage. " + cmdObj.toString());
        String code = "";//普通的第三方支付 code = 为空！
        // code stays empty unless the DeviceInfo check matches the device, in which case a
        // device-specific code is sent.
        boolean konka = DeviceInfo.isKONKA();
        try {
            if (konka) {
                code = "KONKA_PAY";//康佳设备，code为"KONKA_PAY"
            }
            JSONObject data = cmdObj.has("data") ? cmdObj.optJSONObject("data") : null;
            String productId = "";
            if (data != null) {
                // getString throws when data has no product_id; the catch below then logs it and
                // pay is never called, while a missing data object sends an empty id.
                productId = data.getString(PRODUCE_ID);
            }

            ThirdPayRequestParam param = new ThirdPayRequestParam.Builder()
                    .setParam("product_id", productId)
                    .setParam("code", code)
                    .build();
            Logger.i(TAG, "jumpThirdPayPage: " + productId);
            // The context is cast to Activity, so this behavior must run in an Activity context or
            // the cast fails.
            MgtvApiSDK.getInstance().pay(param, getContext(), (Activity) getContext(), getContext().getPackageName(), new MgtvApiResultListener() {
                @Override
                public void onError(int code, String msg, int httpCode, String data, String requestUrl) {
                    super.onError(code, msg, httpCode, data, requestUrl);
                    Logger.e(TAG, "onError: " + msg + ", code = " + code);
                }

                @Override
                public void onError(int errorCode, String httpCode, String body, ApiCollectInfo info) {
                    super.onError(errorCode, httpCode, body, info);
                    Logger.i(TAG, "onSuccess: " + body);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void xulOnRestart() {
        super.xulOnRestart();
        // Querying again on restart refreshes the user_info binding, e.g. when the page comes back
        // after a purchase.
        getUserInfo();
    }

    /**
     * 获取第三方购买的产品列表
     */
    private void getProductList() {
        xulGetDataService().query(TestProvider.DP_THIRD_PAY)
                .where("category").is("product_list")
                .exec(new DataCollectCallback() {
                    @Override
                    public void onResult(XulDataService.Clause clause, int level, XulDataNode result) {
                        Logger.e(TAG, "获取产品列表成功！");
                        GeneralUtils.printXulDataNode(result);
                        xulGetRenderContext().refreshBinding("product_list", result);
                        if (!AppFuncCfg.FUNCTION_ENABLE_QRCODE_PAGE) {//不走二维码购买的时候，隐藏掉loading框
                            dismissLoading();
                        }
                    }

                    @Override
                    public void onError(XulDataService.Clause clause, int errorCode) {
                        Logger.e(TAG, "getProductList error!!");
                        dismissLoading();
                        String errorCodeStr = ReportHelper.getErrorCode(getApiCollectInfo());
                        // When ReportHelper yields no code from the API info, the fixed code
                        // "2010204" is shown instead.
                        showErrorDialog(TextUtils.isEmpty(errorCodeStr) ? "2010204" : errorCodeStr, true, getApiCollectInfo().requestUrl);
                    }
                });
    }

    /**
     * 获取支付渠道列表，仅在启用扫码购买页面时调用
     */
    private void getChannelList() {
        xulGetDataService().query(TestProvider.DP_THIRD_PAY)
                .where("category").is("pay_channel")
                .exec(new DataCollectCallback() {
                    @Override
                    public void onResult(XulDataService.Clause clause, int level, XulDataNode result) {
                        // Loading is dismissed on both outcomes, and in QR mode this is where it
                        // ends after a successful product query.
                        dismissLoading();
                        xulGetRenderContext().refreshBinding("pay_channel_list", result);
                    }

                    @Override
                    public void onError(XulDataService.Clause clause, int errorCode) {
                        dismissLoading();
                        String errorCodeStr = ReportHelper.getErrorCode(getApiCollectInfo());
                        showErrorDialog(TextUtils.isEmpty(errorCodeStr) ? "2010204" : errorCodeStr, true, getApiCollectInfo().requestUrl);
                    }
                });
    }

    private void getUserInfo() {
        // Uses the shared obtainDataService() rather than this presenter's data service; a failure
        // is only logged and leaves user_info as it was.
        XulDataService.obtainDataService().query(UserCenterProvider.TARGET_NAME)
                .where("type").is("@usr_vip_info")
                .exec(new DataCollectCallback() {
                    @Override
                    public void onResult(XulDataService.Clause clause, int level, XulDataNode result) {
                        Logger.e(TAG, "获取用户信息成功！");
                        xulGetRenderContext().refreshBinding("user_info", result);
                    }

                    @Override
                    public void onError(XulDataService.Clause clause, int errorCode) {
                        Logger.e(TAG, "获取用户信息失败！");
                    }
                });
    }

    /**
     * Flattens the top-level keys of object into children of a node named info, each holding its
     * value as a string; empty keys are skipped, a value getString cannot read is logged and
     * dropped, and a null object gives null.
     */
    private XulDataNode toXulDataNode(JSONObject object) {
        XulDataNode info = null;
        if (object == null) {
            return null;
        }
        info = XulDataNode.obtainDataNode("info");
        Iterator<String> sIterator = object.keys();
        while (sIterator.hasNext()) {
            String key = sIterator.next();
            if (!TextUtils.isEmpty(key)) {
                try {
                    info.appendChild(key, object.getString(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return info;
    }

    //支付成功的时候，关闭当前页
    @XulSubscriber(tag = 4102)
    private void onPurchaseSuccess(Object object) {
        Logger.i(TAG, "onPurchaseSuccess finish page.");
        finish();
    }
}
