package com.dalnorix.report.newreport.datanode.login;

import com.dalnorix.report.newreport.datanode.NodeReportData;
import com.dalnorix.xul.XulDataNode;

/**
 * The sign-in reports of the QR sign-in: the QR address fetched, the QR code drawn and the sign-in
 * done, each with the account kind, the answer's HTTP status and error, the time it took (ms) and
 * the API asked.
 */
public class LoginReportHelper {
    public static final int TYPE_MGTV = 1;
    public static final int TYPE_WECHAT = 2;
    public static final int TYPE_QQ = 3;
    public static final int TYPE_WEBO = 4;
    public static final int TYPE_OTHER = 5;

    private static final String BID = "3.1.45";

    public static void reportGetLoginUrl(int type, int httpCode, int err, int time, String api) {
        report("getloginurl", type, httpCode, err, time, api);
    }

    public static void reportRenderQRcode() {
        new NodeReportData("renderqrcode", BID, "登录二维码", null).report();
    }

    public static void reportDoLogin(int type, int httpCode, int err, int time, String api) {
        report("dologin", type, httpCode, err, time, api);
    }

    private static void report(String act, int type, int httpCode, int err, int time, String api) {
        XulDataNode node = XulDataNode.obtainDataNode("login")
                .setAttribute("type", type)
                .setAttribute("code", httpCode)
                .setAttribute("err", err)
                .setAttribute("time", time)
                .setAttribute("api", api);
        new NodeReportData(act, BID, "登录", node).report();
    }
}
