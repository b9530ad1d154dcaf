/*
 * Turns P2P SDK and DRM events into in-process local broadcasts on a single action, with a "type"
 * extra naming the event and further extras carrying its fields. P2P reports fill a P2pReportInfo
 * whose act field tells "sdkload" from "perror", and all three route through sendP2pSdkReport,
 * which puts the built parameters into one bundle entry. DRM reports put their fields straight
 * into the intent. Receivers registered with LocalBroadcastManager pick these up by action and
 * then branch on "type".
 */
package com.cyvenor.tv.lib.coreplayer.report;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.lib.coreplayer.p2p.model.P2pReportInfo;

/**
 * 播放器分析数据上报工具类,目前包含P2P和DRM相关的上报
 *
 */
public class PlayerReporter {

    /**
     * P2P SDK加载事件上报（sdkload） <br>
     * 事件参数：code,status,sdkver
     *
     * @param state  加载状态
     * @param errMsg 错误信息
     * @param sdkVer P2P sdk版本
     */
    public static void reportSdkLoad(String state, String errMsg, String sdkVer) {
        // The load state goes into code and the error message into status.
        P2pReportInfo result = new P2pReportInfo();
        result.setAct("sdkload");
        result.setCode(state);
        result.setStatus(errMsg);
        result.setSdkver(sdkVer);
        sendP2pSdkReport(result);
    }

    /**
     * P2P SDK加载事件上报（sdkload） <br>
     * 事件参数：code,status,sdkver,freecache,pcache,openp <br>
     *
     * @param status    状态
     * @param sdkver    SDK版本号
     * @param openp     是否使用P2P模式
     * @param freecache P2P空闲缓存区
     * @param pcache    P2P总缓存区
     */
    public static void reportSdkLoadDetail(String status, String sdkver, boolean openp, long freecache, long pcache) {
        P2pReportInfo result = new P2pReportInfo();
        result.setAct("sdkload");
        // The same status string fills both code and status; openp becomes "1" or "0" and the
        // cache sizes become decimal strings.
        result.setCode(status);
        result.setStatus(status);
        result.setSdkver(sdkver);
        result.setFreecache(String.valueOf(freecache));
        result.setPcache(String.valueOf(pcache));
        result.setOpenp(openp ? "1" : "0");
        sendP2pSdkReport(result);
    }

    /**
     * P2P状态修改上报（perror）
     *
     * @param sdkVer     SDK版本号
     * @param perror     P2P状态码
     * @param switchInfo 切换缘由
     */
    public static void reportP2pError(String sdkVer, int perror, String switchInfo) {
        P2pReportInfo result = new P2pReportInfo();
        result.setAct("perror");
        result.setSdkver(sdkVer);
        // The numeric P2P state is sent as a decimal string and the switch reason as detail.
        result.setPerror(String.valueOf(perror));
        result.setDetail(switchInfo);
        sendP2pSdkReport(result);
    }

    /**
     * 发送P2PSDK埋点
     */
    private static void sendP2pSdkReport(P2pReportInfo result) {
        Intent intent = new Intent("com.cyvenor.tv.action.CORE_PLAYER_REPORT_EVENT");
        intent.putExtra("type", "onP2PSdkReport");
        // A null report still broadcasts the event with only the type extra, so receivers must
        // allow a missing "p2pSdkParams".
        if (result != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("p2pSdkParams", result.buildParams());
            intent.putExtras(bundle);
        }
        // Delivered only to receivers in this process.
        LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(intent);
    }

    /**
     * drm license报告
     */
    public static void reportDrmCheckLicense() {
        Intent intent = new Intent("com.cyvenor.tv.action.CORE_PLAYER_REPORT_EVENT");
        intent.putExtra("type", "onDrmCheckLicense");
        // License and token checks send the same fixed errorCode and errMsg extras, so receivers
        // tell them apart by type alone.
        intent.putExtra("errorCode", "");
        intent.putExtra("errMsg", "");
        LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(intent);
    }

    /**
     * drm token报告
     */
    public static void reportDrmCheckToken() {
        Intent intent = new Intent("com.cyvenor.tv.action.CORE_PLAYER_REPORT_EVENT");
        intent.putExtra("type", "onDrmCheckToken");
        intent.putExtra("errorCode", "");
        intent.putExtra("errMsg", "");
        LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(intent);
    }

    /**
     * 获取ssl/drm url失败的数据上报
     *
     * @param errorCode    错误码
     * @param errMsg       原始错误信息
     * @param afterGetUrl, 区别射播放器拿不到url，还是拿不到ssl/drm url的
     */
    public static void reportGetDrmUrl(String errorCode, String errMsg, boolean afterGetUrl) {
        Intent intent = new Intent("com.cyvenor.tv.action.CORE_PLAYER_REPORT_EVENT");
        intent.putExtra("type", "onGetDrmUrl");
        intent.putExtra("errorCode", errorCode);
        intent.putExtra("errMsg", errMsg);
        // afterGetUrl travels as a boolean extra, so receivers must read it with getBooleanExtra.
        intent.putExtra("afterGetUrl", afterGetUrl);
        LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(intent);
    }

    /**
     * 播放解密失败上报
     *
     * @param errorCode    错误码
     * @param errMsg       原始错误信息
     * @param afterGetUrl, 区别射播放器拿不到url，还是拿不到ssl/drm url的
     */
    public static void reportPlayDrmError(String errorCode, String errMsg, boolean afterGetUrl) {
        Intent intent = new Intent("com.cyvenor.tv.action.CORE_PLAYER_REPORT_EVENT");
        intent.putExtra("type", "onPlayDrmError");
        intent.putExtra("errorCode", errorCode);
        intent.putExtra("errMsg", errMsg);
        // Same extras as reportGetDrmUrl; only the type onPlayDrmError tells them apart.
        intent.putExtra("afterGetUrl", afterGetUrl);
        LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(intent);
    }

    /**
     * DRM通用上报
     *
     * @param errCode   错误码
     * @param errMsg    原始错误信息
     * @param extraInfo 扩展参数
     */
    public static void reportDrmCommon(String errCode, String errMsg, String extraInfo) {
        Intent intent = new Intent("com.cyvenor.tv.action.CORE_PLAYER_REPORT_EVENT");
        intent.putExtra("type", "onDrmCommonReport");
        intent.putExtra("errorCode", errCode);
        intent.putExtra("errMsg", errMsg);
        // The extra information goes under the key "lic".
        intent.putExtra("lic", extraInfo);
        LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(intent);
    }
}
