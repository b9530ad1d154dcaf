/*
 * Builds and sends analytics for the sports schedule pages. The enter and exit page-view reports
 * form a pair that shares the static builder and start time, so reportPageEnter must run before
 * reportPageExit. Other methods send single page-view events, or click, filter and game-set
 * events. Those events encode game fields as key=value pairs joined by "&", with commas between
 * items.
 */
package com.cyvenor.tv.channel.sports.util;

import com.cyvenor.tv.base.core.DeviceInfoManager2;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.channel.sports.bean.FilterTypeItemBean;
import com.cyvenor.tv.lib.reporter.ErrorReporter;
import com.cyvenor.tv.lib.reporter.HttpReporter;
import com.cyvenor.tv.lib.reporter.constants.ReportUrls;
import com.cyvenor.tv.lib.reporter.event.CmcParams;
import com.cyvenor.tv.lib.reporter.event.CmsParams;
import com.cyvenor.tv.lib.reporter.event.PageViewReport;
import com.cyvenor.tv.loft.channel.data.bean.SportGameBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SportGameReporter {
    /**
     * Set by reportPageEnter and reused by reportPageExit to send the matching exit record.
     */
    private static PageViewReport.PageViewBuilder pendingReport;
    /**
     * Taken from TimeUtils2.getCurrentTime2 at page enter; the exit stay time is measured against
     * it.
     */
    private static long sessionStartTime;

    public static void reportPageEnter(String pageId) {
        // The start time is recorded before sending, and the builder is kept for the exit report,
        // which changes only lot and staytime.
        sessionStartTime = TimeUtils2.getCurrentTime2();
        PageViewReport.PageViewBuilder pageViewBuilder = new PageViewReport.PageViewBuilder();
        pageViewBuilder.cpn("S_Sche_Sele");
        pageViewBuilder.cpid(pageId);
        pageViewBuilder.fpn("S_Sche_Home");
        pageViewBuilder.fpid(pageId);
        pageViewBuilder.staytime(String.valueOf(0));
        pageViewBuilder.lot("1");
        HttpReporter.getInstance().send(ReportUrls.dispatcherUrl, pageViewBuilder.build(), false);
        pendingReport = pageViewBuilder;
    }

    public static void reportPageExit() {
        // Does nothing if there was no enter call. The builder is never cleared, so each later
        // exit resends, timed from the last enter; e.g. enter at 1000 and exit at 2500 gives
        // staytime 1500.
        if (pendingReport != null) {
            long stayTime = TimeUtils2.getCurrentTime2() - sessionStartTime;
            PageViewReport.PageViewBuilder pageViewBuilder = pendingReport;
            pageViewBuilder.lot("2");
            pageViewBuilder.staytime(String.valueOf(stayTime));
            HttpReporter.getInstance().send(ReportUrls.dispatcherUrl, pageViewBuilder.build(), false);
        }
    }

    public static void reportClick(String pageId, long stayTime, boolean isForeground) {
        // Passes the device id and device model as the from-page name and from-page id.
        reportEvent("S_Sche_Home", pageId, DeviceInfoManager2.getInstance().getDeviceId(), DeviceInfoManager2.getInstance().getDeviceModel(), stayTime, isForeground);
    }

    public static void reportEvent(String pageName, String pageId, String fromPageName, String fromPageId, long stayTime, boolean isForeground) {
        PageViewReport.PageViewBuilder pageViewBuilder = new PageViewReport.PageViewBuilder();
        pageViewBuilder.cpn(pageName);
        // Empty page and from-page values are left off the report rather than sent blank.
        if (!StringUtils2.isEmpty(pageId)) {
            pageViewBuilder.cpid(pageId);
        }
        if (!StringUtils2.isEmpty(fromPageName)) {
            pageViewBuilder.fpn(fromPageName);
        }
        if (!StringUtils2.isEmpty(fromPageId)) {
            pageViewBuilder.fpid(fromPageId);
        }
        pageViewBuilder.staytime(String.valueOf(stayTime));
        // "1" is used when in the foreground and "2" otherwise; the report goes through get rather
        // than send.
        pageViewBuilder.lot(isForeground ? "1" : "2");
        HttpReporter.getInstance().get(ReportUrls.dispatcherUrl, pageViewBuilder.build());
    }

    public static void reportError(ErrorObject errorObject, ServerErrorObject serverErrorObject) {
        ErrorReporter.getInstance().reportNetworkError("S_Sche_Home", errorObject, serverErrorObject);
    }

    public static void reportGameClick(String pageId, SportGameBean sportGameBean) {
        // The lob payload is the key=value string built by gameToString.
        reportGameEvent("S_Sche_Home", pageId, gameToString(sportGameBean));
    }

    public static void reportFilterSelect(String pageId, List<FilterTypeItemBean> filters) {
        // A null or empty list sends nothing; if no filter qualifies, the event still goes out
        // with an empty lob.
        if (filters != null && filters.size() != 0) {
            reportGameEvent("S_Sche_Sele", pageId, filtersToString(filters));
        }
    }

    public static void reportFlagFour(String pageId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("flag", "4");
        // The payload is just "flag=4"; reportFlagTwo below does the same with "flag=2".
        reportGameEvent("S_Sche_Home", pageId, mapToQuery(params).toString());
    }

    public static void reportFlagTwo(String pageId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("flag", "2");
        reportGameEvent("S_Sche_Home", pageId, mapToQuery(params).toString());
    }

    public static void reportGameSet(String pageId, Set<SportGameBean> games) {
        // Uses CmsParams with flag "109", while reportGameEvent uses CmcParams with the same flag.
        reportRaw("S_Sche_Home", pageId, "109", gamesToString(games));
    }

    private static void reportRaw(String pageName, String pageId, String flag, String lob) {
        CmsParams.CmsBuilder cmsBuilder = new CmsParams.CmsBuilder();
        cmsBuilder.setCpn(pageName).setCpid(pageId).setFlag(flag).setLob(lob);
        HttpReporter.getInstance().report(ReportUrls.dispatcherUrl, cmsBuilder.build().fillCommonParams());
    }

    private static String gamesToString(Set<SportGameBean> games) {
        StringBuilder sb = new StringBuilder();
        // Each game becomes one key=value string; the strings are joined by commas, the trailing
        // comma is removed, and an empty set gives "".
        for (SportGameBean sportGameBean : games) {
            HashMap<String, String> params = new HashMap<>();
            params.put("game_id", String.valueOf(sportGameBean.getSportGameId()));
            params.put("game_title", sportGameBean.getTitle());
            params.put("game_typeid", String.valueOf(sportGameBean.getGameTypeId()));
            params.put("game_type", sportGameBean.getGameTypeName());
            params.put("game_date", sportGameBean.getStartTime());
            sb.append(mapToQuery(params));
            sb.append(",");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    private static void reportGameEvent(String pageName, String pageId, String lob) {
        CmcParams.CmcBuilder cmcBuilder = new CmcParams.CmcBuilder();
        cmcBuilder.setCpn(pageName).setCpid(pageId).setFlag("109");
        cmcBuilder.setLob(lob);
        HttpReporter.getInstance().report(ReportUrls.dispatcherUrl, cmcBuilder.build().fillCommonParams());
    }

    private static String gameToString(SportGameBean sportGameBean) {
        // HashMap iteration order decides the key order, so field order in the output is not
        // fixed.
        HashMap<String, String> params = new HashMap<>();
        params.put("flag", "1");
        params.put("game_id", String.valueOf(sportGameBean.getSportGameId()));
        params.put("game_title", sportGameBean.getTitle());
        params.put("game_typeid", String.valueOf(sportGameBean.getGameTypeId()));
        params.put("game_type", sportGameBean.getGameTypeName());
        params.put("game_date", sportGameBean.getStartTime());
        params.put("game_status", String.valueOf(gameStatusCode(sportGameBean)));
        return mapToQuery(params).toString();
    }

    // 0 = appointable, 1 = appointed, 2 = not appointable, 3 = ended
    private static int gameStatusCode(SportGameBean sportGameBean) {
        // Appointable is checked first, so an appointable game reports 0 or 1 even when its status
        // is 1.
        if (sportGameBean.isAppointable()) {
            return sportGameBean.hasAppointed() ? 1 : 0;
        }
        return sportGameBean.getGameStatus() == 1 ? 3 : 2;
    }

    private static String filtersToString(List<FilterTypeItemBean> filters) {
        StringBuilder sb = new StringBuilder();
        for (FilterTypeItemBean filter : filters) {
            // Skips unchecked filters and type id -1; each kept filter adds
            // "flag=3&game_typeid=<id>&game_type=<name>" and a comma.
            if (filter.isChecked() && filter.getTypeId() != -1) {
                sb.append("flag");
                sb.append("=");
                sb.append("3");
                sb.append("&");
                sb.append("game_typeid");
                sb.append("=");
                sb.append(filter.getTypeId());
                sb.append("&");
                sb.append("game_type");
                sb.append("=");
                sb.append(filter.getTypeName());
                sb.append(",");
            }
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * Returns null for a null map. Null or empty keys are skipped and values are appended
     * unencoded, so a null value appears as "null"; e.g. {flag=4} gives "flag=4".
     */
    private static StringBuffer mapToQuery(Map<String, String> map) {
        if (map == null) {
            return null;
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (String key : map.keySet()) {
            if (!StringUtils2.isEmpty(key)) {
                stringBuffer.append(key);
                stringBuffer.append("=");
                stringBuffer.append(map.get(key));
                stringBuffer.append("&");
            }
        }
        if (stringBuffer.length() > 0) {
            // Removes the trailing "&"; an empty or all-empty-key map gives an empty buffer.
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        }
        return stringBuffer;
    }
}
