package com.dalnorix.hunan.opendownload.drm;

import com.dalnorix.core.domain.PlayInfoV2;
import com.dalnorix.core.utils.Logger;

/**
 * The VOD player's way to the DRM proxy: a protected stream (the play answer's "drm_flag" is 1)
 * asks the proxy for its playable address; any other stream is answered noDrm(). The vendor's DRM
 * module is not in this build (as in refactor/player/drm/DrmAdapter), so a protected stream gets
 * an error code and no address.
 */
public class DrmAdapter {
    private static final String TAG = DrmAdapter.class.getSimpleName();
    private static final int ERROR_NO_DRM_MODULE = -1;

    public static void requestDrmUrl(PlayInfoV2 info, DrmGetUrlCallback callback) {
        if (info == null || !"1".equals(info.getUserValueByKey("drm_flag"))) {
            callback.noDrm();
            return;
        }
        Logger.e(TAG, "requestDrmUrl no DRM module, url:" + info.playUrl);
        callback.onDrmGetUrl(ERROR_NO_DRM_MODULE, null);
    }
}
