/*
 * Holds the route paths for user, pay and channel pages, and static helpers that open each page
 * through the class router with the caller's jump parameters and context. gotoMyChannel is the
 * exception: it builds a URI string by hand and opens it as an intent.
 */
package com.cyvenor.tv.sdk.usercenter.jump;

import android.content.Context;
import android.net.Uri;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.base.core.IntentUtils;
import com.cyvenor.tv.base.core.activity.params.JumpParams2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.jumper.router.ClassRouter;

public class JumperUtil {

    //user home pages jump prefix
    public static final String PAGE_OTT_USER_PRE = "user";
    /**
     * These prefixes are joined with a sub-path to form route keys. For example, PAGE_OTT_USER_PRE
     * with "/login" gives "user/login".
     */
    public static final String PAGE_OTT_CHANNEL_PRE = "channel";
    public static final String PAGE_OTT_PAY_PRE = "pay";
    /**
     * This is the start of the URI that gotoMyChannel builds. The from value follows directly
     * after it, so it must end with "from=".
     */
    public static final String URI_TVAPP = "mgtvapp://channel/home?from=";
    public static final String KEY_V_CLASS_ID = "&vclassId=";
    public static final String KEY_ACTIONSOURCEID = "&actionSourceId=";
    /**
     * Sent as the vclassId query value in gotoMyChannel.
     */
    public static final String VALUE_MIN_TAB_CLASSID = "55";

    public static final String PATH_VIP_MSG = "vipmsg";
    /**
     * The user info and select-role pages use this prefix instead of the "user" prefix, giving
     * keys such as "userpayapp/userinfo".
     */
    public static final String PAGE_OTT_USERPAY_APP_PRE = "userpayapp";
    public static final String PAGE_OTT_USER_LOGIN = PAGE_OTT_USER_PRE + "/login";//登录
    public static final String PAGE_OTT_BIND_PHONE = PAGE_OTT_USER_PRE + "/bindphone";
    public static final String PAGE_OTT_USER_TICKET_REMAIN = PAGE_OTT_USER_PRE + "/ticketremain";
    public static final String PAGE_OTT_USER_TICKET_RECORD = PAGE_OTT_USER_PRE + "/ticketrecord";
    public static final String PAGE_OTT_USER_MACHINE_CARD_BIND = PAGE_OTT_USER_PRE + "/machinecardbind";
    public static final String PAGE_OTT_USER_VIP_CARD_EXCHANGE = PAGE_OTT_USER_PRE + "/vipcardexchange";
    public static final String PAGE_OTT_USER_PURCHASE = PAGE_OTT_USER_PRE + "/purchase";
    public static final String PAGE_OTT_USER_INFO = PAGE_OTT_USERPAY_APP_PRE + "/userinfo";
    public static final String PAGE_OTT_USER_SELECT_ROLE = PAGE_OTT_USERPAY_APP_PRE + "/selectRole";
    public static final String PAGE_OTT_YOUTH_MODE = PAGE_OTT_CHANNEL_PRE + "/youthMode";

    /**
     * Resolves to "pay/qrcodepay".
     */
    public static final String PAGE_PAY_OTT_PAY = PAGE_OTT_PAY_PRE + "/qrcodepay";

    /**
     * Resolves to "channel/vipmsg".
     */
    public static final String PAGE_VIP_MSG = PAGE_OTT_CHANNEL_PRE + "/" + PATH_VIP_MSG;

    /**
     * Each goto helper passes its route key, the given params and the context unchanged to the
     * class router.
     */
    public static void gotoUserBindPhone(JumpParams2 params, Context context) {
        ClassRouter.getInstance().open(PAGE_OTT_BIND_PHONE, params, context);

    }

    public static void gotoSelectRole(JumpParams2 params, Context context) {
        ClassRouter.getInstance().open(PAGE_OTT_USER_SELECT_ROLE, params, context);
    }

    public static void gotoUserTicketRecord(JumpParams2 params, Context context) {
        ClassRouter.getInstance().open(PAGE_OTT_USER_TICKET_RECORD, params, context);
    }

    public static void gotoUserMachineCardBind(JumpParams2 params, Context context) {
        ClassRouter.getInstance().open(PAGE_OTT_USER_MACHINE_CARD_BIND, params, context);
    }

    public static void gotoUserVipCardExchange(JumpParams2 params, Context context) {
        ClassRouter.getInstance().open(PAGE_OTT_USER_VIP_CARD_EXCHANGE, params, context);
    }

    public static void gotoUserPurchase(JumpParams2 params, Context context) {
        ClassRouter.getInstance().open(PAGE_OTT_USER_PURCHASE, params, context);
    }

    public static void gotoUserTicketRemain(JumpParams2 jumpParams, Context context) {
        ClassRouter.getInstance().open(PAGE_OTT_USER_TICKET_REMAIN, jumpParams, context);
    }

    public static void gotoUserInfo(JumpParams2 jumpParams, Context context) {
        ClassRouter.getInstance().open(PAGE_OTT_USER_INFO, jumpParams, context);
    }

    public static void gotoYouthMode(JumpParams2 jumpParams, Context context) {
        ClassRouter.getInstance().open(PAGE_OTT_YOUTH_MODE, jumpParams, context);
    }

    public static void gotoMyChannel(String from) {
        String myChannelUrl = URI_TVAPP + from
                + KEY_ACTIONSOURCEID + ServerSideConfigs.getActionSourceId()
                + KEY_V_CLASS_ID + VALUE_MIN_TAB_CLASSID;
        Logger.info("---> gotoMyChannel, uri: " + myChannelUrl);
        IntentUtils.openUri(Uri.parse(myChannelUrl));
    }
}
