package com.cyvenor.tv.video.data;

/**
 * 播放错误码
 */
public class VodPlayerCodeType {

    /**
     * 请求成功码200
     */
    public static final int CODE_SUCCESS_200 = 200;

    /**
     * 客户端定义的0是成功. <br>
     */
    public static final int CODE_SUCCESS = 0;

    /**
     * 播放器参数缺失. <br>
     */
    public static final int AUTH_CODE_PARAME_MISS = 2040113;

    /**
     * 播放器内部错误. <br>
     */
    public static final int AUTH_CODE_PARAME_ERROR = 2040116;

    /**
     * 视频第3方获取失败. <br>
     */
    public static final int AUTH_CODE_VIDEO_THIRD_ERROR = 2040321;

    /**
     * 视频第3方请求参数缺失. <br>
     */
    public static final int AUTH_CODE_THIRD_PARAME_MISS = 2040329;

    /**
     * 视频第3方请求JSON缺失. <br>
     */
    public static final int AUTH_CODE_THIRD_JSON_MISS = 2040330;

    /**
     * CDN鉴权服务器错误. <br>
     */
    public static final int AUTH_CODE_CDN_ERROR = 2040354;

    /**
     * CDN服务器未找到文件.<br>
     */
    public static final int AUTH_CODE_CDN_NOT_FIND_VIDEO = 2040353;

    /**
     * cdn鉴权未知错误.<br>
     */
    public static final int AUTH_CODE_CDN_UNKOWN_ERROR = 2040355;

    /**
     * CDN鉴权失败. <br>
     */
    public static final int AUTH_CODE_CDN_FAILED = 2040302;

    /**
     * 视频源失效. <br>
     */
    public static final int AUTH_CODE_VIDEO_INVAILD = 2040303;

    /**
     * 视频下线. <br>
     */
    public static final int AUTH_CODE_VIDEO_OFF_LINE = 2040304;

    /**
     * CDN返回空url 、鉴权失败. <br>
     */
    public static final int AUTH_CODE_AUTH_FAILED = 2040352;

    /**
     * 计费中心错误. <br>
     */
    public static final int AUTH_CODE_BILL_CENTER_ERROR = 2040350;

    /**
     * 计费中心请求失败. <br>
     */
    public static final int AUTH_CODE_BILL_CENTER_FAILED = 2040351;

    /**
     * 用户中心登录帐号重复请求. <br>
     */
    public static final int AUTH_CODE_USER_LOGIN_REPEAT = 2040342;

    /**
     * 用户中心TICKET失效. <br>
     */
    public static final int AUTH_CODE_USER_CENTER_TICKET_EXPIRED = 2040341;

    /**
     * 用户中心错误. <br>
     */
    public static final int AUTH_CODE_USER_CENTER_FAILED = 2040340;

    /**
     * 计费中心错误. <br>
     */
    public static final int AUTH_CODE_USER_BILL_VIP_ERROR = 2040348;
}
