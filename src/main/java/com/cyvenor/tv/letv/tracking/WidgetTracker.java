/*
 * Reports click and expose events for fixed on-screen widget positions to Agnes. A position number
 * from 0 to 10 maps to a widget id and a position id. The position id fetches a trace from
 * LetvStargazerManager, and the widget id names the Agnes widget whose event carries that trace
 * with the report source, the uid and a fixed device code. Each report also refreshes the app
 * version on the "mgtv" Agnes app.
 */
package com.cyvenor.tv.letv.tracking;

import com.letv.tracker2.agnes.Agnes;
import com.letv.tracker2.agnes.App;
import com.letv.tracker2.agnes.Event;
import com.letv.tracker2.agnes.Widget;
import com.letv.tracker2.agnes.addition.Version;
import com.letv.tracker2.enums.EventType;
import com.letv.tracker2.enums.Key;
import com.letv.tracker2.enums.Operation;
import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.AppUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.letv.LetvStargazerManager;
import com.cyvenor.tv.letv.LetvUserInfoManager;
import com.cyvenor.tv.letv.http.bean.LetvPosInfoBean;

public class WidgetTracker {
    public static void reportClick(int pos) {
        LetvPosInfoBean letvPosInfoBean = buildPosInfo(pos);
        // Positions other than 0 to 10 set no widget id, so they rely on this check to end without
        // a report.
        if (StringUtils2.isStringEmpty(letvPosInfoBean.getWidgetId())) {
            return;
        }
        String trace = LetvStargazerManager.getInstance().getTraceForKey(letvPosInfoBean.getPosId());
        sendClickEvent(letvPosInfoBean.getWidgetId(), trace);
    }

    /**
     * reportClick and reportExpose differ only in the event they send.
     */
    public static void reportExpose(int pos) {
        LetvPosInfoBean letvPosInfoBean = buildPosInfo(pos);
        if (StringUtils2.isStringEmpty(letvPosInfoBean.getWidgetId())) {
            return;
        }
        String trace = LetvStargazerManager.getInstance().getTraceForKey(letvPosInfoBean.getPosId());
        sendExposeEvent(letvPosInfoBean.getWidgetId(), trace);
    }

    /**
     * Positions 8 and 9 share a position id, so they get the same trace but report under different
     * widgets.
     */
    private static LetvPosInfoBean buildPosInfo(int position) {
        LetvPosInfoBean letvPosInfoBean = new LetvPosInfoBean();
        switch (position) {
            case 0:
                letvPosInfoBean.setWidgetId("001_001");
                letvPosInfoBean.setPosId("mgtv_shikan");
                break;
            case 1:
                letvPosInfoBean.setWidgetId("001_002");
                letvPosInfoBean.setPosId("mgtv_shikanjieshu");
                break;
            case 2:
                letvPosInfoBean.setWidgetId("001_003");
                letvPosInfoBean.setPosId("mgtv_fufeitishi");
                break;
            case 3:
                letvPosInfoBean.setWidgetId("001_004");
                letvPosInfoBean.setPosId("unity_player_vip_activity_top_mg");
                break;
            case 4:
                letvPosInfoBean.setWidgetId("003_001");
                letvPosInfoBean.setPosId("mgtv_guanggao");
                break;
            case 5:
                letvPosInfoBean.setWidgetId("004_001");
                letvPosInfoBean.setPosId("mgtv_kaitonghuiyuan");
                break;
            case 6:
                letvPosInfoBean.setWidgetId("002_001");
                letvPosInfoBean.setPosId("mgtv_dinglan");
                break;
            case 7:
                letvPosInfoBean.setWidgetId("006_001");
                letvPosInfoBean.setPosId("mgtv_languang");
                break;
            case 8:
                letvPosInfoBean.setWidgetId("005_001");
                letvPosInfoBean.setPosId("mgtv_xiangqingye");
                break;
            case 9:
                letvPosInfoBean.setWidgetId("007_001");
                letvPosInfoBean.setPosId("mgtv_xiangqingye");
                break;
            case 10:
                letvPosInfoBean.setWidgetId("008_001");
                letvPosInfoBean.setPosId("mgtv_payalbum_vip");
                break;
        }
        return letvPosInfoBean;
    }

    /**
     * Refreshes the version, creates the widget and a Click event with the report source, trace,
     * uid and device properties, and reports it. Any exception, including a null version from
     * getVersion, is swallowed, and then no event is sent.
     */
    private static void sendClickEvent(String widgetID, String keyId) {
        if (StringUtils2.isStringEmpty(widgetID)) {
            return;
        }
        try {
            Agnes agnes = Agnes.getInstance();
            App app = agnes.getApp("mgtv");
            Version version = app.getVersion();
            String versionName = AppUtils.getVersionName(AppContext.getContext(), true);
            version.setVersion(versionName);
            Widget widget = app.createWidget(widgetID);
            Event event = widget.createEvent(EventType.Click);

            event.addProp(Key.From, ServerSideConfigs.getBurrowFrom());
            event.addProp("trace", keyId);
            event.addProp("letv_uid", LetvUserInfoManager.getInstance().getLetvUid());
            // The device code "16" is the same fixed value that AgnesPlayTracker adds to playback
            // reports.
            event.addProp("device", "16");

            agnes.report(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as sendClickEvent, except that the event type is Expose and its operation method is set
     * to Click.
     */
    private static void sendExposeEvent(String widgetID, String keyId) {
        if (StringUtils2.isStringEmpty(widgetID)) {
            return;
        }
        try {
            Agnes agnes = Agnes.getInstance();
            App app = agnes.getApp("mgtv");
            Version version = app.getVersion();
            String versionName = AppUtils.getVersionName(AppContext.getContext(), true);
            version.setVersion(versionName);
            Widget widget = app.createWidget(widgetID);
            Event event = widget.createEvent(EventType.Expose);

            event.setOperationMethod(Operation.Click);
            event.addProp(Key.From, ServerSideConfigs.getBurrowFrom());
            event.addProp("trace", keyId);
            event.addProp("letv_uid", LetvUserInfoManager.getInstance().getLetvUid());
            event.addProp("device", "16");

            agnes.report(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
