/*
 * Fills the same shared message map with a shorter, differently worded set. Compared with
 * FJYDException's set, it has no 1002013, 1003012 or 1003302 and adds 1002301. Running it after
 * that set therefore replaces the shared codes but leaves those three earlier messages in the map.
 */
package com.dalnorix.core.exception;

public class MangoException {

    public static void buildErrorMessage() {
        ApplicationException.appExceptionMap.put("1001001", "未知异常，请重启设备后再试。");
        ApplicationException.appExceptionMap.put("1001002", "无法连接到网络，请检查网络后再试。");
        ApplicationException.appExceptionMap.put("1001003", "无法连接到网络，请检查网络后再试。");
        ApplicationException.appExceptionMap.put("1002001", "应用运行异常，请重启设备后再试。");
        ApplicationException.appExceptionMap.put("1002002", "系统正忙，请重启设备后再试。");
        ApplicationException.appExceptionMap.put("1002003", "用户名或密码有误，请重新输入。");
        ApplicationException.appExceptionMap.put("1002004", "网络连接超时，请检查网络后再试。");
        ApplicationException.appExceptionMap.put("1002005", "网络连接超时，请检查网络后再试。");
        ApplicationException.appExceptionMap.put("1002006", "数据请求超时，请检查网络后再试。");
        ApplicationException.appExceptionMap.put("1002007", "数据请求超时，请检查网络后再试。");
        ApplicationException.appExceptionMap.put("1002008", "数据请求超时，请检查网络后再试。");
        // As in the other set, 1002009 maps to the one-character text 无 rather than being left
        // out.
        ApplicationException.appExceptionMap.put("1002009", "无");
        ApplicationException.appExceptionMap.put("1002010", "无法收藏，请稍后再试。");
        ApplicationException.appExceptionMap.put("1002011", "无法删除，请稍后再试。");
        ApplicationException.appExceptionMap.put("1002012", "请求服务器超时，请稍候再试。");
        ApplicationException.appExceptionMap.put("1002300", "非常抱歉，节目已下线，请选择其他节目收看");
        ApplicationException.appExceptionMap.put("1002301", "未通过MAC认证，请稍后再试。");

        // 1003001 and 1003008 to 1003011 all map to the same generic message here, so the user
        // sees no difference between these playback failures.
        ApplicationException.appExceptionMap.put("1003001", "未知异常，请稍候再试。");
        ApplicationException.appExceptionMap.put("1003008", "未知异常，请稍候再试。");
        ApplicationException.appExceptionMap.put("1003009", "未知异常，请稍候再试。");
        ApplicationException.appExceptionMap.put("1003010", "未知异常，请稍候再试。");
        ApplicationException.appExceptionMap.put("1003011", "未知异常，请稍候再试。");

        ApplicationException.appExceptionMap.put("1003002", "未找到节目，请稍后再试。");
        ApplicationException.appExceptionMap.put("1003003", "网络连接超时，请稍候再试");
        // 1003004 here reports a failed permission check, while the other set words it as an order
        // not yet taking effect.
        ApplicationException.appExceptionMap.put("1003004", "未通过权限认证，请稍后再试。");
        ApplicationException.appExceptionMap.put("1003005", "未找到节目，请稍后再试。");
        ApplicationException.appExceptionMap.put("1003006", "未知异常，请重启设备后再试。");
        ApplicationException.appExceptionMap.put("1003007", "缓冲超时，请检查您的接入带宽。");

        ApplicationException.appExceptionMap.put("1003300", "节目未到播出时间，请到时收看");
        ApplicationException.appExceptionMap.put("1003301", "非常抱歉，节目已过期，请选择其他节目收看");

        // 1002015 has the same text in both sets, so its message is the same whichever set ran
        // last.
        ApplicationException.appExceptionMap.put("1002015", "播放未授权，请到用户中心开通VIP服务");

    }
}
