package com.cyvenor.tv.loft.live.util;

/**
 * 鉴权拒绝原因: the reason the auth server gives for a refused stream ("needPay", "userKicked",
 * ...), never null.
 */
public class RejectReasonUtils {

    public static String parseReason(String reason) {
        return reason == null ? "" : reason.trim();
    }
}
