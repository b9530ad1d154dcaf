package com.dalnorix.hunan.opendownload.drm;

/**
 * What DrmAdapter.requestDrmUrl answers: the playable address of a protected stream (code 200) or
 * the error that stopped it, or that the stream is not protected at all.
 */
public interface DrmGetUrlCallback {
    void onDrmGetUrl(int errCode, String url);

    void noDrm();
}
