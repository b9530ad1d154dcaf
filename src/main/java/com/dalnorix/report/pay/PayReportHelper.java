package com.dalnorix.report.pay;

import com.dalnorix.core.utils.Logger;
import com.dalnorix.message.MessageHandler;
import com.dalnorix.mgtv.boss.webUrlBuilder;
import com.dalnorix.report.Column.Column;
import com.dalnorix.report.Column.ReportJSONObject;
import com.dalnorix.report.ReportMessage;

import org.json.JSONObject;

/**
 * 购买上报: the user opened a purchase from a player, with the page it came from and what was
 * played (a VOD play's or a TV play's pay info).
 */
public class PayReportHelper {

    /**
     * @param isAd the purchase was opened from an ad (OK on a front ad buys the VIP that skips it)
     */
    public static void reportBuy(String pageId, String fromPage, VodPayInfo vodPayInfo, TvPayInfo tvPayInfo, boolean isAd) {
        JSONObject privateColumn = new ReportJSONObject();
        try {
            privateColumn.put("act", "buy");
            privateColumn.put("bid", "3.1.4");
            privateColumn.put("cpid", pageId);
            privateColumn.put("fpid", fromPage);
            privateColumn.put("isad", isAd ? "1" : "0");
            if (vodPayInfo != null) {
                privateColumn.put("cid", vodPayInfo.cid);
                privateColumn.put("vid", vodPayInfo.vid);
                privateColumn.put("ovid", vodPayInfo.ovid);
                privateColumn.put("plid", vodPayInfo.plid);
                privateColumn.put("oplid", vodPayInfo.oplid);
                privateColumn.put("def", vodPayInfo.def);
            }
            if (tvPayInfo != null) {
                privateColumn.put("cid", tvPayInfo.cid);
                privateColumn.put("vid", tvPayInfo.vid);
                privateColumn.put("lcid", tvPayInfo.lcid);
                privateColumn.put("def", tvPayInfo.def);
            }
        } catch (Exception e) {
            Logger.w("ReportService", "json exception!", e);
        }
        ReportMessage rm = new ReportMessage();
        rm.mExtData = new Column().buildJsonData(privateColumn);
        rm.setDesc("购买上报");
        rm.setReportUrl(webUrlBuilder.getReportUrl());
        MessageHandler.instance().doNotify(rm);
    }
}
