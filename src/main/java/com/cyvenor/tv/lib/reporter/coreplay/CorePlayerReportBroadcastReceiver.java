/*
 * Routes local report broadcasts from players to the matching report handler. onReceive picks a
 * path by action. The self-player action hands the serialized parameter map to
 * SelfPlayerReportEvent. The core-player action goes to dealReportData, which reads a type extra
 * and calls P2pReportEvent or one of the DrmReportEvent methods with the extras that type needs.
 * Broadcasts with no action, another action or an unknown type are dropped without a report.
 */
package com.cyvenor.tv.lib.reporter.coreplay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvenor.tv.base.core.ParseUtils;

import java.util.HashMap;

/**
 * CorePlayer extract player and app report communication
 *
 */
public class CorePlayerReportBroadcastReceiver extends BroadcastReceiver {
    /**
     * Both action strings must match exactly what the senders broadcast and what
     * CorePlayReportTools adds to its filter; with a mismatch, the events are never delivered
     * here.
     */
    public static final String ACTION_CORE_PLAYER_REPORT_EVENT = "com.cyvenor.tv.action.CORE_PLAYER_REPORT_EVENT";
    public static final String ACTION_SELF_PLAYER_REPORT_EVENT = "mgtv.player.action.PLAYER_REPORT_EVENT";

    // CorePlayer reporting sets：Common parameters
    private static final String EXTRA_NAME_TYPE = "type";
    private static final String EXTRA_TYPE_P2P_SDK_REPORT = "onP2PSdkReport";
    private static final String EXTRA_TYPE_GET_DRM_URL = "onGetDrmUrl";
    private static final String EXTRA_TYPE_PLAY_DRM_ERROR = "onPlayDrmError";

    private static final String EXTRA_NAME_ERRCODE = "errorCode";
    private static final String EXTRA_NAME_ERRMSG = "errMsg";
    private static final String EXTRA_NAME_AFTERGETURL = "afterGetUrl";

    private static final String EXTRA_TYPE_DRM_CHECK_LICENSE = "onDrmCheckLicense";
    private static final String EXTRA_TYPE_DRM_GET_TOKEN = "onDrmCheckToken";

    private static final String EXTRA_TYPE_DRM_COMMON_REPORT = "onDrmCommonReport";
    private static final String EXTRA_NAME_LIC = "lic";



    // Self-player reporting sets：Common parameters
    private static final String EXTRA_NAME_REPORT_PARAMS = "EXTRA_REPORT_PARAMS";

    // Common parameters
    private static final String EXTRA_NAME_P2P_SDK_PARAMS = "p2pSdkParams";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction() == null) {
            return;
        }
        if (ACTION_SELF_PLAYER_REPORT_EVENT.equals(intent.getAction())) {
            // The extra is cast to a map without a check. If the extra is absent, the map is null,
            // and the self-player handler then finds no act and sends nothing.
            SelfPlayerReportEvent.dealSelfPlayerReportData((HashMap<String, String>) intent.getSerializableExtra(EXTRA_NAME_REPORT_PARAMS));
        } else if(ACTION_CORE_PLAYER_REPORT_EVENT.equals(intent.getAction())) {
            dealReportData(intent);
        }
    }

    private void dealReportData(Intent intent) {
            String type = intent.getStringExtra(EXTRA_NAME_TYPE);
            if(EXTRA_TYPE_P2P_SDK_REPORT.equals(type)) {
                P2pReportEvent.dealReport((HashMap<String, String>) intent.getSerializableExtra(EXTRA_NAME_P2P_SDK_PARAMS));
            } else if(EXTRA_TYPE_GET_DRM_URL.equals(type)) {
                String errorCode = intent.getStringExtra(EXTRA_NAME_ERRCODE);
                String errorMesg = intent.getStringExtra(EXTRA_NAME_ERRMSG);
                // A missing afterGetUrl extra defaults to false, which DrmReportEvent maps to the
                // prepare state (lic 3); true maps to the playing state (lic 4).
                boolean afterGetUrl = intent.getBooleanExtra(EXTRA_NAME_AFTERGETURL, false);
                DrmReportEvent.onGetDrmUrl(errorCode, errorMesg, afterGetUrl);
            } else if(EXTRA_TYPE_PLAY_DRM_ERROR.equals(type)) {
                String errorCode = intent.getStringExtra(EXTRA_NAME_ERRCODE);
                String errorMesg = intent.getStringExtra(EXTRA_NAME_ERRMSG);
                boolean afterGetUrl = intent.getBooleanExtra(EXTRA_NAME_AFTERGETURL, false);
                DrmReportEvent.onPlayDrmError(errorCode, errorMesg, afterGetUrl);
            } else if(EXTRA_TYPE_DRM_CHECK_LICENSE.equals(type)) {
                // The license-check and token types carry no extras; their lic values, 0 and 1,
                // are fixed inside DrmReportEvent.
                DrmReportEvent.onDrmCheckLicense();
            } else if(EXTRA_TYPE_DRM_GET_TOKEN.equals(type)) {
                DrmReportEvent.onDrmGetToken();
            } else if(EXTRA_TYPE_DRM_COMMON_REPORT.equals(type)) {
                String errorCode = intent.getStringExtra(EXTRA_NAME_ERRCODE);
                String errorMesg = intent.getStringExtra(EXTRA_NAME_ERRMSG);
                // lic arrives as a string. A missing or non-numeric value falls back to 2, which
                // equals DrmReportParams.VALUE_LIC_OTHER.
                int lic = ParseUtils.parseIntOrDefault(intent.getStringExtra(EXTRA_NAME_LIC), 2);
                DrmReportEvent.onDrmCommonReport(errorCode, errorMesg, lic);
            }
    }
}
