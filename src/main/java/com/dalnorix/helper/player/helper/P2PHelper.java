package com.dalnorix.helper.player.helper;

import com.dalnorix.core.utils.Logger;
import com.yf.p2p.YfP2p;
import com.yf.p2p.YfP2pException;

/** The window player's P2P task: its length once the program is prepared, and its pause. */
public class P2PHelper {
    private static final String TAG = P2PHelper.class.getSimpleName();

    public void setP2PVideoDuration(String url, int seconds) {
        try {
            YfP2p.getInstance().setVideoDuration(url, seconds);
        } catch (YfP2pException e) {
            Logger.e(TAG, e.getMessage());
        }
    }

    public void pauseP2p() {
        try {
            YfP2p.getInstance().pauseP2pTask();
        } catch (YfP2pException e) {
            Logger.e(TAG, e.getMessage());
        }
    }
}
