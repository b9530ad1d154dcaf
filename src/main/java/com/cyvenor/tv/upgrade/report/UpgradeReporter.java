/*
 * Turns each upgrade stage into an UpgradeReportParams and sends it to the event dispatcher URL.
 * Each public method except reportInstall fixes the stage code and funnels into the seven-argument
 * getParams, which derives the result from the error code. reportInstall goes straight to the
 * nine-argument form so it can set the result and aver value itself. Bodies are serialized to JSON
 * with fastjson before sending.
 */
package com.cyvenor.tv.upgrade.report;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.reporter.HttpReporter;
import com.cyvenor.tv.lib.reporter.constants.ReportUrls;
import com.cyvenor.tv.upgrade.report.body.UpgradeCrcBody;
import com.cyvenor.tv.upgrade.report.body.UpgradeDlBody;
import com.cyvenor.tv.upgrade.report.body.UpgradeInstBody;
import com.cyvenor.tv.upgrade.report.body.UpgradeMd5Body;
import com.cyvenor.tv.upgrade.report.body.UpgradeRqBody;
import com.cyvenor.tv.upgrade.report.body.UpgradeSpaceBody;

public class UpgradeReporter {

    /**
     * 弹升级窗上报
     */
    public static void reportPup(String ut, String upid) {
        // Dialog reports carry count 0, no body and no error, so res is always success.
        report(getParams(UpgradeReportParams.VALUE_UACT_PUP, ut, 0, null, upid, null, null));
    }

    /**
     * 请求http
     */
    public static void reportRq(UpgradeRqBody body, String ut, int count, String upid, String errCode, String errMsg) {
        report(getParams(UpgradeReportParams.VALUE_UACT_RQ, ut, count, body, upid, errCode, errMsg));
    }

    /**
     * 升级包下载
     */
    public static void reportDl(UpgradeDlBody body, String ut, int count, String upid, String errCode, String errMsg) {
        report(getParams(UpgradeReportParams.VALUE_UACT_DL, ut, count, body, upid, errCode, errMsg));
    }

    /**
     * 请求存储空间
     */
    public static void reportSpace(UpgradeSpaceBody body, String ut, int count, String upid, String errCode, String errMsg) {
        report(getParams(UpgradeReportParams.VALUE_UACT_ISSP, ut, count, body, upid, errCode, errMsg));
    }

    /**
     * crc校验
     */
    public static void reportCrc(UpgradeCrcBody body, String ut, int count, String upid, String errCode, String errMsg) {
        report(getParams(UpgradeReportParams.VALUE_UACT_CRC, ut, count, body, upid, errCode, errMsg));
    }

    /**
     * md5校验
     */
    public static void reportMd5(UpgradeMd5Body body, String ut, int count, String upid, String errCode, String errMsg) {
        report(getParams(UpgradeReportParams.VALUE_UACT_MD5, ut, count, body, upid, errCode, errMsg));
    }

    public static void reportInstall(UpgradeInstBody body, String ut, int count, String upid, int res, String upkName) {
        // errCode and errMsg are null here, so a failure shows only through res (1), and upkName
        // becomes the aver field.
        report(getParams(UpgradeReportParams.VALUE_UACT_INST, ut, count, body, upid, null, null, res, upkName));
    }

    private static UpgradeReportParams getParams(String uact, String ut, int count, Object body, String upid, String errCode, String errMsg) {
        // Example: errCode "E1" gives res 1, while null or "" gives res 0. aver is left null, so
        // it is not put.
        int res = StringUtils2.isEmpty(errCode) ? UpgradeReportParams.VALUE_RES_SUCCESS : UpgradeReportParams.VALUE_RES_FAILED;
        return getParams(uact, ut, count, body, upid, errCode, errMsg, res, null);
    }

    private static UpgradeReportParams getParams(String uact, String ut, int count, Object body, String upid, String errCode, String errMsg, int res, String upkName) {
        // A null body stays null rather than becoming the JSON text null.
        String stringBody = (body == null) ? null : JSON.toJSONString(body);
        return new UpgradeReportParams(uact, ut, count, stringBody, upid, errCode, errMsg, res, upkName);
    }

    private static void report(UpgradeReportParams params) {
        // Sends through the shared HttpReporter instance.
        HttpReporter.getInstance().send(ReportUrls.eventDispatcherUrl, params, true);
    }
}
