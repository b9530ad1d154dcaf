/*
 * Publishes player state as broadcasts through the application context: events, positions to save,
 * errors, seek completion and media info. Errors, seek completion and media info share one action
 * and differ by the "event" extra and the other extras they carry.
 */
package com.cyvenor.tv.video;

import android.content.Intent;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.log.Logger;

public class PlayerIntentSender {
    private static final String SAVE_PLAYER_POSITION = "com.cyvenor.video.send.player.position";
    private static final String SEND_PLAYER_EVENT = "com.cyvenor.video.send.player.event";
    private static final String SEND_PLAYER_INFO = "com.cyvenor.video.send.player.info";
    
    /**
     * The event text is forwarded unchanged under the "type" extra.
     */
    public static void sendPlayerEvent(String event) {
        Intent intent = new Intent();
        intent.setAction(SEND_PLAYER_EVENT);
        intent.putExtra("type", event);
        AppContext.getContext().sendBroadcast(intent);
    }
    
    public static void sendPlayerPosition(int position) {
        Intent intent = new Intent();
        intent.setAction(SAVE_PLAYER_POSITION);
        // Stored as an int extra, so a receiver has to read it as an int.
        intent.putExtra("position", position);
        AppContext.getContext().sendBroadcast(intent);
    }
    
    public static void sendErrorEvent(String errorCode, String errorMsg) {
        // Logs before broadcasting, so the code and message reach the log whether or not anything
        // receives the broadcast.
        Logger.i("MGTVIntentSender", "sendErrorEvent errorCode = " + errorCode + ",message = "+ errorMsg);
        Intent intent = new Intent();
        intent.setAction(SEND_PLAYER_INFO);
        intent.putExtra("event", "error");
        intent.putExtra("code", errorCode);
        intent.putExtra("message", errorMsg);
        AppContext.getContext().sendBroadcast(intent);
    }
    
    public static void sendSeekComplete(int position) {
        Intent intent = new Intent();
        intent.setAction(SEND_PLAYER_INFO);
        intent.putExtra("event", "seekComplete");
        // The position goes under "seek" as an int, next to "event" set to "seekComplete".
        intent.putExtra("seek", position);
        AppContext.getContext().sendBroadcast(intent);
    }
    
    public static void sendMediaInfo(int what, int extra) {
        Intent intent = new Intent();
        intent.setAction(SEND_PLAYER_INFO);
        intent.putExtra("event", "seekComplete");
        intent.putExtra("seek", "info");
        intent.putExtra("what", what);
        intent.putExtra("extra", extra);
        AppContext.getContext().sendBroadcast(intent);
    }
}
