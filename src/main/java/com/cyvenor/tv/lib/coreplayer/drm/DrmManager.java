package com.cyvenor.tv.lib.coreplayer.drm;

import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.coreplayer.config.FlaggedPlayerConfig;
import com.cyvenor.tv.lib.coreplayer.event.PlayerEventType;
import com.cyvenor.tv.lib.coreplayer.event.PlayerListeners;
import com.cyvenor.tv.lib.reporter.ErrorReporter;
import com.cyvenor.tv.lib.reporter.event.ErrorReport;

/**
 * Opens the DRM session of a protected play and answers the player with EVENT_TYPE_DRM_PREPARED
 * (the address to play) or EVENT_TYPE_DRM_ERROR (code, message). The vendor's DRM module is not in
 * this build, so every prepare answers with a DRM error and no protected content plays.
 */
public class DrmManager {

    private static final String TAG = "DrmManager";
    private static final int ERROR_NO_DRM_MODULE = -1;

    private static DrmManager instance;

    public static synchronized DrmManager getInstance() {
        if (instance == null) {
            instance = new DrmManager();
        }
        return instance;
    }

    public void prepare(String token, String cid, String url, boolean useRootDrm,
                        FlaggedPlayerConfig config, PlayerListeners listeners) {
        Logger.i(TAG, "prepare cid:" + cid + ", root:" + useRootDrm);
        if (config != null) {
            config.setDrmSession(null);
        }
        if (listeners != null) {
            listeners.dispatchEvent(PlayerEventType.EVENT_TYPE_DRM_ERROR, ERROR_NO_DRM_MODULE,
                    "no DRM module");
        }
    }

    public void release() {
        Logger.i(TAG, "release");
    }

    public void reportError(int code, String message) {
        ErrorReporter.getInstance().reportOrCache(new ErrorReport.ErrorBuilder()
                .withErrorCode(String.valueOf(code)).withErrorMessage(message).build());
    }
}
