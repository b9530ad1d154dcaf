/*
 * Opens user and pay pages through ClassRouter by path string, and gates user actions behind a
 * service agreement. The agreement state combines an in-memory check flag, set by
 * setAgreementCheck, with a value stored in shared preferences under "userAgreementSetting".
 * saveAgreementSetting writes 1 to both the preferences and the cached field, and
 * isAgreementAccepted treats 1 as accepted.
 */
package com.cyvenor.tv.sdk.burrow.tvapp.userpay;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.SharedPreferenceUtils2;
import com.cyvenor.tv.base.core.activity.params.JumpParams2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.jumper.router.ClassRouter;
import com.cyvenor.tv.sdk.burrow.tvapp.callback.JumpCallback;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.burrow.tvapp.params.PayJumperParams;
import com.cyvenor.tv.sdk.burrow.tvapp.params.UserAgreementParams;
import com.cyvenor.tv.sdk.burrow.tvapp.params.UserLoginJumpParams;

public class UserPayRouterJumper {

    /**
     * While false, no agreement check is made and every caller is treated as accepted.
     */
    private static boolean agreementChecked = false;
    /**
     * Cached copy of the stored setting; once it reaches 1, the preferences are not read again.
     */
    private static int agreementSetting;

    /**
     * 设置用户服务协议是否验证
     *
     * @param check 是否验证
     */
    public static void setAgreementCheck(boolean check) {
        agreementChecked = check;
    }

    /**
     * 获取用户服务验证状态
     */
    public static boolean isAgreementAccepted() {
        if (agreementChecked && agreementSetting != 1) {
            // -1 is the default when nothing is stored, and it counts as not accepted; any value
            // other than 1 makes the next call read the preferences again.
            agreementSetting = SharedPreferenceUtils2.getInt2(null, "userAgreementSetting", -1);
            return agreementSetting == 1;
        }
        return true;
    }

    /**
     * 跳转到协议页面
     *
     * @param jumpUri 用户操作页面地址
     * @param isNeedStartActivity isNeedStartActivity
     * @param callback 回调
     * @return 是否跳转到了协议页面
     */
    public static boolean jumpAgreementIfNeeded(String jumpUri, boolean isNeedStartActivity, JumpCallback callback) {
        // The callback hears true only when the agreement page was opened; when the agreement is
        // already accepted, the callback is not called and the method returns false.
        if (!isAgreementAccepted()) {
            UserAgreementParams params = new UserAgreementParams();
            params.setUserJumpUri(jumpUri);
            // The isNeedStartActivity argument is passed on as the app-jump flag of the agreement
            // params.
            params.setAppJump(isNeedStartActivity);
            TvAppJumper.gotoUserAgreement(params);
            if (null != callback) {
                callback.onResult(true);
            }
            return true;
        }
        return false;
    }

    /**
     * 保存服务协议的设置
     */
    public static void saveAgreementSetting() {
        SharedPreferenceUtils2.put(null, "userAgreementSetting", Integer.valueOf(1));
        agreementSetting = 1;
    }

    /**
     * 跳转到绑定手机页面
     */
    public static void gotoBindPhonePage(JumpParams2 params) {
        routeTo("user/bindphone", params);
    }

    /**
     * 跳转到影票记录页面
     */
    public static void gotoTicketRecordPage(JumpParams2 params) {
        routeTo("user/ticketrecord", params);
    }

    /**
     * 跳转到购买页面
     */
    public static void gotoPurchasePage(JumpParams2 params) {
        routeTo("user/purchase", params);
    }

    /**
     * 跳转到影票余额页面
     */
    public static void gotoTicketRemainPage(JumpParams2 params) {
        routeTo("user/ticketremain", params);
    }

    /**
     * 跳转到扫码支付页面
     */
    public static void gotoQrCodePayPage(PayJumperParams params) {
        routeTo("pay/qrcodepay", params);
    }

    /**
     * 跳转到用户登录页面
     */
    public static void gotoUserLoginPage(UserLoginJumpParams params) {
        routeTo("user/login", params);
    }

    /**
     * 跳转到兑换页面
     */
    public static void gotoVipCardExchangePage(JumpParams2 params) {
        routeTo("user/vipcardexchange", params);
    }

    /**
     * 跳转到pay模块的协议页面
     */
    public static void gotoPayAgreementPage(JumpParams2 params) {
        routeTo("pay/agreement", params);
    }

    /**
     * 跳转到代金券页面
     */
    public static void gotoVoucherPage(JumpParams2 params) {
        routeTo("user/voucher", params);
    }

    private static void routeTo(String uriPath, JumpParams2 params) {
        if (params == null) {
            Logger.i("SdkToUserPayPage", "--->gotoPageRouter, uriPath:" + uriPath);
        } else {
            Logger.i("SdkToUserPayPage", "--->gotoPageRouter, uriPath:" + uriPath + ", params:" + params.toString());
        }

        // Every public goto method ends here, where the path, such as "user/purchase", names the
        // target for ClassRouter; params may be null, which changes only the log line.
        ClassRouter.getInstance().open(uriPath, params, AppContext.getContext());
    }

}
