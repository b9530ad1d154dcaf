/*
 * Opens user and pay pages by building a uri with scheme "userpayapp", the module as host and the
 * page name as path, then handing it to IntentUtils. Each goto method only picks the host and the
 * page. The query string comes from the model's map through UriParamsHelper.
 */
package com.cyvenor.tv.sdk.burrow.tvapp.userpay;

import android.net.Uri;

import com.cyvenor.tv.base.core.IntentUtils;
import com.cyvenor.tv.base.core.UriUtils;
import com.cyvenor.tv.base.core.activity.params.JumpParams2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.UriParamsHelper;
import com.cyvenor.tv.sdk.burrow.tvapp.urimodel.BaseUriModel;
import com.cyvenor.tv.sdk.burrow.tvapp.urimodel.PayUriModel;
import com.cyvenor.tv.sdk.burrow.tvapp.urimodel.UserLoginUriModel;

/**
 * apk端直接使用Uri 跳转到UserPayApp模块 导航类
 */
public class UserPayUriJumper {

    /**
     * 通过Uri跳转
     *
     * @param uri 跳转uri
     */
    public static void gotoPageByUri(Uri uri) {
        if (uri == null) {
            Logger.e("ApkToUserPayPage", "--->gotoPageByUri, uri is null");
            return;
        }
        // The full string is kept for the log and for the scheme replacement below.
        String uriStr = uri.toString();
        Logger.i("ApkToUserPayPage", "--->gotoPageByUri, uri:" + uriStr);
        if (uri.getScheme().equals("mgtvapp")) { // 解析mgtvapp协议时，需将mgtvapp://替换为userpayapp://
            IntentUtils.openUri(UriUtils.parseUri(uriStr.replaceFirst("mgtvapp", "userpayapp")));
        } else {
            IntentUtils.openUri(uri);
        }
    }

    /**
     * 跳转到绑定手机页面
     */
    public static void gotoBindPhonePage(BaseUriModel uriModel) {
        gotoPage("user", "bindphone", uriModel);
    }

    /**
     * 跳转到影票记录页面
     */
    public static void gotoTicketRecordPage(BaseUriModel uriModel) {
        gotoPage("user", "ticketrecord", uriModel);
    }

    /**
     * 跳转到购买页面
     */
    public static void gotoPurchasePage(BaseUriModel uriModel) {
        gotoPage("user", "purchase", uriModel);
    }

    /**
     * 跳转到影票余额页面
     */
    public static void gotoTicketRemainPage(BaseUriModel uriModel) {
        gotoPage("user", "ticketremain", uriModel);
    }

    /**
     * 跳转到扫码支付页面
     */
    public static void gotoQrCodePayPage(PayUriModel uriModel) {
        gotoPage("pay", "qrcodepay", uriModel);
    }

    /**
     * 跳转到用户登录页面
     */
    public static void gotoUserLoginPage(UserLoginUriModel uriModel) {
        gotoPage("user", "login", uriModel);
    }

    /**
     * 跳转到代金券页面
     */
    public static void gotoVoucherPage(BaseUriModel uriModel) {
        gotoPage("user", "voucher", uriModel);
    }

    /**
     * For example, ("user", "login", model) builds a uri with scheme "userpayapp", host "user" and
     * path "login", which gotoPageByUri opens directly because its scheme is not "mgtvapp".
     */
    private static void gotoPage(String schemeTail, String actionName, BaseUriModel uriModelParams) {
        Uri uri = buildUri(schemeTail, actionName, uriModelParams);
        gotoPageByUri(uri);
    }

    private static <T extends JumpParams2> Uri buildUri(String schemeTail, String actionName, BaseUriModel<T> uriModelParams) {
        return UriParamsHelper.buildUri("userpayapp", schemeTail, actionName, uriModelParams);
    }

}
