package com.dalnorix.refactor.player.drm;

import com.dalnorix.core.utils.Logger;
import com.dalnorix.xul.XulDataNode;

/**
 * The players' way to the DRM proxy: getDrm asks the playable address of a protected stream (an
 * auth answer with its "url" and keys) and answers the listener; stop ends the running session.
 * The vendor's DRM module is not in this build, so each request finishes with an error and no
 * address, and no protected content plays.
 */
public class DrmAdapter {
    private static final String TAG = DrmAdapter.class.getSimpleName();
    private static final int ERROR_NO_DRM_MODULE = -1;
    private static final DrmAdapter instance = new DrmAdapter();

    public static DrmAdapter get() {
        return instance;
    }

    public void getDrm(XulDataNode data, DrmListener listener) {
        Logger.i(TAG, "getDrm url:" + (data == null ? null : data.getChildNodeValue("url")));
        if (listener != null) {
            listener.notifyDrmFinish(ERROR_NO_DRM_MODULE, "no DRM module", "");
        }
    }

    /** Ends the running session; with no DRM module none is running. */
    public void stop() {
        Logger.i(TAG, "stop");
    }
}
