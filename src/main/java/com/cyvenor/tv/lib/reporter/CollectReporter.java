/*
 * Builds delimited user-behaviour report strings and writes them to the Android debug log under a
 * fixed tag rather than sending them anywhere. Every report method starts with the same header
 * carrying the app version name, then appends action-specific key=value pairs separated by
 * semicolons, and ends with a page label. Enter, Start, Quit, TV and Query reports store the item
 * name in shared static state. reportVip later reads that state, so a VIP report carries whichever
 * name was reported last, or null if none has been.
 */
package com.cyvenor.tv.lib.reporter;

import android.util.Log;

import com.cyvenor.tv.adapter.userpay.brief.AdapterUserPayUtil;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.AppUtils;

import java.io.UnsupportedEncodingException;

/**
 * 以日志形式输出用户行为上报
 */
public class CollectReporter {
    /**
     * Set by reportEnter, reportStart, reportQuit, reportTv and reportSearch, and read only by
     * reportVip; reportMenu and reportPlay leave it unchanged.
     */
    private static String currentName;

    public CollectReporter() {
    }

    public static void reportEnter(String name, String vid, String cid){
        currentName = name;
        // For example, reportEnter("A", "v1", "c1") logs the header followed by
        // ";action=Enter;name=A;vid=v1;cid=c1;Page=Detail_Page"; a null argument is concatenated
        // as the text "null".
        logReport("reportType:action|saveType:append|sort:mangguo|subClass:mangguo|reportInfo:version=" + getVersionInfo() + ";action=Enter" +
                ";name=" + name +
                ";vid=" + vid +
                ";cid=" + cid +
                ";Page=Detail_Page");
    }

    public static void reportStart(String name, String vid, String cid){
        currentName = name;
        logReport("reportType:action|saveType:append|sort:mangguo|subClass:mangguo|reportInfo:version=" + getVersionInfo() + ";action=Start" +
                ";name=" + name +
                ";vid=" + vid +
                ";cid=" + cid +
                ";Page=Video_VOD");
    }

    /**
     * time and percent are appended as plain decimal ints with no range check.
     */
    public static void reportQuit(String name, String vid, String cid, int time, int percent) {
        currentName = name;
        logReport("reportType:action|saveType:append|sort:mangguo|subClass:mangguo|reportInfo:version=" + getVersionInfo() + ";action=Quit" +
                ";name=" + name +
                ";vid=" + vid +
                ";cid=" + cid +
                ";time=" + time +
                ";percent=" + percent +
                ";Page=Video_VOD");
    }

    public static void reportTv(String name, String vid, String cid){
        currentName = name;
        logReport("reportType:action|saveType:append|sort:mangguo|subClass:mangguo|reportInfo:version=" + getVersionInfo() + ";action=TV" +
                ";name=" + name +
                ";vid=" + vid +
                ";cid=" + cid +
                ";Page=Video_TV");
    }

    public static void reportSearch(String query, String name, String vid, String cid){
        currentName = name;
        logReport("reportType:action|saveType:append|sort:mangguo|subClass:mangguo|reportInfo:version=" + getVersionInfo() + ";action=Query" +
                ";query=" + query +
                ";name=" + name +
                ";vid=" + vid +
                ";cid=" + cid +
                ";Page=Video_Search");
    }

    public static void reportPlay(String channel, String menu){
        // Joins the two parts with an underscore, so channel "tv" and menu "home" are logged as
        // menu=tv_home.
        reportMenu(channel + "_" + menu);
    }

    public static void reportMenu(String menu){
        logReport("reportType:action|saveType:append|sort:mangguo|subClass:mangguo|reportInfo:version=" + getVersionInfo() + ";action=Menu" +
                ";menu=" + menu +
                ";Page=Video_Home");
    }

    public static void reportVip(String cid){
        // The uid comes from the user-pay singleton, and the name is the one most recently
        // reported by another method.
        logReport("reportType:action|saveType:append|sort:mangguo|subClass:mangguo|reportInfo:version=" + getVersionInfo() + ";action=Vip" +
                ";name=" + currentName +
                ";uid=" + AdapterUserPayUtil.getInstance().getUuid() +
                ";cid=" + cid +
                ";Page=Video_Vip");
    }

    private static void logReport(String logPrint) {
       try {
           // The charset-name overloads of getBytes and the String constructor declare
           // UnsupportedEncodingException, so the catch is required even though every Java
           // platform supports UTF-8.
           Log.d("CH_ER_COLLECT",new String(logPrint.getBytes("UTF-8"), "UTF-8"));
       }catch (UnsupportedEncodingException e){
           e.printStackTrace();
       }
    }

    private static String getVersionInfo() {
        // Looked up again on each report instead of being cached.
        return AppUtils.getVersionName(AppContext.getContext(), true);
    }
}
