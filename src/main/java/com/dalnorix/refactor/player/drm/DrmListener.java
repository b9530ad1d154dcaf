package com.dalnorix.refactor.player.drm;

/**
 * What the DRM proxy tells a player about a protected stream: its licence was got (after that many
 * requests), the stream's playable address is ready (or the error that stopped it), and errors
 * during play.
 */
public interface DrmListener {
    void onLicenseSuccess(int requestNum);

    void notifyDrmFinish(int errCode, String errMsg, String playUrl);

    void onErrorNotification(int errCode, String errMsg);
}
