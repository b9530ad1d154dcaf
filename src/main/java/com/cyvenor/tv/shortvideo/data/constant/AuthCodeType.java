/*
 * Groups the numeric result codes that an auth (play-URL) request can return, and folds them into
 * two common string codes for callers. The code values are fixed constants and the mapping lives
 * in one static switch, so a new code needs a constant and, if it should not fall to the default,
 * a case.
 */
package com.cyvenor.tv.shortvideo.data.constant;

public class AuthCodeType {
    public static final int AUTH_CODE_PARAME_MISS = 2040113;
    public static final int AUTH_CODE_PARAME_ERROR = 2040116;
    public static final int AUTH_CODE_CDN_FAILED = 2040302;
    public static final int AUTH_CODE_VIDEO_INVAILD = 2040303;
    public static final int AUTH_CODE_VIDEO_OFF_LINE = 2040304;
    public static final int AUTH_CODE_VIDEO_THIRD_ERROR = 2040321;
    public static final int AUTH_CODE_THIRD_PARAME_MISS = 2040329;
    public static final int AUTH_CODE_THIRD_JSON_MISS = 2040330;
    public static final int AUTH_CODE_USER_CENTER_FAILED = 2040340;
    public static final int AUTH_CODE_USER_CENTER_TICKET_EXPIRED = 2040341;
    public static final int AUTH_CODE_USER_LOGIN_REPEAT = 2040342;
    public static final int AUTH_CODE_BILL_CENTER_ERROR = 2040350;
    public static final int AUTH_CODE_BILL_CENTER_FAILED = 2040351;
    public static final int AUTH_CODE_AUTH_FAILED = 2040352;
    public static final int AUTH_CODE_CDN_NOT_FIND_VIDEO = 2040353;
    public static final int AUTH_CODE_CDN_ERROR = 2040354;
    public static final int AUTH_CODE_CDN_UNKOWN_ERROR = 2040355;

    /**
     * Maps a raw auth code to a common code string. Only the first four cases (2040303, 2040304,
     * 2040352, 2040353) yield "2010261". Every other listed code, and any unlisted value such as 0
     * or a negative number, falls to "2010204". For example, 2040353 returns "2010261" while
     * 2040355 returns "2010204".
     */
    public static String switchAuthUrlCodeToCommonCode(int code) {
        switch (code) {
            case AUTH_CODE_VIDEO_INVAILD /* 2040303 */:
            case AUTH_CODE_VIDEO_OFF_LINE /* 2040304 */:
            case AUTH_CODE_AUTH_FAILED /* 2040352 */:
            case AUTH_CODE_CDN_NOT_FIND_VIDEO /* 2040353 */:
                return "2010261";
            case AUTH_CODE_USER_CENTER_FAILED /* 2040340 */:
            case AUTH_CODE_USER_CENTER_TICKET_EXPIRED /* 2040341 */:
            case AUTH_CODE_USER_LOGIN_REPEAT /* 2040342 */:
            case AUTH_CODE_BILL_CENTER_ERROR /* 2040350 */:
            case AUTH_CODE_BILL_CENTER_FAILED /* 2040351 */:
            case AUTH_CODE_CDN_FAILED /* 2040302 */:
                return "2010204";
            // The remaining case groups all return the same value as the default.
            case AUTH_CODE_THIRD_PARAME_MISS /* 2040329 */:
            case AUTH_CODE_THIRD_JSON_MISS /* 2040330 */:
                return "2010204";
            case AUTH_CODE_PARAME_MISS /* 2040113 */:
            case AUTH_CODE_PARAME_ERROR /* 2040116 */:
            case AUTH_CODE_VIDEO_THIRD_ERROR /* 2040321 */:
                return "2010204";
            case AUTH_CODE_CDN_ERROR /* 2040354 */:
            case AUTH_CODE_CDN_UNKOWN_ERROR /* 2040355 */:
                return "2010204";
            default:
                return "2010204";
        }
    }
}
