/*
 * Stores start-up results in process-wide places: the licence in both GlobalEnv and
 * GlobalProperty, the guid in GlobalProperty, and the two terminal nodes in static fields that
 * each later call replaces.
 */
package com.dalnorix.ottapi;

import com.dalnorix.core.logic.GlobalEnv;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.helper.GlobalProperty;
import com.dalnorix.xul.XulDataNode;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Keeps what start-up learns from the media server: the box's licence (auth), its guid, and the
 * terminal's ability setting and corner info.
 */
public class OttApi {
    private static final String TAG = OttApi.class.getSimpleName();
    private static XulDataNode terminalSetting;
    private static XulDataNode terminalInfo;

    public static void syncAuthState(XulDataNode auth) {
        // Both stores get the same value, so they agree after this call.
        String license = auth.getAttributeValue("license");
        GlobalEnv.getInstance().setAAALicense(license);
        GlobalProperty.setLicense(license);
    }

    /** Reads the guid answer ({"data": {"guid": ...}} or {"guid": ...}). */
    public static void syncMgtvGuid(InputStream data) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // A null stream skips the loop; reading ends when read returns 0 or -1.
            for (int n; data != null && (n = data.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            XulDataNode node = XulDataNode.buildFromJson(out.toString("UTF-8"));
            if (node != null) {
                XulDataNode d = node.getChildNode("data");
                // A guid inside a "data" child is used; without that child the top level is
                // searched.
                String guid = (d != null ? d : node).getAttributeValue("guid");
                // An absent or empty guid leaves the earlier stored guid in place.
                if (guid != null && guid.length() > 0) {
                    GlobalProperty.setMgtvGuid(guid);
                }
            }
        } catch (Exception e) {
            // Read and parse errors are only logged, and the stored guid stays as it was.
            Logger.e(TAG, "guid: " + e);
        }
    }

    public static void syncTerminalSetting(XulDataNode data) {
        terminalSetting = data;
    }

    public static void syncTerminalInfo(XulDataNode data) {
        terminalInfo = data;
    }
}
