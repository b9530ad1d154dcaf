/*
 * Static helpers that send message show and click reports through HttpReporter, and map a message
 * AB value to an action source code.
 */
package com.cyvenor.tv.message;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.reporter.HttpReporter;
import com.cyvenor.tv.lib.reporter.constants.ReportUrls;

public class MessageReporter {

    /**
     * Show and click reports differ only in the act value; the integer id is sent as its decimal
     * string and cpn is fixed to EGT.
     */
    public static void reportShow(int messageId, String ext) {
        MessageReportParams.Builder2 b = new MessageReportParams.Builder2();
        b.setAct(MessageReportParams.ACT_SHOW_VALUE);
        b.setMsgId(String.valueOf(messageId));
        b.setCpName("EGT");
        b.setExt(ext);
        HttpReporter.getInstance().send(ReportUrls.dispatcherUrl, b.build(), true);
    }

    public static void reportClick(int messageId, String ext) {
        MessageReportParams.Builder2 b = new MessageReportParams.Builder2();
        b.setAct(MessageReportParams.ACT_CLICK_VALUE);
        b.setMsgId(String.valueOf(messageId));
        b.setCpName("EGT");
        b.setExt(ext);
        HttpReporter.getInstance().send(ReportUrls.dispatcherUrl, b.build(), true);
    }

    //根据AB值返回来源编号
    public static String resolveSourceCode(String ab) {
        if (StringUtils2.isStringEmpty(ab)) {
            return "2001";//未知渠道
        }
        // Only exact, case-sensitive A and B get their own codes; anything else falls back to
        // 2001.
        if ("A".equals(ab)) {
            return "2002";
        } else if ("B".equals(ab)) {
            return "2003";
        }
        return "2001";//未知渠道
    }


}
