/*
 * BaseAuth builds the media-play-auth query from the channel node and play type. It keeps the
 * running clause so that only the newest answer is handled, and it sorts each answer into success,
 * purchase, expired sign-in, retried or final refusal, or request failure for the listener.
 * Retries go through doRetry, which counts retryTimes against MAX_RETRY and calls doAuth again;
 * request failures also raise domainRetryIndex. Before each listener call, report sends a cdn node
 * to the collector saying whether that attempt was the last. doAuth never clears the counters;
 * only resetRetry does.
 */
package com.dalnorix.helper.player.auth;

import android.text.TextUtils;

import com.dalnorix.behavior.player.CDNEventCollector;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.helper.player.helper.RollDataHelper;
import com.dalnorix.ottapi.mgtvapi.ApiCollectInfo;
import com.dalnorix.provider.TestProvider;
import com.dalnorix.report.ReportUtil;
import com.dalnorix.report.newreport.DataCollectCallback;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xulapp.model.XulDataService;

/**
 * The play authorization of a live or carousel channel ("media-play-auth", as the full-screen live
 * player asks it): the channel's "id" and "quality" are asked, up to two more times after a failed
 * request or a code that may pass on retry, and the answer goes to the listener; each answer is
 * reported as the media API step of the CDN report.
 */
public class BaseAuth {
    /**
     * retryTimes runs 0, 1, 2, so at most three requests are sent before overRetryCount becomes
     * true.
     */
    private static final int MAX_RETRY = 2;

    private final XulDataService dataService;
    private final String playType;
    private final XulDataNode authNode;
    private AuthListener listener;
    private CDNEventCollector collector;
    private XulDataService.Clause clause;
    private int retryTimes;
    /**
     * This value is sent as domain-retry-index. It rises only after a failed request, not after a
     * refusal code.
     */
    private int domainRetryIndex;

    public BaseAuth(XulDataService dataService, String playType, XulDataNode authNode) {
        this.dataService = dataService;
        this.playType = playType;
        this.authNode = authNode;
    }

    public void setListener(AuthListener listener) {
        this.listener = listener;
    }

    public void initReport(CDNEventCollector collector) {
        this.collector = collector;
    }

    public void doAuth() {
        // Cancelling first drops the previous clause, so a retry or a repeated call never has two
        // answers handled.
        cancel();
        XulDataService.QueryClause query = dataService.query("media-play-auth")
                .where("action").is("@act-apply-play")
                .where("type").is(TestProvider.DKV_MGTV_AUTH)
                .where(TestProvider.DKV_MGTV_PLAY_TYPE).is(playType)
                .where("media-id").is(authNode.getChildNodeValue("id"))
                .where("resolution").is(authNode.getChildNodeValue("quality"))
                .where("domain-retry-index").is(domainRetryIndex);
        // Only play types that RollDataHelper.isLive accepts also send the retry count.
        if (RollDataHelper.isLive(playType)) {
            query.where("retry-times").is(retryTimes);
        }
        clause = query;
        // asked is captured so the callbacks can compare it with clause; after cancel or a newer
        // doAuth, the stale answer is ignored.
        final XulDataService.Clause asked = query;
        query.exec(new DataCollectCallback() {
            @Override
            public void onResult(XulDataService.Clause c, int code, XulDataNode data) {
                if (asked == clause) {
                    onAuthResult(data, getApiCollectInfo());
                }
            }

            @Override
            public void onError(XulDataService.Clause c, int code) {
                if (asked != clause) {
                    return;
                }
                ApiCollectInfo info = getApiCollectInfo();
                // finalInvoke is the opposite of retry, which tells the collector whether more
                // attempts follow.
                boolean retry = !overRetryCount();
                report(false, !retry, info);
                if (retry) {
                    // The domain index rises before doRetry, so the next request carries the new
                    // value.
                    domainRetryIndex++;
                    doRetry();
                } else if (listener != null) {
                    listener.onApiError(code, info);
                }
            }
        });
    }

    private void onAuthResult(XulDataNode data, ApiCollectInfo info) {
        if (listener == null) {
            return;
        }
        // An empty answer is retried like a failure. If retries are used up or doRetry refuses,
        // the listener gets 2010204 with an appended message; doRetry runs only when retry is
        // true.
        if (data == null) {
            boolean retry = !overRetryCount();
            report(false, !retry, info);
            if (!retry || !doRetry()) {
                listener.onAuthError("2010204", info.appendErrorMsg("auth answer is empty"));
            }
            return;
        }
        String code = data.getChildNodeValue("code");
        String ticketStatus = data.getChildNodeValue("ticket_status");
        // An expired or kicked ticket counts only when a user is signed in. For a guest, it falls
        // through to the purchase and code checks.
        if (("expired".equals(ticketStatus) || "kicked".equals(ticketStatus))
                && GlobalLogic.getInstance().getUserInfo().isUserLogined()) {
            report(false, true, info);
            listener.onTokenError(ticketStatus, info);
        } else if ("1".equals(data.getChildNodeValue("auth_status")) || "2040347".equals(code)
                || "2040352".equals(code) || "2040348".equals(code)) {
            // Purchase cases (auth_status 1 or one of three codes) are reported as the last invoke
            // and are never retried.
            report(false, true, info);
            listener.onAuthPay(data, code, info);
        } else if (!TextUtils.isEmpty(code) && !"0000".equals(code)) {
            boolean retry = needRetry(code) && !overRetryCount();
            report(false, !retry, info);
            if (!retry || !doRetry()) {
                listener.onAuthError(code, info);
            }
        } else {
            // This is the only path that reports success: the code is empty or 0000 and no earlier
            // case matched.
            report(true, true, info);
            listener.onAuthSuccess(data);
        }
    }

    private static boolean needRetry(String code) {
        return "2040321".equals(code) || "2040330".equals(code) || "2040302".equals(code) || "2040350".equals(code);
    }

    private void report(boolean success, boolean finalInvoke, ApiCollectInfo info) {
        if (collector == null) {
            return;
        }
        XulDataNode node = XulDataNode.obtainDataNode("cdn");
        node.setAttribute("finalInvoke", finalInvoke ? "1" : "0");
        node.setAttribute("host", info.host);
        node.setAttribute("ip", info.serverIp);
        node.setAttribute("url", info.url);
        node.setAttribute("quality", authNode.getChildNodeValue("quality"));
        // On success the error code is 200. Otherwise ReportUtil derives it from the request info,
        // and accessFlag is 0 only when that code counts as business success.
        String errorCode = success ? "200" : ReportUtil.parseCDNErrorCode(info, false);
        node.setAttribute("errorCode", errorCode);
        node.setAttribute("accessFlag", ReportUtil.isCDNBusinessSuccess(errorCode) ? "0" : "-1");
        collector.onMediaAPIFinish(success, finalInvoke, node);
    }

    /** Asks again while retries are left; false once they are used up. */
    public boolean doRetry() {
        // This method returns false instead of asking once the limit is reached, which lets
        // callers take their error path.
        if (overRetryCount()) {
            return false;
        }
        retryTimes++;
        doAuth();
        return true;
    }

    public boolean overRetryCount() {
        return retryTimes >= MAX_RETRY;
    }

    public void resetRetry() {
        // Both counters go back to zero; without this, a later play starts with its retries
        // already used.
        retryTimes = 0;
        domainRetryIndex = 0;
    }

    /** The running request's answer is dropped. */
    public void cancel() {
        // clause is set to null as well, so the asked == clause check in the callbacks rejects any
        // answer that still arrives.
        if (clause != null) {
            clause.cancel();
            clause = null;
        }
    }
}
