package com.cyvenor.tv.loft.live.code;

/**
 * 直播鉴权错误码: the error type of a refused live auth. A signed-out or replaced ticket is
 * "userKicked", a stream the user has not paid for (or may only preview) is "needPay"; the other
 * codes get the report codes of the VOD auth (2010261 for a stream out of copyright or region,
 * 2010204 otherwise).
 */
public class AuthCodeMapper {

    public static String getErrorType(String serverCode) {
        if ("2040340".equals(serverCode) || "2040341".equals(serverCode) || "2040342".equals(serverCode)) {
            return "userKicked";
        }
        if ("2040351".equals(serverCode) || "2040352".equals(serverCode)) {
            return "needPay";
        }
        if ("2040303".equals(serverCode) || "2040304".equals(serverCode) || "2040353".equals(serverCode)) {
            return "2010261";
        }
        return "2010204";
    }
}
